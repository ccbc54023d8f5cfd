package com.norronix.jobhunting_cdpfemt.bean;

import com.b.a.a.c_2;
import com.b.a.f;

import java.io.Serializable;
import java.util.List;

/**
 * instructorList and companyList are independent and either may be null.
 */
public class FuJinMapBean implements Serializable {

    @c_2("instructorList")
    public List<InstructorListBean> instructorList;
    @c_2("companyList")
    public List<CompanyListBean> companyList;

    public static FuJinMapBean objectFromData(String str) {
        return new f().f(str, FuJinMapBean.class);
    }

    public static class InstructorListBean {

        public String address;
        public String area;
        public String telephone;

        /**
         * lon, distance and lat are Strings; convert them before comparing or sorting numerically.
         */
        public String lon;
        public String distance;
        public String lat;
        public String id;
        @c_2("unitName")
        public String unitName;

        public static InstructorListBean objectFromData(String str) {
            return new f().f(str, InstructorListBean.class);
        }
    }

    public static class CompanyListBean {

        public String lon;
        public String distance;
        /**
         * count is a String too, unlike the int paging fields elsewhere.
         */
        public String count;
        public String lat;
        public String id;
        @c_2("unitName")
        public String unitName;

        public static CompanyListBean objectFromData(String str) {
            return new f().f(str, CompanyListBean.class);
        }
    }
}
