/*
 * Lists shop applications waiting for audit for the signed-in organisation, with pull-to-refresh
 * and paged loading. onViewCreated registers the shop row and footer binders, reads org_id from
 * shared preferences, asks the presenter for the first page and attaches a LoadMoreDelegate. The
 * presenter reports back through onRefreshResult, onLoadMoreResult and onErrorResult. These all
 * change the single items list behind the adapter and update isEnd, so paging stops once the last
 * page has arrived. The footer row is in the list only while a page load is pending.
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
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.ShopAuditViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ShopInfo;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.ShopAuditListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_list)
public class ShopApplyAuditListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, ShopAuditListPresenter.View {

    Items items = new Items();
    me.drakeet.multitype.MultiTypeAdapter adapter;
    /**
     * This mirrors the isEnd flag of the latest result. While it is true, scrolling to the bottom
     * neither adds a footer nor requests a page.
     */
    boolean isEnd = false;
    /**
     * This same instance is added on each load, so items.remove(footer) removes it by identity.
     */
    Footer footer;
    ShopAuditListPresenter presenter;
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
        adapter.register(ShopInfo.ListBean.class, new ShopAuditViewBinder());

        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);
        // A missing saved user id becomes an empty string, and that string is still sent on
        // refresh and load-more.
        org_id = ((BaseActivity) getActivity()).sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getActivity()).color(getResources().getColor(R.color.backgroud)).size((int) getResources().getDimension(R.dimen.xml_five)).build());
        recyclerView.setAdapter(adapter);
        presenter = new ShopAuditListPresenter(this);
        presenter.refresh(org_id);
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // This check stops a second footer and a second request while a page is pending or
                // after the final page.
                if (!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore", "loadMore");
                    items.add(footer);
                    try {
                        // A failed insert notification is printed and nothing more. The scroll and
                        // the page request still happen.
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
        // Out-of-range positions do nothing. With 3 rows, position 3 or higher returns at once.
        if (items.size() <= position) {
            return;
        }
        items.remove(position);
        adapter.notifyItemRemoved(position);
        if (items.isEmpty()) {
            // After the last row is removed, the empty state is shown.
            multipleStatusView.showEmpty();
        }
    }

    @Override
    public void onRefreshResult(Items newItems, boolean isEnd) {
        // An empty or null refresh keeps the previous rows in items and only switches the status
        // view to empty.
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
        // Rows are appended behind the footer, then the footer is removed. For example, 8 rows
        // plus the footer plus 5 new rows makes 14, and removing the footer leaves 13.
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
        // Only the footer is removed. Loaded rows and isEnd stay as they were, so a later scroll
        // can ask for the page again.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(getContext()).show(error);
    }

    @Override
    public void onRefresh() {
        // The refresh spinner is stopped immediately. The result appears through the status view
        // instead.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(org_id);
    }

    @Override
    public void currentShowing() {

    }
}
