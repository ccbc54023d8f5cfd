/*
 * Two-level code tree parsed by Gson: a parent code holds a children list of ChildrenBean, and
 * each child also carries sub_code_value and a count string.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HangYeBean implements Serializable {

    public String code_value;
    public String sub_code_value;
    public String code_type;
    public String code_name;
    public List<ChildrenBean> children;

    public static HangYeBean objectFromData(String str) {
        return new Gson().fromJson(str, HangYeBean.class);
    }

    public static class ChildrenBean implements Serializable {

        public String code_value;
        public String sub_code_value;
        public String code_type;
        public String code_name;
        /**
         * A String, so sorting or summing counts needs parsing first.
         */
        public String count;

        public static ChildrenBean objectFromData(String str) {
            return new Gson().fromJson(str, ChildrenBean.class);
        }
    }
}
