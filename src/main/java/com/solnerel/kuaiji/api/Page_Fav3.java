/*
 * Lists favourited questions for the class id passed in the intent. The questions are loaded into
 * favList on a worker thread, and reloaded on the UI thread on resume once an adapter exists. The
 * database opened in onCreate is held in a field for updateFav and for the loader and listeners
 * that receive this activity, and it is closed only through closeAndFinish. Static helpers convert
 * between hex strings and bytes and decrypt DES-CBC hex text using the class's IV array.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import analytics.StatsAgent;
import com.solnerel.data.Question;

public class Page_Fav3 extends Activity {
	TextView classNameView;
	/**
	 * Taken from the "id" extra, or 0 when that extra is absent.
	 */
	int classId;
	List<Question> favList;
	int position;
	String title;
	String subtitle;
	private static byte[] iv = { 0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
	ListView listView;
	FavAdapter favAdapter = null;

	SQLiteDatabase database;
    boolean isLoaded = false;
	final int msgFavLoaded = 0x106;
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_fav);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		classId = getIntent().getExtras().getInt("id", 0);
		classNameView = (TextView) findViewById(R.id.class_name);
	
		Button delButton = (Button) this.findViewById(R.id.delall);
		database = AppGlobals.openDatabase(this);
	    // If the open fails, the activity shows the recovery hint and finishes without starting
	    // the loader or setting listeners, so favList stays null.
	    if (database == null) {
			Toast.makeText(this, "数据出现故障，请尝试进入左侧菜单，点击“初始设置”进行数据恢复！", Toast.LENGTH_LONG).show();
			finish();
		} else {

			favList = new ArrayList<Question>();
			// The list is created before the thread starts so the loader has a list to fill; the
			// loading itself runs off the UI thread.
			new Thread(new FavLoadRunnable(this)).start();
			((ImageButton) this.findViewById(R.id.ImageButton_back)).setOnClickListener(new
					FavActionListener(this));

			delButton.setOnClickListener(new
					ClearFavListener(this));
		}
	}

	public boolean updateFav(String tableName, int fav, int id) {
		ContentValues args = new ContentValues();
		args.put("fav", fav);
		// The int id is concatenated into the where clause. The method returns true only when at
		// least one row changed, so an id with no matching row gives false.
		return database.update(tableName, args, "id=" + id, null) > 0;
	}

    public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0)
		{
			closeAndFinish();
		}
		return false;
	}

	final void closeAndFinish() {
		// Finishes only while the database is still open, so once the first call has closed it,
		// later back presses do nothing here.
		if (database != null) {
			database.close();
			database = null;
			finish();
		}
	}

	
	// des解密
		public static String decryptDes(String decryptStr, String deKey)
				throws Exception {
			byte[] decryptByte = hexToBytes(decryptStr);
			IvParameterSpec zeroIv = new IvParameterSpec(iv);
			// The key bytes come from the platform default charset.
			SecretKeySpec key = new SecretKeySpec(deKey.getBytes(), "DES");
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, key, zeroIv);
			byte decryptedData[] = cipher.doFinal(decryptByte);
			// The decrypted bytes are decoded with the platform default charset.
			String result = new String(decryptedData);
			return result;
		}
		
		public static String bytesToHex(byte[] bytes) {

		    StringBuffer md5str = new StringBuffer();

		    //把数组每一字节换成16进制连成字符串

		    int digital;

		    for (int i = 0; i < bytes.length; i++) {

		        digital = bytes[i];

		 

		        // Java bytes are signed, so -1 becomes 255 here before formatting.
		        if (digital < 0) {

		            digital += 256;

		        }

		        // Pads each byte to two digits: 5 gives "05" and 255 gives "ff", so every byte
		        // maps to exactly two characters.
		        if (digital < 16) {

		            md5str.append("0");

		        }

		        md5str.append(Integer.toHexString(digital));

		    }

		    return md5str.toString();

		}
		public static byte[] hexToBytes(String hexString){
			
			   // A string of odd length returns null without being parsed.
			   if (hexString.length() % 2 == 1) {
			        return null;
			    } else {
			        byte[] retArray = new byte[hexString.length() / 2];
			        for (int i = 0; i < hexString.length(); i += 2) {
			            String subStr = hexString.substring(i, i + 2);
			            // Integer.decode of "0xff" gives 255, and byteValue narrows it to -1,
			            // which reverses bytesToHex. A pair that is not hex throws
			            // NumberFormatException.
			            retArray[i / 2] = Integer.decode("0x" + subStr).byteValue();
			        }
			        return retArray;
			    }
		}
		
	public  void onPause() {  
	    super.onPause();  
	    StatsAgent.onPageEnd("Page_Fav3");  
	    StatsAgent.onPause(this);  
	}  
	
	/**
	 * Created with the field initialisers, before onCreate runs, so the handler exists when the
	 * loader thread starts.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new FavMessageHandler(this);


	@Override
	protected void onResume() {
		super.onResume();
		// Favourites may have changed in practice; the rows must stay in the order practice (mode 7) uses.
		if (favAdapter != null) {
			// The list is emptied before reloading. Here run() executes the loader on the UI
			// thread, unlike the separate thread in onCreate, so favList is refilled before
			// notifyDataSetChanged is called.
			favList.clear();
			new FavLoadRunnable(this).run();
			favAdapter.notifyDataSetChanged();
		}
	    StatsAgent.onPageStart("Page_Fav3");  
	    StatsAgent.onResume(this);  
	}
}
