/*
 * Keeps one shared cache of decoded images and also decodes image resources that xFileManager
 * reads as raw bytes. The cache is two parallel vectors, one of xImage objects and one of their
 * names. getImage only searches what addImage stored and never loads anything, so callers load
 * with loadNoCache or createImage and then register the result with addImage. Every method that
 * changes the cache changes both vectors together, so an image and its name stay at the same
 * index.
 */
package xframe.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.util.Vector;


public class xImageManager {
	static xImageManager instance;
	/**
	 * Creates the shared instance on the first call and returns that same object afterwards.
	 */
	public static xImageManager getInstance(){
		if(instance==null){
			instance = new xImageManager();
		}
		return instance;
	}

	Vector mImages;
	Vector mImageNames;
	
	
	public xImage getImage(String fn){
		// Delegates with scale 1, which the lookup ignores anyway.
		return getImage(fn, 1);
	}
	
	/**
	 * Returns null if reading or decoding throws, or if the bytes do not decode to a bitmap. If
	 * rescaling throws, the unscaled image is kept. For example, a 200x100 image at scale 0.5
	 * becomes 100x50, with the int casts truncating any fraction.
	 */
	public xImage loadNoCache(String fn, float scale) {
		xImage img = null;
		try {
			xDataInput data = xFileManager.readResource(fn);
			byte[] buffer = data.getStream();
			Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			img = bmp == null ? null : new xImage(bmp);
		} catch (Throwable e) {
			return img;
		}
		if (scale != 1.0f) {
			try {
				img = xImage.rescaleImage(img, (int)(img.getWidth() * scale),
						(int)(img.getHeight() * scale), true);
			} catch (Throwable e) {
			}
		}
		return img;
	}

    /**
     * Same as the single-factor version, but each axis has its own factor, and rescaling happens
     * when either factor differs from 1.
     */
    public xImage loadNoCache(String fn, float scalex, float scaley) {
        xImage img = null;
        try {
            xDataInput data = xFileManager.readResource(fn);
            byte[] buffer = data.getStream();
            Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            img = bmp == null ? null : new xImage(bmp);
        } catch (Throwable e) {
            return img;
        }
        if (scalex != 1.0f || scaley != 1.0f) {
            try {
                img = xImage.rescaleImage(img, (int)(img.getWidth() * scalex),
                        (int)(img.getHeight() * scaley), true);
            } catch (Throwable e) {
            }
        }
        return img;
    }

	/**
	 * Case-insensitive linear search that returns the first match, so a name added again later is
	 * hidden by the earlier entry.
	 */
	public xImage getImage(String fn, float scale) {
		for (int i = 0; i < mImageNames.size(); i++) {
			String name = (String) mImageNames.elementAt(i);
			if (name.equalsIgnoreCase(fn))
				return (xImage) (mImages.elementAt(i));
		}
		return null;
	}

	public void addImage(xImage img, String fn) {
		mImages.addElement(img);
		mImageNames.addElement(fn);
	}

	public void unloadImage(xImage img) {
		// Matches the image by equals, then removes the name at the same index so the two vectors
		// stay aligned.
		int index = mImages.indexOf(img);
		if (index >= 0) {
			mImages.removeElementAt(index);
			mImageNames.removeElementAt(index);
		}
	}

	public void unloadAll() {
		mImages.removeAllElements();
		mImageNames.removeAllElements();
	}

	/**
	 * Decodes without scaling or caching and prints the stack trace on failure, returning null in
	 * that case.
	 */
	public xImage createImage(String name) {
		xImage bitmap = null;
		try {
			xDataInput data = xFileManager.readResource(name);
			byte[] buffer = data.getStream();
			Bitmap bmp = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
			bitmap = bmp == null ? null : new xImage(bmp);
		} catch (Throwable e) {
			e.printStackTrace();
		}
		return bitmap;

	}

	public xImageManager() {
		mImages = new Vector();
		mImageNames = new Vector();
	}
}
