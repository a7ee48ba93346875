/*
 * Cleans and formats phone number strings for dialing and display. Static helpers strip input down
 * to dial characters, reduce it to ASCII digits with an optional leading plus, or add
 * Japanese-locale grouping. A single lazily built instance also holds two anchored regex rewrite
 * rules and two lists read from string-array resources.
 */
package jp.ad.iij.miodial.phone;

import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.regex.Pattern;

import jp.ad.iij.miodial.R;

public final class PhoneNumberFormatter {
    private static PhoneNumberFormatter instance;
    final List<NormalizeRule> rules;
    final List<String> exceptList;
    final List<String> ignoreList;

    static final class NormalizeRule {
        final String replacement;
        final Pattern pattern;

        NormalizeRule(String regex, String replacement) {
            this.replacement = replacement;
            this.pattern = Pattern.compile(regex);
        }

        boolean matches(String number) {
            return this.pattern.matcher(number).matches();
        }

        String replaceAll(String number) {
            return this.pattern.matcher(number).replaceAll(this.replacement);
        }
    }

    /**
     * The first caller's context supplies the resource lists; later calls get the same instance
     * whatever context they pass.
     */
    public static synchronized PhoneNumberFormatter getInstance(Context context) {
        PhoneNumberFormatter phoneNumberFormatter;
        synchronized (PhoneNumberFormatter.class) {
            if (instance == null) {
                instance = new PhoneNumberFormatter(context);
            }
            phoneNumberFormatter = instance;
        }
        return phoneNumberFormatter;
    }

    private PhoneNumberFormatter(Context context) {
        List arrayList = new ArrayList();
        // Each .{0} alternative matches empty, so every prefix group is optional, and "\\0" puts a
        // literal 0 in the result; "81312345678" leaves groups 1 to 3 empty and becomes
        // "0312345678".
        arrayList.add(new NormalizeRule("^(18[46]|.{0})(0037691|.{0})(010|\\+|.{0})81(.*)$", "$1$2$3\\0$4"));
        // Keeps group 1, drops groups 2 and 3 and inserts the literal 0037691, so "0312" becomes
        // "00376910312".
        arrayList.add(new NormalizeRule("^(18[46]|.{0})(0037691|.{0})(010|\\+|.{0})(.*)$", "$1\\0037691$4"));
        this.rules = Collections.unmodifiableList(arrayList);
        this.exceptList = Collections.unmodifiableList(Arrays.asList(context.getResources().getStringArray(R.array.except_number_list)));
        this.ignoreList = Collections.unmodifiableList(Arrays.asList(context.getResources().getStringArray(R.array.ignore_number_list)));
    }

    /**
     * Character.digit accepts any Unicode decimal digit, so full-width digits come out as ASCII,
     * and other symbols are dropped. For example, "(03) 1-+2" gives "0312" because that plus is
     * not first. Null or empty input gives "".
     */
    public static String normalizeDigits(String str) {
        String number = str;
        scan:
        while (!TextUtils.isEmpty(number)) {
            StringBuilder stringBuilder = new StringBuilder();
            int length = number.length();
            for (int i = 0; i < length; i++) {
                char charAt = number.charAt(i);
                int digit = Character.digit(charAt, 10);
                if (digit != -1) {
                    stringBuilder.append(digit);
                } else if (stringBuilder.length() == 0 && charAt == '+') {
                    stringBuilder.append(charAt);
                } else if (charAt >= 'a' && charAt <= 'z' || charAt >= 'A' && charAt <= 'Z') {
                    // letters are turned into keypad digits and the number is scanned again
                    number = PhoneNumberUtils.convertKeypadLettersToDigits(number);
                    // Work done so far is discarded: "12AB" is rescanned as "1222".
                    continue scan;
                }
            }
            return stringBuilder.toString();
        }
        return "";
    }

    // Keeps at most the first 50 characters; full-width dial characters become their ASCII form.
    public static String filterDialChars(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        int length = str.length();
        // The cap counts input characters, so dropped ones still use it up; 20 spaces among the
        // first 50 of 60 characters leave 30 in the result.
        int limit = length <= 50 ? length : 50;
        for (int i = 0; i < limit; i++) {
            char charAt = str.charAt(i);
            // The two strings are parallel, so a match at index i becomes the character at index i
            // of "0123456789*#+".
            int indexOf = "\uff10\uff11\uff12\uff13\uff14\uff15\uff16\uff17\uff18\uff19\uff0a\uff03\uff0b".indexOf(charAt);
            if (indexOf >= 0) {
                stringBuilder.append("0123456789*#+".charAt(indexOf));
            } else if ("0123456789*#+".indexOf(charAt) >= 0) {
                stringBuilder.append(charAt);
            }
        }
        return stringBuilder.toString();
    }

    public static String formatNumber(String str) {
        String formatted;
        if (!TextUtils.isEmpty(str)) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // PhoneNumberUtils.formatNumber returns null when it cannot format the input, and
                // the empty check below then falls back to the raw string.
                formatted = PhoneNumberUtils.formatNumber(str, Locale.JAPAN.getCountry());
            } else {
                SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(str);
                PhoneNumberUtils.formatJapaneseNumber(spannableStringBuilder);
                formatted = spannableStringBuilder.toString();
            }
            if (TextUtils.isEmpty(formatted)) {
                formatted = str;
            }
        } else {
            formatted = "";
        }
        return formatted;
    }
}
