package util.attrs;

public final class StyleableAttrs {
    /**
     * Values are in ascending order; keep it when adding entries, as Android's styled-attribute
     * lookup expects a sorted array.
     */
    public static final int[] attrs = {
            16842755,
            16842804,
            16842930,
    };
}
