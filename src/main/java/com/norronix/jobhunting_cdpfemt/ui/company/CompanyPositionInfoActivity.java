/*
 * Shows one of the company's job postings and lets the company edit it, unpublish or republish it,
 * open the company page, or view the location on a map. initTitle reads the posting id ("ecd200")
 * and status from the intent, and initNet then requests the details through HttpApi with the
 * handler. Message 104 carries a JSONObject that gson parses into PositionInfoBean, and showData
 * fills the views from it. Message 105 carries an error text. The publish toggle sends the flipped
 * status through UpdateCompanyJobStatusPresenter, and after a success the activity shows a toast
 * and closes.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.PositionJoListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.PositionInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.UpdateCompanyJobStatusPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.CompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.LonAndLatLocationActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_company_position_info)
public class CompanyPositionInfoActivity extends BaseActivity implements  UpdateCompanyJobStatusPresenter.View {

    @ViewInject(R.id.tv_job_address)
    TextView workAddress;
    private String userId;
    private List<String> labelList;
    private PositionJoListAdapter positionAdapter;
    /**
     * After initTitle, this holds the status to send, not the posting's current one. For example,
     * a posting that arrives with "390" stores "391".
     */
    private String statusId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initNet();

    }

    private JSONObject job = null;
    private PositionInfoBean pib = null;

    @ViewInject(R.id.tv_jobName)
    TextView workName;
    @ViewInject(R.id.tv_jobMoney)
    TextView salary;
    @ViewInject(R.id.tv_job_yeas)
    TextView workExp;
    @ViewInject(R.id.tv_job_edus)
    TextView workEdu;
    @ViewInject(R.id.tv_fuli1)
    TextView workWelfare1;
    @ViewInject(R.id.tv_fuli2)
    TextView workWelfare2;
    @ViewInject(R.id.tv_companyName)
    TextView companyName;
    @ViewInject(R.id.tv_jobnum)
    TextView companyPeopleNum;
    @ViewInject(R.id.tv_jobXZ)
    TextView companyXZ;
    @ViewInject(R.id.company_dep)
    TextView positionDep;
    @ViewInject(R.id.tv_work_Address)
    TextView companyAddress;
    @ViewInject(R.id.list_job)
    ListView listJob;
    @ViewInject(R.id.companyImg)
    ImageView companyLogo;
    @ViewInject(R.id.tv_city_name)
    TextView companyCity;
    private List<PositionInfoBean.ListBean> list;
    private PositionInfoBean.CompanyJobBean company_job;

    private String eid = null;
    /**
     * The Handler is built with no Looper, so it binds to the creating thread, which is the UI
     * thread here. That lets handleMessage touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // On success the payload is a JSONObject. A null payload only hides the progress
                // indicator and leaves the views empty.
                case 104:
                    job = (JSONObject) msg.obj;
                    if (job == null) {
                        showProgress(false);
                        return;
                    }
                    initData(job);
                    break;
                case 105:
                    showProgress(false);
                    ToastUtils.getInstans(CompanyPositionInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void initTitle() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        eid = getIntent().getStringExtra("ecd200");
        statusId = getIntent().getStringExtra("statusId");
        // Sets the toggle button's label and the target status. "390" shows 取消发布 and will send
        // "391", while "391" shows 重新发布 and will send "390". Any other status keeps the layout's
        // label and is sent unchanged.
        if("390".equals(statusId)){
            tv_goto.setText("取消发布");
            statusId = "391";
        } else if("391".equals(statusId)){
            tv_goto.setText("重新发布");
            statusId = "390";
        }
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.position_title));
        titleRighttv.setText("修改");
        // Edit opens PublishPostActivity with the posting id under the "id" extra.
        titleRighttv.setOnClickListener(v -> {
                    Intent intent = new Intent();
                    intent.setClass(CompanyPositionInfoActivity.this, PublishPostActivity.class);
                    intent.putExtra("id",eid);
                    startActivity(intent);
        });

    }

    private void initNet() {
        showProgress(true);
        HttpApi.getPositionInfo(this, eid, userId, handler);
    }

    private void initData(JSONObject job) {
        showProgress(false);
        // The JSONObject is turned back into a string so that gson can map it onto
        // PositionInfoBean.
        pib = HttpApi.gson.fromJson(job.toString(),
                PositionInfoBean.class);
        company_job = pib.company_job;
        list = pib.list;
        labelList = pib.labelList;
        showData();
    }

    /**
     * Expects company_job and labelList to be present in the parsed response.
     */
    private void showData() {
        workName.setText(company_job.name);
        salary.setText("(" + company_job.salary + ")");
        workAddress.setText(company_job.cityname);
        workExp.setText(company_job.exp_id);
        workEdu.setText(company_job.edu);
        companyName.setText(company_job.com_name);
        companyPeopleNum.setText(company_job.mun);
        companyXZ.setText(company_job.pr);
        positionDep.setText(company_job.description);
        companyAddress.setText(company_job.address);
        companyCity.setVisibility(View.GONE);
        //初始化福利标签
        if (labelList.size() == 0) {
            workWelfare1.setVisibility(View.GONE);
            workWelfare2.setVisibility(View.GONE);
        }
        if (labelList.size() >= 1) {
            workWelfare1.setText(labelList.get(0));
        }
        if (labelList.size() < 2) {
            workWelfare2.setVisibility(View.GONE);
        }
        if (labelList.size() >= 2) {
            workWelfare1.setText(labelList.get(0));
            workWelfare2.setText(labelList.get(1));
            workWelfare1.setVisibility(View.VISIBLE);
            workWelfare2.setVisibility(View.VISIBLE);
        }
        // The company image URL comes from check1 and is only bound when it is non-empty.
        String cemp_img = company_job.check1;
        if (!TextUtils.isEmpty(cemp_img)) {
            x.image().bind(companyLogo, cemp_img);
        }
        // The job list view is always hidden on this screen.
        listJob.setVisibility(View.GONE);
    }

    @ViewInject(R.id.tv_goto)
    TextView tv_goto;

    @Event(value = {R.id.job_ll_company, R.id.ll_notResease,R.id.ll_to_map}, type = View.OnClickListener.class)
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.job_ll_company:
                // company_job stays null until the details have arrived, so taps before that do
                // nothing.
                if (company_job == null) {
                    return;
                }
                intent.putExtra("companyId", company_job.member_id);
                intent.putExtra("com_name",company_job.com_name);
                intent.setClass(CompanyPositionInfoActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_notResease:
                // A new presenter is built on each tap. It sends the posting id and the flipped
                // status prepared in initTitle.
                udpJob = new UpdateCompanyJobStatusPresenter(this);
                udpJob.load(eid,statusId);
                break;
            case R.id.ll_to_map:
                // The map opens only when both coordinates are present. x (latitude) is passed as
                // "lat" and y as "lon".
                if(company_job == null || TextUtils.isEmpty(company_job.y) || TextUtils.isEmpty(company_job.x)){
                    return;
                }
                intent.setClass(CompanyPositionInfoActivity.this, LonAndLatLocationActivity.class);
                intent.putExtra("lon",company_job.y);
                intent.putExtra("lat",company_job.x);
                intent.putExtra("company",company_job.com_name);
                startActivity(intent);
                break;
        }
    }

    private UpdateCompanyJobStatusPresenter udpJob = null;
    @Override
    public void onLoadResult(String result) {
        // The message reuses the button label, so unpublishing shows "取消发布成功". The screen then
        // closes.
        ToastUtils.getInstans(this).show(tv_goto.getText().toString() + "成功");
        finish();
    }

    @Override
    public void onError(String error) {
        ToastUtils.getInstans(this).show(error);
    }
}
