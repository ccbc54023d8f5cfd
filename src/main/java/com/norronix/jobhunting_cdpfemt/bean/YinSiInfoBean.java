/*
 * Serializable per-member settings read from JSON: a shield status, open-email and open-phone
 * flags stored as strings such as "1", and three keywords.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;

import java.io.Serializable;

public class YinSiInfoBean implements Serializable {

    /**
     * shieldstatus : 1
     * openemail : 1
     * openphone : 1
     * keyword1 : 你我他
     * keyword2 : 他他他
     * keyword3 : 你我他
     */

    public String member_id;
    public String shieldstatus;
    public String openemail;
    public String openphone;
    public String keyword1;
    public String keyword2;
    public String keyword3;

    /**
     * Parses one settings object with a new Gson; the flags stay strings, so compare them as text.
     */
    public static YinSiInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, YinSiInfoBean.class);
    }
}
