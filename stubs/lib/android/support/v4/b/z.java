package android.support.v4.b;

import android.app.LoaderManager;
import android.content.Loader;
import android.os.Bundle;

import android.support.v4.c.f;

/**
 * Stands in for the support library's LoaderManager (shrunk to android.support.v4.b.z): it hands
 * on to the framework's LoaderManager, whose callbacks reach the app's z.a implementations.
 */
public class z {
    private final LoaderManager loaderManager;

    z(LoaderManager loaderManager) {
        this.loaderManager = loaderManager;
    }

    /** restartLoader */
    public <D> f<D> a(int id, Bundle args, a<D> callback) {
        return (f<D>) loaderManager.restartLoader(id, args, new Callbacks<>(callback));
    }

    /** initLoader, with no arguments */
    public <D> f<D> a(int id, a<D> callback) {
        return (f<D>) loaderManager.initLoader(id, null, new Callbacks<>(callback));
    }

    /** destroyLoader */
    public void a(int id) {
        loaderManager.destroyLoader(id);
    }

    /** LoaderCallbacks */
    public interface a<D> {
        /** onCreateLoader */
        f<D> a(int id, Bundle args);

        /** onLoadFinished, without the loader */
        void a(D data);

        /** onLoaderReset, without the loader */
        void c_();
    }

    /** Hands the framework's callbacks on to the app's. */
    private static final class Callbacks<D> implements LoaderManager.LoaderCallbacks<D> {
        private final a<D> callback;

        Callbacks(a<D> callback) {
            this.callback = callback;
        }

        @Override
        public Loader<D> onCreateLoader(int id, Bundle args) {
            // Each f is itself a framework Loader, run by the framework's LoaderManager, whereas
            // the support library runs its own loaders.
            return callback.a(id, args);
        }

        @Override
        public void onLoadFinished(Loader<D> loader, D data) {
            callback.a(data);
        }

        @Override
        public void onLoaderReset(Loader<D> loader) {
            callback.c_();
        }
    }
}
