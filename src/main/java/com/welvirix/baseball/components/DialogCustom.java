/*
 * Builds and shows a custom dialog from a layout: the Builder collects title, message, background
 * and one button, then show() inflates the layout and fills it. Clicking the button hands the
 * dialog and BUTTON_POSITIVE to the stored listener. The dialog does not close itself, so the
 * listener must dismiss it or finish its screen.
 */
package com.welvirix.baseball.components;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welvirix.baseball.R;

/**
 * A dialog with a title, a message, a background and one positive button.
 */
public class DialogCustom extends Dialog {

	public DialogCustom(Context context) {
		super(context);
	}

	public static class Builder {

		private Context context;
		private String title;
		private String message;
		/**
		 * Stays 0 when never set, and setBackgroundResource(0) then leaves the layout with no
		 * background.
		 */
		private int backgroundResource;
		private String positiveButtonText;
		private DialogInterface.OnClickListener positiveButtonListener;

		public Builder(Context context) {
			this.context = context;
		}

		public Builder setTitle(String title) {
			this.title = title;
			return this;
		}

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setBackgroundResource(int backgroundResource) {
			this.backgroundResource = backgroundResource;
			return this;
		}

		public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
			this.positiveButtonText = text;
			this.positiveButtonListener = listener;
			return this;
		}

		public DialogCustom show() {
			final DialogCustom dialog = new DialogCustom(context);
			// Window features must be requested before setContentView, so this step has to come
			// first.
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			View layout = View.inflate(context, R.layout.dialog_custom, null);
			layout.setBackgroundResource(backgroundResource);
			((TextView) layout.findViewById(R.id.dialog_title)).setText(title);
			((TextView) layout.findViewById(R.id.dialog_message)).setText(message);
			Button button = (Button) layout.findViewById(R.id.dialog_button);
			button.setText(positiveButtonText);
			button.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// With no listener set, clicks on the button do nothing.
					if (positiveButtonListener != null) {
						positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
					}
				}
			});
			dialog.setContentView(layout);
			dialog.show();
			return dialog;
		}
	}
}
