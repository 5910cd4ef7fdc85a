/* Stand-in for the AWS SDK's AmazonS3 client interface (the members the app calls); see AmazonS3Client. */
package com.amazonaws.services.s3;

import com.amazonaws.services.s3.model.PutObjectRequest;

import java.net.URL;

public interface AmazonS3 {
	String getBucketLocation(String bucketName);

	void putObject(PutObjectRequest request);

	URL getUrl(String bucketName, String key);
}
