/*
 * Login screen that only wires its views and locks itself to portrait. The login, register,
 * change-password and back buttons each get a click listener built with this activity, and the
 * activity code itself sends nothing.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.solnerel.kuaiji.api.R;

public class Page_Login extends Activity
{
	EditText usernameText;
	EditText passwordText;

	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.page_login);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		((Button)findViewById(R.id.btn_login)).setOnClickListener(new LoginClickListener(this));
		((Button)findViewById(R.id.btn_register)).setOnClickListener(new OpenRegisterListener(this));
		((Button)findViewById(R.id.btn_changepwd)).setOnClickListener(new ChangePasswordListener(this));
		((ImageButton)findViewById(R.id.ImageButton_back)).setOnClickListener(new LoginBackListener(this));
	}
}
