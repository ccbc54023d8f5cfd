/*
 * Lets a company user browse and search resumes by keyword and by several filters: hangyeId from
 * the expected-post list, canjiaId from a single-select category list, salary, education,
 * experience, and a city or district code. Every filter lives in a String field that the selection
 * handlers change, and every reload passes the full set to CompanySearchResumePresenter.load, so a
 * choice made in any panel still applies to later searches. Salary, education, experience and
 * expected-post choices arrive as RxBus events, subscribed in onCreate and unregistered in
 * onDestroy. District lists come through a Handler chain fed by HttpApi. Paging adds a shared
 * Footer row while the next page loads.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.EduPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.ExpPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.JiGouCanjiOrAddressListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.SalaryPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.company.CompanySearchResumeBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog.ResumeExpectPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.bean.company.CompanySearchResumeBean;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanySearchResumePresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.ResumePostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DistypeScreenPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionSalaryAndEduExpPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.SelectedExpectPostTextView;

import java.lang.reflect.Type;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Serves as the view for four presenters and the remove listener. Their callbacks write into the
 * shared filter fields and adapters below, and the UI updates in them are only legal on the main
 * thread.
 */
@ContentView(R.layout.activity_company_search_resume_info)
public class CompanySearchResumeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        CompanySearchResumePresenter.View, ResumePostPresenter.View, DistypeScreenPresenter.View,
        PositionSalaryAndEduExpPresenter.View, SelectedExpectPostTextView.OnRemoveItemListener {
    //求职信息
    @ViewInject(R.id.resumeListView)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_resumelist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.et_companySeach)
    EditText et_companySeach;

    @ViewInject(R.id.lv_ListView)
    private ListView lv_ListView;
    @ViewInject(R.id.lv_addListView)
    private ListView lv_addListView;
    @ViewInject(R.id.inc_hangye)
    View inc_hangye;
    @ViewInject(R.id.inc_address)
    View inc_address;
    @ViewInject(R.id.inc_zhiwei)
    View inc_zhiwei;
    @ViewInject(R.id.inc_type)
    View inc_type;
    @ViewInject(R.id.fl_zhezhao)
    FrameLayout zhezhao;
    @ViewInject(R.id.indicator)
    View indicator;
    @ViewInject(R.id.tv_jigou_change_3)
    TextView tv_jigou_change_3;
    @ViewInject(R.id.tv_zhiwei_title)
    TextView tv_zhiwei_title;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.gv_edu)
    RecyclerView gv_edu;
    @ViewInject(R.id.gv_exp)
    RecyclerView gv_exp;
    @ViewInject(R.id.gv_salary)
    RecyclerView gv_salary;
    /**
     * Registered in initView with the user id, so each resume row is bound knowing who is viewing
     * it.
     */
    private CompanySearchResumeBinder binder = null;
    Items itemBaens = new Items();
    private LinearLayoutManager mLayoutManager;
    private CompanySearchResumePresenter presenter;
    /**
     * Filter values passed with every load. Each selection handler sets its field to a code_value
     * when an option is chosen and back to an empty string when the choice is cleared.
     */
    private String keyword = "";
    private String hangyeId = "";
    private String canjiaId = "";
    private String salaryId = "";
    private String exp_id = "";
    private String edu = "";
    /**
     * cityId is the area code actually sent and may be a district code. newCityId keeps the
     * whole-city code so the tv_city click can restore it.
     */
    private String cityId = "";
    private String city_name = "";
    private String userId = null;
    private String newCityId = null;
    private MultiTypeAdapter adapter;
    private JSONObject json = null;
    private JSONObject obj = null;
    private JSONArray hangyeJson = null;
    private JSONArray cityJson = null;

    private int tabWidth;
    private int indicatorWidth;
    private int initPosition;
    /**
     * Tab codes 400 to 403. switchLoginView maps each code to one of the four panels inc_hangye,
     * inc_zhiwei, inc_address and inc_type.
     */
    private int jobType = 400;//默认行业类别
    private int tabCount = 4;//4个大分类
    /**
     * A value of -1 means the indicator has not moved yet, so translateIndicator starts the first
     * animation from x = 0.
     */
    private int currentIndex = -1;//下标 位置

    @ViewInject(R.id.recyclerView)
    RecyclerView zwRecyclerView;
    private MultiTypeAdapter dialogAdapter;
    /**
     * Set from each presenter result. While true, the load-more callback does nothing.
     */
    boolean isEnd = false;
    Footer footer;
    /**
     * Receives HttpApi replies on the main thread. Message 271 carries the child areas of cityId
     * and feeds cityData. Message 273 carries an area object whose code_value becomes cityId and
     * starts a child fetch for it, which later arrives as 271, so the district list follows the
     * new code.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 271:    //返回拿市辖区
                    cityJson = (JSONArray) msg.obj;
                    // An empty child list clears the district list built from the previous city
                    // and returns early.
                    if (cityJson.length() == 0) {
                        lv_addListView.setAdapter(null);
                        return;
                    }
                    cityData();
                    break;
                case 273:
                    obj = (JSONObject) msg.obj;
                    // A null object leaves cityId and the district list as they were.
                    if (obj == null) {
                        return;
                    }
                    try {
                        // If code_value is absent, the exception is only printed and the child
                        // fetch below still runs with the previous cityId.
                        cityId = obj.getString("code_value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpApi.getChildrenByParentId(CompanySearchResumeActivity.this, "JJ_AREA", cityId, handler);
                    break;
            }
        }
    };
    /**
     * 可选岗位
     */
    Items items = new Items();
    /**
     * These observables are kept in fields so onDestroy can unregister exactly the streams
     * registered in acceptExpectPost, salaryPost, eduPost and expPost.
     */
    private Observable<ResumeExpectPost> observablePost = null;
    private PositionSalaryAndEduExpPresenter psaeePresenter;
    private SalaryEduExpPositionConditionBean seepcb = null;
    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;
    private Observable<SalaryEduExpPositionConditionBean.SalaryListBean> salarysObservable = null;
    private Observable<SalaryEduExpPositionConditionBean.EduListBean> edusObservable = null;
    private Observable<SalaryEduExpPositionConditionBean.ExperienceListBean> expsObservable = null;
    MultiTypeAdapter salaryAdapter;//salary薪资的适配器
    MultiTypeAdapter eduAdapter;//学历的适配器
    MultiTypeAdapter expAdapter;//经验的适配器
    DistypeScreenPresenter disPresenter;
    /**
     * Index of the checked row in the category list. A value of -1 means nothing is checked.
     */
    private int currentNum = -1;
    private JiGouCanjiOrAddressListAdapter canjiAdapter = null;
    private JiGouCanjiOrAddressListAdapter addressAdapter = null;
    /**
     * Last category list delivered by DistypeScreenPresenter.
     */
    private List<CodeNameAndCodeValueBean> cncv;

    /**
     * Order matters. initLayout reads cityId from preferences before initChioseShow requests
     * districts for it. initView then sends the first search with those values, and the RxBus
     * subscriptions come last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initChioseShow();
        initView();
        getZhiWeiTitle();
        acceptExpectPost();
        salaryPost();
        eduPost();
        expPost();
    }

    private void initLayout() {
        // Stored user and location values default to empty strings, so a first run sends empty ids
        // rather than null.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        cityId = sp.getString(getString(R.string.sp_save_cityCode), "");
        // The whole-city code is remembered before any district pick can overwrite cityId.
        newCityId = cityId;
        city_name = sp.getString(getString(R.string.current_location), "");
        if (!TextUtils.isEmpty(city_name)) {
            tv_city.setText(city_name);
        }
        et_companySeach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Only the ENTER key-down event searches, so the matching key-up does not start a
                // second load. Returning true consumes the event.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    // The trimmed text replaces keyword for this and every later load, including
                    // paging and pull-to-refresh.
                    keyword = et_companySeach.getText().toString().trim();
                    initNet();
                    return true;
                }
                return false;
            }
        });
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        //添加android-support-v7-recyclerview的下拉刷新控件
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension
                (TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        // One Footer instance is reused, so onLoadMoreResult can remove it by identity.
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new CompanySearchResumeBinder(userId);
        adapter.register(CompanySearchResumeBean.ListBean.class, binder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        presenter = new CompanySearchResumePresenter(this);
        // The first page loads with an empty keyword and empty filters, apart from the stored city
        // name and code.
        presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
//加载更多
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The loading flag is set before the footer is added, so repeated scroll callbacks
                // during one request cannot stack extra footers or send duplicate page requests.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // Notifying only the new last position animates the footer without
                        // rebinding the rest of the list.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the load-more row is visible while the next page is
                    // fetched.
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
                }
            }
        }).attach(recyclerView);
    }

    /**
     * Reloads the first page with the current keyword and all filter fields.
     */
    private void initNet() {
        presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
    }

    @Event(value = {R.id.tv_back}, type = View.OnClickListener.class)
    private void onClickActicity(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
        }
    }

    /**
     * Adds the page and then removes the footer. The footer sits at the end before the append, so
     * removing it leaves the new rows in order. For example, [a, b, footer] plus [c, d] becomes
     * [a, b, footer, c, d], then [a, b, c, d].
     */
    @Override
    public void onLoadMoreResult(Items newItems, boolean isEnd) {
        itemBaens.addAll(newItems);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items newItems, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page hides the list and shows the empty view. The old rows stay
        // in itemBaens, and isEnd keeps its earlier value.
        if (newItems == null || newItems.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }
        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // The list is replaced rather than appended, because a first-page load follows a filter,
        // keyword or refresh change.
        itemBaens.clear();
        itemBaens.addAll(newItems);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadResult(SalaryEduExpPositionConditionBean bean) {
        eduList = bean.eduList;
        salaryList = bean.salaryList;
        experienceList = bean.experienceList;
        getSalaryShow();//薪资
        getEduShow();//学历
        getExpShow();//经验
    }

    /**
     * 拿取筛选列表，单选，再次点击取消选中
     * @param cncv
     */
    @Override
    public void onLoadDistypeResult(List<CodeNameAndCodeValueBean> cncv) {
        this.cncv = cncv;
        canjiAdapter = new JiGouCanjiOrAddressListAdapter(null, null, this, cncv, 0);
        lv_ListView.setAdapter(canjiAdapter);
        lv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                //初始化不选状态
                for (CodeNameAndCodeValueBean cnpb : cncv) {
                    cnpb.setChecked(false);//初始化不选
                }
                //如果角标始终为-1(没点击)
                if (currentNum == -1) {
                    cncv.get(position).setChecked(true);//选中
                    currentNum = position;
                    canjiaId=cncv.get(position).code_value;
                    //如果角标相等
                } else if (currentNum == position) {
                    for (CodeNameAndCodeValueBean cnpb : cncv) {
                        cnpb.setChecked(false);
                    }
                    currentNum = -1;
                    canjiaId="";
                    //如果角标不相等
                } else if (currentNum != position) {
                    for (CodeNameAndCodeValueBean cnpb : cncv) {
                        cnpb.setChecked(false);
                    }
                    cncv.get(position).setChecked(true);
                    currentNum = position;
                    canjiaId=cncv.get(position).code_value;
                }
                canjiAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Stops the spinner without a message, whereas onErrorResult also shows the message as a
     * toast.
     */
    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);//下拉刷新控件停止刷新动作
    }

    @Override
    public void onErrorResult(String message) {
        swipeRefreshLayout.setRefreshing(false);//下拉刷新控件停止刷新动作
        ToastUtils.getInstans(this).show(message);//打印吐丝提示
    }

    /**
     * 请求有关所有的指标
     */
    public void initChioseShow() {
        psaeePresenter = new PositionSalaryAndEduExpPresenter(this);
        psaeePresenter.load();
        disPresenter = new DistypeScreenPresenter(this);
        disPresenter.load();
        HttpApi.getChildrenByParentId(this, "JJ_AREA", cityId, handler);
    }

    private void initIndicator() {

        // Both widths are a quarter of the screen, so initPosition is 0. For example, on a 1080 px
        // screen each tab and the indicator are 270 px wide and the left margin is 0.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount;//除以4 现在只有四个

        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;//除以4 现在只有四个

        initPosition = (tabWidth - indicatorWidth) / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator
                .getLayoutParams();

        params.width = indicatorWidth;

        params.leftMargin = initPosition;

        indicator.setLayoutParams(params);

    }

    /**
     * Moves the indicator by animation only. The left margin stays at initPosition, and
     * setFillAfter keeps the bar at its end point. For example, with 270 px tabs, going from tab 1
     * to tab 3 animates x from 270 to 810.
     */
    private void translateIndicator(int index) {

        // Tapping the current tab again skips the animation, but switchLoginView still shows its
        // panel.
        if (currentIndex == index) return;
        indicator.clearAnimation();
        int fromX = 0;
        if (currentIndex >= 0)
            fromX = currentIndex * tabWidth;

        int toX = index * tabWidth;

        TranslateAnimation animation = new TranslateAnimation(fromX, toX, 0, 0);

        animation.setFillAfter(true);

        animation.setDuration(200);

        indicator.setAnimation(animation);

        currentIndex = index;

    }

    @Event(value = {
            R.id.tv_jigou_change_1,
            R.id.tv_jigou_change_2,
            R.id.tv_jigou_change_3,
            R.id.tv_jigou_change_4}
    )
    private void onClickTab(View view) {
        // The index defaults to 0, but each of the four registered ids sets both index and
        // jobType.
        int index = 0;
        switch (view.getId()) {
            case R.id.tv_jigou_change_1:
                index = 0;
                jobType = 400;
                break;
            case R.id.tv_jigou_change_2:
                index = 1;
                jobType = 401;
                break;
            case R.id.tv_jigou_change_3:
                index = 2;
                jobType = 402;
                break;
            case R.id.tv_jigou_change_4:
                index = 3;
                jobType = 403;
                break;
        }
        switchLoginView(jobType, index);
    }

    /**
     * Shows the zhezhao mask and only the panel for jobType. A code outside 400 to 403 only
     * resizes and moves the indicator.
     */
    private void switchLoginView(int jobType, int index) {
        // Indicator size is recomputed on every tab tap from the current screen width.
        initIndicator();
        translateIndicator(index);
        if (400 == jobType) {

            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.VISIBLE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);

        } else if (401 == jobType) {

            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.VISIBLE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);

        } else if (402 == jobType) {

            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.VISIBLE);
            inc_type.setVisibility(View.GONE);

        } else if (403 == jobType) {

            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.VISIBLE);

        }
    }

    @Event(value = {R.id.fl_zhezhao, R.id.tv_city})
    private void onClick(View view) {
        switch (view.getId()) {
            // Tapping the mask closes every panel without reloading. Choices already made stay in
            // the filter fields and apply at the next load.
            case R.id.fl_zhezhao:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                break;
            // This drops any district pick by going back to the whole-city code, then reloads.
            // city_name goes back to the saved location.
            case R.id.tv_city://市区弹框
                String tv_cityName = tv_city.getText().toString();
                tv_jigou_change_3.setText(tv_cityName);//显示
                cityId = newCityId; //赋值city
                city_name = sp.getString(getString(R.string.current_location), "");
                getSubmitNet();
                break;
        }
    }

    /**
     * Shared submit path: closes the mask and panels, then sends a first-page load with every
     * current filter.
     */
    private void getSubmitNet() {
        /**公用的网络请求**/
        zhezhao.setVisibility(View.GONE);
        inc_hangye.setVisibility(View.GONE);
        inc_zhiwei.setVisibility(View.GONE);
        inc_address.setVisibility(View.GONE);
        inc_type.setVisibility(View.GONE);
        presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
    }

    /**
     * 可选岗位
     */
    private void getZhiWeiTitle() {
        zwRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogAdapter = new MultiTypeAdapter();
        dialogAdapter.register(ResumeExpectPost.class, new ResumeExpectPostTopSectionViewBinder());
        dialogAdapter.setItems(items);
        zwRecyclerView.setAdapter(dialogAdapter);
        new ResumePostPresenter(this, this).showDate(userId, "0", true);
    }

    /**
     * Unregisters each RxBus stream that was registered. The null checks cover streams whose
     * registration never ran.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observablePost != null) {
            RxBus.singleton().unregister(ResumeExpectPost.class, observablePost);
        }
        if (edusObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.EduListBean.class, edusObservable);
        }
        if (expsObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.ExperienceListBean.class, expsObservable);
        }
        if (salarysObservable != null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.SalaryListBean.class, salarysObservable);
        }
    }

    /**
     * 拿可选岗位
     */
    @SuppressLint("CheckResult")
    private void acceptExpectPost() {
        observablePost = RxBus.singleton().register(ResumeExpectPost.class);
        observablePost.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())  //在主线程接收
                .subscribe(post -> {
                    if (post.selected) {
                        tv_zhiwei_title.setText("不限");
                        hangyeId = "";
                    } else {
                        tv_zhiwei_title.setText(post.codeName);//行业名称
                        hangyeId = post.codeValue;//行业Id
                    }
                    new ResumePostPresenter(CompanySearchResumeActivity.this, CompanySearchResumeActivity.this).showDate(userId, post.codeValue, post.selected);
                });
    }

    @Override
    public void onExpectPostResult(Items newItems) {
        items.clear();
        items.addAll(newItems);
        dialogAdapter.notifyDataSetChanged();
    }

    /**
     * 薪资
     */
    private void getSalaryShow() {
        salaryAdapter = new MultiTypeAdapter();
        salaryAdapter.register(SalaryEduExpPositionConditionBean.SalaryListBean.class, new SalaryPostViewBinder());
        salaryAdapter.setItems(salaryList);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return salaryList.get(position) instanceof SalaryEduExpPositionConditionBean.SalaryListBean ? 1 : 4;
            }
        });
        gv_salary.setLayoutManager(manager);
        gv_salary.setAdapter(salaryAdapter);
    }

    @SuppressLint("CheckResult")
    private void salaryPost() {
        salarysObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.SalaryListBean.class);
        salarysObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                .subscribe(salarysbean -> {
                    for (SalaryEduExpPositionConditionBean.SalaryListBean bean : salaryList) {
                        if (bean.code_value.equals(salarysbean.code_value) && !salarysbean.isChecked()) {
                            bean.setChecked(true);
                            salaryId = bean.code_value;
                            continue;
                        } else if (bean.code_value.equals(salarysbean.code_value) && salarysbean.isChecked()) {
                            bean.setChecked(false);
                            salaryId="";
                            continue;
                        } else {
                            bean.setChecked(false);
                        }
                    }
                    salaryAdapter.notifyDataSetChanged();
                });
    }

    /**
     * 学历
     */
    private void getEduShow() {

        eduAdapter = new MultiTypeAdapter();
        eduAdapter.register(SalaryEduExpPositionConditionBean.EduListBean.class, new EduPostViewBinder());
        eduAdapter.setItems(eduList);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return eduList.get(position) instanceof SalaryEduExpPositionConditionBean.EduListBean ? 1 : 4;
            }
        });
        gv_edu.setLayoutManager(manager);
        gv_edu.setAdapter(eduAdapter);
    }

    @SuppressLint("CheckResult")
    private void eduPost() {
        edusObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.EduListBean.class);
        edusObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(edusbean -> {
                    for (SalaryEduExpPositionConditionBean.EduListBean bean : eduList) {
                        if (bean.code_value.equals(edusbean.code_value) && !edusbean.isChecked()) {
                            bean.setChecked(true);
                            edu = bean.code_value;
                            continue;
                        } else if (bean.code_value.equals(edusbean.code_value) && edusbean.isChecked()) {
                            bean.setChecked(false);
                            edu="";
                            continue;
                        } else {
                            bean.setChecked(false);
                        }
                    }
                    eduAdapter.notifyDataSetChanged();
                });
    }

    /**
     * 经验
     */
    private void getExpShow() {

        expAdapter = new MultiTypeAdapter();
        expAdapter.register(SalaryEduExpPositionConditionBean.ExperienceListBean.class, new ExpPostViewBinder());
        expAdapter.setItems(experienceList);
        final GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return experienceList.get(position) instanceof SalaryEduExpPositionConditionBean.ExperienceListBean ? 1 : 4;
            }
        });
        gv_exp.setLayoutManager(manager);
        gv_exp.setAdapter(expAdapter);
    }

    @Override
    public void removeItem(ExpectPost item) {

    }

    @SuppressLint("CheckResult")
    private void expPost() {//经验
        expsObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.ExperienceListBean.class);
        expsObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(expsbean -> {
                    for (SalaryEduExpPositionConditionBean.ExperienceListBean bean : experienceList) {
                        if (bean.code_value.equals(expsbean.code_value) && !expsbean.isChecked()) {
                            bean.setChecked(true);
                            exp_id = bean.code_value;
                            continue;
                        } else if (bean.code_value.equals(expsbean.code_value) && expsbean.isChecked()) {
                            bean.setChecked(false);
                            exp_id="";
                            continue;
                        } else {
                            bean.setChecked(false);
                        }
                    }
                    expAdapter.notifyDataSetChanged();
                });
    }


    /**
     * Districts parsed from the latest 271 message. The click handler indexes it by list position,
     * so it must match what addressAdapter shows.
     */
    private List<CodeNameAndCodeValueBean> cityBean = null;

    /**
     * Parses the JSON child list into beans through a Gson TypeToken and rebuilds the district
     * list. The adapter gets mode 1 here, whereas the category list uses 0.
     */
    private void cityData() {
        Type type = new com.google.gson.reflect.TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType();
        cityBean = HttpApi.gson.fromJson(cityJson.toString(), type);
        addressAdapter = new JiGouCanjiOrAddressListAdapter(null, null, this, cityBean, 1);
        lv_addListView.setAdapter(addressAdapter);
        //地址的点击事件
        lv_addListView.setOnItemClickListener((adapterView, view, index, l) -> {
            // A district pick replaces cityId and city_name, closes the panels and reloads at
            // once, with no submit button needed.
            cityId = cityBean.get(index).code_value;//cityId赋值
            city_name = cityBean.get(index).code_name;
            tv_jigou_change_3.setText(city_name);//弹框的显示
            zhezhao.setVisibility(View.GONE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            initNet();
        });
    }

    @Event(value = {R.id.bt_dialog_sumbit_canji, R.id.bt_dialog_sumbit_position
            , R.id.bt_dialog_sumbit_zhiwei, R.id.bt_dialog_sumbit_address})
    private void canjiNet(View view) {
        // The first three buttons only close the panels and reload, because their panels already
        // wrote their filter fields when tapped. The address button opens the city picker with
        // request code 20, which onActivityResult handles.
        switch (view.getId()) {
            case R.id.bt_dialog_sumbit_canji:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
            case R.id.bt_dialog_sumbit_position:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
            case R.id.bt_dialog_sumbit_zhiwei://可选职位
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
            case R.id.bt_dialog_sumbit_address://选择城市
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(this, ChangeHotCityActivity.class);
                startActivityForResult(intent, 20);
                break;
        }
    }

    /**
     * On request 20, the stored location name is reread and shown in both labels. A null Intent
     * stops there without a reload. Otherwise the returned cityId becomes both the sent code and
     * the whole-city code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 20) {//修改城市返回
            city_name = sp.getString(getString(R.string.current_location), "");
            if (!TextUtils.isEmpty(city_name)) {
                tv_city.setText(city_name);
            }
            tv_jigou_change_3.setText(city_name);
            if (data == null) {
                return;
            }
            cityId = data.getStringExtra("cityId");
            newCityId = cityId;
            // The area lookup answers later through the handler. The reload below does not wait
            // for it, so any cityId that the 273 reply sets only affects later loads.
            HttpApi.getAreaCodeByCodeName(this, city_name, handler);
            /**公用的网络请求**/
            getSubmitNet();
        }
    }

    /**
     * Stops the spinner at once and reloads the first page. onLoadResult and the error callbacks
     * also stop it.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
    }
}
