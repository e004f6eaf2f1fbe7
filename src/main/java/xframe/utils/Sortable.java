/*
 * Holds the integer key that Sort compares, and items are ordered by it ascending.
 */
package xframe.utils;

public class Sortable {
	public int key;
}
