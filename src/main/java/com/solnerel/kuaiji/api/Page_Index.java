/*
 * Runs the launch screen. onCreate copies login, display and payment settings from the "mylogin"
 * and "myflag" preference files into the static AppGlobals and PayConfig fields, records the
 * screen size and checks VIP expiry. It then starts an update-check thread and posts message 333
 * to indexHandler after a delay. Background work reports through messageHandler: 888 carries a
 * percent in arg1, 999 marks an import start and 1000 its end. The class also copies the bundled
 * database out of raw resources, opens or deletes the older answer database, copies its answers
 * into the current one, and converts between DES ciphertext and hex.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import analytics.StatsAgent;
import com.solnerel.pay.AlipayQueryTask;
import com.solnerel.pay.PayConfig;

@SuppressLint("HandlerLeak")
public class Page_Index extends Activity {
	int versionCode;
	int fileLength;
	int downloadedLength;
	boolean cancelled;
	String updateUrl = null, newVersionName = null, updateNotes = null,
			versionName = null;
	boolean isDownloading = false;
	Button enterButton;
	int tikuVersion = 0;
	int retryCount = 0;
	boolean startHandled = false;
	boolean firstSignalSeen;
	boolean firstLaunch;
	int savedVersionCode;
	int logoVersion;
	boolean checkOldData = false;
	PopupWindow popupWindow;
	ProgressBar downloadProgress;
	TextView downloadText;
	ProgressDialog progressDialog;
	public static final String dataUrl = "http://data.example/data/kuaiji/info160529.xml";
	/**
	 * Fixed eight-byte IV shared by encryptDes and decryptDes. DES in CBC mode needs exactly one
	 * 8-byte block, and both directions must use the same value to round-trip.
	 */
	private static byte[] desIv = { (byte) 0x01, (byte) 0x02, (byte) 0x03,
			(byte) 0x04, (byte) 0x05, (byte) 0x06, (byte) 0x07, (byte) 0x08 };

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indexs);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 强制竖屏幕
		startIntroAnimation();
		StatsAgent.setDebugMode(false);
		StatsAgent.init(this);
		SharedPreferences preferences = getSharedPreferences("mylogin",
				MODE_PRIVATE);
		AppGlobals.token = preferences.getString("cookie", null);
		AppGlobals.account = preferences.getString("Account", null);
		AppGlobals.userName = preferences.getString("username", "匿名账户");
		AppGlobals.password = preferences.getString("password", "");
		AppGlobals.loggedIn = preferences.getBoolean("login", false);
		AppGlobals.sex = preferences.getInt("sex", 0);
		AppGlobals.grade = preferences.getInt("grade", 0);
		AppGlobals.userId = preferences.getInt("userid", 0);
		preferences = getSharedPreferences("myflag", MODE_PRIVATE);
		AppGlobals.nightMode = preferences.getBoolean("nightmode", false);
		AppGlobals.fontSize = preferences.getFloat("fontsize", 16f);
		AppGlobals.questionBank = preferences.getInt("OursKemuID",
				AppGlobals.questionBank);
		AppGlobals.supportQq = preferences.getString("ServiceQQ",
				AppGlobals.supportQq);
		AppGlobals.serverUrl = preferences.getString("httpurl",
				AppGlobals.serverUrl);
		// Defaults to true, so an install with no stored flag is treated as needing the old-data
		// check.
		checkOldData = preferences.getBoolean("ifCheckOldDatadata20161207.db", true);

        PayConfig.isVip = preferences.getBoolean("payapp", false);
        PayConfig.vipEndDate = preferences.getString("qixiandate", null);
        PayConfig.wechatPrice = preferences.getFloat("wxprice", PayConfig.wechatPrice);
        PayConfig.alipayPrice = preferences.getFloat("zfbprice", PayConfig.alipayPrice);
        PayConfig.moneyMode = preferences.getInt("moneymode", PayConfig.moneyMode);
		AppGlobals.scaleMode = preferences.getInt("ad", AppGlobals.scaleMode);

		// 查询支付状态
		checkPaymentStatus();

        // 获取版本代码
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					getPackageName(), 0);
			// If the package lookup fails, versionCode stays 0 and versionName stays null.
			versionCode = pi.versionCode;
			versionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
		}

		// Falls back to the app's own versionCode when no question-bank version is stored.
		tikuVersion = preferences.getInt("tikuversion", versionCode);
        DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Taking min and max makes the stored width always the short side and the height the long
		// side, whatever orientation the display reports now.
		AppGlobals.screenWidth = Math.min(dm.heightPixels, dm.widthPixels); // 宽度像素
		AppGlobals.screenHeight = Math.max(dm.heightPixels, dm.widthPixels); // 高度像素
        AppGlobals.density = dm.density;
		enterButton = (Button) findViewById(R.id.enter);
		// Hidden at start. The listener is attached now so it works once the button is made
		// visible.
		enterButton.setVisibility(View.GONE);
		enterButton.setOnClickListener(new IndexStartListener(this));

		// The update check runs off the UI thread, so it must report back through the handlers
		// rather than touch views directly.
		new Thread(new UpdateChecker(this)).start();
		// 延时处理
		Message msg = new Message();
		// indexHandler receives message 333 after 3000 ms.
		msg.what = 333;
		indexHandler.sendMessageDelayed(msg, 3000);
	}

	@SuppressLint("SimpleDateFormat")
	private void checkPaymentStatus() {
        // days stays 0 when no end date is stored or parsing fails. Only a date strictly before
        // today triggers revocation: an end date of yesterday gives -1 and revokes VIP, while
        // today gives 0 and keeps it.
        int days = 0;
        if (PayConfig.vipEndDate != null) {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
				Date date = sdf.parse(PayConfig.vipEndDate);
				days = daysBetween(new Date(), date);
			} catch (Exception e) {
				System.out.println(e.getMessage());
			}
			if (days < 0) {
				// 吊销VIP
                AlipayQueryTask queryTask = new AlipayQueryTask(this, true);
				queryTask.revokeVip();
			}
		}

		String deviceId = AppGlobals.getDeviceId2(this);
		// 查询用户购买状态
        AlipayQueryTask queryTask = new AlipayQueryTask(this, true);
		queryTask.execute(deviceId);
	}

	/**
	 * Both dates are cut to local midnight before subtracting, so the result counts calendar days
	 * and is positive when returnDate is later. For example, now at 23:00 and returnDate at 01:00
	 * the next day gives 1, not 0.
	 */
	int daysBetween(Date now, Date returnDate) {
		Calendar cNow = Calendar.getInstance();
		Calendar cReturnDate = Calendar.getInstance();
		cNow.setTime(now);
		cNow.set(Calendar.HOUR_OF_DAY, 0);
		cNow.set(Calendar.MINUTE, 0);
		cNow.set(Calendar.SECOND, 0);
		cNow.set(Calendar.MILLISECOND, 0);
		cReturnDate.setTime(returnDate);
		cReturnDate.set(Calendar.HOUR_OF_DAY, 0);
		cReturnDate.set(Calendar.MINUTE, 0);
		cReturnDate.set(Calendar.SECOND, 0);
		cReturnDate.set(Calendar.MILLISECOND, 0);
		// Integer division by 86400000 ms per day truncates toward zero.
		long betweenDays = (cReturnDate.getTime().getTime() - cNow.getTime()
				.getTime()) / 86400000;
		// 将相差的时间中的毫秒的天数取整数出来
		return (int) betweenDays;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of a held back key opens the exit confirmation. Returning false
		// reports the event as not handled here.
		if ((keyCode == KeyEvent.KEYCODE_BACK)
				&& (event.getRepeatCount() == 0)) {
			new AlertDialog.Builder(this)
					.setTitle("提示")
					.setMessage("请确认是否完全退出程序！")
					.setPositiveButton("退出", new ExitDialogListener(this))
					.setNegativeButton("取消", null).create().show();
		}

		return false;
	}

    /**
     * Replaces every non-overlapping occurrence of oldStr, left to right, without regular
     * expressions. For example, "aaa" with oldStr "aa" and newStr "b" gives "ba". oldStr must be
     * non-empty, because the scan advances by its length.
     */
    public static String replaceAll(String str, String oldStr, String newStr) {
		StringBuffer sb = new StringBuffer();
		int index = 0;
		int start = index;
		index = str.indexOf(oldStr);
		while (index != -1) {
			sb.append(str.substring(start, index));
			sb.append(newStr);
			index += oldStr.length();
			start = index;
			index = str.indexOf(oldStr, index);
		}
		// Appends the tail after the last match. With no match at all, start is 0 and the whole
		// string is copied.
		if (start < str.length()) {
			sb.append(str.substring(start));
		}
		return sb.toString();
	}
    
    @SuppressLint("HandlerLeak")
    Handler indexHandler = new IndexMessageHandler(this);
	/**
	 * messageHandler drives the download popup and import progress; sendMessage and
	 * syncAnswerRecords post to it.
	 */
	private Handler messageHandler = new DownloadProgressHandler(this);

	public void showToast(String text) {
		Toast toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
		toast.show();
	}

    /**
     * Builds the download popup at 90% of the short screen side and keeps its progress bar and
     * text in fields. These fields are assigned before ApkDownloadThread starts, so they are set
     * before any progress message arrives.
     */
    public void showDownloadPopup(String downloadUrl) {
		View v = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
				.inflate(R.layout.popup_download, null, false);
		popupWindow = new PopupWindow(v, AppGlobals.screenWidth * 9 / 10,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		downloadProgress = ((ProgressBar) v.findViewById(R.id.down_pb));
		downloadText = (TextView) v.findViewById(R.id.tv);
        Button cancelButton = (Button) v.findViewById(R.id.BtnCancel);
        cancelButton.setOnClickListener(new DismissDialogClickListener(this));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
		popupWindow.showAtLocation((View) findViewById(R.id.logo),
				android.view.Gravity.CENTER, 0, 0);
		new ApkDownloadThread(this, downloadUrl).start();
	}

	/**
	 * Packs the four values into a Message for messageHandler, which then handles it on its own
	 * looper thread.
	 */
	final void sendMessage(int what, int arg1, int arg2, Object obj) {
		Message message = new Message();
		message.what = what;
		message.arg1 = arg1;
		message.arg2 = arg2;
		message.obj = obj;
		messageHandler.sendMessage(message);
	}

    @SuppressLint({ "ShowToast", "SdCardPath" })
	final boolean prepareDatabaseFile() {
		boolean isSdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		String dbRootPath = AppGlobals.dataRootPath;
		if (!isSdcardExist) // 如果不存在
		{
			dbRootPath = "/data/data/com.solnerel.kuaiji.api/databases"; // /data/data/com.solnerel.kuaiji.api/databases/data20161207.db
		}
		String dbfilename = dbRootPath + "/" + "data20161207.db";
		InputStream is = null;
		FileOutputStream fos = null;

		try {
			File fdir = new File(dbRootPath);
			if (!fdir.exists()) {
				fdir.mkdirs();// 创建文件夹
			}
			File dbfile = new File(dbfilename);
			if (!dbfile.exists()) // 判断数据库文件是否存在
			{
				is = getResources().openRawResource(
						R.raw.kuaijidata); // 欲导入的数据库
				fos = new FileOutputStream(dbfilename);
				byte[] buffer = new byte[1024];
				int count = 0;
				// Copies in 1 KB chunks until read reports end of stream.
				while ((count = is.read(buffer)) > 0) {
					fos.write(buffer, 0, count);
				}
				fos.flush();
				// The streams are closed here and again in finally; the second close covers the
				// error path.
				fos.close();
				is.close();
			}

			return true;
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (fos != null)
					fos.close();
				if (is != null)
					is.close();
			} catch (Exception e) {
			}
		}
	}

	// 查询答题记录
	public static SQLiteDatabase openDatabase(Activity act) {
		// Opens the older data20160529.db and returns null when it is missing or cannot be opened.
		// A new file is never created because existence is checked first. The caller must close
		// the result.
		boolean isSdcardExist = Environment.getExternalStorageState().equals(
				android.os.Environment.MEDIA_MOUNTED);// 判断sd卡是否存在
		String dbRootPath = AppGlobals.dataRootPath;
		if (!isSdcardExist) // 如果不存在
		{
			dbRootPath = "/data/data/com.solnerel.kuaiji.api/databases"; // /data/data/com.solnerel.kuaiji.api/databases/data20160529.db
		}
		String dbfilename = dbRootPath + "/" + "data20160529.db";
		File dbfile = new File(dbfilename);
		if (!dbfile.exists()) {
			return null;
		}
		SQLiteDatabase db = null;

		try {
			db = SQLiteDatabase.openOrCreateDatabase(dbfilename, null);
		} catch (Exception ex1) {
			return null;
		}

		return db;
	}

	/**
	 * Removes the older database and its journal from the same location openDatabase uses,
	 * ignoring all errors.
	 */
	public void deleteDatabaseFiles() {
		try {
			String dbRootPath = AppGlobals.dataRootPath;
			if (!Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED))// 判断sd卡是否存在
			{
				dbRootPath = "/data/data/com.solnerel.kuaiji.api/databases"; // /data/data/com.solnerel.kuaiji.api/databases/data20160529.db
			}
			String dbfilename = dbRootPath + "/" + "data20160529.db";
			String journelfilename = dbRootPath + "/" + "data20160529.db-journal";
			File dbfile = new File(dbfilename);
			File journelfile = new File(journelfilename);
			if (dbfile.exists()) {
				dbfile.delete();
			}
			if (journelfile.exists()) {
				journelfile.delete();
			}
		} catch (Exception e) {

		}
	}

	/**
	 * Returns false when there is no older database to read.
	 */
	final boolean trySyncAnswers() {
		SQLiteDatabase db = openDatabase(this);
		if (db != null) {
			return syncAnswerRecords(db);
		}

		return false;
	}

	/**
	 * Copies answered rows from the older database into the one from AppGlobals.openDatabase.
	 * Always closes db before returning.
	 */
	private boolean syncAnswerRecords(SQLiteDatabase db) {
		boolean result = false;
		SharedPreferences pre = getPreferences(MODE_PRIVATE);
		final int maxCopies = 2;
		int cnt = pre.getInt("copydatacount", 0);
		cnt = cnt + 1;
		// A counter in this activity's preferences limits attempts: calls one and two proceed, and
		// the third gets cnt 3 > 2 and returns false at once. A completed copy stores 10, so any
		// later call gets 11 and stops.
		if (cnt <= maxCopies) {
			SharedPreferences.Editor editor = pre.edit();
			editor.putInt("copydatacount", cnt);
			editor.commit();
		} else {
			db.close();
			return result;
		}

		// 发送消息，更改页面显示
		messageHandler.sendMessage(messageHandler.obtainMessage(999, null));

		List<ExamAnswer> examAnswerList = new ArrayList<ExamAnswer>(); // 保存答题记录
		Cursor c = null;
		String sql;
		try {
			// Only rows whose myanswer is not -1 are read. A query failure leaves the list partial
			// or empty and continues below.
			sql = "select quesid,myanswer,fav from exam where myanswer<>-1 order by id asc";
			c = db.rawQuery(sql, null);
			if (c.moveToFirst()) {
				do {
					ExamAnswer examAnswer = new ExamAnswer();
					examAnswer.setQuesId(c.getInt(c.getColumnIndex("quesid")));
					examAnswer.setFav(c.getInt(c.getColumnIndex("fav")));
					examAnswer.setMyAnswer(c.getInt(c.getColumnIndex("myanswer")));
					examAnswerList.add(examAnswer);
				} while (c.moveToNext());
			}
		} catch (Exception ex) {
		} finally {
			if (c != null) {
				try {
					c.close();
				} catch (Exception ex2) {
				}
			}
		}

		db.close();

		int count = examAnswerList.size();
		// Even with nothing to copy, 1000 is posted, so the end message is always sent after the
		// 999 start.
		if (count == 0) {
			messageHandler
					.sendMessage(messageHandler.obtainMessage(1000, null));
			return result;
		}

		SQLiteDatabase db1 = AppGlobals.openDatabase(this);
		if (db1 != null) {
			for (int i = 0; i < count; i++) {
				ContentValues values = new ContentValues();
				values.put("myanswer", examAnswerList.get(i).getMyAnswer());
				// A fav of 0 is not written, so the target row keeps its existing fav value.
				if (examAnswerList.get(i).getFav() != 0) {
					values.put("fav", examAnswerList.get(i).getFav());
				}

				// Rows are matched by quesid. An id absent from the target updates zero rows.
				db1.update("exam", values, "quesid=" + examAnswerList.get(i).getQuesId(),
						null);

				// 发送消息，更新导入进度
				if (i % 10 == 0) {
					Message message = new Message();
					message.what = 888;
					// Progress is posted every tenth row; for example, count 250 and i 100 give
					// arg1 40. The last posted value stays below 100, and the end is signalled by
					// 1000.
					message.arg1 = i * 100 / count;
					messageHandler.sendMessage(message);
				}
			}

			db1.close();
			examAnswerList.clear();

			SharedPreferences.Editor editor = pre.edit();
			editor.putInt("copydatacount", 10);
			editor.commit();

			messageHandler
					.sendMessage(messageHandler.obtainMessage(1000, null));

			result = true;
		} else {
			messageHandler
					.sendMessage(messageHandler.obtainMessage(1000, null));
		}

		return result;
	}

	// 图标动画
	private void startIntroAnimation() {
		// Applies the light.otf asset font to the intro text, then starts the logo and text enter
		// animations.
		TextView textView = (TextView) findViewById(R.id.jieshao);
		Typeface typeFace = Typeface.createFromAsset(getAssets(), "light.otf");
		textView.setTypeface(typeFace);

		ImageView imageView = (ImageView) findViewById(R.id.logo2);
		imageView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.popup_enter));
		textView.startAnimation(AnimationUtils.loadAnimation(this,
				R.anim.popup_jieshao));
	}

	// DES加密算法
	public static String encryptDes(String plainText, String encryptKey)
			throws Exception {
		IvParameterSpec iv = new IvParameterSpec(desIv);
		// Key and plaintext bytes use the platform default charset. DES init needs at least 8 key
		// bytes, and the output is lowercase hex.
		SecretKeySpec skeySpec = new SecretKeySpec(encryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
		byte[] encrypted = cipher.doFinal(plainText.getBytes());

		return bytesToHex(encrypted);
	}

	// DES解密算法
	public static String decryptDes(String encryptedData, String decryptKey)
			throws Exception {
		// Reverses encryptDes with the same IV and padding, so the key must match the one used to
		// encrypt.
		byte[] encrypted1 = hexToBytes(encryptedData);

		IvParameterSpec iv = new IvParameterSpec(desIv);
		SecretKeySpec skeySpec = new SecretKeySpec(decryptKey.getBytes(), "DES");
		Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);

		byte[] original = cipher.doFinal(encrypted1);
		String originalString = new String(original);

		return originalString;
	}

	// 转换为HEX字符串
	public static String bytesToHex(byte[] b) {
		String stmp = "";
		StringBuffer sb = new StringBuffer();
		for (int n = 0; n < b.length; n++) {
			// Masking with 0xFF maps a negative byte into 0..255, and single digits get a leading
			// zero: (byte) -1 becomes "ff" and 5 becomes "05".
			stmp = (Integer.toHexString(b[n] & 0XFF));
			sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
		}
		return sb.toString();
	}

	// 转换为字节数组
	public static byte[] hexToBytes(String hex) {
		// Returns null for odd length. Otherwise each pair is parsed as hex, so "0aff" gives {10,
		// -1}.
		if (hex.length() % 2 == 1) {
			return null;
		}
		byte ret[] = new byte[hex.length() / 2];
		for (int i = 0; i < hex.length(); i += 2) {
			ret[i / 2] = Integer.decode("0x" + hex.substring(i, i + 2))
					.byteValue();
		}
		return ret;
	}

	/**
	 * Holds one answer row from the older database while it is copied.
	 */
	public class ExamAnswer {
		private int quesId;
		private int fav;
		private int myAnswer;

		public void setQuesId(int quesId) {
			this.quesId = quesId;
		}

		public int getQuesId() {
			return quesId;
		}

		public void setFav(int fav) {
			this.fav = fav;
		}

		public int getFav() {
			return fav;
		}

		public void setMyAnswer(int myAnswer) {
			this.myAnswer = myAnswer;
		}

		public int getMyAnswer() {
			return myAnswer;
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Uses the same page name as onResume, so the start and end calls pair up.
		StatsAgent.onPageEnd("Page_Index");
		StatsAgent.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatsAgent.onPageStart("Page_Index");
		StatsAgent.onResume(this);
	}
}
