package com.norronix.jobhunting_cdpfemt.bean.news;

import com.b.a.a.c_2;
import com.b.a.f;

import java.io.Serializable;
import java.util.List;

public class NewsInfoBean implements Serializable {

    /**
     * The element type is left open, so every item must be cast when read.
     */
    public List<?> imgurls;
    public String clsj;
    public String name;
    public String id;
    public String source;
    public String parttime;
    @c_2("contentDesc")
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

    @c_2("comeFrom")
    public String comeFrom;
    @c_2("picUrl")
    public String picUrl;
    @c_2("createDate")
    public String createDate;

    /**
     * Both stay 0 when they are not set.
     */
    public int limit;
    public int curpage;

    /**
     * Creates a new f on every call and passes str to it without any null or empty check.
     */
    public static NewsInfoBean objectFromData(String str) {

        return new f().f(str, NewsInfoBean.class);
    }
}
