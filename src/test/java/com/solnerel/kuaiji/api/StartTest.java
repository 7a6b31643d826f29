/*
 * Asserts the same launch path. The splash's jieshao text gets a typeface, the database file
 * exists once the splash finishes, and the info XML is requested exactly once. The first start
 * goes on to the intro screen, and the second goes to the main screen.
 */
package com.solnerel.kuaiji.api;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;

import server.StubServer;

public class StartTest extends AppTestBase {

	@Test
	public void launchShowsSplashThenIntroOnFirstStartAndMainScreenAfter() throws Exception {
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		assertNotNull(((TextView) splash.findViewById(R.id.jieshao)).getTypeface());
		waitFor(() -> splash.isFinishing());
		assertTrue(new File(AppGlobals.dataRootPath, AppGlobals.DB_NAME).exists());
		// A count of exactly one means a repeated fetch during the first start also fails the
		// test.
		assertEquals(1, StubServer.hits("data.example/data/kuaiji/info160529.xml"));
		next(splash, PageIntroduce.class);

		Page_Index again = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> again.isFinishing());
		next(again, MainActivity.class);
	}
}
