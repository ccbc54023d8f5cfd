/*
 * Shows a company's details and its job list from the same company-info request, with no map or
 * carousel. onCreate hides both action bars and sends the request. The handler turns message 102
 * into a Gson-parsed CompanyInfoBean, and message 103 into a toast with the progress indicator
 * hidden. initData fills the header views from the company record and attaches the job adapter
 * when the list has entries.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.CompanyJobListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.CompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MyListView;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_job_info)
public class CompanyMapInfoActivity extends BaseActivity{

    @ViewInject(R.id.companyImg)
    private ImageView companyImg;         // 公司Logo
    @ViewInject(R.id.tv_companyName)
    private TextView tv_companyName;      // 公司名称
    @ViewInject(R.id.tv_job_address)
    private TextView tv_jobAddress;      //公司所在城市
    @ViewInject(R.id.tv_jobnum)
    private TextView tv_jobnum;          //公司的人数
    @ViewInject(R.id.tv_jobXZ)
    private TextView tv_jobXZ;         //公司的性质
    @ViewInject(R.id.company_dep)
    private TextView company_dep;       //公司简介
    @ViewInject(R.id.tv_city_name)
    private TextView tv_city_name;       //公司所在地址
    @ViewInject(R.id.tv_work_Address)
    private TextView tv_work_Address;       //具体的地址
    /**
     * This annotation binds list_job; the Javadoc between them does not change that.
     */
    @ViewInject(R.id.list_job)

    /**
     * 招聘职位的列表
     */
    private MyListView list_job;
    private CompanyJobListAdapter cjla=null;

    private JSONObject job;
    private CompanyInfoBean cib;
    private List<CompanyInfoBean.CjobListBean> cjobList;
    private CompanyInfoBean.CompanyBean company;


    /**
     * Created with the activity's thread, so the view updates in initData run there. A null obj
     * for message 102 stops before parsing.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case 102:
                    job= (JSONObject) msg.obj;
                    if (job==null){
                        return;
                    }
                    initData(job);
                    break;
                case 103:
                    showProgress(false);
                    ToastUtils.getInstans(CompanyMapInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideImageViewActionBar();
        hideActionBar();

        initNet();
    }

    /**
     * The user id comes from shared preferences and is empty if unset. The company id comes from
     * the companyId extra.
     */
    private void initNet() {
        String userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getCompanyInfo(this,getIntent().getStringExtra("companyId"),userId,handler);
    }

    /**
     * The record is parsed from the JSON text with Gson. cityid fills both the header address and
     * the city line, and address fills the street line. With no company object, every header view
     * keeps its layout text.
     */
    private void initData(JSONObject jbt) {
        cib=HttpApi.gson.fromJson(jbt.toString(),CompanyInfoBean.class);
        cjobList=cib.cjobList;
        company=cib.company;
        String logo=company != null ? company.logo : null;
        if (company!=null) {
            x.image().bind(companyImg,logo);
            tv_companyName.setText(company.name);
            tv_jobAddress.setText(company.cityid);
            tv_jobnum.setText(company.mun);
            tv_jobXZ.setText(company.pr);
            company_dep.setText(company.content);
            tv_city_name.setText(company.cityid);
            tv_work_Address.setText(company.address);

        }
        // With no entries no adapter is set, so the list stays empty.
        if (cjobList.size() > 0) {
            cjla = new CompanyJobListAdapter(null,this, cjobList);
            list_job.setAdapter(cjla);
        }
    }

    /**
     * Four ids are registered through xUtils; a tap on the back button closes the screen.
     */
    @Event(value = {R.id.iv_back,R.id.btu_hr,R.id.btu_care,R.id.btu_map_look}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.iv_back:
                 finish();
                 break;
        }
    }
}
