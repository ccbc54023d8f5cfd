/*
 * Serializable resume payload that pairs a ResumeBean of personal fields with a list of
 * DisableDetialListBean code entries. For sex, status, experience, education and the disability
 * detail, level and type, ResumeBean keeps the raw code together with a matching ...Name field
 * that holds its display text. List entries also carry two booleans, enableStr and isflag, whose
 * field initializers set them to true and false.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ResumeCJInfoBean implements Serializable {

    public ResumeBean resume;
    @SerializedName(value = "disableDetialList")
    public List<DisableDetialListBean> disableDetialList;

    public static class ResumeBean implements Serializable {

        public String member_id;
        public String birthday;
        public String sex;
        @SerializedName(value = "sexName")
        public String sexName;
        public String email;//email
        public String status;
        @SerializedName(value = "statusName")
        public String statusName;
        public String name;
        public String exp;
        @SerializedName(value = "expName")
        public String expName;
        public String idcard;
        public String telphone;//telphone
        public String edu;
        @SerializedName(value = "eduName")
        public String eduName;
        public String update_time;
        public String photo;

        public String disabled_detail1;
        @SerializedName(value = "disabled_detail1Name")
        public String disabled_detail1Name;
        public String disabled_level1;
        @SerializedName(value = "disabled_level1Name")
        public String disabled_level1Name;
        public String disabled_type1;
        @SerializedName(value = "disabled_type1Name")
        public String disabled_type1Name;

        /**
         * The paging fields are ints, so they read 0 when the JSON leaves them out.
         */
        public int curpage;
        public int limit;

    }

    /**
     * The class has a no-argument constructor, so Gson runs the field initializers, and a JSON
     * without an enableStr key leaves it true.
     */
    public static class DisableDetialListBean implements Serializable {
        /**
         * code_value : 1301
         * code_name : 视力
         * code_type : 13
         */

        public boolean enableStr = true;
        public String code_value;
        public String code_name;
        public String code_type;
        /**
         * Starts false and keeps that value unless the JSON provides isflag.
         */
        public boolean isflag=false;
    }
}
