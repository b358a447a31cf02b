/*
 * Concrete subclass of BaseDrawable that adds no members of its own.
 */
package ui.drawables;

public class DefaultDrawable extends BaseDrawable {
}
