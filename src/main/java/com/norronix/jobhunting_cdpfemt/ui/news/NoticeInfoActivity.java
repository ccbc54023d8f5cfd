/*
 * Shows a paged list of notices with no city filter, reusing the news list layout with the city
 * label hidden. Pages come from HttpApi.getNoticeList and return to handler as message 245 (a JSON
 * page) or 246 (error text). initShow replaces the list for page 1 and appends later pages.
 * Pull-to-refresh reloads page 1, and scrolling near the end requests the next page up to pages.
 * Tapping a row opens WebStringActivity at url plus "?id=" and the item id.
 */
package com.norronix.jobhunting_cdpfemt.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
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
 * 类名称：NoticeInfoActivity
 */
@ContentView(R.layout.activity_service_list)
public class NoticeInfoActivity extends BaseActivity implements JIGouAllAdapter.OnRecyclerViewItemClickListener{
    @ViewInject(R.id.lv_service)
    private RecyclerView lv_records_1;
    @ViewInject(R.id.srl_service)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_title)
    private TextView tv_title;
    @ViewInject(R.id.tv_city)
    private TextView tv_city;
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    private JIGouAllAdapter rdrAdapter;
    private JSONObject json = null;
    /**
     * Goes up before a load-more request, back down on failure, and is then overwritten by the
     * server's page number.
     */
    private int pageNum = 1;//默认第一页
    /**
     * The list the adapter displays; onItemClick indexes into it and later pages are appended to
     * it in place.
     */
    private List<NewsInfoBean> stlList = null;
    private String cityName;
    private String url;//地址
    /**
     * Total page count from the last non-empty response; while it is 0, load-more sends nothing.
     */
    private int pages=0;
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 245://返回值成功
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    // A null page leaves the current list untouched; the spinners are already
                    // stopped.
                    if (json == null) {
                        return;
                    } else {
                        initShow();
                    }
                    break;
                case 246://返回值失败
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Reverts the increment made before a load-more request so the same page is
                    // asked for again on the next scroll; page 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(NoticeInfoActivity.this).show(msg.obj.toString());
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
        cityName = sp.getString(getString(R.string.current_location), "");
        tv_title.setText(getString(R.string.zixun_8));
        // Notices are not filtered by city, so the city label and its picker are hidden.
        tv_city.setVisibility(View.GONE);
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
        HttpApi.getNoticeList(NoticeInfoActivity.this,pageNum+"",handler);
    }
    @Event(value = {R.id.iv_back},type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
        }
    }
    /**
     * description：显示数据
     */
    private void initShow() {
        JSONArray arr = null;
        try {
            JSONObject jsonPage=json.getJSONObject("pageinfo");
            arr = jsonPage.getJSONArray("list");
            // An empty page shows the placeholder and hides the whole list, even after earlier
            // pages were shown, and skips the page counters.
            if (arr.length()==0){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            }else {
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }
            // If "url" is missing, the exception leaves pageNum and pages already updated from
            // this response while the list stays unchanged.
            pageNum = Integer.valueOf(jsonPage.getString("pageNum"));
            pages = Integer.valueOf(jsonPage.getString("pages"));
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }
        Type type = new TypeToken<List<NewsInfoBean>>() {
        }.getType();
        List<NewsInfoBean> items = HttpApi.gson.fromJson(arr.toString(), type);
        // Later pages are added to the shown list; page 1 replaces it.
        if (pageNum > 1) {
            // Needs page 1 to have created stlList and rdrAdapter; the new items show after
            // notifyDataSetChanged.
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        // Page 1 replaces the list and builds a new adapter over it, so stale rows from before a
        // refresh are dropped.
        stlList = items;
            //设置adapter
            rdrAdapter=new JIGouAllAdapter(stlList,null,null,null,this,null,null);
            lv_records_1.setAdapter(rdrAdapter);
            rdrAdapter.setOnItemClickListener(this);
    }

    /**
     * description：刷新加载
     */
    private void setListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pageNum = 1;//默认第一页
                // Goes through the shared handler, where page 1 replaces the list.
                HttpApi.getNoticeList(NoticeInfoActivity.this,pageNum+"",handler);
            }
        });
        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //判断RecyclerView的状态 是空闲时，同时，是最后一个可见的ITEM时才加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    pageNum++;
                    // pageNum is already incremented here, so nothing is requested beyond the last
                    // page.
                    if (pages < pageNum) {
                        return;
                    }
                    HttpApi.getNoticeList(NoticeInfoActivity.this,pageNum+"",handler);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Equal offsets, such as 0 and 0 after a layout pass, reset the position instead
                // of querying the layout manager.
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
        // The adapter position indexes stlList directly because the adapter displays that list.
        int postion = lv_records_1.getChildAdapterPosition(view);
        String webUrl = url + "?id=" + stlList.get(postion).id;
        Log.e("webUrl", "" + webUrl);
        Intent mIntent = new Intent();
        mIntent.setClass(this, WebStringActivity.class);
        mIntent.putExtra("url", webUrl);
        startActivity(mIntent);
    }

    @Override
    public void onItemLongClick(View view) {

    }
}
