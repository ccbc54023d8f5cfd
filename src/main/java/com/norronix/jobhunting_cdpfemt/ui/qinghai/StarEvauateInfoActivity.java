/*
 * Shows one star-rating application, lets the user edit and submit it, and manages its photos. The
 * status and assess_id extras from the Intent decide the mode: status "1" makes the form editable,
 * and any other value locks it for viewing. StarEvaluatePresenter loads the record into onLoadInfo
 * and later saves it through loadSave. InitCodeValueListPresenter supplies the code lists for the
 * two pickers. Photos are picked with PictureSelector and sent through UploadPicturesPresenter,
 * whose onLoadImg callback rebuilds imgList, the backing list of the RecyclerView grid.
 */
package com.norronix.jobhunting_cdpfemt.ui.qinghai;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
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
import com.norronix.jobhunting_cdpfemt.bean.train.StarEvaluateInfoBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.InitCodeValueListPresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.StarEvaluatePresenter;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.UploadPicturesPresenter;
import com.norronix.jobhunting_cdpfemt.utils.DialogUtils;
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
 * 描述:评星申请详情
 */
@ContentView(R.layout.talent_star_info)
public class StarEvauateInfoActivity extends BaseActivity implements OnImageViewPostSelectListener, InitCodeValueListPresenter.View, StarEvaluatePresenter.View, UploadPicturesPresenter.View {

    @ViewInject(R.id.et_shenheContext)
    EditText shenheContext;
    @ViewInject(R.id.rvImg)
    RecyclerView recyclerView;
    @ViewInject(R.id.tv_save)
    TextView tv_save;
    @ViewInject(R.id.shenhe_num)
    TextView shenheNum;

    @ViewInject(R.id.iphoneEt)
    EditText iphoneEt;
    @ViewInject(R.id.areaTv)
    EditText areaTv;
    @ViewInject(R.id.tMoblieEt)
    EditText tMoblieEt;
    @ViewInject(R.id.nameEt)
    EditText nameEt;
    @ViewInject(R.id.bedNumTv)
    EditText bedNumTv;
    @ViewInject(R.id.startTimeTv)
    TextView startTimeTv;
    @ViewInject(R.id.equTimeTv)
    TextView equTimeTv;
    @ViewInject(R.id.saveTv)
    TextView saveTv;

    @ViewInject(R.id.modeTv)
    TextView modeTv;
    @ViewInject(R.id.starLevelTv)
    TextView starLevelTv;

    @ViewInject(R.id.examineLl)
    LinearLayout examineLl;
    @ViewInject(R.id.showLi)
    LinearLayout showLi;
    @ViewInject(R.id.notPassTv)
    TextView notPassTv;

    @ViewInject(R.id.jobEt)
    EditText jobEt;
    @ViewInject(R.id.jobNameEt)
    EditText jobNameEt;
    @ViewInject(R.id.farenNameEt)
    EditText farenNameEt;
    @ViewInject(R.id.yzbmEt)
    EditText yzbmEt;
    @ViewInject(R.id.jgNameEt)
    EditText jgNameEt;
    @ViewInject(R.id.jgAdrEt)
    EditText jgAdrEt;
    @ViewInject(R.id.personTv1)
    TextView personTv1;
    @ViewInject(R.id.personTv2)
    TextView personTv2;
    @ViewInject(R.id.personTv3)
    TextView personTv3;
    @ViewInject(R.id.personTv4)
    TextView personTv4;
    @ViewInject(R.id.personTv5)
    TextView personTv5;
    @ViewInject(R.id.personTv6)
    TextView personTv6;
    @ViewInject(R.id.personTv7)
    TextView personTv7;

    /**
     * Image URLs shown in the grid, followed by the literal "noImg" placeholder. Every code path
     * that builds the list appends the placeholder only while fewer than five real images are
     * present.
     */
    List<String> imgList =new ArrayList<>();
    private MultiTypeAdapter adapter;
    private AddImageBinder binder;
    /**
     * Edit mode is "1" and every other value is view-only. The value is first read from the
     * Intent, then replaced by the loaded record's assess_status, and the save buttons set it
     * again.
     */
    private String status;
    private String assess_id;
    private StarEvaluateInfoBean starEvaluateBean;
    private StarEvaluatePresenter presenter;
    private InitCodeValueListPresenter valuePresenter;
    /**
     * These hold code_value strings from the picker or the loaded record, not the display text in
     * modeTv and starLevelTv. saveAndUpd validates and sends these codes.
     */
    private String modeStr, starLevelStr;
    private String userid;
    private UploadPicturesPresenter imgPresenter;
    private List<com.luck.picture.lib.entity.LocalMedia> selectList = new ArrayList<>();

