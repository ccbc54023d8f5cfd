/*
 * Runs the first registration screen, which has a personal tab and a company tab. The tab choice
 * sets registerType and switches the visible form, and a sliding indicator animates under the
 * chosen tab. The send-code button validates the phone number, calls HttpApi, and then runs a
 * 120-second countdown driven by delayed messages on the handler. The next button validates the
 * fields of the active tab and passes the handler to an HttpApi check. The handler's message codes
 * then show errors, show a popup, or call NextPage. NextPage opens the identity screen for
 * personal registration or the password screen for company registration.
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
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.RegisterInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 注册Activity
 */
@ContentView(R.layout.activity_register)
public class RegisterActivity extends BaseActivity {

    @ViewInject(R.id.et_iphone)
    EditText et_iphone;

    @ViewInject(R.id.et_sms)
    EditText et_sms;

    @ViewInject(R.id.tv_send_sms)
    TextView btSendSms;

    @ViewInject(R.id.ll_register_protocol)
    LinearLayout ll_register_protocol;

    @ViewInject(R.id.bt_next)
    Button bt_next;

    /**
     * Filled by checkPhoneNumber and forwarded to the next screen by NextPage in the company
     * branch.
     */
    private String userPhone; //手机号码
    /**
     * Filled by checkSMSNumber and forwarded by NextPage together with userPhone.
     */
    private String smsNumber; //验证码

    /**
     * Starts as the personal type, so the personal branch of isSubmit and NextPage is used until
     * the company tab is tapped.
     */
    private int registerType = 300; //注册类型
    private static final int USER_REGISTER_INFO = 300; //个人注册

    private static final int COMPANY_REGISTER_INFO = 301; //企业注册

    /**
     * Seconds left on the send-code countdown; it is reset to 120 whenever the countdown ends or a
     * send fails, so the next send starts from the full value.
     */
    private int current = 120; //计时器

    @ViewInject(R.id.tv_user_register)
    TextView tv_user_register;

    @ViewInject(R.id.tv_company_register)
    TextView tv_company_register;

    @ViewInject(R.id.r_name)
    EditText r_name;

    @ViewInject(R.id.r_card)
    EditText r_card;

    @ViewInject(R.id.ll_rg_tip)
    LinearLayout ll_rg_tip;

    @ViewInject(R.id.ll_rg_company)
    LinearLayout ll_rg_company;

    @ViewInject(R.id.ll_rg_user)
    LinearLayout ll_rg_user;

    @ViewInject(R.id.indicator)
    View indicator; //选中条

    /**
     * Set equal to tabWidth in initIndicator, so the bar spans one whole tab.
     */
    private int indicatorWidth;   //滑动条长度

    private int tabCount = 2;

    private int tabWidth;    //标签长度

    private int initPosition;  //初始位置

    private PopupWindow popupWindow;

    private String userName;
    private String userCard;

    /**
     * Stays null until message 118 stores it; if NextPage runs through message 116 instead, the
     * personal branch forwards whatever value is held here.
     */
    private RegisterInfoBean bean = null;

