/*
 * Wraps an Android Canvas and one shared Paint to draw images, lines, shapes and text at integer
 * positions, with anchor flags choosing which point of a shape the coordinates name. Callers set
 * the canvas first; each draw call then reads and often changes the shared paint's style, width,
 * anti-aliasing and path effect, so settings can carry over from one call to the next. Clipping
 * nests through pushClip and popClip, which pair canvas saves and restores with a stack of packed
 * clip bounds, so each push needs a later pop. Text colour is kept apart in mColor and copied into
 * the font's paint at each text draw.
 */
package xframe.framework;

import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Rect;
import android.graphics.RectF;

import xframe.font.IFont;

public  class xGraphics  
{
	/**
	 * Target of every draw; null until setCanvas or setGraphic is called, so drawing before that
	 * throws a NullPointerException.
	 */
	private Canvas graphic = null;
	/**
	 * Scratch rectangles reused by the text methods to turn an anchor point into a drawText
	 * baseline position.
	 */
	xRect clipRect = new xRect(0,0,0,0);
	xRect anchorRect = new xRect(0,0,10,10);
	/**
	 * Bounds of the current clip, refreshed by pushClip and popClip; -1 before the first push.
	 */
	int mClipX = -1,mClipY=-1,mClipW=-1,mClipH=-1;
	/**
	 * Stack of saved clips, one packed int pair per pushClip level, indexed by mStackCnt; it holds
	 * 1000 levels.
	 */
	int mClipXY[] =new int[1000];
	int mClipWH[] =new int[1000];
	int mStackCnt = 0;
	/**
	 * Text colour as an ARGB int, kept apart from the paint because text is drawn with the font's
	 * own paint.
	 */
	int mColor;
    public static final int HCENTER = 1, VCENTER = 2, LEFT = 4, RIGHT = 8, TOP= 16, BOTTOM = 32;
    /**
     * One-pixel-on, one-pixel-off dash applied by setDashStyle.
     */
    DashPathEffect	 dashPath = new DashPathEffect(new float[] {1, 1}, 1);
    
    /**
     * Shared by all non-text drawing; methods change its style, width and effects in place, and
     * many do not put them back.
     */
    Paint paint = new Paint();
    
	public void setCanvas(Canvas graphic)
	{
		this.graphic = graphic;
	}
	   
	public void drawImage( xImage img, int xx, int yy, int anchor)
	{
		// HCENTER or RIGHT move the point left by half or all of the width, VCENTER or BOTTOM move
		// it up by half or all of the height; LEFT and TOP leave it as is.
		int x = convertWithAnchorX(xx, img.getWidth(), anchor);
		int y = convertWithAnchorY(yy, img.getHeight(), anchor);
		img.getImage().prepareToDraw();
		graphic.drawBitmap(img.getImage(), x, y, null);
	}
	
	/**
	 * Centres a w by h window on (x,y), clips to it intersected with the current clip, and draws
	 * the image shifted so the part starting at (offsetX, offsetY) shows in the window.
	 */
	public void drawImageHV( xImage img, int x, int y, int w, int h,int offsetX, int offsetY)
	{
		x = x - w/2;
		y = y - h/2;
		
		pushClip( x , y, w, h, true);
		
		img.getImage().prepareToDraw();
		
		drawImage( img , x -offsetX, y-offsetY, xGraphics.LEFT|xGraphics.TOP);
		popClip();
	}
	
	/**
	 * Draws the imW by imH region of the image that starts at (offSetX, offSetY) at (x,y), by
	 * clipping to that rectangle and drawing the whole bitmap shifted back by the offset.
	 */
	public void drawImage( xImage img, int x, int y, int imW, int imH, int offSetX, int offSetY)
	{
		pushClip( x , y, imW, imH, false);
		graphic.drawBitmap(img.getImage(), x-offSetX, y-offSetY, null);
		popClip();
	}
	
	/**
	 * Always draws hard-edged and 1 pixel wide; both settings stay on the paint afterwards.
	 */
	public void drawLine  ( int  x1, int  y1, int  x2, int  y2 )
	{
		paint.setAntiAlias(false);
		setThicknessOfLine(1);
		graphic.drawLine(x1, y1, x2, y2,paint);	
		
	}
	
