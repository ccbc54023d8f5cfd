/*
 * Lets the user turn resume shielding on or off and keep up to three company names to shield the
 * resume from. onCreate calls initNet, which requests the saved settings and passes handler as the
 * callback. When handler gets 223 it stores the JSON in obj, and initShow fills the three slots
 * and the switch from it. Clicks and the input dialog change keyword1..3, shieldstatus and count
 * in memory only. saveYinsi sends them through the same handler, and a 225 reply closes the page.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.YinSiInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *<p>Description:</p> 简历隐私页面
 **/

@ContentView(R.layout.activity_resume_yinsi)
public class ResumePrivacySettingActivity extends BaseActivity {
    /**
     * Switch image whose background drawable follows flag: swith_no while on, swith_off while off.
     */
    @ViewInject(R.id.iv_yinsi_state)
    private ImageView iv_yinsi_state;  //开关
    /**
     * Hidden when the switch is off or when count reaches 3, so no fourth company can be added.
     */
    @ViewInject(R.id.ll_add_compangList)
    private LinearLayout ll_add_compangList;  //添加公司按钮
    /**
     * Row of slot 1; with v_yinsi1 and tv_yinsi1 it forms one slot, and slots 2 and 3 repeat the
     * pattern. companyDialog reads each row's visibility to find the next free slot.
     */
    @ViewInject(R.id.ll_yinsi1)
    private LinearLayout ll_yinsi1;
    @ViewInject(R.id.ll_yinsi2)
    private LinearLayout ll_yinsi2;
    @ViewInject(R.id.ll_yinsi3)
    private LinearLayout ll_yinsi3;
    @ViewInject(R.id.v_yinsi1)
    private View v_yinsi1;
    @ViewInject(R.id.v_yinsi2)
    private View v_yinsi2;
    @ViewInject(R.id.v_yinsi3)
    private View v_yinsi3;
    @ViewInject(R.id.tv_yinsi1)
    private TextView tv_yinsi1; //屏蔽公司名1
    @ViewInject(R.id.tv_yinsi2)
    private TextView tv_yinsi2;
    @ViewInject(R.id.tv_yinsi3)
    private TextView tv_yinsi3;
    /**
     * Shown and hidden together with ll_yisi and the add button whenever the switch changes.
     */
    @ViewInject(R.id.ll_yinsi_tip)
    private LinearLayout ll_yinsi_tip;
    @ViewInject(R.id.ll_yisi)
    private LinearLayout ll_yisi;
    /**
     * Mirrors the switch: true while shieldstatus is "1". It is read and then inverted on each
     * switch click.
     */
    private boolean flag = true;
    private String companyName=null;
    private String userId=null;
    /**
     * Values sent on save: an empty keyword marks a free slot, and shieldstatus is "1" or "2" as
     * set by the switch.
     */
    private String keyword1="",keyword2="",keyword3="",shieldstatus="";
    private int count=0;  //用于记录需要屏蔽公司的个数，最多3个，默认0
    /**
     * JSON payload handed over by the 223 message; initShow parses it.
     */
    private JSONObject obj = null;
    private YinSiInfoBean ysi=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNet();
    }

    private void initNet() {
        // Set before the request so that a save after a failed load (224) still sends "1".
        shieldstatus="1";  //加载简历隐私页面时就把默认全部公开状态切换成按公司筛选状态
        showProgress(true);
        // userId comes from the inherited preferences sp, with "" when absent, and is reused by
        // saveYinsi.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumePrivateInfo(ResumePrivacySettingActivity.this, userId, handler);
    }

    private void initShow(){
        // Gson maps the payload to YinSiInfoBean; a null result leaves the page in its default
        // state.
        ysi = HttpApi.gson.fromJson(obj.toString(), YinSiInfoBean.class);
        if(ysi==null){
            return;
        }
        keyword1=ysi.keyword1;
        keyword2=ysi.keyword2;
        keyword3=ysi.keyword3;
        shieldstatus=ysi.shieldstatus;
        // Only "1" turns the switch on; any other value, null included, turns it off and hides the
        // list, tip and add button.
        if("1".equals(shieldstatus)){   //开的状态
            flag=true;
            iv_yinsi_state.setBackgroundResource(R.drawable.swith_no);
            ll_add_compangList.setVisibility(View.VISIBLE);
            ll_yisi.setVisibility(View.VISIBLE);
            ll_yinsi_tip.setVisibility(View.VISIBLE);
        }else{
            flag=false;
            iv_yinsi_state.setBackgroundResource(R.drawable.swith_off);
            ll_add_compangList.setVisibility(View.GONE);
            ll_yisi.setVisibility(View.GONE);
            ll_yinsi_tip.setVisibility(View.GONE);
        }
        // Each non-empty keyword fills its slot and adds one to count. For example, keywords "A",
        // "" and "C" give count 2 with slots 1 and 3 shown, so the add button stays visible.
        if(!TextUtils.isEmpty(keyword1)){
            tv_yinsi1.setText(keyword1);
            ll_yinsi1.setVisibility(View.VISIBLE);
            v_yinsi1.setVisibility(View.VISIBLE);
            count++;
        }
        if(!TextUtils.isEmpty(keyword2)){
            tv_yinsi2.setText(keyword2);
            ll_yinsi2.setVisibility(View.VISIBLE);
            v_yinsi2.setVisibility(View.VISIBLE);
            count++;
        }
        if(!TextUtils.isEmpty(keyword3)){
            tv_yinsi3.setText(keyword3);
            ll_yinsi3.setVisibility(View.VISIBLE);
            v_yinsi3.setVisibility(View.VISIBLE);
            count++;
        }
        if(count>=3){
            ll_add_compangList.setVisibility(View.GONE);
        }
    }

    /**
     * xUtils binds these view ids to this method, so every listed click arrives here.
     */
    @Event(value = {R.id.iv_back, R.id.tv_save, R.id.iv_yinsi_state, R.id.ll_add_compangList, R.id.iv_yinsi1, R.id.iv_yinsi2, R.id.iv_yinsi3})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveYinsi();
                break;
            case R.id.ll_add_compangList:  //添加屏蔽公司弹窗
                companyDialog();
                break;
            case R.id.iv_yinsi1:  //第一个公司删除
                // Clearing the keyword and hiding the row frees slot 1 for companyDialog to reuse;
                // the add button returns because fewer than three slots are now used.
                tv_yinsi1.setText("");
                ll_yinsi1.setVisibility(View.GONE);
                v_yinsi1.setVisibility(View.GONE);
                keyword1="";
                ll_add_compangList.setVisibility(View.VISIBLE);
                count--;
                break;
            case R.id.iv_yinsi2:
                tv_yinsi2.setText("");
                ll_yinsi2.setVisibility(View.GONE);
                v_yinsi2.setVisibility(View.GONE);
                keyword2="";
                ll_add_compangList.setVisibility(View.VISIBLE);
                count--;
                break;
            case R.id.iv_yinsi3:
                tv_yinsi3.setText("");
                ll_yinsi3.setVisibility(View.GONE);
                v_yinsi3.setVisibility(View.GONE);
                keyword3="";
                ll_add_compangList.setVisibility(View.VISIBLE);
                count--;
                break;
            case R.id.iv_yinsi_state:
                // Turning the switch off only hides the list. The keywords stay in memory and are
                // still sent on save, with shieldstatus "2".
                if(flag){  //开的状态
                    iv_yinsi_state.setBackgroundResource(R.drawable.swith_off);
                    ll_add_compangList.setVisibility(View.GONE);
                    ll_yisi.setVisibility(View.GONE);
                    ll_yinsi_tip.setVisibility(View.GONE);
                    shieldstatus="2";
                }else{
                    iv_yinsi_state.setBackgroundResource(R.drawable.swith_no);
                    ll_add_compangList.setVisibility(View.VISIBLE);
                    ll_yisi.setVisibility(View.VISIBLE);
                    ll_yinsi_tip.setVisibility(View.VISIBLE);
                    shieldstatus="1";
                }
                // After switching back on, the add button is hidden again if all three slots are
                // filled.
                if(count>=3){
                    ll_add_compangList.setVisibility(View.GONE);
                }
                // Inverted after the branch, so the branch acts on the state from before the
                // click.
                flag=!flag;
                break;
        }
    }

    //输入公司名弹窗
    private void companyDialog() {
        final View dialog = View.inflate(this, R.layout.dialog_companyname_title, null);
        // Full-screen dialog built around the inflated layout; its buttons are looked up in that
        // layout.
        final Dialog dialog_1 = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .setView(dialog).create();
        Button cancel = (Button) dialog.findViewById(R.id.cancel);
        Button submit = (Button) dialog.findViewById(R.id.sumbit);
        final EditText et_email_to = (EditText) dialog.findViewById(R.id.et_companyname_to);

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                companyName = et_email_to.getText().toString();
                // Empty input adds nothing and leaves count unchanged; the dialog is dismissed in
                // either case.
                if(!TextUtils.isEmpty(companyName)){   //公司名没输入，不添加
                    // Slots are tried in order 1, 2, 3 by row visibility. If slot 1 was deleted
                    // while 2 and 3 are filled, the new name goes into slot 1.
                    if(ll_yinsi1.getVisibility()==View.GONE) {
                        keyword1=companyName;
                        tv_yinsi1.setText(keyword1);
                        ll_yinsi1.setVisibility(View.VISIBLE);
                        v_yinsi1.setVisibility(View.VISIBLE);
                    }else if(ll_yinsi1.getVisibility()==View.VISIBLE&&ll_yinsi2.getVisibility()==View.GONE){
                        keyword2=companyName;
                        tv_yinsi2.setText(keyword2);
                        ll_yinsi2.setVisibility(View.VISIBLE);
                        v_yinsi2.setVisibility(View.VISIBLE);
                    }else if(ll_yinsi1.getVisibility()==View.VISIBLE&&ll_yinsi2.getVisibility()==View.VISIBLE&&ll_yinsi3.getVisibility()==View.GONE){
                        keyword3=companyName;
                        tv_yinsi3.setText(keyword3);
                        ll_yinsi3.setVisibility(View.VISIBLE);
                        ll_add_compangList.setVisibility(View.GONE);
                        v_yinsi3.setVisibility(View.VISIBLE);
                    }
                    count++;  //只有输入了公司名才计数，最多3个
                    if(count>=3){
                        ll_add_compangList.setVisibility(View.GONE);
                    }
                }
                dialog_1.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_1.dismiss();
            }
        });
        dialog_1.show();
    }

    //保存修改
    private void saveYinsi(){
        // Null keywords, which the parsed bean can supply, become "" so the request carries empty
        // strings rather than null.
        if(TextUtils.isEmpty(keyword1)){
            keyword1="";
        }
        if(TextUtils.isEmpty(keyword2)){
            keyword2="";
        }
        if(TextUtils.isEmpty(keyword3)){
            keyword3="";
        }
        Log.e("yinshi===",keyword1+"=="+keyword2+"=="+keyword3+"=="+shieldstatus+"==="+count);
        // The reply arrives at handler as 225 (saved) or 226 (failed).
        HttpApi.updateResumePrivateInfo(ResumePrivacySettingActivity.this,keyword1,keyword2,keyword3,shieldstatus,userId,handler);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 223://获取数据成功
                    // The progress indicator is dismissed before the null check, so it closes even
                    // when there is no payload.
                    showProgress(false);
                    obj = (JSONObject) msg.obj;
                    if (obj == null) return;
                    initShow();
                    break;
                case 224://获取数据失败
                    showProgress(false);
                    count = 0;
                    break;
                case 225://修改数据成功
                    // Shows the reply text carried in msg.obj, then closes the page.
                    ToastUtils.getInstans(ResumePrivacySettingActivity.this).show(msg.obj.toString());
                    finish();
                    break;
                case 226://修改数据失败
                    ToastUtils.getInstans(ResumePrivacySettingActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
}
