package android.support.v4.g;

import android.util.LruCache;

/**
 * Stands in for the support library's LruCache (shrunk to android.support.v4.g.f) on the
 * framework's android.util.LruCache.
 */
public class f<K, V> {
    private final LruCache<K, V> cache;

    public f(int maxSize) {
        cache = new LruCache<>(maxSize);
    }

    /** get */
    public final V a(K key) {
        return cache.get(key);
    }

    /** put */
    public final V a(K key, V value) {
        return cache.put(key, value);
    }
}
