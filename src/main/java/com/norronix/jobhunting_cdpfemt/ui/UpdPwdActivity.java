/*
 * Lets a signed-in user change the password using three fields: old, new and repeated new, each
 * with a show/hide toggle. On submit, checkPwd validates and trims the three values and MD5-hashes
 * them. A fresh UpdPwdPresenter then sends the hashes with the userId read from sp. The presenter
 * answers through the View callbacks: onLoadResult toasts and goes to LoginActivity, and onError
 * toasts and re-enables the submit button that submit disabled.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.UpdPwdPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Pattern;

import org.xutils.common.util.MD5;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_upd_pwd)
public class UpdPwdActivity extends BaseActivity implements UpdPwdPresenter.View {
    @ViewInject(R.id.r_old_pwd)
    EditText r_old_pwd;
    @ViewInject(R.id.r_pwd)
    EditText r_pwd;
    @ViewInject(R.id.r_pwd_two)
    EditText r_pwd_two;
    @ViewInject(R.id.bt_sumbit)
    Button bt_sumbit;

    @ViewInject(R.id.main_eye_one)
    ImageView main_eye_one;
    @ViewInject(R.id.main_eye_two)
    ImageView main_eye_two;
    @ViewInject(R.id.main_eye_old)
    ImageView main_eye_old;
    /**
     * Each flag is true while its field hides its text, so the first tap on an eye reveals that
     * field.
     */
    private boolean flag=true;
    private boolean flagTwo=true;
    private boolean flagOld=true;
    private String oldPwd;
    private String password;
    private String passwordAgain;
    /**
     * Read from sp in initTitle with "" as the default, before any submit can run.
     */
    private String userId;
    private UpdPwdPresenter upd;
    /**
     * The three hashes are set only when checkPwd passes, and are passed to the presenter in the
     * order old, new, repeat.
     */
    private String md5Pwd;
    private String md5TwoPwD;
    private String md5OldPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    private void initTitle() {
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        titleLefttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.VISIBLE);
        titleRightivCommunity.setVisibility(View.GONE);
        title_left_img.setOnClickListener(view -> this.finish());
        titleRighttv.setVisibility(View.GONE);
        titleCentertv.setText(getString(R.string.upd));
        bt_sumbit.setText(getString(R.string.sure));
    }

    private void initView() {
        r_old_pwd.addTextChangedListener(textWatcher);
        r_pwd.addTextChangedListener(textWatcher);
        r_pwd_two.addTextChangedListener(textWatcher);
    }

    /**
     * The three eye buttons share this handler; each branch swaps the icon and input type of its
     * own field and flips only its own flag.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.main_eye_one,
            R.id.main_eye_two,R.id.main_eye_old})
    private void onCheckedChanged(View v){
        switch (v.getId()){
            case R.id.main_eye_one:
                if (flag) {
                    main_eye_one.setBackgroundResource(R.drawable.login_eye_yes);
                    r_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    main_eye_one.setBackgroundResource(R.drawable.login_eye_no);
                    r_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                flag=!flag;
                // Changing the input type can move the cursor, so it is put back at the end of the
                // text.
                r_pwd.setSelection(r_pwd.getText().length());
                break;
            case R.id.main_eye_two:
                if (flagTwo) {
                    main_eye_two.setBackgroundResource(R.drawable.login_eye_yes);
                    r_pwd_two.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    main_eye_two.setBackgroundResource(R.drawable.login_eye_no);
                    r_pwd_two.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                flagTwo=!flagTwo;
                r_pwd_two.setSelection(r_pwd_two.getText().length());
                break;
            case R.id.main_eye_old:
                if (flagOld) {
                    main_eye_old.setBackgroundResource(R.drawable.login_eye_yes);
                    r_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                } else {
                    main_eye_old.setBackgroundResource(R.drawable.login_eye_no);
                    r_old_pwd.setInputType(InputType.TYPE_CLASS_TEXT|InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }
                flagOld=!flagOld;
                r_old_pwd.setSelection(r_old_pwd.getText().length());
                break;
        }
    }
    @Event(type = View.OnClickListener.class, value = {R.id.bt_sumbit,})
    private void onClick(View v) {
        switch (v.getId()){
            case R.id.bt_sumbit:
                submit();
                break;
        }
    }
    /**
     * A new presenter is made for each submit. The button is disabled after the call, and only
     * onError turns it back on, since success leaves this screen.
     */
    private void submit() {
        if (!checkPwd()) return;
        upd=new UpdPwdPresenter(this);
        upd.load(userId,md5OldPwd,md5Pwd,md5TwoPwD);
       bt_sumbit.setEnabled(false);
    }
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
     * Only the selected look changes, so the button looks ready when all three fields hold text; a
     * click still goes through checkPwd.
     */
    private void checkReady(){
        boolean isReady=!TextUtils.isEmpty(r_old_pwd.getText())
                && !TextUtils.isEmpty(r_pwd.getText())
                && !TextUtils.isEmpty(r_pwd_two.getText());
        bt_sumbit.setSelected(isReady);
    }
    /**
     * Checks run in order and stop at the first failure, so only one toast appears. The old
     * password only has to be non-empty. The new one must be 6 to 16 letters or digits, and the
     * two lookaheads reject strings made only of digits or only of letters: "abc123" passes, while
     * "123456", "abcdef" and the too-short "ab1" fail. The repeat must match the new one exactly
     * after trimming.
     */
    private boolean checkPwd() {
        oldPwd = r_old_pwd.getText().toString().trim();
        password = r_pwd.getText().toString().trim();
        passwordAgain = r_pwd_two.getText().toString().trim();
        if (TextUtils.isEmpty(oldPwd)) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_oldenmty));
            return false;
        } else if (TextUtils.isEmpty(password)) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_enmty));
            return false;
        } else if (!Pattern.compile("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$").matcher(password).matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.pwd_is_error));
            return false;
        } else if (TextUtils.isEmpty(passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.input_password_again));
            return false;
        } else if (!TextUtils.equals(password, passwordAgain)) {
            ToastUtils.getInstans(this).show(getString(R.string.password_not_equal));
            return false;
        }
        // 将旧密码、新密码和确认密码做MD5后传给后台
        md5OldPwd= MD5.md5(oldPwd);
        md5Pwd = MD5.md5(password);
        md5TwoPwD = MD5.md5(passwordAgain);
        return true;
    }

    /**
     * On success the presenter's text is shown, LoginActivity opens with isChangePage 1, and this
     * screen finishes.
     */
    @Override
    public void onLoadResult(String data) {
        ToastUtils.getInstans(this).show(data);
        Intent intent=new Intent();
        intent.setClass(this,LoginActivity.class);
        intent.putExtra("isChangePage",1);
        startActivity(intent);
        finish();
    }

    @Override
    public void onError(String message) {
        ToastUtils.getInstans(this).show(message);
        bt_sumbit.setEnabled(true);
    }
}
