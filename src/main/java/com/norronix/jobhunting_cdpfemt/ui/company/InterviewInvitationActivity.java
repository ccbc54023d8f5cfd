/*
 * Shows the stored user's interview invitations as a paged list with pull-to-refresh and
 * load-more. items is the one list shared with the MultiTypeAdapter. A refresh replaces its
 * contents, while a load-more appends to it. The Footer row is added while a page is loading and
 * removed when the result or an error comes back. isEnd, set from each result, stops further
 * load-more requests.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.InterviewInvitationViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewInvitation;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.InterviewInvitationPresenter;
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
public class InterviewInvitationActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener , InterviewInvitationPresenter.View {

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * This same Items instance is given to the adapter, so every change to it must be followed by
     * a notify call.
     */
    Items items = new Items();
    MultiTypeAdapter adapter;

    boolean isEnd = false;

    InterviewInvitationPresenter presenter;
    String id;
    /**
     * A single Footer instance is reused, so that remove(footer) finds exactly the row that was
     * added.
     */
    Footer footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleBar.setTitle(R.string.label_interview_invitation);
        id = sp.getString(getString(R.string.sp_save_userId),"");

        adapter = new MultiTypeAdapter();
        // Invitation rows are drawn by a binder that is given the user id. The load-more row is
        // drawn by FooterViewBinder.
        adapter.register(InterviewInvitation.ListBean.class, new InterviewInvitationViewBinder(id));
        adapter.register(Footer.class,new FooterViewBinder());

        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener( this);

        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five))
                .build());
        recyclerView.setAdapter(adapter);

        presenter = new InterviewInvitationPresenter(this);

        // Starts the first load as soon as the list is set up.
        presenter.refresh(id);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // Marking the presenter as loading before the request blocks repeat triggers while
                // the list is still scrolling.
                if (!presenter.isLoading() && !isEnd) {
                    presenter.setLoading(true);
                    Log.i("loadMore", "loadMore");
                    // The footer is appended and the list scrolled to it, so the loading row is
                    // visible at the bottom.
                    items.add(footer);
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
    public void onRefreshResult(Items _items, boolean end) {
        // A null or empty refresh shows the empty view and leaves the previous rows in items.
        if (_items != null && !_items.isEmpty()) {
            multipleStatusView.showContent();
            items.clear();
            items.addAll(_items);
            adapter.notifyDataSetChanged();
        }else {
            multipleStatusView.showEmpty();
        }

        isEnd = end;
    }

    @Override
    public void onLoadMoreResult(Items _items, boolean end) {
        // New rows are appended before the footer is removed, so the footer is never left at the
        // end of the list.
        items.addAll(_items);
        items.remove(footer);
        adapter.notifyDataSetChanged();

        isEnd = end;
        if (end){
            ToastUtils.getInstans(this).show( getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onErrorResult(String error) {
        // On error the footer is removed so the load-more row does not stay on screen. isEnd is
        // left as it was, so scrolling can retry.
        items.remove(footer);
        adapter.notifyDataSetChanged();

        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onRefresh() {
        // The swipe spinner is stopped at once, and the refreshed rows arrive later in
        // onRefreshResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id);
    }
}
