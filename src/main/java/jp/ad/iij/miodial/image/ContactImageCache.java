/*
 * Supplies a drawable for a contact: loadDrawable decodes the photo behind a content URI and puts
 * it in an LRU map sized against the heap, or falls back to one of four fixed placeholder images
 * chosen from the contact id. One process-wide instance is created lazily under a lock by
 * getInstance, and all placeholders are loaded once in the constructor, so getPlaceholder only
 * indexes an array.
 */
package jp.ad.iij.miodial.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.d.a.i;
import android.support.v4.d.a.k;
import android.text.TextUtils;
import android.util.LruCache;

import com.annimon.stream.IntStream;
import com.annimon.stream.Stream;
import com.annimon.stream.function.IntFunction;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

import jp.ad.iij.miodial.R;

public final class ContactImageCache {

    private static final int[] PLACEHOLDER_IDS = {
            R.drawable.ic_common_noimage_1,
            R.drawable.ic_common_noimage_2,
            R.drawable.ic_common_noimage_3,
            R.drawable.ic_common_noimage_4,
    };

    private static ContactImageCache instance;

    /**
     * Only the first call's context is used; once the instance exists, later arguments are
     * ignored.
     */
    public synchronized static ContactImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ContactImageCache(context);
        }
        return instance;
    }

    private final LruCache<String, Drawable> cache;
    private final Drawable[] placeholders;

    private ContactImageCache(final Context context) {
        // Heap ceiling in KiB, of which one eighth goes to the cache; e.g. a 256 MiB heap gives
        // 262144 KiB and a 32768 KiB limit.
        final int memoryLimit = (int) (Runtime.getRuntime().maxMemory() / 1024);
        cache = new LruCache<String, Drawable>(memoryLimit / 8) {
            @Override
            protected int sizeOf(String key, Drawable value) {
                // In KiB like the limit: four bytes a pixel, as photos decode to ARGB_8888.
                return value.getIntrinsicWidth() * value.getIntrinsicHeight() * 4 / 1024;
            }
        };

        final IntFunction intToDrawable = new IntFunction() {
            @Override
            public Drawable apply(int resId) {
                return context.getDrawable(resId);
            }
        };

        IntStream ids = IntStream.of(PLACEHOLDER_IDS);
        // map each resource id to its drawable
        Stream drawables = ids.mapToObj(intToDrawable);
        // The factory builds a Drawable[] of the stream's length, so the cast holds and
        // placeholders keep the order of PLACEHOLDER_IDS.
        placeholders = (Drawable[]) drawables.toArray(DrawableArrayFactory.getInstance());
    }

    public Drawable getPlaceholder(long contactId) {
        // With four images the remainder lies in -3..3, so abs gives an index 0..3; e.g. id 10
        // picks index 2, and id -7 gives -3, then index 3.
        return placeholders[Math.abs((int) (contactId % placeholders.length))];
    }

    public Drawable loadDrawable(Context context, String photoUri, long contactId) {

        Drawable drawable = null;

        // A null or empty URI goes straight to the placeholder; only FileNotFoundException is
        // caught below, so other exceptions reach the caller.
        if (!TextUtils.isEmpty(photoUri)) {
            // retrieve the photo from the content provider
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(Uri.parse(photoUri));
                final i bitmapDrawable = k.a(context.getResources(), in);
                bitmapDrawable.b();
                drawable = bitmapDrawable;
                cache.put(photoUri, drawable);

            } catch (FileNotFoundException e) {
                // fall back to the placeholder

            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        // ignore
                    }
                }
            }
        }

        if (drawable == null) {
            drawable = getPlaceholder(contactId);
        }

        return drawable;
    }
}
