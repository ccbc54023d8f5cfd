/*
 * Lists the people recorded for one dispensing id, with pull-to-refresh, paged loading and a
 * button to add a person. initLayout reads dispense_id and status and requests the first page.
 * initView builds a MultiTypeAdapter over the shared itemBaens list, registers a footer binder and
 * a person binder, and attaches a LoadMoreDelegate that appends a footer row and asks the
 * presenter for the next page. onLoadResult replaces the list and onLoadMoreResult appends to it;
 * both store isEnd and keep msg as personIds. The list reloads on refresh and in onRestart, so
 * changes made on the detail screen show up on return. Leaving the screen hands personIds back to
 * the caller.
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
import com.norronix.jobhunting_cdpfemt.adapter.qihai.WheelChairPersonnelViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelListBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.WheelChairPersonPresenter;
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
public class WheelChairPersonnelListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, WheelChairPersonPresenter.View {

    @ViewInject(R.id.tv_add)
    TextView addIv;
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;
    private MultiTypeAdapter adapter;
    private Items itemBaens = new Items();
    private Footer footer;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * Holds the presenter's nextPage flag from the latest result. While it is true, onLoadMore
     * requests nothing.
     */
    boolean isEnd = false;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    private WheelChairPersonPresenter presenter;
    private WheelChairPersonnelViewBinder binder;
    /**
     * personIds stores the msg string of the latest non-empty result and is returned to the caller
     * in onBackPressed.
     */
    private String personIds, dispense_id, status;
    private Observable<WheelChairPersonnelListBean.ListBean> observable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
    }

    private void initLayout() {
        addIv.setVisibility(View.VISIBLE);
        dispense_id = getIntent().getStringExtra("dispense_id");
        status = getIntent().getStringExtra("status");
        presenter = new WheelChairPersonPresenter(this);
        // The first page is requested here, before initView builds the adapter.
        presenter.load(dispense_id);
        // The add button shows only for status "1", the same value the detail screen treats as
        // editable.
        if (!"1".equals(status)) {
            addIv.setVisibility(View.GONE);
        } else {
            addIv.setVisibility(View.VISIBLE);
        }
    }


    private void initView() {
        adapter = new MultiTypeAdapter();
        // The refresh spinner's end position is 24dp converted to pixels for this display.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        // status is passed to the row binder along with the data.
        binder = new WheelChairPersonnelViewBinder(status);
        adapter.register(WheelChairPersonnelListBean.ListBean.class, binder);
        // The adapter works on itemBaens itself, so later add, remove and clear calls on it,
        // followed by notify calls, update the list.
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public void onLoadMore() {
                // The check blocks overlapping page requests and requests past the last page.
                // setLoading(true) is set before the footer is added, so repeated scroll events
                // are ignored.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    // The footer row serves as the loading indicator. onLoadMoreResult, onError or
                    // onErrorResult removes it.
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the footer so the loading row is visible.
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    //加载更多
                    presenter.loadMore(dispense_id);
                }
            }

            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }
        });
        loadMoreDelegate.attach(recyclerView);
        TrainPost();
    }

    @Event({R.id.tv_add, R.id.iv_back})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back: {
                onBackPressed();
                break;
            }
            case R.id.tv_add: {
                Intent intent = new Intent();
                intent.setClass(WheelChairPersonnelListActivity.this, WheelChairPersonnelInfoActivity.class);
                intent.putExtra("dispense_id", dispense_id);
                intent.putExtra("status", status);
                startActivity(intent);
                break;
            }
        }
    }

    @SuppressLint("CheckResult")
    private void TrainPost() {
        // The observable is kept in a field so onDestroy can unregister it from RxBus.
        observable = RxBus.singleton().register(WheelChairPersonnelListBean.ListBean.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {

        });
    }


    @Override
    protected void onDestroy() {
        if (observable != null) {
            RxBus.singleton().unregister(WheelChairPersonnelListBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once, and onLoadResult stops it again when the page arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(dispense_id);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean nextPage, String msg) {
        personIds = msg;
        // New items land after the footer, which is then removed from the middle. For example, [a,
        // b, footer] plus [c, d] becomes [a, b, footer, c, d] and then [a, b, c, d].
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = nextPage;
        if (isEnd) {
            // The no-more-data toast appears only on a paged load, not on the first load.
            ToastUtils.getInstans(WheelChairPersonnelListActivity.this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean nextPage, String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null result shows the placeholder and hides the list. The old items,
        // personIds and isEnd are left unchanged.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            personIds = msg;
            // A refresh replaces the whole list, which also drops any footer still shown.
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            isEnd = nextPage;
        }
    }

    @Override
    public void onError(String msg) {
        // remove returns true only when the footer was present, so the list is redrawn only in
        // that case.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(WheelChairPersonnelListActivity.this).show(msg);
    }

    @Override
    public void onLoadSave(String msg) {

    }

    @Override
    public void onErrorResult(String msg) {
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(WheelChairPersonnelListActivity.this).show(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page whenever the screen returns to the front, for example after the
        // detail screen saves and closes.
        presenter.load(dispense_id);
    }

    @Override
    public void onBackPressed() {
        // The back button also routes here, so both exits return RESULT_OK with personIds.
        // personIds is null if no non-empty load has arrived. The result must be set before the
        // activity finishes to reach the caller.
        Intent intent = new Intent();
        intent.putExtra("personIds", personIds);
        setResult(RESULT_OK, intent);
        super.onBackPressed();
        this.finish();
    }
}
