package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.b.a.a.JsonKey;

/**
 * A single shop record with the same fields and keys as ShopInfo.ListBean.
 */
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
    @JsonKey("apply_date")
    public String applyDate;
    @JsonKey("apply_type")
    public String applyType;
    @JsonKey("company_name")
    public String companyName;
    public String name;
    public String logo;
    @JsonKey("link_man")
    public String linkMan;
    @JsonKey("mobilephone")
    public String mobilePhone;
    public String telphone;
    @JsonKey("id_card")
    public String idCard;
    public String email;
}
