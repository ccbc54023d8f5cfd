/*
 * Flat job summary of nine strings, including id, name, company name, salary and city names, with
 * no parse helper.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import java.io.Serializable;

public class JobList implements Serializable {

    public String id;
    public String lastupdate;
    public String member_id;
    public String name;
    public String com_name;
    public String salary;
    public String three_cityname;
    public String check1;
    public String cityname;
}
