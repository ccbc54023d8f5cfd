/*
 * Renders a plain string as a section row inside the nested post grid. The whole item view is a
 * DotTextView, and the string becomes its value.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.view.DotTextView;

import me.drakeet.multitype.ItemViewBinder;

public class ExpectPostSecondSectionViewBinder extends ItemViewBinder<String, ExpectPostSecondSectionViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_expect_post_second_section, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, String item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    DotTextView textView;

    public ViewHolder(View itemView) {
      super(itemView);

      textView = (DotTextView)itemView;
    }

    /**
     * The string is shown as it is, with no dot state set here.
     */
    void setData(String item){
      textView.setValue(item);
    }
  }
}
