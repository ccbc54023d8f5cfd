/*
 * Detail of one interview record together with the company's job list, as returned in one JSON
 * object.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class InterviewInvitationInfoBean {

    @SerializedName("cAuditionrecordInfo")
    public CAuditionrecordInfoBean cAuditionrecordInfo;
    /**
     * Jobs that can be chosen; NameAndIdBean shows each job's name in a picker.
     */
    public List<NameAndIdBean> companyjoblist;

    public static class CAuditionrecordInfoBean {

        public String member_id;
        public String job_name;
        public String linkman;
        public String com_id;
        public String com_name;
        public String job_id;
        public String content;
        public String linkphone;
        public String user_name;
        public int limit;
        public int curpage;
    }
}
