/*
 * Keeps a list of activities so finishAllActivities can call finish on each one still registered.
 * getInstance creates one instance on its first call and returns it afterwards, so every add,
 * remove and finish must go through it to share the list.
 */
package com.solnerel.kuaiji.api;

import android.app.Activity;
import android.app.Application;

import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instance;

	private MyApplication() {
	}
	// 单例模式中获取唯一的MyApplication实例
	public static MyApplication getInstance() {
		if (null == instance) {
			instance = new MyApplication();
		}
		return instance;
	}
	// 添加Activity到容器中
	private List<Activity> activities = new LinkedList<Activity>();
	/**
	 * Each activity added here takes itself out again in its onDestroy (removeActivity).
	 */
	public void addActivity(Activity activity) {

		activities.add(activity);
          }  
	public void removeActivity(Activity activity) {
		// Removes only the first matching entry.
		activities.remove(activity);
	}
	// 遍历所有Activity并finish
	public void finishAllActivities() {
		for (Activity activity : activities) {
			activity.finish();
		}
	}
}
