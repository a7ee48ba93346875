/*
 * Checks indexLabel, which maps the first character of a reading to a section label. Hiragana,
 * katakana and half-width katakana, voiced or small, all go to the row of their base kana, and
 * Latin letters of either width go to the upper-case letter.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhoneticIndexTest {
  // Rule: a reading's index label is its kana row, its Latin letter, "#" for digits, "他" for
  // kanji and a blank for anything else.
  @Test
  public void labelsByKanaRowLetterOrKind() {
    assertEquals("あ", PhoneticIndex.indexLabel("いとう"));
    assertEquals("か", PhoneticIndex.indexLabel("ゴトウ"));
    assertEquals("さ", PhoneticIndex.indexLabel("ｽｽﾞｷ"));
    // A small kana falls into the row of its base kana.
    assertEquals("た", PhoneticIndex.indexLabel("っ"));
    assertEquals("は", PhoneticIndex.indexLabel("ぽち"));
    assertEquals("や", PhoneticIndex.indexLabel("ゃ"));
    assertEquals("わ", PhoneticIndex.indexLabel("ん"));
    assertEquals("A", PhoneticIndex.indexLabel("alice"));
    assertEquals("Z", PhoneticIndex.indexLabel("Ｚｏｅ"));
    assertEquals("#", PhoneticIndex.indexLabel("7x"));
    assertEquals("#", PhoneticIndex.indexLabel("０"));
    assertEquals("他", PhoneticIndex.indexLabel("山田"));
    // A symbol, an empty string and null all get a single space.
    assertEquals(" ", PhoneticIndex.indexLabel("-"));
    assertEquals(" ", PhoneticIndex.indexLabel(""));
    assertEquals(" ", PhoneticIndex.indexLabel(null));
  }
}
