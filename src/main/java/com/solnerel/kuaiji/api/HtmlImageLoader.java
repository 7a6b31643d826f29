/*
 * Supplies images to Html.fromHtml for a TextView, backed by a file cache under dataRootPath/pic.
 * getDrawable returns a cached file at once, already scaled. On a miss it returns a ScaledDrawable
 * wrapping the placeholder and starts an ImageDownloadTask. That task downloads the image on a
 * worker thread and saves it as PNG to the cache path. Back on the main thread it swaps the real
 * image into the wrapper and re-sets the TextView's text. The cache file name is the URL's hash
 * plus its extension, the same rule ImageTagHandler uses to find the file.
 */
package com.solnerel.kuaiji.api;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.text.Html;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

public class HtmlImageLoader implements Html.ImageGetter {
	
	private String TAG="HtmlImageGetter";
	private TextView textView;  
	private Drawable placeholder;
    
	public HtmlImageLoader(TextView container,Drawable d,int maxWidth) { 
	   textView = container;
	   placeholder = d;
    }  
	  
    @Override
	public Drawable getDrawable(String source) {
    	// The cache key is String.hashCode of the URL, so it can be negative, giving a name such
    	// as -123.jpg, and URLs with equal hashes share one file.
    	String fName=String.valueOf(source.hashCode());
    	String filePath=AppGlobals.dataRootPath+"/pic";
    	ImageFileCache.createDir(filePath);
    	// Takes the last path segment and strips everything up to its last dot. For example, c.jpg
    	// gives jpg and pic.png?x=1 gives png?x=1. A segment with no dot is kept whole.
    	String ext = source.substring(source.lastIndexOf('/') + 1).replaceAll(".*\\.", "");
    	filePath=filePath+"/"+fName+"."+ext;
    	if (ImageFileCache.fileExists(filePath)){
    		Drawable d = ImageFileCache.loadDrawable(filePath);
			if(d!=null){
				// Scales to three times the density; a 100-pixel-wide image at density 2 becomes
				// 600 wide.
				int pw=(int) (d.getIntrinsicWidth() * AppGlobals.density * 3f);
				int ph=(int) (d.getIntrinsicHeight() * AppGlobals.density * 3f);
	    		// When wider than the screen width less 160dp, the width is set to the screen
	    		// width less 30dp and the height follows the original aspect ratio. For example,
	    		// on a 1080-wide screen at density 3 the limit is 600 and the new width is 990, so
	    		// a 700 result grows to 990.
	    		if(pw>AppGlobals.screenWidth-( int )(160 * AppGlobals.density))
	    		{
	    			pw=(int) (AppGlobals.screenWidth-30 * AppGlobals.density);
		    		ph = d.getIntrinsicHeight() * pw / d.getIntrinsicWidth();
	    		}	
	    		d.setBounds(0, 0, pw, ph);
	    		return d;
			}
			// A cached file that fails to decode falls through to a fresh download to the same
			// path.
			Log.v(TAG, "load img:"+filePath+":null");
    	}
    	
    	
    	// The wrapper is returned at once so Html can lay out the text; its bounds change when the
    	// download completes.
    	ScaledDrawable result = new ScaledDrawable(placeholder);
        ImageDownloadTask bgTask = new ImageDownloadTask(result);   
        String[] taskArgs= new String[2];
        taskArgs[0]=filePath;
        taskArgs[1]=source;
        bgTask.execute(taskArgs);    
        
        return result;
	}
    
    /**
     * doInBackground runs on a worker thread and onPostExecute on the main thread, so the TextView
     * is touched only in onImageLoaded.
     */
    private class ImageDownloadTask   extends AsyncTask<String, Integer, Drawable> {  
    	    
	    private ScaledDrawable holder;  
	    public ImageDownloadTask (ScaledDrawable holder) {  
	        super();  
	        this.holder = holder;
	    }  
	  
	    @Override  
	    protected Drawable doInBackground(String... params) {  
	        return loadImage(params);  
	    }  
	  
	    @Override  
	    protected void onPostExecute(Drawable result) {  
	        onImageLoaded(result);  
	    }  
	  
	    @Override  
	    public void onProgressUpdate(Integer... progress) {  
	        onProgress(progress);  
	    }  
	  
	    protected Drawable loadImage(String... params) {  
	    	String filePath=params[0];
	    	String url=params[1];
			Drawable drawable = downloadDrawable(url);
			if (drawable == null) {
				drawable = null;
			} else {  
				// The cast assumes createFromStream produced a BitmapDrawable.
				Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();  
				saveBitmap(bitmap,filePath);
			}  		
			return drawable;  
	    }  
	  
	    public void onProgress(Integer... progress) {}  
	  
	    protected void onImageLoaded(Drawable drawable) {  
	        if (drawable != null) {  
	            holder.applySize(drawable);  
	            // Setting the same text again makes the TextView lay out anew and measure the
	            // wrapper's new bounds.
	            textView.setText(textView.getText());  
	        } 
	    }  
	}  
    
    /**
     * Returns null on any failure; loadImage passes that through, so nothing is cached and the
     * placeholder stays.
     */
    protected Drawable downloadDrawable(String url) {  
    	Drawable d = null;   
		try {
			InputStream is = new URL(url).openStream();
			d = Drawable.createFromStream(is, "src");
			is.close();
		} catch (Exception e) {
			Log.e(TAG, "((((((((((((((((((((" + e.toString());
		}
        return d;
    }  
    
    /**
     * Overwrites any file at the path and always writes PNG, whatever extension the name carries;
     * an IO error is only printed.
     */
    private void saveBitmap(Bitmap btp,String filePath) {
    	File file = new File(filePath);
    	try {
    	file.createNewFile();
    	FileOutputStream fos = new FileOutputStream(file);
    	btp.compress(Bitmap.CompressFormat.PNG, 100, fos);
    	fos.flush();
    	fos.close();
    	} catch (IOException e) {
    	e.printStackTrace();
    	}
    	}
    
    /**
     * Draws whatever drawable it currently wraps, so replacing source changes the image without
     * replacing the span.
     */
    public class ScaledDrawable extends BitmapDrawable {  
    	    
	    private Drawable source;  
	    public ScaledDrawable(Drawable drawable) {  
	        super();  
	        applySize(drawable);  
	    }  
	  
	    private void applySize(Drawable result) {  
	        if (result != null) {  
	            source = result;  
	            int w=source.getIntrinsicWidth();
	            int h=source.getIntrinsicHeight();
	    	    // Square images keep their intrinsic size unscaled. Other images get the same 3x
	    	    // density scaling and width cap as the cached path in getDrawable.
	    	    if(w!=h){
	    	    	w=(int) (source.getIntrinsicWidth() * AppGlobals.density * 3f);
	        		h=(int) (source.getIntrinsicHeight() * AppGlobals.density * 3f);
	        		if(w>AppGlobals.screenWidth-( int )(160 * AppGlobals.density))
	        		{
	        			w=(int) (AppGlobals.screenWidth-30 * AppGlobals.density);
	        			h = w * source.getIntrinsicHeight()/ source.getIntrinsicWidth();
	        		}
	    	    }
	    	      	    
	            source.setBounds(0, 0, w, h );  
	            // The inner drawable and the wrapper get the same bounds, since the text layout
	            // measures the wrapper.
	            setBounds(0, 0, w,h );   
	        }  
	    }  
	  
	    @Override  
	    public void draw(Canvas canvas) {  
	        source.draw(canvas);  
	    }  
	}  

}
