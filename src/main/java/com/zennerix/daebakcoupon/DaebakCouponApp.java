/*
 * Application object that sets up the shared image loader once at start-up and wraps two ad calls
 * to the backend. Each call builds form parameters and posts them through the singleton Request.
 * It then turns the JSON reply into a VHCallBack result or error, which runs on the UI thread.
 */
package com.zennerix.daebakcoupon;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zennerix.daebakcoupon.http.Request;
import com.zennerix.daebakcoupon.sjhong.NetParsor;
import com.zennerix.daebakcoupon.sjhong.NetServerParam;
import com.zennerix.daebakcoupon.sjhong.NetServerURL;
import com.zennerix.daebakcoupon.sjhong2.VHCallBack;
import com.zennerix.daebakcoupon.sjhong3.DataAD;
import com.zennerix.daebakcoupon.util.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class DaebakCouponApp extends Application {

	/**
	 * One Request for the whole process, taken from its synchronized singleton getter.
	 */
	public Request request = Request.getInstance();

	@Override
	public void onCreate() {
		super.onCreate();
		// Every screen and adapter shares the one image loader, with images kept in memory and on
		// disk.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
				.defaultDisplayImageOptions(getImageOptions())
				.build();
		ImageLoader.getInstance().init(config);
	}

	/**
	 * Both getters return the static fields of ImageLoaderInterface. onCreate passes that same
	 * options object as the loader's default display options.
	 */
	public ImageLoader getImageLoader() {
		return ImageLoaderInterface.imageLoader;
	}

	public DisplayImageOptions getImageOptions() {
		return ImageLoaderInterface.imageLoaderOption;
	}

	/**
	 * Ads of one location (1 home, 2 shop list, 3 wallet) in the language of the device: 2 for
	 * traditional Chinese, otherwise 1.
	 */
	public void getADList(Context context, int location, final VHCallBack<ArrayList<DataAD>> callBack) {
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair("ad_location", String.valueOf(location)));
		// The full locale strings are compared, so only an exact zh_TW locale selects language 2.
		// Locales such as zh_HK or plain zh fall through to language 1.
		if (Locale.getDefault().toString().equalsIgnoreCase(Locale.TRADITIONAL_CHINESE.toString())) {
			dataList.add(new BasicNameValuePair(NetServerParam.ad_language, String.valueOf(2)));
		} else {
			dataList.add(new BasicNameValuePair(NetServerParam.ad_language, String.valueOf(1)));
		}
		// When the request itself fails, Request never calls back, so callBack gets neither a
		// result nor an error.
		request.requestHttp(context, dataList, NetServerURL.getADList, new Request.OnAfterParsedData() {
			@Override
			public void onResult(JSONObject jsonobj) {
				// arrAD stays null either when data is missing or malformed (an exception) or when
				// the parser returns null, and both cases end in callBack.error().
				ArrayList<DataAD> arrAD = null;
				try {
					arrAD = NetParsor.getADList(jsonobj.getJSONArray("data"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (arrAD != null) {
					callBack.result(arrAD);
				} else {
					callBack.error();
				}
			}
		});
	}

	public void clickAD(Context context, int adNo, final VHCallBack<Boolean> callBack) {
		List<NameValuePair> dataList = new ArrayList<NameValuePair>();
		dataList.add(new BasicNameValuePair(NetServerParam.ad_no, String.valueOf(adNo)));
		request.requestHttp(context, dataList, NetServerURL.clickAD, new Request.OnAfterParsedData() {
			@Override
			public void onResult(JSONObject jsonobj) {
				boolean result;
				try {
					// getBoolean throws when result is absent or cannot be read as a boolean, and
					// that path reports an error. A parsed false is passed on as a normal result.
					result = jsonobj.getBoolean("result");
				} catch (Exception e) {
					e.printStackTrace();
					callBack.error();
					return;
				}
				callBack.result(result);
			}
		});
	}
}
