/*
 * Shows three tabbed feeds (公益活动, 众包, 众筹) in one RecyclerView, each fetched page by page through
 * its own HttpApi call. chioseType chooses the call used by a tab switch, by pull-to-refresh and
 * by paging at the bottom. Replies come back on handler, which sends each feed's success code to
 * initShow; initShow keeps pageNum, pages, url and stlList in step with the adapter. A tapped row
 * opens WebStringActivity at the response's url plus the item id, and a bar under the tabs slides
 * to the selected tab.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.news.ZhongBaoChouAdapter;
import com.norronix.jobhunting_cdpfemt.bean.news.NewsInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.WebStringActivity;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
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
 * Describe: 公益活动
 */

@ContentView(R.layout.activity_huodong_info)
public class LoveInfoActivity extends BaseActivity implements ZhongBaoChouAdapter.OnRecyclerViewItemClickListener {

    /**
     * Shows stlList; onItemClick uses its child adapter positions as indexes into stlList.
     */
    @ViewInject(R.id.lv_1)
    private RecyclerView lv_records_1;
    /**
     * Hidden when a reply has an empty list; every handler branch stops its spinner.
     */
    @ViewInject(R.id.srl_1)
    private SwipeRefreshLayout swipeRefreshLayout;//刷新使用
    /**
     * Empty-state view shown in place of swipeRefreshLayout.
     */
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;
    /**
     * Bar under the tabs, one third of the screen wide, moved by translateIndicator.
     */
    @ViewInject(R.id.view_indicator)
    private View view_indicator;

    /**
     * Built with chioseType on each page-1 reply, so the adapter knows which feed it shows.
     */
    private ZhongBaoChouAdapter rdrAdapter;//列表适配器

    /**
     * Base address from the latest non-empty reply; onItemClick appends "?id=" and the item id to
     * it.
     */
    private String url;

    /**
     * Body of the latest successful reply of any feed, read by initShow.
     */
    private JSONObject json = null;

    /**
     * 1-based page; initShow sets it from the server, and a failure after page 1 steps it back by
     * one.
     */
    private int pageNum = 1;
    /**
     * Total page count from the latest reply; paging stops once pageNum exceeds it.
     */
    private int pages = 1;
    private LinearLayoutManager mLayoutManager;//改变recycleriew使用类
    /**
     * Adapter position of the last visible row, updated by onScrolled.
     */
    private int lastVisibleItem;

    /**
     * 类型
     */
    private int chioseType = ACTIVITY_INFO;
    /**
     * Feed identifiers compared in each request branch and passed to ZhongBaoChouAdapter.
     */
    public static final int ACTIVITY_INFO = 0x12c;//公益活动
    public static final int ZONGBAO_INFO = 0x12d;//众包
    public static final int ZONGCHOU_INFO = 0x12e;//众筹


    /**
     * Rows from the current feed's loaded pages; null until the first non-empty reply.
     */
    private List<NewsInfoBean> stlList = null;

    /**
     * 按钮滑动用
     */
    private int tabCount = 3;
    /**
     * -1 until a tab is clicked, so the first animation starts at x 0.
     */
    private int currentIndex = -1;
    private int tabWidth;
    private int initPosition, indicatorWidth;

