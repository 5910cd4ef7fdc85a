/* Stand-in for the Facebook SDK's Sharer: its Result is what a successful share reports. */
package com.facebook.share;

public interface Sharer {
	class Result {
	}
}
