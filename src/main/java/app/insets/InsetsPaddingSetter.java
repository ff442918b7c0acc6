/*
 * Switches bottom padding and insets consumption of an insets listener at runtime.
 */
package app.insets;

public interface InsetsPaddingSetter {

     void setAllowNavigationBarPadding(boolean allow);
     void setConsumeSystemWindowInsets(boolean consume);
}
