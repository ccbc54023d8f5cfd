/*
 * Builds the home tab of MainActivity and adapts it to who is using the app, as read from
 * MainActivity's shared preferences. The user is either a visitor who is not logged in or a
 * logged-in user whose saved type matches one of the AppStatusManager login types. initNet() picks
 * which shortcut panel is visible and starts the banner load. It then requests either a job list
 * through HttpApi, answered on the handler, or a company's info and recommended resumes through
 * the two presenters, answered on the View callbacks. The shared ListView therefore shows jobs or
 * resumes depending on which result arrives, and the company status stored from the company info
 * callback gates some company shortcuts.
 */
package com.norronix.jobhunting_cdpfemt.fragments;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.ImageLoopAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.MainJobInfoListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.MainResumeInfoListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.CarouselFigureBean;
import com.norronix.jobhunting_cdpfemt.bean.JobList;
import com.norronix.jobhunting_cdpfemt.bean.company.MainResumeBean;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.MainActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebCollectionActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.CompanySearchResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.InterviewInvitationActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.PublishPostActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanyInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.MainResumePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanyActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.RecommendingResumeCompanySearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.TodoActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.EquipmentActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.StarEvaluateActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TalentApplicationActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.TrainDemandActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.WheelChairListActivity;
import com.norronix.jobhunting_cdpfemt.ui.resume.MyResumeActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.ProductActivity;
import com.norronix.jobhunting_cdpfemt.ui.train.TrainActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.JobSearchActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.PositionInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.BannerPresenter;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.DialogUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.IconHintView;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_main)
public class MainFragment extends BaseFragment implements CompanyInfoPresenter.View, MainResumePresenter.View, BannerPresenter.View {

    @ViewInject(R.id.tv_city_name_choise)
    TextView tv_city_name_choise;
    @ViewInject(R.id.ll_search_btn)
    LinearLayout ll_search_btn;
    /**
     * Shared by both result kinds: initView() puts a job adapter on it and onLoadResult(List) a
     * resume adapter, each time also replacing the item click listener.
     */
    @ViewInject(R.id.lv_job_listView)
    ListView listView;
    @ViewInject(R.id.il_person)
    LinearLayout il_person;
    @ViewInject(R.id.il_jigou)
    View il_jigou;
    @ViewInject(R.id.il_tourist)
    View il_tourist;
    @ViewInject(R.id.il_company)
    View il_company;
    @ViewInject(R.id.tv_hotTitle)
    TextView tv_hotTitle;

    /**
     * Request code for the city picker started in onClick(); onActivityResult() matches on it and
     * ignores resultCode, so the city label is re-read even when the picker is backed out of.
     */
    public static final int MAP_TYPE_INFO = 20;

    private ImageLoopAdapter mLoopAdapter;

