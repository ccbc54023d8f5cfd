/*
 * Binds JobType items to rows of item_publish_post, each shown as a SimpleTextView with the key as
 * its text and the value as pure text. Tapping a row builds a three-wheel options picker from the
 * item's option1, option2 and option3 lists. Choosing an entry writes its label into the row and
 * the matching code into jobType.code, so the selection is stored on the bound item.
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
import com.norronix.jobhunting_cdpfemt.bean.company.JobType;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import me.drakeet.multitype.ItemViewBinder;

public class JobTypeViewBinder extends ItemViewBinder<JobType, JobTypeViewBinder.Holder> {

    @Override
    protected Holder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_publish_post, parent, false);
        return new Holder(view);
    }

    @Override
    protected void onBindViewHolder(Holder holder, JobType item) {
        holder.setData(item);
    }

    static class Holder extends RecyclerView.ViewHolder {

        SimpleTextView simpleTextView;
        JobType jobType;

        public Holder(View itemView) {
            super(itemView);
            simpleTextView = (SimpleTextView) itemView;
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_back_blue, 0);
            // A new picker is built on every tap rather than cached, so it always reflects the
            // currently bound jobType.
            itemView.setOnClickListener(v -> showPicker(itemView.getContext(), simpleTextView));
        }

        void setData(JobType jobType) {
            this.jobType = jobType;
            simpleTextView.setText(jobType.key);
            simpleTextView.setPureText(jobType.value);
        }

        private void showPicker(Context context, SimpleTextView simpleTextView) {
            OptionsPickerView pvOptions = new OptionsPickerBuilder(context, (int options1, int options2, int options3, View v) -> {
                // option3 and codeValue are nested lists indexed by all three wheel positions, so
                // they must have the same shape. For example, picks 1, 0, 2 read
                // option3.get(1).get(0).get(2) and codeValue.get(1).get(0).get(2).
                String top = jobType.option3.get(options1).get(options2).get(options3);
                simpleTextView.setPureText(top);
                jobType.code = jobType.codeValue.get(options1).get(options2).get(options3);
            })
                    .setSubmitText("").setSubmitColor(context.getResources().getColor(R.color.halftrans))
                    .setCancelColor(context.getResources().getColor(R.color.halftrans))
                    .setTitleBgColor(context.getResources().getColor(R.color.blue_shen))
                    .setTitleColor(context.getResources().getColor(R.color.blue_shen))
                    .setContentTextSize(20)
                    .setLinkage(false).build();

            pvOptions.setPicker(jobType.option1, jobType.option2, jobType.option3);
            pvOptions.show();
        }
    }
}
