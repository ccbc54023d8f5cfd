/*
 * Shows one job posting's details and lets the user collect it or send a resume to it. onCreate
 * reads the stored user id and type, then asks HttpApi for the posting with the handler field as
 * the reply target. The handler parses the JSON into PositionInfoBean and fills the views through
 * initData and showData. Taps on collect and deliver post more requests to the same handler. The
 * flag field carries collect state between showData and the handler's toggle. company_job stays
 * null until the first reply, so until then the map, company, collect and deliver taps do nothing,
 * except that collect and deliver open LoginActivity when logged out.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.PositionJoListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.PositionInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_job_info)
public class PositionInfoActivity extends BaseActivity {

    @ViewInject(R.id.job_iv_collcetion)
    ImageView job_iv_collcetion;
    @ViewInject(R.id.tv_jobName)
    TextView workName;
    @ViewInject(R.id.tv_job_address)
    TextView workAddress;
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
    @ViewInject(R.id.tv_city_name)
    TextView companyCity;
    @ViewInject(R.id.companyImg)
    ImageView companyLogo;
    @ViewInject(R.id.list_job)
    ListView listJob;
    @ViewInject(R.id.fl_info)
    FrameLayout fl_info;
    @ViewInject(R.id.ll_gooJob)
    LinearLayout ll_gooJob;
    @ViewInject(R.id.ll_xszw)
    LinearLayout ll_xszw;
    @ViewInject(R.id.tv_goto)
    TextView tv_goto;


    private JSONObject job = null;
    private PositionInfoBean pib = null;
    private String eid;
    private String userId = null;
    private String userType;
    private List<String> labelList;
    private PositionInfoBean.CompanyJobBean company_job;
    private List<PositionInfoBean.ListBean> list;
    private PositionJoListAdapter positionAdapter;
    /**
     * True means the posting is not collected, so the next successful collect result means it was
     * added. showData sets it from is_collect, and the handler flips it after each success.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initNet();
    }

    private void initView() {
        // This must run before initNet, which sends userId with the request. A missing value
        // becomes an empty string, not null.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        userType = sp.getString(getString(R.string.sp_save_usertype), "");
        // For the loginMscType user type, the collect icon, fl_info and the deliver row are
        // hidden, so that type cannot collect or send a resume from here.
        if (AppStatusManager.loginMscType.equals(userType)) {
            job_iv_collcetion.setVisibility(View.GONE);
            fl_info.setVisibility(View.GONE);
            ll_gooJob.setVisibility(View.GONE);
        }
    }

    private void initNet() {
        showProgress(true);
        // The posting id comes from the ecd200 extra. The related-job list sets this same extra
        // when it opens another instance of this screen.
        eid = getIntent().getStringExtra("ecd200");
        HttpApi.getPositionInfo(this, eid, userId, handler);
    }

    /**
     * The handler is created during construction on the main thread, so handleMessage runs on the
     * UI thread and may touch views directly. Case 104 carries the JSON body to show, and cases
     * 105, 148 and 230 carry text that is toasted.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 104:
                    job = (JSONObject) msg.obj;
                    // A null body only hides the progress indicator and leaves the fields empty.
                    if (job == null) {
                        showProgress(false);
                        return;
                    }
                    initData(job);
                    break;
                case 105:
                    showProgress(false);
                    ToastUtils.getInstans(PositionInfoActivity.this).show(msg.obj.toString());
                    break;
                case 147:
                    ToastUtils.getInstans(PositionInfoActivity.this).show("投递成功");
                    // This is the same text showData uses when is_deliver is anything other than
                    // the string 0.
                    tv_goto.setText("简历已投递");
                    break;
                case 148:
                    ToastUtils.getInstans(PositionInfoActivity.this).show(msg.obj.toString());
                    break;
                case 229:
                    // flag still holds the state from before the request. True means the posting
                    // was just collected, so the filled icon is shown, and flag then flips so the
                    // next success is read as a removal.
                    if (flag) {
                        ToastUtils.getInstans(PositionInfoActivity.this).show("收藏成功");
                        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
                    } else {
                        ToastUtils.getInstans(PositionInfoActivity.this).show("取消收藏成功");
                        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
                    }
                    flag = !flag;
                    break;
                case 230:
                    ToastUtils.getInstans(PositionInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    private void initData(JSONObject job) {

        showProgress(false);
        //解析岗位信息
        pib = HttpApi.gson.fromJson(job.toString(), PositionInfoBean.class);
        company_job = pib.company_job;
        list = pib.list;
        labelList = pib.labelList;

        showData();
    }

    private void showData() {
        workName.setText(company_job.name);
        // The salary is wrapped in parentheses, for example 5000-8000 shows as (5000-8000).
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

        // With no labels, both tags are hidden. With one label, it fills the first tag and the
        // second is hidden. With two or more, the first two fill and show both tags, and any
        // beyond two are dropped.
        if (labelList.size() == 0) {
            workWelfare1.setVisibility(View.GONE);
            workWelfare2.setVisibility(View.GONE);

        }
        if (labelList.size() >= 1) {
            workWelfare1.setText(labelList.get(0));
            workWelfare2.setVisibility(View.GONE);
        } else {
            workWelfare2.setVisibility(View.GONE);
        }
        if (labelList.size() >= 2) {
            workWelfare1.setText(labelList.get(0));
            workWelfare2.setText(labelList.get(1));
            workWelfare1.setVisibility(View.VISIBLE);
            workWelfare2.setVisibility(View.VISIBLE);
        }

        // When logged out, the server's collect and deliver values are ignored: the not-collected
        // icon and the send-resume text are shown, and flag is left unchanged.
        if (!sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
            tv_goto.setText("投递简历");
        } else {
            // Only the string 0 counts as not collected; any other value, including null, is shown
            // as collected and sets flag to false.
            if ("0".equals(company_job.is_collect)) {
                flag = true;
                job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
            } else {
                flag = false;
                job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
            }
            if ("0".equals(company_job.is_deliver)) {
                tv_goto.setText("投递简历");
            } else {
                tv_goto.setText("简历已投递");
            }
        }
        String check1 = company_job.check1;
        // The logo is bound through xUtils only when check1 is non-empty; otherwise the ImageView
        // is left untouched.
        if (!TextUtils.isEmpty(company_job.check1)) {
            x.image().bind(companyLogo, check1);
        }
        // The adapter shows the related postings from list. Tapping one starts a new
        // PositionInfoActivity for that item's id, stacked on top of this one.
        positionAdapter = new PositionJoListAdapter(this, null, null, list);
        listJob.setAdapter(positionAdapter);
        listJob.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent();
                intent.putExtra("ecd200", list.get(i).id);
                intent.setClass(PositionInfoActivity.this, PositionInfoActivity.class);
                startActivity(intent);
            }
        });

    }

    @Event(type = View.OnClickListener.class, value = {
            R.id.iv_back, R.id.ll_to_map, R.id.job_iv_collcetion, R.id.job_ll_company,
            R.id.ll_gooJob, R.id.ll_my_draw, R.id.ll_xszw
    })
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            //查看地图
            case R.id.ll_to_map:
                // The map opens only when both coordinates are present; y is passed as the
                // longitude and x as the latitude.
                if (company_job == null || TextUtils.isEmpty(company_job.y) || TextUtils.isEmpty(company_job.x)) {
                    return;
                }
                intent.setClass(this, LonAndLatLocationActivity.class);
                intent.putExtra("lon", company_job.y);
                intent.putExtra("lat", company_job.x);
                intent.putExtra("company", company_job.com_name);
                startActivity(intent);
                break;
            //收藏
            case R.id.job_iv_collcetion:
                initNetCollection();
                break;
            //查看公司信息
            case R.id.job_ll_company:
                if (company_job == null) {
                    return;
                }
                intent = new Intent();
                // The company screen receives the posting's member_id as companyId, not
                // company_job.id.
                intent.putExtra("companyId", company_job.member_id);
                intent.putExtra("com_name", company_job.com_name);
                intent.setClass(PositionInfoActivity.this, CompanyInfoActivity.class);
                startActivity(intent);
                break;
            //投递简历给某公司
            case R.id.ll_gooJob:
                initNetGoto();
                break;
            default:
                break;
        }
    }

    private void initNetGoto() {
        // When logged in, this sends getSaveCollectionRecord with the posting id and the value 0,
        // and the handler receives the result. When logged out, it opens LoginActivity instead.
        if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            if (company_job == null) {
                return;
            }
            HttpApi.getSaveCollectionRecord(this, userId, company_job.id, "0", handler);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            //是否跳转到登录页面
            intent.putExtra("isChangePage", 1);
            startActivity(intent);

        }
    }

    /**
     * This uses the same login gate as initNetGoto but calls savePCollectposition. Whether that
     * call adds or removes is not chosen here; the handler's flag records which one happened.
     */
    private void initNetCollection() {
        if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            if (company_job == null) {
                return;
            }
            HttpApi.savePCollectposition(this, userId, company_job.id, handler);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            //是否跳转到登录页面
            intent.putExtra("isChangePage", 1);
            startActivity(intent);

        }
    }
}
