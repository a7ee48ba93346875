/*
 * Checks IndexComparator.of, which orders strings by their position in a given list and puts
 * strings missing from that list after all the listed ones.
 */
package jp.ad.iij.miodial.phone;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class IndexComparatorTest {
  // Rule: names sort by their place in the saved order; names missing from it go last, as they
  // came.
  @Test
  public void sortsBySavedOrderMissingLast() {
    final List<String> names = new ArrayList<>(Arrays.asList("X", "友達", "Y", "家族", "同僚"));
    Collections.sort(names, IndexComparator.of(Arrays.asList("家族", "友達", "同僚")));
    assertEquals(Arrays.asList("家族", "友達", "同僚", "X", "Y"), names);
    // Two missing names compare equal, and since Collections.sort is stable, X stays before Y.
    assertEquals(0, IndexComparator.of(Arrays.asList("家族")).compare("X", "Y"));
  }
}
