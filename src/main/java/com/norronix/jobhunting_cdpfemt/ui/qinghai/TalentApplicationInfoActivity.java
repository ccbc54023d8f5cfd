/*
 * Shows one talent application and, when allowed, lets the user edit it. It reads status, addInfo
 * and applyId from the launching Intent and asks TalentApplicationPresenter for the details, which
 * fill the form in onLoadInfo. When addInfo is "2" it also prefills name, phone and address
 * through onLoadAddInfo. Picker fields load code lists through InitCodeValueListPresenter and keep
 * the chosen code values, which saveAndUpd checks and sends. Certificate photos are picked with
 * PictureSelector and uploaded or deleted by UploadPicturesPresenter; the returned URL list
 * rebuilds imgList, which the grid adapter shares.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.adapter.mechanism.interf.OnImageViewPostSelectListener;
import com.norronix.jobhunting_cdpfemt.adapter.qihai.AddImageBinder;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentApplicationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.train.TalentInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.TalentApplicationPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
import com.norronix.jobhunting_cdpfemt.utils.EditTextJudge;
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
 * 人才申请详情，编辑
 */
@ContentView(R.layout.talent_application_info)
public class TalentApplicationInfoActivity extends BaseActivity implements OnImageViewPostSelectListener, InitCodeValueListPresenter.View, TalentApplicationPresenter.View, UploadPicturesPresenter.View {
    private InputMethodManager imm = null;
    @ViewInject(R.id.rv_img)
    RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    private AddImageBinder binder;
    /**
     * Number of photos currently attached; the gallery may select at most 5 minus this, e.g. 2
     * existing photos allow 3 more.
     */
    private int imgNewsNum = 0;
    /**
     * Backing list of the grid adapter (the same instance passed to setItems), so any change here
     * needs notifyDataSetChanged; holds photo URLs plus a "noImg" placeholder while fewer than 5
     * photos exist.
     */
    List<String> imgList = new ArrayList<>();
    /**
     * Cleared before each gallery launch so nothing is preselected, then replaced with the picked
     * media in onActivityResult.
     */
    private List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();

    @ViewInject(R.id.nameEt)
    EditText nameEt;
    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    @ViewInject(R.id.appleLevelTv)
    TextView appleLevelTv;
    @ViewInject(R.id.skillProTv)
    TextView skillProTv;
    @ViewInject(R.id.skillZCTv)
    TextView skillZCTv;
    @ViewInject(R.id.homeAddrEt)
    EditText homeAddrEt;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    @ViewInject(R.id.saveTv)
    TextView saveTv;
    @ViewInject(R.id.skill_num)
    TextView skillNum;
    @ViewInject(R.id.et_skillContext)
    EditText skillContext;
    @ViewInject(R.id.tv_match_num)
    TextView matchNum;
    @ViewInject(R.id.et_matchContext)
    EditText matchContext;
    @ViewInject(R.id.shenhe_num)
    TextView shenheNum;
    @ViewInject(R.id.et_shenheContext)
    EditText shenheContext;
    @ViewInject(R.id.examineLl)
    LinearLayout examineLl;
    private TalentApplicationPresenter presenter;
    UploadPicturesPresenter imgPresenter;
    @ViewInject(R.id.notPassTv)
    TextView notPassTv;

    /**
     * skillZCStr, skillProStr and appleLevelStr hold code values (from the picker or the loaded
     * details), not the text shown; the other strings are read from the inputs only at save time.
     */
    private String nameStr;
    private String appleLevelStr;
    private String iphoneStr;
    private String homeAddrStr;
    private String skillZCStr;
    private String skillProStr;
    private String skillContextStr;
    private String matchContextStr;
    private String userid;
    /**
     * Shared by the details request, the photo upload/delete calls and the save, so they all refer
     * to the same application.
     */
    private String applyId;
    private String addInfo = "";
    private String status;

