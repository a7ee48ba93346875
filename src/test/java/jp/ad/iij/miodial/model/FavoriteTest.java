/*
 * Tests the favourite model's static operations against its database. Toggling adds or removes a
 * contact, and new order numbers grow from the highest one in use. deleteByContactIds removes
 * favourites by a set of contact ids, and swapOrderNumbers exchanges two favourites' order
 * numbers. contactIds lists contact ids in getAll order, which the assertions show runs by order
 * number.
 */
package jp.ad.iij.miodial.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.activeandroid.ActiveAndroid;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class FavoriteTest {
  // Rule: toggle adds after the highest order number (gaps stay) and removes on the next call;
  // deleteByContactIds removes only the given contacts' favourites.
  @Test
  public void toggleAndDelete() {
    assertEquals(1, Favorite.toggle(5).orderNumber);
    assertEquals(2, Favorite.toggle(3).orderNumber);
    assertEquals(3, Favorite.toggle(4).orderNumber);
    // Toggling contact 3 again removes it and returns null, and its number 2 is left unused.
    assertNull(Favorite.toggle(3));
    assertFalse(Favorite.existsForContact(3));
    // Re-adding contact 3 gives it 4, one past the highest remaining number 3, so it now sorts
    // last.
    assertEquals(4, Favorite.toggle(3).orderNumber);
    assertEquals(List.of(5, 4, 3), contactIds());

    // Contact 9 has no favourite and is passed over, so only contact 4 is left.
    assertTrue(Favorite.deleteByContactIds(Set.of(5, 3, 9)));
    assertEquals(List.of(4), contactIds());
  }

  // Rule: swapOrderNumbers saves the exchanged numbers, so the list order follows; with a
  // favourite missing it swaps nothing and leaves no transaction open.
  @Test
  public void swapOrderNumbers() {
    final Favorite first = Favorite.toggle(1);
    final Favorite second = Favorite.toggle(2);
    Favorite.toggle(3);
    assertTrue(Favorite.swapOrderNumbers(first, second));
    assertEquals(List.of(2, 1, 3), contactIds());
    assertEquals(2, Favorite.findByContactId(1).orderNumber);

    // A null partner swaps nothing and returns false, and ActiveAndroid's database must have no
    // transaction left open afterwards.
    assertFalse(Favorite.swapOrderNumbers(first, null));
    assertFalse(ActiveAndroid.getDatabase().inTransaction());
  }

  private static List<Integer> contactIds() {
    final List<Integer> ids = new ArrayList<>();
    for (Favorite favorite : Favorite.getAll()) {
      ids.add(favorite.contactId);
    }
    return ids;
  }
}
