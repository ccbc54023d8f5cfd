/*
 * Drives the phone-verification step for password recovery (type 1) and password change (type 2).
 * The intent's type extra sets the title. The send button requests an SMS code for a validated
 * phone, and the next button submits the phone and code for checking. Both requests go to HttpApi
 * with the handler, and the handler's message codes drive the rest: a send success starts a
 * one-second countdown on the send button, a send failure resets it, and a check success opens
 * RegisterAndUpdFinishActivity with the phone and code. The text watcher only restyles the next
 * button, and the real validation runs on each tap.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.annotation.SuppressLint;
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 忘记密码 / 修改密码
 */
@ContentView(R.layout.activity_forget_update_pwd)
public class ForgetAndUpdPwdActivity extends BaseActivity {

    @ViewInject(R.id.et_iphone)
    EditText et_iphone;

    @ViewInject(R.id.et_sms)
    EditText et_sms;

    @ViewInject(R.id.bt_next)
    Button bt_next;

    @ViewInject(R.id.ll_register_protocol)
    LinearLayout ll_register_protocol;

    /**
     * Read from the "type" extra in initTitle. Only 1 and 2 are acted on by any branch; with the
     * default 0 the title is left as laid out and neither request is sent.
     */
    private int switchType = 0;  //1忘记密码  2修改密码

    /**
     * userPhone and smsNumber are reassigned by checkPhoneNumber and checkSMSNumber on every tap,
     * so NextPage forwards the values last validated, not the live field text.
     */
    private String userPhone;
    private String smsNumber;

    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;


