/*
 * One page of talent applications parsed from a paged JSON reply. The outer fields hold the paging
 * counts and flags, list holds the rows, and each row turns its status code into a label with
 * strStatus and a color with statusColor. Both cover only codes 0 to 3, and give null and 0 for
 * anything else.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 人才申请
 */

public class TalentApplicationBean implements Serializable {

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
         * Screen-only flag; Gson keeps the false default when the reply lacks isOpen.
         */
        public boolean isOpen = false;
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
        public String isuser_input;
        /**
         * status_name arrives from the reply alongside status; strStatus ignores it and builds its
         * own label from status.
         */
        public String status_name;
        public String apply_type_name;
        public String ing;
        public String experience;
        public String describe;
        public String apply_type;
        public int curpage;
        public int limit;

        /**
         * Exact string match, so null or an unlisted code such as "4" returns null; "1" returns
         * 已通过 (approved).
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
         * Same codes and colors as EquipmentBean's rows, tested in ascending order; an unmatched
         * status returns 0, a fully transparent ARGB int.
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
}
