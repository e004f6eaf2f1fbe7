/*
 * An IFont backed by an Android Paint. A type constant picks a default typeface style and a base
 * size, or a typeface is loaded from an asset path. Either way the size is scaled through
 * xApplication.translateFontSize, except in createFontPixel. Widths come from Paint.measureText,
 * truncated to int, and the row height from the font metrics. Each draw call moves the given point
 * by its anchor through xRect, then hands it to xGraphics with the same anchor.
 */
package xframe.font;

import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.Vector;

import xframe.framework.xActivity;
import xframe.framework.xApplication;
import xframe.framework.xGraphics;

public class SystemFont extends IFont
{
    public static final char TYPE_INVALID			= 0;
    public static final char TYPE_NORMAL			= 1;
    public static final char TYPE_BOLD				= 2;
    public static final char TYPE_LARGE				= 3;
    public static final char TYPE_SMALL				= 4;
    public static final char TYPE_NORMAL_ITALIC		= 5;
    private Paint mFont;
    public static final float SIZE_LARGE  = 17F;
    public static final float SIZE_MEDIUM = 16F;
    public static final float SIZE_SMALL  = 15F;
    /**
     * TYPE_BOLD gives bold at 16 and TYPE_LARGE bold at 17. TYPE_NORMAL_ITALIC gives italic at 15
     * and TYPE_SMALL normal at 15. TYPE_NORMAL and any other value, TYPE_INVALID included, give
     * normal at 16.
     */
    public SystemFont(int type)
    {
		mFont = new Paint();
		mFont.setAntiAlias(true);
		switch( type ) {
			case TYPE_BOLD:
				mFont.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mFont.setTextSize( xApplication.getXApplication().translateFontSize(SIZE_MEDIUM) );
				break;
			case TYPE_LARGE:
				mFont.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				mFont.setTextSize( xApplication.getXApplication().translateFontSize(SIZE_LARGE) );
				break;
			case TYPE_NORMAL:
			default:
				mFont.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mFont.setTextSize( xApplication.getXApplication().translateFontSize(SIZE_MEDIUM) );
				break;
			case TYPE_NORMAL_ITALIC:
				mFont.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
				mFont.setTextSize( xApplication.getXApplication().translateFontSize(SIZE_SMALL) );
				break;
			case TYPE_SMALL:
				mFont.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
				mFont.setTextSize( xApplication.getXApplication().translateFontSize(SIZE_SMALL) );
				break;
		}
    }
    public SystemFont(final String fontPath,final float theFontSizePx){
		mFont = new Paint();
		mFont.setAntiAlias(true);
		mFont.setTypeface(Typeface.createFromAsset(xActivity.getInstance().getApplicationContext().getAssets(), fontPath));
		mFont.setTextSize( xApplication.getXApplication().translateFontSize(theFontSizePx) );
    }
	/**
	 * Every factory swallows any Throwable and returns null instead, so callers must check the
	 * result.
	 */
	public static SystemFont createFont(int theFontType){
		SystemFont instance = null;
		try {
			instance = new SystemFont(theFontType);
		} catch (Throwable e) {}
		return instance;
	}
	public static SystemFont createFont(final String fontPath,final float theFontSize){
		SystemFont instance = null;
		try {
			instance = new SystemFont(fontPath,theFontSize);
		} catch (Throwable e) {}
		return instance;
	}
	/**
	 * Keeps the family's typeface but replaces its size with theFontSize, scaled by
	 * translateFontSize.
	 */
	public static SystemFont createFont(int familyType,float theFontSize){
		SystemFont createdFont = null;
		try {
			createdFont = new SystemFont(familyType);
			float translatedSize = xApplication.getXApplication().translateFontSize(theFontSize);
			createdFont.mFont.setTextSize(translatedSize);//px
		} catch (Throwable e) {
		}
		return createdFont;
	}
	/**
	 * Sets theFontSizePx directly, without translateFontSize.
	 */
	public static SystemFont createFontPixel(int theFontType, float theFontSizePx){
		SystemFont instance = null;
		try {
			instance = new SystemFont(theFontType);
			instance.mFont.setTextSize(theFontSizePx);//this is pixel.
		} catch (Throwable e) {}
		return instance;
	}
    public Paint getNativeFont(){return mFont;}
    /**
     * Truncated to int, so 7.8 becomes 7. Adding up these per-char widths can differ from
     * getStringWidth on the same text.
     */
    public int getCharWidth(char ch)
    {
    	return (int)mFont.measureText(new char[]{ch},0, 1);
    }

