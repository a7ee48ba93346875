/*
 * Deferred task that opens a compose-mail screen: when run, it starts an ACTION_SENDTO activity
 * with a mailto: URI built from the stored EmailAddress's value field.
 */
package jp.ad.iij.miodial.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.b.m;

import jp.ad.iij.miodial.model.EmailAddress;

final class MailtoRunnable implements Runnable {
    private final m context;
    private final EmailAddress contact;

    private MailtoRunnable(m context, EmailAddress contact) {
        this.context = context;
        this.contact = contact;
    }

    public static Runnable create(m context, EmailAddress contact) {
        return new MailtoRunnable(context, contact);
    }

    @Override
    public final void run() {
        // The value is appended to "mailto:" without any encoding, so it enters the URI exactly as
        // stored.
        this.context.startActivity(new Intent("android.intent.action.SENDTO", Uri.parse("mailto:" + this.contact.value)));
    }
}
