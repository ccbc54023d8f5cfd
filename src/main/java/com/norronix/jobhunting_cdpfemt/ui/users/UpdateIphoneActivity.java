/*
 * Lets the user replace their phone number. The old number from the launching intent is shown, the
 * user requests an SMS code for a new number, and then submits the number and code. SMS requests
 * and job-seeker submissions go through HttpApi, and their results arrive as Message codes on the
 * handler. Company accounts submit through SaveCompanyMobilePresenter and get View callbacks
 * instead. Both success paths store the new number in shared preferences, return result code 4
 * with the number under "resume_iphone", and finish. The handler also runs a once-per-second
 * countdown on the send-code button.
 */
package com.norronix.jobhunting_cdpfemt.ui.users;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.SaveCompanyMobilePresenter;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/*
 * 修改手机界面
 */
@ContentView(R.layout.activity_upd_iphone)
public class UpdateIphoneActivity extends BaseActivity implements SaveCompanyMobilePresenter.View {
    @ViewInject(R.id.bt_upd_iphone)
    Button bt_upd_iphone;
    @ViewInject(R.id.tv_new_iphone)
    TextView tv_new_iphone;
    @ViewInject(R.id.et_iphone)
    EditText et_iphone;
    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;
    @ViewInject(R.id.et_sms)
    EditText et_sms;

    private String userId, userType;
    private String userPhone, smsNumber;//用户填写的新手机号,验证码
    private String userOldPhone;//用户原来的手机号
    /**
     * Seconds left before the send-code button is enabled again. Message 0 counts it down, and it
     * is reset to 120 when the countdown ends or sending fails.
     */
    private int current = 120;


    /**
     * A new presenter is created on each company-account submission, and its results come back
     * through onLoadResult and onLoadError.
     */
    private SaveCompanyMobilePresenter judge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops any pending countdown tick, so the handler stops rescheduling itself and touching
        // views after the activity is gone.
        handler.removeMessages(0);
        super.onDestroy();
    }

    private void initView() {
        userId = sp.getString(this.getString(R.string.sp_save_userId), "");
        userType = sp.getString(getString(R.string.sp_save_usertype), "");
        userOldPhone = this.getIntent().getStringExtra("resumeIphone");//获取要修改的手机号
        tv_new_iphone.setText(userOldPhone);
        // Both fields share one watcher, so the submit button's selected state is recomputed after
        // either field changes.
        et_iphone.addTextChangedListener(textWatcher);
        et_sms.addTextChangedListener(textWatcher);
    }

    @Event(value = {R.id.iv_back, R.id.bt_upd_iphone, R.id.tv_send_sms}, type = View.OnClickListener.class)
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_upd_iphone://提交修改手机
                isSubmit();
                break;
            case R.id.tv_send_sms://发送验证码
                onSendSms();
                break;
        }
    }

    private void onSendSms() {
        // checkPhoneNumber also stores the trimmed number in userPhone, and that field is the
        // number sent here.
        if (!checkPhoneNumber()) return;
        HttpApi.getIphoneSMS(this, userPhone, handler);
        // Stays disabled until sending fails (message 101) or the countdown started by message 100
        // runs out, so repeated taps send nothing.
        btSendSms.setEnabled(false);
    }

    private boolean checkPhoneNumber() {
        // The success paths save and return userPhone, so it always holds the number from the most
        // recent check.
        userPhone = et_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Accepts exactly 11 digits starting with 1. For example, "13800000000" matches, while
        // "1380000000" (10 digits) and "23800000000" fail and show the error toast.
        Pattern pattern_p = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern_p.matcher(userPhone);
        if (!matcher.matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    private boolean checkSMSNumber() {
        smsNumber = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_sms_number));
            return false;
        }
        return true;
    }

    /**
     * 修改手机号
     */
    private void isSubmit() {
        // Reads the user id from preferences again rather than using the field set in initView.
        String userId = sp.getString(getString(R.string.sp_save_userId), "");
        if (!checkPhoneNumber()) return;
        if (!checkSMSNumber()) return;
        // The user type picks the route. The job-seeker type posts through HttpApi with replies on
        // the handler, and either company type goes through the presenter. Any other type sends
        // nothing.
        if (AppStatusManager.loginUserType.equals(userType)) {
            HttpApi.saveResumeTelphone(this, userId, userPhone, smsNumber, handler);
        } else if (AppStatusManager.loginCompanyType1.equals(userType) || AppStatusManager.loginCompanyType2.equals(userType)) {
            judge = new SaveCompanyMobilePresenter(this);
            judge.load(userId, userPhone, smsNumber);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                //修改手机号码成功
                case 263:
                    // Success: re-enable submit, save the new number synchronously with commit
                    // before finishing, and hand it back to the caller under result code 4.
                    bt_upd_iphone.setEnabled(true);
                    sp.edit().putString(getString(R.string.sp_save_iphone), userPhone).commit();
                    Intent intent = new Intent();
                    intent.putExtra("resume_iphone", userPhone);
                    setResult(4, intent);
                    finish();
                    break;
                //修改手机手码失败
                case 264:
                    // Failure: show the text carried in msg.obj and allow another submit.
                    ToastUtils.getInstans(UpdateIphoneActivity.this).show(msg.obj.toString());
                    bt_upd_iphone.setEnabled(true);
                    break;
                case 100:
                    ToastUtils.getInstans(UpdateIphoneActivity.this).show(getString(R.string.send_sms_successful));
                    // Starts the countdown, with the first tick one second later.
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 101:
                    // Sending failed: restore the button at once and reset the counter, so the
                    // next send starts again from 120.
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(UpdateIphoneActivity.this).show(msg.obj.toString());
                    break;
                case 0:
                    // Each tick lowers the count and reschedules itself, and removing queued 0
                    // messages first keeps only one tick pending. From 120 it takes 120 ticks to
                    // reach 0 and one more to reset, so the button returns after about 121
                    // seconds.
                    if (current > 0) {
                        current--;
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        handler.removeMessages(0);
                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        current = 120;
                        btSendSms.setText(getString(R.string.send));
                        btSendSms.setEnabled(true);
                    }
                    break;
                case 114:
                    // Codes 114, 115 and 117 only toggle whether submit is enabled; 115 and 117
                    // also show msg.obj.
                    bt_upd_iphone.setEnabled(true);
                    break;
                case 115:
                    bt_upd_iphone.setEnabled(false);
                    ToastUtils.getInstans(UpdateIphoneActivity.this).show(msg.obj.toString());
                    break;
                case 117:
                    ToastUtils.getInstans(UpdateIphoneActivity.this).show(msg.obj.toString());
                    bt_upd_iphone.setEnabled(false);
                    break;
            }
        }
    };

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkReady();
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private void checkReady() {
        // Sets the selected state, not the enabled state, when both fields hold text. Submission
        // still validates each field on its own.
        boolean selected = !TextUtils.isEmpty(et_iphone.getText()) && !TextUtils.isEmpty(et_sms.getText());
        bt_upd_iphone.setSelected(selected);
    }

    @Override
    public void onError(String message) {

    }

    @Override
    public void onLoadError(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadResult(String message) {
        // Company-account success path. It mirrors message 263 but also toasts the returned
        // message.
        ToastUtils.getInstans(this).show(message);
        sp.edit().putString(getString(R.string.sp_save_iphone), userPhone).commit();
        setResult(4, new Intent().putExtra("resume_iphone", userPhone));
        finish();
    }
}
