/*
 * Shows the company's saved resumes with pull-to-refresh, load-more paging and a per-row action
 * that removes a resume from the saved list. The user id is read once in onCreate and shared with
 * the row binder and every presenter call. A new presenter is created on each onResume and
 * refreshes the list; the load-more callbacks read the presenter field when they run, so they use
 * the latest one. A cancel from a row records its position and asks the presenter, and
 * onCancelResult removes that row on success.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.CollectedResumeViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeInverView;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.ResumeCollectPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;
import com.norronix.jobhunting_cdpfemt.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 收藏的简历
 */
@ContentView(R.layout.activity_list)
public class ResumeCollectAcetivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, CollectedResumeViewBinder.OnCancelCollectListener, ResumeCollectPresenter.View {
    @ViewInject(R.id.titleBar)
    TitleBar titleBar;

    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    MultiTypeAdapter adapter;
    Items items = new Items();
    /**
     * Assigned in onResume, so it is null between onCreate and the first onResume.
     */
    ResumeCollectPresenter presenter;
    Footer footer;
    boolean isEnd = false;
    /**
     * Position of the row whose cancel is pending. A second cancel before the first answer
     * replaces it, and onCancelResult then removes the row at the newer position.
     */
    int position = 0;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.label_collect_resume);
        // Read once here, unlike the published post list, which reads it again on each resume. The
        // binder receives it at registration.
        id = sp.getString(getString(R.string.sp_save_userId), "");

        adapter = new MultiTypeAdapter();
        // The binder gets this activity as its cancel listener, so row actions come back through
        // cancel.
        adapter.register(ResumeInverView.ListBean.class, new CollectedResumeViewBinder(this,id));
        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(
                new HorizontalDividerItemDecoration.Builder(this)
                        .color(getResources().getColor(R.color.backgroud))
                        .size((int) getResources().getDimension(R.dimen.xml_five))
                        .build()
        );
        recyclerView.setAdapter(adapter);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Loading is flagged before the request, so repeated scroll events do not start a
                // second page.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    items.add(footer);
                    try {
                        // A failed notify is only printed, so the page request still goes out.
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(id);
                }
            }
        }).attach(recyclerView);
    }

    @Override
    public void onRefreshResult(Items items, boolean isEnd) {
        // A null or empty first page shows the empty state and leaves the old rows hidden in the
        // list.
        if (items != null && !items.isEmpty()) {
            multipleStatusView.showContent();
            ResumeCollectAcetivity.this.items.clear();
            ResumeCollectAcetivity.this.items.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            multipleStatusView.showEmpty();
        }
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // Rows are appended after the footer, which is then removed, keeping it out of the middle
        // of the list.
        ResumeCollectAcetivity.this.items.addAll(items);
        ResumeCollectAcetivity.this.items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String msg) {
        // Clears the footer on any error the presenter reports, even when no footer was added.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onCancelResult(boolean success, String msg) {
        ToastUtils.getInstans(this).show(msg);
        if (success) {
            // Removes the row at the index recorded in cancel and animates only that removal.
            items.remove(position);
            adapter.notifyItemRemoved(position);
        }
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once instead of tracking the request.
        swipeRefreshLayout.setRefreshing(false);
        //下拉，刷新
        presenter.refresh(id);
    }

    @Override
    public void cancel(String p3aId, int position) {
        //检查删除状态，成功则刷新
        this.position = position;
        // Only the stored position ties the answer back to a row; the presenter receives just the
        // user id and the resume key.
        presenter.cancelCollect(id, p3aId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //presenter 初始化，获取数据
        presenter = new ResumeCollectPresenter(this);
        presenter.refresh(id);
    }

}
