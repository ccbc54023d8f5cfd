/*
 * Detail of one equipment application parsed from JSON: the application record, a business-type
 * tag and the list of attached files. The record maps its status code to a label and a color with
 * the same codes and colors as the list row in EquipmentBean, but without logging.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 公用设备申请详情
 */

public class EquipmentInfoBean implements Serializable {

    /**
     * Stays null when the reply lacks the disabledEquipment key.
     */
    @SerializedName("disabledEquipment")
    public DisabledEquipmentBean disabledEquipment;
    public String file_bus_type;
    @SerializedName("fileList")
    public List<FileListBean> fileList;

    public static class DisabledEquipmentBean implements Serializable {

        public String id;
        public String phone;
        public String device_num;
        public String device_spec;
        public String grant_num;
        public String device_brand;
        public String device_firm;
        public String name;
        public String device_price;
        public String address;
        public String create_time;
        public String member_id;
        public String device_name;
        public String device_describe;
        public String status;
        public int limit;
        public int curpage;
        public String sex;
        public String sex_name;
        public String apply_describe;
        public String audit_time;
        public String audit_opinion;

        /**
         * Checks codes in the order 2, 3, 1, 0; since each test is an exact equals the order does
         * not change the result, and any other code, including null, returns 0 (transparent).
         */
        public int statusColor(Context context) {
            int color = 0;
            if ("2".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_red);// 未通过
            } else if ("3".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_fen);// 待提交
            } else if ("1".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.blue_shen);// 已通过
            } else if ("0".equals(status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.talent_blue);// 待审核
            }
            return color;

        }

        /**
         * Returns null for any status outside "0" to "3"; for "2" it gives 未通过 (rejected).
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
    }

    /**
     * One attached file: its URL plus the id and type of the business record it belongs to.
     */
    public static class FileListBean implements Serializable {
        public String file_url;

        public String id;

        public String file_bus_type;
        public int curpage;
        public int limit;
        public String file_bus_id;
    }
}
