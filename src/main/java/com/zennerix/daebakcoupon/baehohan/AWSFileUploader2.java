/*
 * AsyncTask that shows a progress dialog, uploads local files to S3 one after another on a
 * background thread, then dismisses the dialog and reports to the listener. The folder, files,
 * paths and listener must all be set before execute. files and filesPath are paired by index.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.zennerix.daebakcoupon.util.WriteFileLog;

import java.io.File;
import java.util.ArrayList;

/**
 * Uploads the files "/" + filesPath[i] + files[i] to the bucket as "<folder>/<files[i]>", readable
 * by everyone, and hands their public addresses to the listener in the same order.
 */
public class AWSFileUploader2 extends AsyncTask<Void, Void, ArrayList<String>> {
	private static final String BUCKET_NAME = "daebakcoupon";

	public interface OnResultListener {
		boolean setOnResultListener(boolean result);

		void setOnResult(ArrayList<String> result);
	}

	private Context mContext;
	private ProgressDialog adialog;
	private String folderName;
	private String[] files;
	private String[] filesPath;
	private OnResultListener listener;

	public AWSFileUploader2(Context context) {
		mContext = context;
	}

	public void setFolderName(String folderName) {
		this.folderName = folderName;
	}

	public void setFiles(String[] files) {
		this.files = files;
	}

	public void setFilesPath(String[] filesPath) {
		this.filesPath = filesPath;
	}

	public void setListener(OnResultListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		adialog = new ProgressDialog(mContext);
		adialog.setMessage("upload..");
		adialog.show();
	}

	/**
	 * Returns null when any file fails, so a post never goes out with part of its images.
	 */
	@Override
	protected ArrayList<String> doInBackground(Void... params) {
		ArrayList<String> urls = new ArrayList<String>();
		try {
			AmazonS3Client s3 = new AmazonS3Client(new BasicAWSCredentials(
					"YOUR_AWS_ACCESS_KEY", "YOUR_AWS_SECRET_KEY"));
			// filesPath needs an entry for each file and acts as a plain prefix. For example,
			// "sdcard/app/" plus "a.jpg" gives "/sdcard/app/a.jpg", so each path needs its
			// trailing slash.
			for (int i = 0; i < files.length; i++) {
				// For example, folder "shop12" and file "a.jpg" give the key "shop12/a.jpg"; a
				// file with the same key is replaced.
				String key = folderName + "/" + files[i];
				PutObjectRequest putObjectRequest = new PutObjectRequest(BUCKET_NAME, key,
						new File("/" + filesPath[i] + files[i]));
				// PublicRead lets the address returned by getUrl be opened without signing.
				putObjectRequest.setCannedAcl(CannedAccessControlList.PublicRead);
				s3.putObject(putObjectRequest);
				urls.add(s3.getUrl(BUCKET_NAME, key).toString());
			}
		} catch (Exception e) {
			WriteFileLog.writeException(e);
			// Files uploaded before the failure stay in the bucket; only the list of addresses is
			// dropped.
			return null;
		}
		return urls;
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		// Only a dialog still on screen is dismissed.
		if (adialog != null && adialog.isShowing()) {
			adialog.dismiss();
		}
		// The listener always hears success or failure first, and it gets the address list only on
		// success.
		listener.setOnResultListener(result != null);
		if (result != null) {
			listener.setOnResult(result);
		}
	}
}
