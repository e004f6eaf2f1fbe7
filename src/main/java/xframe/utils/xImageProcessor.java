/*
 * Applies hue, saturation, value, brightness and contrast changes to each pixel of an xImage and
 * returns the result as a new xImage. processImage copies the bitmap's pixels into an int array
 * and converts each non-transparent pixel to hue, saturation (percent) and value (0-255) with
 * rgbToHSV. It shifts those three, converts back with hsvToRGB, then applies adjustBrightness and
 * after it adjustContrast. The helpers work on packed 0xRRGGBB ints without alpha.
 */
package xframe.utils;

import android.graphics.Bitmap;

import xframe.framework.xImage;

public class xImageProcessor {
	public static xImage processImage(xImage img, int hueAdjust, int saturationAdjust, int valueAdjust,
			int brightnessAdjust, int contrast) {
		final Bitmap bm = img.getImage();
		final int w = img.getWidth();
		final int h = img.getHeight();

		final int[] pixels = new int[w * h];
		bm.getPixels(pixels, 0, w, 0, 0, w, h);

		// One-element arrays serve as out-parameters for rgbToHSV and are reused for every pixel.
		final int[] h1 = { 0 }, s1 = { 0 }, v1 = { 0 };

		for (int y = 0; y < h; y++) {
			for (int x = 0; x < w; x++) {
				final int index = y * w + x;
				final int origPixel = pixels[index];
				final int alpha = origPixel & 0xff000000;
				// fully transparent pixels are left untouched
				if (alpha == 0x0) {
					continue;
				}

				final int r = (origPixel >> 16) & 0xff;
				final int g = (origPixel >> 8) & 0xff;
				final int b = origPixel & 0xff;

				rgbToHSV(origPixel, h1, s1, v1);

				// src rgb i.e. source rgb value
				final int sr = r;
				final int sg = g;
				final int sb = b;
				final int hs = h1[0];
				final int ss = s1[0];
				final int vs = v1[0];

				// A single wrap keeps the hue in range for small shifts, e.g. 350 + 20 = 370
				// becomes 10.
				int hd = (hs + hueAdjust);
				if (hd < 0)
					hd += 360;
				if (hd >= 360)
					hd -= 360;

				int sd = ss;
				int vd = vs;

				int min = sr;
				if (min > sg)
					min = sg;
				if (min > sb)
					min = sb;

				// The largest channel (vs) plus the smallest gives the sum whose half, avg, is the
				// midpoint; for r=200, g=100, b=50 that is 250 and 125. avg is taken before max is
				// clamped to 255.
				int max = vs + min;
				int avg = max >> 1;

				if (max > 255)
					max = 255;

				// A negative adjustment scales saturation toward 0 and pulls value toward avg; a
				// positive one moves saturation toward 100 and value toward max. With ss=75 and
				// -50, 75*-50/100 truncates to -37, so sd=38.
				if (saturationAdjust < 0) {
					sd += (ss * saturationAdjust / 100);
					vd += (vs - avg) * saturationAdjust / 100;
				} else {
					sd += ((100 - ss) * (saturationAdjust) / 100);
					vd += (max - vs) * saturationAdjust / 100;
				}

				// With vd=200, -51 gives 200-40=160, while +50 gives 200+27=227.
				if (valueAdjust < 0) {
					vd += (vd * valueAdjust / 255);
				} else {
					vd += ((255 - vd) * valueAdjust / 100);
				}

				if (vd < 0)
					vd = 0;
				if (vd > 255)
					vd = 255;

				int hsv = hsvToRGB(hd, sd, vd);

				int out = adjustBrightness(hsv, brightnessAdjust);
				out = adjustContrast(out, contrast);

				// The helpers return RGB without alpha, so the original alpha byte is ORed back
				// in.
				pixels[index] = out | alpha;
			}
		}

		final Bitmap bmOut = Bitmap.createBitmap(pixels, w, h,
				Bitmap.Config.ARGB_8888);
		final xImage imgOut = new xImage(bmOut);

		return imgOut;
	}

