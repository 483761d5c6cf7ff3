/*
 * Equality and hashCode use only type and packageName, so the display name and icon can change
 * without breaking list lookups or set membership.
 */
package app.customcontrol.ui;

/**
 * One panel shortcut: a built-in action (type 0) or an installed app (type 1). The panel, the
 * customise screen and the music chooser share it, and Gson stores lists of it under ".applist.db".
 * Two entries for the same shortcut (same type and package) are equal, so entries built afresh
 * match ones read back from JSON.
 */
public class AppInfo {

    public int type;
    public String packageName;
    public String name;
    public int iconResId;

    public AppInfo(int type, String packageName, String name, int iconResId) {
        this.type = type;
        this.packageName = packageName;
        this.name = name;
        this.iconResId = iconResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AppInfo)) {
            return false;
        }
        AppInfo other = (AppInfo) o;
        // name and iconResId are left out, so two entries with different labels for the same
        // package are equal.
        return type == other.type
                && (packageName == null ? other.packageName == null : packageName.equals(other.packageName));
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal entries always hash alike. A null package
        // counts as 0, so for example type 1 with no package hashes to 31.
        return 31 * type + (packageName == null ? 0 : packageName.hashCode());
    }
}
