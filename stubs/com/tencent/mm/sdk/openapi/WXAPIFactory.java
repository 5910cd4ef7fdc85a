/* Stand-in for the WeChat SDK's WXAPIFactory: gives an IWXAPI that accepts the app id it was made for. */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public final class WXAPIFactory {
	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return appId == null || appId.equals(id);
			}
		};
	}
}
