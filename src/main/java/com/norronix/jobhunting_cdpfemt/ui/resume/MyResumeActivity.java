/*
 * Shows a résumé overview screen that colours and labels eight résumé sections by their
 * completeness and links each section to its editing screen. The integrity value passed in the
 * intent is shown at once, and each onResume then asks HttpApi.getResumeIntegrityInfo for fresh
 * data. That call reports back through the handler: on the success message the handler stores the
 * JSONObject in obj and calls showInfo, and on the failure message it shows a toast. The xUtils
 * annotations bind the layout, the views and the click handler.
 */
package com.norronix.jobhunting_cdpfemt.ui.resume;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.http.HttpApi;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.ToastUtils;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_my_resume)
public class MyResumeActivity extends BaseActivity {

	public static final int RESUME_JOB_EXP = 11;
	public static final int RESUME_EDU_EXP = 12;
	public static final int RESUME_CANJI_EXP = 13;
	public static final int RESUME_JINENG_EXP = 14;
	public static final int RESUME_TRAIN_EXP = 15;
	public static final int RESUME_POSITION_EXP = 16;
	@ViewInject(R.id.tv_resume1)
	TextView tv_resume1;
	@ViewInject(R.id.tv_resume2)
	TextView tv_resume2;
	@ViewInject(R.id.tv_resume3)
	TextView tv_resume3;
	@ViewInject(R.id.tv_resume4)
	TextView tv_resume4;
	@ViewInject(R.id.tv_resume5)
	TextView tv_resume5;
	@ViewInject(R.id.tv_resume6)
	TextView tv_resume6;
	@ViewInject(R.id.tv_resume7)
	TextView tv_resume7;
	@ViewInject(R.id.tv_resume8)
	TextView tv_resume8;
	@ViewInject(R.id.tv_resume_count)
	TextView tv_resume_count;

	/**
	 * Latest completeness JSON from the handler; showInfo reads only this field, so it must be set
	 * before showInfo runs.
	 */
	private JSONObject obj = null;
	private String userId = null;
	private String integrity = null;
	/**
	 * Created during construction on the main thread, so messages from the network call are
	 * handled on the main thread where views can be changed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				// 完整度信息获取成功
				case 265: {
					obj = (JSONObject) msg.obj;
					// A success message without an object leaves the screen as it was.
					if (obj == null) {
						return;
					}
					showInfo();
				}break;
				// 完整度信息获取失败
				case 266: {
					// The failure message's obj is shown as text; its toString() is called as it
					// is.
					ToastUtils.getInstans(MyResumeActivity.this).show(msg.obj.toString());
				}break;

			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initLayout();
	}

	/**
	 * Shows the value passed in by the caller until the server reply replaces it in showInfo.
	 */
	private void initLayout() {
		integrity = getIntent().getStringExtra("integrity");
		tv_resume_count.setText(integrity);
	}

	/**
	 * 获取后台数据
	 */
	private void initNet() {
		// The user id comes from sp under the key named by R.string.sp_save_userId, with an empty
		// string when none is stored.
		userId = sp.getString(getString(R.string.sp_save_userId), "");
		HttpApi.getResumeIntegrityInfo(this, userId, handler);
	}

	/**
	 * One handler for all listed view ids; each click builds a fresh intent and starts the screen
	 * for that section, while iv_back closes this screen.
	 */
	@Event(value = {R.id.tv_yinsi_set, R.id.iv_back, R.id.ll_resume_work,
			R.id.ll_resume_jineng, R.id.ll_canji_info, R.id.ll_basic_info, R.id.ll_resume_train,
			R.id.ll_resume_expect, R.id.ll_resume_edu, R.id.ll_resume_other_info})
	private void onClick(View view) {
		Intent intent = new Intent();
		switch (view.getId()) {
			case R.id.iv_back: {
				finish();
			}
			break;
			case R.id.ll_basic_info: {
				intent.setClass(MyResumeActivity.this, ResumeBasicInfoActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_train: {
				intent.setClass(MyResumeActivity.this, ResumeTrainActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_expect: {
				intent.setClass(MyResumeActivity.this, ResumeEcpectActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_work: {
				intent.setClass(MyResumeActivity.this, ResumeWorkListActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_edu: {
				intent.setClass(MyResumeActivity.this, ResumeEduActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_canji_info: {
				intent.setClass(MyResumeActivity.this, ResumeCanjiListActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_jineng: {
				intent.setClass(MyResumeActivity.this, ResumeJiNengListActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.ll_resume_other_info: {
				intent.setClass(MyResumeActivity.this, ResumeOtherInfoActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.tv_yinsi_set: {
				// 隐私设置
				intent.setClass(this, ResumePrivacySettingActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * Maps each section status to one view: basic to tv_resume1, disability to 2, expectation to
	 * 3, education to 4, work to 5, skill to 6, training to 7 and other to 8.
	 */
	private void showInfo() {
		try {
			String resumeBasicInfo = obj.getString("resumeBasicInfo");
			String resumeDisableInfo = obj.getString("resumeDisableInfo");
			String resumeExpectInfo = obj.getString("resumeExpectInfo");
			String resumeEduInfo = obj.getString("resumeEduInfo");
			String resumeWorkInfo = obj.getString("resumeWorkInfo");
			String resumeSkillInfo = obj.getString("resumeSkillInfo");
			String resumeTrainingInfo = obj.getString("resumeTrainingInfo");
			String resumeOtherInfo = obj.getString("resumeOtherInfo");
			// Reached only if all eight reads succeeded; a missing key throws, so the count,
			// colours and texts all stay unchanged.
			tv_resume_count.setText(obj.getString("integrity"));
			// A status equal to "完整" gets the R.color.line colour and anything else gets #F39800;
			// for example, if resumeEduInfo is "完整", tv_resume4 gets the line colour.
			if("完整".equals(resumeBasicInfo)){
				tv_resume1.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume1.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeDisableInfo)){
				tv_resume2.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume2.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeExpectInfo)){
				tv_resume3.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume3.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeEduInfo)){
				tv_resume4.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume4.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeWorkInfo)){
				tv_resume5.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume5.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeSkillInfo)){
				tv_resume6.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume6.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeTrainingInfo)){
				tv_resume7.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume7.setTextColor(Color.parseColor("#F39800"));
			}
			if("完整".equals(resumeOtherInfo)){
				tv_resume8.setTextColor(getResources().getColor(R.color.line));
			}else{
				tv_resume8.setTextColor(Color.parseColor("#F39800"));
			}
			// The texts are set after the colours, and each key is read again from obj.
			tv_resume1.setText(obj.getString("resumeBasicInfo"));
			tv_resume2.setText(obj.getString("resumeDisableInfo"));
			tv_resume3.setText(obj.getString("resumeExpectInfo"));
			tv_resume4.setText(obj.getString("resumeEduInfo"));
			tv_resume5.setText(obj.getString("resumeWorkInfo"));
			tv_resume6.setText(obj.getString("resumeSkillInfo"));
			tv_resume7.setText(obj.getString("resumeTrainingInfo"));
			tv_resume8.setText(obj.getString("resumeOtherInfo"));

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetching in onResume refreshes the statuses each time the user comes back from a section
		// screen.
		initNet();
	}
}
