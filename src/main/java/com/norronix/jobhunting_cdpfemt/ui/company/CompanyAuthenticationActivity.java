/*
 * Lets a company choose three images, a logo, a business licence and a legal-representative
 * ID-card copy, from the gallery or camera, preview and upload each one, and then submit its
 * certification. Tapping one of the image views stores a type tag in addImgShow and opens
 * PictureSelector with request code 188. onActivityResult reads that tag, binds the picked file
 * into the matching ImageView and uploads it with the saved userId. The logo goes through comLogo,
 * and the other two go through yyzzLogo. Tapping ll_tjsh submits through CompanyCertPresenter, and
 * the presenter callbacks report each outcome as a toast.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.LoginActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.CompanyCertPresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.RegiestCompanyHeadPresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.RegiestCompanyYYZZHeadPresenter;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * description : 上传企业LOGO，上传营业执照，上传法人身份证复印件，提交审核
 */
@ContentView(R.layout.activity_my_company_regirst_img_post)
public class CompanyAuthenticationActivity extends BaseActivity implements CompanyCertPresenter.View, RegiestCompanyHeadPresenter.View, RegiestCompanyYYZZHeadPresenter.View {

    @ViewInject(R.id.company_img_post)
    ImageView company_img_post;
    /**
     * Passed to the picker as its preselected media. It is cleared before every open, so the
     * picker starts with nothing ticked, and jiexiImgList replaces it with the picker's result.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();
    @ViewInject(R.id.company_img_big)
    ImageView company_img_big;
    @ViewInject(R.id.IdCard_img_big)
    ImageView IdCard_img_big;
    /**
     * Holds the type tag ("logo", "companyLogo" or "idCardImg") of the pending pick. It is set
     * before the picker opens and read when the result returns, so only one pick can be in flight
     * at a time.
     */
    private String addImgShow;

    private String userId = null;
    private RegiestCompanyHeadPresenter comLogo = null;
    private RegiestCompanyYYZZHeadPresenter yyzzLogo = null;
    private CompanyCertPresenter cert = null;
    /**
     * The logo and checkid extras are image URLs from the caller. Each is only previewed when it
     * is non-empty.
     */
    private String logo = null;
    private String checkid = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setOnClickListener(v -> finish());
        titleCentertv.setText(getString(R.string.company_renzheng));
    }

    private void initView() {
        comLogo = new RegiestCompanyHeadPresenter(this);
        yyzzLogo = new RegiestCompanyYYZZHeadPresenter(this);
        // Falls back to an empty string when no user id was saved, and that value is then sent
        // with every upload and with the submit.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        logo = getIntent().getStringExtra("logo");
        checkid = getIntent().getStringExtra("checkid");
        if (!TextUtils.isEmpty(logo)){
            x.image().bind(company_img_post,logo,BitmapUtils.headJiGou);
        }
        if (!TextUtils.isEmpty(checkid)){
            x.image().bind(company_img_big,checkid);
        }
    }
    @Event(value = {R.id.ll_tjsh,R.id.company_img_big,R.id.company_img_post,R.id.IdCard_img_big})
    private void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_tjsh:
                // A new presenter is built on each tap of the submit button, and the request
                // carries only the userId.
                cert = new CompanyCertPresenter(this);
                cert.load(userId);
                break;
            case R.id.IdCard_img_big:
                addImgShowPost("idCardImg");
                break;
            case R.id.company_img_big:
                addImgShowPost("companyLogo");

                break;
            case R.id.company_img_post:
                addImgShowPost("logo");
                break;
        }

    }

    private void addImgShowPost(String setImgShow) {
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        addImgShow = setImgShow;
        // Only one image can be picked, and the camera is offered too. Request code 188 must match
        // the check in onActivityResult, or the result is ignored.
        PictureSelector.create(CompanyAuthenticationActivity.this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    /**
     * 图片上传成功时候的回调
     *
     * @param result 上传的图片类型
     */
    @Override
    public void onLoadResultImage(String type, String result) {
        // The toast text is chosen by matching result against the three type tags. Any other value
        // shows nothing.
        if ("logo".equals(result)) {
            ToastUtils.getInstans(this).show("上传企业LOGO成功");
        } else if ("companyLogo".equals(result)) {
            ToastUtils.getInstans(this).show("上传营业执照成功");
        }else if ("idCardImg".equals(result)) {
            ToastUtils.getInstans(this).show("上传法人身份证复印件成功");
        }
    }

    @Override
    public void onLoadResult(String type, String result) {
        ToastUtils.getInstans(this).show(result);
    }

    /**
     * Besides showing the error, this sends the user to LoginActivity and closes this screen.
     */
    @Override
    public void onLoadError(String error) {
        ToastUtils.getInstans(this).show(error);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }


    /**
     * Errors delivered through this callback are dropped without any message.
     */
    @Override
    public void onError(String error) {

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and results for other request codes fall through here and change
        // nothing.
        if (resultCode == RESULT_OK && requestCode == 188) {
            if ("companyLogo".equals(addImgShow)) {
                jiexiImgList(data, addImgShow);
            } else if ("logo".equals(addImgShow)) {
                jiexiImgList(data, addImgShow);
            }
            else if ("idCardImg".equals(addImgShow)) {
                jiexiImgList(data, addImgShow);
            }
        }
    }
    /**
     * Turns the picker result into a File, previews it and starts the upload that matches its
     * type.
     */
    private void jiexiImgList(Intent data, String type) {
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        if (data != null) {
            imgLocal = PictureSelector.obtainMultipleResult(data);
            File file = null;
            // The loop keeps the path of the last selected item. Since maxSelectNum is 1, that
            // item is the only pick.
            for (com.luck.picture.lib.entity.LocalMedia localMedia : imgLocal) {
                file = new File(localMedia.getPath());
            }
            if("logo".equals(type)){
                x.image().bind(company_img_post, file.getPath(),BitmapUtils.headJiGou);
                // The same tag goes to the presenter as the upload type. The logo uses comLogo,
                // the licence uses yyzzLogo.load and the ID card uses yyzzLogo.loadIdCard.
                comLogo.load(file,userId,type);
            } else if ("companyLogo".equals(type)){
                x.image().bind(company_img_big, file.getPath());
                yyzzLogo.load(file,userId,type);
            } else if ("idCardImg".equals(type)){
                x.image().bind(IdCard_img_big, file.getPath());
                yyzzLogo.loadIdCard(file,userId,type);
            }
        }
    }

}
