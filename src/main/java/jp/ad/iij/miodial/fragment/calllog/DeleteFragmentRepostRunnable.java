/*
 * Runnable that calls refreshAdapter on its CallLogDeleteFragment; refreshAdapter posts it each
 * time, so the one-minute refresh repeats until the handler is cleared.
 */
package jp.ad.iij.miodial.fragment.calllog;

final class DeleteFragmentRepostRunnable implements Runnable {
  private final CallLogDeleteFragment fragment;

  private DeleteFragmentRepostRunnable(CallLogDeleteFragment fragment) {
    this.fragment = fragment;
  }

  public static Runnable create(CallLogDeleteFragment fragment) {
    return new DeleteFragmentRepostRunnable(fragment);
  }

  @Override
  public final void run() {
    fragment.refreshAdapter();
  }
}
