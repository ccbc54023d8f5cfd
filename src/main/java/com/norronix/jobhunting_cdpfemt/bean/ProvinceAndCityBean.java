/*
 * Gson-mapped three-level region tree: a province node has a children list of city nodes, and each
 * city node has a children list of district nodes. Each level has its own objectFromData, which
 * builds a new Gson and parses one node from a JSON string. Only the province level implements
 * IPickerViewData, so a picker given these objects shows the province's code_name.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;
import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

public class ProvinceAndCityBean implements IPickerViewData{
    /**
     * code_value : 130000
     * code_name : 河北省
     * code_type : 1201
     * sub_code_value : 130102
     * sub_code_name : 长安区
     */

    public String code_value;
    /**
     * getPickerViewText returns this field unchanged, so whatever name the JSON carries, null
     * included, becomes the picker label.
     */
    public String code_name;
    public String code_type;
    public String sub_code_value;
    public String sub_code_name;
    /**
     * Gson fills this from the JSON "children" array; it stays null when that key is missing.
     */
    public List<ChildrenBeanX> children;

    /**
     * Parses a single province with a new Gson instance; malformed JSON makes Gson throw.
     */
    public static ProvinceAndCityBean objectFromData(String str) {
        return new Gson().fromJson(str, ProvinceAndCityBean.class);
    }

    @Override
    public String getPickerViewText() {
        return code_name;
    }

    /**
     * City level: it does not implement IPickerViewData, so a picker needs its code_name extracted
     * by the caller.
     */
    public static class ChildrenBeanX {
        /**
         * code_value : 110101
         * code_name :
         * code_type : 1201
         * children : [{"code_value":"110101","code_name":"东城区","code_type":"1201"}]
         */

        public String code_value;
        public String code_name;
        public String code_type;
        public List<ChildrenBean> children;

        public static ChildrenBeanX objectFromData(String str) {
            return new Gson().fromJson(str, ChildrenBeanX.class);
        }

        /**
         * District level: it is the leaf and has no children list.
         */
        public static class ChildrenBean {
            /**
             * code_value : 110101
             * code_name : 东城区
             * code_type : 1201
             */

            public String code_value;
            public String code_name;
            public String code_type;

            public static ChildrenBean objectFromData(String str) {
                return new Gson().fromJson(str, ChildrenBean.class);
            }
        }
    }
}
