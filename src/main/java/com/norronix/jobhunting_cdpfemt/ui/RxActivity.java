/*
 * Declares an empty public class with no fields, methods or declared supertype.
 */
package com.norronix.jobhunting_cdpfemt.ui;

public class RxActivity {
}
