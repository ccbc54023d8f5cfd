/*
 * Holds the outcome of an audit, with passed, change and remark; isFlag returns true only when
 * change is exactly the string "1", so null or "0" give false.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

/**
 * 查看审核结果Bean
 */

public class AuditResult {
    public boolean passed;//审核通过
    public String change;//0:没有更改过相关数据 1:有更改过相关数据
    public String remark;//备注内容

    public boolean isFlag() {
        if("1".equals(change)) return true;
        return false;
    }
}
