/*
 * Reads, deletes and formats system call-log rows through the ContentResolver. getCallLogs queries
 * newest first with the SDK-dependent projection, cleans each number and folds calls that share a
 * number and a day into the last kept CallLogEntry. The two delete methods need WRITE_CALL_LOG and
 * report whether any row was removed. getNumberLabel and formatCallDate turn a number and a date
 * into display text, and isSameDay backs both the grouping and the today and yesterday checks.
 */
package jp.ad.iij.miodial.phone;

import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.text.TextUtils;
import android.text.format.DateFormat;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.model.CallLogEntry;
import jp.ad.iij.miodial.types.CallType;
import jp.ad.iij.miodial.types.PhoneType;

public final class CallLogHelper {
    private static final String TAG = CallLogHelper.class.getSimpleName();
    /**
     * Picked once at class load by SDK level; both arrays hold every column getCallLogs reads,
     * since getColumnIndex gives -1 for a column left out.
     */
    private static String[] projection = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            ? new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE,
            CallLog.Calls.DATE,
            CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL,
            CallLog.Calls.CACHED_NORMALIZED_NUMBER,
            CallLog.Calls.DURATION
    } : new String[]{
            CallLog.Calls._ID,
            CallLog.Calls.NUMBER,
            CallLog.Calls.CACHED_NAME,
            CallLog.Calls.TYPE,
            CallLog.Calls.DATE,
            CallLog.Calls.CACHED_NUMBER_TYPE,
            CallLog.Calls.CACHED_NUMBER_LABEL,
            CallLog.Calls.DURATION
    };

    /**
     * Returns rows newest first. A row whose number and calendar day match the previously kept
     * entry is attached to that entry's relatedCalls instead of becoming its own entry. Without
     * permission, or with a null cursor, the list is empty and never null.
     */
    public static List<CallLogEntry> getCallLogs(Context ctx) {
        ArrayList<CallLogEntry> entries = null;
        ContentResolver resolver = ctx.getContentResolver();
        Cursor cursor = null;
        try {
            // Checked before any query, so denial returns an empty list; cursor is still null
            // then, so the finally block closes nothing.
            if (ctx.checkSelfPermission(android.Manifest.permission.READ_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
                return new ArrayList<CallLogEntry>();
            }
            cursor = resolver.query(CallLog.Calls.CONTENT_URI, projection, null, null,
                    CallLog.Calls.DATE + " DESC");
            entries = new ArrayList<>();
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    int id = cursor.getInt(cursor.getColumnIndex(CallLog.Calls._ID));
                    String number = cursor.getString(cursor.getColumnIndex(CallLog.Calls.NUMBER));
                    // Missing numbers are stored as an empty string, so lastRow.number.equals
                    // below never has a null receiver.
                    if (TextUtils.isEmpty(number)) {
                        number = "";
                    } else {
                        // 0037691 の付加番号を取り除く
                        PhoneNumberFormatter.NormalizeRule rule = new PhoneNumberFormatter.NormalizeRule("^(184|186|.{0})0037691(.*)$", "$1$2");
                        // The pattern keeps an optional leading 184 or 186 and everything after
                        // 0037691, removing only that run: 18400376910312345678 becomes
                        // 1840312345678.
                        if (rule.matches(number)) {
                            number = rule.replaceAll(number);
                        }
                    }
                    String name = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NAME));
                    int callType = cursor.getInt(cursor.getColumnIndex(CallLog.Calls.TYPE));
                    long date = cursor.getLong(cursor.getColumnIndex(CallLog.Calls.DATE));
                    PhoneType numberType = PhoneType.fromCode(cursor.getInt(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_TYPE)));
                    String numberLabel = cursor.getString(cursor.getColumnIndex(CallLog.Calls.CACHED_NUMBER_LABEL));
                    String duration = cursor.getString(cursor.getColumnIndex(CallLog.Calls.DURATION));
                    CallLogEntry entry = new CallLogEntry(id, number, name, numberType, numberLabel, CallType.fromCode(callType), new Date(date), duration);
                    // Only the last kept entry is compared, and rows arrive sorted by DATE DESC,
                    // so calls A, B, A on one day give three entries while A, A, B give two, with
                    // the second A going into the first one's relatedCalls.
                    if (entries.size() > 0) {
                        CallLogEntry lastRow = entries.get(entries.size() - 1);
                        if (lastRow.number.equals(entry.number) && isSameDay(lastRow.date, entry.date)) {
                            lastRow.relatedCalls.add(entry);
                        } else {
                            entries.add(entry);
                        }
                    } else {
                        entries.add(entry);
                    }
                } while (cursor.moveToNext());
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return entries;
    }

    // "通話履歴をすべて削除"
    public static boolean deleteAllCallLogs(Context ctx) {
        if (ctx.checkSelfPermission(android.Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }
        // No selection is given, so every row is deleted; false comes both from denial and from an
        // already empty log, where delete returns 0.
        return ctx.getContentResolver().delete(CallLog.Calls.CONTENT_URI, null, null) > 0;
    }

    public static boolean deleteCallLogs(Context ctx, Set<Integer> ids) {
        // ids must be non-null; an empty set returns false before the permission check and before
        // an empty IN () clause could be built.
        if (ids.size() == 0) {
            return false;
        }

        if (ctx.checkSelfPermission(android.Manifest.permission.WRITE_CALL_LOG) != PackageManager.PERMISSION_GRANTED) {
            return false;
        }

        // The ids are joined into the SQL text, e.g. {3, 7, 12} gives _id IN (3,7,12); true means
        // at least one listed row was deleted.
        return ctx.getContentResolver().delete(CallLog.Calls.CONTENT_URI, CallLog.Calls._ID + String.format(" IN (%s)", TextUtils.join(",", ids)), null) > 0;
    }

    // 発信先の表示名を返す（不明・非通知・留守番電話は専用のラベル）
    public static String getNumberLabel(Context ctx, String number) {
        // Handled before the switch because switching on a null String throws
        // NullPointerException.
        if (TextUtils.isEmpty(number)) {
            return ctx.getString(R.string.unknown_number_label);
        }
        // Cases match by exact string equality, so a code with spaces or formatting falls through
        // to PhoneNumberFormatter.formatNumber.
        switch (number) {
            case "-1":
                return ctx.getString(R.string.unknown_number_label);
            case "-2":
                return ctx.getString(R.string.private_number_label);
            case "1417":
                return ctx.getString(R.string.voicemail_number_label);
            default:
                return PhoneNumberFormatter.formatNumber(number);
        }
    }

    // 経過時間に応じて、分・時刻・昨日・曜日・日付のいずれかの形式で返す
    public static CharSequence formatCallDate(Context ctx, Date callDateTime) {
        final Date currentTime = new Date();
        final long delta = currentTime.getTime() - callDateTime.getTime();

        // A call time after the current time yields an empty string.
        if (delta < 0) {
            return "";
        }

        if (isSameDay(callDateTime, currentTime)) {
            // 一時間以内
            if (delta < 1000 * 60 * 60) {
                // delta is rounded to whole minutes: 150000 ms is 2.5 and rounds to 3, and
                // anything under 30000 ms shows 0.
                return ctx.getString(R.string.date_format_minute, Math.round(delta / 60.f / 1000.f));
            }

            // 24時間以内
            if (delta < 1000 * 60 * 60 * 24) {
                return DateFormat.format(ctx.getString(R.string.date_format_hm), callDateTime);
            }
        }

        // Reached only when the call is not today. A call on the calendar day before today shows
        // as yesterday.
        final Calendar yesterday = Calendar.getInstance(Locale.JAPAN);
        yesterday.setTime(currentTime);
        // Calendar.add rolls across month and year, so on 1 March the day before is the last day
        // of February.
        yesterday.add(Calendar.DATE, -1);
        if (isSameDay(callDateTime, yesterday.getTime())) {
            return ctx.getString(R.string.date_yesterday);
        }

        // 7日以内
        if (delta < 1000 * 60 * 60 * 24 * 7) {

            // Calls that are neither today nor yesterday but under 604,800,000 ms (seven days) old
            // show a weekday name; that int product stays below Integer.MAX_VALUE.
            Calendar myCal = Calendar.getInstance(Locale.JAPAN);
            myCal.setTime(callDateTime);

            // getWeekdays is indexed by the DAY_OF_WEEK values 1 (Sunday) to 7 (Saturday), so the
            // field is used directly as the index.
            return new DateFormatSymbols(Locale.JAPAN).getWeekdays()[myCal.get(Calendar.DAY_OF_WEEK)];
        }

        return DateFormat.format(ctx.getString(R.string.date_format_ymd), callDateTime);
    }

    /**
     * Null on either side gives false; otherwise year, month and day are compared in the default
     * time zone, which Calendar.getInstance uses whatever locale it is given.
     */
    private static boolean isSameDay(Date date1, Date date2) {
        if (date1 == null || date2 == null) return false;

        Calendar cal1 = Calendar.getInstance(Locale.JAPAN);
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance(Locale.JAPAN);
        cal2.setTime(date2);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR) &&
                cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH) &&
                cal1.get(Calendar.DATE) == cal2.get(Calendar.DATE);
    }
}
