/*
 * Lists the people attached to one assessment, given by the "assess_id" extra, with
 * swipe-to-refresh and page-by-page loading through StarEvaluatePersonPresenter. A first-page
 * result replaces the list, or shows an empty view when nothing comes back; further pages are
 * appended while a footer row marks loading. ListBean objects posted on RxBus trigger a delete by
 * id, after which the list reloads. The add button, visible only for status "1", opens
 * PersonnelNameInfoActivity, and onRestart reloads when the user comes back.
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

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.PersonnelNameListBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.PersonnelNameBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.StarEvaluatePersonPresenter;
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
public class PersonnelNameListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, StarEvaluatePersonPresenter.View{

    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    @ViewInject(R.id.personnelRv)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_postslist)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.tv_add)
    TextView tv_add;
    private MultiTypeAdapter adapter;
    private LinearLayoutManager mLayoutManager;
    /**
     * Backing list shared with the adapter by reference. It is changed in place and never
     * replaced, so every change must be followed by a notify call.
     */
    private Items itemBaens = new Items();
    private Footer footer;
    private LoadMoreDelegate loadMoreDelegate;
    private StarEvaluatePersonPresenter presenter;
    private PersonnelNameListBinder binder;
    private String assess_id,status;
    /**
     * Set from each result; once true, onLoadMore does nothing until a first-page reload reports
     * otherwise.
     */
    boolean isEnd = false;
    /**
     * Kept so onDestroy can unregister the same stream.
     */
    private Observable<PersonnelNameBean.ListBean> observable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();

    }

    private void initLayout(){
        assess_id = getIntent().getStringExtra("assess_id");
        status = getIntent().getStringExtra("status");
        Log.e("httpstatus",status);
        presenter = new StarEvaluatePersonPresenter(this);
        if (!"1".equals(status)){
            tv_add.setVisibility(View.GONE);
        }else {
            tv_add.setVisibility(View.VISIBLE);
        }
    }

    private void initView(){
        adapter = new MultiTypeAdapter();
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);
        footer = new Footer(getResources().getString(R.string.load_more));
        adapter.register(Footer.class, new FooterViewBinder());
        binder = new PersonnelNameListBinder(status);
        adapter.register(PersonnelNameBean.ListBean.class,binder);
        adapter.setItems(itemBaens);
        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SimpleDividerDecoration(this));
        // The first page is requested before the load-more delegate is attached.
        presenter.load(assess_id);
        //实现上拉加载更多
        loadMoreDelegate = new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips while a request is running or after the last page. Otherwise it marks
                // loading itself before the request, so repeated scroll events cannot start a
                // second one.
                if (presenter.isLoading() || isEnd) {
                    return;
                }else {
                    presenter.setLoading(true);
                    // Appends the footer as the last row and scrolls to it; onLoadMoreResult or an
                    // error callback removes it again.
                    itemBaens.add(footer);
                    try {
                        // A failure here is only printed, and the footer stays in the list either
                        // way.
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(assess_id);
                }
            }
        });
        loadMoreDelegate.attach(recyclerView);

        TrainPost();
    }

    @Event({R.id.iv_back,R.id.tv_add})
    private void onClick(View view) {
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.tv_add://添加
                Intent toInfo = new Intent();
                toInfo.setClass(this, PersonnelNameInfoActivity.class);
                // Passes no listBean, so the info screen treats this as a new entry.
                toInfo.putExtra("assess_id",assess_id);
                toInfo.putExtra("status",status);
                startActivity(toInfo);
                break;
        }
    }

    @SuppressLint("CheckResult")
    private void TrainPost(){
        // Each ListBean posted on the bus deletes that person by id on the main thread; the reply
        // comes back in onLoadDel.
        observable = RxBus.singleton().register(PersonnelNameBean.ListBean.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(bean -> {
                        presenter.loadDel(bean.id);
                });
    }

    @Override
    protected void onDestroy() {
        if(observable!=null)
            RxBus.singleton().unregister(PersonnelNameBean.ListBean.class,observable);
        super.onDestroy();
    }

    /**
     * 重新请求数据
     */
    @Override
    public void onRefresh() {
        // The spinner is hidden at once rather than when the data arrives; onLoadResult then
        // replaces the list.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(assess_id);
    }

    @Override
    public void onLoadMoreResult(Items itemBaens, boolean isEnd) {
        // The footer was added before the request, so the new rows land after it; removing it
        // afterwards leaves only the data rows.
        this.itemBaens.addAll(itemBaens);
        this.itemBaens.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items itemBaens, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);
        // An empty or null first page hides the list and shows the empty view, but leaves the old
        // rows and isEnd unchanged.
        if (itemBaens == null || itemBaens.size() == 0){
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
        }else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            this.itemBaens.clear();
            this.itemBaens.addAll(itemBaens);
            adapter.notifyDataSetChanged();
            this.isEnd = isEnd;
        }
    }

    @Override
    public void onLoadDel(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // Reloads the first page so the deleted row disappears.
        presenter.load(assess_id);
    }

    @Override
    public void onError(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only if the footer was present, so the adapter is refreshed only
        // then.
        if (this.itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onErrorResult(String msg) {
        swipeRefreshLayout.setRefreshing(false);
        if (this.itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads each time the screen comes back to the front, which includes after the info
        // screen saves and finishes.
        presenter.load(assess_id);
    }

    @Override
    public void onLoadInfo(EquipmentInfoBean bean) {

    }

    @Override
    public void onLoadSave(String msg) {

    }
}
