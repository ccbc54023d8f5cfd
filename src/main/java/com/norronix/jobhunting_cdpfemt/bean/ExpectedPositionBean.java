/*
 * Three-level code tree parsed by Gson. Each level has code_value, code_type and code_name. The
 * top and middle levels hold a children list of the next level down, and only the top level has
 * sub_code_value.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class ExpectedPositionBean implements Serializable {

    public String code_value;
    public String sub_code_value;
    public String code_type;
    public String code_name;
    /**
     * Null rather than empty when a node has no children key, so code that walks the tree must
     * check before iterating.
     */
    public List<ChildrenBeanX> children;

    public static ExpectedPositionBean objectFromData(String str) {
        return new Gson().fromJson(str, ExpectedPositionBean.class);
    }

    public static class ChildrenBeanX implements Serializable {

        public String code_value;
        public String code_type;
        public String code_name;
        public List<ChildrenBean> children;

        public static ChildrenBeanX objectFromData(String str) {
            return new Gson().fromJson(str, ChildrenBeanX.class);
        }

        public static class ChildrenBean implements Serializable {

            public String code_value;
            public String code_type;
            public String code_name;

            public static ChildrenBean objectFromData(String str) {
                return new Gson().fromJson(str, ChildrenBean.class);
            }
        }
    }
}
