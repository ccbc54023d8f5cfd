package com.norronix.jobhunting_cdpfemt.utils;

/**
 * Holds the app's run status and the codes the server uses for user types and company states.
 * The user type is the server's user_type, kept in sp_save_usertype; the company state is the
 * company info's status, kept in sp_save_status.
 */
public class AppStatusManager {

    //求职者（个人用户）
    public static final String loginUserType = "2";
    //企业用人单位
    public static final String loginCompanyType1 = "3";
    //企业中介
    public static final String loginCompanyType2 = "4";
    //派遣或者中介机构（服务机构）
    public static final String loginMscType = "5";

    /**
     * Company states that block the company's own actions. An approved company has status "1",
     * which is none of these.
     */
    //已注册，尚未提交认证
    public static final String CompanyStatus1 = "0";
    //已提交认证，等待审核
    public static final String CompanyStatus2 = "2";
    //认证信息变更，等待重新审核
    public static final String CompanyStatus3 = "4";
    //认证未通过
    public static final String CompanyStatus4 = "3";

    private static AppStatusManager appStatusManager;

    /**
     * 1 once the app has gone through the welcome screen; 0 before that.
     */
    private int appStatus = 0;

    private AppStatusManager() {
    }

    public static AppStatusManager getInstance() {
        if (appStatusManager == null) {
            appStatusManager = new AppStatusManager();
        }
        return appStatusManager;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }
}
