/*
 * Shows and edits a company profile. When the launching intent carries a MeCompanyInfoBean, the
 * form is filled from it and the editor layout is shown; otherwise the other layout is shown.
 * Industry, type and size are chosen by asking InitCodeValueListPresenter for a code list and
 * opening an options picker on the result, which stores the chosen code value. The region picker
 * is fed by AreaListPresenter's list, which is loaded at start-up and handed to
 * CityChangeThreeData. Saving validates the form in order and then passes the collected values to
 * SaveMeCompanyInfoPresenter, while a picked logo is shown at once and uploaded through
 * UpdtateCompanyInfoHeadPresenter.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.JudgeCompanyNamePresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.SaveMeCompanyInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.UpdtateCompanyInfoHeadPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.AreaListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.BitmapUtils;
import com.norronix.jobhunting_cdpfemt.utils.CityChangeThreeData;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.luck.picture.lib.PictureSelector;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 功能：公司介绍
 */

@ContentView(R.layout.activity_my_company_exp)
public class MeCompanyInfoActivity extends BaseActivity implements JudgeCompanyNamePresenter.View,
        SaveMeCompanyInfoPresenter.View, UpdtateCompanyInfoHeadPresenter.View, AreaListPresenter.View, InitCodeValueListPresenter.View {

    @ViewInject(R.id.iv_company_head)   //公司图标
    ImageView iv_company_head;
    @ViewInject(R.id.et_com_qc)         //公司名称
    EditText et_com_qc;
    @ViewInject(R.id.et_mscPerson)      //联系人
    EditText et_mscPerson;
    @ViewInject(R.id.et_company_content)    //公司简介
    EditText et_posts_content;
    @ViewInject(R.id.tv_words_num)      //字数
    TextView tv_words_num;
    @ViewInject(R.id.company_me_hyly)   //行业领域
    TextView company_me_hyly;
    @ViewInject(R.id.company_me_qylx)   //企业类型
    TextView company_me_qylx;
    @ViewInject(R.id.company_me_qygm)   //企业规模
    TextView company_me_qygm;
    @ViewInject(R.id.company_me_qyzcd)  //企业注册地
    TextView company_me_qyzcd;
    @ViewInject(R.id.company_me_qybgdz) //企业办公地址
    EditText company_me_qybgdz;

    @ViewInject(R.id.company_me_lxrzj) //联系人座机
    EditText company_me_lxrzj;
    @ViewInject(R.id.company_me_lxrsj)  //联系人手机
    EditText company_me_lxrsj;
    @ViewInject(R.id.company_me_email)    //企业Email
    EditText company_me_email;

    @ViewInject(R.id.ll_toech)
    LinearLayout ll_toech;
    @ViewInject(R.id.ll_editor) //公司信息编辑
    LinearLayout ll_editor;
    /**
     * Bean passed in under the key companyBean; when it is null, initView fills nothing and hides
     * the editor.
     */
    private MeCompanyInfoBean mip = null;
    private SaveMeCompanyInfoPresenter saveInfo = null;
    private JudgeCompanyNamePresenter judge = null;
    private InputMethodManager imm = null;

    private UpdtateCompanyInfoHeadPresenter updPhoto = null;
    /**
     * Current picker selection; it is cleared before each pick so the gallery opens with nothing
     * preselected, and it is then replaced by the returned list.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();
    private String userId;
    private String content;
    private String qyqc;
    /**
     * hyly, qylx and qygm hold code values, not display names; they start from the bean and change
     * only in the picker callback, so saveCompanyInfo checks these fields rather than the text
     * views.
     */
    private String hyly;
    private String qylx;
    private String qygm;
    private String qybgdz;
    /**
     * Region ids sent on save are seeded from the bean and overwritten in saveCompanyInfo by any
     * non-empty selection left in CityChangeThreeData's static fields.
     */
    private String three_cityid;
    private String provinceid;
    private String cityid;
    /**
     * Only the region text shown on screen; it is checked for emptiness on save but is not sent.
     */
    private String qyzcd;
    private String imageUrl;
    private String linkman;
    private String linktel;
    private String linkphone;
    private String linkmail;
    private InitCodeValueListPresenter presenter;
    private AreaListPresenter presenterArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView runs first so userId is set before the name-check listener can use it, and so
        // its setText calls happen before the TextWatcher is attached.
        initView();
        initLayout();
    }

    private void initLayout() {
        presenter = new InitCodeValueListPresenter(this);
        presenterArea = new AreaListPresenter(this);
        presenterArea.load();
        // Each time the name field loses focus, a new JudgeCompanyNamePresenter checks the trimmed
        // name for this user, even when the name is empty or unchanged.
        et_com_qc.setOnFocusChangeListener((view, isFocus) -> {
            if (!isFocus) {
                String comp_name = et_com_qc.getText().toString().trim();
                judge = new JudgeCompanyNamePresenter(this);
                judge.load(userId, comp_name);
            }
        });

        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Counts the trimmed text, so "  ab " shows 2/500.
                int ci = et_posts_content.getText().toString().trim().length();
                tv_words_num.setText(ci + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void initView() {
        // The user id comes from shared preferences and is empty when none is stored; every
        // presenter call in this class passes it along.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        mip = (MeCompanyInfoBean) this.getIntent().getSerializableExtra("companyBean");
        if (mip != null) {
            // Null names become empty so the concatenated region text never reads "null"; a
            // province "A", a null city and a district "C" show as "AC".
            String provincename = mip.provincename == null ? "" : mip.provincename;
            String cityname = mip.cityname == null ? "" : mip.cityname;
            String three_cityname = mip.three_cityname == null ? "" : mip.three_cityname;

            ll_editor.setVisibility(View.VISIBLE);
            ll_toech.setVisibility(View.GONE);

            et_com_qc.setText(mip.name);
            company_me_hyly.setText(mip.hyName);
            company_me_qylx.setText(mip.prName);
            company_me_qygm.setText(mip.munName);
            company_me_qybgdz.setText(mip.address);
            company_me_qyzcd.setText(provincename + cityname + three_cityname);
            et_mscPerson.setText(mip.linkman);
            company_me_lxrzj.setText(mip.linktel);
            company_me_lxrsj.setText(mip.linkphone);
            company_me_email.setText(mip.linkmail);
            et_posts_content.setText(mip.content);

            // These values seed what saveCompanyInfo sends, so picker codes and region ids that
            // the user never touches keep the bean's values.
            content = mip.content;
            qyqc = mip.name;
            hyly = mip.hy;
            qylx = mip.pr;
            qygm = mip.mun;
            qybgdz = mip.address;
            provinceid = mip.provinceid;
            cityid = mip.cityid;
            three_cityid = mip.three_cityid;

            linkman = mip.linkman;
            linktel = mip.linktel;
            linkphone = mip.linkphone;
            linkmail = mip.linkmail;

            // Here the untrimmed length is used and the display is capped: 600 characters shows
            // 500/500. The cursor is then moved to the end of the text.
            if (mip.content != null) {
                int ci = mip.content.length();
                if (ci < 500) {
                    tv_words_num.setText(ci + "/500");
                } else
                    tv_words_num.setText("500/500");
                et_posts_content.setSelection(et_posts_content.getText().toString().length());
            }
            String logo = mip.logo;
            if (!TextUtils.isEmpty(mip.logo)) {
                // The logo is bound only for a non-empty URL; otherwise the layout's default image
                // stays.
                x.image().bind(iv_company_head, logo, BitmapUtils.headOptions);
            }
        } else {
            ll_editor.setVisibility(View.GONE);
            ll_toech.setVisibility(View.VISIBLE);
        }
    }

    @Event({R.id.iv_back, R.id.tv_save, R.id.company_me_hyly, R.id.company_me_qylx, R.id.company_me_qygm,
            R.id.company_me_qyzcd, R.id.iv_company_head})
    private void onClik(View view) {
        // The keyboard is hidden before each picker opens so it does not cover the picker.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.tv_save:  //保存公司信息
                saveCompanyInfo();
                break;
            case R.id.company_me_hyly://行业领域
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The key sent here returns as keyValue in onLoadResult, which uses it to choose
                // the target view.
                presenter.load("INDUSTRY");
                break;
            case R.id.company_me_qylx: //企业类型
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                presenter.load("job_pr");
                break;
            case R.id.company_me_qygm://企业规模
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                presenter.load("job_mun");
                break;
            case R.id.company_me_qyzcd://企业注册地
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                // The picker writes the chosen text into company_me_qyzcd itself and leaves the
                // ids in CityChangeThreeData, where saveCompanyInfo reads them.
                CityChangeThreeData.getInstance().showPickerCityView(this, company_me_qyzcd);
                break;
            case R.id.iv_company_head://头像
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                addImgShowPost();
                break;
        }
    }

    /**
     * The checks stop at the first failure and show a toast. The order is: mobile, email, name,
     * industry, size, type, region text, address, contact, landline, description. The phone and
     * email checks read their own fields into linkphone and linkmail, so they must run before the
     * presenter call.
     */
    private void saveCompanyInfo() {
        //检测手机号
        if (!checkPhoneNumber())
            return;
        //检测邮箱
        if (!checkEmail())
            return;
        // A non-empty value chosen in the region picker replaces the bean's id; an empty one keeps
        // it.
        if (!TextUtils.isEmpty(CityChangeThreeData.productId)) {
            provinceid = CityChangeThreeData.productId;
        }
        if (!TextUtils.isEmpty(CityChangeThreeData.cityId)) {
            cityid = CityChangeThreeData.cityId;
        }
        if (!TextUtils.isEmpty(CityChangeThreeData.cityStr)) {
            three_cityid = CityChangeThreeData.cityStr;
        }

        content = et_posts_content.getText().toString().trim();
        qyqc = et_com_qc.getText().toString().trim();
        qybgdz = company_me_qybgdz.getText().toString().trim();
        linkman = et_mscPerson.getText().toString().trim();
        linktel = company_me_lxrzj.getText().toString().trim();
        qyzcd = company_me_qyzcd.getText().toString().trim();
        if (TextUtils.isEmpty(qyqc)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qc_not));
            return;
        }
        if (TextUtils.isEmpty(hyly)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_hyly_not));
            return;
        }
        if (TextUtils.isEmpty(qygm)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qygm_not));
            return;
        }
        if (TextUtils.isEmpty(qylx)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qylx_not));
            return;
        }
        if (TextUtils.isEmpty(qyzcd)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qyzcd_not));
            return;
        }
        if (TextUtils.isEmpty(qybgdz)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qybgdz_not));
            return;
        }
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.getInstans(this).show(getString(R.string.person_format));
            return;
        } else if (TextUtils.isEmpty(linktel)) {
            ToastUtils.getInstans(this).show(getString(R.string.zuoji_format));
            return;
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_hint_qyjj));
            return;
        }
        saveInfo = new SaveMeCompanyInfoPresenter(this);
        // linkmail may be empty here, because checkEmail accepts a blank address.
        saveInfo.load(userId, qyqc, provinceid, cityid, three_cityid, hyly, qylx, qygm, linkman, linktel, linkphone, linkmail, content, qybgdz);
    }

    /**
     * The mobile number is required and must be 1 followed by exactly ten digits: "12345678901"
     * passes, while "1234567890" (ten digits) and "22345678901" fail.
     */
    private boolean checkPhoneNumber() {    //检测手机号码
        linkphone = company_me_lxrsj.getText().toString().trim();
        if (TextUtils.isEmpty(linkphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        } else {
            String p1 = "^1[0-9]{10}$";
            Pattern pa = Pattern.compile(p1);
            Matcher ma = pa.matcher(linkphone);
            boolean b = ma.matches();
            if (!b) {
                ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
                return false;
            }
        }
        return true;
    }

    private boolean checkEmail() {  //检测邮箱
        linkmail = company_me_email.getText().toString().trim();
        if (!TextUtils.isEmpty(linkmail)) {    //邮箱不为空的情况下
            if (!linkmail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) { //正则验证邮箱
                ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
                return false;
            }
        }
        return true;
    }

    @Override
    public void onLoadResultImage(String url) {
        this.imageUrl = url;
    }

    @Override
    public void onError(String errorMsg) {

    }

    @Override
    public void onLoadInfoError(String errorMsg) {
        ToastUtils.getInstans(this).show(errorMsg);
    }

    /**
     * The index 0, 1 or 2 passed with each key must match the switch in showPickerView, which
     * decides which code field gets the selection.
     */
    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> listInfo, String keyValue, JSONArray array) {

        if ("INDUSTRY".equals(keyValue)) {
            showPickerView(listInfo, company_me_hyly, 0);
        } else if ("job_pr".equals(keyValue)) {
            showPickerView(listInfo, company_me_qylx, 1);
        } else if ("job_mun".equals(keyValue)) {
            showPickerView(listInfo, company_me_qygm, 2);
        }
    }

    @Override
    public void onLoadResultCity(List<CodeNameAndCodeValueBean> cityList) {

    }

    /**
     * A null list leaves CityChangeThreeData as it was.
     */
    @Override
    public void onLoadResult(ArrayList<ProvinceAndCityBean> proBean) {
        if (proBean != null) {
            CityChangeThreeData.getInstance().initJsonData(proBean);
        }
    }

    @Override
    public void onErrorResult(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onLoadResult(String state, String meg) {
        ToastUtils.getInstans(this).show(meg);
    }

    /**
     * Shows the message, returns result code 42 with an empty intent so the caller can react, and
     * closes.
     */
    @Override
    public void onLoadResult(String meg) {  //保存公司信息
        ToastUtils.getInstans(this).show(meg);
        Intent i = new Intent();
        this.setResult(42, i);
        this.finish();
    }

    /**
     * 选择公司头像
     */
    private void addImgShowPost() {
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        // Allows one image from the gallery or camera; request code 188 is matched in
        // onActivityResult.
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                .maxSelectNum(1)
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    /**
     * Shows the message and clears the company name, so the user must enter it again.
     */
    @Override
    public void onLoadError(String meg) {
        ToastUtils.getInstans(this).show(meg);
        et_com_qc.setText("");
    }

    private void showPickerView(List<CodeNameAndCodeValueBean> list, TextView tv, int type) {
        // With linkage off and a single list, only options1 matters; it indexes the same list that
        // was passed to setPicker.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String code_name = list.get(options1).code_name;
            String code_value = list.get(options1).code_value;

            tv.setText(code_name);
            switch (type) {
                case 0:
                    hyly = code_value;
                    break;
                case 1:
                    qylx = code_value;
                    break;
                case 2:
                    qygm = code_value;
                    break;
            }

        }).setSubmitText("").setSubmitColor(getResources().getColor(R.color.halftrans)).
                setCancelColor(getResources().getColor(R.color.halftrans)).
                setTitleBgColor(getResources().getColor(R.color.blue_shen)).
                setTitleColor(getResources().getColor(R.color.blue_shen)).setContentTextSize(20).
                setLinkage(false).build();
        // The list given here is the one the callback indexes, so both always refer to the same
        // entries.
        pvOptions.setPicker(list);
        pvOptions.show();
    }

    //上传公司头像
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return for request 188 is handled; cancelled picks leave the current
        // logo in place.
        if (resultCode == RESULT_OK && requestCode == 188) {
            if (imgLocal.size() > 0){
                imgLocal.clear();
            }
            if (data != null) {
                // The loop keeps the last path it sees; with maxSelectNum(1) that is the single
                // chosen file.
                imgLocal = PictureSelector.obtainMultipleResult(data);
                File drawFile = null;
                for (com.luck.picture.lib.entity.LocalMedia media : imgLocal) {
                    drawFile = new File(media.getPath());
                }
                // The local file is shown right away, before the upload finishes; the uploaded URL
                // later arrives in onLoadResultImage.
                x.image().bind(iv_company_head, drawFile.getPath(), BitmapUtils.headJiGou);
                updPhoto = new UpdtateCompanyInfoHeadPresenter(this);

                updPhoto.load(drawFile, userId);
            }
        }
    }
}
