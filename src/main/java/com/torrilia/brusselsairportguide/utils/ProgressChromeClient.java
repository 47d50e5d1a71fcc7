/*
 * WebChromeClient that passes each page-load progress value, from 0 to 100, to a ProgressListener
 * before the default handling. The listener given to the constructor must not be null, since every
 * progress update calls it.
 */
package com.torrilia.brusselsairportguide.utils;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class ProgressChromeClient extends WebChromeClient {
	private ProgressListener progressListener;

	public ProgressChromeClient(ProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	@Override
	public void onProgressChanged(WebView view, int progress) {
		progressListener.onProgress(progress);
		super.onProgressChanged(view, progress);
	}

	public interface ProgressListener {
		public void onProgress(int progress);
	}
}
