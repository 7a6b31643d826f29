/*
 * Settings screen of the main activity. It shows login, VIP and night-mode state, lets the user
 * pick one of three subjects, and offers share, about, clear-data and exit actions. onCreateView
 * inflates the layout and gives each row a small listener that keeps a reference back to this
 * fragment; onResume then paints the current state. Clearing data goes from ClearDataClickListener
 * through a confirm dialog to a background thread that calls clearAllData, which deletes files,
 * resets counters and relaunches the app. The fragment must be attached to a MainActivity, because
 * onAttach casts to it.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solnerel.pay.PayConfig;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map.Entry;

public class SettingFragment extends Fragment{

	/**
	 * Set by onCreateView. The listeners and onResume look up their widgets through it, so it must
	 * exist before any click or resume.
	 */
	View rootView;
	TextView usernameText;
	Button loginButton;
	/**
	 * Purchase row whose visibility onResume sets on every return to this page.
	 */
	LinearLayout getVipLayout;
	/**
	 * Owning activity, kept from onAttach. SubjectClickListener uses it to swap in the main tab.
	 */
	MainActivity mainActivity;
	
	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any other activity.
		mainActivity = (MainActivity)activity;
	}
    
    /**
     * All shown state is re-read from AppGlobals and PayConfig on every resume, so changes made on
     * other pages appear when the user returns.
     */
    @Override
    public void onResume() {
       super.onResume();

  	 // Logged in only when loggedIn is true and a token exists. LoginLogoutClickListener branches on the
  	 // inverse of this same test.
  	 if (AppGlobals.loggedIn&&AppGlobals.token!=null) {
  		 usernameText.setText(AppGlobals.userName);
  		 loginButton.setText("注销");
	}else
	{
		usernameText.setText("尚未登录");
		loginButton.setText("马上登录");
	}
  	
  	// scaleMode%10 == 0 means the last decimal digit is zero, so 20 matches and 21 does not. That
  	// case, or an active VIP, shows the golden crown and hides the purchase row.
  	if(AppGlobals.scaleMode%10 == 0 ||PayConfig.isVip)
  	{
		((ImageView) rootView.findViewById(R.id.crown)).setImageResource(R.drawable.golden_crown);
        getVipLayout.setVisibility(View.GONE);	
  		
  	    // Only the scaleMode case also hides the VIP status row, so a VIP with scaleMode 21 keeps
  	    // it.
  	    if(AppGlobals.scaleMode%10 == 0)
  	    	((LinearLayout) rootView.findViewById(R.id.btn_vip)).setVisibility(View.GONE);
  	}  
  	else
  	{
		((ImageView) rootView.findViewById(R.id.crown)).setImageResource(R.drawable.gray_crown);
        getVipLayout.setVisibility(View.VISIBLE);
  	}

	  // The switch icon follows nightMode, the same flag NightModeClickListener toggles and
	  // stores as "nightmode".
	  if (AppGlobals.nightMode) {
		  ((ImageView) rootView.findViewById(R.id.auto_open)).setImageResource(R.drawable.btn_lightmode_on);
	  } else {
		  ((ImageView) rootView.findViewById(R.id.auto_open)).setImageResource(R.drawable.btn_lightmode_off);
  	}
  	//科目设置
  	resetSubjectStyles();
  	 // All three subjects are greyed first, and then the one whose bank id equals questionBank
  	 // turns blue. If none matches, all three stay grey.
  	 if (AppGlobals.questionBank==AppGlobals.bankIds[0])
  	 {
 	  ((TextView) rootView.findViewById(R.id.txt_ke1)).setTextColor(getActivity().getResources().getColor(R.color.font_color_blue2));
 	  ((ImageView) rootView.findViewById(R.id.ico_ke1)).setImageResource(R.drawable.ico_point_blue);	
  	 }
  	 else if (AppGlobals.questionBank==AppGlobals.bankIds[1])
  	 {
 	  ((TextView) rootView.findViewById(R.id.txt_ke2)).setTextColor(getActivity().getResources().getColor(R.color.font_color_blue2));
 	  ((ImageView) rootView.findViewById(R.id.ico_ke2)).setImageResource(R.drawable.ico_point_blue);		 
  	 }
  	 else if (AppGlobals.questionBank==AppGlobals.bankIds[2])
  	 {
 	  ((TextView) rootView.findViewById(R.id.txt_ke3)).setTextColor(getActivity().getResources().getColor(R.color.font_color_blue2));
 	  ((ImageView) rootView.findViewById(R.id.ico_ke3)).setImageResource(R.drawable.ico_point_blue);		 
  	 }
    }
    
    /**
     * One shared listener serves all three subject rows and tells them apart by view id. It is
     * created when the fragment is constructed, before onCreateView runs.
     */
    View.OnClickListener subjectClickListener = new SubjectClickListener(this);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.page_setting, null);

        usernameText = (TextView) rootView.findViewById(R.id.username);
		loginButton = (Button) rootView.findViewById(R.id.btn_login);
		// The same button logs in or out, and onResume sets its label from the login state.
		loginButton.setOnClickListener(new LoginLogoutClickListener(this));
	       
     	// The light.otf asset is loaded each time the view is created and applied to the subject
     	// labels and the text rows below.
     	Typeface fontFace = Typeface.createFromAsset(getActivity().getAssets(), "light.otf");

       	LinearLayout subject1 = (LinearLayout) rootView.findViewById(R.id.lay_ke1);
     	LinearLayout subject2 = (LinearLayout) rootView.findViewById(R.id.lay_ke2);
       	LinearLayout subject3 = (LinearLayout) rootView.findViewById(R.id.lay_ke3);

     	subject1.setOnClickListener(subjectClickListener);
     	subject2.setOnClickListener(subjectClickListener);
     	subject3.setOnClickListener(subjectClickListener);
     	
       	((TextView) rootView.findViewById(R.id.txt_ke1)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt_ke2)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt_ke3)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt2)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt3)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt5)).setTypeface(fontFace);
       	((TextView) rootView.findViewById(R.id.txt6)).setTypeface(fontFace);   
       	((TextView) rootView.findViewById(R.id.txt7)).setTypeface(fontFace);   
       	((TextView) rootView.findViewById(R.id.txt8)).setTypeface(fontFace);   
	    	
       	LinearLayout buttonClear = (LinearLayout) rootView.findViewById(R.id.btn_clear);
     	LinearLayout buttonAbout = (LinearLayout) rootView.findViewById(R.id.btn_about);
    	LinearLayout buttonShare = (LinearLayout) rootView.findViewById(R.id.btn_share);
      	LinearLayout switchNightMode = (LinearLayout) rootView.findViewById(R.id.btn_nightmode);
      	LinearLayout viewVIPStatus = (LinearLayout) rootView.findViewById(R.id.btn_vip);
      	getVipLayout = (LinearLayout) rootView.findViewById(R.id.btn_getvip);
   
      	getVipLayout.setOnClickListener(new GetVipClickListener(this));    
       
      	viewVIPStatus.setOnClickListener(new VipStatusClickListener(this));

      	switchNightMode.setOnClickListener(new NightModeClickListener(this));
      	
      	buttonShare.setOnClickListener(new ShareClickListener(this));
      	
      	buttonClear.setOnClickListener(new ClearDataClickListener(this));
     	buttonAbout.setOnClickListener(new AboutClickListener(this));
      	
		return rootView;
	}
    
    /**
     * A null date or a bad pattern is caught and returns "time wrong" instead of throwing.
     * VipStatusClickListener uses this method to render the parsed VIP end date.
     */
    @SuppressLint("SimpleDateFormat")
	public static String formatDate(Date date, String format) {
		String result = "";
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			result = sdf.format(date);
		} catch (Exception ex) {
			ex.printStackTrace();
			result = "time wrong";
		}
		return result;
	}       
    /**
     * Greys all three subject labels and resets their dot icons. Callers then highlight the chosen
     * subject, so resetting before highlighting leaves at most one row blue.
     */
    final void resetSubjectStyles(){
 	  ((TextView) rootView.findViewById(R.id.txt_ke1)).setTextColor(getActivity().getResources().getColor(R.color.font_color_sunny_gray));
 	  ((TextView) rootView.findViewById(R.id.txt_ke2)).setTextColor(getActivity().getResources().getColor(R.color.font_color_sunny_gray));
 	  ((TextView) rootView.findViewById(R.id.txt_ke3)).setTextColor(getActivity().getResources().getColor(R.color.font_color_sunny_gray));
 	  ((ImageView) rootView.findViewById(R.id.ico_ke1)).setImageResource(R.drawable.ico_point);
 	  ((ImageView) rootView.findViewById(R.id.ico_ke2)).setImageResource(R.drawable.ico_point);
 	  ((ImageView) rootView.findViewById(R.id.ico_ke3)).setImageResource(R.drawable.ico_point);
   }
  
   public void showExitPopup() {
   	// The login button serves only as the anchor that supplies a window token; the popup is
   	// centred on screen regardless.
   	showExitPopupAt(getActivity(),rootView.findViewById(R.id.btn_login));
   }

   public void showExitPopupAt(Context context, View v) {
   	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
   	View layout = inflater.inflate(R.layout.popup_exit, null, false);
   	// The last argument makes the popup focusable, so touches and the back key go to it while it
   	// shows.
   	final PopupWindow pw = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
   	//对话框出现的动画
   	pw.setAnimationStyle(R.style.PopupAnimation2);
   	// With a background set, touching outside the popup or pressing back dismisses it on older
   	// Android releases.
   	pw.setBackgroundDrawable(new BitmapDrawable());
   	pw.showAtLocation(v, Gravity.CENTER, 0, 0);
   	
   	Button yes_button = (Button) layout.findViewById(R.id.btnOk);
   	yes_button.setText("退出");
   	yes_button.setBackgroundResource(R.drawable.bg_btn_red_s);

   	// Both buttons get the same PopupWindow: confirm finishes the activity and exits the process,
   	// while cancel only dismisses the popup.
   	yes_button.setOnClickListener(new ExitConfirmListener(this,pw));

   	Button cancel_button = (Button) layout.findViewById(R.id.btnBack);
   	cancel_button.setText("取消");
   	cancel_button.setOnClickListener(new PopupDismissListener(this,pw));  	
   	
   	TextView text = (TextView) layout.findViewById(R.id.content);
   	text.setText("是否退出应用？");
    	
   }
	/**
	 * Built when the fragment object is constructed, so the no-argument Handler binds to that
	 * thread's looper; clearAllData posts to it from the background thread.
	 */
	private Handler restartHandler = new RestartHandler(this);
	
    /**
     * Called from ClearDataRunnable on a background thread. It empties dataRootPath but keeps
     * that root, queues the toast 50 ms later, zeroes the progress counters, then restarts. An
     * IOException skips the toast only.
     */
    public void clearAllData()
   { 
	// Taken while the fragment is attached; getActivity() returns null once it detaches.
	final Activity activity = getActivity();
	// deleteFiles returns at once for a null or empty path, so nothing is removed and the toast is
	// still queued.
	try {
		deleteFiles(AppGlobals.dataRootPath, false);
		Message m = new Message();
		m.what = 1;
		restartHandler.sendMessageDelayed(m, 50);
                } catch (IOException e) {
    	}
    
	final SharedPreferences settings = activity.getSharedPreferences("myflag", Context.MODE_PRIVATE);
	final SharedPreferences.Editor prefsEditor = settings.edit();
	
	   // Counters are overwritten with 0, not removed, and other keys such as nightmode and
	   // OursKemuID are left as they are.
	   for (Entry<String, ?> r : settings.getAll().entrySet()) {
		   
	    String key = r.getKey();
	    // contains, not startsWith, so a key matches wherever the substring appears; for example,
	    // "x_pagenow_3" would be zeroed too.
	    if (key.contains("pagenow_")||key.contains("donenum_")) {
	    	prefsEditor.putInt(key,0);    
		}
	   }
	// commit runs synchronously on this background thread, so the zeroed values are saved before
	// the restart begins.
	prefsEditor.commit();
	restartApp(activity);
   }
    /**
     * Finishes the current activity and starts the package's launch activity with CLEAR_TOP, so
     * any instance of it already in the task is reused and activities above it are cleared.
     */
    private void restartApp(Activity activity) {
        activity.finish();
	        Intent i = activity.getPackageManager()
	                .getLaunchIntentForPackage(activity.getPackageName());
	        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	        activity.startActivity(i);

	    }
	
 // 递归删除指定目录下的所有文件和子目录
   public void deleteFiles(String path, boolean includeSelf)
		throws IOException
{
	// Depth-first: children are deleted with includeSelf true before their parent is checked, so a
	// directory can be empty by then. With root/a/b.txt and includeSelf false, b.txt goes first,
	// then a, and root stays.
	if(TextUtils.isEmpty(path))
	{
		return;
	}
	
	File file = new File(path);
	if(file.isDirectory())
	{
		File[] fileList = file.listFiles();
		for(int i = 0; i < fileList.length; i++)
		{
			deleteFiles(fileList[i].getAbsolutePath(), true);
		}
	}
	
	if(includeSelf)
	{
		if(!file.isDirectory())
		{
			// 删除文件
			file.delete();
		}
		else
		{
			// A directory is removed only when nothing is left in it, so any entry that survived
			// its own delete keeps its parent directories in place.
			if(file.listFiles().length == 0)
			{
				// 删除空目录
				file.delete();
			}
		}
	}
}
   
}
