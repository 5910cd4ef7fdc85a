/* Stand-in for the Facebook SDK's ShareLinkContent: a link with a title, made by its Builder. */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareLinkContent {
	private final String contentTitle;
	private final Uri contentUrl;

	private ShareLinkContent(Builder builder) {
		contentTitle = builder.contentTitle;
		contentUrl = builder.contentUrl;
	}

	public String getContentTitle() {
		return contentTitle;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static final class Builder {
		private String contentTitle;
		private Uri contentUrl;

		public Builder setContentTitle(String contentTitle) {
			this.contentTitle = contentTitle;
			return this;
		}

		public Builder setContentDescription(String contentDescription) {
			return this;
		}

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
