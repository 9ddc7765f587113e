/*
 * Lets the user pick one of eight bill amounts. Each tap plays a short sound, saves the amount
 * under "whichDollar" in the "defaults" shared preferences, logs it to Flurry and closes the
 * screen. The file name is public as DEFAULTS so the saved value can be read elsewhere under the
 * same name. A Flurry session runs from onStart to onStop.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class ShopActivity extends Activity implements OnClickListener {

	private static final String TAG = "Android BillingService";
	public static final String DEFAULTS = "defaults";
	String userName;
	String userFacebookId;
	private Context mContext = this;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shop_activity);
		FlurryAgent.logEvent("Start bills activity");

		findViewById(R.id.dollar0Btn).setOnClickListener(this);
		findViewById(R.id.dollar1Btn).setOnClickListener(this);
		findViewById(R.id.dollar2Btn).setOnClickListener(this);
		findViewById(R.id.dollar5Btn).setOnClickListener(this);
		findViewById(R.id.dollar10Btn).setOnClickListener(this);
		findViewById(R.id.dollar20Btn).setOnClickListener(this);
		findViewById(R.id.dollar50Btn).setOnClickListener(this);
		findViewById(R.id.dollar100Btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {		
		// The sound starts on every click, before the chosen bill is handled.
		playSound();
		switch (view.getId()) {
		case R.id.dollar0Btn:
			// Each case stores the amount with a "$" suffix, for example dollar5Btn saves "5$",
			// then finish() returns to the screen below.
			setDefaults("0$");
			finish();
			break;
		case R.id.dollar1Btn:
			setDefaults("1$");
			finish();
			break;
		case R.id.dollar2Btn:
			setDefaults("2$");
			finish();
			break;
		case R.id.dollar5Btn:
			setDefaults("5$");
			finish();
			break;
		case R.id.dollar10Btn:
			setDefaults("10$");
			finish();
			break;
		case R.id.dollar20Btn:
			setDefaults("20$");
			finish();
			break;
		case R.id.dollar50Btn:
			setDefaults("50$");
			finish();
			break;
		case R.id.dollar100Btn:
			setDefaults("100$");
			finish();
			break;

		default:
			break;
		}
	}
	
	private void playSound() {
		// A new MediaPlayer is created for each tap, and its completion listener releases it once
		// playback ends, so overlapping taps each own a separate player.
		MediaPlayer mPlayer = MediaPlayer.create(this, R.raw.sound_go_old);
		mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		mPlayer.start();
	}

	private void setDefaults(String dollar) {
		// Using the application context gives the same "defaults" file everywhere in the app.
		SharedPreferences defaults = getApplicationContext()
				.getSharedPreferences(DEFAULTS, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = defaults.edit();

		editor.putString("whichDollar", dollar);
		// commit() writes synchronously and returns only after the value is stored, so the saved
		// amount is already in place when finish() runs.
		editor.commit();
		
		// The same label goes to Flurry under the key "bill".
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("bill", dollar);
		FlurryAgent.logEvent("User Choose bill", params);
	}

	@Override
	protected void onPause() {
		Log.i(TAG, "onPause())");
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
