/*
 * Parses a packed resource archive, which holds an index of name, offset and size entries followed
 * by a length-prefixed data body. Each named entry is served as a slice of that body.
 */
package xframe.framework;

import android.content.Context;

public class xResourceManager {
	int mHeaderSize;
	int mItemCnt;
	String[] mNames;
	int[] mOffset;
	int[] mLen;
	static byte[] mdata=new byte[100*2*1024];
	xDataInput mData;
    xVector mFiles;
    xVectorInt mDataOffset;
    xVectorInt mDataSize;
	xDataInput mHeader;
	public xResourceManager(xDataInput s) {
		initWithDataInput(s);
	}

	public xResourceManager(String fn) {
		initWithDataInput(xFileManager.readResource(fn));
	}


	public void initWithDataInput(xDataInput s) {
		if (s == null)
			return;

		// The first int is skipped; the next two are the index size and the entry count.
		s.readInt();
		int indexSize = s.readInt();
		int count = s.readInt();

		mFiles = new xVector(count);
		mDataOffset = new xVectorInt(count);
		mDataSize = new xVectorInt(count);

		for (int i = 0; i < count; i++) {
			String fn = s.readUTF();
			int offset = s.readInt();
			int size = s.readInt();
			mFiles.addElement(fn);
			mDataOffset.addElement(offset);
			mDataSize.addElement(size);
		}
		// skip past the index to the length-prefixed data body
		s.resetCursor();
		s.readInt();
		// After the reset the first int has been read, so the skip covers the 4-byte index-size
		// field plus indexSize bytes of index.
		indexSize += 4;
		s.skip(indexSize);
		int ss=s.readInt();
		byte[] body =new byte[ss];
		s.read(body,0, ss);
		
		
		mData = new xDataInput(body, 0, ss);
		
	}

	/**
	 * Case-insensitive search. Every hit rewinds and moves the cursor of the one shared mData, so
	 * overlapping lookups disturb each other.
	 */
	public xDataInput getResource(String fn) {
		if(null == mFiles || mFiles.size() == 0) return null;
			
		int count = mFiles.size();		
		for (int i = 0; i < count; i++) {
			String filename = (String) (mFiles.elementAt(i));
			if (filename.equalsIgnoreCase(fn)) {
				int offset = mDataOffset.elementAt(i);
				int size = mDataSize.elementAt(i);				
				mData.resetCursor();				
				mData.skip(offset);				
				return mData.read(size);			
			}
		}
		return null;
	}

    Context fileMgr=null;


}
