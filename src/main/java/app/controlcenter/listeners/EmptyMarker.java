/*
 * Declares an empty public class with no fields or methods.
 */
package app.controlcenter.listeners;

public class EmptyMarker {
}
