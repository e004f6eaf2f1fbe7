/*
 * Holds the records as byte arrays in memory, loaded from a file on open and written back only by
 * closeRecordStore, so changes made without closing are not saved. The file layout is an int
 * record count, then for each record an int length followed by its bytes. The constructor reads
 * this layout and closeRecordStore writes it.
 */
package xframe.framework;

import java.util.Vector;

public class xRecordStore {
	Vector mRecords = new Vector();
	String mRecordName;

	public static xRecordStore openRecordStore(String recordName,
			boolean autoCreate) {
		xDataInput data = xFileManager
				.readFile(recordName );
		// Returns null only when the file is missing and autoCreate is false; a missing file with
		// autoCreate set gives an empty store.
		if (data == null && autoCreate==false) {
			return null;
		} else {
			return new xRecordStore(data, recordName);
		}
	}

	public int getNumRecords() {
		return mRecords.size();
	}

	public byte[] getRecord(int index) {
		if (index >= 0 && index < mRecords.size())
			return (byte[]) mRecords.elementAt(index);
		return null;
	}

	/**
	 * Copies no more than the room left in dest after offset. For example, a 10-byte record with a
	 * dest of length 8 and an offset of 3 copies 5 bytes. An out-of-range index leaves dest
	 * unchanged.
	 */
	public byte[] getRecord(int index, byte[] dest, int offset) {
		if (index >= 0 && index < mRecords.size()) {
			byte[] data = (byte[]) mRecords.elementAt(index);
			int len = data.length;
			if (len > dest.length - offset)
				len = dest.length - offset;
			for (int i = 0; i < len; i++) {
				dest[offset + i] = data[i];
			}
		}
		return dest;
	}

	/**
	 * Stores a copy of the slice, and an out-of-range index appends the record instead of failing.
	 */
	public void setRecord(int index, byte[] data, int offset, int len) {
		byte[] newData = new byte[len];
		for (int i = 0; i < len; i++) {
			newData[i] = data[offset + i];
		}
		if (index >= 0 && index < mRecords.size())
			mRecords.setElementAt(newData, index);
		else
			mRecords.addElement(newData);
	}

	public void addRecord(byte[] data, int offset, int len) {
		byte[] newData = new byte[len];
		for (int i = 0; i < len; i++) {
			newData[i] = data[offset + i];
		}
		mRecords.addElement(newData);
	}

	public void deleteRecord(int index) {
		if (index >= 0 && index < mRecords.size())
			mRecords.removeElementAt(index);
	}

	public void closeRecordStore() {
		// An empty store writes nothing, so the file keeps whatever it last held.
		if (mRecords.size() > 0) {
			xDataOutput data = new xDataOutput(10 * 1024);
			int numRecord = mRecords.size();
			data.writeInt(numRecord);
			for (int i = 0; i < numRecord; i++) {
				byte[] record = (byte[]) mRecords.elementAt(i);
				data.writeInt(record.length);
				data.write(record);
			}
			xFileManager.saveRecord(data, mRecordName);
		}
	}

	public xRecordStore(xDataInput data, String name) {
		if (data != null) {
			int numRecord = data.readInt();
			for (int i = 0; i < numRecord; i++) {
				int len = data.readInt();
				byte[] record = new byte[len];
				data.read(record, 0, len);
				mRecords.addElement(record);
			}
		}
		mRecordName = name;
	}
}
