/*
 * Shows a paged list of resumes that the user can select and then either recommend in bulk or
 * attach to one position, with four filter panels laid over the list. The intent's type picks
 * RecommendingResumeCompanyPresenter or PositionResumeListPresenter, and both are fed the same
 * nine filter fields. The search box, pull-to-refresh, every filter confirmation and area clicks
 * all reload page one through initNet or an equivalent call. Filter values arrive through ListView
 * clicks, the Handler for area lookups and RxBus subscriptions that onCreate registers and
 * onDestroy releases. PostResumeViewBinder reports row selection through onOnClick, and gotoJob
 * joins those sets into comma-separated strings for the next step.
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
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.JiGouCanjiOrAddressListAdapter;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecExpPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.MecSalaryPostViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.PostResumeViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog.DialogExpectPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.SalaryEduExpPositionConditionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.PostInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.ChangeHotCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.MecExpectPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.PositionResumeListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.RecommendingResumeCompanyPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.SaveJobToMoreResumePresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.DistypeScreenPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionSalaryAndEduExpPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.WrapContentLinearLayoutManager;
import com.norronix.jobhunting_cdpfemt.view.SelectedExpectPostTextView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Acts as the View for six presenters, so each presenter's results come back through the onLoad…,
 * onError and onExpectPostResult callbacks below.
 */
