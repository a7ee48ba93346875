/*
 * Binds contact cursor rows to a name, a photo or placeholder, and an index label. The base
 * adapter decides the rows and calls back here for holders, item labels and binding;
 * getPhonebookLabel serves both the item label and the label shown on screen. bindView shows the
 * label only on a row whose cursor position, once moved up by each preceding key of sections,
 * equals a section key itself.
 */
package jp.ad.iij.miodial.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.c.a.a.BaseCursorAdapter;
import com.c.a.a.a.BaseHolder;

import jp.ad.iij.miodial.R;
import jp.ad.iij.miodial.image.ContactImageCache;
import jp.ad.iij.miodial.phone.PhoneticIndex;

public final class PhoneBookAdapter extends BaseCursorAdapter {
	private final ContactImageCache	contactImages;

	public PhoneBookAdapter(final Context context) {
		super(context);
		this.contactImages = ContactImageCache.getInstance(context);
	}

	@Override
	protected final BaseHolder createEmptyHolder(final View view) {
		return new EmptyHolder(view);
	}

	@Override
	protected final BaseHolder createContactHolder(final View view) {
		return new ContactHolder(view);
	}

	@Override
	protected final Object getItemLabel(final Cursor c) {
		return getPhonebookLabel(c);
	}

	@Override
	protected final void bindView(final BaseHolder holder, final Cursor c, final ViewGroup parent) {
		final ContactHolder contact = (ContactHolder) holder;
		// Columns are looked up by name on every bind, so the cursor must carry display_name,
		// photo_thumb_uri and _id.
		final String name = c.getString(c.getColumnIndex("display_name"));
		final String photoUri = c.getString(c.getColumnIndex("photo_thumb_uri"));
		final int id = c.getInt(c.getColumnIndex("_id"));
		if (!TextUtils.isEmpty(photoUri)) {
			contact.photoView.setImageDrawable(contactImages.loadDrawable(context, photoUri, id));
		} else {
			// The contact _id picks the placeholder, the same int that is passed to loadDrawable
			// above.
			contact.photoView.setImageDrawable(contactImages.getPlaceholder(id));
		}

		contact.nameView.setText(TextUtils.isEmpty(name) ? parent.getContext().getString(R.string.phone_book_nameless)
		                                                   : name);
		// Shift the cursor position past each preceding section and check whether a section sits at it
		int position = c.getPosition();
		// The early break needs keySet to give positions in ascending order. With keys 0 and 3:
		// cursor 0 matches 0; cursor 2 passes 0, becomes 3 and matches; cursor 1 passes 0, becomes
		// 2, stops at 3 and stays unlabelled.
		boolean chosen = false;
		for (final Integer sectionPosition : sections.keySet()) {
			if (sectionPosition == position) {
				chosen = true;
				break;
			}
			if (sectionPosition > position) {
				break;
			}
			position++;
		}
		// INVISIBLE rather than GONE, so every row keeps the label's space whether or not the
		// label shows.
		contact.labelView.setVisibility(chosen ? View.VISIBLE : View.INVISIBLE);
		if(chosen) { contact.labelView.setText(getPhonebookLabel(c)); }
	}

	private static String getPhonebookLabel(final Cursor c) {
		// getColumnIndex gives -1 when the cursor has no phonebook_label column, and the label is
		// then derived from sort_key.
		final int labelIdx = c.getColumnIndex("phonebook_label");
		return labelIdx != -1 ? c.getString(labelIdx) : PhoneticIndex.indexLabel(c.getString(c
				.getColumnIndex("sort_key")));
	}

	static final class ContactHolder extends BaseHolder {
		final TextView	nameView;
		final ImageView	photoView;
		final TextView	labelView;

		ContactHolder(final View view) {
			super(view);
			// findView's type is inferred from each field, so an id whose view is of another type
			// fails here with a ClassCastException.
			this.nameView = findView(R.id.name);
			this.photoView = findView(R.id.photo);
			this.labelView = findView(R.id.label);
		}
	}

	static final class EmptyHolder extends BaseHolder {
		public EmptyHolder(final View view) {
			super(view);
		}
	}
}
