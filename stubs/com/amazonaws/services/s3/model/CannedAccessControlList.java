/* Stand-in for the AWS SDK's CannedAccessControlList: the access setting of a put object. */
package com.amazonaws.services.s3.model;

public enum CannedAccessControlList {
	/**
	 * Only PublicRead here; the SDK enum has more values.
	 */
	PublicRead
}
