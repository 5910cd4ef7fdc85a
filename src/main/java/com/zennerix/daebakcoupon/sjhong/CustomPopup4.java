/*
 * Full-screen translucent dialog offering up to three recent regions, an other-region choice and a
 * close button. onCreate inflates the layout and setLayout wires it, reading RecentRegion.getList
 * once per creation. A region row reports its DataRegion through selectedRegion, the others button
 * calls otherRegion, and every button then dismisses. The listener is looked up at click time, so
 * it may be set any time before a tap; without it, taps only dismiss.
 */
package com.zennerix.daebakcoupon.sjhong;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;

import java.util.ArrayList;

public class CustomPopup4 extends Dialog {
	private RelativeLayout mRelativeLayout_root;
	private LinearLayout mLinearLayout_content;
	public View.OnClickListener mDismiss = new View.OnClickListener() {
		public void onClick(View view) {
			dismiss();
		}
	};
	private Context mContext;
	private CustomPopup4Listener mCustomPopup4Listener;
	public void setCustomPopup4Listener(CustomPopup4Listener customPopup4Listener){
		mCustomPopup4Listener = customPopup4Listener;
	}

	public CustomPopup4(Context context) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		mContext = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The content view must be set before setLayout so that its findViewById lookups find the
		// views.
		setContentView(R.layout.cummonpopup4btn);

		setLayout();
	}

	private void done() {
		dismiss();
	}

	private void setLayout() {
		mRelativeLayout_root = (RelativeLayout) findViewById(R.id.root);

		findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		item1 = (TextView)findViewById(R.id.item1);
		item2 = (TextView)findViewById(R.id.item2);
		item3 = (TextView)findViewById(R.id.item3);

		item2_line = findViewById(R.id.item2_line);
		item3_line = findViewById(R.id.item3_line);

		
		final ArrayList<DataRegion> arrDataRegion = RecentRegion.getList(mContext);
		Log.e("", "arrDataRegion.size:"+arrDataRegion.size());
		
		// Row n appears only when the list holds more than n-1 entries. With two regions, item1,
		// item2 and item2_line are made visible, while item3 and its line keep their layout
		// visibility.
		if(arrDataRegion.size() > 0){
			// Each listener captures its own final d, so a row click reports the region shown in
			// that row.
			final DataRegion d = arrDataRegion.get(0);
			item1.setVisibility(View.VISIBLE);
			// Concatenating with an empty string shows a null title as the text null instead of
			// throwing.
			item1.setText(""+d.title);
			item1.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCustomPopup4Listener!=null)mCustomPopup4Listener.selectedRegion(d);
					dismiss();
				}
			});
		}
		if(arrDataRegion.size() > 1){
			final DataRegion d = arrDataRegion.get(1);
			item2_line.setVisibility(View.VISIBLE);
			item2.setVisibility(View.VISIBLE);
			item2.setText(""+d.title);
			item2.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCustomPopup4Listener!=null)mCustomPopup4Listener.selectedRegion(d);
					dismiss();
				}
			});
		}
		if(arrDataRegion.size() > 2){
			final DataRegion d = arrDataRegion.get(2);
			item3_line.setVisibility(View.VISIBLE);
			item3.setVisibility(View.VISIBLE);
			item3.setText(""+d.title);
			item3.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(mCustomPopup4Listener!=null)mCustomPopup4Listener.selectedRegion(d);
					dismiss();
				}
			});
		}

		findViewById(R.id.others).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(mCustomPopup4Listener!=null)mCustomPopup4Listener.otherRegion();
				dismiss();
			}

		});

	}

	private TextView item1,item2,item3;
	private View item2_line, item3_line;



}
