/*
 * Checks parseGroupOrder, which reads the saved order of contact groups from a JSON array string.
 * Null, empty, malformed or non-array input gives the default five groups, and a valid array comes
 * back as is, names outside the defaults included.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactGroupsTest {
  // Rule: a saved group order is read back from its JSON; none, or an unreadable one, gives
  // the default order.
  @Test
  public void parsesSavedOrderElseDefault() {
    final Context context = RuntimeEnvironment.getApplication();
    final List<String> defaults = Arrays.asList("家族", "友達", "同僚", "お気に入り登録", "マイコンタクト");
    assertEquals(defaults, ContactGroups.parseGroupOrder(context, null));
    assertEquals(defaults, ContactGroups.parseGroupOrder(context, ""));
    // An unclosed array and an object both fall back to the defaults instead of throwing.
    assertEquals(defaults, ContactGroups.parseGroupOrder(context, "[\"友達\""));
    assertEquals(defaults, ContactGroups.parseGroupOrder(context, "{\"a\":1}"));
    assertEquals(Arrays.asList("友達", "Work"), ContactGroups.parseGroupOrder(context, "[\"友達\",\"Work\"]"));
  }
}
