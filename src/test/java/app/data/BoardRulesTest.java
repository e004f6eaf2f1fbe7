/*
 * Checks word matching, completion, the packed board state and saving on a real board loaded from
 * the shipped pack. Each test starts the app fresh and closes it afterwards.
 */
package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.pelterex.AppContext;
import xframe.framework.AppRunner;

/** Rules of Board, Word, Cell and GameState on the shipped pack 1 (board 3: OWL, LARK, KIWI). */
@RunWith(RobolectricTestRunner.class)
public class BoardRulesTest {
	GameState game;
	Board board;

	@Before
	public void load() {
		AppRunner.start();
		game = AppContext.getInstance().setCurrentGameID(1);
		game.loadGameResource();
		// Index 2 is the third board, the one with OWL, LARK and KIWI.
		board = game.setCurrentGame(2);
	}

	@After
	public void close() {
		AppRunner.close();
	}

	Word word(int i) {
		return (Word) board.mWords.elementAt(i);
	}

	void typeWord(Word w, String s) {
		for (int i = 0; i < s.length(); i++)
			w.getCell(i).mTypedCharacter = s.charAt(i);
	}

	@Test
	public void wordMatchesWithHintedCellsAndBoardCompletesWhenAllLettersAreSet() {
		Word owl = word(0), lark = word(1), kiwi = word(2);
		// OWL's last cell is the L that LARK crosses, so it belongs to two words.
		assertEquals(2, owl.getCell(2).mCount);
		assertEquals(lark, owl.getCell(2).mVerticalWord);

		// The third cell gets a zero char, yet a hinted cell counts as right, so only the wrong X
		// keeps the result at 2.
		typeWord(owl, "OX\0");
		owl.getCell(2).state = Cell.STATE_COVERED_HINT;
		assertEquals(2, board.checkMatchForWord(owl, null));
		owl.getCell(1).state = Cell.STATE_COVERED_HINT;
		assertEquals(1, board.checkMatchForWord(owl, null));
		assertEquals(Cell.STATE_COVERED_OK, owl.getCell(0).state);
		assertEquals(Cell.STATE_COVERED_HINT, owl.getCell(1).state);
		assertFalse(board.isCompleted());

		typeWord(lark, "LARK");
		assertEquals(1, board.checkMatchForWord(lark, null));
		typeWord(kiwi, "KIWI");
		assertEquals(1, board.checkMatchForWord(kiwi, null));
		assertTrue(board.isCompleted());
		assertEquals(3, board.getCompletedWords());
		// Checking a word again once the board is complete gives 0.
		assertEquals(0, board.checkMatchForWord(kiwi, null));
	}

	@Test
	public void boardStatePacksIdCompletedAndWordCount() {
		typeWord(word(0), "OWL");
		board.checkMatchForWord(word(0), null);
		assertEquals(0x02020103, game.boardToInt(board));
		assertEquals(0x02020103, game.getBoardState(2));
		assertEquals(0, game.getBoardState(9));
		// A saved entry whose word count differs belongs to another board and is rebuilt.
		game.mPuzzleState[0] = 0x0105;
		game.loadGameResource();
		assertEquals(0x00020004, game.getBoardState(0));
	}

	@Test
	public void boardAndPackStateSurviveSaveAndLoad() {
		typeWord(word(1), "LA");
		// This is KIWI's second cell, read back below at grid position (3, 3).
		word(2).getCell(1).state = Cell.STATE_COVERED_HINT;
		board.mHintCount = 4;
		typeWord(word(0), "OWL");
		board.checkMatchForWord(word(0), null);

		// Reloading the pack and its state rebuilds it from what the calls above saved.
		game.loadGameResource();
		game.loadGameState();
		assertEquals(2, game.mCurrentUnitID);
		Board again = game.loadSavedGame(0);
		assertEquals(4, again.getHintLeft());
		// Grid position (2, 1) is LARK's second cell, typed as 'A' above.
		assertEquals('A', again.getCell(2, 1).mTypedCharacter);
		assertEquals(Cell.STATE_COVERED_HINT, again.getCell(3, 3).state);
		assertEquals(1, again.getCompletedWords());
		assertEquals(0x02020103, game.getBoardState(2));

		again.reset();
		// Reset returns hints to their starting count mHintCount0 and clears typed letters and
		// completed words.
		assertEquals(again.mHintCount0, again.getHintLeft());
		assertEquals(0, again.getCompletedWords());
		assertEquals(0, again.getCell(2, 1).mTypedCharacter);
	}

	@Test
	public void submittedAnswerSolvesTheSelectedWord() {
		board.mSelectedWord = word(0);
		board.mSelectedCell = word(0).getCell(0);
		// OWN differs in its last letter, so the word stays unsolved; lowercase owl is then
		// accepted.
		assertEquals(2, board.setAnswer("OWN"));
		assertEquals(0, board.getCompletedWords());
		assertEquals(1, board.setAnswer("owl"));
		assertEquals(Cell.STATE_COVERED_OK, word(0).getCell(2).state);
		assertEquals(1, board.getCompletedWords());
	}

	@Test
	public void congratulationTellsItsEndOnce() {
		int[] ends = new int[1];
		// The listener counts only events whose arg is 1107.
		new CongratulationAnim((sender, evt, arg, data) -> arg == 1107 ? ends[0]++ : 0, 0, 320);
		assertTrue(AppRunner.waitFor(() -> ends[0] > 0));
		// Waiting longer shows that the end is not sent a second time.
		AppRunner.idle(1400);
		assertEquals(1, ends[0]);
	}
}
