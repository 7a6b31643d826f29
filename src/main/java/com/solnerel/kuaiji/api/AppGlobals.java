/*
 * Holds app-wide settings and session values as mutable statics that any class may read or
 * overwrite, plus three helpers: locating and opening the question database, showing a level
 * badge, and deriving a device identifier. Fields such as screenWidth and screenHeight are only
 * meaningful after some caller has assigned them.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;

public class AppGlobals {
	public final static String DB_NAME = "data20161207.db";
	public static boolean debugEnabled = false;
	/**
	 * Computed once when the class loads, so it reflects the external storage directory at that
	 * moment.
	 */
	public static final String dataRootPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/music/kaoshi/kjcy";
	public static int screenWidth;
	public static int screenHeight;

	public static int scaleMode = 1;
	public static int pageSize = 500;
	public static int questionBank = 1;
	public static int dagangVersion = 0;
	public static final int[] bankIds = { 1, 2, 3 };
	public static final String[] subjectNames = { "会计基础", "财经法规与职业道德", "会计电算化" };
	public static String serverUrl = "http://quizserver.example/";
	public static String supportQq = "000000000";
	public static float density = 1.0f;
	public static boolean nightMode = false;
	public static float fontSize = 16.0f;
	public static String account = null;
	public static String examId = "23";
	public static String clientInfo = "android";
	public static String token = null;
	public static String userName = "匿名用户";
	public static String password = "qian";
	public static int sex = 1;
	public static int grade = 0;
	public static boolean loggedIn = false;
	public static int userId = 0;

	@SuppressLint({ "ShowToast", "SdCardPath" })
	@SuppressWarnings("deprecation")
	public static SQLiteDatabase openDatabase(Activity ac) {
		SQLiteDatabase result = null;
		boolean exist = false;
		String dbPath = dataRootPath;
		// When external storage is not mounted, the fixed internal databases directory is used
		// instead, and DB_NAME is appended in either case.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			dbPath = "/data/data/com.solnerel.kuaiji.api/databases";
		}
		dbPath += "/" + DB_NAME;
		exist = (new File(dbPath)).exists();
		// Returning null when the file is absent means openOrCreateDatabase below never creates an
		// empty database, so callers must handle null.
		if (!exist)
			return null;
		try {
			result = SQLiteDatabase.openOrCreateDatabase(dbPath, null);
		} catch (Exception e) {
			// Open failures are shown in a toast on ac, and the method then returns null.
			Toast.makeText(ac, e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return result;
	}
	
	public static void showLevelIcon(ImageView iv_level, int level) {
		// The icon starts hidden, and only level 999 makes it visible; any other value leaves it
		// gone.
		iv_level.setVisibility(View.GONE);
		switch (level) {
		case 999:
			iv_level.setVisibility(View.VISIBLE);
			iv_level.setImageResource(R.drawable.ico_level999);
			break;
		}
	}
	
	public static final String getDeviceId2(Context con){

        TelephonyManager tm = (TelephonyManager)con.getSystemService(Context.TELEPHONY_SERVICE);

        String  szImei = tm.getDeviceId();   

        // When the telephony id is null, ANDROID_ID is used with every ASCII letter replaced by 0,
        // so "a1b2" becomes "0102".
        if(szImei==null){

            szImei=android.provider.Settings.Secure.getString(con.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

            return szImei.replaceAll("[A-Za-z]", "0");  

        }

        return szImei;
    }
}
