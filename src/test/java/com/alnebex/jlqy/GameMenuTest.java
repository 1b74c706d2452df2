/*
 * Drives the in-game menu through taps on a landscape 480x320 screen under Robolectric, one job
 * per test. Most tests begin with menu(), which plays a new game to free walking, taps the menu
 * button and waits for state 33; the phone and lead fields it sets are shared by the helpers and
 * the test body. Checks read the game's static state directly, such as MyGameCanvas.gameStatus,
 * GameEngine money, items and equips, and Script.scriptVar, rather than the screen. Each tap is
 * preceded by a short wait, and stop() ends the phone after every test.
 */
package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The in-game menu's jobs, each played by taps from the end of the opening of a new game. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi", shadows = Phone.Screen.class)
public class GameMenuTest {
	// Tab centres (POSITION_ST_MAINMENU 0-7).
	static final int[] ATTR = { 35, 34 }, EQUIP = { 94, 34 }, BAG = { 151, 34 }, SKILL = { 210, 34 },
			TALENT = { 267, 34 }, DISC = { 326, 34 }, TASK = { 383, 33 }, SYSTEM = { 441, 34 };

	/**
	 * Set by menu() or directly by a test; stop() skips it while it is still null, so a test that
	 * fails before starting a game does not fail again in teardown.
	 */
	Phone phone;
	// The lead, party member 0.
	Fighter lead;

	/** A new game played to free walking, then the menu button: the attributes page. */
	void menu() throws Exception {
		phone = new Phone().play();
		// roleTeam[0] is an index into role, so the lead is the team's first member, which need
		// not be role[0].
		lead = GameEngine.role[GameEngine.roleTeam[0]];
		// 426,296 is the menu button; the wait allows up to 5 seconds for the attributes page,
		// state 33.
		tap(426, 296);
		phone.until(() -> MyGameCanvas.gameStatus == 33, 5000);
	}

	/** Taps (x, y) once the frames of the current state are drawn. */
	void tap(int x, int y) throws Exception {
		// The wait comes before the tap, so a tap issued right after a state change reaches that
		// state's drawn page.
		phone.waitMs(300);
		phone.tap(x, y);
	}

	void tap(int[] p) throws Exception {
		tap(p[0], p[1]);
	}

	/** Waits for the message box to stand still, taps it away and waits until it is gone. */
	void closeInfo() throws Exception {
		// The box is tapped only once infoTime reaches 3, and the helper then waits for isInfo to
		// clear so the next tap does not land on the box.
		phone.until(() -> MyGameCanvas.infoTime == 3, 5000);
		tap(240, 300);
		phone.until(() -> !MyGameCanvas.isInfo, 5000);
	}

	/**
	 * Stack count of item id in the bag, as getItemNum reports it for GameEngine.items against the
	 * item table.
	 */
	int count(int id) {
		return GameEngine.getItemNum(GameEngine.items, GameEngine.item, id);
	}

	/**
	 * Scans the equipment bag for an entry whose id field (index 0) matches; true means at least
	 * one such entry.
	 */
	boolean inBag(int equipId) {
		for (short[] e : GameEngine.equips) {
			if (e[0] == equipId) {
				return true;
			}
		}
		return false;
	}

	@After
	public void stop() throws Exception {
		if (phone != null) {
			phone.stop();
		}
	}

	@Test
	public void attributesShowEachMember() throws Exception {
		menu();
		phone.shot("menu_attr");
		// Member 0 is chosen on entry; tapping the second and third list rows (y 123 and 168)
		// moves roleIndex to 1 and 2 while the page stays in state 33.
		assertEquals(0, GameEngine.roleIndex);
		assertEquals(3, GameEngine.roleTeam.length);
		tap(55, 123);
		assertEquals(1, GameEngine.roleIndex);
		tap(55, 168);
		assertEquals(2, GameEngine.roleIndex);
		assertEquals(33, MyGameCanvas.gameStatus);
		phone.shot("menu_attr_2");
	}

	@Test
	public void equipSwapAndRemoveOnTheLead() throws Exception {
		menu();
		// A second sword to swap with; the opening gives 青锋剑 (0) and 粗布衣 (2).
		GameEngine.getEquip(6, false);
		// Attack without a weapon; compared after equipping, and expected back exactly after
		// removal.
		int bare = lead.attack;
		tap(EQUIP);
		assertEquals(30, MyGameCanvas.gameStatus);
		// Weapon slot, then the first sword in the list (a second tap on a row takes it).
		tap(291, 95);
		assertEquals(40, MyGameCanvas.gameStatus);
		phone.shot("menu_equip_list");
		tap(375, 96);
		tap(375, 96);
		assertEquals(30, MyGameCanvas.gameStatus);
		// equips[0] is the weapon slot and [0][0] its equipment id; -1 later means the slot is
		// empty.
		assertEquals(0, lead.equips[0][0]);
		assertFalse(inBag(0));
		assertTrue(lead.attack > bare);
		phone.shot("menu_equip_on");
		// Swap: the other sword goes on, the first comes back to the bag.
		tap(291, 95);
		tap(375, 96);
		tap(375, 96);
		assertEquals(6, lead.equips[0][0]);
		assertTrue(inBag(0));
		assertFalse(inBag(6));
		// Remove: the list's first row.
		tap(291, 95);
		tap(272, 97);
		assertEquals(30, MyGameCanvas.gameStatus);
		assertEquals(-1, lead.equips[0][0]);
		assertTrue(inBag(6));
		assertEquals(bare, lead.attack);
	}

