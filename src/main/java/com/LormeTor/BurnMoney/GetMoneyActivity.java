/*
 * Shows three image buttons: two open external links in a browser after logging the tap to both
 * Flurry and AppsFlyer, and the third moves on to ShopActivity and closes this screen. A Flurry
 * session is opened in onStart and closed in onStop, so the events logged by the tap handlers fall
 * inside a session while the screen is visible.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.appsflyer.AppsFlyerLib;
import com.flurry.android.FlurryAgent;

import java.util.HashMap;
import java.util.Map;

public class GetMoneyActivity extends Activity implements OnClickListener {

	private ImageView btnFun;
	private ImageView btnPoker;
	private ImageView btnStartBurn;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_money);

		btnFun = (ImageView) findViewById(R.id.btnFun);
		btnFun.setOnClickListener(this);

		btnPoker = (ImageView) findViewById(R.id.btnPoker);
		btnPoker.setOnClickListener(this);

		btnStartBurn = (ImageView) findViewById(R.id.btnStartBurn);
		btnStartBurn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// All three buttons share this activity as their listener, so the clicked view's id
		// decides the action; ids other than the three registered in onCreate do nothing.
		switch (v.getId()) {
		case R.id.btnFun:
			tapSlot();
			break;
		case R.id.btnPoker:
			tapPoker();
			break;
		case R.id.btnStartBurn:
			intent = new Intent(GetMoneyActivity.this, ShopActivity.class);
			startActivity(intent);
			// finish() takes this screen off the back stack, so Back from ShopActivity does
			// not return here.
			finish();
			break;
		default:
			break;
		}

	}
	/**
	 * Logs the tap to Flurry, then sends an AppsFlyer "banner click" event whose bannerKey value
	 * tells this banner apart from the one in tapSlot, and finally hands the link to whatever app
	 * handles ACTION_VIEW.
	 */
	private void tapPoker() {
		FlurryAgent.logEvent("Poker banner Clicked");
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://go.onelink.me/2949075411?pid=BurnMoney&c=BurnMoney"));
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("bannerKey", "wsop");
		AppsFlyerLib.trackEvent(this, "banner click", eventValue);
		startActivity(browserIntent);
		
	}

	/**
	 * Same steps as tapPoker, with its own Flurry event name, link and bannerKey value.
	 */
	public void tapSlot() {
		FlurryAgent.logEvent("Slot banner Clicked");
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.onelink.me/c9bc7185"));
		Map<String, Object> eventValue = new HashMap<String, Object>();
		eventValue.put("bannerKey", "hof");
		AppsFlyerLib.trackEvent(this, "banner click", eventValue);
		startActivity(browserIntent);
	}
	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session key comes from the flurry_id string resource; onStop ends the
		// session.
		FlurryAgent.onStartSession(this, getString(R.string.flurry_id));
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}
}
