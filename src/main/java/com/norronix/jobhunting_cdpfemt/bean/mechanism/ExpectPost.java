/*
 * Holds one coded post entry that Gson fills from code_value, code_name, code_type and
 * sub_code_value, alongside selection fields such as selected and selectCount and two forms of
 * child list.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.drakeet.multitype.Items;

public class ExpectPost {
    @SerializedName("code_value")
    public String codeValue;//编码，用于查询下一级
    @SerializedName("code_name")
    public String codeName;
    @SerializedName("code_type")
    public String codeType;
    @SerializedName("sub_code_value")
    public String subCodeValue;//下一级编码

    public boolean hideChildren;
    public int selectCount = 0;//选择个数

    public boolean selected;
    /**
     * This list is marked deprecated; transformChildren holds the children as a multitype Items
     * list.
     */
    @Deprecated
    public List<ExpectPost> children;
    public Items transformChildren;
}
