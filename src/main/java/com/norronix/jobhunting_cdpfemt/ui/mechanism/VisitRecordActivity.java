/*
 * Lists visit records for the user id stored in shared preferences, filtered by the search box,
 * with pull-to-refresh and footer-based paging. The presenter's View callbacks handle the results:
 * a refresh replaces the list, load-more appends after a temporary footer, and isEnd stops paging.
 * The current keyword is passed with every request, so each page matches the active filter. The
 * add button opens AddVisitRecordActivity, and an OK result reloads the list.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.FooterViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.VisitRecoredViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Footer;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.VisitRecord;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.VisitRecordListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.HorizontalDividerItemDecoration;
import com.norronix.jobhunting_cdpfemt.utils.recyclerview.LoadMoreDelegate;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_visit_record)
public class VisitRecordActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, VisitRecordListPresenter.View {
    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;
    @ViewInject(R.id.recyclerView)
    RecyclerView recyclerView;
    @ViewInject(R.id.contentView)
    SwipeRefreshLayout swipeRefreshLayout;
    @ViewInject(R.id.searchEt)
    EditText searchEt;
    @ViewInject(R.id.backIv)
    ImageView backIv;
    @ViewInject(R.id.addNewTv)
    TextView addNewTv;

    private MultiTypeAdapter adapter;
    private Items items = new Items();
    private VisitRecordListPresenter presenter;
    boolean isEnd = false;
    String id;
    /**
     * Starts empty and is updated by the search box; each refresh and loadMore sends it.
     */
    String keyword = "";
    Footer footer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backIv.setOnClickListener(this);
        addNewTv.setOnClickListener(this);
        adapter = new MultiTypeAdapter();
        adapter.register(VisitRecord.ListBean.class, new VisitRecoredViewBinder());
        adapter.register(Footer.class, new FooterViewBinder());
        footer = new Footer(getResources().getString(R.string.load_more));

        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.setItems(items);

        // Reads the id saved under sp_save_userId through the inherited sp preferences, falling
        // back to "" when none is stored.
        id = sp.getString(getString(R.string.sp_save_userId), "");
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .color(getResources().getColor(R.color.backgroud))
                .size((int) getResources().getDimension(R.dimen.xml_five))
                .build());
        recyclerView.setAdapter(adapter);

        presenter = new VisitRecordListPresenter(this);
        presenter.refresh(id, keyword);
        new LoadMoreDelegate(new LoadMoreDelegate.LoadMoreSubject() {
            @Override
            public boolean isLoading() {
                return presenter.isLoading();
            }

            @Override
            public void onLoadMore() {
                // This skips the footer and the request while a load runs or after the last page,
                // so only one footer row exists at a time.
                if (!presenter.isLoading() && !isEnd) {
                    Log.i("loadMore", "loadMore");
                    items.add(footer);
                    try {
                        // An exception from the insert notification is printed, and the page
                        // request still goes ahead.
                        adapter.notifyItemInserted(items.size() - 1);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    recyclerView.getLayoutManager().scrollToPosition(items.size() - 1);
                    presenter.loadMore(id, keyword);
                }
            }
        }).attach(recyclerView);
        // RxBinding's afterTextChangeEvents emits once on subscribe, so a refresh with the current
        // text follows the first one. After that, every edit, including each typed character,
        // restarts the list from page one.
        RxTextView.afterTextChangeEvents(searchEt).subscribe(textViewAfterTextChangeEvent -> {
            // The keyword is taken from the field itself, not the event, and is stored so later
            // loadMore and pull-to-refresh calls use it.
            keyword = searchEt.getText().toString();
            presenter.refresh(id, keyword);
        });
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
        this.isEnd = isEnd;
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {
        this.items.addAll(items);
        // Appending before removing the footer keeps the order: [a, footer] plus [b] gives [a,
        // footer, b], then [a, b].
        this.items.remove(footer);
        adapter.notifyDataSetChanged();
        this.isEnd = isEnd;

        if (isEnd)
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_no_more_data));

    }

    @Override
    public void onErrorResult(String error) {
        // Dropping the footer lets a later scroll retry the page; if no footer is present this
        // does nothing.
        items.remove(footer);
        adapter.notifyDataSetChanged();
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onRefresh() {
        // The spinner is hidden at once, and fresh data comes later through onRefreshResult.
        swipeRefreshLayout.setRefreshing(false);
        presenter.refresh(id, keyword);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.backIv:
                onBackPressed();
                break;
            case R.id.addNewTv:
                // Any OK result reloads the list, because onActivityResult does not check the
                // request code 999.
                startActivityForResult(new Intent(this, AddVisitRecordActivity.class), 999);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // The reload keeps the current keyword, so a new record appears only if it matches the
            // filter.
            presenter.refresh(id, keyword);
        }
    }
}
