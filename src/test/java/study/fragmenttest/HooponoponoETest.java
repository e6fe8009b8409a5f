/*
 * Drives the HooponoponoE activity under Robolectric, checking its tabs, music, back handling,
 * per-page timers and stored preferences. Each test calls start() first to build a fresh activity,
 * and destroy() tears the latest controller down afterwards. click(), pass() and changes() all run
 * the main looper through idle(), so work posted by clicks or timer threads takes effect before
 * assertions. pass() and changes() also sleep in real time, so the timer tests take seconds.
 */
package study.fragmenttest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HooponoponoETest {

	/**
	 * Reassigned by each start(); destroy() dereferences it, so every test must call start()
	 * before it ends.
	 */
	ActivityController<HooponoponoE> controller;
	HooponoponoE activity;

	void start() {
		// setup() takes the activity through create, start and resume, so pages and music are live
		// when start() returns.
		controller = Robolectric.buildActivity(HooponoponoE.class).setup();
		activity = controller.get();
	}

	@After
	public void destroy() {
		// Runs after every test; where a test destroyed one activity by hand and then called
		// start() again, only the newer controller is torn down here.
		controller.pause().stop().destroy();
	}

	void idle() {
		// Runs every task queued on the main looper, so anything posted by a click or a timer
		// thread executes before the next assertion.
		shadowOf(Looper.getMainLooper()).idle();
	}

	void click(int id) {
		// performClick runs the view's listener directly; idle() then flushes what it posted.
		activity.findViewById(id).performClick();
		idle();
	}

	/** Lets real time pass with the main looper running, so the pages' Timer ticks land. */
	void pass(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (System.currentTimeMillis() < end) {
			idle();
			Thread.sleep(20);
		}
	}

	/** The next count values that value takes as the page's Timer runs. */
	<T> List<T> changes(Supplier<T> value, int count) throws InterruptedException {
		List<T> seen = new ArrayList<>();
		T last = value.get();
		// Gives up after 15 seconds, so a stalled timer returns fewer than count items and the
		// list assertion fails instead of hanging.
		long end = System.currentTimeMillis() + 15000;
		while (seen.size() < count && System.currentTimeMillis() < end) {
			idle();
			T now = value.get();
			// Only changes are recorded, so a value held over several ticks counts once, and each
			// blank between phrases appears as its own entry.
			if (!now.equals(last)) {
				seen.add(now);
				last = now;
			}
			Thread.sleep(20);
		}
		return seen;
	}

	int image(int viewId) {
		return resource(((ImageButton) activity.findViewById(viewId)).getDrawable());
	}

	int resource(Drawable drawable) {
		return shadowOf(drawable).getCreatedFromResId();
	}

	String text(Fragment page) {
		// Assumes the page's root view is a ViewGroup whose first child is the TextView.
		return ((TextView) ((ViewGroup) page.getView()).getChildAt(0)).getText().toString();
	}

	String t1() {
		return ((TextView) activity.findViewById(R.id.t1)).getText().toString();
	}

	String stored(String file, String key) {
		// Reads a string from the named private preferences file; null when the key was never
		// written.
		return RuntimeEnvironment.getApplication().getSharedPreferences(file, Context.MODE_PRIVATE).getString(key, null);
	}

	@Test
	public void startShowsFirstPagePlaysMusicAndTellsAnalytics() {
		start();
		assertTrue(activity.fa.isResumed());
		assertTrue(activity.mp.isPlaying());
		assertTrue(activity.mp.isLooping());
		assertEquals(R.drawable.vol1, image(R.id.bt0));
		controller.pause().stop();
		List<String> told = new ArrayList<>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("EasyTracker")) {
			told.add(item.msg);
		}
		// EasyTracker logs one line per call under its tag, so exactly these two lines show one
		// start and one stop were reported.
		assertEquals(Arrays.asList("activityStart HooponoponoE", "activityStop HooponoponoE"), told);

		// On rotation the old instance lets its player go, and only the new one plays.
		MediaPlayer first = activity.mp;
		// recreate() destroys this instance and builds a new one as a configuration change does;
		// END is the MediaPlayer state after release().
		controller.recreate();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(controller.get().mp.isPlaying());
	}

	@Test
	public void tabsSwapPagesAndHighlightThePressedTab() {
		start();
		// bt2 comes back at the end to check returning to a page after visiting the others;
		// pages[i] is what tabs[i] should show.
		int[] tabs = {R.id.btu, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt1, R.id.bt2};
		Fragment[] pages = {activity.fu, activity.fb, activity.fc, activity.fd, activity.fe, activity.fa, activity.fb};
		// fa is left out because it stays added as the container for the others; of these five,
		// only the shown page may be added.
		List<Fragment> others = Arrays.asList(activity.fu, activity.fb, activity.fc, activity.fd, activity.fe);
		for (int i = 0; i < tabs.length; i++) {
			click(tabs[i]);
			assertTrue(pages[i].getView().isShown());
			for (Fragment page : others) {
				assertEquals(page == pages[i], page.isAdded());
			}
			for (int tab : tabs) {
				int colour = ((ColorDrawable) activity.findViewById(tab).getBackground()).getColor();
				// Every tab is checked, so the previous tab's highlight must be cleared: only the
				// pressed one is 0x5500ff00, the rest 0xffeeeeee.
				assertEquals(tab == tabs[i] ? 0x5500ff00 : 0xffeeeeee, colour);
			}
		}
	}

	@Test
	public void musicButtonTogglesAndTheNextLaunchFollowsIt() {
		start();
		click(R.id.bt0);
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.vol2, image(R.id.bt0));
		// The choice is stored as "0" or "1" under vol in file a, which the next launch reads.
		assertEquals("0", stored("a", "vol"));

		controller.pause().stop().destroy();
		// A new activity in the same application still sees the stored "0", so music stays off.
		start();
		assertFalse(activity.mp.isPlaying());
		assertEquals(R.drawable.vol2, image(R.id.bt0));

		click(R.id.bt0);
		assertTrue(activity.mp.isPlaying());
		assertEquals(R.drawable.vol1, image(R.id.bt0));
		assertEquals("1", stored("a", "vol"));
	}

	@Test
	public void endButtonScrollsTheTabRowToItsEnd() {
		start();
		click(R.id.btend);
		HorizontalScrollView sv = (HorizontalScrollView) activity.findViewById(R.id.sv);
		assertTrue(sv.getScrollX() > 0);
		// At the end, the child's right edge minus scrollX equals the visible width, e.g. a
		// 1000-px row in a 320-px view stops at scrollX 680.
		assertEquals(sv.getWidth(), sv.getChildAt(0).getRight() - sv.getScrollX());
	}

	@Test
	public void backTwiceWithinTwoSecondsLeaves() {
		start();
		activity.onBackPressed();
		// A first press only shows the hint toast.
		assertEquals("Press back again to exit.", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		// Leaving also stops the music.
		assertFalse(activity.mp.isPlaying());
	}

	@Test
	public void backAfterTwoSecondsOnlyShowsTheHintAgain() throws InterruptedException {
		start();
		activity.onBackPressed();
		// Sleeping 2.1 s of real time passes the two-second window, so the next press counts as a
		// first press and shows a second toast.
		Thread.sleep(2100);
		activity.onBackPressed();
		assertEquals(2, ShadowToast.shownToastCount());
		assertFalse(activity.isFinishing());
		assertTrue(activity.mp.isPlaying());
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void wordsCycleAndAPauseKeepsThePlace() throws InterruptedException {
		start();
		click(R.id.bt2);
		click(R.id.Button1);
		assertEquals(R.drawable.pause2, image(R.id.Button1));
		// Waits for the first phrase the timer shows after Button1 starts it.
		assertEquals(Arrays.asList("I'm Sorry"), changes(this::t1, 1));

		click(R.id.Button1);
		assertEquals(R.drawable.next2, image(R.id.Button1));
		// While paused, 1.5 s of ticks must leave the phrase unchanged.
		pass(1500);
		assertEquals("I'm Sorry", t1());

		click(R.id.Button1);
		assertEquals(Arrays.asList("", "Please Forgive Me", "", "Thank You", "", "I Love You", "", "I'm Sorry"),
				changes(this::t1, 8));
	}

	@Test
	public void bottlePalmCyclesItsPhrasesAndStopsWhenLeft() throws InterruptedException {
		start();
		click(R.id.bt4);
		click(R.id.Button1);
		assertEquals(R.drawable.pause2, image(R.id.Button1));
		assertEquals(Arrays.asList("Thank You", "", "I Love You", "", "Ice Blue", "", "Thank You"),
				changes(this::t1, 7));

		click(R.id.bt1);
		// Lets any ticks still queued run after leaving; the page must stay removed.
		pass(1500);
		assertFalse(activity.fd.isAdded());
	}

	@Test
	public void orangeFadesTheMoneyImageInItsEnvelope() throws InterruptedException {
		start();
		click(R.id.bt5);
		click(R.id.Button1);
		assertEquals(R.drawable.pause2, image(R.id.Button1));
		// Each tick's alpha is read, then set back to 1, which no step sets, so held steps count too.
		View money = activity.findViewById(R.id.money);
		List<Float> steps = new ArrayList<>();
		long end = System.currentTimeMillis() + 15000;
		while (steps.size() < 29 && System.currentTimeMillis() < end) {
			idle();
			if (money.getAlpha() != 1f) {
				steps.add(money.getAlpha());
				money.setAlpha(1f);
			}
			Thread.sleep(20);
		}
		// Counted: 0.1 to 0.7 in seven steps, eight reads of 0.7, down to 0.1 in six, eight reads
		// of 0, then 0.1 again: 29 in all.
		assertEquals(Arrays.asList(0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f, 0.7f,
				0.6f, 0.5f, 0.4f, 0.3f, 0.2f, 0.1f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f, 0.1f), steps);

		click(R.id.Button1);
		assertEquals(R.drawable.next2, image(R.id.Button1));
	}

	@Test
	public void orangeSecondButtonSwitchesBetweenTwentyAndTen() {
		start();
		click(R.id.bt5);
		click(R.id.Button2);
		// Each press swaps both the money image and the button's own icon, twenty first, then ten.
		assertEquals(R.drawable.d20, image(R.id.money));
		assertEquals(R.drawable.d20s, image(R.id.Button2));
		click(R.id.Button2);
		assertEquals(R.drawable.d10, image(R.id.money));
		assertEquals(R.drawable.d10s, image(R.id.Button2));
	}

	@Test
	public void emotionShowsTheChosenImageAgainWhenReopened() {
		start();
		click(R.id.btu);
		View emotion = activity.findViewById(R.id.emotion);
		// e1 is shown until a choice is made.
		assertEquals(R.drawable.e1, resource(emotion.getBackground()));
		click(R.id.e5);
		assertEquals(R.drawable.e5, resource(emotion.getBackground()));
		// The choice is stored as "5" under emo in file e.
		assertEquals("5", stored("e", "emo"));

		click(R.id.bt2);
		click(R.id.btu);
		// The view is looked up again because reopening the tab builds it anew, so the image must
		// come from the stored value.
		assertEquals(R.drawable.e5, resource(activity.findViewById(R.id.emotion).getBackground()));
	}

	@Test
	public void storedEmotionWithNoImageLeavesTheLayoutsOwn() {
		// commit() writes synchronously, so start() sees "11", a value with no matching image.
		RuntimeEnvironment.getApplication().getSharedPreferences("e", Context.MODE_PRIVATE).edit().putString("emo", "11").commit();
		start();
		click(R.id.btu);
		// The layout's own grey 0xffcccccc stays in place.
		assertEquals(0xffcccccc, ((ColorDrawable) activity.findViewById(R.id.emotion).getBackground()).getColor());
	}

	@Test
	public void firstPageShowsItsTextAndHoldsTheOtherPages() {
		start();
		assertEquals("First page", text(activity.fa));
		click(R.id.bt2);
		// fb's view sits directly inside fa's view.
		assertSame(activity.fa.getView(), activity.fb.getView().getParent());
	}

	@Test
	public void thirdPageShowsItsText() {
		start();
		click(R.id.bt3);
		assertTrue(activity.fc.getView().isShown());
		assertEquals("Third page", text(activity.fc));
	}
}
