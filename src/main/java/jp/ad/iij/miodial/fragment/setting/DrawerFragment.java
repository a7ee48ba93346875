/*
 * Builds the drawer's settings list. A fixed sequence of SettingItem rows (headers, tappable
 * actions, a checkbox, separators and a description) is wrapped in SettingAdapter, which picks a
 * layout per row type and fills its text views. Taps reach a(ListView, View, int, long), which
 * runs the row's Runnable and redraws the list when the row has a checked supplier. The own-number
 * row is built from OwnPhoneNumberReader and PhoneNumberFormatter, and refreshPhoneNumber rebuilds
 * it in place at list index 1. The checkbox row's action and PhoneVisibilitySupplier share
 * MioPhone.noPhoneVisibility.
 */
package jp.ad.iij.miodial.fragment.setting;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.b.y;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.annimon.stream.function.Supplier;

import java.util.Arrays;
import java.util.List;

import jp.ad.iij.miodial.MioPhone;
import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.activity.WebViewActivity;
import jp.ad.iij.miodial.phone.AboutActionFactory;
import jp.ad.iij.miodial.phone.OwnPhoneNumberReader;
import jp.ad.iij.miodial.phone.PhoneNumberFormatter;

public class DrawerFragment extends y {

    /**
     * Inner (non-static) so run() can reach the enclosing fragment's openUrl and a(int); the
     * resource id is stored and passed to a(int) only when the row is tapped.
     */
    class OpenUrl implements Runnable {
        private final int urlRes;

        public OpenUrl(int urlRes) {
            this.urlRes = urlRes;
        }

        @Override
        public void run() {
            openUrl(a(this.urlRes));
        }
    }

    /**
     * Shows a fixed list of SettingItem; each row's type decides both the layout it inflates and
     * which of its views are filled.
     */
    static final class SettingAdapter extends BaseAdapter {
        private final List<SettingItem> items;

        public SettingAdapter(List<SettingItem> items) {
            this.items = items;
        }

        /**
         * viewType values must stay distinct and run from 0 to values().length - 1, because
         * getViewTypeCount returns the number of constants and ListView expects view types in that
         * range; a new constant needs the next number, here 5.
         */
        enum SettingItemType {
            TYPE_HEADER(0, R.layout.item_setting_header),
            TYPE_DESCRIPTION(1, R.layout.item_setting_item_2),
            TYPE_ACTION(2, R.layout.item_setting_item_1),
            TYPE_CHECK_BOX(3, R.layout.item_setting_item_checkbox),
            TYPE_SEPARATOR(4, R.layout.item_setting_separator),;

            private int viewType;
            private int layoutRes;

            SettingItemType(int viewType, int layoutRes) {
                this.viewType = viewType;
                this.layoutRes = layoutRes;
            }
        }

        @Override
        public int getViewTypeCount() {
            return SettingItemType.values().length;
        }

        @Override
        public int getItemViewType(int position) {
            // Returning the row type lets ListView hand back only a convertView inflated for the
            // same type, which is why getView reuses it without checking its layout.
            return this.getItemAt(position).type.viewType;
        }

        @Override
        public int getCount() {
            return this.items.size();
        }

        @Override
        public Object getItem(int position) {
            return this.getItemAt(position);
        }

        private SettingItem getItemAt(int position) {
            return this.items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // SettingItem does not override hashCode, so the id is identity-based and changes when
            // refreshPhoneNumber replaces a row.
            return this.items.get(position).hashCode();
        }

        @Override
        public boolean isEnabled(int position) {
            // Only rows with an action are tappable; headers, separators and the description row
            // have none, so taps on them never reach the click handler.
            return this.getItemAt(position).action != null;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SettingItem item = this.getItemAt(position);
            View view;
            if (convertView != null) {
                view = convertView;
            } else {
                view = LayoutInflater.from(parent.getContext())
                        .inflate(item.type.layoutRes, parent, false);
            }

            // text2 and checkBox are null in layouts that lack those ids; each case below touches
            // only the views its own layout is expected to have.
            TextView text1 = (TextView) view.findViewById(android.R.id.text1);
            TextView text2 = (TextView) view.findViewById(android.R.id.text2);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.checkbox);

