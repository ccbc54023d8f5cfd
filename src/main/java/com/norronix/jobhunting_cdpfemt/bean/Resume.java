/*
 * Resume list row that Gson fills from JSON; salaryName also accepts the key "salary". Its helpers
 * turn the "0"/"1" string flags is_browse and is_feedback into Chinese status labels and a
 * matching color. Feedback takes priority: an invited row reads as invited whatever its browse
 * flag says.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import android.graphics.Color;

import com.google.gson.annotations.SerializedName;

public class Resume {

    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "userName")
    public String userName;
    @SerializedName(value = "job_name")
    public String jobName;
    @SerializedName(value = "salaryName", alternate = "salary")
    public String salaryName;
    public String job_names;
    public String datetime;
    public String id;
    public String useridjob_id;
    //    0是未查看，1是查看
    public String is_browse;
    //0是未邀约，1是邀约
    public String is_feedback;

    public String is_collect;

    public String exp_id;

    @SerializedName(value = "member_id")
    public String memberId;

    public String userphoto;

    //收藏的数据
    @SerializedName(value = "photo")
    public String photo;
    //学历
    @SerializedName(value = "edu")
    public String edu;
    //工作经验
    @SerializedName(value = "exp")
    public String exp;
    @SerializedName(value = "lastupdate")
    public String lastUpdate;

    @SerializedName(value = "collectTime")
    public String collectTime;
    public int limit;

    public int curpage;

    /**
     * Only the exact string "0" means not viewed; null, "1" or any other text returns 已查看.
     */
    public String getBrowseValue() {
        if ("0".equals(is_browse)) {
            return "未查看";
        } else {
            return "已查看";
        }
    }

    /**
     * Same rule as getBrowseValue: only "0" gives 未邀约, and null counts as invited.
     */
    public String getFeedbackValue() {
        if ("0".equals(is_feedback)) {
            return "未邀约";
        } else {
            return "已邀约";
        }
    }

    /**
     * Checks is_feedback for "1" first, then falls back to the browse state. For example,
     * is_feedback "0" with is_browse null gives 已查看, and is_feedback null with is_browse "0" gives
     * 未查看.
     */
    public String getStatusValue() {
        if ("1".equals(is_feedback)) {
            return "已邀约";
        } else {
            if ("0".equals(is_browse)) {
                return "未查看";
            } else {
                return "已查看";
            }
        }
    }

    /**
     * Follows the same branches as getStatusValue, so label and color stay paired: invited and
     * viewed both give #0ea9a1, and only the 未查看 case gives #999999.
     */
    public int getStatusColor() {
        if ("1".equals(is_feedback)) {
            return Color.parseColor("#0ea9a1");
        } else {
            if ("0".equals(is_browse)) {
                return Color.parseColor("#999999");
            } else {
                return Color.parseColor("#0ea9a1");
            }
        }
    }
}
