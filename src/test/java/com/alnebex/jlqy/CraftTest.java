package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Issue 5: soul attaching, soul combining, 法器 on the compass and the five tutorials, by taps from a new game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class CraftTest {
	// 附魂 screen (POSITION_ST_附魔): equipment slot, soul slot, refine button; 52/61 yes and no; first list row.
	static final int[] EQUIP = { 220, 172 }, SOUL = { 268, 174 }, REFINE = { 240, 215 }, YES = { 127, 259 },
			NO = { 347, 261 }, ROW0 = { 67, 121 }, BACK = { 426, 296 };
	Phone p;
	MyGameCanvas g;

	@After
	public void stop() throws Exception {
		p.stop();
	}

	/** A new game walking freely in the village. */
	void play() throws Exception {
		Battle.autoRun = false;
		p = new Phone().play();
		g = MyGameCanvas.me;
	}

	void tap(int[] xy) throws Exception {
		p.tap(xy[0], xy[1]);
		p.waitMs(400);
	}

	/** Walks next to an NPC, talks and takes option (x, y) of its choice. */
	void talk(int col, int row, int x, int y) throws Exception {
		p.walk(col, row);
		p.tap(243, 285);
		p.waitMs(1000);
		tap(new int[] { x, y });
	}

	/** Taps through talk until the tutorial shows, then its text boxes until it ends; checks it ran to its end. */
	void teach(short[][] content) throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!(g.showTeach && g.teachContent == content)) {
			assertTrue("no tutorial in state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			if (MyGameCanvas.gameStatus == 10 || MyGameCanvas.isInfo) {
				p.tap(8, 8);
			}
			p.waitMs(400);
		}
		p.shot("craft-teach" + content.length);
		while (g.showTeach) {
			assertTrue("tutorial stuck at " + g.teachIndex, System.currentTimeMillis() < end + 60000);
			if (g.showInfo) {
				// The box with the tutorial's text: at the top for pos 0, else at the bottom.
				p.tap(240, g.pos == 0 ? 40 : 290);
			}
			p.waitMs(300);
		}
		assertEquals(content.length, g.teachIndex);
	}

	@Test
	public void soulAttachedAtSmithRaisesSwordAttack() throws Exception {
		play();
		short[] sword = GameEngine.equips.get(0);
		assertEquals(8, sword[1]);
		talk(10, 13, 249, 111);
		assertEquals(51, MyGameCanvas.gameStatus);
		tap(EQUIP);
		assertEquals(53, MyGameCanvas.gameStatus);
		tap(ROW0);
		assertEquals(0, MyGameCanvas.curEquip);
		tap(SOUL);
		assertEquals(54, MyGameCanvas.gameStatus);
		tap(ROW0);
		assertEquals(0, MyGameCanvas.curSoul);
		tap(REFINE);
		assertEquals(52, MyGameCanvas.gameStatus);
		assertEquals(10 + 100, g.refinePrice);
		p.shot("craft-confirm");
		tap(YES);
		assertEquals(51, MyGameCanvas.gameStatus);
		assertTrue(MyGameCanvas.isStart);
		assertEquals(1, MyGameCanvas.refineSpeed);
		// The gauge rises each frame; stopping it at 60 loses nothing extra.
		p.until(() -> MyGameCanvas.curTmp >= 50, 10000);
		p.shot("craft-gauge");
		tap(REFINE);
		assertTrue(!MyGameCanvas.isStart);
		assertEquals(18, sword[1]);
		// 蕴灵 120 less the soul's 20 and a timing loss of at most 40% of 20.
		assertTrue("蕴灵 " + sword[6], sword[6] <= 100 && sword[6] >= 92);
		assertEquals(5, GameEngine.souls.get(0)[1]);
		assertEquals(3000 - 110, GameEngine.money);
		MyGameCanvas.isInfo = false;
		tap(new int[] { 440, 300 });
		assertEquals(7, MyGameCanvas.gameStatus);
	}

	@Test
	public void soulsCombinedFromSmithsScript() throws Exception {
		play();
		talk(10, 13, 247, 141);
		assertEquals(60, MyGameCanvas.gameStatus);
		tap(ROW0);
		assertEquals(61, MyGameCanvas.gameStatus);
		assertEquals(50, g.refinePrice);
		p.shot("craft-combine");
		tap(YES);
		assertEquals(60, MyGameCanvas.gameStatus);
		assertEquals(2, GameEngine.souls.size());
		assertEquals(3, GameEngine.souls.get(0)[1]);
		short[] up = GameEngine.souls.get(1);
		assertEquals(1, up[1]);
		assertEquals(1, up[2]);
		assertEquals(3000 - 50, GameEngine.money);
		MyGameCanvas.isInfo = false;
		tap(BACK);
		p.free(10000);
		assertEquals(-1, Script.curEvent);
	}

	@Test
	public void elderTeachesTalentsAndGivesArtefactsForTheCompass() throws Exception {
		play();
		// 修习天赋: tutorial 1 on the talents page, then back to the map.
		talk(10, 6, 252, 167);
		teach(g.talentTeach);
		assertEquals(47, MyGameCanvas.gameStatus);
		assertEquals(1, Script.scriptVar[287]);
		tap(BACK);
		p.free(10000);
		// 求取法器: 法器 1 and 0, the compass, tutorial 2.
		talk(10, 6, 247, 141);
		teach(g.godTeach);
		assertEquals(55, MyGameCanvas.gameStatus);
		assertEquals(1, Script.scriptVar[6]);
		assertEquals(2, God.gods[0]);
		assertEquals(2, God.gods[1]);
		// 麒麟印 on disc 0 (chosen on entry), 天眼珠 on disc 3; a 法器 is chosen by its first tap and set by the second.
		tap(new int[] { 107, 86 });
		tap(new int[] { 107, 86 });
		tap(new int[] { 368, 168 });
		tap(new int[] { 47, 85 });
		tap(new int[] { 47, 85 });
		p.shot("craft-compass");
		assertEquals(1, God.disc[0]);
		assertEquals(0, God.disc[3]);
		assertEquals(1, God.orders[0]);
		assertTrue(God.showHP);
		// Disc 1 is pay-locked: its page ends unpaid and the compass comes back.
		tap(new int[] { 319, 143 });
		assertEquals(99, MyGameCanvas.gameStatus);
		tap(new int[] { 122, 218 });
		assertEquals(55, MyGameCanvas.gameStatus);
		assertEquals(0, MyMessage.PPData[1]);
		assertEquals(-1, God.disc[1]);
		MyGameCanvas.isInfo = false;
		tap(BACK);
		p.free(10000);
	}

	@Test
	public void trainerTeachesCommandsAndArtefactInBattle() throws Exception {
		play();
		// 武艺指点: tutorial 0 comes in two parts, on the first command ring and on the next.
		talk(20, 13, 247, 141);
		teach(g.skillTeach1);
		assertEquals(19, MyGameCanvas.gameStatus);
		tap(new int[] { 350, 240 });
		teach(g.skillTeach2);
		tap(new int[] { 350, 240 });
		assertEquals(Battle.B_FRACTION, GameEngine.battle.curSt);
		// Auto to the win; win screens close on taps.
		tap(new int[] { 330, 240 });
		p.free(90000);
		// 法器演练 wants 麒麟印, as the 村长 gives it; tutorial 3 opens the battle's 法器 orders.
		God.getGod(1);
		talk(20, 13, 252, 167);
		teach(g.useGodTeach);
		assertEquals(1, God.disc[0]);
		assertEquals(Battle.B_GOD, GameEngine.battle.curSt);
		p.shot("craft-orders");
		tap(new int[] { 350, 240 });
		assertEquals(Battle.B_FRACTION, GameEngine.battle.curSt);
	}

	@Test
	public void smithsTutorialChoosesEquipmentAndSoul() throws Exception {
		play();
		talk(10, 13, 252, 167);
		teach(g.refineTeach);
		assertEquals(51, MyGameCanvas.gameStatus);
		assertEquals(0, MyGameCanvas.curEquip);
		assertEquals(0, MyGameCanvas.curSoul);
		assertTrue(!MyGameCanvas.isStart);
		tap(new int[] { 440, 300 });
		p.free(10000);
		assertEquals(3000, GameEngine.money);
	}

	@Test
	public void soulAttachOutcomes() throws Exception {
		p = new Phone().title();
		g = MyGameCanvas.me;
		g.engine.allInit();
		GameEngine.getEquip(0, false);
		GameEngine.getEquip(2, false);
		GameEngine.getSoul(0, 0, 0, 3, false);
		GameEngine.getSoul(4, 2, 2, 1, false);
		short[] sword = GameEngine.equips.get(0), cloth = GameEngine.equips.get(1);
		short[] sun = GameEngine.souls.get(0), crit = GameEngine.souls.get(1);
		// Short of money: the confirmation stays and no refine starts.
		GameEngine.money = 50;
		MyGameCanvas.initRefine();
		MyGameCanvas.curEquip = 0;
		MyGameCanvas.curSoul = 0;
		tap(REFINE);
		assertEquals(52, MyGameCanvas.gameStatus);
		tap(YES);
		assertEquals(52, MyGameCanvas.gameStatus);
		assertTrue(!MyGameCanvas.isStart);
		assertTrue(MyGameCanvas.isInfo);
		MyGameCanvas.isInfo = false;
		// Wrong type: clothes take no 攻击 soul; the list offers none, choosing the clothes drops it, refine does nothing.
		GameEngine.money = 1000;
		assertNull(g.getRightSoul(GameEngine.equip[cloth[0]].type));
		MyGameCanvas.setST((byte) 51);
		tap(EQUIP);
		tap(new int[] { 170, 121 });
		tap(new int[] { 170, 121 });
		assertEquals(51, MyGameCanvas.gameStatus);
		assertEquals(1, MyGameCanvas.curEquip);
		assertEquals(-1, MyGameCanvas.curSoul);
		g.refinePrice = 110;
		g.refine(cloth, sun, 0);
		assertEquals(4, cloth[1]);
		assertEquals(3, sun[1]);
		assertEquals(1000, GameEngine.money);
		// Success: the soul's value is added, its 蕴灵 and any timing loss taken, the soul and the fee used.
		g.refine(sword, sun, 3);
		assertEquals(8 + 10, sword[1]);
		assertEquals(120 - 20 - 3, sword[6]);
		assertEquals(2, sun[1]);
		assertEquals(890, GameEngine.money);
		// A full property: 暴击 is capped at 100.
		sword[2] = 95;
		sword[6] = 500;
		g.refine(sword, crit, 0);
		assertEquals(100, sword[2]);
		assertEquals(500 - Soul.getPower(2, 2), sword[6]);
		assertEquals(1, GameEngine.souls.size());
		// Too little 蕴灵 left: the equipment breaks, the soul and the fee are still used.
		sword[6] = 10;
		MyGameCanvas.curEquip = 0;
		g.refine(sword, sun, 0);
		assertEquals(1, GameEngine.equips.size());
		assertSame(cloth, GameEngine.equips.get(0));
		assertEquals(-1, MyGameCanvas.curEquip);
		assertEquals(1, sun[1]);
		assertEquals(1000 - 3 * 110, GameEngine.money);
	}
}
