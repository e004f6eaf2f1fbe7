/*
 * Base class for fonts that draw through xGraphics and measure text. Subclasses supply the drawing
 * and the metrics. The static word-wrap helpers split text into lines no wider than w pixels,
 * adding up getCharWidthFast for each character. generateWordWrap returns each line as a String
 * with newlines stripped. Both generateWordWrap2 versions return packed ints, each holding a
 * line's length and its start index in the source, so callers can draw slices without copying.
 * drawWordWrap and getWordWrapHeight lay out a String list at a fixed row pitch.
 */
package xframe.font;

import android.graphics.Paint;

import java.util.Vector;

import xframe.framework.xGraphics;
import xframe.framework.xVector;
import xframe.utils.Utils;

public abstract class IFont {
    public abstract void drawChar(xGraphics g , char ch , int x , int y );
    public abstract void drawChar(xGraphics g, char chr, int x, int y, int anchor);
    public abstract void drawNullTerminatedString(xGraphics g ,byte[] data, int x, int y, int anchor);
    public abstract void drawString(xGraphics g , String s , int x , int y );
    public void drawSubString(xGraphics g , String s , int x , int y ,int subindex,int sublen ){}
    public void drawSubString( xGraphics g, char[] data, int offset, int len, int x, int y) {}
    public abstract int getCharWidth(char ch );
    public abstract int getStringWidth(String str );
    public abstract int getSubstringWidth(String str , int start, int end );
    public abstract int getSubstringWidth(char ch[] , int start, int end );
    /**
     * The wrap helpers call this once per character; by default it just delegates to getCharWidth.
     */
    public int getCharWidthFast( char ch ){return getCharWidth(ch);}
    public int getTextSizeH(){return 0;}
    public abstract int getRowHeight();
    public abstract Paint getInternalFont();
    public abstract void drawString(xGraphics g , String s , int x , int y , int anchor);
    public abstract int drawStringMultilines(xGraphics g , String s , int px , int py , int anchor , int width ,int scrollY );
    
