/*
 * Carousel picture record; pic_url and picurl are separate fields with separate keys.
 */
package com.norronix.jobhunting_cdpfemt.bean;

import java.io.Serializable;

public class CarouselFigureBean implements Serializable {

    public String id;
    public String pic_url;
    public String pic_src;
    public String title;

    public String picurl;
}
