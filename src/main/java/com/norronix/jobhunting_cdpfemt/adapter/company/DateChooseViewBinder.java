/*
 * Shows a labelled date row in a form and lets the user pick the date in a dialog. setData puts
 * the DateInfo key and value on the SimpleTextView. A tap calls chioseData, which builds a
 * DatePicker dialog seeded from the holder's birthday string or from today. Picker changes update
 * the year, month and day fields, and confirming packs them into birthday and writes a yyyy-MM-dd
 * value back into the bound DateInfo and the view.
 */
package com.norronix.jobhunting_cdpfemt.adapter.company;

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
import com.norronix.jobhunting_cdpfemt.utils.PxUtils;
import com.norronix.jobhunting_cdpfemt.view.SimpleTextView;

import java.util.Calendar;

import me.drakeet.multitype.ItemViewBinder;

public class DateChooseViewBinder extends ItemViewBinder<DateInfo, DateChooseViewBinder.ViewHolder> {


    @Override
    protected ViewHolder onCreateViewHolder(LayoutInflater inflater, ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_key_value, parent, false);
        return new ViewHolder(view);
    }

    @Override
    protected void onBindViewHolder(ViewHolder viewHolder, DateInfo dateInfo) {
        viewHolder.setData(dateInfo);
    }


    static class ViewHolder extends RecyclerView.ViewHolder {
        SimpleTextView simpleTextView;
        DateInfo dateInfo;

        public ViewHolder(View itemView) {
            super(itemView);

            simpleTextView = (SimpleTextView) itemView;
            // The 18 dp gap and the right-hand arrow drawable are set once per holder, so every
            // later bind keeps them.
            simpleTextView.setCompoundDrawablePadding(PxUtils.dip2px(itemView.getContext(), 18));
            simpleTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.resume_back_blue, 0);
            itemView.setOnClickListener(v -> {
                chioseData(simpleTextView);
            });
        }

        void setData(DateInfo dateInfo) {
            // Rebinding to a different DateInfo drops birthday, so the next dialog opens on today
            // rather than on a date picked for another row. Rebinding the same item keeps it.
            if (this.dateInfo != dateInfo) {
                this.birthday = null;
            }
            this.dateInfo = dateInfo;
            simpleTextView.setText(dateInfo.key);
            // An empty value clears the view's previous plain text.
            if (!TextUtils.isEmpty(dateInfo.value)) {
                simpleTextView.setPureText(dateInfo.value);
            } else {
                simpleTextView.setPureText("");
            }

        }


        /**
         * year, month and day keep the date the dialog will confirm, with month from 1 to 12.
         * birthday lives in the holder, not in the DateInfo, so the dialog reopens on the date
         * last built in this holder since it was bound to this row.
         */
        private String birthday = null;
        private int year;
        private int month;
        private int day;

        /**
         * 弹出日期选择对话框
         *
         * @param tvContent 显示所选日期的控件
         */
        private void chioseData(SimpleTextView tvContent) {
            // A new dialog is built on every tap, so the listeners below always capture the
            // current dateInfo and tvContent.
            final Dialog dialog = new Dialog(itemView.getContext());
            View inflate = View.inflate(itemView.getContext(), R.layout.dialog_select_birthday, null);
            DatePicker tp_time = (DatePicker) inflate.findViewById(R.id.tp_time);
            TextView tv_ok = (TextView) inflate.findViewById(R.id.tv_ok);
            TextView tv_cancle = (TextView) inflate.findViewById(R.id.tv_cancle);
            TextView tittle = (TextView) inflate.findViewById(R.id.title);
            tittle.setText("选择日期");

            tv_cancle.setOnClickListener(v -> dialog.dismiss());
            tv_ok.setOnClickListener(v -> {
                dialog.dismiss();
                // Month and day are padded to two digits, so month 3 and day 7 give "03" and "07".
                // With a four-digit year the result has 8 characters, and the check below splits
                // it at 4 and 6 into a dashed value ending in "-03-07". Any other length leaves
                // dateInfo.value unchanged.
                birthday = "" + year + (month >= 10 ? month : "0" + month) + (day >= 10 ? day : "0" + day);
                if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                    dateInfo.value = birthday.substring(0, 4) + "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8);
                    tvContent.setPureText(dateInfo.value);
                }
            });

            //设置对话框显示的View对象
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(inflate);
            // Calendar.MONTH counts from 0. The fields get month + 1, while the locals keep the
            // 0-based month that DatePicker.init expects.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DATE);

            // The fields default to today before any stored date is applied, so confirming without
            // touching the picker yields today.
            this.year = year;
            this.month = month + 1;
            this.day = day;


            // A stored 8-character birthday reseeds both the picker and the fields. Its month part
            // is 1-based, so it is shifted back by 1 for the picker.
            if (birthday != null && birthday.length() == 8) {
                year = Integer.parseInt(birthday.substring(0, 4));
                month = Integer.parseInt(birthday.substring(4, 6)) - 1;
                day = Integer.parseInt(birthday.substring(6, 8));
                // 未改动选择时确认的应是对话框中显示的日期
                this.year = year;
                this.month = month + 1;
                this.day = day;
            } else {
                // With no stored date, today's packed date is saved here. Even after a cancel, the
                // next opening in this holder starts from this saved date.
                birthday = "" + year + (month + 1 >= 10 ? month + 1 : "0" + (month + 1)) + (day >= 10 ? day : "0" + day);
            }


            // The listener receives a 0-based monthOfYear and stores it 1-based, matching the
            // month field.
            tp_time.init(year, month, day, (view, year1, monthOfYear, dayOfMonth) -> {
                this.year = year1;
                this.month = monthOfYear + 1;
                this.day = dayOfMonth;
            });
            tp_time.setCalendarViewShown(false);
            dialog.show();
        }
    }
}
