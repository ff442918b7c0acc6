/*
 * Holds one public, non-final static resource id that any code may reassign.
 */
package app.ui;

public abstract class ResourceIds {
	public static int resId = 2131297303;
}
