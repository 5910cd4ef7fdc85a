/* Stand-in for the WeChat SDK's IWXAPI: the app only registers itself (no WeChat service is reached). */
package com.tencent.mm.sdk.openapi;

public interface IWXAPI {
	boolean registerApp(String appId);
}
