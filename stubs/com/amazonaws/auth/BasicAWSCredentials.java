/* Stand-in for the AWS SDK's BasicAWSCredentials: the key pair handed to AmazonS3Client (the backend stand-in needs none). */
package com.amazonaws.auth;

public class BasicAWSCredentials {
	/**
	 * Ignores both keys; the SDK throws on a null one.
	 */
	public BasicAWSCredentials(String accessKey, String secretKey) {
	}
}
