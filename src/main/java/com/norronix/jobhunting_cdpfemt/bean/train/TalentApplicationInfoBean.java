/*
 * Detail of one talent application parsed from JSON: the applicant record, a business-type tag and
 * the attached files. The record turns its status code into a label and a color with the same code
 * tables as TalentApplicationBean's rows, so list and detail agree.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 人才申请详情
 */

public class TalentApplicationInfoBean implements Serializable {

    /**
     * Has no SerializedName, so Gson matches the JSON key personneldto by field name; when absent
     * it stays null.
     */
    public PersonneldtoBean personneldto;
    public String file_bus_type;
    @SerializedName("fileList")
    public List<FileListBean> fileList;

    public static class PersonneldtoBean implements Serializable {

        public String applyId;
        public String skillname;
        public String location;
        public String member_id;
        public String jj_fwjg_id;
        public String status;
        public String apply_time;
        public String name;
        public String audittime;
        public String id_number;
        public String phone;
        public String is_delete;
        public String status_name;
        public String apply_type_name;
        public String ing;
        public String skillname_name;
        public String experience;
        public String describe;
        public String apply_type;
        public String reason;
        public int curpage;
        public int limit;
        public String ing_name;
        /**
         * For "0" returns 待审核 (pending review); null or any code outside "0" to "3" returns null.
         */
        public String strStatus(){
            String statusStr = null;

            if("0".equals(status)){
                statusStr = "待审核";

            }else if("1".equals(status)){
                statusStr = "已通过";

            }else if("2".equals(status)){
                statusStr = "未通过";

            }else if("3".equals(status)){
                statusStr = "待提交";
            }
            return statusStr;
        }

        /**
         * Checks 0, 1, 2, 3 in turn by exact equals; status "2" resolves train_red, and anything
         * unmatched returns 0, a transparent color.
         */
        public int statusColor(Context context) {
            int color = 0;
            if ("0".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.talent_blue);// 待审核
            } else if ("1".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.blue_shen);// 已通过
            } else if ("2".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_red);// 未通过
            } else if ("3".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_fen);// 待提交
            }
            return color;

        }

    }

    /**
     * One attached file: its URL and the id and type of the business record it hangs on, the same
     * fields as EquipmentInfoBean's file entries in a different order.
     */
    public static class FileListBean implements Serializable {

        public String id;
        public String file_url;
        public String file_bus_type;
        public int curpage;
        public int limit;
        public String file_bus_id;
    }
}
