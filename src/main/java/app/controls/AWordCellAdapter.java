/*
 * Supplies one grid cell per board of a GameState, each showing the board number and a
 * "completed/total" word count coloured by progress. getView inflates or reuses a cell, attaches a
 * touch listener that tints the pressed cell and on release calls onClickPuzzle on mScreenGame,
 * then highlights the cell whose position equals mGame.mCurrentUnitID. mScreenGame is public and
 * has to be assigned before the first touch-up, because the listener calls it directly.
 */
package app.controls;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.GameState;
import app.screens.ScreenGame;
import app.pelterex.R;
import app.pelterex.C;

import xframe.framework.xActivity;
import xframe.utils.Utils;

public class AWordCellAdapter extends BaseAdapter {

	GameState mGame;
	public ScreenGame mScreenGame;
	public AWordCellAdapter(GameState game) {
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
		if (myView == null) {
			myView = layoutInflater.inflate(R.layout.awordcell, null);
		}
		// The position is stored as the view's tag, and the touch listener reads it back from the
		// view it receives.
		myView.setTag(new Integer(position));
		myView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				View innerFrame = v.findViewById(R.id.cell_inner_frame);
				int pressed = 0;
				int released = 0;
				Integer pos = (Integer) v.getTag();
				if (action == MotionEvent.ACTION_DOWN) {
					pressed = 1;
				} else if (action == MotionEvent.ACTION_CANCEL || (action == MotionEvent.ACTION_OUTSIDE)
						|| (action == MotionEvent.ACTION_UP)) {
					// On release, cancel or outside, the cell goes back to black unless it is the
					// current board, which keeps its highlight.
					if (pos != mGame.mCurrentUnitID) {
						released = 1;
					}
				}
				if(pressed == 1){
					innerFrame.setBackgroundColor(0xffE07000);
				}else{
					if(released==1){
						innerFrame.setBackgroundColor(Color.BLACK);
					}
				}
				// Only ACTION_UP reports the click; a cancelled or outside gesture just restores
				// the colour.
				if(action == MotionEvent.ACTION_UP){
					mScreenGame.onClickPuzzle(pos);
				}
				
				// Returning true consumes ACTION_DOWN, which Android requires for this listener to
				// go on receiving the gesture through ACTION_UP.
				return true;
			}
		});
		
		View innerFrame = myView.findViewById(R.id.cell_inner_frame);
		// The colour is set on every bind because a recycled view may still carry the highlight
		// from another position.
		if(position == mGame.mCurrentUnitID){
			innerFrame.setBackgroundColor(0xffE07000);
		}else{
			innerFrame.setBackgroundColor(Color.BLACK);
		}
		
		
		Utils.trace("---------creating view at: " + position);
		if (position < getCount()) {
			int stateInfo = mGame.getBoardState(position);
			String statText = position + 1 + "";
			TextView textControl = (TextView) myView.findViewById(R.id.cell_id);
			textControl.setText(statText);
			// Board state packs completed words in bits 8-15 and the word count in bits 0-7; for
			// example, 0x0305 gives 3/5, which is shown in yellow.
			int completedWords = (stateInfo >> 8) & 0xff;
			int wordCount = stateInfo & 0xff;
			// Equal counts are green, including 0/0 for a board with no words; otherwise any
			// progress is yellow and none is cyan.
			if (completedWords == wordCount) {
				statText = (completedWords) + "/" + wordCount;
				color = C.COLOR_GREEN;
			} else if (completedWords > 0) {
				statText = (completedWords) + "/" + wordCount;
				color = C.COLOR_YELLOW;
			} else {
				statText = (completedWords) + "/" + wordCount;
				color = C.COLOR_CYAN;
			}
			textControl = (TextView) myView.findViewById(R.id.cell_title);
			textControl.setText(statText);
			textControl.setTextColor(color);

		}
		return myView;
	}

}
