/*
 * A full-window dialog with a translucent, title-less theme that shows the popup_share_video
 * layout. The constructor inflates the layout and makes the window background transparent before
 * setting the content.
 */
package com.LormeTor.BurnMoney;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.WindowManager;

public class PopupShareVideo extends Dialog {

	/**
	 * Set in the constructor before setContentOfDialog runs, which needs it for the color lookup.
	 */
	Context context;

	public PopupShareVideo(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		this.context = context;
		setContentOfDialog();
	}

	private void setContentOfDialog() {
		View dialogView = getLayoutInflater().inflate(
				R.layout.popup_share_video, null);

		getWindow().setBackgroundDrawable(
				new ColorDrawable(context.getResources().getColor(
						android.R.color.transparent)));
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

		setContentView(dialogView);
	}
}
