/*
 * Three-level code tree parsed by Gson for use in a picker view. The top level gives its code_name
 * as picker text. ChildrenBeanX and ChildrenBean hold the lower levels through children lists.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * Same three-level shape as ExpectedPositionBean, but only this top level implements IPickerViewData.
 */
public class IndustryBean implements IPickerViewData {

    public String code_value;
    public String sub_code_value;
    public String code_type;
    public String code_name;
    public List<ChildrenBeanX> children;

    public static IndustryBean objectFromData(String str) {
        return new Gson().fromJson(str, IndustryBean.class);
    }

    /**
     * Returns code_name as is, null included.
     */
    @Override
    public String getPickerViewText() {
        return code_name;
    }

    /**
     * Neither nested class implements Serializable, and neither does IndustryBean itself, so Java
     * serialization of these objects fails.
     */
    public static class ChildrenBeanX {

        public String code_value;
        public String code_type;
        public String code_name;
        public List<ChildrenBean> children;

        public static ChildrenBeanX objectFromData(String str) {
            return new Gson().fromJson(str, ChildrenBeanX.class);
        }

        public static class ChildrenBean {

            public String code_value;
            public String code_type;
            public String code_name;

            public static ChildrenBean objectFromData(String str) {
                return new Gson().fromJson(str, ChildrenBean.class);
            }
        }
    }
}
