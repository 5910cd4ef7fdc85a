/*
 * Plain stand-in for the rate-me library's RateMeDialog: only what S00017.showCustomRateMeDialog compiles against.
 * That method is never called, so the Builder keeps no settings and build() gives an empty DialogFragment.
 */
package com.androidsx.rateme;

import android.app.DialogFragment;

public class RateMeDialog extends DialogFragment {
	public static class Builder {
		public Builder(String appPackageName) {
		}

		public Builder setHeaderBackgroundColor(int color) {
			return this;
		}

		public Builder setBodyBackgroundColor(int color) {
			return this;
		}

		public Builder setBodyTextColor(int color) {
			return this;
		}

		public Builder enableFeedbackByEmail(String email) {
			return this;
		}

		public Builder showAppIcon(int resId) {
			return this;
		}

		public Builder setShowShareButton(boolean show) {
			return this;
		}

		public Builder setRateButtonBackgroundColor(int color) {
			return this;
		}

		public Builder setRateButtonPressedBackgroundColor(int color) {
			return this;
		}

		public Builder setOnRatingListener(OnRatingListener listener) {
			return this;
		}

		public RateMeDialog build() {
			return new RateMeDialog();
		}
	}
}
