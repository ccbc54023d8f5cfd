/*
 * Shows one device application record, lets the user edit and submit it, and manages up to five
 * proof images for it. onCreate reads the user id from preferences and the "status" and "id"
 * intent extras, then asks EquipmentPresenter for the details; onLoadInfo fills the form when they
 * arrive. With status "3" the form is editable, the review block is hidden and a missing id is
 * generated; any other status locks the fields and hides both save buttons. imgList is shared by
 * the image grid adapter, onLoadInfo, onLoadImg and the upload presenter, and ends with a "noImg"
 * entry while fewer than five images are shown.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnImageViewPostSelectListener;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.AddImageBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.train.EquipmentInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.EquipmentPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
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

//设备申领信息
@ContentView(R.layout.talent_equipment_info)
public class EquipmentInfoActivity extends BaseActivity implements OnImageViewPostSelectListener, EquipmentPresenter.View, InitCodeValueListPresenter.View, UploadPicturesPresenter.View {
    @ViewInject(R.id.nameEt)
    EditText nameEt;//姓名
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;//联系电话
    @ViewInject(R.id.homeAddrEt)
    EditText addrEt;//联系地址
    @ViewInject(R.id.equNameEt)
    EditText equNameEt;//设备名称
    @ViewInject(R.id.equNumEt)
    EditText equNumEt;//设备数量
    @ViewInject(R.id.equLogoEt)
    EditText equLogoEt;//设备品牌
    @ViewInject(R.id.ggxhEt)
    EditText ggxhEt;//型号

    @ViewInject(R.id.equComEt)
    EditText equComEt;//设备厂商

    @ViewInject(R.id.equMoneyEt)
    EditText equMoneyEt;//设备预估金额


    /**
     * Application reason, required on save under the label 申领原因; its live length is shown in
     * equThemeNum.
     */
    @ViewInject(R.id.et_equTheme)
    EditText et_equTheme;
    @ViewInject(R.id.equTimeTv)
    TextView equTimeTv;//批准数量
    @ViewInject(R.id.equNumTv)
    TextView equNumTv;//审核时间

    @ViewInject(R.id.sexTv)
    TextView sexTv;//性别

    /**
     * Counter text "n/200" for et_equTheme, written by EditChangedListener and by onLoadInfo.
     */
    @ViewInject(R.id.equThemeNum)
    TextView equThemeNum;
    /**
     * Counter text "n/200" for equContext, the device description field.
     */
    @ViewInject(R.id.equ_num)
    TextView equNum;
    @ViewInject(R.id.shenhe_num)
    TextView shenheNum;//审核意见右侧数

    /**
     * Device description, required on save under the label 设备描述.
     */
    @ViewInject(R.id.et_equContext)
    EditText equContext;
    @ViewInject(R.id.et_shenheContext)
    EditText shenheContext;//审核意见
    @ViewInject(R.id.notPassTv)
    TextView notPassTv; //审核情况
    @ViewInject(R.id.saveTv)
    TextView saveTv;//保存
    @ViewInject(R.id.tv_save)
    TextView tv_save; //保存并申请

    @ViewInject(R.id.zmimgRv)
    RecyclerView zmimgRv;//证明图片

    MultiTypeAdapter adapter;

    private String userId;//用户ID
    @ViewInject(R.id.examineLl)
    LinearLayout examineLl;//审核隐藏
    /**
     * Status code that controls behaviour: "3" keeps the form and image editing enabled. The two
     * save buttons set it before saving, and onLoadInfo overwrites it with the status of the
     * loaded record.
     */
    private String status;

    /**
     * Attachments of the loaded record; their file_url values seed imgList.
     */
    List<EquipmentInfoBean.FileListBean> fileListBean;

    /**
     * Record id taken from the intent, or a fresh UUID when the form is editable and none was
     * passed; the same id goes to both save and image upload.
     */
    private String equId; //ID
    /**
     * Number of real images in imgList, excluding the "noImg" entry; 5 minus this caps how many
     * pictures the gallery may return.
     */
    private int imgNewsNum = 0;

    MySpannableStringBuilder sb;//文字变色
    private InputMethodManager imm = null;//软键盘
    private InitCodeValueListPresenter sexPresenter; //性别
    private EquipmentPresenter presenter;//设备信息数据
    private UploadPicturesPresenter imgPresenter;//图片

    private String nameStr;
    private String iphoneStr;
    private String addrStr;
    private String contextStr;
    private String equNameStr;
    private String equNumStr;
    private String equThemeStr;
    private String equLogoStr;//设备品牌
    private String equComStr;//设备厂商
    private String ggxhStr;
    private String equMoneyStr;
    /**
     * Sex as a code value, not the display name; it is set from the record or from the picker and
     * is checked as required on save.
     */
    private String sexStr;

    private EquipmentInfoBean equipmentInfoBean;//实体类

    /**
     * Media returned by the picture selector; it is cleared before each gallery open.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();
    /**
     * Backing list of the image grid: image URLs, plus "noImg" while fewer than five are present.
     */
    private List<String> imgList = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        imageList();
    }

    private void initLayout() {
        // Falls back to an empty id when none is stored.
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        status = getIntent().getStringExtra("status");
        equId = getIntent().getStringExtra("id");
        sb = new MySpannableStringBuilder();
        sexPresenter = new InitCodeValueListPresenter(this);
        imgPresenter = new UploadPicturesPresenter(this);
        presenter = new EquipmentPresenter(this);
        // The load is asynchronous: the fields stay empty until onLoadInfo runs, and that call may
        // change status.
        presenter.loadInfo(equId);//详情

        // Each field gets its own watcher instance, but every watcher recounts all three fields on
        // any change.
        equContext.addTextChangedListener(new EditChangedListener());
        shenheContext.addTextChangedListener(new EditChangedListener());
        et_equTheme.addTextChangedListener(new EditChangedListener());

        // The review opinion is always read-only, whatever the status.
        shenheContext.setEnabled(false);
        shenheContext.setFocusableInTouchMode(false);
        // Any status other than "3" locks the form, including a null status when the intent has no
        // extra.
        if (!"3".equals(status)) {
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);

            addrEt.setFocusable(false);
            addrEt.setFocusableInTouchMode(false);

            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);

            equNameEt.setFocusable(false);
            equNameEt.setFocusableInTouchMode(false);

            equNumEt.setFocusable(false);
            equNumEt.setFocusableInTouchMode(false);

            equContext.setFocusable(false);
            equContext.setFocusableInTouchMode(false);

            equLogoEt.setFocusable(false);
            equLogoEt.setFocusableInTouchMode(false);

            ggxhEt.setFocusable(false);
            ggxhEt.setFocusableInTouchMode(false);

            equComEt.setFocusable(false);
            equComEt.setFocusableInTouchMode(false);

            equMoneyEt.setFocusable(false);
            equMoneyEt.setFocusableInTouchMode(false);

            et_equTheme.setFocusable(false);
            et_equTheme.setFocusableInTouchMode(false);

            equContext.setFocusable(false);
            equContext.setFocusableInTouchMode(false);

            sexTv.setEnabled(false);
            tv_save.setVisibility(View.GONE);
            saveTv.setVisibility(View.GONE);
        } else {
            examineLl.setVisibility(View.GONE);

            // Generating the id here gives image uploads done before the first save, and the save
            // itself, one shared record id.
            if (TextUtils.isEmpty(equId)) {
                equId = UUIDGenerator.generate();
            }
        }

    }


    /**
     * 点击事件
     *
     * @param view
     */
    @Event(value = {R.id.iv_back, R.id.saveTv, R.id.sexTv, R.id.tv_save})
    private void onClick(View view) {
        // The input method manager is fetched on every click, but only the sex branch uses it.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.saveTv://保存
                // Saving as a draft sends status "0" for this request only. The previous value is
                // then restored so that the image-editing check in imageViewPostSelected still
                // sees the old status.
                String currentStatus = status;
                status = "0";
                saveAndUpd();
                status = currentStatus;
                break;
            case R.id.tv_save://保存并申请
                // Unlike saveTv, this sets "3" and does not restore the old value; onLoadSave
                // closes the activity after a successful save.
                status = "3";
                saveAndUpd();
                break;
            case R.id.sexTv://性别
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0); // 隐藏软键盘
                // Requests the "user_sex" code list; the answer arrives in onLoadResult, which
                // opens the picker.
                sexPresenter.load("user_sex");
                break;
        }
    }


    /**
     * 证明图片
     */
    private void imageList() {
        adapter = new MultiTypeAdapter();
        // The binder receives status as it is at this moment, which is the intent value, because
        // onCreate calls this after initLayout and before any onLoadInfo.
        adapter.register(String.class, new AddImageBinder(this, this, "device", status));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int i) {
                // Every entry in imgList is a String, so each cell spans 1 of the 3 columns and
                // the grid shows three images per row.
                return imgList.get(i) instanceof String ? 1 : 3;
            }
        });

        zmimgRv.setLayoutManager(gridLayoutManager);
        // imgList itself is given to the adapter. onLoadInfo and onLoadImg edit this list and then
        // call notifyDataSetChanged.
        adapter.setItems(imgList);
        zmimgRv.setAdapter(adapter);
    }


    /**
     * 保存或者申请
     */
    private void saveAndUpd() {
        // Checks run in form order, and the first one that fails returns without saving.
        if (!EditTextJudge.getInstrator(this).checkEmpty(nameEt, "姓名")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "联系电话")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(addrEt, "联系地址")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equNameEt, "设备名称")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equNumEt, "设备数量")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equLogoEt, "设备品牌")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(ggxhEt, "设备型号")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equComEt, "设备厂商")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equMoneyEt, "预估价格")) {
            return;
        }

        if (!EditTextJudge.getInstrator(this).checkEmpty(et_equTheme, "申领原因")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(equContext, "设备描述")) {
            return;
        }
        // Sex is checked through the stored code sexStr, not through the text in sexTv.
        if (!EditTextJudge.getInstrator(this).checkEmptyString(sexStr, "性别")) {
            return;
        }

        // Values are read only after every check passes, and they are trimmed before sending.
        nameStr = nameEt.getText().toString().trim();
        iphoneStr = iphoneEt.getText().toString().trim();
        addrStr = addrEt.getText().toString().trim();
        equNameStr = equNameEt.getText().toString().trim();
        equNumStr = equNumEt.getText().toString().trim();
        equLogoStr = equLogoEt.getText().toString().trim();
        ggxhStr = ggxhEt.getText().toString().trim();
        equComStr = equComEt.getText().toString().trim();
        equMoneyStr = equMoneyEt.getText().toString().trim();
        equThemeStr = et_equTheme.getText().toString().trim();
        contextStr = equContext.getText().toString().trim();

        // The arguments are positional, so the order must match what EquipmentPresenter.loadSave
        // expects.
        presenter.loadSave(equId, userId, nameStr, sexStr, iphoneStr, addrStr, equNameStr, equNumStr, equThemeStr, status, equLogoStr, ggxhStr, contextStr, equComStr, equMoneyStr);
    }

    @Override
    public void onLoadInfo(EquipmentInfoBean equipmentInfoBean) {
        this.equipmentInfoBean = equipmentInfoBean;

        // Images are appended to imgList without clearing it first.
        fileListBean = this.equipmentInfoBean.fileList;
        if (fileListBean != null) {
            imgNewsNum = fileListBean.size();
            for (EquipmentInfoBean.FileListBean fileItem : fileListBean) {
                imgList.add(fileItem.file_url);
            }
        }

        // The add cell appears only below five images. Example: 2 files give two URLs plus
        // "noImg", which is 3 cells; 5 files add no placeholder.
        if (fileListBean == null || fileListBean.size() < 5) {
            imgList.add("noImg");
        }
        adapter.notifyDataSetChanged();

        if (this.equipmentInfoBean.disabledEquipment != null) {
            sexStr = this.equipmentInfoBean.disabledEquipment.sex;
            // Replaces the status from the intent. The fields locked in initLayout keep their
            // state, but later image taps check this new value.
            status = this.equipmentInfoBean.disabledEquipment.status;
            nameEt.setText(this.equipmentInfoBean.disabledEquipment.name);
            iphoneEt.setText(this.equipmentInfoBean.disabledEquipment.phone);
            addrEt.setText(this.equipmentInfoBean.disabledEquipment.address);
            equNameEt.setText(this.equipmentInfoBean.disabledEquipment.device_name);
            equNumEt.setText(this.equipmentInfoBean.disabledEquipment.device_num);
            et_equTheme.setText(this.equipmentInfoBean.disabledEquipment.apply_describe);
            shenheContext.setText(this.equipmentInfoBean.disabledEquipment.audit_opinion);
            sexTv.setText(this.equipmentInfoBean.disabledEquipment.sex_name);

            equLogoEt.setText(this.equipmentInfoBean.disabledEquipment.device_brand);
            ggxhEt.setText(this.equipmentInfoBean.disabledEquipment.device_spec);
            equComEt.setText(this.equipmentInfoBean.disabledEquipment.device_firm);
            equMoneyEt.setText(this.equipmentInfoBean.disabledEquipment.device_price);

            equContext.setText(this.equipmentInfoBean.disabledEquipment.device_describe);

            notPassTv.setText(this.equipmentInfoBean.disabledEquipment.strStatus());
            notPassTv.setBackgroundColor(this.equipmentInfoBean.disabledEquipment.statusColor(this));

            // The granted count is drawn in colour #0EA9A1 after the label; an empty value shows a
            // coloured "0".
            if (!TextUtils.isEmpty(this.equipmentInfoBean.disabledEquipment.grant_num)) {
                SpannableStringBuilder ssb = sb.MySpannableStringBuilder(this.equipmentInfoBean.disabledEquipment.grant_num, 0, this.equipmentInfoBean.disabledEquipment.grant_num.length(), "#0EA9A1", 1.0f);
                equTimeTv.setText(new SpannableStringBuilder("批准数量：").append(ssb));
            } else {
                SpannableStringBuilder ssb = sb.MySpannableStringBuilder("0", 0, 1, "#0EA9A1", 1.0f);
                equTimeTv.setText(new SpannableStringBuilder("批准数量：").append(ssb));
            }

            String auditTime = this.equipmentInfoBean.disabledEquipment.audit_time;
            // A null audit time shows as an empty suffix instead of the text "null".
            if (auditTime == null) {
                auditTime = "";
            }

            equNumTv.setText("审核时间：" + auditTime);

            if (!TextUtils.isEmpty(this.equipmentInfoBean.disabledEquipment.apply_describe)) {
                int applayIn = this.equipmentInfoBean.disabledEquipment.apply_describe.toString().length();
                // The setText calls above have already fired the watchers with trimmed, uncapped
                // lengths. This block overwrites them with the raw length capped at 200, so 250
                // characters show as "200/200".
                if (applayIn >= 200) {
                    equThemeNum.setText(200 + "/200");
                } else {
                    equThemeNum.setText(applayIn + "/200");
                }
            }

            if (!TextUtils.isEmpty(this.equipmentInfoBean.disabledEquipment.device_describe)) {
                int applayIn = this.equipmentInfoBean.disabledEquipment.device_describe.length();
                if (applayIn >= 200) {
                    equNum.setText(200 + "/200");
                } else {
                    equNum.setText(applayIn + "/200");
                }
            }


            if (!TextUtils.isEmpty(this.equipmentInfoBean.disabledEquipment.audit_opinion)) {
                int applayIn1 = this.equipmentInfoBean.disabledEquipment.audit_opinion.length();
                if (applayIn1 >= 200) {
                    shenheNum.setText(200 + "/200");
                } else {
                    shenheNum.setText(applayIn1 + "/200");
                }
            }
        }
    }

    @Override
    public void onLoadSave(String result) {
        // On success the server message is shown and the screen closes.
        ToastUtils.getInstans(this).show(result);
        finish();
    }

    @Override
    public void onError(String error) {
        // The message is shown and the form stays open, so the user can retry.
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> options1Items, String mark, JSONArray result) {
        // Only the sex list is ever requested here, so the options always go to sexTv as type 0,
        // and mark is ignored.
        showPickerView(options1Items, sexTv, 0);
    }

    @Override
    public void onLoadDel(String success) {

    }

    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items items, boolean hasMore) {

    }

    @Override
    public void onLoadResult(me.drakeet.multitype.Items items, boolean hasMore) {

    }


    /**
     * 选择器结果
     *
     * @param options1Items
     * @param tv
     * @param type
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> options1Items, TextView tv, int type) {
        // options1 indexes options1Items. The display name goes into tv and the code value into
        // sexStr when type is 0; the linkage is off, so options2 and options3 are unused.
        com.bigkoo.pickerview.view.OptionsPickerView optionsPickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(EquipmentInfoActivity.this, (options1, options2, options3, v) -> {
            String tx = options1Items.get(options1).code_name;
            String code = options1Items.get(options1).code_value;
            tv.setText(tx);
            if (type == 0) {
                sexStr = code;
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
        optionsPickerView.setPicker(options1Items);
        optionsPickerView.show();
    }


    /**
     * Keeps the three "n/200" counters in step with their fields while the user types.
     */
    class EditChangedListener implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Lengths are trimmed and not capped here, so text longer than 200 shows its real
            // count, for example "230/200". The local equId shadows the field.
            int shengheId = shenheContext.getText().toString().trim().length();
            int equId = equContext.getText().toString().trim().length();
            int equThemeId = et_equTheme.getText().toString().trim().length();

            shenheNum.setText(shengheId + "/200");
            equThemeNum.setText(equThemeId + "/200");
            equNum.setText(equId + "/200");
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

    @Override
    public void onLoadImg(String result, String mark) {
        // The picture cache is deleted and the grid is rebuilt from the comma-separated URL list
        // in result. Example: "a,b,c" gives three URLs plus "noImg", and imgNewsNum becomes 3.
        PictureFileUtils.deleteCacheDirFile(this);
        imgList.clear();
        if (!TextUtils.isEmpty(result)) {
            String[] imgArray = result.split(",");
            imgNewsNum = imgArray.length;
            for (String imga : imgArray) {
                imgList.add(imga);
            }
            if (imgArray.length < 5) {
                imgList.add("noImg");
            }
        } else {
            // An empty result leaves only the add cell, and the full five-image quota becomes
            // available.
            imgNewsNum = 0;
            imgList.add("noImg");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // -1 is Activity.RESULT_OK, so cancelled picks are ignored.
        if (resultCode == -1) {
            switch (requestCode) {
                // 188 matches the request code passed to forResult in imageViewPostSelected.
                case 188:  //图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(intent);
                    List<File> files = new ArrayList<>();
                    for (com.luck.picture.lib.entity.LocalMedia localMedia : selectList) {
                        files.add(new File(localMedia.getPath()));
                    }
                    // The new files are sent together with the current imgList, so the presenter
                    // receives both the existing URLs and the new uploads.
                    imgPresenter.load(files, "device_apply", equId, "DEVICE_PHOTO", "device", imgList);
                    break;
            }
        }
    }

    @Override
    public void onErrorResult(String error) {
        ToastUtils.getInstans(this).show(error);
    }

    /**
     * 证照
     *
     * @param imageUrl
     * @param view
     * @param item
     * @param type
     */
    @Override
    public void imageViewPostSelected(String imageUrl, TextView view, Object item, String type, String del) {
        // Image changes are allowed only while the current status is "3"; the binder also received
        // the status that was current when it was registered.
        if (!"3".equals(status)) {
            return;
        }
        if ("add".equals(del)) {
            // Limits the pick to the free slots. Example: with 3 images shown, at most 2 more can
            // be chosen.
            int selectNum = 5 - imgNewsNum;
            selectList.clear();
            PictureSelector.create(this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .maxSelectNum(selectNum)
                    .isCamera(true)
                    .selectionMedia(selectList)
                    .forResult(188);
        } else {
            // Any del value other than "add" sends the upload presenter no files and a list
            // holding only this image URL.
            List<String> paths = new ArrayList<>();
            paths.add(imageUrl);
            imgPresenter.load(null, "device_apply", equId, "DEVICE_PHOTO", "device", paths);
        }
    }
}
