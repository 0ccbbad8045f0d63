package com.example.hometemperature;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.util.Log;

public class UpdateService extends Service {

	private final static String TAG = "ExampleAppWidgetProvider";
	/**
	 * Static so isScreenOn needs no binding; starts true so it reads as on before any start.
	 */
	private static boolean mScreenOn = true;
	private BroadcastReceiver mReceiver;

	/**
	 * Called by the system when the service is first created.  Do not call this method directly.
	 */
	public void onCreate() {
		Log.d(TAG, "Service onCreate");
		super.onCreate();

		IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
	    filter.addAction(Intent.ACTION_SCREEN_OFF);
		mReceiver = new ScreenReceiver();
	    registerReceiver(mReceiver, filter);
	}

	/**
	 * Called by the system every time the service is started.  Do not call this method directly.
	 */
	public void onStart(Intent intent, int startId) {
		Log.d(TAG, "Service onStart");

		// A start without the screen_state extra, or a sticky restart with no intent, reads as false
		// and counts as screen on, so it also triggers a widget update.
		boolean screenOff = intent != null && intent.getBooleanExtra("screen_state", false);
		if (!screenOff) {
			Log.d(TAG, "screen on");
			mScreenOn = true;
			Intent updateIntent = new Intent(ExampleAppWidgetProvider.TEMP_WIDGET_UPDATE);
			sendBroadcast(updateIntent);
		} else {
			Log.d(TAG, "screen off");
			mScreenOn = false;
		}
    }

	/**
	 * Called by the system when the service is destroyed.  Do not call this method directly.
	 */
	public void onDestroy() {
		unregisterReceiver(mReceiver);
		super.onDestroy();
	}

    public IBinder onBind(Intent intent) {
		Log.d(TAG, "Service onBind");
		// Returning null means clients cannot bind.
		return null;
    }

	public static boolean isScreenOn() {
		return mScreenOn;
	}
}
