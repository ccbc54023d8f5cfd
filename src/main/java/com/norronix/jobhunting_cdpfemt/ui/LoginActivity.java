/*
 * Runs the password login screen, which also asks for an image verification code. The presenter
 * supplies the expected code and a token, and MyYZMView draws the code. submit validates the
 * password, user name and code locally, clears the saved credentials, then sends the user name,
 * the MD5 of the password, the code and the token through HttpApi with the handler. A success
 * message stores the credentials and a logged-in flag and opens MainActivity; a failure fetches a
 * new code and re-enables the button.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.users.presenter.UserLoginYzmPresenter;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.norronix.jobhunting_cdpfemt.utils.MyYZMView;
import com.norronix.jobhunting_cdpfemt.utils.ScreenUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_login)
public class LoginActivity extends BaseActivity implements UserLoginYzmPresenter.View {
    /**
     * Request code shared by the register and forgot-password launches.
     */
    public final static int REGISTER = 0x1F5;

    @ViewInject(R.id.bt_login)
    Button bt_login;

    @ViewInject(R.id.et_pwd)
    EditText et_pwd;

    @ViewInject(R.id.et_username)
    EditText et_username;

    @ViewInject(R.id.main_eye)
    ImageView mainEye;

    @ViewInject(R.id.yzmEt)
    EditText yzmEt;

    @ViewInject(R.id.yzmView)
    MyYZMView yzmView;

    private SharedPreferences.Editor editor;
    //判断密码是否可见的标识
    private boolean flag = true;
    private UserLoginYzmPresenter presenter;
    /**
     * Expected code from the last presenter load. It starts empty, so checkYzm rejects every input
     * until a code has arrived.
     */
    private String yzmVercode = "";
    /**
     * Screen width read in initView and passed along when the code image is drawn.
     */
    private int width = 0;

    private String userName;
    private String password;
    private String md5psd;
    /**
     * Token returned with each code and sent with the login. It is still null when initView
     * requests the first code.
     */
    private String codeToken;
    private String yzmStr;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideImageViewActionBar();
        hideTextViewActionBar();
        cleanCache();
        // Location is initialised only when nothing is stored under current_location.
        if (TextUtils.isEmpty(sp.getString(getString(R.string.current_location), ""))) {
            initMap();
        }

        initTitle();
        initView();

    }

    private void initTitle() {
        titleRighttv.setVisibility(View.VISIBLE);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setOnClickListener(view -> onBackPressed());
        titleRighttv.setText(getString(R.string.register));
        titleRighttv.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, RegisterActivity.class);
            intent.putExtra("type", 0);
            startActivityForResult(intent, REGISTER);
        });
        titleCentertv.setText(getString(R.string.login));
    }

    private void initView() {
        editor = sp.edit();
        width = ScreenUtils.getScreenWidth(LoginActivity.this);
        presenter = new UserLoginYzmPresenter(LoginActivity.this);
        et_username.addTextChangedListener(textWatcher);
        et_pwd.addTextChangedListener(textWatcher);
        yzmEt.addTextChangedListener(textWatcher);

        // Requests the first code as soon as the screen is set up; onLoadResult then fills in the
        // code and token.
        presenter.load(codeToken);
    }

    @Event(type = View.OnClickListener.class, value = {R.id.bt_login, R.id.tv_forgetPwd, R.id.i_agree, R.id.login_look_pwd, R.id.yzmView})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.bt_login:
                submit();
                break;
            case R.id.tv_forgetPwd:
                intent.setClass(LoginActivity.this, ForgetAndUpdPwdActivity.class);
                intent.putExtra("type", 1);
                startActivityForResult(intent, REGISTER);
                break;
            case R.id.i_agree:
                String url = getString(R.string.imgUrl) + "/common/getMobileUsePolicy.htm";
                intent.setClass(LoginActivity.this, WebStringActivity.class);
                intent.putExtra("url", url);
                startActivity(intent);
                break;
            case R.id.login_look_pwd:
                // When flag is true the password is hidden, so this tap switches to plain text and
                // the open-eye icon; the next tap switches back.
                if (flag) {
                    mainEye.setBackgroundResource(R.drawable.login_eye_yes);
                    flag = false;
                    //显示密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT);
                } else {
                    mainEye.setBackgroundResource(R.drawable.login_eye_no);
                    flag = true;
                    //隐藏密码
                    et_pwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                //输入框的光标一直显示在文字的末尾
                et_pwd.setSelection(et_pwd.getText().length());
                break;
            case R.id.yzmView:
                // Tapping the image fetches a new code, which replaces yzmVercode and codeToken.
                presenter.load(codeToken);
                break;
        }
    }

    private void submit() {
        // The checks run in the order password, user name, code, so only the first failing field's
        // toast appears. checkPassword also computes md5psd here.
        if (!checkPassword()) {
            return;
        }
        if (!checkUserName()) {
            return;
        }
        if (!checkYzm()) {
            return;
        }
        // Saved password and phone are cleared before the request and written again only when
        // message 122 arrives.
        sp.edit()
                .putString(getString(R.string.sp_save_password), "")
                .putString(getString(R.string.sp_save_userphone), "")
                .apply();
        ToastUtils.getInstans(this).show(getString(R.string.loginning));
        HttpApi.getUserLogin(LoginActivity.this, userName, md5psd, yzmStr, codeToken, handler);
        // Stays disabled until a reply message arrives, so a second tap cannot send another login.
        bt_login.setEnabled(false);

    }

    private boolean checkUserName() {
        userName = et_username.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.getInstans(this).show(getString(R.string.username_cannot_null));
            return false;
        }
        return true;
    }

    private boolean checkYzm() {
        yzmStr = yzmEt.getText().toString().trim();
        if (TextUtils.isEmpty(yzmStr)) {
            ToastUtils.getInstans(LoginActivity.this).show("验证码不能为空");
            return false;
        }
        // The comparison is exact and case-sensitive against the code held locally. A mismatch
        // fetches a new code and clears the field, so the user types against the new image.
        if (!yzmVercode.equals(yzmStr)) {
            presenter.load(codeToken);
            yzmEt.setText("");
            ToastUtils.getInstans(LoginActivity.this).show("验证码输入不正确");
            return false;
        }
        return true;
    }

    private boolean checkPassword() {
        password = et_pwd.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.password_cannot_null));
            return false;
        }
        // The MD5 digest of the trimmed password, not the text itself, is sent and later stored.
        md5psd = MD5.md5(password);
        return true;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 122:  //登录成功
                    // Stores the same user name and digest that were sent, plus the logged-in
                    // flag, before moving on.
                    editor.putString(getString(R.string.sp_save_userphone), userName)
                            .putString(getString(R.string.sp_save_password), md5psd)
                            .putBoolean(getString(R.string.sp_save_islogin), true)
                            .apply();
                    onLoginSuccess();
                    break;
                case 123:
                case 124: //登陸失败
                    // Both failure codes fetch a fresh code, show the returned text or a default,
                    // and re-enable login.
                    presenter.load(codeToken);
                    ToastUtils.getInstans(LoginActivity.this).show(msg.obj == null ? "登陆失败" : msg.obj.toString());
                    bt_login.setEnabled(true);
                    break;
            }
        }
    };

    private void checkReady() {
        // True only when all three fields have text; this changes the button's look, not whether
        // taps reach submit.
        boolean password = !TextUtils.isEmpty(et_username.getText()) &&
                !TextUtils.isEmpty(et_pwd.getText()) &&
                !TextUtils.isEmpty(yzmEt.getText());
        bt_login.setSelected(password);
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

    //登录成功
    public void onLoginSuccess() {
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
        bt_login.setEnabled(true);
    }

    @Override
    public void onBackPressed() {
        // Back does not simply close this screen. It calls MyActivityManager.exitActivity for
        // MainActivity, then starts a new MainActivity and finishes.
        MyActivityManager.getMyActivityManager().exitActivity(MainActivity.class);

        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onLoadResult(String vercode, String codeToken) {
        this.yzmVercode = vercode;
        this.codeToken = codeToken;

        // Both values are stored before drawing, so a later submit compares against the code now
        // on screen and sends the matching token.
        yzmView.getValidataAndSetImage(yzmVercode, width);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(LoginActivity.this).show(msg);
    }
}
