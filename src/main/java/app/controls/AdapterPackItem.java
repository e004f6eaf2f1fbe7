/*
 * Lists the game packs held by the AppContext singleton, one row per pack, with a thumbnail,
 * topic, current puzzle number and the completion percentage of that puzzle. getItem maps list
 * position p to game state p + 1, and getView reads every field of the row from that state.
 */
package app.controls;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import app.data.GameState;
import app.pelterex.AppContext;
import app.pelterex.R;

import xframe.framework.xActivity;
import xframe.utils.Utils;

public class AdapterPackItem extends BaseAdapter {

	AppContext mContext;
	
	public AdapterPackItem(){
		mContext = AppContext.getInstance();
	}
	
	@Override
	public int getCount() {
		return mContext.getGameCount();
	}

	@Override
	public Object getItem(int position) {
		if(position >= 0 && position < mContext.getGameCount()){
			// List positions start at 0 while game states are fetched by a 1-based index, so
			// position 0 asks for state 1.
			return mContext.getGameState(position + 1);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		View myView = view;
		LayoutInflater layoutInflater = xActivity
				.getInstance().getLayoutInflater();
		if (view == null) {
			myView = layoutInflater.inflate(R.layout.pack_item, null);
		}
		
		GameState gameState = (GameState) getItem(position);
		
		Utils.trace("----getting view at position="+position);
		// When no state is found, the row is returned as inflated or as recycled, with its content
		// unchanged.
		if(gameState != null){
			ImageView imageControl = (ImageView) myView.findViewById(R.id.pack_thumb);
			imageControl.setImageBitmap(gameState.mThumb.getImage());
			
			TextView textControl = (TextView) myView.findViewById(R.id.pack_title);
			textControl.setText(gameState.mTopic);
			
			textControl = (TextView) myView.findViewById(R.id.pack_unit);
			textControl.setText("Puzzle: #"+(gameState.mCurrentUnitID+1));
			
			textControl = (TextView) myView.findViewById(R.id.pack_completed);
			//completedPercent
			int boardState = gameState.getBoardState(gameState.mCurrentUnitID);
			
			// Same packing as the board cells: the high byte holds completed words and the low
			// byte the total.
			int completedWords = (boardState >> 8) & 0xff;
			int wordCount = boardState & 0xff;
			// A zero word count is shown as 0 % so no division by zero happens; otherwise integer
			// division truncates, so 2 of 3 words gives 66%.
			if(wordCount == 0){
				textControl.setText("Completed: 0 %");
			}else{
				int percent = completedWords*100/wordCount;
				textControl.setText("Completed: "+percent+"%");
			}
		}
		return myView;
	}

}
