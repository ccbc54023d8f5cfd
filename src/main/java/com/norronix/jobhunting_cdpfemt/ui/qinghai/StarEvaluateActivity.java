/*
 * Shows the current user's star-rating entries in a pull-to-refresh list that pages in more
 * entries as it scrolls. The user id comes from preferences, and StarEvaluatePresenter does the
 * loading, paging, deleting and saving, reporting back through the View callbacks below. A shared
 * Footer item is added while a page loads and removed when the page arrives or fails. Delete
 * requests arrive as ListBean events on RxBus, are passed to the presenter, and a successful
 * delete reloads the first page. The add button opens StarEvauateInfoActivity with status "1", and
 * returning to this screen reloads the list.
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
import com.norronix.jobhunting_cdpfemt.adapter.qihai.StarEvaluateViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateBean;
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.StarEvaluatePresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.SimpleDividerDecoration;

import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * @description:青海 星级评定
 */
@ContentView(R.layout.recyview_add_list)
public class StarEvaluateActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, StarEvaluatePresenter.View{

    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    @ViewInject(R.id.contextTv)
    TextView contextTv;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.tv_add)
    TextView addIv;// 添加
    private String userid;
    private String keyword;

    private Items itemBaens = new Items();
    private MultiTypeAdapter adapter;
    private Footer footer;
    private LinearLayoutManager mLayoutManager;
    private StarEvaluatePresenter presenter;
    private LoadMoreDelegate loadMoreDelegate;
    private StarEvaluateViewBinder binder;
    private List<StarEvaluateBean.ListBean> listBeans;//星级评定
    /**
     * Set from the presenter's isOver flag; once true, onLoadMore stops asking for further pages
     * until a reload with more pages resets it.
     */
    boolean isEnd = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout must run first: it reads userid and creates the presenter, and initView calls
        // presenter.load straight away.
        initLayout();
        initView();
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        // The spinner starts at offset 0 and settles 24dp lower, converted to pixels for the
        // screen; at a density of 2 that is 48px.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) (
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics())));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new StarEvaluateViewBinder(this);
        adapter.register(StarEvaluateBean.ListBean.class, binder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        presenter.load(userid,keyword);
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The loading flag is set before the request, so repeated scroll triggers add only
                // one footer and send only one loadMore.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    itemBaens.add(footer);
                    try {
                        // The footer is the last item, so it is inserted at size - 1.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Scrolls to the footer so the user can see the loading row.
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userid,keyword);
                }
            }
        });
        loadMoreDelegate.attach(recyclerView);
        // Subscribes to delete events only after the presenter exists, because accept calls it.
        TrainPost();
    }

    private void initLayout() {
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        addIv.setVisibility(View.VISIBLE);
        contextTv.setText("星级评定");
        presenter = new StarEvaluatePresenter(this);
    }

    @Event({R.id.iv_back, R.id.tv_add})
    private void onClick(View view) {
        int viewID = view.getId();
        switch (viewID) {
            case R.id.iv_back:
                finish();
                break;
                // 添加星级评定
            case R.id.tv_add:
                Intent intent=new Intent();
                intent.setClass(this, StarEvauateInfoActivity.class);
                // Passes status "1" to the info screen; onRestart reloads this list when the user
                // comes back.
                intent.putExtra("status","1");
                startActivity(intent);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void TrainPost() {
        // The registered observable is kept so onDestroy can unregister the same instance.
        observable = RxBus.singleton().register(StarEvaluateBean.ListBean.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(StarEvaluateActivity.this::accept);
    }

    // 收到删除事件后删除对应的星级评定
    private void accept(StarEvaluateBean.ListBean bean) {
               // Only the assess_id is sent; onLoadDel then reloads the first page.
               presenter.loadDel(bean.assess_id);
    }
    //页面销毁时注销的观察者
    private Observable<StarEvaluateBean.ListBean> observable = null;

    @Override
    protected void onDestroy() {
        if (observable != null) {
            // Unregisters so the bus stops delivering events to this destroyed activity.
            RxBus.singleton().unregister(StarEvaluateBean.ListBean.class, observable);
        }
        super.onDestroy();
    }

    @Override
    public void onRefresh() {
        // Stops the swipe spinner at once; the first page loads in the background.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userid,keyword);
    }
    @Override
    public void onLoadMoreResult(Items result, boolean isOver) {
        // New items are appended while the footer is still in the list and the footer is removed
        // next, so the new items keep their order and the footer is gone; a full refresh follows
        // because positions shifted.
        itemBaens.addAll(result);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        isEnd = isOver;
        if (isOver) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }
    @Override
    public void onLoadResult(Items result ,boolean isOver) {
        swipeRefreshLayout.setRefreshing(false);
        // On an empty or null first page only the empty view is shown; the old items and isEnd
        // stay as they were.
        if (result == null || result.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            // Replaces the whole list, so any footer left from paging is cleared too.
            itemBaens.clear();
            itemBaens.addAll(result);
            adapter.notifyDataSetChanged();
            isEnd = isOver;
        }
    }

    @Override
    public void onLoadDel(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // Reloads the first page so the deleted entry leaves the list.
        presenter.load(userid,keyword);
    }

    @Override
    public void onLoadSave(String msg) {

    }

    @Override
    public void onLoadInfo(StarEvaluateInfoBean bean) {

    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns false when no page was loading, so the adapter refreshes only if a footer
        // was actually removed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        // Same cleanup as onError: stops the spinner, drops any loading footer and shows the
        // message.
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads the first page whenever the activity comes back, for example after adding an
        // entry on the info screen.
        presenter.load(userid,keyword);
    }
}
