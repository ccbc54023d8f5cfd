package com.norronix.jobhunting_cdpfemt.bean;

import android.graphics.Color;

import com.b.a.a.c_2;

public class Resume {

    @c_2(value = "name")
    public String name;
    @c_2(value = "userName")
    public String userName;
    @c_2(value = "job_name")
    public String jobName;
    @c_2(value = "salaryName", uu = "salary")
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

    @c_2(value = "member_id")
    public String memberId;

    public String userphoto;

    //收藏的数据
    @c_2(value = "photo")
    public String photo;
    //学历
    @c_2(value = "edu")
    public String edu;
    //工作经验
    @c_2(value = "exp")
    public String exp;
    @c_2(value = "lastupdate")
    public String lastUpdate;

    @c_2(value = "collectTime")
    public String collectTime;
    public int limit;

    public int curpage;

    public String getBrowseValue() {
        if ("0".equals(is_browse)) {
            return "未查看";
        } else {
            return "已查看";
        }
    }

    /**
     * Here any value but "0", null included, reads as invited, while getStatusValue needs exactly
     * "1".
     */
    public String getFeedbackValue() {
        if ("0".equals(is_feedback)) {
            return "未邀约";
        } else {
            return "已邀约";
        }
    }

    /**
     * An invitation outranks browsing. is_feedback "1" wins; otherwise is_browse decides, and any
     * value but "0", null included, counts as viewed.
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
     * Same precedence as getStatusValue. Invited and viewed both give #0ea9a1; only unviewed gives
     * grey #999999.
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
