/*
 * Adds or edits one resume skill entry with a name and one of four mastery levels, and can delete
 * an existing one. initData reads the current user id and an optional WorkEduInfoBean extra.
 * Without the extra the screen is in add mode and hides the delete row; with it the fields,
 * selected level and skill id are filled in. Level taps go through chioseType, which keeps
 * code_value and code_name in step with the highlighted indicator. saveNet and delNet send
 * requests through HttpApi with the shared handler, which re-enables the save button, shows the
 * returned text and closes the screen as each reply code requires.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  技能添加
 */
@ContentView(R.layout.activity_resume_jineng_exp)
public class ResumeJiNengAddInfoActivity extends BaseActivity{
    @ViewInject(R.id.et_jineng_name)
    private EditText et_jineng_name;
    @ViewInject(R.id.et_jineng_level)
    private TextView et_jineng_level;
    @ViewInject(R.id.ll_del_jineng_exp)
    private LinearLayout ll_del_jineng_exp;
    @ViewInject(R.id.tv_save)
    private TextView tv_save;

    @ViewInject(R.id.iv_canji1)//掌握程度 一般
    private ImageView iv_canji1;
    @ViewInject(R.id.iv_canji2)// 良好
    private ImageView iv_canji2;
    @ViewInject(R.id.iv_canji3)// 熟练
    private ImageView iv_canji3;
    @ViewInject(R.id.iv_canji4)// 精通
    private ImageView iv_canji4;

    /**
     * Parallel arrays: index i pairs the level code sent to the server with its label, and
     * chioseType compares incoming codes against valuse in the same order as the four indicator
     * images.
     */
    private String[] valuse = new String[]{"40", "41", "42", "43"};
    private String[] names = new String[]{"一般", "良好", "熟练", "精通"};

    private WorkEduInfoBean bean = null;
    private String code_value;
    private String code_name;
    private String userId = null;
    private String  jinengId = "";//技能id (修改掌握程度或者删除时候传此id)
    private JSONObject obj = null;