	/**
	 * Outline only; the stroke width is whatever the paint last had.
	 */
	public void drawRect( float x, float y, float width, float height)
	{
		paint.setStyle(Paint.Style.STROKE);
		graphic.drawRect(x, y, x+width, y+height, paint);
	}
	
	public void drawRect( float x, float y, float width, float height,float thick)
	{
		paint.setStyle(Paint.Style.STROKE);
		setThicknessOfLine(thick);
		graphic.drawRect(x, y, x+width, y+height, paint);
	}
	
	/**
	 * Copies width by height ARGB pixels from rgbData to (x,y), stepping scanlength ints per row;
	 * processAlpha false draws them opaque.
	 */
	public void drawRGB  ( int[]  rgbData, int  offset, int  scanlength, int  x, int  y, int  width, int  height, boolean  processAlpha )
	{
		graphic.drawBitmap(rgbData, offset, scanlength, x, y, width, height, processAlpha, null);	
	}
	
	public void clear( int w, int h)
	{
		fillRect(0,0,w,h);
	}
	
	public void fillRect( float x, float y, float width, float height)
	{
		// Saving first keeps the temporary clip local to this call; restore removes it again.
		this.graphic.save(Canvas.CLIP_SAVE_FLAG);
		paint.setStyle(Paint.Style.FILL);
		// A negative height fills upward from y, e.g. y=50 with height -20 fills from 30 to 50.
		if(height >= 0){
			graphic.clipRect(x, y, x + width, y+height);
			graphic.drawRect(x, y, x + width, y+height, paint);
		}else{
			graphic.clipRect(x, y+ height, x+width, y);
			graphic.drawRect(x, y+ height, x+width, y, paint);
		}
		this.graphic.restore();
	}
	
	public int getColor()
	{
		return paint.getColor();
	}			
	/**
	 * Resets only the counter; canvas saves made by pushClip are not restored here.
	 */
	public void clearStackClip()
	{
		mStackCnt = 0;
	}
	
	/**
	 * Canvas.clipRect intersects with the current clip, so this can only shrink it.
	 */
	public void  setClip( int x, int y, int width, int height)
	{
		graphic.clipRect(x, y, x + width, y+height);
	}
	
	public void setColor(int red, int green, int blue)
	{
		paint.setARGB(255, red, green, blue);
		// Same colour with full alpha for text, e.g. (255,128,0) gives 0xFFFF8000.
		mColor =   (255<<24) | (red<<16) | (green<<8)  | (blue);
	}
	
	/**
	 * Takes an ARGB int, so a value with a zero top byte draws fully transparent.
	 */
	public void setColor(int RGB)
	{
		mColor = RGB;
		paint.setColor(RGB);
	}
	
	public Canvas getGraphic() {
		return graphic;
	}   
    
    public void setGraphic(Canvas graphic) {
    	
		this.graphic = graphic;
	}

	/**
	 * Saves the canvas, pushes the current clip bounds, then clips to the given rectangle. Both
	 * modes clip by intersection; isIntersect only decides whether mClip* becomes the resulting
	 * bounds or the requested rectangle.
	 */
	public void pushClip(int x, int y, int w, int h, boolean isIntersect) {

		graphic.save(Canvas.CLIP_SAVE_FLAG);
		Rect rRect= graphic.getClipBounds();
		mClipX  =  rRect.left ;
		mClipY  =  rRect.top ;
		mClipW  =  rRect.right  - rRect.left;
		mClipH  =  rRect.bottom  - rRect.top;		
		// Save clip
		mClipXY[mStackCnt]  = (mClipX<<16) | (mClipY & 0xffff);
		mClipWH[mStackCnt]  = (mClipW<<16) | (mClipH & 0xffff);
		mStackCnt++;
		
		// No clip known yet: take the requested rect
		if(mClipX == -1 )
		{
			 mClipX  =   x;
			 mClipY  =   y;
			 mClipW  =   w;
			 mClipH  =   h;
		}
		

		if(isIntersect ){
			graphic.clipRect(x, y, x + w, y+h);
			rRect= graphic.getClipBounds();
			mClipX  =  rRect.left ;
			mClipY  =  rRect.top ;
			mClipW  =  rRect.right  - rRect.left;
			mClipH  =  rRect.bottom  - rRect.top;
		}else{
			mClipX  =   x;
			mClipY  =   y;
			mClipW  =   w;
			mClipH  =   h;
			graphic.clipRect(x, y, x + w, y+h);
		}
		 
	 }

