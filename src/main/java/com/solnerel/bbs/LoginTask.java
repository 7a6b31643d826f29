/*
 * Logs the user in off the UI thread. doInBackground reads the account and password from the login
 * page and sends them through HttpHelper.postUserLogin, which also stores the session cookie.
 * onPostExecute parses the JSON reply; on success it fills AppGlobals with the user's details,
 * persists them in the mylogin preferences and closes the page.
 */
package com.solnerel.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

class LoginTask extends AsyncTask<Void, Void, String>
{
    private ProgressDialog progressDialog;    //定义进度条
    /**
     * These are kept as fields so onPostExecute can store the values that were actually sent.
     */
    String account;
    String password;
	LoginTask(final LoginClickListener listener)
	{
		super();
		this.listener = listener;
	}

	//onPreExecute方法用于在执行后台任务前做一些UI操作
	 protected void onPreExecute()
     {
         super.onPreExecute();
         progressDialog = new ProgressDialog(listener.page); 
         progressDialog.setCancelable(true);
     	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
     	 progressDialog.setTitle("登录中，请稍后...");
     	 progressDialog.show();
     }
	
   protected String doInBackground(Void... params)
   {
	   account = listener.page.usernameText.getText().toString();
       password = listener.page.passwordText.getText().toString();
       CryptoHelper helper = new CryptoHelper();
       List <NameValuePair> parms = new ArrayList<NameValuePair>();  
       parms.add(new BasicNameValuePair("account",account));
       // The password is sent in CryptoHelper's encoded form, and the same encoding is stored on
       // success.
       parms.add(new BasicNameValuePair("password",helper.encodePassword(password)));
       String response = null;
       try {  
               // The request goes to the UserLogin/Register/ endpoint, and a null response means
               // the request failed.
               response = HttpHelper.postUserLogin("Register", parms, listener.page);
       } catch (Exception e) { 
       } 
	   return response; 
   } 
        
    @Override  
    protected void onPostExecute(String response)   //doInBackground执行完后会执行该方法
    {  
        String info = "";
        JSONObject jsonObj = null;  //将返回结果转换成Json对象
        progressDialog.cancel();
        if (response==null)
    	{
    		Toast.makeText(listener.page,"登陆失败！未找到网络链接",Toast.LENGTH_SHORT).show(); 
    	}
    	else
    	{
    		// The editor is opened for both outcomes but only receives values on success. The
    		// commit below still runs on failure or on a parse error, saving whatever was put
    		// before that point.
    		SharedPreferences.Editor _editor = listener.page.getSharedPreferences("mylogin", Context.MODE_PRIVATE).edit();
    		try
    		{
	    		jsonObj = new JSONObject(response);
	    		info = jsonObj.getString("Result");
	    		if(jsonObj.getBoolean("IsSuccess"))
	    		{
	    			Toast.makeText(listener.page,info,Toast.LENGTH_SHORT).show();
	    			AppGlobals.loggedIn = true;
	    			AppGlobals.grade = jsonObj.getInt("Ugrade");
	        		AppGlobals.account = account;
	        		AppGlobals.password = new CryptoHelper().encodePassword(password);
	        		AppGlobals.userId = jsonObj.getInt("UserId");
	        		AppGlobals.sex = jsonObj.getInt("Sex");
	        		_editor.putBoolean("login",AppGlobals.loggedIn); 
	            	_editor.putInt("grade", AppGlobals.grade);
	            	_editor.putString("Account",AppGlobals.account);
	        		// HttpHelper set AppGlobals.token during this request, so the cookie saved
	        		// here is this login's session.
	        		_editor.putString("cookie",AppGlobals.token); 
	        		_editor.putString("password",AppGlobals.password); 
	        		_editor.putInt("userid",AppGlobals.userId);
	        		_editor.putInt("sex", AppGlobals.sex);
	        		AppGlobals.userName=jsonObj.getString("username");
	        		_editor.putString("username",AppGlobals.userName);  
	            	// Only a successful login closes the page; on failure it stays open for
	            	// another try.
	            	listener.page.finish();
	    		}
	    		else
	    		{
	    			Toast.makeText(listener.page,info,Toast.LENGTH_SHORT).show(); 
	    		}
    		}catch (JSONException e)
    		{ 
    				
    		} 
    		_editor.commit();
    	}
    }   

	final LoginClickListener listener;
}