    /**
     * Receives HttpApi replies by msg.what; every branch shows msg.obj as a toast and re-enables
     * tv_save, which saveNet disabled.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            Intent intent = new Intent();
            super.handleMessage(msg);
            switch (msg.what) {
                // Closes the screen after the toast but sets no result; the list screen still
                // reloads because it refreshes on its request code alone.
                case 221:
                    ToastUtils.getInstans(ResumeJiNengAddInfoActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    finish();
                    break;
                // Keeps the screen open with tv_save usable again, so the user can try once more.
                case 222:
                    tv_save.setEnabled(true);
                    ToastUtils.getInstans(ResumeJiNengAddInfoActivity.this).show(msg.obj.toString());
                    break;
                case 277:// 删除技能成功
                    showProgress(false);
                    ToastUtils.getInstans(ResumeJiNengAddInfoActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    // Result code 14 is set before finish so the caller receives a result; the
                    // list reloads for any result of its request 14.
                    setResult(14, intent);
                    finish();
                    break;
                case 278://删除技能 失败
                    // Also hides the progress indicator that delNet showed.
                    showProgress(false);
                    ToastUtils.getInstans(ResumeJiNengAddInfoActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        // Falls back to an empty string when no user id is stored.
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        // A missing extra and an explicit null extra both give null here, which the list screen's
        // add button relies on.
        bean = (WorkEduInfoBean) getIntent().getSerializableExtra("bean");

        // Add mode: there is nothing to delete, so the delete row is removed and jinengId stays
        // empty.
        if (bean == null) {
            ll_del_jineng_exp.setVisibility(View.GONE);
        }
        else {
            et_jineng_name.setText(bean.name);
            et_jineng_level.setText(bean.masteryDegreeName);
            code_value = bean.masteryDegree;
            jinengId = bean.id;
            code_name = bean.masteryDegreeName;
            // Highlights the saved level; a level code outside valuse still leaves code_value and
            // the label set, but marks no image.
            chioseType(code_value, code_name);
        }
    }

    //删除技能
    private void cancelDialog() {
        View view = View.inflate(this, R.layout.dialog_yesorno_title, null);
        // Custom layout inside a full-screen-styled dialog; final so the button listeners can
        // dismiss it.
        final Dialog dialog = new AlertDialog.Builder(this, R.style.Dialog_Fullscreen)
                .setView(view).create();
        Button cancel = (Button) view.findViewById(R.id.cancel);
        TextView tv_version_name = (TextView) view.findViewById(R.id.tv_version_name);
        Button sumbit = (Button) view.findViewById(R.id.sumbit);

        tv_version_name.setText("确定要删除吗？");

        sumbit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //删除技能接口
                delNet();
                // delNet only starts the request; the outcome arrives later as message 277 or 278.
                dialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    private void delNet() {
        // The spinner stays until the handler hides it in case 277 or 278.
        showProgress(true);
        HttpApi.delResumeSkillList(this, jinengId, handler);
    }

    @Event(type = View.OnClickListener.class, value= {R.id.iv_back,R.id.tv_save,R.id.ll_canji_chiose1,R.id.ll_canji_chiose2,R.id.ll_canji_chiose3,R.id.ll_canji_chiose4,R.id.ll_del_jineng_exp})
    private void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                saveNet();
                break;
            case R.id.ll_canji_chiose1:
                chioseType(valuse[0], names[0]);
                break;
            case R.id.ll_canji_chiose2:
                chioseType(valuse[1], names[1]);
                break;
            case R.id.ll_canji_chiose3:
                chioseType(valuse[2], names[2]);
                break;
            case R.id.ll_canji_chiose4:
                chioseType(valuse[3], names[3]);
                break;
            case R.id.ll_del_jineng_exp:
                cancelDialog();
                break;
        }
    }

    /**
     * Marks exactly one of the four images blue when code_value matches an entry of valuse, e.g.
     * "42" marks iv_canji3 and the label reads 熟练; the stored fields and label are updated even
     * when nothing matches.
     */
    private void chioseType(String code_value, String code_name) {
        if (valuse[0].equals(code_value)) {
            iv_canji1.setBackgroundResource(R.drawable.resume_chiose_blue);
            iv_canji2.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji3.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji4.setBackgroundResource(R.drawable.resume_chiose_while);
        }
        else if (valuse[1].equals(code_value)) {
            iv_canji1.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji2.setBackgroundResource(R.drawable.resume_chiose_blue);
            iv_canji3.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji4.setBackgroundResource(R.drawable.resume_chiose_while);
        }
        else if (valuse[2].equals(code_value)) {
            iv_canji1.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji2.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji3.setBackgroundResource(R.drawable.resume_chiose_blue);
            iv_canji4.setBackgroundResource(R.drawable.resume_chiose_while);
        }
        else if (valuse[3].equals(code_value)) {
            iv_canji1.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji2.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji3.setBackgroundResource(R.drawable.resume_chiose_while);
            iv_canji4.setBackgroundResource(R.drawable.resume_chiose_blue);
        }

        // These fields are what saveNet validates and sends, so every level change must pass
        // through here.
        this.code_value = code_value;
        this.code_name = code_name;
        et_jineng_level.setText(this.code_name);
    }

    private void saveNet() {
        String name = et_jineng_name.getText().toString();
        // Only an empty name is refused; a name made of spaces is sent as typed.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.getInstans(this).show("技能名称不能为空");
            return;
        }

        // code_value is null until a level is tapped or loaded from the bean, so a new entry needs
        // a tap on one of the four rows.
        if (TextUtils.isEmpty(code_value)) {
            ToastUtils.getInstans(this).show("掌握程度不能为空");
            return;
        }
        // jinengId is empty for a new skill and is the bean's id when editing.
        HttpApi.saveResumeSkillInfo(this, jinengId, userId, name, code_value, code_name, handler);
        // Blocks repeat taps until a 221 or 222 reply re-enables the button.
        tv_save.setEnabled(false);
    }
}
