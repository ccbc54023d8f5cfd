/*
 * Renders an industry section: a title that collapses or expands a four-column nested grid of the
 * section's child posts. Each section holder owns its own MultiTypeAdapter and Items list,
 * refilled from the bean's transformChildren on every bind. The holder is the listener for its
 * child cells, and it relays each child tap onto the shared RxBus as the child bean. The collapsed
 * state is stored on the bean's hideChildren flag, so it survives recycling.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnIndusrtyPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.IndustyPost;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class IndustryPostTopSectionViewBinder extends ItemViewBinder<IndustyPost, IndustryPostTopSectionViewBinder.ViewHolder> {

    @Override
    protected IndustryPostTopSectionViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_expect_post_top_section, parent, false);
        return new IndustryPostTopSectionViewBinder.ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(IndustryPostTopSectionViewBinder.ViewHolder holder, IndustyPost item) {
        holder.setData(item);
    }

    static class ViewHolder extends RecyclerView.ViewHolder implements OnIndusrtyPostSelectListener {

        DotTextView textView;
        IndustyPost expectPost;
        /**
         * The adapter receives this single Items instance once. setData changes it in place and
         * then notifies, so it is never replaced.
         */
        Items items = new Items();
        MultiTypeAdapter adapter;
        RecyclerView recyclerView;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.titleTv);
            recyclerView = itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(IndustyPost.class, new IndusrtyPostViewBinder(this));
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            // A child post takes one of four spans, so four share a row. Any other item type takes
            // all four spans and fills a row of its own.
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return items.get(position) instanceof IndustyPost ? 1 : 4;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            textView.setOnClickListener(v -> {
                // The toggle writes to the bean first, so setData restores the same collapsed or
                // expanded state when the holder is rebound.
                expectPost.hideChildren = !expectPost.hideChildren;
                recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);
                // The arrow follows the visibility: an up arrow when the grid is shown, a down
                // arrow when it is gone.
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            });
        }

        void setData(IndustyPost item) {
            this.expectPost = item;
            recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            textView.setValue(item.codeName);
            // clear, addAll and then notifyDataSetChanged, so a recycled holder drops the previous
            // section's children.
            items.clear();
            items.addAll(expectPost.transformChildren);
            adapter.notifyDataSetChanged();
        }

        @Override
        public void expectPostSelected(IndustyPost item) {
            // The child bean itself is the event, so bus subscribers filter by type IndustyPost.
            RxBus.singleton().post(item);
        }
    }



}
