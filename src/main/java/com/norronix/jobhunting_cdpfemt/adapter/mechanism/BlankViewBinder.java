/*
 * Renders a Blank item as a fixed layout that takes no data, so binding does nothing and the
 * holder keeps no view references.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.Blank;

import me.drakeet.multitype.ItemViewBinder;

public class BlankViewBinder extends ItemViewBinder<Blank, BlankViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_blank, parent, false);
    return new ViewHolder(view);
  }

  /**
   * There is nothing to bind, so every Blank row looks the same.
   */
  @Override protected void onBindViewHolder(ViewHolder holder, Blank item) {

  }

  static class ViewHolder extends RecyclerView.ViewHolder{

    public ViewHolder(View itemView) {
      super(itemView);


    }
  }
}
