/*
 * Shows a pull-to-refresh, paged list of resume-recommendation history entries for the saved user
 * id and an optional job id taken from the intent. onCreate sets up the adapter, the divider and
 * the swipe listener, asks ResumeRecommendHistoryPresenter for the first page, and attaches a
 * LoadMoreDelegate for later pages. The presenter answers through onRefreshResult,
 * onLoadMoreResult or onErrorResult. The single items list is both the adapter's data and the
 * place where a Footer loading row is appended while a page is fetched. The isEnd flag, taken from
 * each result, stops further load-more requests.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.ResumeRecommendHistory2ViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.ResumeRecommendHistoryViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ResumeHistory;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.ResumeRecommendHistoryPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_list)
public class ResumeRecommendHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, ResumeRecommendHistoryPresenter.View {

    MultiTypeAdapter adapter;
    Items items = new Items();

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    ResumeRecommendHistoryPresenter presenter;

    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    Footer footer;
    String id;
    /**
     * Set from each presenter result; while true, scrolling to the bottom starts no new page
     * request.
     */
    boolean isEnd = false;

    /**
     * Replaced in onCreate by the intent extra, which can be null; TextUtils.isEmpty treats null
     * and "" alike.
     */
    String jobId="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MultiTypeAdapter();
        jobId= getIntent().getStringExtra("id");
        // The job id picks the row layout: without one, history rows use
        // ResumeRecommendHistory2ViewBinder, and with one they use
        // ResumeRecommendHistoryViewBinder.
        if(TextUtils.isEmpty(jobId)) {
            adapter.register(ResumeHistory.ListBean.class, new ResumeRecommendHistory2ViewBinder());
        }else{
            adapter.register(ResumeHistory.ListBean.class, new ResumeRecommendHistoryViewBinder());
        }
        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));
        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter keeps this same items instance, so later in-place edits to items only need a
        // notify call to show.
        adapter.setItems(items);
        // Falls back to "" when no user id has been saved; the presenter still receives it.
        id = sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five))
                .build());
        recyclerView.setAdapter(adapter);
        presenter = new ResumeRecommendHistoryPresenter(this);
        // The first page is requested only after the layout manager and adapter are in place, so
        // the results have a list to fill.
        presenter.refresh(id,jobId);
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Setting the presenter's loading flag before the request keeps repeated
                // bottom-of-list callbacks from adding a second footer or sending a duplicate
                // request.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    Log.i("loadMore", "loadMore");
                    // The footer is a temporary loading row; onLoadMoreResult and onErrorResult
                    // both remove it again.
                    items.add(footer);
                    try {
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the new last position so the footer is on screen while the page
                    // loads.
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(id,jobId);
                }
            }
        }).attach(recyclerView);
    }


    @Override
    public void onRefreshResult(Items list, boolean isEnd) {
        // A null or empty refresh shows the empty state and leaves the current items as they were.
        if (list == null || list.isEmpty()) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
            items.clear();
            items.addAll(list);
            adapter.notifyDataSetChanged();
        }
        // Stored even for an empty result, so an empty first page can still mark the list as
        // finished.
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items list, boolean isEnd) {
        // addAll puts the new rows after the footer, so the footer sits in the middle until
        // remove(footer) takes it out; the full notify then redraws the combined list.
        items.addAll(list);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onErrorResult(String message) {
        // Drops the loading row; isEnd is left unchanged, so a later scroll can ask for the same
        // page again.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and the reload then runs without the pull indicator.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id,jobId);
    }
 }
