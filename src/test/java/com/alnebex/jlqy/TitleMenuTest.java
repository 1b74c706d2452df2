package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The title menu's jobs, played by taps from a fresh start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class TitleMenuTest {
	// Title bar buttons (POSITION_ST_MENU): previous entry, next entry, open.
	static final int[] LEFT = { 140, 289 }, RIGHT = { 347, 290 }, OPEN = { 243, 294 };

	Phone phone;

	/** Boots and waits for the title menu to take taps, with entry 1 (new game) selected. */
	void title() throws Exception {
		phone = new Phone().title();
		assertEquals(1, MyGameCanvas.index);
	}

	void until(BooleanSupplier done, long ms) throws InterruptedException {
		phone.until(done, ms);
	}

	/** Taps the arrow n times (RIGHT for n > 0), then the open button. */
	void open(int n) throws InterruptedException {
		for (int i = 0; i < Math.abs(n); i++) {
			int[] p = n > 0 ? RIGHT : LEFT;
			phone.tap(p[0], p[1]);
		}
		phone.tap(OPEN[0], OPEN[1]);
	}

	interface Rgb {
		boolean is(int r, int g, int b);
	}

	/** Pixels of the last frame in the rectangle whose colour passes c. */
	int count(int x0, int y0, int x1, int y1, Rgb c) {
		Bitmap s = phone.screen();
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				int p = s.getPixel(x, y);
				n += c.is((p >> 16) & 255, (p >> 8) & 255, p & 255) ? 1 : 0;
			}
		}
		return n;
	}

	// Brighter than the dark title background.
	static final Rgb BRIGHT = (r, g, b) -> r + g + b > 450;

	@After
	public void stop() throws InterruptedException {
		if (phone != null) {
			phone.stop();
		}
	}

	@Test
	public void loadingRunsAllStepsAndTitleRevealsLouvers() throws Exception {
		phone = new Phone().boot();
		// Louvers 47 and 48 open in strips from menuIndex 60 and are whole from step 4 (menuIndex 72).
		until(() -> phone.view.menuIndex >= 60, 15000);
		int least = Integer.MAX_VALUE;
		while (phone.view.menuIndex < 72) {
			int n = count(140, 45, 250, 90, BRIGHT);
			if (n > 0) {
				least = Math.min(least, n);
			}
			phone.waitMs(20);
		}
		until(() -> phone.view.menuIndex >= 95, 5000);
		int whole = count(140, 45, 250, 90, BRIGHT);
		assertTrue(least + " lit of " + whole, least < whole * 3 / 4);
		assertEquals(2, MyGameCanvas.gameStatus);
		// Every step of state -1 ran: all animation entries read, billing and saves set up.
		for (int i = 0; i < 67; i++) {
			assertNotNull("sprite " + i, GameData.spriteMotionData[i]);
		}
		for (int i = 0; i < 36; i++) {
			assertNotNull("fighter " + i, GameData.fighterMotionData[i]);
		}
		for (int i = 0; i < 63; i++) {
			assertNotNull("effect " + i, GameData.effectMotionData[i]);
		}
		assertNotNull(MyGameCanvas.msg);
	}

	@Test
	public void settingsTurnsMusicDownAndUpThenBack() throws Exception {
		title();
		open(1);
		assertEquals(4, MyGameCanvas.gameStatus);
		AudioManager am = GameMIDlet.audiomanage;
		int v = am.getStreamVolume(AudioManager.STREAM_MUSIC);
		assertEquals(9, v);
		phone.tap(145, 190);
		assertEquals(v - 2, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		phone.tap(327, 194);
		assertEquals(v, am.getStreamVolume(AudioManager.STREAM_MUSIC));
		phone.tap(349, 260);
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void helpTurnsPagesThenBack() throws Exception {
		title();
		open(2);
		assertEquals(5, MyGameCanvas.gameStatus);
		assertEquals(0, MyGameCanvas.index);
		phone.tap(339, 217);
		assertEquals(1, MyGameCanvas.index);
		phone.tap(126, 222);
		assertEquals(0, MyGameCanvas.index);
		phone.tap(349, 259);
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void aboutShowsTextThenBack() throws Exception {
		title();
		// The about text is light grey (0xd7d5d4); the title has no grey there.
		Rgb grey = (r, g, b) -> r > 180 && Math.abs(r - b) < 16 && Math.abs(r - g) < 16;
		assertEquals(0, count(100, 90, 380, 210, grey));
		open(3);
		assertEquals(6, MyGameCanvas.gameStatus);
		phone.waitMs(300);
		assertTrue("about text drawn", count(100, 90, 380, 210, grey) > 100);
		phone.tap(349, 259);
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void quitConfirmedFinishesActivity() throws Exception {
		title();
		open(-3);
		assertEquals(101, MyGameCanvas.gameStatus);
		phone.tap(40, 300);
		until(() -> phone.controller.get().isFinishing(), 5000);
		assertTrue(GameMIDlet.isQuit);
	}

	@Test
	public void moreGamesOpensBrowser() throws Exception {
		title();
		open(-2);
		Intent i = shadowOf(phone.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://wapgame.189.cn", i.getDataString());
		assertEquals(2, MyGameCanvas.gameStatus);
	}

	@Test
	public void cornerButtonOpensDownloadPage() throws Exception {
		title();
		phone.tap(40, 280);
		Intent i = shadowOf(phone.controller.get()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, i.getAction());
		assertEquals("http://wapgame.189.cn", i.getDataString());
	}

	@Test
	public void continueWithoutSaveShowsEmptySlotsAndRefuses() throws Exception {
		title();
		open(-1);
		assertEquals(27, MyGameCanvas.gameStatus);
		assertEquals(0, MyGameCanvas.save[0][0]);
		assertEquals(0, MyGameCanvas.save[1][0]);
		phone.tap(240, 110);
		// readDB finds no record: "无效记录" and the slots stay.
		assertTrue(MyGameCanvas.isInfo);
		assertEquals(27, MyGameCanvas.gameStatus);
	}

	@Test
	public void newGameRunsIntroThenLoadsSceneZero() throws Exception {
		title();
		open(0);
		assertTrue(phone.view.begin);
		// The intro text is typed in brown-orange (0x945910) while menuIndex rests at 1.
		until(() -> phone.view.menuIndex == 1 && phone.view.strIndex > 10, 30000);
		assertTrue("intro text drawn", count(100, 80, 380, 200, (r, g, b) -> r > 120 && b < 60) > 50);
		until(() -> MyGameCanvas.gameStatus == 1, 30000);
		assertEquals(0, GameEngine.gameRank);
		assertFalse(phone.view.begin);
		// Scene 0's script is asked for at step 20; step 10 has put out the intro's light.
		until(() -> phone.view.engine.initIndex > 20, 10000);
		assertFalse(GameEngine.showLight);
	}
}
