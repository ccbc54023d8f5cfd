/*
 * Loads the stored user's interview-invitation template into an edit box and saves the edited text
 * back through InterviewTemplatePresenter. onLoadResult fills the box, the editTv tap validates
 * the text and sends the update, and onEditResult shows the server message and closes the screen
 * only on success.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.InterviewTemplatePresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_interview_template)
public class InterviewTemplateActivity extends BaseActivity implements InterviewTemplatePresenter.View {

    @ViewInject(R.id.editText)
    EditText editText;
    @ViewInject(R.id.editTv)
    TextView editTv;
    String id;

    InterviewTemplatePresenter presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        id = sp.getString(getString(R.string.sp_save_userId), "");

        presenter = new InterviewTemplatePresenter(this);

        presenter.load(id);

        // 点击防抖：200 毫秒内只响应第一次点击
        com.jakewharton.rxbinding2.view.RxView.clicks(editTv).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(o -> {
            // Blank text is rejected with a toast and never sent to the presenter.
            if (TextUtils.isEmpty(editText.getText())){
                ToastUtils.getInstans(this).show("请输入内容");
                return;
            }
            presenter.update(id,editText.getText().toString());
        });

    }
    @Override
    public void onEditResult(boolean success, String msg) {
        ToastUtils.getInstans(this).show(msg);

        // On failure the screen stays open with the text kept, so the user can edit it and try
        // again.
        if (success){
            finish();
        }
    }

    @Override
    public void onLoadResult(String data) {
        editText.setText(data);

    }

    @Override
    public void onErrorResult(String error) {
        ToastUtils.getInstans(this).show(error);
    }
}
