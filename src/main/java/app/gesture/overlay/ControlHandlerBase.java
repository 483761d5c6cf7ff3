/*
 * Declares an empty abstract base class with no members, which GestureHandler extends.
 */
package app.gesture.overlay;

public abstract class ControlHandlerBase {
}
