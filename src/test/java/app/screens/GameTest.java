/*
 * Plays board 1 of pack 0 through the Play helpers, with each test starting the app and opening
 * the pack itself. Each test checks what the player sees or hears after taps, swipes and key
 * presses: the explanation panel text, cell letters and states, spoken words, toasts, hint counts
 * and progress kept over a restart.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.pelterex.HomeTest;
import xframe.framework.AppRunner;

/** Playing board 1 of pack 1 (5 x 5: CAT and GNU across, COW and TIGER down). */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
	@Before
	public void speechAvailable() {
		// Runs before each test starts the app, so the shadowed text to speech already has US
		// English available.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
	}

	@After
	public void close() {
		// Closing after every test lets the next AppRunner.start begin a fresh app.
		AppRunner.close();
	}

	static void tap(int c, int r) {
		Play.tapCell(5, 5, c, r);
	}

	static String lastSpoken() {
		return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText();
	}

	@Test
	public void tapSelectsAcrossThenDownAndSpeaksASolvedWord() {
		Play.startPack(0);
		tap(0, 0);
		assertEquals("1. Pet that purrs", Play.panel());
		// A second tap on the same cell turns the selection from the across word to the down word.
		tap(0, 0);
		assertEquals("2. Farm animal that gives milk", Play.panel());
		Play.type("COW");
		// Typing alone speaks nothing; the solved word COW is spoken only once another cell is
		// tapped.
		assertNull(lastSpoken());
		tap(0, 1);
		assertEquals("COW", lastSpoken());
	}

	@Test
	public void typingFillsTheWordAndSolvesIt() {
		ScreenGame game = Play.startPack(0);
		tap(0, 0);
		Play.downKey('X');
		assertEquals('X', game.mZoomingChar.getChar());
		Play.upKey('X');
		assertNull(game.mZoomingChar);
		assertEquals('X', Play.cell(0, 0).mTypedCharacter);
		Play.type("AT");
		assertEquals('A', Play.cell(1, 0).mTypedCharacter);
		// XAT is wrong, so (2,0) keeps state 0 until the X is retyped as C.
		assertEquals(0, Play.cell(2, 0).state);
		tap(0, 0);
		Play.type("C");
		for (int c = 0; c < 3; c++) {
			assertEquals(1, Play.cell(c, 0).state);
			assertTrue(Play.cell(c, 0).mTimeAnimation > 0);
		}
		tap(1, 1);
		// One of four words is complete (CAT, GNU, COW, TIGER), so three remain.
		assertEquals("Quiz: 1 Complete: 1 Remain: 3", Play.panel());
	}

	@Test
	public void backKeyClearsAndStepsBack() {
		Play.startPack(0);
		tap(0, 0);
		Play.type("CA<<");
		// After the two back presses (1,0) is empty, and the next letter lands on (0,0).
		assertEquals(0, Play.cell(1, 0).mTypedCharacter);
		Play.type("K");
		assertEquals('K', Play.cell(0, 0).mTypedCharacter);
	}

	@Test
	public void hintRevealsCellsUntilNoneAreLeft() {
		ScreenGame game = Play.startPack(0);
		for (int c = 0; c < 3; c++) {
			tap(c, 0);
			Play.type("?");
			assertEquals(3, Play.cell(c, 0).state);
		}
		// Three hints leave 7, and the restart test leaves 9 after one, so the stock is 10.
		assertEquals(7, game.mBoard.getHintLeft());
		assertEquals(1, game.mBoard.getCompletedWords());
		// Zeroing the count leaves no hint, so the next '?' only toasts and leaves (2,1)
		// unchanged.
		game.mBoard.mHintCount = 0;
		tap(2, 1);
		Play.type("?");
		assertEquals("No more hint!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, Play.cell(2, 1).state);
	}

	@Test
	public void swipeTurnsToTheCrossingWordThenMovesAlongIt() {
		Play.startPack(0);
		tap(0, 0);
		Play.swipeCell(5, 5, 0, 0, 0, 50);
		assertEquals("2. Farm animal that gives milk", Play.panel());
		// The first swipe turned to the down word; this one moves along it to (0,1).
		Play.swipeCell(5, 5, 0, 0, 0, 50);
		Play.type("O");
		assertEquals('O', Play.cell(0, 1).mTypedCharacter);
		assertEquals(0, Play.cell(0, 0).mTypedCharacter);
	}

	@Test
	public void progressComesBackAfterRestart() {
		Play.startPack(0);
		tap(0, 0);
		Play.type("CAT");
		tap(2, 1);
		Play.type("I?");
		HomeTest.pressBackAndClose();
		AppRunner.close();
		AppRunner.start();
		// Waits until the restarted app shows the game screen again.
		ScreenGame game = Play.game();
		assertEquals(1, Play.cell(0, 0).state);
		assertEquals('I', Play.cell(2, 1).mTypedCharacter);
		assertEquals(3, Play.cell(2, 2).state);
		assertEquals(9, game.mBoard.getHintLeft());
		assertEquals(1, game.mBoard.getCompletedWords());
	}
}
