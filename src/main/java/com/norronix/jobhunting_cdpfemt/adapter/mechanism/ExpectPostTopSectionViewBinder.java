/*
 * Shows one top-level post category as a collapsible header over a four-column grid of its
 * children. Plain strings fill the full width as section rows, and ExpectPost children take one
 * cell each as choices. The holder's own MultiTypeAdapter and the span lookup share the items
 * list, and setData refills that list from transformChildren. The holder also receives child
 * selection toggles: each one updates ExpectPostActivity.dataHolder of chosen code values, the
 * category's selectCount and the header dot, and is then posted on RxBus.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnExpectPostSelectListener;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpectPost;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.ExpectPostActivity;
import com.norronix.jobhunting_cdpfemt.utils.RxBus;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import java.util.Map;

import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

public class ExpectPostTopSectionViewBinder extends ItemViewBinder<ExpectPost, ExpectPostTopSectionViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_expect_post_top_section, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, ExpectPost item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder implements OnExpectPostSelectListener {


    DotTextView textView;
    RecyclerView recyclerView;
    MultiTypeAdapter adapter;
    Items items = new Items();
    Map<String, String> params;
    ExpectPost expectPost;

    public ViewHolder(View itemView) {
      super(itemView);

      textView = (DotTextView) itemView.findViewById(R.id.titleTv);
      recyclerView = (RecyclerView) itemView.findViewById(R.id.recyclerView);

      adapter = new MultiTypeAdapter();
      adapter.register(String.class, new ExpectPostSecondSectionViewBinder());
      adapter.register(ExpectPost.class, new ExpectPostViewBinder(this));

      GridLayoutManager layoutManager = new GridLayoutManager(itemView.getContext(), 4);
      // The span lookup reads items by position, so it stays in step with the adapter only because
      // both use the same list.
      layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
          Object obj = items.get(position);
          if (obj instanceof ExpectPost) {
            return 1;
          }
          return 4;
        }
      });
      recyclerView.setLayoutManager(layoutManager);
      adapter.setItems(items);
      recyclerView.setAdapter(adapter);

      textView.setOnClickListener(v -> {
        // hideChildren lives on the item, so the collapsed state survives recycling and setData
        // restores it.
        expectPost.hideChildren = !expectPost.hideChildren;
        recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);

        textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);
      });
    }

    void setData(ExpectPost expectPost) {
      this.expectPost = expectPost;
      recyclerView.setVisibility(expectPost.hideChildren ? View.GONE : View.VISIBLE);
      textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, recyclerView.getVisibility() == View.VISIBLE ? R.drawable.choosebar_press_up : R.drawable.choosebar_down, 0);

      // selectCount is recomputed from the children's selected flags on every bind. For example,
      // two chosen children out of five gives 2 and shows the dot.
      this.expectPost.selectCount = 0;
      for(Object obj : expectPost.transformChildren){
        if (obj instanceof ExpectPost){
          if (((ExpectPost) obj).selected)
            expectPost.selectCount++;
        }
      }

      textView.setShowDot(this.expectPost.selectCount > 0);

      textView.setValue(expectPost.codeName);


      items.clear();
      items.addAll(expectPost.transformChildren);

      // The whole list was replaced, so the adapter is told that all of its data changed.
      adapter.notifyDataSetChanged();
    }

    @Override
    public void expectPostSelected(ExpectPost selectedExpectPost) {
      if (selectedExpectPost.selected) {
        if ( null != ExpectPostActivity.dataHolder) {
          // The count rises only while dataHolder holds fewer than four codes before this add, but
          // the code is added either way.
          if (ExpectPostActivity.dataHolder.size()<4){
            expectPost.selectCount++;
          }
          ExpectPostActivity.dataHolder.add(selectedExpectPost.codeValue);
        }
      } else {

        // The count goes down only when the code was present, and never below zero.
        if (null != ExpectPostActivity.dataHolder && ExpectPostActivity.dataHolder.contains(selectedExpectPost.codeValue)) {
          ExpectPostActivity.dataHolder.remove(selectedExpectPost.codeValue);
          if (expectPost.selectCount>0){
            expectPost.selectCount--;
          }
        }
      }

      // Posts the toggled child for RxBus subscribers, after dataHolder and the count have been
      // updated.
      RxBus.singleton().post(selectedExpectPost);

      textView.setShowDot(expectPost.selectCount > 0);
    }
  }
}
