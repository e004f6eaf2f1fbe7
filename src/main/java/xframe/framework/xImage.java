/*
 * Holds one Android Bitmap and builds images by allocating, decoding or rescaling, with a lazily
 * made xGraphics for drawing onto that bitmap. scale and scale1 return the input itself when the
 * size already matches; the other rescaling methods return a new instance. scale1 resamples by
 * hand in fixed-point nearest-neighbour steps and writes the result through xGraphics.drawRGB.
 */
package xframe.framework;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import xframe.utils.Utils;

public class xImage {

	/**
	 * RGB_565 has no alpha channel; createImageTran uses ARGB_8888 for transparency.
	 */
	public static final Bitmap.Config	CONFIG_DEFAULT	= Bitmap.Config.RGB_565;
	private Bitmap						image;
	private xGraphics					xgraphics;

	public static xImage createImageTran(int w, int h) {
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		// Filled with 0, which is fully transparent.
		bmp.eraseColor(0);
		return new xImage(bmp);
	}

	public static xImage createImage(int w, int h) {
		xImage img = null;
		try {
			Bitmap bmp = Bitmap.createBitmap(w, h, CONFIG_DEFAULT);
			img = new xImage(bmp);
		}
		catch (Throwable ex) {}
		return img;
	}

	public static xImage rescaleImage(xImage img, int w, int h, boolean bilinear) {
		Bitmap bmp = Bitmap.createScaledBitmap(img.image, w, h, bilinear);
		return new xImage(bmp);
	}
	
	public static xImage rescaleImage(xImage img, int w, int h) {
		Bitmap bmp = Bitmap.createScaledBitmap(img.image, w, h,false);
		return new xImage(bmp);
	}

	/**
	 * Fits inside maxWidth by maxHeight using the smaller ratio, then rounds both sides down to a
	 * multiple of 4, but not below 1. E.g. 200x100 into 90x90: ratio 0.45 gives 90x45, rounded to
	 * 88x44.
	 */
	public static xImage rescaleImageKeepRatio(xImage img, int maxWidth, int maxHeight) {
		float ratiox = maxWidth/(float)img.getWidth();
		float ratioy = maxHeight/(float)img.getHeight();
		float ratio = ratiox;
		if(ratiox > ratioy){
			ratio = ratioy;
		}
		
		int h = (int)(img.getHeight()*ratio);
		int w = (int)(img.getWidth()*ratio);
		
		h = Math.max(h/4*4, 1);
		w = Math.max(w/4*4, 1);
		
		return xImage.rescaleImage(img, w, h);
	}
	
	public static xImage scale(xImage bitmap, int w, int h) {
	        int width = bitmap.getWidth();
	        int height = bitmap.getHeight();
	        if (width == w && height == h) {
	            // Returns the same object, not a copy.
	            return bitmap;
	        }
	        Utils.trace("Scaling: w="+w+" h="+h+" srcW="+width+" srcH="+height);
	        return new xImage(Bitmap.createScaledBitmap(bitmap.getImage(), w, h, true));
	}	

	public static xImage scale1(xImage bitmap, int w, int h) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();

		if (width == w && height == h) return bitmap;

		int[] rgb = new int[width * height];
		int rgbRow[] = new int[width];
		int resultRGB[] = new int[w * h];
		bitmap.getRGB(rgb, 0, width, 0, 0, width, height);
		// 16.16 fixed-point step through the source, e.g. width 100 to w=50 gives 2<<16; starting
		// half a step in samples columns 1, 3, 5 and so on.
		int reciprocalY = (height << 16) / h;
		int reciprocalX = (width << 16) / w;
		int subW = reciprocalX / 2;
		int subH = reciprocalY / 2;
		for (int i = 0; i < h; i++) {
			// Copies the source row picked by the integer part of subH.
			System.arraycopy(rgb, (subH >> 16) * width, rgbRow, 0, width);
			int srcX = subW;
			for (int j = 0; j < w; j++) {
				int col = srcX >> 16;
				int targetIndex = i * w + j;
				if (targetIndex >= 0 && targetIndex < resultRGB.length && col < rgbRow.length) {
					resultRGB[targetIndex] = rgbRow[col];
				}
				srcX += reciprocalX;
			}
			subH += reciprocalY;
		}
		xImage result = new xImage(Bitmap.createBitmap(w, h, CONFIG_DEFAULT));
		result.getGraphics().drawRGB(resultRGB, 0, w, 0, 0, w, h, false);
		return result;
	}

	public xImage(String resourceName) throws Throwable {
		byte[] buff = xFileManager.readResource(resourceName).getStream();
		// BitmapFactory returns null for bytes it cannot decode, which leaves image null.
		image = BitmapFactory.decodeByteArray(buff, 0, buff.length);
		
	}

	public xImage(byte[] input) throws Exception {
		image = BitmapFactory.decodeByteArray(input, 0, input.length);
	}	
	
	public xImage(Bitmap bitmap) {
		this.image = bitmap;
	}

	/**
	 * Creates the canvas once and reuses it; new Canvas(Bitmap) needs a mutable bitmap, which
	 * isMutable can confirm.
	 */
	public xGraphics getGraphics() {
		if (xgraphics == null) {
			Canvas canvas = new Canvas(image);
			xgraphics = new xGraphics();
			xgraphics.setCanvas(canvas);
		}
		return xgraphics;
	}

	public int getHeight() {
		return image.getHeight();
	}

	public void getRGB(int[] rgbData, int offset, int scanlength, int x, int y, int width, int height) {
		image.getPixels(rgbData, offset, scanlength, x, y, width, height);
	}

	public int getWidth() {
		return image.getWidth();
	}

	public boolean isMutable() {
		return image.isMutable();
	}

	public Bitmap getImage() {
		return image;
	}
}
