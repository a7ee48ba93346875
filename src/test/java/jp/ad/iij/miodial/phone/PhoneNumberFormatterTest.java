/*
 * Tests three number-text helpers: one filters pasted text down to dial characters, one reduces a
 * number to digits for matching contacts, and one formats a number for display. Each returns an
 * empty string for null.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneNumberFormatterTest {
  // Rule: pasted text keeps only dial characters, full-width ones made ASCII, from its first 50.
  @Test
  public void filterDialChars() {
    assertEquals("0123456789*#+",
        PhoneNumberFormatter.filterDialChars("０１２３４５６７８９＊＃＋"));
    assertEquals("0312345678", PhoneNumberFormatter.filterDialChars("(03) 1234-5678 ext"));
    // Only the first 50 characters are read: 49 hyphens leave room for just the '1'.
    assertEquals("1", PhoneNumberFormatter.filterDialChars("-".repeat(49) + "12"));
    assertEquals("", PhoneNumberFormatter.filterDialChars(null));
  }

  // Rule: numbers compared with contacts are reduced to digits, a leading '+' and keypad letters.
  @Test
  public void normalizeDigits() {
    assertEquals("09012345678", PhoneNumberFormatter.normalizeDigits("090-1234-5678"));
    assertEquals("+8190", PhoneNumberFormatter.normalizeDigits("+81 (90)"));
    // A '+' counts only at the start and is dropped anywhere else.
    assertEquals("123", PhoneNumberFormatter.normalizeDigits("12+3"));
    assertEquals("03", PhoneNumberFormatter.normalizeDigits("０３"));
    // Letters map to keypad digits, so FLOWERS becomes 3569377.
    assertEquals("18003569377", PhoneNumberFormatter.normalizeDigits("1-800-FLOWERS"));
    assertEquals("", PhoneNumberFormatter.normalizeDigits(null));
  }

  // Rule: shown numbers are formatted the Japanese way; what cannot be formatted stays as given.
  @Test
  public void formatNumber() {
    assertEquals("03-1234-5678", PhoneNumberFormatter.formatNumber("0312345678"));
    assertEquals("090-1234-5678", PhoneNumberFormatter.formatNumber("09012345678"));
    // An input the formatter cannot format is returned as given.
    assertEquals("-2", PhoneNumberFormatter.formatNumber("-2"));
    assertEquals("", PhoneNumberFormatter.formatNumber(null));
  }
}
