/*
 * Deletes a reply on the server off the UI thread while a spinner is shown. execute takes the
 * request URL and the reply identifier. onPreExecute shows the dialog, doInBackground posts the
 * request through postDeleteRequest, and onPostExecute passes the body to showDeleteResult, which
 * closes the dialog and shows the server's message. The user name, grade and session cookie come
 * from AppGlobals, so a login must have filled them first.
 */
package com.solnerel.bbs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

    public class DeleteReplyTask extends AsyncTask<String, Void, String> 
    {
    	private Activity activity;  
    	private ProgressDialog progressDialog;    //定义进度条
   
    	
    	public DeleteReplyTask(Activity _activity) 
    	{  
    		this.activity = _activity;  
    	} 

    	//onPreExecute方法用于在执行后台任务前做一些UI操作
         protected void onPreExecute()
         {
             super.onPreExecute();
             progressDialog = new ProgressDialog(activity); 
         	 progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
         	 progressDialog.setTitle("正在删除...");
         	 progressDialog.show();
         }

    	//doInBackground方法内部执行后台任务,不可在此方法内修改UI
         protected String doInBackground(String... params)
         {
        	 return postDeleteRequest(params);
         }

    	
         @Override  
         protected void onPostExecute(String result)   //doInBackground执行完后会执行该方法
         {  
             showDeleteResult(result);
         }
         
         //访问网络
         protected String postDeleteRequest(String... params)
         {
        	   try
        	   {	 
        		  CryptoHelper helper	= new CryptoHelper();
        		  HttpURLConnection conn = (HttpURLConnection) new URL(params[0])  
        					.openConnection();
        			conn.setDoInput(true);  
        			conn.setDoOutput(true);  
        			conn.setRequestMethod("POST");  
        			conn.setRequestProperty("Connection", "Keep-Alive");// 维持长连接  
        			conn.setRequestProperty("Charset", "UTF-8");  
        			// The identity and the target travel together as userName|grade|id. For
        			// example, user u1 with grade 2 deleting reply 15 gives u1|2|15, which
        			// CryptoHelper encodes and which is sent as the deldata request header, not in
        			// the body.
        			String data=AppGlobals.userName+"|"+AppGlobals.grade+"|"+params[1];
        			conn.setRequestProperty("deldata", helper.encode(data));
        			// Without a stored session cookie, the request goes out with no Cookie header.
        			if(AppGlobals.token != null)
        				conn.setRequestProperty("Cookie", AppGlobals.token); 
        			
        			StringBuffer sb = new StringBuffer();
        			InputStream inputStream = conn.getInputStream();  
        			BufferedReader bufferedReader = new BufferedReader(  
        					new InputStreamReader(inputStream)); 		
        		
        			String line = "";  
        			while ((line = bufferedReader.readLine()) != null)  
        			{ 
        				sb.append(line);  
        			} 
        			bufferedReader.close();
        			conn.disconnect();
        	return sb.toString();
        		}
        		catch (Exception e) 
        		{  
        			e.toString();  
        		}   
        	   // This is reached only when an exception was thrown, and the null tells
        	   // showDeleteResult to report failure.
        	   return null;
         }
         
         
         //对请求的返回状态进行判断
         protected void showDeleteResult(String response)
         {
         	JSONObject jsonObj = null;  //将返回结果转换成Json对象
         	progressDialog.cancel();
         	if (response==null)
         	{
         		Toast.makeText(activity,"删除失败！",Toast.LENGTH_SHORT).show(); 
         	}
         	else
         	{
         		try
         		{
         			jsonObj = new JSONObject(response);
         			
         			// Both outcomes display the server's Result text, and IsSuccess only chooses
         			// the branch. A body that is not JSON or lacks either key shows nothing.
         			String info = jsonObj.getString("Result");
             		if(jsonObj.getBoolean("IsSuccess"))
         	 		{
             			Toast.makeText(activity,info,Toast.LENGTH_SHORT).show();
         	 		}
             		else
             		{
             			Toast.makeText(activity,info,Toast.LENGTH_SHORT).show(); 
             		}
         		}
         		catch (JSONException e)
         		{ 
         				
         		} 
         	}
         }  
    }
