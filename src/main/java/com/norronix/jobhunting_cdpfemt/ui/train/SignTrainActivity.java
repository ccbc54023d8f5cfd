/*
 * Lists the user's training sign-ups page by page through HttpApi.getTrainPersonList, using a
 * userId read from sp. The handler receives 191 with the list JSON, which initShow turns into
 * rows, or 192 with a message. Pull-to-refresh, scroll paging and the return from the detail
 * screen each reset or advance pageNum and send a new request. Tapping a row opens
 * SignTrainInfoActivity with its apply_id and waits for a result, so the list reloads when that
 * screen closes.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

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

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.SignTrainAdapter;
import com.norronix.jobhunting_cdpfemt.bean.SignTrainListBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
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
 *
 * 报名培训
 */

@ContentView(R.layout.activity_share_list)
public class SignTrainActivity  extends BaseActivity implements SignTrainAdapter.OnRecyclerViewItemClickListener{
    @ViewInject(R.id.lv_share)
    private RecyclerView lvRecords;

    private JSONObject json =null;
    @ViewInject(R.id.srl_share)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_notListId)
    private LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;
    private int lastVisibleItem;
    /**
     * The page last shown or being requested. initShow overwrites it with the "curpage" in each
     * response.
     */
    private int pageNum = 1;
    /**
     * Total page count from the last response. Scroll paging sends no request beyond it.
     */
    private int pages = 1;
    /**
     * Set when a scroll-triggered request is sent and cleared by both handler cases, so only one
     * page request is outstanding at a time.
     */
    private boolean loadingMore = false;

    private String cityName;
    /**
     * Read once in initView, with an empty string if none is saved, and sent with every request.
     */
    private String userId;
    private SignTrainAdapter rdrAdapter;

    /**
     * Null until the first page arrives, then kept in step with the adapter.
     */
    private List<SignTrainListBean> stlList =null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        // initView must run before initNet, because it sets userId and the layout manager that the
        // request and the scroll listener use.
        initTitle();
        initView();
        setListener();
        initNet();

    }
    private void initTitle() {
        // Only the left text shows in the title bar, and tapping it closes the screen.
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(view -> SignTrainActivity.this.finish());
        titleCentertv.setText(getString(R.string.me_train));
    }
    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        // Moves the refresh spinner's end position to 24dp, converted to pixels for this screen's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mLayoutManager = new LinearLayoutManager(this);

        lvRecords.setLayoutManager(mLayoutManager);
    }

    private void initNet() {
        showProgress(true);
        HttpApi.getTrainPersonList(this,userId, pageNum+"", handler);
    }
    @Event(value = {R.id.ll_city_name_choise},type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v.getId() == R.id.ll_city_name_choise) {

            finish();
        }

    }

    private void initShow() {
        JSONArray rolls=null;

        try {
            // An empty "list" shows the empty-state view and hides the list, and leaves the old
            // adapter in place.
            rolls = json.getJSONArray("list");
            if (rolls.length() ==0||rolls==null){
                ll_notListId.setVisibility(View.VISIBLE);
                swipeRefreshLayout.setVisibility(View.GONE);
                return;
            }
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // "curpage" and "pages" arrive as strings and are parsed to int, e.g. "2" becomes 2.
            pageNum = Integer.valueOf(json.getString("curpage"));
            pages = Integer.valueOf(json.getString("pages"));
        } catch (JSONException e) {
            // If "list" is missing, rolls stays null and the check below returns. If only a page
            // field is missing, the rows are still used with the old pageNum.
            e.printStackTrace();
        }
        if (rolls == null) {
            return;
        }
        Type type = new TypeToken<List<SignTrainListBean>>() {}.getType();

        // Page 1 replaces the adapter; later pages are added to stlList, which always matches
        // the positions used in onItemClick.
        List<SignTrainListBean> items = HttpApi.gson.fromJson(rolls.toString(), type);
        // For example, a response with curpage 2 adds its rows after those of page 1.
        if (pageNum > 1) {
            stlList.addAll(items);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        stlList = items;

        rdrAdapter = new SignTrainAdapter(stlList, this);

        lvRecords.setAdapter(rdrAdapter);

        rdrAdapter.setOnItemClickListener(this);
    }

    private void setListener() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1. The handler stops the spinner whether the request
                // succeeds or fails.
                pageNum = 1;
                HttpApi.getTrainPersonList(SignTrainActivity.this, userId, pageNum+"", handler);
            }
        });

        lvRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到低部自动加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    // pageNum is advanced before the check. With pages 2 and pageNum 2, it becomes
                    // 3 and no request is sent.
                    pageNum++;
                    if (pages<pageNum){
                        return;
                    }

                    loadingMore = true;
                    HttpApi.getTrainPersonList(SignTrainActivity.this, userId, pageNum+"", handler);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When dx equals dy, for example both 0, the position is reset to 0. Otherwise it
                // is the last visible position.
                if (dx == dy) {
                    lastVisibleItem = 0;
                } else {
                    lastVisibleItem = mLayoutManager.findLastVisibleItemPosition();
                }
            }
        });
    }

    @Override
    public void onItemClick(View view) {
        // The adapter position is also the index into stlList.
        int pos = lvRecords.getChildAdapterPosition(view);

        Intent intent = new Intent();
        intent.setClass(this, SignTrainInfoActivity.class);
        intent.putExtra("apply_id", stlList.get(pos).apply_id);
        // Request code 17 is matched in onActivityResult to reload the list.
        startActivityForResult(intent,17);

    }

    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * 191 carries the list JSON and 192 carries a message shown as a toast. Both stop the refresh
     * spinner.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 191:
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    if (json == null) {
                        return;
                    }
                    initShow();
                    break;
                case 192:
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.getInstans(SignTrainActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reload from page 1 on return from the detail screen, whatever resultCode is.
        if (requestCode ==17){
            pageNum = 1;
            // The reload goes through the same handler, so the 191 response replaces the list from
            // page 1.
            HttpApi.getTrainPersonList(this, userId, pageNum+"", handler);
        }
    }

}
