// Stand-in for the Facebook SDK's WebDialog: a plain dialog showing the request's "message" (or the
// action), closed by back or a touch outside; when it is dismissed it completes with an empty
// Bundle and no error.
package com.facebook.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.facebook.FacebookException;
import com.facebook.Session;

public class WebDialog extends Dialog {
	public interface OnCompleteListener {
		void onComplete(Bundle values, FacebookException error);
	}

	public static class Builder {
		private final Context context;
		private final String action;
		private final Bundle params;
		private OnCompleteListener listener;

		public Builder(Context context, Session session, String action, Bundle params) {
			this.context = context;
			this.action = action;
			this.params = params;
		}

		public Builder setOnCompleteListener(OnCompleteListener listener) {
			this.listener = listener;
			return this;
		}

		public WebDialog build() {
			String text = params != null && params.getString("message") != null ? params.getString("message") : action;
			return new WebDialog(context, text, listener);
		}
	}

	WebDialog(Context context, String text, final OnCompleteListener listener) {
		super(context);
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setPadding(32, 32, 32, 32);
		setContentView(textView);
		setCanceledOnTouchOutside(true);
		setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				if (listener != null) {
					// The SDK's dialog reports a cancel with a FacebookOperationCanceledException
					// instead.
					listener.onComplete(new Bundle(), null);
				}
			}
		});
	}
}
