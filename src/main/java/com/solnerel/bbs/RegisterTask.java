/*
 * Registers a new account off the UI thread and, on success, logs the user in with it.
 * doInBackground reads the account, password and name from the register page and posts them, with
 * the page's grade and sex, to its registerUrl as a UTF-8 form. It then reads the body and saves
 * the first returned cookie as AppGlobals.token. onPostExecute parses the JSON reply, fills
 * AppGlobals, persists the same mylogin keys LoginTask uses and closes the page.
 */
package com.solnerel.bbs;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.json.JSONException;
import org.json.JSONObject;

class RegisterTask extends AsyncTask<Void, Void, String>
{
    private ProgressDialog progressDialog;    //定义进度条
    /**
     * These are captured in doInBackground so onPostExecute stores the account and password that
     * were sent.
     */
    private String account; 
    private String password;
	private String userName;
	RegisterTask(final RegisterClickListener listener)
	{
		super();
		this.listener = listener;
	}

	//onPreExecute方法用于在执行后台任务前做一些UI操作
	 protected void onPreExecute()
     {
         super.onPreExecute();
         progressDialog = new ProgressDialog(listener.page); 
     	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
     	 progressDialog.setTitle("正在注册...");
     	 progressDialog.show();
     }
	
   protected String doInBackground(Void... params)
   {
	   account = listener.page.accountText.getText().toString();
       password = listener.page.passwordText.getText().toString();
       userName = listener.page.nameText.getText().toString();
       CryptoHelper helper = new CryptoHelper();
       String result = null;
	    	try 
	    	{
	    		List <NameValuePair> parms = new ArrayList<NameValuePair>();  
		    	 parms.add(new BasicNameValuePair("account",account));
	    	     // The password is sent in CryptoHelper's encoded form. Grade goes as the page's
	    	     // string, and sex goes as its number in text, so 1 becomes "1".
	    	     parms.add(new BasicNameValuePair("password",helper.encodePassword(password)));
	    	     parms.add(new BasicNameValuePair("grade",listener.page.grade));
	    	     parms.add(new BasicNameValuePair("Uname",userName));
	    	     parms.add(new BasicNameValuePair("sex",String.valueOf(listener.page.sex)));
	    		 HttpPost httpPost = new HttpPost(listener.page.registerUrl);
		           // 添加请求参数  
		           if (parms != null && parms.size() > 0) 
		           {  
		              httpPost.setEntity(new UrlEncodedFormEntity(parms, HTTP.UTF_8));  
		           }  
		           // 执行HTTP请求  
		           DefaultHttpClient httpClient = new DefaultHttpClient();
		           HttpResponse httpResponse = httpClient.execute(httpPost); 
		           StringBuilder builder = new StringBuilder();   
		           BufferedReader bufferedReader = new BufferedReader(  
		                new InputStreamReader(httpResponse.getEntity().getContent()));   
		           String line = null; 
		            while ((line = bufferedReader.readLine()) != null) 
		           {  
		             builder.append(line);  
		           } 
		           // The result is assigned before the cookie is read, so a missing cookie still
		           // returns the body. A failure in the request or the read leaves it null.
		           result = builder.toString();  
		           bufferedReader.close();
		           httpClient.getConnectionManager().shutdown();
 	           	CookieStore cs = httpClient.getCookieStore();
		        String tokenName=cs.getCookies().get(0).getName();
		        String tokenValue=cs.getCookies().get(0).getValue();
		        // Only the first cookie is kept, as name=value, ready for a Cookie header.
		        AppGlobals.token = tokenName + "="+tokenValue; 
	           
 	          return result;
	    	}catch(Exception e)
	    	{
	    		
	    	}
	    	return result; 
   } 
            
     @Override  
     protected void onPostExecute(String response)   //doInBackground执行完后会执行该方法
     {  
        
        String info = "";
        JSONObject jsonObj = null;  //将返回结果转换成Json对象
        progressDialog.cancel();
        // A null here covers every request failure, and each is reported as a network problem.
        if (response==null)
    	{
    		Toast.makeText(listener.page,"注册失败！请检查网络重新注册！",Toast.LENGTH_SHORT).show(); 
    	}
    	else
    	{
    		try
    		{
	    		jsonObj = new JSONObject(response);
	    		info = jsonObj.getString("Result");
	    		if(jsonObj.getBoolean("IsSuccess"))
	    		{
	    			Toast.makeText(listener.page,info,Toast.LENGTH_SHORT).show();
	    			AppGlobals.loggedIn = true;
	    			// Ugrade, username, UserId and Sex come from the server reply rather than the
	    			// form, so the stored profile is what the server recorded.
	    			AppGlobals.grade = jsonObj.getInt("Ugrade");
	    			AppGlobals.account = account;
	    			AppGlobals.password = new CryptoHelper().encodePassword(password);
	    			AppGlobals.userName = jsonObj.getString("username");
	    			AppGlobals.userId = jsonObj.getInt("UserId");
	    			AppGlobals.sex = jsonObj.getInt("Sex");
	    			// Unlike LoginTask, the editor is opened and committed only on success, so a
	    			// failed registration leaves earlier saved login data untouched.
	    			SharedPreferences.Editor _editor = listener.page.getSharedPreferences("mylogin", Context.MODE_PRIVATE).edit();
	    			_editor.putBoolean("login",AppGlobals.loggedIn); 
	            	_editor.putInt("grade", AppGlobals.grade);
	            	_editor.putString("Account",AppGlobals.account);
	            	_editor.putString("cookie",AppGlobals.token); 
	            	_editor.putString("password",AppGlobals.password);
	            	_editor.putInt("sex", AppGlobals.sex);
	            	_editor.putString("username",AppGlobals.userName);
	            	_editor.putInt("userid",AppGlobals.userId);
	            	_editor.commit();
	        		listener.page.finish();
	    		}
	    		else
	    		{
	    			Toast.makeText(listener.page,info,Toast.LENGTH_SHORT).show(); 
	    		}
    		}catch (JSONException e)
    		{ 
    				// A body that is not JSON or lacks a key is only logged; no toast is shown and
    				// the page stays open.
    				Log.e(listener.page.logTag, e.toString());   			
    		}       		
    	}
     }

	final RegisterClickListener listener;
}
