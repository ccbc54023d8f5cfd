/*
 * One page of equipment applications parsed from a paged JSON reply: the outer fields carry paging
 * counts and flags, list holds the rows, and each row turns its status code into a label and a
 * color for display. Only codes "0" to "3" get a label or color; any other code yields null and 0.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;
import android.util.Log;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 公用设备申请列表
 */

public class EquipmentBean implements Serializable {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;


    public static class ListBean implements Serializable {
        /**
         * Screen-only flag; Gson keeps this false default when the reply has no isOpen key, since
         * the implicit no-argument constructor runs the initializer.
         */
        public boolean isOpen = false;

        public String id;
        public String phone;
        public String name;
        public String address;
        public String sex;
        public String grant_num;
        public String device_num;
        public String user_type;
        public String apply_describe;
        public String audit_time;
        public String create_time;
        public String device_name;
        public String status;
        public int curpage;
        public int limit;
        public String member_id;
        public String spTime;

        /**
         * Exact string match, so "0" gives 待审核 (pending review) while null or " 0" gives null.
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
            // Logs at error level under the httpstatus tag on every call; appending an empty
            // string turns a null label into the text "null".
            Log.e("httpstatus",statusStr+"");
            return statusStr;
        }

        /**
         * Resolves the color resource through ContextCompat; an unmatched status returns 0, a
         * fully transparent ARGB int.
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
    }
}
