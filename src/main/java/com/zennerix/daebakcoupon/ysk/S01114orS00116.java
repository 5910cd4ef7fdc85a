/*
 * Fills the shop and position fields from two sources: the shop from mShop, kept from an earlier
 * fetch, or else from a detail request for the number given by setShopId, and the position from
 * fixes passed to onLocationChange. showShop and showLocation redraw whenever a fetch answers or a
 * fix arrives. The GPS manager is opened on each resume and closed on each pause, and the popup
 * asking to turn GPS on appears at most once, only while the page is both resumed and visible.
 */
package com.zennerix.daebakcoupon.ysk;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysanix.Tmap.TMapGpsManager;
import com.zennerix.daebakcoupon.Common;
import com.zennerix.daebakcoupon.R;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.main.BaseFragment;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.sjhong2.DataDetail;
import com.zennerix.daebakcoupon.view.CustomPopupGPSbtn;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Location tab of a shop: the shop's name, address and phone, the user's position while the tab
 * is shown, and the distance to the shop when the server gives its "lat"/"lon".
 */
public class S01114orS00116 extends BaseFragment {

	/**
	 * Zero means no shop number was set, and then no detail is fetched.
	 */
	private int mShopNo = 0;
	private Shop mShop;
	/**
	 * The latest fix; while it is null the page shows the GPS message or an empty line instead of
	 * coordinates.
	 */
	private Location mLocation;
	private TMapGpsManager mGpsManager;
	private boolean mGpsOpened = false;
	// The settings popup is offered once per page, so cancelling it does not bring it back.
	private boolean mGpsAsked = false;

	private TextView tvName, tvAddress, tvTel, tvMyLocation, tvDistance;

	public void setShopId(int shopNo) {
		mShopNo = shopNo;
	}

	@Override
	public void OnReceiveMsgFromActivity(int msg, Object obj1, Object obj2) {
	}

	@Override
	public void Onback() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.s01114ors00116, container, false);
		// In the shop detail the header and tab bar lie over the page.
		if (!(getActivity() instanceof ShopBaseActivity)) {
			view.setPadding(0, getResources().getDimensionPixelSize(R.dimen.detail_scroll_marginTop), 0, 0);
		}
		tvName = (TextView) view.findViewById(R.id.location_shop_name);
		tvAddress = (TextView) view.findViewById(R.id.location_shop_address);
		tvTel = (TextView) view.findViewById(R.id.location_shop_tel);
		tvMyLocation = (TextView) view.findViewById(R.id.location_my_position);
		tvDistance = (TextView) view.findViewById(R.id.location_distance);

		// A kept shop is redrawn without a new request when the view is recreated; otherwise a
		// detail is fetched only for a set shop number.
		if (mShop != null) {
			showShop();
		} else if (mShopNo > 0) {
			getDetail();
		}
		showLocation();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The manager is made once and reopened on every resume, since onPause closes it.
		if (mGpsManager == null) {
			mGpsManager = new TMapGpsManager(getActivity());
		}
		mGpsOpened = mGpsManager.open();
		showLocation();
		// Only the visible page asks, so an already resumed neighbouring page in a pager stays
		// quiet; setUserVisibleHint covers a page that becomes visible after it resumed.
		if (getUserVisibleHint()) {
			askGps();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (mGpsManager != null) {
			mGpsManager.close();
		}
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Before resume mGpsOpened has not been set yet, so onResume does the asking.
		if (isVisibleToUser && isResumed()) {
			askGps();
		}
	}

	private void askGps() {
		if (!mGpsOpened && !mGpsAsked) {
			mGpsAsked = true;
			Intent intent = new Intent(getActivity(), CustomPopupGPSbtn.class);
			// Common.lengType "2" picks the second message text; any other value picks the first.
			intent.putExtra(CustomPopupGPSbtn.TEXT_PARAM, getString("2".equalsIgnoreCase(Common.lengType) ? R.string.gps_off_ask2 : R.string.gps_off_ask1));
			startActivity(intent);
		}
	}

	public void onLocationChange(Location location) {
		mLocation = location;
		showLocation();
	}

	private void getDetail() {
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("user_no", Common.userNo));
		dataList.add(new BasicNameValuePair("shop_no", String.valueOf(mShopNo)));
		// The answer's "data" object feeds both NetParsor and the lat and lon lookups; a null
		// parse or any exception leaves the page as it was, with the error printed.
		getMyapp().request.requestHttp(getBaseActivity(), dataList, NetServerURL.getDetail,
				new Request.OnAfterParsedData() {

					@Override
					public void onResult(JSONObject jsonobj) {
						try {
							JSONObject data = jsonobj.getJSONObject("data");
							DataDetail detail = NetParsor.getDetail(data);
							if (detail == null)
								return;
							Shop shop = new Shop();
							shop.setNo(detail.s_shop_no);
							shop.setNameC(detail.s_shop_name_c);
							shop.setNameT(detail.s_shop_name_t);
							shop.setNameK(detail.s_shop_name_k);
							shop.setAddC(detail.s_shop_add_c);
							shop.setAddT(detail.s_shop_add_t);
							shop.setTel(detail.s_shop_tel);
							shop.setLat(shop.jsonNullCheck(data, "lat"));
							shop.setLon(shop.jsonNullCheck(data, "lon"));
							mShop = shop;
							showShop();
							showLocation();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	private void showShop() {
		// Traditional Chinese means the default locale's text equals that of
		// Locale.TRADITIONAL_CHINESE, zh_TW, which selects the T name and address; any other
		// locale shows the C ones, and the K name always follows on a second line.
		boolean taiwan = Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString());
		String name = taiwan ? mShop.getNameT() : mShop.getNameC();
		tvName.setText(name + "\n" + mShop.getNameK());
		tvAddress.setText(taiwan ? mShop.getAddT() : mShop.getAddC());
		tvTel.setText(mShop.getTel());
		if (getActivity() instanceof ShopBaseActivity) {
			((ShopBaseActivity) getActivity()).setTitle(name, mShop.getNameK());
		}
	}

	private void showLocation() {
		// A fix can arrive before onCreateView has found the text views, and then nothing is drawn
		// yet.
		if (tvMyLocation == null)
			return;
		if (mLocation == null) {
			// With GPS open but no fix yet the line stays empty; with GPS closed it shows the
			// GPS-off text.
			tvMyLocation.setText(mGpsOpened ? "" : getString("2".equalsIgnoreCase(Common.lengType) ? R.string.gps_off2 : R.string.gps_off1));
			tvDistance.setText("");
			return;
		}
		tvMyLocation.setText(String.format(Locale.US, "%.6f, %.6f", mLocation.getLatitude(), mLocation.getLongitude()));
		tvDistance.setText("");
		// Location.distanceBetween gives straight-line metres: 850.4 shows as "850m" by truncation
		// and 1234.0 as "1.2km"; a lat or lon that does not parse as a number leaves the distance
		// empty.
		if (mShop != null) {
			try {
				float[] results = new float[1];
				Location.distanceBetween(mLocation.getLatitude(), mLocation.getLongitude(),
						Double.parseDouble(mShop.getLat()), Double.parseDouble(mShop.getLon()), results);
				tvDistance.setText(results[0] < 1000 ? String.format(Locale.US, "%dm", (int) results[0])
						: String.format(Locale.US, "%.1fkm", results[0] / 1000));
			} catch (NumberFormatException e) {
				// The shop has no coordinates, so no distance is shown.
			}
		}
	}
}
