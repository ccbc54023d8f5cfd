/*
 * Institution details screen whose onCreate only sets up the shared title bar: the community icon
 * is hidden, the left image closes the screen and the centre shows the institutional-details
 * string.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 机构详情
 */
@ContentView(R.layout.activity_mechanism_info)
public class MechanismInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_mechanism_title)
    private TextView tv_mechanism_title;
    @ViewInject(R.id.tv_mechanism_city_name)
    private TextView tv_mechanism_city_name;
    @ViewInject(R.id.tv_mechanism_dep)
    private TextView tv_mechanism_dep;
    @ViewInject(R.id.tv_mechanism_name)
    private TextView tv_mechanism_name;
    @ViewInject(R.id.tv_mechanism_iphone)
    private TextView tv_mechanism_iphone;
    @ViewInject(R.id.tv_mechanism_time)
    private TextView tv_mechanism_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
    }

    /**
     * These title views are not declared here, so they must already be bound by the time
     * super.onCreate returns.
     */
    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setOnClickListener(view -> finish());
        titleCentertv.setText(getString(R.string.Institutional_details));

    }

}
