/*
 * Shows one training-demand message as a form that is either editable or read-only, depending on
 * the "status" intent extra. On create it reads the id and status, asks TrainDemandPresenter to
 * load the record, and fills the form from that record in onLoadInfo. Training type and message
 * level are chosen in a picker: a click loads a code list through InitCodeValueListPresenter,
 * onLoadResult opens the picker, and the chosen code value is stored in trainTypeStr or
 * messageLevelStr. Saving validates the inputs, sends them with status "0" (draft) or "2" (submit)
 * to presenter.loadSave, and onLoadSave closes the screen.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TrainDemandInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.TrainDemandPresenter;
import com.norronix.jobhunting_cdpfemt.utils.EditTextJudge;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.UUIDGenerator;

import java.util.List;

import me.drakeet.multitype.Items;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.train_demand_message)
public class TrainDemandMessageActivity extends BaseActivity implements InitCodeValueListPresenter.View, TrainDemandPresenter.View {
    /**
     * id is the record key used for both loading and saving; userid is read from the saved
     * preferences.
     */
    private String id, userid;
    @ViewInject(R.id.demandContext_num)
    TextView demandNum;
    @ViewInject(R.id.tv_feedback_context_num)
    TextView feedbackNum;
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    @ViewInject(R.id.addrEt)
    EditText addrEt;
    @ViewInject(R.id.et_demandContext)
    EditText demandContext;
    @ViewInject(R.id.et_feedback_context)
    EditText feedbackContext;
    @ViewInject(R.id.tv_save)
    TextView tv_save;

    @ViewInject(R.id.saveTv)
    TextView saveTv;

    @ViewInject(R.id.trainTypeTv)
    TextView trainTypeTv;//培训类别

    @ViewInject(R.id.messageLevelTv)
    TextView messageLevelTv;//留言级别

    @ViewInject(R.id.messageTimeTv)
    TextView messageTimeTv;//培训时间

    @ViewInject(R.id.fkLi)
    LinearLayout fkLi;
    private InitCodeValueListPresenter valuePresenter;
    private TrainDemandPresenter presenter;
    /**
     * trainTypeStr and messageLevelStr hold code values, not display names, and saveAndUpd refuses
     * to save unless both are non-empty.
     */
    private String iphoneStr, demandContextStr, status, addrStr, trainTypeStr, messageLevelStr;


    private InputMethodManager imm = null;

    private TrainDemandInfoBean listBeans;
    private TrainDemandInfoBean.TrainleavemessageBean trainleavemessageBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }


    private void initLayout() {
        // Falls back to "" when no user id is stored.
        userid = sp.getString(getString(R.string.sp_save_userId), "");

        status = getIntent().getStringExtra("status");
        id = getIntent().getStringExtra("id");

        demandContext.addTextChangedListener(new EditChangedListener());
        feedbackContext.addTextChangedListener(new EditChangedListener());
        valuePresenter = new InitCodeValueListPresenter(this);
        presenter = new TrainDemandPresenter(this);
        // This runs before a new id is generated below, so a new draft is looked up with the id
        // extra exactly as passed, which may be null.
        presenter.loadInfo(id);


        // Any status other than "0", including null when the extra is missing, gives the read-only
        // view.
        if (!"0".equals(status)) {
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);

            addrEt.setFocusable(false);
            addrEt.setFocusableInTouchMode(false);

            demandContext.setFocusable(false);
            demandContext.setFocusableInTouchMode(false);


            feedbackContext.setFocusable(false);
            feedbackContext.setFocusableInTouchMode(false);
            // The two pickers are TextViews wired through @Event, so disabling them stops their
            // clicks from reaching onClick.
            trainTypeTv.setEnabled(false);
            messageLevelTv.setEnabled(false);
            tv_save.setVisibility(View.GONE);
            saveTv.setVisibility(View.GONE);

        } else {
            if (TextUtils.isEmpty(id)) {
                // A new draft gets a generated id here, so loadSave always receives a non-empty
                // id.
                id = UUIDGenerator.generate();
            }
            // The feedback block appears only in the read-only view.
            fkLi.setVisibility(View.GONE);

        }
    }


    @Event({R.id.iv_back, R.id.trainTypeTv, R.id.messageLevelTv, R.id.tv_save, R.id.saveTv})
    private void onClick(View v) {
        // Hides the soft keyboard for whichever listed view was clicked, before the click is
        // handled.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //隐藏软键盘
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.saveTv://确认提交
                // status is set before validation, so it keeps the new value even if saveAndUpd
                // returns early.
                status = "2";
                saveAndUpd();
                break;
            case R.id.tv_save://草稿保存
                status = "0";
                saveAndUpd();

                break;
            case R.id.trainTypeTv://培训类别
                // These code-type strings must match the ones compared in onLoadResult, which uses
                // them to pick the target picker.
                valuePresenter.load("train_type");
                break;
            case R.id.messageLevelTv://留言级别
                valuePresenter.load("AREA_TYPE");
                break;
        }
    }


    /**
     * a selects the field that receives the code value: 0 for training type, 1 for message level;
     * view shows the chosen code_name.
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> listBeans, final TextView view, final int a) {

        // Linkage is off, so only the first column index options1 is used.
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {

            // If the user picks the third entry, options1 is 2 and both the name and the value
            // come from listBeans.get(2).
            String code_name = listBeans.get(options1).code_name;
            String code_vlaue = listBeans.get(options1).code_value;

            view.setText(code_name);
            switch (a) {
                case 0: //培训类别
                    trainTypeStr = code_vlaue;

                    break;
                case 1://留言级别
                    messageLevelStr = code_vlaue;

                    break;

            }

        }).setSubmitText("").setSubmitColor(getResources().getColor(R.color.halftrans)).setCancelColor(getResources().getColor(R.color.halftrans)).setTitleBgColor(getResources().getColor(R.color.blue_shen)).setTitleColor(getResources().getColor(R.color.blue_shen)).setContentTextSize(20).setLinkage(false).build();

        pickerView.setPicker(listBeans);
        pickerView.show();

    }

    private void saveAndUpd() {
        // Each check stops the save by returning false; the string is the label handed to
        // EditTextJudge for that field.
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "填联系电话")) {

            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(demandContext, "需求描述")) {
            return;
        }

        if (!EditTextJudge.getInstrator(this).checkEmpty(addrEt, "联系地址")) {
            return;
        }
        // These check the stored code values, not the TextView text, so a label without a matching
        // value still fails.
        if (!EditTextJudge.getInstrator(this).checkEmptyString(trainTypeStr, "培训类别")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyString(messageLevelStr, "留言级别")) {
            return;
        }


        // Values are trimmed only after validation has passed.
        iphoneStr = iphoneEt.getText().toString().trim();
        demandContextStr = demandContext.getText().toString().trim();
        addrStr = addrEt.getText().toString().trim();

        // status carries the "0" or "2" set in onClick.
        presenter.loadSave(id, userid, demandContextStr, iphoneStr, addrStr, trainTypeStr, messageLevelStr, status);
    }

    /**
     * The list callbacks of the shared View interfaces have no use on this screen and stay empty.
     */
    @Override
    public void onLoadResult(Items items, boolean isEnd) {

    }

    @Override
    public void onLoadInfo(TrainDemandInfoBean bean) {
        // A null bean leaves the form as it was.
        listBeans = bean;
        if (listBeans != null) {
            trainleavemessageBean = listBeans.trainleavemessage;

            //回填数据
            trainTypeStr = trainleavemessageBean.expectProject;
            // Code values go into the fields used for saving, while the TextViews show the names
            // expectProject_name and area_value.
            messageLevelStr = trainleavemessageBean.area_type;
            iphoneEt.setText(trainleavemessageBean.phone);
            addrEt.setText(trainleavemessageBean.location);
            demandContext.setText(trainleavemessageBean.content);
            feedbackContext.setText(trainleavemessageBean.auditContent);
            trainTypeTv.setText(trainleavemessageBean.expectProject_name);
            messageLevelTv.setText(trainleavemessageBean.area_value);

            String createDate = trainleavemessageBean.createDate;
            messageTimeTv.setText("培训时间：" + (createDate == null ? "" : createDate));
            //计算进度长度
            int length = demandContext.getText().toString().length();
            // The setText calls above already fired EditChangedListener; this overwrites the
            // counter with the untrimmed length, capped at 200. For example, 250 characters show
            // "200/200" and 57 show "57/200".
            if (length >= 200) {
                demandNum.setText("200/200");
            } else {
                demandNum.setText(length + "/200");
            }


            //计算反馈内容进度长度
            int returnLength = feedbackContext.getText().toString().length();
            if (returnLength >= 200) {
                feedbackNum.setText("200/200");
            } else {
                feedbackNum.setText(returnLength + "/200");
            }
        }
    }

    @Override
    public void onLoadMoreResult(Items items, boolean isEnd) {

    }

    @Override
    public void onError(String message) {
        ToastUtils.getInstans(this).show(message);
    }


    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> listBeans, String codeType, JSONArray results) {
        // codeType echoes the string given to valuePresenter.load and routes the list to the
        // matching picker.
        if ("train_type".equals(codeType)) {//培训类别
            showPickerView(listBeans, trainTypeTv, 0);
        } else if ("AREA_TYPE".equals(codeType)) {//留言级别
            showPickerView(listBeans, messageLevelTv, 1);
        }

    }

    @Override
    public void onErrorResult(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onLoadSave(String message) {
        ToastUtils.getInstans(this).show(message);
        // The screen closes after any save result message.
        finish();
    }

    @Override
    public void onLoadDel(String message) {

    }

    /**
     * Each field gets its own instance, but every change recomputes both counters from both
     * fields.
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Counts trimmed text, so "  ab " counts as 2.
            int returnLength = feedbackContext.getText().toString().trim().length();
            int length = demandContext.getText().toString().trim().length();
            demandNum.setText(length + "/200");

            feedbackNum.setText(returnLength + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }




}