            switch (item.type) {
                case TYPE_ACTION:
                case TYPE_HEADER:
                    text1.setText(item.title);
                    break;

                case TYPE_DESCRIPTION:
                    text1.setText(item.title);
                    text2.setText(item.summary);
                    break;

                case TYPE_CHECK_BOX:
                    text1.setText(item.title);
                    // A TYPE_CHECK_BOX item needs a non-null checked supplier, and the Boolean it
                    // returns is unboxed here, so a null result would throw.
                    checkBox.setChecked(item.checked.get());
                    break;

                case TYPE_SEPARATOR:
                    break;
            }
            return view;
        }
    }

    /**
     * 設定内の各アイテムを表すクラスです。
     */
    static final class SettingItem {
        /**
         * Which fields are set depends on type: summary only for descriptions, checked only for
         * the checkbox, action for action rows and the checkbox; the rest stay null.
         */
        final String title;
        final String summary;
        final Runnable action;
        final Supplier<Boolean> checked;
        final SettingAdapter.SettingItemType type;

        public SettingItem(String title, String summary, Runnable action, Supplier<Boolean> checked, SettingAdapter.SettingItemType type) {
            this.title = title;
            this.summary = summary;
            this.action = action;
            this.checked = checked;
            this.type = type;
        }

        /**
         * ヘッダーアイテムを作成します。
         *
         * @param title 表示テキスト
         */
        static SettingItem createHeader(String title) {
            return new SettingItem(title, null, null, null, SettingAdapter.SettingItemType.TYPE_HEADER);
        }

        /**
         * 説明アイテムを作成します。
         *
         * @param title   表示テキスト
         * @param summary サマリーテキスト
         */
        static SettingItem createDescription(String title, String summary) {
            return new SettingItem(title, summary, null, null,
                    SettingAdapter.SettingItemType.TYPE_DESCRIPTION);
        }

        /**
         * タップ可能なアクションアイテムを作成します。
         *
         * @param title  表示テキスト
         * @param action タップされた時に実行するアクション
         */
        static SettingItem createAction(String title, Runnable action) {
            return new SettingItem(title, null, action, null, SettingAdapter.SettingItemType.TYPE_ACTION);
        }

        /**
         * 水平線のアイテムを作成します。
         */
        static SettingItem createSeparator() {
            return new SettingItem(null, null, null, null, SettingAdapter.SettingItemType.TYPE_SEPARATOR);
        }
    }

    public DrawerFragment() {
    }

    @SuppressWarnings("SameParameterValue")
    private void openUrl(String url) {
        // Does nothing when h() returns null, so such a tap is dropped without any message.
        if(this.h() != null) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.h().startActivity(intent);
        }
    }

    private void copyToClipboard(String text) {
        if(this.h() != null) {
            // Puts the text on the clipboard as a plain-text clip, then confirms with a short
            // toast; skipped entirely when h() returns null.
            ClipboardManager clipboard = (ClipboardManager) this.h().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("label", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(this.h(), this.a(R.string.copy_done), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public View a(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(R.layout.fragment_drawer, container, false);

        // The number is read and formatted once here; refreshPhoneNumber repeats the same two
        // steps to replace the row later.
        final MioPhone phone = (MioPhone) this.h().getApplication();
        final String ownPhoneNumber = PhoneNumberFormatter.formatNumber(
                OwnPhoneNumberReader.read(phone));

        // Arrays.asList gives a fixed-size list backed by an array: set works, as
        // refreshPhoneNumber needs, but adding or removing rows would throw. The own-number action
        // must stay at index 1, right after its header.
        List<SettingItem> items = Arrays.asList(
                SettingItem.createHeader(this.a(R.string.own_phone_number)),
                SettingItem.createAction(ownPhoneNumber, () ->
                        copyToClipboard(ownPhoneNumber)
                ),
                SettingItem.createHeader(this.a(R.string.title_setting)),
                new SettingItem(
                        this.a(R.string.setting_no_phone_visibility),
                        null,
                        () -> {
                            // Flips the shared flag first so PhoneVisibilitySupplier reports the
                            // new value on the redraw that follows, then stores it under
                            // "no-phone-visibility-2" in the "Preference" file; apply writes
                            // asynchronously. Example: false becomes true, and true is saved.
                            boolean visible = !phone.noPhoneVisibility;
                            phone.noPhoneVisibility = visible;
                            phone.getSharedPreferences(
                                    "Preference",
                                    Context.MODE_PRIVATE)
                                    .edit()
                                    .putBoolean("no-phone-visibility-2",
                                            visible).apply();
                        },
                        new PhoneVisibilitySupplier(phone),
                        SettingAdapter.SettingItemType.TYPE_CHECK_BOX
                ),
                SettingItem.createHeader(this.a(R.string.setting_help)),
                SettingItem.createAction(this.a(R.string.setting_faq), new OpenUrl(R.string.url_help)),
                SettingItem.createHeader(this.a(R.string.setting_info)),
                SettingItem.createAction(this.a(R.string.setting_about), AboutActionFactory.create(phone)),
                SettingItem.createSeparator(),
                SettingItem.createAction(this.a(R.string.setting_agreement), new OpenUrl(R.string.url_agreement)),
                SettingItem.createSeparator(),
                SettingItem.createAction(this.a(R.string.setting_privacypolicy), new OpenUrl(R.string.url_privacypolicy)),
                SettingItem.createSeparator(),
                SettingItem.createAction(this.a(R.string.setting_license), () -> {
                    // Unlike the OpenUrl rows, the license page opens in WebViewActivity with the
                    // address in the "url" extra; nothing happens when h() returns null.
                    final String url = this.a(R.string.url_license);
                    if (this.h() != null) {
                        Intent intent = new Intent(this.h(), WebViewActivity.class);
                        intent.putExtra("url", url);
                        this.a(intent);
                    }
                }),
                SettingItem.createSeparator(),
                SettingItem.createDescription(
                        this.a(R.string.setting_legal),
                        this.a(R.string.setting_copyright))
        );
        // refreshPhoneNumber later casts x() to SettingAdapter and edits this same list in place.
        this.a(new SettingAdapter(items));
        return view;
    }

    @Override
    public void a(ListView l, View v, int position, long id) {
        super.a(l, v, position, id);
        if (l.getAdapter() instanceof SettingAdapter) {
            SettingAdapter adapter = (SettingAdapter) l.getAdapter();
            // position indexes the adapter's list directly, matching the row order built in
            // a(LayoutInflater, ViewGroup).
            SettingItem item = adapter.getItemAt(position);
            if (item.action != null) {
                item.action.run();
            }
            // Rows with a checked supplier are redrawn so getView reads the value the action just
            // changed; e.g. tapping the unchecked visibility row runs the toggle, then the redraw
            // shows it checked.
            if (item.checked != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    public final void refreshPhoneNumber() {
        final MioPhone phone = (MioPhone) this.h().getApplication();
        final String ownPhoneNumber =
                PhoneNumberFormatter.formatNumber(OwnPhoneNumberReader.read(phone));
        // Requires x() to yield a SettingAdapter, or the cast throws. Index 1 is the own-number
        // action below its header, so reordering the list in a(LayoutInflater, ViewGroup) breaks
        // this.
        SettingAdapter adapter = (SettingAdapter) this.x();
        adapter.items.set(1, SettingItem.createAction(ownPhoneNumber, () ->
                copyToClipboard(ownPhoneNumber)
        ));
        // The same adapter instance, with its list edited in place, is passed to a(...) again.
        this.a(adapter);
    }

    @Override
    public void s() {
        super.s();
        // Runs after super.s(), so each call re-reads the own number and replaces its row.
        this.refreshPhoneNumber();
    }
}
