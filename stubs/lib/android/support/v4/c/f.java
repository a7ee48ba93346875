/*
 * Unlike the support library's Loader, which does not extend the framework's, this stub is itself
 * an android.content.Loader.
 */
package android.support.v4.c;

import android.content.Context;
import android.content.Loader;

/**
 * Stands in for the support library's Loader (shrunk to android.support.v4.c.f) on the
 * framework's Loader. The framework's hooks hand on to the shrunk methods, whose bodies here are
 * the defaults that overrides reach through super.
 */
public class f<D> extends Loader<D> {
    public f(Context context) {
        super(context);
    }

    @Override
    protected void onStartLoading() {
        f();
    }

    @Override
    protected void onReset() {
        h();
    }

    @Override
    public void onContentChanged() {
        m();
    }

    /** onStartLoading */
    protected void f() {
    }

    /** onReset */
    protected void h() {
    }

    /** onContentChanged */
    public void m() {
        super.onContentChanged();
    }

    /** getContext */
    public Context i() {
        return getContext();
    }

    /** deliverResult */
    public void b(D data) {
        super.deliverResult(data);
    }

    /** forceLoad */
    public void k() {
        forceLoad();
    }
}
