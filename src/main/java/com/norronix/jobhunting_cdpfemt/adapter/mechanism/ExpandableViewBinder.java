/*
 * Shows a title and a description that is cut to three lines, with an expand control when the text
 * runs longer. Binding lays out the full text, reads its line count after a short delay, and then
 * applies the three-line cap. Tapping expand hides the control and animates maxLines up to the
 * counted total.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.ExpandableBean;

import me.drakeet.multitype.ItemViewBinder;

public class ExpandableViewBinder extends ItemViewBinder<ExpandableBean, ExpandableViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_expandable, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, ExpandableBean item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    int totalLine = 0; // 总行数

    final int MAX_LINE = 3;

    TextView titleTv;
    TextView descTv;
    TextView expandTv;

    public ViewHolder(View itemView) {
      super(itemView);

      titleTv = (TextView)itemView.findViewById(R.id.titleTv);
      descTv = (TextView)itemView.findViewById(R.id.descTv);
      expandTv = (TextView)itemView.findViewById(R.id.expandTv);

      expandTv.setOnClickListener(view -> expand());
    }

    void setData(ExpandableBean expandableBean){
      titleTv.setText(expandableBean.title);
      // A rebound holder still carries the last limit, which would cap the count below.
      descTv.setMaxLines(Integer.MAX_VALUE);
      descTv.setText(expandableBean.description);

      // The 10 ms post lets the TextView lay out the new text first; before layout, getLineCount
      // can return 0 and the expand control would be hidden.
      descTv.postDelayed(() -> {

        //记录完成后行数
        totalLine = descTv.getLineCount();

        if (totalLine > MAX_LINE){
          expandTv.setVisibility(View.VISIBLE);
        } else {
          expandTv.setVisibility(View.GONE);
        }

        descTv.setMaxLines(MAX_LINE);
      }, 10);
    }

    private void expand(){
      expandTv.setVisibility(View.GONE);
      // Animates maxLines from 3 to totalLine over 200 ms, so a 7-line description grows by four
      // lines.
      ObjectAnimator.ofInt(descTv, "maxLines", MAX_LINE, totalLine).setDuration(200).start();
    }
  }
}
