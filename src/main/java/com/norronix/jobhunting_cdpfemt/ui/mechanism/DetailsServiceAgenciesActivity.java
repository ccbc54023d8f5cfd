/*
 * Lets a service agency view and edit its profile: name, founding date, phone, address, contact
 * person, a description counted against 800 characters and a head photo. A MechanismUserInfoBean
 * passed as the "muib" extra fills the fields and shows the editing layout; without it the other
 * layout is shown. Picking a photo goes through PictureSelector with request code 188, which shows
 * the image, uploads it and keeps the returned URL in imageUrl. Saving reads every field and sends
 * it through SaveMechanismInfoPresenter, together with that URL and the bean's id. Success shows
 * the reply, sets result code 41 and finishes.
 */
package com.norronix.jobhunting_cdpfemt.ui.mechanism;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.mechanism.MechanismUserInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.SaveMechanismInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.mechanism.presenter.UpdtateHeadPhotoPresenter;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_my_jigou_exp)
public class DetailsServiceAgenciesActivity extends BaseActivity implements SaveMechanismInfoPresenter.View,
	UpdtateHeadPhotoPresenter.View {

    @ViewInject(R.id.et_posts_content)
    EditText et_posts_content;

    @ViewInject(R.id.et_mscName)
    EditText et_mscName;

    @ViewInject(R.id.et_mscData)
    TextView et_mscData;

    @ViewInject(R.id.et_mscId)
    TextView et_mscId;

    @ViewInject(R.id.et_mscIphone)
    EditText et_mscIphone;

    @ViewInject(R.id.et_mscAddress)
    EditText et_mscAddress;

    @ViewInject(R.id.et_mscPerson)
    EditText et_mscPerson;

    @ViewInject(R.id.tv_words_num)
    TextView tv_words_num;

    @ViewInject(R.id.iv_jigou_head)
    ImageView iv_jigou_head;

    @ViewInject(R.id.ll_editor)
    LinearLayout ll_editor;

    @ViewInject(R.id.ll_toech)
    LinearLayout ll_toech;

    /**
     * Bean from the intent; its id becomes mscId, which each save sends, so mscId stays null when
     * the screen opens without a bean.
     */
    private MechanismUserInfoBean mip = null;
    /**
     * year, month and day hold the date the picker dialog last reported. The month runs from 1 to
     * 12 as the text needs, not from 0 as DatePicker counts.
     */
    private int year;
    private int month;
    private int day;
    private String mscId;
    private String mscName;
    /**
     * Last picked date as eight digits: the year, then a two-digit month and day; chioseData
     * reopens the picker on it.
     */
    private String birthday = null;
    private InputMethodManager imm = null;
    /**
     * Description length that drives the counter text.
     */
    private int value = 0;
    /**
     * Gallery selection; it is cleared before each pick and replaced by the picker's result.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();
    private String userId;
    private UpdtateHeadPhotoPresenter updPhoto = null;
    private String content = null;
    private String mscData = null;
    private String mscIphone = null;
    private String mscAddress = null;
    private String mscPerson = null;
    /**
     * Head image URL: the bean's URL at first, then the upload result from onLoadResultImage;
     * saveJiGouInfo sends whichever is current.
     */
    private String imageUrl;
    private SaveMechanismInfoPresenter saveInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initLayout();
    }

    private void initLayout() {
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so spaces at either end don't count; 120 characters
                // show "120/800", and any length over 800 shows "800/800".
                value = et_posts_content.getText().toString().trim().length();
                if (value > 800) {
                    tv_words_num.setText("800/800");
                } else {
                    tv_words_num.setText(value + "/800");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        mip = (MechanismUserInfoBean) getIntent().getSerializableExtra("muib");
        if (mip != null) {
            ll_editor.setVisibility(View.VISIBLE);
            ll_toech.setVisibility(View.GONE);
            et_posts_content.setText(mip.dwjs);
            et_mscId.setText(mip.login_id);
            et_mscName.setText(mip.dwmc);
            et_mscData.setText(mip.clsj);
            et_mscIphone.setText(mip.dwdh);
            et_mscAddress.setText(mip.dwdz);
            et_mscPerson.setText(mip.dwlxr);
            content = mip.dwjs;
            mscId = mip.id;
            mscName = mip.dwmc;
            mscData = mip.clsj;
            mscIphone = mip.dwdh;
            mscAddress = mip.dwdz;
            mscPerson = mip.dwlxr;
            imageUrl = mip.imageurl;
            if (mip.dwjs != null) {
                // Here the untrimmed length is used; 800 or more shows "800/800".
                value = mip.dwjs.length();
                if (value < 800) {
                    tv_words_num.setText("" + value + "/800");
                } else {
                    tv_words_num.setText("800/800");
                }
                // Places the cursor after the loaded description.
                et_posts_content.setSelection(et_posts_content.getText().toString().length());
            }
            String imageurl = mip.imageurl;
            if (!TextUtils.isEmpty(mip.imageurl)) {
                x.image().bind(iv_jigou_head, imageurl, BitmapUtils.headOptions);
            }
        } else {
            ll_editor.setVisibility(View.GONE);
            ll_toech.setVisibility(View.VISIBLE);
        }
    }

    @Event(type = View.OnClickListener.class, value = {R.id.tv_save, R.id.et_mscData, R.id.iv_jigou_head, R.id.iv_back})
    private void onClik(View view) {
        // Hides the keyboard before the photo picker or the date dialog opens.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.iv_jigou_head:
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                //头像
                addImgShowPost();
                break;
            case R.id.et_mscData:
                imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
                //时间选择
                chioseData(et_mscData);
                break;
            case R.id.tv_save:
                //提交编辑的数据
                saveJiGouInfo();
                break;
        }
    }

    private void addImgShowPost() {
        // imgLocal is passed to the picker as its preselection, so clearing it opens the picker
        // with nothing selected.
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        // Allows one image, from the gallery or the camera; the result returns to onActivityResult
        // under request code 188.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    private void chioseData(final TextView textView) {
        final Dialog dialog = new Dialog(this);
        View view = View.inflate(this, R.layout.dialog_select_birthday, null);
        final DatePicker tp_czsj = (DatePicker) view.findViewById(R.id.tp_time);
        TextView tv_ok = view.findViewById(R.id.tv_ok);
        TextView cancel = view.findViewById(R.id.tv_cancle);
        TextView title = view.findViewById(R.id.title);
        title.setText("创办时间");
        cancel.setOnClickListener(v -> dialog.dismiss());
        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // A month or day below 10 gets a leading zero, so month 3 and day 12 become "0312"
            // after the year. The eight digits are then shown with dashes as year-month-day.
            birthday = "" + year + (month >= 10 ? month : "0" + month) + (day >= 10 ? day : "0" + day);
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                textView.setText(birthday.substring(0, 4) +
                        "-" + birthday.substring(4, 6) + "-" + birthday.substring(6, 8));
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        // Starts from today, turning Calendar's zero-based month into 1 to 12 for the fields.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        this.year = year;
        this.month = month + 1;
        this.day = day;
        // A previous 8-character pick reopens the picker, and sets the fields, on that date.
        if (birthday != null && birthday.length() == 8) {
            year = Integer.parseInt(birthday.substring(0, 4));
            month = Integer.parseInt(birthday.substring(4, 6)) - 1;
            day = Integer.parseInt(birthday.substring(6, 8));
            this.year = year;
            this.month = month + 1;
            this.day = day;
        } else {
            // With no earlier pick, today's date is stored in the same eight-digit form, so the
            // next opening starts from it even if this dialog is cancelled.
            birthday = "" + year + (this.month >= 10 ? this.month : "0" + this.month) + (day >= 10 ? day : "0" + day);
        }
        // Each change is copied into the fields, with one added to the month; the confirm button
        // builds the string from those fields.
        tp_czsj.init(year, month, day, (picker, selectedYear, monthOfYear, dayOfMonth) -> {
            this.year = selectedYear;
            this.month = monthOfYear + 1;
            this.day = dayOfMonth;
        });


        // Hides the picker's calendar view.
        tp_czsj.setCalendarViewShown(false);
        dialog.show();
    }

    private void saveJiGouInfo() {
        // Each field is read again and trimmed, so edits made since loading are what gets sent.
        mscName = et_mscName.getText().toString().trim();
        mscData = et_mscData.getText().toString().trim();
        mscIphone = et_mscIphone.getText().toString().trim();
        mscPerson = et_mscPerson.getText().toString().trim();
        mscAddress = et_mscAddress.getText().toString().trim();
        content = et_posts_content.getText().toString().trim();
        // A new presenter is made for each save; its reply arrives in the onLoadResult callbacks.
        saveInfo = new SaveMechanismInfoPresenter(this);
        saveInfo.load(mscAddress, content, mscId, mscName, mscData, mscIphone, mscPerson, imageUrl);
    }

    @Override
    public void onError(String message) {


    }

    @Override
    public void onLoadResultImage(String result) {
        // Stored so that the next save sends the uploaded photo's URL in place of the earlier one.
        imageUrl = result;
    }

    @Override
    public void onLoadResult(String result, String data) {
        ToastUtils.getInstans(this).show(data);
    }

    @Override
    public void onLoadResult(String data) {
        ToastUtils.getInstans(this).show(data);
        // Returns result code 41 with an empty intent to the caller.
        setResult(41, new Intent());
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // Matches the request code used in addImgShowPost.
                case 188:
                    if (imgLocal.size() > 0) {
                        imgLocal.clear();
                    }
                    if (data != null) {
                        imgLocal = PictureSelector.obtainMultipleResult(data);
                        File file = null;
                        // Only one image can be selected, so the loop leaves file pointing at it.
                        // That image is shown at once and uploaded for the user id, and its URL
                        // comes back through onLoadResultImage.
                        for (com.luck.picture.lib.entity.LocalMedia bb : imgLocal) {
                            file = new File(bb.getPath());
                        }
                        x.image().bind(iv_jigou_head, file.getPath(), BitmapUtils.headJiGou);
                        updPhoto = new UpdtateHeadPhotoPresenter(this);
                        updPhoto.load(file, userId);
                    }
                    break;
            }
        }
    }

}
