/*
 * Runs the identity-check step of registration. It shows the person's details from the "rgBean"
 * extra in a popup, checks the phone number, asks for an SMS code and submits phone and code for
 * checking. Each HttpApi call is given the handler, and the result comes back as a message whose
 * what value picks the reaction: a toast, a button state change, the resend countdown or the next
 * page. The countdown and the popup are both driven by delayed messages on that same handler, and
 * onDestroy clears them. NextPage forwards the last checked phone and code together with the name
 * and id number from bean.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.RegisterInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 功能描述：验证身份
 */
@ContentView(R.layout.activity_register_identity)
public class RegisterIdentityActivity extends BaseActivity {
    private String userPhone;
    private String smsNumber;
    /**
     * Seconds left before the send button comes back; every reset branch puts it back to 120.
     */
    private int current = 120;//当前的时间
    /**
     * The intent must carry a RegisterInfoBean under "rgBean"; the popup and NextPage read its
     * fields.
     */
    private RegisterInfoBean bean=null;
    private PopupWindow popupWindow;
    @ViewInject(R.id.et_iphone)
    EditText et_iphone;
    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;
    @ViewInject(R.id.bt_next)
    Button bt_next;
    @ViewInject(R.id.et_sms)
    EditText et_sms;
    @ViewInject(R.id.ll_register_protocol)
    LinearLayout ll_register_protocol;

    /**
     * Created while the activity is constructed, so it runs on the main thread and its branches
     * can touch views. It is handed to HttpApi so request results arrive here as messages.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Codes 100 and 129 get the same handling: a toast and the first countdown tick
                // one second later. The send button was already disabled in onSendSms, so it stays
                // off while the count runs.
                case 100:
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(getString(R.string.send_sms_successful));
                    //开始验证码倒计时
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;

                // Codes 101 and 130 abandon the countdown: the counter goes back to 120 and the
                // button text and enabled state are restored. The message's obj is shown with
                // toString, so it must not be null.
                case 101:
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(msg.obj.toString());
                    break;
                // Codes 114 and 115 turn the next button on or off directly; this is separate from
                // checkReady, which only changes its selected state.
                case 114:
                    bt_next.setEnabled(true);
                    break;
                case 115:
                    bt_next.setEnabled(false);
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(msg.obj.toString());
                    break;
                case 116:
                    NextPage();
                    break;
                case 117:
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(msg.obj.toString());
                    break;
                // Default sits in the middle, but a switch matches by value, so codes 129, 130, 2
                // and 0 below it still reach their own branches.
                default:
                    break;
                case 129:
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(getString(R.string.send_sms_successful));
                    //开始验证码倒计时
                    handler.sendEmptyMessageDelayed(0, 1000);
                    break;

                case 130:
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    ToastUtils.getInstans(RegisterIdentityActivity.this).show(msg.obj.toString());
                    break;
                // Code 2 is posted from initView one second after creation, so the popup opens
                // once the activity window is showing rather than during onCreate.
                case 2:
                    initPopupWindow();
                    break;
                // Each code 0 tick lowers the counter and reposts itself a second later. Trace:
                // from 120 the first tick shows 119. The tick at 1 shows 0 and reposts once more.
                // That last tick finds 0, resets to 120 and re-enables the button, about 121
                // seconds after the start.
                case 0:
                    if (current > 0) {
                        current -= 1;
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        // Dropping any queued 0 message first keeps a single tick pending, so a
                        // second start message cannot make the count run twice as fast.
                        removeMessages(0);//移除之前的事件
                        sendEmptyMessageDelayed(0, 1000);
                    } else {
                        current = 120;
                        btSendSms.setText(getString(R.string.send));
                        btSendSms.setEnabled(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the countdown and a popup not yet shown from
        // touching views after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        // The left title text acts as the back action and simply finishes this screen.
        titleLefttv.setOnClickListener(view -> this.finish());
        titleCentertv.setText(getString(R.string.register));
        ll_register_protocol.setVisibility(View.VISIBLE);
        bt_next.setText(getString(R.string.next));
    }

    private void initView() {
        et_iphone.addTextChangedListener(textWatcher);
        et_sms.addTextChangedListener(textWatcher);
        bean= (RegisterInfoBean) getIntent().getSerializableExtra("rgBean");
        handler.sendEmptyMessageDelayed(2,1000);
    }

    /**
     * xUtils binds clicks on these four ids to this method. The Intent built up front is used only
     * by the two policy-link branches.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.tv_send_sms,
            R.id.bt_next,R.id.i_agree,R.id.i_agree_two})
    private void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.tv_send_sms://发送验证码给用户
                onSendSms();
                break;
            case R.id.bt_next:
                isSubmit();
                break;
            case R.id.i_agree:
                // Both policy links build a page address from the imgUrl string resource plus a
                // fixed path, and open it in WebStringActivity under the "url" extra.
                String url=getString(R.string.imgUrl)+"/common/getMobileUsePolicy.htm";
                intent.setClass(this,WebStringActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                break;
            case R.id.i_agree_two:
                String urlTwo=getString(R.string.imgUrl)+"/common/getMobilePrivacyPolicy.htm";
                intent.setClass(this,WebStringActivity.class);
                intent.putExtra("url",urlTwo);
                startActivity(intent);
                break;
        }
    }

    /**
     * The phone is validated before the request. The button is disabled right after the call, so
     * repeated taps send nothing more until a result message or the end of the countdown enables
     * it again.
     */
    private void onSendSms() {
        if (!checkPhoneNumber()) {
            return;
        }
        HttpApi.getIphoneSMS(this, userPhone, handler);
        btSendSms.setEnabled(false);
    }

