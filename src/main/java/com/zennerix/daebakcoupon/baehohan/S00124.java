/*
 * Screen for writing a post with a title, a body and up to three photos, then uploading the photos
 * and submitting the post to the server. The add button opens popupDialog, which leads to the
 * gallery picker or the camera. onActivityResult appends each result to imgList, which is also the
 * list behind the grid adapter, so changes show after notifyDataSetChanged. The OK button runs
 * checkValidate, then uploadGallery, then a resize thread, uploadImageFile, doNextProcess and
 * insertImg, whose reply picks the popup. Common.lengType picks the layouts and strings, and
 * Common._photoDir and _photoFile hold the camera target file.
 */
package com.zennerix.daebakcoupon.baehohan;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.brainyxlib.image.BrImageUtilManager;
import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseActivity;
import com.zennerix.daebakcoupon.view.CustomPopup1btn;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import nl.changer.polypicker.ImagePickerActivity;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * When Common.lengType is "1" the screen uses the first set of layouts and strings; any other
 * value uses the second set.
 */
public class S00124 extends BaseActivity {
	Context mContext;
	Intent mIntent;
	EditText et_contents;
	EditText et_title;
	GridView gv_grid;
	CusArrayAdapter listAdapter;
	/**
	 * Request code for the completion popup, whose RESULT_OK makes onActivityResult close this
	 * screen.
	 */
	final int WRITE_COMPLETE = 4;
	/**
	 * Most images one post may carry; it matches the three image slots that insertImg sends.
	 */
	final int SELECT_LIMIT = 3;
	final int GALLERY = 1;
	final int CAMERA = 2;
	/**
	 * Set just before the camera is launched and read back when the CAMERA result arrives; stays
	 * null until the camera is first used.
	 */
	Uri cameraImgUri = null;
	/**
	 * Each entry maps "local" to the string "true" and "img" to a picker URI string or a camera
	 * file path; the adapter shares this list object.
	 */
	ArrayList<HashMap<String, Object>> imgList = new ArrayList<HashMap<String, Object>>();
	static int UPLOAD_GALLERY = 1010;
	static int UPLOAD_CAMERA = 1020;
	static int UPLOAD_TYPE = UPLOAD_GALLERY;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Both layouts must provide every view id used by initLayout and setHeader, or
		// findViewById returns null and the casts or calls fail.
		if("1".equalsIgnoreCase(Common.lengType))
			setContentView(R.layout.s00124);
		else
			setContentView(R.layout.s00124_2);
		
		mContext = this;

