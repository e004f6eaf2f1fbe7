/*
 * Drives the home screen through AppRunner: the pack list, opening a pack, reopening the saved
 * pack on restart, and the About dialog. It also covers the close confirmation and the rating
 * prompt that follows from the second close. Other tests reuse the static helpers openPack and
 * pressBackAndClose. Each test closes the app in close, while rateButton starts and closes it
 * itself.
 */
package app.pelterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import app.controls.HomeListView;
import app.screens.ScreenGame;
import app.screens.ScreenHome;
import xframe.framework.AppRunner;
import xframe.framework.xActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@After
	public void close() {
		AppRunner.close();
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	/** The pack list once the home screen is laid out, shows every row and stays the same. */
	public static ListView homeList() {
		ListView[] seen = new ListView[1];
		AppRunner.waitFor(() -> {
			ListView l = AppRunner.find(AppRunner.current(), HomeListView.class);
			// A list counts as settled only when it is seen on two polls in a row with every row
			// laid out, so a list rebuilt between polls is waited on again.
			boolean same = l != null && l == seen[0] && l.getChildCount() == l.getCount();
			seen[0] = l;
			return same;
		});
		return seen[0];
	}

	public static void openPack(int position) {
		ListView list = homeList();
		// The position doubles as the row ID.
		list.performItemClick(list.getChildAt(position), position, position);
		assertTrue(AppRunner.waitFor(() -> AppRunner.current() instanceof ScreenGame));
	}

	@Test
	public void firstStartListsPacksAndOpensTheTappedOne() {
		AppRunner.start();
		assertEquals(ScreenHome.class, AppRunner.current().getClass());
		ListView list = homeList();
		// There are two packs, so row 1 is the second pack, Food.
		assertEquals(2, list.getChildCount());
		View row = list.getChildAt(1);
		assertEquals("Food", text(row, R.id.pack_title));
		assertEquals("Puzzle: #1", text(row, R.id.pack_unit));
		assertEquals("Completed: 0 %", text(row, R.id.pack_completed));
		assertNotNull(((android.widget.ImageView) row.findViewById(R.id.pack_thumb)).getDrawable());
		openPack(1);
		// Opening row 1 selects game ID 2.
		assertEquals(2, AppContext.getInstance().getCurrentGame().mGameID);
	}

	@Test
	public void restartOpensTheSavedPack() {
		AppRunner.start();
		openPack(1);
		// Closing and starting again opens the pack that was open, not the home screen.
		AppRunner.close();
		AppRunner.start();
		assertEquals(ScreenGame.class, AppRunner.current().getClass());
		assertEquals(2, AppContext.getInstance().getCurrentGame().mGameID);
		// Opened at start, the game screen has no screen to go back to.
		((ScreenGame) AppRunner.current()).goBackScreen();
		AppRunner.idle(100);
		assertEquals(ScreenGame.class, AppRunner.current().getClass());
	}

	public static void pressBackAndClose() {
		xActivity.getInstance().onBackPressed();
		AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Do you want to close the game?", shadowOf(dlg).getMessage().toString());
		dlg.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// idle(0) lets the work posted by the dialog button run before the caller checks the
		// result.
		AppRunner.idle(0);
	}

	/** Close from the second on shows the rating prompt; each of its buttons ends the app. */
	static void rateButton(int id) {
		AppRunner.start();
		xActivity act = xActivity.getInstance();
		pressBackAndClose();
		Dialog rate = ShadowDialog.getLatestDialog();
		assertTrue(rate.isShowing());
		// The prompt holds the app open until one of its buttons is pressed.
		assertFalse(act.isFinishing());
		rate.findViewById(id).performClick();
		assertTrue(act.isFinishing());
		if (id == R.id.buttonRate)
			assertEquals("market://details?id=app.examplecrossword",
					shadowOf(act).getNextStartedActivity().getData().toString());
		AppRunner.close();
	}

	@Test
	public void aboutCloseAndRatingPromptFromTheSecondClose() {
		xActivity act = AppRunner.start();
		shadowOf(act).clickMenuItem(C.ID_BUTTON_ABOUT);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Contact email"));
		xActivity.getInstance().onBackPressed();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		AppRunner.idle(0);
		assertFalse(act.isFinishing());
		pressBackAndClose();
		assertTrue(act.isFinishing());
		// After finishing, the activity clears its static instance.
		assertNull(xActivity.getInstance());
		AppRunner.close();

		// The close above was the first, so this close and the next one show the rating prompt;
		// the don't-bother button opts out of it.
		rateButton(R.id.buttonExit);
		rateButton(R.id.buttonDontBotherMe);
		// Opted out: Close now ends the app with no prompt.
		act = AppRunner.start();
		pressBackAndClose();
		assertTrue(act.isFinishing());
	}

	@Test
	public void rateOpensTheStorePageAndEndsTheApp() {
		AppRunner.start();
		// This first close shows no prompt, so the close inside rateButton is the second.
		pressBackAndClose();
		AppRunner.close();
		rateButton(R.id.buttonRate);
	}
}
