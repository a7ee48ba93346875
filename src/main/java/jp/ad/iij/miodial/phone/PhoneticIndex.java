/*
 * Maps the first character of a name to a short index label for grouping. A static table of rows
 * lists the characters that share a label. The static block flattens that table into a lookup from
 * each character to its row's first character, and keeps a set of CJK Unicode blocks for
 * characters the table lacks. indexLabel then returns a digit marker, the row key, a CJK fallback
 * or a blank.
 */
package jp.ad.iij.miodial.phone;

import android.text.TextUtils;

import java.lang.Character.UnicodeBlock;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PhoneticIndex {
    static final String[] INDEX_ROWS;
    private static final Set<UnicodeBlock> cjkBlocks;
    private static final Map<Character, Character> keyByChar;

    static {
        // Each row's first character is the key for all of its characters: digit rows start with
        // an ASCII digit and Latin rows with the uppercase letter, so "a" and its full-width forms
        // all map to "A".
        INDEX_ROWS = new String[]{"0\uff10", "1\uff11", "2\uff12", "3\uff13", "4\uff14", "5\uff15", "6\uff16", "7\uff17",
                "8\uff18", "9\uff19",
                "\u3042\u3044\u3046\u3048\u304a\u30a2\u30a4\u30a6\u30a8\u30aa\uff71\uff72\uff73\uff74\uff75\u3041\u3043\u3045\u3047\u3049\uff67\uff68\uff69\uff6a\uff6b",
                "\u304b\u304d\u304f\u3051\u3053\u30ab\u30ad\u30af\u30b1\u30b3\u304c\u304e\u3050\u3052\u3054\u30ac\u30ae\u30b0\u30b2\u30b4\uff76\uff77\uff78\uff79\uff7a\u30f5",
                "\u3055\u3057\u3059\u305b\u305d\u30b5\u30b7\u30b9\u30bb\u30bd\u3056\u3058\u305a\u305c\u305e\u30b6\u30b8\u30ba\u30bc\u30be\uff7b\uff7c\uff7d\uff7e\uff7f",
                "\u305f\u3061\u3064\u3066\u3068\u30bf\u30c1\u30c4\u30c6\u30c8\u3060\u3062\u3065\u3067\u3069\u30c0\u30c2\u30c5\u30c7\u30c9\uff80\uff81\uff82\uff83\uff84\u3063\u30c3\uff6f",
                "\u306a\u306b\u306c\u306d\u306e\u30ca\u30cb\u30cc\u30cd\u30ce\uff85\uff86\uff87\uff88\uff89",
                "\u306f\u3072\u3075\u3078\u307b\u30cf\u30d2\u30d5\u30d8\u30db\u3070\u3073\u3076\u3079\u307c\u30d0\u30d3\u30d6\u30d9\u30dc\u3071\u3074\u3077\u307a\u307d\u30d1\u30d4\u30d7\u30da\u30dd\uff8a\uff8b\uff8c\uff8d\uff8e",
                "\u307e\u307f\u3080\u3081\u3082\u30de\u30df\u30e0\u30e1\u30e2\uff8f\uff90\uff91\uff92\uff93",
                "\u3084\u3086\u3088\u30e4\u30e6\u30e8\uff94\uff95\uff96\u3083\u3085\u3087\u30e3\u30e5\u30e7\uff6c\uff6d\uff6e",
                "\u3089\u308a\u308b\u308c\u308d\u30e9\u30ea\u30eb\u30ec\u30ed\uff97\uff98\uff99\uff9a\uff9b",
                "\u308f\u3092\u3093\u30ef\u30f2\u30f3\uff9c\uff66\uff9d\u308e\u30ee", "Aa\uff21\uff41", "Bb\uff22\uff42",
                "Cc\uff23\uff43", "Dd\uff24\uff44", "Ee\uff25\uff45", "Ff\uff26\uff46", "Gg\uff27\uff47", "Hh\uff28\uff48",
                "Ii\uff29\uff49", "Jj\uff2a\uff4a", "Kk\uff2b\uff4b", "Ll\uff2c\uff4c", "Mm\uff2d\uff4d", "Nn\uff2e\uff4e",
                "Oo\uff2f\uff4f", "Pp\uff30\uff50", "Qq\uff31\uff51", "Rr\uff32\uff52", "Ss\uff33\uff53", "Tt\uff34\uff54",
                "Uu\uff35\uff55", "Vv\uff36\uff56", "Ww\uff37\uff57", "Xx\uff38\uff58", "Yy\uff39\uff59", "Zz\uff3a\uff5a"};
        keyByChar = new HashMap();
        // every character of a row maps to the row's first character
        for (String row : INDEX_ROWS) {
            // A character listed in more than one row takes the key of the later row, since put
            // overwrites.
            for (char c : row.toCharArray()) {
                keyByChar.put(Character.valueOf(c), Character.valueOf(row.charAt(0)));
            }
        }
        // These blocks are consulted only for characters missing from the table, tested with
        // UnicodeBlock.of on a single char.
        Set hashSet = new HashSet();
        hashSet.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS);
        hashSet.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A);
        hashSet.add(UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B);
        hashSet.add(UnicodeBlock.CJK_RADICALS_SUPPLEMENT);
        hashSet.add(UnicodeBlock.CJK_COMPATIBILITY);
        hashSet.add(UnicodeBlock.CJK_COMPATIBILITY_FORMS);
        hashSet.add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS);
        hashSet.add(UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS_SUPPLEMENT);
        cjkBlocks = Collections.unmodifiableSet(hashSet);
    }

    // Digits give "#", kanji give "他", other unknown characters give " ".
    public static String indexLabel(String text) {
        if (TextUtils.isEmpty(text)) {
            return " ";
        }
        // Only the first UTF-16 unit is examined; the rest of the text never affects the label.
        Character first = Character.valueOf(text.charAt(0));
        Character key = (Character) keyByChar.get(first);
        if (key != null) {
            // Every digit row maps to an ASCII digit key, so "5th" and a full-width five both give
            // "#".
            if (Character.isDigit(key.charValue())) {
                return "#";
            }
        } else if (!cjkBlocks.contains(UnicodeBlock.of(first.charValue()))) {
            return " ";
        }
        // Reaching here means either a non-digit key, as "apple" gives "A", or a CJK character
        // with no key, which gives "他".
        return key != null ? key.toString() : "他";
    }
}
