package com.alnebex.jlqy;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import javax.imageio.ImageIO;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the phone's part for the game under Robolectric: a surface to draw on, the surface callbacks,
 * taps, time passing and screenshots. Tests that use it need @Config(shadows = Phone.Screen.class).
 */
public class Phone {
	/** SurfaceView whose holder draws into a bitmap (Robolectric's own holder gives no Canvas). */
	@Implements(SurfaceView.class)
	public static class Screen extends ShadowSurfaceView {
		final Holder holder = new Holder();

		@Implementation
		protected SurfaceHolder getHolder() {
			return holder;
		}
	}

	/** The surface: frames are drawn into back and shown (copied to front) on unlockCanvasAndPost. */
	static class Holder implements SurfaceHolder {
		final List<Callback> callbacks = new ArrayList<>();
		Bitmap back, front;
		// The game's DrawThread, seen when it locks the canvas.
		Thread drawer;

		public void addCallback(Callback c) { callbacks.add(c); }
		public void removeCallback(Callback c) { callbacks.remove(c); }
		public boolean isCreating() { return false; }
		public void setType(int type) {}
		public void setFixedSize(int w, int h) {}
		public void setSizeFromLayout() {}
		public void setFormat(int format) {}
		public void setKeepScreenOn(boolean on) {}
		public Surface getSurface() { return null; }
		public Rect getSurfaceFrame() { return new Rect(0, 0, back.getWidth(), back.getHeight()); }
		public Canvas lockCanvas(Rect dirty) { return lockCanvas(); }

		public Canvas lockCanvas() {
			drawer = Thread.currentThread();
			return new Canvas(back);
		}

		public synchronized void unlockCanvasAndPost(Canvas c) {
			new Canvas(front).drawBitmap(back, 0, 0, null);
		}

		synchronized Bitmap screen() {
			return front.copy(Bitmap.Config.ARGB_8888, false);
		}
	}

	ActivityController<GameMIDlet> controller;
	MyGameCanvas view;
	Holder holder;

