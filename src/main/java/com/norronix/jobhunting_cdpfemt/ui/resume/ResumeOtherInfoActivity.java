/*
 * Loads and saves the resume's self-evaluation text. onCreate asks HttpApi for the stored text and
 * attaches a live character counter. When the reply arrives, the handler fills the editor from its
 * description field. onSave sends the edited text and disables the save button until a reply
 * either closes the screen or re-enables it.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 *  简历其他信息（自我评价）
 */
@ContentView(R.layout.activity_resume_myself_evaluate)
public class ResumeOtherInfoActivity extends BaseActivity {

    @ViewInject(R.id.tv_save)
    private TextView tv_save;
    @ViewInject(R.id.et_posts_content)
    private EditText et_posts_content;
    @ViewInject(R.id.tv_words_num)
    private TextView  tv_words_num;

    private String content;
    /**
     * Trimmed character count from the last text change.
     */
    private int textLength = 0;
    private JSONObject obj = null;
    private String userId = null;

    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 155://获取其他信息
                    obj = (JSONObject) msg.obj;
                    // A null payload leaves the editor and counter untouched.
                    if (obj == null) {
                        return;
                    }
                    initShow();
                    break;
                case 157:// 更新其他信息成功
                    ToastUtils.getInstans(ResumeOtherInfoActivity.this).show(msg.obj.toString());
                    finish();
                    break;
                case 158:// 更新其他信息失败
                    tv_save.setEnabled(true);
                    ToastUtils.getInstans(ResumeOtherInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request only starts here; the reply is handled after onCreate returns, by which time
        // initView has added the watcher.
        initNet();
        initView();
    }

    private void initNet() {
        userId = sp.getString(getString(R.string.sp_save_userId),"");
        HttpApi.getResumeOtherInfo(this,userId,handler);
    }


    private void initView() {
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Counts trimmed text, so leading and trailing spaces are not counted; the display
                // is capped, e.g. 620 characters shows 500/500 while 37 shows 37/500.
                textLength = et_posts_content.getText().toString().trim().length();
                if (textLength > 500) {
                    tv_words_num.setText("500/500");
                } else {
                    tv_words_num.setText(textLength + "/500");
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void initShow() {
        try {
            // getString throws JSONException when description is absent, which the catch below
            // only logs.
            content = obj.getString("description");
            if (content != null) {
                int length = content.length();
                if (length < 800) {
                    tv_words_num.setText(length + "/500");
                } else {
                    tv_words_num.setText("500/500");
                }
                // setText also fires the watcher from initView, so the counter ends up showing the
                // trimmed length.
                et_posts_content.setText(content);
                // Puts the cursor after the loaded text.
                et_posts_content.setSelection(et_posts_content.getText().toString().length());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Event(type = View.OnClickListener.class, value= {R.id.iv_back,R.id.tv_save})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save:
                onSave();
                break;

        }
    }

    private void onSave() {
        String user_content = et_posts_content.getText().toString();
        // Unlike the counter, this check does not trim, so whitespace-only text is sent.
        if (TextUtils.isEmpty(user_content)) {
            ToastUtils.getInstans(this).show("自我评价内容不能为空");
            return;
        }

        HttpApi.saveResumeOtherInfo(this, userId, user_content, handler);

        // Stays disabled on success because 157 finishes the screen; only 158 enables it again.
        tv_save.setEnabled(false);
    }
}
