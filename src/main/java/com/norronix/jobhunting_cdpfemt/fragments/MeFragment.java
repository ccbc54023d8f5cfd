/*
 * Shows the "me" page for whichever of three account kinds is logged in: job seeker, agency (the
 * Msc/mechanism type) or company, each with its own panel in the layout. initNet reads the account
 * type, ids and company status from the host activity's preferences, then starts a fetch. Job
 * seekers use a raw HttpApi request answered through the Handler; the other two use presenter
 * loads answered through the onLoadResult overloads. Those callbacks fill the header views and
 * badges and keep the loaded beans, which the click handlers pass on to edit screens. Edit screens
 * are started for a result so their return reloads the data, and the stored status gates company
 * actions.
 */
package com.norronix.jobhunting_cdpfemt.fragments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.UserInfo;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.MechanismUserInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TodoNumber;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.SettingActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewInvitationActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewTemplateActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.MeCompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishedPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ReceivedResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.ResumeCollectAcetivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanyInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.DetailsServiceAgenciesActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.FeedbackActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.JobRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ResumeRecommendHistoryActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.VisitRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.MechanismInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.TodoNumberPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvaluateActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.MyResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.ResumeShowInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.SignTrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.DeliverRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionCollectionRecordActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.ReceivedRecordActivity;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.DialogUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 加载个人信息
 */
