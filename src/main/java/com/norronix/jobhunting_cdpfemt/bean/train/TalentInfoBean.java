/*
 * Serializable holder for a user's basic identity details, nested under personneldto as in the
 * reply; it has no behavior of its own.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import java.io.Serializable;

/**
 * 用户的身份基本信息
 */

public class TalentInfoBean implements Serializable {

    public PersonneldtoBean personneldto;

    public static class PersonneldtoBean implements Serializable {

        public String name;
        public String sex;
        public String phone;
        public String birthday;
        public String id_number;
        public String location;
        public int curpage;
        public int limit;
    }
}
