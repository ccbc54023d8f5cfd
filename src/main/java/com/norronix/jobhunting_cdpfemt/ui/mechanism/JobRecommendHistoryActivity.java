/*
 * Shows a paged list of recommended jobs with pull-to-refresh and load-more. The "id" extra is a
 * resume id: when it is empty, rows use JobRecommend2ViewBinder, otherwise JobRecommendViewBinder,
 * and both the user id and the resume id go into every presenter call. refresh replaces the list.
 * LoadMoreDelegate calls onLoadMore while scrolling, which appends a footer row that
 * onLoadMoreResult or onErrorResult later removes. isEnd from the latest result stops further
 * paging, and the presenter's loading flag prevents overlapping page requests.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.JobRecommend2ViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.JobRecommendViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Job;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.JobRecommendHistoryPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;
import com.norronix.jobhunting_cdpfemt.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_list)
public class JobRecommendHistoryActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, JobRecommendHistoryPresenter.View {

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;
    Footer footer;
    MultiTypeAdapter adapter;
    Items items = new Items();
    JobRecommendHistoryPresenter presenter;

    String id;
    /**
     * Updated by every refresh and load-more result; while true, onLoadMore returns at once until
     * a refresh reports false.
     */
    boolean isEnd = false;
    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    String resumeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.label_job_recommend_history);
        adapter = new MultiTypeAdapter();
        resumeId = getIntent().getStringExtra("id");
        // The binder is chosen once, so the row style stays fixed for the whole life of the
        // screen.
        if (TextUtils.isEmpty(resumeId)) {
            adapter.register(Job.ListBean.class, new JobRecommend2ViewBinder());
        } else {
            adapter.register(Job.ListBean.class, new JobRecommendViewBinder());
        }
        adapter.register(Footer.class, new FooterViewBinder());
        // A single Footer instance is shared, so remove(footer) later drops exactly the row added
        // in onLoadMore.
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        id = sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five)).build());
        recyclerView.setAdapter(adapter);
        presenter = new JobRecommendHistoryPresenter(this);
        presenter.refresh(id, resumeId);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Skips the request while one is already loading or after the last page has
                // arrived.
                if (presenter.isLoading() || isEnd) {
                    return;
                }
                // Loading is marked before the request so that repeated scroll callbacks return
                // early.
                presenter.setLoading(true);
                items.add(footer);
                try {
                    // Any exception from the insert notification is only printed, and the page
                    // request still goes out.
                    adapter.notifyItemInserted(items.size() - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Scrolls to the footer so the load-more row is visible.
                recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                presenter.loadMore(id, resumeId);
            }
        }).attach(recyclerView);
    }

    @Override
    public void onRefreshResult(Items items, boolean isEnd) {
        // A null or empty refresh shows the empty state but leaves the previous items in the list.
        if (items == null || items.isEmpty()) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // isEnd is stored even when the result is empty.
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // The new page is appended first and the footer is removed afterwards; since there is only
        // one footer instance, its position does not matter.
        this.items.addAll(items);
        this.items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
    }

    @Override
    public void onErrorResult(String errorMsg) {
        // Drops the footer row so the list shows only the loaded content before the error toast
        // appears.
        this.items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(errorMsg);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden before the request; the data arrives later through
        // onRefreshResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id, resumeId);
    }
}
