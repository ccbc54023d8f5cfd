/*
 * Lists enterprise authorization requests waiting for audit for the signed-in organisation, with
 * pull-to-refresh and paged loading. onViewCreated registers the row and footer binders, reads
 * org_id from shared preferences, starts the first refresh and attaches a LoadMoreDelegate to the
 * RecyclerView. The presenter answers through onRefreshResult, onLoadMoreResult and onErrorResult.
 * All three edit the one items list the adapter holds and keep isEnd current, so paging stops at
 * the last page. The footer row is in the list only while a page load is pending.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.EnterPriseViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.EnterpriseInfo;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.EnterpriseAuthListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list)
public class EnterpriseAuthAuditListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, EnterpriseAuthListPresenter.View {

    Items items = new Items();
    me.drakeet.multitype.MultiTypeAdapter adapter;
    /**
     * Each refresh or load-more result sets this. While it is true, onLoadMore adds no footer and
     * requests no page.
     */
    boolean isEnd = false;
    /**
     * A single instance is used, so items.remove(footer) removes exactly the row that onLoadMore
     * added.
     */
    Footer footer;
    EnterpriseAuthListPresenter presenter;
    String org_id;

    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new me.drakeet.multitype.MultiTypeAdapter();
        adapter.register(EnterpriseInfo.ListBean.class, new EnterPriseViewBinder());

        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        // If no user id is saved, this falls back to an empty string, and that string is still
        // passed to every presenter call.
        org_id = ((BaseActivity) getActivity()).sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.backgroud)).size((int) getResources().getDimension(R.dimen.xml_five)).build());
        recyclerView.setAdapter(adapter);
        presenter = new EnterpriseAuthListPresenter(this);
        presenter.refresh(org_id);
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Both checks stop a second footer and a duplicate page request while a load is
                // pending or after the last page.
                if (!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore", "loadMore");
                    items.add(footer);
                    try {
                        // An exception from the insert notification is only printed. The scroll
                        // and the page request still go ahead.
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(org_id);
                }
            }
        }).attach(recyclerView);
    }

    public void removePosition(int position) {
        // Positions at or past the end are ignored. With 5 rows, position 5 returns and nothing
        // changes.
        if (items.size() <= position) {
            return;
        }
        items.remove(position);
        adapter.notifyItemRemoved(position);
        if (items.isEmpty()) {
            // When the last row is removed, the status view switches to its empty state.
            multipleStatusView.showEmpty();
        }
    }

    @Override
    public void onRefreshResult(Items newItems, boolean isEnd) {
        // A null or empty refresh leaves the old rows in items but shows the empty state over
        // them.
        if (newItems != null && !newItems.isEmpty()) {
            multipleStatusView.showContent();
            items.clear();
            items.addAll(newItems);
            adapter.notifyDataSetChanged();
        } else {
            multipleStatusView.showEmpty();
        }
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items newItems, boolean isEnd) {
        // New rows are added after the footer, then the footer is removed by identity. For
        // example, 10 rows plus the footer plus 10 new rows makes 21, and removing the footer
        // leaves 20.
        items.addAll(newItems);
        items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(getActivity()).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String error) {
        // Rows already loaded stay and only the footer goes. isEnd is left as it was, so scrolling
        // again can retry the page.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(getContext()).show(error);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and the outcome shows through the status view instead.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(org_id);
    }

    @Override
    public void currentShowing() {

    }
}