    /**
     * Seconds left before the send button works again. It is decremented once per tick of message
     * 0 and reset to 120 when the countdown ends or a send fails.
     */
    private int current = 120;
    /**
     * Phone stored in SharedPreferences under sp_save_iphone, or empty if none is stored. In
     * change mode the typed phone must equal it before a code is requested.
     */
    private String save_iphone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not touch the views of a destroyed
        // activity.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTitle() {
        switchType = getIntent().getIntExtra("type", 0);
        save_iphone = sp.getString(getString(R.string.sp_save_iphone),"");
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        // Both modes hide the text back label and the protocol row and relabel the button; they
        // differ only in the title string.
        if (switchType == 1) {
            titleLefttv.setVisibility(View.GONE);
            title_left_img.setVisibility(View.VISIBLE);
            title_left_img.setOnClickListener(view -> finish());
            titleCentertv.setText(getString(R.string.getback_password));
            ll_register_protocol.setVisibility(View.GONE);
            bt_next.setText(getString(R.string.sure));
        } else if (switchType == 2){
            titleLefttv.setVisibility(View.GONE);
            title_left_img.setVisibility(View.VISIBLE);
            title_left_img.setOnClickListener(view -> finish());
            titleCentertv.setText(getString(R.string.me_updMima));
            ll_register_protocol.setVisibility(View.GONE);
            bt_next.setText(getString(R.string.sure));
        }
    }

    private void initView() {
        // Both fields share one watcher, so editing either one re-checks whether both are filled.
        et_iphone.addTextChangedListener(textWatcher);
        et_sms.addTextChangedListener(textWatcher);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_send_sms, R.id.bt_next, R.id.i_agree_two, R.id.i_agree})
    private void onClick(View view) {
        // One intent serves both policy links; the other two cases never use it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.tv_send_sms:
                onSendSms();
                break;
            case R.id.bt_next:
                isSubmit();
                break;
            case R.id.i_agree_two:
                String urlTwo = getString(R.string.imgUrl) + "/jycy/common/getMobilePrivacyPolicy.htm";
                intent.setClass(ForgetAndUpdPwdActivity.this, WebStringActivity.class);
                intent.putExtra("url", urlTwo);
                startActivity(intent);
                break;
            case R.id.i_agree:
                String url = getString(R.string.imgUrl) + "/jycy/common/getMobileUsePolicy.htm";
                intent.setClass(ForgetAndUpdPwdActivity.this, WebStringActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
        }
    }

    //手机号检测
    private boolean checkPhoneNumber() {
        userPhone = et_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Accepts exactly eleven digits starting with 1. "12345678901" passes, while "1234567890"
        // (ten digits) and "22345678901" fail. The input was trimmed first, so surrounding spaces
        // do not cause a failure.
        String match = "^1[0-9]{10}$";
        Pattern p = Pattern.compile(match);
        Matcher m = p.matcher(userPhone);
        if (!m.matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    //短信检测
    private boolean checkSMSNumber() {
        // Only emptiness is checked here; whether the code is correct is left to the
        // checkMobileSid request in isSubmit.
        smsNumber = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_sms_number));
            return false;
        }
        return true;
    }

    /**
     * 发送验证码
     */
    private void onSendSms() {
        if (!checkPhoneNumber()) {
            return;
        }
        // Recovery mode sends to any well-formed number. Change mode sends only when the typed
        // number equals the stored one, and an empty stored number blocks the request with its own
        // toast.
        if(switchType == 1){
            HttpApi.getMobileCord(this, userPhone, handler);
        } else if(switchType == 2){
            if (TextUtils.isEmpty(save_iphone)) {
                ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_iphone));
                return;
            }
            if(save_iphone.equals(userPhone)){
                HttpApi.getMobileCord(this, userPhone, handler);
            } else {
                ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_iphone2));
                return;
            }
        }
        // The early returns skip this line, so the button stays usable after a validation failure.
        // Once disabled, it is re-enabled only by the end of the countdown or by failure code 101
        // or 130.
        btSendSms.setEnabled(false);
    }

    private void isSubmit() {
        if (!checkPhoneNumber()) {
            return;
        }
        if (!checkSMSNumber()) {
            return;
        }

        // Both modes issue the same check. Reply 116 opens the next page, and 117 shows the
        // returned text.
        if(switchType == 1){
            HttpApi.checkMobileSid(ForgetAndUpdPwdActivity.this, userPhone, smsNumber, handler);
        } else if(switchType == 2){
            HttpApi.checkMobileSid(ForgetAndUpdPwdActivity.this, userPhone, smsNumber, handler);
        }
    }

    //下一页
    private void NextPage() {
        Intent intent = new Intent();
        // Both branches put identical extras, including switchType 1 and blank name and card
        // values. The phone and code are the ones validated in isSubmit.
        if(switchType == 1){
            intent.putExtra("switchType",1);
            intent.putExtra("smsNumber",smsNumber);
            intent.putExtra("userPhone",userPhone);
            intent.putExtra("userName","");
            intent.putExtra("userCard","");
            intent.setClass(ForgetAndUpdPwdActivity.this, RegisterAndUpdFinishActivity.class);
        } else if(switchType == 2){
            intent.putExtra("switchType",1);
            intent.putExtra("smsNumber",smsNumber);
            intent.putExtra("userPhone",userPhone);
            intent.putExtra("userName","");
            intent.putExtra("userCard","");
            intent.setClass(ForgetAndUpdPwdActivity.this, RegisterAndUpdFinishActivity.class);
        }
        startActivity(intent);
    }


    /**
     * Handles the reply codes from the HttpApi calls and the countdown ticks on the main thread.
     * Codes 101, 115, 117 and 130 call toString on msg.obj, so those messages must carry the text
     * to show.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: //发送短信计时
                    // Each tick decrements and reschedules itself one second later. Starting from
                    // 120, the label reads 119, 118 and so on down to 0. The tick after that
                    // resets current to 120, restores the send text and re-enables the button,
                    // about 121 seconds after the first tick.
                    if (current > 0) {
                        current--;
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        // Clearing queued ticks before scheduling the next one collapses any extra
                        // chain, for example one started by a second success message, into a
                        // single countdown.
                        removeMessages(0);
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        current = 120;
                        btSendSms.setText(getString(R.string.send));
                        btSendSms.setEnabled(true);
                    }
                    break;
                case 100:  //短信发送成功
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(getString(R.string.send_sms_successful));
                    // Starts the countdown; code 129 below does the same.
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                case 101: //短信发送失败
                    // Resets the countdown and restores the button so another code can be
                    // requested at once.
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(msg.obj.toString());
                    break;
                case 116: //检测成功
                    NextPage();
                    break;
                case 117:  //检测失败
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(msg.obj.toString());
                    break;
                // Codes 114 and 115 toggle whether the next button is enabled; 115 also shows the
                // returned text.
                case 114:
                    bt_next.setEnabled(true);
                    break;
                case 115:  //提交失败
                    bt_next.setEnabled(false);
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(msg.obj.toString());
                    break;
                case 129:  //短信发送成功
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(getString(R.string.send_sms_successful));
                    sendEmptyMessageDelayed(0, 1000);
                    break;
                case 130: //短信发送失败
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(ForgetAndUpdPwdActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };


    private void checkReady() {
        // Uses the untrimmed Editable, so a field holding only spaces counts as filled here even
        // though the trimmed checks on tap reject it.
        boolean flag = !TextUtils.isEmpty(et_iphone.getText()) &&
                !TextUtils.isEmpty(et_sms.getText());
        // Only the selected state changes, which can restyle the button; taps still reach isSubmit
        // whatever this value is.
        bt_next.setSelected(flag);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            checkReady();
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


}
