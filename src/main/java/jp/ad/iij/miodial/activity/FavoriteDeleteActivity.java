/*
 * Screen for removing favorites, shown under a back-arrow toolbar. Deletion happens in
 * onDeleteRequested, the FavoriteDeleteFragment.OnFavoriteDeleteListener callback.
 */
package jp.ad.iij.miodial.activity;

import android.content.Intent;
import android.os.Bundle;

import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.fragment.favorite.FavoriteDeleteFragment;
import jp.ad.iij.miodial.model.Favorite;

public class FavoriteDeleteActivity extends ToolbarActivity implements FavoriteDeleteFragment.OnFavoriteDeleteListener {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_favorite_delete);
    setupToolbar(R.string.title_favorite_delete, R.drawable.ic_ab_backallow);
  }

  /**
   * Deletes the favorites of the chosen contact ids, announces the change, then closes this
   * screen.
   */
  @Override
  public final void onDeleteRequested(Set<Integer> ids) {
    Favorite.deleteByContactIds(ids);
    // The favorite-change Intent is handed over only after deleteByContactIds returns, and it is
    // handed over even when ids is empty.
    android.support.v4.c.g.a(this).a(new Intent("favorite-change"));
    finish();
  }
}
