package app.screens;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import app.data.Board;
import app.data.Cell;
import app.pelterex.HomeTest;
import xframe.framework.AppRunner;

/** Test helper: plays the game screen with the touches a finger makes. */
public class Play {
	/** The game screen once its first layouts are done, drawn, and stay the same over a frame. */
	public static ScreenGame game() {
		// This holds the keyboard seen on the previous frame. The lambda can only change an array
		// element, not a local.
		Object[] seen = new Object[1];
		AppRunner.waitFor(() -> {
			if (!(AppRunner.current() instanceof ScreenGame))
				return false;
			ScreenGame g = (ScreenGame) AppRunner.current();
			// Ready only after more than five refreshes, with no UI update pending, the same
			// keyboard object as the frame before, and keys laid out. Then taps hit the keyboard
			// that is actually drawn.
			boolean same = g.mFirstRefreshCnt > 5 && !g.isUpdateUIWaiting() && g.mKeyboard != null
					&& g.mKeyboard == seen[0] && g.mKeyboard.getRectOfChar('Q').width() > 0;
			seen[0] = g.mKeyboard;
			return same;
		});
		return (ScreenGame) AppRunner.current();
	}

	/** Starts the app and opens the pack at the given row of the home list. */
	public static ScreenGame startPack(int row) {
		AppRunner.start();
		HomeTest.openPack(row);
		return game();
	}

	static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		v.dispatchTouchEvent(e);
		e.recycle();
	}

	public static void swipe(View v, float x0, float y0, float x1, float y1) {
		touch(v, MotionEvent.ACTION_DOWN, x0, y0);
		// A midpoint MOVE makes a drag. When both ends are equal, the three events form a tap.
		touch(v, MotionEvent.ACTION_MOVE, (x0 + x1) / 2, (y0 + y1) / 2);
		touch(v, MotionEvent.ACTION_UP, x1, y1);
		AppRunner.idle(0);
	}

	/** Centre of cell (c, r) of a board of gw by gh cells, as Board lays it out. */
	static float[] cellCentre(Board b, int gw, int gh, int c, int r) {
		// Cells are square, sized by the tighter side, and the grid is centred. For a 500 x 400
		// view with 5 x 5 cells, cw = 80, the left margin is 50, and cell (0, 0) is centred at
		// (90, 40).
		float cw = Math.min((float) b.getW() / gw, (float) b.getH() / gh);
		return new float[] { (b.getW() - cw * gw) / 2 + (c + 0.5f) * cw, (b.getH() - cw * gh) / 2 + (r + 0.5f) * cw };
	}

	public static void tapCell(int gw, int gh, int c, int r) {
		Board b = game().mBoard;
		float[] p = cellCentre(b, gw, gh, c, r);
		swipe(b.getUIView(), p[0], p[1], p[0], p[1]);
	}

	public static void swipeCell(int gw, int gh, int c, int r, int dx, int dy) {
		Board b = game().mBoard;
		float[] p = cellCentre(b, gw, gh, c, r);
		swipe(b.getUIView(), p[0], p[1], p[0] + dx, p[1] + dy);
	}

	public static void pressKey(char ch) {
		downKey(ch);
		upKey(ch);
	}

	public static void downKey(char ch) {
		// Each key event waits for a stable screen again, because a typed key may rebuild the
		// keyboard.
		Rect r = game().mKeyboard.getRectOfChar(ch);
		touch(game().mKeyboard.getUIView(), MotionEvent.ACTION_DOWN, r.centerX(), r.centerY());
		AppRunner.idle(0);
	}

	public static void upKey(char ch) {
		Rect r = game().mKeyboard.getRectOfChar(ch);
		touch(game().mKeyboard.getUIView(), MotionEvent.ACTION_UP, r.centerX(), r.centerY());
		AppRunner.idle(0);
	}

	public static void type(String s) {
		for (char ch : s.toCharArray())
			pressKey(ch);
	}

	/** The texts the explanation panel shows, joined by spaces. */
	public static String panel() {
		StringBuilder sb = new StringBuilder();
		collect(game().mExplainationControl.getUIView(), sb);
		return sb.toString().trim();
	}

	static void collect(View v, StringBuilder sb) {
		if (v instanceof TextView)
			sb.append(((TextView) v).getText()).append(' ');
		// Labels drawn by the framework hang on the view's tag rather than being TextViews. The
		// final trim drops the last joining space.
		if (v.getTag() instanceof xframe.ui.xLabel)
			sb.append(((xframe.ui.xLabel) v.getTag()).getText()).append(' ');
		if (v instanceof android.view.ViewGroup)
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
				collect(((android.view.ViewGroup) v).getChildAt(i), sb);
	}

	public static Cell cell(int c, int r) {
		return game().mBoard.getCell(c, r);
	}
}
