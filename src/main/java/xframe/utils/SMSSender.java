/*
 * Sends text messages through the platform SmsManager on a background thread and reports the
 * outcome to an xIEventListener. sendSMS stores the message, number and listener on a new sender
 * and starts it. run then registers one-shot receivers for the sent and delivered broadcasts
 * before handing the message to SmsManager with matching pending intents. The sent receiver maps
 * the radio result to SMS_EVENT_SUCCESS or SMS_EVENT_ERROR, and an exception in run also yields
 * SMS_EVENT_ERROR. A static helper sends raw bytes to a port with no callback.
 */
package xframe.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.telephony.SmsManager;

import xframe.framework.xActivity;
import xframe.framework.xIEventListener;

public class SMSSender extends Thread {
	
	public static final int SMS_EVENT_SUCCESS = 5556;
	public static final int SMS_EVENT_ERROR = 5557;
	
	public String mErrorString;
	String mNumber;
	String mSyntax;
	
	
	
	xIEventListener mListener;
	
	/**
	 * The fields must be set before start, because run reads them on the new thread.
	 */
	public static void sendSMS(xIEventListener listener ,String syntax,String number,int timeout){
		SMSSender sender=new SMSSender();
		sender.mSyntax=syntax;
		sender.mNumber=number;
		sender.mListener=listener;
		sender.start();
	}
	
	 void _sendSMS(String syntax, String number) throws Throwable {
		// A null, empty or whitespace-only number is rejected before any radio call.
		if (number == null || "".equals(number.trim())) {
			throw new IllegalArgumentException("Phone number is invalid");
		}

		SmsManager smsMgr = SmsManager.getDefault();
		smsMgr.sendTextMessage(number, null, syntax, null, null);
	}
	
	public static void sendBinaryMessage(byte[] binartData, String address,
			int port) throws Throwable {
		if (address == null || "".equals(address.trim())) {
			throw new IllegalArgumentException("Phone number is invalid");
		}
		SmsManager smsMgr = SmsManager.getDefault();
		// The port is cast to short, so 32768 becomes -32768. With no pending intents, the result
		// of the send is not reported.
		smsMgr.sendDataMessage(address, null, (short) port, binartData, null,
				null);
	}
	

	@Override
	public void run() {
		try {
			_sendSMS_new(mSyntax, mNumber);
		} catch (Throwable e) {
			e.printStackTrace();
			mListener.onEvent(this,SMS_EVENT_ERROR,0, null);
		}
		
	}
	private  void _sendSMS_new(String syntax, String number) {
		String SENT_SMS_ACTION = "SMS_SENT";
		Intent sentIntent = new Intent(SENT_SMS_ACTION);
		// Both pending intents use request code 0 and flags 0. The action string is what links
		// each broadcast to its receiver.
		PendingIntent sentPI = PendingIntent.getBroadcast(xActivity.getInstance(), 0,
				sentIntent, 0);

		// 注册短信发送回调
		xActivity.getInstance().registerReceiver(new BroadcastReceiver() {

					@Override
					public void onReceive(Context context, Intent intent) {
						// Each send registers its own receivers, so each one is removed once it has
						// fired.
						context.unregisterReceiver(this);
						int resultCode = this.getResultCode();
						// Result codes outside the five listed cases leave the switch without
						// notifying the listener.
						switch (resultCode) {
							case Activity.RESULT_OK :// 发送成功
								mListener.onEvent(this,SMS_EVENT_SUCCESS,0, null);
								break;
							case SmsManager.RESULT_ERROR_GENERIC_FAILURE ://发送失败
								mListener.onEvent(this,SMS_EVENT_ERROR,0, null);
								break;
							case SmsManager.RESULT_ERROR_RADIO_OFF ://发送失败
								
								mListener.onEvent(this,SMS_EVENT_ERROR,0, null);
								break;
							case SmsManager.RESULT_ERROR_NULL_PDU ://发送失败
								
								mListener.onEvent(this,SMS_EVENT_ERROR,0, null);
								break;
							case SmsManager.RESULT_ERROR_NO_SERVICE ://发送失败
								
								mListener.onEvent(this,SMS_EVENT_ERROR,0, null);
								break;
							
						}
					}
				}, new IntentFilter(SENT_SMS_ACTION));

		// 注册短信别人收到的回调
		String DELIVERED_SMS = "SMS_DELIVERED";
		Intent delivered = new Intent(DELIVERED_SMS);
		PendingIntent deliverPI = PendingIntent.getBroadcast(xActivity.getInstance(), 0,
				delivered, 0);

		// 注册SMS
		xActivity.getInstance().registerReceiver(new BroadcastReceiver() {
			
					@Override
					public void onReceive(Context context, Intent intent) {
						context.unregisterReceiver(this);
						// Delivery reports only remove this receiver, and no event reaches the
						// listener for them.
						this.getResultCode();
					}
				}, new IntentFilter(DELIVERED_SMS));
		
		SmsManager smsMgr = SmsManager.getDefault();
		smsMgr.sendTextMessage(number, null, syntax, sentPI, deliverPI);
		
		
	}
}
