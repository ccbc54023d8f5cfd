/*
 * Serializable code entry holding value, name and type, the same three strings as
 * DisableDetialListBean but without its boolean flags.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import java.io.Serializable;

public class ResumeChioseBean implements Serializable {
    /**
     * code_value : 1301
     * code_name : 视力
     * code_type : 13
     */

    public String code_value;
    public String code_name;
    public String code_type;


}
