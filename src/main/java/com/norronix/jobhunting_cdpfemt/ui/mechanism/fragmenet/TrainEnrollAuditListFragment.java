/*
 * Lists training enrollments waiting for audit for the signed-in organisation, with
 * pull-to-refresh and paged loading. onViewCreated registers the training row and footer binders,
 * reads org_id from shared preferences, starts the first refresh and attaches a LoadMoreDelegate.
 * Callers can reload through update. The presenter callbacks onRefreshResult, onLoadMoreResult and
 * onErrorResult all edit the one items list behind the adapter and keep isEnd current to stop
 * paging after the last page. The footer row is in the list only while a page load is pending.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.TrainAuditViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfo;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.TrainEnrollAuditListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list)
public class TrainEnrollAuditListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, TrainEnrollAuditListPresenter.View {

    Items items = new Items();
    me.drakeet.multitype.MultiTypeAdapter adapter;
    /**
     * This takes the isEnd of the latest refresh or load-more result. While it is true, onLoadMore
     * does nothing.
     */
    boolean isEnd = false;
    /**
     * One instance is used, so items.remove(footer) removes the row that onLoadMore added.
     */
    Footer footer;
    TrainEnrollAuditListPresenter presenter;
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
        adapter.register(TrainInfo.ListBean.class, new TrainAuditViewBinder());

        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        // With no saved user id this becomes an empty string, and that string is still used for
        // every request.
        org_id = ((BaseActivity) getActivity()).sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.backgroud)).size((int) getResources().getDimension(R.dimen.xml_five)).build());
        recyclerView.setAdapter(adapter);
        presenter = new TrainEnrollAuditListPresenter(this);
        presenter.refresh(org_id);
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // This guard keeps a second footer and a duplicate request out while a page is
                // pending or after the last page.
                if (!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore", "loadMore");
                    items.add(footer);
                    try {
                        // An exception from this notification is printed only. The scroll and the
                        // loadMore call still run.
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

    /**
     * Starts the same first-page reload as a pull-to-refresh, with the results arriving through
     * onRefreshResult.
     */
    public void update() {
        presenter.refresh(org_id);
    }

    @Override
    public void onRefreshResult(Items newItems, boolean isEnd) {
        // A null or empty result keeps the old rows in items but shows the empty state over them.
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
        // Rows are added after the footer, then the footer is removed. For example, 10 rows plus
        // the footer plus 4 new rows makes 15, and removing the footer leaves 14.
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
        // The loaded rows and isEnd are kept and only the footer is removed, so scrolling again
        // can retry the page.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(getContext()).show(error);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and the refresh outcome shows through the status view.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(org_id);
    }

    @Override
    public void currentShowing() {

    }
}
