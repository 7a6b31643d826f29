/*
 * Runs one backup as an AsyncTask. onPreExecute shows a spinner on the UI thread, doInBackground
 * calls uploadBackup with the URL given to execute, and onPostExecute hands the reply to
 * showResult, which closes the spinner and toasts the server's "Result". uploadBackup first builds
 * the payload with getPendingAnswers, which reads the three answer tables and the "myflag"
 * preferences on the background thread, and posts only when that payload is not empty. The
 * activity passed to the constructor serves every step: the dialog, the database, the preferences
 * and the toasts.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.widget.Toast;

import com.solnerel.bbs.CryptoHelper;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Uploads the answers stored on the device, plus the "donenum_" counters, as one multipart POST
 * and shows the server's reply in a toast.
 */
public class BackupUploadTask extends AsyncTask{

	private Activity activity;
	/**
	 * Created in onPreExecute, which runs before onPostExecute, so showResult always finds it set.
	 */
	private ProgressDialog progressDialog;
       
        
	@Override
	protected Object doInBackground(Object... params) {
		

		// params[0] is the target URL.
		return uploadBackup((String)params[0]);
	}

	@Override
	protected void onPostExecute(Object result) {
		showResult((String)result);
	}

	public BackupUploadTask(Activity activity) {
		this.activity=activity;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		progressDialog = new ProgressDialog(this.activity);
		// Not cancelable, so the back key cannot close it. Only showResult does.
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setTitle("提交回复，请稍后...");	
		progressDialog.show();
	}

	/**
	 * Returns null when there is nothing pending (no request is made) or when any step throws.
	 * Otherwise returns the response lines joined without line breaks.
	 */
	protected String uploadBackup(String... url) {
		
        String str=null;
        String pending=getPendingAnswers();
        // An empty pending string skips the network call entirely, and showResult then reports
        // failure.
        if (!pending.equals("")){
        	CryptoHelper h=new CryptoHelper();
			try {
				//得到URL对象    
				URL serverURL = new URL(url[0]);
				//打开连接
				HttpURLConnection connection = (HttpURLConnection)serverURL.openConnection();
				//设置允许输入  
				connection.setDoInput(true);
				//设置允许输出 
				connection.setDoOutput(true);
				//Post请求不能使用使用缓存
                connection.setUseCaches(false);
				//设置请求方式为POST
				connection.setRequestMethod("POST");
				//设置持久连接
                connection.setRequestProperty("Connection", "Keep-Alive");
                //设置字符编码UTF-8
                connection.setRequestProperty("Charset", "UTF-8");
                // The app id from AppGlobals.examId goes in its own header, next to the encoded
                // credentials.
                connection.setRequestProperty("appid", AppGlobals.examId);
                // The header carries the encoded pair "userName|password".
                connection.setRequestProperty("message",h.encode(AppGlobals.userName+"|"+AppGlobals.password));
                // The same boundary string must appear in the Content-Type header and in both
                // delimiter lines written below. If one is changed without the others, the server
                // cannot split the body.
                String end = "\r\n";
                String Hyphens = "--";
                String boundary = "*****";
                //设置请求内容类型为multipart
                connection.setRequestProperty("Content-Type","multipart/form-data;"+"boundary="+boundary);
				// getOutputStream connects and sends the headers, so every setRequestProperty call
				// has to come before this line.
				DataOutputStream dos = new DataOutputStream(connection.getOutputStream());
				dos.writeBytes(Hyphens+boundary+end);
			    dos.writeBytes("Content-Disposition: form-data; name=\"content\";"+"Content-Type:application/octet-stream"+end+end);
			    // URL-encoding leaves only ASCII characters, which writeBytes needs because it
			    // keeps only the low byte of each char.
			    String enmessage=URLEncoder.encode(pending, "utf-8");
				dos.writeBytes(enmessage+end);
				dos.flush();
				// The closing delimiter "--*****--" must follow the content part, or the multipart
				// body is left unterminated.
				dos.writeBytes(Hyphens+boundary+Hyphens+end);
		        dos.flush();
		        dos.close();
		        // For an HTTP error status, getInputStream throws. The catch turns that into null
		        // and a failure toast.
		        InputStream is = connection.getInputStream();
		        StringBuffer builder = new StringBuffer();
		        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
		        while(true){
		        	String line = reader.readLine();
			            if(line==null){
			            	
			                break;
			            }
			            // readLine strips line ends, so a multi-line JSON reply is joined into one
			            // line. JSON still parses, since its line breaks are only whitespace.
			            builder.append(line);
			        }
		        reader.close();
		        connection.disconnect();
		        str=builder.toString();
			} catch (Exception e) {
				// Any failure, from a bad URL to a read error, gives null, and nothing is retried.
				str=null;
			}
        	
        }
        // Still null when pending was empty, because str starts as null.
        return str;
	}

