/*
 * Stand-in for the rate-me library's RateMeDialog: a dialog with stars and the buttons "Rate", "Feedback" (when an
 * address is given), "Share" (when enabled) and "Later". Each reports its action and the stars chosen to the
 * OnRatingListener and closes the dialog.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
	private Builder builder;
	private RatingBar ratingBar;

	public static class Builder {
		private int headerBackgroundColor = 0xFF455A64;
		private int bodyBackgroundColor = 0xFFFFFFFF;
		private int bodyTextColor = 0xFF212121;
		private int rateButtonBackgroundColor = 0xFF455A64;
		private String feedbackEmail;
		private int appIconResId;
		private boolean showShareButton;
		private OnRatingListener onRatingListener;

		public Builder(String appPackageName) {
		}

		public Builder setHeaderBackgroundColor(int color) {
			headerBackgroundColor = color;
			return this;
		}

		public Builder setBodyBackgroundColor(int color) {
			bodyBackgroundColor = color;
			return this;
		}

		public Builder setBodyTextColor(int color) {
			bodyTextColor = color;
			return this;
		}

		public Builder enableFeedbackByEmail(String email) {
			feedbackEmail = email;
			return this;
		}

		public Builder showAppIcon(int resId) {
			appIconResId = resId;
			return this;
		}

		public Builder setShowShareButton(boolean show) {
			showShareButton = show;
			return this;
		}

		public Builder setRateButtonBackgroundColor(int color) {
			rateButtonBackgroundColor = color;
			return this;
		}

		public Builder setRateButtonPressedBackgroundColor(int color) {
			return this;
		}

		public Builder setOnRatingListener(OnRatingListener listener) {
			onRatingListener = listener;
			return this;
		}

		public RateMeDialog build() {
			RateMeDialog dialog = new RateMeDialog();
			dialog.builder = this;
			return dialog;
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		Dialog dialog = new Dialog(getActivity());
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(builder.bodyBackgroundColor);

		TextView header = new TextView(getActivity());
		header.setText("Rate this app");
		header.setTextColor(0xFFFFFFFF);
		header.setGravity(Gravity.CENTER_VERTICAL);
		header.setPadding(24, 24, 24, 24);
		header.setBackgroundColor(builder.headerBackgroundColor);
		if (builder.appIconResId != 0)
			header.setCompoundDrawablesWithIntrinsicBounds(builder.appIconResId, 0, 0, 0);
		root.addView(header);

		TextView body = new TextView(getActivity());
		body.setText("How many stars would you give it?");
		body.setTextColor(builder.bodyTextColor);
		body.setPadding(24, 24, 24, 0);
		root.addView(body);

		ratingBar = new RatingBar(getActivity());
		ratingBar.setNumStars(5);
		ratingBar.setStepSize(1);
		LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		wrap.gravity = Gravity.CENTER_HORIZONTAL;
		root.addView(ratingBar, wrap);

		LinearLayout buttons = new LinearLayout(getActivity());
		buttons.setOrientation(LinearLayout.HORIZONTAL);
		Button rate = addButton(buttons, "Rate", OnRatingListener.RatingAction.RATED);
		rate.setBackgroundColor(builder.rateButtonBackgroundColor);
		rate.setTextColor(0xFFFFFFFF);
		if (builder.feedbackEmail != null)
			addButton(buttons, "Feedback", OnRatingListener.RatingAction.FEEDBACK_BY_EMAIL);
		if (builder.showShareButton)
			addButton(buttons, "Share", OnRatingListener.RatingAction.SHARED);
		addButton(buttons, "Later", OnRatingListener.RatingAction.DISMISSED);
		root.addView(buttons);

		dialog.setContentView(root);
		return dialog;
	}

	private Button addButton(LinearLayout row, String text, final OnRatingListener.RatingAction action) {
		Button button = new Button(getActivity());
		button.setText(text);
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				onAction(action);
			}
		});
		row.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		return button;
	}

	private void onAction(OnRatingListener.RatingAction action) {
		if (builder.onRatingListener != null)
			builder.onRatingListener.onRating(action, ratingBar.getRating());
		dismiss();
	}
}