	@Test
	public void bagUsesAnItemOnAMemberThenSellsOne() throws Exception {
		menu();
		// hp 100 leaves room for the whole heal of 80, so exactly 180 is expected.
		lead.hp = 100;
		tap(BAG);
		assertEquals(31, MyGameCanvas.gameStatus);
		// Row 0 is 止血散 x3 (heals 80).
		tap(66, 121);
		assertEquals(100, MyGameCanvas.gameStatus);
		// 236,112 picks use and opens the member page (49); 240,100 then picks the lead and
		// 153,275 confirms.
		tap(236, 112);
		assertEquals(49, MyGameCanvas.gameStatus);
		phone.shot("menu_bag_use");
		tap(240, 100);
		tap(153, 275);
		assertEquals(180, lead.hp);
		assertEquals(2, count(0));
		// The page stays for another use while the stack lasts; back goes to the bag.
		assertEquals(49, MyGameCanvas.gameStatus);
		closeInfo();
		tap(330, 275);
		assertEquals(31, MyGameCanvas.gameStatus);
		int money = GameEngine.money;
		tap(66, 121);
		assertEquals(100, MyGameCanvas.gameStatus);
		// 236,157 picks sell (103); the sale pays half the item price with integer division, and
		// the bag returns to state 100.
		tap(236, 157);
		assertEquals(103, MyGameCanvas.gameStatus);
		phone.shot("menu_bag_sell");
		tap(183, 226);
		assertEquals(money + GameEngine.item[0].price / 2, GameEngine.money);
		assertEquals(1, count(0));
		assertEquals(100, MyGameCanvas.gameStatus);
	}

	@Test
	public void healingSkillFromTheSkillsPage() throws Exception {
		menu();
		// Skill 3 is added only if the lead lacks it, so getSkillPos then gives its slot index.
		if (lead.getSkillPos(3) < 0) {
			lead.addSkill((byte) 3);
		}
		int pos = lead.getSkillPos(3);
		lead.hp = 1;
		lead.mp = lead.mp_max;
		tap(SKILL);
		assertEquals(32, MyGameCanvas.gameStatus);
		// Grid cells start at index 3 of POSITION_ST_SKILL, each as x, y, width, height; for
		// example pos 2 reads entry 5 and the tap goes to its centre.
		int[] cell = MyGameCanvas.POSITION_ST_SKILL[3 + pos];
		tap(cell[0] + cell[2] / 2, cell[1] + cell[3] / 2);
		// Any cell but the first needs one tap to mark it and a second to open it, since the first
		// cell is already marked.
		if (pos != 0) {
			tap(cell[0] + cell[2] / 2, cell[1] + cell[3] / 2);
		}
		assertEquals(50, MyGameCanvas.gameStatus);
		phone.shot("menu_skill_use");
		tap(240, 100);
		tap(150, 275);
		assertTrue("healed", lead.hp > 1);
		assertEquals(lead.mp_max - GameEngine.skill[3].lossMP, lead.mp);
	}

	@Test
	public void talentRaisedOnceOpened() throws Exception {
		menu();
		tap(TALENT);
		assertEquals(33, MyGameCanvas.gameStatus);
		// Without scriptVar 287 the talent tab leaves the menu in state 33 with a notice, which is
		// closed before the flag is set.
		closeInfo();
		// What 村长's option 修习天赋 sets.
		Script.scriptVar[287] = 1;
		tap(TALENT);
		assertEquals(47, MyGameCanvas.gameStatus);
		// talentTree[0][1] is the first talent's level, raised by one through the add page (48).
		int lev = lead.talentTree[0][1];
		tap(301, 85);
		assertEquals(48, MyGameCanvas.gameStatus);
		phone.shot("menu_talent_add");
		tap(190, 174);
		assertEquals(47, MyGameCanvas.gameStatus);
		assertEquals(lev + 1, lead.talentTree[0][1]);
	}

	@Test
	public void tasksShowTheMainTask() throws Exception {
		menu();
		tap(TASK);
		assertEquals(34, MyGameCanvas.gameStatus);
		// Reference comparison: the task page points curTask at the very array held by taskMain.
		assertTrue(phone.view.curTask == GameEngine.taskMain);
		assertEquals(0, GameEngine.taskMain[0]);
		assertNotNull(MyGameCanvas.task[0]);
		phone.shot("menu_task");
	}

