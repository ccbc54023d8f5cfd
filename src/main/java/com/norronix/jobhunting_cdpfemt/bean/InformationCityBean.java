/*
 * Two-level city code tree with no parse helper. cities holds CitiesBean entries, each with
 * code_level and a children list whose entries repeat the same five code strings.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import java.io.Serializable;
import java.util.List;

public class InformationCityBean implements Serializable {

    public List<CitiesBean> cities;

    public static class CitiesBean implements Serializable {

        public String code_level;
        public String code_value;
        public String sub_code_value;
        public String code_type;
        public String code_name;
        /**
         * Null for a city whose JSON has no children key.
         */
        public List<ChildrenBean> children;

        public static class ChildrenBean implements Serializable {

            public String code_level;
            public String code_value;
            public String sub_code_value;
            public String code_type;
            public String code_name;
        }
    }
}
