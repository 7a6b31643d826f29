/*
 * Application subclass that keeps one List<Record> for the process: setRecords stores the caller's
 * list by reference, and getRecords returns that list, or null until it is set.
 */
package com.solnerel.kuaiji.api;

import android.annotation.SuppressLint;
import android.app.Application;

import com.solnerel.data.Record;

import java.util.List;

/**
 * 可以把globle 的东西放在这里，在app 关闭前不用删除，如需多配置修改
 */
@SuppressLint("NewApi")
public class MainApplication extends Application {

	private List<Record> records = null;

    public List<Record> getRecords() {
		return records;
	}

	public void setRecords(List<Record> mRecords) {
		records = mRecords;
	}
	
	@Override
    public void onCreate() {
        super.onCreate();
    }
}
