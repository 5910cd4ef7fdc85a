/*
 * Binds a list of coupons to rows, each showing an image, locale-dependent title, shop and
 * explanation text, a due date and one of three action labels. getView picks the label from the
 * coupon's used flag and from its deadline compared with today's date. Used or expired coupons get
 * a click that opens a delete confirmation, while active coupons open a coupon dialog offering use
 * or delete, each behind its own confirmation. Confirmed choices are reported to the
 * CouponListener by row position; the adapter itself never changes the list.
 */
package com.zennerix.daebakcoupon.sjhong3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.sjhong2.AWSTimeParsingUtil;
import com.zennerix.daebakcoupon.sjhong2.CustomPopup2Dialog;
import com.zennerix.daebakcoupon.sjhong2.CustomPopup2Listener;
import com.zennerix.daebakcoupon.sjhong2.DialogCoupon;
import com.zennerix.daebakcoupon.sjhong2.DialogCouponDeleteListener;
import com.zennerix.daebakcoupon.sjhong2.DialogCouponUseListener;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class S00119_Adapter extends BaseAdapter implements ImageLoaderInterface{
	private final String TAG = "S00119_Adapter";
	private Context mContext;
	/**
	 * Held by reference, not copied; getCount and getItem read it directly, so changes the caller
	 * makes appear after notifyDataSetChanged.
	 */
	private ArrayList<DataCoupon> mArrObject;
	/**
	 * May be null; every callback checks it before calling delete or use, so with no listener the
	 * confirmations only close dialogs.
	 */
	private CouponListener mCouponListener;

	public S00119_Adapter(Context context, ArrayList<DataCoupon> arrObject, CouponListener listener) {
		mContext = context;
		mArrObject = arrObject;
		mCouponListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
			View v  = convertView;
			ViewHolderShop holder;
			
			final DataCoupon dataCoupon = mArrObject.get(position);
			// A new row is inflated and its child views cached in a holder only when no recycled
			// view is offered; focus is turned off on the three labels so taps elsewhere on the
			// row still reach the list's item click.
			if(v == null) {
				LayoutInflater inflater = LayoutInflater.from(mContext); //inflate layout
				v = inflater.inflate(R.layout.s00119_adapter, parent, false);

				holder = new ViewHolderShop();
                holder.img = (ImageView)v.findViewById(R.id.img);
				holder.title = (TextView)v.findViewById(R.id.title);
				holder.message = (TextView)v.findViewById(R.id.message);
				holder.due_date = (TextView)v.findViewById(R.id.due_date);
				holder.info = (TextView)v.findViewById(R.id.info);
				holder.use = (TextView)v.findViewById(R.id.use);
				holder.expired = (TextView)v.findViewById(R.id.expired);
				holder.alreadyUsed = (TextView)v.findViewById(R.id.alreadyUsed);
                holder.use.setFocusable(false);
                holder.expired.setFocusable(false);
                holder.alreadyUsed.setFocusable(false);
				v.setTag(holder);
			} else {
				// A recycled row still carries click listeners bound to its previous position, and
				// only one of the three labels gets a new listener below, so all three are cleared
				// first.
				holder = (ViewHolderShop) v.getTag();
                holder.alreadyUsed.setOnClickListener(null);
                holder.use.setOnClickListener(null);
                holder.expired.setOnClickListener(null);
			}
	
			// The Traditional-Chinese locale uses the _t fields and every other locale the _c
			// fields; the empty-string prefix turns a null field into the text "null" instead of
			// throwing.
			if(Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
				holder.title.setText("" + dataCoupon.coupon_name_t);
				holder.message.setText("" + dataCoupon.shop_name_t);
				holder.info.setText("" + dataCoupon.coupon_explain_t);
			}else {
				holder.title.setText("" + dataCoupon.coupon_name_c);
				holder.message.setText("" + dataCoupon.shop_name_c);
				holder.info.setText("" + dataCoupon.coupon_explain_c);
			}

            // A deadline shaped like YYYY-MM-DD hh:mm:ss is cut to its first ten characters and
            // shown as YYYY/MM/DD; a null or shorter value throws and leaves the date blank.
            try{
                holder.due_date.setText(mContext.getString(R.string.사용기간) + " : " + dataCoupon.coupon_dead_line.substring(0, 10).replace("-", "/"));
            }catch (Exception e){
                holder.due_date.setText("");
            }

            Calendar cal = Calendar.getInstance();
            // A used coupon shows only the already-used label, whose click offers deletion,
            // whatever its deadline.
            if("Y".equalsIgnoreCase(dataCoupon.down_use)){
                holder.use.setVisibility(View.GONE);
                holder.expired.setVisibility(View.GONE);
                holder.alreadyUsed.setVisibility(View.VISIBLE);

                showDialogDeleteCoupon(position, holder.alreadyUsed);
            }else{
                // Both dates are reduced to integers and compared numerically; a coupon whose
                // deadline value equals today's still counts as usable.
                int now = AWSTimeParsingUtil.getYYYYMMDD(cal);
                int coupon_dead_day = AWSTimeParsingUtil.getYYYYMMDD(dataCoupon.coupon_dead_line);
                if(now <= coupon_dead_day) {
                    holder.use.setVisibility(View.VISIBLE);
                    holder.expired.setVisibility(View.GONE);
                    holder.alreadyUsed.setVisibility(View.GONE);

                    showDialogUseCoupon(position, dataCoupon, holder);
                }else {
                    holder.use.setVisibility(View.GONE);
                    holder.expired.setVisibility(View.VISIBLE);
                    holder.alreadyUsed.setVisibility(View.GONE);
                    showDialogDeleteCoupon(position, holder.expired); //기한 만료 쿠폰삭제 다이얼로그
                }
            }

            // Runs on every bind, recycled rows included, using the loader and options inherited
            // from ImageLoaderInterface.
            imageLoader.displayImage(dataCoupon.coupon_img, holder.img, imageLoaderOption, null);

			return v;
	}

    /**
     * Gives the passed label a click that opens a two-button confirmation; confirm passes the
     * captured row index to the listener's delete, cancel only closes the popup.
     */
    private void showDialogDeleteCoupon(final int idx, View view){
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CustomPopup2Dialog pop2 = new CustomPopup2Dialog(mContext);
                pop2.setMessage(mContext.getString(R.string.delete_coupon));
                pop2.setCustomPopup2Listener(new CustomPopup2Listener() {
                    @Override
                    public void confirmed() {
                        if(mCouponListener != null) {
                            mCouponListener.delete(idx);
                        }
                        pop2.dismiss();
                    }
                    @Override
                    public void canceled() {
                        pop2.dismiss();
                    }
                });
                pop2.show();
            }
        });
    }

    /**
     * Tapping the use label opens the coupon dialog with the coupon image; from there both delete
     * and use open a second confirmation popup, where either answer closes the coupon dialog and
     * only confirm reports delete or use for the captured index.
     */
    private void showDialogUseCoupon(final int idx, final DataCoupon dataCoupon, ViewHolderShop holder){
        holder.use.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final DialogCoupon dialog = new DialogCoupon(mContext);
                dialog.setImg(dataCoupon.coupon_img);

                dialog.setDeleteListener(new DialogCouponDeleteListener() {
                    @Override
                    public void deleteCoupon() {
                        final CustomPopup2Dialog pop2 = new CustomPopup2Dialog(mContext);
                        pop2.setMessage(mContext.getString(R.string.쿠폰을_삭제할까요));
                        pop2.setCustomPopup2Listener(new CustomPopup2Listener() {
                            @Override
                            public void confirmed() {
                                if(mCouponListener != null) {
                                    mCouponListener.delete(idx);
                                }
                                dialog.dismiss();
                            }
                            @Override
                            public void canceled() {
                                dialog.dismiss();
                            }
                        });
                        pop2.show();
                    }
                });
                dialog.setDialogCouponUseListener(new DialogCouponUseListener() {
                    @Override
                    public void useCoupon() {
                        final CustomPopup2Dialog pop2 = new CustomPopup2Dialog(mContext);
                        pop2.setMessage(mContext.getString(R.string.쿠폰을_사용하시겠습니까));
                        pop2.setCustomPopup2Listener(new CustomPopup2Listener() {
                            @Override
                            public void confirmed() {
                                if(mCouponListener != null) {
                                    mCouponListener.use(idx);
                                }
                                dialog.dismiss();
                            }
                            @Override
                            public void canceled() {
                                dialog.dismiss();
                            }
                        });
                        pop2.show();
                    }
                });

                dialog.show();
            }
        });
    }

	@Override
	public int getCount() {
		return mArrObject.size();
	}

	@Override
	public Object getItem(int position) {
		return mArrObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position doubles as the id, so ids shift whenever rows are added or removed.
		return position;
	}

	/**
	 * Cached child views of one row, stored as the row's tag so the view lookups run once per
	 * inflated row.
	 */
	private static class ViewHolderShop{
		ImageView img;
		TextView title;
		TextView message;
		TextView due_date;
		TextView info;
		TextView use;
		TextView expired;
		TextView alreadyUsed;
	}

}