    public int getStringWidth(String str)
    {
            return (int)mFont.measureText(str);
    }
    public int getSubstringWidth(String str , int start, int end ){
        return (int)mFont.measureText(str, start, end ); 
  }
    /**
     * Paint takes a count, so the exclusive end becomes end - start. Example: start 2 and end 5
     * measure three chars.
     */
    public int getSubstringWidth(char buffer[] , int start, int end ){
        return (int)mFont.measureText(buffer,start,end - start ); 
  }
    public int getTextSizeH(){
    	return (int)mFont.getTextSize();
    }
    /**
     * top lies above the baseline and is negative, so bottom - top spans the full line. Example:
     * top -18.5 and bottom 4.2 give 22.7, truncated to 22.
     */
    @Override
    public int getRowHeight(){
    	Paint.FontMetrics metrics = mFont.getFontMetrics();    	
    	return (int)(metrics.bottom - metrics.top);
    }
    public void drawChar(xGraphics g , char ch , int x , int y ){
            int w = getCharWidth(ch);
            int h = getRowHeight();
            // Of TOP | LEFT only TOP is handled here, moving y down by one row height.
            xRect rect = new xRect(x,y,w,h).convertWithAnchor(xGraphics.TOP | xGraphics.LEFT);
            g.drawChar(this, ch, rect.x, rect.y, xGraphics.TOP | xGraphics.LEFT);
    }
    /**
     * The anchor both shifts the point through xRect and is passed on to xGraphics.drawChar.
     */
    public void drawChar( xGraphics g , char ch , int x , int y , int anchor){
        int w = getCharWidth(ch);
        int h = getRowHeight();
        xRect rect = new xRect(x,y,w,h).convertWithAnchor(anchor);
        g.drawChar(this, ch, rect.x, rect.y, anchor);        
    }
    public void drawString( xGraphics g , String str , int x , int y ){
        int w = getStringWidth(str);
        int h = getRowHeight();
        xRect rect = new xRect(x,y,w,h).convertWithAnchor(xGraphics.TOP | xGraphics.LEFT);
        g.drawString(this, str, rect.x, rect.y, xGraphics.TOP | xGraphics.LEFT);
    }
	@Override
    public void drawString( xGraphics g , String str , int x , int y, int anchor ){
        int w = getStringWidth(str);
        int h = getRowHeight();
        xRect rect = new xRect(x,y,w,h).convertWithAnchor(anchor);
        g.drawString(this, str, rect.x, rect.y, anchor);        
	}
    /**
     * Draws the word-wrapped text line by line, skipping the leading lines
     * that do not fit into scrollY.
     * @return px in the high 16 bits, the y after the last line in the low bits
     */
	@SuppressWarnings("unchecked")
	public int drawStringMultilines(final xGraphics g , final String str , final int px , int py , final int anchor , final int width , final int scrollY){
		
		Vector vec = generateWordWrap(str, width);
		if( vec == null )
			return (px<<16)|(py);
		final int lines = vec.size();
		int startLy = 0;
		final int totalLineHeight = (lines *  getRowHeight());
		// startLy counts rows covered by scrollY, rounded up. Example: rows of 20 with scrollY 50
		// gives 50 / 20 = 2.5, so 3 leading rows are skipped. If scrollY covers everything, no
		// row is skipped.
		if( scrollY < totalLineHeight ){
			int i = scrollY;
			startLy = i /  getRowHeight();
			if (i % getRowHeight() > 0)
					startLy++;
		} else {
			startLy = 0;
		}
		// The rows that are not skipped are drawn top-left from the given py, each one row height
		// lower than the last.
		for( int ly =0 ; ly < lines ; ly++ ){
			if( ly < startLy ) continue;
			String line = (String)vec.elementAt(ly);
			this.drawString(g, line, px, py);
			py += getRowHeight();
			continue;
		}
		// Example: px 10 with a final py of 200 returns (10 << 16) | 200 = 655560. py must fit in
		// 16 bits to be read back apart from px.
		return (px<<16)|(py);
	}

	@Override
	public Paint getInternalFont() {
		return mFont;
	}
	class xRect{
		xRect(int x_,int y_,int w_,int h_){
			x = x_;
			y = y_;
			width = w_;
			height = h_;
		}
        int x,y,width,height;
        /**
         * Returns a shifted copy; this rect is left unchanged. HCENTER centres horizontally, RIGHT
         * moves left by the width, TOP moves down by the height, VCENTER moves down by half, and
         * BOTTOM moves up by half.
         */
        xRect convertWithAnchor( int anchor ){
	            xRect rect = new xRect(x,y,width,height);
	            if( (anchor & xGraphics.HCENTER) > 0 ){
	                rect.x -= (rect.width / 2);
	            }
	            if((anchor & xGraphics.RIGHT) > 0)
	            {
	                rect.x -= rect.width;
	            }
	            if((anchor & xGraphics.TOP) > 0)
	            {
	                rect.y += rect.height;
	            }
	            if((anchor & xGraphics.VCENTER) > 0)
	            {
	                rect.y += (rect.height / 2);
	            }
	            if((anchor & xGraphics.BOTTOM) > 0)
	            {
	                rect.y -= (rect.height / 2);
	            }
        	return rect;
        }
        /**
         * Undoes convertWithAnchor for the same anchor. Each flag adds back exactly what convert
         * subtracted, so converting then reverting restores x and y, even for odd widths.
         */
        xRect revertWithAnchor(int anchor){
	            xRect rect = new xRect(x,y,width,height);
	            if((anchor & xGraphics.HCENTER) > 0)
	            {
	                rect.x += (rect.width / 2);
	            }
	            if((anchor & xGraphics.RIGHT) > 0)
	            {
	                rect.x += rect.width;
	            }
	            if((anchor & xGraphics.TOP) > 0)
	            {
	                rect.y -= rect.height;
	            }
	            if((anchor & xGraphics.VCENTER) > 0)
	            {
	                rect.y -= (rect.height / 2);
	            }
	            if((anchor & xGraphics.BOTTOM) > 0)
	            {
	                rect.y += (rect.height / 2);
	            }
        	return rect;
        }        
	}
	@Override
	public void drawNullTerminatedString(xGraphics g, byte[] data, int x, int y, int anchor) {
	}
}
