/*
 * Draws an on-screen keyboard of three letter rows plus three control keys, and maps touches back
 * to the key under them. Each render paints the keys and also rebuilds three parallel lists (key
 * char, packed x/y, width), which getCharAt and getRectOfChar search, so hit-testing follows the
 * layout last drawn. Touch down and move report the key hit as event 621; touch up reports event
 * 620 with the key, or with 0 off the keys. setControlKeys chooses what the left and right control
 * keys show and report.
 */
package app.controls;

import android.graphics.Rect;

import app.pelterex.AppContext;
import app.pelterex.MainApplication;
import app.pelterex.C;

import xframe.font.IFont;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xVectorInt;
import xframe.ui.xBaseControl;

public class VKeyboard  extends xBaseControl {
	
	public static final char VKEY_HINT       	= '?';
	public static final char VKEY_BACK      	= '<';
	public static final char VKEY_MORE_MENU  	= ':';
	public static final char VKEY_MOVE_NEXT  	= '+';
	public static final char VKEY_MOVE_BACK   	= '-';
	
	/**
	 * Parallel lists filled in render, where index i of each describes the same key; every key's
	 * height is mCellH.
	 */
	xVectorInt mKeys = new xVectorInt(30);
	xVectorInt mKeyXY = new xVectorInt(30);
	xVectorInt mKeyWH = new xVectorInt(30);
	int mGapH;
	int mCellW;
	int mCellH;
	
	char mKeyControlLeft = VKEY_HINT;
	char mKeyControlRight = VKEY_HINT;
	
	int mX0;
	int mX1;
	int mX2;
	
	public VKeyboard(xIEventListener clickCallBack, int w, int h) {
		super(clickCallBack, true);
		setSize(w, h);
	
		mGapH = xApplication.point2Pixels(4);
		// Three rows need four gaps; for example, h = 200 with 8 px gaps gives (200 - 32) / 3 =
		// 56.
		mCellH = (h - mGapH * 4)/3;
		// Ten columns need eleven gaps; for example, w = 480 with 8 px gaps gives (480 - 88) / 10
		// = 39.
		mCellW = (w - mGapH * 11)/10;
		
		mX0 = mGapH;
		mX1 = mX0;
		// The third row starts half a cell further right than the first two.
		mX2 = mX1 + mCellW/2;
		
	}
	
	char mSelectedChar = 0;
	
