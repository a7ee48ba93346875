/*
 * Cleans a number for dialing and chooses its route: formatting characters are stripped, input
 * that is not a plain digit string goes to IgnoreNumberDialog, numbers starting with an exceptList
 * or ignoreList entry go to AddPrefixDialog, and all others pass through the formatter's rules
 * before CallIntents.call.
 */
package jp.ad.iij.miodial.phone;

import android.support.v4.b.m;

import jp.ad.iij.miodial.fragment.dialog.AddPrefixDialog;
import jp.ad.iij.miodial.fragment.dialog.IgnoreNumberDialog;

public final class DialHelper {
    public static void dialNumber(m ctx, String number) {

        final PhoneNumberFormatter format = PhoneNumberFormatter.getInstance(ctx);
        // 括弧・ハイフン・空白をすべて除外
        String dialNumber = number.replaceAll("[\\(\\)\\-\u00A0 ]", "");

        // 数字以外を含む場合
        if (!dialNumber.matches("(\\+81)?\\d+(?:#\\d+)?")) {
            // Accepted form is optional +81, digits, then optionally # and more digits:
            // 03-1234-5678 is stripped to 0312345678 and passes, while *123 does not.
            IgnoreNumberDialog.newInstance().a(ctx.d(), "dialog");
            return;
        }

        boolean isExceptNumber = false;
        // 除外リストに一致しているか
        for (String except : format.exceptList) {
            if (dialNumber.startsWith(except)) {
                isExceptNumber = true;
                break;
            }
        }

        // 無視リストに一致しているか
        if (!isExceptNumber) {
            for (String ignore : format.ignoreList) {
                if (dialNumber.startsWith(ignore)) {
                    isExceptNumber = true;
                    break;
                }
            }
        }

        // リストに一致した場合は頭文字追加ダイアログを表示する
        if (isExceptNumber) {
            AddPrefixDialog.newInstance(dialNumber).a(ctx.d(), "dialog");
            return;
        }

        // 頭文字の補完を行う
        for (PhoneNumberFormatter.NormalizeRule rule : format.rules) {
            // Rules run in list order, each on the previous result.
            if (rule.matches(dialNumber)) {
                dialNumber = rule.replaceAll(dialNumber);
            }
        }

        CallIntents.call(ctx, dialNumber);
    }
}
