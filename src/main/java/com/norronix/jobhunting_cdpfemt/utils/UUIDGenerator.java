package com.norronix.jobhunting_cdpfemt.utils;

import java.util.UUID;

public class UUIDGenerator {

    /**
     * A random UUID as 32 lower-case hex characters, without the dashes.
     */
    public static String generate() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