@ContentView(R.layout.activity_jigou_search_job_info)
public class RecommendingResumeCompanyActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PostResumeViewBinder.OnRecyclerViewItemClickListener, MecExpectPostPresenter.View, PositionResumeListPresenter.View, RecommendingResumeCompanyPresenter.View,SaveJobToMoreResumePresenter.View, DistypeScreenPresenter.View, PositionSalaryAndEduExpPresenter.View, SelectedExpectPostTextView.OnRemoveItemListener {
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.indicator)
    View indicator;
    @ViewInject(R.id.tuijianListView)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_count)
    TextView tv_count;
    @ViewInject(R.id.tv_change_title)
    TextView tv_change_title;
    @ViewInject(R.id.tv_chiose_all)
    TextView tv_chiose_all;
    @ViewInject(R.id.iv_check)
    ImageView iv_check;
    @ViewInject(R.id.ll_search_btn)
    FrameLayout ll_search_btn;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.ll_jigou_tip)
    LinearLayout ll_jigou_tip;
    @ViewInject(R.id.tv_gotoTitle)
    TextView tv_gotoTitle;
    @ViewInject(R.id.et_jigouSeach)
    EditText et_jigouSeach;
    @ViewInject(R.id.lv_ListView)
    private ListView lv_ListView;
    @ViewInject(R.id.lv_addListView)
    private ListView lv_addListView;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.tv_jigou_change_3)
    TextView tv_jigou_change_3;
    @ViewInject(R.id.tv_zhiwei_title)
    TextView tv_zhiwei_title;
    @ViewInject(R.id.inc_hangye)
    View inc_hangye;
    @ViewInject(R.id.inc_zhiwei)
    View inc_zhiwei;
    @ViewInject(R.id.inc_address)
    View inc_address;
    @ViewInject(R.id.inc_type)
    View inc_type;
    @ViewInject(R.id.fl_zhezhao)
    FrameLayout zhezhao;
    @ViewInject(R.id.gv_edu)
    RecyclerView gv_edu;
    @ViewInject(R.id.gv_exp)
    RecyclerView gv_exp;
    @ViewInject(R.id.gv_salary)
    RecyclerView gv_salary;

    private String positionId = null;           //岗位ID
    /**
     * Compared only against TUIJIAN_RESUME; any other value, including the default 0 when the
     * extra is missing, takes the position branch.
     */
    private int type = 0;                       //判断类型  一个是岗位， 一个是推荐
    /**
     * Last selection count reported by onOnClick; gotoJob refuses the position branch while it is
     * 0.
     */
    private int count = 0;                      //选中多少个
    private int size = 0;                       //来判断选中几份 获取的值
    private PostResumeViewBinder prvb = null;
    /**
     * True after select-all has marked every row; each tap on iv_check flips it, and a fresh page
     * load resets it to false.
     */
    private boolean flag;
    private List<PostInfoBean.ListBean> listBean = new ArrayList<>();

    public static final int TUIJIAN_RESUME = 1;     //批量推荐
    public static final int TUIJIAN_POSITION = 2;   //批量投递
    /**
     * Set only by onOnClick and null until the first row is toggled, so gotoJob checks for null
     * before joining.
     */
    private Set<String> strUserId;                  //HER_USER_ID
    private Set<String> strUserName;                //HER_USER_NAME

    private WrapContentLinearLayoutManager mLayoutManager;
    private MultiTypeAdapter adapter;
    private PositionResumeListPresenter position;
    private RecommendingResumeCompanyPresenter presenter;
    private SaveJobToMoreResumePresenter jobTo = null;

    /**
     * The filter values below start empty and are passed unchanged to every load call; an empty
     * string clears that filter.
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
    private JSONObject obj = null;
    /**
     * City code from preferences or from the city picker; area clicks change cityId but not this,
     * so tapping tv_city can return to the whole city.
     */
    private String newCityId;

    /**
     * 城市级别的
     */
    private JSONArray hangyeJson = null, cityJson = null;

    /**
     * 导航指示器动画
     */
    private int indicatorWidth;
    private int tabWidth;
    private int initPosition;
    /**
     * 当前显示的tab索引
     */
    private int currentIndex = -1, jobType = 400;
    /**
     * Four tabs, so the indicator and each tab take a quarter of the screen width.
     */
    private int tabCount = 4;
    /**
     * Set by each page result; once true, onLoadMore stops asking for more pages until a fresh
     * load supplies a new value.
     */
    boolean isEnd = false;
    LoadMoreDelegate loadMoreDelegate = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Reply to getChildrenByParentId with the child areas of cityId. An empty array
                // clears the address list and returns early.
                case 271:
                    cityJson = (JSONArray) msg.obj;
                    if (cityJson.length() == 0) {
                        lv_addListView.setAdapter(null);
                        return;
                    }
                    cityData();
                    break;

                // Takes a JSON object carrying code_value, makes that the current cityId, then
                // asks for its child areas, which return through the case above.
                case 273:
                    obj = (JSONObject) msg.obj;
                    if (obj == null) {
                        return;
                    }
                    try {
                        cityId = obj.getString("code_value");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    HttpApi.getChildrenByParentId(RecommendingResumeCompanyActivity.this, "JJ_AREA", cityId, handler);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initLayout has to run first because initView and initChioseShow read type, positionId,
        // userId and cityId that it sets.
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
        initChioseShow();
        getZhiWeiTitle();
        acceptExpectPost();
        salaryPost();
        eduPost();
        expPost();
    }

    /**
     * 参数传递接收
     */
    private void initLayout() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        /**
         * 判断有没有登录，如果没登陆就选择去找人和明细隐藏。
         */
        if (!sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            ll_search_btn.setVisibility(View.GONE);
        }
        /**
         * 获取传递进来的type判断是来自什么界面。
         */
        type = getIntent().getIntExtra("type", 0);
        size = getIntent().getIntExtra("size", 0);
        positionId = getIntent().getStringExtra("position");
        positionName = getIntent().getStringExtra("positionName");
        cityId = sp.getString(getString(R.string.sp_save_cityCode), "");
        city_name = sp.getString(getString(R.string.current_location), "");
        if (!TextUtils.isEmpty(city_name)) {
            tv_city.setText(city_name);
        }
        // Keeps the starting city code so the tv_city handler can restore it after an area has
        // been picked.
        newCityId = cityId;
        if (type == TUIJIAN_RESUME) {
            tv_gotoTitle.setText("批量推荐");
            ll_jigou_tip.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(positionName)) {
                ll_jigou_tip.setVisibility(View.GONE);
            } else {
                ll_jigou_tip.setVisibility(View.VISIBLE);
                tv_change_title.setText("岗位推荐给以下简历");
                tv_chiose_all.setText(positionName);
            }
            tv_gotoTitle.setText("批量投递");
        }
        final RecommendingResumeCompanyActivity activity = this;
        // Search runs on the Enter key instead of on every keystroke.
        et_jigouSeach.setOnKeyListener((v, keyCode, event) -> {
            // Checking ACTION_DOWN makes one key press reload once instead of also firing on
            // ACTION_UP; returning true consumes the press.
            if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                keyword = et_jigouSeach.getText().toString().trim();
                // Only keyword changes here; the other filters keep their current values.
                initNet();
                return true;
            }
            return false;
        });

    }

    private void initView() {
        //////////////////////初始化适配器
        adapter = new MultiTypeAdapter();
        //////////////////////下拉刷新
        swipeRefreshLayout.setOnRefreshListener(this);
        /////////////线性布局管理器
        prvb = new PostResumeViewBinder(this, positionId, type);
        prvb.setOnItemClickListener(this);
        adapter.register(PostInfoBean.ListBean.class, prvb);
        // The adapter holds listBean itself, so later clear/addAll calls on listBean plus a notify
        // are enough to refresh the rows.
        adapter.setItems(listBean);
        mLayoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five)).build());
        recyclerView.setAdapter(adapter);

        /////////////判断为 type == TUIJIAN_RESUME 去推荐所有人(按关键字)
        if (type == TUIJIAN_RESUME) {
            /////////////初始化presenter
            presenter = new RecommendingResumeCompanyPresenter(this);
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
            // Each branch wires the load-more delegate to its own presenter's loading flag, so
            // scrolling never starts a second request while one is running.
            loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return presenter.isLoading();
                }

                @Override
                public void onLoadMore() {
                    // Sets loading before the request so a second scroll event in the meantime is
                    // ignored; isEnd stops requests once the last page has arrived.
                    if (!presenter.isLoading() && !isEnd) {
                        presenter.setLoading(true);
                        // An insertion at listBean.size() is signalled and scrolled to before the
                        // next page is requested; the try keeps an adapter exception from blocking
                        // the request.
                        try {
                            adapter.notifyItemInserted(listBean.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.getLayoutManager().scrollToPosition(listBean.size());
                        presenter.loadMore(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
                    }
                }
            });
        } else {
            ///////////判断为 type != TUIJIAN_RESUME 去推荐这个岗位匹配的简历
            ///////////初始化presenter
            position = new PositionResumeListPresenter(this);
            position.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
            loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
                @Override
                public boolean isLoading() {
                    return position.isLoading();
                }

                @Override
                public void onLoadMore() {
                    if (!position.isLoading() && !isEnd) {
                        position.setLoading(true);
                        try {
                            adapter.notifyItemInserted(listBean.size());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        recyclerView.getLayoutManager().scrollToPosition(listBean.size());
                        position.loadMore(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
                    }
                }
            });
        }
        // Attached after either branch has built the delegate, so both modes page the same way.
        loadMoreDelegate.attach(recyclerView);
    }

    /**
     * 网络请求需要的参数
     */
    private void initNet() {
        if (type == TUIJIAN_RESUME) {
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
        } else {
            position.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_back, R.id.iv_check, R.id.ll_all_goto})
    private void onClickActicity(View view) {
        switch (view.getId()) {
            case R.id.tv_back:
                finish();
                break;
            case R.id.iv_check:
                /**
                 * 全选和反选功能 flag 默认为false
                 */
                PostResumeViewBinder.herUserId.clear();
                PostResumeViewBinder.herUserName.clear();
                if (flag) {
                    iv_check.setImageResource(R.drawable.jigou_nochiose);
                } else {
                    iv_check.setImageResource(R.drawable.jigou_chiose);
                }
                // With flag false every row becomes selected, with flag true every row is cleared;
                // flag flips only after the loop.
                for (PostInfoBean.ListBean bean : listBean) {
                    if (flag) {
                        bean.isFlag = false;
                    } else {
                        bean.isFlag = true;
                    }
                }
                adapter.setItems(listBean);
                adapter.notifyDataSetChanged();
                flag = !flag;
                break;
            case R.id.ll_all_goto:
                gotoJob();
                break;
        }
    }

    /**
     * 跳转到选择岗位界面
     */
    private void gotoJob() {
        String ids = "";
        String names = "";
        if (strUserId != null) {
            for (String id : strUserId) {
                if (TextUtils.isEmpty(ids)) {
                    ids = id;
                } else {
                    ids += "," + id;
                }
            }
        }
        if (strUserName != null) {
            for (String name : strUserName) {
                if (TextUtils.isEmpty(names)) {
                    names = name;
                } else {
                    names += "," + name;
                }
            }
        }
        // Recommend mode opens the search screen with the joined ids, names and selection count;
        // position mode posts positionId and the ids for the chosen resumes.
        if (type == TUIJIAN_RESUME) {
            if (strUserId == null || strUserId.size() == 0) {     //获取存放的
                ToastUtils.getInstans(this).show("请选择简历");
                return;
            }
            Intent intent = new Intent();
            intent.setClass(this, RecommendingResumeCompanySearchActivity.class);
            intent.putExtra("herUserId", ids);
            intent.putExtra("herUserName", names);
            intent.putExtra("size", strUserId.size());
            intent.putExtra("type", 1);
            startActivity(intent);
        } else {
            if (count == 0) {  //获取选中的个数
                ToastUtils.getInstans(this).show("请选择要推荐的简历");
                return;
            }
            // A new presenter is made for each submit; its reply comes back through
            // onLoadResult(String, String).
            jobTo = new SaveJobToMoreResumePresenter(this);
            jobTo.load(userId, positionId, ids);
        }
    }

    @Override
    public void onLoadResult(String result, String msg) {
        // Stops the refresh spinner and shows msg as a toast whatever its value.
        swipeRefreshLayout.setRefreshing(false);
        if ("true".equals(msg)) {
            ToastUtils.getInstans(this).show(msg);
        } else {
            ToastUtils.getInstans(this).show(msg);
        }
    }

    /**
     * 接收到的薪资、学历、经验数据
     *
     * @param bean
     */
    @Override
    public void onLoadResult(SalaryEduExpPositionConditionBean bean) {
        // Condition data fills all three lists before the grids are built, since each getXShow
        // passes its list to a new adapter.
        eduList = bean.eduList;
        salaryList = bean.salaryList;
        experienceList = bean.experienceList;
        getSalaryShow();
        getEduShow();
        getExpShow();
    }

    private List<CodeNameAndCodeValueBean> cncv;

    /**
     * 接收到的类别数据
     *
     * @param list
     */
    @Override
    public void onLoadDistypeResult(List<CodeNameAndCodeValueBean> list) {
        // The type list is the backing list for the adapter, so setChecked calls on its items show
        // up after notifyDataSetChanged.
        cncv = list;
        canjidapter = new JiGouCanjiOrAddressListAdapter(this, null, null, cncv, 0);
        lv_ListView.setAdapter(canjidapter);
        lv_ListView.setOnItemClickListener((parent, view, position, id) -> {
            for (CodeNameAndCodeValueBean codeNameAndCodeValueBean : cncv) {
                codeNameAndCodeValueBean.setChecked(false);
            }
            // currentNum is the selected row, -1 for none. Example: tap row 2 and canjiaId becomes
            // row 2's code_value; tap row 2 again and currentNum goes back to -1 with canjiaId "".
            if (currentNum == -1) {
                cncv.get(position).setChecked(true);
                currentNum = position;
                canjiaId = cncv.get(position).code_value;
            } else if (currentNum == position) {
                /////////////说明选中的是一样的
                for (CodeNameAndCodeValueBean codeNameAndCodeValueBean : cncv) {
                    codeNameAndCodeValueBean.setChecked(false);
                }
                currentNum = -1;
                canjiaId = "";
            } else if (currentNum != position) {
                /////////////说明选中的不一样, 重新设定currentNum
                for (CodeNameAndCodeValueBean codeNameAndCodeValueBean : cncv) {
                    codeNameAndCodeValueBean.setChecked(false);
                }
                cncv.get(position).setChecked(true);
                currentNum = position;
                canjiaId = cncv.get(position).code_value;
            }
            // This only stores the chosen type; the list reloads when a submit button runs
            // canjiNet.
            canjidapter.notifyDataSetChanged();
        });
    }

    /**
     * 刷新失败的接口
     */
    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(msg);
    }

    /**
     * 加载更多数据的接口
     */
    @Override
    public void onLoadMoreResult(List<PostInfoBean.ListBean> list, boolean isEnd) {
        // Appends the next page to the shared list, so rows already shown and their isFlag state
        // are kept.
        listBean.addAll(list);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(List<PostInfoBean.ListBean> list, boolean endRefresh) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page shows the empty view and returns before listBean is cleared,
        // leaving the previous rows in the list.
        if (list == null || list.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            ll_search_btn.setVisibility(View.GONE);
            return;
        }
        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        if (sp.getBoolean(getString(R.string.sp_save_islogin), false)) {
            ll_search_btn.setVisibility(View.VISIBLE);
        }
        // Replaces the rows and resets every selection marker, so the old ids in the binder's
        // static sets can't be carried into the new page.
        listBean.clear();
        listBean.addAll(list);
        adapter.notifyDataSetChanged();
        PostResumeViewBinder.herUserId.clear();
        PostResumeViewBinder.herUserName.clear();
        iv_check.setImageResource(R.drawable.jigou_nochiose);
        flag = false;
        this.isEnd = endRefresh;
    }

    @Override
    public void onRefresh() {
        // The spinner is dismissed at once; the reload runs with the current filters and the
        // result callback replaces the rows.
        swipeRefreshLayout.setRefreshing(false);
        if (type == TUIJIAN_RESUME) {
            presenter.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
        } else {
            position.load(userId, keyword, salaryId, exp_id, edu, hangyeId, canjiaId, city_name, cityId);
        }
    }

    @Override
    public void onOnClick(int count, Set<String> strUserId, Set<String> strUserName) {
        // The binder hands over its own sets, so these fields see any later changes it makes to
        // them.
        this.count = count;
        tv_count.setText(count + "");
        this.strUserId = strUserId;
        this.strUserName = strUserName;
    }

    DistypeScreenPresenter disPresenter;
    PositionSalaryAndEduExpPresenter psaeePresenter;

    public void initChioseShow() {
        /**
         * 类别开始
         */
        disPresenter = new DistypeScreenPresenter(this);
        disPresenter.load();
        /**
         * 城市开始
         */
        HttpApi.getChildrenByParentId(this, "JJ_AREA", cityId, handler);
        /**
         * 薪资 学历 经验 开始
         */
        psaeePresenter = new PositionSalaryAndEduExpPresenter(this);
        psaeePresenter.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Activity results without data are ignored.
        if (data == null) return;
        if (requestCode == 1) {
            String hid = data.getStringExtra("herUserId");
            for (PostInfoBean.ListBean bean : listBean) {
                // Request 1 leaves only the row whose member_id matches the returned herUserId
                // marked; select-all is reset to off.
                if (bean.member_id.equals(hid)) {
                    bean.isFlag = true;
                } else {
                    bean.isFlag = false;
                }
            }
            iv_check.setImageResource(R.drawable.jigou_nochiose);
            adapter.setItems(listBean);
            adapter.notifyDataSetChanged();
            flag = false;
        }
        // Request 20 is the city picker opened from canjiNet; the city name is read again from
        // preferences and its code from the result.
        if (requestCode == 20) {
            city_name = sp.getString(getString(R.string.current_location), "");
            if (!TextUtils.isEmpty(city_name)) {
                tv_city.setText(city_name);
            }
            tv_jigou_change_3.setText(city_name);
            if (data == null) return;
            cityId = data.getStringExtra("cityId");
            newCityId = cityId;
            // Looks up the area code for the new city name with this Handler, then reloads
            // immediately with the picked cityId.
            HttpApi.getAreaCodeByCodeName(this, city_name, handler);
            getSubmitNet();
        }
    }

    /**
     * 初始化导航栏指示器
     */
    private void initIndicator() {
        // Indicator and tab widths are equal, so initPosition is 0. Example: a 1080 px screen
        // gives 270 px for both.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = initPosition;
        indicator.setLayoutParams(params);
    }

    /**
     * 切换tab时，指示器动画
     *
     * @param index 动画结束的tab索引
     */
    private void translateIndicator(int index) {
        if (currentIndex == index) {
            return;
        }
        indicator.clearAnimation();

        // Before any tab has been chosen currentIndex is -1, so the slide starts at 0. Example at
        // 270 px tabs: moving from tab 1 to tab 3 slides from 270 to 810.
        int translateFrom = currentIndex >= 0 ? (currentIndex * tabWidth) : 0;
        int translateTo = index * tabWidth;
        Animation anim = new TranslateAnimation(translateFrom, translateTo, 0, 0);
        // fillAfter keeps the indicator at the end position after the 200 ms slide.
        anim.setFillAfter(true);
        anim.setDuration(200);
        indicator.setAnimation(anim);

        currentIndex = index;
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_jigou_change_1, R.id.tv_jigou_change_2, R.id.tv_jigou_change_3, R.id.tv_jigou_change_4})
    private void onClickTab(View v) {
        // Each tab id sets jobType to one of the four values that switchLoginView compares
        // against, plus the index the indicator slides to.
        int index = 0;
        switch (v.getId()) {
            case R.id.tv_jigou_change_1:
                jobType = 400;
                index = 0;
                break;
            case R.id.tv_jigou_change_2:
                jobType = 401;
                index = 1;
                break;
            case R.id.tv_jigou_change_3:
                jobType = 402;
                index = 2;
                break;
            case R.id.tv_jigou_change_4:
                jobType = 403;
                index = 3;
                break;
            default:
                break;
        }
        switchLoginView(jobType, index);
    }


    /**
     * Shows the overlay and exactly one of the four filter panels, chosen by jigouType; a value
     * outside the four leaves the panels as they are.
     */
    private void switchLoginView(int jigouType, int index) {
        initIndicator();
        translateIndicator(index);
        if (400 == jigouType) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.VISIBLE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        } else if (401 == jigouType) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.VISIBLE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
        } else if (402 == jigouType) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.VISIBLE);
            inc_type.setVisibility(View.GONE);
        } else if (403 == jigouType) {
            zhezhao.setVisibility(View.VISIBLE);
            inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            inc_type.setVisibility(View.VISIBLE);
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_city, R.id.fl_zhezhao})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // Copies the city label to the address tab and sets cityId back to the whole-city
                // code, undoing any area picked in the address list.
                String c = tv_city.getText().toString();
                tv_jigou_change_3.setText(c);
                cityId = newCityId;
                city_name = sp.getString(getString(R.string.current_location), "");
                getSubmitNet();
                break;
            case R.id.fl_zhezhao:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 提交到网络
     */
    private void getSubmitNet() {
        zhezhao.setVisibility(View.GONE);
        inc_hangye.setVisibility(View.GONE);
        inc_zhiwei.setVisibility(View.GONE);
        inc_address.setVisibility(View.GONE);
        inc_type.setVisibility(View.GONE);
        initNet();
    }

    /**
     * 获取展示期望职位
     */
    private void getZhiWeiTitle() {
        // The expected-post list starts empty and is filled by onExpectPostResult once the top
        // level loads.
        zwRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dialogAdapter = new MultiTypeAdapter();
        dialogAdapter.register(ExpectPost.class, new DialogExpectPostTopSectionViewBinder());
        dialogAdapter.setItems(items);
        zwRecyclerView.setAdapter(dialogAdapter);
        // Loads the top level of JOB_CLASS with parent "0".
        new MecExpectPostPresenter(this, this).loadvalue("", "0", true, "JOB_CLASS");
    }


    private Observable<ExpectPost> observablePost = null;
    private MultiTypeAdapter dialogAdapter;

    @ViewInject(R.id.recyclerView)
    RecyclerView zwRecyclerView;
    Items items = new Items();

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Each RxBus subscription made in onCreate is released here by its class and observable; a
        // new subscription needs a matching unregister.
        if (observablePost != null)
            RxBus.singleton().unregister(ExpectPost.class, observablePost);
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
     * 接受传递回来的期望职位
     */
    @SuppressLint("CheckResult")
    private void acceptExpectPost() {
        observablePost = RxBus.singleton().register(ExpectPost.class);
        final RecommendingResumeCompanyActivity activity = this;
        // Posts are handled on the main thread because they update tv_zhiwei_title.
        observablePost.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(post -> {
            if (post.selected) {
                activity.tv_zhiwei_title.setText("不限");
                hangyeId = "";
            } else {
                activity.tv_zhiwei_title.setText(post.codeName);
                hangyeId = post.codeValue;
            }
            // After each pick, the list for post.codeValue is loaded and replaces the shown items,
            // so the user can move down a level or, with selected set, clear the choice.
            new MecExpectPostPresenter(RecommendingResumeCompanyActivity.this, RecommendingResumeCompanyActivity.this).loadvalue("", post.codeValue, post.selected, "JOB_CLASS");

        });
    }

    @Override
    public void onExpectPostResult(Items list) {
        // Replaces the items in place because dialogAdapter holds this Items object.
        items.clear();
        items.addAll(list);
        dialogAdapter.notifyDataSetChanged();
    }

    @Override
    public void removeItem(ExpectPost item) {

    }

    /**
     * 薪资列表
     */
    private List<SalaryEduExpPositionConditionBean.SalaryListBean> salaryList;
    MultiTypeAdapter salaryAdapter;

    /**
     * 薪资
     */
    private void getSalaryShow() {
        // A new adapter is built every time condition data arrives, replacing the grid's previous
        // one.
        salaryAdapter = new MultiTypeAdapter();
        salaryAdapter.register(SalaryEduExpPositionConditionBean.SalaryListBean.class, new MecSalaryPostViewBinder());
        salaryAdapter.setItems(salaryList);
        GridLayoutManager expMec = new GridLayoutManager(this, 4);
        expMec.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Items of this type take one of four spans, so tags lay out four per row; any
                // other item would fill a whole row.
                if (salaryList.get(position) instanceof SalaryEduExpPositionConditionBean.SalaryListBean)
                    return 1;
                return 4;
            }
        });
        gv_salary.setLayoutManager(expMec);
        gv_salary.setAdapter(salaryAdapter);
    }

    private Observable<SalaryEduExpPositionConditionBean.SalaryListBean> salarysObservable = null;

    /**
     * 点击标签中每个Item状态的回调
     */
    private void salaryPost() {
        salarysObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.SalaryListBean.class);
        salarysObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Keeps at most one salary checked, decided by the posted bean's checked state.
            // Example: posting an unchecked tag with code "3" checks it and sets salaryId "3";
            // posting it again while checked clears it and sets "".
            for (SalaryEduExpPositionConditionBean.SalaryListBean salaryListBean : salaryList) {
                if (salaryListBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                    salaryListBean.setChecked(true);
                    salaryId = salaryListBean.code_value;
                } else if (salaryListBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                    salaryListBean.setChecked(false);
                    salaryId = "";
                } else {
                    salaryListBean.setChecked(false);
                }
            }
            salaryAdapter.notifyDataSetChanged();
        });
    }

    private List<SalaryEduExpPositionConditionBean.EduListBean> eduList;
    MultiTypeAdapter eduAdapter;

    /**
     * 学历
     */
    private void getEduShow() {
        eduAdapter = new MultiTypeAdapter();
        eduAdapter.register(SalaryEduExpPositionConditionBean.EduListBean.class, new MecPostViewBinder());
        eduAdapter.setItems(eduList);
        GridLayoutManager expMec = new GridLayoutManager(this, 4);
        expMec.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (eduList.get(position) instanceof SalaryEduExpPositionConditionBean.EduListBean)
                    return 1;
                return 4;
            }
        });
        gv_edu.setLayoutManager(expMec);
        gv_edu.setAdapter(eduAdapter);
    }

    private Observable<SalaryEduExpPositionConditionBean.EduListBean> edusObservable = null;

    /**
     * 点击标签中每个Item状态的回调
     */
    private void eduPost() {
        edusObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.EduListBean.class);
        edusObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Same single-choice toggle as salary: only the matching tag can end up checked, and
            // edu holds its code or "".
            for (SalaryEduExpPositionConditionBean.EduListBean eduListBean : eduList) {
                if (eduListBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                    eduListBean.setChecked(true);
                    edu = eduListBean.code_value;
                } else if (eduListBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                    eduListBean.setChecked(false);
                    edu = "";
                } else {
                    eduListBean.setChecked(false);
                }
            }
            eduAdapter.notifyDataSetChanged();
        });
    }

    private List<SalaryEduExpPositionConditionBean.ExperienceListBean> experienceList;
    MultiTypeAdapter expAdapter;

    /**
     * 经验
     */
    private void getExpShow() {
        expAdapter = new MultiTypeAdapter();
        expAdapter.register(SalaryEduExpPositionConditionBean.ExperienceListBean.class, new MecExpPostViewBinder());
        expAdapter.setItems(experienceList);
        GridLayoutManager expMec = new GridLayoutManager(this, 4);
        expMec.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (experienceList.get(position) instanceof SalaryEduExpPositionConditionBean.ExperienceListBean)
                    return 1;
                return 4;
            }
        });
        gv_exp.setLayoutManager(expMec);
        gv_exp.setAdapter(expAdapter);

    }

    private Observable<SalaryEduExpPositionConditionBean.ExperienceListBean> expsObservable = null;

    /**
     * 点击标签中每个Item状态的回调
     */
    private void expPost() {
        expsObservable = RxBus.singleton().register(SalaryEduExpPositionConditionBean.ExperienceListBean.class);
        expsObservable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            // Same single-choice toggle for experience: exp_id holds the checked tag's code or ""
            // when it is unchecked.
            for (SalaryEduExpPositionConditionBean.ExperienceListBean experienceListBean : experienceList) {
                if (experienceListBean.code_value.equals(bean.code_value) && !bean.isChecked()) {
                    experienceListBean.setChecked(true);
                    exp_id = experienceListBean.code_value;
                } else if (experienceListBean.code_value.equals(bean.code_value) && bean.isChecked()) {
                    experienceListBean.setChecked(false);
                    exp_id = "";
                } else {
                    experienceListBean.setChecked(false);
                }
            }
            expAdapter.notifyDataSetChanged();
        });
    }

    private JiGouCanjiOrAddressListAdapter canjidapter = null, addressAdapter = null;
    private int currentNum = -1;

    private List<CodeNameAndCodeValueBean> cityBean = null;

    /**
     * Turns the area JSON array into beans with Gson so the shared list adapter can show them in
     * address mode (last argument 1).
     */
    private void cityData() {
        Type type = new com.google.gson.reflect.TypeToken<List<CodeNameAndCodeValueBean>>() {
        }.getType();
        cityBean = HttpApi.gson.fromJson(cityJson.toString(), type);
        addressAdapter = new JiGouCanjiOrAddressListAdapter(this, null, null, cityBean, 1);
        lv_addListView.setAdapter(addressAdapter);
        final RecommendingResumeCompanyActivity activity = this;
        lv_addListView.setOnItemClickListener((parent, view, position, id) -> {

            // Picking an area narrows cityId to that child code, updates the address tab label,
            // hides the panels and reloads at once.
            cityId = activity.cityBean.get(position).code_value;
            city_name = activity.cityBean.get(position).code_name;
            tv_jigou_change_3.setText(city_name);
            zhezhao.setVisibility(View.GONE);
            activity.inc_hangye.setVisibility(View.GONE);
            inc_zhiwei.setVisibility(View.GONE);
            inc_type.setVisibility(View.GONE);
            inc_address.setVisibility(View.GONE);
            initNet();
        });
    }

    @Event(type = View.OnClickListener.class, value = {R.id.bt_dialog_sumbit_position, R.id.bt_dialog_sumbit_canji,R.id.bt_dialog_sumbit_address,R.id.bt_dialog_sumbit_zhiwei})
    private void canjiNet(View view) {
        switch (view.getId()) {
            // The address confirm closes the panels and opens the city picker; its result is
            // handled under request code 20.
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
            // The other three confirm buttons close the panels and reload with whatever filters
            // the panels have set.
            case R.id.bt_dialog_sumbit_position:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;

            case R.id.bt_dialog_sumbit_canji:
                zhezhao.setVisibility(View.GONE);
                inc_hangye.setVisibility(View.GONE);
                inc_zhiwei.setVisibility(View.GONE);
                inc_type.setVisibility(View.GONE);
                inc_address.setVisibility(View.GONE);
                initNet();
                break;
        }
    }
}
