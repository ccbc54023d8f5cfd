/*
 * Shows a paged list of institutions for one city and opens MechanismActivity for a tapped row.
 * initView takes the city from shared preferences, with a fallback; initNet then requests page 1
 * through HttpApi.getInstructorList and asks CitytoProductIdPresenter for the city's productId.
 * Every list reply reaches handler, which passes the JSON to initShow; initShow updates pageNum,
 * pages, url, stlList and rdrAdapter. Pull-to-refresh, a fling near the bottom and a new city from
 * InformationCityActivity (request code 12) each send a further request into the same path.
 */
package com.norronix.jobhunting_cdpfemt.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.news.InformationAllAdapter;
import com.norronix.jobhunting_cdpfemt.bean.news.CityInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.InformationCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.MechanismActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.presenter.CitytoProductIdPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Describe: 机构列表
 */

@ContentView(R.layout.activity_service_list)
public class JiGouInfoActivity extends BaseActivity implements InformationAllAdapter.OnRecyclerViewItemClickListener, CitytoProductIdPresenter.View {

    /**
     * Shows stlList through rdrAdapter; onItemClick uses its child adapter positions as indexes
     * into stlList.
     */
    @ViewInject(R.id.lv_service)
    private RecyclerView lv_records_1;
    /**
     * Hidden together with the list when a reply has no entries; both handler branches stop its
     * spinner.
     */
    @ViewInject(R.id.srl_service)
    private SwipeRefreshLayout swipeRefreshLayout;//刷新使用
    /**
     * Empty-state view, shown in place of swipeRefreshLayout when a reply's list is empty.
     */
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;
    /**
     * Set from preferences in initView and from the picker result in onActivityResult.
     */
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;

    /**
     * Replaced on each page-1 reply; later pages reuse it and only notify it.
     */
    private InformationAllAdapter rdrAdapter;//列表适配器
    /**
     * Turns cityCode into productId and reports back through onLoadResult.
     */
    private CitytoProductIdPresenter citys;

    private String url;

    /**
     * Body of the latest successful reply, read by initShow.
     */
    private JSONObject json = null;

    /**
     * 1-based page last requested or shown; initShow overwrites it with the server's pageNum, and
     * the failure branch steps it back after a failed later page.
     */
    private int pageNum = 1;
    /**
     * Total page count from the latest reply; the scroll listener sends no request once pageNum
     * exceeds it.
     */
    private int pages = 1;
    private LinearLayoutManager mLayoutManager;//改变recycleriew使用类
    /**
     * Adapter position of the last visible row, kept up to date by onScrolled.
     */
    private int lastVisibleItem;
    /**
     * Rows from every page loaded so far; null until the first non-empty reply.
     */
    private List<NewsInfoBean> stlList = null;

    private String cityName = "";
    /**
     * Sent with each list request; it is also the key for the productId lookup and the tag on
     * paged loads.
     */
    private String cityCode = "";
    private String cityProduct;
    /**
     * Passed to the city picker; onLoadResult sets it, or onActivityResult copies cityCode into it
     * when that code contains "p" or equals "0".
     */
    private String productId = "";


