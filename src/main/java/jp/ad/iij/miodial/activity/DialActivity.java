/*
 * Keeps the typed number in the InputNumberView and wires each control to a small listener class
 * that calls back into the package-private methods here. Keys append their tag text, delete edits
 * the view's buffer in place, paste appends the filtered first clipboard item, and the call and
 * contact menu actions read getRealText rather than the displayed text. onCreate must run before
 * any of these callbacks, since they all use inputNumberView.
 */
package jp.ad.iij.miodial.activity;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.phone.CallIntents;
import jp.ad.iij.miodial.phone.DialHelper;
import jp.ad.iij.miodial.phone.PhoneNumberFormatter;
import jp.ad.iij.miodial.view.InputNumberView;

/**
 * Dial pad. Each key's character is its android:tag in the layout; the typed number is dialled
 * through DialHelper, or added to a new or an existing contact from the menu.
 */
public class DialActivity extends ToolbarActivity {
    /**
     * Listed in keypad order. Each key's character comes from its tag, not from this array, so a
     * new key needs its id here and a CharSequence tag in the layout.
     */
    private static final int[] KEY_IDS = {
            R.id.dial_1, R.id.dial_2, R.id.dial_3,
            R.id.dial_4, R.id.dial_5, R.id.dial_6,
            R.id.dial_7, R.id.dial_8, R.id.dial_9,
            R.id.dial_star, R.id.dial_0, R.id.dial_sharp,
    };

    private InputNumberView inputNumberView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dial);
        setupToolbar(R.string.title_dial, R.drawable.ic_ab_close);

        inputNumberView = (InputNumberView) findViewById(R.id.input_number);
        inputNumberView.setOnLongClickListener(DialInputLongClickListener.create(this));

        // One click listener and one touch listener serve every key.
        final View.OnClickListener keyClickListener = DialViewClickListener.create(this);
        final View.OnTouchListener keyTouchListener = DialTouchListener.create(this);
        // Every id must exist in activity_dial, or the setter calls throw NullPointerException.
        for (int keyId : KEY_IDS) {
            final View key = findViewById(keyId);
            key.setOnClickListener(keyClickListener);
            key.setOnTouchListener(keyTouchListener);
        }
        // dial_0 has both a click and a long click: a tap gives '0' and a long press gives '+'.
        findViewById(R.id.dial_0).setOnLongClickListener(DialPlusLongClickListener.create(this));

        final View deleteButton = findViewById(R.id.dial_delete);
        deleteButton.setOnClickListener(DialBackClickListener.create(this));
        deleteButton.setOnLongClickListener(DialLongClickListener.create(this));

        findViewById(R.id.dial_call).setOnClickListener(DialCallClickListener.create(this));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.dial, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handled menu items answer true; any other item goes to the parent class.
        boolean result = true;
        switch (item.getItemId()) {
            case R.id.menu_add_new_contact:
                try {
                    // The number from getRealText is passed, not the ellipsized display text, so
                    // the new contact gets the whole number.
                    CallIntents.insertContact(this, inputNumberView.getRealText());
                } catch (ActivityNotFoundException e) {
                    Snackbar.a(
                            findViewById(R.id.root),
                            R.string.contact_app_not_installed)
                            .a();
                }
                break;
            case R.id.menu_add_existing_contact:
                startActivity(ContactAppendActivity.createIntent(this, inputNumberView.getRealText()));
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    void appendKey(View key) {
        // The tag must be a CharSequence, or the cast throws ClassCastException.
        inputNumberView.appendText((CharSequence) key.getTag());
    }

    boolean appendPlus() {
        // Consumed, so the click that follows the long press adds no '0'.
        inputNumberView.appendText("+");
        return true;
    }

    void deleteLast() {
        final StringBuilder buffer = inputNumberView.buffer;
        // On an empty buffer nothing changes and the display is not set again.
        if (buffer.length() > 0) {
            buffer.deleteCharAt(buffer.length() - 1);
            // Editing the buffer does not refresh the display, so it is set again here.
            inputNumberView.setText(inputNumberView.getEllipsizedText());
        }
    }

    boolean clearNumber() {
        inputNumberView.clear();
        return true;
    }

    boolean pasteNumber() {
        final ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        final ClipData clip = clipboard.getPrimaryClip();
        // getPrimaryClip returns null when there is no clip. Both that case and a clip with no
        // items leave the number unchanged and return false.
        if (clip == null || clip.getItemCount() == 0) {
            return false;
        }
        // Only dial characters of the text are kept, full-width ones turned into ASCII.
        final CharSequence text = clip.getItemAt(0).coerceToText(this);
        // coerceToText also turns a URI or Intent item into text, and only the first item is read.
        inputNumberView.appendText(PhoneNumberFormatter.filterDialChars(text.toString()));
        return true;
    }

    void dial() {
        final String number = inputNumberView.getRealText();
        // An empty number starts nothing, so pressing call on an empty pad has no effect.
        if (!TextUtils.isEmpty(number)) {
            DialHelper.dialNumber(this, number);
        }
    }

    boolean onKeyTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN vibrates, so one press gives one pulse however long the key is held.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // Not consumed, so the key's click still runs.
        return false;
    }
}
