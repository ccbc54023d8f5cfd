/*
 * Binds AreaInfo rows as a SimpleTextView that shows the key as its label and the value as its
 * text, with a right-side arrow drawable. Tapping a row opens a three-column options picker built
 * from the item's option1, option2 and option3 lists. On selection, the three chosen texts are
 * joined into the displayed text and the matching entry of codeValue is written into the item's
 * code field. The bound AreaInfo therefore carries the chosen code back to whoever owns the list.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.AreaInfo;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import me.drakeet.multitype.ItemViewBinder;

public class AreaInfoViewBinder extends ItemViewBinder<AreaInfo, AreaInfoViewBinder.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_post, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, AreaInfo item) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder {
        AreaInfo areaInfo;
        SimpleTextView simpleTextView;

        public Holder(View view) {
            super(view);
            // The root of item_publish_post is cast directly, so it must be a SimpleTextView.
            simpleTextView = (SimpleTextView) view;
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_back_blue, 0);
            // The listener reads areaInfo when tapped, so it uses whichever item was bound most
            // recently.
            view.setOnClickListener(v -> showPicker(itemView.getContext(), simpleTextView));
        }

        void setData(AreaInfo item) {
            this.areaInfo = item;
            simpleTextView.setText(item.key);
            simpleTextView.setPureText(item.value);
        }

        public void showPicker(Context context, SimpleTextView simpleTextView) {
            // option2 is indexed by the first choice, and option3 and codeValue by the first two,
            // so the nested lists must line up. For indices (0,2,1) the text is option1[0] +
            // option2[0][2] + option3[0][2][1], and code becomes codeValue[0][2][1].
            OptionsPickerView pvNoLink = new OptionsPickerBuilder(context, (options1, option2, options3, v) -> {
                String tx = areaInfo.option1.get(options1).getPickerViewText()
                        + areaInfo.option2.get(options1).get(option2)
                        + areaInfo.option3.get(options1).get(option2).get(options3);
                simpleTextView.setPureText(tx);
                // Only the displayed text and code change; areaInfo.value keeps what setData
                // showed.
                areaInfo.code = areaInfo.codeValue.get(options1).get(option2).get(options3);
            }).setSubmitText("").setSubmitColor(context.getResources().getColor(R.color.halftrans))
                    .setCancelColor(context.getResources().getColor(R.color.halftrans))
                    .setTitleBgColor(context.getResources().getColor(R.color.blue_shen))
                    .setTitleColor(context.getResources().getColor(R.color.blue_shen))
                    .setContentTextSize(20).setLinkage(false).build();
            // A new picker is built and filled on every tap, so it always reflects the item's
            // current lists.
            pvNoLink.setPicker(areaInfo.option1, areaInfo.option2, areaInfo.option3);
            pvNoLink.show();
        }
    }
}
