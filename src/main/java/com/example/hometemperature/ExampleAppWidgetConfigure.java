package com.example.hometemperature;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;

/**
 * Configuration screen for one widget instance; its static helpers are also used by the provider.
 * Every setting lives in one shared preferences file under its key prefix plus the widget id, so
 * widget 42's interval is stored as "refresh_42".
 */
public class ExampleAppWidgetConfigure extends Activity {
	private static final String PREF_PREFIX_KEY = "prefix_";
	private static final String PREF_REFRESH_KEY = "refresh_";
	private static final String PREF_WARM_KEY = "warm_";
	private static final String PREF_COLD_KEY = "cold_";
	private static final String PREF_SIZE_KEY = "back_";
	
	int mAppWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;
	EditText mAppWidgetPrefix;
	EditText mAppWidgetWarm;
	EditText mAppWidgetCold;
	EditText mAppWidgetSize;
	/**
	 * Static, so the update service is started at most once per process, however often this screen
	 * is opened.
	 */
	private static boolean mServiceStarted = false;
	private static final String PREFS_NAME = "com.example.hometemperature.ExampleAppWidgetConfigure";
	private static final String TAG = "ExampleAppWidgetProvider";

	View.OnClickListener mOnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = ExampleAppWidgetConfigure.this;

			// When the button is clicked, save the string in our prefs and return that they
			// clicked OK.
			String titleValue = mAppWidgetPrefix.getText().toString();
			// The prefix field holds the refresh interval in seconds. Its text is saved under the
			// prefix key and, parsed as a number, under the refresh key.
			saveTitlePref(context, mAppWidgetId, titleValue);

			// Text that is not a whole number, such as an empty field, is saved as 0, which loads as
			// the default interval.
			long refreshValue = 0;
			try {
				refreshValue = Long.parseLong(titleValue);
			} catch (NumberFormatException e) {}
			saveRefreshPref(context, mAppWidgetId, refreshValue);

			String warmValue = mAppWidgetWarm.getText().toString();
			saveWarmPref(context, mAppWidgetId, warmValue);

			String coldValue = mAppWidgetCold.getText().toString();
			saveColdPref(context, mAppWidgetId, coldValue);

			String sizeValue = mAppWidgetSize.getText().toString();
			saveSizePref(context, mAppWidgetId, sizeValue);
			
			// Push widget update to surface with newly set prefix
			AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
			// Redraws at once with the new settings instead of waiting for the next alarm tick.
			ExampleAppWidgetProvider.updateAppWidget(context, appWidgetManager,
					mAppWidgetId);

