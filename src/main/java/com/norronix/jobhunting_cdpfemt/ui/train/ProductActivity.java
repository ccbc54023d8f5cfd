/*
 * Shows a paged product list from HttpApi.getJjProductsList, filtered by a search keyword and a
 * category code picked from radio buttons that are built from the response. Every request reports
 * to one Handler: what 201 carries the response JSON, which initShow parses into category buttons
 * and page info, and 202 carries a message shown as a toast. keyword, code, pageNum and pages are
 * shared state. Search, category taps, pull-to-refresh and scroll paging each set them before
 * sending a request, and initShow reads pageNum back from the response to decide whether to append
 * rows or replace the list. Tapping a row opens ProductInfoActivity with that row's product_id.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.ProductListAdapter;
import com.norronix.jobhunting_cdpfemt.bean.ProductBean;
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
 *      产品列表
 */

@ContentView(R.layout.activity_product_list)
public class ProductActivity  extends BaseActivity implements ProductListAdapter.OnRecyclerViewItemClickListener{
    @ViewInject(R.id.shopListView)
    private RecyclerView lvRecords;
    @ViewInject(R.id.linear)
    private RadioGroup mLinearLayout;
    /**
     * The most recent 201 response; initShow reads it rather than taking it as a parameter.
     */
    private JSONObject json = null;
    @ViewInject(R.id.srl_shoplist)
    private SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;
    /**
     * Written by onScrolled and read when scrolling stops, to tell whether the list is near its
     * end.
     */
    private int lastVisibleItem;
    /**
     * The page last shown, or the page being requested. initShow overwrites it with the pageNum in
     * each response.
     */
    private int pageNum = 1;
    /**
     * Total page count from the last response. Scroll paging sends no request for a page number
     * above it.
     */
    private int pages = 1;
    /**
     * Set when a scroll-triggered request is sent and cleared by both handler cases, so another
     * scroll stop sends nothing until that request answers.
     */
    private boolean loadingMore = false;
    /**
     * keyword and code are sent with every request. Both start empty, so the first request has
     * neither a search term nor a category.
     */
    private String keyword ="";
    private String code ="";
    private ProductListAdapter rdrAdapter;
    private List<ProductBean.PageinfoBean.ListBean> shopList;
    private List<ProductBean.CodeValueListBean> codeValueList;
    private ProductBean.PageinfoBean pageinfo;
    @ViewInject(R.id.et_seach)
    private EditText et_seach;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // With ADJUST_PAN the window pans to keep the search field visible while the keyboard is
        // open, instead of resizing the layout.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // initView must run before setListener, because the scroll listener reads mLayoutManager.
        // initNet runs last and sends the first request.
        initView();
        initLayout();
        setListener();
        initNet();

    }

    private void initView() {
        // Moves the refresh spinner's end position to 24dp, converted to pixels for this screen's
        // density.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        mLayoutManager = new LinearLayoutManager(this);

        lvRecords.setLayoutManager(mLayoutManager);

    }
    private void initLayout() {
        et_seach.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-down of Enter starts a search, so the matching key-up cannot send a
                // second request. Returning true consumes that event, and every other key returns
                // false and reaches the field as normal.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // Closes the keyboard before the results arrive.
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),InputMethodManager.HIDE_NOT_ALWAYS);

                    keyword =et_seach.getText().toString().trim();
                    showProgress(true);
                    // A search clears the category (全部 checked) and starts at page 1; refreshes
                    // and page loads keep its keyword and the cleared code.
                    code ="";
                    if (mLinearLayout.getChildCount() > 0) {
                        ((RadioButton) mLinearLayout.getChildAt(0)).setChecked(true);
                    }
                    // pageNum is not reset here; initShow takes it from the response, which is
                    // page 1.
                    HttpApi.getJjProductsList(ProductActivity.this, keyword, "",  "1", handler);

                    return true;
                }
                return false;
            }

        });
    }

    private void initNet() {
        // The first request uses pageNum 1 and the empty keyword and code.
        showProgress(true);

        HttpApi.getJjProductsList(this, keyword, code,  pageNum+"", handler);
    }
    @Event(value = {R.id.ll_city_name_choise},type = View.OnClickListener.class)
    private void onClick(View v) {
        if (v.getId() == R.id.ll_city_name_choise) {
            finish();
        }

    }

    private void initShow() {
        showProgress(false);
        JSONArray rolls = null;
        JSONObject json1=null;
        try {
            rolls = json.getJSONArray("codeValueList");
            json1 = json.getJSONObject("pageinfo");
            // Both values arrive as strings and are parsed to int, e.g. "2" becomes 2.
            pageNum = Integer.valueOf(json1.getString("pageNum"));
            pages = Integer.valueOf(json1.getString("pages"));
        } catch (JSONException e) {
            e.printStackTrace();
            // If codeValueList or pageinfo is missing, nothing on screen changes.
            if (rolls == null || json1 == null) return;
        }




        // The TypeToken keeps the generic element type so Gson can build a List of
        // CodeValueListBean.
        Type type = new TypeToken<List<ProductBean.CodeValueListBean>>() {}.getType();

        codeValueList = HttpApi.gson.fromJson(rolls.toString(), type);
        // The category buttons are added once, from the first successful list response.
        if (mLinearLayout.getChildCount() == 0) {
            inintent();
        }

        // pageinfo is parsed a second time, into the bean, to get its list of rows.
        pageinfo = HttpApi.gson.fromJson(json1.toString(), ProductBean.PageinfoBean.class);
        // For example, a scroll request for page 2 returns pageNum 2, so its rows are added after
        // page 1's rows.
        if (pageNum > 1 && pageinfo.list != null) {
            // A later page is added to the list shown.
            shopList.addAll(pageinfo.list);
            rdrAdapter.notifyDataSetChanged();
            return;
        }
        shopList = pageinfo.list;
        // An empty first page shows the empty-state view and hides the list, and leaves the old
        // adapter in place.
        if (shopList==null||shopList.size()==0){
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }

        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);

        // Page 1 builds a new adapter from that response's list; later pages were added above.
        // shopList always matches the adapter that onItemClick indexes into.
        rdrAdapter = new ProductListAdapter(shopList, this);

        lvRecords.setAdapter(rdrAdapter);

        // The listener is set on each new adapter; onItemClick then finds the row by its adapter
        // position.
        rdrAdapter.setOnItemClickListener(this);
    }
    /**
     * Adds one RadioButton per codeValueList entry, in response order. The button at index 0 is
     * handled as the unfiltered choice.
     */
    private void inintent() {
        for (int i = 0; i < codeValueList.size(); i++) {
            //设置RadioButton属性
            RadioButton rdbtn = new RadioButton(this);

            // Each button is as wide as its text and 120 pixels high.
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT, 120);
            //设置radioButton的边距
            params.setMargins(30,0,30,10);
            rdbtn.setLayoutParams(params);
            rdbtn.setText(codeValueList.get(i).code_name);
            rdbtn.setTextSize(14);
            rdbtn.setButtonDrawable(android.R.color.transparent);//不显示系统的RadioButton按钮图片
            rdbtn.setGravity(Gravity.CENTER);
            rdbtn.setPadding(10,0,10,10);
            rdbtn.setTextColor(getResources().getColor(R.drawable.product_textcolor));
            rdbtn.setBackgroundResource(R.drawable.selector_product_button);//设置背景

            // Because the buttons are children of the RadioGroup, checking one unchecks the
            // others.
            mLinearLayout.addView(rdbtn);

            // code_value and index are copied for each iteration so that each button's lambda
            // keeps its own values.
            String code_value =codeValueList.get(i).code_value;
            int index = i;
            rdbtn.setOnClickListener(v -> {
                showProgress(true);
                // The first button clears the code so the request is unfiltered. Every other
                // button sends its own code_value, which stays in code for refresh and paging.
                // Either starts at page 1.
                if(index ==0){
                    code ="";
                    HttpApi.getJjProductsList(this, keyword, code,  "1", handler);
                }else {
                    code =code_value;
                    HttpApi.getJjProductsList(this, keyword, code,  "1", handler);
                }
            });
        }
    }

    private void setListener() {
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh reloads page 1 with the current keyword and code. The handler stops the
                // spinner whether the request succeeds or fails.
                pageNum = 1;
                HttpApi.getJjProductsList(ProductActivity.this, keyword, code,  pageNum+"", handler);
            }
        });

        lvRecords.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                //滑到低部自动加载
                if (newState == RecyclerView.SCROLL_STATE_IDLE && !loadingMore && lastVisibleItem + 2 >= mLayoutManager.getItemCount()) {
                    // pageNum is advanced before the check. With pages 3 and pageNum 3, it becomes
                    // 4 and no request is sent, and it stays advanced until a refresh or a
                    // response sets it again.
                    pageNum++;
                    if (pages<pageNum){
                        return;
                    }

                    loadingMore = true;
                    HttpApi.getJjProductsList(ProductActivity.this, keyword, code,  pageNum+"", handler);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // When dx equals dy, for example both 0 on a layout pass, the position is reset to
                // 0. Otherwise it is the layout manager's last visible position.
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
        // The adapter position is also the index into shopList.
        int pos = lvRecords.getChildAdapterPosition(view);

        Intent intent = new Intent();
        intent.setClass(this, ProductInfoActivity.class);
        // ProductInfoActivity.initNet reads this value under the same key, "project_id".
        intent.putExtra("project_id", shopList.get(pos).product_id);
        startActivity(intent);

    }

    /**
     * A long press does nothing.
     */
    @Override
    public void onItemLongClick(View view) {

    }

    /**
     * The Handler is created with the activity, so its messages run on the UI thread and can
     * update views.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 201:
                    // Both cases clear loadingMore and stop both progress indicators before
                    // handling the result.
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    json = (JSONObject) msg.obj;
                    // A 201 response with no JSON object leaves the list unchanged.
                    if (json == null) {
                        return;
                    }
                    initShow();
                    break;
                case 202:
                    loadingMore = false;
                    showProgress(false);
                    swipeRefreshLayout.setRefreshing(false);
                    ToastUtils.getInstans(ProductActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
}
