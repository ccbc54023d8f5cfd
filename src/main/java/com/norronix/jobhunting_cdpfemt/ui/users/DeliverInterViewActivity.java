/*
 * Shows the interview details of one job application. It reads the application id from the
 * launching Intent and the user id from shared preferences, then asks InterViewInfoPresenter to
 * load the record. When the presenter calls back onLoadSend, it fills the header views and binds
 * the list of time entries. The loaded bean is kept so the position button can open that job's
 * page, and the button does nothing until the bean arrives. Load errors show a toast, and onError
 * is ignored.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.PositionlistInfoBinder;
import com.norronix.jobhunting_cdpfemt.bean.InterViewInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.InterViewInfoPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 投递职位面试情况详情
 */

@ContentView(R.layout.activity_delivery_feedback)
public class DeliverInterViewActivity extends BaseActivity implements InterViewInfoPresenter.View{
    @ViewInject(R.id.contentView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_recordsCompanyName)
    TextView tv_recordsCompanyName;
    @ViewInject(R.id.tv_recordsAddress)
    TextView tv_recordsAddress;
    @ViewInject(R.id.tv_recordsMoney)
    TextView tv_recordsMoney;
    @ViewInject(R.id.tv_recordsName)
    TextView tv_recordsName;
    @ViewInject(R.id.tv_recordsedu)
    TextView tv_recordsedu;
    @ViewInject(R.id.tv_records_time)
    TextView tv_records_time;
    @ViewInject(R.id.tv_recore_change)
    TextView tv_recore_change;
    @ViewInject(R.id.recordsImg)
    ImageView recordsImg;
    @ViewInject(R.id.ll_mianshi_invitation)
    LinearLayout ll_mianshi_invitation;
    @ViewInject(R.id.et_resume_content)
    TextView et_resume_content;

    private LinearLayoutManager mLayoutManager;  //mian RecycleView
    private PositionlistInfoBinder prvb;   //RecycleView的Itemview
    private MultiTypeAdapter adapter;


    /**
     * Null until onLoadSend runs; onClick checks it, so the position button does nothing before
     * the data arrives.
     */
    private InterViewInfoBean pdr = null;
    private String userId;
    private String useridjob_id;
    private InterViewInfoPresenter presenter;
    private Items itemBaens = new Items();
    /**
     * Taken straight from pdr.dateTimeList and handed to the adapter as is; each element must be a
     * DateTimeListBean, the only type registered in showItems.
     */
    private List<InterViewInfoBean.DateTimeListBean> beanList;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * 初始化 UI
     */
    private void initLayout() {
        // Identifies the application to load; if the extra is absent, getStringExtra gives null
        // and that null goes on to the presenter.
        useridjob_id = getIntent().getStringExtra("useridjob_id");
        // Falls back to an empty string when no user id has been saved.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        presenter = new InterViewInfoPresenter(this);
        // The result comes back through onLoadSend on success or onLoadError on failure.
        presenter.loadInfo(userId, useridjob_id);
    }


    @Event({R.id.iv_back, R.id.bt_look_position})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_look_position:
                if (pdr == null) {
                    break;
                }
                Intent intent= new Intent();
                intent.setClass(DeliverInterViewActivity.this, PositionInfoActivity.class);
                // Hands the job's id to the position page under the key "ecd200".
                intent.putExtra("ecd200",pdr.userIdJob.id);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadSend(InterViewInfoBean pdr) {
        this.pdr = pdr;
        tv_recore_change.setText("邀面试");
        tv_recordsCompanyName.setText(this.pdr.userIdJob.com_name);
        tv_recordsAddress.setText(this.pdr.userIdJob.cityname);
        tv_recordsMoney.setText(this.pdr.userIdJob.salary);
        tv_recordsName.setText(this.pdr.userIdJob.name);
        tv_recordsedu.setText(this.pdr.userIdJob.edu);
        tv_records_time.setText(this.pdr.userIdJob.datetime);
        // With no invitation text, the whole invitation block is hidden instead of showing an
        // empty field.
        if (! TextUtils.isEmpty( this.pdr.userIdJob.ca_content)){
            et_resume_content.setText(this.pdr.userIdJob.ca_content);
        }else{
            ll_mianshi_invitation.setVisibility(View.GONE);
        }


        String check1 = this.pdr.userIdJob.check1;

        /**
         * 判断头像是否为空
         */
        if (!TextUtils.isEmpty(this.pdr.userIdJob.check1)){
            x.image().bind(recordsImg, check1);
        }

        // showItems builds a new adapter each time, so a repeated onLoadSend replaces the list
        // instead of adding to it.
        beanList = this.pdr.dateTimeList;
        showItems();
    }

    @Override
    public void onLoadError(String msg) {
        ToastUtils.getInstans(this).show(msg);

    }

    @Override
    public void onError(String msg) {

    }


    /**
     * 显示数据
     */

    private void showItems() {
        // A fresh adapter and layout manager are made on every call; nothing from an earlier call
        // is reused.
        adapter = new MultiTypeAdapter();
        prvb = new PositionlistInfoBinder();
        adapter.register(InterViewInfoBean.DateTimeListBean.class, prvb);
        adapter.setItems(beanList);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }
}
