/*
 * Runnable that calls refreshAdapter on its CallLogDeleteFragment; s() posts it once, after 60000
 * ms, to start the refresh cycle.
 */
package jp.ad.iij.miodial.fragment.calllog;

final class DeleteFragmentRefreshRunnable implements Runnable {
  private final CallLogDeleteFragment fragment;

  private DeleteFragmentRefreshRunnable(CallLogDeleteFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(CallLogDeleteFragment f) {
    return new DeleteFragmentRefreshRunnable(f);
  }

  @Override
  public final void run() {
    fragment.refreshAdapter();
  }
}
