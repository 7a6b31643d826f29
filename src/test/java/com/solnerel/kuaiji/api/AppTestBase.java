/*
 * Robolectric base whose setUp gives each test a fresh world. It starts StubServer, fixes the
 * device id, deletes the question database and saved pictures, and resets AppGlobals and
 * PayConfig, whose statics would otherwise carry over between tests. Its helpers install the
 * bundled bank on demand, run the main looper, poll for state set by background tasks, and launch
 * whatever activity a screen just started.
 */
package com.solnerel.kuaiji.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;

import com.solnerel.pay.PayConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import server.StubServer;

/** Starts the stand-in server, gives the device an id and a mounted card, and resets the app's statics, bank and saved pictures. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected Application app;

	@Before
	public void setUpApp() throws Exception {
		app = RuntimeEnvironment.getApplication();
		StubServer.start();
		// A fixed ANDROID_ID keeps this setting the same in every run.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "8613572468");
		// The mounted state makes code that checks external storage treat it as available.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Each test starts without a question database unless it calls installBank.
		new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).delete();
		File[] pictures = new File(AppGlobals.dataRootPath, "pic").listFiles();
		// listFiles returns null when the folder does not exist, and an empty array is used
		// instead.
		for (File picture : pictures == null ? new File[0] : pictures)
			picture.delete();
		AppGlobals.questionBank = 1;
		AppGlobals.scaleMode = 1;
		AppGlobals.nightMode = false;
		AppGlobals.fontSize = 16f;
		AppGlobals.loggedIn = false;
		AppGlobals.token = null;
		AppGlobals.userName = "匿名用户";
		AppGlobals.grade = 0;
		AppGlobals.userId = 0;
		AppGlobals.serverUrl = "http://quizserver.example/";
		// Statics outlive a single test, so each PayConfig field the tests touch is set back here.
		PayConfig.isVip = false;
		PayConfig.vipEndDate = null;
		PayConfig.alipayPrice = 9.8f;
		PayConfig.payType = 0;
		PayConfig.payCount = 0;
	}

	@After
	public void stopServer() {
		// Stopped after each test, so the next setUp starts it afresh.
		StubServer.stop();
	}

	/** The bundled question bank where the app's start puts it. */
	protected static void installBank() throws Exception {
		File dir = new File(AppGlobals.dataRootPath);
		dir.mkdirs();
		// Creates dataRootPath first, then copies the raw bank resource there under DB_NAME;
		// try-with-resources closes both streams even if the copy throws.
		try (InputStream in = RuntimeEnvironment.getApplication().getResources().openRawResource(R.raw.kuaijidata);
				FileOutputStream out = new FileOutputStream(new File(dir, AppGlobals.DB_NAME))) {
			in.transferTo(out);
		}
	}

	protected static void idle() {
		// Runs only the messages already due, while delayed ones need waitFor.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper, delayed messages included, until the condition holds (or 10 s pass). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		// Each round moves the paused main-looper clock 100 ms ahead and then sleeps 10 ms of real
		// time so background threads can progress. A condition that throws ends the wait with that
		// exception.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
			Thread.sleep(10);
		}
	}

	/** Starts the activity the given one started last, as Android would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// The null check comes before getComponent is read, so both nothing started and the wrong
		// activity fail with the intent in the message.
		if (intent == null || !type.getName().equals(intent.getComponent().getClassName()))
			throw new AssertionError("expected " + type.getSimpleName() + ", started " + intent);
		// setup() takes the new activity through create, start, post-create, resume and visible.
		return Robolectric.buildActivity(type, intent).setup().get();
	}
}
