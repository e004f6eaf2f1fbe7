/*
 * Draws an xImage into the control's own box, or, through the ImageView constructors, hands the
 * bitmap to an Android ImageView with FIT_XY scaling and then draws no image of its own. Raw bytes
 * from setImage are decoded only at the next render. render clips to mW×mH, dispatches on mType to
 * the centered, three-strip or grid routine, then overlays mImageLoading if set. The strip and
 * grid routines stretch an image by drawing its edge pieces once and repeating its middle piece,
 * cutting the last repeat short to fit.
 */
package xframe.ui;

import android.widget.ImageView;

import xframe.framework.xActivity;
import xframe.framework.xGraphics;
import xframe.framework.xIEventListener;
import xframe.framework.xImage;

/**
 * Draws an image stretched over the control's size: horizontal and vertical types split the source
 * into three strips, and the tile type splits it into a grid set by setDividingParams.
 */
public class xPicture extends xBaseControl {
	public static final int PIC_TYPE_NORMAL = 0;
	public static final int PIC_TYPE_HORIZONTAL = 1; // left-center-right

	public static final int PIC_TYPE_VERTICAL = 2; // top-center-bottom

	public static final int PIC_TYPE_ZOOM_TILES = 3; // 8 tiles

	public static final int PIC_TYPE_ZOOM = 4; // fill with auto scale

	/**
	 * Encoded image bytes, decoded into mImage by render while mImage is null.
	 */
	byte[] mData = null;
	xImage mImage;
	int mType = PIC_TYPE_NORMAL;

	public int getType() {
		return mType;
	}

	String IMAGE_LOADING = "/img_loading.png";
	xImage mImageLoading = null;

	public xPicture() {
		super(null, true);
	}

	public xPicture(xIEventListener listener) {
		super(listener, true);
	}

	public xPicture(xIEventListener listener, xImage image) {
		super(listener);
		setImage(image, PIC_TYPE_NORMAL);
	}

	public xPicture(xIEventListener listener, xImage image, int type) {
		super(listener);
		if(type == PIC_TYPE_ZOOM){
			mType = type;
			ImageView imgTest = new ImageView(xActivity.getInstance());
			// show The Image in a ImageView
			imgTest.setImageBitmap(image.getImage());
			imgTest.setScaleType(ImageView.ScaleType.FIT_XY);
			setUIView(imgTest);
		}
		else
			setImage(image, type);
	}

	public xPicture(xImage image) {
		super(null);
		
		ImageView imgTest = new ImageView(xActivity.getInstance());
		// show The Image in a ImageView
		imgTest.setImageBitmap(image.getImage());
		imgTest.setScaleType(ImageView.ScaleType.FIT_XY);
		setUIView(imgTest);
	}

	public xPicture(xImage backgroundImage, int type) {
		super(null, true);
		setImage(backgroundImage, type);
	}

	public xPicture(xImage backgroundImage, int width, int height) {
		super(null, true);
		mImage = backgroundImage;
		mW = width;
		mH = height;
	}

	/**
	 * Clearing mImage is what makes the next render decode mData.
	 */
	public void setImage(byte[] data, int type) {
		mData = data;
		mType = type;

		mImage = null;
	}

	public void setImage(xImage image, int type) {
		mImage = image;
		mType = type;

		// A null image clears the picture and keeps the size.
		if (mType == PIC_TYPE_NORMAL && image != null) {
			if (mW != image.getWidth() || mH != image.getHeight()) {
				mW = image.getWidth();
				mH = image.getHeight();
			}
		}

		if (mType == PIC_TYPE_HORIZONTAL && image != null) {
			mH = image.getHeight();
		}

		// A real image hides the loading overlay.
		if (image != null) {
			mImageLoading = null;
		}
	}

	public void render(xGraphics g) {
		if (mImage == null && mData != null) {
			// A failed decode is only logged; mImage stays null, so every later render tries
			// again.
			try {
				mImage = new xImage(mData);
				System.out.println("===============picture:load memory-image successed");
			} catch (Throwable e) {
				System.out.println("===============picture:could not load image");
			}
		}

		// The clip keeps stretched pieces inside mW×mH; the popClip below must pair with it.
		g.pushClip(0, 0, mW, mH, true);
		switch (mType) {
		case PIC_TYPE_NORMAL:
			if (mImage != null)
				g.drawImage(mImage, mW / 2, mH / 2, xGraphics.HCENTER | xGraphics.VCENTER);
			break;
		case PIC_TYPE_HORIZONTAL:
			drawHorizontalImage(g, 0, 0, mW, mImage);
			break;
		case PIC_TYPE_VERTICAL:
			drawVerticalImage(g, mImage);
			break;
		case PIC_TYPE_ZOOM_TILES:
			drawZoomImage(g, mImage);
			break;
		case PIC_TYPE_ZOOM:
			break;
		}

		if (mImageLoading != null) {
			g.drawImage(mImageLoading, mW / 2, mH / 2, xGraphics.HCENTER | xGraphics.VCENTER);
		}
		g.popClip();
	}

