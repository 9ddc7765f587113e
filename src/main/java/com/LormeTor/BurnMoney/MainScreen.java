/*
 * Wires the hub's four buttons: onCreate makes this activity the click listener of each, and
 * onClick switches on the tapped view's id to start the feed or get-or-burn screen, show the info
 * dialog fragment under the tag "info", or show the share-video popup.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * The hub that TransitionScreen opens: the feed, get or burn, the info dialog and the share-video
 * popup.
 */
public class MainScreen extends Activity implements OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_screen);

		findViewById(R.id.btnFeed).setOnClickListener(this);
		findViewById(R.id.btnGetOrBurn).setOnClickListener(this);
		findViewById(R.id.btnInfo).setOnClickListener(this);
		findViewById(R.id.btnShareVideo).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnFeed:
			startActivity(new Intent(MainScreen.this, FeedActivity.class));
			break;
		case R.id.btnGetOrBurn:
			startActivity(new Intent(MainScreen.this, GetOrBurnActivity.class));
			break;
		case R.id.btnInfo:
			new InfoDialogFragment().show(getFragmentManager(), "info");
			break;
		case R.id.btnShareVideo:
			new PopupShareVideo(this).show();
			break;
		// Ids other than the four registered in onCreate fall through and do nothing.
		default:
			break;
		}
	}
}
