/*
 * Keeps ints in an array that doubles when full, with mSize counting the slots in use.
 */
package xframe.framework;

/**
 * A growable list of ints.
 */
public class xVectorInt {
	int[] mItems;
	int mSize;

	public xVectorInt(int capacity) {
		// At least one slot, so doubling from an empty list still makes room.
		mItems = new int[Math.max(capacity, 1)];
	}

	public void addElement(int v) {
		if (mSize == mItems.length)
			mItems = java.util.Arrays.copyOf(mItems, mSize * 2);
		mItems[mSize++] = v;
	}

	public int elementAt(int i) {
		if (i >= mSize)
			throw new ArrayIndexOutOfBoundsException(i);
		return mItems[i];
	}

	public int size() {
		return mSize;
	}

	public void removeAllElements() {
		mSize = 0;
	}
}
