package com.norronix.jobhunting_cdpfemt.http;

import b.a.f_2;

import d.c.a_2;
import d.c.k;
import d.c.o;
import d.m;

import okhttp3.RequestBody;

/**
 * Endpoints under the same prefix as the other services. Most take a JSON body; the exceptions are
 * getAreaList and the two upload calls.
 */
public interface QingHaiHttpService {
    String PROJECT = "/jycyapi_qh";
    //获取残疾人设备列表
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/disabledequiment/getDisabledEquipmentList")
    f_2<m<String>> getDisabledEquipmentList(@a_2 RequestBody body);
    //保存残疾人设备信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/disabledequiment/saveDisabledEquiment")
    f_2<m<String>> saveDisabledEquiment(@a_2 RequestBody body);
    //根据Id删除残疾人设备信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/disabledequiment/delDisabledEquimentById")
    f_2<m<String>> delDisabledEquimentById(@a_2 RequestBody body);
    //根据id获取残疾人设备信息
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/disabledequiment/getDisabledEquimentById")
    f_2<m<String>> getDisabledEquimentById(@a_2 RequestBody body);
    /**
     * Lookup under /common that takes its parameters in the JSON body.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/common/getInitCityListByCodeLevel")
    f_2<m<String>> getInitCityListByCodeLevel(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/common/getInitCodeValueListByCodeLevel")
    f_2<m<String>> getInitCodeValueListByCodeLevel(@a_2 RequestBody body);
    /**
     * Same path as getDisableType in MechanismHttpService. A change to this route has to be made
     * in both places.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/codetype/getInitCodeValueList")
    f_2<m<String>> getInitCodeValueList(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/personnel/getPersonnelList")
    f_2<m<String>> getPersonnelList(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/personnel/getPersonnelById")
    f_2<m<String>> getPersonnelById(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/personnel/getMemberinfoById")
    f_2<m<String>> getMemberinfoById(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/personnel/savePersonnel")
    f_2<m<String>> savePersonnel(@a_2 RequestBody body);
    /**
     * The only method here with no parameter: it takes nothing from the caller and has no JSON
     * content-type line.
     */
    @o(PROJECT + "/getAreaList")
    f_2<m<String>> getAreaList();
    @k("Content-Type: application/json")
    @o(PROJECT + "/codetype/getMulticodeValuebyType")
    f_2<m<String>> getMulticodeValuebyType(@a_2 RequestBody body);
    //delPersonnel
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/personnel/delPersonnel")
    f_2<m<String>> delPersonnel(@a_2 RequestBody body);
    /**
     * Like uploadPhotos below, this has no JSON content-type line, so the type sent is the one
     * declared on the caller's RequestBody.
     */
    @o(PROJECT + "/com/uploadIDCard")
    f_2<m<String>> uploadIDCard(@a_2 RequestBody body);
    @o(PROJECT + "/common/uploadPhotos")
    f_2<m<String>> uploadPhotos(@a_2 RequestBody body);

    /**
     * 获取留言列表
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/train/getLeavemessageList")
    f_2<m<String>> getLeavemessageList(@a_2 RequestBody body);
    /**
     * The message read, delete and save calls go through /train, not /com like the sections around
     * them.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/train/getLeavemessageInfo")
    f_2<m<String>> getLeavemessageInfo(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/train/delLeavemessageInfo")
    f_2<m<String>> delLeavemessageInfo(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/train/saveLeavemessageInfo")
    f_2<m<String>> saveLeavemessageInfo(@a_2 RequestBody body);

    //指派考核
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectDispenseList")
    f_2<m<String>> selectDispenseList(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectDispense")
    f_2<m<String>> selectDispense(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveOrUpdateDispense")
    f_2<m<String>> saveOrUpdateDispense(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/deleteDispense")
    f_2<m<String>> deleteDispense(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveOrUpdateDispensePerson")
    f_2<m<String>> saveOrUpdateDispensePerson(@a_2 RequestBody body);
    //考核评估
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectAssessList")
    f_2<m<String>> selectAssessList(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectAssess")
    f_2<m<String>> selectAssess(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveOrUpdateAssess")
    f_2<m<String>> saveOrUpdateAssess(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/deleteAssess")
    f_2<m<String>> deleteAssess(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/saveOrUpdateAssessPerson")
    f_2<m<String>> saveOrUpdateAssessPerson(@a_2 RequestBody body);

    //考核人员
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectAssessPersonList")
    f_2<m<String>> selectAssessPersonList(@a_2 RequestBody body);
    /**
     * This sits under the staff heading above, but it reads the dispense person list, not the
     * assess one.
     */
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/selectDispensePersonList")
    f_2<m<String>> selectDispensePersonList(@a_2 RequestBody body);
    @k("Content-Type: application/json")
    @o(PROJECT + "/com/deleteAssessPerson")
    f_2<m<String>> deleteAssessPerson(@a_2 RequestBody body);

}
