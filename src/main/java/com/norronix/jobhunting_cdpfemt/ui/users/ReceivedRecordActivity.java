/*
 * Lists the user's interview invitations, with pull-to-refresh and paging when the list is
 * scrolled to its end. UserInterviewInvitationPresenter fetches the data and calls back through
 * its View interface: onLoadResult replaces the list, onLoadMoreResult appends a page, and the
 * error callbacks stop the spinner. itemBaens is the Items list shared with the MultiTypeAdapter,
 * so each change to it is followed by a notify call. A footer item is appended while a page loads
 * and removed when the page or an error arrives. isEnd stops further paging.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.UserInterviewInvitationBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.UserInterviewInvitationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.UserInterviewInvitationPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_share_list)
public class ReceivedRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, UserInterviewInvitationPresenter.View {


    @ViewInject(R.id.lv_share)
    RecyclerView recyclerView;
    @ViewInject(R.id.srl_share)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.ll_notListId)
    LinearLayout ll_notListId;
    private LinearLayoutManager mLayoutManager;

    private MultiTypeAdapter adapter;

    private String userId;
    private UserInterviewInvitationPresenter presenter;
    Footer footer;

    /**
     * This is set from each presenter result. Once it is true, onLoadMore starts nothing until a
     * reload reports that more pages exist.
     */
    boolean isEnd = false;
    /**
     * This same object is handed to adapter.setItems, so its contents are exactly what the
     * RecyclerView displays.
     */
    Items itemBaens = new Items();

    private UserInterviewInvitationBinder prvb;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initData();
    }

    private void initData() {

        userId = sp.getString(getString(R.string.sp_save_userId),"");

        adapter = new MultiTypeAdapter();

        // This sets the refresh spinner's end offset to 24dp. On a screen with density 2.0,
        // applyDimension turns that into 48 pixels.
        swipeRefreshLayout.setProgressViewOffset(false, 0, (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics()));
        swipeRefreshLayout.setOnRefreshListener(this);

        footer = new Footer(getResources().getString(R.string.load_more));
        // Both item classes are registered before setAdapter, so the adapter has a binder for the
        // footer and for each invitation row.
        adapter.register(Footer.class,new FooterViewBinder());
        prvb = new UserInterviewInvitationBinder();
        adapter.register(UserInterviewInvitationInfoBean.ListBean.class, prvb);
        adapter.setItems(itemBaens);

        mLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(mLayoutManager);
        recyclerView.setAdapter(adapter);

        presenter = new UserInterviewInvitationPresenter(this);
        // This requests the first page, and its result arrives through onLoadResult.
        presenter.load(userId);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {

                if (!presenter.isLoading() && !isEnd) {
                    // The presenter is marked as loading before loadMore is called, so repeated
                    // scroll callbacks, which check isLoading, do not start a second request.
                    presenter.setLoading(true);
                    // The footer shows the load-more text at the end of the list, and the list
                    // scrolls to it so the user sees it.
                    itemBaens.add(footer);
                    try{
                        adapter.notifyItemInserted(itemBaens.size() - 1);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(itemBaens.size() - 1);
                    presenter.loadMore(userId);
                }
            }
        }).attach(recyclerView);
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(view -> ReceivedRecordActivity.this.finish());
        titleCentertv.setText(getString(R.string.me_interview_invertation));
    }


    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        // New items are added after the footer, and then the footer object is removed, so the page
        // ends up directly after the earlier items.
        itemBaens.addAll(items);
        itemBaens.remove(footer);
        adapter.notifyDataSetChanged();

        this.isEnd = isEnd;
        if (isEnd) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
        }
    }

    @Override
    public void onLoadResult(Items items, boolean isEnd) {
        swipeRefreshLayout.setRefreshing(false);

        // An empty result swaps the list for the empty view and returns without clearing the old
        // items or updating isEnd.
        if (items == null || items.size() == 0) {
            ll_notListId.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            return;
        } else {
            ll_notListId.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        }
        // The list is cleared before the new items are added, so a refresh discards any pages
        // loaded earlier.
        itemBaens.clear();
        itemBaens.addAll(items);
        adapter.notifyDataSetChanged();

        this.isEnd = isEnd;
    }

    @Override
    public void onError(String error) {
        // Stops the spinner and drops the loading footer. onErrorResult also shows the message.
        swipeRefreshLayout.setRefreshing(false);
        // remove returns true only when the footer was present, so the adapter is notified only
        // when the list actually changed.
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onErrorResult(String error) {
        swipeRefreshLayout.setRefreshing(false);
        if (itemBaens.remove(footer)) {
            adapter.notifyDataSetChanged();
        }
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onRefresh() {

        // The spinner is stopped at once instead of waiting for the reload. load then replaces the
        // list through onLoadResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.load(userId);
    }
}
