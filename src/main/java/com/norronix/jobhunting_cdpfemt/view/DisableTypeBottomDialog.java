/*
 * Bottom sheet that lists KeyValue items in a four-column grid and, on confirm, reports the
 * selected ones to a listener. onCreate builds the views, counts the already selected items into
 * the static selectCount and creates codes. setData later reads each item's selected flag from the
 * same data list to fill names and codes, which go to the listener before the dialog closes.
 */
package com.norronix.jobhunting_cdpfemt.view;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.company.DisableTypeViewChooseBinder;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.drakeet.multitype.MultiTypeAdapter;

public class DisableTypeBottomDialog extends BottomSheetDialog implements View.OnClickListener {

    Context context;
    private List<KeyValue> data;

    OnDisableChooseResultListener listener;

    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    String names;
    Map<String, String> codes;

    TextView sureTv, cancelTv;

    public DisableTypeBottomDialog(Context context, List<KeyValue> data, OnDisableChooseResultListener listener) {
        super(context);
        this.context = context;
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.view_disable_dialog);
        // Makes the sheet container transparent so only the inflated layout's own background
        // shows.
        getDelegate().findViewById(R.id.design_bottom_sheet).setBackgroundColor(getContext().getResources().getColor(R.color.transparent));
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        recyclerView = findViewById(R.id.recyclerView);
        sureTv = findViewById(R.id.sureTv);
        cancelTv = findViewById(R.id.cancelTv);
        sureTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        adapter = new MultiTypeAdapter();
        adapter.register(KeyValue.class, new DisableTypeViewChooseBinder());
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        adapter.setItems(data);

        // selectCount is static, so each new dialog resets it to its own preselected count, for
        // example 2 when 2 of 5 items start selected.
        selectCount = 0;
        for (KeyValue keyValue : data) {
            if (keyValue.selected)
                selectCount++;
        }
        recyclerView.setAdapter(adapter);
        codes = new HashMap<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancelTv:
                dismiss();
                break;
            case R.id.sureTv:
                // Without a listener the confirm button neither reports nor dismisses the dialog.
                if (listener != null) {
                    setData();
                    listener.disableResult(names, codes);
                    dismiss();
                }
                break;
        }
    }

    private void setData() {
        codes.clear();
        names = "";
        // Codes are numbered from 1 in the order of selected items; with A, B, C and D selected,
        // names ends as A,B... and codes holds distype1 to distype4.
        int index = 1;
        for (KeyValue keyValue : data) {
            if (keyValue.selected) {
                codes.put("distype" + index, keyValue.value);
                if (TextUtils.isEmpty(names)) {
                    names = keyValue.key;
                } else {
                    // Show at most two names, then an ellipsis
                    if (index == 3) {
                        names += "...";
                    } else if (index < 3)
                        names += "," + keyValue.key;
                }
                index++;
            }
        }
    }

    public interface OnDisableChooseResultListener {
        /**
         * When nothing is selected, names is an empty string and codes is empty.
         */
        void disableResult(String names, Map<String, String> codes);
    }

    public static int selectCount = 0;
}
