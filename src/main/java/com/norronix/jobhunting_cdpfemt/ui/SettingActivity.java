/*
 * Settings screen that reads the user type and phone number from sp and routes taps to
 * change-phone, change-password, logout, about-us and back. The user type decides both whether the
 * change-phone row is shown and which password screen opens. The phone is passed to
 * UpdateIphoneActivity and refreshed from its result, so a later tap in the same visit sends the
 * updated number.
 */
package com.norronix.jobhunting_cdpfemt.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.users.UpdateIphoneActivity;
import com.norronix.jobhunting_cdpfemt.utils.AppStatusManager;
import com.norronix.jobhunting_cdpfemt.utils.MyActivityManager;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_setting)
public class SettingActivity extends BaseActivity {
    /**
     * Filled in initView with "" as the default, which never equals loginMscType, so a missing
     * value takes the ordinary branches.
     */
    private String userType=null;
    private String status;

    @ViewInject(R.id.ll_setting_upd_name)
    LinearLayout ll_setting_upd_name;
    @ViewInject(R.id.view1)
    View view1;
    /**
     * Held only in memory; onActivityResult updates this field, not sp.
     */
    private String userIphone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        userType = sp.getString(getString(R.string.sp_save_usertype), "");
        userIphone=sp.getString(getString(R.string.sp_save_iphone),"");
        //loginMscType类型账号隐藏掉修改手机号码选项
        if (AppStatusManager.loginMscType.equals(userType)){
            ll_setting_upd_name.setVisibility(View.GONE);
            view1.setVisibility(View.GONE);
        }



    }

    /**
     * xUtils binds clicks on the five listed ids to this method; the one Intent is filled
     * differently by each branch.
     */
    @Event(type = View.OnClickListener.class, value = {R.id.ll_setting_upd_name,
            R.id.ll_setting_upd_pwd,
            R.id.bt_outLogin,
            R.id.iv_back,R.id.ll_setting_about_us})
    private void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.ll_setting_upd_name:
                //修改手机号码
                intent.putExtra("resumeIphone",userIphone);
                intent.setClass(this,UpdateIphoneActivity.class);
                // Request code 4 is what onActivityResult matches to pick up the changed number.
                startActivityForResult(intent,4);
                break;
            case R.id.ll_setting_upd_pwd:
                //loginMscType类型账号用UpdPwdActivity修改密码，其他账号用ForgetAndUpdPwdActivity
                if (AppStatusManager.loginMscType.equals(userType)){
                    intent.setClass(this, UpdPwdActivity.class);
                    startActivity(intent);
                }else {
                    intent.setClass(this, ForgetAndUpdPwdActivity.class);
                    intent.putExtra("type", 2);
                    startActivity(intent);
                }
                break;
            // Opens login first, then asks MyActivityManager to exit MainActivity and finishes
            // itself, so neither screen is waiting behind the login page.
            case R.id.bt_outLogin:
                intent.setClass(this, LoginActivity.class);
                intent.putExtra("isChangePage",0);
                startActivity(intent);
                MyActivityManager.getMyActivityManager().exitActivity(MainActivity.class);
                finish();
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.ll_setting_about_us:
                //关于我们
                String url=getString(R.string.imgUrl)+"/common/getMobileAboutUs.htm";
                intent.setClass(this,WebStringActivity.class);
                intent.putExtra("url",url);
                startActivity(intent);
                // This screen finishes after opening the page, so going back from the page does
                // not return to settings.
                finish();
                break;
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked. Any return that carries data replaces userIphone, even if the
        // extra is missing and yields null; a return with no data keeps the old number.
        if (requestCode==4){
            if (data!=null)
            userIphone=data.getStringExtra("resume_iphone");
        }
    }
}
