/*
 * Holds the job-type choice for an ApplyInfo form field, in three levels, and turns it into
 * request parameters. The chosen codes are kept as one comma-separated string in code.
 * getSubmitMap splits that string by position into job1, job1_son and job_post.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import android.text.TextUtils;

import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.ApplyInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 需要在getSubmitMap方法中 ，定义提交的索引id
 * 如期望职位
 */

public class JobType extends ApplyInfo {

    public List<ProfessionBean> option1;
    public ArrayList<ArrayList<String>> option2 = new ArrayList<>();
    public ArrayList<ArrayList<ArrayList<String>>> option3 = new ArrayList<>();

    public ArrayList<ArrayList<ArrayList<String>>> codeValue = new ArrayList<>();

    /**
     * Comma-separated selected codes, one per level, possibly ending in a comma.
     */
    public String code;


    public JobType(String title, String key, String hint) {
        super(title, key, hint);
    }

    @Override
    public String getSubmitValue() {
        return code;
    }

    /**
     * @return 业务的字段id
     */
    @Override
    public Map<String, String> getSubmitMap() {
        Map<String, String> map = new HashMap<>();
        // A null or empty code gives an empty map.
        if (TextUtils.isEmpty(code)) {
            return map;
        }
        // Removes one trailing comma and stores the result back into code. For example, "X,Y,"
        // becomes "X,Y", giving job1=X and job1_son=Y with no job_post.
        if (code.endsWith(",")) {
            code = code.substring(0, code.length() - 1);
        }
        String[] jobCodeArray = code.split(",");
        for (int i = 0; i < jobCodeArray.length; i++) {
            map.put(getJobCodeId(i), jobCodeArray[i]);
        }
        return map;
    }

    /**
     * Any index above 2 falls back to job1.
     */
    private String getJobCodeId(int i) {
        switch (i) {
            case 0:
                return "job1";
            case 1:
                return "job1_son";
            case 2:
                return "job_post";
            default:
                return "job1";
        }
    }
}
