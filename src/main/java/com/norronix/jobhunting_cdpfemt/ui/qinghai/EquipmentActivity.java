/*
 * Shows a pull-to-refresh, paged list of equipment claim entries and lets the user open
 * EquipmentInfoActivity to add one. onCreate runs initLayout, which reads the user id, and then
 * initView, which wires the MultiTypeAdapter, starts the first load through EquipmentPresenter and
 * attaches a load-more scroll delegate. The presenter answers through the View callbacks, which
 * rewrite or extend the shared itemBaens list and switch between the list and the empty view.
 * ListBean events posted on RxBus trigger a delete by id, and the list is reloaded afterwards.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.EquipmentViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentBean;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.EquipmentPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.SimpleDividerDecoration;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.recyview_add_list)
public class EquipmentActivity extends BaseActivity implements
        SwipeRefreshLayout.OnRefreshListener,
        EquipmentPresenter.View {


    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.tv_add)
    TextView addIv;
    @ViewInject(R.id.contextTv)
    TextView contextTv;

    private String userid;
    private String keyword;

    /**
     * Backing list handed to the adapter; every callback mutates this same instance and then
     * notifies the adapter.
     */
    private Items itemBaens = new Items();
    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;
    private LinearLayoutManager mLayoutManager;
    /**
     * A single Footer instance is reused, and removal matches this object; the guard in onLoadMore
     * keeps it from being appended again while the presenter reports loading.
     */
    private Footer footer;

    private EquipmentViewBinder binder;
    private EquipmentPresenter presenter;
    /**
     * Set from each result callback; once true, onLoadMore returns early until a later result
     * passes false.
     */
    boolean isEnd = false;
    /**
     * Held so onDestroy can unregister the same Observable from RxBus.
     */
    private Observable<EquipmentBean.ListBean> observable = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must come first because it fills userid, which the load started inside
        // initView sends to the presenter.
        initLayout();
        initView();
    }

    private void initView() {

        presenter = new EquipmentPresenter(this);
        adapter=new MultiTypeAdapter();
        // Places the refresh spinner's end position 24dp down, converted to pixels; at density 2.0
        // that is 48px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());

        binder = new EquipmentViewBinder(EquipmentActivity.this, 0);
        adapter.register(EquipmentBean.ListBean.class, binder);

        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));

        // Requests the first page; the result arrives in onLoadResult or one of the error
        // callbacks.
        presenter.load(userid,keyword);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips while a request is in flight or after the presenter reported the last
                // page.
                if(presenter.isLoading()||isEnd){
                    return;
                }
                // Marks loading before touching the list, so another scroll event during this call
                // returns at the guard above.
                presenter.setLoading(true);
                itemBaens.add(footer);
                try {
                    // The footer was just appended, so its index is size - 1; with 10 entries it
                    // lands at position 10.
                    adapter.notifyItemInserted(itemBaens.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scrolls to the footer so the loading row is visible.
                recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                presenter.loadMore(userid,keyword);
            }
        });
        loadMoreDelegate.attach(recyclerView);

        TrainPost();
    }

    private void initLayout() {
        // sp comes from BaseActivity; an empty string is used when no id was saved.
        userid = sp.getString(getString(R.string.sp_save_userId), "");

            addIv.setVisibility(View.VISIBLE);

        contextTv.setText("设备申领");
    }

    @Event({R.id.tv_add,R.id.iv_back})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add:
                Intent intent=new Intent();
                intent.setClass(this,EquipmentInfoActivity.class);
                // Opens the detail screen with status "3"; the detail screen decides what that
                // value means.
                intent.putExtra("status","3");
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }

    /**
     * 监听传递过来的实体空
     */
    @SuppressLint("CheckResult")
    private void TrainPost() {
        // Each ListBean posted on RxBus is treated as a delete request for its id, and the outcome
        // comes back in onLoadDel.
        observable = RxBus.singleton().register(EquipmentBean.ListBean.class);
        observable.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(event -> {
                    Log.e("httplll","1231441"+event.id);
                            presenter.loadDel(event.id);
                });
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            // Unregisters before super.onDestroy so later bus events no longer reach this
            // activity's presenter.
            RxBus.singleton().unregister(EquipmentBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of waiting for the result.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userid,keyword);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New items are appended after the footer and then the footer is removed, leaving the
        // entries in order; one notifyDataSetChanged covers both changes.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd)
            ToastUtils.getInstans(EquipmentActivity.this).show(getResources().getString(R.string.toast_no_more_data));
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);

        // On a null or empty first page the empty view replaces the list and the method returns
        // early, leaving itemBaens and isEnd as they were.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        }

        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        // A non-empty result replaces the whole list, which also drops any footer left from a
        // load-more.
        itemBaens.clear();
        itemBaens.addAll(items);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;

    }

    @Override
    public void onLoadSave(String str) {

    }

    @Override
    public void onLoadInfo(EquipmentInfoBean equipmentInfoBean) {

    }

    @Override
    public void onLoadDel(String result) {
        // Shows the returned message and reloads from the first page so the list reflects the
        // delete.
        ToastUtils.getInstans(EquipmentActivity.this).show(result);
        presenter.load(userid,keyword);
    }

    @Override
    public void onError(String errorStr) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when the footer was present, so the adapter is refreshed only
        // when a load-more row was showing.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(EquipmentActivity.this).show(errorStr);
    }

    @Override
    public void onErrorResult(String errorStr) {
        swipeRefreshLayout.setRefreshing(false);
        // Same footer cleanup as onError.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(EquipmentActivity.this).show(errorStr);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page each time the activity returns from the stopped state, for
        // example after EquipmentInfoActivity finishes.
        presenter.load(userid,keyword);
    }
}
