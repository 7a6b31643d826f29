package com.solnerel.kuaiji.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.view.View;

/**
 * Receives DagangFetchTask results on the handler's thread, where the fragment's views are
 * updated.
 */
class DagangHandler extends Handler {
	final DagangListFragment fragment;

	DagangHandler(DagangListFragment fragment) {
		this.fragment=fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		if (!Thread.currentThread().isInterrupted()) {
			switch (msg.what) {
			// 264 is msgLoadOk and 265 is msgLoadError; keep both in step with the fragment's
			// fields.
			case 264:
				fragment.loadingAnim.stop();
				fragment.progressLayout.setVisibility(View.GONE);

				String strData = (String) msg.obj;
				// An empty body is not cached, so the next visit downloads again.
				if (strData != null && strData.length() > 0) {
					fragment.parseDagangJson(strData);
					// cache the downloaded list together with its version
					SharedPreferences.Editor editor = fragment.listView.getContext().getSharedPreferences(
							"dagangdata", Context.MODE_PRIVATE).edit();
					editor.putString("dagang_" + fragment.fatherId, strData);
					// Stores the current dagangVersion as the version. onCreateView keeps using
					// this cache until dagangVersion grows past it.
					editor.putInt("DagangVersion_" + fragment.fatherId, AppGlobals.dagangVersion);
					editor.commit();
				}
				break;

			case 265:
				fragment.loadingAnim.stop();
				fragment.progressLayout.setVisibility(View.GONE);
				break;
			}
		}
		super.handleMessage(msg);
	}
}
