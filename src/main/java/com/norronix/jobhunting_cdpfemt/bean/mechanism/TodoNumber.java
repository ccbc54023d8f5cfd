/*
 * Three pending counts that Gson reads from the upper-case keys COMPANY_NUM, STORE_NUM and
 * TRAIN_NUM; a missing key leaves its count at 0.
 */
package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.google.gson.annotations.SerializedName;

public class TodoNumber {

    /**
     * COMPANY_NUM : 5
     * STORE_NUM : 2
     * TRAIN_NUM : 1
     */

    @SerializedName("COMPANY_NUM")
    public int companyNumber;
    @SerializedName("STORE_NUM")
    public int storeNumber;
    @SerializedName("TRAIN_NUM")
    public int trainNumber;
}
