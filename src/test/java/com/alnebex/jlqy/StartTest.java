/*
 * Boots the game on a surface, waits for sound prompt state -2, checks the drawn frame's pixels,
 * then taps yes.
 */
package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class StartTest {
	@Test
	public void soundPromptShowsAndYesMovesOn() throws Exception {
		Phone phone = new Phone().start();
		// Polls at most 100 times, 100 ms apart, which is about ten seconds.
		for (int i = 0; i < 100 && MyGameCanvas.gameStatus != -2; i++) {
			phone.waitMs(100);
		}
		assertEquals(-2, MyGameCanvas.gameStatus);
		// Gives the draw thread time to post a frame of the prompt.
		phone.waitMs(300);
		// The question is white text in the middle of a black screen.
		Bitmap s = phone.screen();
		assertEquals(0xff000000, s.getPixel(20, 20));
		int white = 0;
		// The box is 220 by 50, or 11000 pixels; more than 50 pure white ones count as text.
		for (int x = 180; x < 400; x++) {
			for (int y = 140; y < 190; y++) {
				white += s.getPixel(x, y) == 0xffffffff ? 1 : 0;
			}
		}
		assertTrue("question drawn", white > 50);
		phone.tap(40, 300);
		// Checked straight after the tap, which leaves the prompt for state -1.
		assertEquals(-1, MyGameCanvas.gameStatus);
		phone.stop();
	}
}
