/*
 * Declares a further set of endpoints handed out by MechanismHttpApi.qinghai(): disabled-person
 * equipment records, personnel records, code and area lookups, message records, and the Dispense
 * and Assess groups of calls. Most methods post a caller-built JSON RequestBody. The two upload
 * methods keep their body's own media type, and getAreaList sends no body at all. Every reply
 * arrives as raw text inside a Response, leaving status checks and parsing to callers.
 */
package com.norronix.jobhunting_cdpfemt.http;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.Response;

import okhttp3.RequestBody;

public interface QingHaiHttpService {
    /**
     * This is another independent copy of the shared prefix. Changing it affects only this
     * interface's paths, and the leading slash resolves them from the host root.
     */
    String PROJECT = "/jycyapi_qh";
    //获取残疾人设备列表
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/disabledequiment/getDisabledEquipmentList")
    Observable<Response<String>> getDisabledEquipmentList(@Body RequestBody body);
    //保存残疾人设备信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/disabledequiment/saveDisabledEquiment")
    Observable<Response<String>> saveDisabledEquiment(@Body RequestBody body);
    //根据Id删除残疾人设备信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/disabledequiment/delDisabledEquimentById")
    Observable<Response<String>> delDisabledEquimentById(@Body RequestBody body);
    //根据id获取残疾人设备信息
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/disabledequiment/getDisabledEquimentById")
    Observable<Response<String>> getDisabledEquimentById(@Body RequestBody body);
    /**
     * Both code-level lookups sit under /common, while getInitCodeValueList below uses /codetype.
     * The prefix must match the module that serves each lookup.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/getInitCityListByCodeLevel")
    Observable<Response<String>> getInitCityListByCodeLevel(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/common/getInitCodeValueListByCodeLevel")
    Observable<Response<String>> getInitCodeValueListByCodeLevel(@Body RequestBody body);
    /**
     * Same path as MechanismHttpService.getDisableType. The two interfaces reach one endpoint
     * through different proxies on the same client and interceptor.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getInitCodeValueList")
    Observable<Response<String>> getInitCodeValueList(@Body RequestBody body);
    /**
     * The personnel calls share the /com/personnel prefix, and delPersonnel further down belongs
     * to the same group. Any record id has to travel inside the JSON body.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/personnel/getPersonnelList")
    Observable<Response<String>> getPersonnelList(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/personnel/getPersonnelById")
    Observable<Response<String>> getPersonnelById(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/personnel/getMemberinfoById")
    Observable<Response<String>> getMemberinfoById(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/personnel/savePersonnel")
    Observable<Response<String>> savePersonnel(@Body RequestBody body);
    @POST(PROJECT + "/getAreaList")
    Observable<Response<String>> getAreaList();
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/codetype/getMulticodeValuebyType")
    Observable<Response<String>> getMulticodeValuebyType(@Body RequestBody body);
    //delPersonnel
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/personnel/delPersonnel")
    Observable<Response<String>> delPersonnel(@Body RequestBody body);
    /**
     * No Content-Type header is forced here, so the caller's RequestBody, for example a multipart
     * one, defines the media type that reaches the server.
     */
    @POST(PROJECT + "/com/uploadIDCard")
    Observable<Response<String>> uploadIDCard(@Body RequestBody body);
    /**
     * This upload posts under /common, not /com. Like uploadIDCard, it keeps the media type of the
     * body it is given.
     */
    @POST(PROJECT + "/common/uploadPhotos")
    Observable<Response<String>> uploadPhotos(@Body RequestBody body);

    /**
     * 获取留言列表
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/train/getLeavemessageList")
    Observable<Response<String>> getLeavemessageList(@Body RequestBody body);
    /**
     * The message calls all share the /train prefix and carry their ids in the JSON body,
     * following getLeavemessageList above.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/train/getLeavemessageInfo")
    Observable<Response<String>> getLeavemessageInfo(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/train/delLeavemessageInfo")
    Observable<Response<String>> delLeavemessageInfo(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/train/saveLeavemessageInfo")
    Observable<Response<String>> saveLeavemessageInfo(@Body RequestBody body);

    //指派考核
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectDispenseList")
    Observable<Response<String>> selectDispenseList(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectDispense")
    Observable<Response<String>> selectDispense(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveOrUpdateDispense")
    Observable<Response<String>> saveOrUpdateDispense(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/deleteDispense")
    Observable<Response<String>> deleteDispense(@Body RequestBody body);
    /**
     * Person-level saves sit with their Dispense and Assess groups. The person list and delete
     * calls are collected in the group further down.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveOrUpdateDispensePerson")
    Observable<Response<String>> saveOrUpdateDispensePerson(@Body RequestBody body);
    //考核评估
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectAssessList")
    Observable<Response<String>> selectAssessList(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectAssess")
    Observable<Response<String>> selectAssess(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveOrUpdateAssess")
    Observable<Response<String>> saveOrUpdateAssess(@Body RequestBody body);
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/deleteAssess")
    Observable<Response<String>> deleteAssess(@Body RequestBody body);
    /**
     * This mirrors saveOrUpdateDispensePerson on the Assess side, with the same JSON header and
     * body-in, text-out shape.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/saveOrUpdateAssessPerson")
    Observable<Response<String>> saveOrUpdateAssessPerson(@Body RequestBody body);

    //考核人员
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectAssessPersonList")
    Observable<Response<String>> selectAssessPersonList(@Body RequestBody body);
    /**
     * It is placed in the person group although its path names Dispense; it and
     * selectAssessPersonList are the two person-list reads.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/selectDispensePersonList")
    Observable<Response<String>> selectDispensePersonList(@Body RequestBody body);
    /**
     * Only the Assess side has a person delete call in this interface; no matching Dispense person
     * delete is declared.
     */
    @Headers("Content-Type: application/json")
    @POST(PROJECT + "/com/deleteAssessPerson")
    Observable<Response<String>> deleteAssessPerson(@Body RequestBody body);

}
