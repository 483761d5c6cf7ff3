/*
 * Holds six fixed int values in one shared static array; its elements stay writable.
 */
package ui.indicator;

public final class IndicatorAttrs {
    public static final int[] attrs = new int[]{
            2130968994,
            2130968998,
            2130969175,
            2130969179,
            2130969182,
            2130969186
    };
}
