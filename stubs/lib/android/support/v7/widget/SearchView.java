/*
 * Routes the framework's query callbacks to the listener c, so c never sees the submitted query
 * text.
 */
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Stands in for the support library's SearchView: the framework SearchView, with the shrunk query
 * listener c handed on to the framework's OnQueryTextListener.
 */
public class SearchView extends android.widget.SearchView {

    /** OnQueryTextListener */
    public interface c {
        /** onQueryTextChange */
        boolean a(String newText);

        /** onQueryTextSubmit, without the query */
        boolean c();
    }

    /** Menus build their action views with this constructor. */
    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnQueryTextListener(c listener) {
        super.setOnQueryTextListener(new QueryTextListener(listener));
    }

    private static final class QueryTextListener implements OnQueryTextListener {
        private final c listener;

        QueryTextListener(c listener) {
            this.listener = listener;
        }

        @Override
        public boolean onQueryTextSubmit(String query) {
            return listener.c();
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return listener.a(newText);
        }
    }
}