    /**
     * -1 means the indicator has not been moved yet, so the first animation starts from x = 0.
     */
    private int currentIndex = -1;


    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
                case 100: //发送验证码成功
                    ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.send_sms_successful));
                    // Starts the countdown; each tick then re-posts itself one second later.
                    this.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 101: //发送验证码失败
                    // A failed send restores the button at once and rewinds the counter, so the
                    // user can retry without waiting.
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    // The failure messages 101, 115, 117 and 130 expect an error text in msg.obj;
                    // a null obj would throw here.
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(result);
                    break;
                case 0: //延时任务
                    if (current > 0) {
                        current--;
                        // For example, on the first tick current goes from 120 to 119, and the
                        // button shows 119 followed by the send_sms_after text.
                        btSendSms.setText(current + getString(R.string.send_sms_after));
                        // Drops any queued tick before posting the next one, so a second start
                        // message cannot make the countdown run at double speed.
                        this.removeMessages(0);
                        this.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // When the counter reaches 0, it is rewound and the button is re-enabled
                        // for another send.
                        current = 120;
                        btSendSms.setText(getString(R.string.send));
                        btSendSms.setEnabled(true);
                    }
                    break;
                case 114: //下一步按钮可用
                    bt_next.setEnabled(true);
                    break;
                case 115: //下一步按钮不可用
                    bt_next.setEnabled(false);
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(result);
                    break;
                case 116: //进入下一页
                    NextPage();
                    break;
                case 117: //提示错误信息
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(result);
                    break;
                case 118: //保存注册信息并进入下一页
                    // Keeps the checked personal data so that NextPage can put it into the intent
                    // for the identity screen.
                    bean = (RegisterInfoBean) msg.obj;
                    NextPage();
                    break;
                case 119: //显示注册信息
                    result = (String) msg.obj;
                    initPopupWindow(result);
                    break;
                case 129: //发送验证码成功
                    ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.send_sms_successful));
                    this.sendEmptyMessageDelayed(0, 1000);
                    break;
                case 130: //发送验证码失败
                    current = 120;
                    btSendSms.setText(getString(R.string.send));
                    btSendSms.setEnabled(true);
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterActivity.this).show(result);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initIndicator();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Clears pending countdown ticks and results, so no message touches the views after the
        // activity is gone.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        // The left text in the title acts as a back button that simply closes this screen.
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.register));
        ll_register_protocol.setVisibility(View.VISIBLE);
        bt_next.setText(getString(R.string.next));
    }

    private void initView() {
        // One watcher serves both the phone and code fields, so checkReady re-evaluates after
        // every edit in either field.
        et_iphone.addTextChangedListener(textWatcher);
        et_sms.addTextChangedListener(textWatcher);
    }

    /**
     * 点击事件监听方法
     */
    @Event(value = {R.id.tv_send_sms, R.id.bt_next, R.id.i_agree, R.id.i_agree_two})
    private void onClick(View v) {
        // A single Intent is built for every click but used only by the two agreement links.
        Intent it = new Intent();
        switch (v.getId()) {
            case R.id.tv_send_sms:  //发送验证码
                onSendSms();
                break;
            case R.id.bt_next:
                isSubmit();
                break;
            case R.id.i_agree: {   //用户协议
                // The page URL is the imgUrl string resource plus a fixed path, opened in
                // WebStringActivity through the url extra.
                String url = getString(R.string.imgUrl) + "/common/getMobileUsePolicy.htm";
                it.setClass(RegisterActivity.this, WebStringActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
            break;
            case R.id.i_agree_two: { //隐私协议
                String url = getString(R.string.imgUrl) + "/common/getMobilePrivacyPolicy.htm";
                it.setClass(RegisterActivity.this, WebStringActivity.class);
                it.putExtra("url", url);
                startActivity(it);
            }
            break;
            default:
                break;
        }
    }

    /**
     * 点击发送验证码按钮
     */
    private void onSendSms() {
        //检查手机号码
        if (!checkPhoneNumber()) {
            return;
        }
        //网络请求
        HttpApi.getIphoneSMS(this, userPhone, handler);
        // The button is disabled right after the request is issued; it is re-enabled only by a
        // failure message or when the countdown ends.
        btSendSms.setEnabled(false);
    }

    /**
     * 检查手机号码
     */
    private boolean checkPhoneNumber() {
        // Stores the trimmed number in userPhone as a side effect, so later steps use the value as
        // it stood at the last check.
        userPhone = et_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(userPhone)) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Accepts exactly 11 digits starting with 1. For example, 13800000000 passes, while
        // 1380000000 (10 digits) or 23800000000 fails.
        Pattern compile = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = compile.matcher(userPhone);
        if (!matcher.matches()) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.phone_is_error));
            return false;
        }
        return true;
    }

    /**
     * 检查手机验证码
     */
    private boolean checkSMSNumber() {

        // The code is only checked for emptiness here; its correctness is judged by
        // checkMobileSid.
        smsNumber = et_sms.getText().toString().trim();

        if (TextUtils.isEmpty(smsNumber)) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.input_sms_number));
            return false;
        }
        return true;
    }


    /**
     * 检查是否验证通过
     */
    private void isSubmit() {

        // Personal registration checks name and ID card, while company registration checks phone
        // and code; the phone and code fields are not consulted for personal registration.
        if (USER_REGISTER_INFO == registerType) {   //校验个人

            if (!checkName()) return;

            if (!isIDCard()) return;

            //验证用户
            HttpApi.checkIDCard(this, userName, userCard, handler);

        } else {  //校验公司

            if (!checkPhoneNumber()) {
                return;
            }
            if (!checkSMSNumber()) {
                return;
            }

            // The result arrives on the handler, where a success leads to NextPage through message
            // 116 or 118.
            HttpApi.checkMobileSid(this, userPhone, smsNumber, handler);
        }
    }

    /**
     * 判断是否去完善信息页面
     */
    private void NextPage() {
        Intent it = new Intent();
        if (registerType == USER_REGISTER_INFO) {  //个人注册
            it.putExtra("rgBean", bean);
            it.setClass(RegisterActivity.this, RegisterIdentityActivity.class);
            startActivity(it);
        } else {
            // switchType 2 selects company registration on the password screen; name and card are
            // sent empty because the company flow does not collect them.
            it.putExtra("switchType", 2);  //企业注册
            it.putExtra("smsNumber", smsNumber);
            it.putExtra("userPhone", userPhone);
            it.putExtra("userName", "");
            it.putExtra("userCard", "");
            it.setClass(RegisterActivity.this, RegisterAndUpdFinishActivity.class);
            startActivity(it);
        }
    }

    /**
     * 检查控件输入状态
     */
    private void checkReady() {
        Editable text = et_iphone.getText();
        String sms = et_sms.getText().toString();
        // TextUtils.isEmpty treats null and "" alike; only the selected look of the button changes
        // here, while enabling is done by messages 114 and 115.
        boolean canNext = !TextUtils.isEmpty(text) && !TextUtils.isEmpty(sms);
        bt_next.setSelected(canNext);

    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            checkReady();
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    private void initIndicator() {

        // indicatorWidth and tabWidth are equal, so initPosition is always 0. For example, a
        // 1080-pixel screen gives 540 for both and an offset of (540 - 540) / 2 = 0.
        indicatorWidth = ScreenUtils.getScreenWidth(this) / tabCount; //计算滑动条长度
        tabWidth = ScreenUtils.getScreenWidth(this) / tabCount;   //计算标签长度
        initPosition = (tabWidth - indicatorWidth) / 2;     //初始滑动条位置

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) indicator.getLayoutParams(); //获取线条属性
        lp.width = indicatorWidth;
        lp.leftMargin = initPosition;
        indicator.setLayoutParams(lp);
    }

    /**
     * 滑动线条动画效果
     */
    private void translateIndicator(int index) {


        // Tapping the tab that is already selected does nothing; this also turns the second call
        // from switchLoginView into a no-op.
        if (currentIndex == index) {
            return;
        }

        indicator.clearAnimation();

        int startPos;

        if (currentIndex >= 0) {  //起始位置
            // Positions are whole tab widths. For example, moving from tab 0 to tab 1 on a
            // 1080-pixel screen animates x from 0 to 540.
            startPos = currentIndex * tabWidth;
        } else {
            startPos = 0;
        }

        int endPos = tabWidth * index;

        Animation animation = new TranslateAnimation(startPos, endPos, 0, 0);
        animation.setFillAfter(true);//动画终止时停留在最后一帧，不然会回到没有执行前的状态
        animation.setDuration(200);//动画持续时间 200毫秒

        indicator.setAnimation(animation);

        currentIndex = index;
    }


    @Event(value = {R.id.tv_user_register, R.id.iv_back, R.id.tv_company_register})
    private void onClickTab(View view) {

        // Stays 0 for the personal tab and for the back button, so both animate toward the first
        // tab.
        int index = 0;

        switch (view.getId()) {
            case R.id.tv_user_register:  //用户
                registerType = USER_REGISTER_INFO;
                break;
            case R.id.iv_back: //返回

                finish();

                break;
            case R.id.tv_company_register: //企业
                index = 1;
                registerType = COMPANY_REGISTER_INFO;
                break;
            default:
                break;
        }

        translateIndicator(index);
        // registerType has already been updated, so the form shown matches the tab just chosen.
        switchLoginView(registerType, index);

    }

    private void switchLoginView(final int loginType, int index) {

        translateIndicator(index);

        if (USER_REGISTER_INFO == loginType) {   //个人

            ll_rg_tip.setVisibility(View.VISIBLE);
            ll_rg_user.setVisibility(View.VISIBLE);
            ll_rg_company.setVisibility(View.GONE);

            tv_user_register.setTextColor(getResources().getColor(R.color.colorPrimary));
            tv_company_register.setTextColor(getResources().getColor(R.color.title_black));

        } else {

            ll_rg_tip.setVisibility(View.GONE);
            ll_rg_user.setVisibility(View.GONE);
            ll_rg_company.setVisibility(View.VISIBLE);
            tv_user_register.setTextColor(getResources().getColor(R.color.title_black));
            tv_company_register.setTextColor(getResources().getColor(R.color.colorPrimary));
        }
    }


    //验证身份证

    private boolean isIDCard() {

        // The text is not trimmed, unlike the phone number, so a stray space makes the pattern
        // fail.
        userCard = r_card.getText().toString();

        if (TextUtils.isEmpty(userCard)) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.card_cannot_null));
            return false;
        }
        // Accepts 15 digits, 18 digits, or 17 digits followed by a digit or one of X, x, Y, y.
        String regex = "(^\\d{15}$)|(^\\d{18}$)|(^\\d{17}(\\d|X|x|Y|y)$)";

        if (!userCard.matches(regex)) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.card_format_null));
            return false;
        }

        return true;

    }

    private boolean checkName() {

        userName = r_name.getText().toString();

        if (TextUtils.isEmpty(userName)) {
            ToastUtils.getInstans(RegisterActivity.this).show(getString(R.string.username_cannot_null));
            return false;
        }

        return true;
    }

    /**
     * 显示注册信息
     */
    protected void initPopupWindow(String msg) {


        View view = getLayoutInflater().inflate(R.layout.dialog_rg_title, null);

        // The popup wraps its content and is focusable, so it takes input until it is dismissed.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT,   //定义popwindow弹出框大小
                ViewGroup.LayoutParams.WRAP_CONTENT, true);

        //设置popupwindow显示的动画效果
        popupWindow.setAnimationStyle(R.style.AnimationBottomFade);

        ColorDrawable dw = new ColorDrawable(0xffffffff);
        popupWindow.setBackgroundDrawable(dw);

        View rootview = getWindow().getDecorView();
        popupWindow.showAtLocation(rootview, Gravity.CENTER, 0, 0);
        // 背景变暗
        backgroundAlpha(0.5f);

        popupWindow.setOnDismissListener(new popupDismissListener());

        // Returns false, so touches on the content are not consumed and go on to the normal
        // handling.
        view.setOnTouchListener((view1, motionEvent) -> false);

        // The text from message 119 is shown in the view with id tv_version_name inside the popup
        // layout.
        TextView tvMsg = view.findViewById(R.id.tv_version_name);
        tvMsg.setText(msg);
    }


    // pop消失
    class popupDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);

        }

    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0~1.0
        getWindow().setAttributes(lp);
    }

}
