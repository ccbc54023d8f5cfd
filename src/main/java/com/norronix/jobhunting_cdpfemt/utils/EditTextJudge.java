package com.norronix.jobhunting_cdpfemt.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Pattern;

/**
 * Form checks for the input screens. Each check shows a toast naming the field and returns false
 * when the value is not acceptable, and returns true otherwise. Values are trimmed first.
 */
public class EditTextJudge {

    private static EditTextJudge editTextJudge;

    private Context context;

    private EditTextJudge() {
    }

    public static EditTextJudge getInstrator(Context context) {
        if (editTextJudge == null) {
            editTextJudge = new EditTextJudge();
        }
        editTextJudge.context = context;
        return editTextJudge;
    }

    /**
     * An empty field fails with "<name>不能为空".
     */
    public boolean checkEmpty(EditText editText, String name) {
        return checkEmptyString(editText.getText().toString(), name);
    }

    /**
     * Same check for a TextView filled by a picker.
     */
    public boolean checkEmptyText(TextView textView, String name) {
        return checkEmptyString(textView.getText().toString(), name);
    }

    /**
     * Same check for a value kept in a field, e.g. a code chosen in a picker. A null value fails.
     */
    public boolean checkEmptyString(String value, String name) {
        if (value == null || TextUtils.isEmpty(value.trim())) {
            ToastUtils.getInstans(context).show(name + "不能为空");
            return false;
        }
        return true;
    }

    /**
     * Must not be empty and must be a mobile number: 11 digits starting with 1.
     */
    public boolean checkPhoneNumber(EditText editText, String name) {
        if (!checkEmpty(editText, name)) {
            return false;
        }
        String phone = editText.getText().toString().trim();
        if (!Pattern.compile("^1[0-9]{10}$").matcher(phone).matches()) {
            ToastUtils.getInstans(context).show(name + "格式不正确");
            return false;
        }
        return true;
    }

    /**
     * Must not be empty and must have the 20 characters of a disability card number (the 18 of
     * the ID number, then type and level).
     */
    public boolean checkCard(EditText editText, String name) {
        if (!checkEmpty(editText, name)) {
            return false;
        }
        String card = editText.getText().toString().trim();
        if (card.length() != 20) {
            ToastUtils.getInstans(context).show(name + "不正确，请重新输入");
            return false;
        }
        return true;
    }
}
