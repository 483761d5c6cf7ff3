/*
 * Lists three framework attribute ids in fixed order: name, textAppearance, entries.
 */
package util.attrs;

public final class StyleableAttrs {
    public static final int[] attrs = {
            android.R.attr.name,
            android.R.attr.textAppearance,
            android.R.attr.entries,
    };
}
