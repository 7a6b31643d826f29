/*
 * Shows the page named by the "url" extra in a JavaScript-enabled WebView, with the "name" extra
 * as its title. DisWebViewClient keeps navigation inside the WebView, except mailto:, geo: and
 * tel: links, which are handed to another app. It also drives the loading animation: the animation
 * is started in onCreate and again in onPageStarted, then stopped and hidden in onPageFinished.
 * The back button goes to WebCloseClickListener, and alerts go to WebAlertChromeClient.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class Page_WebDis extends Activity {
    WebView webView;
    View progressBar;

    @SuppressLint("SetJavaScriptEnabled") 
    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_htmldis);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
      
        Intent intent=getIntent();
        Bundle extras = intent.getExtras(); 
      
        String URL=extras.getString("url");
        String name=extras.getString("name");
    						
	    progressBar=findViewById(R.id.loading_progressBar);
	    progressBar.setVisibility(View.VISIBLE);
        // loadingAnim is set before the WebViewClient is attached, so onPageStarted never meets a
        // null animation.
        loadingAnim=(AnimationDrawable) progressBar.getBackground();
        loadingAnim.start();
    						
        ((TextView)findViewById(R.id.txt_name)).setText(name);
        webView = (WebView)findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl(URL);
        webView.setWebChromeClient(new WebAlertChromeClient( this));
    	webView.setWebViewClient(new DisWebViewClient());
        ImageButton backButton =(ImageButton) this.findViewById(R.id.ImageButton_back);
    	backButton.setOnClickListener(new WebCloseClickListener(this));
    	
    							
     }
  
    /**
     * Reads 4096-byte chunks until read returns -1 and decodes the bytes together at the end. The
     * caller owns the stream and closes it.
     */
    public String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream sb = new ByteArrayOutputStream();
        byte[]b = new byte[4096];
        for (int n; (n = inputStream.read(b)) != -1;) {

            sb.write(b, 0, n);

        }
   
        // toString decodes the collected bytes with the platform default charset.
        return sb.toString();

     }
    private AnimationDrawable loadingAnim;  
   
	private class DisWebViewClient extends WebViewClient { 
		@Override
		public boolean shouldOverrideUrlLoading(WebView view,String url)  
	  
	      { 
	         // Every intercepted navigation resets the cache mode to LOAD_DEFAULT.
	         webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT); 
	         // mailto:, geo: and tel: links are handed to another app, if one handles them. Every
	         // other URL stays in this WebView. Returning true means the WebView does not load the
	         // URL a second time.
	         if(url.startsWith("mailto:") || url.startsWith("geo:") ||url.startsWith("tel:"))              
	           { 
	               Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));               
	               try {
	                   // When no app handles the link, the exception is caught and the tap does
	                   // nothing.
	                   startActivity(intent); 
	               } catch (ActivityNotFoundException e) {
	               }
	            } 
	         else
	         { 	 
	             view.loadUrl(url); 
	   
	         }	
	            return true; 	  
	      }
		
        @Override  
        public void onPageStarted(WebView view, String url, Bitmap favicon) {  
        	loadingAnim.start();
        	progressBar.setVisibility(View.VISIBLE);
        }  
  
        @Override  
        public void onPageFinished(WebView view, String url) {  
        	loadingAnim.stop();
        	progressBar.setVisibility(View.GONE);
        }
        
		
	}
    
    
}
