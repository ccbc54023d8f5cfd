package com.norronix.jobhunting_cdpfemt.bean;

import java.io.Serializable;

/**
 * Every field is a String, curpage, limit and status included. Compare status as text, for example
 * "1".
 */
public class SignTrainListBean implements Serializable {


    /**
     * curpage :
     * limit :
     * apply_id : cdpfesms495797627
     * project_name : umqzfyibjVfpVLpt1111111
     * apply_time : 2019-11-23 00:00:00
     * status : 1
     * status_name : 通过
     */

    public String curpage;
    public String limit;
    public String apply_id;
    public String project_name;
    public String apply_time;
    public String status;
    public String status_name;

}
