/*
 * Login result with member and login ids, a name, a password, an ID number, a mobile number, a
 * user type and a token, all plain strings.
 */
package com.norronix.jobhunting_cdpfemt.bean;

public class UserLogin {
    public String member_id;//所有
    public String login_id;//所有
    public String diminutive;//所有
    public String password;//所有
    public String id_number;//所有
    public String mobile;//所有
    public String user_type;//所有
    public String token;// companyMember 和 memberInfo的都不包括


    /**
     * Joins all eight fields in declaration order; a null field prints as the text null inside its
     * quotes, for example token='null'.
     */
    @Override
    public String toString() {
        return "User{" +
                "member_id='" + member_id + '\'' +
                ", login_id='" + login_id + '\'' +
                ", diminutive='" + diminutive + '\'' +
                ", password='" + password + '\'' +
                ", id_number='" + id_number + '\'' +
                ", mobile='" + mobile + '\'' +
                ", user_type='" + user_type + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
