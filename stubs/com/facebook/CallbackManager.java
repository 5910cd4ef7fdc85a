/*
 * Stand-in for the Facebook SDK's CallbackManager: a ShareDialog registers its callback here under its request
 * code; the host forwards its activity results to onActivityResult, which completes the dialog's pending share
 * (see ShareDialog).
 */
package com.facebook;

import android.content.Intent;
import android.util.SparseArray;

public class CallbackManager {
	public interface Callback {
		boolean onActivityResult(int resultCode, Intent data);
	}

	public static class Factory {
		public static CallbackManager create() {
			return new CallbackManager();
		}
	}

	private final SparseArray<Callback> callbacks = new SparseArray<Callback>();

	public void registerCallback(int requestCode, Callback callback) {
		callbacks.put(requestCode, callback);
	}

	public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
		Callback callback = callbacks.get(requestCode);
		return callback != null && callback.onActivityResult(resultCode, data);
	}
}