    private String nameStr, iphoneStr, moblieStr, yzbmStr, jobStr, jobNameStr, farenNameStr, areaStr, bedNumStr, startTimeStr;
    private String jgNameStr, jgAdrStr, app;

    private InputMethodManager imm = null;
    /**
     * Count of real images already attached. imageViewPostSelected uses it to limit a new gallery
     * pick to the slots left out of five.
     */
    private int imgNewsNum = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initLayout runs first because it settles status and may seed imgList with the
        // placeholder, and initView's binder and adapter are built from both.
        initLayout();
        initView();
    }


    private void initLayout() {
        // Falls back to "" when no user id is stored; the value is passed with every save.
        userid = sp.getString(getString(R.string.sp_save_userId), "");
        status = getIntent().getStringExtra("status");
        assess_id = getIntent().getStringExtra("assess_id");
        imgPresenter = new UploadPicturesPresenter(this);
        valuePresenter = new InitCodeValueListPresenter(this);
        presenter = new StarEvaluatePresenter(this);
        // The load request is made before the fields are locked or unlocked below. onLoadInfo
        // later overwrites the field contents, status and the image grid.
        presenter.loadInfo(assess_id);
        shenheContext.addTextChangedListener(new EditChangedListener());
        //查看
        if (!"1".equals(status)) {

            iphoneEt.setFocusable(false);
            iphoneEt.setFocusableInTouchMode(false);

            tMoblieEt.setFocusable(false);
            tMoblieEt.setFocusableInTouchMode(false);

            nameEt.setFocusable(false);
            nameEt.setFocusableInTouchMode(false);

            areaTv.setFocusable(false);
            areaTv.setFocusableInTouchMode(false);

            bedNumTv.setFocusable(false);
            bedNumTv.setFocusableInTouchMode(false);

            jgNameEt.setFocusable(false);
            jgNameEt.setFocusableInTouchMode(false);

            jgAdrEt.setFocusable(false);
            jgAdrEt.setFocusableInTouchMode(false);

            yzbmEt.setEnabled(false);
            yzbmEt.setFocusableInTouchMode(false);

            farenNameEt.setEnabled(false);
            farenNameEt.setFocusableInTouchMode(false);

            jobEt.setEnabled(false);
            jobEt.setFocusableInTouchMode(false);

            jobNameEt.setEnabled(false);
            jobNameEt.setFocusableInTouchMode(false);

            showLi.setVisibility(View.VISIBLE);
            startTimeTv.setEnabled(false);
            modeTv.setEnabled(false);
            starLevelTv.setEnabled(false);
            tv_save.setVisibility(View.GONE);
            saveTv.setVisibility(View.GONE);
        } else {
            showLi.setVisibility(View.GONE);
            examineLl.setVisibility(View.GONE);
            //未生成id，即：非人员名单添加人员
            if (TextUtils.isEmpty(assess_id)) {
                assess_id = UUIDGenerator.generate();
            }
            // Seeds the grid with only the placeholder, so a new form starts with one slot.
            imgList.add("noImg");
            imageList();

        }
    }

    private void initView() {
        adapter = new MultiTypeAdapter();
        // The binder receives status at construction and keeps that value. imageList builds a
        // fresh binder whenever the status it should see may have changed.
        binder = new AddImageBinder(this, this, "star", status);
        adapter.register(String.class, binder);
        adapter.setItems(imgList);
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Entries are strings and take one of the three columns. A null entry would fail
                // instanceof and span the full row.
                return imgList.get(position) instanceof String ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);
    }

    @Event({R.id.iv_back, R.id.modeTv, R.id.starLevelTv, R.id.personLrTv, R.id.saveTv,
            R.id.startTimeTv, R.id.tv_save})
    private void onClick(View view) {
        // Hides the keyboard before every click action so the picker dialogs and the next screen
        // are not covered.
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //强制隐藏键盘
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_back://返回
                finish();
                break;
            case R.id.modeTv:
                valuePresenter.load("ASSESS_TYPE");
                break;
            case R.id.starLevelTv:
                valuePresenter.load("ASSESS_LEVEL");
                break;
            case R.id.personLrTv:
                intent.setClass(StarEvauateInfoActivity.this, PersonnelNameListActivity.class);
                intent.putExtra("assess_id", assess_id);
                intent.putExtra("status", status);
                startActivity(intent);
                break;
            case R.id.saveTv:
                // The saveTv button submits with status "2" and restores the previous status as
                // soon as saveAndUpd returns, so the screen stays in its mode. The tv_save button
                // sets "1" and leaves it set.
                String currentStatus = status;
                status = "2";
                saveAndUpd();
                status = currentStatus;
                break;
            case R.id.tv_save:
                status = "1";
                saveAndUpd();
                break;
            case R.id.startTimeTv:
                DialogUtils.initCustomTimePicker(this, startTimeTv);
                break;
        }
    }

    private void showPickerView(List<CodeNameAndCodeValueBean> list, TextView tv, int type) {
        // options1 indexes into list. The chosen code_name is shown in tv, and its code_value is
        // stored in modeStr for type 0 or starLevelStr for type 1; any other type only updates the
        // text.
        com.bigkoo.pickerview.view.OptionsPickerView pvNoLinkOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            String tx = list.get(options1).code_name;
            String code = list.get(options1).code_value;
            tv.setText(tx);
            switch (type) {
                case 0:
                    modeStr = code;
                    break;
                case 1:
                    starLevelStr = code;
                    break;
            }
        })
                .setSubmitText("")
                .setSubmitColor(getResources().getColor(R.color.halftrans))//设置外部遮罩颜色
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(false)
                .build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }

    /**
     * 校验并保存或修改申请
     */
    private void saveAndUpd() {
        // Each check returns false to stop the save, so this order decides which field is reported
        // first. The picker fields are checked through their stored codes, not their visible text.
        if (!EditTextJudge.getInstrator(this).checkEmpty(nameEt, "姓名"))
            return;
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(tMoblieEt, "填表人电话"))
            return;
        if (!EditTextJudge.getInstrator(this).checkPhoneNumber(iphoneEt, "联系电话"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(jgNameEt, "保健按摩机构名称"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(jgAdrEt, "机构地址"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(yzbmEt, "邮政编码"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(farenNameEt, "法人"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(jobEt, "职务"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmpty(jobNameEt, "职称"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmptyText(startTimeTv, "开业时间"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmptyString(modeStr, "申请模式"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmptyString(starLevelStr, "申请评定星级"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmptyText(bedNumTv, "床位数"))
            return;
        if (!EditTextJudge.getInstrator(this).checkEmptyText(areaTv, "营业场所面积"))
            return;
        // Fields are read only after every check has passed, and each value is trimmed.
        nameStr = nameEt.getText().toString().trim();
        iphoneStr = iphoneEt.getText().toString().trim();
        moblieStr = tMoblieEt.getText().toString().trim();

        jgNameStr = jgNameEt.getText().toString().trim();
        jgAdrStr = jgAdrEt.getText().toString().trim();
        yzbmStr = yzbmEt.getText().toString().trim();

        farenNameStr = farenNameEt.getText().toString().trim();
        jobStr = jobEt.getText().toString().trim();
        jobNameStr = jobNameEt.getText().toString().trim();
        startTimeStr = startTimeTv.getText().toString().trim();
        bedNumStr = bedNumTv.getText().toString().trim();
        areaStr = areaTv.getText().toString().trim();
        // The presenter takes these values by position, so the argument order must match its
        // parameters. assess_id and the current status go with them.
        presenter.loadSave(assess_id, userid, jgNameStr, modeStr, startTimeStr, jgAdrStr, iphoneStr, yzbmStr, farenNameStr, jobStr,
                jobNameStr, starLevelStr, bedNumStr, areaStr, nameStr, moblieStr, status);
    }

    @Override
    public void imageViewPostSelected(String imgUrl, TextView tv, Object object, String tag, String msg) {
        // Photos can be changed only in edit mode; taps in view mode are ignored.
        if (!"1".equals(status)) {
            return;
        }
        if ("add".equals(msg)) {
            // Limits the pick to the free slots: with 3 images already attached, maxSelectNum = 5
            // - 3 = 2. selectList is cleared so no earlier pick is preselected.
            int maxSelectNum = 5 - imgNewsNum;
            selectList.clear();
            PictureSelector.create(StarEvauateInfoActivity.this)
                    .openGallery(com.luck.picture.lib.config.PictureMimeType.ofImage())
                    .maxSelectNum(maxSelectNum)
                    .isCamera(true)
                    .selectionMedia(selectList)
                    .forResult(188);
        } else {
            // Any tap other than "add" calls the upload presenter with no files and a list holding
            // only the tapped URL. It uses the same module, id and category keys as an upload.
            List<String> list = new ArrayList<>();
            list.add(imgUrl);
            imgPresenter.load(null, "ASSESS_APPLY", assess_id, "WSXK_PHOTO", "Hygiene", list);

        }
    }

    @Override
    public void onLoadInfo(StarEvaluateInfoBean bean) {
        this.starEvaluateBean = bean;
        // Nothing on the screen is filled, including the image grid, when the response has no
        // companyAssess.
        if (this.starEvaluateBean.companyAssess != null) {
            // Replaces the Intent's status. The binders created after this point see the stored
            // status, while the focus locking done in initLayout stays as it was.
            status = this.starEvaluateBean.companyAssess.assess_status;//审核状态
            modeStr = this.starEvaluateBean.companyAssess.assess_type;//类型
            starLevelStr = this.starEvaluateBean.companyAssess.assess_level;//星级
            nameEt.setText(this.starEvaluateBean.companyAssess.assess_name);
            iphoneEt.setText(this.starEvaluateBean.companyAssess.phone);
            startTimeTv.setText(this.starEvaluateBean.companyAssess.open_time);
            modeTv.setText(this.starEvaluateBean.companyAssess.assess_type_value);
            starLevelTv.setText(this.starEvaluateBean.companyAssess.assess_level_value);

            personTv1.setText(this.starEvaluateBean.companyAssess.people_number + "人");
            personTv2.setText(this.starEvaluateBean.companyAssess.medium_people_number + "人");
            personTv3.setText(this.starEvaluateBean.companyAssess.high_people_number + "人");
            personTv4.setText(this.starEvaluateBean.companyAssess.skill_number + "人");
            personTv5.setText(this.starEvaluateBean.companyAssess.high_skill_number + "人");
            personTv6.setText(this.starEvaluateBean.companyAssess.blind_number + "人");
            personTv7.setText(this.starEvaluateBean.companyAssess.waiter_number + "人");

            // String concatenation turns the numeric fields into text for the EditTexts.
            bedNumTv.setText(this.starEvaluateBean.companyAssess.bed_number + "");
            areaTv.setText(this.starEvaluateBean.companyAssess.area + "");

            // Prefers assess_time2, then assess_time1. When both are empty, only the label is
            // shown.
            if (TextUtils.isEmpty(this.starEvaluateBean.companyAssess.assess_time2)) {
                if (TextUtils.isEmpty(this.starEvaluateBean.companyAssess.assess_time1)) {
                    equTimeTv.setText("审批时间：");
                } else {
                    equTimeTv.setText("审批时间：" + this.starEvaluateBean.companyAssess.assess_time1);
                }
            } else {
                equTimeTv.setText("审批时间：" + this.starEvaluateBean.companyAssess.assess_time2);
            }


            tMoblieEt.setText(this.starEvaluateBean.companyAssess.assess_phone);
            jgNameEt.setText(this.starEvaluateBean.companyAssess.name);
            jgAdrEt.setText(this.starEvaluateBean.companyAssess.fwjg_address);
            yzbmEt.setText(this.starEvaluateBean.companyAssess.postcode);
            farenNameEt.setText(this.starEvaluateBean.companyAssess.legal_person);
            jobEt.setText(this.starEvaluateBean.companyAssess.position);
            jobNameEt.setText(this.starEvaluateBean.companyAssess.job_title);
            notPassTv.setText(this.starEvaluateBean.companyAssess.assess_status_value);
            notPassTv.setBackgroundColor(this.starEvaluateBean.companyAssess.statusColor(this));

            String assess_feedback2 = this.starEvaluateBean.companyAssess.assess_feedback2;
            if (!TextUtils.isEmpty(assess_feedback2)) {
                // The feedback is split on "%" with limit -1, and the first two parts are joined
                // by a newline. For example, "ok%fix photo" becomes "ok\nfix photo", and "a%b%c"
                // shows as "a\nb".
                if (assess_feedback2.contains("%")) {
                    String[] arr = assess_feedback2.split("%", -1);
                    String msg = arr[0] + "\n" + arr[1];
                    shenheContext.setText(msg);
                } else {
                    shenheContext.setText(assess_feedback2);
                }
            }
            // The counter here uses the untrimmed length, capped at the display "200/200". A
            // 250-character text therefore shows "200/200".
            int length = shenheContext.getText().toString().length();
            if (length >= 200) {
                shenheNum.setText("200/200");
            } else {
                shenheNum.setText(length + "/200");
            }
            if(null!= this.starEvaluateBean.wsxk_photoList){
                // The bean's own list becomes the backing list. imgNewsNum is taken before the
                // placeholder is added, so 4 photos give imgNewsNum 4 and a list of 5 entries.
                imgList = this.starEvaluateBean.wsxk_photoList;
                imgNewsNum = imgList.size();
                if (imgList.size() < 5) {
                    imgList.add("noImg");
                }
                imageList();
            }else{
                // initLayout has already added the placeholder in edit mode, so this check stops a
                // second "noImg" entry.
                if (!imgList.contains("noImg")) {
                    imgList.add("noImg");
                }
                imageList();
            }

        }

    }

    private void imageList() {
        // Builds a new adapter and binder on every call so the binder receives the current status.
        // Without this, a status change from onLoadInfo would not reach the grid.
        adapter = new MultiTypeAdapter();
        adapter.register(String.class, new AddImageBinder(this, this, "star", status));
        GridLayoutManager manager = new GridLayoutManager(this, 3);
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return imgList.get(position) instanceof String ? 1 : 3;
            }
        });
        recyclerView.setLayoutManager(manager);
        adapter.setItems(imgList);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onLoadSave(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // Closes the screen right after showing the server message for a successful save.
        finish();
    }

    @Override
    public void onLoadResult(List<CodeNameAndCodeValueBean> bean, String msg, JSONArray array) {
        // msg echoes the code key given to valuePresenter.load, which decides which picker opens
        // and which field receives the code.
        if ("ASSESS_TYPE".equals(msg)) {
            showPickerView(bean, modeTv, 0);
        } else if ("ASSESS_LEVEL".equals(msg)) {
            showPickerView(bean, starLevelTv, 1);
        }
    }

    @Override
    public void onError(String msg) {
        ToastUtils.getInstans(this).show(msg);
    }

    @Override
    public void onLoadDel(String msg) {

    }

    @Override
    public void onLoadMoreResult(me.drakeet.multitype.Items newItems, boolean isRefresh) {

    }

    @Override
    public void onLoadResult(me.drakeet.multitype.Items newItems, boolean isRefresh) {

    }

    @Override
    public void onLoadImg(String msg, String tag) {
        // Clears the picture library's cache directory, then rebuilds imgList in place. The
        // existing adapter still points to this same list, so notifyDataSetChanged is enough.
        PictureFileUtils.deleteCacheDirFile(this);
        imgList.clear();
        if (!TextUtils.isEmpty(msg)) {
            // msg is a comma-separated URL list. For example, "u1,u2" gives imgNewsNum 2 and the
            // list [u1, u2, "noImg"], and five URLs leave no placeholder.
            String[] arr = msg.split(",");
            imgNewsNum = arr.length;//已存在的图片数量
            for (String str : arr) {
                imgList.add(str);
            }
            if (arr.length < 5) {
                imgList.add("noImg");
            }
        } else {
            imgNewsNum = 0;
            imgList.add("noImg");
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onErrorResult(String msg) {
        ToastUtils.getInstans(this).show(msg);
        // Any upload error puts the screen back into edit status "1".
        status = "1";

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 188 is the request code passed to forResult in imageViewPostSelected.
        if (resultCode == RESULT_OK && requestCode == 188) {
            selectList = PictureSelector.obtainMultipleResult(data);
            List<File> files = new ArrayList<>();
            for (com.luck.picture.lib.entity.LocalMedia media : selectList) {
                files.add(new File(media.getPath()));
            }
            // Sends the newly picked files together with the current imgList, which still contains
            // the "noImg" placeholder.
            imgPresenter.load(files, "ASSESS_APPLY", assess_id, "WSXK_PHOTO", "Hygiene", imgList);
        }
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // This live counter trims the text and has no cap, unlike the count shown in
            // onLoadInfo. Leading or trailing spaces are not counted, and 250 characters show
            // "250/200".
            int length = shenheContext.getText().toString().trim().length();
            shenheNum.setText(length + "/200");
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }

    }


}
