/*
 * Shows the details of one visit record, chosen by the "id" extra, as a list of key-value rows,
 * blank spacers and remarks. The layout is set with setContentView and looked up with
 * findViewById, and the presenter is asked to load once in onCreate. Results come back through
 * onLoadResult or onErrorResult.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.BlankViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.KeyValueViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.RemarkViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.Remark;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.VisitRecordDetailPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.MultipleStatusView;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class VisitRecordDetailActivity extends BaseActivity implements VisitRecordDetailPresenter.View {
    MultipleStatusView multipleStatusView;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    Items items = new Items();
    VisitRecordDetailPresenter presenter;
    String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_record_detail);
        multipleStatusView = findViewById(R.id.multipleStatusView);
        // The RecyclerView is the view with id contentView in this layout.
        recyclerView = findViewById(R.id.contentView);
        adapter = new MultiTypeAdapter();
        adapter.register(KeyValue.class, new KeyValueViewBinder());
        adapter.register(Blank.class, new BlankViewBinder());
        adapter.register(Remark.class, new RemarkViewBinder());
        // The adapter shares this Items list, so the list only updates through the clear, add and
        // notify steps in onLoadResult.
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);

        id = getIntent().getStringExtra("id");
        presenter = new VisitRecordDetailPresenter(this);
        presenter.load(id);
    }

    @Override
    public void onLoadResult(Items items) {
        // Clearing first means each result replaces, rather than extends, whatever was shown
        // before.
        this.items.clear();
        this.items.addAll(items);
        adapter.notifyDataSetChanged();
    }


    @Override
    public void onErrorResult(String info) {
        // An error only shows a toast; rows already shown stay in place.
        ToastUtils.getInstans(this).show(info);
    }
}
