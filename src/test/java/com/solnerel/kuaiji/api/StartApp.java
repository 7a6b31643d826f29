/*
 * Runs the app's launch twice under Robolectric with native graphics on a fixed 360x640dp screen.
 * The first start is expected to go from the splash through the intro pager to the main screen.
 * The second start is expected to go from the splash straight to the main screen. Each screen
 * reached is idled, drawn into a PNG under target/screens and has its visible texts printed.
 */
package com.solnerel.kuaiji.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README, "Start"): runs the app's own start twice with the stand-in server,
 * saves target/screens/<screen>.png of each screen reached and prints the texts shown.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp extends AppTestBase {

	@Test
	public void start() throws Exception {
		System.out.println("== first start");
		Page_Index splash = Robolectric.buildActivity(Page_Index.class).setup().get();
		// The splash ends itself, so the test blocks until isFinishing turns true before it looks
		// for the activity that follows.
		waitFor(() -> splash.isFinishing());
		show(splash);
		System.out.println("  (info XML requests answered: " + server.StubServer.hits("data/kuaiji/info160529.xml") + ")");
		PageIntroduce intro = next(splash, PageIntroduce.class);
		ViewPager pager = (ViewPager) intro.findViewById(R.id.vPager);
		show(intro);
		// Pages 1 to 3 follow page 0, which was already shown; all four are saved to one file
		// name, so only the last page's PNG is kept.
		for (int i = 1; i < 4; i++) {
			pager.setCurrentItem(i);
			show(intro);
		}
		intro.findViewById(R.id.kaishi).performClick();
		show(next(intro, MainActivity.class));

		System.out.println("== second start");
		Page_Index again = Robolectric.buildActivity(Page_Index.class).setup().get();
		waitFor(() -> again.isFinishing());
		// The main screen is saved under the same name as on the first start, so this picture
		// replaces that one.
		show(next(again, MainActivity.class));
	}

	private static void show(Activity a) throws Exception {
		// Three seconds of main-looper time let posted work and animations finish before the frame
		// is drawn.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		View root = a.getWindow().getDecorView();
		Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The file is named by the activity's simple class name alone, so showing the same
		// activity twice overwrites the file.
		File out = new File("target/screens/" + a.getClass().getSimpleName() + ".png");
		out.getParentFile().mkdirs();
		try (FileOutputStream fos = new FileOutputStream(out)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		System.out.println("== " + a.getClass().getSimpleName() + " -> " + out);
		texts(root);
	}

	private static void texts(View v) {
		// Hidden subtrees are skipped whole, and a text is printed only if part of it lies on
		// screen, so off-screen pager pages are left out.
		if (!v.isShown())
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0 && v.getGlobalVisibleRect(new Rect()))
			System.out.println("  " + ((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i));
	}
}
