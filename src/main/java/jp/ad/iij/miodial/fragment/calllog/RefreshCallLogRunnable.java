/*
 * Holds one CallLogFragment and calls its refreshAdapter each time it is run; the private
 * constructor leaves create as the only way to build one.
 */
package jp.ad.iij.miodial.fragment.calllog;

final class RefreshCallLogRunnable implements Runnable {
    private final CallLogFragment fragment;

    private RefreshCallLogRunnable(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CallLogFragment fragment) {
        return new RefreshCallLogRunnable(fragment);
    }

    @Override
    public final void run() {
        fragment.refreshAdapter();
    }
}