    /**
     * The indicator is sized and the layout manager set before the listeners are attached and the
     * first request is sent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();

        initTitle();
        initIndicator();
        initView();
        setListener();
        initNet();
    }

    /**
     * The left title text acts as the back button; the right-hand title items are hidden.
     */
    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);

        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.activity_title));
    }

    /**
     * 导航按钮
     */
    private void initIndicator() {
        // Indicator and tab widths are equal, so initPosition is 0; for example, a 1080 px screen
        // gives 360 px for each and a left margin of 0.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;
        initPosition = (tabWidth - indicatorWidth) / 2;
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view_indicator.getLayoutParams();
        params.width = indicatorWidth;
        params.leftMargin = initPosition;
        view_indicator.setLayoutParams(params);
    }

    /**
     * Moves the bar from the current tab's offset to the target's; for example, tab 0 to tab 2
     * with 360 px tabs goes from 0 to 720 px. setFillAfter keeps the bar at the end position
     * because the layout margin itself is not changed.
     */
    private void translateIndicator(int index) {
        // Clicking the current tab skips the animation, but switchLoginView still reloads.
        if (currentIndex == index) {
            return;
        }
        view_indicator.clearAnimation();
        int startPostion;
        // With no previous tab, the start is 0, which is tab 0's position because initPosition is
        // 0.
        if (currentIndex < 0) {
            startPostion = 0;
        } else {
            startPostion = currentIndex * tabWidth;
        }
        int targetPosition = index * tabWidth;

        Animation animation;
        animation = new TranslateAnimation(startPostion, targetPosition, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(200);
        view_indicator.setAnimation(animation);
        currentIndex = index;
    }


    @Event(value = {R.id.tv_activity_notice,R.id.tv_activity_crowd_bag,R.id.tv_activity_crowd_funding}, type = View.OnClickListener.class)
    private void onClickTab(View view) {
        // Each tab sets an indicator index and a feed type; the feed then reloads from page 1,
        // even when the tab was already selected.
        int index = 0;
        switch (view.getId()) {
            case R.id.tv_activity_notice:
                index = 0;
                chioseType = ACTIVITY_INFO;
                break;
            case R.id.tv_activity_crowd_bag:
                index = 1;
                chioseType = ZONGBAO_INFO;
                break;
            case R.id.tv_activity_crowd_funding:
                index = 2;
                chioseType = ZONGCHOU_INFO;
                break;
        }
        switchLoginView(chioseType,index);
    }

    private void switchLoginView(int chioseType,int index) {
        translateIndicator(index);
        // Clears the list the current adapter was built from, and its rows, until the response
        // rebuilds the adapter.
        if (stlList != null) {
            stlList.clear();
            rdrAdapter.notifyDataSetChanged();
        }
        // Page 1 makes initShow build a new adapter with the new chioseType.
        pageNum = 1;
        // One request per feed type; each feed's reply arrives on handler under its own codes.
        if (ACTIVITY_INFO == chioseType) {
            HttpApi.getCommonWealList(this, pageNum + "", handler);

        }else if (ZONGBAO_INFO == chioseType) {
            HttpApi.getCrowdInfoList(this, pageNum + "", handler);

        } else if (ZONGCHOU_INFO == chioseType) {
            HttpApi.getCrowdFundingInfoList(LoveInfoActivity.this, pageNum + "", handler);
        }

    }

    /**
     * 加载布局资源
     */
    private void initView() {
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
        // Loads the ACTIVITY_INFO feed to match the initial chioseType; a reply hides the progress
        // view.
        showProgress(true);
        HttpApi.getCommonWealList(this, pageNum + "", handler);
    }

    @Event(value = R.id.iv_back, type = View.OnClickListener.class)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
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

                case 249://公益活动成功返回
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    // A null body leaves the list unchanged; the indicators are already stopped.
                    if (json == null) return;
                    initShow();
                    break;
                case 250:
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    // Takes back the paging increment so the same page is requested on the next
                    // attempt; page 1 stays at 1.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(LoveInfoActivity.this).show(msg.obj.toString());
                    break;

                case 251://众包成功返回
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    if (json == null) return;
                    initShow();
                    break;
                case 252:
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(LoveInfoActivity.this).show(msg.obj.toString());
                    break;

                case 253://众筹成功返回
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    if (json == null) return;
                    initShow();
                    break;
                case 254:
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    if (pageNum > 1) {
                        pageNum--;
                    }
                    ToastUtils.getInstans(LoveInfoActivity.this).show(msg.obj.toString());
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
            // Expects {pageinfo:{list, pageNum, pages}, url}. A missing field logs the error and
            // returns with the list unchanged.
            JSONObject pageinfo = json.getJSONObject("pageinfo");
            lists = pageinfo.getJSONArray("list");
            // An empty page hides the whole list, earlier pages included; pageNum keeps its
            // requested value.
            if (lists.length() == 0) {
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            } else {
                ll_notListId.setVisibility(View.GONE);
                swipeRefreshLayout.setVisibility(View.VISIBLE);
            }

            // For example, pageNum "2" with pages "4" leaves two more pages for the scroll
            // listener to load.
            pageNum = Integer.valueOf(pageinfo.getString("pageNum"));
            pages = Integer.valueOf(pageinfo.getString("pages"));
            url = json.getString("url");
        } catch (JSONException e) {
            e.printStackTrace();
            return;
        }

        // The TypeToken keeps the element type, so Gson builds NewsInfoBean objects.
        final Type type = new com.google.gson.reflect.TypeToken<List<NewsInfoBean>>() {
        }.getType();
        List<NewsInfoBean> items = HttpApi.gson.fromJson(lists.toString(), type);
        // Later pages are added to the shown list; page 1 replaces it.
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;
        // Rebuilt on each page 1 because the adapter takes the feed type; the old adapter's
        // listener is not carried over.
        rdrAdapter = new ZhongBaoChouAdapter(stlList, this, chioseType);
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
                // Page 1 of the current feed replaces the list when it arrives; the handler stops
                // the spinner.
                pageNum = 1;

                if (ACTIVITY_INFO == chioseType) {
                    HttpApi.getCommonWealList(LoveInfoActivity.this, pageNum + "", handler);

                }else if (ZONGBAO_INFO == chioseType) {
                    HttpApi.getCrowdInfoList(LoveInfoActivity.this, pageNum + "", handler);

                } else if (ZONGCHOU_INFO == chioseType) {
                    HttpApi.getCrowdFundingInfoList(LoveInfoActivity.this, pageNum + "", handler);
                }
            }
        });

        lv_records_1.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                //停止滑动(0)且接近列表底部时加载下一页
                if (newState == 0 && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    // The increment comes before the check; for example, with pages 2 and pageNum
                    // 2, pageNum becomes 3 and no request is sent.
                    pageNum = pageNum + 1;
                    if (pages < pageNum) {
                        return;
                    }
                    //执行加载
                    if (ACTIVITY_INFO == chioseType) {
                        HttpApi.getCommonWealList(LoveInfoActivity.this, pageNum + "", handler);

                    }else if (ZONGBAO_INFO == chioseType) {
                        HttpApi.getCrowdInfoList(LoveInfoActivity.this, pageNum + "", handler);

                    } else if (ZONGCHOU_INFO == chioseType) {
                        HttpApi.getCrowdFundingInfoList(LoveInfoActivity.this, pageNum + "", handler);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Equal deltas, such as the 0,0 call made after a layout, reset the position to 0;
                // other scrolls record the last visible position.
                if (dx == dy) {
                    lastVisibleItem = 0;
                } else {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    /**
     * 列表点击，打开详情网页
     *
     * @param v
     */
    @Override
    public void onItemClick(View v) {
        int position = lv_records_1.getChildAdapterPosition(v);
        // The adapter position indexes stlList, which holds the pages loaded so far. Example: an item
        // with id 15 opens url + "?id=15".
        String _url = url + "?id=" + stlList.get(position).id;
        Intent _Intent = new Intent();
        // WebStringActivity receives the full address under the "url" extra.
        _Intent.setClass(this, WebStringActivity.class);
        _Intent.putExtra("url", _url);
        startActivity(_Intent);
    }

    @Override
    public void onItemLongClick(View v) {

    }


}
