/*
 * Shows the signed-in user's talent applications in a pull-to-refresh, paged list, and lets the
 * user start a new application or delete one. onCreate reads the user id and builds the presenter
 * before initView sets up the adapter, requests the first page and attaches paging. The presenter
 * answers through the View callbacks, which replace or extend itemBaens, the list the adapter
 * displays. Delete requests arrive as ListBean events on RxBus and go to presenter.loadDel. A
 * successful delete, a swipe and every restart reload the first page.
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
import com.norronix.jobhunting_cdpfemt.adapter.qihai.TalentApplicationViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.TalentApplicationPresenter;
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
 * 人才申请*/
@ContentView(R.layout.recyview_add_list)
public class TalentApplicationActivity extends BaseActivity  implements SwipeRefreshLayout.OnRefreshListener, TalentApplicationPresenter.View {

    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_add)
    TextView addIv;
    @ViewInject(R.id.contextTv)
    TextView contextTv;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;

    /**
     * Progress row appended at the end while the next page loads; the callbacks remove it by
     * reference, so the instance in the list must match this field.
     */
    private Footer footer;
    private Items itemBaens = new Items();
    /**
     * Copied from the presenter's last result; while true, onLoadMore returns without requesting.
     * Only a non-empty first-page result resets it.
     */
    boolean isEnd = false;
    private MultiTypeAdapter adapter;
    private LoadMoreDelegate loadMoreDelegate;
    private TalentApplicationViewBinder binder;
    private TalentApplicationPresenter presenter;
    private String userid;
    private LinearLayoutManager mLayoutManager;
    private String keyword;
    /**
     * Kept so onDestroy can unregister the same stream from RxBus.
     */
    private Observable<TalentApplicationBean.ListBean> observable=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run first because initView uses the userid and presenter it sets.
        initLayout();
        initView();
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        // The spinner's end offset is 24dp converted to pixels for the screen density, e.g. 72 px
        // at density 3.0.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new TalentApplicationViewBinder(this);
        adapter.register(TalentApplicationBean.ListBean.class, binder);
        // The adapter shows itemBaens directly, so later edits to that list appear after the
        // notify calls.
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));

        presenter.load(userid, keyword);

        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {

            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // A new footer is created on each call, even one that then returns early.
                footer = new Footer("正在加载中。。。");
                if (presenter.isLoading() || isEnd) {
                    return;
                }
                // Loading is flagged before the footer is added, so repeated scroll callbacks stop
                // at the check above until the presenter clears the flag.
                presenter.setLoading(true);
                itemBaens.add(footer);
                try {
                    // The footer's position is the last index: with 10 rows it lands at 10.
                    adapter.notifyItemInserted(itemBaens.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                presenter.loadMore(userid, keyword);
            }
        });
        loadMoreDelegate.attach(recyclerView);
        TalentPost();
    }

    private void initLayout() {
        userid = sp.getString(getString(R.string.sp_save_userId), "");

        addIv.setVisibility(View.VISIBLE);
        contextTv.setText("人才申请");

        presenter = new TalentApplicationPresenter(this);
    }


    @Event(value = {R.id.iv_back, R.id.tv_add})
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_add:
                Intent intent = new Intent();
                // These two extras are passed to TalentApplicationInfoActivity along with the
                // start request.
                intent.putExtra("status", "3");
                intent.putExtra("addInfo","2");
                intent.setClass(this, TalentApplicationInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.iv_back:
                finish();
                break;
        }
    }


    @SuppressLint("CheckResult")
    private void TalentPost(){
        observable = RxBus.singleton().register(TalentApplicationBean.ListBean.class);
        // Handled on the main thread; each posted ListBean's applyId is sent to the presenter for
        // deletion.
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(bean -> {
            presenter.loadDel(bean.applyId);
        });
    }

    /**
     * 注销观察者
     */
    @Override
    protected void onDestroy() {
        // Null only if onCreate never reached TalentPost.
        if (observable!=null){
            RxBus.singleton().unregister(TalentApplicationBean.ListBean.class,observable);
        }
        super.onDestroy();
    }


    @Override
    public void onRefresh() {
        // Hides the spinner at once instead of waiting for the result.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userid, keyword);
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New rows are appended before the footer is removed, and a single full notify covers both
        // changes.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // A null or empty first page shows the empty-state layout and hides the list, leaving
        // itemBaens and isEnd as they were.
        if (items==null||items.size()==0){
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else{
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // A first-page result replaces the whole list rather than appending.
            itemBaens.clear();
            itemBaens.addAll(items);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    /**
     * Required by the presenter's View interface; this screen ignores these results.
     */
    @Override
    public void onLoadAddInfo(TalentInfoBean talentInfoBean) {
    }

    @Override
    public void onLoadInfo(TalentApplicationInfoBean bean) {
    }

    @Override
    public void onLoadSave(String tagIn) {
    }

    @Override
    public void onLoadDel(String tagIn) {
        // Shows the presenter's message, then reloads the first page so the deleted row
        // disappears.
        ToastUtils.getInstans(this).show(tagIn);
        presenter.load(userid, keyword);
    }

    @Override
    public void onError(String string) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if the footer was in the list, so the adapter is notified only
        // when something changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(string);
    }

    @Override
    public void onErrorResult(String string) {
        // Unlike onError, this leaves the refresh indicator as it is.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(string);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns, such as from the add screen opened by tv_add.
        presenter.load(userid, keyword);
    }
}
