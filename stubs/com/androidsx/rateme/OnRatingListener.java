/* Stand-in for the rate-me library's OnRatingListener: only the members S00017 overrides. Nothing calls it. */
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
	enum RatingAction {
	}

	void onRating(RatingAction action, float rating);
}
