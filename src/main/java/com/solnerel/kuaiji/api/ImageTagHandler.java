/*
 * Makes images in HTML text tappable. For each img tag reported, it takes the ImageSpan at the end
 * of the output and lays a ClickableSpan over the same character. A tap looks the image up in the
 * hash-named cache that HtmlImageLoader fills. It shows the image in an ImagePopup anchored on the
 * top banner, or toasts that the image is damaged or still downloading.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.Toast;

import org.xml.sax.XMLReader;

public class ImageTagHandler  implements Html.TagHandler{
	
	private Activity activity;
	
	public ImageTagHandler(Activity ac){
		activity=ac;
	}
	
	 @Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
	    // Opening and closing calls are handled alike. An ImageSpan must cover the last character
	    // of output, or images[0] throws.
	    if (tag.toLowerCase().equals("img")) {
	        final int len = output.length();
	        ImageSpan[] images = output.getSpans(len - 1, len, ImageSpan.class);
	        String imgURL = images[0].getSource();
	        output.setSpan(new ImageClickSpan(activity, imgURL), len-1, len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	    }
	 }

	private class ImageClickSpan extends ClickableSpan{
	    private String url;
	    private Activity activity;
	   
	    
	    public ImageClickSpan(Activity ac,String url) {
	        this.activity = ac;
	        this.url = url;
	    }

	    @Override
	    public void onClick(View widget) {
	    	// Same file-name rule as HtmlImageLoader.getDrawable, so a URL resolves to the same
	    	// cache file in both.
	    	String fName=String.valueOf(url.hashCode());
	    	String filePath=AppGlobals.dataRootPath+"/pic";
			ImageFileCache.createDir(filePath);
			String ext = url.substring(url.lastIndexOf('/') + 1).replaceAll(".*\\.", "");
			filePath=filePath+"/"+fName+"."+ext;
			
	    	if (ImageFileCache.fileExists(filePath)){
	    		Drawable d = ImageFileCache.loadDrawable(filePath);
				if(d!=null){
					// The cast assumes the cached drawable is a BitmapDrawable.
					Bitmap tempBitmap = ((BitmapDrawable) d).getBitmap(); 
					new ImagePopup(activity).showImagePopup(activity.findViewById( R.id.topbanner), tempBitmap);
					}else{
						Toast.makeText(activity, "图片损坏！", Toast.LENGTH_SHORT).show();
					}
	    		}
	    	else{
	    		Toast.makeText(activity, "图片正在下载中...", Toast.LENGTH_SHORT).show();
	    	}
	    }
	}
	}
