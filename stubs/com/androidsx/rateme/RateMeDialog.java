/*
 * Stand-in for the rate-me library's RateMeDialog: a dialog with stars; "Rate" opens the app's store page,
 * "Feedback" (when an address is given) an e-mail, "Share" (when enabled) a share of the store link, "Later"
 * closes. Each reports its action and the stars chosen to the OnRatingListener.
 */
package com.androidsx.rateme;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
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
		private final String appPackageName;
		private int headerBackgroundColor = 0xFF455A64;
		private int bodyBackgroundColor = 0xFFFFFFFF;
		private int bodyTextColor = 0xFF212121;
		private int rateButtonBackgroundColor = 0xFF455A64;
		private int rateButtonPressedBackgroundColor = 0xFF263238;
		private String feedbackEmail;
		private int appIconResId;
		private boolean showShareButton;
		private OnRatingListener onRatingListener;

		public Builder(String appPackageName) {
			this.appPackageName = appPackageName;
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
			rateButtonPressedBackgroundColor = color;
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
		StateListDrawable rateBackground = new StateListDrawable();
		rateBackground.addState(new int[] { android.R.attr.state_pressed }, new ColorDrawable(builder.rateButtonPressedBackgroundColor));
		rateBackground.addState(new int[0], new ColorDrawable(builder.rateButtonBackgroundColor));
		rate.setBackground(rateBackground);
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
		String storeLink = "market://details?id=" + builder.appPackageName;
		Intent intent = null;
		if (action == OnRatingListener.RatingAction.RATED) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse(storeLink));
		} else if (action == OnRatingListener.RatingAction.FEEDBACK_BY_EMAIL) {
			intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + builder.feedbackEmail))
					.putExtra(Intent.EXTRA_TEXT, "Rating: " + ratingBar.getRating());
		} else if (action == OnRatingListener.RatingAction.SHARED) {
			intent = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, storeLink);
		}
		if (intent != null) {
			try {
				startActivity(intent);
			} catch (ActivityNotFoundException e) {
				// no app for it on this device: the choice is still reported
			}
		}
		if (builder.onRatingListener != null)
			builder.onRatingListener.onRating(action, ratingBar.getRating());
		dismiss();
	}
}
