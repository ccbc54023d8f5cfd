/*
 * Binds CommonChooseInfo rows as a SimpleTextView that shows the key as its label and the chosen
 * entry's name as its text. setData stores the item and resolves its stored value to a display
 * name via initSelected. Tapping the row opens a single-column picker over the item's chooseData.
 * A selection writes the entry's code value into the item's value and code fields and shows the
 * entry's name, so the bound item carries the choice and a later rebind shows the same name.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CommonChooseViewBinder extends ItemViewBinder<CommonChooseInfo, CommonChooseViewBinder.ViewHolder> {
    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_key_value, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, CommonChooseInfo item) {
        viewHolder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        CommonChooseInfo commonChooseInfo;
        SimpleTextView simpleTextView;

        public ViewHolder(View view) {
            super(view);
            simpleTextView = (SimpleTextView) view;
            // The 18 dp gap between text and arrow is converted to pixels for the current screen
            // density.
            simpleTextView.setCompoundDrawablePadding(PxUtils.dip2px(view.getContext(), 18f));
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_back_blue, 0);
            // The listener is registered once and reads commonChooseInfo when tapped, so it always
            // uses the item bound most recently.
            itemView.setOnClickListener(v -> showPickerView(itemView.getContext(), commonChooseInfo.chooseData, simpleTextView, 0));
        }

        void setData(CommonChooseInfo commonChooseInfo) {
            this.commonChooseInfo = commonChooseInfo;
            simpleTextView.setText(commonChooseInfo.key);
            initSelected();
        }

        /**
         * An empty value shows hint. Otherwise value is matched against
         * code_value: the first match shows its code_name, and no match shows hint.
         */
        private void initSelected() {
            if (TextUtils.isEmpty(commonChooseInfo.value)) {
                simpleTextView.setPureText(commonChooseInfo.hint);
                return;
            }
            List<CodeNameAndCodeValueBean> data = commonChooseInfo.chooseData;
            // For example, with chooseData [(A,"1"),(B,"2")], a value of "2" shows B and a value
            // of "3" falls through to the hint.
            for (CodeNameAndCodeValueBean bean : data) {
                if (bean.code_value.equals(commonChooseInfo.value)) {
                    simpleTextView.setPureText(bean.code_name);
                    return;
                }
            }
            simpleTextView.setPureText(commonChooseInfo.hint);
        }

        private void showPickerView(Context context, List<CodeNameAndCodeValueBean> cityList, SimpleTextView simpleTextView, int type) {
            // Only the first index is used, so this is a one-level list. value and code receive the
            // code value, which initSelected shows by its name. The only shown caller passes type 0,
            // so code is always set there.
            OptionsPickerView pvNoLink = new OptionsPickerBuilder(itemView.getContext(), (options1, option2, options3, v) -> {
                String codeName = cityList.get(options1).code_name;
                String codeValue = cityList.get(options1).code_value;
                // value is updated together with the text so that a later setData resolves the
                // same entry through initSelected.
                commonChooseInfo.value = codeValue;
                simpleTextView.setPureText(codeName);
                if (type == 0) {
                    commonChooseInfo.code = codeValue;
                }
            }).setSubmitText("").setSubmitColor(context.getResources().getColor(R.color.halftrans))
                    .setCancelColor(context.getResources().getColor(R.color.halftrans))
                    .setTitleBgColor(context.getResources().getColor(R.color.blue_shen))
                    .setTitleColor(context.getResources().getColor(R.color.blue_shen))
                    .setContentTextSize(20).setLinkage(false).build();
            // A fresh picker is built over the whole list on every tap.
            pvNoLink.setPicker(cityList);
            pvNoLink.show();
        }
    }
}
