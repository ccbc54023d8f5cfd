/*
 * Sends the app's requests to its server and reports each result to an Android Handler as a
 * Message whose what is one of the paired success and failure codes declared below. Most request
 * methods build a HashMap of arguments and serialize it with the shared gson. From that JSON they
 * derive a head string with RSAUtil.getNetHead and a body string with MD5Util.MD5Encode, then pass
 * both, a URL resource and the two codes to HttpUtils.OKHttpContextJSONObject or
 * HttpUtils.OKHttpContextMsg. getInitCodeValueList posts through HttpUtils.doPostReq itself and
 * lets InitCodeValueJson pick the code from the dictionary type. updUserHead uploads a file with
 * xUtils and stores the returned value in the activity's SharedPreferences. gson must be assigned
 * before any request method runs.
 */
package com.norronix.jobhunting_cdpfemt.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import com.norronix.jobhunting_cdpfemt.R;
import com.norronix.jobhunting_cdpfemt.bean.CodeNameAndCodeValueBean;
import com.norronix.jobhunting_cdpfemt.ui.BaseActivity;
import com.norronix.jobhunting_cdpfemt.utils.HttpUtils;
import com.norronix.jobhunting_cdpfemt.utils.MD5Util;
import com.norronix.jobhunting_cdpfemt.utils.RSAUtil;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * All members are static and the class holds no per-instance state. Every int constant is used as
 * a Message.what value, and each number appears only once across the class. NET_FAIL's 10 is also
 * written as a bare literal in getInitCodeValueList's failure path. A handler that switches on
 * what can tell every request and outcome apart only while new codes avoid numbers already taken,
 * including 10.
 */
public class HttpApi {
	
	/**
	 * Shared serializer used by every request method to turn its parameter map into JSON, and by
	 * InitCodeValueJson to build the bean list. Nothing in this class assigns it. If it is still
	 * null, the first gson.toJson call throws NullPointerException outside the try block, so no
	 * request is sent and the caller gets the exception.
	 */
	public static Gson gson;
	/** 网络连接失败**/
	public static final int NET_FAIL = 10;
	
	public static String token="";
	
	/** 发送短信验证成功**/
	public static final int SEND_SMS_SUCCESSFUL = 100;
	/** 发送短信验证失败**/
	public static final int SEND_SMS_FAIL = 101;
		
	/** 获取企业基本信息成功**/
	public static final int COMMON_COMPANY_SUCCESSFUL = 102;
	/** 获取企业基本信息失败**/
	public static final int COMMON_COMPANY_FAIL = 103;
	
	/** 获取职位基本信息成功**/
	public static final int COMMON_POSITION_SUCCESSFUL = 104;
	/** 获取职位基本信息失败**/
	public static final int COMMON_POSITION_FAIL = 105;
	
	/** 获取为你推荐的职位成功**/
	public static final int COMMON_RECOMMEND_JOB_SUCCESSFUL = 108;
	/** 获取为你推荐的职位失败**/
	public static final int COMMON_RECOMMEND_JOB_FAIL = 109;
	
	/** 获取关键搜索词列表成功**/
	public static final int USER_SEARCH_GETSNAMELIST_SUCCESSFUL = 110;
	/** 获取关键搜索词列表失败**/
	public static final int USER_SEARCH_GETSNAMELIST_FAIL = 111;
	
	/** 获取用户搜索记录成功**/
	public static final int USER_SEARCH_SS_RESULT_SUCCESSFUL = 112;
	/** 获取用户搜索记录列表失败**/
	public static final int USER_SEARCH_SS_RESULT_FAIL = 113;
	
	/** 获取注册手机是否存在成功**/
	public static final int CHECK_IPHONE_SUCCESSFUL = 114;
	/** 获取注册手机是否存在失败**/
	public static final int CHECK_IPHONE_FAIL = 115;
	

	/** 验证手机验证码成功**/
	public static final int CHECK_SMS_SUCCESSFUL = 116;
	/** 验证手机验证码失败**/
	public static final int CHECK_SMS_FAIL = 117;
	
	/** 验证身份证信息成功**/
	public static final int CHECK_IDCARD_SUCCESSFUL = 118;
	/** 验证身份证信息失败**/
	public static final int CHECK_IDCARD_FAIL = 119;
	
	/** 完成注册成功**/
	public static final int USER_REGISTER_SUCCESSFUL = 120;
	/** 完成注册失败**/
	public static final int USER_REGISTER_FAIL = 121;
	
	/** 用户登陆成功**/
	public static final int USER_LOGIN_SUCCESSFUL = 122;
	/** 用户登陆账号或密码错误**/
	public static final int USER_LOGIN_ERROR = 123;
	/** 用户登陆失败**/
	public static final int USER_LOGIN_FAIL = 124;
	
	/** 智能筛选职位成功**/
	public static final int USER_POSITION_JOBSCREEN_SUCCESSFUL = 125;
	/** 智能筛选职位失败**/
	public static final int USER_POSITION_JOBSCREEN_FAIL = 126;
	
	/** 获取职位搜索列表成功**/
	public static final int USER_POSITION_JOBSEARCHLIST_SUCCESSFUL = 127;
	/** 获取职位搜索列表失败**/
	public static final int USER_POSITION_JOBSEARCHLIST_FAIL = 128;
	
	/** 验证注册手机验证码成功**/
	public static final int COMMON_CHECK_IPHONE_SUCCESSFUL = 129;
	/** 验证注册手机验证码失败**/
	public static final int COMMON_CHECK_IPHONE_FAIL = 130;
	
	/** 保存新密码成功**/
	public static final int SAVE_NEW_PASSWORD_SUCCESSFUL = 131;
	/** 保存新密码失败**/
	public static final int SAVE_NEW_PASSWORD_FAIL = 132;
	
	/** 获取简历联系方式成功**/
	public static final int RESUME_BASIC_INFO_SUCCESSFUL = 133;
	/** 获取简历联系方式失败**/
	public static final int RESUME_BASIC_INFO_FAIL = 134;
	
	/** 保存简历联系方式成功**/
	public static final int SAVE_RESUME_BASIC_INFO_SUCCESSFUL = 135;
	/** 保存简历联系方式失败**/
	public static final int SAVE_RESUME_BASIC_INFO_FAIL = 136;
	
	/** 获取特长列表成功**/
	public static final int WORK_SUCCESSFUL = 137;
	/** 获取特长列表失败**/
	public static final int WORK_FAIL = 138;
	
	/** 获取技能状态列表成功**/
	public static final int JINENG_SUCCESSFUL = 217;
	/** 获取技能状态列表失败**/
	public static final int JINENG_TRAIN_FAIL = 218;
	
	/** 获取收藏职位列表成功**/
	public static final int GOTO_RESUME_SUCCESSFUL = 147;
	/** 获取收藏职位列表失败**/
	public static final int GOTO_RESUME_FAIL = 148;	
	
	/** 删除收藏记录列表成功**/
	public static final int DELETE_POSITION_COLLECTION_RECORD_ALL_SUCCESSFUL = 149;
	/** 删除收藏记录列表失败**/
	public static final int DELETE_POSITION_COLLECTION_RECORD_ALL_FAIL = 150;
	
	/** 单个删除收藏记录列表成功**/
	public static final int DELETE_POSITION_COLLECTION_RECORD_SUCCESSFUL = 145;
	/** 单个删除收藏记录列表失败**/
	public static final int DELETE_POSITION_COLLECTION_RECORD_FAIL = 146;
	
	/** 附近职位信息加载成功**/
	public static final int FUJIN_MAP_NEAR_INFO_SUCCESSFUL = 151;
	/** 附近职位信息加载失败**/
	public static final int FUJIN_MAP_NEAR_INFO_FAIL = 152;
		
	/** 获取投递信息列表成功**/
	public static final int RESUMR_DISTYPE_INFO_SUCCESSFUL = 153;
	/** 获取投递信息失败**/
	public static final int RESUMR_DISTYPE_INFO_FAIL = 154;
	
	/** 获取自我评价信息列表成功**/
	public static final int RESUMR_OTHER_INFO_SUCCESSFUL = 155;
	/** 获取自我评价信息失败**/
	public static final int RESUMR_OTHER_INFO_FAIL = 156;
	
	/** 保存自我评价信息列表成功**/
	public static final int SAVE_RESUMR_OTHER_INFO_SUCCESSFUL = 157;
	/** 保存自我评价信息失败**/
	public static final int SAVE_RESUMR_OTHER_INFO_FAIL = 158;
	
	/** 保存教育信息列表成功**/
	public static final int SAVE_RESUMR_EDU_SUCCESSFUL = 161;
	/** 保存教育信息失败**/
	public static final int SAVE_RESUMR_EDU_FAIL = 162;
	
	/** 保存工作信息列表成功**/
	public static final int SAVE_RESUMR_WORK_SUCCESSFUL = 165;
	/** 保存工作信息失败**/
	public static final int SAVE_RESUMR_WORK_FAIL = 166;
	
