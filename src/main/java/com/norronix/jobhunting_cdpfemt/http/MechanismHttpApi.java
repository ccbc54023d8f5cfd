/*
 * Exposes the four service proxies through static accessors, so callers never construct
 * MainRetrofit themselves. Loading this class builds the single MainRetrofit, and each accessor
 * copies its proxy into a static field on first use.
 */
package com.norronix.jobhunting_cdpfemt.http;

public class MechanismHttpApi {

    static final MainRetrofit retrofit = new MainRetrofit();
    private static MechanismHttpService service;
    private static CompanyHttpService company;
    private static UserHttpService users;
    private static QingHaiHttpService qinghai;

    public static MechanismHttpService main() {
        // Double-checked under the class lock. MainRetrofit already holds final, fully built
        // proxies, so each call returns the same instance whether or not this cache is filled yet.
        if (service == null) {
            synchronized (MechanismHttpApi.class) {
                if (service == null) {
                    service = retrofit.get();
                }
            }
        }
        return service;
    }

    public static CompanyHttpService company() {
        if (company == null) {
            synchronized (MechanismHttpApi.class) {
                if (company == null) {
                    company = retrofit.getCompany();
                }
            }
        }
        return company;
    }
    public static UserHttpService users() {
        if (users == null) {
            synchronized (MechanismHttpApi.class) {
                if (users == null) {
                    users = retrofit.getUsers();
                }
            }
        }
        return users;
    }

    public static QingHaiHttpService qinghai() {
        if (qinghai == null) {
            synchronized (MechanismHttpApi.class) {
                if (qinghai == null) {
                    qinghai = retrofit.getQingHai();
                }
            }
        }
        return qinghai;
    }
}
