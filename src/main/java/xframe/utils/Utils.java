package xframe.utils;

import android.util.Log;

import xframe.font.IFont;
import xframe.framework.xVector;

public class Utils {
	/** One shared buffer for building short strings on the drawing thread. */
	public static StringBuffer sb = new StringBuffer();

	public static void trace(String s) {
		Log.d("xframe", s);
	}

	public static void traceMemoryInfo() {
		Runtime rt = Runtime.getRuntime();
		trace("memory used=" + (rt.totalMemory() - rt.freeMemory()) + " max=" + rt.maxMemory());
	}

	public static int ABS_INT(int v) {
		// Integer.MIN_VALUE stays negative, as its negation overflows back to itself.
		return v < 0 ? -v : v;
	}

	/** The lines of text wrapped to width w in font. */
	public static xVector generateWordWrap(String text, IFont font, int w) {
		xVector lines = new xVector();
		// Copied into an xVector for callers that expect one.
		lines.addAll(IFont.generateWordWrap(text, font, font, w));
		return lines;
	}
}
