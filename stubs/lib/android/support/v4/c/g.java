package android.support.v4.c;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the support library's LocalBroadcastManager (shrunk to android.support.v4.c.g):
 * broadcasts stay inside the app and reach the receivers whose filters match them, on the main
 * thread, after a(Intent) has returned. A receiver unregistered meanwhile gets nothing.
 */
public final class g {
    private static g instance;

    private final Context appContext;
    private final Handler handler;
    private final List<Registration> registrations = new ArrayList<>();

    private g(Context appContext) {
        this.appContext = appContext;
        this.handler = new Handler(appContext.getMainLooper());
    }

    /** getInstance */
    public static synchronized g a(Context context) {
        if (instance == null) {
            instance = new g(context.getApplicationContext());
        }
        return instance;
    }

    /** registerReceiver */
    public void a(BroadcastReceiver receiver, IntentFilter filter) {
        synchronized (registrations) {
            registrations.add(new Registration(receiver, filter));
        }
    }

    /** unregisterReceiver */
    public void a(BroadcastReceiver receiver) {
        synchronized (registrations) {
            for (int i = registrations.size() - 1; i >= 0; i--) {
                Registration registration = registrations.get(i);
                if (registration.receiver == receiver) {
                    registration.dead = true;
                    registrations.remove(i);
                }
            }
        }
    }

    /** sendBroadcast: true when at least one receiver matches */
    public boolean a(Intent intent) {
        List<Registration> matches = new ArrayList<>();
        synchronized (registrations) {
            String type = intent.resolveTypeIfNeeded(appContext.getContentResolver());
            for (Registration registration : registrations) {
                if (registration.filter.match(intent.getAction(), type, intent.getScheme(), intent.getData(),
                        intent.getCategories(), "LocalBroadcastManager") >= 0) {
                    matches.add(registration);
                }
            }
        }
        if (matches.isEmpty()) {
            return false;
        }
        handler.post(() -> {
            for (Registration registration : matches) {
                if (!registration.dead) {
                    registration.receiver.onReceive(appContext, intent);
                }
            }
        });
        return true;
    }

    private static final class Registration {
        final BroadcastReceiver receiver;
        final IntentFilter filter;
        volatile boolean dead;

        Registration(BroadcastReceiver receiver, IntentFilter filter) {
            this.receiver = receiver;
            this.filter = filter;
        }
    }
}
