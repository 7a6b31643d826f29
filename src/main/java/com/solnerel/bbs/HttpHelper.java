/*
 * Posts form parameters to a UserLogin endpoint on the server and returns the response body as one
 * string. It also saves the first cookie the server set as AppGlobals.token for later requests.
 * Failures are logged and yield null.
 */
package com.solnerel.bbs;

import android.content.Context;
import android.util.Log;

import com.solnerel.kuaiji.api.AppGlobals;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.protocol.HTTP;

public abstract class HttpHelper 
{

	/**
	 * This is built once when the class loads, so a later change to AppGlobals.serverUrl does not
	 * reach it.
	 */
	private static final String userLoginBaseUrl = AppGlobals.serverUrl+ "UserLogin/";
	private static final String TAG = "HttpHelper";  
	
    public static String postUserLogin(String UserMethod, List<NameValuePair> params,Context context) 
    { 
        String result = null; 
        try 
        {
        	

           // For example, UserMethod "Register" gives serverUrl followed by UserLogin/Register/.
           String   url = userLoginBaseUrl + UserMethod+"/";  
           Log.d(TAG,"url is"+url);    
           HttpPost httpPost = new HttpPost(url);  
      
           // 添加请求参数  
           if (params != null && params.size() > 0) 
           {  
              httpPost.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));  
           }  
           // 执行HTTP请求  
           DefaultHttpClient httpClient = new DefaultHttpClient();
           HttpResponse httpResponse = httpClient.execute(httpPost); 

           StringBuilder builder = new StringBuilder();   
           BufferedReader bufferedReader = new BufferedReader(  
                new InputStreamReader(httpResponse.getEntity().getContent()));   
           String line ; 
            // readLine drops line breaks, so a multi-line body comes back joined with no
            // separators.
            while ((line = bufferedReader.readLine()) != null) 
           {  
             builder.append(line);  
           } 
           result = builder.toString();  
           bufferedReader.close();
           httpClient.getConnectionManager().shutdown();
           Log.d(TAG,"result is ( "+result+" )");
           CookieStore cs = httpClient.getCookieStore();
           // Only the first cookie is kept, in name=value form ready for a Cookie header. Because
           // result is already set, if no cookie came back the exception is only logged and the
           // body is still returned.
           String tokenName=cs.getCookies().get(0).getName();
           String tokenValue=cs.getCookies().get(0).getValue();
           AppGlobals.token = tokenName + "="+tokenValue;
        } 
         catch (Exception e) 
         {  
           Log.e(TAG, e.toString());  
         } 
        
         Log.d(TAG,"over");
         return result;  
       } 
	
}
