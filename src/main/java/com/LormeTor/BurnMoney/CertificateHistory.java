package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.System.System;

/**
 * Shows the certificate of one burn from the extras that FeedActivity's row tap hands it.
 */
public class CertificateHistory extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.certificate_history);

		Intent intent = getIntent();
		String name = System.safeString(intent.getStringExtra("UserName"));
		String amount = System.safeString(intent.getStringExtra("Amount"));
		// As in the feed, a "null" name is shown as Guest.
		((TextView) findViewById(R.id.txtName)).setText(name.equals("null") ? "Guest" : name);
		((TextView) findViewById(R.id.txtAmount)).setText("$" + amount);
		// The bill image is cer_<amount>; an unknown amount finds none and shows no image.
		((ImageView) findViewById(R.id.imgCertificate)).setImageResource(getResources().getIdentifier("cer_" + amount, "drawable", getPackageName()));
		((TextView) findViewById(R.id.txtLocation)).setText(intent.getStringExtra("Location"));
		((TextView) findViewById(R.id.txtTime)).setText(intent.getStringExtra("Date"));
		((TextView) findViewById(R.id.textViewDescription)).setText(intent.getStringExtra("Feedback"));
		((TextView) findViewById(R.id.tvDeviceType)).setText(intent.getStringExtra("DeviceType"));
	}
}
