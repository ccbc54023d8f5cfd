/*
 * Shows one wheelchair-dispensing person's record as a form and, when the intent's status is "1",
 * lets the user edit and save it. initView reads the intent extras, locks every input when status
 * is not "1", and fills the fields either from a passed listBean or with a freshly generated
 * person id. Tapping either photo records the slot in addStr and opens a single-image picker with
 * request code 188. onActivityResult uploads the chosen file through UploadPicturesPresenter, and
 * onLoadImg stores the returned string in imgStr1 or imgStr2 according to the flag. saveInfo
 * validates the four fields and hands them, with both photo strings, to WheelChairPersonPresenter,
 * whose onLoadSave callback closes the screen.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelListBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.WheelChairPersonPresenter;
import com.norronix.jobhunting_cdpfemt.utils.DialogUtils;
import com.norronix.jobhunting_cdpfemt.utils.EditTextJudge;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.UUIDGenerator;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.train_chair_personnel_info)
public class WheelChairPersonnelInfoActivity extends BaseActivity implements UploadPicturesPresenter.View, WheelChairPersonPresenter.View {

    @ViewInject(R.id.tv_add)
    TextView tv_add;
    @ViewInject(R.id.nameEt)
    EditText nameEt;
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    @ViewInject(R.id.idCardEt)
    EditText idCardEt;
    @ViewInject(R.id.jobTv)
    TextView jobTv;
    @ViewInject(R.id.idCardIv)
    ImageView idCardIv;
    @ViewInject(R.id.cjImgIv)
    ImageView cjImgIv;
    private InputMethodManager imm = null;
    /**
     * addStr names the photo slot a pending picker result belongs to: "sqStr" for the ID card
     * image, "cjStr" for the disability image. onActivityResult reads it after the picker returns.
     */
    private String nameStr, iphoneStr, idCardStr, dataStr, addStr, status;
    UploadPicturesPresenter imgPresenter;
    /**
     * imgStr1 holds the disability photo and imgStr2 the ID card photo. Both start as "" so
     * saveInfo can send them even when no photo was ever set.
     */
    private String imgStr1 = "", imgStr2 = "";
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();
    /**
     * Refilled before each upload with only the current photo string of the slot being replaced,
     * then passed to the upload presenter.
     */
    private List<String> listStr = new ArrayList<>();
    WheelChairPersonPresenter presenter;
    /**
     * personId comes from listBean when editing, otherwise from UUIDGenerator. It keys both photo
     * uploads and the save, so all of them refer to the same person.
     */
    private String dispense_id, personId;
    WheelChairPersonnelListBean.ListBean listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        dispense_id = getIntent().getStringExtra("dispense_id");
        status = getIntent().getStringExtra("status");
        // Only status "1" makes the form editable. Any other value, including null when the extra
        // is absent, hides the save button and disables every input.
        if ("1".equals(status)) {
            tv_add.setVisibility(View.VISIBLE);
        } else {
            tv_add.setVisibility(View.GONE);
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);
            idCardEt.setFocusable(false);
            idCardEt.setFocusableInTouchMode(false);
            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);
            jobTv.setEnabled(false);
            cjImgIv.setEnabled(false);
            idCardIv.setEnabled(false);
        }
        presenter = new WheelChairPersonPresenter(this);
        imgPresenter = new UploadPicturesPresenter(this);
        // A non-null listBean means an existing record is shown. Its dispense_id replaces the one
        // read from the intent extra.
        listBean = (WheelChairPersonnelListBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (listBean != null) {
            personId = listBean.person_id;
            dispense_id = listBean.dispense_id;
            nameEt.setText(listBean.dispense_name);
            idCardEt.setText(listBean.dispense_disableid);
            // Appending "" turns the value into text whatever its declared type.
            iphoneEt.setText(listBean.dispense_number + "");
            jobTv.setText(listBean.dispense_time);
            // A photo is loaded only when the record has one. Otherwise the matching imgStr stays
            // "".
            if (!TextUtils.isEmpty(listBean.person_idcard_photo)) {
                imgStr2 = listBean.person_idcard_photo;
                Picasso.with(WheelChairPersonnelInfoActivity.this).load(imgStr2).into(idCardIv);
            }

            if (!TextUtils.isEmpty(listBean.person_disable_photo)) {
                imgStr1 = listBean.person_disable_photo;
                Picasso.with(WheelChairPersonnelInfoActivity.this).load(imgStr1).into(cjImgIv);
            }
        } else {
            // A new record gets its id before any photo upload, because uploads already need
            // personId.
            personId = UUIDGenerator.generate();
        }
    }

    @Event({R.id.tv_add, R.id.jobTv, R.id.idCardIv, R.id.cjImgIv, R.id.iv_back})
    private void onClick(View v) {
        // The keyboard is hidden on every handled click, before the switch runs.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_add:
                saveInfo();
                break;
            case R.id.jobTv:
                DialogUtils.initCustomTimePicker(WheelChairPersonnelInfoActivity.this, jobTv);
                break;
            case R.id.idCardIv:
                // This string must match the flag checked in onActivityResult and onLoadImg.
                addStr = "sqStr";
                addImg();
                break;
            case R.id.cjImgIv:
                addStr = "cjStr";
                addImg();
                break;
        }
    }


    /**
     * 选择相册
     */
    private void addImg() {
        // Read-only screens already disable the image views; this check also stops the picker if
        // addImg is reached anyway.
        if (!"1".equals(status)) {
            return;
        }
        // imgLocal is passed as selectionMedia, so clearing it first opens the picker with nothing
        // preselected.
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        // maxSelectNum(1) allows one image, from the gallery or the camera. Request code 188 must
        // match the case in onActivityResult.
        PictureSelector.create(WheelChairPersonnelInfoActivity.this).openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage()).maxSelectNum(1).selectionMedia(imgLocal).isCamera(true).forResult(188);
    }

    /**
     * 点击修改
     */
    private void saveInfo() {
        // The checks run in form order, and the first one that returns false stops the save.
        if (!EditTextJudge.getInstrator(WheelChairPersonnelInfoActivity.this).checkEmpty(nameEt, "姓名")) {
            return;
        }

        if (!EditTextJudge.getInstrator(WheelChairPersonnelInfoActivity.this).checkEmpty(iphoneEt, "领取张数")) {
            return;
        }

        if (!EditTextJudge.getInstrator(WheelChairPersonnelInfoActivity.this).checkCard(idCardEt, "残疾证号")) {
            return;
        }

        if (!EditTextJudge.getInstrator(WheelChairPersonnelInfoActivity.this).checkEmptyText(jobTv, "申领日期")) {
            return;
        }
        nameStr = nameEt.getText().toString().trim();
        iphoneStr = iphoneEt.getText().toString().trim();
        idCardStr = idCardEt.getText().toString().trim();
        dataStr = jobTv.getText().toString().trim();

        // Photo strings are sent as they stand: "" when no photo was loaded or uploaded.
        presenter.loadSave(dispense_id, personId, nameStr, iphoneStr, idCardStr, dataStr, imgStr1, imgStr2);
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    /**
     * After the toast the screen closes, and the list screen reloads in onRestart.
     */
    @Override
    public void onLoadSave(String msg) {
        ToastUtils.getInstans(WheelChairPersonnelInfoActivity.this).show(msg);
        WheelChairPersonnelInfoActivity.this.finish();
    }

    @Override
    public void onErrorResult(String msg) {
        ToastUtils.getInstans(WheelChairPersonnelInfoActivity.this).show(msg);
    }

    @Override
    public void onLoadImg(String msg, String flag) {
        // The picker's cache directory is cleared on every upload result, whether or not the
        // upload returned a value.
        PictureFileUtils.deleteCacheDirFile(WheelChairPersonnelInfoActivity.this);
        // An empty result keeps the previous photo and its string.
        if (!TextUtils.isEmpty(msg)) {
            if ("cjStr".equals(flag)) {
                imgStr1 = msg;
                Picasso.with(WheelChairPersonnelInfoActivity.this).load(imgStr1).into(cjImgIv);
            } else if ("sqStr".equals(flag)) {
                imgStr2 = msg;
                Picasso.with(WheelChairPersonnelInfoActivity.this).load(imgStr2).into(idCardIv);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker does nothing, and addStr keeps its last value.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    if (listStr != null) {
                        listStr.clear();
                    }
                    // Any addStr other than "cjStr", including null, falls to the ID card branch.
                    if ("cjStr".equals(addStr)) {
                        listStr.add(imgStr1);
                        imgLocal = PictureSelector.obtainMultipleResult(data);
                        List<File> list = new ArrayList<>();
                        for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                            // Each picked item's path becomes a File. With maxSelectNum(1) the
                            // list holds at most one file.
                            File file2 = new File(localMedia.getPath());
                            list.add(file2);
                        }
                        // Uploads under table DISPENSE_PERSON and column PERSON_DISABLE_PHOTO for
                        // this personId. The "cjStr" flag comes back in onLoadImg to pick the
                        // slot.
                        imgPresenter.load(list, "DISPENSE_PERSON", personId, "PERSON_DISABLE_PHOTO", "cjStr", listStr);
                    } else {
                        listStr.add(imgStr2);
                        imgLocal = PictureSelector.obtainMultipleResult(data);
                        List<File> list = new ArrayList<>();
                        for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                            File file2 = new File(localMedia.getPath());
                            list.add(file2);
                        }
                        // Same as the other branch, but for the PERSON_IDCARD_PHOTO column and the
                        // "sqStr" flag.
                        imgPresenter.load(list, "DISPENSE_PERSON", personId, "PERSON_IDCARD_PHOTO", "sqStr", listStr);
                    }
                    break;

            }
        }
    }

    /**
     * This screen never requests a list, so both list callbacks are left empty.
     */
    @Override
    public void onLoadResult(me.drakeet.multitype.Items items, boolean isEnd, String msg) {

    }

    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items items, boolean isEnd, String msg) {

    }
}
