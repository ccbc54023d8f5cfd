/*
 * A screen where a company account fills in or corrects its profile and submits it: name,
 * industry, nature, size, registered region, office address, contacts and introduction. On create
 * it reads the user id from shared preferences and starts loading the region list for the
 * three-level city picker. If a MeCompanyInfoBean arrives in the intent, it prefills both the
 * views and the stored code fields. Industry, nature and size taps load a code list by category,
 * and onLoadResult with a list opens a picker that sets the shown name and keeps the code. Saving
 * validates the input, calls SaveMeCompanyInfoPresenter, and the single-string onLoadResult opens
 * CompanyAuthenticationActivity.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.bean.company.MeCompanyInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.JudgeCompanyNamePresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.SaveMeCompanyInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.AreaListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.utils.CityChangeThreeData;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout is injected by xUtils; the activity implements four presenter View interfaces, so
 * callbacks whose signatures match across those interfaces land in the same method here.
 */
@ContentView(R.layout.activity_register_company_info_exp)
public class PerfectCompanyInfoActivity extends BaseActivity implements JudgeCompanyNamePresenter.View, SaveMeCompanyInfoPresenter.View, AreaListPresenter.View, InitCodeValueListPresenter.View {

    @ViewInject(R.id.register_com_qc)
    EditText et_com_qc;
    /**
     * The industry, nature and size TextViews only show the chosen name; the codes that get
     * submitted are kept in hyly, qylx and qygm.
     */
    @ViewInject(R.id.register_me_hyly)
    TextView company_me_hyly;
    @ViewInject(R.id.register_me_qygm)
    TextView company_me_qygm;
    @ViewInject(R.id.register_me_qylx)
    TextView company_me_qylx;
    @ViewInject(R.id.register_me_qybgdz)
    EditText company_me_qybgdz;
    /**
     * Shows the joined province, city and district names; saving only checks that this text is
     * non-empty, while the ids come from separate fields.
     */
    @ViewInject(R.id.register_me_qyzcd)
    TextView company_me_qyzcd;
    @ViewInject(R.id.register_me_lxrsj)
    EditText company_me_lxrsj;
    @ViewInject(R.id.register_me_lxrzj)
    EditText company_me_lxrzj;
    @ViewInject(R.id.register_me_email)
    EditText company_me_email;
    @ViewInject(R.id.register_mscPerson)
    EditText et_mscPerson;

    @ViewInject(R.id.et_company_content)
    EditText et_posts_content;//单位简介

