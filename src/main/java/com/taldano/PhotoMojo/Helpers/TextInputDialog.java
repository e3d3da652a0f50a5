/*
 * Wraps an AlertDialog around a single-line EditText prefilled with defaultText. The constructor
 * only builds the dialog, and the OK handler exists only once show() has run. Cancel closes the
 * dialog through AlertDialog's default button behaviour.
 */
package com.taldano.PhotoMojo.Helpers;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

import tool.media.photo.editor.R;

/**
 * Asks for one line of text. OK hands it to the listener and closes the dialog only when the
 * listener returns true.
 */
public class TextInputDialog {

	public interface OnFinishListener {
		boolean onFinish(String text);
	}

	private AlertDialog mDialog;
	private EditText mInput;
	private OnFinishListener mListener;

	public TextInputDialog(Context context, String title, String message, String defaultText,
			OnFinishListener listener) {
		mListener = listener;
		mInput = new EditText(context);
		mInput.setSingleLine(true);
		mInput.setText(defaultText);
		// Both buttons get null listeners here; OK is rewired in show().
		mDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message)
				.setView(mInput).setPositiveButton(R.string.confirm, null)
				.setNegativeButton(R.string.cancel, null).create();
	}

	public void show() {
		mDialog.show();
		// Set after show, so that OK does not close the dialog by itself.
		mDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// When the listener returns false, the dialog stays open with the typed text, so
				// the user can correct it and press OK again.
				if (mListener.onFinish(mInput.getText().toString())) {
					mDialog.dismiss();
				}
			}
		});
	}
}
