/*
 * Screen for reordering favorites under a back-arrow toolbar. Each move is checked and stored
 * through canSwap, the FavoriteSortFragment.OnFavoriteSwapListener callback.
 */
package jp.ad.iij.miodial.activity;

import android.content.Intent;
import android.os.Bundle;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.favorite.FavoriteSortFragment;
import jp.ad.iij.miodial.model.Favorite;

public class FavoriteSortActivity extends ToolbarActivity implements FavoriteSortFragment.OnFavoriteSwapListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_sort);
    setupToolbar(R.string.title_favorite_sort, R.drawable.ic_ab_backallow);
  }

  /**
   * Saves the swap by exchanging the two order numbers; the fragment moves the row only when this
   * returns true. Each saved swap sends "favorite-change", so the favorites list reloads in the new
   * order.
   */
  @Override
  public final boolean canSwap(Favorite from, Favorite to) {
    // The exchange is stored before the answer is returned, so a true result means the new order
    // is already saved when the fragment moves the row.
    final boolean swapped = Favorite.swapOrderNumbers(from, to);
    if (swapped) {
      // A refused swap hands over no Intent.
      android.support.v4.c.g.a(this).a(new Intent("favorite-change"));
    }
    return swapped;
  }
}
