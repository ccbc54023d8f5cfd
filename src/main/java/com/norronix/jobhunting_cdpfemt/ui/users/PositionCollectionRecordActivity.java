/*
 * Lists the user's saved positions in a paged RecyclerView with pull-to-refresh, and lets the user
 * delete one or all of them or deliver a resume from a row. PositionCollectionPresenter loads the
 * pages: refresh results replace itemBaens, while loadMore results are appended. LoadMoreDelegate
 * starts each loadMore after a Footer row is added, and the result or error callback removes that
 * row again. Row actions arrive as ListBean events on RxBus, registered in showPost and
 * unregistered in onDestroy, and isChange picks delete or deliver. Clearing all goes through
 * HttpApi with replies on handler; a success empties the list and shows the empty view.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.PositionCollectionViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.PositionCollectionRecordBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.PositionCollectionPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_position_collection_records)
public class PositionCollectionRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PositionCollectionPresenter.View {

    @ViewInject(R.id.rv_collection)
    RecyclerView recyclerView;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    @ViewInject(R.id.srl_collection)
    SwipeRefreshLayout swipeRefreshLayout;


    /**
     * The same Items instance is handed to the adapter in initView, so every change here must be
     * followed by a notify call.
     */
    private Items itemBaens = new Items();
    private MultiTypeAdapter adapter;
    /**
     * One shared Footer instance is used so that remove(footer) can find the exact row that was
     * added.
     */
    private Footer footer;
    private PositionCollectionViewBinder prvb = null;

    private LinearLayoutManager mLayoutManager;

    private String userId;


    /**
     * Set from each refresh or load-more result; once true, onLoadMore returns early until a later
     * refresh sets it false.
     */
    boolean isEnd = false;
    private PositionCollectionPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        presenter = new PositionCollectionPresenter(this);
        adapter = new MultiTypeAdapter();
        // Converts 24dp to pixels for the spinner's end offset; at density 2 that is 48 px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        // Both item classes are registered before setItems, so the adapter has a binder for every
        // row type it can hold.
        adapter.register(Footer.class, new FooterViewBinder());
        //绑定职位收藏
        prvb = new PositionCollectionViewBinder();
        adapter.register(PositionCollectionRecordBean.ListBean.class, prvb);
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        // The first page is requested before the scroll delegate is attached.
        presenter.refresh(userId);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Ignores scroll triggers while a request is running or after the last page.
                if (presenter.isLoading() || isEnd) {
                    return;
                }
                // Marks loading before adding the footer, so repeated scroll callbacks return at
                // the guard above.
                presenter.setLoading(true);
                itemBaens.add(footer);
                try {
                    // With 10 rows, the footer lands at index 10, which is size minus one.
                    adapter.notifyItemInserted(itemBaens.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scrolls to the footer so the loading row is visible.
                recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                presenter.loadMore(userId);
            }
        }).attach(recyclerView);
        showPost();
    }

    private Observable<PositionCollectionRecordBean.ListBean> observable = null;//订阅者

    /**
     * 订阅列表项发出的取消收藏、投递简历事件
     */
    private void showPost() {
        observable = RxBus.singleton().register(PositionCollectionRecordBean.ListBean.class);
        // Events are delivered on the main thread. An isChange other than "quxiao" or "goto" is
        // ignored.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            if ("quxiao".equals(bean.isChange)) {//取消收藏
                // Deleting uses the favourite record id, while delivering below uses the position
                // id, bean.id, with "0".
                presenter.loadDel(bean.p_collectposition_id);
            } else if ("goto".equals(bean.isChange)) {//投递简历
                presenter.loadSend(userId, bean.id, "0");
            }
        });
    }

    @Event(value = {R.id.iv_back, R.id.tv_cancle}, type = View.OnClickListener.class)
    private void onClickTab(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_cancle:
                // With nothing listed, no clear-all request is sent.
                if (itemBaens.isEmpty()) {
                    return;
                }
                showProgress(true);
                HttpApi.getDelCollectionRecordAll(this, userId, handler);
                break;
        }
    }

    @Override
    public void onLoadMoreResult(Items itemBaens, boolean isEnd) {
        // The new page is appended after the footer, and then the footer is removed. For example,
        // 10 rows plus a footer plus 10 new rows makes 21, which drops to 20. A full notify is
        // used because positions shift.
        this.itemBaens.addAll(itemBaens);
        this.itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onRefreshResult(Items itemBaens, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null page shows the empty view and clears the old items from itemBaens.
        if (itemBaens == null || itemBaens.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            this.itemBaens.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        ll_notListId.setVisibility(View.GONE);
        swipeRefreshLayout.setVisibility(View.VISIBLE);
        this.itemBaens.clear();
        this.itemBaens.addAll(itemBaens);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onErrorResult(String message) {
        // remove returns true only when the footer was present, so the view is refreshed only in
        // that case.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onLoadDel(String mes) {
        ToastUtils.getInstans(this).show("删除成功");
        //刷新数据
        presenter.refresh(userId);
    }

    @Override
    public void onLoadSend(String mes) {
        ToastUtils.getInstans(this).show("投递成功");
    }

    @Override
    public void onLoadError(String mes) {
        ToastUtils.getInstans(this).show(mes);
    }

    @Override
    public void onError(String mes) {
        ToastUtils.getInstans(this).show(mes);
    }

    @Override
    public void onRefresh() {
        // The pull spinner is stopped at once; onRefreshResult stops it again when the data
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(userId);
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // 145 and 149 both mean success: they show the empty view and clear itemBaens. 146
                // and 150 only show the message.
                case 145:
                    showProgress(false);
                    ll_notListId.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    itemBaens.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstans(PositionCollectionRecordActivity.this).show(msg.obj.toString());
                    break;
                case 146:
                    showProgress(false);
                    ToastUtils.getInstans(PositionCollectionRecordActivity.this).show(msg.obj.toString());
                    break;

                case 149:
                    showProgress(false);
                    ll_notListId.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    itemBaens.clear();
                    adapter.notifyDataSetChanged();
                    ToastUtils.getInstans(PositionCollectionRecordActivity.this).show(msg.obj.toString());
                    break;
                case 150:
                    showProgress(false);
                    ToastUtils.getInstans(PositionCollectionRecordActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Pairs with the register call in showPost, using the same class and observable.
        if (observable != null) {
            RxBus.singleton().unregister(PositionCollectionRecordBean.ListBean.class, observable);
        }
        super.onDestroy();
    }
}
