/*
 * Renders one selectable option in the disability-type chooser and toggles it on tap. The static
 * DisableTypeBottomDialog.selectCount caps selection across all rows, and each toggle raises or
 * lowers it. The bound KeyValue.selected records the state, so recycled rows show it again.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.KeyValue;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.view.DisableTypeBottomDialog;

import me.drakeet.multitype.ItemViewBinder;

public class DisableTypeViewChooseBinder extends ItemViewBinder<KeyValue, DisableTypeViewChooseBinder.Holder> {


    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_disable_type, parent, false);
        return new Holder(view);

    }

    @Override
    protected void onBindViewHolder(Holder holder, KeyValue keyValue) {
        holder.setData(keyValue);
    }


    static class Holder extends RecyclerView.ViewHolder {
        TextView textView;
        KeyValue keyValue;


        public Holder(View itemView) {
            super(itemView);
            textView = (TextView) itemView;


            itemView.setOnClickListener(v -> {
                // textView and itemView are the same view. A selected row can always be cleared,
                // but an unselected one can be selected only while fewer than three are selected.
                // With three already chosen, tapping a fourth shows the toast and leaves the count
                // at 3.
                if (itemView.isSelected() || DisableTypeBottomDialog.selectCount < 3) {
                    textView.setSelected(!textView.isSelected());
                    keyValue.selected =textView.isSelected();
                    if(keyValue.selected){
                        DisableTypeBottomDialog.selectCount++;
                    }else {
                        DisableTypeBottomDialog.selectCount--;
                    }
                } else {
                    ToastUtils.getInstans(itemView.getContext()).show(itemView.getResources().getString(R.string.toast_disable_select_tip));
                }

            });
        }


        void setData(KeyValue keyValue) {
            this.keyValue = keyValue;
            // Binding restores the highlight from keyValue.selected but leaves selectCount alone,
            // so the counter only moves through taps.
            textView.setSelected(keyValue.selected);
            textView.setText(keyValue.key);
        }
    }
}