	/** 保存培训信息列表成功**/
	public static final int SAVE_RESUMR_TRAIN_SUCCESSFUL = 169;
	/** 保存培训信息失败**/
	public static final int SAVE_RESUMR_TRAIN_FAIL = 170;	

	/** 获取求职意向列表成功**/
	public static final int RESUMR_ECPECT_SUCCESSFUL = 171;
	/** 获取求职意向失败**/
	public static final int RESUMR_ECPECT_FAIL = 172;

	/** 保存求职意向成功**/
	public static final int SAVE_RESUMR_ECPECT_SUCCESSFUL = 173;
	/** 保存求职意向失败**/
	public static final int SAVE_RESUMR_ECPECT_FAIL = 174;	

	/** 获取求职状态成功**/
	public static final int JOB_STATUS_SUCCESSFUL = 175;
	/** 获取求职状态失败**/
	public static final int JOB_STATUS_FAIL = 176;	
	
	/** 获取求期望薪资成功**/
	public static final int USER_SALARY_SUCCESSFUL = 177;
	/** 获取求期望薪资失败**/
	public static final int USER_SALARY_FAIL = 178;

	/** 获取请选择期望行业列表成功**/
	public static final int JOB_TYPE_SUCCESSFUL = 179;
	/** 获取期望行业列表失败**/
	public static final int JOB_TYPE_FAIL = 180;
	
	/** 保存求职类型成功**/
	public static final int SAVE_RESUMR_DISTYPE_INFO_SUCCESSFUL = 181;
	/** 保存求职类型失败**/
	public static final int SAVE_RESUMR_DISTYPE_INFO_FAIL = 182;

	/** 获取培训项目成功**/
	public static final int TRAIN_PROJECT_SUCCESSFUL = 183;
	/** 获取培训项目失败**/
	public static final int TRAIN_PROJECT_FAIL = 184;
	
	/** 获取培训项目信息成功**/
	public static final int TRAIN_PROJECT_INFO_SUCCESSFUL = 185;
	/** 获取培训项目信息失败**/
	public static final int TRAIN_PROJECT_INFO_FAIL = 186;
		
	/** 判断可否报名成功**/
	public static final int TRAIN_PROJECT_SIGN_SUCCESSFUL = 187;
	/** 判断可否报名失败**/
	public static final int TRAIN_PROJECT_SIGN_FAIL = 188;
	
	/** 保存培训信息成功**/
	public static final int SAVE_TRAIN_PROJECT_SUCCESSFUL = 189;
	/** 保存培训信息失败**/
	public static final int SAVE_TRAIN_PROJECT_FAIL = 190;		
	
	/** 获取培训个人信息列表成功**/
	public static final int TRAIN_PEOPLE_SUCCESSFUL = 191;
	/** 获取培训个人信息列表失败**/
	public static final int TRAIN_PEOPLE_FAIL = 192;
			
	/** 获取培训个人信息成功**/
	public static final int TRAIN_PEOPLE_INFO_SUCCESSFUL = 193;
	/** 获取培训个人信息失败**/
	public static final int TRAIN_PEOPLE_INFO_FAIL = 194;
	
	/** 删除培训项目信息成功**/
	public static final int DELETE_TRAIN_PEOPLE_INFO_SUCCESSFUL = 195;
	/** 删除培训项目信息失败**/
	public static final int DELETE_TRAIN_PEOPLE_INFO_FAIL = 196;
	
	/** 用户首页信息数据成功**/
	public static final int USER_PEOPLE_INDEX_SUCCESSFUL = 197;
	/** 用户首页信息数据失败**/
	public static final int USER_PEOPLE_INDEX_FAIL = 198;
	
	/** 刷新简历成功 **/
	public static final int RESUME_REFRESH_SUCCESSFUL = 199;
	/** 刷新简历失败**/
	public static final int RESUME_REFRESH_FAIL = 200;
	
	/** 揭榜产品列表成功 **/
	public static final int JJ_PRODUCTS_LIST_SUCCESSFUL = 201;
	/** 揭榜产品列表失败**/
	public static final int JJ_PRODUCTS_LIST_FAIL = 202;
	
	/** 工作经历成功 **/
	public static final int RESUME_WORK_LIST_SUCCESSFUL = 203;
	/** 工作经历失败**/
	public static final int RESUME_WORK_LIST_FAIL = 204;
	
	/** 删除工作经历成功 **/
	public static final int DEL_RESUME_WORK_SUCCESSFUL = 205;
	/** 删除工作经历失败**/
	public static final int DEL_RESUME_WORK_FAIL = 206;
	
	/** 教育经历成功 **/
	public static final int RESUME_EDU_LIST_SUCCESSFUL = 207;
	/** 教育经历失败**/
	public static final int RESUME_EDU_LIST_FAIL = 208;
	
	/** 删除教育经历成功 **/
	public static final int DEL_RESUME_EDU_SUCCESSFUL = 209;
	/** 删除教育经历失败**/
	public static final int DEL_RESUME_EDU_FAIL = 210;
	
	/** 学历成功 **/
	public static final int XL_SUCCESSFUL = 211;
	/** 学历失败**/
	public static final int XL_FAIL = 212;
	
	/** 培训经历成功 **/
	public static final int RESUME_TRAIN_LIST_SUCCESSFUL = 213;
	/** 培训经历失败**/
	public static final int RESUME_TRAIN_LIST_FAIL = 214;
	
	/** 删除培训经历成功 **/
	public static final int DEL_RESUME_TRAIN_SUCCESSFUL = 215;
	/** 删除培训经历失败**/
	public static final int DEL_RESUME_TRAIN_FAIL = 216;
	
	/** 专长成功 **/
	public static final int RESUME_SKILL_INFO_SUCCESSFUL = 219;
	/** 专长失败**/
	public static final int RESUME_SKILL_INFO_FAIL = 220;
	
	/** 保存专长成功 **/
	public static final int SAVE_RESUME_SKILL_INFO_SUCCESSFUL = 221;
	/** 保存专长失败**/
	public static final int SAVE_RESUME_SKILL_INFO_FAIL = 222;
	
	/** 屏蔽信息成功 **/
	public static final int RESUME_YINSI_INFO_SUCCESSFUL = 223;
	/** 屏蔽信息失败**/
	public static final int RESUME_YINSI_INFO_FAIL = 224;	
	/** 保存屏蔽信息成功 **/
	public static final int SAVE_RESUME_YINSI_INFO_SUCCESSFUL = 225;
	/** 保存屏蔽信息失败**/
	public static final int SAVE_RESUME_YINSI_INFO_FAIL = 226;
	
	/** 修改用户头像信息成功 **/
	public static final int UPD_USER_HEAD_SUCCESSFUL = 227;
	/** 修改用户头像信息失败**/
	public static final int UPD_USER_HEAD_FAIL = 228;

	/** 报名信息成功 **/
	public static final int SAVE_PCOLLECT_POSITION_SUCCESSFUL = 229;
	/** 报名信息失败**/
	public static final int SAVE_PCOLLECT_POSITION_FAIL = 230;
	
	/** 揭榜商品信息成功 **/
	public static final int JJ_PRODUCTS_INFO_SUCCESSFUL = 233;
	/** 揭榜商品信息失败**/
	public static final int JJ_PRODUCTS_INFO_FAIL = 234;
		
	/** 店铺信息成功 **/
	public static final int JJ_PRODUCTS_BY_STORE_SUCCESSFUL = 235;
	/** 店铺信息失败**/
	public static final int JJ_PRODUCTS_BY_STORE_FAIL = 236;

	/** 新闻列表信息成功 **/
	public static final int NEW_LIST_SUCCESSFUL = 237;
	/** 新闻列表信息失败**/
	public static final int NEW_LIST_FAIL = 238;	
	
	/** 导师介绍列表信息成功 **/
	public static final int INSTRUCTOR_LIST_SUCCESSFUL = 239;
	/** 导师介绍列表信息失败**/
	public static final int INSTRUCTOR_LIST_FAIL = 240;
	
	/** 法律援助列表信息成功 **/
	public static final int LAW_INFO_LIST_SUCCESSFUL = 241;
	/** 法律援助列表信息失败**/
	public static final int LAW_INFO_LIST_FAIL = 242;

	/** 公益培训指南列表信息成功 **/
	public static final int GUIDANCE_LIST_SUCCESSFUL = 243;
	/** 公益培训指南列表信息失败**/
	public static final int GUIDANCE_LIST_FAIL = 244;
	
	/** 通知列表信息成功 **/
	public static final int NOTICE_LIST_SUCCESSFUL = 245;
	/** 通知列表信息失败**/
	public static final int NOTICE_LIST_FAIL = 246;
	
