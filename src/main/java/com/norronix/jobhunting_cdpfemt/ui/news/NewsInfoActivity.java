/*
 * Shows a paged list of news for one city and lets the user switch city. Each page comes from
 * HttpApi.getNewsList and returns to handler as message 237 (a JSON page) or 238 (error text).
 * initShow then either replaces the list (page 1) or appends to it. Pull-to-refresh reloads page
 * 1, and scrolling near the end asks for the next page until pages is reached. Picking a city goes
 * through InformationCityActivity with request code 14. A new city reloads page 1 and updates
 * productId, either through CitytoProductIdPresenter or directly, and productId is sent back to
 * the picker next time.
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
import com.norronix.jobhunting_cdpfemt.adapter.news.NewsListAdapter;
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
 * 类名称：NewsInfoActivity
 * 类描述：资讯列表
 */
@ContentView(R.layout.activity_service_list)
public class NewsInfoActivity extends BaseActivity implements NewsListAdapter.OnRecyclerViewItemClickListener, CitytoProductIdPresenter.View {
    @ViewInject(R.id.lv_service)
    RecyclerView lv_records_1;
    @ViewInject(R.id.srl_service)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Adapter position of the last visible row, set in onScrolled and read by the load-more check.
     */
    private int lastVisibleItem;
    private NewsListAdapter rdrAdapter;
    private JSONObject json = null;
    /**
     * Goes up before a load-more request and back down on failure, then is overwritten by the page
     * number the server reports.
     */
    private int pageNum = 1;//默认第一页
    /**
     * The list the adapter displays and onItemClick indexes into; later pages are appended to this
     * same instance, so positions stay valid.
     */
    private List<NewsInfoBean> stlList = null;
    /**
     * Items parsed from the most recent response only.
     */
    private List<NewsInfoBean> stlLists = null;
    private String cityName ="";//默认
    private String cityCode="";//默认
    private String url;//地址
    private String cityProduct;//收索省份
    /**
     * Total page count from the last non-empty response; while it is 0, no load-more request is
     * sent.
     */
    private int pages=0;
    private CitytoProductIdPresenter citys;
    /**
     * Sent to the city picker; set by onLoadResult, or taken directly from the city code when that
     * code contains "p" or equals "0".
     */
    private String productId="";//初始化productid默认
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 237://返回值成功
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    // A null page leaves the list as it was; the spinners were already stopped
                    // above.
                    if (json == null) {
                        return;
                    } else {
                        initShow();
                    }
                    break;
                case 238://返回值失败
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Undoes the pageNum++ done before a load-more request, so the next scroll to
                    // the end asks for the same page again.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(NewsInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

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
     * description：初始化布局
     */
    private void initView() {
        // The saved city is shown only when the saved province is 青海省; otherwise, or when no city
        // is saved, the code falls back to code c312 labelled 西宁市.
        cityName = sp.getString(getString(R.string.current_location), "");
        cityCode=sp.getString(getString(R.string.sp_save_cityCode),"");
        cityProduct = sp.getString(getString(R.string.current_product), "");
        if (!TextUtils.isEmpty(cityName)) {
            if ("青海省".equals(cityProduct)) {
                tv_city.setText(cityName);
            } else {
                cityCode = "c312";
                tv_city.setText("西宁市");
            }
        } else {
            cityCode = "c312";
            tv_city.setText("西宁市");
        }
        tv_title.setText(getString(R.string.zixun_1));
        //设置刷新时动画的大小度
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        mLayoutManager = new LinearLayoutManager(this);
        lv_records_1.setLayoutManager(mLayoutManager);
    }

    /**
     * description：网络请求
     */
    private void initNet() {
        showProgress(true);
        // Starts two requests at once: the first news page and the presenter lookup that fills
        // productId for this city code.
        HttpApi.getNewsList(NewsInfoActivity.this,cityName,cityCode,pageNum+"",handler);
        citys = new CitytoProductIdPresenter(this);
        citys.load(cityCode);
    }


