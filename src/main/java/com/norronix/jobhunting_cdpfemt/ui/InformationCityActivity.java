/*
 * Shows a two-level city picker. The presenter loads the top-level entries, each entry becomes a
 * styled RadioButton in the RadioGroup, and choosing one fills the ListView with that entry's
 * children. Picking a child, or tapping the first top-level entry, finishes with result code 11
 * and "name" and "code" extras. The entry whose code equals the productId extra is pre-checked,
 * and its children are listed as soon as the data arrives.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.InformationCityListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.InformationCityBean;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCityListByCodeLevelPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_tab_list)
public class InformationCityActivity extends BaseActivity implements InitCityListByCodeLevelPresenter.View {
    @ViewInject(R.id.shopListView)
    private ListView lv_records_1;

    @ViewInject(R.id.linear)
    private RadioGroup mLinearLayout;
    private InitCityListByCodeLevelPresenter presenter;
    public List<InformationCityBean.CitiesBean> icb;
    public List<InformationCityBean.CitiesBean.ChildrenBean> children;
    /**
     * Taken from the "productId" extra, with an incoming "a1" replaced by "p01" before matching.
     * inintent calls equals on it, so the extra must be present.
     */
    private String productId;
    /**
     * Passed unchanged to the list adapter along with the children.
     */
    private String cityId;
    private InformationCityListAdapter rdrAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initTitle();
        initData();
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.VISIBLE);
        title_left_img.setOnClickListener(view -> finish());
        titleCentertv.setText(getString(R.string.change_city));
    }

    private void initData() {
        presenter = new InitCityListByCodeLevelPresenter(this);
        presenter.load();
        cityId = getIntent().getStringExtra("cityId");
        productId = getIntent().getStringExtra("productId");
        if ("a1".equals(productId)) {
            productId = "p01";
        }
    }

    /**
     * Adds one button per loaded entry in list order, so button i and icb index i always refer to
     * the same entry; the click lambda relies on this through the captured key.
     */
    @SuppressLint("ResourceType")
    private void inintent() {
        for (int i = 0; i < icb.size(); i++) {
            RadioButton rb = new RadioButton(this);
            // Sizes are in pixels: a fixed 120 px height, margins of 30 px on the sides and 10 px
            // above and below, and padding of 50 by 10 px. setTextSize(15) is in sp.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, 120);
            // 组件之间的距离
            params.setMargins(30, 10, 30, 10);
            rb.setLayoutParams(params);
            rb.setText(icb.get(i).code_name);
            rb.setTextSize(15);
            rb.setButtonDrawable(android.R.color.transparent);// 去掉原来圆点小按钮
            rb.setGravity(Gravity.CENTER);
            rb.setPadding(50, 10, 50, 10);
            rb.setTextColor(this.getResources().getColorStateList(R.drawable.radio_textcolor));
            rb.setBackgroundResource(R.drawable.selector_radio_button);
            mLinearLayout.addView(rb);
            // Pre-selects the entry matching productId and lists its children. If that is index 0,
            // the button is checked but showList shows nothing.
            if (productId.equals(icb.get(i).code_value)) {
                Log.e("requestCode1", icb.get(i).code_value);
                rb.setChecked(true);
                showList(i);
            }
            final int key = i;
            rb.setOnClickListener(view -> {
                // The first entry has no child list, so tapping it returns its own name and code
                // at once. The showList(0) call that follows returns without effect.
                if (key == 0) {
                    String city = icb.get(key).code_value;
                    String name = icb.get(key).code_name;
                    Intent intent = new Intent();
                    intent.putExtra("name",name);
                    intent.putExtra("code",city);
                    InformationCityActivity.this.setResult(11,intent);
                    finish();
                }
                showList(key);
            });
        }
    }

    private void showList(int index) {
        // Index 0 never gets a list. Every other index replaces both the adapter and the item
        // listener, so the ListView always shows the last chosen entry.
        if (index == 0) {
            return;
        }
        children = icb.get(index).children;
        rdrAdapter = new InformationCityListAdapter(this, children, cityId);
        lv_records_1.setAdapter(rdrAdapter);
        lv_records_1.setOnItemClickListener((adapterView, view, i, l) -> {
            // children is read at click time, so the position resolves against the list currently
            // shown.
            String city = children.get(i).code_value;
            String name = children.get(i).code_name;
            Intent intent = new Intent();
            intent.putExtra("name",name);
            intent.putExtra("code",city);
            InformationCityActivity.this.setResult(11,intent);
            finish();
        });
    }

    @Override
    public void onLoadResult(List<InformationCityBean.CitiesBean> icb) {
        // A null list is ignored, which leaves the group empty and shows no message.
        if (null != icb) {
            this.icb = icb;
            inintent();
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }
}
