/*
 * Collects and submits a user's sign-up form for one training project. initView takes the ids,
 * name, phone, email and card number from the extras that TrainInfoActivity sends, and prefills
 * the phone and email fields. The iv_switch icon flips position_will. On submit, initNet checks
 * the phone, then the email, then three required text fields, stopping at the first failure with a
 * toast, and passes everything to the save request. The handler reacts to 189 by closing
 * TrainInfoActivity and this screen, and to 190 by showing the message and keeping the form.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_sign_up_show)
public class TrainSignInfoActivity extends BaseActivity
{
    /**
     * Both ids come from the intent and are passed unchanged to the save request.
     */
    private String project_id;
    private String member_id;
    @ViewInject(R.id.et_sian_address)
    private EditText et_sian_address;
    @ViewInject(R.id.id_sign_workexp)
    private EditText id_sign_workexp;
    @ViewInject(R.id.et_sign_myselfinfo)
    private EditText et_sign_myselfinfo;
    @ViewInject(R.id.et_trainIphone)
    private EditText et_trainIphone;

    @ViewInject(R.id.et_trainEmail)
    private EditText et_trainEmail;
    @ViewInject(R.id.iv_switch)
    private ImageView iv_switch;

    /**
     * Either "1" or "0". It starts as "1" in initView, is flipped by iv_switch and is sent as is.
     */
    private String position_will;
    /**
     * Filled from the "name" extra and sent with the save request.
     */
    private String login_id;
    /**
     * mobile and user_email start as the intent values, but checkPhoneNumber and checkEmail
     * overwrite them with the trimmed field text, so the edited values are the ones submitted.
     */
    private String mobile;
    private String user_email;
    private String dc_number;
    private String userId;

    private JSONObject json = null;
    /**
     * Stays true while position_will is "1"; the two values flip together on each switch tap.
     */
    private boolean isFlag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        initTitle();
        initView();
    }

    private void initTitle()
    {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(view -> finish());
        titleCentertv.setText(getString(R.string.sign_info_biao));
    }

    private void initView()
    {
        project_id = getIntent().getStringExtra("project_id");
        member_id = getIntent().getStringExtra("member_id");
        login_id = getIntent().getStringExtra("name");
        mobile = getIntent().getStringExtra("phone");
        user_email = getIntent().getStringExtra("email");
        dc_number = getIntent().getStringExtra("disabled_cardId");
        et_trainIphone.setText(mobile);
        et_trainEmail.setText(user_email);
        // This default matches isFlag being true, so the first tap on the switch sets "0".
        position_will="1";
    }

    @Event(value = {R.id.iv_back, R.id.bt_sign_btn, R.id.iv_switch}, type = View.OnClickListener.class)
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sign_btn:
                initNet();
                break;
            case R.id.iv_switch:
                // toggles position_will between "1" and "0"
                if (isFlag)
                {
                    position_will = "0";
                    iv_switch.setImageResource(R.drawable.swith_off);

                } else
                {
                    position_will = "1";
                    iv_switch.setImageResource(R.drawable.swith_no);
                }
                // Inverting isFlag after the icon update keeps it in step with position_will for
                // the next tap.
                isFlag = !isFlag;
                break;
        }
    }

    private void initNet()
    {
        // checkPhoneNumber and checkEmail also store the field text, so they must run before the
        // save call reads mobile and user_email. Only the first failing check shows a toast.
        if (!checkPhoneNumber()) return;

        if (!checkEmail()) return;

        String sian_address = et_sian_address.getText().toString().trim();
        String sian_dep = id_sign_workexp.getText().toString().trim();
        String sian_self = et_sign_myselfinfo.getText().toString().trim();
        // Checking after trim means whitespace-only input counts as empty and is rejected.
        if (TextUtils.isEmpty(sian_address))
        {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
            return;
        }
        if (TextUtils.isEmpty(sian_dep))
        {
            ToastUtils.getInstans(this).show(getString(R.string.project_dep_tip));
            return;
        }
        if (TextUtils.isEmpty(sian_self))
        {
            ToastUtils.getInstans(this).show(getString(R.string.wanted_self_evaluation_tip));
            return;
        }
        // The progress indicator stays up until the handler receives 189 or 190.
        showProgress(true);
        HttpApi.saveTrainProjectProject(this, project_id, member_id, login_id, mobile, user_email, sian_address, sian_self,
                sian_dep, position_will, dc_number, handler);
    }

    private boolean checkEmail()
    {
        user_email = et_trainEmail.getText().toString().trim();
        if (!TextUtils.isEmpty(user_email))
        {
            if (!user_email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+"))
            {
                ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
                return false;
            }
        }
        return true;
    }

    private boolean checkPhoneNumber()
    {
        mobile = et_trainIphone.getText().toString().trim();
        if (TextUtils.isEmpty(mobile))
        {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // The phone number must be exactly 11 digits starting with 1. For example, "13800000000"
        // passes, while "1380000000" (10 digits) or "23800000000" fails.
        Pattern pattern = Pattern.compile("^1[0-9]{10}$");
        Matcher matcher = pattern.matcher(mobile);
        if (!matcher.matches())
        {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    // 189: sign-up saved; 190: sign-up failed
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 189:
                    showProgress(false);
                    ToastUtils.getInstans(TrainSignInfoActivity.this).show(msg.obj.toString());
                    // On success, MyActivityManager is asked to exit TrainInfoActivity before this
                    // screen finishes, so neither page stays on the back stack.
                    MyActivityManager.getMyActivityManager().exitActivity(TrainInfoActivity.class);
                    finish();
                    break;
                case 190:
                    showProgress(false);
                    // On failure the form stays filled, so the user can correct it and submit
                    // again.
                    ToastUtils.getInstans(TrainSignInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }

    };
}