    @Event(value = {R.id.iv_back,R.id.ll_informationCity},type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.ll_informationCity:
                Intent intent=new Intent();
                intent.setClass(NewsInfoActivity.this,InformationCityActivity.class);
                intent.putExtra("cityId",cityCode);
                intent.putExtra("productId",productId);
                // Request code 14 is the only one onActivityResult handles.
                startActivityForResult(intent, 14);
                break;
        }
    }

    /**
     * description：显示数据
     */
    private void initShow() {
        JSONArray arr = null;
        try {
            // Base link for the detail page; onItemClick appends "?id=" and the item id.
            url = json.getString("url");
            JSONObject jsonPage=json.getJSONObject("pageinfo");
            arr = jsonPage.getJSONArray("list");
            // An empty list shows the placeholder and hides the whole list, even on a later page,
            // and leaves pages and pageNum unchanged.
            if (arr.length()==0){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            }else {
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            pages = Integer.valueOf(jsonPage.getString("pages"));
            // The server's page number replaces the local one, so the branch below follows the
            // page the server returned.
            pageNum = Integer.valueOf(jsonPage.getString("pageNum"));
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        Type type = new TypeToken<List<NewsInfoBean>>() {
        }.getType();
        stlLists = HttpApi.gson.fromJson(arr.toString(), type);
        // For example, server pageNum 2 appends to the existing list, which needs page 1 to have
        // built stlList and rdrAdapter first.
        if (pageNum > 1) {
            //追加下一页数据
            stlList.addAll(stlLists);
            rdrAdapter.notifyDataSetChanged();
        } else {
            stlList = stlLists;
            //设置adapter
             rdrAdapter=new NewsListAdapter(stlList, this);
            lv_records_1.setAdapter(rdrAdapter);
            rdrAdapter.setOnItemClickListener(this);
        }
    }

    /**
     * description：刷新加载
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The response goes through the shared handler and, as page 1, replaces the list.
                pageNum = 1;//默认第一页
                HttpApi.getNewsList(NewsInfoActivity.this,cityName,cityCode,pageNum+"",handler);
            }
        });
        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    pageNum++;
                    // pageNum has already been raised, so past the last page no request is sent.
                    if (pages < pageNum) {
                        return;
                    }
                    // Keeps the city this page was asked for; a response that arrives after the
                    // city has changed is dropped and is not appended to the new city's list.
                    final String loadCode = cityCode;
                    HttpApi.getNewsList(NewsInfoActivity.this,cityName,cityCode,pageNum+"",new Handler(m -> {
                        if (loadCode.equals(cityCode)) handler.handleMessage(m);
                        return true;
                    }));
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Equal offsets, such as 0 and 0 after a layout pass, reset the position instead
                // of reading it from the layout manager.
                if (dx == dy) {
                    lastVisibleItem = 0;
                } else {
                    //获取最后一个可见view的位置
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // The adapter position maps straight into stlList because the adapter displays that list.
        int postion = lv_records_1.getChildAdapterPosition(view);
        String webUrl = url + "?id=" + stlList.get(postion).id;
        Log.e("webUrl", webUrl);
        Intent mIntent = new Intent();
        mIntent.setClass(this, WebStringActivity.class);
        mIntent.putExtra("url", webUrl);
        startActivity(mIntent);

    }

    @Override
    public void onItemLongClick(View view) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != 14) {
            return;
        }
        if (data == null) {
            return;
        }
        String name = data.getStringExtra("name");
        String code = data.getStringExtra("code");
        Log.e("requestCode", name + "==" + code);
        // Picking the same city again reloads nothing.
        if (!code.equals(cityCode)) {
            tv_city.setText(name);
            cityName = name;
            cityCode = code;
            showProgress(true);
            pageNum=1;
            HttpApi.getNewsList(this, cityName, cityCode, pageNum + "", handler);
            // Codes without "p" are looked up through the presenter, whose onLoadResult sets
            // productId; codes with "p" are used as productId as they are.
            if (!code.contains("p")){
                citys = new CitytoProductIdPresenter(this);
                citys.load(cityCode);
            }else {
                productId=cityCode;
            }
            if ("0".equals(cityCode)){
                productId=cityCode;
            }
        }
    }

    @Override
    public void onLoadResult(CityInfoBean cityInfoBean) {
        // Stored only to be passed to InformationCityActivity the next time the city picker is
        // opened.
        productId=cityInfoBean.code_value;
    }

    /**
     * Lookup errors are ignored, and productId keeps its previous value.
     */
    @Override
    public void onError(String msg) {

    }

    @Override
    public void onLoadError(String msg) {

    }
}
