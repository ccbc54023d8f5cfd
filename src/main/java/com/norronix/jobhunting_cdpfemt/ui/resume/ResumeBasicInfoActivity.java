/*
 * Shows and edits the basic résumé profile of the user whose id is read from preferences. onCreate
 * requests the stored profile, and handler message 133 returns a JSON object. initShow copies that
 * object into the views and into shadow fields: phone, email, address, education code, work-years
 * code and name, and photo URL. Pickers and the photo upload update those shadow fields.
 * savePersonBaseInfo re-reads the editable fields, validates them and sends the shadow values, and
 * every network reply arrives as a Message to the one handler.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.BasicInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.users.UpdateIphoneActivity;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 简历基本信息
 */
@ContentView(R.layout.activity_resume_basic_info)
public class ResumeBasicInfoActivity extends BaseActivity implements InitCodeValueListPresenter.View {
    /**
     * Raw profile JSON from message 133; initShow parses it, so it must be set before initShow
     * runs.
     */
    private JSONObject obj = null;
    private String userId;
    private BasicInfoBean bib = null;
    /**
     * Education code sent on save; it stays empty until initShow or the education picker sets it,
     * and save refuses to send while it is empty.
     */
    private String xueliId = "";
    /**
     * Work-years code sent on save; it pairs with resumeYeas, the display name that save checks
     * for emptiness.
     */
    private String strYears;
    /**
     * Phone, email and address hold the last loaded or validated values; the check methods
     * overwrite them from the fields right before saving.
     */
    private String iphone;
    private String email;
    private String myaddress;
    @ViewInject(R.id.iv_user_head)
    ImageView iv_user_head;
    @ViewInject(R.id.et_nickName)
    TextView nickName;
    @ViewInject(R.id.et_userSex)
    TextView userSex;
    @ViewInject(R.id.et_data)
    TextView data;
    @ViewInject(R.id.et_email)
    EditText et_email;
    @ViewInject(R.id.et_canjiId)
    TextView canjiId;
    @ViewInject(R.id.et_resume_start_time)
    TextView resume_start_time;
    @ViewInject(R.id.et_resume_iphone)
    TextView resume_iphone;
    @ViewInject(R.id.et_myaddress)
    EditText et_myaddress;
    @ViewInject(R.id.tv_save)
    TextView save;
    @ViewInject(R.id.et_resume_xl)
    TextView et_resume_xl;
    @ViewInject(R.id.iv_address_logo)
    ImageView addressLogo;
    @ViewInject(R.id.iv_email_logo)
    ImageView emailLogo;
    @ViewInject(R.id.iv_mobile_logo)
    ImageView mobileLogo;
    private String resumeYeas;
    /**
     * Photo URL sent on save; it stays empty unless the loaded profile has one or an upload reply
     * (message 227) replaces it.
     */
    private String userHeadUrl = "";
    private InputMethodManager imm = null;
    /**
     * Work-years options from message 137, kept after the picker opens.
     */
    private List<CodeNameAndCodeValueBean> cacv = null;
    private List<CodeNameAndCodeValueBean> xlList = null;
    /**
     * Request code for the phone-edit screen, matched again in onActivityResult.
     */
    public static final int UPDATE_PHOTO = 4;
    //本地选择的多媒体图片
    private List<LocalMedia> imgLocal = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        // initView must run before initNet because it reads userId, which the profile request
        // sends.
        initView();
        initNet();
    }

    private void initView() {
        // The presenter reports back through this activity's onLoadResult, onErrorResult and
        // onError.
        presenter = new InitCodeValueListPresenter(this);
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        // Both editable fields use the same watcher class, and each instance checks both fields,
        // so typing in either refreshes both logos.
        et_myaddress.addTextChangedListener(new EditChangedListener());
        et_email.addTextChangedListener(new EditChangedListener());
    }

    private InitCodeValueListPresenter presenter;

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> data, String code, JSONArray array) {
        // Each presenter result opens the picker in education mode (code 1); the only presenter
        // load shown is "user_edu", while the work-years list arrives through the handler as
        // message 137.
        showPickerView(data, et_resume_xl, 1);
    }

    @Override
    public void onErrorResult(String message) {
    }

    @Override
    public void onError(String error) {
    }

    private void initNet() {
        HttpApi.getResumeBasicInfo(this, userId, handler);
    }

    private void initShow() {
        // Parses the whole JSON into a BasicInfoBean with the shared Gson; both the visible text
        // and the codes behind it are copied, so save works without reopening any picker.
        bib = HttpApi.gson.fromJson(obj.toString(), BasicInfoBean.class);
        nickName.setText(bib.name);
        userSex.setText(bib.sexName);
        data.setText(bib.birthday);
        canjiId.setText(bib.idcard);
        resume_start_time.setText(bib.expName);
        resume_iphone.setText(bib.telphone);
        et_email.setText(bib.email);
        et_myaddress.setText(bib.address);
        et_resume_xl.setText(bib.eduName);
        // Picker fields show a name, but save sends the code; for example expName fills resumeYeas
        // for display and exp fills strYears for sending.
        resumeYeas = bib.expName;
        email = bib.email;
        xueliId = bib.edu;
        myaddress = bib.address;
        iphone = bib.telphone;
        strYears = bib.exp;
        userHeadUrl = bib.photo;
        //显示用户头像
        if (!TextUtils.isEmpty(bib.photo)) {
            x.image().bind(iv_user_head, userHeadUrl, BitmapUtils.headJiGou);
        }

    }

    @Event(value = {R.id.iv_back, R.id.et_resume_start_time, R.id.tv_save, R.id.et_resume_xl, R.id.iv_user_head, R.id.et_resume_iphone})
    private void onClick(View view) {
        Intent it = new Intent();
        // Fetched on every click, because each branch except back and save hides the keyboard
        // first.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.et_resume_start_time:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The list returns as message 137, which opens the picker bound to
                // resume_start_time.
                HttpApi.getInitCodeValueList(this, "user_word", handler);
                break;
            case R.id.tv_save:
                savePersonBaseInfo();
                break;
            case R.id.et_resume_iphone:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // Passes the current number; the edited one comes back through onActivityResult
                // under UPDATE_PHOTO.
                it.putExtra("resumeIphone", resume_iphone.getText().toString());
                it.setClass(this, UpdateIphoneActivity.class);
                startActivityForResult(it, UPDATE_PHOTO);

                break;
            case R.id.et_resume_xl:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The result arrives in onLoadResult, which opens the education picker.
                presenter.load("user_edu");
                break;
            case R.id.iv_user_head:
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addImgShowPost();
                break;
        }
    }

    /**
     * Shows the address and email logos only while their field has text; INVISIBLE keeps their
     * layout space when hidden.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            boolean Sign1 = et_myaddress.getText().length() > 0;
            boolean Sign2 = et_email.getText().length() > 0;
            if (Sign1) {
                addressLogo.setVisibility(View.VISIBLE);
            } else {
                addressLogo.setVisibility(View.INVISIBLE);
            }

            if (Sign2) {
                emailLogo.setVisibility(View.VISIBLE);
            } else {
                emailLogo.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    private void savePersonBaseInfo() {
        // Order matters: each check refreshes its shadow field from the view and shows its own
        // toast, and the first failure stops the save.
        if (!checkPhoneNumber()) {
            return;
        }
        if (!checkAddress()) {
            return;
        }
        if (!checkEmail()) {
            return;
        }
        // Work years and education come only from initShow or the pickers, so these checks block
        // saving until one of them has run.
        if (TextUtils.isEmpty(resumeYeas)) {
            ToastUtils.getInstans(this).show(getString(R.string.resume_start_time_null));
            return;
        }

        if (TextUtils.isEmpty(iphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return;
        }

        if (TextUtils.isEmpty(myaddress)) {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
            return;
        }

        if (TextUtils.isEmpty(xueliId)) {
            ToastUtils.getInstans(this).show(getString(R.string.xl_cannot_null));
            return;
        }
        // Sends the shadow values, not the picker labels; save stays disabled until message 135,
        // 136 or 138 re-enables it, which stops repeated taps from sending again.
        HttpApi.saveResumeBasicInfo(this, xueliId, iphone, email, myaddress, strYears, userId, userHeadUrl, handler);
        save.setEnabled(false);
    }

    private boolean checkEmail() {
        email = et_email.getText().toString().trim();
        if (!TextUtils.isEmpty(email) && !email.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
            ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
            return false;
        }
        return true;
    }

    /**
     * 用户手机号码验证
     *
     * @return
     */
    private boolean checkPhoneNumber() {
        // Trimmed before the check, so surrounding spaces are dropped; the number must be 11
        // digits starting with 1, so "12345678901" passes and the 10-digit "1234567890" fails.
        iphone = resume_iphone.getText().toString().trim();
        if (TextUtils.isEmpty(iphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        } else {
            String regex = "^1[0-9]{10}$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(iphone);
            if (!matcher.matches()) {
                ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
                return false;
            }
        }
        return true;
    }

    /**
     * 联系地址验证
     *
     * @return
     */
    private boolean checkAddress() {
        // Only emptiness after trimming is checked; the trimmed text becomes the address sent on
        // save.
        myaddress = et_myaddress.getText().toString().trim();
        if (TextUtils.isEmpty(myaddress)) {
            ToastUtils.getInstans(this).show(getString(R.string.address_cannot_null));
            return false;
        }
        return true;
    }

    /**
     * code selects which shadow fields the choice updates: 0 sets the work-years name and code, 1
     * sets the education code, and any other value only changes the label.
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> data, final TextView view, int code) {
        com.bigkoo.pickerview.view.OptionsPickerView f = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String pickerName = data.get(options1).code_name;
            // Only options1 is used because a single unlinked list is passed; picking index 2, for
            // example, shows data[2].code_name and stores data[2].code_value.
            String value = data.get(options1).code_value;
            view.setText(pickerName);
            switch (code) {
                case 0:
                    resumeYeas = pickerName;
                    strYears = value;
                    break;
                case 1:
                    xueliId = value;
                    break;
            }

        })
                .setSubmitText("")//标题
                .setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))//确定按钮文字颜色
                .setTitleColor(getResources().getColor(R.color.blue_shen))//取消按钮文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .setLinkage(false)//循环与否
                .build();

        f.setPicker(data);
        f.show();
    }

    /**
     * 获取本地图片
     */
    private void addImgShowPost() {
        // Cleared so the selector opens with no image preselected.
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        // Allows one image from the gallery or the camera; the result returns to onActivityResult
        // with request code 188.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    File file = null;
                    // Replaced by the selector result below; with maxSelectNum(1) the loop leaves
                    // file as the single chosen image.
                    if (imgLocal.size() > 0) {
                        imgLocal.clear();
                    }
                    if (data != null) {
                        imgLocal = PictureSelector.obtainMultipleResult(data);
                        for (LocalMedia media : imgLocal) {
                            file = new File(media.getPath());
                        }
                        // Shows the local image at once, then uploads it; message 227 later
                        // supplies the URL that save sends.
                        x.image().bind(iv_user_head, file.getPath(), BitmapUtils.headJiGou);
                        HttpApi.updUserHead(this, userId, file, handler);
                    }
                    break;
            }
        } else if (requestCode == UPDATE_PHOTO) {
            // Reached only when the result code is not RESULT_OK; the "resume_iphone" extra goes
            // into the phone field, which checkPhoneNumber reads at save time.
            if (data != null) {
                String resumeIphone = data.getStringExtra("resume_iphone");
                resume_iphone.setText(resumeIphone);
            }
        }
    }

    /**
     * Created on the thread that builds the activity, so replies are handled there and may touch
     * views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 137:
                    // Work-years options; opening the picker in mode 0 makes the choice fill
                    // resumeYeas and strYears.
                    cacv = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(cacv, resume_start_time, 0);
                    break;
                case 138:
                    // Like 135 and 136, this reply re-enables the save button that
                    // savePersonBaseInfo disabled.
                    save.setEnabled(true);
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                case 133:
                    obj = (JSONObject) msg.obj;
                    // A null payload leaves the screen unfilled.
                    if (obj == null) {
                        return;
                    }
                    initShow();
                    break;
                case 134:
                    // Only shows the text; the profile stays unloaded.
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                case 135:
                    save.setEnabled(true);
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                case 136:
                    save.setEnabled(true);
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
                case 227:
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show("上传头像成功");
                    // Until this arrives, save sends the photo loaded in initShow.
                    userHeadUrl = msg.obj.toString();
                    break;
                case 228:
                    // Only shows the text; userHeadUrl keeps its previous value.
                    ToastUtils.getInstans(ResumeBasicInfoActivity.this).show(msg.obj.toString());
                    break;
            }
        }
    };
}