    /**
     * Breaks when the running width exceeds w or at a '\n'. Example with every char 10 wide, w 50
     * and text "ab cdefg": the width passes 50 at 'e', so the scan back finds the space and emits
     * "ab". The next pass starts at the space, passes 50 at 'g', finds no space, is cut at 'g' and
     * emits "cdef" (the leading space is dropped). The tail then gives "g".
     */
    public static Vector generateWordWrap(String text , IFont font , IFont font_space , int w){
            Vector cut = new Vector();
            if(text == null || text.length() == 0) return cut ;
            int i=0 , len_each = 0;
            char[] buffer_arr = text.toCharArray();
            int len = buffer_arr.length ;
            int begin_line_index = 0;
            while(i < len) {
                    len_each = 0;
                    for(; i < len ; i++) {
                        len_each += font.getCharWidthFast (buffer_arr[i]);
                        if( len_each > w || buffer_arr[i] == '\n') {
                                // When the break char is whitespace, the line ends just before it.
                                // The whitespace then opens the next line, where a leading space
                                // is skipped and newline chars are removed by substring.
                                char chr = buffer_arr[i];
                                if( chr == '\n' || chr == '\r' || chr == ' ' || chr == '\t'){
                                    //add string ..
                                    if( text.charAt(begin_line_index) == ' ' ){
                                        begin_line_index ++;
                                    }
                                    if( begin_line_index < i ){
                                        cut.addElement( substring (text , begin_line_index , i) );
                                    }
                                    begin_line_index = i;
                                    len_each = 0;
                                }else{
                                    // look back at most 14 characters for a break point
                                    int k;
                                    // Otherwise scan back at most 14 characters, and not past the
                                    // line start, for whitespace. If none is found, k ends at
                                    // i - 15 and the word is cut there, so a word longer than 14
                                    // characters is split mid-word; a word that starts the line is
                                    // cut at i.
                                    for(k = i - 1 ; k > begin_line_index && k >= i - 14 && buffer_arr[k] != '\n' && buffer_arr[k] != '\r' && buffer_arr[k] != ' ' && buffer_arr[k] != '\t' ; k--) {}
                                    if( k <= begin_line_index ) k = i;
                                    int end_line_index = k;
                                    //add string ..
                                    if( begin_line_index < end_line_index){
                                        if( text.charAt(begin_line_index) == ' ' ){
                                        	begin_line_index ++;
                                        }
                                        if( begin_line_index < end_line_index ) {
                                        	cut.addElement( substring (text , begin_line_index , end_line_index ) );
                                        }
                                    }
                                    // Resuming at k makes the outer loop re-measure from the break
                                    // point; k is above the line start, so each line moves on, and
                                    // the text between k and i is carried onto the next line.
                                    begin_line_index = k;
                                    i = k;
                                    len_each = 0;
                                }
                        }
                    }
            }
            // The remainder after the last break is added only when some width was measured after
            // the last reset. Text that ends right at a whitespace break adds nothing more.
            if( len_each > 0){
                if( text.charAt(begin_line_index) == ' ' ){
                    begin_line_index ++;
                }
                if( begin_line_index < len ) {
                	cut.addElement( substring (text , begin_line_index , len ) );
                }
            }
            return cut;
    }
    //Using packed int
    //line length in the high byte, start index in the low 24 bits
    public static xVector generateWordWrap2(String text , IFont font,int w){
            // Example: a line starting at 12 with 5 chars is stored as (5 << 24) | 12 = 83886092,
            // and decodes with value >>> 24 and value & 0xFFFFFF. A start must fit in 24 bits and
            // a length in 8 bits, or the two fields overlap.
            xVector cut = new xVector(1000);
            if(text == null || text.length() == 0) return cut ;
            int i=0 , len_each = 0;
            char[] buffer_arr = text.toCharArray();
            int len = buffer_arr.length ;
            int begin_line_index = 0;
            while(i < len) {
                    len_each = 0;
                    for(; i < len ; i++) {
                        len_each += font.getCharWidthFast (buffer_arr[i]);
                        if( len_each > w || buffer_arr[i] == '\n') {
                                char chr = buffer_arr[i];
                                if( chr == '\n' || chr == '\r' || chr == ' ' || chr == '\t'){
                                	// The span is not copied, so newlines cannot be stripped from
                                	// inside it. Instead one leading space, one '\n' and one '\r'
                                	// are skipped at its start before it is stored.
                                	if( begin_line_index < i ){
                                		if( text.charAt(begin_line_index) == ' ' ){
                                			begin_line_index ++;
                                		}
                                		if( begin_line_index < i && text.charAt(begin_line_index) == '\n' )
                                			begin_line_index ++;
                                		if( begin_line_index < i && text.charAt(begin_line_index) == '\r' )
                                			begin_line_index ++;
                                		if ( begin_line_index < i) cut.addElement(  ((( i  - begin_line_index)  ) << 24) |  (  begin_line_index  )   );
                                	}
                                	begin_line_index = i;
                                    len_each = 0;
                                }else{
                                    // look back at most 14 characters for a break point
                                    int k;
                                    for(k = i - 1 ; k > begin_line_index && k >= i - 14 && buffer_arr[k] != '\n' && buffer_arr[k] != '\r' && buffer_arr[k] != ' ' && buffer_arr[k] != '\t' ; k--) {}
                                    if( k <= begin_line_index ) k = i;
                                    int end_line_index = k;
                                    //add string ..
                                    if( begin_line_index < end_line_index){
                                        // In this branch up to two leading spaces are skipped,
                                        // then one '\n' and one '\r'.
                                        if( text.charAt(begin_line_index) == ' ' ){
                                            begin_line_index ++;
                                        }
                                        if( text.charAt(begin_line_index) == ' ' ){
                                            begin_line_index ++;
                                        }
                                        if( begin_line_index < end_line_index && text.charAt(begin_line_index) == '\n' )
                                        	begin_line_index ++;
                                        if( begin_line_index < end_line_index && text.charAt(begin_line_index) == '\r' )
                                        	begin_line_index ++;
                                        if( begin_line_index < end_line_index )
                                        cut.addElement(  ( ( ( (end_line_index - begin_line_index ) << 24 ) ) |  (  begin_line_index )  )   )  ;
                                    }
                                    begin_line_index = k;
                                    i = k;
                                    len_each = 0;
                                }
                        }
                    }
            }
            if( len_each > 0){
                if( text.charAt(begin_line_index) == ' ' ){
                    begin_line_index ++;
                }
                if( begin_line_index < len && text.charAt(begin_line_index) == '\n' )
                	begin_line_index ++;
                if( begin_line_index < len && text.charAt(begin_line_index) == '\r' )
                	begin_line_index ++;
                if( begin_line_index < len ) {
                	cut.addElement(  ( (  len  - begin_line_index ) << 24  )  |  begin_line_index   )  ;
                }
            }
            return cut;
    }
    /**
     * Same wrapping over buffer[index_at_buffer, index_at_buffer + mLength). Stored starts are
     * absolute indices into buffer, not offsets from index_at_buffer. A null buffer or zero length
     * gives an empty result.
     */
    public static xVector generateWordWrap2(char [] buffer_arr , int index_at_buffer , int mLength ,IFont font , int w) {
    		xVector cut = new xVector(1000);
            if(buffer_arr == null || mLength == 0) return cut ;
            int i , len_each = 0;
            int begin_line_index = index_at_buffer ;
            int len = begin_line_index + mLength ;
            for(i = begin_line_index ;i < len  ;) {
                    len_each = 0;
                    for(; i < len ; i++) {
                        len_each += font.getCharWidthFast(buffer_arr[i]);
                        if( len_each > w || buffer_arr[i] == '\n') {
                                char chr = buffer_arr[i];
                                if( chr == '\n' || chr == '\r' || chr == ' ' || chr == '\t'){
	                                if( begin_line_index < i ){
		                                if( buffer_arr[begin_line_index] == ' ' ){
		                                    begin_line_index ++;
		                                }
			                            if( buffer_arr[begin_line_index]  == '\n' )
			                            	begin_line_index ++;
			                            if( buffer_arr[begin_line_index]  == '\r' )
			                            	begin_line_index ++;
			                            if ( i > begin_line_index ) cut.addElement( ( ( (i - begin_line_index) << 24 ) ) | (begin_line_index) );
		                            }
		                            begin_line_index = i;
                                    len_each = 0;
                                }else{
                                    // look back at most 14 characters for a break point
                                    int k;
                                    for(k = i - 1 ; k > begin_line_index && k >= i - 14 && buffer_arr[k] != '\n' && buffer_arr[k] != '\r' && buffer_arr[k] != ' ' && buffer_arr[k] != '\t' ; k--) {}
                                    if( k <= begin_line_index ) k = i;
                                    //add string ..
                                    if( begin_line_index < k ){
                                        if( buffer_arr[begin_line_index] == ' ' ){
                                            begin_line_index ++;
                                        }
                                        if( buffer_arr[begin_line_index] == '\n' )
                                        	begin_line_index ++;
                                        if( buffer_arr[begin_line_index] == '\r' )
                                        	begin_line_index ++;
                                        if( k > begin_line_index )
                                        	cut.addElement( ( ( (k- begin_line_index) << 24 ) ) | (begin_line_index) );
                                    }
                                    begin_line_index = k;
                                    i = k;
                                    len_each = 0;
                                }
                        }
                    }
            }
            // The last span runs to len, the end of the slice, not the end of the array.
            if( len_each > 0 && begin_line_index < len){
                if( buffer_arr[begin_line_index] == ' ' ){
                    begin_line_index ++;
                }
	            if( buffer_arr[begin_line_index] == '\n' )
	            	begin_line_index ++;
	            if( buffer_arr[begin_line_index] == '\r' )
	            	begin_line_index ++;
                if( len > begin_line_index ) 
                	cut.addElement( ( (  (len - begin_line_index) << 24 )) | (begin_line_index) );
            }
            return cut;
	}

