package xframe.framework;

import java.util.Vector;

/**
 * A growable list of objects.
 */
public class xVector extends Vector<Object> {
	/**
	 * Inherits Vector's synchronized methods and its default capacity of 10.
	 */
	public xVector() {
	}

	public xVector(int capacity) {
		super(capacity);
	}
}
