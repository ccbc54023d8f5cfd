/*
 * Single shop application with the same keys and fields as ShopInfo.ListBean. Gson maps snake_case
 * keys such as link_man and mobilephone to camel-case names.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

public class ShopInfoBean {

    /**
     * id : cea68b6eaa2e4d1bb65956ee2f281e66
     * apply_date : 2017-11-14 15:13:31.0
     * apply_type : 0
     * company_name :
     * name :
     * logo : image/upload/userPhoto/1510667605714.png
     * link_man :
     * mobilephone :
     * telphone :
     * id_card :
     * email :
     */

    public String id;
    @SerializedName("apply_date")
    public String applyDate;
    /**
     * apply_type arrives as a String, so compare it with "0" rather than 0.
     */
    @SerializedName("apply_type")
    public String applyType;
    @SerializedName("company_name")
    public String companyName;
    public String name;
    public String logo;
    @SerializedName("link_man")
    public String linkMan;
    @SerializedName("mobilephone")
    public String mobilePhone;
    public String telphone;
    @SerializedName("id_card")
    public String idCard;
    public String email;
}
