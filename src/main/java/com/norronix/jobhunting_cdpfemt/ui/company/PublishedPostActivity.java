/*
 * Lists the company's published posts page by page, with pull-to-refresh and load-more. onResume
 * reads the user id from shared preferences and refreshes, so the list reloads each time the
 * screen comes back to the front. Scrolling near the end appends a footer row and asks the
 * presenter for the next page; the result or error callback removes that footer again. isEnd, set
 * from every page result, stops further load-more requests.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.PublishedPostViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.company.PostInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.PublishedPostPresenter;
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
public class PublishedPostActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, PublishedPostPresenter.View {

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
    PublishedPostPresenter presenter;
    Footer footer;
    /**
     * True once the presenter reports the last page; it is checked before each load-more.
     */
    boolean isEnd = false;
    /**
     * User id used for every request. It is set in onResume, which runs before the list can be
     * scrolled.
     */
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(R.string.label_published_post);
        presenter = new PublishedPostPresenter(this);

        adapter = new MultiTypeAdapter();
        adapter.register(PostInfo.ListBean.class, new PublishedPostViewBinder());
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
                // The loading flag is set before the request, so further scroll events do not
                // start a second page while this one is pending.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    // The footer adds a loading row at the end, which is then scrolled into view.
                    items.add(footer);
                    // A failure while notifying the insertion is only printed, so the page request
                    // is still sent.
                    try {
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
        // A null or empty first page shows the empty state. The previous items stay in the list
        // but are hidden.
        if (items != null && !items.isEmpty()) {
            multipleStatusView.showContent();
            PublishedPostActivity.this.items.clear();
            PublishedPostActivity.this.items.addAll(items);
            adapter.notifyDataSetChanged();
        } else {
            multipleStatusView.showEmpty();
        }
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New rows are appended after the footer and the footer is then removed, so it never ends
        // up in the middle of the list.
        PublishedPostActivity.this.items.addAll(items);
        PublishedPostActivity.this.items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String msg) {
        // Removes the footer on any error, including a failed refresh where none was added.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is hidden at once, so no progress shows while the refresh runs.
        swipeRefreshLayout.setRefreshing(false);
        //下拉，刷新
        presenter.refresh(id);
    }

    @Override
    protected void onResume() {
        // The id is read again on every resume, before the refresh.
        id = sp.getString(getString(R.string.sp_save_userId), "");
        presenter.refresh(id);
        super.onResume();
    }
}
