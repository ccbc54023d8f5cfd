/*
 * Shows a labelled date row and lets the user pick a date in a dialog holding a DatePicker,
 * storing it on the bound DateInfo as a yyyy-MM-dd string. setData keeps the item's value as the
 * holder's birthday string if it is eight digits once the dashes are dropped. The click opens the
 * dialog seeded from that string, or from today. The picker's listener updates the year, month and
 * day fields. Confirming rebuilds the eight-digit string from those fields, adds the dashes, and
 * writes the result to the item and the row.
 */
package com.norronix.jobhunting_cdpfemt.adapter.mechanism;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.DatePicker;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.apply.DateInfo;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import java.util.Calendar;

import me.drakeet.multitype.ItemViewBinder;

public class DateChooseViewBinder extends ItemViewBinder<DateInfo, DateChooseViewBinder.ViewHolder> {

  @Override protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
    View view = inflater.inflate(R.layout.item_key_value, parent, false);
    return new ViewHolder(view);
  }

  @Override protected void onBindViewHolder(ViewHolder holder, DateInfo item) {
    holder.setData(item);
  }

  static class ViewHolder extends RecyclerView.ViewHolder{
    /**
     * year, month and day hold the dialog's current pick, with month 1-based. They are reset each
     * time the dialog opens.
     */
    private int year;

    private int month;

    private int day;

    /**
     * Lives on the holder and is reset from the bound item's value on each bind.
     */
    private String birthday = null;

    SimpleTextView simpleTextView;

    DateInfo dateInfo;

    public ViewHolder(View itemView) {
      super(itemView);

      simpleTextView = (SimpleTextView)itemView;

      itemView.setOnClickListener(view -> chioseData(simpleTextView));
    }

    void setData(DateInfo dateInfo){
      this.dateInfo = dateInfo;
      String digits = dateInfo.value == null ? "" : dateInfo.value.replace("-", "");
      // For example, "2019-03-07" gives "20190307". A value such as "2019-3-7" has only six
      // digits, so birthday stays null and the dialog opens on today.
      birthday = digits.matches("\\d{8}") ? digits : null;

      simpleTextView.setText(dateInfo.key);

      if (TextUtils.isEmpty(dateInfo.value)){
        simpleTextView.setPureText(dateInfo.hint);
      } else {
        simpleTextView.setPureText(dateInfo.value);
      }
    }


    private void chioseData(SimpleTextView tv) {
      final Dialog datePickerDialog = new Dialog(itemView.getContext());
      View view = View.inflate(itemView.getContext(), R.layout.dialog_select_birthday, null);
      DatePicker birthdayDp = (DatePicker) view.findViewById(R.id.tp_time);
      TextView confirmTv = (TextView) view.findViewById(R.id.tv_ok);
      TextView canTv = (TextView) view.findViewById(R.id.tv_cancle);
      TextView titleTv = (TextView) view.findViewById(R.id.title);
      titleTv.setText("选择日期");
      canTv.setOnClickListener(v -> {
        datePickerDialog.dismiss();
      });

      confirmTv.setOnClickListener(v -> {
                datePickerDialog.dismiss();
                // Month and day are padded to two digits: year 2019, month 3, day 7 gives
                // "20190307", which is then split into "2019-03-07".
                birthday = year + "" + (month >= 10 ? month : "0" + month)
                    + (day >= 10 ? day : "0" + day);
                if (!TextUtils.isEmpty(birthday)&&birthday.length()==8){
                    dateInfo.value = birthday.substring(0,4)+"-"+birthday.substring(4,6)+"-"+birthday.substring(6,8);
                    tv.setPureText(dateInfo.value);
                }

              }
      );

      datePickerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); // 去除标题
      datePickerDialog.setContentView(view);
      Calendar calendar  = Calendar.getInstance();
      int y = calendar.get(Calendar.YEAR);
      int m = calendar.get(Calendar.MONTH);
      int d = calendar.get(Calendar.DAY_OF_MONTH);
      // The fields default to today (Calendar's month is 0-based, hence +1); a date built before
      // replaces them below, so confirming without a change keeps it.
      year = y;
      month = m + 1;
      day = d;
      if (birthday != null && birthday.length() == 8) {
        y = Integer.parseInt(birthday.substring(0, 4));
        m = Integer.parseInt(birthday.substring(4, 6)) - 1;
        d = Integer.parseInt(birthday.substring(6, 8));
        year = y;
        month = m + 1;
        day = d;
      }else{
        birthday=y+""+(month >= 10 ? month : "0" + month)+(d >= 10 ? d : "0" + d);
      }
      // DatePicker takes a 0-based month, so m stays 0-based here while the month field holds m +
      // 1.
      birthdayDp.init(y, m, d, (view1, year1, monthOfYear, dayOfMonth) -> {
        year = year1;
        month = monthOfYear + 1;
        day = dayOfMonth;
      });

      birthdayDp.setCalendarViewShown(false);
      datePickerDialog.show();
    }
  }
}
