package com.norronix.jobhunting_cdpfemt.utils.entity;

/**
 * One label of LabelListView. The colours are six hex digits without '#', e.g. "757575".
 */
public class GameLabel {

    public String name;
    public String textColor;
    public String backgroudColor;
    public String strokeColor;
}