	public void popClip() {
		// Undoes the save made by the matching pushClip, which already brings back the canvas
		// clip; the stored bounds then refill mClip*.
		graphic.restore() ;
		// An extra pop leaves the counter at zero.
		mStackCnt--;
		if(mStackCnt <0)
			mStackCnt =0;
		else
		{
			// Unpacks the saved bounds as signed 16-bit values, so negative coordinates stay
			// negative.
			mClipX = (short) (mClipXY[mStackCnt]>>16);
			mClipY = (short) (mClipXY[mStackCnt]);
			mClipW = (short) (mClipWH[mStackCnt]>>16);
			mClipH = (short) (mClipWH[mStackCnt]);
			setClip(mClipX, mClipY, mClipW, mClipH);    		
		}
	}
	
	/**
	 * Draws a bar h pixels tall from a three-part image: the top third as the upper cap, the
	 * middle third tiled, the bottom third as the end cap.
	 */
	public void drawVerticalBar(xImage img, int x, int y, int h) {
		if (img == null) {
			return;
		}

		int frameWidth = img.getWidth();
		int frameHeight = img.getHeight();
		// An image taller than the bar shrinks the parts to h/3, e.g. a 30-pixel image with h=20
		// gives 6-pixel parts.
		int barHeight = frameHeight / 3;
		if (frameHeight > h) {
			barHeight = h / 3;
		}
		if (barHeight == 0) {
			return;
		}
		// E.g. a 30-pixel image with h=95 gives parts of 10, a middle of 75, seven full tiles and
		// a 5-pixel remainder tile.
		int barMidHeight = h - 2 * barHeight;
		int repeat = barMidHeight / barHeight;
		this.drawImage(img, x, y, frameWidth, barHeight, 0, 0);
		y += barHeight;
		for (int i = 0; i < repeat; i++) {
			this.drawImage(img, x, y, frameWidth, barHeight, 0, barHeight);
			y += barHeight;
		}
		
		int re = barMidHeight % barHeight;
		if (re > 0) {
			this.drawImage(img, x, y, frameWidth, re, 0, barHeight);
			y += re;
		}
		// The end cap comes from the last barHeight rows of the image.
		this.drawImage(img, x, y, frameWidth, barHeight, 0, frameHeight - barHeight);
	}
	
	public void fillTriangle ( int x1, int y1, int x2, int y2, int x3, int y3 )
	{
		// Only the style is put back afterwards; anti-aliasing stays on.
		Paint.Style oldStyle = paint.getStyle();
		paint.setStyle(Paint.Style.FILL);
		paint.setAntiAlias(true);

		Path path = new Path();
		path.setFillType(Path.FillType.EVEN_ODD);
		path.moveTo(x1, y1);
		path.lineTo(x2,y2);
		path.lineTo(x3, y3);
		path.lineTo(x1, y1);
		path.close();

		graphic.drawPath(path, paint);

		paint.setStyle(oldStyle);
	}
	
	/**
	 * Treats listXY as n interleaved x,y points forming a strip, each triangle using three
	 * consecutive points: n=4 draws (p0,p1,p2) and (p1,p2,p3). listXY needs 2n entries.
	 */
	public void fillTriangles( int[] listXY, int n)
	{
		for(int i=0; i < n -2; i++)
			fillTriangle(listXY[i<<1],listXY[(i<<1)+1],listXY[(i<<1)+2],listXY[(i<<1)+3],listXY[(i<<1)+4],listXY[(i<<1)+5]);
	}
	
	public void setThicknessOfLine( float width)
	{
		paint.setStrokeWidth(width);
	}
	
	/**
	 * Joins n points stored as x,y pairs into one open, anti-aliased polyline; buff needs at least
	 * 2n entries.
	 */
	public void drawLines( int [] buff, int n, float width)
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		setThicknessOfLine(width);