	@Override
	public void render(xGraphics graphics) {
		graphics.setColor(0xFF303030);
		graphics.fillRect(0, 0, getW(), getH());
		
		
		// three rows of letter keys
		String[] vkeys = {"QWERTYUIO", "ASDFGHJKP", "ZXCVBNML"};
		
		int [] xs = {mX0, mX1, mX2};
		
		int [] ys = {mGapH, mGapH * 2 + mCellH, mGapH * 3 + mCellH * 2};
		
		IFont font = AppContext.getInstance().getFontButton();
		
		// Cleared on every render so the lists hold exactly the keys drawn this time; before the
		// first render getCharAt finds nothing.
		mKeys.removeAllElements();
		mKeyXY.removeAllElements();
		mKeyWH.removeAllElements();
		int rightControlX = 0;
		int leftControlX =  0;
		for (int i = 0; i < vkeys.length; i++) {
			int x = xs[i];
			int y = ys[i];
			for (int j = 0; j < vkeys[i].length(); j++) {
				char key = vkeys[i].charAt(j);
				if (key == mSelectedChar) {
					graphics.setColor(C.COLOR_GRAY_LIGHT);
				} else {
					graphics.setColor(0xFF606060);
				}
				graphics.fillRect(x, y, mCellW, mCellH);

				graphics.setColor(C.COLOR_WHITE);
				graphics.drawChar(font, key, x, y, mCellW, mCellH, xGraphics.HCENTER | xGraphics.VCENTER);
				mKeys.addElement(key);
				// x goes in the high 16 bits and y in the low 16, so both must stay within
				// 0..65535 to unpack correctly.
				mKeyXY.addElement((x<<16) | y);
				mKeyWH.addElement(mCellW);
				if (i == 1 && j == 1) {
					leftControlX = x - mCellW - mGapH;
				}
				// Runs after the check above in the same row, so leftControlX ends as the tenth
				// column, just right of P.
				if (i == 1 && j == 8) {
					leftControlX = x + mCellW + mGapH;
				}
				// The right controls sit in the tenth column, right of O, and the ':' key on the
				// third row reuses this x.
				if (i == 0 && j == 8) {
					rightControlX = x + mCellW + mGapH;
				}
				x += mCellW + mGapH;
				
			}
		}
		
		// left control ( on line 2)
		int xLeft = leftControlX;
		int yLeft = ys[1];
		int wLeft = mCellW;
		int hLeft = mCellH;
		
		if (mKeyControlLeft == mSelectedChar) {
			graphics.setColor(C.COLOR_GRAY_LIGHT);
		} else {
			graphics.setColor(0xFF606060);
		}
		graphics.fillRect(xLeft, yLeft, wLeft, hLeft);
		if (mKeyControlLeft == VKEY_HINT) {
			graphics.setColor(C.COLOR_GREEN);
			graphics.drawStringInRect(font, "?", xLeft, yLeft, wLeft, hLeft, xGraphics.HCENTER | xGraphics.VCENTER);
		} else {
			drawArrowButton(graphics, xLeft, yLeft, wLeft, hLeft, true);
		}
		
		mKeys.addElement(mKeyControlLeft);
		mKeyXY.addElement((xLeft<<16) | yLeft);
		mKeyWH.addElement(wLeft);
		
		// right control ( on line 1)	
		int xRight = rightControlX;
		int yRight = ys[0];
		int wRight = mCellW;
		int hRight = mCellH;
		
		if (mKeyControlRight == mSelectedChar) {
			graphics.setColor(C.COLOR_GRAY_LIGHT);
		} else {
			graphics.setColor(0xFF606060);
		}
		graphics.fillRect(xRight, yRight, wRight, hRight);
		if (mKeyControlRight == VKEY_BACK) {
			graphics.setColor(C.COLOR_YELLOW);
			graphics.drawStringInRect(font, "<<", xRight, yRight - MainApplication.point2Pixels(2), wRight, hRight, xGraphics.HCENTER | xGraphics.VCENTER);
		} else {
			drawArrowButton(graphics, xRight, yRight, wRight, hRight, false);
		}
		
		mKeys.addElement(mKeyControlRight);
		mKeyXY.addElement((xRight<<16) | yRight);
		mKeyWH.addElement(wRight);
		
		
		// right control on line 3 for (:)
		xRight = rightControlX;
		yRight = ys[2];
		wRight = mCellW;
		hRight = mCellH;
		
		if (mKeyControlRight == mSelectedChar) {
			graphics.setColor(C.COLOR_GRAY_LIGHT);
		} else {
			graphics.setColor(0xFF606060);
		}
		
		graphics.fillRect(xRight, yRight, wRight, hRight);
		// draw three dots
		
		graphics.setColor(0xFF00A0FF);
		int dotSize = MainApplication.point2Pixels(4);
		int dx = (mCellW - dotSize)/2;
		// The free height left after three dots is split into eighths; the first dot starts three
		// eighths down and the next two follow at one eighth plus a dot. For example, a 64-pixel
		// cell with 8-pixel dots gives dotGap = 5, so the dots start 15, 28 and 41 pixels down.
		float dotGap = (mCellH - 3*dotSize)/8.0f;
		dx += rightControlX;
		graphics.setColor(0xFF00F0FF);
		int dotY = (int) (yRight + 3 * dotGap);
		graphics.fillRect(dx, dotY, dotSize, dotSize);
		dotY = (int) (dotY + (dotGap + dotSize));
		graphics.fillRect(dx, dotY, dotSize, dotSize);
		graphics.fillRect(dx, (int) (dotY + (dotGap + dotSize)), dotSize, dotSize);
		
		// Stored as ':' whatever mKeyControlRight holds, so touching this key always reports
		// VKEY_MORE_MENU.
		mKeys.addElement(':');
		mKeyXY.addElement((xRight<<16) | yRight);
		mKeyWH.addElement(wRight);
		
		
		
	}
	
	
	/**
	 * Returns the first key whose rectangle, edges included, holds the point, or 0 if none does.
	 */
	int getCharAt(int x, int y) {
		for (int i = 0; i < mKeys.size(); i++) {
			int xy = mKeyXY.elementAt(i);
			int wh = mKeyWH.elementAt(i);
			int xi = (xy >> 16) & 0xffff;
			int yi = xy & 0xffff;
			int wi = wh;
			int hi = mCellH;
			
			if (x >= xi && x <= xi + wi && y>= yi && y <= (yi + hi)) {
				return mKeys.elementAt(i);
			}
		}
		return 0;
	}
	