    @ViewInject(R.id.rollPagerView)
    RollPagerView mLoopViewPager;
    private JSONArray bannerJson = null;
    private BannerPresenter banners;
    /**
     * Kept as a field so the banner click listener indexes the same list the current adapter was
     * built from.
     */
    private List<CarouselFigureBean> banner = null;
    private JSONArray json;
    /**
     * Parsed job list; initView()'s click listener reads it by position, so it must stay the list
     * handed to the adapter.
     */
    private List<JobList> list;
    private String cityName;
    private String cityProduct;
    private String userType;
    private CompanyInfoPresenter companyInfoPresenter = null;
    private MainResumePresenter resume = null;
    private MeCompanyInfoBean companyBean = null;
    /**
     * Company status from the last CompanyInfoPresenter result; it is null until that result
     * arrives, and isStatus() then lets every company shortcut through.
     */
    private String status;
    private String userId;
    /**
     * Hosting activity, cast in onCreate(); nearly every method reads preferences (sp), progress
     * and navigation through it, so the host must be a MainActivity.
     */
    private MainActivity act;


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // onCreate() has already set act, so showCity() and initNet() can read its preferences
        // here; showCity() runs first so the city label is filled before any network result
        // arrives.
        super.onViewCreated(view, savedInstanceState);
        showCity();
        initNet();
    }

    /**
     * Runs from onViewCreated() and again on each later currentShowing(), so every time the tab is
     * shown it resets panel visibility and issues fresh banner and list requests; earlier results
     * are not reused.
     */
    private void initNet() {
        // The offer to open settings appears when notNetShowing() returns false; the requests
        // below are still issued either way.
        if (!act.notNetShowing()) {
            NetDialog();
        }
        // Both values default to an empty string when never saved, and an empty userType matches
        // none of the login type constants.
        userId = act.sp.getString(getString(R.string.sp_save_userId), "");
        userType = act.sp.getString(getString(R.string.sp_save_usertype), "");
        banners = new BannerPresenter(this);
        banners.load();
        // The visitor, job-seeker and loginMscType branches all request jobs through HttpApi,
        // whose reply comes back on handler as message 108; only the two company types use the
        // presenters.
        if (!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            //游客
            ll_search_btn.setVisibility(View.VISIBLE);
            il_person.setVisibility(View.GONE);
            il_jigou.setVisibility(View.GONE);
            il_company.setVisibility(View.GONE);
            il_tourist.setVisibility(View.VISIBLE);
            tv_hotTitle.setText("最新职位");
            HttpApi.getJobInfo(act, userId, handler);
        } else {
            // A logged-in user whose type matches none of the four constants gets no list request
            // and keeps whatever panel visibility was set before.
            if (AppStatusManager.loginUserType.equals(userType)) {
                //求职者
                il_person.setVisibility(View.VISIBLE);
                il_jigou.setVisibility(View.GONE);
                ll_search_btn.setVisibility(View.VISIBLE);
                il_tourist.setVisibility(View.GONE);
                il_company.setVisibility(View.GONE);
                tv_hotTitle.setText("推荐职位");
                HttpApi.getJobInfo(act, userId, handler);
            } else if (AppStatusManager.loginMscType.equals(userType)) {
                setMargins();
                //机构
                il_person.setVisibility(View.GONE);
                il_jigou.setVisibility(View.VISIBLE);
                ll_search_btn.setVisibility(View.GONE);
                il_tourist.setVisibility(View.GONE);
                il_company.setVisibility(View.GONE);
                tv_hotTitle.setText("最新职位");
                HttpApi.getJobInfo(act, userId, handler);
            } else if (AppStatusManager.loginCompanyType1.equals(userType) || AppStatusManager.loginCompanyType2.equals(userType)) {
                //企业用人单位 企业中介
                tv_hotTitle.setText("推荐简历");
                il_person.setVisibility(View.GONE);
                il_jigou.setVisibility(View.GONE);
                ll_search_btn.setVisibility(View.GONE);
                il_tourist.setVisibility(View.GONE);
                il_company.setVisibility(View.VISIBLE);
                // Company info supplies status for isStatus(); it and the resume list load
                // independently, so either callback can run first.
                companyInfoPresenter = new CompanyInfoPresenter(this);
                companyInfoPresenter.load(userId);
                setMargins();
                //推荐简历列表
                resume = new MainResumePresenter(this);
                resume.load(userId);
            }

        }
    }

    /**
     * Builds a full-screen confirm dialog from dialog_yesorno_title, reusing its tv_version_name
     * text view for the message.
     */
    private void NetDialog() {
        View dialog = View.inflate(act, R.layout.dialog_yesorno_title, null);
        final Dialog mDialog = new AlertDialog.Builder(act, R.style.Dialog_Fullscreen).setView(dialog).create();
        TextView tv_version_name = (TextView) dialog.findViewById(R.id.tv_version_name);
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button sumbit = (Button) dialog.findViewById(R.id.sumbit);
        tv_version_name.setText("检测到手机没有连接网络，是否前往设置？");
        // Opening wireless settings also dismisses the dialog, so it is not still open when the
        // user comes back.
        sumbit.setOnClickListener(v -> {
            Intent wifiSettingsIntent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
            startActivity(wifiSettingsIntent);
            mDialog.dismiss();
        });
        cancel.setOnClickListener(v -> mDialog.dismiss());
        mDialog.show();
    }
    private void setMargins() {
        //动态设置底边距
        FrameLayout.LayoutParams linearParams = new FrameLayout.LayoutParams(mLoopViewPager.getLayoutParams());
        linearParams.setMargins(0, 0, 0, 10);
        mLoopViewPager.setLayoutParams(linearParams);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        act = (MainActivity) getActivity();
    }

    /**
     * Called when the tab becomes visible. If act is still null it is only fetched and the method
     * returns, so that call loads nothing; later calls reload everything through initNet() and
     * refresh the city label.
     */
    @Override
    public void currentShowing() {
        if(act == null){
            act = (MainActivity) getActivity();
            return;
        }
        initNet();
        showCity();
    }


    /**
     * Shows the located city only when the saved province equals the one literal compared here,
     * otherwise the fixed default city. Example: current_product matching that province with
     * current_location holding a city in it displays that city; an empty or different province
     * shows the default.
     */
    private void showCity() {
        // Also clears the progress indicator that onClick() turned on when the city picker was
        // opened.
        showProgress(false);
        //取定位城市城市
        cityName = act.sp.getString(getString(R.string.current_location), "");
        cityProduct = act.sp.getString(getString(R.string.current_product), "");
        if (!TextUtils.isEmpty(cityProduct)) {
            if ("青海省".equals(cityProduct)) {
                tv_city_name_choise.setText(cityName);
            } else {
                tv_city_name_choise.setText("西宁市");
            }
        } else {
            tv_city_name_choise.setText("西宁市");
        }
    }

    @Event({R.id.tv_city_name_choise, R.id.ll_search_btn})
    private void onClick(View v) {
        // The city label opens the picker for a result, so the label is refreshed in
        // onActivityResult(); the search bar simply opens job search.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_city_name_choise: //切换城市
                showProgress(true);
                intent.setClass(act, ChangeHotCityActivity.class);
                startActivityForResult(intent, MAP_TYPE_INFO);
                break;
            case R.id.ll_search_btn: //搜索框
                intent.setClass(act, JobSearchActivity.class);
                startActivity(intent);
                break;
        }
    }

    //求职者
    @Event({R.id.tv_main1, R.id.tv_main2, R.id.tv_main3, R.id.tv_main4, R.id.tv_main5,
            R.id.tv_main6, R.id.tv_main7, R.id.tv_main8})
    private void onClickTab(View v) {
        // Only the panel made visible by initNet() can be tapped, since the others are GONE, so
        // each of these handlers serves one user kind; this one serves the job-seeker panel.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.tv_main1: //搜索职位
                intent.setClass(act, JobSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main2: //简历管理
                intent.setClass(act, MyResumeActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main3: //招聘会
                intent.setClass(act, TrainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main4: //求职培训
                intent.setClass(act, ProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main5: //设备
                intent.setClass(act, EquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main6: //培训需求
                intent.setClass(act, TrainDemandActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_main7: //人才申报
                intent.setClass(act, TalentApplicationActivity.class);
                startActivity(intent);
                break;
            // The last shortcut in each panel switches MainActivity with navigateTo(3) instead of
            // starting an activity.
            case R.id.tv_main8:
                act.navigateTo(3);
                break;
        }
    }

    //机构人员
    @Event({R.id.tv_jigou1, R.id.tv_jigou2, R.id.tv_jigou3, R.id.tv_jigou4})
    private void onClickJiGou(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Both recommendation screens receive an integer type extra, 1 from this shortcut and
            // 2 from the record search.
            case R.id.tv_jigou1: //推荐简历
                intent.setClass(act, RecommendingResumeCompanyActivity.class);
                intent.putExtra("type", 1);
                startActivity(intent);
                break;
            case R.id.tv_jigou2: //推荐记录
                intent.setClass(act, RecommendingResumeCompanySearchActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_jigou3: //待办事项
                intent.setClass(act, TodoActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_jigou4:
                act.navigateTo(3);
                break;
        }
    }

    //游客
    @Event({R.id.tv_tourist1, R.id.tv_tourist2, R.id.tv_tourist3, R.id.tv_tourist4, R.id.tv_tourist5,
            R.id.tv_tourist6, R.id.tv_tourist7, R.id.tv_tourist8})
    private void onClickTourist(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // isChangePage=1 goes to LoginActivity here and from the company resume search, but
            // not from the login redirects of tv_tourist6 and tv_tourist7.
            case R.id.tv_tourist1: //登陆
                intent.setClass(act, LoginActivity.class);
                intent.putExtra("isChangePage", 1);
                startActivity(intent);
                break;
            case R.id.tv_tourist2: //搜索职位
                intent.setClass(act, JobSearchActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tourist3: //招聘会
                intent.setClass(act, TrainActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tourist4: //求职培训
                intent.setClass(act, ProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tourist5: //星级评定
                intent.setClass(act, StarEvaluateActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_tourist6: //培训需求
                // The login flag is read again at tap time rather than taken from initNet(), so a
                // user who is not logged in is sent to LoginActivity before reaching the demand
                // form.
                if (!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                    intent.setClass(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(act, TrainDemandActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_tourist7: //人才申报
                if (!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                    intent.setClass(act, LoginActivity.class);
                    startActivity(intent);
                } else {
                    intent.setClass(act, TalentApplicationActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.tv_tourist8:
                act.navigateTo(3);
                break;
        }
    }

    //企业用人单位
    @Event({R.id.tv_company1, R.id.tv_company2, R.id.tv_company3, R.id.tv_company4,
            R.id.tv_company5, R.id.tv_company6, R.id.tv_company7, R.id.tv_company8})
    private void onClickCompany(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            // Only resume search checks the login flag first; the posting and interview shortcuts
            // go straight to the status gate.
            case R.id.tv_company1: //搜索简历
                if (!act.sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                    intent.setClass(act, LoginActivity.class);
                    intent.putExtra("isChangePage", 1);
                    startActivity(intent);
                } else {
                    // isStatus() shows its own dialog when it returns true, so returning here only
                    // cancels the navigation.
                    if (isStatus()) return;
                    intent.setClass(act, CompanySearchResumeActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.tv_company2: //发布职位
                if (isStatus()) return;
                intent.setClass(act, PublishPostActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company3: //邀请面试
                if (isStatus()) return;
                intent.setClass(act, InterviewInvitationActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company4: //求职培训
                intent.setClass(act, ProductActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company5: //星级评定
                intent.setClass(act, StarEvaluateActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company6: //援助中心
                intent.setClass(act, WheelChairListActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company7: //设备
                intent.setClass(act, EquipmentActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_company8:
                act.navigateTo(3);
                break;
        }
    }

    /**
     * Round-trips the array through its JSON text so Gson can map it onto List<JobList> using the
     * TypeToken's generic type, then rebinds the list view.
     */
    private void initLayout(JSONArray json) throws JSONException {
        Type type1 = new TypeToken<List<JobList>>() {
        }.getType();
        list = HttpApi.gson.fromJson(json.toString(), type1);
        initView();
    }

    private void initView() {
        act.showProgress(false);
        listView.setAdapter(new MainJobInfoListAdapter(list, act));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            // Passes the tapped job's id to PositionInfoActivity as the ecd200 extra.
            intent.putExtra("ecd200", list.get(position).id);
            intent.setClass(act, PositionInfoActivity.class);
            startActivity(intent);
        });
    }

    /**
     * Returns true after showing a dialog when the status blocks the action: CompanyStatus1 or
     * CompanyStatus4 gives cancelDialog with the loaded company bean, and CompanyStatus2 or
     * CompanyStatus3 gives cancelDialog2. Because status is the argument of equals(), a null
     * status before company info loads fails each match and returns false.
     */
    private boolean isStatus() {
        if (AppStatusManager.CompanyStatus1.equals(status) || AppStatusManager.CompanyStatus4.equals(status)) {
            DialogUtils.cancelDialog(act, companyBean);
            return true;
        } else if (AppStatusManager.CompanyStatus2.equals(status) || AppStatusManager.CompanyStatus3.equals(status)) {
            DialogUtils.cancelDialog2(act);
            return true;
        }
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // 切换城市返回后显示所选城市
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        showProgress(false);
        // requestCode alone selects the city refresh; the city is re-read from current_location
        // and shown without showCity()'s province check.
        if (requestCode == MAP_TYPE_INFO) {
            cityName = act.sp.getString(getString(R.string.current_location), "");
            tv_city_name_choise.setText(cityName);  //显示当前城市
        }
    }

    @Override
    public void onLoadResult(List<MainResumeBean> result) {
        // A null result leaves the current adapter in place, which may still hold an earlier job
        // or resume list.
        if (result != null) {
            MainResumeInfoListAdapter adapter = new MainResumeInfoListAdapter(result, act);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener((parent, view, position, id) -> {
                String member_id = result.get(position).member_id;
                Intent intent = new Intent();
                // The resume page URL joins the imgUrl string resource, the tapped resume's
                // member_id, and the logged-in userId as com_id. WebCollectionActivity also
                // receives type "2" and that resume's feedback, collect, id and member fields.
                String url = getString(R.string.imgUrl) + "/common/mobile_resume_browser.htm?member_id=" + member_id + "&com_id=" + userId;
                intent.setClass(act, WebCollectionActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("type", "2");
                intent.putExtra("is_feedback", result.get(position).is_feedback);
                intent.putExtra("id", result.get(position).id);
                intent.putExtra("is_collect", result.get(position).is_collect);
                intent.putExtra("memberId", result.get(position).member_id);
                startActivity(intent);
            });
        }
    }

    @Override
    public void onLoadError(String msg) {

    }

    @Override
    public void onErrorResult(String msg) {
        // Shows the presenter's message as a toast through ToastUtils on the activity.
        ToastUtils.getInstans(act).show(msg);
    }

    @Override
    public void onLoadResult(MeCompanyInfoBean result) {
        // Stores the bean for isStatus()'s dialog and the status that gates the company shortcuts,
        // then runs isStatus() once, so a blocked company sees the dialog as soon as the tab
        // loads. The sp_save_status preference is overwritten with an empty string; only the
        // in-memory status is checked by this class.
        companyBean = result;
        status = result.status;
        act.sp.edit().putString(getString(R.string.sp_save_status), "").apply();
        isStatus();
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onBannerResult(List<CarouselFigureBean> result) {
        // Called once per banners.load(), so each initNet() run rebuilds the pager.
        ImageViewPage(result);
    }

    private void ImageViewPage(List<CarouselFigureBean> result) {
        banner = result;
        // A new adapter and click listener replace the old ones on each result; the pager advances
        // every 3000 ms, with blue and white oval page indicators.
        mLoopAdapter = new ImageLoopAdapter(mLoopViewPager, act, null, banner);
        mLoopViewPager.setPlayDelay(3000);
        mLoopViewPager.setAdapter(mLoopAdapter);
        mLoopViewPager.setHintView(new IconHintView(getActivity(), R.drawable.shape_oval_blue, R.drawable.shape_oval_white));
        mLoopViewPager.setOnItemClickListener(position -> {
            Intent intent = new Intent();
            // The tapped banner's pic_src is passed to WebStringActivity as the url extra.
            String imgStr = banner.get(position).pic_src;
            intent.setClass(act, WebStringActivity.class);
            intent.putExtra("url", imgStr);
            startActivity(intent);
        });
    }

    /**
     * Receives HttpApi.getJobInfo replies on the looper of the thread that created it; only what
     * 108 is handled, with obj cast to a JSONArray.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 108: //热聘职位
                    act.showProgress(false);
                    json = (JSONArray) msg.obj;
                    try {
                        initLayout(json);
                    } catch (JSONException e) {
                        // initLayout() declares JSONException, so it is caught here and its stack
                        // trace is printed.
                        e.printStackTrace();
                    }
                    break;
            }
        }
    };

}
