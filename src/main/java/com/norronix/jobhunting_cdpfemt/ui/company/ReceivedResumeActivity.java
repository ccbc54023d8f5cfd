/*
 * Shows received resumes in three tabs (all, not viewed, invited). Each tab is a
 * ReceivedResumeListFragment created with its tab index 0, 1 or 2.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.fragment.ReceivedResumeListFragment;
import com.norronix.jobhunting_cdpfemt.view.TitleBar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 已收简历
 */
@ContentView(R.layout.activity_todo)
public class ReceivedResumeActivity extends BaseActivity {
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.tabLayout)
    TabLayout tabLayout;

    @ViewInject(R.id.viewPager)
    ViewPager viewPager;

    /**
     * Tab titles share their index with the fragments. getCount follows the fragment count, so
     * both must stay at three.
     */
    String[] titles = {
            "全部",
            "未查看",
            "已邀请"
    };

    SparseArray<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.label_received_resume);
        // All three fragments are built up front, and the pager adapter hands back these same
        // instances instead of creating new ones.
        fragments = new SparseArray<>();
        fragments.put(0, ReceivedResumeListFragment.getInstance(0));
        fragments.put(1, ReceivedResumeListFragment.getInstance(1));
        fragments.put(2, ReceivedResumeListFragment.getInstance(2));
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabLayout.setupWithViewPager(viewPager);
        // A limit of 3 is above the two neighbours any page can have, so all three fragments stay
        // alive while switching tabs.
        viewPager.setOffscreenPageLimit(3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only defers to the base class, which passes results on to any fragment that started the
        // request.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
