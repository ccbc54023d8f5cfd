/*
 * Shows a paged list of policy and regulation news for one city and opens an item's page in
 * WebStringActivity when it is tapped. HttpApi.getLawInfoList delivers each page to the Handler,
 * either as message 241 carrying the response JSONObject or as 242 carrying an error. initShow
 * parses that JSON, then replaces the list for page 1 or appends for later pages. Pull-to-refresh,
 * scrolling near the end and picking a city in InformationCityActivity all share pageNum and
 * cityCode to decide what to request next. Alongside each city load, CitytoProductIdPresenter
 * resolves productId, which is handed to the city picker.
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
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.ui.news.presenter.CitytoProductIdPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @desc:
 * 政策法规信息
 */

@ContentView(R.layout.activity_service_list)
public class ZCFGInfoActivity extends BaseActivity implements InformationAllAdapter.OnRecyclerViewItemClickListener, CitytoProductIdPresenter.View {
    /**
     * Last successful response; initShow reads its pageinfo and url.
     */
    private JSONObject json = null;

    @ViewInject(R.id.srl_service)
    SwipeRefreshLayout swipeRefreshLayout;   //刷新
    @ViewInject(R.id.lv_service)
    RecyclerView lv_records_1;
    private InformationAllAdapter rdrAdapter;

    private LinearLayoutManager mLayoutManager;
    /**
     * Set to 1 on refresh or city change, raised by one before a scroll load, lowered again if
     * that load fails, and finally replaced by the server's pageNum in initShow.
     */
    private int pageNum = 1;    //服务：当前页数.
    /**
     * Stays 0 until the first page arrives, so any earlier scroll load stops at the pages check.
     */
    private int pages = 0;       //总页数
    /**
     * Written by onScrolled and read when scrolling stops, to decide whether to load the next
     * page.
     */
    private int lastVisibleItem;

    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    @ViewInject(R.id.tv_city)
    TextView tv_city;    //城市名称

    @ViewInject(R.id.tv_title)
    TextView tv_title;    //小标题

