package com.alnebex.jlqy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Jobs in scenes 0 and 1 from New game: walking, talking, tasks, shops, saves, the ending and a pay point. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class WorldTest {
	// Choice option centres by option count (POSITION_ST_CHOOSE).
	static final int[][][] OPTION = { null, null, { { 240, 144 }, { 240, 177 } },
			{ { 252, 138 }, { 252, 170 }, { 256, 199 } }, { { 249, 111 }, { 247, 141 }, { 252, 167 }, { 252, 197 } } };
	// Buy/sell count screen (Battle.POSITION_B_BUYSURE): more, OK.
	static final int[] MORE = { 216, 108 }, OK = { 184, 226 };

	Phone p;

	@After
	public void stop() throws InterruptedException {
		if (p != null) {
			p.stop();
		}
	}

	static GameSprite me() {
		return GameEngine.sprite[GameEngine.spriteIndex];
	}

	/** Taps the tile (col, row) and waits until the player stands still on a whole tile. */
	void walk(int col, int row) throws Exception {
		p.walk(col, row);
		p.until(() -> me().isFullTile, 20000);
	}

	/** Walks next to the NPC, taps the talk button and answers option k of its n-option menu. */
	void ask(int col, int row, int n, int k) throws Exception {
		walk(col, row);
		p.tap(243, me().y > 250 ? 35 : 285);
		p.until(() -> MyGameCanvas.gameStatus == 11, 5000);
		assertEquals(n, MyGameCanvas.option.length);
		p.waitMs(400);
		p.shot("world-choice" + n);
		p.tap(OPTION[n][k][0], OPTION[n][k][1]);
	}

	/** Waits for play in state 7 after a map load, past the frames (stopTime) that drop taps. */
	void arrive(BooleanSupplier where) throws Exception {
		p.until(() -> where.getAsBoolean() && MyGameCanvas.gameStatus == 7, 20000);
		p.waitMs(1000);
		p.free(10000);
	}

	/** Taps 8,8 through talk and pop-ups until done holds. */
	void through(BooleanSupplier done, long ms) throws Exception {
		long end = System.currentTimeMillis() + ms;
		while (!done.getAsBoolean()) {
			assertTrue("timed out in state " + MyGameCanvas.gameStatus, System.currentTimeMillis() < end);
			int st = MyGameCanvas.gameStatus;
			if (st == 25) {
				p.tap(30, 290);
			} else if (st == 10 || st == 21 || st == 14 || MyGameCanvas.isInfo) {
				p.tap(8, 8);
			}
			p.waitMs(400);
		}
	}

	/** The menu button (on the side away from the player), then a main menu tab. */
	void menu(int x, int y) throws Exception {
		p.tap(me().ax > GameMap.setOffX + 260 ? 43 : 434, 299);
		p.until(() -> MyGameCanvas.gameStatus == 33, 5000);
		p.waitMs(300);
		p.tap(x, y);
	}

	/** Taps a shop row until its count screen opens (a first tap may only select it), then "more" k times. */
	void deal(int x, int y, int more) throws Exception {
		int st = MyGameCanvas.gameStatus;
		for (int i = 0; i < 2 && MyGameCanvas.gameStatus == st; i++) {
			p.tap(x, y);
		}
		assertTrue(MyGameCanvas.gameStatus == 39 || MyGameCanvas.gameStatus == 59);
		for (int i = 0; i < more; i++) {
			p.tap(MORE[0], MORE[1]);
		}
		p.waitMs(200);
	}

	/** Closes the pop-up a deal leaves, then taps the shop's back button and waits for free play. */
	void leave(int x, int y) throws Exception {
		while (MyGameCanvas.isInfo) {
			p.tap(8, 8);
			p.waitMs(300);
		}
		p.tap(x, y);
		p.free(10000);
	}

	static int count(ArrayList<short[]> bag, int id) {
		return GameEngine.getItemNum(bag, null, id);
	}

	@Test
	public void walkToTheEastExitAndBack() throws Exception {
		p = new Phone().play();
		assertEquals(0, GameEngine.gameRank);
		walk(17, 12);
		assertEquals(17 * 16, me().ax);
		walk(29, 10);
		arrive(() -> GameEngine.gameRank == 1);
		p.shot("world-wilds");
		assertEquals(2, me().ax / 16);
		assertEquals(10, me().ay / 16);
		walk(0, 10);
		arrive(() -> GameEngine.gameRank == 0);
		p.shot("world-village");
		assertEquals(28, me().ax / 16);
	}

	@Test
	public void innkeeperRestsThePartyOnThreeOptions() throws Exception {
		p = new Phone().play();
		Fighter r = GameEngine.role[0];
		r.hp = 1;
		ask(3, 6, 3, 0);
		through(() -> MyGameCanvas.gameStatus == 7 && Script.curEvent == -1 && !MyGameCanvas.isInfo, 10000);
		assertEquals(r.hp_max, r.hp);
	}

	@Test
	public void elderGivesTaskShownOnTaskPage() throws Exception {
		p = new Phone().play();
		ask(10, 6, 4, 0);
		p.free(20000);
		assertArrayEquals(new byte[] { 2 }, GameEngine.taskMain);
		menu(383, 33);
		p.until(() -> MyGameCanvas.gameStatus == 34, 5000);
		p.waitMs(500);
		p.shot("world-tasks");
		assertEquals(GameData.tasks[2][1].replaceAll("#[A-Z]", ""), new String(MyGameCanvas.task[0]).trim());
	}

	@Test
	public void pedlarBuysAndSellsItemsAndEquipment() throws Exception {
		p = new Phone().play();
		int money = GameEngine.money, held = count(GameEngine.items, 0);
		// Items: row 0 (止血散) with two more than one.
		ask(20, 6, 4, 0);
		p.until(() -> MyGameCanvas.gameStatus == 38, 5000);
		deal(224, 92, 2);
		int n = p.view.buyNum;
		p.shot("world-buy");
		p.tap(OK[0], OK[1]);
		assertEquals(money - n * GameEngine.item[0].price, GameEngine.money);
		assertEquals(held + n, count(GameEngine.items, 0));
		leave(350, 260);
		// Equipment: row 0.
		int equips = GameEngine.equips.size();
		money = GameEngine.money;
		ask(20, 6, 4, 1);
		p.until(() -> MyGameCanvas.gameStatus == 38, 5000);
		deal(224, 92, 0);
		p.tap(OK[0], OK[1]);
		assertEquals(money - GameEngine.equip[0].price, GameEngine.money);
		assertEquals(equips + 1, GameEngine.equips.size());
		leave(350, 260);
		// Sell one 止血散 (first bag row) at half price.
		money = GameEngine.money;
		held = count(GameEngine.items, 0);
		ask(20, 6, 4, 2);
		p.until(() -> MyGameCanvas.gameStatus == 57, 5000);
		deal(225, 77, 0);
		p.shot("world-sell");
		p.tap(OK[0], OK[1]);
		assertEquals(money + GameEngine.item[0].price / 2, GameEngine.money);
		assertEquals(held - 1, count(GameEngine.items, 0));
		leave(350, 240);
		// Sell the first piece of equipment in the bag.
		money = GameEngine.money;
		short[] first = GameEngine.equips.get(0);
		ask(20, 6, 4, 3);
		p.until(() -> MyGameCanvas.gameStatus == 57, 5000);
		deal(225, 77, 0);
		p.tap(OK[0], OK[1]);
		assertEquals(money + GameEngine.equip[first[0]].price / 2, GameEngine.money);
		assertEquals(equips, GameEngine.equips.size());
		assertFalse(GameEngine.equips.contains(first));
	}

	@Test
	public void soulTraderBuysAndSellsSouls() throws Exception {
		p = new Phone().play();
		int money = GameEngine.money, souls = GameEngine.souls.size();
		ask(25, 13, 3, 0);
		p.until(() -> MyGameCanvas.gameStatus == 38, 5000);
		deal(224, 130, 1);
		int n = p.view.buyNum;
		p.tap(OK[0], OK[1]);
		assertEquals(money - n * GameEngine.soul[1].price, GameEngine.money);
		assertEquals(n, GameEngine.getSoulNum(GameEngine.souls, GameEngine.soul, 1));
		assertEquals(souls + 1, GameEngine.souls.size());
		leave(350, 260);
		money = GameEngine.money;
		short[] row = GameEngine.souls.get(0);
		int has = row[1];
		ask(25, 13, 3, 1);
		p.until(() -> MyGameCanvas.gameStatus == 57, 5000);
		deal(225, 77, 0);
		p.shot("world-soul-sell");
		p.tap(OK[0], OK[1]);
		assertEquals(money + GameEngine.soul[row[0]].price / 2, GameEngine.money);
		assertEquals(has - 1, row[1]);
	}

	/** Taps a save slot on the save screen (state 12) and waits until the file is written. */
	void saveTo(int slot) throws Exception {
		p.until(() -> MyGameCanvas.gameStatus == 12, 5000);
		p.tap(240, slot == 0 ? 110 : 190);
		p.until(() -> !p.view.isSave, 5000);
		p.tap(350, 260);
	}

	@Test
	public void saveBothSlotsThenLoadFromSystemMenuAndTitle() throws Exception {
		p = new Phone().play();
		File dir = GameMIDlet.context.getFilesDir();
		// Slot 0 from the innkeeper, at (3,6) with 3000.
		ask(3, 6, 3, 1);
		saveTo(0);
		p.free(10000);
		assertTrue(new File(dir, "mmrecord").exists());
		// Slot 1 from the system menu, at (8,8) with 1234.
		walk(8, 8);
		GameEngine.money = 1234;
		menu(442, 34);
		p.until(() -> MyGameCanvas.gameStatus == 3, 5000);
		p.tap(140, 93);
		saveTo(1);
		assertEquals(3, MyGameCanvas.gameStatus);
		assertTrue(new File(dir, "mmrecord_2").exists());
		// Load slot 0 from the system menu.
		p.tap(349, 91);
		p.until(() -> MyGameCanvas.gameStatus == 27, 5000);
		p.tap(240, 110);
		arrive(() -> true);
		assertEquals(3000, GameEngine.money);
		assertEquals(3, me().ax / 16);
		assertEquals(6, me().ay / 16);
		// Back to the title, then Continue with slot 1.
		menu(442, 34);
		p.until(() -> MyGameCanvas.gameStatus == 3, 5000);
		p.tap(348, 251);
		p.until(() -> MyGameCanvas.gameStatus == 17, 5000);
		p.tap(55, 295);
		p.until(() -> MyGameCanvas.gameStatus == 2 && p.view.menuIndex >= 95, 15000);
		assertEquals(0, MyGameCanvas.index);
		p.tap(243, 294);
		p.until(() -> MyGameCanvas.gameStatus == 27, 5000);
		p.shot("world-load");
		p.tap(240, 190);
		arrive(() -> true);
		assertEquals(1234, GameEngine.money);
		assertEquals(8, me().ax / 16);
		assertEquals(8, me().ay / 16);
	}

	@Test
	public void wolfFangTakenToElderEndsTheGame() throws Exception {
		p = new Phone().play();
		// What the wolf king's script gives when he falls (o_changeTaskItem 9 2 1).
		GameEngine.getItem(GameEngine.others, GameEngine.other, 2, 1, false);
		walk(10, 6);
		p.tap(243, 285);
		through(() -> MyGameCanvas.gameStatus == 16, 60000);
		p.waitMs(300);
		p.shot("world-end");
		assertEquals(0, count(GameEngine.others, 2));
		p.until(() -> MyGameCanvas.gameStatus == 2, 15000);
	}

	@Test
	public void payPointStaysUnpaidAndTheTaoistSaysSo() throws Exception {
		p = new Phone().play();
		ask(26, 6, 2, 0);
		p.until(() -> MyGameCanvas.gameStatus == 99, 5000);
		p.waitMs(300);
		p.shot("world-pay");
		p.tap(MyGameCanvas.POSITION_ST_PAY[0][0] + 40, MyGameCanvas.POSITION_ST_PAY[0][1] + 20);
		// Unpaid: back to play, then the script's point[4]=0 branch talks.
		p.until(() -> MyGameCanvas.gameStatus == 10 || MyGameCanvas.gameStatus == 7, 10000);
		assertEquals(0, MyMessage.PPData[4]);
		assertTrue(MyMessage.canSendAgian(4));
		through(() -> MyGameCanvas.gameStatus == 10, 10000);
		assertTrue(new String(MyGameCanvas.talk[0]).startsWith("机缘未至"));
		p.free(10000);
	}

	// ---- rules -------------------------------------------------------------------------------

	@Test
	public void buyingCostsCountTimesPriceUpToTheStackCapAndSellingGivesHalf() throws Exception {
		p = new Phone().play();
		MyGameCanvas c = p.view;
		c.initBuyItem(new short[] { 1 });
		c.initBuy(0);
		assertEquals(35 - count(GameEngine.items, 1), c.buyMax);
		c.buyNum = 4;
		int money = GameEngine.money, price = GameEngine.item[1].price;
		c.buyItem(100);
		assertEquals(money - 4 * price, GameEngine.money);
		assertEquals(4, count(GameEngine.items, 1));
		// Holding 35, nothing more can be bought.
		GameEngine.getItem(GameEngine.items, GameEngine.item, 1, 31, false);
		c.initBuy(0);
		assertEquals(0, c.buyMax);
		money = GameEngine.money;
		c.buyItem(100);
		assertEquals(money, GameEngine.money);
		assertEquals(35, count(GameEngine.items, 1));
		// Selling 3 gives 3 * price / 2.
		c.initSellItem();
		c.packIndex = GameEngine.items.size() - 1;
		c.initSell(c.packIndex);
		assertEquals(35, c.buyMax);
		c.buyNum = 3;
		c.sellItem();
		assertEquals(money + 3 * price / 2, GameEngine.money);
		assertEquals(32, count(GameEngine.items, 1));
	}

	@Test
	public void loadGivesBackWhatWasSaved() throws Exception {
		p = new Phone().play();
		walk(12, 12);
		GameEngine.money = 4321;
		GameEngine.getItem(GameEngine.items, GameEngine.item, 6, 2, false);
		Script.scriptVar[300] = 7;
		MyGameCanvas c = p.view;
		while (!c.writeDB("mmrecord", 0)) {
		}
		String bag = bag();
		byte[] vars = Script.scriptVar.clone();
		walk(20, 12);
		GameEngine.money = 1;
		GameEngine.items.clear();
		Script.scriptVar[300] = 0;
		// What the load screen does with slot 0.
		assertTrue(c.readDB("mmrecord", 0, true));
		GameEngine.isChangMap = true;
		MyGameCanvas.setST((byte) 1);
		arrive(() -> true);
		assertEquals(12, me().ax / 16);
		assertEquals(12, me().ay / 16);
		assertEquals(4321, GameEngine.money);
		assertEquals(bag, bag());
		assertArrayEquals(vars, Script.scriptVar);
	}

	static String bag() {
		StringBuilder b = new StringBuilder();
		for (short[] r : GameEngine.items) {
			b.append(r[0]).append('x').append(r[1]).append(' ');
		}
		return b.toString();
	}

	@Test
	public void openingRunsOnceAndElderBranchesOnHisFlag() throws Exception {
		p = new Phone().play();
		// The opening (flag 10) has run: coming back into the village does not run it again.
		assertEquals(1, Script.scriptVar[10]);
		GameEngine.money = 5;
		GameEngine.isChangMap = true;
		MyGameCanvas.setST((byte) 1);
		arrive(() -> true);
		assertEquals(5, GameEngine.money);
		// event[20] set: the elder's news takes the else branch and gives no task.
		Script.scriptVar[20] = 1;
		ask(10, 6, 4, 0);
		through(() -> MyGameCanvas.gameStatus == 10, 10000);
		assertTrue(new String(MyGameCanvas.talk[0]).startsWith("狼王盘踞"));
		p.free(10000);
		assertArrayEquals(new byte[] { 0 }, GameEngine.taskMain);
	}

	@Test
	public void weatherChangesOnOneMapAndAfterAMapChange() throws Exception {
		new MyGameCanvas(RuntimeEnvironment.getApplication());
		GameMap map = GameEngine.map;
		// Rain, then petals, then rain again, as a script's o_setWeather does.
		for (int w : new int[] { 1, 2, 1 }) {
			GameMap.setWeather(w);
			map.drawWeather(0);
			map.drawWeather(0);
		}
		// Drifting particles, a map change that frees them, then clouds.
		GameMap.setWeather(3);
		map.drawWeather(0);
		map.free();
		GameMap.setWeather(4);
		map.drawWeather(0);
		assertTrue(GameMap.clouds != null);
	}

	@Test
	public void scriptBlackHoleWaitsOnItsOwnPath() throws Exception {
		new MyGameCanvas(RuntimeEnvironment.getApplication());
		GameEngine.event = null;
		Method parse = Event.class.getDeclaredMethod("parseOrder", short[].class);
		parse.setAccessible(true);
		// Ready, path 7, o_showHole at (5, 5), small (T_BOOL 0 is true).
		parse.invoke(new Event(), new short[] { Event.ORDER_READY, 7, Event.o_showHole, (short) 0xA005, (short) 0xA005, (short) 0xE000 });
		assertTrue(GameEngine.showHole);
		assertEquals(7, GameEngine.path);
	}
}
