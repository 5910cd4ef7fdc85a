/* Stand-in for the rate-me library's OnRatingListener: told the rating and what the user chose in RateMeDialog. */
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
	enum RatingAction {
		RATED, FEEDBACK_BY_EMAIL, SHARED, DISMISSED
	}

	void onRating(RatingAction action, float rating);
}
