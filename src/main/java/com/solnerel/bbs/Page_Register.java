/*
 * Registration screen. onCreate finds the account, password and nickname fields and the sex image,
 * and hands clicks to GenderToggleListener, RegisterClickListener and RegisterBackListener, each
 * built with this activity. validateInput checks the three fields in order, toasts the first
 * problem, and returns true only when all three are filled.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;
import com.solnerel.kuaiji.api.R;

public class Page_Register extends Activity
{
	// 1 male, 0 female
	int sex = 1;
	ImageView sexImage;
	EditText accountText;
	EditText passwordText;
	EditText nameText;
	String grade = "0";
	/**
	 * This is a field initializer, so the URL is fixed from AppGlobals.serverUrl when the activity
	 * object is created. A later change to serverUrl does not reach this instance.
	 */
	String registerUrl = AppGlobals.serverUrl + "UserLogin/AddUser/";
	String logTag = "Page_Register";

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_register);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		accountText = (EditText)findViewById(R.id.account);
		passwordText = (EditText)findViewById(R.id.password);
		nameText = (EditText)findViewById(R.id.nickname);
		sexImage = (ImageView)findViewById(R.id.sex);
		sexImage.setOnClickListener(new GenderToggleListener(this));
		((Button)findViewById(R.id.btn_register)).setOnClickListener(new RegisterClickListener(this));
		((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new RegisterBackListener(this));
	}

	boolean validateInput()
	{
		String msg = null;
		// Account and nickname are trimmed before the length test, but the password is not. So "
		// " fails as an account yet passes as a password.
		if (accountText.getText().toString().trim().length() < 1)
			msg = "账号不能为空！";
		else if (passwordText.getText().toString().length() < 1)
			msg = "密码不能为空！";
		else if (nameText.getText().toString().trim().length() < 1)
			msg = "昵称不能为空！";
		// Only the first failing check reaches the toast. With account and password both empty,
		// only the account message shows.
		if (msg != null)
			Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		return msg == null;
	}
}
