/*
 * Downloads a file by HTTP GET on its own thread into AppGlobals.dataRootPath, naming it with the
 * current millisecond time plus .apk, and reports back to the owning Page_Index through
 * sendMessage. Each chunk written sends code 1 with the bytes so far and the reported length.
 * Completion sends code 2 with the file name, and any exception sends code -1 with a failure text.
 */
package com.solnerel.kuaiji.api;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

class ApkDownloadThread extends Thread {
	final Page_Index page;
	
	ApkDownloadThread(Page_Index page0, String url) {
		this.page = page0;
		this.url = url;
	}

	private final String url;

	public void run() {
		HttpClient client = new DefaultHttpClient();
		HttpGet get = new HttpGet(url);
		// Only the bare name is sent with code 2, so the receiver has to join it with dataRootPath
		// to find the file.
		String filename = System.currentTimeMillis() + ".apk";
		HttpResponse response;
		InputStream is = null;
		FileOutputStream fileOutputStream = null;
		try {
			response = client.execute(get);
			HttpEntity entity = response.getEntity();
			// A negative value means the server gave no length, and it is passed through unchanged
			// as the progress total.
			int length = (int) entity.getContentLength();
			is = entity.getContent();
			if (is != null) {
				File file = new File(AppGlobals.dataRootPath);
				if (!file.exists()) {
					file.mkdirs();
				}

				File file2 = new File(AppGlobals.dataRootPath, filename);
				fileOutputStream = new FileOutputStream(file2);
				byte[] buf = new byte[1024];
				int ch = -1;
				int count = 0;
				// read may return fewer bytes than the 1024-byte buffer holds, and count adds only
				// the actual amounts, e.g. 1024, 2048, then 3000 for a 3000-byte body.
				while ((ch = is.read(buf)) != -1) {
					fileOutputStream.write(buf, 0, ch);
					count += ch;
					page.sendMessage(1, count, length, null);

				}
			}
			fileOutputStream.flush();
			if (fileOutputStream != null) {
				fileOutputStream.close();

			}
			page.sendMessage(2, 0, 0, filename);
		} catch (Exception e) {
			page.sendMessage(-1, 0, 0, "下载失败！");
		} finally {
			// Closing the streams here also covers the exception path, where the earlier close was
			// never reached.
			try {
				if (fileOutputStream != null)
					fileOutputStream.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}
}
