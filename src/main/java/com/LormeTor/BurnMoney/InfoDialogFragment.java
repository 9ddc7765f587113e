/*
 * Builds a simple alert dialog whose title, message and two button labels all come from string
 * resources. Both buttons only write a log line, and the dialog closes on either one because
 * AlertDialog buttons dismiss it by default.
 */
package com.LormeTor.BurnMoney;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;

public class InfoDialogFragment extends DialogFragment {
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setMessage(R.string.infoContent)
				.setTitle(R.string.infoContentTitle)
				.setPositiveButton(R.string.infoContentBtn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.i("InfoDialogFragment", "OK");
							}
						})
				.setNegativeButton(R.string.infoContentCancelBtn,
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.i("InfoDialogFragment", "Cancel");
							}
						});
		// The caller shows this dialog through the DialogFragment API rather than calling create
		// itself.
		return builder.create();
	}
}
