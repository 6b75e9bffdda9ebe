/*
 * Plain unit tests for CommonUtil's string checks, run without Robolectric.
 */
package com.obbetia.smartrouter.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** These checks decide whether the welcome screen signs in by mobile number or by e-mail. */
public class CommonUtilTest {
    @Test
    public void mobileNumbersAreElevenDigitsBeginningOneThenThreeToNine() {
        assertTrue(CommonUtil.isNumeric("13800138000") && CommonUtil.isMobileNO("13800138000"));
        // A second digit of 2 fails, ten digits fail, and a letter fails isNumeric.
        assertFalse(CommonUtil.isMobileNO("12800138000"));
        assertFalse(CommonUtil.isMobileNO("1380013800"));
        assertFalse(CommonUtil.isNumeric("1380013800a"));
    }

    @Test
    public void emailAddressesNeedAUserAndADottedDomain() {
        assertTrue(CommonUtil.isEmail("user.name@mail.example"));
        // A domain without a dot fails, and a bare number has no @.
        assertFalse(CommonUtil.isEmail("user@mail"));
        assertFalse(CommonUtil.isEmail("13800138000"));
    }
}