    private List<NewsInfoBean> stlList = null;
    private String url;
    /**
     * productId stays empty until the presenter answers or a city result sets it.
     */
    private String cityName="", cityCode="",productId="";
    private String cityProduct;
    private CitytoProductIdPresenter citys;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        //内容控件事件处理 赋值初始化
        initView();
        setListener();
        initNet();
    }

    private void initView() {

        cityName = sp.getString(getString(R.string.current_location),"");
        cityCode = sp.getString(getString(R.string.sp_save_cityCode),"");
        cityProduct = sp.getString(getString(R.string.current_product),"");
        // Only when a location is saved and the saved product is "青海省" are the saved code and name
        // kept; otherwise the code is forced to c312 and the label to 西宁市, while cityName keeps
        // the saved string and is still sent with requests.
        if (!TextUtils.isEmpty(cityName)){
            if ("青海省".equals(cityProduct)){
                tv_city.setText(cityName);

            }else {
                cityCode = "c312";
                tv_city.setText("西宁市");
            }
        }else {
            cityCode = "c312";
            tv_city.setText("西宁市");
        }
        tv_title.setText(getString(R.string.zixun_3));
        //设置刷新控件距离顶部距离
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));

        //Linearlayoutmanager设置竖排展示，Gridlayoutmanager设置网格展示
        mLayoutManager = new LinearLayoutManager(this);
        lv_records_1.setLayoutManager(mLayoutManager);

    }

    /**
     * 如果有执行默认联网操作
     */
    private void initNet() {
        //启动LoadDialog提示框
        showProgress(true);
        // pageNum is 1 here, so the first response builds a new adapter instead of appending.
        HttpApi.getLawInfoList(this, cityName, cityCode, pageNum + "", handler);

        //城市的mainMenuCode得到productId
        citys = new CitytoProductIdPresenter(this);
        // Runs alongside the list request; productId is filled only when onLoadResult arrives.
        citys.load(cityCode);

    }

    @Event({R.id.iv_back, R.id.ll_informationCity})
    private void onClick(View view) {

        switch (view.getId()) {

            //返回
            case R.id.iv_back:
                finish();
                break;
            //城市
            case R.id.ll_informationCity:
                Intent intent = new Intent();
                intent.setClass(this, InformationCityActivity.class);
                intent.putExtra("cityId",cityCode);
                intent.putExtra("productId",productId);
                // Request code 13 is the one onActivityResult handles.
                startActivityForResult(intent, 13);
                break;
            default:
                break;
        }

    }

    /**
     * handler方法 不可忽略
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {

                // Progress and the refresh spinner are cleared first, so a null body still ends
                // loading without touching the list.
                case 241:

                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;

                    if (json == null) {
                        return;
                    }

                    initShow();
                    break;

                case 242:

                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Undoes the increment from a scroll load so the next attempt asks for the
                    // same page; page 1 is left as it is.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(ZCFGInfoActivity.this).show(msg.obj.toString());
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * 设置展示方法
     */
    private void initShow() {

        //获取存储的基本数据
        JSONArray jsons1 = null;
        try {
            // Expects pageinfo to hold list, pageNum and pages, and the top level to hold url,
            // which is used as the base for item links.
            JSONObject j = json.getJSONObject("pageinfo");
            jsons1 = j.getJSONArray("list");
            // An empty list on any page shows the placeholder, hides the whole list and returns
            // before pageNum, pages or url change.
            if (jsons1.length() == 0) {
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            } else {
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            // The server's page number replaces the local one, and it decides below whether to
            // append or rebuild.
            pageNum = Integer.valueOf(j.getString("pageNum"));

            pages = Integer.valueOf(j.getString("pages"));

            //获取到webview的url

            url = json.getString("url");
        } catch (JSONException e1) {
            e1.printStackTrace();
            // On a parse error the list, the page counters and url keep their previous values.
            return;
        }

        //声明一个用Gson解析list集合
        Type type = new TypeToken<List<NewsInfoBean>>() {
        }.getType();

        //解析之后返回给list
        List<NewsInfoBean> items = HttpApi.gson.fromJson(jsons1.toString(), type);
        // Later pages are added to stlList, which the adapter shows; page 1 replaces both.
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;
        // Each page-1 load builds a fresh adapter over the new list, so appends later go into this
        // same list object.
        rdrAdapter = new InformationAllAdapter(stlList,
                null,this);
        //给RecyclerView设置适配器
        lv_records_1.setAdapter(rdrAdapter);

        //设置适配器肿list的逻辑
        rdrAdapter.setOnItemClickListener(this);

    }

    /**
     * 刷新控件事件+滑动逻辑
     *
     */
    private void setListener() {
        //设置控件刷新事件
        swipeRefreshLayout.setOnRefreshListener(() -> {
            // Refresh results go straight to the shared handler, unlike scroll loads, which check
            // the city first.
            pageNum = 1;

            HttpApi.getLawInfoList(ZCFGInfoActivity.this, cityName, cityCode, pageNum + "", handler);
        });

        //设置展示逻辑
        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {

            //没滑动后的状态
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Loads once scrolling stops within two rows of the end, for example with 10 items
                // and lastVisibleItem 8, since 8 + 2 >= 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    pageNum++;

                    // With pages 3 and pageNum 3, the increment gives 4, which is more than 3, so
                    // nothing is requested and pageNum stays 4 until a refresh or the next
                    // response.
                    if (pages < pageNum) {                            //上滑加载更多
                        return;
                    }

                    // The city code is captured at request time, and the page is forwarded only if
                    // the city has not changed since, so a late page cannot be appended to a new
                    // city's list.
                    final String loadCode = cityCode;
                    HttpApi.getLawInfoList(ZCFGInfoActivity.this, cityName, cityCode, pageNum + "", new Handler(m -> {
                        if (loadCode.equals(cityCode)) handler.handleMessage(m);
                        return true;
                    }));

                }

            }

            //滑动中的状态
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Equal offsets, including a call with no movement, reset the index to 0, which on
                // its own cannot meet the load check unless fewer than three items are shown.
                if (dx == dy) {
                    lastVisibleItem = 0;
                } else {
                    //得到当前显示的最后一条的下标
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }

            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // The position indexes stlList, the items of the pages loaded so far.
        int postion = lv_records_1.getChildAdapterPosition(view);
        // The adapter position indexes stlList, and the item id is appended to the url from the
        // latest response.
        String webUrl = url + "?id=" + stlList.get(postion).id;
        Log.e("webUrl", webUrl);
        //带着url跳转到webView页面
        Intent intent = new Intent();
        intent.setClass(this, WebStringActivity.class);
        intent.putExtra("url", webUrl);
        startActivity(intent);
    }

    @Override
    public void onItemLongClick(View view) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 13) {
            // Data is null when the picker closes without setting a result.
            if (data == null) return;
            String name = data.getStringExtra("name");
            String pcode = data.getStringExtra("code");
            Log.e("requestCode","13");
            // Choosing the same code again reloads nothing and leaves productId unchanged.
            if(!pcode.equals(cityCode)) {
                tv_city.setText(name);
                cityName = name;
                cityCode = pcode;
                showProgress(true);
                pageNum =1;
                HttpApi.getLawInfoList(ZCFGInfoActivity.this, cityName, cityCode, pageNum + "", handler);
                //市级获取productId
                if(!pcode.contains("p")){
                    //城市的mainMenuCode得到productId
                    citys = new CitytoProductIdPresenter(this);
                    citys.load(cityCode);

                }else{
                    // Codes that contain "p" are used directly as productId; other codes are
                    // resolved through the presenter above.
                    productId = cityCode;
                }
                //cityCode为0时productId赋值为0
                if("0".equals(cityCode)){
                    // "0" has no "p", so a presenter load was also started, and its onLoadResult
                    // can later replace this value.
                    productId = cityCode;
                }

            }

        }

    }

    /**
     * 市(去调接口，得cityProductId)---》服务
     * @param bean
     */
    @Override
    public void onLoadResult(CityInfoBean bean) {
        // Stores the code_value of the parent record returned for the current cityCode.
        productId = bean.code_value;
    }

    /**
     * Failures are ignored, so productId keeps its previous value.
     */
    @Override
    public void onLoadError(String error) {

    }

    @Override
    public void onError(String error) {

    }
}
