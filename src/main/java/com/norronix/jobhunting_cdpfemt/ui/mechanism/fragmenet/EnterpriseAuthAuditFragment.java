/*
 * Shows an audit form for one enterprise authorization record and sends the reviewer's decision.
 * onViewCreated sets up a multi-type adapter over the shared items list, reads the record id and
 * tab from the arguments, and creates the presenter. loadItems fills the list from outside. A
 * throttled tap on passTv calls submit, which sends the decision held in the last list entry. The
 * presenter answers through onLoadResult, which on success hands the tab back to the calling
 * activity and closes it.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism.fragmenet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.AuditResultViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.BlankViewBinder;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.KeyValueViewBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.fragments.BaseFragment;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.UpdateEnterpriseAuthPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_audit)
public class EnterpriseAuthAuditFragment extends BaseFragment implements UpdateEnterpriseAuthPresenter.View {
    MultiTypeAdapter adapter;

    /**
     * The adapter holds this list by reference, so loadItems changes it in place and never
     * replaces the object.
     */
    Items items = new Items();

    UpdateEnterpriseAuthPresenter presenter;

    String id;

    int tab;

    @ViewInject(R.id.contentView)
    RecyclerView recyclerView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new MultiTypeAdapter();
        adapter.register(KeyValue.class, new KeyValueViewBinder());
        adapter.register(Blank.class, new BlankViewBinder());
        adapter.register(AuditResult.class, new AuditResultViewBinder());
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Only the first tap in each 200 ms window reaches submit, so a quick double tap sends one
        // update, not two. passTv must already be bound when this line runs.
        com.jakewharton.rxbinding2.view.RxView.clicks(passTv).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(o -> submit());
        id = getArguments().getString("id");
        // Bundle.getInt yields 0 when no "tab" key was put. The value is only echoed back in
        // onLoadResult.
        tab = getArguments().getInt("tab");
        presenter = new UpdateEnterpriseAuthPresenter(this);
    }

    @ViewInject(R.id.passTv)
    TextView passTv;

    public void loadItems(Items data) {
        items.clear();
        items.addAll(data);
        adapter.notifyDataSetChanged();

    }

    private void submit() {
        if (items == null || items.isEmpty()) {
            return;
        }
        // The decision is read only from the last entry, so the list given to loadItems must end
        // with the AuditResult. Otherwise the tap sends nothing.
        if (items.get(items.size() - 1) instanceof AuditResult) {
            AuditResult result = (AuditResult) items.get(items.size() - 1);
            // A passed result is sent as "1" and any other as "3", together with its remark and
            // change fields.
            presenter.update(id, result.passed ? "1" : "3", result.remark, result.change);
        }
    }

    @Override
    public void onLoadResult(boolean success, String msg) {
        ToastUtils.getInstans(getActivity()).show(msg);
        if (success) {
            Intent intent = new Intent();
            intent.putExtra("tab", tab);
            // RESULT_OK carries the tab back to the caller. On failure the screen stays open and
            // only the toast message shows.
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }

    @Override
    public void currentShowing() {

    }

    /**
     * Puts only the record id into the arguments. onViewCreated calls getArguments, so this bundle
     * must be set before the view is created.
     */
    public static EnterpriseAuthAuditFragment getIntance(String id) {
        EnterpriseAuthAuditFragment fragment = new EnterpriseAuthAuditFragment();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        fragment.setArguments(bundle);
        return fragment;
    }

}
