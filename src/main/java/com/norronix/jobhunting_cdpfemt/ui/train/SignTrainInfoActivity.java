/*
 * Shows one training sign-up, fetched by the "apply_id" intent extra, and lets the user cancel it.
 * onCreate runs initTitle, which reads apply_id, before initNet, which sends apply_id with handler
 * to the detail request. The handler dispatches on msg.what: 193 stores the JSON in obj and
 * renders it through initShow. 195 toasts, sets result TRAIN and closes, and 194 or 196 only
 * toast. The cancel button calls delNet, which sends the same apply_id with handler, so its reply
 * also arrives in the handler.
 */
package com.norronix.jobhunting_cdpfemt.ui.train;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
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

/**
 * 类描述：已报培训信息
 */
@ContentView(value=R.layout.activity_sign_up_exp)
public class SignTrainInfoActivity extends BaseActivity{
	/**
	 * Cancel button; initShow shows it only when "isdeleteApply" is "1", and its click goes to
	 * delNet.
	 */
	@ViewInject(R.id.bt_sign_btn)
	   private Button bt_sign_btn;
	
	@ViewInject(R.id.tv_trainName)
	   private TextView tv_trainName;
	
	@ViewInject(R.id.tv_signTime)
	   private TextView tv_signTime;
	@ViewInject(R.id.tv_trainCondition)
	   private TextView tv_trainCondition;
	
	
	@ViewInject(R.id.tv_trainNum)
	   private TextView tv_trainNum;
	
	@ViewInject(R.id.tv_trainTime)
	   private TextView tv_trainTime;
	@ViewInject(R.id.tv_trainAddress)
	   private TextView tv_trainAddress;
	@ViewInject(R.id.tv_trainPeople)
	   private TextView tv_trainPeople;
	
	@ViewInject(R.id.tv_trainIphone)
	   private TextView tv_trainIphone;
	
	@ViewInject(R.id.tv_trainIntroduce)
	   private TextView tv_trainIntroduce;
	
	/**
	 * Status badge; initShow sets its text to status_name and picks its background by that status.
	 */
	@ViewInject(R.id.tv_shenhe_type)
	   private TextView tv_shenhe_type;
	
	@ViewInject(R.id.tv_shenhe_content)
	   private TextView tv_shenhe_content;
	
	@ViewInject(R.id.ll_shehe)
	   private LinearLayout ll_shenhe; 
	
	@ViewInject(R.id.ll_shenhe_ll)
	   private LinearLayout ll_shenhe_ll; 
	
	
	
	/**
	 * Last detail object from a 193 message; initShow reads every field from it.
	 */
	private JSONObject obj=null;
	/**
	 * Every branch hides the progress indicator before anything else, so a null or failed reply
	 * still clears it.
	 */
	private Handler handler=new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			//报名信息获取成功
			case 193:
				showProgress(false);
				obj=(JSONObject) msg.obj;
				// A 193 message with no object skips rendering, and the layout keeps its initial
				// state.
				if(obj==null){
					return;
				}
				initShow();
				break;
			//取消报名成功
			case 195:
				showProgress(false);
				ToastUtils.getInstans(SignTrainInfoActivity.this).show(msg.obj.toString());
				Intent intent=new Intent();
				// Result code TRAIN with an empty intent goes to whatever started this screen for
				// a result, and it is set before finish() so it is delivered.
				SignTrainInfoActivity.this.setResult(TRAIN, intent);
				
				finish();
				break;
				
