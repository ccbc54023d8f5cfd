/*
 * Lists training demands in a pull-to-refresh list that loads more pages as the user scrolls.
 * TrainDemandPresenter.load replaces the list or shows the empty view, and loadMore appends pages
 * while a Footer row marks loading; isEnd stops further paging. The add button opens
 * TrainDemandMessageActivity with status "0". Deletes arrive as TrainDemandBean.ListBean events on
 * RxBus and go to presenter.loadDel; a successful delete reloads the list. The bus subscription is
 * made in initView and removed in onDestroy.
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
import com.norronix.jobhunting_cdpfemt.adapter.qihai.TrainDemandViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.TrainDemandPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.SimpleDividerDecoration;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
* 培训需求
* */

@ContentView(R.layout.recyview_add_list)
public class TrainDemandActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainDemandPresenter.View {
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    private TrainDemandViewBinder binder;
    private MultiTypeAdapter adapter;
    /**
     * Backing list of the adapter: demand rows plus the footer while a next page is loading.
     */
    private Items itemBaens = new Items();
    private TrainDemandPresenter presenter;
    private LoadMoreDelegate loadMoreDelegate;
    /**
     * Set from the last page result; true blocks further loadMore calls until a reload replaces
     * it.
     */
    boolean isEnd = false;
    private Footer footer;

    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_add)
    TextView addIv;
    private String keyword;
    private String userid;
    @ViewInject(R.id.contextTv)
    TextView contextTv;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;

    /**
     * Kept so onDestroy can unregister the same stream it subscribed to.
     */
    private Observable<TrainDemandBean.ListBean> observable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        // Moves the refresh spinner 24dp down from the top.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new TrainDemandViewBinder(this);
        adapter.register(TrainDemandBean.ListBean.class, binder);
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        // The first page is requested before paging is attached, so scrolling cannot start
        // loadMore before any data exists.
        presenter.load(userid, keyword);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Loading is marked before the request so repeated scroll callbacks do not start a
                // second page. The footer is appended and scrolled into view as a loading row.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userid, keyword);
                }
            }
        });
        loadMoreDelegate.attach(recyclerView);
        TrainPost();
    }

    private void initLayout() {
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        addIv.setVisibility(View.VISIBLE);
        contextTv.setText("培训需求");
        presenter = new TrainDemandPresenter(this);
    }

    @Event({R.id.iv_back, R.id.tv_add})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_add:
                Intent intent = new Intent();
                intent.setClass(TrainDemandActivity.this, TrainDemandMessageActivity.class);
                // Opens the entry screen with status "0".
                intent.putExtra("status","0");
                startActivity(intent);
                break;
            default:
                break;
        }

    }

    @SuppressLint("CheckResult")
    private void TrainPost() {
        // Any ListBean posted on the bus is treated as a delete request for its id; results are
        // handled on the main thread.
        observable = RxBus.singleton().register(TrainDemandBean.ListBean.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<TrainDemandBean.ListBean>() {
                    @Override
                    public void accept(TrainDemandBean.ListBean s) throws Exception {
                        presenter.loadDel(s.id);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching this destroyed screen.
        if (observable != null) {//移除绑定
            RxBus.singleton().unregister(TrainDemandBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // The spinner is stopped at once; the presenter's load refills the list through
        // onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userid, keyword);
    }

    @Override
    public void onError(String message) {
        swipeRefreshLayout.setRefreshing(false);
        // The footer is removed if present, and the list is redrawn only when something was
        // removed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isEnd) {
        // The new page is appended before the footer is removed, then the toast tells the user the
        // last page was reached.
        itemBaens.addAll(list);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd)
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
    }

    @Override
    public void onLoadResult(Items list, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty first page swaps the list for the empty view and leaves isEnd unchanged.
        if (list == null || list.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);

        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            itemBaens.clear();
            itemBaens.addAll(list);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }

    }

    @Override
    public void onLoadSave(String message) {

    }

    @Override
    public void onLoadDel(String message) {
        ToastUtils.getInstans(this).show(message);
        // A successful delete reloads from the first page so the removed row disappears.
        presenter.load(userid, keyword);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Every return to this screen reloads, so entries added in the entry screen appear.
        presenter.load(userid, keyword);
    }

    /**
     * Detail callback from the presenter interface; unused on this list screen.
     */
    @Override
    public void onLoadInfo(TrainDemandInfoBean trainDemandInfoBean) {

    }
}
