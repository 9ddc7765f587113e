/*
 * Asks the user to pick one of four motives, records the choice as a Flurry "Motive" event with a
 * "choose" parameter, then opens TransitionScreen. The Flurry session runs from onStart to onStop,
 * so the event is logged inside it.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

public class MotiveActivity extends Activity implements OnClickListener {

	private ImageView btnStatement;
	private ImageView btnRich;
	private ImageView btnCuriosity;
	private ImageView btnBling;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_motive);

		btnStatement = (ImageView) findViewById(R.id.btnStatement);
		btnRich = (ImageView) findViewById(R.id.btnRich);
		btnCuriosity = (ImageView) findViewById(R.id.btnCuriosity);
		btnBling = (ImageView) findViewById(R.id.btnBling);
		
		// All four buttons share this activity as their listener, so onClick tells them apart by
		// view id.
		btnStatement.setOnClickListener(this);
		btnRich.setOnClickListener(this);
		btnCuriosity.setOnClickListener(this);
		btnBling.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		String motive = null;
		// Each button maps to a fixed label, for example btnRich gives "Rich".
		switch (v.getId()) {
		case R.id.btnStatement:
			motive="Statement";
			break;
		case R.id.btnRich:
			motive="Rich";
			break;
		case R.id.btnCuriosity:
			motive="Curiosity";
			break;
		case R.id.btnBling:
			motive="Bling";
			break;
		default:
			break;
		}
		// The label is sent under the key "choose", and the event is logged and TransitionScreen
		// started on every click, whichever button it came from.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("choose", motive);
		FlurryAgent.logEvent("Motive", params);
		Intent intent = new Intent(MotiveActivity.this, TransitionScreen.class);
		startActivity(intent);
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
