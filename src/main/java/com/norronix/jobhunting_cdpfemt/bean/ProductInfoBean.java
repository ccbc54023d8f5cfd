/*
 * Parses one product detail record along with its store's name, address, type and scope and its
 * province, city and district names. Every field is a String except the int paging fields curpage
 * and limit.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

public class ProductInfoBean {

    public String cityname;
    public String content;
    public int curpage;
    @SerializedName("imageUrl")
    public String imageUrl;
    public int limit;
    @SerializedName("materialQuality")
    public String materialQuality;
    @SerializedName("productIntroduction")
    public String productIntroduction;
    @SerializedName("productName")
    public String productName;
    /**
     * productPrice is a String, so any arithmetic on it needs parsing first.
     */
    @SerializedName("productPrice")
    public String productPrice;
    public String product_id;
    public String promotion;
    public String provincename;
    @SerializedName("qydjCpfl")
    public String qydjCpfl;
    public String status;
    public String store_address;
    public String store_id;
    public String store_name;
    public String store_scope;
    public String store_type;
    public String store_type_name;
    public String three_cityname;
    /**
     * updateDate is kept as text, not as a date type.
     */
    @SerializedName("updateDate")
    public String updateDate;

    public static ProductInfoBean objectFromData(String str) {
        return new Gson().fromJson(str, ProductInfoBean.class);
    }
}
