package android.support.v4.c;

import android.content.Context;
import android.os.AsyncTask;

/**
 * Stands in for the support library's AsyncTaskLoader (shrunk to android.support.v4.c.a, written
 * a_2): d() runs on a background thread and its result is delivered on the main thread. A load
 * that is cancelled or superseded is dropped, and a load started meanwhile waits until the
 * cancelled one has finished, as in the framework's AsyncTaskLoader.
 */
public abstract class a_2<D> extends f<D> {
    private LoadTask task;
    private LoadTask cancellingTask;

    public a_2(Context context) {
        super(context);
    }

    /** loadInBackground */
    public abstract D d();

    /** Releases a result that is dropped instead of delivered. */
    void onCanceled(D data) {
    }

    @Override
    protected void onForceLoad() {
        super.onForceLoad();
        cancelLoad();
        task = new LoadTask();
        executePendingTask();
    }

    @Override
    protected boolean onCancelLoad() {
        if (task == null) {
            return false;
        }
        boolean cancelled = false;
        // A running d() is not interrupted, since no cancelLoadInBackground hook exists here,
        // unlike the real AsyncTaskLoader.
        if (cancellingTask == null && task.cancel(false)) {
            cancellingTask = task;
            cancelled = true;
        }
        task = null;
        return cancelled;
    }

    private void executePendingTask() {
        // The task starts at once; the real class can hold it back by an update throttle.
        if (cancellingTask == null && task != null && task.getStatus() == AsyncTask.Status.PENDING) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    private void dispatchOnCancelled(LoadTask cancelled, D data) {
        onCanceled(data);
        if (cancellingTask == cancelled) {
            rollbackContentChanged();
            cancellingTask = null;
            deliverCancellation();
            executePendingTask();
        }
    }

    private void dispatchOnLoadComplete(LoadTask completed, D data) {
        if (task != completed) {
            dispatchOnCancelled(completed, data);
        } else if (isAbandoned()) {
            onCanceled(data);
        } else {
            commitContentChanged();
            task = null;
            b(data);
        }
    }

    private final class LoadTask extends AsyncTask<Void, Void, D> {
        @Override
        protected D doInBackground(Void... params) {
            return d();
        }

        @Override
        protected void onPostExecute(D data) {
            dispatchOnLoadComplete(this, data);
        }

        @Override
        protected void onCancelled(D data) {
            dispatchOnCancelled(this, data);
        }
    }
}
