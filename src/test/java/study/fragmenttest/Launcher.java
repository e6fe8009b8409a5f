/*
 * Launches HooponoponoE once under Robolectric, replays the comma-separated steps from the clicks
 * property, then reports the resulting screen. start() runs each step and idles the main looper
 * after it. print() walks the decor view tree depth-first, writing one indented line per visible
 * view that has something to show, and name() turns a drawable into a colour or resource name for
 * those lines. Native graphics mode lets root.draw render real pixels into the screenshot bitmap.
 */
package study.fragmenttest;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command (see README): builds the real activity in its host, Robolectric, does the taps
 * that -Dclicks names (view id names, back, wait:MS), then prints what is on screen and writes a
 * screenshot to -Dscreenshot (target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {

	HooponoponoE activity;

	@Test
	public void start() throws Exception {
		ActivityController<HooponoponoE> controller = Robolectric.buildActivity(HooponoponoE.class).setup();
		activity = controller.get();
		// With no property the split yields one empty string, which the isEmpty check skips, so a
		// bare launch just reports the start screen.
		for (String step : System.getProperty("clicks", "").split(",")) {
			step = step.trim();
			if (step.startsWith("wait:")) {
				// substring(5) drops the five-character "wait:" prefix, so "wait:1500" idles for
				// 1500 ms of real time and lets timer ticks land.
				long end = System.currentTimeMillis() + Long.parseLong(step.substring(5));
				while (System.currentTimeMillis() < end) {
					shadowOf(Looper.getMainLooper()).idle();
					Thread.sleep(20);
				}
			} else if (step.equals("back")) {
				activity.onBackPressed();
			} else if (!step.isEmpty()) {
				// Any other step is a view id name such as bt2, looked up by name in the app's
				// package and clicked.
				activity.findViewById(activity.getResources().getIdentifier(step, "id", activity.getPackageName())).performClick();
			}
			shadowOf(Looper.getMainLooper()).idle();
		}
		View root = activity.getWindow().getDecorView();
		print(root, "");
		System.out.println("music playing: " + activity.mp.isPlaying());
		System.out.println("last toast: " + ShadowToast.getTextOfLatestToast());
		System.out.println("finishing: " + activity.isFinishing());
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = System.getProperty("screenshot", "target/screen.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
		controller.pause().stop().destroy();
	}

	void print(View view, String indent) {
		// A hidden view also ends the recursion, so children of a hidden page never print.
		if (!view.isShown()) {
			return;
		}
		StringBuilder line = new StringBuilder();
		if (view.getId() > 0) {
			line.append(' ').append(activity.getResources().getResourceEntryName(view.getId()));
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			line.append(" \"").append(((TextView) view).getText()).append('"');
		}
		if (view instanceof ImageView) {
			line.append(name(" image=", ((ImageView) view).getDrawable()));
		}
		line.append(name(" background=", view.getBackground()));
		if (view.getAlpha() < 1) {
			line.append(" alpha=").append(view.getAlpha());
		}
		if (view.getScrollX() != 0) {
			line.append(" scrollX=").append(view.getScrollX());
		}
		// A view with nothing to report prints no line, but its children are still visited one
		// indent deeper.
		if (line.length() > 0) {
			System.out.println(indent + view.getClass().getSimpleName() + line);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i), indent + "  ");
			}
		}
	}

	String name(String label, Drawable drawable) {
		if (drawable instanceof ColorDrawable) {
			// Colours print as eight hex digits, e.g. 0xffeeeeee becomes #ffeeeeee.
			return label + String.format("#%08x", ((ColorDrawable) drawable).getColor());
		}
		int id = drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
		// A null drawable, or one not loaded from a resource, gives an empty string, so the label
		// is dropped.
		return id > 0 ? label + activity.getResources().getResourceEntryName(id) : "";
	}
}
