/*
 * Pairs a key with an image url; the empty constructor leaves both null.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

public class ImageValue {
    public String key;
    public String url;

    public ImageValue() {
    }

    public ImageValue(String key, String url) {
        this.key = key;
        this.url = url;
    }


}
