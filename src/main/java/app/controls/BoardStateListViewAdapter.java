/*
 * List adapter showing one row per board of a GameState: the 1-based puzzle number and its
 * completed/total words, coloured by progress. It reuses the recycled view when one is given and
 * reads each board's packed state from mGame on every bind, so the rows follow the game's progress
 * each time the list rebinds them.
 */
package app.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.GameState;
import app.pelterex.R;
import app.pelterex.C;

import xframe.framework.xActivity;
import xframe.utils.Utils;

public class BoardStateListViewAdapter extends BaseAdapter {

	GameState mGame;

	public BoardStateListViewAdapter(GameState game) {
		mGame = game;
	}

	@Override
	public int getCount() {
		return mGame.getBoardCount();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myView = view;
		int color;
		LayoutInflater layoutInflater = xActivity.getInstance()
			.getLayoutInflater();
		if (view == null) {
			myView = layoutInflater.inflate(R.layout.board_state, null);
		}
		
		Utils.trace("---------creating view at: " + position);
		if (position < getCount()) {
			int stateInfo = mGame.getBoardState(position);
			// The additions run left to right, integers first, so position 0 shows "1" rather than
			// "01".
			String statText = 1 + position + "";
			TextView textControl = (TextView) myView.findViewById(R.id.bs_row1_left);
			textControl.setText("Puzzle:");
			textControl = (TextView) myView.findViewById(R.id.bs_row1_right);
			textControl.setText(statText);
			
			// The high byte holds completed words and the low byte the word count.
			int completedWords = (stateInfo >> 8) & 0xff;
			int wordCount = stateInfo & 0xff;
			// A finished board reads, for example, "Done: (5/5)" in dark green; partial progress
			// is red and no progress is black, while a 0/0 board counts as done.
			if (completedWords == wordCount) {
				statText = "Done: " + "(" + (completedWords) + "/" + wordCount + ")";
				
				color = C.COLOR_DARK_GREEN;
			} else if (completedWords > 0) {
				statText = (completedWords) + "/" + wordCount;
				
				color = C.COLOR_RED;
			} else {
				statText = (completedWords) + "/" + wordCount;
				color = C.COLOR_BLACK;
			}
			textControl = (TextView) myView.findViewById(R.id.bs_row2_right);
			textControl.setText(statText);
			textControl.setTextColor(color);
			
		}
		return myView;
	}

}