			// Make sure we pass back the original appWidgetId
			Intent resultValue = new Intent();
			// The host uses this id to match the result to the widget being placed.
			resultValue.putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, mAppWidgetId);
			setResult(RESULT_OK, resultValue);
			finish();
		}
	};
	
	View.OnClickListener mWebListener = new View.OnClickListener() {
		public void onClick(View v) {
			final Context context = ExampleAppWidgetConfigure.this;
			Intent intent = new Intent(ExampleAppWidgetConfigure.this,
					ShowWebActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK); 
			intent.setAction(Intent.ACTION_VIEW);
			context.startActivity(intent);
			finish();
		}
	};
	@Override
	public void onStart() {
		super.onStart();
	}	
	
	@Override
	public void onResume() {
		super.onResume();		
	}	

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Set the result to CANCELED.  This will cause the widget host to cancel
		// out of the widget placement if they press the back button.
		setResult(RESULT_CANCELED);

		// Set the view layout resource to use.
		setContentView(R.layout.appwidget_configure);

		// Find the EditText
		mAppWidgetPrefix = findViewById(R.id.appwidget_prefix);
		mAppWidgetWarm = findViewById(R.id.appwidget_warm_color);
		mAppWidgetCold = findViewById(R.id.appwidget_cold_color);
		mAppWidgetSize = findViewById(R.id.appwidget_font_size);

		// Bind the action for the save button.
		findViewById(R.id.save_button).setOnClickListener(mOnClickListener);
		findViewById(R.id.web_button).setOnClickListener(mWebListener);

		// Find the widget id from the intent. 
		Intent intent = getIntent();
		Bundle extras = intent.getExtras();
		if (extras != null) {
			mAppWidgetId = extras.getInt(
					AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
		}
		Log.d(TAG,"mAppWidgetId = " + mAppWidgetId);
		// If they gave us an intent without the widget id, just bail.
		if (mAppWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
			finish();
		}

	        // The prefix field shows the refresh interval, not the title, so the save button
	        // parses back the same kind of number it shows.
	        mAppWidgetPrefix.setText(Long.toString(loadRefreshPref(this, mAppWidgetId)));
		mAppWidgetWarm.setText(loadWarmPref(this, mAppWidgetId));
		mAppWidgetCold.setText(loadColdPref(this, mAppWidgetId));
		mAppWidgetSize.setText(loadSizePref(this, mAppWidgetId));

		if (!mServiceStarted ) {
			mServiceStarted = true;
			startService(new Intent(this, UpdateService.class));
		}	

	}

	/**
	 * Called by the provider for each removed widget id.
	 */
	static void deleteAllPrefs(Context context, int appWidgetId) {
		deleteTitlePref(context, appWidgetId);
		deleteRefreshPref(context, appWidgetId);
		deleteWarmPref(context, appWidgetId);
		deleteColdPref(context, appWidgetId);
		deleteSizePref(context, appWidgetId);
	}
	
	// Write the prefix to the SharedPreferences object for this widget
	static void saveTitlePref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_PREFIX_KEY + appWidgetId, text);
		// commit() writes synchronously before returning. Each save helper opens and commits its
		// own editor.
		prefs.commit();
	}

	// Read the prefix from the SharedPreferences object for this widget.
	// If there is no preference saved, get the default from a resource
	static String loadTitlePref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Null marks a missing key. An empty string the user saved is returned as is and does not
		// fall back to the default.
		String prefix = prefs.getString(PREF_PREFIX_KEY + appWidgetId, null);
		if (prefix != null) {
			return prefix;
		} else {
			return context.getString(R.string.appwidget_prefix_default);
		}
	}

	static void deleteTitlePref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_PREFIX_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllTitlePrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<String> texts) {
	}

	
	// Write the refresh interval to the SharedPreferences object for this widget
	static void saveRefreshPref(Context context, int appWidgetId, long number) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putLong(PREF_REFRESH_KEY + appWidgetId, number);
		prefs.commit();
	}

	// Read the refresh intervall from the SharedPreferences object for this widget.
	// If there is no preference saved, get the default from a resource
	static long loadRefreshPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// Zero stands for "not set", so a saved 0 also falls back to the default. That default
		// must parse as a whole number; for example "60" gives 60 seconds.
		long number = prefs.getLong(PREF_REFRESH_KEY + appWidgetId, 0);
		if (number != 0) {
			return number;
		} else {
			// The refresh default is read from the same string resource as the title default.
			return Long.parseLong(context.getString(R.string.appwidget_prefix_default));
		}
	}

	static void deleteRefreshPref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_REFRESH_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllRefreshPrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<Long> numbers) {
	}

	// Write the warm color to the SharedPreferences object for this widget
	static void saveWarmPref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_WARM_KEY + appWidgetId, text);
		prefs.commit();
	}

	// Read the warm color from the SharedPreferences object for this widget.
	// If there is no preference saved, get the default from a resource
	static String loadWarmPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		// As with the title, only a missing key falls back to the default. The text must be a
		// colour that Color.parseColor accepts, or the provider keeps the layout colour.
		String prefix = prefs.getString(PREF_WARM_KEY + appWidgetId, null);
		if (prefix != null) {
			return prefix;
		} else {
			return context.getString(R.string.appwidget_warm_default);
		}
	}

	static void deleteWarmPref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_WARM_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllWarmPrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<String> texts) {
	}

	
	
	// Write the cold color to the SharedPreferences object for this widget
	static void saveColdPref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_COLD_KEY + appWidgetId, text);
		prefs.commit();
	}

	// Read the cold color from the SharedPreferences object for this widget.
	// If there is no preference saved, get the default from a resource
	static String loadColdPref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String prefix = prefs.getString(PREF_COLD_KEY + appWidgetId, null);
		if (prefix != null) {
			return prefix;
		} else {
			return context.getString(R.string.appwidget_cold_default);
		}
	}

	static void deleteColdPref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_COLD_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllColdPrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<String> texts) {
	}

	
	// Write the size to the SharedPreferences object for this widget
	static void saveSizePref(Context context, int appWidgetId, String text) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.putString(PREF_SIZE_KEY + appWidgetId, text);
		prefs.commit();
	}

	// Read the size from the SharedPreferences object for this widget.
	// If there is no preference saved, get the default from a resource
	static String loadSizePref(Context context, int appWidgetId) {
		SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		String prefix = prefs.getString(PREF_SIZE_KEY + appWidgetId, null);
		if (prefix != null) {
			return prefix;
		} else {
			return context.getString(R.string.appwidget_size_default);
		}
	}

	static void deleteSizePref(Context context, int appWidgetId) {
		SharedPreferences.Editor prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
		prefs.remove(PREF_SIZE_KEY + appWidgetId);
		prefs.commit();
	}

	static void loadAllSizePrefs(Context context, ArrayList<Integer> appWidgetIds,
			ArrayList<String> texts) {
	}
}
