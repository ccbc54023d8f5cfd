/*
 * Shows the paged list of sign-ups for one training, named by the "id" extra, under a header of
 * remaining and total places. The presenter does the loading and calls back through the View
 * methods: a refresh replaces the list, and load-more appends a page after a temporary footer row.
 * The shared Items list backs the adapter, and the isEnd flag stops paging. Child screens return
 * results that remove the handled row and can lower the remaining count. Back press hands the
 * caller the result code and how many rows were removed.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.TrainSignedPersonViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.TrainInfo;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.TrainSignedPersonPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;
import com.norronix.jobhunting_cdpfemt.view.TitleBar;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_signed_person)
public class TrainSignedPersonActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, TrainSignedPersonPresenter.View {


    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;

    @ViewInject(R.id.titleBar)
    TitleBar titleBar;
    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @ViewInject(R.id.infoTv)
    TextView infoTv;
    MultiTypeAdapter adapter;
    Items items = new Items();
    TrainSignedPersonPresenter presenter;
    String id;
    Footer footer;
    /**
     * Becomes RESULT_OK once a child reports an audit and is passed back to the caller on back
     * press.
     */
    int resultCode = 0;

    /**
     * Counts rows removed in onActivityResult; it goes back to the caller on back press.
     */
    int removeCount = 0;
    /**
     * Set from each presenter callback; once true, scrolling adds no footer and requests no more
     * pages.
     */
    boolean isEnd = false;
    int left = 0;
    int total = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleBar.setTitle(getIntent().getStringExtra("title"));
        // The launching intent must carry "left" and "total" as decimal strings; if either is
        // absent or not numeric, parseInt throws in onCreate.
        left = Integer.parseInt(getIntent().getStringExtra("left"));
        total = Integer.parseInt(getIntent().getStringExtra("total"));
        infoTv.setText(getResources().getString(R.string.format_train_left_num, left, total));
        adapter = new MultiTypeAdapter();
        adapter.register(TrainInfo.ListBean.class, new TrainSignedPersonViewBinder());
        adapter.register(Footer.class, new FooterViewBinder());
        // One Footer instance is reused, so remove(footer) finds the same object that load-more
        // added.
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        // The adapter shares this Items list, so the list only changes on screen after a mutation
        // plus a notify call.
        adapter.setItems(items);
        id = getIntent().getStringExtra("id");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five))
                .build());
        recyclerView.setAdapter(adapter);

        presenter = new TrainSignedPersonPresenter(this);
        presenter.refresh(id);

        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // The guard stops a second footer and a duplicate page request while a load is
                // running or after the last page.
                if (!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore", "loadMore");
                    items.add(footer);
                    try {
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Scrolls to the new footer so the loading row is visible while the page is
                    // fetched.
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(id);
                }
            }
        }).attach(recyclerView);
    }

    @Override
    public void onRefreshResult(Items items, boolean isEnd) {
        if (items == null || items.isEmpty()) {
            multipleStatusView.showEmpty();
        } else {
            multipleStatusView.showContent();
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
        }
        // The flag is stored even when the result is empty.
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        this.items.addAll(items);
        // The page is appended before the footer is removed, so the new rows end up in order: [a,
        // b, footer] plus [c, d] gives [a, b, footer, c, d], then [a, b, c, d].
        this.items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;
        if (isEnd)
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));
    }

    @Override
    public void onErrorResult(String error) {
        // Removing the footer lets the next scroll retry; after a refresh error there is no footer
        // and this removal changes nothing.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and the list updates later when onRefreshResult arrives.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id);
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        intent.putExtra("tab", 1);
        intent.putExtra("removeCount", removeCount);

        // The caller gets RESULT_OK if any sign-up was audited, "tab" = 1 and removeCount.
        setResult(resultCode, intent);
        super.onBackPressed();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) return;
        this.resultCode = resultCode;
        // the request code is the position of the handled item in the list
        int i = requestCode;
        // Because i is an int, remove(int) removes by index rather than by object.
        items.remove(i);
        adapter.notifyItemRemoved(i);
        removeCount++;
        if (this.items.isEmpty())
            multipleStatusView.showEmpty();
        // The count drops only when the child reports "pass"; with left 3 and total 10, the header
        // shows 2 and 10.
        if (data.getBooleanExtra("pass", false))
            infoTv.setText(getResources().getString(R.string.format_train_left_num, --left, total));
    }
}
