/*
 * Shows one training project's details and leads the user into sign-up for it. onCreate reads
 * project_id from the launching intent and then requests the project by that id. The shared
 * handler receives the reply as code 185 or 186, fills the text views through initShow, and
 * enables the submit button only when dateStatus is "1". Tapping submit sends a logged-in user's
 * project and user ids to an area-validity check. When that check succeeds (code 187), initSign
 * opens TrainSignInfoActivity with the returned member data; a user who is not logged in is sent
 * to LoginActivity instead.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.TrainInfoListBean;
import com.norronix.jobhunting_cdpfemt.bean.TrainSignListBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_train_info)
public class TrainInfoActivity extends BaseActivity
{
    /**
     * Filled from the "project_id" intent extra in initTitle, used by both requests and forwarded
     * to the sign-up screen.
     */
    private String project_id;
    @ViewInject(R.id.tv_sign_start)
    private TextView tv_sign_start;
    @ViewInject(R.id.tv_sign_end)
    private TextView tv_sign_end;
    @ViewInject(R.id.tv_project_name)
    private TextView tv_project_name;
    @ViewInject(R.id.tv_train_start)
    private TextView tv_train_start;
    @ViewInject(R.id.tv_train_end)
    private TextView tv_train_end;
    @ViewInject(R.id.tv_train_address)
    private TextView tv_train_address;
    @ViewInject(R.id.tv_train_content)
    private TextView tv_train_content;
    @ViewInject(R.id.tv_train_chane)
    private TextView tv_train_chane;
    @ViewInject(R.id.tv_sign_count)
    private TextView tv_sign_count;
    @ViewInject(R.id.tv_sign_users)
    private TextView tv_sign_users;

    /**
     * Read from shared preferences once, in initNet, with "" as the default; it is sent with the
     * validity check.
     */
    private String userId;
    /**
     * Latest project-detail reply from code 185; initShow parses it into tib.
     */
    private JSONObject json = null;
    /**
     * Latest validity-check reply from code 187; initSign parses it into tsb.
     */
    private JSONObject obj = null;

    private TrainInfoListBean tib=null;
    private TrainSignListBean tsb=null;
    @ViewInject(R.id.tv_sign_iphone)
    private TextView tv_sign_iphone;

    @ViewInject(R.id.bt_sign_sumbit)
    private Button bt_sign_sumbit;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        // initTitle has to run before initNet because it sets project_id, which the detail request
        // sends.
        initTitle();
        initNet();
    }

    private void initTitle()
    {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setOnClickListener(view -> finish());
        titleCentertv.setText(getString(R.string.train_info));

        project_id = getIntent().getStringExtra("project_id");
    }

    private void initNet()
    {
        // The progress indicator stays up until the handler receives 185 or 186.
        showProgress(true);
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getTrainProjectById(this, project_id, handler);
    }


    // 185/186: project detail loaded / failed; 187/188: sign-up check passed / failed
    private Handler handler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            switch (msg.what)
            {
                case 185:
                    showProgress(false);
                    json = (JSONObject) msg.obj;
                    // A null payload still hides the progress but leaves every field empty and the
                    // button in its layout state.
                    if (json == null) return;
                    initShow();
                    break;
                case 186:
                    showProgress(false);
                    ToastUtils.getInstans(TrainInfoActivity.this).show(msg.obj.toString());
                    break;
                case 187:
                    showProgress(false);
                    // Codes 187 and 188 re-enable the button that submit disabled, so a failed
                    // check can be retried.
                    bt_sign_sumbit.setEnabled(true);
                    obj = (JSONObject) msg.obj;
                    if (obj == null) return;
                    initSign();
                    break;
                case 188:
                    showProgress(false);
                    bt_sign_sumbit.setEnabled(true);
                    ToastUtils.getInstans(TrainInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }

    };

    private void initShow()
    {
        // The JSONObject is turned back into a string so Gson can map it onto TrainInfoListBean;
        // fields are shown exactly as received.
        tib = HttpApi.gson.fromJson(json.toString(), TrainInfoListBean.class);
        tv_sign_start.setText(tib.apply_start_time);
        tv_project_name.setText(tib.project_name);
        // The end dates get a "至" prefix so that they read as the second half of a range after the
        // start date in the view beside them.
        tv_sign_end.setText("至"+tib.apply_end_time);
        tv_train_start.setText(tib.starttime);
        tv_train_end.setText("至"+tib.endtime);
        tv_train_address.setText(tib.address);
        tv_train_content.setText(tib.introduce);
        tv_train_chane.setText(tib.condition);
        tv_sign_count.setText(tib.num+"/人");
        tv_sign_users.setText(tib.linkman);
        tv_sign_iphone.setText(tib.telephone);
        // Sign-up is enabled only when dateStatus is exactly "1"; any other value, including null,
        // greys the button out. The "1".equals form avoids a NullPointerException.
        if("1".equals(tib.dateStatus)){
            bt_sign_sumbit.setEnabled(true);
            bt_sign_sumbit.setBackgroundResource(R.drawable.shape_blue_btn_selected);
       } else {
            bt_sign_sumbit.setEnabled(false);
            bt_sign_sumbit.setBackgroundResource(R.drawable.shape_hui_record_bg);
        }
    }

    /**
     * xUtils binds this handler to the back icon and the submit button.
     */
    @Event(value = {R.id.iv_back, R.id.bt_sign_sumbit}, type = View.OnClickListener.class)
    private void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_sign_sumbit:
                submit();
                break;
        }
    }

    private void submit()
    {
        // The login flag is read again on each tap rather than cached.
        Boolean isLogin = sp.getBoolean(getString(R.string.sp_save_islogin), false);
        if (isLogin)
        {
            showProgress(true);
            HttpApi.getTrainProjectIsValidByArea(this,project_id,userId,handler);
            // re-enabled by the handler once the check returns
            bt_sign_sumbit.setEnabled(false);
        } else
        {
            Intent intent = new Intent();
            intent.setClass(this, LoginActivity.class);
            // LoginActivity receives isChangePage set to 1.
            intent.putExtra("isChangePage", 1);
            startActivity(intent);
        }
    }

    private void initSign()
    {
        // The extra keys below must match those read in TrainSignInfoActivity.initView. For
        // example, userName travels as "name" and dc_number as "disabled_cardId".
        tsb = HttpApi.gson.fromJson(obj.toString(), TrainSignListBean.class);
        Intent intent = new Intent();
        intent.putExtra("member_id", tsb.member_id);
        intent.putExtra("name", tsb.userName);
        intent.putExtra("phone", tsb.mobile);
        intent.putExtra("email", tsb.user_email);
        intent.putExtra("disabled_cardId", tsb.dc_number);
        intent.putExtra("project_id", project_id);
        intent.setClass(TrainInfoActivity.this, TrainSignInfoActivity.class);
        startActivity(intent);
    }

}