    InitCodeValueListPresenter valuePresenter;
    //申请详情实体类
    TalentApplicationInfoBean talentApplicationInfoBean;
    //详情实体类中拆分的个人信息实体类
    TalentApplicationInfoBean.PersonneldtoBean personneldtoBean;
    //详情实体类中拆分的文件集合
    List<TalentApplicationInfoBean.FileListBean> fileListBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout();
        initView();

    }

    private void initLayout() {
        // User id comes from the shared preferences held by BaseActivity, with an empty string
        // when none is stored.
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        presenter = new TalentApplicationPresenter(this);
        status = getIntent().getStringExtra("status");
        addInfo = getIntent().getStringExtra("addInfo");
        applyId = getIntent().getStringExtra("applyId");
        Log.e("http12322",status+"=="+addInfo+"=="+applyId);
            // Only addInfo "2" triggers the profile prefill; equals on the literal also copes with
            // a missing extra.
            if("2".equals(addInfo)){
                presenter.loadAddInfo(userid);
            }

        valuePresenter = new InitCodeValueListPresenter(this);
        imgPresenter = new UploadPicturesPresenter(this);
        presenter.loadInfo(applyId);
        // Each watcher recomputes all three counters, so one shared class serves the three fields.
        skillContext.addTextChangedListener(new EditChangedListener());
        matchContext.addTextChangedListener(new EditChangedListener());
        shenheContext.addTextChangedListener(new EditChangedListener());
        // Locking happens once here, based on the Intent's status; a status later loaded in
        // onLoadInfo does not unlock or relock the fields.
        if (!"3".equals(status)) {//不可编辑
            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false); //不可获取到焦点，无法弹出输入法
            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false); //不可获取到焦点，无法弹出输入法
            homeAddrEt.setFocusable(false);
            homeAddrEt.setFocusableInTouchMode(false); //不可获取到焦点，无法弹出输入法
            skillContext.setFocusable(false);
            skillContext.setFocusableInTouchMode(false); //不可获取到焦点，无法弹出输入法
            matchContext.setEnabled(false);//不可编辑
            matchContext.setFocusableInTouchMode(false); //不可获取到焦点，无法弹出输入法
            appleLevelTv.setEnabled(false);//不可编辑
            skillProTv.setEnabled(false);//不可编辑
            skillZCTv.setEnabled(false);//不可编辑
            tv_save.setVisibility(View.GONE);
            saveTv.setVisibility(View.GONE);
        } else {//可添加，可点击
            // The review result panel is only shown in read-only mode.
            examineLl.setVisibility(View.GONE);
            // A new application gets a generated id so that photos uploaded before the first save
            // are stored under the same id the save will use.
            if(TextUtils.isEmpty(applyId)){
                applyId = UUIDGenerator.generate();
            }
        }
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        binder = new AddImageBinder(this, this, "talent", status);
        adapter.register(String.class, binder);
        adapter.setItems(imgList);
        // Three-column grid; every element of imgList is a String, so each photo or placeholder
        // takes one cell.
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (imgList.get(position) instanceof String) {
                    return 1;
                }

                return 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }


    @Event({R.id.iv_back, R.id.tv_save, R.id.saveTv, R.id.skillProTv, R.id.skillZCTv, R.id.appleLevelTv})
    private void onClick(View view) {
        // The keyboard is hidden before any button action.
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_save://提交
                // Submit keeps status "3" afterwards; onLoadSave closes the screen on success.
                status = "3";
                saveAndUpd();
                break;
            case R.id.saveTv://保存
                // Save sends status "0" but restores the previous value afterwards, so the
                // editability check in imageViewPostSelected still sees the old status, including
                // when validation fails.
                String prevStatus = status;
                status = "0";
                saveAndUpd();
                status = prevStatus;
                break;
            case R.id.appleLevelTv:
                // Each picker button requests a code list by type; the reply reaches onLoadResult,
                // which routes on the same type string.
                valuePresenter.load("AREA_TYPE");
                break;
            case R.id.skillProTv:
                valuePresenter.load("user_ing");
                break;
            case R.id.skillZCTv:
                valuePresenter.load("user_skill");
                break;
        }
    }

    private void saveAndUpd() {
        // Checks run in order and stop at the first failing one. The three picker fields are
        // checked by their stored code values, not their TextView text, so values filled by
        // onLoadInfo also pass.
        if (!EditTextJudge.getInstrator(this).checkEmpty(nameEt, "姓名")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "联系电话")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmpty(homeAddrEt, "居住地")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyString(skillZCStr, "技能专长")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyString(skillProStr, "技能熟练度")) {
            return;
        }
        if (!EditTextJudge.getInstrator(this).checkEmptyString(appleLevelStr, "申请级别")) {
            return;
        }
        nameStr = nameEt.getText().toString().trim();
        iphoneStr = iphoneEt.getText().toString().trim();
        homeAddrStr = homeAddrEt.getText().toString().trim();
        skillContextStr = skillContext.getText().toString().trim();
        matchContextStr = matchContext.getText().toString().trim();
        // The result returns through onLoadSave or an error callback.
        presenter.loadSave(applyId,userid, nameStr, appleLevelStr,
                iphoneStr, homeAddrStr, skillZCStr, skillProStr, skillContextStr, matchContextStr, status);
    }

    @Override
    public void onError(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    @Override
    public void onErrorResult(String message) {
        ToastUtils.getInstans(this).show(message);
    }

    /**
     * List callbacks required by the presenter interfaces; this screen shows no paged list, so
     * they do nothing.
     */
    @Override
    public void onLoadResult(me.drakeet.multitype.Items list, boolean isEnd) {

    }

    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items list, boolean isEnd) {

    }

    @Override
    public void imageViewPostSelected(String url, TextView tv, Object item, String position, String type) {
        // Photo actions only work while status is "3".
        if (!"3".equals(status)) {//不可编辑
            return;
        }
        if ("add".equals(type)) {
            // Request code 188 ties the gallery result to the branch in onActivityResult.
            int totalSum = 5 - imgNewsNum;
            selectList.clear();
            PictureSelector
                    .create(TalentApplicationInfoActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .maxSelectNum(totalSum)
                    .isCamera(true)
                    .selectionMedia(selectList)
                    .forResult(188);
        } else {//删除图片
            // Deletion reuses the upload call with no files and a one-item list holding the photo
            // URL; the refreshed URL list comes back through onLoadImg.
            List<String> imageIds = new ArrayList<>();
            imageIds.add(url);
            imgPresenter.load(null, "personnel", applyId, "CERTIFICATE_PHOTO", "device", imageIds);
        }
    }

    @Override
    public void onLoadDel(String message) {

    }

    @Override
    public void onLoadInfo(TalentApplicationInfoBean talentApplicationInfoBean) {
        // Server URLs are appended to imgList without clearing it first. A placeholder is added
        // when there are fewer than 5 files or no file list, e.g. 3 files give [u1, u2, u3,
        // noImg].
        this.talentApplicationInfoBean = talentApplicationInfoBean;
        personneldtoBean = this.talentApplicationInfoBean.personneldto;
        fileListBean = this.talentApplicationInfoBean.fileList;
        if (fileListBean != null) {
            imgNewsNum = fileListBean.size();
            for (TalentApplicationInfoBean.FileListBean bean : fileListBean
            ) {
                imgList.add(bean.file_url);
            }
        }
        if (fileListBean == null || fileListBean.size() < 5) {
            imgList.add("noImg");//添加占位
        }
        adapter.notifyDataSetChanged();
        if (personneldtoBean != null) {
            // The loaded status replaces the Intent's one, which changes whether photo add/delete
            // is allowed.
            status = personneldtoBean.status;
            skillZCStr = personneldtoBean.skillname;
            skillProStr = personneldtoBean.ing;
            appleLevelStr = personneldtoBean.apply_type;

            nameEt.setText(personneldtoBean.name);
            iphoneEt.setText(personneldtoBean.phone);
            appleLevelTv.setText(personneldtoBean.apply_type_name);
            skillProTv.setText(personneldtoBean.ing_name);
            skillZCTv.setText(personneldtoBean.skillname_name);
            homeAddrEt.setText(personneldtoBean.location);
            shenheContext.setText(personneldtoBean.reason);
            skillContext.setText(personneldtoBean.describe);
            matchContext.setText(personneldtoBean.experience);
            notPassTv.setText(personneldtoBean.strStatus());
            notPassTv.setBackgroundColor(personneldtoBean.statusColor(TalentApplicationInfoActivity.this));

            // The setText calls above already fired the TextWatcher, which writes trimmed lengths.
            // These blocks then overwrite each non-empty field's counter with its untrimmed length
            // capped at 200, e.g. 150 characters show "150/200" and 230 show "200/200".
            if (!TextUtils.isEmpty(personneldtoBean.describe)) {
                int remainContent = personneldtoBean.describe.toString().length();
                if (remainContent >= 200) {
                    skillNum.setText("200/200");
                } else {
                    skillNum.setText(remainContent + "/200");
                }
            }

            if (!TextUtils.isEmpty(personneldtoBean.experience)) {
                int remainContent = personneldtoBean.experience.length();
                if (remainContent >= 200) {
                    matchNum.setText("200/200");
                } else {
                    matchNum.setText(remainContent + "/200");
                }
            }

            if (!TextUtils.isEmpty(personneldtoBean.reason)) {
                int remainContent = personneldtoBean.reason.length();
                if (remainContent >= 200) {
                    shenheNum.setText("200/200");
                } else {
                    shenheNum.setText(remainContent + "/200");
                }
            }

        }
    }

    @Override
    public void onLoadAddInfo(TalentInfoBean talentInfoBean) {
        // The name is always copied; phone and location are copied only when non-empty, so blank
        // profile values keep whatever the inputs hold.
        if(talentInfoBean!=null){
            nameEt.setText(talentInfoBean.personneldto.name);
            String phone = talentInfoBean.personneldto.phone;
            if (!TextUtils.isEmpty(phone)) {
                iphoneEt.setText(phone == null ? "" : phone);
            }
            String location = talentInfoBean.personneldto.location;
            if (!TextUtils.isEmpty(location)) {
                homeAddrEt.setText(location == null ? "" : location);
            }
        }

    }

    @Override
    public void onLoadImg(String url, String type) {
        // The picture library's cache directory is cleared after each upload or delete reply.
        PictureFileUtils.deleteCacheDirFile(TalentApplicationInfoActivity.this);
        //返回list<String>给adapter
        imgList.clear();
        if (!TextUtils.isEmpty(url)) {
            // The reply is the full comma-separated URL list, so imgList is rebuilt from scratch.
            // For example, "a,b" sets imgNewsNum to 2 and the list to [a, b, noImg]; five URLs add
            // no placeholder; an empty reply leaves only the placeholder with a count of 0.
            String[] urls = url.split(",");
            imgNewsNum = urls.length;
            for (String u : urls
            ) {
                imgList.add(u);
            }
            if ((urls.length) < 5) {
                imgList.add("noImg");//添加占位
            }
            adapter.notifyDataSetChanged();
        } else {
            imgNewsNum = 0;
            imgList.add("noImg");//添加占位
        }

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    List<File> fileList = new ArrayList<>();

                    for (com.luck.picture.lib.entity.LocalMedia media : selectList
                    ) {
                        // Each picked media path becomes a File. The current imgList, placeholder
                        // included, is passed along with them to the upload.
                        fileList.add(new File(media.getPath()));
                    }

                    imgPresenter.load(fileList, "personnel", applyId, "CERTIFICATE_PHOTO", "device", imgList);
                    break;
            }
        }
    }

    @Override
    public void onLoadSave(String message) {
        // A successful save or submit shows the server message and closes the screen.
        ToastUtils.getInstans(this).show(message);
        finish();
    }

    //selectType 0：技能熟练度，1：技能专长，2：申请级别
    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> codeNameAndCodeValueBeans, String codeType, JSONArray data) {
        // Each code type maps to its own TextView and selectType, matching the strings requested
        // in onClick.
        if ("user_ing".equals(codeType)) {
            showPickerView(codeNameAndCodeValueBeans, skillProTv, 0);
        } else if ("user_skill".equals(codeType)) {
            showPickerView(codeNameAndCodeValueBeans, skillZCTv, 1);
        } else if ("AREA_TYPE".equals(codeType)) {
            showPickerView(codeNameAndCodeValueBeans, appleLevelTv, 2);
        }
    }

    /**
     * Single-level picker: only options1 is used. The chosen entry's code_name is shown in tv and
     * its code_value is stored in the field picked by selectType, and saveAndUpd later sends that
     * field.
     */
    private void showPickerView(List<CodeNameAndCodeValueBean> list, TextView tv, int selectType) {
        //条件选择器
        com.bigkoo.pickerview.view.OptionsPickerView pickerView = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) ->
                //返回的分别是三个级别的选中位置
                {
                    String tx = list.get(options1).code_name;
                    String tx_value = list.get(options1).code_value;
                    tv.setText(tx);
                    switch (selectType) {
                        case 0:
                            skillProStr = tx_value;
                            break;
                        case 1:
                            skillZCStr = tx_value;
                            break;
                        case 2:
                            appleLevelStr = tx_value;
                            break;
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
        pickerView.setPicker(list);
        pickerView.show();
    }

    /**
     * Rewrites all three counters on any change, using trimmed lengths with no cap, e.g. " ab "
     * shows "2/200".
     */
    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            int skillNumber;
            int shenmittessNumber;
            int shenheNumber;

            skillNumber = skillContext.getText().toString().trim().length();
            shenmittessNumber = matchContext.getText().toString().trim().length();
            shenheNumber = shenheContext.getText().toString().trim().length();

            skillNum.setText(skillNumber + "/200");
            matchNum.setText(shenmittessNumber + "/200");
            shenheNum.setText(shenheNumber + "/200");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
