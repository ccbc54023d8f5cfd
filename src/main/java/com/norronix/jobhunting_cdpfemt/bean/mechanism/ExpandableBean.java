/*
 * Pairs a title with a description; the no-argument constructor leaves both null for later
 * assignment.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

public class ExpandableBean {
    public String title; //标题
    public String description;//内容

    public ExpandableBean(){}
    public ExpandableBean(String title,String description){
        this.title = title;
        this.description = description;
    }
}
