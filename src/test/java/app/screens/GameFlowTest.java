/*
 * Plays through pack 1 on the game screen with the Play helpers: solving boards, moving between
 * them with the puzzle list and the minus and plus keys, and switching pack. It also covers the
 * settings and reset menus, spoken clues, closing, and turning the device. The latest AlertDialog
 * is read through Robolectric's shadow, so a test can tell whether an action opened a new one.
 */
package app.screens;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import app.pelterex.AppContext;
import app.pelterex.HomeTest;
import app.pelterex.R;
import xframe.framework.AppRunner;
import xframe.framework.xActivity;
import xframe.framework.xDataInput;
import xframe.framework.xFileManager;

/** Moving through pack 1 (boards of 4, 4 and 3 words), its menus and dialogs. */
@RunWith(RobolectricTestRunner.class)
public class GameFlowTest {
	@Before
	public void speechAvailable() {
		// Marks US English as available to the shadow speech engine, so the game can speak clues.
		ShadowTextToSpeech.addLanguageAvailability(Locale.US);
	}

	@After
	public void close() {
		AppRunner.close();
	}

	/**
	 * Fills all four words of the first board, which finishes it and opens the completion dialog.
	 */
	static void solveBoard1() {
		Play.tapCell(5, 5, 0, 0);
		Play.type("CAT");
		Play.tapCell(5, 5, 0, 1);
		Play.type("OW");
		Play.tapCell(5, 5, 2, 1);
		Play.type("IGER");
		Play.tapCell(5, 5, 3, 2);
		Play.type("NU");
	}

