package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;
import com.b.a.f;

/**
 * Flat record. productPrice is a String, so convert it before any arithmetic.
 */
public class ProductInfoBean {

    public String cityname;
    public String content;
    public int curpage;
    @c_2("imageUrl")
    public String imageUrl;
    public int limit;
    @c_2("materialQuality")
    public String materialQuality;
    @c_2("productIntroduction")
    public String productIntroduction;
    @c_2("productName")
    public String productName;
    @c_2("productPrice")
    public String productPrice;
    public String product_id;
    public String promotion;
    public String provincename;
    @c_2("qydjCpfl")
    public String qydjCpfl;
    public String status;
    public String store_address;
    public String store_id;
    public String store_name;
    public String store_scope;
    /**
     * store_type is paired with store_type_name for display.
     */
    public String store_type;
    public String store_type_name;
    public String three_cityname;
    @c_2("updateDate")
    public String updateDate;

    public static ProductInfoBean objectFromData(String str) {
        return new f().f(str, ProductInfoBean.class);
    }
}
