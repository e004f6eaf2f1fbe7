package app.controls;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import app.pelterex.C;

import xframe.framework.xIEventListener;

/**
 * List of game packs whose clicks are sent to the listener as event 100.
 */
public class HomeListView extends ListView {

	xIEventListener mListener;
	
	@SuppressWarnings("deprecation")
	public HomeListView(Context context,xIEventListener l) {
		super(context);
		mListener = l;
		setAdapter(new AdapterPackItem());
		setOnItemClickListener(new OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Item ids are positions, so the first pack sends ID_GAMEID_START + 1; the sender is
				// the click listener, not this view.
				mListener.onEvent(this, 100, C.ID_GAMEID_START + (int)id + 1, null);
				
			}
			
		});
	}

}
