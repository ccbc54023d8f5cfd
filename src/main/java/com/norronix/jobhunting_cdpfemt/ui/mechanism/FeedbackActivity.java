/*
 * Collects a feedback type and free text and submits them, with the stored user id, through
 * FeedbackPresenter. Only the first click on the submit view in each 200 ms window triggers
 * submit. submit maps the checked radio button to a type code, and onLoadResult shows the returned
 * message, closing the screen only on success.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.FeedbackPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.concurrent.TimeUnit;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_feedback)
public class FeedbackActivity extends BaseActivity implements FeedbackPresenter.View {

    FeedbackPresenter presenter;
    String id;
    @ViewInject(R.id.submitTv)
    TextView submitTv;
    @ViewInject(R.id.editText)
    EditText editText;
    @ViewInject(R.id.radioGroup)
    RadioGroup radioGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new FeedbackPresenter(this);
        // User id from shared preferences, or an empty string when none is saved.
        id = sp.getString(getString(R.string.sp_save_userId), "");
        com.jakewharton.rxbinding2.view.RxView.clicks(submitTv).throttleFirst(200L, TimeUnit.MILLISECONDS).subscribe(o -> submit());
    }

    private void submit() {
        // Starts at "0", so when no button is checked the default branch leaves the type at "0".
        String opinionType = "0";
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.rb0:
                opinionType = "0";
                break;
            case R.id.rb1:
                opinionType = "1";
                break;
            case R.id.rb2:
                opinionType = "2";
                break;
            case R.id.rb3:
                opinionType = "3";
                break;
            default:
                break;
        }
        // The text is passed exactly as typed, even when it is empty.
        presenter.load(opinionType, editText.getText().toString(), id);
    }

    @Override
    public void onLoadResult(boolean success, String message) {
        ToastUtils.getInstans(this).show(message);
        if (success) {
            onBackPressed();
        }
    }
}