    /**
     * initView reads the city and sets the layout manager first, so the listeners and the first
     * request use them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();

        initView();
        setListener();
        initNet();
    }

    /**
     * 加载布局资源
     */
    private void initView() {
        // Empty strings come back when nothing is saved.
        cityName = sp.getString(getString(R.string.current_location), "");
        cityCode = sp.getString(getString(R.string.sp_save_cityCode), "");
        cityProduct = sp.getString(getString(R.string.current_product), "");
        // With no saved city, or a saved province other than 青海省, the code falls back to "c312"
        // shown as 西宁市; cityName keeps the value read here, so the first request may carry the
        // saved name with the fallback code.
        if (TextUtils.isEmpty(cityName)) {
            cityCode = "c312";
            tv_city.setText("西宁市");//默认西宁
        } else {
            if ("青海省".equals(cityProduct)) {
                tv_city.setText(cityName);
            } else {
                cityCode = "c312";
                tv_city.setText("西宁市");//默认西宁
            }
        }

        tv_title.setText(getString(R.string.zixun_2));
        //刷新使用
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                24, getResources().getDisplayMetrics()));
        // Kept in a field because the scroll listener asks it for the item count and the last
        // visible position.
        mLayoutManager = new LinearLayoutManager(this);
        lv_records_1.setLayoutManager(mLayoutManager);
    }

    /**
     * 初始化网络请求
     */
    private void initNet() {
        // Either handler branch hides the progress view again.
        showProgress(true);
        // The page number goes as a string; the reply arrives on handler.
        HttpApi.getInstructorList(this, cityName, cityCode, pageNum + "", handler);

        // Fetches productId for the starting city so the picker can be opened with it.
        citys=new CitytoProductIdPresenter(JiGouInfoActivity.this);
        citys.load(cityCode);

    }

    @Event(value = {R.id.iv_back,R.id.ll_informationCity}, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_informationCity:
                Intent _Intent = new Intent();
                _Intent.setClass(this,InformationCityActivity.class);
                // The picker gets the current city and productId; its answer returns in
                // onActivityResult under request code 12.
                _Intent.putExtra("cityId", cityCode);
                _Intent.putExtra("productId", productId);
                startActivityForResult(_Intent, 12);
                break;
        }
    }

    /**
     * 联网请求结果处理
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {

                case 239://成功返回
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    // A null body leaves the list as it was; the progress and refresh indicators
                    // are already stopped.
                    if (json == null) return;
                    initShow();
                    break;
                case 240://请求失败
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Takes back the increment from the scroll listener so the same page is asked
                    // for on the next fling; page 1 stays at 1.
                    if(pageNum>1){
                        pageNum--;
                    }
                    ToastUtils.getInstans(JiGouInfoActivity.this).show(msg.obj.toString());
                    break;

            }
        }
    };

    /**
     * 数据显示
     */
    private void initShow() {
        JSONArray lists = null;
        try {
            // Expects {pageinfo:{list, pageNum, pages}, url}. Any missing field logs the error and
            // returns, and the current list stays on screen.
            JSONObject pageinfo = json.getJSONObject("pageinfo");
            lists = pageinfo.getJSONArray("list");
            // An empty list hides the whole list, earlier pages included; pageNum keeps the value
            // the request was sent with.
            if (lists.length() == 0) {
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            } else {
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            // The server's values replace the local ones; for example, pageNum "3" with pages "5"
            // lets two more pages load.
            pageNum = Integer.valueOf(pageinfo.getString("pageNum"));
            pages = Integer.valueOf(pageinfo.getString("pages"));
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The TypeToken keeps the generic element type, so Gson builds NewsInfoBean objects.
        final Type type = new com.google.gson.reflect.TypeToken<List<NewsInfoBean>>() {
        }.getType();
        // Page 1 replaces stlList and the adapter; later pages are added to them. onItemClick
        // relies on adapter positions matching indexes in this list.
        List<NewsInfoBean> items = HttpApi.gson.fromJson(lists.toString(), type);
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;
        // The new adapter replaces the previous one, so its click listener has to be attached
        // again.
        rdrAdapter = new InformationAllAdapter(stlList,this,null);
        lv_records_1.setAdapter(rdrAdapter);
        rdrAdapter.setOnItemClickListener(this);
    }

    /**
     * 设置监听，刷新及加载更多使用
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.setRefreshing(true);
                // Going back to 1 makes initShow replace the list instead of appending to it.
                pageNum = 1;
                HttpApi.getInstructorList(JiGouInfoActivity.this, cityName,cityCode, pageNum + "", handler);
            }
        });

        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //惯性滑动(2)且接近列表底部时加载下一页
                if (newState == 2 && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    // The increment comes before the bound check; for example, with pages 3 and
                    // pageNum 3, pageNum becomes 4 and no request is sent.
                    pageNum = pageNum + 1;
                    if(pages<pageNum){
                        return;
                    }
                    //执行加载
                    final String loadCode = cityCode;
                    HttpApi.getInstructorList(JiGouInfoActivity.this, cityName, cityCode,pageNum + "", new Handler(m -> {
                        if (loadCode.equals(cityCode)) handler.handleMessage(m);
                        return true;
                    }));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Equal deltas, such as the 0,0 call RecyclerView makes after a layout, reset the
                // position to 0; other scrolls record the layout manager's last visible position.
                if (dx == dy) {
                    lastVisibleItem = 0;
                } else {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     *  列表点击，打开机构详情
     * @param v
     */
    @Override
    public void onItemClick(View v) {
        // Indexing stlList by adapter position works because the adapter was built on this same
        // List instance.
        int position = lv_records_1.getChildAdapterPosition(v);
        Intent _Intent = new Intent();
        _Intent.setClass(this,MechanismActivity.class);
        // MechanismActivity gets the row's id under mechanismId.
        _Intent.putExtra("mechanismId", stlList.get(position).id);
        startActivity(_Intent);
    }

    @Override
    public void onItemLongClick(View v) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 12){    // 城市选择界面返回
            // If the picker closes without result data, nothing changes.
            if(data==null){
                return;
            }
            Log.e("requestCode","12");
            String name = data.getStringExtra("name");
            String code= data.getStringExtra("code");
            // Picking the same code does nothing; a different code resets to page 1 and reloads.
            if(!code.equals(cityCode)) {
                tv_city.setText(name);
                this.cityName=name;
                this.cityCode=code;

                showProgress(true);
                pageNum = 1;
                HttpApi.getInstructorList(JiGouInfoActivity.this, cityName, cityCode,pageNum + "", handler);

                // A code containing "p" becomes productId directly; other codes go through the
                // presenter, which sets productId later in onLoadResult.
                if(!code.contains("p")){
                    citys=new CitytoProductIdPresenter(JiGouInfoActivity.this);
                    citys.load(cityCode);
                }else{
                    productId=cityCode;
                }

                // A code of "0" is also used as productId.
                if("0".equals(cityCode)){
                    productId=cityCode;
                }


            }
        }
    }

    /**
     * Presenter errors leave productId at its previous value.
     */
    @Override
    public void onError(String error) {
    }

    @Override
    public void onLoadResult(CityInfoBean result) {
        // Stored for the next time the city picker is opened.
        productId= result.code_value;
    }

    @Override
    public void onLoadError(String error) {
    }

}
