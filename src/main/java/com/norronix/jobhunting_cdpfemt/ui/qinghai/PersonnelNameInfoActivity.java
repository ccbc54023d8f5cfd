/*
 * Shows a form for one person's name, phone, certificate number, post type and four photos. The
 * form is filled from a ListBean passed in the intent, or starts empty with a freshly generated
 * id. Only when the "status" extra equals "1" can the form be edited and the save button be seen;
 * otherwise every input is locked. Tapping a photo stores a slot tag and opens the picture picker;
 * onActivityResult uploads the chosen file through UploadPicturesPresenter, and onLoadImg writes
 * the returned path into the matching field and image view. Save validates the inputs, sends the
 * text fields and all four paths through StarEvaluatePersonPresenter, and onLoadSave closes the
 * screen.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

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
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.PersonnelNameBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.StarEvaluatePersonPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
import com.norronix.jobhunting_cdpfemt.utils.EditTextJudge;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.UUIDGenerator;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.train_personnel_info)
public class PersonnelNameInfoActivity extends BaseActivity implements InitCodeValueListPresenter.View, StarEvaluatePersonPresenter.View, UploadPicturesPresenter.View{

    @ViewInject(R.id.nameEt)
    EditText nameEt;
    private String nameStr;
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    private String iphoneStr;
    @ViewInject(R.id.idCardEt)
    EditText idCardEt;
    private String idCardStr;
    /**
     * Holds the code value of the chosen post type, which is what gets saved; jobTv only shows its
     * label, so changing the text alone would not change what is sent.
     */
    private String jobStr;
    @ViewInject(R.id.jobTv)
    TextView jobTv;
    @ViewInject(R.id.cjImgIv)
    ImageView cjImgIv;
    @ViewInject(R.id.zgzIv)
    ImageView zgzIv;
    @ViewInject(R.id.idCardIv)
    ImageView idCardIv;
    @ViewInject(R.id.teacherIv)
    ImageView teacherIv;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    StarEvaluatePersonPresenter presenter;
    private UploadPicturesPresenter imgPresenter;
    private InitCodeValueListPresenter valuePresenter;
    /**
     * Paths for the four photo slots. They start as empty strings and are replaced only by a
     * non-empty value from listBean or an upload, so save sends the empty value for any slot never
     * filled.
     */
    private String disablePic = "",cardPic = "",certificatePic = "",eduPic = "";
    /**
     * Holds the tag of the photo slot last tapped: "cjImg", "idCard", "zgz" or "teacher".
     * onActivityResult reads it to choose the path and upload category, so it must be set before
     * the picker opens.
     */
    private String addImgShow;
    /**
     * Non-null only when an existing row was passed in by the list screen.
     */
    PersonnelNameBean.ListBean listBean;
    private String assess_id,status;
    /**
     * personId identifies this entry for both save and photo uploads; apply_id is the assessment
     * it belongs to.
     */
    private String personId,apply_id;
    /**
     * Selection handed to and returned from the picker; it is cleared before each launch so the
     * picker opens with nothing preselected.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();
    private InputMethodManager imm = null;
    /**
     * Rebuilt for every picker result, it holds only the current path of the slot being replaced,
     * which is passed along with the upload.
     */
    private List<String> listStr = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
    }

    private void initLayout(){
        assess_id = getIntent().getStringExtra("assess_id");
        status = getIntent().getStringExtra("status");
        // Only status "1" allows editing. Any other value, including a missing extra (null), hides
        // save and turns off focus and clicks on every input.
        if ("1".equals(status)){
            tv_save.setVisibility(View.VISIBLE);
        }else {
            tv_save.setVisibility(View.GONE);
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);
            idCardEt.setFocusable(false);
            idCardEt.setFocusableInTouchMode(false);
            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);
            jobTv.setEnabled(false);
            cjImgIv.setEnabled(false);
            idCardIv.setEnabled(false);
            zgzIv.setEnabled(false);
            teacherIv.setEnabled(false);
        }
        presenter = new StarEvaluatePersonPresenter(this);
        imgPresenter = new UploadPicturesPresenter(this);
        valuePresenter = new InitCodeValueListPresenter(this);
        // The list screen's add button passes no bean, so this is null for a new entry.
        listBean = (PersonnelNameBean.ListBean) getIntent().getSerializableExtra("listBean");
        if (listBean != null){
            personId = listBean.id;
            apply_id = listBean.apply_id;
            jobStr = listBean.person_type;
            nameEt.setText(listBean.name);
            idCardEt.setText(listBean.disablenum);
            // Appending "" turns the value into text whatever its type; a null reference would
            // show as the word null.
            iphoneEt.setText(listBean.phone+"");
            jobTv.setText(listBean.person_type_value);
            // Each photo is loaded only when the bean has a path, so an empty slot keeps the
            // layout's image and its field stays empty.
            if (!TextUtils.isEmpty(listBean.disable_pic)){
                disablePic = listBean.disable_pic;
                Picasso.with(this).load(disablePic).into(cjImgIv);
            }
            if (!TextUtils.isEmpty(listBean.id_card_pic)){
                cardPic = listBean.id_card_pic;
                Picasso.with(this).load(cardPic).into(idCardIv);
            }
            if (!TextUtils.isEmpty(listBean.massage_certificate)){
                certificatePic = listBean.massage_certificate;
                Picasso.with(this).load(certificatePic).into(zgzIv);
            }
            if (!TextUtils.isEmpty(listBean.edu_pic)){
                eduPic = listBean.edu_pic;
                Picasso.with(this).load(eduPic).into(teacherIv);
            }
        }else {
            // A new entry gets a client-generated id, which is also sent with each photo upload
            // before the first save, and is attached to the assessment given as assess_id.
            personId = UUIDGenerator.generate();
            apply_id = assess_id;
        }
    }

    @Event({R.id.iv_back, R.id.jobTv, R.id.tv_save,R.id.cjImgIv,R.id.idCardIv,R.id.zgzIv,R.id.teacherIv})
    private void onClick(View view) {
        // Every handled click first hides the soft keyboard tied to the tapped view's window.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()){
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.jobTv://岗位
                // Requests the post-type code list; the answer arrives in onLoadResult, which
                // opens the picker.
                valuePresenter.load("PERSON_TYPE");
                break;
            case R.id.tv_save:
                saveInfo();
                break;
            case R.id.cjImgIv://残疾照
                // The slot tag must be set before addImgShow, because it is read again only when
                // the picker returns.
                addImgShow = "cjImg";
                addImgShow();
                break;
            case R.id.idCardIv://身份证照
                addImgShow = "idCard";
                addImgShow();
                break;
            case R.id.zgzIv://资格证
                addImgShow = "zgz";
                addImgShow();
                break;
            case R.id.teacherIv:
                addImgShow = "teacher";
                addImgShow();
                break;
        }
    }


    /**
     * Each check returns false to stop before anything is read or sent. The post type is checked
     * through jobStr, so a row loaded with a type passes without the picker being opened again.
     */
    private void saveInfo() {
        if (!EditTextJudge.getInstrator(this).checkEmpty(nameEt, "姓名")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "联系方式")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkCard(idCardEt, "残疾证号")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyString(jobStr, "岗位类型")) {
            return;
        }
        // Inputs are trimmed only here, after validation has run on the raw field contents.
        nameStr = nameEt.getText().toString().trim();
        iphoneStr = iphoneEt.getText().toString().trim();
        idCardStr = idCardEt.getText().toString().trim();
        presenter.loadSave(apply_id,personId,nameStr,idCardStr,iphoneStr,jobStr,disablePic,cardPic,certificatePic,eduPic);
    }

    //展示图片列表
    private void addImgShow(){
        // Also blocks the picker on read-only screens, where the image views are already disabled.
        if (!"1".equals(status)){
            return;
        }
        if (imgLocal.size() > 0){
            imgLocal.clear();
        }
        // Opens the gallery with a camera option and a limit of one image; request code 188 is the
        // value onActivityResult matches.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    @Override
    public void onLoadSave(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // Closing returns to the list screen, which reloads in its onRestart.
        finish();
    }

    @Override
    public void onLoadImg(String path,String type) {
        // The picker's cache folder is cleared first, whatever the outcome. An empty path leaves
        // the slot's current path and image unchanged.
        PictureFileUtils.deleteCacheDirFile(this);
        if (!TextUtils.isEmpty(path)){
            // type is compared with the same four tags set in onClick; any other value is ignored.
            if ("cjImg".equals(type)){
                disablePic = path;
                Picasso.with(this).load(disablePic).into(cjImgIv);
            }else if ("idCard".equals(type)){
                cardPic = path;
                Picasso.with(this).load(cardPic).into(idCardIv);
            }else if ("zgz".equals(type)){
                certificatePic = path;
                Picasso.with(this).load(certificatePic).into(zgzIv);
            }else if ("teacher".equals(type)){
                eduPic = path;
                Picasso.with(this).load(eduPic).into(teacherIv);
            }
        }
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> list, String param, JSONArray furl_school) {
        // param and furl_school are not used; flag 0 marks this picker as choosing the post type.
        showPickerView(list, jobTv, 0);
    }

    @Override
    public void onErrorResult(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }


    /**
     * On confirm, index options1 picks one entry: its code_name goes into the given view and, for
     * flag 0, its code_value goes into jobStr. For example, choosing the second row uses
     * list.get(1). Linkage is off, so only the first column matters.
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> list,final TextView view,final int flag){
        com.bigkoo.pickerview.view.OptionsPickerView mPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, options2, options3, v) -> {

                String name = list.get(options1).code_name;
                String code = list.get(options1).code_value;
                view.setText(name);
                if (flag == 0){
                    jobStr = code;
                }
        }).setSubmitText("")
                .setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(false)
                .build();

        mPickerView.setPicker(list);
        mPickerView.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result with request code 188 is handled; a cancelled picker changes
        // nothing.
        if (resultCode == RESULT_OK) {
            if (requestCode == 188) {
                if (imgLocal != null){
                    imgLocal.clear();
                }
                if (listStr != null){
                    listStr.clear();
                }
                // The four branches differ only in which current path goes into listStr and which
                // category string is sent. Each turns the picked media into File objects by their
                // local path, at most one because of the selection limit.
                if ("cjImg".equals(addImgShow)){
                    listStr.add(disablePic);
                    imgLocal = PictureSelector.obtainMultipleResult(data);
                    List<File> list = new ArrayList<>();
                    for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                        list.add(new File(localMedia.getPath()));
                    }
                    imgPresenter.load(list,"ASSESS_APPLY_KNEAD",personId,"DISABLE_PIC", addImgShow,listStr);
                }else if ("idCard".equals(addImgShow)){
                    listStr.add(cardPic);
                    imgLocal = PictureSelector.obtainMultipleResult(data);
                    List<File> list = new ArrayList<>();
                    for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                        list.add(new File(localMedia.getPath()));
                    }
                    imgPresenter.load(list,"ASSESS_APPLY_KNEAD",personId,"ID_CARD_PIC", addImgShow,listStr);
                }else if ("zgz".equals(addImgShow)){
                    listStr.add(certificatePic);
                    imgLocal = PictureSelector.obtainMultipleResult(data);
                    List<File> list = new ArrayList<>();
                    for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                        list.add(new File(localMedia.getPath()));
                    }
                    imgPresenter.load(list,"ASSESS_APPLY_KNEAD",personId,"MASSAGE_CERTIFICATE", addImgShow,listStr);
                }else if ("teacher".equals(addImgShow)){
                    listStr.add(eduPic);
                    imgLocal = PictureSelector.obtainMultipleResult(data);
                    List<File> list = new ArrayList<>();
                    for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                        list.add(new File(localMedia.getPath()));
                    }
                    imgPresenter.load(list,"ASSESS_APPLY_KNEAD",personId,"EDU_PIC", addImgShow,listStr);
                }
            }
        }
    }


    /**
     * Unused callbacks from the shared presenter interface.
     */
    @Override
    public void onLoadInfo(EquipmentInfoBean bean) {

    }
    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items itemBaens, boolean isEnd) {

    }
    @Override
    public void onLoadResult(me.drakeet.multitype.Items itemBaens, boolean isEnd) {

    }
    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onLoadDel(String msg) {

    }
}
