/*
 * Renders one top-level ResumeExpectPost as a collapsible title above a four-column grid of its
 * children. Each ViewHolder owns a MultiTypeAdapter over its own Items list: Strings become
 * full-width labels, and ResumeExpectPost entries become one-column cells built by
 * ResumeExpectPostViewBinder, with this holder as their listener. A selected child is posted on
 * the RxBus. The hideChildren flag on the model records whether the grid is collapsed, so setData
 * can restore it on each recycled bind.
 */
package com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.company.ResumeExpectPost;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

//期望岗位 顶级子项目适配器
public class ResumeExpectPostTopSectionViewBinder extends ItemViewBinder<ResumeExpectPost, ResumeExpectPostTopSectionViewBinder.ViewHolder> {

    @Override
    protected ResumeExpectPostTopSectionViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_expect_post_top_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ResumeExpectPostTopSectionViewBinder.ViewHolder holder, ResumeExpectPost expectPost) {
        holder.setData(expectPost);
    }


    static class ViewHolder extends RecyclerView.ViewHolder implements OnPostSelectListener {
        DotTextView textView;
        RecyclerView recyclerView;
        MultiTypeAdapter adapter;
        /**
         * The adapter is handed this list once; setData clears and refills the same instance, so
         * the span lookup below indexes the same data the adapter draws.
         */
        Items items = new Items();
        ResumeExpectPost expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (DotTextView) itemView.findViewById(R.id.titleTv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(String.class, new ResumeExpectPostSecondSectionViewBinder());
            adapter.register(ResumeExpectPost.class, new ResumeExpectPostViewBinder(this));
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // Child posts fill 1 of 4 columns and labels fill all 4. For example, a label
                    // followed by five posts gives a label row, a row of four posts, then a row
                    // holding the last post alone.
                    return items.get(position) instanceof ResumeExpectPost ? 1 : 4;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            // Uses the expectPost stored by setData. Toggling the flag on the model rather than in
            // the holder keeps the open or closed state when the row scrolls away and is bound
            // again.
            textView.setOnClickListener(view -> {
                expectPost.hideChildren = !expectPost.hideChildren;
                recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            });
        }

        void setData(ResumeExpectPost expectPost) {
            this.expectPost = expectPost;
            recyclerView.setVisibility(this.expectPost.hideChildren ? View.GONE : View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            textView.setValue(expectPost.codeName);
            items.clear();
            // transformChildren supplies the mixed label and child entries; notifyDataSetChanged
            // is needed because the list was changed in place.
            items.addAll(expectPost.transformChildren);
            adapter.notifyDataSetChanged();
        }

        /**
         * Reached through ResumeExpectPostViewBinder's click handler; the chosen child is
         * published on the shared RxBus instead of being handled here.
         */
        @Override
        public void postSelectListener(ResumeExpectPost model) {
            RxBus.singleton().post(model);
        }
    }
}
