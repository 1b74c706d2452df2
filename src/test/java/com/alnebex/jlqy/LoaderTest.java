/*
 * Checks the game's shipped data tables by running GameEngine's loaders and inspecting the static
 * arrays they fill, such as GameEngine.skill, GameData.props and God.gods. Before each test, a
 * Robolectric activity is built so that MyGameCanvas.me, its engine and MyGameCanvas.res exist.
 * Tables whose checks index into the skill table call initSkill first. The missing-file test swaps
 * MyGameCanvas.res and restores it in a finally block, because the field is static and outlives
 * the test.
 */
package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.res.Resources;
import java.io.FileNotFoundException;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The shipped tables read back through GameEngine's loaders, and what a loader does when its file is absent. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h320dp-land-mdpi")
public class LoaderTest {
	/**
	 * Set fresh for each test, but the loaders write static fields, so the results are read
	 * through GameEngine and GameData rather than through this instance.
	 */
	GameEngine engine;

	/** The activity builds the canvas, its GameEngine and MyGameCanvas.res; no surface, so no draw thread. */
	@Before
	public void start() {
		Robolectric.buildActivity(GameMIDlet.class).setup();
		// Read only after setup, because MyGameCanvas.me is assigned while the activity is
		// created.
		engine = MyGameCanvas.me.engine;
	}

	@Test
	public void skillsHoldEveryIdTheCodeNames() throws Exception {
		engine.initSkill();
		assertTrue(GameEngine.skill.length >= 47);
		// Basic attacks (0, 1, 39, 40), attack all (2), mirror (22, 46), counter (38), god skills (44, 45).
		for (int id : new int[] { 0, 1, 2, 22, 38, 39, 40, 44, 45, 46 }) {
			Skill s = GameEngine.skill[id];
			assertFalse("skill " + id, s.name.isEmpty());
			// Battle hits need hitIndex, and a damage value for each hit.
			assertNotNull("skill " + id, s.hitIndex);
			// A skill with three entries in hitIndex needs at least three entries in perHurt.
			assertTrue("skill " + id, s.perHurt != null && s.perHurt.length >= s.hitIndex.length);
		}
	}

	@Test
	public void fightersAreHeroesOnTheirModelsAndUseKnownSkills() throws Exception {
		engine.initSkill();
		// Runs after initSkill, so each action id can be bounded by the loaded skill count.
		engine.initFighterData();
		assertTrue(GameData.fighterName.length > 3);
		for (int i = 0; i < 3; i++) {
			// The first three fighters use models 0, 1 and 2 in order.
			assertEquals("hero " + i + " model", i, GameData.props[i][1]);
		}
		for (int i = 0; i < GameData.fighterName.length; i++) {
			assertTrue("fighter " + i + " model", GameData.props[i][1] >= 0 && GameData.props[i][1] < 36);
			// AI types 1 and 2 pick from the action list.
			if (GameData.props[i][0] != 0) {
				assertTrue("fighter " + i + " actions", GameData.actions[i] != null && GameData.actions[i].length > 0);
			}
			// The null check is needed because AI type 0 fighters may leave actions unset.
			if (GameData.actions[i] != null) {
				for (byte s : GameData.actions[i]) {
					assertTrue("fighter " + i + " skill " + s, s >= 0 && s < GameEngine.skill.length);
				}
			}
		}
	}

	@Test
	public void equipmentCoversLevelsZeroToFour() throws Exception {
		engine.initEquipment();
		// One flag per refinePrice entry, so five prices mean levels 0 to 4 must each appear.
		boolean[] lev = new boolean[Equipment.refinePrice.length];
		for (Equipment e : GameEngine.equip) {
			assertTrue(e.name, e.lev >= 0 && e.lev < lev.length);
			// The type must fall inclusively between the first and last ET constants.
			assertTrue(e.name, e.type >= Equipment.ET_剑 && e.type <= Equipment.ET_符文);
			lev[e.lev] = true;
		}
		for (int i = 0; i < lev.length; i++) {
			assertTrue("level " + i, lev[i]);
		}
	}

