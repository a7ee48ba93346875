package android.support.v4.b;

import android.app.Dialog;

/**
 * Stands in for the support library's DialogFragment (shrunk to android.support.v4.b.k): the
 * dialog from b() is shown while the fragment is started, and dismissing it removes the fragment.
 */
public class k extends l {
    private Dialog dialog;
    private boolean dismissed;

    /** onCreateDialog, without the saved state */
    public Dialog b() {
        return new Dialog(getActivity());
    }

    /** show */
    public void a(q manager, String tag) {
        dismissed = false;
        manager.fragmentManager.beginTransaction().add(this, tag).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        if (dialog == null) {
            // The fragment's own view is never set as the dialog's content, unlike the real
            // DialogFragment.
            dialog = b();
            dialog.setOnDismissListener(d -> removeSelf());
        }
        dialog.show();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dialog != null) {
            dialog.hide();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (dialog != null) {
            // the dialog goes with the view; only a dismissal by the user removes the fragment
            dialog.setOnDismissListener(null);
            dialog.dismiss();
            dialog = null;
        }
    }

    private void removeSelf() {
        if (!dismissed) {
            dismissed = true;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
