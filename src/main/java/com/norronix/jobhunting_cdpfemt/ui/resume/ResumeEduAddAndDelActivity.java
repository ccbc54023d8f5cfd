/*
 * Edits one education entry of the resume: it adds a new entry when no bean came in the intent, or
 * changes or deletes the one passed. The form shows names, while xlStr and specialty hold the
 * codes sent to the server. The degree picker fills xlStr from a code list fetched on each tap,
 * and the major picker fills specialty from a three-level tree that the presenter starts loading
 * in initData. initNet checks the fields and dates, sends the save and disables the save button
 * until the handler answers; delete goes through a confirm dialog. Two handler cases set result 12
 * and finish, and the list screen reloads when request code 12 returns.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.bean.IndustryBean;
import com.norronix.jobhunting_cdpfemt.bean.ProfessionBean;
import com.norronix.jobhunting_cdpfemt.bean.WorkEduInfoBean;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.qinghai.presenter.ChildrenByParentIdPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

// android.view.View is written out in full here: the inherited ChildrenByParentIdPresenter.View hides it
@ContentView(R.layout.activity_resume_upd_edu_exp)//添加教育经历
public class ResumeEduAddAndDelActivity extends BaseActivity implements ChildrenByParentIdPresenter.View {

    @ViewInject(R.id.tv_save)
    TextView tv_save;

    @ViewInject(R.id.ll_del_edu_exp)
    LinearLayout ll_del_edu_exp;

    @ViewInject(R.id.et_school_name)
    EditText et_school_name;
    @ViewInject(R.id.et_school_zy)
    TextView et_school_zy;
    @ViewInject(R.id.et_school_into)
    TextView et_school_into;
    @ViewInject(R.id.et_school_out)
    TextView et_school_out;
    @ViewInject(R.id.et_school_xl)
    TextView et_school_xl;

    /**
     * Bean from the intent; null means add mode.
     */
    private WorkEduInfoBean edu = null;
    private String userId = null;
    /**
     * Record id sent with save and delete; it stays empty in add mode.
     */
    private String eduid = "";
    /**
     * Code of the chosen major, sent on save; it is preset from the bean when editing, so leaving
     * the major unchanged keeps its stored code.
     */
    private String specialty = null;
    /**
     * Last date confirmed or seeded in either date dialog, as yyyyMMdd; both dialogs share it, so
     * the graduation picker opens at the entrance date just chosen and the reverse.
     */
    private String birthday = null;
    private InputMethodManager imm = null;
    /**
     * Date that OK writes out, with a 1-based month; it is reset each time a dialog opens and
     * updated on each picker change.
     */
    private int year;
    private int month;
    private int day;
    /**
     * Code of the chosen degree, sent on save; et_school_xl only shows its name.
     */
    private String xlStr = null;

    @ViewInject(R.id.iv_edu1)
    ImageView iv_edu1;

    private ChildrenByParentIdPresenter parentIdPresenter;

    private List<CodeNameAndCodeValueBean> eduCodeList = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideActionBar();
        hideImageViewActionBar();
        initData();
    }

    private void initData() {
        parentIdPresenter = new ChildrenByParentIdPresenter(this);
        // Starts loading the major tree at once so it can be ready before the major field is
        // tapped; the result arrives through onLoadZY.
        parentIdPresenter.loadZY("AAC183");
        userId = sp.getString(getString(R.string.sp_save_userId), "");
        edu = (WorkEduInfoBean) getIntent().getSerializableExtra("bean");

        // The watcher is added before the fields are filled, so setting the name in edit mode
        // already hides the iv_edu1 icon.
        et_school_name.addTextChangedListener(new EditChangedListener());

        if (edu == null) {
            ll_del_edu_exp.setVisibility(android.view.View.GONE);
        } else {
            et_school_name.setText(edu.name);
            et_school_into.setText(edu.sdate);
            if (TextUtils.isEmpty(edu.edate)) {
                // A record with no end date shows as ongoing in the graduation field.
                et_school_out.setText("至今");
            } else {
                et_school_out.setText(edu.edate + "");
            }

            et_school_xl.setText(edu.eduName);
            et_school_zy.setText(edu.specialtyName);

            eduid = edu.id;
            specialty = edu.specialty;
            xlStr = edu.eduation;
        }
    }

    class EditChangedListener implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The icon is visible only while the school name is empty.
            boolean Sign = et_school_name.getText().length() > 0;
            if (Sign) {
                iv_edu1.setVisibility(android.view.View.INVISIBLE);
            } else {
                iv_edu1.setVisibility(android.view.View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    private void initNet() {
        String school_name = et_school_name.getText().toString();
        String school_into = et_school_into.getText().toString();
        String school_out = et_school_out.getText().toString();
        String school_xl = et_school_xl.getText().toString();
        String school_zy = et_school_zy.getText().toString();

        // Checks run in this order and stop at the first empty field, so each tap shows at most
        // one message.
        if (TextUtils.isEmpty(school_name)) {
            ToastUtils.getInstans(this).show("学校名称不能为空");
            return;
        }
        if (TextUtils.isEmpty(school_zy)) {
            ToastUtils.getInstans(this).show("所学专业不能为空");
            return;
        }

        if (TextUtils.isEmpty(school_into)) {
            ToastUtils.getInstans(this).show("入学时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(school_out)) {
            ToastUtils.getInstans(this).show("毕业时间不能为空");
            return;
        }
        if (TextUtils.isEmpty(school_xl)) {
            ToastUtils.getInstans(this).show("学历不能为空");
            return;
        }


        // Dates are compared as numbers with the slashes removed: 2015/09/01 becomes 20150901 and
        // 2019/06/30 becomes 20190630, so entrance must be strictly earlier. The check is skipped
        // when graduation holds the ongoing text.
        if (!getString(R.string.newnow).equals(school_out) && Integer.valueOf(school_into.replace("/", "").trim()) >= Integer.valueOf(school_out.replace("/", "").trim())) {
            ToastUtils.getInstans(this).show("入学时间不能迟于毕业时间");
            return;
        }
        // Ongoing is sent as an empty end date, which the list screen shows as 至今.
        if (getString(R.string.newnow).equals(school_out)) {
            school_out = "";
        }

        // xlStr and specialty are the codes, not the names read from the fields above.
        HttpApi.saveResumeEduInfo(this, userId, eduid, school_into, school_out, school_name, xlStr, specialty, handler);
        // Blocks a second tap until one of the handler cases enables the button again.
        tv_save.setEnabled(false);
    }

    @Event(value = {R.id.iv_back, R.id.ll_del_edu_exp, R.id.et_school_into, R.id.tv_save, R.id.et_school_out, R.id.et_school_xl, R.id.et_school_zy},
            type = android.view.View.OnClickListener.class)
    private void onClick(android.view.View v) {
        imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_del_edu_exp:
                cancelDialog();
                break;
            case R.id.tv_save:
                initNet();
                break;
            case R.id.et_school_into:
                // Hides the keyboard before the date dialog opens.
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectBirthday(et_school_into, 0);
                break;
            case R.id.et_school_out:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                selectBirthday(et_school_out, 1);
                break;
            case R.id.et_school_xl:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                // The degree list is fetched on every tap, and the handler's 211 case opens the
                // picker with it.
                HttpApi.getInitCodeValueList(this, "user_edu", handler);
                break;
            case R.id.et_school_zy:
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                showPickerCityView();
                break;
            default:
                break;
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            Intent intent = new Intent();
            switch (msg.what) {
                // Cases 161 and 209 set result 12 and close the screen; the list screen reloads on
                // request code 12.
                case 161:
                    ToastUtils.getInstans(ResumeEduAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);

                    setResult(12, intent);
                    finish();
                    break;
                // Cases 162 and 210 only show the message and enable save again so the user can
                // retry.
                case 162:
                    ToastUtils.getInstans(ResumeEduAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;

                case 211:
                    // Unchecked cast: msg.obj is taken to be the degree code list.
                    eduCodeList = (List<CodeNameAndCodeValueBean>) msg.obj;
                    showPickerView(eduCodeList, et_school_xl, 0);

                    break;

                case 209:
                    // Hides the progress indicator that delNet showed.
                    showProgress(false);
                    ToastUtils.getInstans(ResumeEduAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);

                    setResult(12, intent);
                    finish();
                    break;
                case 210:
                    showProgress(false);
                    ToastUtils.getInstans(ResumeEduAddAndDelActivity.this).show(msg.obj.toString());
                    tv_save.setEnabled(true);
                    break;
            }
        }
    };

    /**
     * Single-wheel picker over mList: on confirm, the chosen entry's name goes into tvText and,
     * when num is 0, its code goes into xlStr. The degree field is the only caller and passes 0.
     */
    private void showPickerView(final List<CodeNameAndCodeValueBean> mList, final TextView tvText, final int num) {// 弹出选择器

        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, android.view.View v) {
                // options1 indexes mList directly because the picker was given this same list.
                String codename = mList.get(options1).code_name;

                String codevalue = mList.get(options1).code_value;

                tvText.setText(codename);

                if (num == 0) {
                    xlStr = codevalue;
                }
            }
        }).setSubmitText("")//确定按钮文字
                .setSubmitColor(getResources().getColor(R.color.halftrans))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.halftrans))//取消按钮文字颜色
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))//标题背景颜色
                .setTitleColor(getResources().getColor(R.color.blue_shen))//标题文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .setLinkage(false)//设置是否联动，默认true
                .build();
        pvOptions.setPicker(mList);//一级选择器

        pvOptions.show();
    }

    /**
     * Confirm dialog for delete; it can only open when editing, because the delete row is hidden
     * in add mode.
     */
    private void cancelDialog() {
        android.view.View view = android.view.View.inflate(ResumeEduAddAndDelActivity.this, R.layout.dialog_yesorno_title, null);
        final Dialog dialog = new AlertDialog.Builder(ResumeEduAddAndDelActivity.this, R.style.Dialog_Fullscreen).setView(view).create();
        Button cancle_dialog = (Button) view.findViewById(R.id.cancel);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_version_name);
        Button sure_dialog = (Button) view.findViewById(R.id.sumbit);
        tv_title.setText("确定要删除吗？");
        // Sure sends the delete request and then closes the dialog; cancel only closes it.
        sure_dialog.setOnClickListener(view1 -> {
            delNet();
            dialog.dismiss();
        });
        cancle_dialog.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void delNet() {
        showProgress(true);
        HttpApi.delResumeEduInfo(ResumeEduAddAndDelActivity.this, eduid, handler);
    }


    /**
     * Date dialog for entrance when no is 0 and for graduation otherwise; for graduation the
     * cancel button is relabelled and writes the ongoing text into the field instead of only
     * closing.
     */
    private void selectBirthday(final TextView textView, final int no) {
        final Dialog dialog = new Dialog(ResumeEduAddAndDelActivity.this);
        android.view.View viewDialog = android.view.View.inflate(ResumeEduAddAndDelActivity.this, R.layout.dialog_select_birthday, null);
        DatePicker datePicker = (DatePicker) viewDialog.findViewById(R.id.tp_time);
        TextView tv_ok = (TextView) viewDialog.findViewById(R.id.tv_ok);
        TextView tv_cancle = (TextView) viewDialog.findViewById(R.id.tv_cancle);
        TextView tv_title = (TextView) viewDialog.findViewById(R.id.title);

        if (no == 0) {
            tv_title.setText("入学时间");
            tv_cancle.setOnClickListener(v -> {

                dialog.dismiss();
            });
        } else {
            tv_title.setText("毕业时间");
            tv_cancle.setText(getString(R.string.newnow));
            tv_cancle.setOnClickListener(v -> {
                textView.setText(getString(R.string.newnow));

                dialog.dismiss();
            });
        }

        tv_ok.setOnClickListener(v -> {
            dialog.dismiss();
            // Builds yyyyMMdd with a two-digit month and day: year 2019, month 3 and day 5 give
            // "20190305".
            birthday = "" + year + (month >= 10 ? month : ("0" + month)) + (day >= 10 ? day : (0 + "" + day));
            if (!TextUtils.isEmpty(birthday) && birthday.length() == 8) {
                // Written to the field as 2019/03/05, the form whose slashes initNet strips before
                // comparing.
                textView.setText(birthday.substring(0, 4) + "/" + birthday.substring(4, 6) + "/" + birthday.substring(6, 8));
            }

        });

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(viewDialog);

        Calendar today = Calendar.getInstance();
        int year_temp = today.get(Calendar.YEAR);
        int month_temp = today.get(Calendar.MONTH);
        int day_temp = today.get(Calendar.DAY_OF_MONTH);
        // A date from an earlier dialog opens the picker there; the stored month is 1-based, so 1
        // is subtracted for DatePicker.
        if (birthday != null && birthday.length() == 8) {
            year_temp = Integer.parseInt(birthday.substring(0, 4));
            month_temp = Integer.parseInt(birthday.substring(4, 6)) - 1;
            day_temp = Integer.parseInt(birthday.substring(6, 8));
        } else {
            // Otherwise today's date seeds birthday; month_temp is 0-based, so 8 gives "09" and 9
            // gives "10".
            birthday = "" + year_temp + (month_temp >= 9 ? "" : "0") + (month_temp + 1) + (day_temp >= 10 ? "" : "0") + day_temp;
        }
        // The confirmed values start at the date the picker opens at, so pressing OK without moving
        // the picker keeps that date.
        year = year_temp;
        month = month_temp + 1;
        day = day_temp;
        // Months from the listener are 0-based, hence the +1 when they are stored.
        datePicker.init(year_temp, month_temp, day_temp, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int year, int month, int dayOfMonth) {
                ResumeEduAddAndDelActivity.this.year = year;
                ResumeEduAddAndDelActivity.this.month = month + 1;
                day = dayOfMonth;
            }
        });
        datePicker.setCalendarViewShown(false);

        dialog.show();
    }


    @Override
    public void onLoadZY(ArrayList<IndustryBean> result) {
        // A null result leaves the major lists empty, and the major picker's confirm then does
        // nothing.
        if (result != null) {
            initJsonData(result);
        }
    }

    @Override
    public void onLoadResult(List<ProfessionBean> result) {

    }

    @Override
    public void onError(String msg) {

    }

    /**
     * Picker data for the major wheels, one list per level; codeValueItems has the same shape as
     * options3Items, so the same three indexes give the code of the chosen name.
     */
    private ArrayList<IndustryBean> options1Items = new ArrayList<IndustryBean>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<ArrayList<String>>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<ArrayList<ArrayList<String>>>();
    private ArrayList<ArrayList<ArrayList<String>>> codeValueItems = new ArrayList<ArrayList<ArrayList<String>>>();

    private void showPickerCityView() {
        OptionsPickerView pvOptions = new OptionsPickerBuilder(this, (options1, options2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            if (options3Items.isEmpty()) {
                // Nothing has been loaded yet, so the field and the stored code stay as they were.
                return;
            }
            // The third-level name is shown, and its code is taken from the parallel list at the
            // same indexes.
            String tx = options3Items.get(options1).get(options2).get(options3);
            et_school_zy.setText(tx);
            specialty = codeValueItems.get(options1).get(options2).get(options3);
        })
                .setSubmitText("")//确定按钮文字
                .setSubmitColor(getResources().getColor(R.color.blue_shen))//确定按钮文字颜色
                .setCancelColor(getResources().getColor(R.color.blue_shen))//取消按钮文字颜色
                .setContentTextSize(20)//滚轮文字大小
                .setLinkage(false)//设置是否联动，默认true
                .build();
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Flattens the tree into per-level lists: for each top item i, options2Items[i] holds its
     * child names and options3Items[i][j] holds the grandchild names of child j. The lists are
     * appended to and never cleared, so a second call would add rows after the first set.
     */
    private void initJsonData(ArrayList<IndustryBean> industrys) {

        options1Items = industrys;
        for (int i = 0; i < industrys.size(); i++) {
            ArrayList<String> options2Item = new ArrayList<>();
            ArrayList<ArrayList<String>> options3Item = new ArrayList<>();
            ArrayList<ArrayList<String>> codeValue3Item = new ArrayList<>();

            for (int j = 0; j < industrys.get(i).children.size(); j++) {
                options2Item.add(industrys.get(i).children.get(j).code_name);

                ArrayList<String> options3Item3 = new ArrayList<>();
                ArrayList<String> codeValue3Item3 = new ArrayList<>();
                // A child without grandchildren gets one empty name and code, so the third wheel
                // still has index 0, and picking it sets an empty text and code.
                if (industrys.get(i).children.get(j).children == null || industrys.get(i).children.get(j).children.size() == 0) {
                    options3Item3.add("");
                    codeValue3Item3.add("");
                } else {
                    for (int k = 0; k < industrys.get(i).children.get(j).children.size(); k++) {

                        String options3 = industrys.get(i).children.get(j).children.get(k).code_name;
                        String codeValue = industrys.get(i).children.get(j).children.get(k).code_value;
                        options3Item3.add(options3);
                        codeValue3Item3.add(codeValue);
                    }
                }
                options3Item.add(options3Item3);
                codeValue3Item.add(codeValue3Item3);
            }

            options2Items.add(options2Item);
            options3Items.add(options3Item);
            codeValueItems.add(codeValue3Item);
        }
    }
}