		Path path = new Path();
		path.moveTo( buff[0], buff[1]);
		for(int i=1 ; i < n; i++){
			path.lineTo(buff[i<<1], buff[(i<<1)+1]);
		}
		graphic.drawPath(path, paint);	
	}	
	
	public void drawLines( short [] buff, int n, float width)
	{
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		setThicknessOfLine(width);

		Path path = new Path();
		path.moveTo( buff[0], buff[1]);
		for(int i=1 ; i < n ; i++){
			path.lineTo(buff[i<<1], buff[(i<<1)+1]);
		}
		graphic.drawPath(path, paint);	

	}
	
	/**
	 * Dashed form of drawLines; style and path effect are put back, while width and anti-aliasing
	 * stay changed.
	 */
	public void drawLinesDot( short[] buff, int n, float width)
	{
		saveGraphic();
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		setThicknessOfLine(width);
		setDashStyle();

		Path path = new Path();
		path.moveTo( buff[0], buff[1]);
		for(int i=1 ; i < n ; i++){
			path.lineTo(buff[i<<1], buff[(i<<1)+1]);
		}
		graphic.drawPath(path, paint);	
		
		restoreGraphic();
	}
	
	/**
	 * Draws n-1 segments between consecutive points held in separate x and y arrays; n of 0 or 1
	 * draws nothing.
	 */
	public void drawLines(short[] buffX, short[] buffY, int n, float width) {
		n--;
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(false);
		paint.setStrokeWidth(width);
		for (int i = 0; i < n; i++) {
			this.graphic.drawLine(buffX[i], buffY[i], buffX[i + 1], buffY[i + 1], paint);
		}
	}
	
	public void drawHorizontalLine( int x1, int y, int length)
	{
		drawLine(x1, y, x1 + length, y);
	}
	
	public void drawVerticalLine( int x, int y, int length)
	{
		drawLine(x, y, x, y + length);
	}
	
	/**
	 * Leaves this colour on the paint for later shapes; mColor, used for text, is unchanged.
	 */
	public  void drawPoint(int x, int y, int color){
		paint.setColor(color);
		graphic.drawRect(x, y, x+1, y+1,paint);
	}
	
	public void drawLineDotHorizontal( int x1, int y, int length)
	{
		drawLineDot(x1, y, x1 + length, y);
	}
	
	public void drawLineDot( int x1, int y1, int x2, int y2)
	{
		drawLineDot(x1, y1, x2, y2, 1);
	}
	
	/**
	 * Draws with a 3-on, 3-off dash; style and path effect are put back afterwards, anti-aliasing
	 * and stroke width are not.
	 */
	public void drawLineDot( int x1, int y1, int x2, int y2, float width)
	{
		Paint.Style oldStyle = paint.getStyle();
		PathEffect oldPathEffect = paint.getPathEffect();
		
		paint.setStyle(Paint.Style.STROKE);
		DashPathEffect	dashPath = new DashPathEffect(new float[] {3, 3}, 1);
		paint.setPathEffect(dashPath);
		paint.setStrokeWidth(width);
		paint.setAntiAlias(false);
		setThicknessOfLine(1);
		graphic.drawLine(x1, y1, x2, y2,paint);	

		
		paint.setStyle(oldStyle);
		paint.setPathEffect(oldPathEffect);
	}
	
	/**
	 * (x,y) is the start of the text baseline.
	 */
	public void drawChar( IFont f, char ch, float x, float y, int anchor){
		
		f.getInternalFont().setColor(mColor);
		
		char[] data = new char[1];
		data[0] = ch;
		graphic.drawText(data, 0, 1,x, y, f.getInternalFont());
	}
	
	/**
	 * Starts from the box centre and applies the anchor flags to the glyph size, so
	 * HCENTER|VCENTER centres the glyph in the box.
	 */
	public void drawChar( IFont f, char ch, float x, float y, int width, int height, int anchor)
	{
		f.getInternalFont().setColor(mColor);

		clipRect.init( x+width/2,y+height/2, f.getCharWidth(ch), f.getRowHeight());
		clipRect.convertWithAnchor(anchor);
		
		char[] data = new char[1];
		data[0] = ch;
		graphic.drawText(data, 0, 1,clipRect.x, clipRect.y, f.getInternalFont());
		
	}
	
	public void drawChars( IFont f, char[] ch,int start, int count , int x, int y, int anchor)
	{
		f.getInternalFont().setColor(mColor);
		// Canvas.drawText(char[], index, count, ...) takes a count as its third argument.
		graphic.drawText(ch, start, count, x, y, f.getInternalFont());
	}	
	
	void _drawString( String str, float x, float y, IFont f)
	{
		f.getInternalFont().setColor(mColor);
		graphic.drawText(str,x,y,f.getInternalFont());
	}

	/**
	 * (x,y) names the top-left corner: the TOP flag moves y down one row height to the baseline,
	 * e.g. y=10 with 16-pixel rows draws at baseline 26.
	 */
	public void drawString( IFont f, String str, float x, float y)
	{
		anchorRect.init(x, y, getStringWidth(f,str), f.getRowHeight());
		anchorRect.convertWithAnchor(xGraphics.TOP | xGraphics.LEFT);
		
		this._drawString(str, anchorRect.x, anchorRect.y,f);
	}
	
	public void drawString( IFont f, String str, float x, float y, int anchor)
	{
		f.getInternalFont().setColor(mColor);
		
		
		anchorRect.init(x, y, getStringWidth(f,str), f.getRowHeight());
		anchorRect.convertWithAnchor(anchor);
		graphic.drawText(str, anchorRect.x, anchorRect.y, f.getInternalFont());
		
	}	
	
	/**
	 * Canvas.drawText(String, start, end, ...) takes an end index, hence offset + len.
	 */
	public void drawSubstring( IFont f, String str,int offset, int len, int x, int y, int anchor)
	{
		f.getInternalFont().setColor(mColor);
		graphic.drawText(str, offset, offset + len, x, y, f.getInternalFont());
	}
	
	int convertWithAnchorX( int x, int width, int anchor)
	{
	
		// E.g. width 40 with HCENTER at x=100 returns 80.
		if((anchor & HCENTER) > 0){
			x -= width / 2;
		}
		if((anchor & RIGHT) > 0){
			x -= width;
		}
		return x;
	}
	
	int convertWithAnchorY( int y, int height, int anchor)
	{
		
		if((anchor & VCENTER) > 0){
			y -= (height / 2);
		}
		if((anchor & BOTTOM) > 0){
			y -= height;
		}
		return y;
	}	
	
	public int getStringWidth( IFont font, String str){
		return font.getStringWidth(str);
	}

  public void drawRegion( xImage image, int x_src, int y_src , int width, int height, float scale, int y_anchor, int x_anchor, int anchor ){
  	


  }
  
	/**
	 * Draws a pie wedge of the circle of radius r around (x,y) in the paint's current style; 'to'
	 * is passed as the sweep angle, in degrees measured clockwise from 'from'.
	 */
	public void drawArc(int x,int y,int r,float from,float to){
		
		RectF f=new RectF(x-r,y-r,x+r,y+r);
		graphic.drawArc(f,from, to, true, paint);
	}
	
	/**
	 * Dashed variant; saveGraphic and restoreGraphic put style and effect back.
	 */
	public void drawArcDot(int x,int y,int r,float from,float to){
		
		RectF f=new RectF(x-r,y-r,x+r,y+r);
		saveGraphic();
		setDashStyle();
		graphic.drawArc(f,from, to, true, paint);
		restoreGraphic();
	}

	/*Save a copy of current paint*/
	Paint.Style oldStyle;
	/**
	 * One save slot only: a second saveGraphic before restoreGraphic overwrites it, so these calls
	 * do not nest.
	 */
	PathEffect oldPathEffect;
	void saveGraphic(){
		oldStyle = paint.getStyle();
		oldPathEffect = paint.getPathEffect();
	}
	/*restore the old paint*/
	void restoreGraphic(){
		  paint.setStyle(oldStyle);
		  paint.setPathEffect(oldPathEffect);
	}
	/*change style to dash mode*/
	void setDashStyle(){
	   paint.setStyle(Paint.Style.STROKE);		
		paint.setPathEffect(dashPath);
	}
	
	public void drawTriangle(int px1,int py1,int px2,int py2,int px3,int py3){
			drawLine(px1,py1,px2,py2);
			drawLine(px2, py2, px3, py3);
			drawLine(px3,py3,px1,py1);
	}
	
	public void drawTriangleDot(int px1,int py1,int px2,int py2,int px3,int py3){
		drawLineDot(px1,py1,px2,py2);
		drawLineDot(px2, py2, px3, py3);
		drawLineDot(px3,py3,px1,py1);
	}
	
	/**
	 * Negative sizes are flipped so the box starts at its top-left, e.g. x=50 with w=-20 covers 30
	 * to 50; drawn as a full 360-degree arc in the current style.
	 */
	public void drawEllipse(int x, int y, int w, int h){
     if(h < 0 ){
    	 y += h;
    	 h = -h;
     }
     
     if(w < 0 ){
    	 x += w;
    	 w = -w;
     }
     
	 RectF f = new RectF(x, y, x + w, y + h);
	 graphic.drawArc(f, 0, 360, true, paint);
	}
	
	/**
	 * Closes the n points into one polygon, then fills and strokes it; n is clamped to the number
	 * of x,y pairs in buff. Style and effect are restored, anti-aliasing stays on.
	 */
	public void fillShapes(short[] buff, int n){
		saveGraphic();
		if(n > buff.length/2)
			n = buff.length/2;
		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setAntiAlias(true);
		
		Path path = new Path();
		path.setFillType(Path.FillType.WINDING);
		path.moveTo(buff[0], buff[1]);
		for( int i=1; i < n; i++){
			path.lineTo(buff[i<<1],buff[(i<<1)+1]);
		}
		path.lineTo(buff[0], buff[1]);
		graphic.drawPath(path, paint);
		
		restoreGraphic();	
	}
	/**
	* Draws the string centered in the rect, no wider than the rect.
	*/
	public void drawStringInRect(IFont f,String str,int x, int y, int w, int h,int textAnchor){
		int xx=x+w/2;
		int yy = y+h/2;
		int width =getStringWidth(f,str);
		int height = f.getRowHeight();
		// Only the width used for centring is capped: in a 100-wide rect at x=0 a 40-wide string
		// starts at 30, while a 140-wide string starts at 0 and runs past the right edge.
		if(w > width)
			w = width;
		anchorRect.init(xx,yy,w,height);
		anchorRect.convertWithAnchor(xGraphics.VCENTER | xGraphics.HCENTER);
		this._drawString(str, anchorRect.x, anchorRect.y, f);
	}
			

	
	 /**
	  * Float box that turns an anchor point and a text size into a drawText baseline position.
	  */
	 class xRect
	{
		float x,y;
		float width,height;
		xRect(float x_,float y_,float width_,float height_)
		{
			x = x_; y=y_;
			width = width_;height = height_;
		}
		
		void init(float x_,float y_,float width_,float height_)
		{
			x = x_; y=y_;
			width = width_;height = height_;
		}
		
		void convertWithAnchor( int anchor)
	    {
			if((anchor & xGraphics.HCENTER) > 0 ){
				x -= width/2;
			}
			if((anchor & xGraphics.RIGHT) > 0){
				x -= width;
			}
			
			// TOP adds a row height because drawText places text by its baseline; VCENTER adds
			// half of it.
			if((anchor & xGraphics.TOP) > 0){
				y = y + height;
			}
			if((anchor & xGraphics.VCENTER) > 0){
				y = y + height/2;
			}	
			
			if((anchor & xGraphics.BOTTOM) > 0){
				y = y - height/2;
			}	
	    }
		
		/**
		 * Returns a shifted copy for HCENTER and VCENTER only; the receiver is left unchanged.
		 */
		xRect revertWithAnchor( int anchor)
		{
			xRect r = new xRect(x,y,width,height);
			if((anchor & xGraphics.HCENTER) > 0 ){
				r.x -= r.width/2;
			}
			if((anchor & xGraphics.VCENTER) > 0){
				r.y -= r.height / 2;
			}	
			return r;
		}
	}
	
}
