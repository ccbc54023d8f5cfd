/*
 * Plain serializable holder for one city's code name, level and value strings.
 */
package com.norronix.jobhunting_cdpfemt.bean.news;

import java.io.Serializable;

/**
 * 城市详情内容
 */

public class CityInfoBean implements Serializable {
    public String code_name;
    public String code_level;
    public String code_value;
}