	/**
	 * Zero returns the pixel unchanged. Otherwise c = contrast+100; a non-negative contrast cubes
	 * c over 10000, so 20 gives 172 percent, and a negative one keeps c linear, so -50 gives 50.
	 * Each channel is scaled around 127 and clamped to 0..255.
	 */
	static int adjustContrast(int out, int contrast) {
		final int RMASK = 0x00ff0000;
		final int GMASK = 0x0000ff00;
		final int BMASK = 0x000000ff;

		if (contrast == 0) {
			return out;
		}

		contrast += 100;

		if (contrast > 99) {
			int c2 = contrast * contrast * contrast;
			contrast = c2 / 10000;
		}

		int r = (out & RMASK) >> 16;
		int g = (out & GMASK) >> 8;
		int b = (out & BMASK);

		r -= 127;
		r = r * contrast / 100;
		r += 127;

		g -= 127;
		g = g * contrast / 100;
		g += 127;

		b -= 127;
		b = b * contrast / 100;
		b += 127;

		if (r > 255)
			r = 255;
		if (g > 255)
			g = 255;
		if (b > 255)
			b = 255;

		if (r < 0)
			r = 0;
		if (g < 0)
			g = 0;
		if (b < 0)
			b = 0;

		out = (r << 16) | (g << 8) | b;
		return out;
	}

	/**
	 * h/60 picks the sector and f is the position within it as a percent. With h=90, s=100, v=200,
	 * sector 1 gives p=0 and q=100, so the result is r=100, g=200, b=0.
	 */
	static int hsvToRGB(int h, int s, int v) {
		int f, p, q, t;
		int m;
		int r = 0, g = 0, b = 0;

		m = h / 60;
		f = h % 60;
		f = (f * 100) / 60;

		p = (v * (100 - s)) / 100;
		q = (v * (100 - (s * f) / 100)) / 100;
		t = (v * (100 - (s * (100 - f)) / 100)) / 100;

		switch (m) {
		case 0:
			r = v;
			g = t;
			b = p;
			break;
		case 1:
			r = q;
			g = v;
			b = p;
			break;
		case 2:
			r = p;
			g = v;
			b = t;
			break;
		case 3:
			r = p;
			g = q;
			b = v;
			break;
		case 4:
			r = t;
			g = p;
			b = v;
			break;
		case 5:
			r = v;
			g = p;
			b = q;
			break;
		}

		return (r << 16) | (g << 8) | b;
	}

	/**
	 * The hue formula follows the largest channel, with ties going to red, then green. r=200,
	 * g=100, b=50 gives hue 20, saturation 75 and value 200.
	 */
	static void rgbToHSV(int rgb, int[] outH, int[] outS, int[] outV) {
		final int r = ((rgb >> 16) & 0xff);
		final int g = ((rgb >> 8) & 0xff);
		final int b = (rgb & 0xff);

		int min;
		int max;
		int delta;

		if (r >= g && r >= b) {
			max = r;
			min = g > b ? b : g;
			delta = max - min;
			if (max == min) {
				outH[0] = 0;
			} else {
				outH[0] = 60 * (g - b) / delta; // between yellow & magenta
				if (outH[0] < 0)
					outH[0] += 360;
			}
		} else if (g >= r && g >= b) {
			max = g;
			min = r > b ? b : r;
			delta = max - min;
			if (max == min)
				outH[0] = 0;
			else
				outH[0] = 60 * (b - r) / delta + 120; // between cyan & yellow
		} else {
			max = b;
			min = r > g ? g : r;
			delta = max - min;
			if (max == min)
				outH[0] = 0;
			else
				outH[0] = 60 * (r - g) / delta + 240; // between magenta & cyan
		}

		if (max == 0)
			outS[0] = 0;
		else
			outS[0] = 100 * delta / max;

		outV[0] = max;
	}

	/**
	 * Adds the same offset to each channel and clamps each to 0..255. Alpha is not kept.
	 */
	static int adjustBrightness(int pixel, int brightness) {
		final int RMASK = 0x00ff0000;
		final int GMASK = 0x0000ff00;
		final int BMASK = 0x000000ff;

		int b = BMASK & pixel;
		int g = (GMASK & pixel) >> 8;
		int r = (RMASK & pixel) >> 16;

		r += brightness;
		g += brightness;
		b += brightness;

		if (r > 255)
			r = 255;

		if (g > 255)
			g = 255;

		if (b > 255)
			b = 255;

		if (r < 0)
			r = 0;

		if (g < 0)
			g = 0;

		if (b < 0)
			b = 0;

		return b | (g << 8) | (r << 16);
	}
}