	/** 信息列表信息成功 **/
	public static final int INFORMATION_LIST_SUCCESSFUL = 247;
	/** 信息列表信息失败**/
	public static final int INFORMATION_LIST_FAIL = 248;
	
	/** 综合众筹信息列表信息成功 **/
	public static final int LOVE_LIST_SUCCESSFUL = 249;
	/** 综合众筹信息列表信息失败**/
	public static final int LOVE_LIST_FAIL = 250;
	
	/** 众筹信息列表信息成功 **/
	public static final int ZONGBAO_LIST_SUCCESSFUL = 251;
	/** 众筹信息列表信息失败**/
	public static final int ZONGBAO_WEAL_LIST_FAIL = 252;
	
	/** 综合公益信息列表信息成功 **/
	public static final int ZONGCHOU_LIST_SUCCESSFUL = 253;
	/** 综合公益信息列表信息失败**/
	public static final int ZONGCHOU_LIST_FAIL = 254;
		
	/** 导师信息成功 **/
	public static final int INSTRUCTOR_INFO_SUCCESSFUL =255;
	/** 导师信息失败**/
	public static final int INSTRUCTOR_INFO_FAIL = 256;	
	
	/** 行业成功 **/
	public static final int SS_HANGYE_INFO_SUCCESSFUL =257;
	/** 行业失败**/
	public static final int SS_HANGYE_INFO_FAIL = 258;
	
	/** 残疾信息成功 **/
	public static final int SS_CANJI_INFO_SUCCESSFUL =259;
	/** 残疾信息失败**/
	public static final int SS_CANJI_INFO_FAIL = 260;
		
	/** 更新手机号信息成功 **/
	public static final int UPDATA_IPHONE_SUCCESSFUL =263;
	/** 更新手机号信息失败**/
	public static final int UPDATE_IPHONE_FAIL = 264;	
	
	/** 简历完善信息成功 **/
	public static final int RESUME_INFO_SUCCESSFUL =265;
	/** 简历完善信息失败**/
	public static final int RESUME_INFO_FAIL = 266;
	
	/** 简历求职类型信息成功 **/
	public static final int RESUME_DISTYPE_LIST_SUCCESSFUL =267;
	/** 简历求职类型信息失败**/
	public static final int RESUME_DISTYPE_LIST_FAIL = 268;
	
	/** 简历完善信息成功 **/
	public static final int RESUME_EDITOR_INFO_SUCCESSFUL =269;
	/** 简历完善信息失败**/
	public static final int RESUME_EDITOR_INFO_FAIL = 270;
	
	/** 根据父类ID查询信息版成功 **/
	public static final int CHILDREN_BY_PARENT_ID_SUCCESSFUL =271;
	/** 根据父类ID查询信息失败**/
	public static final int CHILDREN_BY_PARENT_ID_FAIL = 272;
	
	/** 通过地区名称获取地区编码信息成功 **/
	public static final int AREA_CODE_BY_CODE_NAME_SUCCESSFUL =273;
	/** 通过地区名称获取地区编码信息失败**/
	public static final int AREA_CODE_BY_CODE_NAME_FAIL = 274;
	
	/** 获取技能列表信息成功 **/
	public static final int RESUME_SKILL_LIST_SUCCESSFUL =275;
	/** 获取技能列表信息失败**/
	public static final int RESUME_SKILL_LIST_FAIL = 276;
	
	/** 删除技能信息成功 **/
	public static final int DEL_RESUME_SKILL_LIST_SUCCESSFUL =277;
	/** 删除技能信息失败**/
	public static final int DEL_RESUME_SKILL_LIST_FAIL = 278;
	
	/** 推荐简历成功 **/
	public static final int SAVE_RECOMMEND_RESUME_SUCCESSFUL =279;
	/** 推荐简历失败**/
	public static final int SAVE_RECOMMEND_RESUME_FAIL = 280;
		
	/**
	 * 通过handle来发送消息
	 * 
	 * @param obj
	 *            需要发送的数据
	 * @param handler
	 * @param what
	 *            what代表对应的返回码 例如：{@link HttpApi#UPD_USER_HEAD_SUCCESSFUL}
	 *            {@link HttpApi#UPD_USER_HEAD_FAIL}
	 */
	private static void sendHandle(Object obj, Handler handler, int what) {
		// 将对象，数据传送给handler
		Message msg = Message.obtain();
		// Message.obtain takes a pooled Message instead of allocating one. Once sendMessage queues
		// it, the handler's queue owns it, so it must not be changed afterwards.
		msg.what = what;
		msg.obj = obj;
		// The message is handled on the thread of the handler's Looper, which lets callbacks
		// running elsewhere pass results to that thread. A null handler throws
		// NullPointerException here.
		handler.sendMessage(msg);
	}
	
	/** 获取职位详细信息 **/
	public static void getPositionInfo(final Context context, String id, String memberId, final Handler handler) {
		// Raw HashMap from key name to argument value. The key names are what the server reads, so
		// renaming a key changes the request, not just this code.
		Map u = new HashMap();
		u.put("id", id);
		u.put("member_id", memberId);
		// The map is serialized once, and both strings below come from this same text. head and
		// body therefore always describe identical JSON, even though HashMap promises no key
		// order.
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		// head is computed first, so if RSAUtil.getNetHead throws, body is never computed and both
		// stay null. Any exception here is only printed, and the request below is still made with
		// whatever values were set.
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Hands the URL resource path, both strings, the success and failure codes and the handler
		// to HttpUtils.OKHttpContextJSONObject. The trailing int is interpreted inside HttpUtils:
		// it is 0 here, and 3, 4 or 5 in some other calls. Calls that only need a confirmation use
		// OKHttpContextMsg with false instead.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_position), body, head, COMMON_POSITION_SUCCESSFUL, COMMON_POSITION_FAIL, handler, 0);
	}
	
