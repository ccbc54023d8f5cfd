/*
 * Lets a company user fill in and send an interview invitation for one member and one job. On
 * create, it reads member_id, id and type from the launching intent and the saved user id from sp,
 * then asks InterviewInvitationInfoPresenter to load the current invitation details. onLoadResult
 * fills the form and keeps the job list that the position picker uses. Tapping save checks phone,
 * contact, position and theme in that order, then passes the values to
 * SendInterviewInvitationPresenter. job_id and member_id are shared state: the load result and the
 * picker overwrite them, and the send call reads whatever value was set last.
 */
package com.norronix.jobhunting_cdpfemt.ui.company;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.company.InterviewInvitationInfoBean;
import com.norronix.jobhunting_cdpfemt.bean.company.NameAndIdBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.InterviewInvitationInfoPresenter;
import com.norronix.jobhunting_cdpfemt.ui.company.presenter.SendInterviewInvitationPresenter;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.item_send_interview_invitation)
public class SendInterviewInvitationAcetivity extends BaseActivity implements InterviewInvitationInfoPresenter.View,
        SendInterviewInvitationPresenter.View {
    @ViewInject(R.id.tv_interview_content)
    EditText tv_interview_content;
    @ViewInject(R.id.et_person)
    EditText et_person;
    @ViewInject(R.id.et_lxrIhopne)
    EditText et_lxrIhopne;
    @ViewInject(R.id.tv_position_name)
    TextView tv_position_name;
    @ViewInject(R.id.et_interview_theme)
    EditText et_interview_theme;
    private String companyId;
    private String member_id;
    private String positionName;
    /**
     * Starts as the intent's "id" extra, is replaced by the loaded record's job_id, and is
     * replaced again by any picker choice; sendNet sends the last of these.
     */
    private String job_id;
    private String type;
    private String linkman;
    /**
     * Filled by checkPhoneNumber on each save tap and by onLoadResult; the send call reads this
     * field rather than the view.
     */
    private String linkiphone;
    private String themeStr;
    private String content;
    /**
     * interview is created once in initView; send is created anew on every save tap that passes
     * validation.
     */
    private InterviewInvitationInfoPresenter interview = null;
    private SendInterviewInvitationPresenter send = null;
    /**
     * Stays null until onLoadResult runs; while it is null, tapping the position name does
     * nothing.
     */
    List<NameAndIdBean> companyjoblistBean = null;
    InterviewInvitationInfoBean.CAuditionrecordInfoBean infoBean = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        member_id = getIntent().getStringExtra("member_id");
        job_id = getIntent().getStringExtra("id");
        type = getIntent().getStringExtra("type");
        // companyId falls back to "" when no user id has been saved, and that empty value is sent
        // to the server as com_id.
        companyId = sp.getString(getString(R.string.sp_save_userId), "");
        // When type is "1" the position field is disabled, so the picker can't be opened and
        // job_id keeps the loaded value.
        if ("1".equals(type)) {
            tv_position_name.setEnabled(false);
        }
        interview = new InterviewInvitationInfoPresenter(this);
        interview.load(companyId, member_id, job_id, type);
    }

    @Event({R.id.iv_back, R.id.ll_save, R.id.tv_position_name})
    private void onClick(android.view.View view) {
        // The @Event annotation routes clicks on the back button, the save area and the position
        // name to this switch.
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.ll_save:
                sendNet();
                break;
            case R.id.tv_position_name:
                if (companyjoblistBean != null) {
                    showPickerView(companyjoblistBean, tv_position_name);
                }
                break;
        }
    }

    /**
     * Reads and trims every input, then stops at the first failed check and shows its toast:
     * phone, then contact, then position, then theme. The interview content is the only optional
     * field.
     */
    private void sendNet() {
        content = tv_interview_content.getText().toString().trim();
        linkman = et_person.getText().toString().trim();
        positionName = tv_position_name.getText().toString().trim();
        themeStr = et_interview_theme.getText().toString().trim();
        // The phone check runs first because it also stores the trimmed number in linkiphone,
        // which the send call below passes on.
        if (!checkPhoneNumber()) {
            return;
        }
        if (TextUtils.isEmpty(linkman)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_lxr_cannot));
            return;
        }
        if (TextUtils.isEmpty(positionName)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_position_name_cannot));
            return;
        }
        if (TextUtils.isEmpty(themeStr)) {
            ToastUtils.getInstans(this).show(getString(R.string.company_interview_theme_cannot));
            return;

        }
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        send = new SendInterviewInvitationPresenter(this);
        // The argument order is companyId, job_id, member_id, content, theme, contact, phone; the
        // presenter's load signature must match this order.
        send.load(companyId, job_id, member_id, content, themeStr, linkman, linkiphone);
    }

    /**
     * 判断电话号码是否合法
     */
    private boolean checkPhoneNumber() {
        linkiphone = et_lxrIhopne.getText().toString().trim();
        if (TextUtils.isEmpty(linkiphone)) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_cannot_null));
            return false;
        }
        // Accepts exactly 11 digits that begin with 1. For example, "12345678901" passes, while
        // "1234567890" (10 digits) or "1234 5678901" fails; trim has already removed outer spaces.
        Pattern p = Pattern.compile("^1[0-9]{10}$");
        Matcher m = p.matcher(linkiphone);
        if (!m.matches()) {
            ToastUtils.getInstans(this).show(getString(R.string.userphone_format_error));
            return false;
        }
        return true;
    }

    /**
     * 显示面试邀请信息
     */
    @Override
    public void onLoadResult(List<NameAndIdBean> companyjoblist, InterviewInvitationInfoBean.CAuditionrecordInfoBean infoBean) {
        this.infoBean = infoBean;
        // job_id and member_id come from the server record, so the send uses its values instead of
        // the intent extras; the text fields are read back from the views in sendNet.
        job_id = this.infoBean.job_id;
        member_id = this.infoBean.member_id;
        content = this.infoBean.content;
        linkman = this.infoBean.linkman;
        linkiphone = this.infoBean.linkphone;
        linkiphone = this.infoBean.linkphone;
        positionName = this.infoBean.job_name;
        //显示数据
        tv_interview_content.setText(content);
        et_person.setText(linkman);
        et_lxrIhopne.setText(linkiphone);
        tv_position_name.setText(positionName);
        // Puts the cursor after the loaded contact name so typing appends to it.
        et_person.setSelection(et_person.getText().length());

        // This is the picker's data source. The picker does not open before the load result
        // arrives.
        this.companyjoblistBean = companyjoblist;

        //显示岗位选择列表,点击事件已写到onclick方法中
    }

    @Override
    public void onResult(String success) {
        // The success string from the presenter is ignored; a fixed message is shown.
        ToastUtils.getInstans(this).show("成功发送了面试邀请");
    }

    @Override
    public void onError(String error) {
        // Shows the exception message of a failed request; onErrorResult below shows the server's
        // own failure message.
        ToastUtils.getInstans(this).show(error);
    }

    @Override
    public void onErrorResult(String error) {
        ToastUtils.getInstans(this).show(error);
    }

    /**
     * 弹出工作岗位选择器
     */
    private void showPickerView(List<NameAndIdBean> companyjoblist, TextView textView) {// 弹出选择器
        //控件选择器
        com.bigkoo.pickerview.view.OptionsPickerView pvCustomOptions = new com.bigkoo.pickerview.builder.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //options1 为选中岗位的位置
            String name = companyjoblist.get(options1).name;
            // options1 indexes the same list that was passed to setPicker, so the chosen row maps
            // back to its NameAndIdBean; the name fills the field and the id becomes job_id.
            String id = companyjoblist.get(options1).id;
            textView.setText(name);
            job_id = id;
        })
                .setSubmitText("")
                .setSubmitColor(getResources().getColor(R.color.halftrans))
                .setCancelColor(getResources().getColor(R.color.halftrans))
                .setTitleBgColor(getResources().getColor(R.color.blue_shen))
                .setTitleColor(getResources().getColor(R.color.blue_shen))
                .setContentTextSize(20)
                .setLinkage(false)
                .build();

        // The list is set as the data source before show(), so the picker opens with all entries
        // present.
        pvCustomOptions.setPicker(companyjoblist);//添加数据源
        pvCustomOptions.show();
    }
}
