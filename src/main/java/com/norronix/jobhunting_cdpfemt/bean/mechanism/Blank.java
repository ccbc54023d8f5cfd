/*
 * Declares no fields or methods, so each instance carries nothing beyond its type.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

public class Blank {
    /**
     * 数据字典补零查询，补上空的那一项
     */
}