		// listAdapter is created here, and onResume, which follows onCreate, calls
		// notifyDataSetChanged on it.
		initLayout();
		setHeader();
	}

	
	/**
	 * Left header button closes the screen without sending; right header button starts validation
	 * and, when it passes, the upload.
	 */
	private void setHeader(){
		((ImageButton) findViewById(R.id.ib_header01)).setImageResource(R.drawable.title_bar_back_btn_selector);
		((ImageButton) findViewById(R.id.ib_header02)).setImageResource(R.drawable.title_bar_ok_btn_selector);
		
		if("1".equalsIgnoreCase(Common.lengType))
			((TextView) findViewById(R.id.tv_header_title)).setText(getString(R.string.s00124_header_title1));
		else
			((TextView) findViewById(R.id.tv_header_title)).setText(getString(R.string.s00124_header_title2));
		
		((ImageButton) findViewById(R.id.ib_header01)).setVisibility(View.VISIBLE);
		((ImageButton) findViewById(R.id.ib_header02)).setVisibility(View.VISIBLE);
		
		((ImageButton) findViewById(R.id.ib_header01)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				S00124.this.finish();
				
			}
		});
		
		((ImageButton) findViewById(R.id.ib_header02)).setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				checkValidate();
				
			}
		});
	}
	
	private void initLayout() {
		et_contents = (EditText) findViewById(R.id.et_contents);
		// Lets a long body scroll inside the field instead of growing it.
		et_contents.setMovementMethod(new ScrollingMovementMethod());
		et_title = (EditText) findViewById(R.id.et_title);
		gv_grid = (GridView) findViewById(R.id.gv_grid);
		// The adapter wraps imgList itself, so adding or removing entries and calling
		// notifyDataSetChanged refreshes the grid; getView inflates its own row layout.
		gv_grid.setAdapter(listAdapter = new CusArrayAdapter(this,
				R.layout.s00124, imgList, myApp.getImageLoader(), myApp
						.getImageOptions()));
		(((ImageButton) findViewById(R.id.ib_getImage)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						LogUtil.i("", "imgSize:" + imgList.size());
						// With three images already chosen, a limit popup opens instead of the
						// source menu.
						if (imgList.size() < SELECT_LIMIT) {
							popupDialog(new DialogYnInterface() {

								@Override
								public void buttonGallery() {
									mIntent = new Intent(mContext,
											ImagePickerActivity.class);
									// The picker may return only the free slots; for example, with
									// one image already chosen it allows two more.
									mIntent.putExtra(
											"nl.changer.polypicker.extra.selection_limit",
											SELECT_LIMIT - imgList.size());
									startActivityForResult(mIntent, GALLERY);
								}

								@Override
								public void buttonCamera() {
									// addFileDir must run first so Common._photoFile points at a
									// fresh file before its URI is taken.
									addFileDir();
									mIntent = new Intent(
											MediaStore.ACTION_IMAGE_CAPTURE);
									// The camera writes into this file because of EXTRA_OUTPUT,
									// and onActivityResult adds its path from this field.
									cameraImgUri = Uri
											.fromFile(Common._photoFile);
									mIntent.putExtra(
											MediaStore.EXTRA_OUTPUT,
											Uri.fromFile(Common._photoFile));
									startActivityForResult(mIntent, CAMERA);
								}
							});
						} else {
							mIntent = new Intent(mContext, CustomPopup1btn.class);
							if("1".equalsIgnoreCase(Common.lengType))
								mIntent.putExtra("textparam", getString(R.string.s00124_upload_limit3_1));
							else
								mIntent.putExtra("textparam", getString(R.string.s00124_upload_limit3_2));
							startActivity(mIntent);
						}
					}
				});
	}

	/**
	 * Names the file with the current time in milliseconds plus ".jpg" inside Common._photoDir and
	 * creates it empty. An IOException is only logged, and _photoFile is still set.
	 */
	public void addFileDir() {
		String tmpFileName = String.valueOf(System.currentTimeMillis())
				+ ".jpg";
		Common._photoFile = new File(Common._photoDir.getPath() + File.separator
				+ tmpFileName);
		Log.i("", "path:" + Common._photoDir.getPath());
		Log.i("", "path:" + Common._photoFile.getPath());
		try {
			// The directory must exist before createNewFile, which otherwise throws IOException.
			if (!Common._photoDir.exists()) {
				Common._photoDir.mkdirs();
				Common._photoFile.createNewFile();
				Log.i("", "if");
			} else {
				// createNewFile returns false when a file of that name already exists; the result
				// is only logged.
				boolean val = Common._photoFile.createNewFile();
				Log.i("", "else:" + val);
			}
		} catch (IOException e) {
			Log.e("", "Could not create file.", e);
		}
	}

	/**
	 * Kept as a field so the button listeners can dismiss the dialog they belong to.
	 */
	Dialog dialog;

	/**
	 * Lets popupDialog stay free of intents; the caller decides what each menu choice starts.
	 */
	public interface DialogYnInterface {
		public void buttonGallery();

		public void buttonCamera();
	}

	/**
	 * menu01 calls buttonCamera, menu02 calls buttonGallery and the close button only dismisses.
	 * Each callback runs before the dialog is dismissed.
	 */
	public void popupDialog(final DialogYnInterface callback) {
		dialog = new Dialog(this, R.style.NoTitleDialog);
		if("1".equalsIgnoreCase(Common.lengType))
			dialog.setContentView(R.layout.get_image_popup);
		else
			dialog.setContentView(R.layout.get_image_popup2);
		

		(((ImageButton) dialog.findViewById(R.id.ib_close)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
		(((TextView) dialog.findViewById(R.id.tv_popup_menu01)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.buttonCamera();
						dialog.dismiss();
					}
				});

		(((TextView) dialog.findViewById(R.id.tv_popup_menu02)))
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						callback.buttonGallery();
						dialog.dismiss();
					}
				});
		// A transparent window background leaves only the layout's own drawing visible.
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		dialog.show();
	}

	/**
	 * Checks run in order and the first failure shows its popup and stops; only when all pass does
	 * uploadGallery run. Lengths are byte counts from getBytes(), so on Android's UTF-8 default a
	 * Hangul character counts as three bytes.
	 */
	private void checkValidate() {
		if ("".equalsIgnoreCase(et_title.getText().toString())) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.not_valid_title1));
			else
				intent.putExtra("textparam", getString(R.string.not_valid_title2));
			
			startActivity(intent);
		} else if (40 <= et_title.getText().toString().getBytes().length) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.contents_1000_limit1));
			else
				intent.putExtra("textparam", getString(R.string.contents_1000_limit2));
			startActivity(intent);
		} else if ("".equalsIgnoreCase(et_contents.getText().toString())) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.not_valid_contents1));
			else
				intent.putExtra("textparam", getString(R.string.not_valid_contents2));
			startActivity(intent);
		} else if (2000 <= et_contents.getText().toString().getBytes().length) {
			Intent intent = new Intent(mContext, CustomPopup1btn.class);
			if("1".equalsIgnoreCase(Common.lengType))
				intent.putExtra("textparam", getString(R.string.contents_1000_limit1));
			else
				intent.putExtra("textparam", getString(R.string.contents_1000_limit2));
			startActivity(intent);
		} else {
			uploadGallery();

		}
	}

	/**
	 * Collects the "img" values of entries flagged local. If there are any, they are resized and
	 * uploaded first; otherwise the post is sent at once.
	 */
	private void uploadGallery() {
		ArrayList<String> localImageList = new ArrayList<String>();
		for (int i = 0; i < imgList.size(); i++) {
			if ("true".equals(imgList.get(i).get("local"))) {
				localImageList.add(imgList.get(i).get("img").toString());
			}
		}
		if (localImageList != null && localImageList.size() > 0) {
			ImageResizeThread thread = new ImageResizeThread(mContext,
					localImageList, Common._photoDir.getPath()) {
				@Override
				protected void onPostExecute(ArrayList<String> result) {
					super.onPostExecute(result);
					// Runs once every selected image has been resized, so the upload starts only
					// with the resized paths, and the UI thread is never blocked while waiting.
					uploadImageFile(mContext, Common.userId, result);
				}
			};
			// Resizing runs off the UI thread; onPostExecute then hands over the resized paths.
			thread.execute();
		} else {
			// No images: the post goes out with three empty image slots, skipping the upload.
			String img[] = { "", "", "" };
			insertImg(img);
		}
	}

	/**
	 * Splits each path into a file name and a directory part and gives both to AWSFileUploader2,
	 * with the user id as folder name. An exception here is only printed, so no popup appears.
	 */
	private void uploadImageFile(Context context, String userId,
			ArrayList<String> pathList) {
		try {
			AWSFileUploader2 uploader = new AWSFileUploader2(context);

			uploader.setFolderName(userId);

			int count = pathList.size();
			String files[] = new String[count];
			String filesPath[] = new String[count];

			for (int i = 0; i < count; i++) {
				// Text after the last slash, for example "b.jpg" from "/sdcard/a/b.jpg".
				files[i] = pathList.get(i).substring(
						pathList.get(i).lastIndexOf("/") + 1, pathList.get(i).length());
				// Directory part without the leading character, up to and including the last
				// slash. For example, "/sdcard/a/b.jpg" gives "sdcard/a/", and files[i] above gets
				// "b.jpg".
				filesPath[i] = pathList.get(i).substring(1,
						pathList.get(i).lastIndexOf("/") + 1);
			}
			uploader.setFiles(files);
			uploader.setFilesPath(filesPath);
			uploader.setListener(new AWSFileUploader2.OnResultListener() {

				@Override
				public boolean setOnResultListener(boolean result) {
					Log.i("", "uploadImageFile setOnResultListener" + result);
					// A failed resize or upload shows the failure popup. The return value is not
					// used, and the image names arrive through setOnResult.
					if (!result) {
						Intent intent = new Intent(mContext, CustomPopup1btn.class);
						if("1".equalsIgnoreCase(Common.lengType))
							intent.putExtra("textparam", getString(R.string.s00124_upload_fail1));
						else
							intent.putExtra("textparam", getString(R.string.s00124_upload_fail2));
						startActivity(intent);
					}
					return false;
				}

				@Override
				public void setOnResult(ArrayList<String> result) {

					for (int i = 0; i < result.size(); i++) {
						LogUtil.i("", "setOnResult url:" + result.get(i));
					}

					// The names the uploader returns go on to fill the image slots of the post.
					doNextProcess(result);
				}

			});
			uploader.execute();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void doNextProcess(ArrayList<String> imgUrls) {
		// There are always exactly three slots, and unused ones are sent as empty strings.
		// imgUrls must hold at most three entries or the copy loop overflows the array. The
		// add button and the picker limit keep the list at three or fewer.
		String img[] = { "", "", "" };
		// Entry i fills slot i, so the first returned name becomes img1.
		for (int i = 0; i < imgUrls.size(); i++) {
			img[i] = imgUrls.get(i);
		}
		insertImg(img);
	}

	/**
	 * Gets a bitmap of path from BrImageUtilManager with the arguments true, 800 and 600, removes
	 * any file already at destPath and saves the bitmap there through a file URI. Any exception is
	 * only printed.
	 */
	private void loadImage(String path, String destPath) {
		
		try {
			Bitmap resize = BrImageUtilManager.getInstance().getBitmap(path,
					true, 800, 600);

			File testfile = new File(destPath);
			if (testfile.exists())
				testfile.delete();
			BrImageUtilManager.getInstance().saveOutput(mContext, resize,
					getImageUri(testfile.getAbsolutePath()));
			Log.d("", "save file path = " + testfile.getAbsolutePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Uri getImageUri(String path) {
		return Uri.fromFile(new File(path));
	}

	/**
	 * Sends the language flag, user number, trimmed title and body and the three image slots as
	 * one JSON object. A reply whose "result" is "true" opens the completion popup; any other
	 * value opens the failure popup.
	 */
	private void insertImg(String[] img) {
		Log.i("bhh", "insertImg");
		String httpurl = "https://203.0.113.10/daebakPlayInsert.go";

		JSONObject json = new JSONObject();
		try {
			json.put("boardLanguage", Common.lengType);
			json.put("userNo", Common.userNo);
			json.put("title", et_title.getText().toString().trim());
			json.put("contents", et_contents.getText().toString().trim());
			json.put("img1", img[0]);
			json.put("img2", img[1]);
			json.put("img3", img[2]);
		} catch (JSONException e1) {
			// A JSONException while building is only printed, and the request still goes out with
			// the fields put so far.
			e1.printStackTrace();
		}

		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		// The whole JSON text travels as the single form field "param".
		nameValuePairs.add(new BasicNameValuePair("param", json.toString()));

		try {
			Request.getInstance().requestHttp(this, nameValuePairs, httpurl,
					new Request.OnAfterParsedData() {

						@Override
						public void onResult(JSONObject jsonobj) {
							LogUtil.i("bhh", "jsonobj:" + jsonobj);
							String result;
							try {
								result = jsonobj.get("result").toString();
								if ("true".equalsIgnoreCase(result)) {
									Intent intent = new Intent(mContext,
											CustomPopup1btn.class);
									String message;
									if("1".equalsIgnoreCase(Common.lengType))
										message = getString(R.string.s00124_upload_complete1);
									else
										message = getString(R.string.s00124_upload_complete2);
									
									intent.putExtra("textparam", message);
									// Started for a result so that, when the popup returns
									// RESULT_OK, onActivityResult closes this screen.
									startActivityForResult(intent,
											WRITE_COMPLETE);
								} else {
									Intent intent = new Intent(mContext,
											CustomPopup1btn.class);
									String message;
									if("1".equalsIgnoreCase(Common.lengType))
										message = getString(R.string.s00124_upload_fail1);
									else
										message = getString(R.string.s00124_upload_fail2);
									intent.putExtra("textparam", message);
									startActivity(intent);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
			// Shown when the request call itself throws.
			Toast.makeText(mContext, "서버와 연결실패", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void OnReceiveMsgFromActivity(int msgId, Object param1, Object param2) {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancelled picker or camera leaves imgList unchanged.
		if (resultCode == RESULT_OK) {
			if (requestCode == GALLERY) {
				// The picker returns its chosen URIs as a Parcelable array under its own key; null
				// means no selection.
				final Parcelable[] parcelableUris = data
						.getParcelableArrayExtra("nl.changer.polypicker.extra.selected_image_uris");
				if (parcelableUris == null) {
					return;
				}

				final Uri[] uris = new Uri[parcelableUris.length];
				// Copying into a Uri[] works because each element is a Uri; any other element type
				// throws ArrayStoreException.
				System.arraycopy(parcelableUris, 0, uris, 0,
						parcelableUris.length);
				ArrayList<HashMap<String, Object>> uriList = new ArrayList<HashMap<String, Object>>();
				if (uris != null) {
					for (int i = 0; i < uris.length; i++) {
						LogUtil.i("", "uri(" + i + ")" + uris[i]);
						HashMap<String, Object> map = new HashMap<String, Object>();
						map.put("local", "true");
						map.put("img", uris[i].toString());
						uriList.add(map);
					}
				}
				// New picks go after the existing entries; the picker's selection limit keeps the
				// total at three or fewer.
				imgList.addAll(uriList);
				LogUtil.i("", "imgList size():" + imgList.size());
				listAdapter.notifyDataSetChanged();

			} else if (requestCode == CAMERA) {
				if (cameraImgUri != null) {
					HashMap<String, Object> map = new HashMap<String, Object>();
					map.put("local", "true");
					// The camera entry stores a plain file path, not a URI string as gallery
					// entries do.
					map.put("img", cameraImgUri.getPath());
					imgList.add(map);
					LogUtil.i("", "imgList size():" + imgList.size());
					listAdapter.notifyDataSetChanged();
				}

			} else if (requestCode == WRITE_COMPLETE) {
				// Tells the caller the post was written before this screen closes.
				setResult(RESULT_OK);
				finish();
			}

		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Refreshes the grid; the delete button also calls this method directly after removing an
		// entry.
		listAdapter.notifyDataSetChanged();
	}

	/**
	 * Shows each imgList entry as a cropped thumbnail with a delete button; mList is the same list
	 * object as imgList.
	 */
	public class CusArrayAdapter extends ArrayAdapter<HashMap<String, Object>> {
		private final String TAG = "CusArrayAdapter";
		private ViewHolder viewHolder = null;
		private LayoutInflater inflater = null;
		private ArrayList<HashMap<String, Object>> mList = null;
		private Context mContext = null;
		private ImageLoader loader;
		private DisplayImageOptions option;

		public CusArrayAdapter(Context context, int textViewResourceId,
				ArrayList<HashMap<String, Object>> objects, ImageLoader loader,
				DisplayImageOptions option) {
			super(context, textViewResourceId, objects);

			inflater = LayoutInflater.from(context);
			mContext = context;
			mList = objects;
			this.loader = loader;
			this.option = option;
		}

		@Override
		public int getCount() {
			// A null list shows no cells.
			return mList == null ? 0 : mList.size();
		}

		@Override
		public HashMap<String, Object> getItem(int position) {
			return super.getItem(position);
		}

		@Override
		public long getItemId(int position) {
			return super.getItemId(position);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;

			// A recycled row reuses its ViewHolder from the tag; only a new row is inflated and
			// looked up.
			if (v == null) {
				viewHolder = new ViewHolder();
				v = inflater.inflate(R.layout.image_list_row, null);

				viewHolder.fl_photo = (FrameLayout) v
						.findViewById(R.id.fl_photo);
				viewHolder.ib_del_photo = (ImageButton) v
						.findViewById(R.id.ib_del_photo);

				viewHolder.iv_photo = (ImageView) v.findViewById(R.id.iv_photo);
				v.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) v.getTag();
			}

			// A null entry leaves the row as it was, which for a recycled row is the earlier
			// content.
			HashMap<String, Object> hmData = mList.get(position);
			if (hmData != null) {
				LogUtil.i("", "cusList::" + hmData.get("local").toString());
				LogUtil.i("", "cusList::" + hmData.get("img").toString());

				try {
					viewHolder.iv_photo
							.setScaleType(ImageView.ScaleType.CENTER_CROP);
					viewHolder.iv_photo.setAdjustViewBounds(false);
					// Any exception, including a missing file, is caught and printed, leaving the
					// ImageView with whatever it showed before.
					viewHolder.iv_photo.setImageBitmap(loadBackgroundBitmap(
							mContext, hmData.get("img").toString()));
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// The tag holds the position at bind time, so a recycled row deletes the entry it
				// now shows.
				viewHolder.ib_del_photo.setTag(position);
				viewHolder.ib_del_photo.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						int position = (Integer) v.getTag();
						// position is an int, so this is remove(int) by index, not remove(Object).
						imgList.remove(position);
						onResume();
					}
				});
			}

			return v;
		}

		/**
		 * Throws FileNotFoundException when the path is not an existing file, then decodes it at a
		 * quarter of its width and height. For example, a 4000x3000 photo becomes about 1000x750,
		 * roughly 1.5 MB at two bytes per pixel.
		 */
		public Bitmap loadBackgroundBitmap(Context context, String imgFilePath)
				throws Exception, OutOfMemoryError {

			// get file
			File file = new File(imgFilePath);
			if (!file.exists()) {
				throw new FileNotFoundException(
						"background-image file not found : " + imgFilePath);
			}

			// create default display metrics
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			int displayWidth = display.getWidth();
			int displayHeight = display.getHeight();

			// Bitmap.Options 를 설정한다.
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses two bytes per pixel, half of ARGB_8888, and drops the alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;

			// 비트맵의 사이즈만 알아낸다.
			options.inJustDecodeBounds = true;
			// A bounds-only decode fills outWidth and outHeight without allocating pixels.
			BitmapFactory.decodeFile(imgFilePath, options);

			// SampleSize(정비율로 줄일 사이즈)를 구한다.
			float widthScale = options.outWidth / displayWidth;
			float heightScale = options.outHeight / displayHeight;
			// Fixed sampling keeps every fourth pixel in each direction, whatever the display
			// size.
			options.inSampleSize = 4;

			// 스케일된 비트맵을 생성한다.
			options.inJustDecodeBounds = false;

			// The second decode returns the real bitmap, or null when the file cannot be decoded.
			return BitmapFactory.decodeFile(imgFilePath, options);
		}

		/**
		 * Caches a row's views in its tag so getView skips findViewById on reuse.
		 */
		class ViewHolder {
			FrameLayout fl_photo;
			ImageButton ib_del_photo;
			ImageView iv_photo;
		}
	}

}
