/*
 * Starts the app before each test so its text font and assets are loaded, and closes it
 * afterwards. The tests check three word wrappers against each other, multiline text drawing, and
 * image loading and rescaling. Native graphics mode gives real text measurement and bitmaps.
 */
package xframe.framework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import app.pelterex.AppContext;
import xframe.font.IFont;

/** Wrapping, drawing and loading with the app's own text font and assets. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {
	IFont font;

	@Before
	public void start() {
		AppRunner.start();
		font = AppContext.getInstance().getFontText();
	}

	@After
	public void close() {
		AppRunner.close();
	}

	/**
	 * Each packed Integer holds a start offset in its low 24 bits and a length in its top 8. For
	 * example, (3 << 24) | 5 gives text from index 5 up to 8.
	 */
	static String unpack(String text, xVector packed) {
		StringBuilder sb = new StringBuilder();
		for (Object o : packed) {
			int p = (Integer) o;
			sb.append(sb.length() > 0 ? "|" : "").append(text, p & 0xffffff, (p & 0xffffff) + (p >>> 24));
		}
		return sb.toString();
	}

	/** The lines of each of the three wrappers, joined by "|"; null for one that fails or never ends. */
	String[] wrap(String text, int w) throws InterruptedException {
		String[] out = new String[3];
		// Runs on a daemon thread joined for 3 seconds, so a wrapper that never ends leaves its
		// slot null and does not hang the run.
		Thread t = new Thread(() -> {
			out[0] = String.join("|", IFont.generateWordWrap(text, font, font, w));
			out[1] = unpack(text, IFont.generateWordWrap2(text, font, w));
			// The "##" prefix with start 2 checks the offset overload, and the offsets it returns
			// index into the prefixed text.
			out[2] = unpack("##" + text, IFont.generateWordWrap2(("##" + text).toCharArray(), 2, text.length(), font, w));
		});
		t.setDaemon(true);
		t.start();
		t.join(3000);
		return out;
	}

	@Test
	public void aWordWiderThanTheLineIsSplitAtTheStartOrAfterASpace() throws InterruptedException {
		// A line as wide as "Extra" forces the longer word to split.
		int w = font.getStringWidth("Extra");
		for (String text : new String[] { "Extraordinary", "A extraordinary" }) {
			for (String lines : wrap(text, w)) {
				assertNotNull(text, lines);
				assertTrue(lines, lines.contains("|"));
				// Removing breaks and spaces shows that no letters were lost or added.
				assertEquals(text.replace(" ", ""), lines.replace("|", "").replace(" ", ""));
			}
		}
	}

	@Test
	public void multilineTextAndCharRunsAreDrawn() {
		xGraphics g = xImage.createImage(200, 200).getGraphics();
		int lines = font.generateWordWrap("one two three four", 60).size();
		assertTrue(lines > 1);
		int end = font.drawStringMultilines(g, "one two three four", 0, 0, 0, 60, 0);
		// The low 16 bits of the result equal the drawn height, one row per wrapped line.
		assertEquals(lines * font.getRowHeight(), end & 0xffff);
		g.drawChars(font, "abc".toCharArray(), 1, 2, 0, 20, 0);
	}

	@Test
	public void undecodableImageLoadsAsNullAndThinImagesRescale() {
		assertNull(xImageManager.getInstance().loadNoCache("1.dat", 1));
		xImage thin = xImage.rescaleImageKeepRatio(xImage.createImage(400, 4), 100, 100);
		assertEquals(100, thin.getWidth());
		// Scaling 400 by 4 into 100 by 100 while keeping the ratio gives 100 by 1.
		assertEquals(1, thin.getHeight());
	}
}
