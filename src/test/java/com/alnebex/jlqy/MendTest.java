package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs of issue 6, each played by taps from a fresh game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class MendTest {
	Phone phone;
	MyGameCanvas game;

	/** Starts the phone, says yes to sound, waits for the title and begins a new game's state. */
	void newGame() throws Exception {
		phone = new Phone().title();
		game = MyGameCanvas.me;
		game.engine.allInit();
	}

	/** Taps (x, y) once the frames of the current state are drawn. */
	void tap(int x, int y) throws Exception {
		phone.waitMs(300);
		phone.tap(x, y);
	}

	@After
	public void stop() throws Exception {
		phone.stop();
	}

	@Test
	public void skillFromSkillsPageHealsByTaps() throws Exception {
		newGame();
		Fighter f = GameEngine.role[GameEngine.roleTeam[0]];
		if (f.getSkillPos(3) < 0) {
			f.addSkill((byte) 3);
		}
		f.hp = 1;
		f.mp = f.mp_max;
		GameEngine.roleIndex = 0;
		MyGameCanvas.useSkill(f.skills[f.getSkillPos(3)]);
		assertEquals(50, MyGameCanvas.gameStatus);
		tap(240, 100);
		tap(150, 275);
		assertTrue("healed", f.hp > 1);
		assertEquals(f.mp_max - 10, f.mp);
		// The skill's message is put away before going back.
		MyGameCanvas.isInfo = false;
		tap(330, 275);
		assertEquals(32, MyGameCanvas.gameStatus);
	}

	@Test
	public void soulCombiningTakesThreeAndTheFee() throws Exception {
		newGame();
		GameEngine.getSoul(0, 0, 0, 4, false);
		GameEngine.getMoney(1000);
		game.packIndex = 0;
		MyGameCanvas.lastIndex = 0;
		MyGameCanvas.i_itemPage = 0;
		MyGameCanvas.setST((byte) 60);
		tap(67, 121);
		assertEquals(61, MyGameCanvas.gameStatus);
		int fee = game.refinePrice;
		tap(345, 261);
		assertEquals(60, MyGameCanvas.gameStatus);
		assertEquals(1, GameEngine.souls.size());
		tap(67, 121);
		assertEquals(61, MyGameCanvas.gameStatus);
		tap(127, 259);
		assertEquals(60, MyGameCanvas.gameStatus);
		assertEquals(1000 - fee, GameEngine.money);
		assertEquals(2, GameEngine.souls.size());
		assertEquals(1, GameEngine.souls.get(0)[1]);
		short[] up = GameEngine.souls.get(1);
		assertEquals(0, up[0]);
		assertEquals(1, up[1]);
		assertEquals(1, up[2]);
	}

	/** Opens the sell confirmation for the first soul of the bag. */
	void sellFirstSoul() throws Exception {
		newGame();
		GameEngine.getSoul(0, 0, 0, 1, false);
		game.initSellSoul();
		for (int i = 0; i < 2 && MyGameCanvas.gameStatus != 59; i++) {
			tap(225, 77);
		}
		assertEquals(59, MyGameCanvas.gameStatus);
	}

	@Test
	public void sellConfirmCancelCornerGoesBack() throws Exception {
		sellFirstSoul();
		tap(312, 226);
		assertEquals(57, MyGameCanvas.gameStatus);
		assertEquals(0, GameEngine.money);
		assertEquals(1, GameEngine.souls.size());
	}

	@Test
	public void soldSoulLeavesTheBag() throws Exception {
		sellFirstSoul();
		tap(184, 226);
		assertEquals(57, MyGameCanvas.gameStatus);
		assertEquals(GameEngine.soul[0].price / 2, GameEngine.money);
		assertEquals(0, GameEngine.souls.size());
	}
}
