/*
 * Loads one wheelchair dispense application by its id, fills the form from it, and sends edits
 * back through WheelChairPresenter.loadSave. A status of "1" makes the form editable; any other
 * status locks the inputs and shows the review section. Pictures take three steps. A tap stores
 * the slot name in addImgShow and opens PictureSelector with request code 188. onActivityResult
 * then uploads the chosen files through UploadPicturesPresenter under that slot name, and
 * onLoadImg stores the returned address and redraws the slot. Loading, uploading and saving share
 * the photo addresses, both picture lists and the area ids, so a save sends whatever the last load
 * or upload left there.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnImageViewPostSelectListener;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.AddImageBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.ProvinceAndCityBean;
import com.norronix.jobhunting_cdpfemt.bean.train.WheelChairPersonnelInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.AreaListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.WheelChairPresenter;
import com.norronix.jobhunting_cdpfemt.utils.CityChangeThreeData;
import com.norronix.jobhunting_cdpfemt.utils.DialogUtils;
import com.norronix.jobhunting_cdpfemt.utils.EditTextJudge;
import com.norronix.jobhunting_cdpfemt.utils.MySpannableStringBuilder;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;
import com.norronix.jobhunting_cdpfemt.utils.UUIDGenerator;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 轮椅详细信息
 */
