/*
 * Holds a single message-template string read from JSON.
 */
package com.norronix.jobhunting_cdpfemt.bean.company;

public class InterviewTemplate {

    public String messagemodel1;
}
