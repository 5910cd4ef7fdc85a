/*
 * Stand-in for the poly-picker library's ImagePickerActivity: a grid of the device's images (MediaStore DATA paths);
 * a tap toggles an image (at most the selection limit), OK returns the chosen ones as Uri.parse(path) in a
 * Parcelable[] under "nl.changer.polypicker.extra.selected_image_uris".
 */
package nl.changer.polypicker;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class ImagePickerActivity extends Activity {
	private static final String EXTRA_SELECTION_LIMIT = "nl.changer.polypicker.extra.selection_limit";
	private static final String EXTRA_IMAGE_URIS = "nl.changer.polypicker.extra.selected_image_uris";

	private final ArrayList<String> paths = new ArrayList<String>();
	private final ArrayList<String> selected = new ArrayList<String>();
	private int limit;
	private BaseAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		limit = getIntent().getIntExtra(EXTRA_SELECTION_LIMIT, Integer.MAX_VALUE);
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext())
				paths.add(cursor.getString(0));
			cursor.close();
		}

		final int size = getResources().getDisplayMetrics().widthPixels / 3;
		adapter = new BaseAdapter() {
			public int getCount() {
				return paths.size();
			}

			public Object getItem(int position) {
				return paths.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView image = (ImageView) convertView;
				if (image == null) {
					image = new ImageView(ImagePickerActivity.this);
					image.setLayoutParams(new AbsListView.LayoutParams(size, size));
					image.setScaleType(ImageView.ScaleType.CENTER_CROP);
					image.setPadding(8, 8, 8, 8);
				}
				image.setImageBitmap(thumbnail(paths.get(position)));
				image.setBackgroundColor(selected.contains(paths.get(position)) ? Color.rgb(0x21, 0x96, 0xF3) : Color.TRANSPARENT);
				return image;
			}
		};

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		grid.setAdapter(adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				String path = paths.get(position);
				if (!selected.remove(path) && selected.size() < limit)
					selected.add(path);
				adapter.notifyDataSetChanged();
			}
		});

		Button ok = new Button(this);
		ok.setText("OK");
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Parcelable[] uris = new Parcelable[selected.size()];
				for (int i = 0; i < uris.length; i++)
					uris[i] = Uri.parse(selected.get(i));
				setResult(RESULT_OK, new Intent().putExtra(EXTRA_IMAGE_URIS, uris));
				finish();
			}
		});

		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		root.addView(grid, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		root.addView(ok, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		setContentView(root);
	}

	private static Bitmap thumbnail(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inSampleSize = 8;
		try {
			InputStream in = new FileInputStream(path);
			try {
				return BitmapFactory.decodeStream(in, null, opts);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
