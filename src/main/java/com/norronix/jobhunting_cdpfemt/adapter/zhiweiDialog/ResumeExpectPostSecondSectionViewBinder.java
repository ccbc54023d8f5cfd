/*
 * Binds a plain String to a full-width label row by inflating the second-section layout and
 * writing the text through DotTextView.setValue; ResumeExpectPostTopSectionViewBinder registers it
 * for the String entries of its nested grid.
 */
package com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import me.drakeet.multitype.ItemViewBinder;

@SuppressWarnings("NullableProblems")
public class ResumeExpectPostSecondSectionViewBinder extends ItemViewBinder<String, ResumeExpectPostSecondSectionViewBinder.ViewHolder> {

    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_expect_post_second_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, String s) {
        holder.setData(s);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        DotTextView textView;

        public ViewHolder(View itemView) {
            super(itemView);
            // The layout's root view itself must be a DotTextView, because the whole item view is
            // cast rather than looked up by id; any other root type would throw ClassCastException
            // here.
            textView = (DotTextView) itemView;
        }

        void setData(String s) {
            textView.setValue(s);
        }

    }
}
