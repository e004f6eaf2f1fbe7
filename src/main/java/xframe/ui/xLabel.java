/*
 * Text control that draws one line or word-wrapped lines in a single IFont. Layout is lazy:
 * setters clear mIsInit, and the next getW, getH or render runs init, which measures the text,
 * fills in a missing size and wraps lines. render then places text by the mAlign flags over an
 * optional background. The color 0x00010101 marks "unset" for background and active colors, so
 * focus changes swap colors only once setColorActive has supplied one.
 */
package xframe.ui;

import java.util.Vector;

import xframe.font.IFont;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;

public class xLabel extends xBaseControl {
	public static final int LABEL_SINGLE_LINE = 0;
	public static final int LABEL_MULTI_LINE = 1;
	
	protected Vector mLines;

	protected String mText = null;

	protected int mType = LABEL_SINGLE_LINE;

	protected boolean mIsInit = false;

	// align flags: HCENTER, VCENTER or RIGHT; default LEFT | TOP
	protected int mAlign = xGraphics.LEFT | xGraphics.TOP;

	public int getBorderX() {
		return mBorderX;
	}

	protected int mBorderX = 0;

	protected IFont mFont;

	protected int mBackgroundColor = 0x00010101;
	protected int mForegroundColor = 0xFF000000;

	protected short mStringW = 0;

	public int mTextAreaW = 0;

	protected int mColorNormal = 0x00010101;
	protected int mColorActive = 0x00010101;

	public xLabel(xIEventListener listener) {
		super(listener, true);
		mType = LABEL_SINGLE_LINE;
		mIsInit = false;
	}
	
	public xLabel(xIEventListener listener, int labelType) {
		super(listener, true);
		mType = labelType;
		mIsInit = false;
	}
	
	public static xLabel createSinglineLabel(String text, IFont font){
		xLabel label = new xLabel(null);
		label.setText(text, font);
		label.setType(LABEL_SINGLE_LINE);
		return label;
	}

	public static xLabel createMultilineLabel(String text, IFont font){
		xLabel label = new xLabel(null);
		label.setText(text, font);
		label.setType(LABEL_MULTI_LINE);
		return label;
	}
	
	public void setTextColor(int color) {
		mForegroundColor = color;
	}

	public void setText(String text) {
		mText = text;
		mIsInit = false;
	}

	public void setText(String text, IFont font) {
		mText = text;
		mFont = font;
		mIsInit = false;
		invalidate();
	}
	
	public void setFont(IFont font) {
		mFont = font;
		mIsInit = false;
	}

	public IFont getFont() {
		return mFont;
	}

	public void setType(int type) {
		mType = type;
		mIsInit = false;
	}

	public int getType() {
		return mType;
	}

	/**
	 * A null text stays null and any other text becomes an empty string; mLines is emptied in
	 * place and rebuilt by the next init.
	 */
	public void resetContent() {
		if (mLines != null) {
			mLines.removeAllElements();
		}

		if (mText != null) {
			mText = "";
		}
		
		mIsInit = false;
	}

	public int getW() {
		if (!mIsInit) {
			init();
		}

		return mW;
	}

	public int getH() {
		if (!mIsInit) {
			init();
		}

		return mH;
	}

	int EXTRA_SPACE = 0;
	/**
	 * A size already given is kept. A single line measures mText and, only when width or height is
	 * zero or negative, enlarges each to the text width and row height: mW 0, mH 20, text width 80
	 * and row height 16 give 80×20. Multi-line wraps at mTextAreaW, which defaults to mW, and
	 * derives an unset mH as line count times row height.
	 */
	public void init() {
		if (mIsInit) {
			return;
		}
		mIsInit = true;

		if (mType == LABEL_SINGLE_LINE) {
			mStringW = (short) mFont.getStringWidth(mText);
			
			if(mW <= 0 || mH <= 0){
				if (mW < mStringW)
					mW = mStringW;
				
				final int HEIGHT = mFont.getRowHeight() + EXTRA_SPACE;
				if (mH < HEIGHT)
					mH = HEIGHT;
			}
		}

		if (mType == LABEL_MULTI_LINE) {
			if (mTextAreaW <= 0) {
				mTextAreaW = mW;
			}
			mLines = mFont.generateWordWrap(mText, mTextAreaW);

			if (mH <= 0) {
				mH = mLines.size() * (mFont.getRowHeight() + EXTRA_SPACE);
			}
		}

		setSize(mW, mH);
	}

	public void setBorders(int borderX, int borderY) {
		this.mBorderX = borderX;
		// borderY is not supported
	};

	public void setAlign(int align) {
		mAlign = align;
	}

	public void renderBackground(xGraphics g) {
			// Filling needs a color other than the marker and mBackgroundOn, which this class
			// turns on only in setColorActive.
			if (mBackgroundColor != 0x00010101 && mBackgroundOn) {
				g.setColor(mBackgroundColor);
				g.fillRect(0, 0, mW, mH);
			}
	}

	public void render(xGraphics g) {
		if (!mIsInit) {
			init();
		}
		
		renderBackground(g);
		g.setColor(mForegroundColor);
		
		if (mType == LABEL_SINGLE_LINE) {
			int x = 0;
			int y = 0;
			if ((mAlign & xGraphics.HCENTER) != 0) {
				// Centering example: mW 100 and text width 60 give x 20; right alignment also
				// keeps mBorderX clear of the right edge.
				x = (mW - mStringW) / 2;
			} else if ((mAlign & xGraphics.RIGHT) != 0) {
				x = mW - mBorderX - mStringW;
			}
			
			if ((mAlign & xGraphics.VCENTER) != 0) {
				y = (mH - mFont.getRowHeight() - EXTRA_SPACE) / 2;
			}

			g.drawString(mFont, mText, x, y-4);
		}

		// render mutliline
		else if (mLines != null) {
			int textH = (mFont.getRowHeight() + EXTRA_SPACE) * mLines.size();
			// The wrapped block is always centered vertically; block_offset_x centers the wrap
			// width inside the control, e.g. mW 200 and mTextAreaW 160 give 20, which left
			// alignment uses as x.
			int y = (mH - textH) / 2;
			int block_offset_x = (mW - mTextAreaW) / 2;
			int x = 0;

			for (int i = 0; i < mLines.size(); i++) {
				String line = (String) mLines.elementAt(i);
				if ((mAlign & xGraphics.HCENTER) != 0) {
					x = (mW - mFont.getStringWidth(line)) / 2;
				} else if ((mAlign & xGraphics.RIGHT) != 0) {
					x = mW - mBorderX - mFont.getStringWidth(line) - block_offset_x;
				} else {
					x = block_offset_x;
				}
				
				g.drawString(mFont, line, x, y);
				y += mFont.getRowHeight() + EXTRA_SPACE;
			}
		}
	}
	
	public void setBackgroundColor(int normalColor) {
		mColorNormal = normalColor;
		mBackgroundColor = mColorNormal;
	}

	public void setColorActive(int color) {
		mBackgroundOn = true;
		mColorActive = color;
	}

	public void lostFocus() {
		super.lostFocus();
		if (mColorActive != 0x00010101)
			mBackgroundColor = mColorNormal;
	}

	public void setFocus() {
		super.setFocus();
		if (mColorActive != 0x00010101)
			mBackgroundColor = mColorActive;
	}

	public String getText() {
		return mText;
	}
}
