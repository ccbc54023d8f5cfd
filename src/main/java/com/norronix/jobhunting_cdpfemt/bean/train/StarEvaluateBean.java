/*
 * One page of star-rating assessments parsed from a paged JSON reply. Each row colors its
 * assessment status and shows one to five star images for its level by toggling their visibility.
 * Status colors come in pairs: 2 and 3 share one color, 4 and 6 another, 5 and 7 a third, and 1
 * has its own.
 */
package com.norronix.jobhunting_cdpfemt.bean.train;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.annotations.SerializedName;
import com.norronix.jobhunting_cdpfemt.R;

import java.io.Serializable;
import java.util.List;

/**
 * 星级评估列表
 */

public class StarEvaluateBean implements Serializable {

    @SerializedName("pageNum")
    public int pageNum;
    @SerializedName("pageSize")
    public int pageSize;
    public int size;
    public int startRow;
    public int endRow;
    public int total;
    public int pages;
    public int prePage;
    public int nextPage;
    public boolean isFirstPage;
    @SerializedName("isLastPage")
    public boolean isLastPage;
    public boolean hasPreviousPage;
    public boolean hasNextPage;
    public int navigatePages;
    public List<ListBean> list;
    public List<Integer> navigatepageNums;


    public static class ListBean implements Serializable {
        /**
         * Screen-only state starting false; no method here sets it.
         */
        public boolean isOpen = false;

        public String assess_status;
        public String assess_id;
        public String apply_time;
        public String assess_time1;
        /**
         * Kept as a string; starShow compares it with "1" to "5" by exact equals, so " 3" or "3.0"
         * shows no stars.
         */
        public String assess_level;
        public String assess_type;
        public String assess_time2;
        public String assess_name;
        public int curpage;
        public int limit;
        public String assess_type_value;
        public String assess_status_value;

        /**
         * Any status outside "1" to "7", or null, leaves color at 0, a fully transparent ARGB
         * value; for example "6" resolves R.color.red.
         */
        public int statusColor(Context context) {
            int color = 0;
            if ("1".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.train_fen);
            } else if ("2".equals(assess_status) || "3".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.talent_blue);
            } else if ("6".equals(assess_status) || "4".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.red);
            } else if ("7".equals(assess_status) || "5".equals(assess_status)) {
                color = android.support.v4.content.ContextCompat.getColor(context, R.color.blue_shen);
            }
            return color;
        }

        // Shows as many stars as the assess level
        public void starShow(LinearLayout starLL, ImageView star1, ImageView star2, ImageView star3, ImageView star4, ImageView star5) {
            // An empty or null level hides the whole star row, and no branch below then matches,
            // so the five stars keep their previous visibility; no line here ever sets the row
            // back to VISIBLE.
            if (TextUtils.isEmpty(assess_level)) {
                starLL.setVisibility(View.GONE);
            }
            // Each matching branch sets all five stars, so a match does not depend on their
            // earlier state; for "3" stars 1 to 3 become VISIBLE and 4 and 5 GONE. A non-empty
            // level outside "1" to "5", such as "6", matches nothing and changes no view.
            if ("1".equals(assess_level)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.GONE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);

            } else if ("2".equals(assess_level)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.GONE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);

            } else if ("3".equals(assess_level)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.GONE);
                star5.setVisibility(View.GONE);

            } else if ("4".equals(assess_level)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.GONE);

            } else if ("5".equals(assess_level)) {
                star1.setVisibility(View.VISIBLE);
                star2.setVisibility(View.VISIBLE);
                star3.setVisibility(View.VISIBLE);
                star4.setVisibility(View.VISIBLE);
                star5.setVisibility(View.VISIBLE);
            }
        }
    }
}