	/**
	 * Copies a[l, f) without '\n' or '\r' into the shared Utils.sb, which is cleared first. Only
	 * the returned String outlives the next call.
	 */
	static String substring (String a,int l,int f){
		Utils.sb.setLength (0);
		StringBuffer b = Utils.sb;
		char tmp;
		for (; l < f; l++){
            tmp = a.charAt (l);
            if( tmp == '\n' || tmp == '\r')continue;
            b.append (tmp);
		}
		return b.toString ();
	}
    /**
     * Uses this font both for measuring and as the space font.
     */
    public Vector generateWordWrap (String text , int w){
            return generateWordWrap(text ,this , this ,w);
    }
    
    /**
     * Each line is drawn top-left anchored at x, one offset_row below the previous line.
     */
    public int drawWordWrap(xGraphics g , Vector v , int x, int y, int offset_row){
            for(int i = 0 ; i < v.size() ; i++){
                drawString( g, (String)v.elementAt(i) , x,y  );
                y += offset_row;
            }
            // Height of n rows spaced offset_row apart: n row heights plus (n - 1) extra gaps, and 0
            // for no rows. Example: 3 rows, row height 20, offset 24 gives 60 + 8 = 68.
            return v.size() * getRowHeight()  + Math.max(v.size() - 1, 0) * (offset_row - getRowHeight());
    }
    /**
     * Gives the same height that drawWordWrap returns for the same list and offset, without
     * drawing.
     */
    public int getWordWrapHeight(Vector v , int offset_row){
    	int n = v.size();
    	return  n * getRowHeight()  + Math.max(n - 1, 0) * (offset_row - getRowHeight());
    }
    private static boolean isWhitespace( char c ){
        return ( c == ' ' || c == '\n' );
    }
}
