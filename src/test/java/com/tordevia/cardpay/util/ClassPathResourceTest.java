/*
 * Checks the input validators by example. isMobileNO takes 11 digits that start with 1,
 * isPasswordOK rejects an underscore, and checkPass wants both letters and digits.
 */
package com.tordevia.cardpay.util;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ClassPathResourceTest {

	@Test
	public void validatorsCheckPhoneNumbersAndPasswords() {
		assertTrue(ClassPathResource.isMobileNO("13812345678"));
		assertFalse(ClassPathResource.isMobileNO("1381234567"));
		assertFalse(ClassPathResource.isMobileNO("23812345678"));
		assertTrue(ClassPathResource.isPasswordOK("abc12345"));
		assertFalse(ClassPathResource.isPasswordOK("abc_12345"));
		assertTrue(ClassPathResource.checkPass("abc12345"));
		assertFalse(ClassPathResource.checkPass("12345678"));
		assertFalse(ClassPathResource.checkPass("abcdefgh"));
	}
}
