/*
 * Copies the about page's snCode to the system clipboard and confirms with a short toast.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

//复制SN
class CopySnClickListener implements View.OnClickListener {

	final PageAbout page;

	CopySnClickListener(PageAbout aboutUI) {
		this.page = aboutUI;
	}
	
	/**
	 * The lint suppression covers the API-11 clipboard classes, which the runtime version check
	 * below guards.
	 */
	@SuppressLint("NewApi") @Override
	public void onClick(View v) {
		int currentapiVersion=android.os.Build.VERSION.SDK_INT;
		// ClipData and the content-package ClipboardManager exist from API 11 on. Older devices
		// only have the text-package manager with setText, so this branch picks whichever one is
		// present.
		if(currentapiVersion>=11){
			android.content.ClipboardManager clipboard= (android.content.ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
	        android.content.ClipData clip = android.content.ClipData.newPlainText("text", page.snCode);
	        clipboard.setPrimaryClip(clip);
		}else{
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
			clipboard.setText(page.snCode);
		}
		Toast.makeText(page, "已复制SN到剪贴板。", Toast.LENGTH_SHORT).show();
	 }
}
