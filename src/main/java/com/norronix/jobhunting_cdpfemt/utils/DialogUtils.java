package com.norronix.jobhunting_cdpfemt.utils;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;

import java.util.Calendar;
import java.util.Locale;

public class DialogUtils {

    /**
     * Date picker that opens on today and writes the chosen date into textView as yyyy-MM-dd.
     */
    public static void initCustomTimePicker(Activity activity, final TextView textView) {
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(activity, (view, year, month, dayOfMonth) ->
                textView.setText(String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth)),
                calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH))
                .show();
    }

    /**
     * For a company that has not been certified yet or whose certification was rejected. "去认证"
     * opens the company info form for certification, filled from companyBean (null gives an empty
     * form).
     */
    public static void cancelDialog(final Activity activity, final MeCompanyInfoBean companyBean) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您的企业尚未通过认证，请完善企业信息并提交认证后再使用此功能")
                .setNegativeButton("取消", (dialog, which) -> dialog.dismiss())
                .setPositiveButton("去认证", (dialog, which) -> {
                    dialog.dismiss();
                    Intent intent = new Intent();
                    intent.setClass(activity, PerfectCompanyInfoActivity.class);
                    intent.putExtra("companyBean", companyBean);
                    activity.startActivity(intent);
                })
                .show();
    }

    /**
     * For a company whose certification is waiting for review: a notice only.
     */
    public static void cancelDialog2(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle("提示")
                .setMessage("您的企业认证正在审核中，审核通过后才能使用此功能")
                .setPositiveButton("确定", (dialog, which) -> dialog.dismiss())
                .show();
    }
}
