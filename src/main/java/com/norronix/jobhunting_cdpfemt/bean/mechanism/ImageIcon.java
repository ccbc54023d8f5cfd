/*
 * Wraps a single image path string that is set through the constructor.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

/**
 * Object: Icon对象，本质是图片路径
 */

public class ImageIcon {
    public String imgUrl;

    public ImageIcon(String imgUrl){
        this.imgUrl = imgUrl;
    }
}
