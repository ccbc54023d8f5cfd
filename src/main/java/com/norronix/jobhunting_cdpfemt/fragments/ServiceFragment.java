/*
 * Shows a menu of information categories and opens the matching list screen when an entry is
 * tapped. The host activity is captured in onCreate, and each click builds an Intent for one
 * activity. Two entries share InformationInfoActivity and differ only by a type extra.
 */
package com.norronix.jobhunting_cdpfemt.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.BSZNInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.InformationInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.JiGouInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.LoveInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NewsInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.NoticeInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.ZCFGInfoActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;

/**
 * 最新资讯片段
 */
@ContentView(R.layout.fragment_sercive)
public class ServiceFragment extends BaseFragment {
    /**
     * Set in onCreate and read again in currentShowing if still null; used as the Intent context
     * for clicks.
     */
    private MainActivity act;
    /**
     * Values sent as the "type" extra to InformationInfoActivity for tv_new5 and tv_new6.
     */
    public static final String NEW_JIUYE = "1";//就业信息
    public static final String NEW_CHUANYE = "2";//创业信息

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The fragment is attached to its host by onCreate, so getActivity returns the host here,
        // before any click can arrive.
        act = (MainActivity) getActivity();
    }
    // 当前片段显示事必进入
    @Override
    public void currentShowing() {
        // Only fills in act if it is missing; this fragment has nothing else to refresh on
        // display.
        if (act == null) {
            act = (MainActivity) getActivity();
            return;
        }
    }

    @Event(value = {R.id.tv_new1
            , R.id.tv_new2
            , R.id.tv_new3
            , R.id.tv_new4
            , R.id.tv_new5
            , R.id.tv_new6
            , R.id.tv_new7, R.id.tv_new8}, type = View.OnClickListener.class)
    private void onClick(View view) {
        // The listener type is set to click. Each id opens one screen through a fresh Intent, and
        // ids without a case do nothing.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_new1:
                intent.setClass(act, NewsInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new2:
                intent.setClass(act, JiGouInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new3:
                intent.setClass(act, ZCFGInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new4:
                intent.setClass(act, BSZNInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new5:
                intent.putExtra("type", NEW_JIUYE);
                intent.setClass(act, InformationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new6:
                intent.putExtra("type", NEW_CHUANYE);
                intent.setClass(act, InformationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new7:
                intent.setClass(act, LoveInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_new8:
                intent.setClass(act, NoticeInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
