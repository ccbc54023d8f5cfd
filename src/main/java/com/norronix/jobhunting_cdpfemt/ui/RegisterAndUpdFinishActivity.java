/*
 * Sets the password for one of three flows, chosen by the switchType intent extra: 0 completes
 * personal registration, 1 saves a new password after a reset, and 2 registers a company through
 * CompanyRegirstPresenter. The phone, code, name and card come from the extras read in initView.
 * submit validates both password fields, MD5-hashes the password, issues the matching request, and
 * disables the button. Results come back either as handler messages from HttpApi (120/121 for
 * registration, 131/132 for a password change) or through the presenter callbacks. Each of these
 * paths re-enables the button except onError.
 */
package com.norronix.jobhunting_cdpfemt.ui;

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
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.CompanyInfo;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.company.PerfectCompanyInfoActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanyRegirstPresenter;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

import static android.text.InputType.TYPE_CLASS_TEXT;
import static android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD;
import static android.text.InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD;

@ContentView(R.layout.activity_register_and_upd_finish)
public class RegisterAndUpdFinishActivity extends BaseActivity implements CompanyRegirstPresenter.View {

    //注册用户电话
    private String userIphone;

    //短信验证码
    private String userSMS;

    //用户名
    private String userName;

    //身份证号
    private String userCard;

    @ViewInject(R.id.bt_sumbit)
    private Button bt_sumbit;

    @ViewInject(R.id.r_pwd)
    private EditText r_pwd;

    @ViewInject(R.id.main_eye_one)
    ImageView main_eye_one;

    @ViewInject(R.id.main_eye_two)
    ImageView main_eye_two;


    @ViewInject(R.id.r_pwd_two)
    private EditText r_pwd_two;

    /**
     * Trimmed copies of the two fields; both are refreshed by every checkPwd call.
     */
    private String password;
    private String passwordAgain;
    /**
     * Set only after every check in checkPwd passes, and this hash is what gets sent instead of
     * the plain password.
     */
    private String md5psd;
    /**
     * true means the first field is currently masked, so the next eye tap reveals it; flagTwo
     * plays the same role for the second field.
     */
    private boolean flag = true;
    private boolean flagTwo = true;

    /**
     * Defaults to 0 when the extra is missing, which takes the personal registration path.
     */
    private int switchType = 0;

    private CompanyRegirstPresenter companyPresenter = null;


    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String result;
            switch (msg.what) {
                case 120: //注册成功
                    bt_sumbit.setEnabled(true);
                    gotoLogin();
                    break;
                case 121: //注册失败
                    bt_sumbit.setEnabled(true);
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(result);
                    break;
                case 131: //更改密码成功
                    bt_sumbit.setEnabled(true);
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(result);
                    //退出修改密码页面
                    MyActivityManager.getMyActivityManager().exitActivity(ForgetAndUpdPwdActivity.class);
                    finish();
                    break;
                case 132: //更改密码失败
                    bt_sumbit.setEnabled(true);
                    result = msg.obj.toString();
                    ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(result);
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
        initView();
    }

    private void initTitle() {
        switchType = getIntent().getIntExtra("switchType", 0);

        titleLefttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.VISIBLE);
        titleRightivCommunity.setVisibility(View.GONE);
        title_left_img.setOnClickListener(v -> finish());
        titleRighttv.setVisibility(View.GONE);

