/*
 * Picks random integer coordinates within a width by height area: two points for a line, or one
 * point for a dot.
 */
package com.norronix.jobhunting_cdpfemt.utils;

public class CheckGetUtil {
    public static int[] getLine(int hight, int width) {
        //获取两个点的坐标（x1,y1），（x2,y2）,画线
        int[] location = new int[5];
        // Slots 0 to 3 hold x1, y1, x2, y2, each below width or hight; slot 4 stays 0.
        for (int i = 0; i < 4; i += 2) {
            //生成一个点
            location[i] = (int) (Math.random() * width);//横坐标
            location[i + 1] = (int) (Math.random() * hight);//纵坐标
        }
        return location;
    }

    public static int[] getPoint(int height,int width) {
        //获取点的坐标，画点
        int[] location = new int[5];
        //产生一个点
        location[0] = (int) (Math.random() * width);
        location[1] = (int) (Math.random() * height);
        return location;
    }
}
