/*
 * Stand-in for the AWS SDK's AmazonS3Client. Amazon S3 can't be reached here, so each object is stored in the
 * backend stand-in server: putObject sends the file's bytes with an HTTP PUT to <base>s3/<bucket>/<key>, and the
 * server serves them back on GET of that path (getUrl). <base> is the system property daebakcoupon.server when set,
 * else https://203.0.113.10/. A failed PUT throws a RuntimeException.
 */
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.model.PutObjectRequest;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class AmazonS3Client implements AmazonS3 {
	public AmazonS3Client(BasicAWSCredentials credentials) {
	}

	public String getBucketLocation(String bucketName) {
		// Fixed region for every bucket; the SDK asks S3.
		return "ap-northeast-2";
	}

	public URL getUrl(String bucketName, String key) {
		try {
			return new URL(System.getProperty("daebakcoupon.server", "https://203.0.113.10/") + "s3/" + bucketName + "/" + key);
		} catch (MalformedURLException e) {
			throw new IllegalArgumentException(e);
		}
	}

	public void putObject(PutObjectRequest request) {
		try {
			HttpURLConnection conn = (HttpURLConnection) getUrl(request.getBucketName(), request.getKey()).openConnection();
			conn.setRequestMethod("PUT");
			conn.setDoOutput(true);
			conn.setFixedLengthStreamingMode(request.getFile().length());
			InputStream in = new FileInputStream(request.getFile());
			OutputStream out = conn.getOutputStream();
			try {
				byte[] buf = new byte[8192];
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				in.close();
				out.close();
			}
			int code = conn.getResponseCode();
			conn.disconnect();
			if (code != HttpURLConnection.HTTP_OK)
				throw new RuntimeException("S3 PUT " + request.getKey() + " failed: HTTP " + code);
		} catch (IOException e) {
			throw new RuntimeException("S3 PUT " + request.getKey() + " failed", e);
		}
	}
}
