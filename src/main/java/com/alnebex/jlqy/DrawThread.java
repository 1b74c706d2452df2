/*
 * Renders frames on its own thread while isViewOn is true, at about one per 50 ms: each pass paces
 * itself, locks the canvas, clears it to black, bumps GameMIDlet.gameIndex and has father paint
 * under the holder's lock.
 */
package com.alnebex.jlqy;

import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceHolder;

public class DrawThread extends Thread {

	MyGameCanvas father;
	boolean flag;
	SurfaceHolder surfaceHolder;

	int sleepTime = 50;

	long lastTime;
	long curTime;
	long elapsed;

	long lastFrameStart;
	long frameStart;
	boolean isViewOn;

	public DrawThread(MyGameCanvas father, SurfaceHolder surfaceHolder) {
		this.father = father;
		this.surfaceHolder = surfaceHolder;
		flag = true;
	}

	public void run() {
		while (isViewOn) {
			Canvas c = null;
			try {
				curTime = System.currentTimeMillis();
				elapsed = curTime - lastTime;
				lastTime = curTime;
				// Pads a short frame up to sleepTime; for example, an elapsed time of 20 ms sleeps
				// 30 ms and moves lastTime forward to roughly the wake time.
				if (elapsed < sleepTime) {
					Thread.sleep(sleepTime - elapsed);
					lastTime += sleepTime - elapsed;
				}
				lastFrameStart = frameStart;
				frameStart = lastTime;
				c = surfaceHolder.lockCanvas();
				c.drawColor(Color.BLACK);

				GameMIDlet.gameIndex++;
				// 将刷新图形操作锁定
				synchronized (surfaceHolder) {
					father.paint(c);
				}
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (c != null) {
					surfaceHolder.unlockCanvasAndPost(c);
				}
			}
		}
	}

}
