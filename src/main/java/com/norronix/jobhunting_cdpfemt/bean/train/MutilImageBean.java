/*
 * Reply wrapper with code, message and success flag; obj holds a string list.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import java.io.Serializable;
import java.util.List;

public class MutilImageBean implements Serializable {

    public String code;
    public String syscode;
    public String message;
    public boolean success;
    public List<String> obj;
}
