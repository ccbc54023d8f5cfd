/*
 * Parses a nearby-map response into two lists, one of InstructorListBean and one of
 * CompanyListBean. Both element types carry lon, lat, distance, id and unitName as strings.
 * Instructors add address, area and telephone, and companies add count.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import com.google.gson.annotations.SerializedName;
import com.google.gson.Gson;

import java.io.Serializable;
import java.util.List;

public class FuJinMapBean implements Serializable {

    @SerializedName("instructorList")
    public List<InstructorListBean> instructorList;
    @SerializedName("companyList")
    public List<CompanyListBean> companyList;

    /**
     * Either list stays null when its key is absent.
     */
    public static FuJinMapBean objectFromData(String str) {
        return new Gson().fromJson(str, FuJinMapBean.class);
    }

    public static class InstructorListBean implements Serializable {

        public String address;
        public String area;
        public String telephone;

        /**
         * Longitude and latitude are strings and need parsing before any numeric use.
         */
        public String lon;
        public String distance;
        public String lat;
        public String id;
        @SerializedName("unitName")
        public String unitName;

        public static InstructorListBean objectFromData(String str) {
            return new Gson().fromJson(str, InstructorListBean.class);
        }
    }

    public static class CompanyListBean implements Serializable {

        public String lon;
        public String distance;
        /**
         * count is a String, not a number.
         */
        public String count;
        public String lat;
        public String id;
        @SerializedName("unitName")
        public String unitName;

        public static CompanyListBean objectFromData(String str) {
            return new Gson().fromJson(str, CompanyListBean.class);
        }
    }
}