	/**
	 * Keeps the last match, so with both controls set to the same char the right one's rectangle
	 * is returned; an unknown char gives an empty Rect.
	 */
	public Rect getRectOfChar(int ch) {
		Rect r = new Rect();
		for (int i = 0; i < mKeys.size(); i++) {
			if (ch == mKeys.elementAt(i)) {
				int xy = mKeyXY.elementAt(i);
				int wh = mKeyWH.elementAt(i);
				int xi = (xy >> 16) & 0xffff;
				int yi = xy & 0xffff;
				int wi = wh;
				int hi = mCellH;
				r.left = xi;
				r.top = yi;
				r.right = r.left + wi;
				r.bottom = r.top + hi;
			}
		}
		return r;
	}
	
	@Override
	public boolean onTouchDown(int x, int y) {
		mSelectedChar = (char) getCharAt(x, y);
		if (mSelectedChar != 0) {
			mListener.onEvent(this, 621, mSelectedChar, null);
			mSelectedChar = 0;
		}
		invalidate();
		return false;
	}
	
	@Override
	public boolean onTouchUp(int x, int y) {
		// Sends 620 even off the keys, with 0, so the listener always learns that the touch ended.
		mSelectedChar = (char) getCharAt(x, y);
		if (mSelectedChar != 0) {
			mListener.onEvent(this, 620, mSelectedChar, null);
			mSelectedChar = 0;
		} else {
			mListener.onEvent(this, 620, 0, null);
		}
		invalidate();
		return false;
	}
	
	@Override
	public boolean onTouchMove(int x, int y) {
		mSelectedChar = (char) getCharAt(x, y);
		if (mSelectedChar != 0) {
			mListener.onEvent(this, 621, mSelectedChar, null);
			mSelectedChar = 0;
		}
		invalidate();
		return false;
	}
	
	void fillTriangle(xGraphics graphics, int x, int y, int w, int h, int color, boolean directionRight) {
		// true builds a triangle with its tip at the left middle and its base on the right edge;
		// false mirrors it. The fourth point repeats the first to close the shape.
		if (directionRight) {
			short[] shapeT = new short[8];
			shapeT[0] = (short) x;
			shapeT[1] = (short) (y +  h/2);
			shapeT[2] = (short) (x + w);
			shapeT[3] = (short) y;
			shapeT[4] = shapeT[2];
			shapeT[5] = (short) (y + h);
			shapeT[6] = shapeT[0];
			shapeT[7] = shapeT[1];		
			graphics.setColor(color);
			graphics.fillShapes(shapeT, 4);
		} else {
			short[] shapeT = new short[8];
			shapeT[0] = (short) x;
			shapeT[1] = (short) (y );
			shapeT[2] = (short) (x + w);
			shapeT[3] = (short) (y +  h/2);
			shapeT[4] = shapeT[0];
			shapeT[5] = (short) (y + h);
			shapeT[6] = shapeT[0];
			shapeT[7] = shapeT[1];		
			graphics.setColor(color);
			graphics.fillShapes(shapeT, 4);
		}
	}
		
	
	void drawArrowButton(xGraphics graphics, int x, int y, int w, int h, boolean direction) {
		// draw little triangle
		int triangleW = w/2;
		int triangleH = h/2;
		int dx = triangleW - triangleW/2;
		int dy = triangleH - triangleH/2;
		dx += x;
		dy += y;
		fillTriangle(graphics, dx, dy, triangleW, triangleH, 0xFFc0c000, direction);
		// A smaller triangle drawn over the first, 2 px lower, leaves an edge of the first color
		// showing.
		fillTriangle(graphics, dx, dy + 2, triangleW - 3, triangleH - 4, C.COLOR_ORANGE, direction);	
	}

	/**
	 * Repaints so the next render redraws the controls and re-registers their chars for
	 * hit-testing.
	 */
	public void setControlKeys(char keyLeft, char keyRight) {
		mKeyControlRight = keyRight;
		mKeyControlLeft = keyLeft;
		invalidate();
	}
}