	// ---------------------------------------------OTHER---------------------------------------------
	void drawHorizontalImage(xGraphics g, int x, int y, int width, xImage image) {
		if(image == null)
			return;
		
		// The source is split into three equal columns of IMG_W. Example: a 30×10 image on width
		// 55 gives 10-wide pieces, with left at 0, three middle copies from 10 to 40, a 5-wide
		// partial at 40 and the right piece at 45.
		final int IMG_W = image.getWidth() / 3;
		// When the target is narrower than two columns, each piece shrinks to a third of the
		// width: a 30-wide source on width 15 gives 5-wide pieces, the right one read from source
		// offset 25.
		final int VIEW_IMG_W = (width < 2 * IMG_W) ? (width / 3) : IMG_W; // Fit in case
																			// width is too
																			// narrow
		final int H = image.getHeight();

		// A zero piece width would divide by zero below, and a zero height leaves nothing to draw.
		if (H == 0 || VIEW_IMG_W == 0)
			return;

		final int LEFTOVER = width - 2 * VIEW_IMG_W;
		final int TIME = LEFTOVER / VIEW_IMG_W;

		// LEFT BORDER
		g.drawImage(image, x, y, VIEW_IMG_W, H, 0, 0);
		x += VIEW_IMG_W;

		// CENTER
		for (int i = 0; i < TIME; i++) {
			g.drawImage(image, x, y, VIEW_IMG_W, H, IMG_W, 0);
			x += VIEW_IMG_W;
		}
		final int LAST_WIDTH = LEFTOVER % VIEW_IMG_W;
		if (LAST_WIDTH > 0) {
			g.drawImage(image, x, y, LAST_WIDTH, H, IMG_W, 0);
			x += LAST_WIDTH;
		}

		// RIGHT BORDER
		g.drawImage(image, x, y, VIEW_IMG_W, H, image.getWidth() - VIEW_IMG_W, 0);
	}

	void drawVerticalImage(xGraphics g, xImage image) {
		// Same scheme as drawHorizontalImage on rows, but it reads mImage rather than the argument
		// and first grows the control to at least the image height. Example: a 30-tall image on
		// height 45 gives 10-high pieces, two middle copies, a 5-high partial and the bottom piece
		// at 35.
		final int IMG_H = mImage.getHeight() / 3;
		final int W = mImage.getWidth();
		if (getH() < mImage.getHeight()) {
			setSize(getW(), mImage.getHeight());
		}
		
		final int LEFTOVER = (getH()) - (2 * IMG_H);
		final int TIME = LEFTOVER / IMG_H;
		final int LAST_HEIGHT = LEFTOVER % IMG_H;

		// TOP BORDER
		int y = 0;
		g.drawImage(mImage, 0, y, W, IMG_H, 0, 0);
		y += IMG_H;

		// CENTER
		for (int i = 0; i < TIME; i++) {
			g.drawImage(mImage, 0, y, W, IMG_H, 0, IMG_H);
			y += IMG_H;
		}
		if (LAST_HEIGHT > 0) {
			g.drawImage(mImage, 0, y, W, LAST_HEIGHT, 0, IMG_H);
			y += LAST_HEIGHT;
		}

		// BOTTOM BORDER
		g.drawImage(mImage, 0, y, W, IMG_H, 0, IMG_H * 2);
	}
	
	int mDividingWCnt = 3;
	int mDividingHCnt = 3;

