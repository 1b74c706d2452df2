package com.alnebex.jlqy;

import java.nio.file.Files;
import java.nio.file.Paths;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Starts the game on a 480x320 phone and plays the steps file given with -Dsteps=FILE; shots go to
 * target/shots/. Without a steps file it saves the first screen that waits for the player.
 * Run: mvn -q test -Dtest=Play -Dsteps=FILE
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class Play {
	@Test
	public void play() throws Exception {
		Phone phone = new Phone().start();
		String steps = System.getProperty("steps");
		if (steps == null || steps.isEmpty()) {
			phone.waitMs(4000);
			System.out.println("shot " + phone.shot("start"));
		} else {
			for (String line : Files.readAllLines(Paths.get(steps))) {
				phone.step(line);
			}
		}
		phone.stop();
	}
}
