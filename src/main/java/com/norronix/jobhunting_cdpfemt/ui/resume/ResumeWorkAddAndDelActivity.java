/*
 * Lets the user add, edit or delete one work-experience entry of the resume. When a
 * WorkEduInfoBean arrives in the "bean" extra, initData fills the fields from it and keeps its id
 * in workid; without one, the delete row is hidden and workid stays empty. Dates are picked in a
 * dialog that writes yyyy/MM/dd text, and the shared birthday field makes each picker open at the
 * last chosen date. initNet validates the fields and sends the save through HttpApi, and delNet
 * sends the delete. Both report back through handler, which re-enables saving and, on codes 165
 * and 205, returns result 11 and closes.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.Calendar;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// 用来编辑工作经历的类
@ContentView(R.layout.activity_resume_upd_work_exp)
public class ResumeWorkAddAndDelActivity extends BaseActivity {
    @ViewInject(R.id.et_work_name)
    private EditText et_work_name;
    @ViewInject(R.id.et_work_into)
    private TextView et_work_into;
    @ViewInject(R.id.et_work_out)
    private TextView et_work_out;
    @ViewInject(R.id.et_compayName)
    private EditText et_compayName;
    @ViewInject(R.id.et_posts_content)
    private EditText et_posts_content;
    @ViewInject(R.id.ll_del_job_exp)
    private LinearLayout ll_del_job_exp;
    @ViewInject(R.id.tv_words_num)
    private TextView tv_words_num;

    @ViewInject(R.id.tv_save)
    private TextView tv_save;

    @ViewInject(R.id.iv_1)
    private ImageView iv_1;
    @ViewInject(R.id.iv_2)
    private ImageView iv_2;

    /**
     * Entry being edited, or null when adding; only initData reads it.
     */
    private WorkEduInfoBean work = null;
    private String userId = null;
    /**
     * Id sent with both save and delete; stays empty when adding a new entry.
     */
    private String workid = "";
    /**
     * Last chosen date as eight digits yyyyMMdd, shared by the start and end pickers; null until a
     * picker first opens.
     */
    private String birthday = null;
    /**
     * Date being picked, with a 1-based month; seeded when the picker opens and updated by its
     * change listener.
     */
    private int year;
    private int month;
    private int day;
    //虚拟键盘
    private InputMethodManager imm = null;
    /**
     * Receives HttpApi results on the thread that created the activity. Every branch re-enables
     * tv_save, which initNet disables. 165 and 205 also set result 11, which the list screen
     * reloads on, and close. 205 and 206 hide the progress indicator that only delNet shows.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent=new Intent();
            switch (msg.what) {
                case 165 :
                    ToastUtils.getInstans(ResumeWorkAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    // The intent carries no extras; only the result code reaches the caller.
                    setResult(11,intent);
                    finish();
                    break;
                case 166 :
                    ToastUtils.getInstans(ResumeWorkAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;
                case 205 :
                    showProgress(false);
                    ToastUtils.getInstans(ResumeWorkAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    setResult(11,intent);
                    finish();
                    break;
                case 206 :
                    showProgress(false);
                    ToastUtils.getInstans(ResumeWorkAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        // initData runs first, so the text it loads into the description is set before initLayout
        // attaches the trimmed counter, and the counter initData wrote stays until the next edit.
        initData();
        initLayout();
    }

    private void initData() {
        // Falls back to an empty string when no user id is stored.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        work = (WorkEduInfoBean) getIntent().getSerializableExtra("bean");

        // One watcher class is attached to three fields. Each change recomputes both
        // required-field icons, so edits to the description also refresh them.
        et_work_name.addTextChangedListener(new EditChangedListener());
        et_compayName.addTextChangedListener(new EditChangedListener());
        et_posts_content.addTextChangedListener(new EditChangedListener());
        // A null bean means add mode: there is nothing to delete, and workid stays empty for the
        // save.
        if (work == null) {
            ll_del_job_exp.setVisibility(View.GONE);
        } else {
            et_work_name.setText(work.job_name);//职位名称
            et_work_into.setText(work.sdate);//入职时间
            // An entry with no end date shows 至今 as its end.
            if (TextUtils.isEmpty(work.edate)) {
                et_work_out.setText("至今");
            } else {
                et_work_out.setText(work.edate);//离职时间
            }
            et_compayName.setText(work.name);//公司名
            et_posts_content.setText(work.content);//工作内容
            // Shows the untrimmed length capped at 500, e.g. 620 characters show 500/500.
            int numlength = work.content.length();
            if (numlength < 500) {
                tv_words_num.setText(numlength + "/500");
            } else {
                tv_words_num.setText("500/500");
            }

            workid = work.id;
        }
    }

    private void initLayout() {
        // Counts trimmed text, so leading and trailing spaces aren't counted. The display caps at
        // 500, but the text itself is not cut.
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                int numlength = et_posts_content.getText().toString().trim().length();
                if (numlength > 500) {
                    tv_words_num.setText("500/500");
                } else {
                    tv_words_num.setText(numlength + "/500");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Reads all five fields, stops at the first empty one with a toast, checks that the start date
     * is before the end date, then sends the save.
     */
    private void initNet() {
        String workName = et_work_name.getText().toString();//职位名称
        String workInto = et_work_into.getText().toString();//入职时间
        String workOut = et_work_out.getText().toString();//离职时间
        String compayName = et_compayName.getText().toString();//公司名
        String postText = et_posts_content.getText().toString();//工作内容
        if (TextUtils.isEmpty(workName)) {
            ToastUtils.getInstans(this).show("职位名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(workInto)) {
            ToastUtils.getInstans(this).show("入职时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(workOut)) {
            ToastUtils.getInstans(this).show("离职时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(compayName)) {
            ToastUtils.getInstans(this).show("公司名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(postText)) {
            ToastUtils.getInstans(this).show("工作描述不能为空");
            return;
        }
        // Picker text is yyyy/MM/dd, so dropping the slashes gives an eight-digit yyyyMMdd number
        // whose numeric order is date order; e.g. month 5 and day 1 contribute 0501.
        String workInto1 = workInto.replace("/", "");//入职时间
        int dateInto = Integer.valueOf(workInto1.trim()).intValue();
        // The end picker's cancel button writes this string for an ongoing job. It is sent as an
        // empty end date and skips the comparison.
        if (getString(R.string.newnow).equals(workOut)) {
            workOut = "";
        } else {
            String dateOut = workOut.replace("/", "");//离职时间
            // Equal dates are rejected too, since the check is >=.
            if (dateInto >= Integer.valueOf(dateOut).intValue()) {
                ToastUtils.getInstans(this).show("入职时间不能迟于离职时间");
                return;
            }
        }
        HttpApi.saveResumeWorkInfo(this, userId, workid, workInto, workOut, compayName, workName, postText, handler);
        // Disabled only after the request is handed off, so validation failures above leave the
        // button enabled; the handler re-enables it.
        tv_save.setEnabled(false);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.iv_back, R.id.tv_save, R.id.et_work_into, R.id.et_work_out, R.id.ll_del_job_exp})
    private void onClick(View v) {
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                initNet();
                break;
            case R.id.et_work_into://入职时间
                // The date fields open a picker instead of taking typed input, so the soft
                // keyboard is hidden first.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectBirthday(et_work_into, 0);
                break;
            case R.id.et_work_out://离职时间
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectBirthday(et_work_out, 1);
                break;
            case R.id.ll_del_job_exp:
                // Asks for confirmation before deleting; the row is only visible when editing an
                // existing entry.
                cancelDialog();
                break;
        }
    }

    /**
     * Builds a yes/no dialog from a custom layout. Confirming runs delNet and then dismisses;
     * cancelling only dismisses.
     */
    private void cancelDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_yesorno_title, null);
        AlertDialog.Builder dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen);
        dialog.setView(dialogView);
        final AlertDialog show = dialog.create();
        Button cancel = (Button) dialogView.findViewById(R.id.cancel);
        TextView tv_version_name = (TextView) dialogView.findViewById(R.id.tv_version_name);
        Button sumbit = (Button) dialogView.findViewById(R.id.sumbit);
        tv_version_name.setText("确定要删除吗？");
        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delNet();
                show.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                show.dismiss();
            }
        });
        show.show();
    }

    /**
     * Shows the progress that handler cases 205 and 206 hide, and deletes by workid.
     */
    private void delNet() {
        showProgress(true);
        HttpApi.delResumeWorkInfo(this, workid, handler);
    }

    /**
     * Opens a date dialog that writes yyyy/MM/dd into the given view. Type 0 is the start date,
     * whose cancel button only closes. Any other type is the end date, whose cancel button instead
     * writes the newnow string.
     */
    private void selectBirthday(final TextView EditText, int type) {
        final Dialog dialog = new Dialog(this);

        View llView = View.inflate(this, R.layout.dialog_select_birthday, null);
        DatePicker tp_time = (DatePicker) llView.findViewById(R.id.tp_time);
        TextView tv_ok = (TextView) llView.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) llView.findViewById(R.id.tv_cancle);
        TextView title = (TextView) llView.findViewById(R.id.title);
        if (type == 0) {
            title.setText("入职时间");
            tv_cancle.setOnClickListener(v -> {
                dialog.dismiss();
            });
        } else {
            title.setText("离职时间");
            tv_cancle.setText(getString(R.string.newnow));
            tv_cancle.setOnClickListener(v -> {
                EditText.setText(getString(R.string.newnow));
                dialog.dismiss();
            });
        }
        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Zero-pads to yyyyMMdd, e.g. month 3 and day 12 give 0312. The value is stored in
            // birthday so the next picker opens here.
            birthday = year + "" + (month >= 10 ? month : "0" + month) + "" + (day >= 10 ? day : "0" + day);
            // The length is 8 whenever the year has four digits, and the text is then split back
            // into yyyy/MM/dd.
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                EditText.setText(birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" + birthday.substring(6, 8));
            }
        });
        // Must be requested before setContentView, which Android requires for window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(llView);
        int Year = Calendar.getInstance().get(Calendar.YEAR);
        int Month = Calendar.getInstance().get(Calendar.MONTH);
        int Day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        // Without a previous choice, the picker starts at today, stored as yyyyMMdd. Otherwise it
        // reopens at the stored date, with its month converted back to 0-based for the picker.
        if (birthday == null || birthday.length() != 8) {
            // Calendar months are 0-based, so Month >= 9 means the shown month is 10 or more:
            // Month 8 gives 09, and Month 9 gives 10.
            birthday = Year + "" + (Month >= 9 ? "" : "0") + (Month + 1) + (Day >= 10 ? "" : "0") + Day;
        } else {
            Year = Integer.parseInt(birthday.substring(0, 4));
            Month = Integer.parseInt(birthday.substring(4, 6)) - 1;
            Day = Integer.parseInt(birthday.substring(6, 8));
        }
        // The chosen date starts at the date the picker opens at, with a 1-based month. Pressing OK
        // without touching the picker keeps it.
        year = Year;
        month = Month + 1;
        day = Day;
        // The listener's parameters shadow the fields, hence the this. prefix. The picker reports
        // 0-based months, which are stored 1-based.
        tp_time.init(Year, Month, Day, (dpview, year, month, day) -> {
            this.year = year;
            this.month = (month + 1);
            this.day = day;
        });
        tp_time.setCalendarViewShown(false);
        dialog.show();
    }

    /**
     * Shows iv_1 while the job name is empty and iv_2 while the company name is empty, hiding each
     * once its field has text.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int name = et_work_name.getText().length();
            int compay = et_compayName.getText().length();
            boolean isBe1 = name > 0;
            boolean isBe2 = compay > 0;
            if (isBe1) {
                iv_1.setVisibility(View.INVISIBLE);
            } else {
                iv_1.setVisibility(View.VISIBLE);
            }
            if (isBe2) {
                iv_2.setVisibility(View.INVISIBLE);
            } else {
                iv_2.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
