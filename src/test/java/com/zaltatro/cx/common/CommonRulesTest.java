/*
 * Pins the expected outputs of ValidateUtil, DurationFormatter and NumberFormatUtils with fixed
 * sample inputs.
 */
package com.zaltatro.cx.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.zaltatro.cx.common.util.DurationFormatter;
import com.zaltatro.cx.common.util.NumberFormatUtils;
import com.zaltatro.cx.common.util.ValidateUtil;

import org.junit.Test;

/**
 * The input and display rules of the shared utilities.
 */
public class CommonRulesTest {

    @Test
    public void phoneNumbersAreElevenDigitMobileNumbers() {
        assertTrue(ValidateUtil.isPhoneNumber("13812345678"));
        // A leading 12 is refused while 138 passes, so the rule looks at the digits after the
        // leading 1, not only the length.
        assertFalse(ValidateUtil.isPhoneNumber("12812345678"));
        assertFalse(ValidateUtil.isPhoneNumber("1381234567"));
        assertFalse(ValidateUtil.isValidPhone("1381234567a"));
        // The middle four of the eleven digits are masked.
        assertEquals("138****5678", ValidateUtil.formatPhone("13812345678"));
    }

    @Test
    public void passwordsAreSixToSixteenPrintableCharacters() {
        assertTrue(ValidateUtil.isValidPassword("abc123"));
        assertTrue(ValidateUtil.isValidPassword("a!b@c#d$e%f^g&h*"));
        assertFalse(ValidateUtil.isValidPassword("abc12"));
        // Seventeen characters is one past the limit.
        assertFalse(ValidateUtil.isValidPassword("abcdefghijklmnopq"));
        // A space is refused even inside the length range.
        assertFalse(ValidateUtil.isValidPassword("abc 123"));
    }

    @Test
    public void idCardNumbersCarryTheirCheckCode() {
        assertTrue(ValidateUtil.isIdCard("11010519491231002X"));
        assertTrue(ValidateUtil.isIdCard("11010519491231002x"));
        // Same first seventeen digits as above, with 1 instead of X as the last character: the
        // check code alone decides.
        assertFalse(ValidateUtil.isIdCard("110105194912310021"));
        assertTrue(ValidateUtil.isOldIdCard("110105491231002"));
    }

    @Test
    public void durationsAndAmountsFormat() {
        assertEquals("02:05", DurationFormatter.format(125000));
        // 3600000 ms is 60 minutes, and minutes are not carried into hours; likewise 125000 ms
        // above is 2 minutes 5 seconds.
        assertEquals("60:00", DurationFormatter.formatDuration(3600000));
        assertEquals("10", NumberFormatUtils.formatFloat(10f));
        // Whole values drop the decimals; the others keep only the digits they need.
        assertEquals("12.5", NumberFormatUtils.formatFloat(12.5f));
        assertEquals("0.99", NumberFormatUtils.formatFloat(0.99f));
    }
}
