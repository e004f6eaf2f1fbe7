package xframe.framework;

/**
 * Reads big-endian ints and length-prefixed UTF strings (the forms xDataOutput writes) from a
 * window of a byte array, with a cursor that resetCursor puts back at the window's start.
 */
public class xDataInput {
	byte[] mData;
	int mStart;
	int mEnd;
	int mPos;

	public xDataInput(byte[] data, int offset, int length) {
		mData = data;
		mStart = offset;
		// mEnd is one past the window's last byte.
		mEnd = offset + length;
		mPos = offset;
	}

	public int readByte() {
		// The byte is sign-extended, so 0xFF reads as -1.
		return mData[mPos++];
	}

	public boolean readBoolean() {
		return readByte() != 0;
	}

	public int readInt() {
		int v = 0;
		for (int i = 0; i < 4; i++)
			v = (v << 8) | (mData[mPos++] & 0xFF);
		return v;
	}

	public String readUTF() {
		// The two-byte big-endian prefix counts bytes, not chars: 00 03 then three UTF-8 bytes.
		int len = ((mData[mPos] & 0xFF) << 8) | (mData[mPos + 1] & 0xFF);
		mPos += 2;
		String s = new String(mData, mPos, len, java.nio.charset.StandardCharsets.UTF_8);
		mPos += len;
		return s;
	}

	/** The text up to the next line break, which is skipped; null at the end. */
	public String readLine() {
		if (mPos >= mEnd)
			return null;
		int start = mPos;
		while (mPos < mEnd && mData[mPos] != '\n')
			mPos++;
		int end = mPos;
		// Steps over the '\n'; a last line without one ends at mEnd.
		if (mPos < mEnd)
			mPos++;
		// A trailing '\r' is dropped so CRLF lines read like LF lines.
		if (end > start && mData[end - 1] == '\r')
			end--;
		return new String(mData, start, end - start, java.nio.charset.StandardCharsets.UTF_8);
	}

	public int read(byte[] dest, int offset, int len) {
		System.arraycopy(mData, mPos, dest, offset, len);
		mPos += len;
		return len;
	}

	/** The next n bytes as a new input of their own. */
	public xDataInput read(int n) {
		// The new input shares mData and starts at the current cursor; nothing is copied.
		xDataInput in = new xDataInput(mData, mPos, n);
		mPos += n;
		return in;
	}

	public void skip(int n) {
		mPos += n;
	}

	public void resetCursor() {
		mPos = mStart;
	}

	/** A copy of the whole window. */
	public byte[] getBytes() {
		return java.util.Arrays.copyOfRange(mData, mStart, mEnd);
	}

	public byte[] getStream() {
		return getBytes();
	}
}
