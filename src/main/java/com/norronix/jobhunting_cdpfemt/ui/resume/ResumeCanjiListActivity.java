/*
 * Shows the disability records on a user's resume, up to three slots, and opens an editor for an
 * existing slot or for a new one. On creation it reads the user id from SharedPreferences and
 * requests the list. The response reaches the handler, which stores it and calls initWorkInfo.
 * initWorkInfo parses the response into bean, shows or hides each row and the add row, and counts
 * the filled slots. A click sends bean, a slot number and isMoreDisable to ResumeCanJiInfoActivity
 * under request 13. Any return under that request reloads the list, so the rows redraw after every
 * edit.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CanjiListBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.io.Serializable;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_resume_canji_exp)
public class ResumeCanjiListActivity extends BaseActivity {
    @ViewInject(R.id.ll_canji1)
    LinearLayout ll_canji1;
    @ViewInject(R.id.ll_canji2)
    LinearLayout ll_canji2;
    @ViewInject(R.id.ll_canji3)
    LinearLayout ll_canji3;
    @ViewInject(R.id.ll_add_canji_exp)
    LinearLayout ll_add_canji_exp;
    @ViewInject(R.id.tv_canji_name1)
    TextView tv_canji_name1;
    @ViewInject(R.id.tv_canji_type1)
    TextView tv_canji_type1;
    @ViewInject(R.id.tv_canji_name2)
    TextView tv_canji_name2;
    @ViewInject(R.id.tv_canji_type2)
    TextView tv_canji_type2;
    @ViewInject(R.id.tv_canji_name3)
    TextView tv_canji_name3;
    @ViewInject(R.id.tv_canji_type3)
    TextView tv_canji_type3;

    /**
     * Parsed response. It stays null until the first non-empty response arrives, so a click made
     * before then sends a null "bean" extra.
     */
    private CanjiListBean bean = null;
    private String userId = null;
    private JSONObject obj = null;
    private String type1 = null;
    private String type2 = null;
    private String type3 = null;
    /**
     * Starts as "0", the mode in which the add row hides once slot 1 is filled. Each response
     * overwrites it, and every click passes it to the editor unchanged.
     */
    private String isMoreDisable = "0";

    /**
     * Number of filled slots found by the last render. A click on the add row sends count + 1 as
     * the slot number.
     */
    private int count = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Falls back to an empty string when no id is saved. The value is kept so that
        // onActivityResult can repeat the same request.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        HttpApi.getResumeDistypeList(this, userId, handler);
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                // Message 267 carries the list as a JSONObject and triggers the render. Message
                // 268 carries text that is only shown as a toast.
                case 267:
                    obj = (JSONObject) msg.obj;
                    Log.e("http123", String.valueOf(obj));
                    initWorkInfo();
                    break;
                case 268:
                    ToastUtils.getInstans(ResumeCanjiListActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };


    @Event({R.id.iv_back, R.id.ll_add_canji_exp, R.id.ll_canji1, R.id.ll_canji2, R.id.ll_canji3})
    private void onClick(View view) {
        // Every branch except back opens the same editor with request code 13. The branches differ
        // only in the "type" slot number: 1 to 3 for an existing row, count + 1 for a new record.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            //添加残疾经验
            case R.id.ll_add_canji_exp:
                intent.setClass(this, ResumeCanJiInfoActivity.class);
                // The whole list bean goes along, as for the rows; "type" is the next free slot.
                intent.putExtra("bean", bean);
                intent.putExtra("type", count + 1);
                intent.putExtra("isMoreDisable", isMoreDisable);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_canji1:
                intent.setClass(this, ResumeCanJiInfoActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("isMoreDisable", isMoreDisable);
                intent.putExtra("type", 1);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_canji2:
                intent.setClass(this, ResumeCanJiInfoActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", 2);
                intent.putExtra("isMoreDisable", isMoreDisable);
                startActivityForResult(intent, 13);
                break;
            case R.id.ll_canji3:
                intent.setClass(this, ResumeCanJiInfoActivity.class);
                intent.putExtra("bean", bean);
                intent.putExtra("type", 3);
                intent.putExtra("isMoreDisable", isMoreDisable);
                startActivityForResult(intent, 13);
                break;
        }
    }

    private void initWorkInfo() {
        // A null or empty response returns early, so the previous bean, count and row visibility
        // stay as they were.
        if (obj == null)
            return;
        if (obj.length() == 0)
            return;

        bean = HttpApi.gson.fromJson(obj.toString(), CanjiListBean.class);
        // A null isMoreDisable fails the "0".equals check below and is handled like multi-record
        // mode.
        isMoreDisable = bean.isMoreDisable;
        type1 = bean.disabled_type1;
        type2 = bean.disabled_type2;
        type3 = bean.disabled_type3;

       //判断是否只能填写一个残疾经验
        if("0".equals(isMoreDisable)) {
            if (!TextUtils.isEmpty(type1)) {
                ll_add_canji_exp.setVisibility(View.GONE);
            } else {
                ll_add_canji_exp.setVisibility(View.VISIBLE);
            }
        }else{
            ll_add_canji_exp.setVisibility(View.VISIBLE);
        }

        // Reset before counting so that a reload does not add to the previous total. Example:
        // type1 and type2 filled and type3 empty give count 2 and show rows 1 and 2, so a new
        // record is sent slot 3.
        count = 0;
        //残疾一
        if (!TextUtils.isEmpty(type1)) {
            ll_canji1.setVisibility(View.VISIBLE);
            tv_canji_name1.setText(bean.disabled_type1Name + "/" + bean.disabled_level1Name);
            if (TextUtils.isEmpty(bean.disabled_detail1Name)) {
                tv_canji_type1.setText("残疾等级描述：");
            } else {
                tv_canji_type1.setText("残疾等级描述：" + bean.disabled_detail1Name);
            }
            count++;
        } else {
            ll_canji1.setVisibility(View.GONE);
        }
        //残疾二
        if (!TextUtils.isEmpty(type2)) {
            ll_canji2.setVisibility(View.VISIBLE);
            tv_canji_name2.setText(bean.disabled_type2Name + "/" + bean.disabled_level2Name);
            if (TextUtils.isEmpty(bean.disabled_detail2Name)) {
                tv_canji_type2.setText("残疾等级描述：");
            } else {
                tv_canji_type2.setText("残疾等级描述：" + bean.disabled_detail2Name);
            }
            count++;
        } else {
            ll_canji2.setVisibility(View.GONE);
        }
        //残疾三
        if (!TextUtils.isEmpty(type3)) {
            ll_canji3.setVisibility(View.VISIBLE);
            tv_canji_name3.setText(bean.disabled_type3Name + "/" + bean.disabled_level3Name);
            if (TextUtils.isEmpty(bean.disabled_detail3Name)) {
                tv_canji_type3.setText("残疾等级描述：");
            } else {
                tv_canji_type3.setText("残疾等级描述：" + bean.disabled_detail3Name);
            }
            count++;
        } else {
            ll_canji3.setVisibility(View.GONE);
        }

        // In "0" mode the visibility chosen above stands. In any other mode the add row hides once
        // all three slots are filled.
        if("0".equals(isMoreDisable)) {

        }else{
            if(count >= 3){
                ll_add_canji_exp.setVisibility(View.GONE);
            }else{
                ll_add_canji_exp.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for every return under request 13, whatever the result code and whether or not
        // data came back.
        if (requestCode == 13) {
            HttpApi.getResumeDistypeList(this, userId, handler);
        }
    }
}
