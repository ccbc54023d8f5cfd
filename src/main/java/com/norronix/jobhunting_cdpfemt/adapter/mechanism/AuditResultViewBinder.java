/*
 * Shows one audit result as a row with pass and not-pass tabs, a remark field and a switch, and
 * writes each user change straight back into the bound AuditResult. The holder keeps the bound
 * item in a field. Its listeners are set once in the constructor and change whatever item setData
 * stored last, so a recycled holder edits its new item. setData stores the item first and only
 * then pushes the item's state into the widgets.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.AuditResult;

import me.drakeet.multitype.ItemViewBinder;

public class AuditResultViewBinder extends ItemViewBinder<AuditResult, AuditResultViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_audit_result, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, AuditResult item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder{

    TextView notPassTv;
    TextView passTv;
    EditText editText;
    Switch mSwitch;

    public ViewHolder(View itemView) {
      super(itemView);

      notPassTv = (TextView)itemView.findViewById(R.id.notPassTv);
      passTv = (TextView)itemView.findViewById(R.id.passTv);
      editText = (EditText)itemView.findViewById(R.id.editText);
      mSwitch = (Switch)itemView.findViewById(R.id.switch_change);

      // Not-pass starts selected when the holder is created. setData restores both tabs and the text
      // field from the bound item.
      notPassTv.setSelected(true);
      notPassTv.setOnClickListener(v -> {
        notPassTv.setSelected(true);
        remark.passed = false;
        passTv.setSelected(false);

        editText.setVisibility(View.VISIBLE);
      });

      passTv.setOnClickListener(v -> {
        remark.passed = true;
        notPassTv.setSelected(false);
        passTv.setSelected(true);

        editText.setVisibility(View.GONE);
      });

      // Checked writes "2" and unchecked writes "1". setData sets the switch from isFlag, with a
      // flagged item unchecked.
      mSwitch.setOnCheckedChangeListener((buttonView, isChecked) -> {
        if (isChecked){
          remark.change = "2";
        } else {
          remark.change = "1";
        }
      });

      com.jakewharton.rxbinding2.widget.RxTextView.textChangeEvents(editText)
          .skipInitialValue()
          .subscribe(event -> {
            // remark stays null until setData binds an item.
            if (remark != null){
              remark.remark = editText.getText().toString();
            }
          });
    }

    AuditResult remark;

    void setData(AuditResult auditResult){
      this.remark = auditResult;

      // Boolean.TRUE.equals treats a null passed as not passed, so the not-pass tab is selected
      // and the remark field is shown.
      boolean passed = Boolean.TRUE.equals(remark.passed);
      passTv.setSelected(passed);
      notPassTv.setSelected(!passed);
      editText.setVisibility(passed ? View.GONE : View.VISIBLE);
      // The item is already stored at this point, so the text-change subscription copies this text
      // back into remark.remark.
      editText.setText(remark.remark);

      // The switch listener is already attached, so setChecked here also writes change into the
      // item whenever it flips the switch's state.
      if (remark.isFlag()){
        mSwitch.setChecked(false);
      } else {
        mSwitch.setChecked(true);
      }
    }
  }
}
