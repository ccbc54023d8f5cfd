/*
 * Coded industry entry that Gson fills from code_value, code_name and count, with hide and
 * selection flags and child lists.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.drakeet.multitype.Items;

public class IndustyPost {
    @SerializedName("code_value")
    public String codeValue;//编码，用于查询下一级
    @SerializedName("code_name")
    public String codeName;
    public boolean hideChildren;
    public boolean selected;
    @Deprecated
    public List<IndustyPost> children;
    public Items transformChildren;
    /**
     * count arrives as a String, so callers must parse it before doing arithmetic.
     */
    @SerializedName("count")
    public String count;//信息数

}