	static AlertDialog dialog() {
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	static void click(AlertDialog d, int button) {
		d.getButton(button).performClick();
		// idle(0) runs what the button posted before the test looks again.
		AppRunner.idle(0);
	}

	static GridView openPuzzleList() {
		// The ':' key opens the puzzle list dialog, whose grid has one cell per board.
		Play.type(":");
		return AppRunner.find(dialog().getWindow().getDecorView(), GridView.class);
	}

	static void tapView(View v) {
		// A tap is a swipe that starts and ends at the same point.
		Play.swipe(v, 1, 1, 1, 1);
	}

	static void openBoard(int index) {
		GridView grid = openPuzzleList();
		tapView(grid.getChildAt(index));
	}

	@Test
	public void finishingABoardOffersTheNextOne() {
		ScreenGame game = Play.startPack(0);
		solveBoard1();
		AlertDialog done = dialog();
		assertEquals("Level completed! Tap [Next level] to continue the game.", shadowOf(done).getMessage().toString());
		// After solving, the keyboard has a '+' key with a nonzero width.
		assertTrue(Play.game().mKeyboard.getRectOfChar('+').width() > 0);
		click(done, DialogInterface.BUTTON_POSITIVE);
		Play.game();
		assertEquals(1, game.mCurrentBoardID);
		// The positive button moved to the second board, which starts with four words left.
		assertEquals("Quiz: 2 Complete: 0 Remain: 4", Play.panel());
	}

	@Test
	public void finishingTheLastBoardShowsTheEndOfPack() {
		ScreenGame game = Play.startPack(0);
		openBoard(2);
		Play.game();
		AlertDialog list = dialog();
		Play.tapCell(6, 4, 0, 0);
		Play.type("OWL");
		Play.tapCell(6, 4, 2, 1);
		Play.type("ARK");
		Play.tapCell(6, 4, 3, 3);
		Play.type("IWI");
		assertTrue(game.mBoard.isCompleted());
		// Finishing the last board opens no new dialog: the latest is still the puzzle list, the
		// panel is empty and the app stays open.
		assertSame(list, dialog());
		assertEquals("", Play.panel());
		assertEquals(2, game.mCurrentBoardID);
		assertNotNull(xActivity.getInstance());
	}

	@Test
	public void minusAndPlusMoveBetweenBoardsWithoutTouchingThem() {
		ScreenGame game = Play.startPack(0);
		solveBoard1();
		AlertDialog done = dialog();
		// The negative button stays on the solved first board.
		click(done, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, game.mCurrentBoardID);
		Play.type("-");
		// On the first board, '-' only shows a toast and opens no dialog.
		assertEquals("No more quiz!", ShadowToast.getTextOfLatestToast());
		assertSame(done, dialog());
		assertEquals(0, game.mCurrentBoardID);
		Play.type("+");
		Play.game();
		assertEquals(1, game.mCurrentBoardID);
		// Tapping a cell only selects it. Switching boards through the list and back with '+'
		// leaves the second board's cell (0, 0) empty.
		Play.tapCell(6, 4, 0, 0);
		openBoard(0);
		AlertDialog list = dialog();
		Play.game();
		Play.type("+");
		Play.game();
		assertEquals(1, game.mCurrentBoardID);
		assertEquals(0, game.mBoard.getCell(0, 0).mTypedCharacter);
		assertSame(list, dialog());
	}

	@Test
	public void puzzleListOpensABoardAndSwitchesPack() {
		ScreenGame game = Play.startPack(0);
		Play.tapCell(5, 5, 0, 0);
		Play.type("CAT");
		GridView grid = openPuzzleList();
		assertEquals(3, grid.getChildCount());
		TextView done = grid.getChildAt(0).findViewById(R.id.cell_title);
		assertEquals("1/4", done.getText().toString());
		// A board with progress shows its count of finished words in yellow, here one of four
		// after CAT.
		assertEquals(0xffffff00, done.getCurrentTextColor());
		// Cells are numbered from 1, so the third board shows 3 and 0/3.
		assertEquals("3", ((TextView) grid.getChildAt(2).findViewById(R.id.cell_id)).getText().toString());
		assertEquals("0/3", ((TextView) grid.getChildAt(2).findViewById(R.id.cell_title)).getText().toString());
		tapView(grid.getChildAt(2));
		Play.game();
		assertEquals(2, game.mCurrentBoardID);

		// Menu item 1130 opens a dialog with a pack spinner; selecting its second entry switches
		// to game ID 2, whose grid shows its two boards.
		shadowOf(xActivity.getInstance()).clickMenuItem(1130);
		Spinner packs = AppRunner.find(dialog().getWindow().getDecorView(), Spinner.class);
		packs.setSelection(1);
		AppRunner.idle(0);
		assertEquals(2, AppContext.getInstance().getCurrentGame().mGameID);
		GridView pack2 = AppRunner.find(dialog().getWindow().getDecorView(), GridView.class);
		AppRunner.waitFor(() -> pack2.getChildCount() > 0);
		assertEquals(2, pack2.getChildCount());
	}

	@Test
	public void settingSavesSpeechAndHintsOnOkOnly() {
		ScreenGame game = Play.startPack(0);
		openPuzzleList().getRootView().findViewById(R.id.button_setting).performClick();
		AlertDialog setting = dialog();
		((CheckBox) setting.findViewById(R.id.setting_speakout)).setChecked(false);
		((SeekBar) setting.findViewById(R.id.setting_Hint)).setProgress(20);
		// OK applies the new hint count to the current board at once and writes options.dat.
		click(setting, DialogInterface.BUTTON_POSITIVE);
		assertEquals(20, game.mBoard.getHintLeft());
		xDataInput options = xFileManager.readFile("options.dat");
		// options.dat starts with an int this test skips, then 1, then the speak-out flag and the
		// hint count.
		options.readInt();
		assertEquals(1, options.readInt());
		assertFalse(options.readBoolean());
		assertEquals(20, options.readInt());

		shadowOf(xActivity.getInstance()).clickMenuItem(1031);
		setting = dialog();
		((SeekBar) setting.findViewById(R.id.setting_Hint)).setProgress(5);
		// Cancel drops the slider change, so both the saved option and the board keep 20.
		click(setting, DialogInterface.BUTTON_NEGATIVE);
		assertEquals(20, AppContext.getInstance().mOptHintCount);
		assertEquals(20, game.mBoard.getHintLeft());
	}

	@Test
	public void resetPuzzleClearsTheBoard() {
		ScreenGame game = Play.startPack(0);
		Play.tapCell(5, 5, 0, 0);
		Play.type("CA?");
		// Menu item 1105 resets the board: typed letters are cleared, cell (2, 0) goes back to
		// state 0 and hints go back to 10.
		shadowOf(xActivity.getInstance()).clickMenuItem(1105);
		assertEquals(0, game.mBoard.getCell(0, 0).mTypedCharacter);
		assertEquals(0, game.mBoard.getCell(2, 0).state);
		assertEquals(10, game.mBoard.getHintLeft());
	}

	@Test
	public void tappingThePanelSpeaksTheClueWhenSpeechIsOn() {
		ScreenGame game = Play.startPack(0);
		openBoard(1);
		Play.game();
		Play.tapCell(6, 4, 0, 0);
		// The panel shows the selected clue with its number, while speaking uses the clue text
		// alone.
		assertEquals("1. Young dog", Play.panel());
		View panel = ((android.view.ViewGroup) game.mExplainationControl.getUIView()).getChildAt(0);
		tapView(panel);
		assertEquals("Young dog", shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
		AppContext.getInstance().mOptSpeakoutEnable = false;
		shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).clearLastSpokenText();
		tapView(panel);
		// With speak-out off, a tap on the panel speaks nothing.
		assertNull(shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());
	}

	@Test
	public void backAsksBeforeClosingAndCloseSavesTheBoard() {
		xActivity act = AppRunner.start();
		HomeTest.openPack(0);
		Play.game();
		Play.tapCell(5, 5, 0, 0);
		Play.type("Q");
		act.onBackPressed();
		assertEquals("Do you want to close the game?", shadowOf(dialog()).getMessage().toString());
		// Cancelling the close keeps the app running.
		click(dialog(), DialogInterface.BUTTON_NEGATIVE);
		assertFalse(act.isFinishing());
		HomeTest.pressBackAndClose();
		assertTrue(act.isFinishing());
		// Closing saved the open board, the first of pack 1, to its own file.
		assertNotNull(xFileManager.readFile("board_1_0"));
	}

	@Test
	public void turningTheDeviceLaysTheScreenOutAgain() {
		ScreenGame game = Play.startPack(0);
		Play.tapCell(5, 5, 0, 0);
		Play.type("CA");
		RuntimeEnvironment.setQualifiers("+land");
		Configuration c = new Configuration(xActivity.getInstance().getResources().getConfiguration());
		c.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The landscape qualifier and the changed configuration together make the activity see a
		// turned device.
		AppRunner.controller.configurationChange(c);
		// Waits until the keyboard spans the now wider-than-tall game screen; typed letters and
		// the board view survive the new layout.
		assertTrue(AppRunner.waitFor(() -> game.mKeyboard.getW() == game.getW() && game.getW() > game.getH()));
		assertEquals('A', game.mBoard.getCell(1, 0).mTypedCharacter);
		assertTrue(game.mBoard.getUIView().isAttachedToWindow());
	}
}
