/*
 * Shows a paged information list of the kind given by the "type" intent extra, loaded through
 * HttpApi.getInformationList and opened in WebStringActivity on tap. Replies come back on a
 * Handler as message 247 (JSON page) or 248 (error text). initShow replaces the list for page 1
 * and appends later pages. This screen raises pageNum before asking for the next page and lowers
 * it again on error. The city label is hidden and there is no pending-request flag.
 */
package com.norronix.jobhunting_cdpfemt.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.news.JIGouAllAdapter;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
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
public class InformationInfoActivity extends BaseActivity implements JIGouAllAdapter.OnRecyclerViewItemClickListener {

    @ViewInject(R.id.lv_service)
    private RecyclerView lv_records_1;
    @ViewInject(R.id.srl_service)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;

    private JIGouAllAdapter rdrAdapter;

    private JSONObject json=null;

    private int lastVisibleItem;
    private LinearLayoutManager mLayoutManager;

    private int pageNum=1;
    /**
     * Starts at 0, so no next-page request can be sent before the first page arrives: pageNum
     * would be 2 and 0 < 2 returns.
     */
    private int pages=0;
    private String url;
    /**
     * The "type" extra picks the title, is sent with every request and is handed to the adapter.
     */
    private String type;

    private List<NewsInfoBean> stlList = null;

    private String cityName;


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
        cityName = sp.getString(getString(R.string.current_location),"");
        type = getIntent().getStringExtra("type");
        // Only "1" selects zixun_5; any other value, including a missing extra, selects zixun_6.
        if("1".equals(type)){
            tv_title.setText(getString(R.string.zixun_5));
        }else{
            tv_title.setText(getString(R.string.zixun_6));
        }
        tv_city.setVisibility(View.GONE);

        swipeRefreshLayout.setProgressViewOffset(false, 0,
                (int) TypedValue
                        .applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                                24, getResources().getDisplayMetrics()));
        mLayoutManager = new LinearLayoutManager(InformationInfoActivity.this);
        lv_records_1.setLayoutManager(mLayoutManager);
    }

    private void initNet() {
        showProgress(true);
        HttpApi.getInformationList(this,type,pageNum+"",handler);
    }


    @Event(type = View.OnClickListener.class, value = R.id.iv_back)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }
    /**
     * Replies for page 1 and for later pages share this handler; initShow decides between
     * replacing and appending from the returned pageNum.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 247:
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json= (JSONObject) msg.obj;
                    if(json==null){
                        return;
                    }
                    initShow();
                    break;
                case 248:
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Undoes the increment made before a next-page request. For example, scrolling
                    // raises pageNum to 3, the request fails, and pageNum goes back to 2 so the
                    // next scroll asks for 3 again.
                    if(pageNum>1){
                        pageNum--;
                    }
                    ToastUtils.getInstans(InformationInfoActivity.this).show(msg.obj.toString());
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
            if(jsonArray.length()==0){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            }else{
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            // pageNum and pages are overwritten with the server's values; a parse failure above
            // returns with them unchanged.
            pageNum=Integer.valueOf(page.getString("pageNum"));
            pages=Integer.valueOf(page.getString("pages"));
            url=json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        // Page 1 replaces stlList and the adapter; later pages are added to them.
        Type type = new com.google.gson.reflect.TypeToken<List<NewsInfoBean>>(){
        }.getType();
        List<NewsInfoBean> items = HttpApi.gson.fromJson(jsonArray.toString(),type);
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;
        // The activity and the type are passed as the sixth and seventh arguments.
        rdrAdapter = new JIGouAllAdapter(stlList, null, null, null, null, InformationInfoActivity.this, this.type);

        // 初始化rdrAdapter onItemclickListister
        lv_records_1.setAdapter(rdrAdapter);
        rdrAdapter.setOnItemClickListener(this);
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
                        // pageNum is set to 1 before the request, so the reply replaces the list.
                        pageNum=1;
                        HttpApi.getInformationList(InformationInfoActivity.this, type,pageNum+"",handler);
                    }
                });
        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,
                                             int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    // pageNum is raised before the bounds check and stays raised when it fails.
                    // For example, pages 3 and pageNum 3 become 4, the method returns, and each
                    // later scroll raises it further until a refresh or a parsed page resets it.
                    // Each qualifying idle event sends its own request.
                    pageNum++;
                    if(pages<pageNum){
                        return;
                    }
                    HttpApi.getInformationList(InformationInfoActivity.this, type,pageNum+"",handler);
                }
            };

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When dx equals dy, for example both 0, lastVisibleItem is reset to 0.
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
        // The tapped row's adapter position indexes stlList, and its id is appended to url as
        // ?id=.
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
}
