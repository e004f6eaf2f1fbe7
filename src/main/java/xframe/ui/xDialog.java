/*
 * Wraps an Android AlertDialog, built on the activity from xActivity.getInstance(), and reports
 * its outcome to one xIEventListener. The object registers itself as both click and cancel
 * handler, so button presses arrive in onClick and a back-press or outside touch arrives in
 * onCancel. A press yields event 125 with the button result and then event 126; a cancel yields
 * only 126. After construction the dialog appears only once showDialog is called, and mID is a
 * free tag for the caller.
 */
package xframe.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;
import xframe.utils.Utils;

public class xDialog implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {
	/**
	 * Codes passed as the third argument of event 125; any other button passes Android's raw
	 * button constant instead.
	 */
	public static final int DIALOG_YES = 1;
	public static final int DIALOG_NO = 2;
	xIEventListener mListener;
	AlertDialog mDialog;
	int mID = 0;

	public xDialog(xIEventListener listener, String title, String msg, String btn1){
		mListener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(xActivity.getInstance());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btn1, this);
		builder.setOnCancelListener(this);
		mDialog = builder.create();
	}
	
	public xDialog(xIEventListener listener, String title, String msg, String btn1, String btn2){
		mListener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(xActivity.getInstance());
		builder.setTitle(title);
		builder.setMessage(msg);
		builder.setPositiveButton(btn1, this);
		builder.setNegativeButton(btn2, this);
		builder.setOnCancelListener(this);
		mDialog = builder.create();
	}
	
	/**
	 * The content view fills the body in place of a message; a null btn2 leaves a one-button
	 * dialog.
	 */
	public xDialog(xIEventListener listener, String title, xBaseControl content, String btn1, String btn2){
		mListener = listener;
		AlertDialog.Builder builder = new AlertDialog.Builder(xActivity.getInstance());
		builder.setTitle(title);
		builder.setPositiveButton(btn1, this);
		if (btn2 != null){
			builder.setNegativeButton(btn2, this);
		}
		builder.setView(content.getUIView());
		builder.setOnCancelListener(this);
		mDialog = builder.create();
	}

	@Override
	public void onClick(DialogInterface dialog, int button) {
		if(mListener == null){
			return;
		}
		
		Utils.trace("onDialogClicked 1: button=" + button);
		
		// 125: dialog button clicked, 126: dialog finished
		if(button == DialogInterface.BUTTON_POSITIVE){
			mListener.onEvent(this, 125, DIALOG_YES, null);
		}
		else if(button == DialogInterface.BUTTON_NEGATIVE){
			mListener.onEvent(this, 125, DIALOG_NO, null);
		}
		else {
			// Reached for any button other than positive or negative, forwarding the raw
			// DialogInterface button value.
			mListener.onEvent(this, 125, button, null);
		}
		
		if(mListener != null)
			mListener.onEvent(this, 126, 0, null);
	}
	
	public AlertDialog dialog(){
		return mDialog;
	}

	public void setCancelable(boolean cancelable){
		dialog().setCancelable(cancelable);
	}
	
	public void showDialog(){
		dialog().show();
	}
	
	public void dismiss(){
		dialog().dismiss();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		Utils.trace("------onCancel(DialogInterface dialog)");
		if(mListener != null)
			mListener.onEvent(this, 126, 0, null);
	}

	public void setID(int id) {
		mID = id;
	}

	public int getID() {
		return mID;
	}
}
