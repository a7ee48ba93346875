/*
 * Stores favorite contacts as ActiveAndroid rows in the favorite table, each holding a contact id
 * and an order number used for sorting. Static helpers look up a row by contact id, list rows in
 * ascending order, toggle a contact in or out, delete many rows at once, and swap the order
 * numbers of two rows. The bulk delete and the swap run inside ActiveAndroid transactions.
 */
package jp.ad.iij.miodial.model;

import com.activeandroid.ActiveAndroid;
import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.From;
import com.activeandroid.query.Select;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

@Table(id = "id", name = "favorite")
public class Favorite extends Model implements Serializable {
    @Column(name = "contact_id")
    public int contactId;

    @Column(name = "order_number")
    public long orderNumber;

    private static From baseQuery() {
        return new Select().from(Favorite.class);
    }

    public static Favorite findByContactId(int contactId) {
        return baseQuery().where("contact_id = ?", contactId).executeSingle();
    }

    public static boolean existsForContact(int contactId) {
        return findByContactId(contactId) != null;
    }

    public static List<Favorite> getAll() {
        return baseQuery().orderBy("order_number ASC").execute();
    }

    // Removes an existing favorite (returning null) or appends a new one after the highest order number.
    public static Favorite toggle(int contactId) {
        Favorite model = findByContactId(contactId);
        if (model != null) {
            model.delete();
            model = null;
        } else {
            model = new Favorite();
            model.contactId = contactId;

            Favorite highest = baseQuery().orderBy("order_number DESC").limit(1).executeSingle();
            // An empty table gives 0 and so order 1; if the highest order is 4, the new row gets
            // 5.
            model.orderNumber = highest == null ? 0 : highest.orderNumber;
            model.orderNumber++;
            model.save();
        }
        return model;
    }

    public static boolean deleteByContactIds(Set<Integer> contactIds) {
        // All deletes share one transaction; if any step throws, the finally block ends it without
        // setTransactionSuccessful, so nothing is kept and the exception propagates.
        ActiveAndroid.beginTransaction();
        try {
            for (int contactId: contactIds) {
                Favorite fav = findByContactId(contactId);
                if (fav != null) {
                    fav.delete();
                }
            }
            ActiveAndroid.setTransactionSuccessful();
        } finally {
            ActiveAndroid.endTransaction();
        }
        // Returns true whenever no exception escapes, including for an empty set or for ids that
        // have no favorite.
        return true;
    }

    /**
     * Synchronized so only one thread at a time runs a swap through this method.
     */
    public static synchronized boolean swapOrderNumbers(Favorite first, Favorite second) {
        boolean result = false;
        ActiveAndroid.beginTransaction();
        if (first == null || second == null) {
            // A null argument ends the transaction that was just begun without marking it
            // successful, and the method returns false.
            ActiveAndroid.endTransaction();
        } else {
            try {
                final long tmp = first.orderNumber;
                first.orderNumber = second.orderNumber;
                second.orderNumber = tmp;

                first.save();
                second.save();

                ActiveAndroid.setTransactionSuccessful();
                result = true;
            } catch (Exception ignored) {
            } finally {
                // A failed save is swallowed: the transaction ends unmarked, so neither row change
                // is kept, and false is returned.
                ActiveAndroid.endTransaction();
            }
        }
        return result;
    }
}
