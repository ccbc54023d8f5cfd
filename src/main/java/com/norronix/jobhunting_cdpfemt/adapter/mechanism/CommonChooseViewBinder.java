/*
 * Shows a labelled choice row whose value is one of a list of code/name pairs, and lets the user
 * change it through an options picker. setData puts the label on the row, then the name that
 * matches the stored value, or the hint. A click opens the picker over the item's chooseData. A
 * pick writes the code value back into the item and puts the chosen name on the row.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.CommonChooseInfo;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class CommonChooseViewBinder extends ItemViewBinder<CommonChooseInfo, CommonChooseViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_key_value, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, CommonChooseInfo item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder{

    CommonChooseInfo commonChooseInfo;
    SimpleTextView simpleTextView;

    public ViewHolder(View itemView) {
      super(itemView);

      simpleTextView = (SimpleTextView)itemView;

      // The click reads commonChooseInfo when it fires, so it always acts on the item bound most
      // recently.
      itemView.setOnClickListener(view -> showPickerView(commonChooseInfo.chooseData, simpleTextView, 0));
    }

    void setData(CommonChooseInfo commonChooseInfo){
      this.commonChooseInfo = commonChooseInfo;
      simpleTextView.setText(commonChooseInfo.key);
      initSelected();
    }

    private void initSelected(){

      // An empty or null value shows the hint. A value with no matching code_value also falls
      // through to the hint below, for example value "9" against codes "1" and "2".
      if (TextUtils.isEmpty(commonChooseInfo.value)){
        simpleTextView.setPureText(commonChooseInfo.hint);
        return;
      }

      for (CodeNameAndCodeValueBean codeNameAndCodeValueBean : commonChooseInfo.chooseData){
        // The first match wins, so if code values repeat, the earlier entry's name is shown.
        if (codeNameAndCodeValueBean.code_value.equals(commonChooseInfo.value)){
          simpleTextView.setPureText(codeNameAndCodeValueBean.code_name);
          return;
        }
      }

      simpleTextView.setPureText(commonChooseInfo.hint);
    }

    private void showPickerView(List<CodeNameAndCodeValueBean> chooseData, SimpleTextView tv, int mode){
      // Only options1 is read, because setPicker gets one flat list and linkage is off.
      OptionsPickerView pickerView = new OptionsPickerBuilder(itemView.getContext(), (options1, option2, options3, v) -> {
        //返回的分别是三个级别的选中位置
        String content = chooseData.get(options1).code_name;
        String value=chooseData.get(options1).code_value;
        // value receives the code value, which initSelected shows by its name. The code value goes
        // to code only in mode 0, which is what the only caller passes.
        commonChooseInfo.value = value;
        tv.setPureText(content);
        if(mode==0) {
          commonChooseInfo.code = value;
        }

      })
          .setSubmitText("")//标题
          .setSubmitColor(Color.GRAY)//确定按钮文字颜色
          .setCancelColor(Color.GRAY)//取消按钮文字颜色
          .setContentTextSize(20)
          .setLinkage(false)
          .build();

      pickerView.setPicker(chooseData);//选项数据
      pickerView.show();
    }
  }
}
