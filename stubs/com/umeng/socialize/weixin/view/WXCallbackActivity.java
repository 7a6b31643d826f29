package com.umeng.socialize.weixin.view;

import android.app.Activity;

/**
 * Stand-in for the social-share SDK's WeChat callback screen (the SDK is served by no registry): a plain Activity.
 */
public class WXCallbackActivity extends Activity {
}
