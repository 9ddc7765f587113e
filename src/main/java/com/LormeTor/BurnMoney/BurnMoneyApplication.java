package com.LormeTor.BurnMoney;

import android.app.Application;

import com.Network.Network;

/**
 * Creates the Network singleton with the application context first, so HttpMethodHelper can use
 * it without a context of its own.
 */
public class BurnMoneyApplication extends Application {

	@Override
	public void onCreate() {
		super.onCreate();
		Network.getInstance(this);
	}
}