	/**
	 * The source is cut into mDividingWCnt × mDividingHCnt cells, of which only the corners, the
	 * second row and the second column are sampled, so counts other than 3 still stretch from
	 * those cells. A count that gives cells of zero size causes division by zero.
	 */
	void drawZoomImage(xGraphics g, xImage image) {
		if(image == null)
			return;
		
		int startX, startY, destX, srcX, srcY, i, j;

		final int IMG_W = image.getWidth() / mDividingWCnt;
		final int IMG_H = image.getHeight() / mDividingHCnt;
		// Example: a 30×30 source with counts of 3 gives 10×10 cells; on a 45×35 control the
		// middle span is 25 by 15, so two full columns plus a 5-wide one and one full row plus a
		// 5-high one.
		final int TILE_W = mW - 2 * IMG_W;
		final int TILE_H = mH - 2 * IMG_H;
		final int HORIZONTAL_TILE_TIMES = TILE_W / IMG_W;
		final int VERTICAL_TIME = TILE_H / IMG_H;
		final int LAST_WIDTH = TILE_W % IMG_W;
		final int LAST_HEIGHT = TILE_H % IMG_H;

		// CORNERS
		// TOP_LEFT
		startX = 0;
		g.drawImage(image, startX, 0 + 0, IMG_W, IMG_H, 0, 0);
		// BOTTOM_LEFT
		startX = 0;
		g.drawImage(image, startX, 0 + mH - IMG_H, IMG_W, IMG_H, 0, image.getHeight() - IMG_H);
		// TOP_RIGHT
		startX = mW - IMG_W;
		g.drawImage(image, startX, 0 + 0, IMG_W, IMG_H, image.getWidth() - IMG_W, 0);
		// BOTTOM_RIGHT
		startX = mW - IMG_W;
		g.drawImage(image, startX, 0 + mH - IMG_H, IMG_W, IMG_H, image.getWidth() - IMG_W,
				image.getHeight() - IMG_H);

		// Top - Bottom
		srcY = 0;
		startX = IMG_W;
		for (i = 0; i < HORIZONTAL_TILE_TIMES; i++) {
			g.drawImage(image, startX, 0 + 0, IMG_W, IMG_H, IMG_W, srcY);
			g.drawImage(image, startX, 0 + mH - IMG_H, IMG_W, IMG_H, IMG_W, image.getHeight()
					- IMG_H);
			startX += IMG_W;
		}
		// Last tile
		if (LAST_WIDTH > 0) {
			g.drawImage(image, startX, 0 + 0, LAST_WIDTH, IMG_H, IMG_W, srcY);
			g.drawImage(image, startX, 0 + mH - IMG_H, LAST_WIDTH, IMG_H, IMG_W, image
					.getHeight()
					- IMG_H);
		}

		// Left - Right
		srcX = 0;
		// startX here walks down the left and right edges as a y coordinate, starting below the
		// top corners.
		startX = IMG_H;
		for (i = 0; i < VERTICAL_TIME; i++) {
			g.drawImage(image, 0 + 0, startX, IMG_W, IMG_H, srcX, IMG_H);
			g.drawImage(image, 0 + mW - IMG_W, startX, IMG_W, IMG_H, image.getWidth() - IMG_W,
					IMG_H);
			startX += IMG_H;
		}
		// Last tile
		if (LAST_HEIGHT > 0) {
			g.drawImage(image, 0 + 0, startX, IMG_W, LAST_HEIGHT, srcX, IMG_H);
			g.drawImage(image, 0 + mW - IMG_W, startX, IMG_W, LAST_HEIGHT, image.getWidth()
					- IMG_W, IMG_H);
		}

		// draw normal tileS
		startX = IMG_W;
		// The interior repeats the centre cell column by column, each column ending with a partial
		// row when LAST_HEIGHT is positive.
		for (i = 0; i < HORIZONTAL_TILE_TIMES; i++) {
			destX = startX;
			startY = IMG_H;
			for (j = 0; j < VERTICAL_TIME; j++) {
				g.drawImage(image, destX, startY, IMG_W, IMG_H, IMG_W, IMG_H);
				startY += IMG_H;
			}
			// last tile row
			if (LAST_HEIGHT > 0) {
				g.drawImage(image, destX, startY, IMG_W, LAST_HEIGHT, IMG_W, IMG_H);
			}
			startX += IMG_W;
		}
		// last tile column
		destX = startX;
		// The trailing partial column is LAST_WIDTH wide and sits right of the full columns.
		startY = IMG_H;
		for (j = 0; j < VERTICAL_TIME; j++) {
			g.drawImage(image, destX, startY, LAST_WIDTH, IMG_H, IMG_W, IMG_H);
			startY += IMG_H;
		}
		// last tile row
		if (LAST_HEIGHT > 0) {
			g.drawImage(image, destX, startY, LAST_WIDTH, LAST_HEIGHT, IMG_W, IMG_H);
		}
	}
	
	/**
	 * Passing -1 for either count keeps its current value; both counts start at 3.
	 */
	public void setDividingParams(int countW, int countH){
		if(countW != -1) mDividingWCnt = countW;
		if(countH != -1) mDividingHCnt = countH;
	}
}
