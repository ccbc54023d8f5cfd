/*
 * Serializable holder for one news or notice item, filled from JSON by Gson through
 * objectFromData; its public fields map to the JSON keys of the same names.
 */
package com.norronix.jobhunting_cdpfemt.bean.news;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class NewsInfoBean implements Serializable {

    public List<?> imgurls;
    public String clsj;
    public String name;
    public String id;
    public String source;
    public String parttime;
    @SerializedName("contentDesc")
    public String contentDesc;
    public String department;
    public String starttime;
    public String content;
    public String endtime;
    public String dwlxr;
    public String dwmc;
    public String dwdh;
    public String imgurl;
    public String publishtime;

    public String title;

    @SerializedName("comeFrom")
    public String comeFrom;
    @SerializedName("picUrl")
    public String picUrl;
    @SerializedName("createDate")
    public String createDate;

    public int limit;
    public int curpage;

    /**
     * Parses one JSON object with a new Gson instance; Gson returns null for a null string and
     * throws JsonSyntaxException on malformed input.
     */
    public static NewsInfoBean objectFromData(String str) {

        return new Gson().fromJson(str, NewsInfoBean.class);
    }
}
