/*
 * Checks that start loads the shipped packs and shows the home screen, and that the game loop runs
 * tick callbacks.
 */
package app.pelterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data.GameState;
import app.screens.ScreenHome;
import xframe.framework.AppRunner;
import xframe.framework.xApplication;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@After
	public void close() {
		AppRunner.close();
	}

	@Test
	public void startLoadsShippedPacksAndShowsFirstScreen() {
		AppRunner.start();
		AppContext ctx = AppContext.getInstance();
		assertEquals(2, ctx.getGameCount());
		GameState pack1 = ctx.getGameState(1);
		assertEquals("Animals", pack1.mTopic);
		assertEquals("Food", ctx.getGameState(2).mTopic);
		assertNotNull(pack1.mThumb);
		pack1.loadGameResource();
		// Loading the pack's resource gives three boards, the first with four words.
		assertEquals(3, pack1.getBoardCount());
		assertEquals(4, pack1.setCurrentGame(0).getWordCount());
		assertEquals(ScreenHome.class, AppRunner.current().getClass());
	}

	@Test
	public void gameLoopRunsRegisteredTickCallbacks() {
		AppRunner.start();
		int[] ticks = new int[2];
		xApplication.getXApplication().registerTickCallback(() -> ticks[0]++, 10, false);
		// The last argument makes this callback repeat; once it has run three times, the first
		// callback has still run only once.
		xApplication.getXApplication().registerTickCallback(() -> ticks[1]++, 10, true);
		assertTrue(AppRunner.waitFor(() -> ticks[1] >= 3));
		assertEquals(1, ticks[0]);
	}
}