        // 0 and 2 both show register labels; any other value, including 1, shows the update
        // labels.
        if (switchType == 0 || switchType == 2) {
            titleCentertv.setText(getString(R.string.register));
            bt_sumbit.setText(getString(R.string.now_register));  //立即注册
        } else {
            titleCentertv.setText(getString(R.string.upd));
            bt_sumbit.setText(getString(R.string.sure)); //确定
        }
    }

    private void initView() {
        userIphone = getIntent().getStringExtra("userPhone");
        userSMS = getIntent().getStringExtra("smsNumber");
        userName = getIntent().getStringExtra("userName");
        userCard = getIntent().getStringExtra("userCard");

        r_pwd.addTextChangedListener(textWatcher);
        r_pwd_two.addTextChangedListener(textWatcher);
    }

    @Event(type = View.OnClickListener.class,
            value = {R.id.main_eye_one,
                    R.id.main_eye_two})
    private void onCheckedChanged(View v) {
        switch (v.getId()) {
            case R.id.main_eye_one:
                if (flag) {
                    main_eye_one.setBackgroundResource(R.drawable.login_eye_yes);
                    // Switching the input type is what unmasks the text; the drawable only
                    // reflects the new state.
                    r_pwd.setInputType(
                            TYPE_TEXT_VARIATION_VISIBLE_PASSWORD  //显示输入的密码
                                    | TYPE_CLASS_TEXT
                    );

                } else {
                    main_eye_one.setBackgroundResource(R.drawable.login_eye_no);
                    r_pwd.setInputType(
                            TYPE_CLASS_TEXT   //隐藏输入的密码
                                    | TYPE_TEXT_VARIATION_PASSWORD
                    );
                }

                flag = !flag;
                //密码光标的位置调整
                r_pwd.setSelection(r_pwd.getText().length());
                break;
            case R.id.main_eye_two:
                if (flagTwo) {
                    main_eye_two.setBackgroundResource(R.drawable.login_eye_yes);
                    r_pwd_two.setInputType(
                            TYPE_TEXT_VARIATION_VISIBLE_PASSWORD  //显示输入的密码
                                    | TYPE_CLASS_TEXT
                    );

                } else {
                    main_eye_two.setBackgroundResource(R.drawable.login_eye_no);
                    r_pwd_two.setInputType(
                            TYPE_CLASS_TEXT   //隐藏输入的密码
                                    | TYPE_TEXT_VARIATION_PASSWORD
                    );
                }

                flagTwo = !flagTwo;
                //密码光标的位置调整
                r_pwd_two.setSelection(r_pwd_two.getText().length());
                break;
        }
    }


    @Event(type = View.OnClickListener.class, value = R.id.bt_sumbit)
    private void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_sumbit:
                submit();
                break;
        }
    }

    /**
     * 检查密码
     */
    private void submit() {

        if (!checkPwd()) {
            return;
        }
        //注册请求访问
        if (switchType == 0) {
            // Personal registration sends the card and name carried over from the previous screen
            // together with the hash and phone; the answer arrives as message 120 or 121.
            HttpApi.userRegisterFinsh(RegisterAndUpdFinishActivity.this, userCard, userName, md5psd, userIphone, handler);
        } else if (switchType == 1) {  //更改密码请求访问（忘记密码）
            HttpApi.saveNewPassword(RegisterAndUpdFinishActivity.this, userIphone, md5psd, handler);
        } else if (switchType == 2) {  //企业注册
            // A new presenter is created on each submit, with this activity as the view that
            // receives onLoadResult or onLoadError.
            companyPresenter = new CompanyRegirstPresenter(this);
            companyPresenter.load(userIphone, md5psd);
        }

        // Disabled for every switchType, which blocks double submits while a request is pending.
        bt_sumbit.setEnabled(false);
    }

    private void gotoLogin() {
        Intent it = new Intent();
        it.setClass(RegisterAndUpdFinishActivity.this, LoginActivity.class);
        // Opens the login screen with isChangePage set to 0 and closes this screen.
        it.putExtra("isChangePage", 0);
        startActivity(it);
        finish();
    }


    /**
     * 检查控件输入状态
     */
    private void checkReady() {
        Editable pwd = r_pwd.getText();
        Editable pwd_two = r_pwd_two.getText();
        // Only changes the selected look of the button; it stays clickable, and checkPwd enforces
        // the rules on tap.
        boolean enable = !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd_two);

        bt_sumbit.setSelected(enable);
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


    /**
     * 校验密码
     */
    private boolean checkPwd() {

        password = r_pwd.getText().toString().trim();
        passwordAgain = r_pwd_two.getText().toString().trim();

        if (TextUtils.isEmpty(password)) { //密码非空
            ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(getString(R.string.pwd_is_enmty));
            return false;
        }

        // Requires 6 to 16 letters or digits, not all digits and not all letters. For example,
        // abc123 passes, while 123456, abcdef and abc12! fail.
        Pattern compile = Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$");
        Matcher matcher = compile.matcher(password);
        if (!matcher.matches()) {
            ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(getString(R.string.pwd_is_error));
            return false;
        }

        if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(getString(R.string.input_password_again));
            return false;
        }
        // Compared after trimming, so the two entries match even if one has surrounding spaces.
        if (!TextUtils.equals(password, passwordAgain)) { //两次密码不相同
            ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(getString(R.string.password_not_equal));
            return false;
        }

        md5psd = MD5.md5(password);
        return true;
    }

    @Override
    public void onLoadResult(CompanyInfo info) {
        bt_sumbit.setEnabled(true);

        // Stores the returned login data in sp so that the company is treated as logged in, then
        // opens the company details screen; this activity stays open beneath it.
        sp.edit().putBoolean(getString(R.string.sp_save_islogin), true)
                .putString(getString(R.string.sp_save_login), info.login_id)
                .putString(getString(R.string.sp_save_userId), info.member_id)
                .putString(getString(R.string.sp_save_password), info.password)
                .putString(getString(R.string.sp_save_usertype), info.user_type)
                .putString(getString(R.string.sp_save_token), info.token)
                .putString(getString(R.string.sp_save_iphone), info.mobile)
                .apply();

        Intent it = new Intent();
        it.setClass(RegisterAndUpdFinishActivity.this, PerfectCompanyInfoActivity.class);
        startActivity(it);
    }

    @Override
    public void onError(String e) {

    }

    @Override
    public void onLoadError(String msg) {
        bt_sumbit.setEnabled(true);
        ToastUtils.getInstans(RegisterAndUpdFinishActivity.this).show(msg);
    }


}
