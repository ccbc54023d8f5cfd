/*
 * One page of interview invitations parsed by Gson, with paging counters and a list of rows. Each
 * row turns its islook string into a display label and a colour for the list.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class InterviewInvitation {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    @SerializedName("startRow")
    public int startRow;
    @SerializedName("endRow")
    public int endRow;
    public int total;
    public int pages;
    @SerializedName("prePage")
    public int prePage;
    @SerializedName("nextPage")
    public int nextPage;
    @SerializedName("isFirstPage")
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    @SerializedName("firstPage")
    public int firstPage;
    @SerializedName("lastPage")
    public int lastPage;
    public List<ListBean> list;

    /**
     * Implements Serializable, so a row can be put into an Intent or Bundle as a whole.
     */
    public static class ListBean implements Serializable{

        public String id;
        public String useridjob_id;
        public String name;
        public String salary;
        public String member_id;
        public String ca_sendtime;
        public String edu;
        public String islook;
        public String exp_id;
        public String job_names;
        public int limit;
        public int curpage;
        public String is_feedback;
        public String is_collect;
        @SerializedName("userName")
        public String userName;
        public String userphoto;

        /**
         * Returns "未查看" (not viewed) only when islook is exactly "0". Any other value, null
         * included, gives "已查看" (viewed). Putting the literal first keeps a null islook from
         * throwing.
         */
        public String getStatusValue(){
            if ("0".equals(islook)){
                return "未查看";
            }
            return "已查看";
        }

        /**
         * Uses the same test as getStatusValue, so the label and the colour always agree. The hex
         * string is parsed again on every call.
         */
        public int getStatusColor(){
            if("0".equals(islook)) {
                return Color.parseColor("#ff8a2b");
            }
            return Color.parseColor("#20b0a8");
        }

    }
}
