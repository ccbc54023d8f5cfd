package com.norronix.jobhunting_cdpfemt.bean.mechanism;

import com.b.a.a.JsonKey;

/**
 * Counts are ints, so an absent key reads as 0, never null.
 */
public class TodoNumber {

    /**
     * COMPANY_NUM : 5
     * STORE_NUM : 2
     * TRAIN_NUM : 1
     */

    @JsonKey("COMPANY_NUM")
    public int companyNumber;
    @JsonKey("STORE_NUM")
    public int storeNumber;
    @JsonKey("TRAIN_NUM")
    public int trainNumber;
}
