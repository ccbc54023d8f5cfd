package com.norronix.jobhunting_cdpfemt.ui.users.inface;

/**
 * 标签信息
 */

public interface ILabelInfo<T> {

    /**
     * 标签名称
     */
    String getLabelName(T entry);

    /**
     * 字体颜色
     */
    String getTextColor(T entry);

    /**
     * 填充色
     */
    String getBackgroundColor(T entry);

    /**
     * 边框颜色
     */
    String getStrokeColor(T entry);

}