	@Test
	public void itemsReachTheGiftAndShopIds() throws Exception {
		engine.initItem();
		// Shop 0..10, gifts 0..11, revive 9, talent point 11.
		assertTrue(GameEngine.item.length >= 12);
		for (int i = 0; i < 12; i++) {
			assertFalse("item " + i, GameEngine.item[i].name.isEmpty());
		}
	}

	@Test
	public void soulsOnePerProperty() throws Exception {
		engine.initSoul();
		// Soul i must have type i, one soul per entry of Soul.prop.
		assertEquals(Soul.prop.length, GameEngine.soul.length);
		for (int i = 0; i < GameEngine.soul.length; i++) {
			assertEquals("soul " + i, i, GameEngine.soul[i].type);
		}
	}

	@Test
	public void otherItemsRead() throws Exception {
		engine.initOther();
		assertTrue(GameEngine.other.length > 0);
		for (Other o : GameEngine.other) {
			assertFalse(o.name.isEmpty());
		}
	}

	@Test
	public void talentsCoverEveryHeroSlot() throws Exception {
		engine.initSkill();
		engine.initTalent();
		for (byte[] tree : GameData.roleTalent) {
			for (byte t : tree) {
				// Only the upper bound is checked against the loaded talent count.
				assertTrue("talent " + t, t < GameEngine.talent.length);
			}
		}
		for (Talent t : GameEngine.talent) {
			// Skill-changing and new-skill talents name a skill.
			if (t.type <= 6 || t.type == 14 || t.type == 15) {
				assertTrue(t.name, t.skill >= 0 && t.skill < GameEngine.skill.length);
			}
		}
	}

	@Test
	public void godsFillTheTwelveDiscSlots() throws Exception {
		engine.initGod();
		assertTrue(God.name.length >= 12);
		for (int i = 0; i < God.gods.length; i++) {
			assertTrue("god " + i + " state", God.gods[i] >= 0 && God.gods[i] <= 3);
			assertTrue("god " + i + " power", God.power[i] >= 0 && God.power[i] <= 9);
			// Right after loading, bGods holds the same values as gods.
			assertEquals(God.gods[i], God.bGods[i]);
		}
	}

	@Test
	public void tasksHaveNameAndText() throws Exception {
		GameEngine.loadTasks();
		assertTrue(GameData.tasks.length > 0);
		for (String[] t : GameData.tasks) {
			assertTrue(t[0], t.length >= 2);
			// Each task name must round-trip through getTaskIndex back to itself.
			assertEquals(t[0], GameData.tasks[GameEngine.getTaskIndex(t[0])][0]);
		}
	}

	@Test
	public void missingTableFileThrowsAndKeepsTheOldTable() throws Exception {
		engine.initItem();
		// Kept so assertSame can show a failed load leaves the same array object in place.
		Item[] items = GameEngine.item;
		Resources res = MyGameCanvas.res;
		// The system resources hold none of the game's assets.
		MyGameCanvas.res = Resources.getSystem();
		try {
			engine.initItem();
			fail("item.dat opened");
		} catch (FileNotFoundException e) {
			// The loader threw before assigning, so GameEngine.item still refers to the earlier
			// table.
			assertSame(items, GameEngine.item);
		}
		try {
			GameEngine.loadTasks();
			fail("task.txt opened");
		} catch (FileNotFoundException e) {
		} finally {
			// Restored in finally, because later tests read the same static field.
			MyGameCanvas.res = res;
		}
	}

	@Test
	public void missingPackageEntryReadsAsNull() throws Exception {
		assertNull(Tools.getDat("bomb.dat", "no such entry"));
		assertNull(engine.readItemData("no such entry"));
		// Loads the package buffer that readClipData reads from; it is then asked for one absent
		// entry and one present entry.
		Tools.getBuffDat("datPackage.dat");
		assertNull(engine.readClipData("s67_c"));
		assertNotNull(engine.readClipData("s0_c"));
	}
}
