package android.support.v4.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's DrawerLayout. Its drawer is the child laid out with
 * layout_gravity start: hidden while closed, shown over the content while open. A tap outside the
 * open drawer closes it, and the listeners hear of every open and close.
 */
public class DrawerLayout extends FrameLayout {
    public static final int LOCK_MODE_UNLOCKED = 0;
    public static final int LOCK_MODE_LOCKED_CLOSED = 1;
    public static final int LOCK_MODE_LOCKED_OPEN = 2;

    /** DrawerListener */
    public interface DrawerListener {
        /** onDrawerOpened */
        void a(View drawerView);

        /** onDrawerClosed */
        void b(View drawerView);
    }

    private final List<DrawerListener> listeners = new ArrayList<>();
    private boolean open;

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        final View drawer = findDrawer();
        if (drawer != null) {
            drawer.setVisibility(GONE);
        }
    }

    /** getDrawerLockMode: the lock mode is never set, so the drawer is always unlocked. */
    public int a(int gravity) {
        return LOCK_MODE_UNLOCKED;
    }

    /** isDrawerVisible(START) */
    public boolean e() {
        final View drawer = findDrawer();
        return drawer != null && drawer.getVisibility() == VISIBLE;
    }

    /** isDrawerOpen(START) */
    public boolean d() {
        return open;
    }

    /** openDrawer(START) */
    public void a() {
        if (!open) {
            // With no start drawer this fails with a NullPointerException at setVisibility, where
            // the support library throws IllegalArgumentException.
            final View drawer = findDrawer();
            open = true;
            // Shown at once; the support library slides the drawer in and reports the slide and
            // state changes through listener methods this interface lacks.
            drawer.setVisibility(VISIBLE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.a(drawer);
            }
        }
    }

    /** closeDrawer(START) */
    public void b() {
        if (open) {
            final View drawer = findDrawer();
            open = false;
            drawer.setVisibility(GONE);
            for (DrawerListener listener : new ArrayList<>(listeners)) {
                listener.b(drawer);
            }
        }
    }

    /** closeDrawers: there is only the start drawer. */
    public void c() {
        b();
    }

    /** addDrawerListener */
    public void a(DrawerListener listener) {
        listeners.add(listener);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // while open, touches outside the drawer do not reach the content
        if (open && event.getActionMasked() == MotionEvent.ACTION_DOWN && isOutsideDrawer(event)) {
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // No edge swipe or drag opens or closes the drawer here, unlike the support library; only
        // the calls and the outside tap do.
        if (open) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && isOutsideDrawer(event)) {
                c();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isOutsideDrawer(MotionEvent event) {
        final View drawer = findDrawer();
        return event.getX() < drawer.getLeft() || event.getX() >= drawer.getRight()
                || event.getY() < drawer.getTop() || event.getY() >= drawer.getBottom();
    }

    private View findDrawer() {
        final int direction = getLayoutDirection();
        final int start = Gravity.getAbsoluteGravity(Gravity.START, direction) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            final View child = getChildAt(i);
            final int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
            if (gravity != LayoutParams.UNSPECIFIED_GRAVITY
                    && (Gravity.getAbsoluteGravity(gravity, direction) & Gravity.HORIZONTAL_GRAVITY_MASK) == start) {
                return child;
            }
        }
        return null;
    }
}
