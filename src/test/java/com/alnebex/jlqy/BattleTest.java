package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Random;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Issue 5 battle jobs, played by taps from a new game, and the damage and hit rules. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class BattleTest {
	// Centres of the command ring (POSITION_ST_BATTLE) and of the battle lists.
	static final int[] ATTACK = { 245, 159 }, SHOP = { 243, 104 }, ITEM = { 300, 157 }, GOD = { 243, 213 },
			SKILL = { 189, 159 }, AUTO = { 330, 240 }, ROW0 = { 225, 77 }, SKILL0 = { 278, 75 }, BUY = { 184, 226 },
			BACK = { 350, 240 }, ALLY0 = { 446, 100 }, ENEMY = { 60, 150 };
	Phone p;

	@After
	public void stop() throws Exception {
		if (p != null) {
			p.stop();
		}
		GameEngine.rnd = new Random();
	}

	void tap(int[] xy) throws Exception {
		p.tap(xy[0], xy[1]);
		p.waitMs(300);
	}

	/** Taps until the notice (setInfo) is put away. */
	void closeInfo() throws Exception {
		while (MyGameCanvas.isInfo) {
			tap(ENEMY);
		}
	}

	/** Taps 8,8 through talk until the battle's command ring waits for a hero. */
	void toCommand() throws Exception {
		long end = System.currentTimeMillis() + 30000;
		while (!(MyGameCanvas.gameStatus == 19 && GameEngine.battle.curSt == Battle.B_FRACTION)) {
			assertTrue("no command ring, state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			if (MyGameCanvas.gameStatus == 10 || MyGameCanvas.gameStatus == 21) {
				p.tap(8, 8);
			}
			p.waitMs(300);
		}
	}

	/** Taps through talk, and turns on auto whenever a hero waits, until done holds. */
	void fightOut(java.util.function.BooleanSupplier done) throws Exception {
		long end = System.currentTimeMillis() + 60000;
		while (!done.getAsBoolean()) {
			assertTrue("still fighting, state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			if (MyGameCanvas.gameStatus == 10) {
				p.tap(8, 8);
			} else if (MyGameCanvas.gameStatus == 19 && GameEngine.battle.curSt == Battle.B_FRACTION) {
				p.tap(AUTO[0], AUTO[1]);
			}
			p.waitMs(300);
		}
	}

	/** Turns on auto and waits for the battle's end. */
	void auto() throws Exception {
		tap(AUTO);
		p.until(() -> GameEngine.battle.curSt == Battle.B_WIN || GameEngine.battle.curSt == Battle.B_LOSE
				|| MyGameCanvas.gameStatus != 19, 60000);
	}

	static int soulCount() {
		int n = 0;
		for (short[] r : GameEngine.souls) {
			n += r[1];
		}
		return n;
	}

	/** Walks through the village's east exit into the wilds. */
	void toWilds() throws Exception {
		p.walk(29, 10);
		p.until(() -> GameEngine.gameRank == 1, 15000);
		p.free(20000);
	}

	@Test
	public void trainerSparWithEveryCommandWinsAndLevelsUp() throws Exception {
		p = new Phone().play();
		// 回春术 as the 村长's skill 9 0 3 gives it; a battered party.
		Fighter xiao = GameEngine.role[0];
		xiao.addSkill((byte) 3);
		for (Fighter f : GameEngine.role) {
			f.hp = f.hp_max / 2;
		}
		p.walk(20, 13);
		p.tap(243, 285);
		p.waitMs(1000);
		tap(new int[] { 249, 111 });
		toCommand();
		assertEquals(xiao, Battle.fr[GameEngine.battle.actionIndex]);
		Fighter first = Battle.fr[0];
		// Battle shop: the first row (already the marked one, so one tap opens it), buy at 125%, back.
		int money = GameEngine.money, rows = GameEngine.getItemNum(GameEngine.items, GameEngine.item, 0);
		tap(SHOP);
		tap(ROW0);
		assertEquals(Battle.B_BUYSURE, GameEngine.battle.curSt);
		tap(BUY);
		assertEquals(money - GameEngine.item[0].price * 125 / 100, GameEngine.money);
		assertEquals(rows + 1, GameEngine.getItemNum(GameEngine.items, GameEngine.item, 0));
		closeInfo();
		tap(BACK);
		assertEquals(Battle.B_FRACTION, GameEngine.battle.curSt);
		// Skill: 回春术 on the first ally.
		int hp = first.hp, mp = xiao.mp;
		tap(SKILL);
		tap(SKILL0);
		assertEquals(Battle.B_SELECTAIM, GameEngine.battle.curSt);
		tap(ALLY0);
		toCommand();
		assertEquals(hp + first.hp_max * 30 / 100, first.hp);
		assertEquals(mp - 10, xiao.mp);
		// Item: 止血散 on the first ally.
		hp = first.hp;
		tap(ITEM);
		tap(ROW0);
		assertEquals(Battle.B_SELECTAIM, GameEngine.battle.curSt);
		tap(ALLY0);
		toCommand();
		assertEquals(Math.min(first.hp_max, hp + 80), first.hp);
		assertEquals(rows, GameEngine.getItemNum(GameEngine.items, GameEngine.item, 0));
		// Attack, then auto to the end.
		tap(ATTACK);
		tap(ENEMY);
		toCommand();
		auto();
		p.shot("b-win");
		assertEquals(Battle.B_WIN, GameEngine.battle.curSt);
		p.free(30000);
		for (Fighter f : GameEngine.role) {
			assertTrue(f.level > 1);
		}
	}

	@Test
	public void wolfKingFallsToTheSealAndPays() throws Exception {
		p = new Phone().play();
		// 麒麟印 as the 村长's god 9 1 0 gives it, set on the compass's first disc.
		God.getGod(1);
		God.equipGod(1, 0);
		toWilds();
		// Row 6 keeps clear of the markers.
		p.walk(2, 6);
		p.walk(21, 6);
		p.until(() -> Event.talkFlaf, 5000);
		p.tap(243, 285);
		toCommand();
		Battle b = GameEngine.battle;
		int money = GameEngine.money, power = b.power;
		int[] exp = new int[3];
		for (int i = 0; i < 3; i++) {
			exp[i] = Battle.fr[i].exp;
		}
		int gain = 0, pay = 0;
		for (Fighter f : Battle.fl) {
			gain += f.exp * 10;
			pay += f.getMoney * 100;
		}
		tap(GOD);
		assertEquals(Battle.B_GOD, b.curSt);
		tap(ROW0);
		assertEquals(Battle.B_SELECTAIM, b.curSt);
		tap(ENEMY);
		assertEquals(power - God.power[1], b.power);
		toCommand();
		auto();
		p.shot("w-win");
		assertEquals(Battle.B_WIN, b.curSt);
		assertEquals(money + pay, GameEngine.money);
		for (int i = 0; i < 3; i++) {
			assertEquals(exp[i] + gain, Battle.fr[i].exp);
		}
		p.free(40000);
		for (Fighter f : GameEngine.role) {
			assertTrue(f.level > 2);
		}
		assertEquals(1, GameEngine.getItemNum(GameEngine.others, GameEngine.other, 2));
	}

	@Test
	public void wildMarkersStartOrdinaryAndEliteBattles() throws Exception {
		p = new Phone().play();
		toWilds();
		// The still marker at (12,9) gives chase within two tiles.
		p.walk(10, 9);
		p.walk(11, 9);
		p.until(() -> MyGameCanvas.gameStatus != 7, 10000);
		toCommand();
		Battle b = GameEngine.battle;
		assertTrue(!b.isElite);
		int money = GameEngine.money, pay = 0;
		for (Fighter f : Battle.fl) {
			pay += f.getMoney * 100;
		}
		auto();
		assertEquals(Battle.B_WIN, b.curSt);
		assertEquals(money + pay, GameEngine.money);
		p.free(30000);
		// The elite marker walks row 14 east of column 20.
		p.walk(19, 14);
		p.until(() -> MyGameCanvas.gameStatus != 7, 15000);
		toCommand();
		p.shot("e-elite");
		assertTrue(b.isElite);
		int souls = soulCount(), enemies = Battle.fl.length;
		auto();
		p.free(30000);
		// Elite loot: each enemy leaves a soul (getSoulRate 100).
		assertEquals(souls + enemies, soulCount());
	}

	@Test
	public void bloodDemonMayBeLostAndTheStoryGoesOn() throws Exception {
		p = new Phone().play();
		toWilds();
		p.walk(2, 6);
		p.walk(20, 6);
		p.walk(20, 8);
		p.walk(26, 8);
		p.walk(26, 14);
		p.until(() -> Event.talkFlaf, 5000);
		p.tap(243, 285);
		// Its speed lets it strike first.
		fightOut(() -> MyGameCanvas.gameStatus == 19 && GameEngine.battle.curSt == Battle.B_LOSE);
		assertTrue(Battle.canLose);
		p.shot("d-lose");
		// A tap leaves the lost battle; hp is refilled and the script's else branch talks.
		tap(ENEMY);
		assertEquals(14, MyGameCanvas.gameStatus);
		p.until(() -> MyGameCanvas.gameStatus == 10, 15000);
		for (Fighter f : GameEngine.role) {
			assertEquals(f.hp_max, f.hp);
		}
		p.free(20000);
		assertEquals(1, GameEngine.gameRank);
	}

	@Test
	public void lostOrdinaryBattleEndsTheGame() throws Exception {
		p = new Phone().play();
		// After the 村长's 修习天赋 (event[287] = 1) the revive pay point comes first.
		Script.scriptVar[287] = 1;
		toWilds();
		// A battered party meets the 狼王 (a battle that may not be lost).
		for (Fighter f : GameEngine.role) {
			f.hp = 1;
		}
		p.walk(2, 6);
		p.walk(21, 6);
		p.until(() -> Event.talkFlaf, 5000);
		p.tap(243, 285);
		fightOut(() -> MyGameCanvas.gameStatus == 99);
		assertTrue(!Battle.canLose);
		p.waitMs(500);
		p.shot("o-pay");
		tap(new int[] { MyGameCanvas.POSITION_ST_PAY[0][0] + 40, MyGameCanvas.POSITION_ST_PAY[0][1] + 20 });
		assertEquals(14, MyGameCanvas.gameStatus);
		p.until(() -> MyGameCanvas.gameStatus == 8, 15000);
		p.waitMs(500);
		p.shot("o-over");
		// The refused payment's notice goes first.
		assertTrue(MyGameCanvas.isInfo);
		closeInfo();
		p.tap(ENEMY[0], ENEMY[1]);
		p.until(() -> MyGameCanvas.gameStatus == 2, 10000);
		assertEquals(18, MyGameCanvas.lastStatus);
	}

	/** Runs Battle.runHurt for one hit frame with GameEngine.rnd pinned to give v. */
	static void hurt(Fighter a, Fighter t, int formula, int perHurt, int talent, int v) throws Exception {
		GameEngine.rnd = new Random() {
			@Override
			public int nextInt() {
				return v;
			}
		};
		Skill s = new Skill();
		s.formula = (byte) formula;
		s.perHurt = new short[] { (short) perHurt };
		s.hitIndex = new byte[] { 0 };
		Method m = Battle.class.getDeclaredMethod("runHurt", Fighter.class, Fighter[].class, Skill.class, int.class, int.class);
		m.setAccessible(true);
		m.invoke(new Battle(null), a, new Fighter[] { t }, s, talent < 0 ? -1 : 0, Math.max(0, talent));
	}

	static Fighter fighter(int attack, int pimm, int miss, int crit) {
		Fighter f = new Fighter(null);
		f.attack = (short) attack;
		f.pimm = (byte) pimm;
		f.miss = (byte) miss;
		f.crit = (byte) crit;
		f.hp = f.hp_max = 1000;
		return f;
	}

	@Test
	public void attackAgainstDefenceWithCritAndMiss() throws Exception {
		// v 99: nextInt(90,110) gives 90 + 99 % 21 = 105; percent(p) holds only for p 100.
		Fighter t = fighter(0, 20, 0, 0);
		hurt(fighter(200, 0, 0, 0), t, 1, 100, -1, 99);
		// 100% of 200, less 20% defence, times 105%.
		assertEquals(1000 - 168, t.hp);
		t.hp = 1000;
		hurt(fighter(200, 0, 0, 100), t, 1, 100, -1, 99);
		assertEquals(1000 - 336, t.hp);
		// A sure miss leaves hp alone.
		t.hp = 1000;
		t.miss = 100;
		hurt(fighter(200, 0, 0, 0), t, 1, 100, -1, 99);
		assertEquals(1000, t.hp);
		assertEquals(0, t.hurtValue);
		// v 0: the low roll of 90%, and every chance above 0 holds (crit 0 and miss 0 do not).
		t.miss = 0;
		hurt(fighter(200, 0, 0, 0), t, 1, 100, -1, 0);
		assertEquals(1000 - 144, t.hp);
		// At least 1 gets through full defence.
		t.hp = 1000;
		t.pimm = 100;
		hurt(fighter(200, 0, 0, 0), t, 1, 100, -1, 99);
		assertEquals(999, t.hp);
	}

	@Test
	public void skillDamageScalesByPerHurtAndTalentAndNeverMisses() throws Exception {
		Fighter t = fighter(0, 20, 100, 0);
		// 150% of 200 = 300, less 20% = 240, times 105% = 252, talent +20% = 302.
		hurt(fighter(200, 0, 0, 0), t, 2, 150, 20, 99);
		assertEquals(1000 - 302, t.hp);
		// skillCrit, not crit, doubles a skill.
		t.hp = 1000;
		Fighter a = fighter(200, 0, 0, 100);
		hurt(a, t, 2, 150, -1, 99);
		assertEquals(1000 - 252, t.hp);
		t.hp = 1000;
		a.skillCrit = 100;
		hurt(a, t, 2, 150, -1, 99);
		assertEquals(1000 - 504, t.hp);
	}

	@Test
	public void talentPoisonHurtsOnFourTurns() throws Exception {
		new MyGameCanvas(RuntimeEnvironment.getApplication());
		Battle b = new Battle(null);
		Fighter f = fighter(0, 0, 0, 0);
		// What talent 1 leaves: four ticks.
		f.buff[0][0] = 4;
		Method ready = Battle.class.getDeclaredMethod("runActionReady", Fighter.class);
		ready.setAccessible(true);
		int ticks = 0;
		for (int turn = 0; turn < 6; turn++) {
			int hp = f.hp;
			Battle.wait = 0;
			do {
				ready.invoke(b, f);
			} while (Battle.wait != 0);
			if (f.hp < hp) {
				ticks++;
			}
		}
		assertEquals(4, ticks);
		assertEquals(0, f.buff[0][0]);
	}

	@Test
	public void middleOfThreeEnemiesIsChosenByTouch() {
		Battle b = new Battle(null);
		b.range = 3;
		Battle.fl = new Fighter[] { fighter(0, 0, 0, 0), fighter(0, 0, 0, 0), fighter(0, 0, 0, 0) };
		// The middle one stands at x 75 with its feet at y 196.
		assertEquals(1, b.getRole(-1, new int[] { 80, 160 }));
	}
}
