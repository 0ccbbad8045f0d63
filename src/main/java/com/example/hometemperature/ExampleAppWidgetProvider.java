/*
 * Runs a home-screen widget that shows a temperature read over HTTP. One repeating alarm
 * broadcasts a tick action. Both onUpdate and the tick handler in onReceive call updateAlarm,
 * which resets that alarm when the refresh interval changes, and then updateAppWidget, which
 * fetches a new reading once enough time has passed and draws it. The static fields hold the last
 * reading, when it was fetched and the alarm interval, and every widget of this provider shares
 * them. The interval, colours and text size are stored per widget by the configure activity, and
 * onDeleted removes them.
 */
package com.example.hometemperature;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.PowerManager;
import android.os.SystemClock;
import android.util.Log;
import android.util.TypedValue;
import android.widget.RemoteViews;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ExampleAppWidgetProvider extends AppWidgetProvider {

	/**
	 * Action of the periodic tick broadcast; on receipt every widget of this provider is
	 * refreshed.
	 */
	public static String TEMP_WIDGET_UPDATE = "com.example.hometemperature.TEMP_WIDGET_UPDATE";
	/**
	 * Action broadcast when the temperature text is tapped; onReceive answers it by opening the
	 * history activity.
	 */
	public static String TEMP_WIDGET_CLICK = "com.example.hometemperature.TEMP_WIDGET_CLICK";
	public static String VISIBLE = "com.example.hometemperature.VISIBLE";
	private static final String TAG = "ExampleAppWidgetProvider"; // For logging's sake
	/**
	 * SystemClock.elapsedRealtime of the last fetch that was started; 0 makes the next screen-on
	 * update fetch again.
	 */
	private static long mLastUpdate = 0;
	/**
	 * Last reading as text, reused for drawing between fetches and parsed as a float each time.
	 */
	private static String mTemperature = "-273";
	/**
	 * In milliseconds; 0 while no tick alarm is set. One repeating alarm serves all widgets, so the
	 * last interval loaded wins.
	 */
	private static long mDelay = 0L;

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
		super.onUpdate(context, appWidgetManager, appWidgetIds);
		final int N = appWidgetIds.length;

		// Perform this loop procedure for each App Widget that belongs to this provider
		for (int i=0; i<N; i++) {
			int appWidgetId = appWidgetIds[i];	       
			// The alarm is set before drawing, so mDelay already holds the interval just loaded
			// when updateAppWidget compares against it.
			updateAlarm(context, appWidgetId);

			updateAppWidget(context, appWidgetManager, appWidgetId);

		}
	}

	@Override
	public void onDeleted(Context context, int[] appWidgetIds) {
		final int N = appWidgetIds.length;
		for (int i=0; i<N; i++) {
			// Each deleted widget's stored title, interval, colours and size are removed.
			ExampleAppWidgetConfigure.deleteAllPrefs(context, appWidgetIds[i]);
		}

		// The tick is shared, so it is cancelled only when no widget is left.
		if(AppWidgetManager.getInstance(context).getAppWidgetIds(new ComponentName(context, getClass())).length == 0) {
		    AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(createClockTickIntent(context));

		}
	}

	@Override
	public void onEnabled(Context context) {
		super.onEnabled(context);
		PackageManager pm = context.getPackageManager();
		// Enables the named receiver component when the first widget appears; DONT_KILL_APP keeps
		// the process alive while the setting changes.
		pm.setComponentEnabledSetting(new ComponentName("com.example.hometemperature",
				".ExampleBroadcastReceiver"),
				PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
				PackageManager.DONT_KILL_APP);
	}

	@Override
	public void onDisabled(Context context) {
		super.onDisabled(context);
		PackageManager pm = context.getPackageManager();
		pm.setComponentEnabledSetting(new ComponentName("com.example.hometemperature",
				".ExampleBroadcastReceiver"),
				PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);

		// No widget is left, so the shared tick is stopped.
		AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(createClockTickIntent(context));
		mDelay = 0L; // so a widget placed later sets the tick again
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		super.onReceive(context, intent);
		Log.d(TAG,"onReceive " + intent.getAction());


		if (TEMP_WIDGET_UPDATE.equals(intent.getAction())) {
			ComponentName thisAppWidget = new ComponentName(
					context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIDs = appWidgetManager
					.getAppWidgetIds(thisAppWidget);
			// Each widget first resets the alarm if its interval differs, then redraws.
			for (int appWidgetID : appWidgetIDs) {
				Log.d(TAG,"will update " + appWidgetID);
				updateAlarm(context, appWidgetID);
				updateAppWidget(context, appWidgetManager, appWidgetID);
			}
		} else if (TEMP_WIDGET_CLICK.equals(intent.getAction())) {
			ComponentName thisAppWidget = new ComponentName(
					context.getPackageName(), getClass().getName());
			AppWidgetManager appWidgetManager = AppWidgetManager
					.getInstance(context);
			int[] appWidgetIDs = appWidgetManager
					.getAppWidgetIds(thisAppWidget);
			for (int appWidgetID : appWidgetIDs) {
				Log.d(TAG,"on click " + appWidgetID);
				Intent i=new Intent(context, ShowWebActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
                i.setAction(Intent.ACTION_MAIN);
				context.startActivity(i);
				break; // one tap opens the history once, however many widgets there are
			}
		}
	}

	
	
	private void updateAlarm(Context context, int appWidgetID) {
		// The stored interval is in seconds and is converted to milliseconds, e.g. 60 becomes
		// 60000. When widgets store different intervals, each one in turn can reset the alarm.
		long newDelay = ExampleAppWidgetConfigure.loadRefreshPref(context, appWidgetID)*1000;
		if(newDelay != mDelay) { 
			AlarmManager alarmManager = (AlarmManager) context
					.getSystemService(Context.ALARM_SERVICE);
			alarmManager.cancel(createClockTickIntent(context));

			mDelay = newDelay;
			// The first tick fires one interval from now. An RTC alarm does not wake a sleeping
			// device.
			alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis()+ mDelay, mDelay, createClockTickIntent(context));
		}

	}

	static void updateAppWidget(Context context, AppWidgetManager appWidgetManager, 
			int appWidgetId) {	
		PowerManager pow = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
// While the screen is off nothing is fetched or drawn, so ticks in that state have no effect.
if(pow.isScreenOn()) {
		long now = SystemClock.elapsedRealtime();
		
		RemoteViews views;
		// Throttles fetching. With mDelay 60000, a fetch 30 s ago means the cached mTemperature is
		// drawn. A fetch 90 s ago means a new request is made.
		if(	(now-mLastUpdate) > mDelay) {
			long lastUpdate = mLastUpdate;
			mLastUpdate = SystemClock.elapsedRealtime();		
			views = new RemoteViews(context.getPackageName(),
					R.layout.appwidget_provider_large);
			// After more than two intervals, for example once setNoValue has reset mLastUpdate to
			// 0, "..." is shown while the request runs.
			if((now - lastUpdate) > 2*mDelay) {
				views.setTextViewText(R.id.appwidget_temp, "...");
				appWidgetManager.updateAppWidget(appWidgetId, views);		
			}
			try {

				HttpClient client = new DefaultHttpClient();
				String address = "http://temperature.example/vader/?m=2";

				HttpGet request = new HttpGet(address);
				// Blocking network call on the calling thread; an IOException shows "---".
				HttpResponse response = client.execute(request);
				BufferedReader in = new BufferedReader(
						new InputStreamReader(response.getEntity().getContent()),512);
				// Only the first line of the response is read.
				String line = in.readLine();
				client.getConnectionManager().shutdown(); // closes the connection

				if(line == null ) {
					// not found
					setNoValue(appWidgetManager, appWidgetId, views);
					return;
				}
				mTemperature = line;
				// At least two ';'-separated fields are required. For "-3.5;x" the reading becomes
				// "-3.5", and a line with no ';' shows "---".
				String[] fields = line.split(";");
				
				if(fields.length <= 1 ) {
					// not found
					setNoValue(appWidgetManager, appWidgetId, views);
					return;
				}
				mTemperature = fields[0];

			} catch (IOException e) {
				setNoValue(appWidgetManager, appWidgetId, views);
				return;
			}
		}
		// Built in both paths, whether the reading is new or cached.
		views = new RemoteViews(context.getPackageName(),
				R.layout.appwidget_provider_large);

		String formatStr = context.getResources().getString(R.string.item_format_string);
		
	        float temp = 0;
		try {
			// A reading that is not a number shows "---" instead of a value.
			temp = Float.parseFloat(mTemperature);
		} catch(java.lang.NumberFormatException nfe) {
			setNoValue(appWidgetManager, appWidgetId, views);
			return;
		}
		// If Color.parseColor rejects a stored colour, or it is empty, the layout colour and the
		// generic format string stay in place. A stored size that does not parse keeps the layout size.
		try {
			// The sign is taken from the text. "-3.5" gives temp 3.5 with the cold colour and cold
			// format, so the format receives the magnitude.
			if(mTemperature.startsWith("-")){
				temp = -1 * temp;
				views.setTextColor(R.id.appwidget_temp, Color.parseColor(ExampleAppWidgetConfigure.loadColdPref(context, appWidgetId)));	
				formatStr = context.getResources().getString(R.string.item_format_string_cold);
			} else {
				views.setTextColor(R.id.appwidget_temp, Color.parseColor(ExampleAppWidgetConfigure.loadWarmPref(context, appWidgetId)));
				formatStr = context.getResources().getString(R.string.item_format_string_warm);
			}
			// The stored size is applied in scaled pixels, e.g. "20" gives 20sp.
			views.setTextViewTextSize(R.id.appwidget_temp, TypedValue.COMPLEX_UNIT_SP,
					Float.parseFloat(ExampleAppWidgetConfigure.loadSizePref(context, appWidgetId)));
		} catch (IllegalArgumentException | IndexOutOfBoundsException e) {}
		  
		// Update the widget with the current state
		views.setTextViewText(R.id.appwidget_temp, String.format(new Locale("swe"), formatStr, temp));

        Intent i = new Intent(TEMP_WIDGET_CLICK);
		// Request code 0 and FLAG_UPDATE_CURRENT mean the same PendingIntent is reused on every
		// draw.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, i, PendingIntent.FLAG_UPDATE_CURRENT);
		views.setOnClickPendingIntent(R.id.appwidget_temp, pi);

		// Push widget update to surface
		appWidgetManager.updateAppWidget(appWidgetId, views);

}	
	}

	/**
	 * Shows "---" and clears mLastUpdate so the next update fetches rather than redrawing a stale
	 * value.
	 */
	private static void setNoValue(AppWidgetManager appWidgetManager, int appWidgetId,  RemoteViews views) {
		views.setTextViewText(R.id.appwidget_temp, "---");
		appWidgetManager.updateAppWidget(appWidgetId, views);
		mLastUpdate = 0;

	}

	/**
	 * Creates the broadcast intent used as the periodic update tick for the widgets.
	 */
	private PendingIntent createClockTickIntent(Context context) {
		// The same action and request code 0 on each call make these PendingIntents equal, so
		// cancel() matches the alarm that setRepeating registered.
		Intent intent = new Intent(TEMP_WIDGET_UPDATE);
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

	}
}