	/** Starts GameMIDlet and gives its view a surface, so the game's DrawThread runs. */
	public Phone start() {
		// Every raw track is playable.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(GameMIDlet.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		view = MyGameCanvas.me;
		holder = ((Screen) Shadow.extract(view)).holder;
		int w = view.getWidth(), h = view.getHeight();
		holder.back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		holder.front = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.callbacks)) {
			c.surfaceCreated(holder);
			c.surfaceChanged(holder, PixelFormat.RGB_565, w, h);
		}
		return this;
	}

	/** Ends the surface and waits for the DrawThread to leave. */
	public void stop() throws InterruptedException {
		for (SurfaceHolder.Callback c : new ArrayList<>(holder.callbacks)) {
			c.surfaceDestroyed(holder);
		}
		if (holder.drawer != null) {
			holder.drawer.join(5000);
		}
	}

	/** Lets ms of real time pass while the main looper runs what is due. */
	public void waitMs(long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			Thread.sleep(10);
		} while (System.currentTimeMillis() < end);
	}

	/** A finger down and up at (x, y), in the view's pixels. */
	public void tap(int x, int y) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x, y);
		waitMs(60);
		touch(t, t + 60, MotionEvent.ACTION_UP, x, y);
		waitMs(60);
	}

	/** A finger moved from (x1, y1) to (x2, y2) in about 200 ms. */
	public void drag(int x1, int y1, int x2, int y2) throws InterruptedException {
		long t = SystemClock.uptimeMillis();
		touch(t, t, MotionEvent.ACTION_DOWN, x1, y1);
		for (int i = 1; i <= 10; i++) {
			touch(t, t + i * 20, MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
		}
		touch(t, t + 200, MotionEvent.ACTION_UP, x2, y2);
		waitMs(60);
	}

	private void touch(long down, long time, int action, int x, int y) {
		MotionEvent e = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(e);
		e.recycle();
	}

	/** The last frame shown. */
	public Bitmap screen() {
		return holder.screen();
	}

	/** Waits, with the main looper running, until done holds; fails after ms. */
	public void until(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			org.junit.Assert.assertTrue("timed out in state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			waitMs(20);
		}
	}

	/** Starts the game from the logo and says yes to sound; loading then runs. */
	public Phone boot() throws Exception {
		// All game state is static and outlives the previous test's activity: back to the values it is declared with.
		MyGameCanvas.gameStatus = MyGameCanvas.lastStatus = -4;
		MyGameCanvas.index = MyGameCanvas.i_itemPage = 0;
		MyGameCanvas.isInfo = MyGameCanvas.showGift = false;
		MyGameCanvas.stopTime = MyGameCanvas.chargeDelay = 0;
		MyGameCanvas.currentVol = 9;
		GameEngine.showLight = false;
		GameMIDlet.isQuit = false;
		start();
		until(() -> MyGameCanvas.gameStatus == -2, 15000);
		tap(40, 300);
		return this;
	}

	/** Boots and waits for the title menu to take taps. */
	public Phone title() throws Exception {
		boot();
		until(() -> MyGameCanvas.gameStatus == 2 && view.menuIndex >= 95, 15000);
		return this;
	}

	/**
	 * From the title, what its new game ends with (allInit, state 1, a map change), then taps through the
	 * scene's opening (at 8,8, a wall tile) until the player walks freely in state 7.
	 */
	public Phone play() throws Exception {
		title();
		view.engine.allInit();
		MyGameCanvas.setST((byte) 1);
		GameEngine.isChangMap = true;
		free(60000);
		return this;
	}

	/** Taps at 8,8 until no talk, message or script holds the player in state 7. */
	public void free(long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!(MyGameCanvas.gameStatus == 7 && Script.curEvent == -1 && Script.isUserCtrl && !MyGameCanvas.isInfo)) {
			org.junit.Assert.assertTrue("timed out in state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			waitMs(1000);
			if (MyGameCanvas.gameStatus != 7 || MyGameCanvas.isInfo) {
				tap(8, 8);
			}
		}
	}

	/** Taps the map tile (col, row) through the camera and waits until the walk there ends. */
	public void walk(int col, int row) throws Exception {
		tap(col * 16 + 8 - GameMap.setOffX, row * 16 + 8 - GameMap.setOffY);
		waitMs(200);
		until(() -> !GameSprite.findPath, 20000);
		waitMs(300);
	}

	/** Saves the last frame shown as target/shots/NAME.png. */
	public File shot(String name) throws IOException {
		Bitmap b = screen();
		int w = b.getWidth(), h = b.getHeight();
		int[] px = new int[w * h];
		b.getPixels(px, 0, w, 0, 0, w, h);
		BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
		img.setRGB(0, 0, w, h, px, 0, w);
		File f = new File("target/shots/" + name + ".png");
		f.getParentFile().mkdirs();
		ImageIO.write(img, "png", f);
		return f;
	}

	/** Runs one line of a steps file: tap X Y, drag X1 Y1 X2 Y2, wait MS, shot NAME, pause, resume; # starts a comment. */
	public void step(String line) throws Exception {
		String[] p = line.trim().split("\\s+");
		if (p[0].isEmpty() || p[0].startsWith("#")) {
			return;
		}
		switch (p[0]) {
		case "tap":
			tap(Integer.parseInt(p[1]), Integer.parseInt(p[2]));
			break;
		case "drag":
			drag(Integer.parseInt(p[1]), Integer.parseInt(p[2]), Integer.parseInt(p[3]), Integer.parseInt(p[4]));
			break;
		case "wait":
			waitMs(Long.parseLong(p[1]));
			break;
		case "shot":
			System.out.println("shot " + shot(p[1]));
			break;
		case "pause":
			controller.pause();
			break;
		case "resume":
			controller.resume();
			break;
		default:
			throw new IllegalArgumentException("unknown step: " + line);
		}
	}
}
