/*
 * Version-check result. hasNew is a boolean that is false when absent, and version holds a nested
 * record of strings and paging ints. No parse helper is defined here.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EditionCollectionBean implements Serializable {
    
    @SerializedName("hasNew")
    public boolean hasNew;
    public VersionBean version;
    
    public static class VersionBean implements Serializable {

        public int curpage;
        public int limit;
        public String create_time;
        public String content;
        public String app_type;
        public String version;
        public String app_id;
        public String bus_uuid;

    }
}
