/*
 * Turns the review list it is given into rows built from the s00115_adapter layout. Row 0 shows a
 * fixed info box and hides the review view; every other row shows the review's writer number,
 * text, time, name and rating. Taps on the write-review button and confirmed deletions are passed
 * to the S00115_AdapterListener given at construction, and a delete carries the row position.
 */
package com.zennerix.daebakcoupon.sjhong2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;

public class S00115_Adapter extends BaseAdapter implements ImageLoaderInterface{

	private final String TAG = "S00115_Adapter"; 

	
	

	
	/**
	 * Holds a row's child views in the row's tag, so a recycled row skips the findViewById
	 * lookups.
	 */
	private static class ViewHolder {
		CustomReviewItem 	review;
		TextView		infoText;
		LinearLayout	infoBox;
		View			infoLine;
		ImageView	writeReview;
	}
	//--------------------------------------------
	// 생성자
	//--------------------------------------------
	public S00115_Adapter(Context context, ArrayList<DataReview> arrObject, S00115_AdapterListener shopReviewAdapterListener) {
		mContext 		 	= context;
		// The caller's list reference is stored as is, so entries the fragment adds or removes
		// show up after notifyDataSetChanged.
		mArrDataReview 		= arrObject;
		mShopReviewAdapterListener	= shopReviewAdapterListener;
		layoutInflater 	 	= (LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	//--------------------------------------------
	// - Adapter 관련
	//--------------------------------------------
	@Override
	public int getCount() {
		return mArrDataReview.size();
	}

	@Override
	public Object getItem(int index) {
		return mArrDataReview.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position.
		return index;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		DataReview mDataReview = mArrDataReview.get(position);

		ViewHolder viewHolder = null;

		// Inflates a new row only when no recycled one is offered; otherwise it reads back the
		// holder stored in the tag.
		if (convertView == null) {
			convertView = layoutInflater.inflate(R.layout.s00115_adapter, null);
			viewHolder = new ViewHolder();

			viewHolder.review	= (CustomReviewItem) convertView.findViewById(R.id.review);
			viewHolder.infoBox		= (LinearLayout) convertView.findViewById(R.id.infoBox);
			viewHolder.infoText	=(TextView)convertView.findViewById(R.id.infoText);
			viewHolder.infoLine	=convertView.findViewById(R.id.infoLine);
			viewHolder.writeReview	= (ImageView)convertView.findViewById(R.id.writeReview);

			convertView.setTag(viewHolder);
		}
		else
			viewHolder = (ViewHolder) convertView.getTag();
		
		// Listeners are set on every call, because a recycled row may now stand for a different
		// position. Returning true consumes every touch on the info box.
		viewHolder.infoBox.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				return true;
			}
		});
		viewHolder.writeReview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (mShopReviewAdapterListener  != null)
					mShopReviewAdapterListener.writeReview();
			}
		});
		// info 설정
		if(position==0){
			// Position 0 is the entry added with page 1. Visibility is set in both branches
			// because a recycled row keeps whatever visibility it had before.
			viewHolder.infoLine.setVisibility(View.VISIBLE);
			viewHolder.infoBox.setVisibility(View.VISIBLE);
			viewHolder.infoText.setText(mContext.getString(R.string.아낌없이_드리는_대박혜택)+"\n"+
									   mContext.getString(R.string.이곳에서도_충분히_누리셨나요)+"\n"+
									   mContext.getString(R.string.여러분의_솔직한_리뷰를_부탁_드립니다));
			viewHolder.review.setVisibility(View.GONE);
		}else{
			viewHolder.infoLine.setVisibility(View.GONE);
			viewHolder.infoBox.setVisibility(View.GONE);
			viewHolder.review.setVisibility(View.VISIBLE);
		}

		// 정보 입력
		viewHolder.review.setWriterNo(mDataReview.user_no);
		// Review fields are filled for row 0 too, from its blank entry, even though that review
		// view is hidden.
		viewHolder.review.setMessage(mDataReview.review_contents);
		viewHolder.review.setInfo(mDataReview.review_write_time, mDataReview.user_name);
		viewHolder.review.setRating(mDataReview.review_cnt);
		
		// A delete first shows a confirmation popup; only confirmed() passes the captured position
		// to the listener, and cancel does nothing.
		viewHolder.review.setCustomReviewItemListener(new CustomReviewItemListener() {
			@Override
			public void delete() {
				CustomPopup2Dialog pop2 = new CustomPopup2Dialog(mContext);
				pop2.setMessage(mContext.getString(R.string.리뷰를_삭제할까요));
				
				 
				pop2.setCustomPopup2Listener(new CustomPopup2Listener() {
					@Override
					public void confirmed() {
						if (mShopReviewAdapterListener  != null)
							mShopReviewAdapterListener.delete(position);
					}
					
					@Override
					public void canceled() {
						
					}
				});
				pop2.show();
			}
		});

		return convertView;
	}

	/**
	 * Used to inflate rows, read strings and build the confirmation popup.
	 */
	private Context 			mContext;

	private ArrayList<DataReview> 	mArrDataReview;
	private S00115_AdapterListener 	mShopReviewAdapterListener;
	private LayoutInflater 		layoutInflater;


}