	/** 获取企业详细信息 **/
	public static void getCompanyInfo(final Context context, String eid, String memberId, final Handler handler) {
		// Same flow as the position lookup, keyed by eid plus member_id. It reports
		// COMMON_COMPANY_SUCCESSFUL (102) or COMMON_COMPANY_FAIL (103).
		Map u = new HashMap();
		u.put("eid", eid);
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_company), body, head, COMMON_COMPANY_SUCCESSFUL, COMMON_COMPANY_FAIL, handler, 0);
	}
	
	/** 获取为你推荐的职位 **/
	public static void getJobInfo(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Only member_id is sent, and the result goes through the JSON-object helper with flag 3.
		// The same flag is used by the search-word, search-record, work, education and training
		// list, skill list and child-dictionary calls.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_recommendJob), body, head, COMMON_RECOMMEND_JOB_SUCCESSFUL, COMMON_RECOMMEND_JOB_FAIL, handler, 3);
	}
	
	/** 获取关键搜索词列表 **/
	public static void getSearchSNameList(final Context context, String keyword, final Handler handler) {
		Map u = new HashMap();
		// keyword is passed through unchanged, with no trimming or length check before the request
		// is built.
		u.put("keyword", keyword);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_position_getSNameList), body, head, USER_SEARCH_GETSNAMELIST_SUCCESSFUL, USER_SEARCH_GETSNAMELIST_FAIL, handler, 3);
	}
	
	/** 获取用户搜索记录列表 **/
	public static void getSearchSNameRecordList(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports USER_SEARCH_SS_RESULT_SUCCESSFUL (112) or USER_SEARCH_SS_RESULT_FAIL (113)
		// through the flag-3 JSON-object path.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_position_getSNameRecordList), body, head, USER_SEARCH_SS_RESULT_SUCCESSFUL, USER_SEARCH_SS_RESULT_FAIL, handler, 3);
	}
	
	/** 发送注册用户短信验证 **/
	public static void getIphoneSMS(final Context context, String mobile, final Handler handler) {
		Map u = new HashMap();
		u.put("mobile", mobile);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Uses the message helper with false, so the caller gets SEND_SMS_SUCCESSFUL (100) or
		// SEND_SMS_FAIL (101). getMobileCord sends the same single mobile key to a different
		// endpoint and reports 129/130 instead.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_verifyCode_getMobileRegCord), body, head, SEND_SMS_SUCCESSFUL, SEND_SMS_FAIL, handler, false);
	}
	
	/** 检测判断手机号是否被使用 **/
	public static void isCheckIphone(final Context context, String mobile, final Handler handler) {
		Map u = new HashMap();
		u.put("mobile", mobile);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The payload is identical to the SMS request; only the URL resource and the codes
		// (114/115) differ. A handler serving both screens must tell them apart by what.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_pregist_checkmobile), body, head, CHECK_IPHONE_SUCCESSFUL, CHECK_IPHONE_FAIL, handler, false);
	}
	
	/** 验证手机验证码 **/
	public static void checkMobileSid(final Context context, String mobile, String vercode, final Handler handler) {
		// The phone number and the typed code share one map, so both feed the same head and body
		// strings. The outcome arrives as CHECK_SMS_SUCCESSFUL (116) or CHECK_SMS_FAIL (117).
		Map u = new HashMap();
		u.put("mobile", mobile);
		u.put("vercode", vercode);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_verifyCode_checkMobileSid), body, head, CHECK_SMS_SUCCESSFUL, CHECK_SMS_FAIL, handler, false);
	}
	
	/** 检测用户身份证信息是否正确 **/
	public static void checkIDCard(final Context context, String memberId, String idcard, final Handler handler) {
		Map u = new HashMap();
		// The memberId argument is sent under the key userName, not member_id, and the ID number
		// goes under id_number. This is the only call that passes flag 4.
		u.put("userName", memberId);
		u.put("id_number", idcard);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_pregist_checkIdnumber), body, head, CHECK_IDCARD_SUCCESSFUL, CHECK_IDCARD_FAIL, handler, 4);
	}
	
	/** 完成注册 **/
	public static void userRegisterFinsh(final Context context, String idcard, String loginId, String password,String mobile, final Handler handler) {
		// loginId is sent as userName and idcard as id_number, the same keys the ID-card check
		// uses. This method does not transform the password before it is serialized with the other
		// fields.
		Map u = new HashMap();
		u.put("userName", loginId);
		u.put("id_number", idcard);
		u.put("password", password);
		u.put("mobile", mobile);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_pregist_save), body, head, USER_REGISTER_SUCCESSFUL, USER_REGISTER_FAIL, handler, false);
	}
	
	/** 用户登陆 **/
	public static void getUserLogin(final Context context, String loginId, String password, String vercode, String codeToken, final Handler handler) {
		// login_id, password, vercode and codeToken travel in one JSON object. This is the only
		// call using flag 5, and it passes USER_LOGIN_SUCCESSFUL and USER_LOGIN_FAIL as its two
		// codes.
		Map u = new HashMap();
		u.put("login_id", loginId);
		u.put("password", password);
		u.put("vercode",vercode);
		u.put("codeToken",codeToken);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_login), body, head, USER_LOGIN_SUCCESSFUL, USER_LOGIN_FAIL, handler, 5);
	}
		
	/** 获取职位搜索列表 **/
	public static void getJobSearchList(final Context context, String memberid, String keyword, String salaryid, String exp, String codeValue, String ss_type, String type, String code_name, String code_value, String cur_page, final Handler handler) {
		// Argument and key names differ here: type goes to distype, salaryid to salary, exp to
		// exp_id, codeValue to edu and ss_type to job1_son. code_name, code_value and keyword keep
		// their names. codeValue and code_value are separate parameters, so swapping them at the
		// call site puts each value under the other key.
		Map u = new HashMap();
		u.put("member_id", memberid);
		u.put("distype", type);
		u.put("code_name", code_name);
		u.put("code_value", code_value);
		u.put("keyword", keyword);
		u.put("salary", salaryid);
		u.put("exp_id",exp);
		u.put("edu",codeValue);
		u.put("job1_son",ss_type);
		// cur_page is sent as a string under curpage. It is not checked or advanced here, so
		// paging is driven entirely by the caller.
		u.put("curpage",cur_page);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_position_jobSearchList), body, head, USER_POSITION_JOBSEARCHLIST_SUCCESSFUL, USER_POSITION_JOBSEARCHLIST_FAIL, handler, 0);
	}
	
	/** 获取手机验证码 **/
	public static void getMobileCord(final Context context, String mobile, final Handler handler) {
		Map u = new HashMap();
		u.put("mobile", mobile);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports through COMMON_CHECK_IPHONE_SUCCESSFUL/FAIL (129/130), not the SEND_SMS codes,
		// even though the payload is the same single mobile key.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_verifyCode_getMobileCord), body, head, COMMON_CHECK_IPHONE_SUCCESSFUL, COMMON_CHECK_IPHONE_FAIL, handler, false);
	}
	
	/** 保存新密码 **/
	public static void saveNewPassword(final Context context, String mobile,String password, final Handler handler) {
		// The account is identified only by mobile, with no member_id. password is serialized
		// exactly as passed.
		Map u = new HashMap();
		u.put("mobile", mobile);
		u.put("password", password);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_common_saveNewPassword), body, head, SAVE_NEW_PASSWORD_SUCCESSFUL, SAVE_NEW_PASSWORD_FAIL, handler, false);
	}
	
	/** 查询简历联系方式 **/
	public static void getResumeBasicInfo(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reads through the JSON-object helper with flag 0. Most lookups in this class use that
		// flag; flag 3, 4 and 5 appear only on the calls noted.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeBasicInfo), body, head, RESUME_BASIC_INFO_SUCCESSFUL, RESUME_BASIC_INFO_FAIL, handler, 0);
	}
	
	/** 保存简历基本信息 **/
	public static void saveResumeBasicInfo(final Context context, String edu, String telphone, String email, String address, String exp, String member_id, String photo, final Handler handler) {
		// Seven fields go in one save. photo is a string value here, not a file, unlike
		// updUserHead, which uploads a File. The experience field uses the key exp, not the exp_id
		// used by the search calls.
		Map u = new HashMap();
		u.put("edu", edu);
		u.put("telphone", telphone);
		u.put("email", email);
		u.put("address", address);
		u.put("exp", exp);
		u.put("member_id", member_id);
		u.put("photo", photo);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeBasicInfo), body, head, SAVE_RESUME_BASIC_INFO_SUCCESSFUL, SAVE_RESUME_BASIC_INFO_FAIL, handler, false);
	}
	
	
	/** 获取字典列表 **/
	public static void getInitCodeValueList(final Context context, final String code_type, final Handler handler) {
		Map u = new HashMap();	
		u.put("code_type", code_type);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		// st starts empty and becomes the base url resource plus the endpoint path. Unlike the
		// helper-based methods, this one builds the full address itself.
		String st = "";
		// Everything from head creation to the post call shares one try block. If getNetHead,
		// MD5Encode or doRsa throws, the exception is printed, no request is made and the handler
		// is never told.
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
			// doRsa combines the body and head strings into the OkHttp RequestBody that doPostReq
			// posts.
			final RequestBody requestBody = HttpUtils.doRsa(body, head);
			st=context.getString(R.string.url)+context.getString(R.string.url_codetype_getInitCodeValueList);
			// Results leave the callback only as Messages, so the handler deals with them on its
			// own Looper's thread.
			HttpUtils.doPostReq(st, requestBody, new Callback() {
					
					// Called for IOExceptions such as an unreachable host or a timeout.
					@Override
					public void onFailure(Call arg0, IOException arg1) {
						// A new Message is built with the literal 10, which equals NET_FAIL, and
						// the connection-failure string as obj.
						Message msg = new Message();
						msg.what = 10;
						msg.obj = context.getString(R.string.server_conn_failure);
						handler.sendMessage(msg);
					}
					
					// An HTTP error status still arrives here rather than in onFailure, and its
					// body then goes through the same decrypt attempt.
					@Override
					public void onResponse(Call arg0, Response response) throws IOException {
						// string() reads and closes the body, so it can be read only once. The
						// decrypt step must work from this local copy.
						String rsa = response.body().string();
						try {
							// A decryption error, or an exception escaping InitCodeValueJson, is
							// printed and reported to the handler as NET_FAIL.
							rsa = RSAUtil.decryptByAesAndRsaPublickey(rsa, HttpUtils.PUBLIC_KEY_STR);
							// code_type comes from the outer call, which is why it is final. It
							// decides which success or failure code the parsed result is posted
							// with.
							InitCodeValueJson(rsa, code_type, context, handler, "code_name", "code_value");
						} catch (Exception e) {
							e.printStackTrace();
							sendHandle(context.getString(R.string.server_conn_failure), handler, NET_FAIL);
						}
					}
			});
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}
	
	/**
	 * Parses a decrypted dictionary reply, either {"success":true,"obj":[...]} or
	 * {"success":false,"message":...}, and posts one Message to handler. A JSONException, caused
	 * by bad text or a missing success, obj or message key, is printed and nothing is sent, so the
	 * waiting screen gets no reply. A JsonSyntaxException from gson, or a NullPointerException
	 * from a null code_type, is not caught here. It propagates to the caller, where
	 * getInitCodeValueList turns it into NET_FAIL.
	 */
	public static void InitCodeValueJson(String json, String code_type, Context context, Handler handler, String type, String value) {
		// Obtained up front so both branches fill the same Message; what starts at 0 and obj at
		// null.
		Message msg = Message.obtain();
		try {
			JSONObject jsonO = new JSONObject(json);
			// getBoolean accepts a JSON boolean or the strings "true" and "false". Any other
			// value, or a missing key, throws JSONException.
			boolean success = jsonO.getBoolean("success");
			if (success) {
				JSONArray js = jsonO.getJSONArray("obj");
				// The anonymous TypeToken subclass keeps the List<CodeNameAndCodeValueBean>
				// generic type at runtime, which a plain List.class could not. This makes gson
				// build beans rather than generic maps.
				java.lang.reflect.Type beanType = new TypeToken<List<CodeNameAndCodeValueBean>>() {
				}.getType();
				// The array is written back to text and parsed again by gson. An empty array
				// yields an empty list, which is still posted as success.
				msg.obj = gson.fromJson(js.toString(), beanType);
				// code_type is matched case-sensitively; "user_salary", for example, gives
				// USER_SALARY_SUCCESSFUL (177). "JOB_STATUS" must be upper case to match, unlike
				// the other five. A code_type matching none of the six branches leaves what at 0,
				// and the message is still sent with the list.
				if(code_type.equals("user_word")){
					msg.what = WORK_SUCCESSFUL;
				}else if(code_type.equals("job_type")){
					msg.what = JOB_TYPE_SUCCESSFUL;
				}else if(code_type.equals("user_salary")){
					msg.what = USER_SALARY_SUCCESSFUL;
				}else if(code_type.equals("JOB_STATUS")){
					msg.what = JOB_STATUS_SUCCESSFUL;
				}else if(code_type.equals("user_edu")){
					msg.what = XL_SUCCESSFUL;
				}else if(code_type.equals("user_ing")){
					msg.what = JINENG_SUCCESSFUL;
				}
				handler.sendMessage(msg);
			} else {
				// getString throws if message is absent, so a failure reply without a message
				// sends nothing at all.
				String message = jsonO.getString("message");
				// Mirrors the success chain. A false reply for "user_edu" is posted as XL_FAIL
				// (212) with the server's message text as obj, and "user_ing" maps to
				// JINENG_TRAIN_FAIL (218).
				if(code_type.equals("user_word")){
					msg.what = WORK_FAIL;
				}else if(code_type.equals("job_type")){
					msg.what = JOB_TYPE_FAIL;
				}else if(code_type.equals("user_salary")){
					msg.what = USER_SALARY_FAIL;
				}else if(code_type.equals("JOB_STATUS")){
					msg.what = JOB_STATUS_FAIL;
				}else if(code_type.equals("user_edu")){
					msg.what = XL_FAIL;
				}else if(code_type.equals("user_ing")){
					msg.what = JINENG_TRAIN_FAIL;
				}
				msg.obj = message;
				handler.sendMessage(msg);
			}
		} catch (JSONException e) {
			// Only JSONException is caught here, and on this path the obtained Message is never
			// sent.
			e.printStackTrace();
		}
	}
	
	/** 保存收藏记录列表 **/
	public static void getSaveCollectionRecord(final Context context, String member_id, String id, String userid_job_type, final Handler handler) {
		// Sends id, member_id and userid_job_type, and reports with the GOTO_RESUME codes
		// (147/148) rather than a collection-named pair. The handler must expect those values.
		Map u = new HashMap();
		u.put("id", id);
		u.put("member_id", member_id);
		u.put("userid_job_type", userid_job_type);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_delivery_saveUserIdJob), body, head, GOTO_RESUME_SUCCESSFUL, GOTO_RESUME_FAIL, handler, false);
	}	
	
	/** 删除收藏记录列表 **/
	public static void getDelCollectionRecordAll(final Context context, String member_id, final Handler handler) {
		// Only member_id is sent. The result comes back as
		// DELETE_POSITION_COLLECTION_RECORD_ALL_SUCCESSFUL (149) or its FAIL partner (150).
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_delivery_deletePCollectpositionAll), body, head, DELETE_POSITION_COLLECTION_RECORD_ALL_SUCCESSFUL, DELETE_POSITION_COLLECTION_RECORD_ALL_FAIL, handler, false);
	}
	
	/** 查询附近职位信息列表 **/
	public static void getNearInfo(final Context context, String member_id,String lart,String longt,String salary, String exp,String codeValue,String ss_type,String ss_hy, final Handler handler) {
		// lart is sent as x and longt as y. The coordinate strings pass through untouched, so the
		// caller decides their format.
		Map u = new HashMap();
		u.put("x", lart);
		u.put("y", longt);
		u.put("member_id", member_id);
		// The filter keys match the job search (salary, exp_id, edu, job1_son, distype), but here
		// ss_hy fills distype.
		u.put("salary", salary);
		u.put("exp_id", exp);
		u.put("edu", codeValue);
		u.put("job1_son", ss_type);
		u.put("distype", ss_hy);	
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_getNearInfo), body, head, FUJIN_MAP_NEAR_INFO_SUCCESSFUL, FUJIN_MAP_NEAR_INFO_FAIL, handler, 0);
	}
	
	/** 查询求职类型信息 **/
	public static void getResumeDistypeInfo(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reads the saved type with flag 0, reporting 153/154. Its save counterpart,
		// saveResumeDistypeInfo, reports 181/182.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeDistypeInfo), body, head, RESUMR_DISTYPE_INFO_SUCCESSFUL, RESUMR_DISTYPE_INFO_FAIL, handler, 0);
	}
	
	/** 保存简历求职类型信息 **/
	public static void saveResumeDistypeInfo(final Context context, String memberId, String type, String disabled_type1,String disabled_level1, String disabled_detail1, String disabled_type2,String disabled_level2, String disabled_detail2, String disabled_type3,String disabled_level3, String disabled_detail3, final Handler handler) {
		// Three fixed slots of type, level and detail are sent, suffixed 1 to 3. All nine keys are
		// always put, so a caller with fewer than three entries still supplies arguments for the
		// remaining slots.
		Map u = new HashMap();
		u.put("member_id", memberId);
		u.put("type", type);
		u.put("disabled_type1", disabled_type1);
		u.put("disabled_level1", disabled_level1);
		u.put("disabled_detail1", disabled_detail1);
		u.put("disabled_type2", disabled_type2);
		u.put("disabled_level2", disabled_level2);
		u.put("disabled_detail2", disabled_detail2);
		u.put("disabled_type3", disabled_type3);
		u.put("disabled_level3", disabled_level3);
		u.put("disabled_detail3", disabled_detail3);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeDistypeInfo), body, head, SAVE_RESUMR_DISTYPE_INFO_SUCCESSFUL, SAVE_RESUMR_DISTYPE_INFO_FAIL, handler, false);
	}
	
	/** 查询自我评价信息 **/
	public static void getResumeOtherInfo(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The read half of the self-evaluation pair: it reports 155/156 through the JSON-object
		// path, while the save reports 157/158 through the message path.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeOtherInfo), body, head, RESUMR_OTHER_INFO_SUCCESSFUL, RESUMR_OTHER_INFO_FAIL, handler, 0);
	}
	
	/** 保存简历自我评价信息 **/
	public static void saveResumeOtherInfo(final Context context, String memberId,String content, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		// content is free text. gson escapes quotes and newlines in it before head and body are
		// derived from the JSON.
		u.put("content", content);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeOtherInfo), body, head, SAVE_RESUMR_OTHER_INFO_SUCCESSFUL, SAVE_RESUMR_OTHER_INFO_FAIL, handler, false);
	}
	
	/** 修改教育经历 **/
	public static void saveResumeEduInfo(final Context context, String memberId,String edu_id, String sdate, String edate,String school, String edu, String major, final Handler handler) {
		// Argument and key names differ: edu_id goes to id, school to name, major to specialty and
		// edu to eduation, spelled that way in the request.
		Map u = new HashMap();
		u.put("member_id", memberId);
		u.put("id", edu_id);
		u.put("sdate", sdate);
		u.put("edate", edate);
		u.put("name", school);
		u.put("specialty", major);
		u.put("eduation",edu);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeEduInfo), body, head, SAVE_RESUMR_EDU_SUCCESSFUL, SAVE_RESUMR_EDU_FAIL, handler, false);
	}
	
	/** 删除教育经历 **/
	public static void delResumeEduInfo(final Context context, String id, final Handler handler) {
		Map u = new HashMap();
		// Deletes by record id alone, without member_id. The work, training and skill deletes
		// build the same one-key payload.
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_deleteResumeEduById), body, head, DEL_RESUME_EDU_SUCCESSFUL, DEL_RESUME_EDU_FAIL, handler, false);
	}
	
	/** 删除工作经历 **/
	public static void delResumeWorkInfo(final Context context, String id, final Handler handler) {
		Map u = new HashMap();
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Only the URL resource and the codes (205/206) distinguish this from the education
		// delete.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_deleteResumeWorkById), body, head, DEL_RESUME_WORK_SUCCESSFUL, DEL_RESUME_WORK_FAIL, handler, false);
	}
	
	/** 修改工作经历 **/
	public static void saveResumeWorkInfo(final Context context, String memberId, String id, String sdate, String edate, String corp_name,String office_name, String wordcontent, final Handler handler) {
		// corp_name is sent as name, office_name as job_name and wordcontent as content. name is
		// the same key the education and training saves use for the school.
		Map u = new HashMap();
		u.put("id", id);
		u.put("member_id", memberId);
		u.put("sdate", sdate);
		u.put("edate", edate);
		u.put("name", corp_name);
		u.put("job_name", office_name);
		u.put("content", wordcontent);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeWorkInfo), body, head, SAVE_RESUMR_WORK_SUCCESSFUL, SAVE_RESUMR_WORK_FAIL, handler, false);
	}
	
	/** 修改培训经历 **/
	public static void saveResumeTrainInfo(final Context context, String memberId, String train_id,String sdate,String edate, String school, String content, final Handler handler) {
		// train_id goes to id and school to name. Unlike the work and education saves, no job_name
		// or specialty key is sent.
		Map u = new HashMap();
		u.put("id", train_id);
		u.put("member_id", memberId);
		u.put("sdate", sdate);
		u.put("edate", edate);
		u.put("name", school);
		u.put("content", content);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeTrainInfo), body, head, SAVE_RESUMR_TRAIN_SUCCESSFUL, SAVE_RESUMR_TRAIN_FAIL, handler, false);
	}
	
	/** 删除培训经历 **/
	public static void delResumeTrainInfo(final Context context, String id, final Handler handler) {
		Map u = new HashMap();
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports DEL_RESUME_TRAIN_SUCCESSFUL (215) or DEL_RESUME_TRAIN_FAIL (216).
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_deleteResumeTrainById), body, head, DEL_RESUME_TRAIN_SUCCESSFUL, DEL_RESUME_TRAIN_FAIL, handler, false);
	}
	
	/** 查询求职意向 **/
	public static void getResumeExpectInfo(final Context context, String memberId, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", memberId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The read half of the job-expectation pair, reporting 171/172; saveResumeExpectInfo
		// reports 173/174.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeExpectInfo), body, head, RESUMR_ECPECT_SUCCESSFUL, RESUMR_ECPECT_FAIL, handler, 0);
	}
	
	/** 修改求职意向 **/
	//job_property=职位性质&expectJobIds=期望行业&provinceid=省&cityid=市&three_cityid=区&salary=期望工资

	public static void saveResumeExpectInfo(final Context context, String member_id, String status,String job_property, String expectJobIds, String provinceid, String cityid,String threes_cityid, String salary, final Handler handler) {
		// status is second in the signature but is put last, and threes_cityid is sent as
		// three_cityid. The map ignores put order anyway, so only the key names matter.
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("job_property", job_property);
		u.put("expectJobIds", expectJobIds);
		u.put("provinceid", provinceid);
		u.put("cityid", cityid);
		u.put("three_cityid", threes_cityid);
		u.put("salary", salary);
		u.put("status", status);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeExpectInfo), body, head, SAVE_RESUMR_ECPECT_SUCCESSFUL, SAVE_RESUMR_ECPECT_FAIL, handler, false);
	}
	
	/** 获取正在进行培训项目**/
	//key_word=关键词&code_value=项目类型&code_name=区域&sub_code_value=人数&curpage=当前页
	public static void getTrainProjectList(final Context context, String key_word, String code_value, String code_name, String rsnum, String cur_page, final Handler handler) {
		// key_word is sent as keyword and rsnum as sub_code_value, while code_name, code_value and
		// curpage keep their names.
		Map u = new HashMap();
		u.put("keyword", key_word);
		u.put("code_value", code_value);
		u.put("code_name", code_name);
		u.put("sub_code_value", rsnum);
		u.put("curpage", cur_page);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_train_getTrainProjectList), body, head, TRAIN_PROJECT_SUCCESSFUL, TRAIN_PROJECT_FAIL, handler, 0);
	}
	
	/** 获取培训项目信息**/
	//project_id=项目id
	public static void getTrainProjectById(final Context context, String project_id, final Handler handler) {
		Map u = new HashMap();
		u.put("project_id", project_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Single-key lookup by project_id, reported as TRAIN_PROJECT_INFO_SUCCESSFUL (185) or
		// TRAIN_PROJECT_INFO_FAIL (186).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_train_getTrainProjectById), body, head, TRAIN_PROJECT_INFO_SUCCESSFUL, TRAIN_PROJECT_INFO_FAIL, handler, 0);
	}
	
	/** 判断是否可报名**/
	//member_id=用户ID&project_id=项目ID
	public static void getTrainProjectIsValidByArea(final Context context, String project_id, String memberId, final Handler handler) {
		// project_id comes before memberId in the parameter list. Passing them reversed sends each
		// value under the other key, with no check here.
		Map u = new HashMap();
		u.put("member_id", memberId);
		u.put("project_id", project_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_train_getTrainProjectIsValidByArea), body, head, TRAIN_PROJECT_SIGN_SUCCESSFUL, TRAIN_PROJECT_SIGN_FAIL, handler, 0);
	}
	
	/** 保存信息且确定报名**/
	//member_id=用户id&name=姓名&phone=电话号码&describe=描述&location=地址&email=电子邮箱
	//&experience=工作&position_will=期望&disabled_cardId=证件号&project_id=项目ID
	public static void saveTrainProjectProject(final Context context, String project_id, String member_id, String name, String phone, String email, String address, String location, String work, String expect, String idcard, final Handler handler) {
		// Argument and key names cross over: location is sent under describe and address under
		// location. work goes to experience, expect to position_will and idcard to
		// disabled_cardId. Callers must pass values in parameter order, not by key name.
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("name", name);
		u.put("phone", phone);
		u.put("describe", location);
		u.put("location", address);
		u.put("email", email);
		u.put("experience", work);
		u.put("position_will", expect);
		u.put("disabled_cardId", idcard);
		u.put("project_id", project_id);
		
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_train_saveTrainPerson), body, head, SAVE_TRAIN_PROJECT_SUCCESSFUL, SAVE_TRAIN_PROJECT_FAIL, handler, false);
	}
	
	/** 修改专长 **/
	//member_id=会员ID&id=记录id
	public static void saveResumeSkillInfo(final Context context, String id, String member_id, String name,String masteryDegree, String masteryDegreeName, final Handler handler) {
		// id is the first parameter, ahead of member_id. masteryDegree and masteryDegreeName are
		// both sent as given, and this method does not check that they agree.
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("name", name);
		u.put("id", id);
		u.put("masteryDegree", masteryDegree);
		u.put("masteryDegreeName", masteryDegreeName);
		
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeSkillInfo), body, head, SAVE_RESUME_SKILL_INFO_SUCCESSFUL, SAVE_RESUME_SKILL_INFO_FAIL, handler, false);
	}
	
	/** 获取培训个人信息列表**/
	//member_id=用户id&curpage=当前页
	public static void getTrainPersonList(final Context context, String member_id, String cur_page, final Handler handler) {
		// Paged by curpage; the list is reported as TRAIN_PEOPLE_SUCCESSFUL (191) or
		// TRAIN_PEOPLE_FAIL (192).
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("curpage", cur_page);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_train_getTrainPersonList), body, head, TRAIN_PEOPLE_SUCCESSFUL, TRAIN_PEOPLE_FAIL, handler, 0);
	}
	
	/** 获取报名信息**/
	//apply_id=报名id

	public static void getTrainPersonInfo(final Context context, String applyId, final Handler handler) {
		Map u = new HashMap();
		// applyId is sent as apply_id, the same key deleteTrainPersonByApplyId uses.
		u.put("apply_id", applyId);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_train_getTrainPersonByApllyId), body, head, TRAIN_PEOPLE_INFO_SUCCESSFUL, TRAIN_PEOPLE_INFO_FAIL, handler, 0);
	}
	
	/** 获取揭榜产品列表**/
	//keyword=关键词&qydjCpfl1=类别&curpage=当前页&limit=条数

	public static void getJjProductsList(final Context context, String keyword, String qydjCpfl1, String curpage, final Handler handler) {
		Map u = new HashMap();
		u.put("keyword", keyword);
		u.put("qydjCpfl1", qydjCpfl1);
		u.put("curpage", curpage);
		// limit is fixed at the string "30", so every page request carries that value and callers
		// cannot change it.
		u.put("limit", "30");
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_JjProducts_getJjProductsList), body, head, JJ_PRODUCTS_LIST_SUCCESSFUL, JJ_PRODUCTS_LIST_FAIL, handler, 0);	
	}
	
	/** 获取产品信息**/
	//product_id=产品id

	public static void getJjProductsInfo(final Context context, String product_id, final Handler handler) {
		Map u = new HashMap();
		u.put("product_id", product_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Product detail lookup by product_id, reported as 233/234.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_JjProducts_getJjProductsinfo), body, head, JJ_PRODUCTS_INFO_SUCCESSFUL, JJ_PRODUCTS_INFO_FAIL, handler, 0);
	}
	
	/** 获取店铺其它产品列表**/
	//store_id=店铺id&keyword=关键词

	public static void getJjProductsListByStore(final Context context, String store_id, String keyword, final Handler handler) {
		// Only store_id and keyword are sent. Unlike getJjProductsList, no curpage or limit key is
		// included.
		Map u = new HashMap();
		u.put("store_id", store_id);
		u.put("keyword", keyword);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_JjProducts_getJjProductsListByStore), body, head, JJ_PRODUCTS_BY_STORE_SUCCESSFUL, JJ_PRODUCTS_BY_STORE_FAIL, handler, 0);
	}
		
	/** 删除报名信息**/
	//apply_id=报名id

	public static void deleteTrainPersonByApplyId(final Context context, String apply_id, final Handler handler) {
		Map u = new HashMap();
		u.put("apply_id", apply_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports DELETE_TRAIN_PEOPLE_INFO_SUCCESSFUL (195) or its FAIL partner (196) through the
		// message helper.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_train_deleteTrainPersonByApplyId), body, head, DELETE_TRAIN_PEOPLE_INFO_SUCCESSFUL, DELETE_TRAIN_PEOPLE_INFO_FAIL, handler, false);
	}
	
	/** 获取用户信息**/
	public static void getPersonIndex(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reported as USER_PEOPLE_INDEX_SUCCESSFUL (197) or USER_PEOPLE_INDEX_FAIL (198).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_getPersonIndex), body, head, USER_PEOPLE_INDEX_SUCCESSFUL, USER_PEOPLE_INDEX_FAIL, handler, 0);
	}

	/** 刷新简历**/
	public static void getResumeRefresh(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Goes through the message helper even though the method name begins with get. It reports
		// 199/200.
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_resumeRefresh), body, head, RESUME_REFRESH_SUCCESSFUL, RESUME_REFRESH_FAIL, handler, false);
	}
	
	/** 获取工作经历页面数据**/
	public static void getResumeWorkList(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The work, education and training list reads all send just member_id with flag 3. They
		// differ only in endpoint and codes, here 203/204.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeWorkList), body, head, RESUME_WORK_LIST_SUCCESSFUL, RESUME_WORK_LIST_FAIL, handler, 3);
	}
	
	/** 获取教育经历页面数据**/
	public static void getResumeEduList(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports RESUME_EDU_LIST_SUCCESSFUL (207) or RESUME_EDU_LIST_FAIL (208).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeEduList), body, head, RESUME_EDU_LIST_SUCCESSFUL, RESUME_EDU_LIST_FAIL, handler, 3);
	}
	
	/** 获取培训页面数据**/
	public static void getResumeTrainList(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports RESUME_TRAIN_LIST_SUCCESSFUL (213) or RESUME_TRAIN_LIST_FAIL (214).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeTrainList), body, head, RESUME_TRAIN_LIST_SUCCESSFUL, RESUME_TRAIN_LIST_FAIL, handler, 3);
	}
	
	/** 获取专长**/
	public static void getResumeSkillInfo(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Uses flag 0, unlike getResumeSkillList, which reads from a different endpoint with flag
		// 3. It reports 219/220.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeSkillInfo), body, head, RESUME_SKILL_INFO_SUCCESSFUL, RESUME_SKILL_INFO_FAIL, handler, 0);
	}
	
	/** 获取简历屏蔽信息**/
	public static void getResumePrivateInfo(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// The read counterpart of updateResumePrivateInfo: reads report 223/224, the update
		// 225/226.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumePrivateInfo), body, head, RESUME_YINSI_INFO_SUCCESSFUL, RESUME_YINSI_INFO_FAIL, handler, 0);
	}
	
	/** 修改简历屏蔽信息**/
	//keyword1=第一个关键词&keyword2=第二个关键词&keyword3=第三个关键词&shieldstatus=屏蔽方式&member_id=用户id
	public static void updateResumePrivateInfo(final Context context, String keyWord1, String keyWord2, String keyWord3, String shieldstatus, String member_id, final Handler handler) {
		// keyWord1 to keyWord3 are sent as the lowercase keys keyword1 to keyword3. All three are
		// always in the map alongside shieldstatus.
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("keyword1", keyWord1);
		u.put("keyword2", keyWord2);
		u.put("keyword3", keyWord3);
		u.put("shieldstatus", shieldstatus);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_updateResumePrivateInfo), body, head, SAVE_RESUME_YINSI_INFO_SUCCESSFUL, SAVE_RESUME_YINSI_INFO_FAIL, handler, false);
	}
	
	/** 修改用户头像接口**/
	public static void updUserHead(final Context context, String member_id, File photo, final Handler hanlder) {
		// The full address is the base url resource plus the upload path, built here because
		// xUtils carries this request rather than HttpUtils. No JSON payload, getNetHead string or
		// MD5 string is built; only the appkey resource goes as a header.
		RequestParams params = new RequestParams(context.getString(R.string.url)+context.getString(R.string.url_common_upload_photo));
		// xUtils 3.8.5 sends a File body parameter as a form field (its path) unless multipart is set.
		params.setMultipart(true);
		// The file is sent as the part named uploadFile, and member_id as a plain body field.
		params.addBodyParameter("uploadFile", photo);
		params.addBodyParameter("member_id", member_id);
		params.addHeader("appkey", context.getString(R.string.appkey));
		x.http().post(params, new org.xutils.common.Callback.CommonCallback<String>() {
			
			@Override
			public void onSuccess(String result) {
				try {
					// The reply is decrypted with the same public-key routine as the dictionary
					// call before it is read as JSON.
					String rsa = RSAUtil.decryptByAesAndRsaPublickey(result, HttpUtils.PUBLIC_KEY_STR);
					JSONObject josn = new JSONObject(rsa);
					boolean success = josn.getBoolean("success");
					// message is read before success is checked. A reply without message therefore
					// throws even when success is true, and the catch below drops it without
					// telling the handler.
					String message = josn.getString("message");
					if (success) {
						// Casts context to BaseActivity to reach its sp field. Any other Context
						// type throws ClassCastException, which the catch prints, and then nothing
						// is stored and no message is sent.
						SharedPreferences sp = ((BaseActivity) context).sp;
						// On success, message carries the returned value, stored under the
						// sp_save_userHeda key. apply() writes to disk asynchronously but updates
						// the in-memory preferences at once, so a read straight after sees the new
						// value.
						sp.edit().putString(context.getString(R.string.sp_save_userHeda), message).apply();
						sendHandle(message, hanlder, UPD_USER_HEAD_SUCCESSFUL);
					} else {
						sendHandle(message, hanlder, UPD_USER_HEAD_FAIL);
					}
				} catch (Exception e) {
					// Any decryption or JSON error ends here with only a stack trace; the handler
					// gets neither code.
					e.printStackTrace();
				}
			}
			
			// Nothing is done when the request ends, so the handler hears only from onSuccess or
			// onError.
			@Override
			public void onFinished() {
			}
			
			@Override
			public void onError(Throwable ex, boolean isOnCallback) {
				// Any transport or server error is reported as UPD_USER_HEAD_FAIL (228) with the
				// generic connection-failure text, not the throwable's own message.
				sendHandle(context.getString(R.string.server_conn_failure), hanlder, UPD_USER_HEAD_FAIL);
			}
			
			// A cancelled upload posts nothing, so a screen waiting on 227 or 228 gets no reply.
			@Override
			public void onCancelled(org.xutils.common.Callback.CancelledException cex) {
			}
		});
	}
	
	/** 保存用户报名信息**/
	//id=收藏记录id
	public static void savePCollectposition(final Context context, String member_id, String id, final Handler handler) {
		// Reports through SAVE_PCOLLECT_POSITION_*. id is the position to collect or un-collect (callers send the job id).
		Map u = new HashMap();
		// Only member_id and id are sent. The other collection save, getSaveCollectionRecord, also
		// sends userid_job_type.
		u.put("member_id", member_id);
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_delivery_savePCollectposition), body, head, SAVE_PCOLLECT_POSITION_SUCCESSFUL, SAVE_PCOLLECT_POSITION_FAIL, handler, false);
	}
	
	/** 获取新闻列表信息**/
	//code_name=技能或状况类别&code_value=当前字典表ID值&curpage=当前页数
	public static void getNewsList(final Context context, String code_name, String code_value, String curpage, final Handler handler) {
		// The news, instructor, legal-aid and guidance lists all send the same three keys
		// (code_name, code_value, curpage). Only the endpoint and codes differ; news reports
		// 237/238.
		Map u = new HashMap();
		u.put("code_name", code_name);
		u.put("code_value", code_value);
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getNewsList), body, head, NEW_LIST_SUCCESSFUL, NEW_LIST_FAIL, handler, 0);
	}
	
	/** 获取导师列表信息**/
	//code_name=技能或状况类别&code_value=当前字典表ID值&curpage=当前页数
	public static void getInstructorList(final Context context, String code_name, String code_value, String curpage, final Handler handler) {
		// Reports INSTRUCTOR_LIST_SUCCESSFUL (239) or INSTRUCTOR_LIST_FAIL (240).
		Map u = new HashMap();
		u.put("code_name", code_name);
		u.put("code_value", code_value);
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getInstructorList), body, head, INSTRUCTOR_LIST_SUCCESSFUL, INSTRUCTOR_LIST_FAIL, handler, 0);
	}
	
	/** 获取法律援助列表信息**/
	//code_name=技能或状况类别&code_value=当前字典表ID值&curpage=当前页数
	public static void getLawInfoList(final Context context, String code_name, String code_value, String curpage, final Handler handler) {
		// Reports LAW_INFO_LIST_SUCCESSFUL (241) or LAW_INFO_LIST_FAIL (242).
		Map u = new HashMap();
		u.put("code_name", code_name);
		u.put("code_value", code_value);
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getLawInfoList), body, head, LAW_INFO_LIST_SUCCESSFUL, LAW_INFO_LIST_FAIL, handler, 0);
	}
	
	/** 获取培训指南列表信息**/
	//code_name=技能或状况类别&code_value=当前字典表ID值&curpage=当前页数
	public static void getGuidanceList(final Context context, String code_name, String code_value, String curpage, final Handler handler) {
		// Reports GUIDANCE_LIST_SUCCESSFUL (243) or GUIDANCE_LIST_FAIL (244).
		Map u = new HashMap();
		u.put("code_name", code_name);
		u.put("code_value", code_value);
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getGuidanceList), body, head, GUIDANCE_LIST_SUCCESSFUL, GUIDANCE_LIST_FAIL, handler, 0);
	}
	
	/** 获取通知列表信息**/
	//curpage=当前页数
	public static void getNoticeList(final Context context, String curpage, final Handler handler) {
		// Only curpage is sent. getCommonWealList, getCrowdFundingInfoList and getCrowdInfoList
		// build the same one-key payload, so only the endpoint and codes tell them apart.
		Map u = new HashMap();
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getNoticeList), body, head, NOTICE_LIST_SUCCESSFUL, NOTICE_LIST_FAIL, handler, 0);
	}
	
	/** 获取信息列表信息**/
	//type=信息类型&curpage=当前页数
	public static void getInformationList(final Context context, String type, String curpage, final Handler handler) {
		Map u = new HashMap();
		// type is sent with curpage, and the result is reported as 247/248.
		u.put("type", type);
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getInformationList), body, head, INFORMATION_LIST_SUCCESSFUL, INFORMATION_LIST_FAIL, handler, 0);
	}
	
	/** 获取综合公益信息列表**/
	//curpage=当前页数
	public static void getCommonWealList(final Context context, String curpage, final Handler handler) {
		Map u = new HashMap();
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This list reports with the ZONGCHOU codes (253/254).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getCommonWealList), body, head, ZONGCHOU_LIST_SUCCESSFUL, ZONGCHOU_LIST_FAIL, handler, 0);
	}
	
	/** 获取综合众筹信息列表**/
	//curpage=当前页数
	public static void getCrowdFundingInfoList(final Context context, String curpage, final Handler handler) {
		Map u = new HashMap();
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// This list reports with the LOVE codes (249/250).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getCrowdFundingInfoList), body, head, LOVE_LIST_SUCCESSFUL, LOVE_LIST_FAIL, handler, 0);
	}
	
	/** 获取众筹信息列表**/
	//curpage=当前页数
	public static void getCrowdInfoList(final Context context, String curpage, final Handler handler) {
		Map u = new HashMap();
		u.put("curpage", curpage);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// ZONGBAO_LIST_SUCCESSFUL (251) pairs with ZONGBAO_WEAL_LIST_FAIL (252); the failure
		// constant's name differs from its success partner's.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_information_getCrowdInfoList), body, head, ZONGBAO_LIST_SUCCESSFUL, ZONGBAO_WEAL_LIST_FAIL, handler, 0);
	}
	
	/** 根据ID获取导师信息**/
	//id=导师ID
	public static void getInstructorInfo(final Context context, String id, final Handler handler) {
		Map u = new HashMap();
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Single-key lookup by id, reported as INSTRUCTOR_INFO_SUCCESSFUL (255) or
		// INSTRUCTOR_INFO_FAIL (256).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_instructorInfo), body, head, INSTRUCTOR_INFO_SUCCESSFUL, INSTRUCTOR_INFO_FAIL, handler, 0);
	}	
	
	/** 修改手机号信息 **/
	public static void saveResumeTelphone(final Context context, String member_id, String telfon, String vercode, final Handler handler) {
		// telfon is sent as telphone, together with vercode. Success is UPDATA_IPHONE_SUCCESSFUL
		// (263) and failure UPDATE_IPHONE_FAIL (264), spelled differently.
		Map u = new HashMap();
		u.put("member_id", member_id);
		u.put("telphone", telfon);
		u.put("vercode", vercode);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_saveResumeTelphone), body, head, UPDATA_IPHONE_SUCCESSFUL, UPDATE_IPHONE_FAIL, handler, false);
	}
	
	/** 检测简历填写是否完整 **/
	public static void getResumeIntegrityInfo(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reported as RESUME_INFO_SUCCESSFUL (265) or RESUME_INFO_FAIL (266).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeIntegrityInfo), body, head, RESUME_INFO_SUCCESSFUL, RESUME_INFO_FAIL, handler, 0);
	}
	
	/** 获取求职类型列表 **/
	public static void getResumeDistypeList(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reported as RESUME_DISTYPE_LIST_SUCCESSFUL (267) or RESUME_DISTYPE_LIST_FAIL (268).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeDistypeList), body, head, RESUME_DISTYPE_LIST_SUCCESSFUL, RESUME_DISTYPE_LIST_FAIL, handler, 0);
	}
	
	/** 简历完善基本信息 **/
	public static void getResumeEditInfo(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reported as RESUME_EDITOR_INFO_SUCCESSFUL (269) or RESUME_EDITOR_INFO_FAIL (270).
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeEditInfo), body, head, RESUME_EDITOR_INFO_SUCCESSFUL, RESUME_EDITOR_INFO_FAIL, handler, 0);
	}
	
	/** 根据父类ID查询二级字典 **/
	//code_type=父类字典类型&code_value=父类名称
	public static void getChildrenByParentId(final Context context, String parent_code_type, String code_value, final Handler handler) {
		Map u = new HashMap();
		// parent_code_type is sent under code_type, the key getInitCodeValueList uses, together
		// with code_value. This call goes through the flag-3 helper and always reports 271/272,
		// not InitCodeValueJson's per-type codes.
		u.put("code_type", parent_code_type);
		u.put("code_value", code_value);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_codetype_getChildrenByParentId), body, head, CHILDREN_BY_PARENT_ID_SUCCESSFUL, CHILDREN_BY_PARENT_ID_FAIL, handler, 3);
	}
	
	/** 通过地区名称获取地区编码 **/
	//code_name=地区名称
	public static void getAreaCodeByCodeName(final Context context, String code_name, final Handler handler) {
		Map u = new HashMap();
		// code_name is the only key sent, and the result is reported as 273/274.
		u.put("code_name", code_name);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_common_getAreaCodeByCodeName), body, head, AREA_CODE_BY_CODE_NAME_SUCCESSFUL, AREA_CODE_BY_CODE_NAME_FAIL, handler, 0);
	}
	
	/** 技能列表 **/
	//member_id=用户ID
	public static void getResumeSkillList(final Context context, String member_id, final Handler handler) {
		Map u = new HashMap();
		u.put("member_id", member_id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Reports RESUME_SKILL_LIST_SUCCESSFUL (275) or RESUME_SKILL_LIST_FAIL (276) through the
		// flag-3 path.
		HttpUtils.OKHttpContextJSONObject(context, context.getString(R.string.url_user_resume_getResumeSkillList), body, head, RESUME_SKILL_LIST_SUCCESSFUL, RESUME_SKILL_LIST_FAIL, handler, 3);
	}
	
	/** 删除简历中的技能 **/
	//id=技能状况ID
	public static void delResumeSkillList(final Context context, String id, final Handler handler) {
		Map u = new HashMap();
		u.put("id", id);
		String lgUser = gson.toJson(u);
		String head = null;
		String body = null;
		try {
			head = RSAUtil.getNetHead(lgUser);
			body = MD5Util.MD5Encode(lgUser);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		// Deletes by id alone and reports DEL_RESUME_SKILL_LIST_SUCCESSFUL (277) or
		// DEL_RESUME_SKILL_LIST_FAIL (278).
		HttpUtils.OKHttpContextMsg(context, context.getString(R.string.url_user_resume_deleteResumeSkillById), body, head, DEL_RESUME_SKILL_LIST_SUCCESSFUL, DEL_RESUME_SKILL_LIST_FAIL, handler, false);
	}
	
}
