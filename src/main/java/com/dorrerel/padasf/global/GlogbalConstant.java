/*
 * Holds the wait time for resending an SMS code as a static that is not final, so it can be
 * changed.
 */
package com.dorrerel.padasf.global;

public class GlogbalConstant {

    public static int SMS_SEND_WAIT_TIME = 90; // 验证码发送等待时间
}
