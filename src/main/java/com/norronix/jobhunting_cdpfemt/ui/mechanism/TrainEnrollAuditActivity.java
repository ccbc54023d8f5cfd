/*
 * Shows one training enrollment for audit and sends the pass or reject decision. The record loads
 * by the intent's "id" through presenter.load, and the list fills with key-value, blank,
 * expandable and audit-result rows. Tapping passTv takes the trailing AuditResult row, records its
 * decision and sends it through presenter.update. On success, the tab index and the decision go
 * back to the caller with RESULT_OK.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.AuditResultViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.BlankViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.ExpandableViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.KeyValueViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpandableBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.TrainEnrollAuditPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_audit)
public class TrainEnrollAuditActivity extends BaseActivity implements TrainEnrollAuditPresenter.View {

    MultiTypeAdapter adapter;
    Items items = new Items();

    @ViewInject(R.id.multipleStatusView)
    MultipleStatusView multipleStatusView;

    @ViewInject(R.id.contentView)
    RecyclerView recyclerView;

    String id;

    TrainEnrollAuditPresenter presenter;

    int tab;

    @ViewInject(R.id.passTv)
    TextView passTv;

    /**
     * Holds the decision from the last submit so onUpdateResult can return it as "pass". It stays
     * false if no update was sent.
     */
    boolean passed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MultiTypeAdapter();
        adapter.register(KeyValue.class, new KeyValueViewBinder());
        adapter.register(Blank.class, new BlankViewBinder());
        adapter.register(ExpandableBean.class, new ExpandableViewBinder());
        adapter.register(AuditResult.class, new AuditResultViewBinder());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        id = getIntent().getStringExtra("id");
        // Defaults to 0 when absent and is only returned in the result intent.
        tab = getIntent().getIntExtra("tab", 0);
        presenter = new TrainEnrollAuditPresenter(this);
        presenter.load(id);
        // throttleFirst keeps only the first tap in each 200 ms window, so a quick double tap
        // submits once.
        com.jakewharton.rxbinding2.view.RxView.clicks(passTv)
                .throttleFirst(200, TimeUnit.MILLISECONDS)
                .subscribe(o -> {
                    submit();
                });
    }

    private void submit() {
        // Nothing is submitted before the record has loaded.
        if (items == null || items.isEmpty())
            return;
        // The decision is read only from the last row, and no request is sent if that row is not
        // an AuditResult.
        if (items.get(items.size() - 1) instanceof AuditResult) {
            AuditResult result = (AuditResult) items.get(items.size() - 1);
            // Captured before the request because onUpdateResult receives only success and a
            // message.
            passed=result.passed;
            presenter.update(id, result.passed ? "1" : "2", result.remark);
        }
    }

    @Override
    public void onLoadResult(Items list) {
        // Each load replaces the whole list.
        items.clear();
        items.addAll(list);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResult(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onUpdateResult(boolean success, String message) {
        ToastUtils.getInstans(this).show(message);
        // On failure the screen stays open after the toast, so the auditor can try again.
        if (success) {
            Intent intent=new Intent();
            intent.putExtra("tab",tab);
            // The result carries no "removeCount" extra, so the caller's training badge is not
            // lowered by this result.
            intent.putExtra("pass",passed);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
}
