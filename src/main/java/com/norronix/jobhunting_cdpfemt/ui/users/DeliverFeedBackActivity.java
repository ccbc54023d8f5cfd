/*
 * Shows the feedback for one job application: its status label, a job summary, the interview
 * invitation text and a list of dates. onCreate passes the application id from the useridjob_id
 * extra and the saved user id to FeedBackInfoPresenter, which reports back through the View
 * callbacks. onLoadSend stores the result, fills the header and builds a MultiTypeAdapter over its
 * dateTimeList, while onLoadError shows a toast. The view-position button opens
 * PositionInfoActivity only after a result has arrived.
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
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.FeedBackInfoPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_delivery_feedback)
public class DeliverFeedBackActivity extends BaseActivity implements FeedBackInfoPresenter.View {

    @ViewInject(R.id.contentView)
    RecyclerView recyclerView;              //职位信息
    @ViewInject(R.id.tv_records_time)
    TextView tv_records_time;               //投递时间
    @ViewInject(R.id.tv_recordsName)
    TextView tv_recordsName;                // 职务名称
    @ViewInject(R.id.tv_recordsCompanyName)
    TextView tv_recordsCompanyName;         //公司名称
    @ViewInject(R.id.recordsImg)
    ImageView recordsImg;                   //公司logo
    @ViewInject(R.id.tv_recordsAddress)
    TextView tv_recordsAddress;            //公司地址
    @ViewInject(R.id.tv_recordsMoney)
    TextView tv_recordsMoney;              //公司薪资
    @ViewInject(R.id.tv_recordsedu)
    TextView tv_recordsedu;                //最低学历
    @ViewInject(R.id.tv_recore_change)
    TextView tv_recore_change;             //投递状态
    @ViewInject(R.id.et_resume_content)
    TextView et_resume_content;            //邀约内容

    @ViewInject(R.id.ll_mianshi_invitation)
    LinearLayout ll_mianshi_invitation;            //面试邀约布局




    private String userId;
    private String useridjob_id;
    private FeedBackInfoPresenter presenter;
    private PositionlistInfoBinder prvb;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    private List<InterViewInfoBean.DateTimeListBean> beanList;
    /**
     * Stays null until onLoadSend runs. The view-position button checks it, so a tap before
     * loading does nothing.
     */
    private InterViewInfoBean pdr=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    /**
     * The presenter is created with this activity as its View, so onLoadSend, onLoadError and
     * onError receive its results.
     */
    private void initLayout() {
        useridjob_id = getIntent().getStringExtra("useridjob_id");
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        presenter = new FeedBackInfoPresenter(this);
        presenter.loadInfo(userId, useridjob_id);
    }

    /**
     * Builds a fresh adapter on each call, so beanList must already hold the loaded dates;
     * onLoadSend sets it just before. PositionlistInfoBinder draws each DateTimeListBean in a
     * vertical linear layout.
     */
    private void showItems() {
        adapter = new MultiTypeAdapter();
        prvb = new PositionlistInfoBinder();
        adapter.register(InterViewInfoBean.DateTimeListBean.class, prvb);
        adapter.setItems(beanList);
        mLayoutManager=new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
    }


    /**
     * Errors sent here are ignored; only onLoadError shows a message.
     */
    @Override
    public void onError(final String message) { }

    @Event(value = {R.id.iv_back, R.id.bt_look_position}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_look_position:
                if (pdr == null) break;
                Intent intent = new Intent();
                intent.setClass(this, PositionInfoActivity.class);
                // The job id travels under the ecd200 extra key that PositionInfoActivity is also
                // started with from the company screen.
                intent.putExtra("ecd200",pdr.userIdJob.id);
                startActivity(intent);
                break;

        }
    }

    @Override
    public void onLoadSend(InterViewInfoBean pdr0) {
        pdr=pdr0;
        String is_browse=pdr.userIdJob.is_browse;
        String is_feedback=pdr.userIdJob.is_feedback;
            // Status from is_browse/is_feedback, as the records list shows it: 1/0 is 被查看, any
            // is_feedback 1 is 邀面试, 0/0 is 已投递. A null leaves the label unchanged.
            if ("1".equals(is_browse)&& "0".equals(is_feedback)){
                 tv_recore_change.setText("被查看");
            }else if ("1".equals(is_feedback)){
                tv_recore_change.setText("邀面试");
            }else if ("0".equals(is_browse)&& "0".equals(is_feedback)){
                tv_recore_change.setText("已投递");
            }
            tv_recordsCompanyName.setText(pdr.userIdJob.com_name);
            tv_recordsAddress.setText(pdr.userIdJob.cityname);
            tv_recordsMoney.setText(pdr.userIdJob.salary);
            tv_recordsName.setText(pdr.userIdJob.name);
            tv_recordsedu.setText(pdr.userIdJob.edu);
            tv_records_time.setText(pdr.userIdJob.datetime);

            // The invitation block is shown only when there is content. A null or empty ca_content
            // hides the whole layout.
            if (!TextUtils.isEmpty(pdr.userIdJob.ca_content)) {
                et_resume_content.setText(pdr.userIdJob.ca_content);
            }else {
                ll_mianshi_invitation.setVisibility(View.GONE);
            }
            // check1 is used as the logo image URL and bound only when non-empty; otherwise the
            // view keeps its layout image.
            String check1=pdr.userIdJob.check1;
            if (!TextUtils.isEmpty(pdr.userIdJob.check1))
            x.image().bind(recordsImg,check1);
            beanList=pdr.dateTimeList;
             showItems();
    }

    /**
     * Shows the presenter's message as a toast, and the header keeps whatever it showed before.
     */
    @Override
    public void onLoadError(String message) {
        ToastUtils.getInstans(this).show(message);
    }
}
