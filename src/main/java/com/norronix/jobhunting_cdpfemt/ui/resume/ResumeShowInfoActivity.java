/*
 * Shows a read-only summary of the signed-in user's resume, with links to a separate editing
 * screen for each section. onCreate hides both action bars and requests the full resume with
 * handler as the callback. When handler gets 269 it stores the JSON in obj, and initShow fills the
 * views in a fixed order: basic info, job expectation, then the work, education, training and
 * skill lists. The add and edit rows of the same section open the same activity.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.EditorEduListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.WorkAndTrainListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.CanjiListBean;
import com.norronix.jobhunting_cdpfemt.bean.ExpectInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MyListView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_resume_exp)
public class ResumeShowInfoActivity extends BaseActivity {
    @ViewInject(R.id.ls_workList)
    MyListView ls_workList;           //工作列表
    @ViewInject(R.id.ls_eduList)
    MyListView ls_eduList;           //教育培训列表
    @ViewInject(R.id.ls_trainList)
    MyListView ls_trainList;           //培训经历列表
    @ViewInject(R.id.ls_jinengList)
    MyListView ls_jinengList;          //技能特长列表
    @ViewInject(R.id.iv_user_head)
    ImageView iv_user_head;
    @ViewInject(R.id.et_nickName)
    TextView nickName;
    @ViewInject(R.id.et_userSex)
    TextView userSex;
    @ViewInject(R.id.et_data)
    TextView data;
    @ViewInject(R.id.et_canjiId)
    TextView canjiId;
    @ViewInject(R.id.tv_zwpj)
    TextView tv_zwpj;
    @ViewInject(R.id.et_resume_iphone)
    TextView resume_iphone;
    @ViewInject(R.id.et_resume_start_time)
    TextView resume_start_time;
    @ViewInject(R.id.et_email)
    TextView et_email;
    @ViewInject(R.id.et_resume_xl)
    TextView et_resume_xl;
    @ViewInject(R.id.et_myaddress)
    TextView et_myaddress;
    @ViewInject(R.id.et_resume_canjiType)
    TextView et_resume_canjiType;
    @ViewInject(R.id.et_resume_canjiLevel)
    TextView et_resume_canjiLevel;
    @ViewInject(R.id.et_resume_canjiDep)
    TextView et_resume_canjiDep;
    @ViewInject(R.id.et_job_wanted_dz)
    TextView et_job_wanted_dz;
    @ViewInject(R.id.et_job_wanted_gzlx)
    TextView et_job_wanted_gzlx;
    @ViewInject(R.id.et_job_wanted_hy)
    TextView et_job_wanted_hy;
    @ViewInject(R.id.et_job_wanted_xzlx)
    TextView et_job_wanted_xzlx;
    @ViewInject(R.id.et_resume_workxz)
    TextView et_resume_workxz;
    private String userId;
    private JSONObject obj = null;
    /**
     * Reused for the work, training and skill lists; after initShow it refers to the skill-list
     * adapter.
     */
    private WorkAndTrainListAdapter wtAdatper = null;
    private EditorEduListAdapter eduAdatper = null;
    /**
     * Basic info parsed from the "resume" object.
     */
    private CanjiListBean bean = null;
    /**
     * Job expectation parsed from the "resumeExpect" object.
     */
    private ExpectInfoBean eib = null;

    /**
     * The four lists all share WorkEduInfoBean and are parsed from separate arrays in the payload.
     */
    private List<WorkEduInfoBean> worklist = null;
    private List<WorkEduInfoBean> eduList = null;
    private List<WorkEduInfoBean> trainList = null;
    private List<WorkEduInfoBean> jinengList = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        initNet();
    }

    private void initNet() {
        showProgress(true);
        // Falls back to "" when no user id is stored in the inherited preferences sp.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeEditInfo(ResumeShowInfoActivity.this, userId, handler);
    }

    @Event(value = {R.id.iv_back, R.id.ll_editor_basic, R.id.ll_editor_canji, R.id.ll_editor_other,
            R.id.ll_add_eduList, R.id.ll_editor_work, R.id.ll_editor_edu,
            R.id.ll_editor_mySelf, R.id.ll_add_workList, R.id.ll_add_trainList, R.id.ll_editor_train, R.id.ll_add_jinengList, R.id.ll_editor_jineng})
    private void onClick(View view) {
        // One Intent is reused for every case; only its target class is set before starting.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            // Adding and editing work history both open ResumeWorkListActivity; education,
            // training and skills pair their rows the same way.
            case R.id.ll_add_workList:
            case R.id.ll_editor_work:
                intent.setClass(ResumeShowInfoActivity.this, ResumeWorkListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_eduList:
            case R.id.ll_editor_edu:
                intent.setClass(ResumeShowInfoActivity.this, ResumeEduActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_trainList:
            case R.id.ll_editor_train:
                intent.setClass(ResumeShowInfoActivity.this, ResumeTrainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_editor_canji:
                intent.setClass(ResumeShowInfoActivity.this, ResumeCanjiListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_editor_other:
                intent.setClass(ResumeShowInfoActivity.this, ResumeEcpectActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_editor_mySelf:
                intent.setClass(ResumeShowInfoActivity.this, ResumeOtherInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_add_jinengList:
            case R.id.ll_editor_jineng:
                intent.setClass(ResumeShowInfoActivity.this, ResumeJiNengListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_editor_basic:
                intent.setClass(ResumeShowInfoActivity.this, ResumeBasicInfoActivity.class);
                startActivity(intent);
                break;
        }
    }

    /**
     * Each getJSONObject/getJSONArray throws JSONException when its key is missing. The handler
     * catches that, so every section after the missing key stays empty.
     */
    private void initShow() throws JSONException {
        /*******************基本信息******************************/
        JSONObject resumeObj = obj.getJSONObject("resume");
        bean = HttpApi.gson.fromJson(resumeObj.toString(), CanjiListBean.class);
        if (bean != null) {
            String photo = bean.photo;
            // The head photo is loaded through the xUtils image loader only when a URL is present;
            // otherwise the layout's image stays.
            if (!TextUtils.isEmpty(photo)) {
                x.image().bind(iv_user_head, photo, BitmapUtils.headOptions);
            }
            nickName.setText(bean.name);
            userSex.setText(bean.sexName);
            data.setText(bean.birthday);
            canjiId.setText(bean.idcard);
            tv_zwpj.setText(bean.description);
            resume_start_time.setText(bean.expName);
            resume_iphone.setText(bean.telphone);
            et_email.setText(bean.email);
            et_resume_xl.setText(bean.eduName);
            et_myaddress.setText(bean.address);
            et_resume_canjiType.setText(bean.disabled_type1Name);
            et_resume_canjiLevel.setText(bean.disabled_level1Name);
            et_resume_canjiDep.setText(bean.disabled_detail1Name);

        }
        /******************求职意向********************************/
        JSONObject expectObj = obj.getJSONObject("resumeExpect");
        eib = HttpApi.gson.fromJson(expectObj.toString(), ExpectInfoBean.class);
        if (eib != null) {
            // Null names become "" so the joined address never contains "null". For example,
            // province "P", city null and district "T" give "PT".
            String province = eib.provincename == null ? "" : eib.provincename;
            String city = eib.cityname == null ? "" : eib.cityname;
            String threeCity = eib.three_cityname == null ? "" : eib.three_cityname;
            et_job_wanted_dz.setText(province + city + threeCity);
            et_resume_workxz.setText(eib.job_propertyName);
            et_job_wanted_xzlx.setText(eib.salaryName);
            et_job_wanted_gzlx.setText(eib.statusName);
            et_job_wanted_hy.setText(eib.job_name);
        }
        /*****************工作列表********************************/
        JSONArray workArray = obj.getJSONArray("resumeWorkList");
        // The TypeToken subclass keeps the generic List<WorkEduInfoBean> type, which a class
        // literal cannot express, so Gson builds typed elements.
        Type wt = new com.google.gson.reflect.TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        worklist = HttpApi.gson.fromJson(workArray.toString(), wt);
        if (worklist != null) {
            // The third argument separates the three lists that share this adapter class: 0 for
            // work, 1 for training and 2 for skills.
            wtAdatper = new WorkAndTrainListAdapter(ResumeShowInfoActivity.this, worklist, 0);
            ls_workList.setAdapter(wtAdatper);
        }
        /*******************教育培训列表***************************/
        JSONArray eduArray = obj.getJSONArray("resumeEduList");
        Type eduTy = new com.google.gson.reflect.TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        eduList = HttpApi.gson.fromJson(eduArray.toString(), eduTy);
        if (eduList != null) {
            // Education uses its own adapter class, EditorEduListAdapter, which takes no mode
            // argument.
            eduAdatper = new EditorEduListAdapter(ResumeShowInfoActivity.this, eduList);
            ls_eduList.setAdapter(eduAdatper);
        }
        /*********************培训经历***********************/
        JSONArray trainArray = obj.getJSONArray("resumeTrainingList");
        Type trainT = new com.google.gson.reflect.TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        trainList = HttpApi.gson.fromJson(trainArray.toString(), trainT);
        if (trainList != null) {
            wtAdatper = new WorkAndTrainListAdapter(ResumeShowInfoActivity.this, trainList, 1);
            ls_trainList.setAdapter(wtAdatper);
        }
        /********************专业技能和特长*******************************/
        JSONArray jinengArray = obj.getJSONArray("resumeSkillList");
        Type jiNT = new com.google.gson.reflect.TypeToken<List<WorkEduInfoBean>>() {
        }.getType();
        jinengList = HttpApi.gson.fromJson(jinengArray.toString(), jiNT);
        if (jinengList != null) {
            wtAdatper = new WorkAndTrainListAdapter(ResumeShowInfoActivity.this, jinengList, 2);
            ls_jinengList.setAdapter(wtAdatper);
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 269:
                    // The progress indicator is dismissed before the null check, so it closes even
                    // when there is no payload.
                    showProgress(false);
                    obj = (JSONObject) msg.obj;
                    if (obj == null) return;
                    try {
                        // initShow only parses and binds; a JSON error is printed and the views
                        // filled so far stay as they are.
                        initShow();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 270:
                    showProgress(false);
                    // Shows the text carried in msg.obj; the page stays open with its fields
                    // empty.
                    ToastUtils.getInstans(ResumeShowInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

}
