/*
 * Lets the user search for job positions, filter them, pick several and then either recommend a
 * resume to them or deliver a resume to them. The intent extra "type" chooses the mode: 2 drives
 * RecommendingResumeCompanySearchPresenter and opens RecommendingResumeCompanyActivity with the
 * chosen jobs, while any other value drives ResumeJobListPresenter and submits through
 * DeliveryResumePresenter. Filter choices come from several places: presenter callbacks, RxBus
 * events, list clicks, Handler messages and the city picker result. Each choice is written into
 * shared string fields such as keyword, salaryId, edu, exp_id, hangyeId, canjiaId, city_name and
 * cityId. initNet, onRefresh and load-more all pass those same fields to the active presenter, so
 * a change only takes effect on the next load.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.annotation.SuppressLint;
import android.content.Context;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.JiGouCanjiOrAddressListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecExpPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecSalaryPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.PostJobViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog.DialogExpectPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.PositionSearchListBean;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.DeliveryResumePresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.MecExpectPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.RecommendingResumeCompanySearchPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.ResumeJobListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DistypeScreenPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionSalaryAndEduExpPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.WrapContentLinearLayoutManager;
import com.norronix.jobhunting_cdpfemt.view.SelectedExpectPostTextView;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

//投简历 搜索职位（推荐简历给职位）
@ContentView(R.layout.activity_jigou_search_job_info)
public class RecommendingResumeCompanySearchActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        PostJobViewBinder.OnRecyclerViewItemClickListener, DeliveryResumePresenter.View, MecExpectPostPresenter.View,
        RecommendingResumeCompanySearchPresenter.View,ResumeJobListPresenter.View,DistypeScreenPresenter.View,
        PositionSalaryAndEduExpPresenter.View,
        SelectedExpectPostTextView.OnRemoveItemListener{

    /**
     * Pull-to-refresh wrapper around the result list; onRefresh reloads with the current filters.
     */
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Shows the industry-type tree in the first filter panel; its adapter is dialogAdapter, fed by
     * onExpectPostResult.
     */
    @ViewInject(R.id.recyclerView)
    RecyclerView zwRecyclerView;

    /**
     * Underline under the four filter tabs, sized by initIndicator and moved by
     * translateIndicator.
     */
    @ViewInject(R.id.indicator)
    View indicator;

    /**
     * Label of the third tab; it is set to the chosen city name when a city is applied from
     * tv_city or from the city picker.
     */
    @ViewInject(R.id.tv_jigou_change_3)
    TextView tv_jigou_change_3;

    @ViewInject(R.id.inc_hangye)
    View inc_hangye;

    @ViewInject(R.id.inc_zhiwei)
    View inc_zhiwei;

    @ViewInject(R.id.inc_address)
    View inc_address;

    /**
     * Main list of positions; its adapter renders listBean through PostJobViewBinder.
     */
    @ViewInject(R.id.tuijianListView)
    RecyclerView recyclerView;

    /**
     * Single-choice list filled by onLoadDistypeResult; the chosen row's code_value becomes
     * canjiaId.
     */
    @ViewInject(R.id.lv_ListView)
    private ListView lv_ListView;

    @ViewInject(R.id.et_jigouSeach)
    EditText et_jigouSeach;

    @ViewInject(R.id.tv_count)
    TextView tv_count;

    @ViewInject(R.id.tv_chiose_all)
    TextView tv_chiose_all;

    @ViewInject(R.id.fl_zhezhao)
    FrameLayout zhezhao;

    @ViewInject(R.id.tv_change_title)
    TextView tv_change_title;

    @ViewInject(R.id.ll_jigou_tip)
    LinearLayout ll_jigou_tip;

    @ViewInject(R.id.tv_city)
    TextView tv_city;

    /**
     * Batch-submit bar; it is hidden on an empty result and shown on a non-empty one only for a
     * logged-in user.
     */
    @ViewInject(R.id.ll_search_btn)
    FrameLayout ll_search_btn;

    private String herUserName=null;

    /**
     * District list filled by cityData from the area children of the current cityId.
     */
    @ViewInject(R.id.lv_addListView)
    private ListView lv_addListView;

    /**
     * Number of checked positions as last reported by PostJobViewBinder through onOnClick; the
     * delivery path refuses to submit while it is 0.
     */
    private int count = 0;
    private int size = 0;
    /**
     * Mode taken from the "type" intent extra; 2 selects the recommend flow, anything else the
     * delivery flow.
     */
    private int type = 0;
    private DeliveryResumePresenter drp = null;
    /**
     * Ids of the checked positions, replaced by the binder's set in onOnClick and comma-joined by
     * gotoResume.
     */
    private Set<String> jobIds = new HashSet<>();
    private Set<String> jobName = new HashSet<>();
    /**
     * Backing list handed to the result adapter by setItems, so the adapter shows this same list
     * and every change to it must be followed by a notify call.
     */
    private List<PositionSearchListBean.ListBean> listBean = new ArrayList<PositionSearchListBean.ListBean>();
    private PostJobViewBinder pjv = null;
    /**
     * Filter values passed, in this fixed order, to every load and loadMore call; each selector
     * resets its own field to an empty string when its choice is cleared.
     */
    private String keyword = "";
    private String hangyeId = "";
    private String canjiaId = "";
    private String salaryId = "";
    private String exp_id = "";
    private String edu = "";
    private String cityId = "";
    private String city_name = "";
    private String userId = null;
    private String positionName = null;

    /**
     * Last payloads received by the handler: condition JSON, the area object and the district
     * array.
     */
    private JSONObject json = null;
    private JSONObject obj = null;
    private JSONArray cityJson = null;

    /**
     * Code of the tab last tapped, 400 to 403; switchLoginView maps it to the panel that becomes
     * visible.
     */
    private int jobType = 400;
    private int tabCount = 4;
    /**
     * Index of the tab the indicator currently sits under; -1 means no tab has been tapped yet, so
     * the first animation starts from x = 0.
     */
    private int currentIndex = -1;
    /**
     * Set from the presenter's isEnd flag on every load; while true, load-more requests are
     * ignored.
     */
    boolean isEnd=false;
    LoadMoreDelegate loadMoreDelegate=null;

    /**
     * Receives results posted by HttpApi calls that were given this handler, and switches on
     * msg.what to pick the payload type.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // A condition object with no keys is ignored, so the salary, education and
                // experience grids keep whatever they showed before.
                case 125:
                    json = (JSONObject) msg.obj;
                    if (json.length() == 0) {
                        return;
                    }
                    positionData();//岗位（薪资，学历，经验）
                    break;
                // An area object arrives here: its code_value becomes cityId and the district
                // children for that code are requested, with the answer returned to this same
                // handler.
                case 273:
                    obj = (JSONObject) msg.obj;
                    if (obj == null) {
                        return;
                    }
                    // If code_value is missing, the exception is only logged, and the district
                    // request below still goes out with the previous cityId.
                    try {
                        cityId = obj.getString("code_value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpApi.getChildrenByParentId(RecommendingResumeCompanySearchActivity.this, "JJ_AREA", cityId, handler);
                    break;
                // An empty array clears the previous district list.
                case 271:
                    // The array is kept in cityJson because cityData parses it from that field
                    // rather than from a parameter.
                    cityJson = (JSONArray) msg.obj;
                    if (cityJson.length() == 0) {
                        lv_addListView.setAdapter(null);
                        return;
                    }
                    cityData();//城市数据
                    break;
            }
        }
    };

    /**
     * initData must run before initView, because the first load in initView reads type, cityId and
     * city_name. getZhiWeiTitle creates dialogAdapter before acceptExpectPost subscribes to events
     * whose handling ends in onExpectPostResult, which notifies that adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
        initView();
        initChioseShow();//初始化薪资，学历，经验页面的显示
        getZhiWeiTitle();
        acceptExpectPost();
        //薪资
        salaryPost();
        //学历
        eduPost();
        //工作经验
        expPost();
    }

    private void initData(){
        // The batch button stays hidden for a user who is not logged in. onLoadResult shows it
        // again when results arrive for a logged-in user.
        if(!sp.getBoolean(getString(R.string.sp_save_islogin),false)) {
            ll_search_btn.setVisibility(View.GONE);
        }

        // newCityId starts as the stored city code, so tapping tv_city before any picker result
        // reapplies the saved city.
        type=getIntent().getIntExtra("type", 0);
        herUserName=getIntent().getStringExtra("herUserName");
        cityId = sp.getString(this.getString(R.string.sp_save_cityCode), "");
        newCityId = cityId;
        city_name = sp.getString(getString(R.string.current_location),"");
        if(!TextUtils.isEmpty(city_name))
            tv_city.setText(city_name);
        // Mode 2 uses the batch-recommend caption and never shows the tip row. The other mode
        // shows the tip row only when a herUserName extra was passed, and then puts that name into
        // tv_chiose_all.
        if(type==2){
            tv_gotoTitle.setText("批量推荐");
            ll_jigou_tip.setVisibility(View.GONE);
        }else{
            if(TextUtils.isEmpty(herUserName)){
                ll_jigou_tip.setVisibility(View.GONE);
            }else{
                ll_jigou_tip.setVisibility(View.VISIBLE);
                tv_chiose_all.setText(herUserName);
                tv_change_title.setText("简历推荐给以下职位");
            }
            tv_gotoTitle.setText("批量投递");
        }
        // Only Enter on key-down starts a search, so the matching key-up does not fire a second
        // one. Returning true consumes the event, and the trimmed text becomes keyword before
        // initNet reloads.
        et_jigouSeach.setOnKeyListener((v, keyCode, event) -> {
            //判断是否是“GO”键
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(RecommendingResumeCompanySearchActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                //隐藏软键盘
                keyword = et_jigouSeach.getText().toString().trim();
                initNet();
                return true;
            }
            return false;
        });

    }

    /**
     * Builds the result list and starts the first page load for the active mode. herUserId and
     * type are given to PostJobViewBinder so that each row knows the context it is rendered in.
     */
    private void initView() {
        herUserId = getIntent().getStringExtra("herUserId");
        size = getIntent().getIntExtra("size", 0);
        userId =sp.getString(getString(R.string.sp_save_userId), "");
        adapter = new MultiTypeAdapter();
        // The refresh spinner is placed 24dp down; on a screen with density 3.0 that is 72 pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, this.getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        pjv = new PostJobViewBinder(this,herUserId,type);
        adapter.register(PositionSearchListBean.ListBean.class, pjv);
        adapter.setItems(listBean);
        mLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        pjv.setOnItemClickListener(this);//注册监听器(监听职位勾选框，并回调给activity)

        // The two branches differ only in which presenter loads and pages; whichever is not chosen
        // stays null, so later calls must test type the same way.
        if(type==2) {
            presenter =new RecommendingResumeCompanySearchPresenter(this);
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
            //绑定到RecyclerV 上，实现自动加载更多的功能。
            loadMoreDelegate= new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return presenter.isLoading();
                }
                @Override
                public void onLoadMore() {
                    if(presenter.isLoading()||isEnd) return;
                    presenter.setLoading(true);
                    try {
                        // Any exception from the adapter notification is swallowed and printed, so
                        // the request for the next page is still sent.
                        adapter.notifyItemInserted(listBean.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(listBean.size());
                    presenter.loadMore(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
                }
            });
        }else {
            job =new ResumeJobListPresenter(this);
            job.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
            //绑定到RecyclerV 上，实现自动加载更多的功能。
            loadMoreDelegate= new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return job.isLoading();
                }

                @Override
                public void onLoadMore() {
                    if(job.isLoading()||isEnd) return;
                    job.setLoading(true);
                    try {
                        adapter.notifyItemInserted(listBean.size());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(listBean.size());
                    job.loadMore(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
                }
            });
        }
        //开启该功能
        loadMoreDelegate.attach(recyclerView);
    }

    /**
     * Reloads page one with the current filter fields through whichever presenter the mode
     * selected; every filter panel and the search box go through here.
     */
    private void initNet(){
        //type区分是岗位页，还是批量推荐页面
        if(type==2){
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
        }else {
            job.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
        }
    }

    private MultiTypeAdapter adapter;
    private RecommendingResumeCompanySearchPresenter presenter;
    private ResumeJobListPresenter job;
    private DistypeScreenPresenter disPresenter;
    /**
     * Indicator geometry in pixels, written by initIndicator and read by translateIndicator.
     */
    private int initPosition, tabWidth, indicatorWidth;//下划线起始位置
    private WrapContentLinearLayoutManager mLayoutManager;
    /**
     * Stops the refresh spinner and toasts the server message. Per the implemented interfaces,
     * this status-and-message callback reports the outcome of a submission.
     */
    @Override
    public void onLoadResult(String status, String message) {
        swipeRefreshLayout.setRefreshing(false);
        if ("true".equals(status)) {
            ToastUtils.getInstans(this).show(message);
        } else {
            ToastUtils.getInstans(this).show(message);
        }
    }
    //获取分类页面的数据
    public void initChioseShow(){
        //投递简历推荐简历
        disPresenter=new DistypeScreenPresenter(this);
        disPresenter.load();//投递简历推荐简历 (岗位的筛选)

        HttpApi.getChildrenByParentId(this,"JJ_AREA",cityId,handler);

        psaeePresenter= new PositionSalaryAndEduExpPresenter(this);
        psaeePresenter.load();
    }


    private List<CodeNameAndCodeValueBean> cncv = null;
    private JiGouCanjiOrAddressListAdapter canjidapter = null;
    private JiGouCanjiOrAddressListAdapter addressAdapter = null;
    private List<CodeNameAndCodeValueBean> cityBean = null;
    /**
     * Index of the checked row in cncv, or -1 when none is checked.
     */
    private int currentNum = -1;

    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;

    /**
     * Keeps the three condition lists and rebuilds each grid from them; the RxBus handlers later
     * edit these same list objects.
     */
    @Override
    public void onLoadResult(SalaryEduExpPositionConditionBean value) {
        eduList=value.eduList;
        salaryList=value.salaryList;
        experienceList=value.experienceList;
        //薪资要求
        getSalaryShow();
        //学历要求
        getEduShow();
        //工作经验
        getExpShow();
    }

    /**
     * Shows the option list and makes it single-choice with a second tap clearing it. For example,
     * tapping row 2 checks it and sets canjiaId to its code_value. Tapping row 2 again unchecks
     * every row, resets currentNum to -1 and empties canjiaId, and tapping row 4 instead moves the
     * check to row 4.
     */
    @Override
    public void onLoadDistypeResult(List<CodeNameAndCodeValueBean> cncv) {
        this.cncv=cncv;
        canjidapter = new JiGouCanjiOrAddressListAdapter(null, RecommendingResumeCompanySearchActivity.this, null, this.cncv, 0);
        lv_ListView.setAdapter(canjidapter);
        lv_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Every row is unchecked first, so at most one row ends up checked whichever
                // branch runs below.
                for (CodeNameAndCodeValueBean b : cncv) {
                    b.setChecked(false);
                }
                if (currentNum == -1) {
                    cncv.get(position).setChecked(true);
                    currentNum = position;
                    canjiaId = cncv.get(position).code_value;
                } else {
                    if (currentNum == position) {
                        for (CodeNameAndCodeValueBean b : cncv) {
                            b.setChecked(false);
                        }
                        currentNum = -1;
                        canjiaId = "";
                    } else if (currentNum != position) {
                        for (CodeNameAndCodeValueBean b : cncv) {
                            b.setChecked(false);
                        }
                        cncv.get(position).setChecked(true);
                        currentNum = position;
                        canjiaId = cncv.get(position).code_value;
                    }
                }
                canjidapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        ToastUtils.getInstans(this).show(msg);
    }

    /**
     * Appends the next page to listBean and refreshes; earlier rows and their check states are
     * kept.
     */
    @Override
    public void onLoadMoreResult(List<PositionSearchListBean.ListBean> list, boolean isEnd) {
        listBean.addAll(list);//适配数据
        adapter.notifyDataSetChanged();
        this.isEnd=isEnd;
    }

    /**
     * A null or empty first page swaps the list for the empty view and hides the batch bar. A
     * non-empty page replaces listBean and resets all selection state: the binder's static id and
     * name sets, the count label, the select-all icon and flag. Stale ids therefore cannot be
     * submitted for rows that are no longer shown.
     */
    @Override
    public void onLoadResult(List<PositionSearchListBean.ListBean> list, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        if (list == null || list.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_search_btn.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
                ll_search_btn.setVisibility(View.VISIBLE);
            }
            this.listBean.clear();//清楚之前的数据
            this.listBean.addAll(list);//适配数据
            adapter.notifyDataSetChanged();//全勾选 flag=false
            PostJobViewBinder.jobId.clear();//清空职位id集合
            PostJobViewBinder.jobName.clear();
            count = 0;
            tv_count.setText("0");
            iv_check.setImageResource(R.drawable.jigou_nochiose);
            flag = false;
            this.isEnd=isEnd;
        }
    }

    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    @ViewInject(R.id.iv_check)
    ImageView iv_check;

    /**
     * 提交方法，点击事件等，都在onClick中完成
     */
    private boolean flag = false;
    /**
     * Handles select-all, closing the filter overlay, applying the displayed city, batch submit
     * and back.
     */
    @Event(type = View.OnClickListener.class,
            value = {R.id.iv_check, R.id.fl_zhezhao,R.id.tv_back,R.id.tv_city, R.id.ll_all_goto})
    private void onClick(View view) {

        switch (view.getId()) {
            case R.id.iv_check:
                // The binder's static selection sets are emptied on both directions of the toggle;
                // only each row's isFlag is switched, to true when turning on and false when
                // turning off.
                PostJobViewBinder.jobId.clear();
                PostJobViewBinder.jobName.clear();
                if (flag) {
                    iv_check.setImageResource(R.drawable.jigou_nochiose);
                } else {
                    iv_check.setImageResource(R.drawable.jigou_chiose);
                }
                for (PositionSearchListBean.ListBean a : listBean) {
                    if (flag) {
                        a.isFlag = false;
                    } else {
                        a.isFlag = true;
                    }
                }
                adapter.setItems(listBean);
                adapter.notifyDataSetChanged();
                flag = !flag;
                break;
            // Tapping the dim overlay hides it together with all four filter panels, without
            // reloading.
            case R.id.fl_zhezhao:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                break;

            // Applies the city shown in tv_city as the filter, using newCityId as its code, then
            // closes the panels and reloads.
            case R.id.tv_city:
                String city = tv_city.getText().toString();
                tv_jigou_change_3.setText(city);
                city_name = city;
                cityId = newCityId;
                getSubmitNet();
                break;
            case R.id.ll_all_goto:
                gotoResume();
                break;
            case R.id.tv_back:
                RecommendingResumeCompanySearchActivity.this.finish();
                break;
        }
    }

    /**
     * Closes the overlay and every panel, then reloads with the current filters.
     */
    private void getSubmitNet(){
        zhezhao.setVisibility(View.GONE);
        inc_hangye.setVisibility(View.GONE);
        inc_zhiwei.setVisibility(View.GONE);
        inc_address.setVisibility(View.GONE);
        inc_type.setVisibility(View.GONE);
        initNet();

    }

    /**
     * Called by PostJobViewBinder when a row's checkbox changes. It stores the binder's count and
     * sets by reference, so gotoResume reads whatever those sets hold at submit time.
     */
    @Override
    public void onOnClick(int num, Set<String> jobId, Set<String> jobName) {
        count = num;
        tv_count.setText(num + "");
        this.jobIds = jobId;
        this.jobName = jobName;
    }

    /**
     * City code that tv_city applies, taken from preferences at start and from the city picker
     * result.
     */
    private String newCityId;
    /**
     * 批量推荐或批量投递已选职位
     */
    private void gotoResume() {
        // Joins the ids with commas, for example {"17","42"} gives "17,42" or "42,17", since a
        // HashSet has no defined iteration order; the names are joined the same way.
        String jobId = "";
        String jobNames = "";
        for (String a : jobIds) {
            if (TextUtils.isEmpty(jobId)) {
                jobId = a;
            } else {
                jobId = jobId + "," + a;
            }
        }

        for (String b : jobName) {
            if (TextUtils.isEmpty(jobNames)) {
                jobNames = b;
            } else {
                jobNames = jobNames + "," + b;
            }
        }
        //推荐简历给岗位
        if (type ==2) {
            if (jobIds.size() == 0) {
                ToastUtils.getInstans(this).show("请选择职位");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(RecommendingResumeCompanySearchActivity.this, RecommendingResumeCompanyActivity.class);
            intent.putExtra("type", 2);
            intent.putExtra("size", jobIds.size());
            intent.putExtra("position", jobId);
            intent.putExtra("positionName", jobNames);
            startActivity(intent);
        }else{
            if (count == 0) {
                ToastUtils.getInstans(this).show("请选择投递职位");
                return;
            }
            drp = new DeliveryResumePresenter(this);
            drp.load(userId, herUserId, jobId);
        }
    }
    //岗位批量投递的回调，获取地址以及职位
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 2 checks only the row whose id equals the returned "position" extra and clears
        // all others. The select-all state is then reset to off.
        if (requestCode ==2) {
            if (data == null) return;
            String value = data.getStringExtra("position");
            for (PositionSearchListBean.ListBean a : listBean) {
                if (a.id.equals(value)) {
                    a.isFlag = true;
                } else {
                    a.isFlag = false;
                }
            }
            iv_check.setImageResource(R.drawable.jigou_nochiose);
            adapter.setItems(listBean);
            adapter.notifyDataSetChanged();
            flag = false;
        }
        // Request 20 comes from the city picker. The city name is re-read from preferences and
        // shown even when no data is returned, but a new cityId, the area lookup by name and the
        // reload only happen when data is present. The area lookup's answer reaches the handler,
        // which fetches the districts for it.
        if(requestCode==20){
           city_name = sp.getString(getString(R.string.current_location),"");
           if(!TextUtils.isEmpty(city_name))
              tv_city.setText(city_name);
           tv_jigou_change_3.setText(city_name);
           if (data == null) return;
           cityId = data.getStringExtra("cityId");
           newCityId=cityId;
           HttpApi.getAreaCodeByCodeName(this, city_name, handler);
           getSubmitNet();
        }
    }
    @ViewInject(R.id.tv_gotoTitle)
    TextView tv_gotoTitle;

    /**
     * 初始化底部指示器
     */
    private void initIndicator() {
        indicatorWidth=ScreenUtils.getScreenWidth(this)/(tabCount);
        tabWidth = ScreenUtils.getScreenWidth(this)/tabCount;
        initPosition = (tabWidth - indicatorWidth)/2;
        RelativeLayout.LayoutParams l = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        l.width = indicatorWidth;
        l.leftMargin = initPosition;
        indicator.setLayoutParams(l);
    }

    /**
     * 左右Tab滑动
     @param index 位置
     */
    private void translateIndicator(int index) {
        if (currentIndex == index) return;
        indicator.clearAnimation();
        int from = currentIndex >= 0 ? currentIndex * tabWidth : 0;
        int to = index * tabWidth;
        TranslateAnimation translateAnimation = new TranslateAnimation(from, to, 0, 0);
        translateAnimation.setFillAfter(true);
        translateAnimation.setDuration(200);
        indicator.setAnimation(translateAnimation);
        currentIndex = index;
    }

    /**
     * 点击Tab时移动指示器并显示对应筛选面板
     @param view
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.tv_jigou_change_1, R.id.tv_jigou_change_2,R.id.tv_jigou_change_3,
            R.id.tv_jigou_change_4})
    private void onClickTab(View view) {
        int i = view.getId();
        int tabIndex = 0;
        switch (i) {
            case R.id.tv_jigou_change_1:
                jobType = 400;
                tabIndex = 0;
                break;

            case R.id.tv_jigou_change_2:
                jobType = 401;
                tabIndex = 1;
                break;

             case R.id.tv_jigou_change_3:
                tabIndex = 2;
                jobType = 402;
                break;

            case R.id.tv_jigou_change_4:
                tabIndex = 3;
                jobType = 403;
                break;
        }
        switchLoginView(jobType, tabIndex);
    }

    /**
     * Recomputes the indicator size and moves it, then shows the overlay with exactly one of the
     * four panels, chosen by the code 400 to 403.
     */
    private void switchLoginView(int i, int tabIndex) {
        initIndicator();
        translateIndicator(tabIndex);
        if(400==i){
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.VISIBLE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);

        }else if(401==i){
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.VISIBLE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);

        }else if(402==i){
            //工作地点
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.VISIBLE);
            inc_type.setVisibility(View.GONE);

        }else if(403==i){
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.VISIBLE);
        }

    }
    /**
     * Handles the submit buttons of the filter panels. Three of them close the panels and reload
     * with the filters already stored. The address button closes them and opens
     * ChangeHotCityActivity with request code 20, and the reload then happens in onActivityResult.
     */
    @Event(type = View.OnClickListener.class, value = {
            R.id.bt_dialog_sumbit_canji, R.id.bt_dialog_sumbit_position,R.id.bt_dialog_sumbit_address,
            R.id.bt_dialog_sumbit_zhiwei})
    private void canjiNet(View view) {
        int i = view.getId();
        switch (i) {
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
            case R.id.bt_dialog_sumbit_address:

                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);

                Intent intent = new Intent();
                intent.setClass(this, ChangeHotCityActivity.class);
                startActivityForResult(intent, 20);
                break;
            case R.id.bt_dialog_sumbit_zhiwei:

                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
        }
    }
    /**
     * Hides the spinner at once and reloads page one for the active mode; the spinner is stopped
     * again when the result or error arrives.
     */
    @Override
    public void onRefresh() {
        swipeRefreshLayout.setRefreshing(false);
        //type区分是岗位页，还是批量推荐页面
        if(type==2){
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
        }else {
            job.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name,cityId);
        }
    }

    //类型（分类）和方式（按钮）
    @ViewInject(R.id.tv_zhiwei_title)
    TextView tv_zhiwei_title;//职位专栏  行业类型

    /**
     * Fourth filter panel, holding the salary, education and experience grids.
     */
    @ViewInject(R.id.inc_type)
    View inc_type;

    /**
     * Adapter for zwRecyclerView; its items are the shared items list below.
     */
    private MultiTypeAdapter dialogAdapter;
    /**
     * RxBus subscriptions are kept in fields so onDestroy can unregister each one that was
     * created.
     */
    private Observable<ExpectPost> observablePost = null;
    private String herUserId = null;


    /**
     * Shared with dialogAdapter through setItems, so onExpectPostResult refills this list in
     * place.
     */
    Items items = new Items();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (observablePost != null) {
            RxBus.singleton().unregister(ExpectPost.class, observablePost);
        }
        if (edusObservable!=null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.EduListBean.class, edusObservable);
        }
        if (expsObservable!=null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.ExperienceListBean.class, expsObservable);
        }
        if (salarysObservable!=null) {
            RxBus.singleton().unregister(SalaryEduExpPositionConditionBean.SalaryListBean.class, salarysObservable);
        }

    }

    //行业类型
    private void getZhiWeiTitle() {
        zwRecyclerView.setLayoutManager(new LinearLayoutManager(RecommendingResumeCompanySearchActivity.this));
        dialogAdapter = new MultiTypeAdapter();
        dialogAdapter.register(ExpectPost.class, new DialogExpectPostTopSectionViewBinder());

        dialogAdapter.setItems(items);
        zwRecyclerView.setAdapter(dialogAdapter);
        //行业类型的值
        MecExpectPostPresenter presenter = new MecExpectPostPresenter(this, this);
        presenter.loadvalue("",  "0",  true, "JOB_CLASS");
    }

    @SuppressLint("CheckResult")
    private void acceptExpectPost() {
        // On each industry event, a selected entry resets the label to "不限" and clears hangyeId,
        // and any other entry sets the label and hangyeId from it. The list is then reloaded for
        // that entry's codeValue. No search is run here; that waits for the panel's submit button.
        observablePost = RxBus.singleton().register(ExpectPost.class);
        observablePost.observeOn(AndroidSchedulers.mainThread()).subscribe(createPost -> {
            if (createPost.selected) {
                tv_zhiwei_title.setText("不限");
                hangyeId = "";
            } else {
                tv_zhiwei_title.setText(createPost.codeName);
                hangyeId = createPost.codeValue;
            }
            MecExpectPostPresenter presenter = new MecExpectPostPresenter(this, this);
            presenter.loadvalue("",  createPost.codeValue,  createPost.selected, "JOB_CLASS");
        });
    }
    /**
     * Replaces the dialog list contents in place and refreshes its view.
     */
    @Override
    public void onExpectPostResult(Items items) {
        this.items.clear();
        this.items.addAll(items);
        dialogAdapter.notifyDataSetChanged();
    }

    /*
     * 以下是初始化薪资，学历，经验的返回事件的处理
     *
     * */
    @ViewInject(R.id.gv_salary)
    RecyclerView gv_salary;
    MultiTypeAdapter salaryAdapter;

    //学历
    @ViewInject(R.id.gv_edu)
    RecyclerView gv_edu;
    MultiTypeAdapter eduAdapter;

    //工作经验
    @ViewInject(R.id.gv_exp)
    RecyclerView gv_exp;
    MultiTypeAdapter expAdapter;

    private PositionSalaryAndEduExpPresenter psaeePresenter;


    /**
     * Parses the handler's condition JSON with the shared Gson and rebuilds the three grids, the
     * same as the presenter callback does.
     */
    private void positionData(){
        SalaryEduExpPositionConditionBean seepcb =  HttpApi.gson.fromJson(json.toString(), SalaryEduExpPositionConditionBean.class);
        eduList=seepcb.eduList;
        salaryList=seepcb.salaryList;
        experienceList=seepcb.experienceList;
        //薪资要求
        getSalaryShow();
        //学历要求
        getEduShow();
        //工作经验
        getExpShow();
    }


    //薪资要求
    private void getSalaryShow() {
        salaryAdapter = new MultiTypeAdapter();
        salaryAdapter.register(SalaryEduExpPositionConditionBean.SalaryListBean.class, new MecSalaryPostViewBinder());
        salaryAdapter.setItems(salaryList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {

                return salaryList.get(i) instanceof SalaryEduExpPositionConditionBean.SalaryListBean ? 1 : 4;
            }
        });
        gv_salary.setLayoutManager(manager);

        gv_salary.setAdapter(salaryAdapter);
    }

    //薪资要求
    private Observable<SalaryEduExpPositionConditionBean.SalaryListBean> salarysObservable = null;
    /**
     * Makes the salary grid single-choice. For the clicked value, an unchecked item is checked and
     * becomes salaryId, while a checked one is unchecked and clears salaryId. Every other item is
     * unchecked, and no search runs until a panel is submitted.
     */
    private void salaryPost() {
        salarysObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.SalaryListBean.class);
        salarysObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(createPost -> {
            for (SalaryEduExpPositionConditionBean.SalaryListBean ed : salaryList) {//遍历外面数据
                if (ed.code_value.equals(createPost.code_value) && !createPost.isChecked()) {//判断是否和点击为同一个值
                    ed.setChecked(true);
                    salaryId = ed.code_value;
                } else if(ed.code_value.equals(createPost.code_value) && createPost.isChecked()){
                    ed.setChecked(false);
                    salaryId="";
                }else{
                    ed.setChecked(false);
                }
            }
            salaryAdapter.notifyDataSetChanged();
        });
    }

    //学历要求
    private void getEduShow() {
        eduAdapter = new MultiTypeAdapter();
        eduAdapter.register(SalaryEduExpPositionConditionBean.EduListBean.class, new MecPostViewBinder());
        eduAdapter.setItems(eduList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return eduList.get(i) instanceof SalaryEduExpPositionConditionBean.EduListBean ? 1 : 4;
            }
        });
        gv_edu.setLayoutManager(manager);
        gv_edu.setAdapter(eduAdapter);
    }

    //学历要求
    private Observable<SalaryEduExpPositionConditionBean.EduListBean> edusObservable = null;
    /**
     * Single-choice toggle for education, storing the chosen code_value in edu or clearing it on a
     * second tap.
     */
    private void eduPost() {
        edusObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.EduListBean.class);
        edusObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(createPost -> {
            for (SalaryEduExpPositionConditionBean.EduListBean ed : eduList) {//遍历外面数据
                if (ed.code_value.equals(createPost.code_value) && !createPost.isChecked()) {//判断是否和点击为同一个值
                    ed.setChecked(true);
                    edu = ed.code_value;
                } else if(ed.code_value.equals(createPost.code_value) && createPost.isChecked()){
                    ed.setChecked(false);
                    edu="";
                }else{
                    ed.setChecked(false);
                }
            }
            eduAdapter.notifyDataSetChanged();
        });
    }

    //工作经验
    private void getExpShow() {
        expAdapter = new MultiTypeAdapter();
        expAdapter.register(SalaryEduExpPositionConditionBean.ExperienceListBean.class, new MecExpPostViewBinder());
        expAdapter.setItems(experienceList);
        GridLayoutManager manager = new GridLayoutManager(this, 4);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                return experienceList.get(i) instanceof SalaryEduExpPositionConditionBean.ExperienceListBean ? 1 : 4;
            }
        });
        gv_exp.setLayoutManager(manager);
        gv_exp.setAdapter(expAdapter);
    }

    //工作经验
    private Observable<SalaryEduExpPositionConditionBean.ExperienceListBean> expsObservable = null;
    /**
     * Single-choice toggle for experience, storing the chosen code_value in exp_id or clearing it
     * on a second tap.
     */
    private void expPost() {
        expsObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.ExperienceListBean.class);
        expsObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(createPost -> {
            for (SalaryEduExpPositionConditionBean.ExperienceListBean ed : experienceList) {//遍历外面数据
                if (ed.code_value.equals(createPost.code_value) && !createPost.isChecked()) {//判断是否和点击为同一个值
                    ed.setChecked(true);
                    exp_id = ed.code_value;
                } else if(ed.code_value.equals(createPost.code_value) && createPost.isChecked()){
                    ed.setChecked(false);
                    exp_id="";
                }else{
                    ed.setChecked(false);
                }
            }
            expAdapter.notifyDataSetChanged();
        });
    }

    /**
     * Parses the district array with a TypeToken, because a generic List type cannot be passed as
     * a plain class. Tapping a district makes its code and name the city filter, closes the panels
     * and reloads at once.
     */
    private void cityData(){
        Type listType = new TypeToken<List<CodeNameAndCodeValueBean>>() {}.getType();
        cityBean = (List<CodeNameAndCodeValueBean>) HttpApi.gson.fromJson(cityJson.toString(), listType);
        addressAdapter = new JiGouCanjiOrAddressListAdapter(null, RecommendingResumeCompanySearchActivity.this, null, cityBean, 1);
        lv_addListView.setAdapter(addressAdapter);
        lv_addListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                cityId = cityBean.get(position).code_value;
                city_name =  cityBean.get(position).code_name;
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
            }
        });
    }

    @Override
    public void removeItem(ExpectPost post) {

    }
}