	/**
	 * The dialog is cancelled first so it closes on every path. A reply that is not JSON, or has
	 * no "Result" key, shows nothing.
	 */
	protected void showResult(String res) {
		progressDialog.cancel();
		if (res==null){
			// null covers both an empty payload and a failed request, so the same "提交失败！" toast
			// appears for both.
			Toast.makeText(activity, "提交失败！", Toast.LENGTH_SHORT).show();
			return;
		}
		try {
			// For example, a reply {"Result":"ok"} shows the toast "ok".
			JSONObject jsonObj = new JSONObject(res);
			String msg=jsonObj.getString("Result");
			Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
		} catch (Exception e) {
			
		}		
	}
	
	/**
	 * Builds segments such as "exam@12|2,15|1^zhenti@3|0^uddata@donenum_x|5". Returns "" when the
	 * database cannot be opened or no table has answers.
	 */
	public String getPendingAnswers() {
		SQLiteDatabase mDb=AppGlobals.openDatabase(activity);
		if (mDb!=null){
			// These names go into the SQL text directly and also become the segment prefixes, so a
			// table added here shows up as "name@..." in the payload.
			String[] questionBank={"exam","zhenti","zhentimoni"};
    		String json = "";
    		Cursor myCursor = null;
    		int num = 0;
    		for (int i = 0; i < questionBank.length; i++) {
    			String answerStr="";
    			try {
    				// Rows with myanswer -1 are left out, and ordering by ascending id keeps the
    				// pairs in table order.
    				myCursor = mDb.rawQuery("select quesid,myanswer from "
    						+ questionBank[i]
    						+ " where myanswer<>-1  order by id asc", null);
    				if (myCursor.moveToFirst()) {
    					// j only tells the first row from the rest, so the first pair has no
    					// leading comma. Rows (4,0) and (9,3) give "4|0,9|3".
    					int j = 0;
    					do {
    						if (j == 0) {
    							answerStr += myCursor.getInt(myCursor
    									.getColumnIndex("quesid"))
    									+ "|"
    									+ myCursor.getInt(myCursor
    											.getColumnIndex("myanswer"));

    						} else {
    							answerStr += ","
    									+ myCursor.getInt(myCursor
    											.getColumnIndex("quesid"))
    									+ "|"
    									+ myCursor.getInt(myCursor
    											.getColumnIndex("myanswer"));

    						}
    						j++;
    					} while (myCursor.moveToNext());

    				}
    			} catch (Exception e) {
    			} finally {
    				// The close runs in finally, after both a good read and a failed query, so one
    				// table's error does not leave its cursor open.
    				try {
    					if (myCursor != null) {
    						myCursor.close();
    					}
    				} catch (Exception e) {
    				}
    			}
    			
    			// A table with no answered rows adds no segment and no separator.
    			if (!answerStr.equals("")){
    				answerStr=questionBank[i]+"@"+answerStr;
    				// num only marks that the first segment is written, so later ones get a "^"
    				// prefix.
    				if (num != 0) {
    					json = json + "^" + answerStr;
    				} else {
    					json = answerStr;
    					num++;
    				}
    			}
    		}

			// 添加已做题数记录
			if (!json.equals("")) {

				// Read only when some table had answers, so the counters alone never make a
				// backup.
				SharedPreferences sp = activity.getSharedPreferences("myflag",
						Context.MODE_PRIVATE);
				Map<String, ?> aa = sp.getAll();
				int t = 0;
				String tempstr = "";
				// getAll returns a map, so the keys come in that map's iteration order, which is
				// not guaranteed sorted. The counters reach the server in that order.
				Iterator it = aa.keySet().iterator();
				while (it.hasNext()) {
					String key = it.next().toString();
					// Every preference whose key contains "donenum_" must hold an int, since
					// getInt throws on other types.
					if (key.contains("donenum_")) {
						int val = sp.getInt(key, 0);
						if (t == 0) {
							// For example, donenum_3=5 and donenum_7=2 give
							// "donenum_3|5,donenum_7|2", in map order.
							tempstr += key + "|" + val;
							t++;
						} else {
							tempstr += "," + key + "|" + val;
						}
					}
				}
				if (!tempstr.equals("")) {
					// Appended after the table segments under the fixed name "uddata", so it is
					// always the last segment.
					json += "^uddata@" + tempstr;
				}
			}
			// The database is closed only on this path, where it opened.
			mDb.close();
			return json;
		}
		return "";
    }
}
