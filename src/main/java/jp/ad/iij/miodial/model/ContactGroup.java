/*
 * Immutable holder of one group. The constructor puts the title into name and the account name
 * into subtitle.
 */
package jp.ad.iij.miodial.model;

/**
 * One contact group as ContactGroups.loadGroups reads it: its id, its display title (name) and,
 * as subtitle, the account it belongs to.
 */
public final class ContactGroup {
    public final int id;
    public final String name;
    public final String subtitle;

    public ContactGroup(int id, String title, String accountName, String accountType) {
        this.id = id;
        this.name = title;
        this.subtitle = accountName;
    }
}
