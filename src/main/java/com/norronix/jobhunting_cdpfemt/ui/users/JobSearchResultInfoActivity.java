/*
 * Shows job search results for a keyword and lets the user narrow them with four filter panels
 * (industry, position, area, and salary, education and experience chips) over a pull-to-refresh
 * list that loads more pages at its end. Each filter choice only stores a code string in a field:
 * RxBus subscriptions, list click listeners and Handler messages write those fields. Submit
 * buttons, area taps, the city label and pull-to-refresh all call presenterPosition.load with the
 * current set. Presenter callbacks fill the shared Items lists behind the adapters. onDestroy
 * unregisters the four RxBus streams that onCreate registered.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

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
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.CanjiOrAddressListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.EduPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.ExpPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.SalaryPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.WorkSearchResultInfoListBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.IndustryPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.PositionSearchListBean;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.IndustryPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DistypeScreenPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionSalaryAndEduExpPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.UserSearchPositionPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;

import java.lang.reflect.Type;
import java.util.List;

import me.drakeet.multitype.Items;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 招聘信息搜索结果
 */
@ContentView(R.layout.activity_search_job_info)
public class JobSearchResultInfoActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        IndustryPostPresenter.View, DistypeScreenPresenter.View,PositionSalaryAndEduExpPresenter.View,
        UserSearchPositionPresenter.View{
    @ViewInject(R.id.jobListView)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.hangye_recyclerView)
    private RecyclerView mLinearListView;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.tv_headSearch)
    TextView tv_headSearch;
    @ViewInject(R.id.tv_search_change_3)
    TextView tv_search_change_3;//选中的地址名字
    @ViewInject(R.id.tv_hangye_title)
    private TextView tv_hangye_title;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.lv_ListView)
    private ListView lv_ListView;
    @ViewInject(R.id.lv_addListView)
    private ListView lv_addListView;
    //薪资筛选
    @ViewInject(R.id.gv_salary)
    RecyclerView gv_salary;
    //学历筛选
    @ViewInject(R.id.gv_edu)
    RecyclerView gv_edu;
    //经验筛选
    @ViewInject(R.id.gv_exp)
    RecyclerView gv_exp;
    @ViewInject(R.id.indicator)
    View indicator;
    /**
     * indicatorWidth, tabWidth and initPosition are computed anew by initIndicator each time a tab
     * is tapped, from the screen width divided by tabCount.
     */
    private int indicatorWidth;
    private int initPosition;
    private int tabWidth;
    private int tabCount = 4;
    /**
     * Index of the tab the indicator was last moved to; -1 means it has not moved yet, so the
     * first slide starts from x = 0.
     */
    private int currentIndex = -1;
    //根据item点击事件得到筛选条件：热门招聘、类型、地址选择
    @ViewInject(R.id.fl_zhezhao)
    FrameLayout zhezhao;
    @ViewInject(R.id.inc_hangye)
    View inc_hangye;
    @ViewInject(R.id.inc_zhiwei)
    View inc_zhiwei;
    @ViewInject(R.id.inc_address)
    View inc_address;
    @ViewInject(R.id.inc_type)
    View inc_type;//类型

    /**
     * Panel selector for switchLoginView; 400 to 403 are the same values as HANGYE_INFO,
     * ZHIWEI_INFO, ADDRESS_INFO and TYPE_INFO below.
     */
    private int jobType = 400;
    private int pageNum = 1;
    private int pages = 1;
    /**
     * Filter fields sent with every load and loadMore; an empty string is the value the code
     * writes when a choice is cleared (for example the industry "不限" choice), so "" means no
     * restriction on that field.
     */
    private String keyword = "";
    private String hangyeId = "";//行业
    private String canjiaId = "";//岗位
    private String salaryId = "";// 薪资
    private String exp_id = "";// 职位经验
    private String edu = "";//学历
    private String cityId = "";//城市
    private String city_name = "";
    /**
     * Read from stored preferences in initLayout; an empty string is stored when no value was
     * saved.
     */
    private String userId = null;//判断是否登录
    private WorkSearchResultInfoListBinder binder;
    private LinearLayoutManager mLayoutManager;
    private UserSearchPositionPresenter presenterPosition;
    private PositionSalaryAndEduExpPresenter psaeePresenter;
    private DistypeScreenPresenter disPresenter;
    private JSONObject obj = null;
    /**
     * Backing list of positionAdapter; it is mutated in place (clear, addAll, add footer, remove
     * footer) and then the adapter is notified, so it must never be replaced by another instance.
     */
    Items itemBaens = new Items();
    Footer footer;
    /**
     * Set from the presenter's results; once true, onLoadMore stops asking for further pages until
     * a fresh load reports otherwise.
     */
    boolean isEnd = false;
    private List<CodeNameAndCodeValueBean> cncv;
    private JSONArray hangyeJson = null;
    private JSONArray cityJson = null;
    /**
     * Last city id from the intent or the city picker; a tap on the city label restores cityId
     * from it after an area choice has overwritten cityId.
     */
    private String newCityId;
    private java.util.List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;
    me.drakeet.multitype.MultiTypeAdapter adapter;
    me.drakeet.multitype.MultiTypeAdapter positionAdapter;
    me.drakeet.multitype.MultiTypeAdapter salaryAdapter;
    me.drakeet.multitype.MultiTypeAdapter expAdapter;
    me.drakeet.multitype.MultiTypeAdapter eduAdapter;
    /**
     * Receives answers from HttpApi on the main thread: message 273 carries a JSONObject whose
     * code_value becomes cityId and starts the child-area request, and message 271 carries that
     * JSONArray of areas.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 273:
                    obj = (JSONObject) msg.obj;
                    if (obj == null) {
                        return;
                    }
                    try {
                        // If code_value is missing, cityId keeps its previous value and the
                        // child-area request below still runs with it.
                        cityId = obj.getString("code_value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpApi.getChildrenByParentId(JobSearchResultInfoActivity.this, "JJ_AREA", cityId, handler);
                    break;
                case 271:
                    cityJson = (JSONArray) msg.obj;
                    // An empty area array clears the address list built from the last non-empty
                    // answer and returns early.
                    if (cityJson.length() == 0) {
                        lv_addListView.setAdapter(null);
                        return;
                    }
                    // cityData parses cityJson, so cityJson must be assigned before this call.
                    cityData();
                    break;
            }
        }
    };
    private io.reactivex.Observable<IndustyPost> observablePost = null;
    private io.reactivex.Observable<SalaryEduExpPositionConditionBean.SalaryListBean> salarysObservable = null;
    private io.reactivex.Observable<SalaryEduExpPositionConditionBean.EduListBean> edusObservable = null;
    private io.reactivex.Observable<SalaryEduExpPositionConditionBean.ExperienceListBean> expsObservable = null;
    /**
     * Position of the checked row in the position list; -1 means none is checked.
     */
    private int currentNum = -1;

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        // initLayout must run first: it reads the intent extras into keyword and cityId and
        // creates presenterPosition, which initNet and the area request in initChioseShow then
        // use.
        initLayout();
        initNet();
        getHangYeTitle();
        // The three RxBus subscriptions are registered here, but their handlers loop over lists
        // that only exist after onLoadResult(SalaryEduExpPositionConditionBean) has run.
        acceptExpectPost();
        initChioseShow();
        salaryPost();
        eduPost();
        expPost();
    }

    public void initChioseShow() {
        disPresenter = new DistypeScreenPresenter(this);
        disPresenter.load();
        psaeePresenter = new PositionSalaryAndEduExpPresenter(this);
        psaeePresenter.load();
        // Uses the cityId taken from the intent in initLayout, or "" when none was passed; the
        // answer arrives as message 271.
        HttpApi.getChildrenByParentId(this, "JJ_AREA", cityId, handler);
    }

    private void initLayout() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        //初始化数据
        keyword = getIntent().getStringExtra("keyword");
        cityId = getIntent().getStringExtra("code_value");
        newCityId = cityId;
        if (TextUtils.isEmpty(cityId)) {
            // newCityId still holds the raw extra, which can be null; the city-label tap turns
            // that into "".
            cityId = "";
        }
        // The search header shows the keyword the list is being searched for.
        tv_headSearch.setText("" + keyword);
        presenterPosition = new UserSearchPositionPresenter(this);
        //地址发生变化
        showCity();
        //适配器初始化
        positionAdapter = new me.drakeet.multitype.MultiTypeAdapter();
        //设置刷新进度条距离原点的距离
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        //绑定刷新控件
        swipeRefreshLayout.setOnRefreshListener(this);
        //初始化加载更多
        footer = new Footer(getResources().getString(R.string.load_more));
        positionAdapter.register(Footer.class, new FooterViewBinder());
        //注册数据绑定器
        binder = new WorkSearchResultInfoListBinder();
        positionAdapter.register(PositionSearchListBean.ListBean.class, binder);
        // Setting the shared itemBaens list here means later additions only need a notify call,
        // not a new setItems.
        positionAdapter.setItems(itemBaens);
        //设置布局管理
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(positionAdapter);
        //创建联网加载更多对象
        LoadMoreDelegate delegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public void onLoadMore() {
                // The loading flag is set before the footer is added, so a second trigger while
                // this request is running is ignored.
                if (!presenterPosition.isLoading() && !isEnd) {
                    presenterPosition.setLoading(true);
                    // The footer row is appended and scrolled to so the load-more text is visible.
                    // onLoadMoreResult or an error callback removes it again.
                    itemBaens.add(footer);
                    try {
                        // notifyItemInserted is wrapped in a try block so an exception there does
                        // not stop the scroll and the loadMore request below.
                        positionAdapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenterPosition.loadMore(userId,keyword,salaryId,exp_id,edu,hangyeId,canjiaId,city_name,cityId);
                }
            }
            @Override
            public boolean isLoading() {
                return presenterPosition.isLoading();
            }
        });
        //绑定联网加载更多
        delegate.attach(recyclerView);
    }
    private void initNet() {
        //请求数据:

        presenterPosition.load(userId,keyword,salaryId,exp_id,edu,hangyeId,canjiaId,city_name,cityId);
    }
    /**
     * Backing list of the industry adapter; onExpectPostResult replaces its contents in place.
     */
    private Items items = new Items();

    private void initIndicator() {
        // indicatorWidth and tabWidth are the same value, so initPosition is always 0; with a 1080
        // px wide screen and 4 tabs both are 270 and the indicator starts at x = 0.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount;

        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;
        RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params1.width = indicatorWidth;
        params1.leftMargin = initPosition;
        indicator.setLayoutParams(params1);
    }

    private void translateIndicator(int index) {
        if (this.currentIndex == index) {
            return;
        }
        indicator.clearAnimation();
        // Slides from the old tab's left edge to the new one's; moving from tab 1 to tab 3 with
        // tabWidth 270 animates x from 270 to 810, and setFillAfter keeps the indicator there
        // afterwards.
        int left = currentIndex >= 0 ? currentIndex * tabWidth : 0;
        int right = index * tabWidth;
        Animation animation = new TranslateAnimation(left, right, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        indicator.setAnimation(animation);
        currentIndex = index;
    }

    @Event(value = {R.id.tv_search_change_1, R.id.tv_search_change_2, R.id.tv_search_change_3, R.id.tv_search_change_4}, type =
            View.OnClickListener.class)
    private void onClickTab(View view) {
        // Each tab stores its panel type and tab index; tapping an already active tab does not
        // move the indicator again, but switchLoginView still shows its panel.
        switch (view.getId()) {
            case R.id.tv_search_change_1:
                jobType = 400;
                switchLoginView(jobType, 0);
                break;
            case R.id.tv_search_change_2:
                jobType = 401;
                switchLoginView(jobType, 1);
                break;
            case R.id.tv_search_change_3:
                jobType = 402;
                switchLoginView(jobType, 2);
                break;
            case R.id.tv_search_change_4:
                jobType = 403;
                switchLoginView(jobType, 3);
                break;
            default:
                switchLoginView(jobType, 0);
                break;
        }
    }

    /**
     * Shows the dimming overlay and exactly one of the four filter panels; initIndicator runs
     * first so tabWidth is set before translateIndicator uses it.
     */
    private void switchLoginView(int type, int index) {
        initIndicator();
        translateIndicator(index);
        if (400 == type) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.VISIBLE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        } else if (401 == type) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.VISIBLE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        } else if (402 == type) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.VISIBLE);
            inc_type.setVisibility(View.GONE);
        } else if (403 == type) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.VISIBLE);
        }
    }

    @Event(value = {R.id.ll_search_et, R.id.tv_city, R.id.fl_zhezhao}, type =
            View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_search_et:
                // Tapping the search box closes this screen and returns to the one that opened it.
                finish();
                break;
            case R.id.tv_city:
                // Copies the city label into the area tab and drops any area chosen in the list,
                // going back to newCityId; city_name is left as it is and goes into the load
                // request with the restored id.
                String cityName = tv_city.getText().toString();
                tv_search_change_3.setText(cityName);
                cityId = TextUtils.isEmpty(newCityId) ? "" : newCityId;
                getSubmitNet();
                break;
            case R.id.fl_zhezhao:
                // Tapping the overlay closes whichever panel is open without reloading.
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Closes all panels, then reloads page one of results with the current filters.
     */
    private void getSubmitNet() {
        zhezhao.setVisibility(View.GONE);
        inc_hangye.setVisibility(View.GONE);
        inc_zhiwei.setVisibility(View.GONE);
        inc_address.setVisibility(View.GONE);
        inc_type.setVisibility(View.GONE);
        presenterPosition.load(userId,keyword,salaryId,exp_id,edu,hangyeId,canjiaId,city_name,cityId);
    }
    /*行业*/
    public static final int HANGYE_INFO = 400;
    public static final int ZHIWEI_INFO = 401;
    public static final int ADDRESS_INFO = 402;
    public static final int TYPE_INFO = 403;

    private void getHangYeTitle() {
        //创建并设置Adapter
        mLinearListView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new me.drakeet.multitype.MultiTypeAdapter();
        adapter.register(IndustyPost.class, new IndustryPostTopSectionViewBinder());
        adapter.setItems(items);
        mLinearListView.setAdapter(adapter);
        // Requests the first industry list with code "0" and selected true; the answer arrives
        // through onExpectPostResult and fills items.
        new IndustryPostPresenter(this, this).showDate("0", true);
    }

    //订阅RxBus事件, 接受Activity传递的参数
    private void acceptExpectPost() {
        // Each IndustyPost sent on RxBus is handled here on the main thread.
        observablePost = RxBus.singleton().register(IndustyPost.class);
        JobSearchResultInfoActivity activity = this;
        observablePost.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(post -> {
                    // A post with selected set clears the industry filter and shows "不限";
                    // otherwise its name and code become the filter. Either way, the presenter is
                    // asked again with that post's code and flag, and the new list replaces items.
                    if (post.selected) {
                        activity.tv_hangye_title.setText("不限");
                        hangyeId="";
                    } else {
                        activity.tv_hangye_title.setText(post.codeName);
                        hangyeId=post.codeValue;
                    }
                    new IndustryPostPresenter(activity, activity).showDate(post.codeValue, post.selected);
                });
    }
    /*热门招聘*/
    private void getSalaryShow() {//薪资
        //无限滚动的，有限滚动的设置向来很简单，只需将布局控制器和数据绑定器添加/注册上去即可
        salaryAdapter = new me.drakeet.multitype.MultiTypeAdapter();
        salaryAdapter.register(SalaryEduExpPositionConditionBean.SalaryListBean.class, new SalaryPostViewBinder());
        salaryAdapter.setItems(salaryList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // salaryList is typed to SalaryListBean, so every non-null entry takes 1 of the 4
                // columns, giving four chips per row; a null entry would span the whole row.
                return salaryList.get(position) instanceof SalaryEduExpPositionConditionBean.SalaryListBean ? 1 : 4;
            }
        });
        gv_salary.setLayoutManager(manager);
        gv_salary.setAdapter(salaryAdapter);
    }
    //接收薪资选中事件
    private void salaryPost() {
        // Single-choice toggle over salaryList, keyed by code_value. If the event's bean is
        // unchecked, the matching chip is checked and its code becomes salaryId. If the bean is
        // already checked, the matching chip is unchecked and salaryId becomes "". Every other
        // chip is unchecked, so at most one stays checked. The choice only takes effect on the
        // next load.
        salarysObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.SalaryListBean.class);
        JobSearchResultInfoActivity activity = this;
        salarysObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    //更改了内容回传到activity
                    for (SalaryEduExpPositionConditionBean.SalaryListBean listBean : salaryList) {
                        if (listBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                            listBean.setChecked(true);
                            salaryId = listBean.code_value;
                        } else if (listBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                            listBean.setChecked(false);
                            salaryId = "";
                        } else {
                            listBean.setChecked(false);
                        }
                    }
                    activity.salaryAdapter.notifyDataSetChanged();
                });
    }
    /*学历要求*/
    private void getEduShow() {
        //无限滚动的，有限滚动的设置向来很简单，只需将布局控制器和数据绑定器添加/注册上去即可
        eduAdapter = new me.drakeet.multitype.MultiTypeAdapter();
        eduAdapter.register(SalaryEduExpPositionConditionBean.EduListBean.class, new EduPostViewBinder());
        eduAdapter.setItems(eduList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Same four-column layout as the salary grid: each EduListBean takes one column.
                return eduList.get(position) instanceof SalaryEduExpPositionConditionBean.EduListBean ? 1 : 4;
            }
        });
        gv_edu.setLayoutManager(manager);
        gv_edu.setAdapter(eduAdapter);
    }
    private void eduPost() {
        // Same single-choice toggle as salaryPost, writing the chosen education code to edu, or ""
        // when the chip is tapped off.
        edusObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.EduListBean.class);
        JobSearchResultInfoActivity activity = this;
        edusObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    //更改了内容回传到activity
                    for (SalaryEduExpPositionConditionBean.EduListBean listBean : eduList) {
                        if (listBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                            listBean.setChecked(true);
                            edu = listBean.code_value;
                        } else if (listBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                            listBean.setChecked(false);
                            edu = "";
                        } else {
                            listBean.setChecked(false);
                        }
                    }
                    activity.eduAdapter.notifyDataSetChanged();
                });
    }
    /* 经验要求*/
    private void getExpShow() {
        //无限滚动的，有限滚动的设置向来很简单，只需将布局控制器和数据绑定器添加/注册上去即可
        expAdapter = new me.drakeet.multitype.MultiTypeAdapter();
        expAdapter.register(SalaryEduExpPositionConditionBean.ExperienceListBean.class, new ExpPostViewBinder());
        expAdapter.setItems(experienceList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Same four-column layout as the salary grid: each ExperienceListBean takes one
                // column.
                return experienceList.get(position) instanceof SalaryEduExpPositionConditionBean.ExperienceListBean ? 1 : 4;
            }
        });
        gv_exp.setLayoutManager(manager);
        gv_exp.setAdapter(expAdapter);
    }
    private void expPost() {
        // Same single-choice toggle as salaryPost, writing the chosen experience code to exp_id,
        // or "" when the chip is tapped off.
        expsObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.ExperienceListBean.class);
        JobSearchResultInfoActivity activity = this;
        expsObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                    //更改了内容回传到activity
                    for (SalaryEduExpPositionConditionBean.ExperienceListBean listBean : experienceList) {
                        if (listBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                            listBean.setChecked(true);
                            exp_id = listBean.code_value;
                        } else if (listBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                            listBean.setChecked(false);
                            exp_id = "";
                        } else {
                            listBean.setChecked(false);
                        }
                    }
                    activity.expAdapter.notifyDataSetChanged();
                });
    }
    /*地址*/
    private CanjiOrAddressListAdapter baseAdapter = null;
    private CanjiOrAddressListAdapter canjiAdapter = null;
    /**
     * Parsed area list for the current city; the address click listener reads it by row position,
     * so it must match the adapter's list.
     */
    private List<CodeNameAndCodeValueBean> cityBean = null;

    private void cityData() {
        Type type = new com.google.gson.reflect.TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType();
        // Each message 271 builds a new list, adapter and click listener, so the address list
        // always reflects the last non-empty area answer.
        cityBean = (List) HttpApi.gson.fromJson(cityJson.toString(), type);
        baseAdapter = new CanjiOrAddressListAdapter(this, cityBean, 1);
        lv_addListView.setAdapter(baseAdapter);
        JobSearchResultInfoActivity activity = this;
        lv_addListView.setOnItemClickListener((parent, view, position, id) -> {
            // Picking an area sets both cityId and city_name, shows the name on the area tab,
            // closes the panels and reloads right away without a submit button.
            activity.cityId = activity.cityBean.get(position).code_value;
            city_name = activity.cityBean.get(position).code_name;
            tv_search_change_3.setText(city_name);
            zhezhao.setVisibility(View.GONE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            initNet();
        });
    }

    @Event(value = {R.id.bt_dialog_sumbit_canji, R.id.bt_dialog_sumbit_hangye, R.id.bt_dialog_sumbit_position,
            R.id.bt_dialog_sumbit_address}, type = View.OnClickListener.class)
    private void canjiNet(View view) {
        // Resets the page counter on every submit, whichever button was pressed.
        pageNum = 1;
        switch (view.getId()) {
            case R.id.bt_dialog_sumbit_canji:
                // The position, industry and type submit buttons all close the panels and reload
                // with whatever filter fields are set at this moment.
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
            case R.id.bt_dialog_sumbit_hangye:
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
            case R.id.bt_dialog_sumbit_address:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                Intent intent = new Intent();
                intent.setClass(this, ChangeHotCityActivity.class);
                // Request code 20 is matched in onActivityResult, which reads the picked city.
                startActivityForResult(intent, 20);
                break;
        }
    }

    //地址的结束
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 20://城市选择页面返回
                // The label is refreshed from stored preferences even when no result Intent came
                // back; in that case cityId stays unchanged and nothing reloads.
                city_name = sp.getString(getString(R.string.current_location), "");
                if (!TextUtils.isEmpty(city_name)) {
                    tv_city.setText(city_name);
                }
                tv_search_change_3.setText(city_name);
                if (data == null) {
                    return;
                }
                // newCityId follows cityId so a later tap on the city label returns to this city.
                cityId = data.getStringExtra("cityId");
                newCityId = cityId;
                // The area lookup answers later as message 273, which overwrites cityId with the
                // returned code_value and fetches that city's areas. getSubmitNet below does not
                // wait for it and loads with the extra's cityId.
                HttpApi.getAreaCodeByCodeName(this, city_name, handler);
                getSubmitNet();
                break;
        }
    }

    private void showCity() {
        // Shows the stored city name when there is one and leaves the label's text as it is
        // otherwise; city_name is still overwritten, even with "".
        city_name = sp.getString(getString(R.string.current_location), "");
        if (!TextUtils.isEmpty(city_name)) {
            tv_city.setText(city_name);
        }
        initNet();
    }

    @Override
    public void onExpectPostResult(Items list) {
        // Replaces the industry rows in place, because the adapter holds this same items list.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        // Each null check covers a stream that was never registered; each registered stream is
        // removed so events after this screen is destroyed are not delivered to it.
        if (observablePost != null) {
            RxBus.singleton().unregister(IndustyPost.class, observablePost);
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
        super.onDestroy();
    }



    @Override
    public void onLoadResult(SalaryEduExpPositionConditionBean bean) {
        // The grid adapters are given these exact list instances, so the checked flags the RxBus
        // handlers change show up after notifyDataSetChanged.
        this.eduList = bean.eduList;
        this.salaryList = bean.salaryList;
        this.experienceList = bean.experienceList;
        getSalaryShow();
        getEduShow();
        getExpShow();
    }
    //岗位list数据
    @Override
    public void onLoadDistypeResult(List<CodeNameAndCodeValueBean> list) {
        // Rebuilds the position list adapter and click listener for each new list; cncv is the
        // list both the adapter and the listener read.
        cncv = list;
        canjiAdapter = new CanjiOrAddressListAdapter(this, cncv, 0);
        lv_ListView.setAdapter(canjiAdapter);
        JobSearchResultInfoActivity activity = this;
        lv_ListView.setOnItemClickListener((parent, view, position, id) -> {
            // Every row is unchecked first. Then the tap is handled: tap row 2 with nothing
            // checked, and row 2 is checked and currentNum becomes 2. Tap row 2 again, and nothing
            // is checked, currentNum returns to -1 and canjiaId becomes "". Tap row 5 instead, and
            // row 5 becomes the only checked row.
            for (CodeNameAndCodeValueBean listBean : cncv) {
                listBean.setChecked(false);
            }
            if (currentNum == -1) {
                activity.cncv.get(position).setChecked(true);
                currentNum = position;
                canjiaId = activity.cncv.get(position).code_value;
            } else if (currentNum == position) {
                for (CodeNameAndCodeValueBean listBean : cncv) {
                    listBean.setChecked(false);
                }
                currentNum = -1;
                canjiaId = "";
            } else if (currentNum != position) {
                for (CodeNameAndCodeValueBean listBean : cncv) {
                    listBean.setChecked(false);
                }
                activity.cncv.get(position).setChecked(true);
                currentNum = position;
                canjiaId = activity.cncv.get(position).code_value;
            }
            activity.canjiAdapter.notifyDataSetChanged();
        });
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isEnd) {
        // The footer was the last row before these items were appended, so removing it afterwards
        // leaves the new page directly after the old rows.
        itemBaens.addAll(list);
        itemBaens.remove(footer);
        positionAdapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            // Shown once, when the page that reaches the end arrives; later triggers are stopped
            // by the isEnd check in onLoadMore.
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {//列表
        // Also stops the spinner after the loads started by onRefresh or a submit.
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty first page shows the empty-state view and hides the list; itemBaens and
        // isEnd keep their old values in that case.
        if (items != null && items.size() != 0) {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(items);
            positionAdapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        } else {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(String msg) {
        // The footer is removed only if a load-more had added it, so a failed first load does not
        // notify the adapter for nothing.
        if (itemBaens.remove(footer)) {
            positionAdapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }
    @Override
    public void onErrorResult(String msg) {
        // Unlike onError, this also stops the pull-to-refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            positionAdapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }
    //下拉刷新
    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and the reload runs like any filter submit, replacing
        // itemBaens through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        initNet();
    }
}
