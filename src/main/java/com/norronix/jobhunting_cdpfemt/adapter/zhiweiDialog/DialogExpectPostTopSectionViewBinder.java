/*
 * Renders one top-level ExpectPost as a collapsible title with a four-column grid of its children
 * below. Each ViewHolder owns a MultiTypeAdapter over its own Items list: String entries become
 * full-width labels, and ExpectPost entries become one-column cells whose taps come back to the
 * holder and are posted on the RxBus. Tapping the title flips the post's hideChildren flag, so the
 * collapsed state lives on the model and survives recycling. setData restores that state and
 * refills the grid on every bind.
 */
package com.norronix.jobhunting_cdpfemt.adapter.zhiweiDialog;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnMecExpectPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class DialogExpectPostTopSectionViewBinder extends ItemViewBinder<ExpectPost, DialogExpectPostTopSectionViewBinder.ViewHolder> {

    @Override
    protected DialogExpectPostTopSectionViewBinder.ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_expect_post_top_section, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(DialogExpectPostTopSectionViewBinder.ViewHolder holder, ExpectPost expectPost) {
        holder.setData(expectPost);
    }


    static class ViewHolder extends RecyclerView.ViewHolder implements OnMecExpectPostSelectListener{
        DotTextView textView;
        RecyclerView recyclerView;
        MultiTypeAdapter adapter;
        /**
         * This one Items instance is given to the adapter once in the constructor; setData changes
         * it in place rather than replacing it, so the adapter and the span lookup always read the
         * current list.
         */
        Items items = new Items();
        ExpectPost expectPost;

        public ViewHolder(View itemView) {
            super(itemView);
            textView = (DotTextView) itemView.findViewById(R.id.titleTv);
            recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);
            adapter = new MultiTypeAdapter();
            adapter.register(String.class, new DialogExpectPostSecondSectionViewBinder());
            adapter.register(ExpectPost.class, new DialogExpectPostViewBinder(this));
            GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
            layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {

                    // ExpectPost cells take 1 of 4 spans and anything else takes all 4. For
                    // example, [label, a, b, c, d, e] lays out as the label row, then a b c d,
                    // then e alone.
                    return items.get(position) instanceof ExpectPost ? 1 : 4;
                }
            });
            recyclerView.setLayoutManager(layoutManager);
            adapter.setItems(items);
            recyclerView.setAdapter(adapter);
            // Relies on setData having stored expectPost first. The arrow is picked from the
            // resulting visibility: up while the grid shows, down while collapsed.
            textView.setOnClickListener(view -> {
                expectPost.hideChildren = !expectPost.hideChildren;
                recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            });
        }

        void setData(ExpectPost expectPost) {
            this.expectPost = expectPost;
            recyclerView.setVisibility(this.expectPost.hideChildren ? View.GONE : View.VISIBLE);
            textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
            textView.setValue(expectPost.codeName);
            // The holder is recycled across posts, so the old children are cleared and
            // transformChildren's mixed String and ExpectPost entries are loaded before the full
            // redraw.
            items.clear();
            items.addAll(expectPost.transformChildren);
            adapter.notifyDataSetChanged();
        }

        /**
         * DialogExpectPostViewBinder calls this when a child cell is tapped; the chosen child is
         * forwarded onto the shared RxBus for any subscriber.
         */
        @Override
        public void mecExpectPostSelected(ExpectPost model) {
            RxBus.singleton().post(model);
        }
    }
}