	@Test
	public void compassOpensOnlyOnceGiven() throws Exception {
		menu();
		tap(DISC);
		assertEquals(33, MyGameCanvas.gameStatus);
		assertTrue(MyGameCanvas.isInfo);
		closeInfo();
		// What 村长's option 求取法器 sets.
		Script.scriptVar[6] = 1;
		tap(DISC);
		assertEquals(55, MyGameCanvas.gameStatus);
		phone.shot("menu_disc");
	}

	@Test
	public void systemMenuSavesThenLoads() throws Exception {
		menu();
		tap(SYSTEM);
		assertEquals(3, MyGameCanvas.gameStatus);
		phone.shot("menu_system");
		tap(140, 93);
		assertEquals(12, MyGameCanvas.gameStatus);
		tap(240, 110);
		// isSave clears when the save ends; the record file then sits in the app's files
		// directory.
		phone.until(() -> !phone.view.isSave, 5000);
		phone.waitMs(300);
		phone.shot("menu_saved");
		assertTrue(new File(phone.controller.get().getFilesDir(), "mmrecord").exists());
		int money = GameEngine.money;
		tap(350, 260);
		assertEquals(3, MyGameCanvas.gameStatus);
		// Money is changed after saving, so the load is seen to restore the saved value.
		GameEngine.money = 1;
		tap(348, 92);
		assertEquals(27, MyGameCanvas.gameStatus);
		tap(240, 110);
		phone.free(30000);
		assertEquals(money, GameEngine.money);
	}

	@Test
	public void systemMenuHelpSettingsPayAndBackToTitle() throws Exception {
		menu();
		tap(SYSTEM);
		tap(136, 199);
		assertEquals(5, MyGameCanvas.gameStatus);
		phone.shot("menu_help");
		tap(349, 259);
		assertEquals(3, MyGameCanvas.gameStatus);
		tap(138, 250);
		assertEquals(4, MyGameCanvas.gameStatus);
		phone.shot("menu_settings");
		tap(349, 260);
		assertEquals(3, MyGameCanvas.gameStatus);
		// Pay buttons are shut until 修习天赋; then the stand-in leaves them unpaid.
		tap(138, 144);
		assertEquals(3, MyGameCanvas.gameStatus);
		closeInfo();
		Script.scriptVar[287] = 1;
		tap(138, 144);
		assertEquals(99, MyGameCanvas.gameStatus);
		phone.shot("menu_pay");
		tap(128, 219);
		assertEquals(3, MyGameCanvas.gameStatus);
		// After the unpaid page, canSendAgian(4) must still be true.
		assertTrue(MyMessage.canSendAgian(4));
		closeInfo();
		tap(348, 251);
		assertEquals(17, MyGameCanvas.gameStatus);
		phone.shot("menu_quit");
		tap(55, 295);
		phone.until(() -> MyGameCanvas.gameStatus == 2, 10000);
		phone.waitMs(1000);
		phone.shot("menu_title");
	}

	@Test
	public void pauseThenCornerTapResumes() throws Exception {
		menu();
		// Pausing the activity puts the game in state 9; a centre tap keeps it there, and only the
		// corner tap at 440,295 returns to the attributes page.
		phone.controller.pause();
		assertEquals(9, MyGameCanvas.gameStatus);
		phone.controller.resume();
		phone.waitMs(300);
		phone.shot("menu_pause");
		tap(240, 160);
		assertEquals(9, MyGameCanvas.gameStatus);
		tap(440, 295);
		assertEquals(33, MyGameCanvas.gameStatus);
	}

	@Test
	public void giftBoxGivesItsReward() throws Exception {
		phone = new Phone().play();
		phone.shot("menu_gift_timer");
		// Two seconds left on the countdown.
		GameEngine.me.eventTime = GameEngine.me.nextEventTime - 40;
		// isToTime turns true when the countdown runs out; its notice is closed before the box is
		// shot.
		phone.until(() -> GameEngine.isToTime, 10000);
		closeInfo();
		phone.waitMs(300);
		phone.shot("menu_gift_box");
		// Money, role 0's exp and the summed stack counts (field 1) of the item bag before
		// opening; the check passes if any one of them rises.
		int money = GameEngine.money, exp = GameEngine.role[0].exp, items = 0;
		for (short[] e : GameEngine.items) {
			items += e[1];
		}
		tap(427, 24);
		assertTrue(MyGameCanvas.showGift);
		tap(189, 134);
		phone.shot("menu_gift");
		int now = 0;
		for (short[] e : GameEngine.items) {
			now += e[1];
		}
		assertTrue("rewarded", GameEngine.money > money || GameEngine.role[0].exp > exp || now > items);
		tap(240, 300);
		phone.until(() -> !MyGameCanvas.showGift, 5000);
		// isShowBox still holds once the gift screen has closed.
		assertTrue(GameEngine.isShowBox);
	}
}
