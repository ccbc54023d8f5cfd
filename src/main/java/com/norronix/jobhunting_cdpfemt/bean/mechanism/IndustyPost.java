package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.b.a.a.JsonKey;

import java.util.List;

import me.a.a.ChildrenTransformer;

public class IndustyPost {
    @JsonKey("code_value")
    public String codeValue;//编码，用于查询下一级
    @JsonKey("code_name")
    public String codeName;
    public boolean hideChildren;
    public boolean selected;
    @Deprecated
    public List<IndustyPost> children;
    public ChildrenTransformer transformChildren;
    /**
     * The count is held as text, so parse it before comparing or summing.
     */
    @JsonKey("count")
    public String count;//信息数

}
