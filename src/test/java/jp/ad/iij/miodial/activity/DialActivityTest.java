/*
 * Robolectric tests for the dial pad, reached through the top screen's dial button. Together they
 * cover key input, deleting, pasting, the call button's intents and dialogs, and adding the typed
 * number to a contact. openDialPad runs AsyncTasks inline and drains every intent the top screen
 * starts on its own, so the dial intent is the next one left. press clicks keys and then idles the
 * main looper, and drawn renders the display to check its single line fits inside and is centred.
 */
package jp.ad.iij.miodial.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.ContactsContract;
import android.text.Layout;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import jp.ad.iij.miodial.Fixtures;
import jp.ad.iij.miodial.R;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DialActivityTest {
  private Application app;
  private DialActivity dial;

  @Before
  public void openDialPad() throws Exception {
    app = Fixtures.phone();
    // The top screen's notice check ends before its started screens are dropped.
    ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    final TopActivity top = Robolectric.buildActivity(TopActivity.class).setup().get();
    // Each call removes one queued intent; the loop empties the queue so that the next started
    // activity is the dial screen.
    while (shadowOf(app).getNextStartedActivity() != null) {
      // drop what the top screen started by itself
    }
    top.findViewById(R.id.dial_button).performClick();
    final Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(DialActivity.class.getName(), intent.getComponent().getClassName());
    dial = Robolectric.buildActivity(DialActivity.class, intent).setup().get();
  }

  private void press(int... ids) {
    for (int id : ids) {
      dial.findViewById(id).performClick();
    }
    // Idling the main looper runs work the clicks posted, so shown() and started intents reflect
    // every press.
    shadowOf(Looper.getMainLooper()).idle();
  }

  private String shown() {
    return ((TextView) dial.findViewById(R.id.input_number)).getText().toString();
  }

  /** Draws the display and checks its one line of text lies inside it; returns that line. */
  private String drawn() {
    final TextView display = dial.findViewById(R.id.input_number);
    // Drawing into a bitmap the size of the display forces a real layout of the text, so
    // getLayout() below describes what is on screen.
    display.draw(new Canvas(Bitmap.createBitmap(display.getWidth(), display.getHeight(),
        Bitmap.Config.ARGB_8888)));
    final Layout layout = display.getLayout();
    assertEquals(1, layout.getLineCount());
    final float left = layout.getLineLeft(0);
    final float right = layout.getLineRight(0);
    assertTrue(left >= 0 && right <= display.getWidth());
    // The empty space on the left must equal the space on the right within 1 pixel, so the line is
    // centred. For example, a 300 wide display with the line spanning 40 to 260 gives 40 on each
    // side.
    assertEquals(left, display.getWidth() - right, 1f);
    return layout.getText().toString();
  }

  // Job: keys, delete, long presses on delete, 0 and the display edit the number shown.
  @Test
  public void keysEditTheNumber() {
    press(R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_star, R.id.dial_sharp);
    assertEquals("123*#", shown());
    assertEquals("123*#", drawn());
    press(R.id.dial_delete);
    assertEquals("123*", shown());
    // A long press on delete clears the whole number, not one character.
    assertTrue(dial.findViewById(R.id.dial_delete).performLongClick());
    assertEquals("", shown());
    // A long press on 0 enters "+", so the following 8 and 1 give "+81".
    assertTrue(dial.findViewById(R.id.dial_0).performLongClick());
    press(R.id.dial_8, R.id.dial_1);
    assertEquals("+81", shown());
    ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE))
        .setPrimaryClip(ClipData.newPlainText("n", "９０-1234 (５６７８) tel"));
    assertTrue(dial.findViewById(R.id.input_number).performLongClick());
    assertEquals("+819012345678", shown());
    assertEquals("+819012345678", drawn());
    // A number wider than the display shows its newest digits.
    assertTrue(dial.findViewById(R.id.input_number).performLongClick());
    assertTrue(dial.findViewById(R.id.input_number).performLongClick());
    assertTrue(drawn().matches("…[0-9]+12345678"));
  }

  // Job: the call button dials with the prefix, shows the two dialogs, and ignores an empty number.
  @Test
  public void callButtonDialsWithPrefixOrAsks() {
    // With nothing typed, the call button starts nothing and shows no dialog.
    press(R.id.dial_call);
    assertNull(shadowOf(app).getNextStartedActivity());
    assertNull(ShadowAlertDialog.getLatestAlertDialog());

    press(R.id.dial_0, R.id.dial_9, R.id.dial_0, R.id.dial_1, R.id.dial_2, R.id.dial_3, R.id.dial_4,
        R.id.dial_5, R.id.dial_6, R.id.dial_7, R.id.dial_8, R.id.dial_call);
    Intent call = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_CALL, call.getAction());
    // The dialled URI puts "0037691" in front of the typed "09012345678".
    assertEquals("tel:003769109012345678", call.getDataString());

    // An emergency number: the prefix dialog calls it as typed.
    assertTrue(dial.findViewById(R.id.dial_delete).performLongClick());
    press(R.id.dial_1, R.id.dial_1, R.id.dial_0, R.id.dial_call);
    AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertTrue(dialog.isShowing());
    assertEquals(app.getString(R.string.cannot_add_prefix_message),
        shadowOf(dialog).getMessage().toString());
    // The positive button of the prefix dialog calls "110" as typed, without the prefix.
    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    call = shadowOf(app).getNextStartedActivity();
    assertEquals("tel:110", call.getDataString());
    assertFalse(dialog.isShowing());

    // Its cancel button calls nothing.
    press(R.id.dial_call);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(app).getNextStartedActivity());

    // A number that is not dialable: a message with only a cancel button.
    press(R.id.dial_star, R.id.dial_call);
    dialog = ShadowAlertDialog.getLatestAlertDialog();
    assertEquals(app.getString(R.string.ignorance_number_message),
        shadowOf(dialog).getMessage().toString());
    // This dialog hides its positive button, so cancel is its only action.
    assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
    dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(dialog.isShowing());
    assertNull(shadowOf(app).getNextStartedActivity());
  }

  // Job: the menu adds the typed number to a new contact or to a picked existing one.
  @Test
  public void menuAddsNumberToContact() throws Exception {
    // "031" is the number both menu actions must carry in their "phone" extra.
    press(R.id.dial_0, R.id.dial_3, R.id.dial_1);
    shadowOf(dial).clickMenuItem(R.id.menu_add_new_contact);
    Intent intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_INSERT, intent.getAction());
    // A new contact is an INSERT on the contacts URI, with the number passed as an extra.
    assertEquals(ContactsContract.Contacts.CONTENT_URI, intent.getData());
    assertEquals("031", intent.getStringExtra("phone"));

    shadowOf(dial).clickMenuItem(R.id.menu_add_existing_contact);
    intent = shadowOf(app).getNextStartedActivity();
    final ContactAppendActivity append =
        Robolectric.buildActivity(ContactAppendActivity.class, intent).setup().get();
    final ListView list = append.findViewById(android.R.id.list);
    // The list is filled by a background load, so the test waits until it has rows.
    Fixtures.await(() -> list.getCount() > 0);
    int position = 0;
    // Rows that are not cursors are skipped; the search stops at the row whose display_name is "佐藤
    // 花子".
    while (!(list.getItemAtPosition(position) instanceof Cursor)
        || !"佐藤 花子".equals(cursorString(list, position, "display_name"))) {
      position++;
    }
    // The contact id comes from the row's _id column and is also passed as the click's id, which
    // the edit intent's URI must end with.
    final long id = Long.parseLong(cursorString(list, position, "_id"));
    list.performItemClick(list.getChildAt(position), position, id);
    intent = shadowOf(app).getNextStartedActivity();
    assertEquals(Intent.ACTION_EDIT, intent.getAction());
    assertEquals(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, id),
        intent.getData());
    assertEquals("031", intent.getStringExtra("phone"));
    // After handing off to the editor, the picker finishes.
    assertTrue(append.isFinishing());
  }

  private static String cursorString(ListView list, int position, String column) {
    // getItemAtPosition returns the adapter's cursor moved to that row, and getColumnIndexOrThrow
    // throws if the column is absent.
    final Cursor cursor = (Cursor) list.getItemAtPosition(position);
    return cursor.getString(cursor.getColumnIndexOrThrow(column));
  }
}