    /**
     * Read from shared preferences in initView; it stays an empty string if nothing was stored.
     */
    private String userId;
    private SaveMeCompanyInfoPresenter saveInfo = null;
    private JudgeCompanyNamePresenter judge = null;
    private InputMethodManager imm = null;
    /**
     * Trimmed length of the introduction, refreshed on every text change.
     */
    private int textLength = 0;
    @ViewInject(R.id.tv_words_num)
    TextView tv_words_num;
    private MeCompanyInfoBean mip = null;
    /**
     * Logo and check id are copied from the incoming bean and forwarded to the authentication
     * screen after a save; both stay empty when no bean was passed.
     */
    private String logo = "";
    private String checkid = "";
    private InitCodeValueListPresenter presenter;
    private AreaListPresenter presenterArea;
    //名称，行业 性质，规模，地址省市区，招聘专员名字，联系电话，移动电话，email，简介，变更地址，是否有照片
    private String content;
    /**
     * Text fields are re-read from the views in saveCompanyInfo, while the code fields are set
     * only from the bean or a picker.
     */
    private String qyqc;
    private String hyly;
    private String qylx;
    private String qygm;
    /**
     * Region ids come from the bean and are replaced by the picker's values at save time when
     * those are non-empty.
     */
    private String provinceid;
    private String cityid;
    private String three_cityid;
    private String linkman;
    private String linktel;
    private String linkphone;
    private String linkmail;
    private String qybgdz;
    private String imageUrl;
    /**
     * Used only for the required-region check, not sent to the presenter.
     */
    private String qyzcd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initTitle();
        initView();
        initLayout();
    }

    private void initLayout() {
        // Runs each time the name field loses focus (b false) and builds a fresh presenter, so an
        // empty name is checked as well.
        et_com_qc.setOnFocusChangeListener((view, b) -> {
            if (!b) {
                String qymc = et_com_qc.getText().toString().trim();
                judge = new JudgeCompanyNamePresenter(PerfectCompanyInfoActivity.this);
                judge.load(userId, qymc);
            }
        });
    }

    private void initTitle() {
        titleRightivCommunity.setVisibility(View.GONE);
        titleRighttv.setVisibility(View.GONE);
        title_left_img.setVisibility(View.GONE);
        titleLefttv.setVisibility(View.VISIBLE);
        titleLefttv.setOnClickListener((view) -> finish());
        titleCentertv.setText(getString(R.string.company_cret));
    }

    private void initView() {
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        presenter = new InitCodeValueListPresenter(this);
        presenterArea = new AreaListPresenter(this);
        // Loads the area list up front so the city picker already has data when tapped; the result
        // arrives in onLoadResult(ArrayList).
        presenterArea.load();
        et_posts_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Counts trimmed text, so leading and trailing spaces are not counted; nothing
                // caps it here, e.g. 12 characters show "12/500".
                textLength = et_posts_content.getText().toString().trim().length();
                tv_words_num.setText(textLength + "/500");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //对单位认证重新认证的基本信息填写
        mip = (MeCompanyInfoBean) getIntent().getSerializableExtra("companyBean");
        // Filling the code fields as well as the views lets a save that never opens a picker still
        // send the bean's existing codes.
        if (mip != null) {
            String provincename;
            String cityname;
            String cityname3;
            // Null names become empty strings so the joined region text never shows "null"; e.g.
            // "A", null, "C" gives "AC".
            provincename = mip.provincename == null ? "" : mip.provincename;
            cityname = mip.cityname == null ? "" : mip.cityname;
            cityname3 = mip.three_cityname == null ? "" : mip.three_cityname;
            et_com_qc.setText(mip.name);
            company_me_hyly.setText(mip.hyName);
            company_me_qylx.setText(mip.prName);
            company_me_qygm.setText(mip.munName);
            company_me_qybgdz.setText(mip.address);
            company_me_qyzcd.setText(provincename + cityname + cityname3);
            et_mscPerson.setText(mip.linkman);
            company_me_lxrzj.setText(mip.linktel);
            company_me_lxrsj.setText(mip.linkphone);
            company_me_email.setText(mip.linkmail);
            et_posts_content.setText(mip.content);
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
            logo = mip.logo;
            checkid = mip.check_id;
            Log.e("http123", logo + "==" + checkid);
            // setText above already fired the watcher; this overwrites the count with a value
            // capped at 500 for display only, e.g. 620 characters show "500/500". The cursor is
            // then moved to the end of the text.
            if (mip.content != null) {
                int length = mip.content.length();
                if (length < 500) {
                    tv_words_num.setText((length) + "/500");
                } else {
                    tv_words_num.setText(500 + "/500");
                }
                et_posts_content.setSelection(et_posts_content.getText().toString().length());
            }
        }

    }

    /**
     * xUtils binds clicks for the listed ids; every id except ll_save goes to the switch, and ids
     * with no case there take no action.
     */
    @Event({R.id.iv_back, R.id.ll_save, R.id.register_me_qyzcd, R.id.register_me_hyly, R.id.register_me_qylx, R.id.register_me_qygm})
    private void onClik(View v) {
        // The keyboard is hidden before each picker so it doesn't cover the picker.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        int id = v.getId();
        if (id != R.id.ll_save) {
            switch (id) {
                case R.id.register_me_hyly:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // These category strings must equal the ones compared in onLoadResult, or the
                    // returned list opens no picker.
                    presenter.load("INDUSTRY");
                    break;
                case R.id.register_me_qygm:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    presenter.load("job_mun");
                    break;
                case R.id.register_me_qylx:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    presenter.load("job_pr");
                    break;
                case R.id.register_me_qyzcd:
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    // The region view is passed to the picker; the chosen ids are read back later
                    // from CityChangeThreeData's static fields.
                    CityChangeThreeData.getInstance().showPickerCityView(this, company_me_qyzcd);
                    break;
            }
        } else {
            saveCompanyInfo();
        }

    }

    /**
     * Checks run in a fixed order, and the first failure shows a toast and stops. The phone check
     * goes first and also stores linkphone, then the email check stores linkmail, then the
     * required fields are checked.
     */
    private void saveCompanyInfo() {
        boolean b1 = checkPhoneNumber();
        if (b1 == false) {
            return;
        }
        boolean b = checkEmail();
        if (b == false) {
            return;
        }
        // Picker ids replace the current ones only when non-empty, so prefilled ids survive if the
        // region picker was never used.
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
        // Required in this order: name, industry, size, nature, region text; the empty branches
        // mean the value is present.
        if (!TextUtils.isEmpty(qyqc)) {

        } else {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qc_not));
            return;
        }
        if (!TextUtils.isEmpty(hyly)) {

        } else {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_hyly_not));
            return;
        }
        if (!TextUtils.isEmpty(qygm)) {

        } else {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qygm_not));
            return;
        }
        if (!TextUtils.isEmpty(qylx)) {

        } else {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qylx_not));
            return;
        }
        if (!TextUtils.isEmpty(qyzcd)) {

        } else {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qyzcd_not));
            return;
        }
        // the remaining fields only show a reminder; saving still goes on
        if (TextUtils.isEmpty(qybgdz)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_qybgdz_not));
        } else if (TextUtils.isEmpty(linkman)) {
            ToastUtils.getInstans(this).show(getString(R.string.person_format));
        } else if (TextUtils.isEmpty(linktel)) {
            ToastUtils.getInstans(this).show(getString(R.string.zuoji_format));
        } else if (TextUtils.isEmpty(content)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_me_hint_qyjj));
        }
        // A new presenter is made per save; linkphone and linkmail were set by the two checks at
        // the start.
        saveInfo = new SaveMeCompanyInfoPresenter(this);
        saveInfo.load(userId, qyqc, provinceid, cityid, three_cityid, hyly, qylx, qygm, linkman, linktel, linkphone, linkmail, content, qybgdz);
    }

    /**
     * Requires exactly 11 digits starting with 1: "13800138000" passes, while a "+86" prefix or a
     * 10-digit number fails.
     */
    private boolean checkPhoneNumber() {
        this.linkphone = company_me_lxrsj.getText().toString().trim();//取出手机号码
        if (TextUtils.isEmpty(linkphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        String regex = "^1[0-9]{10}$";//手机号码正则表达式
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(linkphone);
        boolean isMatch = matcher.matches();
        if (!isMatch) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    /*验证邮箱的合法性*/
    private boolean checkEmail() {
        this.linkmail = company_me_email.getText().toString().trim();
        if (TextUtils.isEmpty(linkmail)) {
            return true;
        } else {
            if (linkmail.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+")) {
                return true;
            } else {
                ToastUtils.getInstans(this).show(getString(R.string.email_format_null));
                return false;
            }
        }

    }

    /**
     * Shows the message and opens the authentication screen with logo and checkid; this activity
     * is not finished, so back returns here.
     */
    @Override
    public void onLoadResult(String reason) {
        ToastUtils.getInstans(this).show(reason);
        Intent intent = new Intent();
        intent.setClass(PerfectCompanyInfoActivity.this, CompanyAuthenticationActivity.class);
        //传递补全信息中的logourl 和 checkid
        intent.putExtra("logo", logo);
        intent.putExtra("checkid", checkid);
        startActivity(intent);
    }

    @Override
    public void onError(String reason) {

    }

    /**
     * Shows the reason and clears the name field so the name has to be entered again.
     */
    @Override
    public void onLoadError(String reason) {
        ToastUtils.getInstans(this).show(reason);
        //错误信息就清空
        et_com_qc.setText("");
    }

    @Override
    public void onLoadInfoError(String reason) {
        ToastUtils.getInstans(this).show(reason);
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> list, String category, JSONArray ja) {
        if ("INDUSTRY".equals(category)) {
            showPickerView(list, company_me_hyly, 0);
        } else if ("job_pr".equals(category)) {
            showPickerView(list, company_me_qylx, 1);
        } else if ("job_mun".equals(category)) {
            showPickerView(list, company_me_qygm, 2);
        }
    }

    @Override
    public void onLoadResult(ArrayList<ProvinceAndCityBean> provinceAndCityBeen) {
        // A null list is skipped, leaving the city picker's data uninitialised.
        if (provinceAndCityBeen != null) {
            CityChangeThreeData.getInstance().initJsonData(provinceAndCityBeen);
        }
    }

    @Override
    public void onLoadResultCity(List<CodeNameAndCodeValueBean> list) {

    }

    @Override
    public void onErrorResult(String reason) {
        ToastUtils.getInstans(this).show(reason);

    }

    /**
     * Single-level, non-linked picker: only options1 is used to set the visible name on t and the
     * matching code into the field chosen by i. Submit text is empty and the title colours match
     * the title background.
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> list, TextView t, int i) {
        com.bigkoo.pickerview.builder.OptionsPickerBuilder pvOptions0 = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            String s = list.get(options1).code_name;
            String s1 = list.get(options1).code_value;
            t.setText(s);
            switch (i) {
                default:
                    break;
                case 0:
                    hyly = s1;
                    break;
                case 1:
                    qylx = s1;
                    break;
                case 2:
                    qygm = s1;
                    break;

            }
        }).setSubmitText("").setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(false);
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = pvOptions0.build();
        pvOptions.setPicker(list);
        pvOptions.show();
    }
}
