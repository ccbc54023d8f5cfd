/*
 * Form for adding, editing or deleting one training entry. initData reads the "bean" extra. With
 * none it hides the delete row and leaves trainid empty; otherwise it fills the fields and keeps
 * the entry's id. Dates are chosen in a dialog built by selectBirthday and written as yyyy/MM/dd.
 * The two pickers share the birthday, year, month and day fields, so a picker opens at the last
 * date confirmed. initNet checks the fields and sends the save, and delNet sends the delete after
 * a confirm dialog. The handler gets the replies; on success it sets result 15 and closes the
 * screen, so the list screen reloads.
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

@ContentView(R.layout.activity_resume_upd_train_exp)
public class ResumeTrainAddAndDelActivity extends BaseActivity{
    /**删除培训经历*/
    @ViewInject(R.id.ll_del_train_exp)
    private LinearLayout ll_del_train_exp;
    /**保存*/
    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    /**字数*/
    @ViewInject(R.id.tv_words_num)
    private TextView tv_words_num;

    /**培训名称*/
    @ViewInject(R.id.et_train_name)
    private EditText et_train_name;

    /**培训开始时间*/
    @ViewInject(R.id.et_train_into)
    private TextView et_train_into;

    /**培训结束时间*/
    @ViewInject(R.id.et_train_out)
    private TextView et_train_out;

    /**培训内容*/
    @ViewInject(R.id.et_train_content)
    private EditText et_train_content;
    @ViewInject(R.id.iv_train1)
    private ImageView iv_1;
    

    /**
     * Entry being edited, or null when adding.
     */
    private WorkEduInfoBean train = null;
    private String userId = null;
    /**
     * Stays empty when adding; both the save and the delete send this value.
     */
    private String trainid = "";

    /**所选日期（yyyyMMdd）*/
    private String birthday = null;
    /**
     * Hold the date currently chosen in the picker, with month 1-based (1-12). They are reset to
     * the date a picker opens at, each time one opens.
     */
    private int year;
    private int month;
    private int day;
    private InputMethodManager imm = null;

    /**
     * Codes 169 and 170 answer a save and 215 and 216 answer a delete. Each case shows the message
     * text and re-enables the save button, and the delete cases also hide the progress shown by
     * delNet.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            Intent i = new Intent();
            super.handleMessage(msg);
            switch (msg.what){
                //添加
                case 169:
                    ToastUtils.getInstans(ResumeTrainAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    // Result 15 comes with an empty intent; the list screen reloads on its request
                    // code, not on this value.
                    setResult(15,i);
                    finish();
                    break;
                case 170:
                    ToastUtils.getInstans(ResumeTrainAddAndDelActivity.this).show(msg.obj.toString());
                    // On failure the screen stays open so the user can correct the fields and save
                    // again.
                    tv_save.setEnabled(true);

                    break;
                // 删除
                case 215:
                    showProgress(false);
                    ToastUtils.getInstans(ResumeTrainAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    setResult(15,i);
                    finish();
                    break;
                case 216:
                    showProgress(false);
                    ToastUtils.getInstans(ResumeTrainAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;

                default:
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        initData();
        // Adds the word counter to the content field, next to the watcher initData already
        // attached there.
        initLayout();
    }

    

    /**
     * 页面数据
     */
    private void initData() {
            userId = sp.getString(getString(R.string.sp_save_userId),"");
            // A missing extra and the null sent by the list's add row both give null here, which
            // selects add mode.
            train  = (WorkEduInfoBean) getIntent().getSerializableExtra("bean");
        // Attached to both fields, but the watcher only checks the name field.
        et_train_name.addTextChangedListener(new EditChangedListener());
        et_train_content.addTextChangedListener(new EditChangedListener());
            if(train ==null) {
                ll_del_train_exp.setVisibility(View.GONE);
                // In add mode the fields stay blank and trainid stays empty.
                return;
            }else {
                et_train_name.setText(train.name);
                et_train_into.setText(train.sdate);

                if(TextUtils.isEmpty(train.edate)){
                    // An empty end date is shown as the open-ended text, as in the list.
                    et_train_out.setText("至今");
                }else {
                    et_train_out.setText(train.edate);
                }

                et_train_content.setText(train.content);
                trainid = train.id;
            }
    }

    class EditChangedListener implements TextWatcher {
        @Override//输入文本之前的状态
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override//输入文本中的状态
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean Sign;
            // iv_1 is shown only while the name is empty: typing one character hides it, and
            // clearing the field shows it again.
            Sign = et_train_name.getText().length() > 0;
            if(Sign){
                iv_1.setVisibility(View.INVISIBLE);
            }else{
                iv_1.setVisibility(View.VISIBLE);
            }
        }

        @Override//输入文字后的状态
        public void afterTextChanged(Editable s) {

        }
    }


    /**
     * 布局初始化
     */
    private  void initLayout() {
        et_train_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int before, int i1, int count) {
                // Counts trimmed characters, so leading and trailing spaces are not counted; 12
                // visible characters show "12/800".
                int wordsxxlength = et_train_content.getText().toString().trim().length();
                tv_words_num.setText(wordsxxlength + "/800");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void initNet() {
            // The checks run in field order and stop at the first empty field, with a toast for
            // that field.
            String shortProjectName = et_train_name.getText().toString();
            String E_sDate = et_train_into.getText().toString();
            String E_eDate = et_train_out.getText().toString();
            String E_projectContent = et_train_content.getText().toString();
            if(TextUtils.isEmpty(shortProjectName)){
                ToastUtils.getInstans(this).show("培训名称不能为空");
                return;
            }
            if(TextUtils.isEmpty(E_sDate)){
                ToastUtils.getInstans(this).show("开始时间不能为空");
                return;
            }
            if(TextUtils.isEmpty(E_eDate)){
                ToastUtils.getInstans(this).show("结束时间不能为空");
                return;
            }

            if(TextUtils.isEmpty(E_projectContent)){
                ToastUtils.getInstans(this).show("培训内容不能为空");
                return;
            }
            // Removing the slashes turns yyyy/MM/dd into a yyyyMMdd number; for a year Y, 03/05
            // becomes Y0305 and is below Y0412, so a later date is a larger number.
            int sDate =  Integer.valueOf(E_sDate.replace("/","").trim());
        // When the end field holds the open-ended text from the end picker, the end date is sent
        // empty and the order check is skipped.
        if (getString(R.string.newnow).equals(E_eDate)) {
            E_eDate = "";
        }else {
            int eDate = Integer.valueOf(E_eDate.replace("/","").trim());
            // Equal dates are refused too, so the start must be strictly before the end.
            if (sDate >= eDate) {
                ToastUtils.getInstans(this).show("开始时间不能迟于结束时间");
                return;
            }
        }         HttpApi.saveResumeTrainInfo(this,userId,trainid,E_sDate,E_eDate,shortProjectName,E_projectContent,handler);
            // The button stays disabled until the handler re-enables it on a reply, so a second
            // tap cannot send the save again while one is pending.
            tv_save.setEnabled(false);

    }



    @Event(type = View.OnClickListener.class, value = {R.id.tv_save , R.id.iv_back,R.id.ll_del_train_exp,R.id.et_train_into,R.id.et_train_out})
    private void onClick(View v){
        imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (v.getId()){
            case R.id.et_train_into:
                // The date fields open pickers on click, so the keyboard is hidden first.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // Argument 0 opens the start picker; 1 opens the end picker with its open-ended
                // button.
                selectBirthday(et_train_into, 0);
                break;
            case R.id.et_train_out:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectBirthday(et_train_out, 1);
                break;
            case R.id.tv_save:
                initNet();
                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_del_train_exp:
                // Deletion waits for confirmation in the dialog.
                cancelDialog();

                break;

        }
    }

    /**
     * 经验删除提示框
     */
    private void cancelDialog() {

        View view = View.inflate(this,R.layout.dialog_yesorno_title,null);
        final Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen).setView(view).create();
        Button cancel = (Button) view.findViewById(R.id.cancel);
        TextView tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
        Button submit = (Button) view.findViewById(R.id.sumbit);
        tv_version_name.setText("确定要删除吗？");
        // Confirm calls delNet and closes the dialog; cancel only closes it.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                delNet();
                dialog.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * 删除
     */
    private void delNet() {
        // The progress shown here is hidden in the handler's 215 and 216 cases. This is only
        // reached in edit mode, since the delete row is hidden when adding, so trainid holds the
        // entry's id.
        showProgress(true);
        HttpApi.delResumeTrainInfo(this,trainid,handler);
    }

    /**
     * 时间选择框
     */
    private void selectBirthday(TextView tv_birthday,int t) {
        // Builds a dialog around a DatePicker and writes the confirmed date into tv_birthday. With
        // t 0 the lower button only cancels. Any other t relabels that button with the open-ended
        // text, and tapping it writes that text into the field.
        final Dialog dialog = new Dialog(this);
        final View view = View.inflate(this, R.layout.dialog_select_birthday, null);
        DatePicker dp_time = (DatePicker) view.findViewById(R.id.tp_time);
        TextView tv_ok = (TextView) view.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
        TextView title = (TextView)view.findViewById(R.id.title);
        if(t == 0) {

            title.setText("开始时间");
            tv_cancle.setOnClickListener(v -> dialog.dismiss());
        }else{
            title.setText("结束时间");
            tv_cancle.setText(getString(R.string.newnow));
            tv_cancle.setOnClickListener(v -> {
                        String now = getString(R.string.newnow);
                        tv_birthday.setText(now);
                        dialog.dismiss();
                    }
            );
        }
        tv_ok.setOnClickListener(v ->
            {
                dialog.dismiss();
                // Zero-pads month and day from the fields the picker updates: month 3 and day 5
                // give "03" and "05", so the string is the year followed by MMdd.
                birthday = "" + year + (month >= 10 ? month : ("0" + month)) + (day >= 10 ? day : ("0" + day));
                // The length is 8 only for a four-digit year, and only then is the field set, as
                // yyyy/MM/dd.
                if (!TextUtils.isEmpty(birthday) && (birthday.length() == 8)) {
                    tv_birthday.setText(birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" + birthday.substring(6, 8));
                }
            }
        );



        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        Calendar instance = Calendar.getInstance();
        int year2 = instance.get(Calendar.YEAR);
        int month2 = instance.get(Calendar.MONTH);
        int day2 = instance.get(Calendar.DAY_OF_MONTH);
        // A date confirmed earlier in either picker makes this picker open at it. The month is
        // stored 1-based, so 1 is subtracted for the 0-based picker.
        if(birthday != null && birthday.length() == 8){
            year2 = Integer.parseInt(birthday.substring(0, 4));
            month2 = Integer.parseInt(birthday.substring(4, 6)) - 1;
            day2 = Integer.parseInt(birthday.substring(6, 8));
        }else{
            // With no earlier date, today is stored as yyyyMMdd. month2 is 0-based, so month2 2
            // pads to "03" and month2 9 gives "10". Today is stored even if the dialog is then
            // cancelled.
            birthday = "" + year2 + (month2 >= 9 ? "" : "0") + (month2 + 1) + (day2 >= 10 ? "" : "0") + day2;
        }
        // Starts at the date the picker opens at, with month converted to 1-based; the DatePicker
        // itself takes the 0-based month2.
        year = year2;
        month = month2 + 1;
        day = day2;
        // Each change in the picker updates the fields that tv_ok reads; with no change they keep
        // the opening date set just above.
        dp_time.init(year2, month2, day2, (view1, year, monthOfYear, dayOfMonth) -> {
            this.year = year;
            this.month = monthOfYear + 1;
            this.day = dayOfMonth;
        });
        // Shows only the spinners, without the calendar view.
        dp_time.setCalendarViewShown(false);
        dialog.show();
    }
}
