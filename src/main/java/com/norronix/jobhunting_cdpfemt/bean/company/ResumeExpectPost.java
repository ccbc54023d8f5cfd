/*
 * One expected-post category from JSON (code_name, code_value, count) together with client-side
 * selection state for a list built with the multitype library.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import me.drakeet.multitype.Items;

public class ResumeExpectPost {
    @SerializedName("code_name")
    public String codeName;
    /**
     * Kept as strings, as in the JSON, and not parsed into numbers here.
     */
    @SerializedName("code_value")
    public String codeValue;
    @SerializedName(value = "count")
    public String count;
    /**
     * selected, selectCount and hideChildren have no JSON key of their own, so Gson fills them
     * only if matching keys appear; otherwise they keep their defaults.
     */
    public boolean selected;
    public int selectCount = 0;
    public boolean hideChildren;

    @Deprecated
    public List<ResumeExpectPost> children;
    /**
     * Child entries as multitype Items, used in place of the deprecated children list.
     */
    public Items transformChildren;
}
