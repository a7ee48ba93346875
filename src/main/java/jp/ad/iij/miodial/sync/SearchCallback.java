package jp.ad.iij.miodial.sync;

/**
 * ContactSearchTask never passes null here; the array may be empty or hold duplicates.
 */
public interface SearchCallback {
    /**
     * Called when the search was done.
     * @param contactId The IDs of the matching contacts, as strings.
     */
    void onResult(String[] contactId);
}
