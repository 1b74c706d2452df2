package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The jobs of issues 6 and 14, each played by taps from a fresh game. */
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

	@Test
	public void secondSkillPageNamesItsOwnSkillsAndItsEmptyCellsTakeNoTaps() throws Exception {
		newGame();
		Fighter f = GameEngine.role[GameEngine.roleTeam[0]];
		for (byte id = 3; f.skills == null || f.skills.length < 6; id++) {
			if (f.getSkillPos(id) < 0) {
				f.addSkill(id);
			}
		}
		MyGameCanvas.setST((byte) 32);
		// Next page holds skills 4 and 5; its fourth cell is empty, so two taps there do nothing.
		tap(459, 162);
		assertEquals(1, MyGameCanvas.i_itemPage);
		tap(384, 157);
		tap(384, 157);
		assertEquals(32, MyGameCanvas.gameStatus);
		assertEquals(4, game.skillIndex);
		// The page's names, as drawSkill queues them: skills 4 and 5 side by side in the first row.
		phone.stop();
		Tools.arrayV.clear();
		Tools.max_obj = 0;
		game.drawSkill(f, 0, 0, 0, false);
		List<String> names = new ArrayList<>();
		List<int[]> at = new ArrayList<>();
		for (Object o : Tools.arrayV) {
			if (o instanceof Object[]) {
				String s = (String) ((Object[]) o)[1];
				for (byte[] k : f.skills) {
					if (GameEngine.skill[k[0]].name.equals(s)) {
						names.add(s);
						at.add((int[]) ((Object[]) o)[0]);
					}
				}
			}
		}
		assertEquals(List.of(GameEngine.skill[f.skills[4][0]].name, GameEngine.skill[f.skills[5][0]].name), names);
		assertEquals(at.get(0)[1] + 112, at.get(1)[1]);
		assertEquals(at.get(0)[2], at.get(1)[2]);
	}

	@Test
	public void teamItemIsUsedOnceByATeamOfOne() throws Exception {
		newGame();
		assertEquals(1, GameEngine.roleTeam.length);
		Fighter f = GameEngine.role[GameEngine.roleTeam[0]];
		f.hp = 1;
		// 大还丹 (4) heals the whole team: the bag's first row, then use.
		GameEngine.getItem(GameEngine.items, GameEngine.item, 4, 2, false);
		MyGameCanvas.setST((byte) 33);
		tap(151, 34);
		tap(66, 121);
		tap(236, 112);
		assertEquals(49, MyGameCanvas.gameStatus);
		tap(153, 275);
		assertTrue("healed", f.hp > 1);
		assertEquals(1, GameEngine.getItemNum(GameEngine.items, GameEngine.item, 4));
	}

	/** Next page at (nx, ny), landing on page; then two taps on the cell (cx, cy), after which the state is st. */
	void pageThenTwice(int nx, int ny, int page, int cx, int cy, int st) throws Exception {
		tap(nx, ny);
		assertEquals(page, MyGameCanvas.i_itemPage);
		tap(cx, cy);
		tap(cx, cy);
		assertEquals(st, MyGameCanvas.gameStatus);
	}

	@Test
	public void pagedListsTakeNoTapsPastTheirEntries() throws Exception {
		newGame();
		// Five swords: the replace list is "remove" and five, so its second page has two.
		for (int i = 0; i < 5; i++) {
			GameEngine.getEquip(0, false);
		}
		MyGameCanvas.lastIndex = 0;
		MyGameCanvas.setST((byte) 30);
		tap(291, 95);
		assertEquals(40, MyGameCanvas.gameStatus);
		pageThenTwice(452, 160, 1, 374, 155, 40);
		// Nine kinds of soul, five of them fit a sword (types 0, 4, 6, 7, 8).
		for (int id = 0; id < 9; id++) {
			GameEngine.getSoul(id, 0, 0, 1, false);
		}
		GameEngine.money = 1000;
		// What the smith's o_refine does.
		MyGameCanvas.initRefine();
		GameEngine.init();
		// The refine equipment list pages by the five swords, not by the nine souls; its first sword is taken.
		tap(220, 172);
		assertEquals(53, MyGameCanvas.gameStatus);
		pageThenTwice(454, 191, 0, 67, 121, 51);
		// The soul list shows only the five that fit: no second page, and its seventh cell is empty.
		tap(268, 174);
		assertEquals(54, MyGameCanvas.gameStatus);
		pageThenTwice(454, 191, 0, 274, 166, 54);
		// Soul combining lists all nine: its second page has one, so its third cell is empty.
		MyGameCanvas.setST((byte) 60);
		game.packIndex = 0;
		MyGameCanvas.lastIndex = 0;
		MyGameCanvas.i_itemPage = 0;
		pageThenTwice(454, 191, 1, 275, 120, 60);
	}
}
