/*
 * Shows one position's details fetched from the server and lets the user deliver a resume to it,
 * or go on to recommend it when opened with type 2. onCreate runs initView, which reads the login
 * state and intent extras, then initNet, which requests the position info. The reply comes back to
 * handler: message 104 parses the JSON into PositionInfoBean in initData, and showData fills the
 * views. Clicks go through onClick, which opens the company or map screens from company_job or
 * sends the bottom button to initNetCollection. initNetCollection then either starts the recommend
 * screen or asks DeliveryResumePresenter to deliver; that reply comes back in onLoadResult.
 * company_job stays null until the reply is parsed, so the company, map and delivery paths check
 * it first.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.PositionInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.DeliveryResumePresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_job_info)
public class PositionChangeInfoActivity extends BaseActivity implements DeliveryResumePresenter.View  {

    @ViewInject(R.id.tv_jobName)
    TextView workName;
    @ViewInject(R.id.tv_jobMoney)
    TextView salary;
    @ViewInject(R.id.tv_job_address)
    TextView workAddress;
    @ViewInject(R.id.tv_job_yeas)
    TextView workExp;
    @ViewInject(R.id.tv_job_edus)
    TextView workEdu;
    @ViewInject(R.id.tv_jobnum)
    TextView companyPeopleNum;
    @ViewInject(R.id.tv_jobXZ)
    TextView companyXZ;
    @ViewInject(R.id.company_dep)
    TextView positionDep;
    @ViewInject(R.id.tv_companyName)
    TextView companyName;
    @ViewInject(R.id.tv_work_Address)
    TextView companyAddress;
    @ViewInject(R.id.tv_fuli1)
    TextView workWelfare1;
    @ViewInject(R.id.tv_fuli2)
    TextView workWelfare2;
    @ViewInject(R.id.companyImg)
    ImageView companyLogo;
    @ViewInject(R.id.list_job)
    ListView listJob;
    @ViewInject(R.id.job_iv_collcetion)
    ImageView job_iv_collcetion;
    @ViewInject(R.id.job_iv_share)
    ImageView job_iv_share;
    @ViewInject(R.id.tv_goto)
    TextView tv_goto;//立即投递或推荐职位
    @ViewInject(R.id.fl_info)
    FrameLayout fl_info;//职位详情下方的融合布局
    @ViewInject(R.id.ll_xszw)
    LinearLayout ll_xszw;//相似职位
    @ViewInject(R.id.tv_city_name)
    TextView companyCity;//省市

    /**
     * Last JSON payload received with message 104; it may be null, in which case initData is
     * skipped.
     */
    private JSONObject job = null;
    private PositionInfoBean pib = null;
    private PositionInfoBean.CompanyJobBean company_job;
    private List<PositionInfoBean.ListBean> list;
    private List<String> labelList;
    /**
     * Read from shared preferences in initView; it is an empty string when nothing was saved.
     */
    private String userId = null;
    private String positionName = null;
    /**
     * Taken from the "ecd200" extra and sent to getPositionInfo to select which position to load.
     */
    private String eid;
    /**
     * Passed to DeliveryResumePresenter.load together with userId and the position id.
     */
    private  String herUserId;
    private DeliveryResumePresenter drp;
    /**
     * True means the next 229 reply is shown as a new favourite. It flips after each 229 reply, so
     * the icon alternates between the two drawables.
     */
    private boolean flag = true;
    /**
     * Value 2 switches the button text and the click path to recommending; any other value
     * delivers a resume.
     */
    private int type = 0;
    /**
     * Zero hides fl_info. The value is also forwarded to the recommend screen.
     */
    private int size = 0;
    /**
     * Set to company_job.id in showData. It stays null until then, so the result extra sent from
     * initNetCollection can be null.
     */
    private String position = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initNet, because it fills eid and userId, which the request
        // sends.
        initView();
        initNet();
    }

    /**
     * 初始化UI
     */
    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        eid = getIntent().getStringExtra("ecd200");
        positionName = getIntent().getStringExtra("positionName");
        herUserId = getIntent().getStringExtra("herUserId");
        type = getIntent().getIntExtra("type", 0);
        size = getIntent().getIntExtra("size", 0);
        // Both icons are hidden whatever the extras say; later lines only change the favourite
        // icon's background.
        job_iv_share.setVisibility(View.GONE);
        job_iv_collcetion.setVisibility(View.GONE);//不显示收藏
        // For example, type 2 with a logged-in user shows "推荐该职位". Every other type shows the
        // delivery text.
        if (type == 2) {
            tv_goto.setText("推荐该职位");
        }else {
            tv_goto.setText("投递简历");//投递简历
        }

        if (size == 0) {//size为0时隐藏收藏和底部融合部分
            job_iv_collcetion.setVisibility(View.GONE);
            fl_info.setVisibility(View.GONE);
        }
        // When logged out, the button text falls back to the delivery text even for type 2,
        // overriding the choice made above.
        if (!sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            //如果没有登录  改样式和提示
            job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
            tv_goto.setText("投递简历");
        }
        ll_xszw.setVisibility(View.GONE);//隐藏相似职位模块
    }

    private void initNet() {
        // The progress is hidden only by message 104 or by message 105.
        showProgress(true);
        HttpApi.getPositionInfo(this, eid, userId, handler);
    }


    /**
     * Hides the progress, then maps the whole JSON through the shared gson instance and splits it
     * into company_job, list and labelList before showData reads them.
     */
    private void initData(JSONObject job) {
        showProgress(false);
        pib = HttpApi.gson.fromJson(job.toString(), PositionInfoBean.class);
        company_job = pib.company_job;
        list = pib.list;
        labelList = pib.labelList;

        showData();
    }

    private void showData() {
        // Keeps the id for the activity result and for the recommend screen.
        position = company_job.id;
        workName.setText(company_job.name);//工作名称
        // The salary is wrapped in parentheses, so "8000" is shown as "(8000)".
        salary.setText("(" + company_job.salary + ")");//薪水
        workAddress.setText(company_job.cityname);//工作地址
        workExp.setText(company_job.exp_id);//职位要求
        workEdu.setText(company_job.edu);//职位学历
        companyName.setText(company_job.com_name);//公司名称
        companyPeopleNum.setText(company_job.mun);//公司人数
        companyXZ.setText(company_job.pr);//公司性质
        positionDep.setText(company_job.description);//公司介绍
        companyAddress.setText(company_job.address);//公司地址
        companyCity.setVisibility(View.GONE);//市
        //按标签数量显示福利
        if (labelList.size() == 0) {
            workWelfare1.setVisibility(View.GONE);
            workWelfare2.setVisibility(View.GONE);
        }
        // With exactly one label, only the first text is set and the second view is hidden. With
        // three or more labels, only the first two are shown.
        if (labelList.size() >= 1) {
            workWelfare1.setText(labelList.get(0));
            workWelfare2.setVisibility(View.GONE);
        }else {
            workWelfare2.setVisibility(View.GONE);
        }
        if (labelList.size() >= 2) {
            workWelfare1.setText(labelList.get(0));
            workWelfare2.setText(labelList.get(1));
            workWelfare1.setVisibility(View.VISIBLE);
            workWelfare2.setVisibility(View.VISIBLE);
        }
        //公司图标
        String logo = company_job.check1;
        // The image is bound through xUtils only when check1 is non-empty; otherwise companyLogo
        // keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(company_job.check1)) {
            x.image().bind(companyLogo, logo);
        }
        //隐藏热招职位
        listJob.setVisibility(View.GONE);
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so each case can touch views directly. Every case except 104 with a null
     * payload expects msg.obj to be non-null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 104:
                    // The cast assumes the 104 payload is a JSONObject or null.
                    job = (JSONObject) msg.obj;
                    if (job == null) {
                        showProgress(false);
                        return;
                    }
                    initData(job);
                    break;
                case 105:
                    showProgress(false);
                    ToastUtils.getInstans(PositionChangeInfoActivity.this).show(msg.obj.toString());
                    break;
                case 229:
                    if (flag) {
                        ToastUtils.getInstans(PositionChangeInfoActivity.this).show("收藏成功");
                        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion);
                    } else {
                        ToastUtils.getInstans(PositionChangeInfoActivity.this).show("取消收藏成功");
                        job_iv_collcetion.setBackgroundResource(R.drawable.company_collcetion1);
                    }
                    // flag changes only on 229, so a 230 reply leaves both the flag and the icon
                    // as they were.
                    flag = !flag;
                    break;
                case 230:
                    ToastUtils.getInstans(PositionChangeInfoActivity.this).show(msg.obj.toString());
                    break;
                case 279:
                    ToastUtils.getInstans(PositionChangeInfoActivity.this).show(msg.obj.toString());
                    // After 279 the button reads "简历已投递", but tapping it still runs
                    // initNetCollection.
                    tv_goto.setText("简历已投递");
                    break;
                case 280:
                    ToastUtils.getInstans(PositionChangeInfoActivity.this).show(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 监听事件
     *
     * @param view
     */
    @Event(value = {R.id.iv_back, R.id.job_iv_collcetion,
            R.id.job_iv_share, R.id.tv_goto,
            R.id.job_ll_company, R.id.ll_to_map,
            R.id.ll_gooJob
    }, type = View.OnClickListener.class)
    private void onClick(View view) {
        // One Intent is built per click and used only by the branches that start another screen.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.job_iv_collcetion://收藏
                initNetGoto();
                break;
            case R.id.job_ll_company://去公司详情
                if (company_job == null) {
                    return;
                }
                // The company screen receives company_job.member_id as "companyId" and the company
                // name.
                intent.putExtra("companyId", company_job.member_id);
                intent.putExtra("com_name", company_job.com_name);
                intent.setClass(this, CompanyInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_goto:
            case R.id.ll_gooJob:
                // The bottom button and ll_gooJob share the same delivery or recommend path.
                initNetCollection();
                break;
            case R.id.ll_to_map:
                // Both coordinates are needed. x (latitude) is sent as "lat" and y as "lon".
                if (company_job == null || TextUtils.isEmpty(company_job.y) || TextUtils.isEmpty(company_job.x)) {
                    return;
                }
                intent.setClass(this, LonAndLatLocationActivity.class);
                intent.putExtra("lon", company_job.y);
                intent.putExtra("lat", company_job.x);
                intent.putExtra("company", company_job.com_name);
                startActivity(intent);
                break;
        }

    }

    /**
     * 请求收藏 取消收藏网络
     */
    private void initNetGoto() {
        //判断用户是否登录
        if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            // Sends userId and company_job.id to the favourite endpoint; the reply arrives on
            // handler as 229 or 230.
            HttpApi.savePCollectposition(PositionChangeInfoActivity.this, userId, company_job.id, handler);
        } else {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // Both login redirects in this class pass "isChangePage" as 1.
            intent.putExtra("isChangePage", 1);
            startActivity(intent);
        }
    }

    /**
     * 投递简历   推荐职位
     */
    private void initNetCollection() {
        Intent intent = new Intent();
        //判断是否登录
        if (sp.getBoolean(this.getString(R.string.sp_save_islogin), false)) {
          // Type 2 opens RecommendingResumeCompanyActivity with type, size, the loaded position id
          // and the name from the extras; no request is sent from here.
          if (type == 2) {
              //去推荐职位
              intent.setClass(this, RecommendingResumeCompanyActivity.class);
              intent.putExtra("type", 2);//点击的是推荐职位
              intent.putExtra("size", size);
              intent.putExtra("position", position);
              intent.putExtra("positionName", positionName);
              startActivity(intent);
          } else {
              //已登录 投简历
              if (company_job == null) {
                  return;
              }
              // A new presenter is made on each tap. Its outcome comes back through onLoadResult
              // or onError on this View.
              drp = new DeliveryResumePresenter(this);
              drp.load(userId, herUserId, company_job.id);
          }
            // The result code 2 with position is set in both logged-in branches (unless the position
            // has not loaded), before the delivery result is known. The caller receives it when this screen finishes.
            intent.putExtra("position", position);
            this.setResult(2, intent);
        }else {
            intent.setClass(this, LoginActivity.class);
            intent.putExtra("isChangePage", 1);
            startActivity(intent);
        }
    }

    @Override
    public void onLoadResult(String heals, String message) {
        // Both branches show the same message; the heals argument is not read.
        if ("true".equals(message)) {
            //投递成功
            ToastUtils.getInstans(this).show(message);
        }else {
            //投递失败
            ToastUtils.getInstans(this).show(message);
        }
    }

    /**
     * Presenter errors are dropped here without a toast.
     */
    @Override
    public void onError(String message) {

    }
}
