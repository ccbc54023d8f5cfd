package com.norronix.jobhunting_cdpfemt.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

import okhttp3.RequestBody;

/**
 * Job-seeker endpoints, called from ui/users/presenter. Paths follow the url_* resources that
 * HttpApi uses for the same backend (url_user_position_jobSearchList is /user/position/jobSearchList,
 * url_user_delivery_saveUserIdJob is /user/delivery/saveUserIdJob).
 */
public interface UserHttpService {
    String PROJECT = "/jycyapi_qh";

    //获取版本信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/getAppVersion")
    Observable<Response<String>> getAppVersion(@Body RequestBody body);

    //获取投递记录
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/getUserIdJobList")
    Observable<Response<String>> getUserIdJobList(@Body RequestBody body);

    //获取学历、薪资、经验筛选条件
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/position/jobScreen")
    Observable<Response<String>> getJobScreen(@Body RequestBody body);

    //获取登录图形验证码
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/getCreateValid")
    Observable<Response<String>> getCreateValid(@Body RequestBody body);

    //获取面试邀请详情
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/getCAuditionrecordById")
    Observable<Response<String>> getCAuditionrecordById(@Body RequestBody body);

    //职位搜索列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/position/jobSearchList")
    Observable<Response<String>> getJobSearchList(@Body RequestBody body);

    //获取残疾类别筛选条件
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/position/distypeScreen")
    Observable<Response<String>> getDistypeScreen(@Body RequestBody body);

    //获取反馈详情
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/getCAuditionrecord")
    Observable<Response<String>> getCAuditionrecord(@Body RequestBody body);

    /**
     * The collected positions (PositionCollectionPresenter), despite the name: the interview
     * invitations have CompanyHttpService.getCauditionrecordList, with the same request.
     */
    //获取职位收藏列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/getPCollectpositionList")
    Observable<Response<String>> getCauditionrecordList(@Body RequestBody body);

    //删除收藏记录
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/deletePCollectposition")
    Observable<Response<String>> deletePCollectposition(@Body RequestBody body);

    //投递简历
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/user/delivery/saveUserIdJob")
    Observable<Response<String>> saveUserIdJob(@Body RequestBody body);

    /**
     * No parameter, so no JSON content-type line (like QingHaiHttpService.getAreaList).
     */
    //获取轮播图
    @POST(PROJECT + "/common/getBanner")
    Observable<Response<String>> getBanner();
}
