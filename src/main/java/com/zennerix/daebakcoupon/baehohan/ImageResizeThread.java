/*
 * Resizes a list of local images on a background thread and saves each one to a destination path
 * built by FileUtils.addFilesDir. Each source image is decoded through BrImageUtilManager with the
 * arguments 800 and 600, any file already at its destination is deleted, and the bitmap is written
 * there. A progress dialog opens on the UI thread before the work starts and is closed when it
 * ends. The list of destination paths is the task result. The loop counts over the destination
 * list and reads the source list at the same index, so both lists must be the same length and in
 * the same order.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.brainyxlib.image.BrImageUtilManager;

import java.io.File;
import java.util.ArrayList;

public class ImageResizeThread extends AsyncTask<Void, Integer, ArrayList<String>>{

	ArrayList<String> localImageList = null;
	ArrayList<String> tmpList = null;
	String destFilePath = "";
	Context mContext;
	ProgressDialog adialog;
	
	public ImageResizeThread(Context mContext, ArrayList<String> localImageList, String destFilePath) {
		this.mContext = mContext;
		this.localImageList = localImageList;
		this.destFilePath = destFilePath;
	}
	
	@Override
	protected ArrayList<String> doInBackground(Void... params) 
	{
		// The destination list sets the loop count, and entry i is taken as the output path for
		// source entry i.
		this.tmpList = FileUtils.addFilesDir(localImageList, destFilePath);
		
		for(int i=0;i<tmpList.size();i++)
		{
			// loadImage catches and prints its own exceptions, so one failed image does not stop
			// the others, and its destination path is still in the returned list.
			loadImage(localImageList.get(i), tmpList.get(i));
			LogUtil.i("", "파일저장 원본:" + localImageList.get(i));
			LogUtil.i("", "파일저장 임시:" + tmpList.get(i));
		}
		
		return this.tmpList;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		// Runs on the UI thread before doInBackground, and the dialog is built from the context
		// passed to the constructor.
		adialog = new ProgressDialog(mContext);
		adialog.setMessage("upload Ready..");
    	adialog.show();
	}
	
	@Override
	protected void onPostExecute(ArrayList<String> result) {
		super.onPostExecute(result);
		if(adialog.isShowing() && adialog != null){
			adialog.dismiss();
		}
	}
	
	/**
	 * Message code 1 only logs. Code 2 also closes the dialog if it is showing. Any other code is
	 * ignored.
	 */
	Handler progressHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch(msg.what){
				case 1:
					LogUtil.i("", "progress show");
					break;
				case 2:
					LogUtil.i("", "progress dismiss");
					if(adialog.isShowing() && adialog != null){
						adialog.dismiss();
					}
					break;
			}
		};
	};
	
	/**
	 * Resize Bitmap image file and save file.
	 * @param path
	 * @param destPath
	 */
	private void loadImage(String path, String destPath){
		
		try {
			// Decodes the source file through the shared BrImageUtilManager instance with the
			// arguments true, 800 and 600.
			Bitmap resize = BrImageUtilManager.getInstance().getBitmap(path, true, 800, 600);
			File testfile = new File(destPath);
			
			// Any file already at the destination is removed first, so the save writes a new file
			// rather than writing over the old one.
			if(testfile.exists())
				testfile.delete();
			
			// The target is given as a file Uri built from the destination's absolute path.
			BrImageUtilManager.getInstance().saveOutput(mContext, resize, getImageUri(testfile.getAbsolutePath()));
			Log.d("", "save file path = " +  testfile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

}
