/*
 * A menu screen with two image buttons that each start another screen, ShopActivity or
 * GetMoneyActivity. It does not finish itself, so Back from either screen returns here.
 */
package com.LormeTor.BurnMoney;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;

public class GetOrBurnActivity extends Activity implements OnClickListener {

	private ImageView btnBurnMoney;
	private ImageView btnGetMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_get_or_burn);

		btnBurnMoney = (ImageView) findViewById(R.id.btnBurnMoney);
		btnBurnMoney.setOnClickListener(this);

		btnGetMoney = (ImageView) findViewById(R.id.btnGetMoney);
		btnGetMoney.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		// The two registered buttons are told apart by view id; any other id is ignored.
		switch (v.getId()) {
		case R.id.btnBurnMoney:
			intent = new Intent(GetOrBurnActivity.this, ShopActivity.class);
			startActivity(intent);
			break;
		case R.id.btnGetMoney:
			intent = new Intent(GetOrBurnActivity.this, GetMoneyActivity.class);
			startActivity(intent);
			break;
		default:
			break;
		}
	}
}
