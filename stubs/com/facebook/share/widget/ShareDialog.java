/*
 * Stand-in for the Facebook SDK's ShareDialog. No Facebook app or service is reached: show(content) records the
 * content (read by getLastShared()) as this dialog's pending share and starts nothing. A host or test completes it
 * by forwarding an activity result to the CallbackManager given to registerCallback:
 *     callbackManager.onActivityResult(ShareDialog.REQUEST_CODE, Activity.RESULT_OK, null)
 * RESULT_OK gives the callback onSuccess, any other result onCancel. canShow is true for link content.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
	public static final int REQUEST_CODE = 0x5A1E;
	private static ShareLinkContent lastShared;

	private ShareLinkContent pending;

	/** Nothing is started from the fragment: the share completes through the CallbackManager. */
	public ShareDialog(Fragment fragment) {
	}

	public static boolean canShow(Class<?> contentType) {
		return contentType == ShareLinkContent.class;
	}

	public static ShareLinkContent getLastShared() {
		return lastShared;
	}

	public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
		callbackManager.registerCallback(REQUEST_CODE, new CallbackManager.Callback() {
			public boolean onActivityResult(int resultCode, Intent data) {
				if (pending == null)
					return false;
				pending = null;
				if (resultCode == Activity.RESULT_OK)
					callback.onSuccess(new Sharer.Result());
				else
					callback.onCancel();
				return true;
			}
		});
	}

	public void show(ShareLinkContent content) {
		pending = content;
		lastShared = content;
	}
}
