/*
 * Lets the user pick expected job posts from a loaded list and returns the picks to the caller.
 * initView reads preselected ids from the "ids" extra, asks ExpectPostPresenter to load
 * "JOB_CLASS" options and subscribes to ExpectPost events on RxBus. Each toggle that arrives on
 * the bus adds or removes a SelectedExpectPostTextView in container, and the order of those views
 * mirrors selectedData. Removing a view through its own control posts the post's codeValue back on
 * the bus. Saving returns comma-joined names and ids with RESULT_OK.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import io.reactivex.Observable;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.ExpectPostTopSectionViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.IndustryBean;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.ExpectPostPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.ChildrenByParentIdPresenter;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.SelectedExpectPostTextView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 期望职位
 */
public class ExpectPostActivity extends BaseActivity implements View.OnClickListener, ExpectPostPresenter.View, ChildrenByParentIdPresenter.View, SelectedExpectPostTextView.OnRemoveItemListener {
    LinearLayout container;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    Items items = new Items();
    /**
     * Kept in the same order as container's child views, so an index in this list is also the
     * index of the matching view.
     */
    List<ExpectPost> selectedData = new ArrayList<>();

    String defaultIds;
    public final static int MAX_COUNT = 4;
    /**
     * Static set of selected codeValues. It is created in initView, refilled in onExpectPostResult
     * and set to null in onDestroy, so it is null when no live instance has run initView.
     */
    public static Set<String> dataHolder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expect_post);
        initView();

    }

    private void initView() {
        dataHolder = new HashSet<>();
        defaultIds = getIntent().getStringExtra("ids");
        container = (LinearLayout) findViewById(R.id.container);
        findViewById(R.id.saveTv).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MultiTypeAdapter();
        adapter.register(ExpectPost.class, new ExpectPostTopSectionViewBinder());
        adapter.setItems(items);
        recyclerView.setAdapter(adapter);
        new ExpectPostPresenter(this, this).loadvalue(defaultIds, "JOB_CLASS");

        acceptExpectPost();
    }

    private Observable<ExpectPost> observable = null;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dataHolder = null;
        // Unregistering stops the bus from delivering further ExpectPost events to this destroyed
        // screen.
        if (observable != null)
            RxBus.singleton().unregister(ExpectPost.class, observable);
    }

    @SuppressLint("CheckResult")
    private void acceptExpectPost() {
        observable = RxBus.singleton().register(ExpectPost.class);
        observable.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(expectPost -> {
                    // An event for a post that is already selected acts as a toggle-off. The index
                    // is read before removal so the view at the same position can be dropped.
                    // Matching depends on ExpectPost equality.
                    if (selectedData.contains(expectPost)) {
                        int index = selectedData.indexOf(expectPost);
                        selectedData.remove(expectPost);
                        container.removeViewAt(index);
                        return;
                    }

                    // Only events flagged as selected add a view; an unselected post that is not
                    // in the list is ignored.
                    if (expectPost.selected) {
                        selectedData.add(expectPost);
                        container.addView(new SelectedExpectPostTextView(ExpectPostActivity.this, expectPost, ExpectPostActivity.this));
                    }
                });
    }

    @Override
    public void onExpectPostResult(Items items, List<ExpectPost> selected) {
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();

        // Both selection stores are reset before being rebuilt from the preselected list returned
        // for defaultIds.
        dataHolder.clear();
        selectedData.clear();
        for (ExpectPost expectPost : selected) {
            dataHolder.add(expectPost.codeValue);
            selectedData.add(expectPost);
            container.addView(new SelectedExpectPostTextView(ExpectPostActivity.this, expectPost, this));
        }

    }

    @Override
    public void onError(String errorMsg) {
        ToastUtils.getInstans(this).show(errorMsg);
    }

    @Override
    public void onLoadResult(List<ProfessionBean> datas) {

    }

    @Override
    public void onLoadZY(ArrayList<IndustryBean> datas) {

    }

    @Override
    public void removeItem(ExpectPost expectPost) {
        // The index is taken before removal so that container stays aligned. The codeValue is then
        // posted as a String event on the bus.
        int index = selectedData.indexOf(expectPost);
        selectedData.remove(expectPost);
        container.removeViewAt(index);
        RxBus.singleton().post(expectPost.codeValue);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.saveTv) {
            saveSelect();
        }
    }

    private void saveSelect() {
        // At least one selection is required; with none, a toast is shown and the screen stays
        // open.
        if (selectedData == null || selectedData.isEmpty()) {
            ToastUtils.getInstans(this).show(getResources().getString(R.string.toast_select_expect_post));
            return;
        }
        String names = "";
        String ids = "";
        for (ExpectPost data : selectedData) {
            names += data.codeName + ",";
            ids += data.codeValue + ",";
        }
        // The trailing comma is cut. Example: posts A (code 1) and B (code 2) give names "A,B" and
        // ids "1,2".
        names = names.endsWith(",") ? names.substring(0, names.length() - 1) : names;
        ids = ids.endsWith(",") ? ids.substring(0, ids.length() - 1) : ids;

        Intent intent = new Intent();
        intent.putExtra("names", names);
        intent.putExtra("ids", ids);
        setResult(RESULT_OK, intent);
        finish();
    }
}
