/*
 * Builds a byte record in memory: a DataOutputStream writes through to a ByteArrayOutputStream,
 * and getBytes returns everything written so far. Each writer rethrows an IOException as an
 * unchecked RuntimeException.
 */
package xframe.framework;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Writes big-endian ints and length-prefixed UTF strings, read back by xDataInput; the buffer
 * grows past the given capacity as needed.
 */
public class xDataOutput {
	ByteArrayOutputStream mBytes;
	DataOutputStream mOut;

	public xDataOutput(int capacity) {
		mBytes = new ByteArrayOutputStream(capacity);
		mOut = new DataOutputStream(mBytes);
	}

	public void writeInt(int v) {
		try { mOut.writeInt(v); } catch (IOException e) { throw new RuntimeException(e); }
	}

	public void writeUTF(String s) {
		// Standard UTF-8 rather than DataOutputStream's modified UTF-8, so it matches what
		// xDataInput.readUTF decodes.
		byte[] b = s.getBytes(java.nio.charset.StandardCharsets.UTF_8);
		try { mOut.writeShort(b.length); mOut.write(b); } catch (IOException e) { throw new RuntimeException(e); }
	}

	public void writeBoolean(boolean v) {
		// One byte, 1 or 0; xDataInput.readBoolean treats any nonzero byte as true.
		writeByte(v ? 1 : 0);
	}

	public void writeByte(int v) {
		try { mOut.writeByte(v); } catch (IOException e) { throw new RuntimeException(e); }
	}

	public void write(byte[] b) {
		try { mOut.write(b); } catch (IOException e) { throw new RuntimeException(e); }
	}

	public byte[] getBytes() {
		return mBytes.toByteArray();
	}
}