			//请求出错
			case 194:
				showProgress(false);
				ToastUtils.getInstans(SignTrainInfoActivity.this).show(msg.obj.toString());
				break;
			case 196:
				showProgress(false);
				ToastUtils.getInstans(SignTrainInfoActivity.this).show(msg.obj.toString());
				break;
			default:
				break;
			}

		}
	};
	
	
	/**
	 * Sent unchanged with both the detail and the cancel request; it is null if the extra is
	 * absent.
	 */
	private String apply_id;
	
	/**
	 * 0x0011 is 17.
	 */
	public static final int    TRAIN=0x0011;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideActionBar();
		hideImageViewActionBar();
		initTitle();
		initNet();
	}
	private void initTitle() {
		// Only the left title text stays visible, and tapping it closes the screen.
		titleRightivCommunity.setVisibility(View.GONE);
		titleRighttv.setVisibility(View.GONE);
		titleLefttv.setVisibility(View.VISIBLE);
		title_left_img.setVisibility(View.GONE);
		titleLefttv.setOnClickListener((arg0)->{
			finish();
		});
		titleCentertv.setText(getString(R.string.sign_info));
		apply_id = getIntent().getStringExtra("apply_id");
	}
	
	/**
	 * 类描述：http请求
	 */
	private void initNet() {
		showProgress(true);
		HttpApi.getTrainPersonInfo(this, apply_id, handler);
		
   }
	
   /**
	 * 类描述：初始化展示
	 */
	private void initShow(){

		// A missing time key throws JSONException. That skips every field after it, and the badge and
		// cancel button keep their layout state. Other missing keys show as empty text.
		try {
			String status_name = (String) (obj.optString("status_name")==null?"":obj.optString("status_name"));
			String isdelete = (String) (obj.optString("isdeleteApply")==null?"":obj.optString("isdeleteApply"));
			tv_trainName.setText((String) (obj.optString("project_name")==null?"":obj.optString("project_name")));
			// The period is the start value, "至", then the end value, so "A" and "B" give "A至B".
			String sign_time=(String) obj.getString("apply_start_time")+"至"+(String) obj.getString("apply_end_time");
			tv_signTime.setText(sign_time);
			tv_trainCondition.setText((String) (obj.optString("condition")==null?"":obj.optString("condition")));
			// The count gets a "/人" suffix, so "30" shows "30/人", and a missing key shows "/人"
			// alone.
			tv_trainNum.setText((String) (obj.optString("num")==null?"":obj.optString("num")+"/人"));
			String train_time=(String) (obj.getString("starttime")+"至"+obj.getString("endtime"));
			tv_trainTime.setText(train_time);
			tv_trainAddress.setText((String) (obj.optString("address")==null?"":obj.optString("address")));
			tv_trainPeople.setText((String) (obj.optString("linkman")==null?"":obj.optString("linkman")));
			tv_trainIphone.setText((String) (obj.optString("telephone")==null?"":obj.optString("telephone")));
			tv_trainIntroduce.setText((String) (obj.optString("introduce")==null?"":obj.optString("introduce")));
			tv_shenhe_type.setText((String) (obj.optString("status_name")==null?"":obj.optString("status_name")));
			// A failed review gets a red badge and shows both review layouts with the "reason"
			// text. Approved and pending get their own backgrounds and hide ll_shenhe (GONE, no
			// space) and ll_shenhe_ll (INVISIBLE, keeps its space). Any other status leaves the
			// badge background and layouts as they were.
			if("审核失败".equals(status_name)){
				tv_shenhe_type.setBackgroundResource(R.drawable.shape_red_bg);
				tv_shenhe_content.setText((String) (obj.optString("reason")==null?"":obj.optString("reason")));
				ll_shenhe.setVisibility(View.VISIBLE);
				ll_shenhe_ll.setVisibility(View.VISIBLE);
			}else if("审核通过".equals(status_name)){
				tv_shenhe_type.setBackgroundResource(R.drawable.shape_orange_bg);
				ll_shenhe.setVisibility(View.GONE);
				ll_shenhe_ll.setVisibility(View.INVISIBLE);
			}else if("待审核".equals(status_name)){
				tv_shenhe_type.setBackgroundResource(R.drawable.shape_train_btn);
				ll_shenhe.setVisibility(View.GONE);
				ll_shenhe_ll.setVisibility(View.INVISIBLE);
			}
			
			// Only the exact string "1" shows the button; anything else, including a missing key,
			// hides it.
			if("1".equals(isdelete)){
				bt_sign_btn.setVisibility(View.VISIBLE);
			}else{
				bt_sign_btn.setVisibility(View.GONE);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * 类描述：点击事件
	 */
	@Event(value={R.id.iv_back,R.id.bt_sign_btn},type=View.OnClickListener.class)
	private void onClick(View view){
		// xUtils binds this method to both view ids through @Event.
		switch (view.getId()) {
		case R.id.iv_back:
			finish();
			
			break;
        case R.id.bt_sign_btn:
        	delNet();
        	break;
		}
	}
	
	/**
	 * The progress stays up until the handler gets 195 or 196.
	 */
	private void delNet() {
		showProgress(true);
		HttpApi.deleteTrainPersonByApplyId(this, apply_id,  handler);
	}


}
