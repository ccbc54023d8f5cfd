/*
 * Account record for a company user, filled from a JSON string by Gson, with each JSON key matched
 * to the field of the same name.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.Gson;

public class CompanyInfo {

    public String token;
    public String status;
    public String member_id;
    public String mobile;
    public String entrance;
    public String pattern;
    public String login_id;
    public String password;
    public String enabled;
    public String register_way;
    public String is_email;
    public String is_mobile;
    public String is_loginid;
    public String user_type;

    /**
     * Creates a new Gson on each call; Gson returns null for an empty string.
     */
    public static CompanyInfo objectFromData(String str) {

        return new Gson().fromJson(str, CompanyInfo.class);
    }

}
