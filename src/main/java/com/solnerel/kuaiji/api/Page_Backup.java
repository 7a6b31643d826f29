/*
 * Backup and sync screen. onCreate records today's date as yyyyMMdd, reads that day's sync flag
 * from the myflag preferences, shows the user name and starts a background fetch. It then wires
 * the two action buttons and the back button to listener objects. The two popup methods build the
 * same dialog with different labels and actions, and startSync shows a cancellable spinner and
 * runs the download on a new thread. applyDownloadedData turns downloaded text into preference
 * values and into answer updates in the local database.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.text.SimpleDateFormat;
import java.util.Date;

// 云同步离线页面
public class Page_Backup extends Activity {
	/**
	 * Loaded from the myflag key made of "date" plus todayDate. It is 0 when that day has no
	 * entry.
	 */
	int todaySyncFlag = 0; // Today Sync Flag
	String todayDate = "20160101"; // Today Date, The form Is like 20160101
	ProgressDialog syncDialog; // Progress Dialog While Syncing
	final int msgSyncDone = 0x109;
	final int msgBackupTimeLoaded = 0x108;
	Handler handler = new BackupHandler(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_backup);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); 
		Date now = new Date(); 
		SimpleDateFormat d1=new SimpleDateFormat("yyyyMMdd");
		todayDate = d1.format(now);  		 
		// Get Current Sync Flag OF Today
		SharedPreferences myflag = this.getSharedPreferences("myflag", MODE_PRIVATE);
		// The key is "date" followed by the yyyyMMdd string, so each day has its own flag and
		// flags of other days are not read here.
		this.todaySyncFlag = myflag.getInt("date" + todayDate, 0); // The Default
																// Is 0
		// Fill User Name
		TextView viewName = (TextView) this.findViewById(R.id.username);
		viewName.setText(AppGlobals.userName);
		// Fetch Information Of Back 
		this.fetchRemoteData();
		// Bind Event Handle
		ImageButton btn_backdown = (ImageButton) this.findViewById(R.id.btn_backdown);
		btn_backdown.setOnClickListener(new BackupPromptListener(Page_Backup.this));
		ImageButton btn_backup = (ImageButton) this.findViewById(R.id.btn_backup);
		btn_backup.setOnClickListener(new BackupQuotaListener(Page_Backup.this));
		ImageButton back = (ImageButton) this.findViewById(R.id.ImageButton_back);
		back.setOnClickListener(new BackupExitListener(Page_Backup.this));
	}

	// start download to sync
	final void startSync() {
		// Each call makes a new dialog and stores it in syncDialog, replacing any earlier
		// reference.
		this.syncDialog = new ProgressDialog(this);
		this.syncDialog.setCancelable(true); // 对话框能够被取消
		this.syncDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER); // 旋转式
		this.syncDialog.setTitle("正在同步数据到本地...");
		this.syncDialog.show(); // 显示对话框
		// The dialog is shown before the thread starts, so it is visible for the whole download,
		// which runs off the UI thread.
		new Thread(new TiKuSyncRunnable(Page_Backup.this)).start();
	}

	// fetch back data
	private void fetchRemoteData() {
		// Runs on a new thread so the UI is not blocked while loading.
		new Thread(new BackTimeFetchRunnable(Page_Backup.this)).start();
	}

	// apply data download from server
	final void applyDownloadedData(String data) {
		// Records are split on ^, each record has the form class@items, items are split on commas
		// and each item is key|value. Example: uddata@k1|1,k2|0^t@5|B stores k1=1 and k2=0 in
		// myflag and sets myanswer to B on the row of table t whose quesid is 5.
		String arrayData[] = data.split("\\^");
		for (int i = 0; i < arrayData.length; i++) {
			// Records that do not split into exactly two parts on @ are skipped. String.split
			// drops trailing empty pieces, so a record like t@ with nothing after the @ is skipped
			// as well.
			if (arrayData[i].split("@").length == 2) {
				String classes = arrayData[i].split("@")[0];
				String datas[] = arrayData[i].split("@")[1].split(",");
				// The class name uddata means preference values. Every other class name is used as
				// a table name.
				if (classes.equals("uddata")) {
					SharedPreferences shared = this.getSharedPreferences("myflag", MODE_PRIVATE);
					SharedPreferences.Editor edit = shared.edit();
					// uddata
					for (int j = 0; j < datas.length; j++) { // one
																// cell，格式：key|value
						int tag = Integer.valueOf(datas[j].split("\\|")[1]); // tag~
						edit.putInt(datas[j].split("\\|")[0], tag);
					}
					// All puts of one record are written together by one synchronous commit.
					edit.commit();
				} else {
					SQLiteDatabase db = AppGlobals.openDatabase(this);
					if (db == null)
					{
						// If the database cannot be opened, the method returns at once, so this
						// record and all later ones, including later uddata records, are not
						// applied.
						return;
					}
					for (int j = 0; j < datas.length; j++) {// one cell，格式：ID|MYANSWER
						String questionid = datas[j].split("\\|")[0]; // id~
						String myanswer = datas[j].split("\\|")[1]; // MYANSWER~
						ContentValues cv = new ContentValues();
						cv.put("myanswer", myanswer);
						// Updates only existing rows. A quesid with no matching row changes
						// nothing.
						db.update(quoteIdentifier(classes), cv, "quesid=?", new String[] { questionid });
					}
					// Each table record opens and closes its own database handle.
					db.close();
				}
			}
		}
	}

	// Quote a table name for use in SQL
	private static String quoteIdentifier(String name) {
		// Wraps the name in double quotes and doubles any quote inside it, so a"b becomes "a""b"
		// and is read as one identifier.
		return "\"" + name.replace("\"", "\"\"") + "\"";
	}

	// Show a message on screen bottom
	public void showToast(String str) {
		Toast msg = Toast.makeText(this, str, Toast.LENGTH_SHORT);
		msg.show();
	}

	// Cloud Backup Way Selection Popup
	public void showBackupPopup(Context context, View attachView,
			String content) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Both popups use popup_select; only the button texts and listeners differ.
		View piwindow = layoutInflater.inflate(R.layout.popup_select, null, false);
		// Focusable, so the popup takes key and touch input. The BitmapDrawable background lets
		// the popup be dismissed by a touch outside it on older platforms.
		final PopupWindow popupWindow = new PopupWindow(piwindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(attachView, Gravity.CENTER, 0, 0);

		Button btna = (Button) piwindow.findViewById(R.id.btnOk);
		// Here btnOk is labelled cancel and btnBack is labelled backup. The labels are set by this
		// code and do not follow the ids.
		btna.setText("取消");
		btna.setOnClickListener(new BackupWindowHideListener(Page_Backup.this, popupWindow));

		Button btnb = (Button) piwindow.findViewById(R.id.btnBack);
		btnb.setText("备份");
		btnb.setOnClickListener(new BackupCloudListener(Page_Backup.this, popupWindow));

		ImageView ivCancel = (ImageView) piwindow.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new BackupWindowCancelListener(Page_Backup.this, popupWindow));

		TextView tvContent = (TextView) piwindow.findViewById(R.id.content);
		// The content is parsed as HTML, so callers can pass simple markup.
		tvContent.setText(Html.fromHtml(content));
	}
	
	// Cloud Sync Way Selection Popup
	public void showSyncPopup(Context context, View attachView,
			String content) {
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View piwindow = layoutInflater.inflate(R.layout.popup_select, null, false);
		final PopupWindow popupWindow = new PopupWindow(piwindow, LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, true);
		popupWindow.setAnimationStyle(R.style.PopupAnimation_menu);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.showAtLocation(attachView, Gravity.CENTER, 0, 0);
		
		Button btna = (Button) piwindow.findViewById(R.id.btnOk);
		btna.setText("取消");
		btna.setOnClickListener(new BackupWindowCloseListener(Page_Backup.this, popupWindow));

		Button btnb = (Button) piwindow.findViewById(R.id.btnBack);
		// The confirm button reads sync, and the popup instance is passed to
		// BackupConfirmListener.
		btnb.setText("同步");
		btnb.setOnClickListener(new BackupConfirmListener(Page_Backup.this, popupWindow));
		
		ImageView ivCancel = (ImageView) piwindow.findViewById(R.id.ivCancel);
		ivCancel.setOnClickListener(new BackupWindowDismissListener(Page_Backup.this, popupWindow));

		TextView tvContent = (TextView) piwindow.findViewById(R.id.content);
		tvContent.setText(Html.fromHtml(content));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
			// The slide animation is set right after finish so that the exit uses it instead of
			// the default transition.
			this.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
		}
		return false;
	}
	
	
	@Override 
	public void onPause() {
	
	 super.onPause();
	 
	 analytics.StatsAgent.onPageEnd("Page_Backup");
	 analytics.StatsAgent.onPause(this); 
	}
	
	@Override
	protected void onResume() {

		super.onResume();
		 
		analytics.StatsAgent.onPageStart("Page_Backup");
		analytics.StatsAgent.onResume(this);
	
	 }
}
