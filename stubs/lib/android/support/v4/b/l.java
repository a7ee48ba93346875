package android.support.v4.b;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stands in for the support library's Fragment (shrunk to android.support.v4.b.l) on the
 * framework's android.app.Fragment. Each framework lifecycle hook hands on to its shrunk method;
 * the shrunk methods are the default bodies that overrides reach through super.
 */
public class l extends android.app.Fragment {
    public l() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        a(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return a(inflater, container);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        a(view, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        s();
    }

    @Override
    public void onPause() {
        super.onPause();
        t();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        e();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        a();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        a(menu, inflater);
    }

    @Override
    public void onDestroyOptionsMenu() {
        super.onDestroyOptionsMenu();
        u();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return a(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        a(requestCode, grantResults);
    }

    /** onAttach */
    public void a(Context context) {
    }

    /** onCreate */
    public void a(Bundle savedInstanceState) {
    }

    /** onCreateView, without the saved state */
    public View a(LayoutInflater inflater, ViewGroup container) {
        return null;
    }

    /** onViewCreated */
    public void a(View view, Bundle savedInstanceState) {
    }

    /** onResume */
    public void s() {
    }

    /** onPause */
    public void t() {
    }

    /** onDestroyView */
    public void e() {
    }

    /** onDetach */
    public void a() {
    }

    /** onCreateOptionsMenu */
    public void a(Menu menu, MenuInflater inflater) {
    }

    /** onDestroyOptionsMenu */
    public void u() {
    }

    /** onOptionsItemSelected */
    public boolean a(MenuItem item) {
        return false;
    }

    /** onRequestPermissionsResult, without the permissions */
    public void a(int requestCode, int[] grantResults) {
    }

    /** setUserVisibleHint */
    public void b(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /** setHasOptionsMenu */
    public void a(boolean hasMenu) {
        setHasOptionsMenu(hasMenu);
    }

    /** setArguments */
    public void e(Bundle args) {
        setArguments(args);
    }

    /** getArguments */
    public final Bundle f() {
        return getArguments();
    }

    /** getContext */
    public Context g() {
        return getContext();
    }

    /** getActivity */
    public final m h() {
        return (m) getActivity();
    }

    /** getResources */
    public final Resources i() {
        return getResources();
    }

    /** getFragmentManager */
    public final q j() {
        // Each call wraps the manager in a new q, whereas the support library hands back the same
        // FragmentManager object.
        return new q(getFragmentManager());
    }

    /** isResumed */
    public final boolean l() {
        return isResumed();
    }

    /** getLoaderManager */
    public z n() {
        // Likewise a new z per call; the support Fragment returns the same LoaderManager.
        return new z(getLoaderManager());
    }

    /** getString */
    public final String a(int resId) {
        return getString(resId);
    }

    /** startActivity */
    public void a(Intent intent) {
        startActivity(intent);
    }

    /** requestPermissions */
    public final void a(String[] permissions, int requestCode) {
        requestPermissions(permissions, requestCode);
    }
}
