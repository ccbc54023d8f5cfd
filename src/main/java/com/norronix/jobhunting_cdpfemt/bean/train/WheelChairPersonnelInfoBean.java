/*
 * Holds one company review record together with the lookup lists and person rows that come with
 * it. CompanyDispenseBean turns its assess_status code into a label through strStatus and into a
 * color through statusColor, and both methods use the same seven codes, so a new code must be
 * added to both for the label and the color to stay in step. The two lookup beans share the same
 * three fields. Person rows carry dispense_id, dispense_name and dispense_number fields like those
 * of the record. Photos appear both as single strings on the record and as the two string lists on
 * the outer class.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

public class WheelChairPersonnelInfoBean  implements Serializable{


    @SerializedName("companyDispense")
    public CompanyDispenseBean companyDispense;
    @SerializedName("dispenseReasonList")
    public List<DispenseReasonListBean> dispenseReasonList;
    @SerializedName("assessStatusList")
    public List<AssessStatusListBean> assessStatusList;
    @SerializedName("personList")
    public List<PersonListBean> personList;
    /**
     * Unlike the other lists, these two have no SerializedName annotation.
     */
    public List<String> qualify_photo;
    public List<String> house_rent;

    public static class CompanyDispenseBean implements Serializable {

        public String dispense_id;
        public int dispense_number;
        public String dispense_name;
        public String belong_area;
        public String provinceid;
        public String cityid;
        public String three_cityid;
        public String phone;
        public String dispense_reason;
        public String dispense_reason_value;
        public String dispense_position;
        public String idcard_photo;
        public String business_photo;
        public String assess_status;
        public String assess_feedback1;
        public String assess_time1;
        public String assess_feedback2;
        public String assess_time2;
        public int assess_number;
        public String shop_photo;
        public String rent_photo;
        public String member_id;
        public int limit;
        public int curpage;
        public String disable_photo;
        public String dispense_disableid;
        public String personal_photo;
        public String dispense_time;


        /**
         * Each code gets its own label, unlike statusColor, which groups codes in pairs. A null
         * assess_status, or one outside "1" to "7", returns null rather than an empty string, so
         * any caller that shows the label must handle null.
         */
        public String strStatus() {
//            审核状态:1：待提交；2：初审阶段；3：初审已通过；4：初审未通过；5：终审已通过；6：终审未通过;7 代录入
            String status = null;
            if ("1".equals(assess_status)) {
                status = "待提交";
            } else if ("2".equals(assess_status)) {
                status = "待初审";
            } else if ("3".equals(assess_status)) {
                status = "初审已通过";
            } else if ("4".equals(assess_status)) {
                status = "初审未通过";
            } else if ("5".equals(assess_status)) {
                status = "终审已通过";
            } else if ("6".equals(assess_status)) {
                status = "终审未通过";
            } else if ("7".equals(assess_status)) {
                status = "代录入";
            }
            return status;
        }

        /**
         * Uses the same mapping as the list row's statusColor: a null or unknown code returns 0.
         * Colors are shared, so "2" (in first review) and "3" (passed first review) both show
         * talent_blue.
         */
        public int statusColor(Context mContext) {
            int color = 0;
//            审核状态:1：待提交；2：初审阶段；3：初审已通过；4：初审未通过；5：终审已通过；6：终审未通过;7 代录入
            if ("1".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.train_fen);
            } else if ("2".equals(assess_status) || "3".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.talent_blue);
            } else if ("6".equals(assess_status) || "4".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.red);
            } else if ("7".equals(assess_status) || "5".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(mContext, R.color.blue_shen);
            }
            return color;
        }

    }

    /**
     * Has the same three fields as AssessStatusListBean, so both lists are read from JSON objects
     * of the same shape.
     */
    public static class DispenseReasonListBean implements Serializable {

        public String code_type;
        public String code_value;
        public String code_name;
    }

    public static class AssessStatusListBean implements Serializable {

        public String code_type;
        public String code_value;
        public String code_name;
    }

    /**
     * Its fields overlap WheelChairPersonnelListBean.ListBean, which adds gender, limit, curpage
     * and isOpen.
     */
    public static class PersonListBean implements Serializable{

        public String person_id;
        public String dispense_id;
        public String dispense_name;
        public String person_idcard_photo;
        public String person_disable_photo;
        public String insert_time;
        public String dispense_disableid;
        public int dispense_number;
        public String dispense_time;


    }
}
