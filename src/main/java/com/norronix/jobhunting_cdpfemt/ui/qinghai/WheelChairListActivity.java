/*
 * Shows a paged list of WheelChairPersonnelBean.ListBean entries from WheelChairPresenter, using a
 * RecyclerView with MultiTypeAdapter, swipe-to-refresh and load-more with a footer row. The first
 * page is reloaded on refresh, on restart and after each delete. Any ListBean posted to RxBus
 * triggers presenter.loadDel with its dispense_id, and the subscription is removed in onDestroy.
 * The add button opens WheelChairInfoActivity with status "1".
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.ChairListViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelBean;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.WheelChairPresenter;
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
public class WheelChairListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, WheelChairPresenter.View {
    private ChairListViewBinder binder;
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    /**
     * itemBaens is created in the constructor and is the adapter's backing list; it is changed in
     * place and never replaced.
     */
    private Items itemBaens;
    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;
    private WheelChairPresenter presenter;
    /**
     * A single footer instance is appended during load-more and removed again by equality when a
     * result or error arrives.
     */
    private Footer footer;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    /**
     * Set from the last page result; while true, load-more does nothing.
     */
    boolean isEnd = false;
    private String keyword;
    @ViewInject(R.id.tv_add)
    TextView addIv;
    @ViewInject(R.id.contextTv)
    TextView contextTv;
    private String userid;
    /**
     * Kept so onDestroy can unregister the same observable.
     */
    private Observable<WheelChairPersonnelBean.ListBean> observable = null;

    public WheelChairListActivity() {
        itemBaens = new Items();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run first because it sets userid, which initView passes to
        // presenter.load.
        initLayout();
        initView();
    }

    private void initView() {

        adapter = new MultiTypeAdapter();
        // The refresh indicator ends 24dp from the top, converted to pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new ChairListViewBinder(this);
        adapter.register(WheelChairPersonnelBean.ListBean.class, binder);

        adapter.setItems(itemBaens);
        //创建线性布局
        mLayoutManager = new LinearLayoutManager(this);
        //设置布局管理器
        recyclerView.setLayoutManager(mLayoutManager);
        //设置adapter
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        presenter = new WheelChairPresenter(this);
        presenter.load(userid);
        // The delegate asks the presenter whether a load is running and calls onLoadMore when the
        // list is scrolled near its end.
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The loading flag is set before the footer is added, so repeated scroll callbacks
                // don't start a second request. With 10 items the footer goes in at index 10 and
                // the size becomes 11.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userid);
                }
            }
        });
        loadMoreDelegate.attach(recyclerView);

        // The RxBus subscription starts after the presenter exists, because its handler calls
        // presenter.loadDel.
        TrainPost();
    }

    private void initLayout() {
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        addIv.setVisibility(View.VISIBLE);
        contextTv.setText("按摩床列表");

    }

    @Event(value = {R.id.iv_back, R.id.tv_add})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: //返回
                finish();
                break;
            case R.id.tv_add:  //添加
                Intent mIntent = new Intent();
                mIntent.setClass(this, WheelChairInfoActivity.class);
                mIntent.putExtra("status", "1");
                startActivity(mIntent);
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void TrainPost() {
        observable = RxBus.singleton().register(WheelChairPersonnelBean.ListBean.class);
        // Events are handled on the main thread; each posted item starts a delete request for its
        // dispense_id.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(headData -> {
            presenter.loadDel(headData.dispense_id);
        });
    }

    @Override
    protected void onDestroy() {
        if (observable != null) {
            // Unregisters with the same observable instance that register returned.
            RxBus.singleton().unregister(WheelChairPersonnelBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is cleared at once, and onLoadResult clears it again.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userid);
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page shows the empty view, while the old items and isEnd stay as
        // they were, hidden.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Cleared and refilled rather than replaced, so the adapter keeps the same list
            // object.
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {

        // The footer was last before the append, so removing it afterwards closes the gap: [a, b,
        // footer] plus [c, d] gives [a, b, footer, c, d] and then [a, b, c, d].
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadInfo(WheelChairPersonnelInfoBean bean) {

    }

    @Override
    public void onLoadSave(String message) {

    }

    @Override
    public void onLoadDel(String message) {
        ToastUtils.getInstans(this).show(message);
        // Reloads the first page so the deleted entry leaves the list.
        presenter.load(userid);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the screen comes back into view, for example after returning from the add
        // screen.
        presenter.load(userid);
    }

    @Override
    public void onError(String message) {
        // remove returns true only if the footer was in the list, so the adapter is notified only
        // then.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        // Unlike onError, this also stops the refresh spinner.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(message);
    }
}