@ContentView(R.layout.fragment_me)
public class MeFragment extends BaseFragment implements CompanyInfoPresenter.View, MechanismInfoPresenter.View
        , TodoNumberPresenter.View {
    /**
     * xUtils fills the views below from the ids in their annotations; the user, company and agency
     * groups belong to the three panels that initLayout switches between.
     */
    @ViewInject(R.id.tv_userName)
    TextView tv_userName;
    @ViewInject(R.id.tv_userSex)
    TextView tv_userSex;
    @ViewInject(R.id.tv_userIphone)
    TextView tv_userIphone;
    @ViewInject(R.id.userImg)
    ImageView userImg;
    @ViewInject(R.id.tv_resume_count)
    TextView tv_resume_count;

    @ViewInject(R.id.tv_company_num)
    TextView tv_company_num;
    @ViewInject(R.id.tv_companyid)
    TextView tv_companyid;
    @ViewInject(R.id.companyImg)
    ImageView companyImg;
    @ViewInject(R.id.tv_companyName)
    TextView tv_companyName;
    @ViewInject(R.id.tv_mecName)
    TextView tv_mecName;
    @ViewInject(R.id.tv_mecid)
    TextView tv_mecid;
    @ViewInject(R.id.jigouImg)
    ImageView jigouImg;
    @ViewInject(R.id.tv_me_num)
    TextView tv_me_num;

    /**
     * initLayout makes exactly one of these three panels visible, chosen by the stored account
     * type.
     */
    @ViewInject(R.id.ll_company_ll)
    LinearLayout ll_company_ll;
    @ViewInject(R.id.ll_jigou_ll)
    LinearLayout ll_jigou_ll;
    @ViewInject(R.id.ll_user_ll)
    LinearLayout ll_user_ll;
    /**
     * Host activity, cast to MainActivity because its preferences (sp) and showProgress are used.
     * It is set in onViewCreated or currentShowing, so it is null before either runs.
     */
    private MainActivity act;

    /**
     * Request codes for the agency and company edit screens; onActivityResult matches them to
     * reload the matching data.
     */
    public static final int MEC_INFO_EXP = 41;
    public static final int COMPANY_INFO_EXP = 42;

    /**
     * Latest successful personal-info response from the handler; initShow parses it.
     */
    private JSONObject obj = null;
    /**
     * These are read from preferences on every initNet call; a missing key leaves the empty
     * string, which matches no account type.
     */
    private String userId;
    private String loginId;
    private String userType;
    private String status;

    /**
     * initNet creates this for every account type but only loads it for agencies, whose to-do
     * badge it fills.
     */
    private TodoNumberPresenter todoNumberPresenter = null;

    /**
     * Null until the first personal-info response arrives; the resume preview click does nothing
     * while it is null.
     */
    private UserInfo userInfo = null;
    private int invitedCount = 0;
    private int companyCount = 0;

    /**
     * Copied from the parsed profile and passed to the resume screen; it is still null if that
     * screen is opened before the profile loads.
     */
    private String integrity = null;
    private MechanismInfoPresenter mechanismPresenter = null;
    private CompanyInfoPresenter companyInfoPresenter = null;
    /**
     * Last agency bean, handed to the agency edit screen; null until the agency load succeeds.
     */
    private MechanismUserInfoBean mechanismUserInfo = null;

    /**
     * Last company bean, given to the company edit screen and to the status dialog in isStatus.
     */
    private MeCompanyInfoBean companyBean = null;
    @ViewInject(R.id.tv_dbsx_num)
    TextView dbsxNumTv; //代办事项数量

    /**
     * Created with the no-argument constructor, so it dispatches on the looper of the thread that
     * builds the fragment; HttpApi calls post their results here by message code.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 197://请求成功
                    obj = (JSONObject) msg.obj;
                    // A null payload is ignored, leaving the previous values on screen.
                    if (obj == null) return;
                    initShow();
                    break;
                case 198://失败
                    ToastUtils.getInstans(act).show(msg.obj.toString());
                    break;
                // Codes 199 and 200 are handled the same way: the activity's progress indicator,
                // which the resume-refresh click turns on, is hidden and the message text is
                // toasted.
                case 199:
                    act.showProgress(false);
                    ToastUtils.getInstans(act).show(msg.obj.toString());
                    break;
                case 200:
                    act.showProgress(false);
                    ToastUtils.getInstans(act).show(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Captures the host and starts the first load as soon as the views exist, because the load
        // callbacks write into the injected views.
        super.onViewCreated(view, savedInstanceState);
        act = (MainActivity) getActivity();
        initNet();
    }

    // 当前片段显示事必进入
    @Override
    public void currentShowing() {
        // When the host hasn't been captured yet, this only captures it and returns, so initLayout
        // waits for the next call. initLayout also depends on userType, which initNet sets.
        if (act == null) {
            act = (MainActivity) getActivity();
            return;
        }
        initLayout();
    }

    /**
     * Uses the userType read by initNet; a value matching none of the three branches leaves each
     * panel as the layout inflated it. Both company type constants share the company panel.
     */
    private void initLayout() {
        if (AppStatusManager.loginUserType.equals(userType)) {//求职者
            ll_user_ll.setVisibility(View.VISIBLE);
            ll_jigou_ll.setVisibility(View.GONE);
            ll_company_ll.setVisibility(View.GONE);
        } else if (AppStatusManager.loginMscType.equals(userType)) {//派遣或者中介机构
            ll_user_ll.setVisibility(View.GONE);
            ll_company_ll.setVisibility(View.GONE);
            ll_jigou_ll.setVisibility(View.VISIBLE);
        } else if (AppStatusManager.loginCompanyType1.equals(userType) ||
                AppStatusManager.loginCompanyType2.equals(userType)) {//企业
            ll_user_ll.setVisibility(View.GONE);
            ll_jigou_ll.setVisibility(View.GONE);
            ll_company_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reloads identity from preferences on each call, then dispatches by account type. Job seekers
     * go through HttpApi with the handler, and only when a userId is stored. Agencies load profile
     * and to-do count in parallel through two presenters, and companies load through
     * CompanyInfoPresenter. Each call builds new presenters bound to this fragment as their view.
     */
    private void initNet() {
        userId = act.sp.getString(getString(R.string.sp_save_userId), "");
        loginId = act.sp.getString(getString(R.string.sp_save_login), "");
        todoNumberPresenter = new TodoNumberPresenter(this);
        userType = act.sp.getString(getString(R.string.sp_save_usertype), "");
        // isStatus uses this stored status to gate company actions until
        // onLoadResult(MeCompanyInfoBean) replaces it with the server value.
        status = act.sp.getString(getString(R.string.sp_save_status), "");
        if (AppStatusManager.loginUserType.equals(userType)) {
            if (!TextUtils.isEmpty(userId))
                HttpApi.getPersonIndex(act, userId, handler);//获取个人信息
        } else if (AppStatusManager.loginMscType.equals(userType)) {
            mechanismPresenter = new MechanismInfoPresenter(this);
            mechanismPresenter.load(userId);
            todoNumberPresenter.load(userId);
        } else if (AppStatusManager.loginCompanyType1.equals(userType) ||
                AppStatusManager.loginCompanyType2.equals(userType)) {
            companyInfoPresenter = new CompanyInfoPresenter(this);
            companyInfoPresenter.load(userId);
        }

    }

    /**
     * Presenter progress callbacks are ignored; only the resume refresh drives the activity's
     * progress indicator.
     */
    @Override
    public void showProgress(boolean show) {

    }

    @Override
    public void onError(String error) {
        Log.e("http000", error);
        ToastUtils.getInstans(act).show(error);
        ToastUtils.getInstans(act).show("1");
    }

    @Override
    public void onLoadError(String error) {
        ToastUtils.getInstans(act).show(error);
    }

    /**
     * Job-seeker panel clicks. The Event annotation names no listener type, so xUtils binds it as
     * a click handler. A new Intent is built per click and only the matching case fills it in.
     */
    @Event(value = {R.id.ll_me_resume, R.id.ll_me_setting, R.id.ll_me_resume_perview, R.id.ll_me_equipment, R.id.ll_me_refresh_resume, R.id.ll_me_position_collection, R.id.ll_me_train_demand, R.id.ll_me_deliver_resume,
            R.id.ll_me_talent_application, R.id.userImg, R.id.ll_bianji_ll, R.id.ll_me_train, R.id.ll_mianshi_invitation, R.id.ll_me_interview_invertation})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_me_resume://个人简历
                intent.setClass(act, MyResumeActivity.class);
                intent.putExtra("integrity", integrity);
                startActivity(intent);
                break;
            case R.id.ll_me_resume_perview://简历预览
                // The preview needs the parsed profile. With no profile nothing happens, and with
                // is_resume equal to "0" the user is told to finish the resume. Otherwise the web
                // preview opens for this userId.
                if (userInfo == null) break;
                if ("0".equals(userInfo.is_resume)) {
                    ToastUtils.getInstans(act).show("暂时没有简历，请去完善");
                } else {
                    // The page address is the imgUrl string resource followed by the fixed preview
                    // path and member_id set to the stored userId.
                    String url = getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + userId;
                    intent.setClass(act, WebStringActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
                break;
            case R.id.ll_me_refresh_resume://简历刷新
                // Progress is shown before the request; the handler hides it again when a 199 or
                // 200 message arrives.
                act.showProgress(true);
                HttpApi.getResumeRefresh(act, userId, handler);
                break;
            case R.id.ll_me_position_collection://职位收藏记录
                intent.setClass(act, PositionCollectionRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_interview_invertation://面试邀请记录
                intent.setClass(act, ReceivedRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_deliver_resume://投递简历记录
                intent.setClass(act, DeliverRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_setting://设置
                intent.setClass(act, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_equipment://我的设备
                intent.setClass(act, EquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_train://我的培训
                intent.setClass(act, SignTrainActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_train_demand://培训需求
                intent.setClass(act, TrainDemandActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bianji_ll://编辑
                intent.setClass(act, ResumeShowInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_me_talent_application://人才申报
                intent.setClass(act, TalentApplicationActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Event(value = {R.id.ll_bfjl, R.id.ll_bianji_jigou, R.id.ll_jltjjl
            , R.id.ll_tjjldgr, R.id.ll_tjjldqy, R.id.ll_fkyj
            , R.id.ll_jigou_setting, R.id.ll_zwtjjl, R.id.ll_dbsx}, type = View.OnClickListener.class)
    private void onMscClick(View view) {
        // Agency panel clicks. The edit case starts for a result so onActivityResult reloads the
        // agency header. The two recommending cases open different screens with type 1 and type 2.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_bfjl://拜访记录
                intent.setClass(act, VisitRecordActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bianji_jigou:
                intent.setClass(act, DetailsServiceAgenciesActivity.class);
                // Passes the bean from the last agency load, or null if none has arrived yet.
                intent.putExtra("muib", mechanismUserInfo);
                startActivityForResult(intent, MEC_INFO_EXP);
                break;
            case R.id.ll_jltjjl:
                intent.setClass(act, ResumeRecommendHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_tjjldqy:
                intent.setClass(act, RecommendingResumeCompanyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.ll_tjjldgr:
                intent.setClass(act, RecommendingResumeCompanySearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.ll_fkyj:
                intent.setClass(act, FeedbackActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_jigou_setting:
                intent.setClass(act, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_zwtjjl:
                intent.setClass(act, JobRecommendHistoryActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_dbsx:
                intent.setClass(act, TodoActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Event(value = {R.id.ll_bianji_company, R.id.ll_sdjl, R.id.ll_msyqmb, R.id.ll_msyqjl, R.id.ll_scjl, R.id.ll_fbxzw
            , R.id.ll_company_setting, R.id.equLl, R.id.ll_yfbgw, R.id.chairLl, R.id.starLl}, type = View.OnClickListener.class)
    private void onCompanyClick(View view) {
        // Company panel clicks. Every case except settings asks isStatus first. When isStatus
        // reports a blocking status, it shows its dialog and the case returns without opening
        // anything.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_bianji_company:
                if (isStatus()) return;
                intent.setClass(act, MeCompanyInfoActivity.class);
                intent.putExtra("companyBean", companyBean);
                // Started for a result so onActivityResult reloads the company header after
                // editing.
                startActivityForResult(intent, COMPANY_INFO_EXP);
                break;
            case R.id.ll_sdjl:
                if (isStatus()) return;
                intent.setClass(act, ReceivedResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_msyqmb:
                if (isStatus()) return;
                intent.setClass(act, InterviewTemplateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_msyqjl:
                if (isStatus()) return;
                intent.setClass(act, InterviewInvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_scjl:
                if (isStatus()) return;
                intent.setClass(act, ResumeCollectAcetivity.class);
                startActivity(intent);
                break;
            case R.id.ll_fbxzw:
                if (isStatus()) return;
                intent.setClass(act, PublishPostActivity.class);
                intent.putExtra("id", "");
                startActivity(intent);
                break;
            case R.id.ll_company_setting:
                intent.setClass(act, SettingActivity.class);
                startActivity(intent);
                break;
            case R.id.equLl://设备管理
                if (isStatus()) return;
                intent.setClass(act, EquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_yfbgw://"已发布岗位",
                if (isStatus()) return;
                intent.setClass(act, PublishedPostActivity.class);
                startActivity(intent);
                break;
            case R.id.chairLl://"轮椅配置信息"点击事件
                if (isStatus()) return;
                intent.setClass(act, WheelChairListActivity.class);
                startActivity(intent);
                break;
            case R.id.starLl://"5星评价"点击事件
                if (isStatus()) return;
                intent.setClass(act, StarEvaluateActivity.class);
                startActivity(intent);
                break;
        }
    }

    private void initShow() {
        // Turns the handler's JSON into a UserInfo with the shared Gson and fills the job-seeker
        // header. The displayed name falls back to the nickname saved in preferences when the
        // profile name is empty.
        userInfo = HttpApi.gson.fromJson(obj.toString(), UserInfo.class);
        String nickname = act.sp.getString(getString(R.string.sp_save_nickname), "");
        if (!TextUtils.isEmpty(userInfo.name)) {
            tv_userName.setText(userInfo.name);
        } else {
            tv_userName.setText(nickname);
        }

        tv_userSex.setText(userInfo.sexName);
        tv_userIphone.setText(userInfo.telphone);
        tv_resume_count.setText(userInfo.integrity);

        // Kept for the resume screen opened from onClick.
        integrity = userInfo.integrity;
        invitedCount = userInfo.invitedCount;
        // The badge shows only a positive count: 3 invitations displays "3", and 0 hides it.
        if (invitedCount > 0) {
            tv_me_num.setText(invitedCount + "");
            tv_me_num.setVisibility(View.VISIBLE);
        } else {
            tv_me_num.setVisibility(View.GONE);
        }

        String photo = userInfo.photo;
        // With no photo URL the image view is left as it was; otherwise xUtils loads the image
        // asynchronously with the shared head options.
        if (!TextUtils.isEmpty(photo)) {
            x.image().bind(userImg, photo, BitmapUtils.headOptions);
        }
    }

    @Override
    public void onResume() {
        // Runs after onViewCreated on first display, so both call initNet then. Each later resume
        // fetches the data again, so the header reflects edits made in other screens.
        super.onResume();
        initNet();
    }

    //机构数据加载完成
    @Override
    public void onLoadResult(MechanismUserInfoBean bean) {
        // Stores the bean for the agency edit screen, then fills name and login id; the logo view
        // is only updated when imageurl is non-empty.
        mechanismUserInfo = bean;
        tv_mecName.setText(bean.dwmc);
        tv_mecid.setText(bean.login_id);

        String imageurl = bean.imageurl;
        if (!TextUtils.isEmpty(imageurl)) {
            x.image().bind(jigouImg, imageurl, BitmapUtils.headOptions);
        }
    }

    //判断公司状态是否通过
    private boolean isStatus() {
        // Returns true when the action must be blocked. CompanyStatus1 and CompanyStatus4 show
        // cancelDialog with the company bean, and CompanyStatus2 and CompanyStatus3 show
        // cancelDialog2. Any other status, including the empty default, lets the action proceed.
        if (AppStatusManager.CompanyStatus1.equals(status) ||
                AppStatusManager.CompanyStatus4.equals(status)) {
            DialogUtils.cancelDialog(act, companyBean);
            return true;
        } else if (AppStatusManager.CompanyStatus2.equals(status) ||
                AppStatusManager.CompanyStatus3.equals(status)) {
            DialogUtils.cancelDialog2(act);
            return true;
        } else {
            return false;
        }
    }

    //企业数据加载完成
    @Override
    public void onLoadResult(MeCompanyInfoBean bean) {
        companyBean = bean;
        // Saves the server status with commit, which writes synchronously, so the next initNet
        // reads it back. The field is updated too, so isStatus uses the new value at once.
        act.sp.edit().putString(getString(R.string.sp_save_status), bean.status).commit();
        status = bean.status;
        tv_companyName.setText(companyBean.name);
        // The id shown is the login id from preferences, not a field of the bean.
        tv_companyid.setText(loginId);
        String logo = bean.logo;
        companyCount = companyBean.todolistNum;
        if (companyCount > 0) {
            tv_company_num.setText(companyCount + "");
            tv_company_num.setVisibility(View.VISIBLE);
        } else {
            tv_company_num.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(logo)) {
            x.image().bind(companyImg, logo, BitmapUtils.headOptions);
        }
    }

    /**
     * Errors from this callback are dropped without a message.
     */
    @Override
    public void onErrorResult(String error) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads whenever one of the edit screens returns, whatever the resultCode, using a fresh
        // presenter; other request codes are ignored here.
        if (requestCode == MEC_INFO_EXP) {//机构
            mechanismPresenter = new MechanismInfoPresenter(this);
            mechanismPresenter.load(userId);
        } else if (requestCode == COMPANY_INFO_EXP) {//企业
            companyInfoPresenter = new CompanyInfoPresenter(this);
            companyInfoPresenter.load(userId);
        }
    }

    @Override
    public void onLoadResult(TodoNumber todoNumber) { //设置代办事项数量
        // The badge total is the sum of three counts; for example, 2 company, 0 training and 1
        // store items give 3. A total of 0 hides the badge.
        int size = todoNumber.companyNumber + todoNumber.trainNumber + todoNumber.storeNumber;
        if (size > 0) {
            dbsxNumTv.setText(size + "");
            dbsxNumTv.setVisibility(View.VISIBLE);
        } else {
            dbsxNumTv.setVisibility(View.GONE);
        }
    }

    /**
     * Required by an implemented view interface; item lists are not used here.
     */
    @Override
    public void onLoadResult(me.drakeet.multitype.Items data) {
    }
}
