/*
 * Tracks screen on and off broadcasts and restarts UpdateService, passing the current state as the
 * "screen_state" extra.
 */
package com.example.hometemperature;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ScreenReceiver extends BroadcastReceiver {
	private static final String TAG = "ExampleAppWidgetProvider";
	private boolean mScreenOff = false;
	
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG,"ScreenReceiver onReceive " + intent.getAction());
        // Any other action leaves mScreenOff unchanged but still starts the service.
        if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) { 
        	mScreenOff = true;
            
        } else if (intent.getAction().equals(Intent.ACTION_SCREEN_ON)) { 
        	mScreenOff = false;
        }
        
    	// Restart service 
    	Intent i = new Intent(context, UpdateService.class);
    	i.putExtra("screen_state", mScreenOff);
		context.startService(i);

	}        

}
