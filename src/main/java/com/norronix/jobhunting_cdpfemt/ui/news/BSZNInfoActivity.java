/*
 * Shows a paged list of guidance items for one city, loaded through HttpApi.getGuidanceList, with
 * a city picker that reloads the list from page 1. Each response comes back on a Handler: message
 * 243 carries the JSON page and 244 carries error text. initShow parses the page and either
 * replaces the list (page 1) or appends to it (later pages). Pull-to-refresh asks for page 1
 * again. Scrolling near the end asks for pageNum+1 while loadingMore is clear.
 * CitytoProductIdPresenter resolves the productId that the city picker is given.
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
import com.norronix.jobhunting_cdpfemt.adapter.news.JIGouAllAdapter;
import com.norronix.jobhunting_cdpfemt.bean.news.CityInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.InformationCityActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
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

@ContentView(R.layout.activity_service_list)
public class BSZNInfoActivity extends BaseActivity implements JIGouAllAdapter.OnRecyclerViewItemClickListener, CitytoProductIdPresenter.View {

    @ViewInject(R.id.lv_service)
    RecyclerView lv_records_1;
    @ViewInject(R.id.srl_service)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_city)
    TextView tv_city;
    @ViewInject(R.id.tv_title)
    TextView tv_title;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    private JIGouAllAdapter rdrAdapter;

    /**
     * Last JSON response taken from a 243 message; initShow reads "pageinfo" and "url" from it.
     */
    private JSONObject json=null;

    /**
     * Passed to the city picker; set by onLoadResult or onActivityResult, and still null if
     * neither has run yet.
     */
    private String productId;

    /**
     * Adapter position of the last visible row, kept by onScrolled and compared with the item
     * count to decide when to load more.
     */
    private int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;

    /**
     * pageNum is the last page received, as numbered by the server. pages is the total page count,
     * and 1 until the first response arrives. loadingMore is true while a next-page request is
     * pending.
     */
    private int pageNum=1;
    private int pages=1;
    private boolean loadingMore = false;
    /**
     * Base address for detail pages; onItemClick appends ?id= and the item id.
     */
    private String url;

    /**
     * Rows backing rdrAdapter; null until the first non-empty page 1 arrives.
     */
    private List<NewsInfoBean> stlList = null;

    private String cityName="";
    private String cityCode="";
    private String cityProduct;

    private CitytoProductIdPresenter citys;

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
     * 初始化控件
     */
    private void initView() {
        // Reads the saved location name, city code and product from the shared preferences in
        // BaseActivity.
        cityName = sp.getString(getString(R.string.current_location), "");
        cityCode = sp.getString(getString(R.string.sp_save_cityCode), "");
        cityProduct = sp.getString(getString(R.string.current_product), "");
        // The saved code is kept only when a name is saved and the saved product is 青海省. Otherwise
        // the code becomes c312 and the label becomes 西宁市. cityName is not changed in either
        // fallback branch.
        if (!TextUtils.isEmpty(cityName)) {
            if ("青海省".equals(cityProduct)) {
                tv_city.setText(cityName);
            } else {
                cityCode = "c312";
                tv_city.setText("西宁市");
            }
        }else{
            cityCode = "c312";
            tv_city.setText("西宁市");
        }

        tv_title.setText(getString(R.string.zixun_4));

        // Moves the refresh spinner's resting position to 24dp, converted to pixels for this
        // screen.
        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                24, getResources().getDisplayMetrics()));
        mLayoutManager = new LinearLayoutManager(BSZNInfoActivity.this);
        lv_records_1.setLayoutManager(mLayoutManager);
    }

    /**
     * Both calls are asynchronous: the list arrives on handler, and the product id arrives later
     * through onLoadResult.
     */
    private void initNet() {
        showProgress(true);
        HttpApi.getGuidanceList(this, cityName,cityCode,pageNum+"", handler);
        citys = new CitytoProductIdPresenter(BSZNInfoActivity.this);
        citys.load(cityCode);
    }


    /**
     * The back button closes the screen. The city row opens the picker with the current code and
     * productId under request code 11, which onActivityResult matches.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.iv_back,R.id.ll_informationCity})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_informationCity:
                Intent intent = new Intent();
                intent.setClass(BSZNInfoActivity.this, InformationCityActivity.class);
                intent.putExtra("cityId",cityCode);
                intent.putExtra("productId",productId);
                startActivityForResult(intent,11);
                break;
        }
    }
    /**
     * Every reply to a list request ends up here. Both outcomes clear loadingMore and the progress
     * indicators, so a failed next-page load can be retried by scrolling again.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 243:
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json= (JSONObject) msg.obj;
                    // A null body leaves the list as it is.
                    if(json==null){
                        return;
                    }
                    initShow();
                    break;
                case 244:
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // pageNum is not changed on error because it only advances when a page is
                    // parsed.
                    ToastUtils.getInstans(BSZNInfoActivity.this).show(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * 显示
     */
    private void initShow() {
        JSONObject page=null;
        JSONArray jsonArray = null;
        try {
            page=json.getJSONObject("pageinfo");
            jsonArray = page.getJSONArray("list");
            // An empty "list" shows the empty view and hides the list. Paging values are not read
            // in this case.
            if(jsonArray.length()==0){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            }else{
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            // Paging follows the server's numbers. For example, a reply with pageNum "2" and pages
            // "5" lets scrolling ask for page 3 next.
            pageNum=Integer.valueOf(page.getString("pageNum"));
            pages  =Integer.valueOf(page.getString("pages"));
            url=json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The TypeToken subclass keeps the generic List<NewsInfoBean> type so Gson can build typed
        // items.
        Type type = new com.google.gson.reflect.TypeToken<List<NewsInfoBean>>(){
        }.getType();
        List<NewsInfoBean> items = HttpApi.gson.fromJson(jsonArray.toString(),type);
        // Appending relies on stlList and rdrAdapter having been set up by an earlier page 1.
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;

        // Page 1 builds a new adapter; later pages are added to it above. Only the fourth
        // argument is filled here, while InformationInfoActivity fills the sixth and seventh
        // instead.
        rdrAdapter = new JIGouAllAdapter(stlList, null, null, BSZNInfoActivity.this, null, null, null);

        lv_records_1.setAdapter(rdrAdapter);
        // Items are only clickable once this listener is set; onItemClick maps the click back to
        // stlList.
        rdrAdapter.setOnItemClickListener(this);

        // 初始化rdrAdapter onItemclickListister
    }

    /**
     * 设置监听器
     */
    private void setListener() {
        // 下拉刷新
        swipeRefreshLayout
                .setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {


                    @Override
                    public void onRefresh() {
                        // The reply goes through the shared handler. Because pageNum comes back as
                        // 1, initShow replaces the list instead of appending.
                        pageNum=1;
                        HttpApi.getGuidanceList(BSZNInfoActivity.this, cityName,cityCode,pageNum+"", handler);
                    }
                });
        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // This fires when scrolling stops within two rows of the end. For example, with 20
                // items and lastVisibleItem 18, 18+2 >= 20 triggers a load.
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 2 >= mLayoutManager.getItemCount() && !loadingMore) {
                    // The next page is checked against pages first. With pages=3 and pageNum=3,
                    // no request is sent. pageNum advances only when a page arrives.
                    if(pages<pageNum+1){
                        return;
                    }
                    loadingMore = true;
                    // The code is captured so the wrapper Handler below forwards the reply only if
                    // the city has not changed meanwhile. A page for an old city is dropped.
                    // onActivityResult clears loadingMore when the city changes.
                    final String loadCode = cityCode;
                    // The lambda is a Handler.Callback; returning true marks the message handled
                    // whether or not it was forwarded.
                    HttpApi.getGuidanceList(BSZNInfoActivity.this, cityName,cityCode,(pageNum+1)+"", new Handler(m -> {
                        if (loadCode.equals(cityCode)) handler.handleMessage(m);
                        return true;
                    }));
                }
            };

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When dx equals dy, for example both 0, lastVisibleItem is reset to 0 instead of
                // being read from the layout manager.
                if (dx == dy)
                    lastVisibleItem = 0;
                else {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }

            }


        });

    }

    @Override
    public void onItemClick(View view) {
        // The adapter position of the tapped row indexes stlList. For example, url "u" and id 7
        // give "u?id=7", which is opened in WebStringActivity.
        int pos = lv_records_1.getChildAdapterPosition(view);
        String items = url+"?id="+stlList.get(pos).id;
        Intent intent = new Intent();
        intent.setClass(this,WebStringActivity.class);
        intent.putExtra("url", items);
        startActivity(intent);


    }

    @Override
    public void onItemLongClick(View view) {

    }
    /**
     * Only request 11 from the city picker is handled. Choosing the same code again does nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode==11){
            if(data==null){
                return;
            }
            String tag="requestCode";
            Log.e(tag,"11");
            String strName2 = data.getStringExtra("name");//城市名称
            String code = data.getStringExtra("code");//区县id
            if(!code.equals(cityCode)){
                tv_city.setText(strName2);
                cityName = strName2;
                cityCode = code;
                // A new city resets paging and clears loadingMore before page 1 is requested, so
                // the reply replaces the list.
                showProgress(true);
                pageNum=1;
                loadingMore = false;
                HttpApi.getGuidanceList(BSZNInfoActivity.this, cityName,cityCode,""+pageNum, handler);

                // A code without "p" needs a lookup through the presenter. A code containing "p"
                // is used directly as productId.
                if(!code.contains("p")){//区县id传值过来
                    citys = new CitytoProductIdPresenter(BSZNInfoActivity.this);
                    citys.load(cityCode);
                }else{
                    productId = cityCode;
                }

                // For "0" both branches end with productId equal to "0".
                if("0".equals(cityCode)){//选择全省
                    productId = cityCode;
                }
            }
        }
    }

    @Override
    public void onLoadError(String msg) {

    }

    /**
     * Errors from the presenter are ignored, so productId keeps its previous value.
     */
    @Override
    public void onLoadResult(CityInfoBean city) {
        productId = city.code_value;
    }

    @Override
    public void onError(String msg) {

    }
}
