/*
 * Holds one CallLogFragment and calls its refreshAdapter each time it is run; instances come only
 * from the static create factory, since the constructor is private.
 */
package jp.ad.iij.miodial.fragment.calllog;

final class ReloadCallLogRunnable implements Runnable {
    private final CallLogFragment fragment;

    private ReloadCallLogRunnable(CallLogFragment fragment) {
        this.fragment = fragment;
    }

    public static Runnable create(CallLogFragment fragment) {
        return new ReloadCallLogRunnable(fragment);
    }

    @Override
    public final void run() {
        fragment.refreshAdapter();
    }
}
