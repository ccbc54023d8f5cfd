/*
 * Parses a city list response that holds two flat lists. Entries in cities carry code_type, while
 * entries in hotCities carry code_level instead. The two element classes are separate types, so an
 * item from one list can't go into the other without copying.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class HotCityBean implements Serializable {

    public List<CitiesBean> cities;
    /**
     * Null when absent.
     */
    public List<HotCitiesBean> hotCities;

    public static HotCityBean objectFromData(String str) {
        return new Gson().fromJson(str, HotCityBean.class);
    }

    public static class CitiesBean implements Serializable {

        public String code_value;
        public String sub_code_value;
        public String code_type;
        public String code_name;

        public static CitiesBean objectFromData(String str) {
            return new Gson().fromJson(str, CitiesBean.class);
        }
    }

    public static class HotCitiesBean implements Serializable {

        public String code_value;
        public String sub_code_value;
        public String code_name;
        public String code_level;

        public static HotCitiesBean objectFromData(String str) {
            return new Gson().fromJson(str, HotCitiesBean.class);
        }
    }
}