    /**
     * Stores the trimmed text in userPhone as a side effect; onSendSms, isSubmit and NextPage then
     * use it. The pattern accepts exactly 11 digits starting with 1: "12345678901" passes, while a
     * 10-digit number or one starting with 2 fails with a toast.
     */
    private boolean checkPhoneNumber() {
        userPhone = et_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        } else if (!Pattern.compile("^1[0-9]{10}$").matcher(userPhone).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    /**
     * Stores the trimmed code in smsNumber. Only emptiness is checked; no length or digit rule
     * applies here.
     */
    private boolean checkSMSNumber() {
        smsNumber = et_sms.getText().toString().trim();
        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_sms_number));
            return false;
        }
        return true;
    }
    /**
     * The phone is checked before the code, so a bad phone shows only the phone toast. When both
     * pass, they go to HttpApi, and the page changes only when a code 116 message comes back.
     */
    private void isSubmit() {
        if (!checkPhoneNumber()) {
            return;
        }
        if (!checkSMSNumber()) {
            return;
        }
        HttpApi.checkMobileSid(this, userPhone, smsNumber, handler);
    }
    /**
     * Passes switchType 0, the values captured by the last isSubmit, and the name and id number
     * from bean to RegisterAndUpdFinishActivity. This activity is not finished, so it stays behind
     * the new page.
     */
    private void NextPage() {
        Intent intent = new Intent();
        intent.putExtra("switchType", 0);
        intent.putExtra("smsNumber", smsNumber);
        intent.putExtra("userPhone", userPhone);
        intent.putExtra("userName", bean.userName);
        intent.putExtra("userCard", bean.id_number);
        intent.setClass(this, RegisterAndUpdFinishActivity.class);
        startActivity(intent);
    }
    /**
     * Shared by both fields so that any edit rechecks readiness; only onTextChanged does anything.
     */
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
    /**
     * Sets the selected state, not the enabled state. The button looks ready once both fields hold
     * text, but a click goes through isSubmit's checks either way.
     */
    private void checkReady(){
        boolean isReady=!TextUtils.isEmpty(et_iphone.getText())
                && !TextUtils.isEmpty(et_sms.getText());
        bt_next.setSelected(isReady);
    }
    protected void initPopupWindow() {
        View popupWindowView = getLayoutInflater().inflate(R.layout.dialog_rg_authen, null);
        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);
        //实例化一个白色的ColorDrawable
        ColorDrawable dw = new ColorDrawable(0xffffffff);
        //设置弹出窗体的背景
        popupWindow.setBackgroundDrawable(dw);
        View rootview = getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        //背景变暗并添加pop窗口关闭事件
        backgroundAlpha(0.5f);
        popupWindow.setOnDismissListener(new popupDismissListener());
        // Returning false leaves touches on the popup content unconsumed, so its child views still
        // handle them.
        popupWindowView.setOnTouchListener((v, event) -> false);
        TextView tv_c_userName=popupWindowView.findViewById(R.id.tv_c_userName);
        TextView tv_c_userCard=popupWindowView.findViewById(R.id.tv_c_userCard);
        TextView tv_c_userAddr=popupWindowView.findViewById(R.id.tv_c_userAddr);
        TextView tv_c_userMec=popupWindowView.findViewById(R.id.tv_c_userMec);

        // Each label is a fixed prefix joined with a field from bean; a null field shows as the
        // text "null" through string concatenation.
        tv_c_userName.setText("真实姓名："+bean.userName);
        tv_c_userCard.setText("身份证号："+bean.id_number);
        tv_c_userAddr.setText("行政区划："+bean.area_name);
        tv_c_userMec.setText("服务机构："+bean.fwjg_name);
    }
    /**
     * Runs whenever the popup closes, by any means, and undoes the 0.5 dimming.
     */
    class popupDismissListener implements PopupWindow.OnDismissListener {
        // 在dismiss中恢复透明度
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
        }
    }
    /**
     * 设置屏幕的背景透明度
     *
     * @param bgAlpha 屏幕透明度0.0-1.0 1表示完全不透明
     */
    public void backgroundAlpha(float bgAlpha) {
        // Changes the alpha of this activity's whole window, not of the popup; setAttributes is
        // what applies the change.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getWindow().setAttributes(lp);
    }
}
