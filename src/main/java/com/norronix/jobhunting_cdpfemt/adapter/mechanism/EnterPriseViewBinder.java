/*
 * Shows one enterprise list entry (name, industry, two scale fields and a date) and opens the
 * audit screen for it when tapped. setData stores the bound entry on the holder. The click
 * subscription set up in the constructor reads that field, so it always opens the entry bound
 * last.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jakewharton.rxbinding2.view.RxView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.EnterpriseInfo;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.EnterpriseAuthAuditActivity;

import java.util.concurrent.TimeUnit;

import me.drakeet.multitype.ItemViewBinder;

public class EnterPriseViewBinder extends ItemViewBinder<EnterpriseInfo.ListBean, EnterPriseViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_enterprise, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, EnterpriseInfo.ListBean item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder {

    TextView enterpriseNameTv;
    TextView industryTv;
    TextView scaleTv;
    TextView dateTv;



    public ViewHolder(View itemView) {
      super(itemView);

      enterpriseNameTv = (TextView)itemView.findViewById(R.id.enterpriseNameTv);
      industryTv = (TextView)itemView.findViewById(R.id.industryTv);
      scaleTv = (TextView)itemView.findViewById(R.id.scaleTv);
      dateTv = (TextView)itemView.findViewById(R.id.dateTv);

      // throttleFirst drops any tap within 200 ms of one that got through, so a quick double tap
      // starts the screen once.
      RxView.clicks(itemView)
          .throttleFirst(200, TimeUnit.MILLISECONDS)
          .subscribe(o -> {
            Intent intent = new Intent(itemView.getContext(), EnterpriseAuthAuditActivity.class);
            intent.putExtra("id", enterpriseInfo.id);
            intent.putExtra("tab", 0);
            ((Activity) itemView.getContext()).startActivityForResult(intent, getAdapterPosition());
          });
    }

    EnterpriseInfo.ListBean enterpriseInfo;

    void setData(EnterpriseInfo.ListBean enterpriseInfo){
      this.enterpriseInfo = enterpriseInfo;

      enterpriseNameTv.setText(enterpriseInfo.comName);
      industryTv.setText(itemView.getResources().getString(R.string.format_industry, enterpriseInfo.hy));
      // pr and mun are joined by five spaces on one line.
      scaleTv.setText(enterpriseInfo.pr + "     " + enterpriseInfo.mun);
      dateTv.setText(enterpriseInfo.ctime);
    }
  }
}