@ContentView(R.layout.train_chair_info)
public class WheelChairInfoActivity extends BaseActivity implements OnImageViewPostSelectListener,
        AreaListPresenter.View, InitCodeValueListPresenter.View,
        UploadPicturesPresenter.View, WheelChairPresenter.View {
    /**
     * Personnel ids returned by WheelChairPersonnelListActivity under "personIds" for request code
     * 1; empty until that screen returns some, and sent with every save.
     */
    private String personIdStr = "";
    private AreaListPresenter presenterArea;
    private WheelChairPresenter presenter;
    MySpannableStringBuilder sb;//文本转换工具
    @ViewInject(R.id.zsRv)
    RecyclerView greanRv;
    @ViewInject(R.id.homeRv)
    RecyclerView homeRv;
    @ViewInject(R.id.equNumTv)
    TextView equNumTv;
    @ViewInject(R.id.equTimeTv)
    TextView equTimeTv;
    @ViewInject(R.id.notPassTv)
    TextView notPassTv;
    @ViewInject(R.id.cjAdrTv)
    TextView cjAdrTv;
    @ViewInject(R.id.dateTv)
    TextView dateTv;
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    @ViewInject(R.id.nameEt)
    EditText nameEt;
    @ViewInject(R.id.idCardEt)
    EditText idCardEt;
    @ViewInject(R.id.et_demandContext)
    TextView demandContext;
    @ViewInject(R.id.et_shenheContext)
    EditText shenheContext;
    @ViewInject(R.id.shenhe_num)
    TextView shenheNum;
    @ViewInject(R.id.numEt)
    EditText numEt;
    @ViewInject(R.id.openAdrEt)
    EditText openAdrEt;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    @ViewInject(R.id.saveTv)
    TextView saveTv;
    @ViewInject(R.id.shopInImgIv)
    ImageView shopInImgIv;
    @ViewInject(R.id.slIdCardIv)
    ImageView slIdCardIv;
    @ViewInject(R.id.userIdCardIv)
    ImageView userIdCardIv;
    @ViewInject(R.id.jobIdCardIv)
    ImageView jobIdCardIv;
    @ViewInject(R.id.personIdCardIv)
    ImageView personIdCardIv;
    @ViewInject(R.id.comImgIv)
    ImageView comImgIv;
    /**
     * Form mode read from the intent, where "1" means editable. It is passed to both picture
     * binders and to the personnel list, and it is checked before any picture can be picked.
     */
    private String status;
    //租房凭证与资质证明图片
    private List<String> homeList = new ArrayList<>();
    private List<String> greanList = new ArrayList<>();
    /**
     * Adapters for the two picture grids; homeImageList and greanImageList create new ones each
     * time they run, and onLoadImg refreshes them in place after an upload.
     */
    MultiTypeAdapter homeAdapter;
    MultiTypeAdapter greanAdapter;
    private InputMethodManager imm = null;//弹出键盘工具
    /**
     * Number of real pictures in each grid, not counting the "noImg" add cell. The picker allows 5
     * minus this many new pictures, so with 3 stored only 2 more can be chosen.
     */
    private int imgHomeNewsNum = 0;
    private int imgGreenNewsNum = 0;
    //选择的图片位置
    private String addImgShow;
    //监查
    @ViewInject(R.id.examineLl)
    LinearLayout examineLl;
    //传值
    private String dataStr, nameStr, iphoneStr, idCardStr, numStr, openAdrStr, demandContextStr;
    /**
     * Filled from the loaded record in onLoadInfo, and replaced at save time with the static ids
     * held by CityChangeThreeData only when this form's picker has set them.
     */
    private String provinceid = "",
            cityid = "",
            three_cityid = "";
    /**
     * Last record delivered to onLoadInfo.
     */
    private WheelChairPersonnelInfoBean wheelChairPersonnelInfoBean;//数据请求bean
    /**
     * Presenters are created in initLaoyut; their results arrive through the View callbacks
     * further down.
     */
    UploadPicturesPresenter imgPresenter;
    /**
     * Picker selections for the home grid, the qualification grid and the single photo slots. The
     * grid lists are replaced with new empty lists before each gallery opens, so earlier choices
     * are not preselected.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> homeLocal = new ArrayList<>();//选择的图片
    private List<com.luck.picture.lib.entity.LocalMedia> greanLocal = new ArrayList<>();//选择的图片
    private List<com.luck.picture.lib.entity.LocalMedia> imgLocal = new ArrayList<>();//选择的图片
    /**
     * dispenseIdStr names the application for loading, saving, the personnel list and every
     * picture upload; userid comes from shared preferences and is sent with the save.
     */
    private String dispenseIdStr, userid;
    private InitCodeValueListPresenter valuePresenter;

    //照片
    private String shopPhotoStr = "";//商家门店照片
    /**
     * Each photo address starts empty, is filled from the loaded record or from an upload result,
     * and is sent unchanged by saveAndUpd.
     */
    private String personalPhotoStr = "";//经办人照片
    private String idcardPhotoStr = "";//就业经办人身份证照片
    private String disablePhotoStr = "";//申领人残疾证
    private String businessPhotoStr = "";//商家营业执照
    private String rentPhotoStr = "";//租房凭证

    /**
     * The area list request starts first so its data can reach the area picker; initLaoyut then
     * reads the intent, starts the record load and sets the form mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initNet();
        initLaoyut();
        initView();
    }

    private void initView() {

    }

    /**
     * 网络请求
     */
    private void initNet() {
        // Area data comes back in onLoadResult(ArrayList) and is handed to CityChangeThreeData for
        // the certificate area picker.
        presenterArea = new AreaListPresenter(this);
        presenterArea.load();
    }

    private void initLaoyut() {
        // userid falls back to an empty string when no user id is stored.
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        dispenseIdStr = getIntent().getStringExtra("dispenseId");
        status = getIntent().getStringExtra("status");
        // Cleared so that only this form's picker sets the area ids the save takes.
        CityChangeThreeData.cityStr = null;
        sb = new MySpannableStringBuilder();
        valuePresenter = new InitCodeValueListPresenter(this);
        imgPresenter = new UploadPicturesPresenter(this);
        presenter = new WheelChairPresenter(this);
        // The record is requested with the id as it was received, before the editable branch below
        // replaces an empty id with a generated one.
        presenter.loadInfo(dispenseIdStr);
        // Any status other than "1", including a missing one, makes the screen read only. Text
        // fields lose focus, the area, date and reason pickers are disabled, and both save buttons
        // disappear.
        if (!"1".equals(status)) {
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);
            idCardEt.setFocusable(false);
            idCardEt.setFocusableInTouchMode(false);
            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);
            numEt.setFocusable(false);
            numEt.setFocusableInTouchMode(false);
            demandContext.setFocusableInTouchMode(false);
            demandContext.setFocusable(false);
            shenheContext.setFocusableInTouchMode(false);
            shenheContext.setFocusable(false);
            openAdrEt.setFocusableInTouchMode(false);
            openAdrEt.setFocusable(false);
            cjAdrTv.setEnabled(false);
            dateTv.setEnabled(false);
            demandContext.setEnabled(false);
            tv_save.setVisibility(View.GONE);
            saveTv.setVisibility(View.GONE);
        } else {
            // Editable mode hides the review section. A new application without an id gets a
            // generated one, so uploads and saves can refer to it at once.
            examineLl.setVisibility(View.GONE);
            if (TextUtils.isEmpty(dispenseIdStr)) {
                dispenseIdStr = UUIDGenerator.generate();
            }
            // Each grid starts with the "noImg" entry, which the binder uses as the add cell, so
            // an empty grid still offers a way to add pictures.
            homeList.add("noImg");
            homeImageList();
            greanList.add("noImg");
            greanImageList();
        }
    }

    /**
     * Handles every clickable view of the form. The keyboard is hidden first so that pickers and
     * dialogs are not covered by it.
     */
    @Event({R.id.dateTv, R.id.tv_save, R.id.saveTv, R.id.comImgIv, R.id.iv_back
            , R.id.personIdCardIv, R.id.userIdCardIv, R.id.jobIdCardIv, R.id.slIdCardIv
            , R.id.personLrTv, R.id.cjAdrTv, R.id.shopInImgIv, R.id.et_demandContext})
    private void onClick(View view) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        switch (view.getId()) {//申领原因
            // The reason list is loaded from the code table and then shown by onLoadResult(List,
            // String, JSONArray) through showPickerView.
            case R.id.et_demandContext:
                valuePresenter.load("DISPENSE_REASON");
                break;
            case R.id.dateTv://申领时间
                DialogUtils.initCustomTimePicker(this, dateTv);
                break;
            case R.id.cjAdrTv://残疾证归属地
                CityChangeThreeData.getInstance().showPickerCityView(this, cjAdrTv);
                break;
            case R.id.iv_back://返回按钮
                finish();
                break;
            case R.id.saveTv://申报按钮
                // Declare sends status "2" and save sends "1"; after the call status returns to
                // "1", so the form stays editable when a check fails and returns early.
                status = "2";
                saveAndUpd();
                status = "1";
                break;
            case R.id.tv_save://保存按钮
                status = "1";
                saveAndUpd();
                break;
            case R.id.personLrTv://经办人录入
                Intent intent = new Intent();
                intent.setClass(this, WheelChairPersonnelListActivity.class);
                intent.putExtra("dispense_id", dispenseIdStr);
                intent.putExtra("status", status);
                // Request code 1 links the result to onActivityResult, which reads the chosen
                // personnel ids.
                startActivityForResult(intent,1);
                break;
            case R.id.shopInImgIv:
                // Each single photo view maps to a slot name that onActivityResult and onLoadImg
                // use to choose the server photo type and the field to fill. shopInImgIv holds the
                // rent photo, the same as in onLoadInfo.
                addImgShowPost("shop");
                break;
            case R.id.comImgIv:
                addImgShowPost("comImg");
                break;
            case R.id.jobIdCardIv:
                addImgShowPost("jobIdCard");
                break;
            case R.id.personIdCardIv:
                addImgShowPost("person");
                break;
            case R.id.userIdCardIv:
                addImgShowPost("userIdCard");
                break;
            case R.id.slIdCardIv:
                addImgShowPost("slIdCard");
                break;
        }
    }

    /**
     * 判断非空
     */
    private void saveAndUpd() {
        //判断非空
        if (!EditTextJudge.getInstrator(this).checkEmpty(nameEt, "姓名")) {
            return;
        }
        // Like the name check above it, each check stops the save at the first failure, so the
        // user sees one message at a time and nothing is sent until every check passes.
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "联系电话")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkCard(idCardEt, "申领人残疾证号")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyText(cjAdrTv, "残疾证归属地")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyText(dateTv, "申领日期")) {
            return;
        }
        // The reason is checked through demandContextStr, the code value chosen in the picker or
        // loaded with the record, not through the text shown on screen.
        if (!EditTextJudge.getInstrator(this).checkEmptyString(demandContextStr, "申领原因")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(numEt, "申领数量")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(openAdrEt, "按摩开办地")) {
            return;
        }
        // Values are trimmed before sending. The date is read from its label, so a date loaded
        // with the record is sent again unless the picker changed it.
        nameStr = nameEt.getText().toString().trim();//申领人姓名
        iphoneStr = iphoneEt.getText().toString().trim();//联系电话
        idCardStr = idCardEt.getText().toString().trim();//残疾证身份证
        // The region ids loaded with the record stay unless this form's picker chose an area.
        if (CityChangeThreeData.cityStr != null) {
            provinceid = CityChangeThreeData.productId;
            cityid = CityChangeThreeData.cityId;
            three_cityid = CityChangeThreeData.cityStr;
        }
        dataStr = dateTv.getText().toString().trim();//申领时间
        numStr = numEt.getText().toString().trim();//大致申领数量
        openAdrStr = openAdrEt.getText().toString().trim();//申领人开办按摩店地址

        // A successful save comes back in onLoadSave, which shows the message and closes the
        // screen; a failure comes back in onErrorResult.
        presenter.loadSave(nameStr, dispenseIdStr, iphoneStr, numStr, idCardStr, provinceid, cityid, three_cityid, dataStr, demandContextStr, openAdrStr
                , status, shopPhotoStr, personalPhotoStr, idcardPhotoStr, disablePhotoStr, businessPhotoStr, rentPhotoStr, personIdStr, userid);


    }

    /**
     * 选择申领原因
     *
     * @param options0Items 对象绑定
     * @param tvHint        文本绑定控件
     * @param type          为0时记录所选的申领原因值
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> options0Items, TextView tvHint, int type) {
        // Builds a single-column options picker over the code list. Linkage is off, so only the
        // first index is used.
        com.bigkoo.pickerview.view.OptionsPickerView pvOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, new com.bigkoo.pickerview.listener.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 indexes options0Items directly: choosing the third row shows its
                // code_name and, for type 0, keeps its code_value for the save.
                String tx = options0Items.get(options1).code_name;
                String value = options0Items.get(options1).code_value;
                tvHint.setText(tx);
                if (type == 0) {
                    demandContextStr = value;
                }
            }
        })
                .setSubmitText("")
                .setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(false)
                .build();
        pvOptions.setPicker(options0Items);
        pvOptions.show();
    }


    /**
     * Copies the loaded record into fields and views. Nothing happens when companyDispense is
     * null, so the form stays as initLaoyut set it.
     */
    @Override
    public void onLoadInfo(WheelChairPersonnelInfoBean box) {
        wheelChairPersonnelInfoBean = box;
        if (wheelChairPersonnelInfoBean.companyDispense != null) {
            // Ids and codes are kept in fields rather than read back from views, so a save sends
            // them again unless the user changes them.
            demandContextStr = wheelChairPersonnelInfoBean.companyDispense.dispense_reason;
            provinceid = wheelChairPersonnelInfoBean.companyDispense.provinceid;
            cityid = wheelChairPersonnelInfoBean.companyDispense.cityid;
            three_cityid = wheelChairPersonnelInfoBean.companyDispense.three_cityid;
            dataStr = wheelChairPersonnelInfoBean.companyDispense.dispense_time;
            nameEt.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_name);
            iphoneEt.setText(wheelChairPersonnelInfoBean.companyDispense.phone);
            idCardEt.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_disableid);
            demandContext.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_reason_value);
            String assess_feedback2 = wheelChairPersonnelInfoBean.companyDispense.assess_feedback2;
            if (!TextUtils.isEmpty(assess_feedback2)) {
                // Feedback containing a percent sign is shown on two lines, so "a%b" becomes
                // "a\nb". With more than one sign only the first two parts are kept, so "a%b%c"
                // also shows "a\nb".
                if (assess_feedback2.contains("%")) {
                    String[] split = assess_feedback2.split("%", -1);
                    assess_feedback2 = split[0] + "\n" + split[1];
                    shenheContext.setText(assess_feedback2);
                } else {
                    shenheContext.setText(assess_feedback2);
                }
            }
            openAdrEt.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_position);
            cjAdrTv.setText(wheelChairPersonnelInfoBean.companyDispense.belong_area);
            dateTv.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_time);
            notPassTv.setText(wheelChairPersonnelInfoBean.companyDispense.strStatus());
            notPassTv.setBackgroundColor(wheelChairPersonnelInfoBean.companyDispense.statusColor(this));
            numEt.setText(wheelChairPersonnelInfoBean.companyDispense.dispense_number + "");
            String assess_time1 = wheelChairPersonnelInfoBean.companyDispense.assess_time1;
            if (assess_time1 == null) {
                assess_time1 = "";
            }
            String assess_time2 = wheelChairPersonnelInfoBean.companyDispense.assess_time2;
            if (assess_time2 == null) {
                assess_time2 = "";
            }
            // The review time uses assess_time2 first, then assess_time1, and otherwise shows only
            // the label.
            if (TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.assess_time2)) {
                if (TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.assess_time1)) {
                    equTimeTv.setText("审核时间：");
                } else {
                    equTimeTv.setText("审核时间：" + assess_time1);
                }
            } else {
                equTimeTv.setText("审核时间：" + assess_time2);
            }
            // The counter shows the feedback length out of 200 and stops at 200, so 37 characters
            // read "37/200" and 250 read "200/200".
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.assess_feedback2)) {
                int length = wheelChairPersonnelInfoBean.companyDispense.assess_feedback2.length();
                if (length >= 200) {
                    shenheNum.setText("200/200");
                } else {
                    shenheNum.setText(length + "/200");
                }
            }
            String assess_number = wheelChairPersonnelInfoBean.companyDispense.assess_number + "";
            if (!TextUtils.isEmpty(assess_number)) {
                // The approved count is coloured over its whole length by MySpannableStringBuilder
                // and appended after the label.
                SpannableStringBuilder span = sb.MySpannableStringBuilder(assess_number, 0, assess_number.length(), "#0EA9A1", 1.0f);
                equNumTv.setText(new SpannableStringBuilder("批准数量：").append(span));
            } else {
                SpannableStringBuilder span = sb.MySpannableStringBuilder("0", 0, 1, "#0EA9A1", 1.0f);
                equNumTv.setText("批准数量：" + span);
            }
            //照片 rent_photo
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.rent_photo)) {
                // A photo address is taken only when the record has one; an empty value leaves
                // both the field and its image view as they were.
                rentPhotoStr = wheelChairPersonnelInfoBean.companyDispense.rent_photo;
                Picasso.with(this)
                        .load(rentPhotoStr)
                        .into(shopInImgIv);
            }
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.personal_photo)) {
                personalPhotoStr = wheelChairPersonnelInfoBean.companyDispense.personal_photo;
                Picasso.with(this)
                        .load(personalPhotoStr)
                        .into(personIdCardIv);
            }
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.disable_photo)) {
                disablePhotoStr = wheelChairPersonnelInfoBean.companyDispense.disable_photo;
                Picasso.with(this)
                        .load(disablePhotoStr)
                        .into(slIdCardIv);
            }
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.idcard_photo)) {
                idcardPhotoStr = wheelChairPersonnelInfoBean.companyDispense.idcard_photo;
                Picasso.with(this)
                        .load(idcardPhotoStr)
                        .into(userIdCardIv);
            }
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.business_photo)) {
                businessPhotoStr = wheelChairPersonnelInfoBean.companyDispense.business_photo;
                Picasso.with(this)
                        .load(businessPhotoStr)
                        .into(jobIdCardIv);
            }
            if (!TextUtils.isEmpty(wheelChairPersonnelInfoBean.companyDispense.shop_photo)) {
                shopPhotoStr = wheelChairPersonnelInfoBean.companyDispense.shop_photo;
                Picasso.with(this)
                        .load(shopPhotoStr)
                        .into(comImgIv);
            }
            // A stored list replaces the grid list. While it holds fewer than 5 pictures the add
            // cell is appended, so 5 stored pictures leave no add cell. Without a stored list the
            // add cell is added only if it is missing, which avoids a second one after initLaoyut.
            if (wheelChairPersonnelInfoBean.house_rent != null) {
                homeList = wheelChairPersonnelInfoBean.house_rent;
                imgHomeNewsNum = homeList.size();
                if (homeList.size() < 5) {
                    homeList.add("noImg");
                }
                homeImageList();
            } else {
                if (!homeList.contains("noImg")) {
                    homeList.add("noImg");
                }
                homeImageList();
            }
            if (wheelChairPersonnelInfoBean.qualify_photo != null) {
                greanList = wheelChairPersonnelInfoBean.qualify_photo;
                imgGreenNewsNum = greanList.size();
                if (greanList.size() < 5) {
                    greanList.add("noImg");
                }
                greanImageList();
            } else {
                if (!greanList.contains("noImg")) {
                    greanList.add("noImg");
                }
                greanImageList();
            }
        }
    }

    /**
     * 资质证明图片
     */
    private void greanImageList() {
        //创建适配器
        greanAdapter = new MultiTypeAdapter();
        //注册匹配器
        greanAdapter.register(String.class, new AddImageBinder(this, this, "grean", status));
        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        // A String entry takes one of the three columns; any other kind of entry would span the
        // whole row.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 判断是否是头部
                return greanList.get(i) instanceof String ? 1 : 3;
            }
        });
        greanRv.setLayoutManager(layoutManager);
        //设置适配数据
        greanAdapter.setItems(greanList);
        //设置适配器
        greanRv.setAdapter(greanAdapter);
    }

    /**
     * 租房信息图片
     */
    private void homeImageList() {
        //创建适配器
        homeAdapter = new MultiTypeAdapter();
        //注册匹配器
        homeAdapter.register(String.class, new AddImageBinder(this, this, "home", status));
        //布局管理器
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // 判断是否是头部
                return homeList.get(i) instanceof String ? 1 : 3;
            }
        });
        homeRv.setLayoutManager(layoutManager);
        //设置适配数据
        homeAdapter.setItems(homeList);
        //设置适配器
        homeRv.setAdapter(homeAdapter);
    }

    /**
     * Called after a successful save: the message is shown and the screen closes, so nothing reads
     * the form afterwards.
     */
    @Override
    public void onLoadSave(String box) {
        ToastUtils.getInstans(this).show(box);
        finish();
    }

    /**
     * These callbacks belong to the presenter View contracts; this screen ignores their results.
     */
    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items list, boolean expandAll) {

    }

    @Override
    public void onLoadResult(me.drakeet.multitype.Items list, boolean expandAll) {

    }

    @Override
    public void onLoadDel(String box) {

    }

    /**
     * Presenter errors are only shown; no field or status changes here.
     */
    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    /**
     * Code list for the reason picker; type 0 makes the picker keep the chosen value in
     * demandContextStr.
     */
    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> box, String module, JSONArray code) {
        showPickerView(box, demandContext, 0);
    }

    /**
     * A null area list is ignored, which leaves the area picker without data.
     */
    @Override
    public void onLoadResult(ArrayList<ProvinceAndCityBean> box) {
        if (box != null) {
            CityChangeThreeData.getInstance().initJsonData(box);
        }
    }

    @Override
    public void onErrorResult(String box) {
        ToastUtils.getInstans(this).show(box);
        // In editable mode a reported error puts status back to "1", so the picture handlers, which
        // require "1", keep working.
        if (tv_save.getVisibility() == View.VISIBLE) {
            status = "1";
        }
    }


    /**
     * Opens the gallery for one single photo slot, limited to one picture, and does nothing unless
     * status is "1". The slot name is kept in addImgShow for onActivityResult.
     */
    private void addImgShowPost(String type) {
        if (!"1".equals(status))
            return;
        // The previous selection is cleared so the gallery opens with nothing preselected.
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        addImgShow = type;
        //设置
        PictureSelector.create(this)
                .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())//图片类型
                .maxSelectNum(1)//选择数量
                .isCamera(true)
                .selectionMedia(imgLocal)
                .forResult(188);
    }

    /**
     * Callback from AddImageBinder for the two grids. With imgTypePic "add" it opens the gallery
     * for the grid named by type. Otherwise type carries the picture entry and imgType names the
     * grid, and that entry is sent alone, with no files, to the upload presenter; its result
     * rebuilds the grid in onLoadImg.
     */
    @Override
    public void imageViewPostSelected(String type, TextView showNumTv, Object item, String imgType, String imgTypePic) {
        if (!"1".equals(status))
            return;
        addImgShow = type;
        if ("add".equals(imgTypePic)) {
            if ("grean".equals(type)) {
                // Room left is 5 minus the pictures already there, so 4 stored pictures allow 1
                // more.
                int maxNum = 5 - imgGreenNewsNum;
                greanLocal = new ArrayList<>();
                PictureSelector.create(this)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())//图片类型
                        .maxSelectNum(maxNum)//选择数量
                        .isCamera(true)
                        .selectionMedia(greanLocal)
                        .forResult(188);
            } else if ("home".equals(type)) {
                int maxNum = 5 - imgHomeNewsNum;
                homeLocal = new ArrayList<>();
                PictureSelector.create(this)
                        .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())//图片类型
                        .maxSelectNum(maxNum)//选择数量
                        .isCamera(true)
                        .selectionMedia(homeLocal)
                        .forResult(188);
            }
        } else {
            //删除照片，
            //重新远端调用图片集合
            List<String> upgradeImgList = new ArrayList<>();
            upgradeImgList.add(type);
            if ("grean".equals(imgType)) {
                imgPresenter.load(null, "DISPENSE_APPLY", dispenseIdStr, "QUALIFY_CARD", "grean", upgradeImgList);
            } else if ("home".equals(imgType)) {
                imgPresenter.load(null, "DISPENSE_APPLY", dispenseIdStr, "HOUSE_RENT", "home", upgradeImgList);
            }
        }
    }

    /**
     * 上传图片
     *
     * @param module 图片地址
     * @param type   图片位置
     */
    @Override
    public void onLoadImg(String module, String type) {
        // Runs after each upload result, first deleting the picture selector's cache files. For a
        // grid, module is a comma-separated list of addresses that replaces the grid contents and
        // sets the picker limit. For a single slot, module is the new address.
        PictureFileUtils.deleteCacheDirFile(this);
        if ("grean".equals(type)) {
            greanList.clear();
            if (!TextUtils.isEmpty(module)) {
                // For example "u1,u2" gives [u1, u2, noImg] with a count of 2, while five
                // addresses give no add cell.
                String[] split = module.split(",");
                imgGreenNewsNum = split.length;
                for (String img : split) {
                    greanList.add(img);
                }
                if (split.length < 5) {
                    greanList.add("noImg");
                }
                greanAdapter.notifyDataSetChanged();
            } else {
                // An empty result leaves only the add cell and a count of 0.
                imgGreenNewsNum = 0;
                greanList.add("noImg");
            }

            greanAdapter.notifyDataSetChanged();
        } else if ("home".equals(type)) {
            homeList.clear();
            if (!TextUtils.isEmpty(module)) {
                String[] split = module.split(",");
                imgHomeNewsNum = split.length;
                for (String img : split) {
                    homeList.add(img);
                }
                if (split.length < 5) {
                    homeList.add("noImg");
                }
                homeAdapter.notifyDataSetChanged();
            } else {
                imgHomeNewsNum = 0;
                homeList.add("noImg");
            }
            homeAdapter.notifyDataSetChanged();
        } else if ("shop".equals(type)) {
            // The slot name chosen when the gallery opened selects the field; "shop" fills the
            // rent photo shown in shopInImgIv.
            rentPhotoStr = module;
            Picasso.with(this)
                    .load(rentPhotoStr)
                    .into(shopInImgIv);
        } else if ("person".equals(type)) {
            personalPhotoStr = module;
            Picasso.with(this)
                    .load(personalPhotoStr)
                    .into(personIdCardIv);
        } else if ("slIdCard".equals(type)) {
            disablePhotoStr = module;
            Picasso.with(this)
                    .load(disablePhotoStr)
                    .into(slIdCardIv);
        } else if ("userIdCard".equals(type)) {
            idcardPhotoStr = module;
            Picasso.with(this)
                    .load(idcardPhotoStr)
                    .into(userIdCardIv);
        } else if ("jobIdCard".equals(type)) {
            businessPhotoStr = module;
            Picasso.with(this)
                    .load(businessPhotoStr)
                    .into(jobIdCardIv);
        } else if ("comImg".equals(type)) {
            shopPhotoStr = module;
            Picasso.with(this)
                    .load(shopPhotoStr)
                    .into(comImgIv);
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled picker or list leaves every field unchanged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (resultCode) {
            case RESULT_OK:   //对返回码进行判断
                switch (requestCode) {
                    case 1:
                        if (data != null) {
                            // Missing result data keeps the previous personnel ids.
                            personIdStr = data.getStringExtra("personIds");
                        }
                        break;
                    // Every picture slot shares request 188, so addImgShow decides where the
                    // result goes. Grid uploads pass the new files together with the current grid
                    // list.
                    case 188:
                        if ("grean".equals(addImgShow)) {
                            greanLocal = PictureSelector.obtainMultipleResult(data);
                            List<File> listFile = new ArrayList<>();
                            for (com.luck.picture.lib.entity.LocalMedia img : greanLocal) {
                                listFile.add(new File(img.getPath()));
                            }
                            //将照片上传到远端合成集合
                            imgPresenter.load(listFile, "DISPENSE_APPLY", dispenseIdStr, "QUALIFY_CARD", "grean", greanList);
                        } else if ("home".equals(addImgShow)) {
                            homeLocal = PictureSelector.obtainMultipleResult(data);
                            List<File> listFile = new ArrayList<>();
                            for (com.luck.picture.lib.entity.LocalMedia img : homeLocal) {
                                listFile.add(new File(img.getPath()));
                            }
                            //将照片上传到远端合成集合
                            imgPresenter.load(listFile, "DISPENSE_APPLY", dispenseIdStr, "HOUSE_RENT", "home", homeList);
                        } else if ("shop".equals(addImgShow)) {
                            // A single slot passes its server photo type and its current address
                            // to jiexiImgList.
                            jiexiImgList(data, "DISPENSE_APPLY", "RENT_PHOTO", addImgShow, rentPhotoStr);
                        } else if ("person".equals(addImgShow)) {
                            jiexiImgList(data, "DISPENSE_APPLY", "PERSONAL_PHOTO", addImgShow, personalPhotoStr);
                        } else if ("slIdCard".equals(addImgShow)) {
                            jiexiImgList(data, "DISPENSE_APPLY", "DISABLE_PHOTO", addImgShow, disablePhotoStr);
                        } else if ("userIdCard".equals(addImgShow)) {
                            jiexiImgList(data, "DISPENSE_APPLY", "IDCARD_PHOTO", addImgShow, idcardPhotoStr);
                        } else if ("jobIdCard".equals(addImgShow)) {
                            jiexiImgList(data, "DISPENSE_APPLY", "BUSINESS_PHOTO", addImgShow, businessPhotoStr);
                        } else if ("comImg".equals(addImgShow)) {
                            jiexiImgList(data, "DISPENSE_APPLY", "SHOP_PHOTO", addImgShow, shopPhotoStr);
                        }
                        break;
                }
                break;
            case RESULT_CANCELED:
                break;
        }
    }

    /**
     * 相片上传解析
     *
     * @param data              数据
     * @param type              type
     * @param photo_type        photo_type
     * @param addImgShow        addImgShow；
     * @param disablePhotoStral disablePhotoStral
     */
    private void jiexiImgList(Intent data, String type, String photo_type, String addImgShow, String disablePhotoStral) {
        // Builds the file list from the picker result and sends it with the slot's current address
        // as the only list entry. Without data the file list stays null and only that address is
        // sent. The result comes back to onLoadImg under the slot name.
        if (imgLocal.size() > 0) {
            imgLocal.clear();
        }
        List<File> listFile = null;
        List<String> list = new ArrayList<>();
        if (data != null) {
            imgLocal = PictureSelector.obtainMultipleResult(data);
            listFile = new ArrayList<>();
            for (com.luck.picture.lib.entity.LocalMedia img : imgLocal) {
                listFile.add(new File(img.getPath()));
            }
        }
        list.add(disablePhotoStral);
        //将照片上传到远端合成集合
        imgPresenter.load(listFile, type, dispenseIdStr, photo_type, addImgShow, list);
    }

    @Override
    public void onLoadResultCity(List<CodeNameAndCodeValueBean> choiceResult) {

    }
}
