/*
 * Runs a turn-based battle between the player team fr and the enemy team fl as a frame-driven
 * state machine held in curSt. Each frame, runBattle animates the fighters and advances the
 * current state: the ready countdown, round bookkeeping in B_RUN, per-actor status ticks, AI or
 * automatic choices, and attack and skill sequences. drawBattle queues the images, and for the
 * God-item states B_GOD_CHANGE1, B_雷锤, B_无字天书 and B_阴阳镜 its draw methods also advance those
 * states. Player input arrives through ctrlBattle (touch) or ctrlBattleForTeach (keys), which walk
 * the menus, build targets with createAimTeam and hand off to B_RUNACTION, B_USEITEM or
 * B_GOD_USER. Most steps count frames in the shared static wait, and finished actions end in
 * actionOver, which returns to B_RUN to pick the fastest fighter with an action left or to end the
 * battle with rewards or a loss.
 */
package com.alnebex.jlqy;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Most battle state is static, so only one battle runs at a time, and static helpers such as
 * getObj read the same teams as the instance methods.
 */
public final class Battle {
	/**
	 * Action categories: actionType is copied from Skill.attMode, and runAction switches on the
	 * raw values 0, 1, 2, 3 and 7 rather than on these names.
	 */
	public static final int AT_ATTACK = 0;
	public static final int AT_SKILL = 1;
	public static final int AT_ITEM = 2;
	public static final int AT_ESCAPE = 3;
	public static final int AT_DEFEND = 4;
	/**
	 * Values of curSt. B_RUN picks the next actor or ends the battle, B_ACTIONREADY ticks poison,
	 * sleep and stun, B_FRACTION waits for the player, B_FLACTION runs enemy AI and B_RUNACTION
	 * plays the chosen action. Outside initBattle they change only through setBattleST, which
	 * keeps the previous state in lastSt.
	 */
	protected static final byte B_WAIT = -1;
	protected static final byte B_READY = 0;
	protected static final byte B_RUN = 1;
	protected static final byte B_FRACTION = 2;
	protected static final byte B_FLACTION = 3;
	protected static final byte B_SELECTAIM = 4;
	protected static final byte B_RUNACTION = 5;
	protected static final byte B_ACTIONREADY = 6;
	protected static final byte B_ITEM = 7;
	protected static final byte B_USEITEM = 9;
	protected static final byte B_SKILL = 10;
	protected static final byte B_SHOP = 12;
	protected static final byte B_BUYSURE = 13;
	protected static final byte B_GOD = 14;
	protected static final byte B_USEGOD = 15;
	protected static final byte B_ESCAPE = 16;
	protected static final byte B_RESTORE = 17;
	protected static final byte B_GOD_USER = 18;
	protected static final byte B_GOD_CHANGE1 = 19;
	protected static final byte B_GOD_CHANGE2 = 20;
	protected static final byte B_GOD_EMY = 21;
	protected static final byte B_雷锤 = 22;
	protected static final byte B_无字天书 = 23;
	protected static final byte B_阴阳镜 = 24;
	protected static final byte B_法宝施法 = 25;
	protected static final byte B_WIN = 26;
	protected static final byte B_LOSE = 27;
	/**
	 * Row heights and edge insets for placement: initBattle puts one, two or three fighters per
	 * side on rows H1 to H3, enemies at S1 or S2 from the left edge and the party at the same
	 * distances from the right edge.
	 */
	public static final short H1 = 166;
	public static final short H2 = 196;
	public static final short H3 = 236;
	public static final short S1 = 40;
	public static final short S2 = 75;
	static final byte LEVEL_MAX = 60;
	/**
	 * Kinds of floating numbers, stored in slot 1 of each VhitNum entry. drawHitNum picks a digit
	 * strip per kind, while 丢失, 连击 and 反击 draw a single image instead of digits.
	 */
	static final byte NUM_伤害 = 0;
	static final byte NUM_加血 = 1;
	static final byte NUM_加蓝 = 2;
	static final byte NUM_暴击 = 3;
	static final byte NUM_反弹 = 4;
	static final byte NUM_丢失 = 5;
	static final byte NUM_连击 = 6;
	static final byte NUM_反击 = 7;
	/**
	 * Offset that lets one byte actionIndex name any fighter: values below 10 index fr, and 10 or
	 * more index fl at actionIndex - 10.
	 */
	static final byte ROLEMAX = 10;
	/**
	 * Cap of the power gauge, which gains one point per round in checkTurnOver and is spent by God
	 * orders.
	 */
	static final byte powerMax = 9;
	/**
	 * When set, B_FRACTION picks a default attack on a random living enemy instead of waiting for
	 * input.
	 */
	static boolean autoRun;
	/**
	 * Set by checkEnd: -1 when the whole party is down, 1 when every enemy is down, otherwise 0.
	 */
	static int battleResult;
	/**
	 * Cleared by setNextAction once a reflect or counter has happened, so no combo follows them.
	 * It is set again at each new round and each new attack pass.
	 */
	static boolean canDoubleHit;
	static GameEngine engine;
	// fl: left side (enemies), fr: right side (player team)
	static Fighter[] fl;
	static Fighter[] fr;
	/**
	 * Lines of the result dialog, replaced through initBattleInfo for win, loss, level-up and drop
	 * messages.
	 */
	static String[] info;
	/**
	 * Set when a round ends, so that B_RUN inserts a B_RESTORE step before the next actor.
	 */
	static boolean isNewRound;
	/**
	 * While set, runBattle skips the state machine and drawBattle darkens the screen; fighters
	 * still animate.
	 */
	static boolean stopBattle;
	/**
	 * Round counter; AI type 2 also uses it to cycle through enemy actions.
	 */
	static int turn;
	/**
	 * Shared counter that setBattleST and initBattleInfo reset. It is the frame count of B_READY,
	 * the slide-in step of the result dialog and, in the key-driven menu, the highlighted command
	 * button 0–4.
	 */
	static int index = 0;
	/**
	 * Frame or step counter of the current state. It is static, so every run and draw method of
	 * the active step reads the same value.
	 */
	static int wait = 0;
	/**
	 * canEscape gates God order 2. canLose makes a defeat show the B_LOSE dialog instead of
	 * leaving the battle at once.
	 */
	static boolean canEscape = true;
	static boolean canLose = false;
	static byte curBattleEvent = -1;
	/**
	 * Tap areas of the skill list: rows 0–2 are the three visible slots of page i_itemPage, and
	 * rows 3 and 4 page back and forward.
	 */
	static final int[][] POSITION_B_SKILL = {
		{201, 59, 356, 92}, {201, 94, 356, 127},
		{201, 129, 305, 164}, {350, 47, 396, 78},
		{350, 138, 396, 170}
	};
	/**
	 * Tap areas shared by the bag and the shop lists, tested with isBTrue: rows 0–2 are visible
	 * slots, and rows 3 and 4 turn the page.
	 */
	static final int[][] POSITION_B_ITEM = {
		{104, 61, 242, 33}, {104, 97, 243, 32}, {105, 133, 243, 33},
		{349, 54, 73, 62}, {349, 136, 70, 66}
	};
	/**
	 * Page number shared by the item, skill, shop and God lists. lastIndex is the slot tapped
	 * last, so a second tap on the same slot confirms it.
	 */
	static int i_skillPage = 0;
	static int i_itemPage = 0;
	static int lastIndex = 0;
	/**
	 * Target tap areas on the left side. getRole uses row 0 when fl holds one fighter, rows 1–2
	 * for two and rows 3–5 for three; POSITION_ST_BSELECT_R has the same layout for fr on the
	 * right.
	 */
	static final int[][] POSITION_ST_BSELECT_L = {
		{  0, 81,  94, 212},
		{  0, 90, 100, 170},
		{  5,174, 100, 243},
		{  0, 85,  51, 170},
		{ 52,120, 120, 197},
		{  0,174,  51, 245},
	};
	static final int[][] POSITION_ST_BSELECT_R = {
		{ 366,128, 480, 209},
		{ 408, 99, 480, 171},
		{ 408,173, 480, 250},
		{ 418, 67, 474, 142},
		{ 371,120, 415, 204},
		{ 418,175, 474, 235},
	};
	/**
	 * Back area that getRole checks while a target is being chosen.
	 */
	static final int[] POSITION_BACK = {286, 220, 375, 259};
	/**
	 * Buy-confirm areas: rows 0 and 1 set the canvas up and down press flags, row 2 buys and row 3
	 * cancels, and both of those return to B_SHOP.
	 */
	static final int[][] POSITION_B_BUYSURE = {
		{194, 84, 239, 132},
		{317, 84, 360, 132},
		{135, 204, 233, 248},
		{263, 204, 361, 248}
	};
	/**
	 * Floating numbers in flight, each stored as {value, kind, x, y, frame, direction}. drawHitNum
	 * ages them and drops each one after eight frames.
	 */
	static ArrayList<int[]> VhitNum = new ArrayList<int[]>();
	static int posX = 0, posY = 70;
	static byte[][] imgDatStick = {
		{0, 0, 41, 25},
		{0, 25, 41, 16}
	};
	/**
	 * Set by actionOver when the current fighter's action has finished; runAction clears it on
	 * each step frame.
	 */
	boolean actionOver;
	int actionType;
	int aimIndex;
	/**
	 * Targets of the current action, built by createAimTeam. runAction and the God-item states
	 * treat aimTeam[0] as the main target.
	 */
	Fighter[] aimTeam;
	/**
	 * Frames spent so far in the 12-frame pause that isBreak requests before a counter or a combo.
	 */
	byte breakTime;
	/**
	 * Frames left in the 雷锤 minigame; drawGodShow sets it to 50.
	 */
	int godTime;
	/**
	 * Current height of the light columns drawn by drawBagua.
	 */
	int beamHeight;
	boolean isBreak;
	/**
	 * Elite battles roll drops in getItem, and isGot stops a second roll in the same battle.
	 */
	boolean isElite;
	boolean isGot;
	/**
	 * Result of the 阴阳镜 roll, true with 70% chance. It picks the frame list and then skill 46
	 * instead of 22.
	 */
	boolean isHurt;
	/**
	 * Set by any tap during 雷锤 or 无字天书, and cleared by the frame that reacts to it.
	 */
	boolean isPress;
	private Item item;
	byte max;
	int mirrorIndex;
	byte[] mirrorMotion;
	/**
	 * Power gauge from 0 to powerMax, reset to 4 each battle. powerIndex counts the gauge's
	 * 8-frame slide-in.
	 */
	int power;
	byte powerIndex;
	/**
	 * Set by a tap on the win dialog once it has slid in. drawBattleInfo acts on it and clears it
	 * every frame.
	 */
	boolean pressing;
	/**
	 * Target-range code of the pending skill or item, as createAimTeam reads it: 0 self, 1 one
	 * living ally, 2 all living allies, 3 one living enemy, 4 all living enemies, 5 one chosen
	 * ally (the first fallen one by default), 6 the whole own side, 7 everyone.
	 */
	byte range;
	/**
	 * Last player fighter to act; it is passed to drawSkillEft as the caster.
	 */
	Fighter role;
	/**
	 * Frames since the current hit sequence began. runHurt compares it with the skill's hitIndex
	 * and incureTime, and the reflect step reuses it as a 6-frame timer.
	 */
	private int runSkillIndex;
	int scrollIndex;
	int selectIndex;
	/**
	 * Frame of the drawGodShow intro, 0 to 127.
	 */
	int showIndex;
	private Skill skill;
	/**
	 * Index of the chosen skill in GameEngine.skill, or of the item in GameEngine.item after
	 * initItem. Several steps test particular values to pick animations.
	 */
	byte skillIndex;
	/**
	 * Talent attached to the chosen skill slot, -1 when none. Type 0 raises damage or healing by
	 * talentValue percent, and types 1–6 add statuses in runBuff.
	 */
	private int talentType;
	private int talentValue;
	byte curSt = 0;
	byte lastSt = 0;
	short[][] lineupPos = {{39, 132}, {201, 132}, {120, 214}};
	/**
	 * Frame of drawBagua from which all effects are cleared.
	 */
	int skillFinshTime = 26;
	/**
	 * Tells whether a skill user walks back at step 6 or just stops where it stands. Step 6 sets
	 * it back to true after a stop.
	 */
	boolean isSetBack = true;
	/**
	 * Motion of ordinary hit numbers over eight frames: row 0 gives no sideways drift, and row 1
	 * rises and eases out at -52.
	 */
	byte[][] adNum = {new byte[8], {-20, -32, -40, -46, -50, -52, -52, -52}};
	/**
	 * Motion of reflected-damage numbers: row 0 drifts 4 pixels a frame, multiplied by the entry's
	 * direction, and row 1 arcs up and falls back to 0.
	 */
	byte[][] adNum1 = {
		{0, 4, 8, 12, 16, 20, 24, 28},
		{-35, -43, -47, -43, -35, -23, -3, 0}
	};
	/**
	 * Banner head image for fighter types 0–2.
	 */
	short[] heads = {24, 26, 25};
	/**
	 * Offsets of the five command buttons around the menu centre: 0 centre, 1 up, 2 right, 3 down
	 * and 4 left. The numbers match the commands in ctrlBattle.
	 */
	byte[][] pos = {
		{0, 0}, {0, -56}, {56, 0},
		{0, 56}, {-56, 0}
	};
	byte actionIndex = 0;
	/**
	 * Angles of the three arcs flashed during drawGodShow. An arc's countdown 3..1 picks its width
	 * from angelW and its colour from angelCol.
	 */
	short[] anglePos = {250, 270, 290};
	byte[] angelW = {1, 3, 5};
	int[] angelCol = {0x6AB2DA, 0xFFFFFF, 0xFFFFFF};
	byte[] angels = new byte[3];
	int godPosx = 120;
	int godPosy = 140;
	/**
	 * Cap of the 无字天书 number by level band. level/10 picks the entry, clamped to the last, so
	 * level 25 allows up to 999 and level 50 or more up to 6999.
	 */
	short[] maxValue = {99, 399, 999, 1999, 3999, 6999};
	/**
	 * Number of scroll body rows drawn on each opening frame of 无字天书; the last value is held once
	 * the list runs out.
	 */
	byte[] motion = {0, 0, 0, 0, 1, 1, 1, 3, 3, 3, 5};
	/**
	 * nums holds the highest digit allowed per place, ones first, and selectNum holds the digit
	 * shown per place.
	 */
	byte[] nums = new byte[4];
	byte[] selectNum = new byte[4];
	byte[][] imgDatMirror = {
		{0, 0, 48, 63},
		{48, 0, 36, 63},
		{84, 0, 8, 63},
		{0, 63, 48, 63},
		{48, 63, 36, 63}
	};
	byte[][] indent_mirror = {
		{24, 24, 34, 29},
		{17, 19, 34, 29},
		{5, 3, 34, 29},
		{24, 24, 34, 29},
		{17, 19, 34, 29},
	};
	/**
	 * Pose order of the 阴阳镜 when isHurt is set; mirrorMotion2 is used for the other outcome. The
	 * show lasts as many frames as the list has entries.
	 */
	byte[] mirrorMotion1 = {
		0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1,
		0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1,
		0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 2, 2, 1, 1,
		0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 3, 3, 3, 3
	};
	byte[] mirrorMotion2 = {
		0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1,
		0, 1, 2, 3, 4, 2, 1, 0, 1, 2, 3, 4, 2, 1,
		0, 0, 1, 1, 2, 2, 3, 3, 4, 4, 2, 2, 1, 1,
		0, 0, 0, 1, 1, 1, 2, 2, 2, 3, 3, 3, 4, 4, 4, 2, 2, 2, 1, 1, 1,
		0, 0, 0, 0, 0, 0
	};
	/**
	 * Percent chance, passed to Tools.percent, that each enemy of an elite battle drops an item.
	 */
	int getSoulRate = 100;
	/**
	 * Scratch list used by getItem to build the drop dialog.
	 */
	Vector<String> v = new Vector<String>();
	MyGameCanvas canvas;

	/**
	 * Stores the engine in the static field, so the most recently built Battle decides which
	 * engine the static helpers use.
	 */
	public Battle(GameEngine engine_) {
		engine = engine_;
		canvas = MyGameCanvas.me;
	}

	/**
	 * Applies one poison tick. The damage is buff[0][0] percent of current hp, at least 1, and the
	 * counter then drops by one. A fresh 4-round poison on 500 hp deals 20, the next tick deals 3%
	 * of the remaining hp, and so on. The tick also clears the sleep counter.
	 */
	private void DOT(Fighter role2) {
		short dot = (short) (Math.max( 1, role2.hp * role2.buff[0][0] / 100 ));
		role2.hp -= dot;
		addHitNum( dot, NUM_伤害, role2.x, role2.y, 0 );
		setFighterStatus( role2, Fighter.STATUS_INJURE );
		role2.buff[1][0] = 0;
		role2.buff[0][0]--;
		// A fighter killed by poison is flung away, marked dead and clamped to 0 hp. actionOver
		// then ends its turn, so it never reaches B_FRACTION.
		if( role2.hp <= 0 ) {
			role2.setSpurtXY( GameEngine.nextInt( 10, 12 ), GameEngine.nextInt( 20 ) * ( GameEngine.nextInt( 1 ) == 0 ? -1 : 1 ) );
			setFighterStatus( role2, Fighter.STATUS_DEAD );
			role2.hp = 0;
			actionOver( role2 );
		} else {
			setFighterStatus( role2, Fighter.STATUS_INJURE );
		}
	}

	/**
	 * Ends the current fighter's action: it uses up one action for this round, returns to B_RUN to
	 * choose the next actor, and clears the hit-frame and step counters for that actor.
	 */
	private void actionOver(Fighter role2) {
		actionOver = true;
		role2.actionTime--;
		setBattleST( B_RUN );
		runSkillIndex = 0;
		wait = 0;
	}

	/**
	 * Queues a floating number. dy matters only for reflected damage, where it is the sign of the
	 * sideways drift.
	 */
	static void addHitNum(int num, int type, int x, int y, int dy) {
		VhitNum.add( new int[]{num, type, x, y, 0, dy} );
	}

	/**
	 * True when no party member has hp left.
	 */
	private boolean battleFalse() {
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].hp > 0 ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * True when no enemy has hp left.
	 */
	private boolean battleWin() {
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].hp > 0 ) {
				return false;
			}
		}
		return true;
	}

	/**
	 * A buff list is applied only if the skill has one and the Tools.percent roll passes on the
	 * chance at buff[1] of the skill held in the field.
	 */
	private boolean canBuff(Fighter role2, Skill skill1) {
		return skill1.buff != null && Tools.percent( this.skill.buff[1] );
	}

	/**
	 * Reports whether the round is over, which is when no living fighter on either side still has
	 * an action. Only then does it start the next round: cooldowns tick, turn counts up, combos
	 * are allowed again and power rises by one up to powerMax. The caller refills the actions with
	 * setAllRoleTurn.
	 */
	private boolean checkTurnOver() {
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].actionTime > 0 && fr[i].hp > 0 ) {
				return false;
			}
		}
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].actionTime > 0 && fl[i].hp > 0 ) {
				return false;
			}
		}
		// new round: tick down skill cooldowns of the player team
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].skills != null ) {
				for( int j = 0; j < fr[i].skills.length; j++ ) {
					if( fr[i].skills[j][1] > 0 ) {
						fr[i].skills[j][1]--;
					}
				}
			}
		}
		turn++;
		isNewRound = true;
		canDoubleHit = true;
		if( power < powerMax ) {
			power++;
		}
		return true;
	}

	/**
	 * Moves every fighter to -200,-200.
	 */
	public static void cleanFighter() {
		for( int i = 0; i < fl.length; i++ ) {
			fl[i].move( -200, -200 );
		}
		for( int i = 0; i < fr.length; i++ ) {
			fr[i].move( -200, -200 );
		}
	}

	/**
	 * Queues the backdrop, the HUD and the auto-run badge at fixed layers. Scenery for battleBg 0
	 * or 1 is skipped during the God-item animation states, so they play over plain black; other
	 * background numbers draw no scenery.
	 */
	private void drawBattleBG(int setOffX, int setOffY) {
		GameEngine.drawColorScreenBG( 0xFF000000, 10 );
		if( curSt != B_GOD_USER && curSt != B_GOD_CHANGE1 && curSt != B_雷锤 && curSt != B_阴阳镜
				&& curSt != B_无字天书 && curSt != B_GOD_CHANGE2 && curSt != B_法宝施法 ) {
			// Animated scenery cycles through three frames, each held four game ticks.
			byte[] frames = {0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2};
			switch( GameMap.battleBg ) {
			case 0:
				Tools.addImage( 27, setOffX, setOffY + 320 - 60, 36, ( byte ) 0, 10 );
				Tools.addImage( 28, setOffX + 60 + 133, setOffY + 49, 0, frames[GameMIDlet.gameIndex % frames.length] * 49, 99, 49, 36, ( byte ) 0, 10 );
				break;
			case 1:
				Tools.addImage( 29, setOffX, setOffY + 320 - 60, 36, ( byte ) 0, 10 );
				Tools.addImage( 30, setOffX + 160 + 178, setOffY + 155 + 6, frames[GameMIDlet.gameIndex % frames.length] * 59, 0, 59, 100, 36, ( byte ) 0, 10 );
				engine.drawFly1( 10 );
				break;
			default:
				break;
			}
		}
		Tools.addImage( 341, setOffX, setOffY + 320, 36, ( byte ) 0, 2000 );
		drawHead( setOffX, GameMap.screenHeight + setOffY, 2000 );
		// The power gauge appears only once God orders exist.
		if( God.orders != null ) {
			drawPower( GameMap.screenWidth + setOffX, GameMap.screenHeight + setOffY, 2000 );
		}
		// The auto-run badge shows only while the battle is undecided and not paused.
		if( !stopBattle && autoRun && battleResult == 0 ) {
			Tools.addImage( 365, GameMap.setOffX + 240 + 45, GameMap.setOffY + 150 + 70, 0, 78, 90, 39, 20, ( byte ) 0, 620 );
		}
	}

	/**
	 * Draws the five command buttons around the screen centre. The button at index uses a
	 * highlighted image, and a pointer above it cycles three frames of two ticks each.
	 */
	private void drawBattleMenu(int StartX, int StartY, int DrawLayer) {
		int x = StartX + 240;
		int y = StartY + 150;
		Tools.addImage( 16, x - 62 - 13, y - 63 - 8, 20, ( byte ) 0, DrawLayer - 1 );
		Tools.addImage( 365, x + 45, y + 70, 0, 39, 90, 39, 20, ( byte ) 0, 620 );
		Tools.addImage( 182, pos[index][0] + x - 15, pos[index][1] + y - 50 + 12, GameMIDlet.gameIndex % 6 / 2 * 40, 0, 40, 71, 20, ( byte ) 0, DrawLayer - 1 );
		for( int i = 0; i < 5; i++ ) {
			Tools.addImage( i == index ? 343 : 39, pos[i][0] + x - 14, pos[i][1] + y - 7, i * 37, 0, 37, 32, 20, ( byte ) 0, DrawLayer );
		}
	}

	/**
	 * While the player chooses and auto-run is off, marks the acting fighter with the arrow and
	 * shows the command menu. The model's head offset is mirrored for flipped sprites.
	 */
	private void drawFrAction() {
		if( !autoRun ) {
			int x = ( fr[actionIndex].isMirror ? -1 : 1 ) * GameData.fighterOff[fr[actionIndex].model][0];
			byte y = GameData.fighterOff[fr[actionIndex].model][1];
			drawArrow1( fr[actionIndex].x + x, fr[actionIndex].y - y );
			drawBattleMenu( GameMap.setOffX, GameMap.setOffY, 620 );
			canvas.drawBattleInfo( fr[actionIndex].name + "行动中" );
		}
	}

	/**
	 * In B_FRACTION shows the large banner of the acting fighter; in other states it shows one
	 * compact box per party member, 129 pixels apart.
	 */
	private void drawHead(int x, int y, int z) {
		if( GameEngine.battle.curSt == B_FRACTION ) {
			drawBattleHead( fr[actionIndex], x, y, z );
		} else {
			for( int a = 0; a < fr.length; a++ ) {
				drawHeadBox( fr[a], a * 129 + ( x + 5 ), y, a, z );
			}
		}
	}

	/**
	 * Draws every queued number once and ages it by one frame. Each kind picks its digit strip and
	 * cell size, and reflected damage follows adNum1 instead of adNum.
	 */
	private void drawHitNum() {
		for( int i = 0; i < VhitNum.size(); i++ ) {
			int[] hit = VhitNum.get( i );
			int width = 14;
			int height = 19;
			int group = 0;
			switch( hit[1] ) {
			case NUM_伤害:
				group = 41;
				width = 14;
				height = 14;
				break;
			case NUM_加血:
				group = 42;
				width = 13;
				height = 14;
				break;
			case NUM_加蓝:
				group = 43;
				width = 13;
				height = 14;
				break;
			case NUM_暴击:
				group = 58;
				width = 18;
				height = 19;
				break;
			case NUM_反弹:
				group = 41;
				width = 14;
				height = 14;
				break;
			default:
				break;
			}
			// Values above 99999 are shown as 99999.
			hit[0] = Math.min( 99999, hit[0] );
			byte end = ( byte ) Tools.getSeat( hit[0] );
			// end is taken as the digit count, with a one-pixel gap between digits. Three damage
			// digits of width 14 give 3*14+2 = 44, so drawing starts 22 pixels left of x to centre
			// the number.
			int numWidth = width * end + ( end - 1 );
			// The drawing layer is derived from the number's screen y.
			int z = hit[3] + 51;
			if( hit[1] == NUM_反弹 ) {
				Tools.drawnum( hit[0], group, 0, hit[2] - numWidth / 2 + adNum1[0][hit[4]] * hit[5], hit[3] + adNum1[1][hit[4]], width, height, 0, 3, z );
			} else if( hit[1] == NUM_连击 ) {
				Tools.addImage( 231, hit[2] - 15, hit[3] + adNum[1][hit[4]], 3, ( byte ) 0, z );
			} else if( hit[1] == NUM_反击 ) {
				Tools.addImage( 232, hit[2] - 15, hit[3] + adNum[1][hit[4]], 3, ( byte ) 0, z );
			} else if( hit[1] == NUM_丢失 ) {
				Tools.addImage( 247, hit[2] - 15, hit[3] + adNum[1][hit[4]], 3, ( byte ) 0, z );
			} else {
				Tools.drawnum( hit[0], group, 0, hit[2] - numWidth / 2 + adNum[0][hit[4]], hit[3] + adNum[1][hit[4]], width, height, 0, 3, z );
			}
			// After the eighth frame the entry is removed, and i steps back so that the entry
			// shifted into this slot is not skipped.
			hit[4]++;
			if( hit[4] >= adNum[0].length ) {
				VhitNum.remove( i );
				i--;
			}
		}
	}

	private void drawItem(int x, int y, int DrawLayer) {
		canvas.drawBattleItem( x, y - 20, DrawLayer );
	}

	private void drawReady() {
		if( !stopBattle ) {
			canvas.drawBattleInfo( "战斗即将开始！" );
		}
	}

	/**
	 * Labels and marks the current target for the range code. A single ally shows its name, and a
	 * single enemy shows its name with its level, or ?? above 99. Group ranges mark every living
	 * member, while range 6 marks all allies, fallen ones too.
	 */
	private void drawSelect(int range) {
		Tools.addImage( 365, GameMap.setOffX + 240 + 45, GameMap.setOffY + 150 + 70, 0, 0, 90, 39, 20, ( byte ) 0, 620 );
		int offx, offy;
		switch( range ) {
		case 0:
		case 1:
		case 5:
			canvas.drawBattleInfo( fr[aimIndex].name );
			offx = ( fr[aimIndex].isMirror ? -1 : 1 ) * GameData.fighterOff[fr[aimIndex].model][0];
			offy = GameData.fighterOff[fr[aimIndex].model][1];
			drawArrow1( fr[aimIndex].x + offx, fr[aimIndex].y - offy );
			break;
		case 2:
			canvas.drawBattleInfo( "我方全体" );
			for( int i = 0; i < fr.length; i++ ) {
				if( fr[i].hp > 0 ) {
					offx = ( fr[i].isMirror ? -1 : 1 ) * GameData.fighterOff[fr[i].model][0];
					offy = GameData.fighterOff[fr[i].model][1];
					drawArrow1( fr[i].x + offx, fr[i].y - offy );
				}
			}
			break;
		case 3:
			canvas.drawBattleInfo( fl[aimIndex].name + " " + ( fl[aimIndex].level > 99 ? "??" : "" + fl[aimIndex].level ) + "级" );
			offx = ( fl[aimIndex].isMirror ? -1 : 1 ) * GameData.fighterOff[fl[aimIndex].model][0];
			offy = GameData.fighterOff[fl[aimIndex].model][1];
			drawArrow1( fl[aimIndex].x + offx, fl[aimIndex].y - offy );
			break;
		case 4:
			canvas.drawBattleInfo( "敌方全体" );
			for( int i = 0; i < fl.length; i++ ) {
				if( fl[i].hp > 0 ) {
					offx = ( fl[i].isMirror ? -1 : 1 ) * GameData.fighterOff[fl[i].model][0];
					offy = GameData.fighterOff[fl[i].model][1];
					drawArrow1( fl[i].x + offx, fl[i].y - offy );
				}
			}
			break;
		case 6:
			canvas.drawBattleInfo( "我方全体" );
			for( int i = 0; i < fr.length; i++ ) {
				offx = ( fr[i].isMirror ? -1 : 1 ) * GameData.fighterOff[fr[i].model][0];
				offy = GameData.fighterOff[fr[i].model][1];
				drawArrow1( fr[i].x + offx, fr[i].y - offy );
			}
			break;
		default:
			break;
		}
	}

	private void drawSkill(Fighter role2, int StartX, int StartY, int DrawLayer) {
		canvas.drawBSkill( role2, StartX, StartY - 20, DrawLayer, true );
	}

	/**
	 * Picks an enemy's action. AItype 1 takes a random entry of actions, type 2 steps through
	 * actions by round number, and any other type keeps attMode. While buff row 4 is active, types
	 * 1 and 2 fall back to actions[0]. initSkill then sets range, which getEmyAIAim turns into
	 * aimIndex.
	 */
	private void emyAI(Fighter e) {
		byte attMode = e.attMode;
		switch( e.AItype ) {
		case 1:
			attMode = e.buff[4][0] == 0 ? e.actions[GameEngine.nextInt( e.actions.length - 1 )] : e.actions[0];
			break;
		case 2:
			attMode = e.buff[4][0] == 0 ? e.actions[turn % e.actions.length] : e.actions[0];
			break;
		default:
			break;
		}
		initSkill( attMode, -1, 0 );
		aimIndex = getEmyAIAim( range );
	}

	/**
	 * Collects every living fighter, enemies first. The first two loops size the array and the
	 * last two fill it.
	 */
	public static Fighter[] getAllAim() {
		int count = 0;
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].hp > 0 ) {
				count++;
			}
		}
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].hp > 0 ) {
				count++;
			}
		}
		Fighter[] fighters = new Fighter[count];
		int n = 0;
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].hp > 0 ) {
				fighters[n] = fl[i];
				n++;
			}
		}
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].hp > 0 ) {
				fighters[n] = fr[i];
				n++;
			}
		}
		return fighters;
	}

	/**
	 * Picks the first fallen fighter of the chosen side, or a random member if nobody is down;
	 * with all set it returns the whole side. A team-0 fighter's own side is fl, so enemySide
	 * selects fr for it and fl for team 1.
	 */
	public static Fighter[] getDeadAim(Fighter fighter, boolean enemySide, boolean all) {
		Fighter[] team;
		if( enemySide ) {
			team = fighter.team == 0 ? fr : fl;
		} else {
			team = fighter.team == 0 ? fl : fr;
		}
		if( !all ) {
			for( int i = 0; i < team.length; i++ ) {
				if( team[i].hp <= 0 ) {
					return new Fighter[]{team[i]};
				}
			}
			return new Fighter[]{team[GameEngine.nextInt( team.length - 1 )]};
		}
		return team;
	}

	/**
	 * Turns an enemy's range code into aimIndex for createAimTeam. Code 0 targets the enemy
	 * itself, 1 a random living fighter of fl and 3 a random living party member. Group codes use
	 * 0 because createAimTeam does not read aimIndex for them. The retry loops end only if the
	 * rolled side has someone alive, which B_RUN checks for the party, and for code 1 the actor
	 * itself counts.
	 */
	private byte getEmyAIAim(byte range) {
		byte aim = 0;
		switch( range ) {
		case 0:
			aim = ( byte ) ( actionIndex - ROLEMAX );
			break;
		case 1:
			aim = ( byte ) GameEngine.nextInt( fl.length - 1 );
			while( fl[aim].hp <= 0 ) {
				aim = ( byte ) GameEngine.nextInt( fl.length - 1 );
			}
			break;
		case 2:
		case 4:
		case 7:
			aim = 0;
			break;
		case 3:
			aim = ( byte ) GameEngine.nextInt( fr.length - 1 );
			while( fr[aim].hp <= 0 ) {
				aim = ( byte ) GameEngine.nextInt( fr.length - 1 );
			}
			break;
		default:
			break;
		}
		return aim;
	}

	/**
	 * Puts every fighter back at its initial position and sets isBack.
	 */
	public static void getFighter() {
		for( int i = 0; i < fl.length; i++ ) {
			fl[i].setInitPos();
			fl[i].isBack = true;
		}
		for( int i = 0; i < fr.length; i++ ) {
			fr[i].setInitPos();
			fr[i].isBack = true;
		}
	}

	/**
	 * Resolves a range code to target fighters relative to fighter's side, using the same codes as
	 * createAimTeam. Codes 1–4 pick living fighters at random or all living ones, 5 and 6 go
	 * through getDeadAim, and 7 gives everyone alive; unknown codes give null.
	 */
	public static Fighter[] getObj(Fighter fighter, int range) {
		Fighter[] fighters;
		switch( range ) {
		case 0:
			fighters = new Fighter[]{fighter};
			break;
		case 1:
			fighters = getRndAim( fighter, false, false );
			break;
		case 2:
			fighters = getRndAim( fighter, false, true );
			break;
		case 3:
			fighters = getRndAim( fighter, true, false );
			break;
		case 4:
			fighters = getRndAim( fighter, true, true );
			break;
		case 5:
			fighters = getDeadAim( fighter, false, false );
			break;
		case 6:
			fighters = getDeadAim( fighter, false, true );
			break;
		case 7:
			fighters = getAllAim();
			break;
		default:
			fighters = null;
			break;
		}
		return fighters;
	}

	/**
	 * With all set, returns the living members in team order. Otherwise it rolls indices until one
	 * lands on a living member, so the side must have one alive.
	 */
	public static Fighter[] getRndAim(Fighter fighter, boolean enemySide, boolean all) {
		Fighter[] team;
		if( enemySide ) {
			team = fighter.team == 0 ? fr : fl;
		} else {
			team = fighter.team == 0 ? fl : fr;
		}
		Fighter[] fighters;
		if( all ) {
			int count = 0;
			for( int i = 0; i < team.length; i++ ) {
				if( team[i].hp > 0 ) {
					count++;
				}
			}
			fighters = new Fighter[count];
			int n = 0;
			for( int i = 0; i < team.length; i++ ) {
				if( team[i].hp > 0 ) {
					fighters[n] = team[i];
					n++;
				}
			}
			return fighters;
		}
		int r;
		do {
			r = GameEngine.nextInt( team.length - 1 );
		} while( team[r].hp <= 0 );
		fighters = new Fighter[]{team[r]};
		return fighters;
	}

	/**
	 * Random living index into fl, used by auto-run.
	 */
	private byte getRndEnemyAim() {
		byte i = ( byte ) GameEngine.nextInt( fl.length - 1 );
		while( fl[i].hp <= 0 ) {
			i = ( byte ) GameEngine.nextInt( fl.length - 1 );
		}
		return i;
	}

	private int getRoleSpe(Fighter fighter) {
		return fighter.speed;
	}

	/**
	 * Replaces the dialog lines and restarts the slide-in by zeroing index.
	 */
	static void initBattleInfo(String[] string) {
		index = 0;
		info = string;
	}

	/**
	 * Makes an item the pending action. range comes from the item, actionType is AT_SKILL, and
	 * skillIndex holds the item number, which the target check and dropItem in ctrlBattle then
	 * use.
	 */
	private void initItem(int index) {
		item = GameEngine.item[index];
		range = item.range;
		actionType = AT_SKILL;
		skillIndex = ( byte ) index;
	}

	/**
	 * Plays one frame of the current action. wait is the step: 0 starts the move and its hits, 1
	 * waits for the target to settle, 2 reflects damage, 3 counterattacks, 4 waits for the
	 * attacker, 5 strikes again and 6 returns home. Steps 7–11 apply buffs, and actionOver runs at
	 * 12. setNextAction chooses which of steps 2–7 come next.
	 */
	private void runAction(Fighter fighter) {
		// Frozen while the skill icon that setBattleST shows is on screen.
		if( GameEngine.showIcon ) {
			return;
		}
		// isBreak adds a 12-frame pause before a counter (wait 3) or a combo (wait 5). The
		// matching label and effect are shown on the first frame of the pause.
		if( isBreak ) {
			if( breakTime == 0 ) {
				if( wait == 3 ) {
					addHitNum( 0, NUM_反击, aimTeam[0].x + 19, aimTeam[0].y, 0 );
					Effect.AddEffectList( aimTeam[0].x, aimTeam[0].y - 25, 7, 0, 999 );
				}
				if( wait == 5 ) {
					addHitNum( 0, NUM_连击, fighter.x + 19, fighter.y, 0 );
					Effect.AddEffectList( fighter.x, fighter.y - 25, 7, 0, 999 );
				}
			}
			breakTime++;
			if( breakTime < 12 ) {
				return;
			}
			isBreak = false;
			breakTime = 0;
		}
		actionOver = false;
		switch( actionType ) {
		case 0:
			switch( wait ) {
			case 0:
				// Dashes to 40 pixels from the target: to its right when it belongs to the left
				// team, to its left otherwise.
				fighter.setSpurtXY( aimTeam[0].bx + ( aimTeam[0].team == 0 ? 40 : -40 ), aimTeam[0].by );
				// Skills 3, 7, 5 and 34 use their own animations. 5 and 34 also start their effect
				// here and finish in place at step 6.
				if( skillIndex == 3 ) {
					setFighterStatus( fighter, Fighter.STATUS_SKILL4 );
				} else if( skillIndex == 7 ) {
					setFighterStatus( fighter, Fighter.STATUS_SKILL2 );
				} else if( skillIndex != 5 && skillIndex != 34 ) {
					setFighterStatus( fighter, Fighter.STATUS_SPURTATTACK );
				} else {
					setFighterStatus( fighter, Fighter.STATUS_SKILL2 );
					engine.drawSkillEft( skill.effectType, aimTeam, role, ( fighter.team == 0 ? 1 : 0 ) );
				}
				// runHurt runs on every frame of this step and lands each hit when runSkillIndex
				// reaches one of the skill's hit frames.
				runHurt( fighter, aimTeam, skill, -1, 0 );
				canvas.drawBattleInfo( skill.name );
				break;
			case 1:
				// Once the target stands again or has died, setNextAction picks the follow-up
				// step.
				if( aimTeam[0].curStatus == Fighter.STATUS_STOP || aimTeam[0].curStatus == Fighter.STATUS_DEAD ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				break;
			case 2:
				if( runSkillIndex == 0 ) {
					// On the first reflect frame the attacker takes deflect percent of the damage
					// the target just received; 200 damage with deflect 15 sends back 30.
					fighter.deflect( aimTeam[0].hurtValue * aimTeam[0].deflect / 100 );
				}
				runSkillIndex++;
				if( runSkillIndex >= 6 ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				canvas.drawBattleInfo( "反弹伤害" );
				break;
			case 3:
				aimTeam[0].setObject( fighter );
				setFighterStatus( aimTeam[0], Fighter.STATUS_ATTACK );
				// Counters and combos both use skill 38 as their hit data.
				runHurt( aimTeam[0], new Fighter[]{fighter}, GameEngine.skill[38], -1, 0 );	//反击
				canvas.drawBattleInfo( "反击" );
				break;
			case 4:
				if( fighter.curStatus == Fighter.STATUS_STOP || fighter.curStatus == Fighter.STATUS_DEAD ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				break;
			case 5:
				fighter.setObject( aimTeam[0] );
				setFighterStatus( fighter, Fighter.STATUS_ATTACK );
				runHurt( fighter, aimTeam, GameEngine.skill[38], -1, 0 );	//连击
				canvas.drawBattleInfo( "连击" );
				break;
			case 6:
				// Skills 5 and 34 end where the fighter stands. That spot becomes its home, and
				// the engine is told the action has finished.
				if( skillIndex == 5 || skillIndex == 34 ) {
					fighter.sx = fighter.x;
					fighter.sy = fighter.y;
					fighter.isBack = true;
					setFighterStatus( fighter, Fighter.STATUS_STOP );
					engine.actionOver();
					break;
				}
				setFighterStatus( fighter, Fighter.STATUS_BACK );
				break;
			default:
				break;
			}
			break;
		case 1:
			switch( wait ) {
			case 0:
				// Skill 1 and skills 39–43 play SKILL5 in place. Skills 9 and 4 and the default
				// case switch animation only while engine.skillTime is 0. Skills 5 and 6 step
				// forward to 115 pixels from their own side's edge on row H2.
				if( skillIndex == 1 || ( skillIndex <= 43 && skillIndex >= 39 ) ) {
					isSetBack = false;
					if( fighter.curStatus != Fighter.STATUS_SKILLING ) {
						setFighterStatus( fighter, Fighter.STATUS_SKILL5 );
					}
				} else {
					if( skillIndex == 9 ) {
						isSetBack = false;
						if( engine.skillTime == 0 ) {
							setFighterStatus( fighter, Fighter.STATUS_SKILL1 );
						}
					} else if( skillIndex == 4 ) {
						isSetBack = false;
						if( engine.skillTime == 0 ) {
							setFighterStatus( fighter, Fighter.STATUS_SKILL5 );
						}
					} else if( skillIndex == 6 ) {
						fighter.setSpurtXY( fighter.team == 0 ? S1 + S2 : GameMap.screenWidth - S2 - 40, H2 );
						setFighterStatus( fighter, Fighter.STATUS_SKILL3 );
					} else if( skillIndex == 5 ) {
						isSetBack = true;
						fighter.setSpurtXY( fighter.team == 0 ? S1 + S2 : GameMap.screenWidth - S2 - 40, H2 );
						setFighterStatus( fighter, Fighter.STATUS_SKILL2 );
					} else {
						isSetBack = false;
						if( engine.skillTime == 0 ) {
							setFighterStatus( fighter, Fighter.STATUS_SKILL1 );
						}
					}
				}
				runHurt( fighter, aimTeam, skill, talentType, talentValue );
				engine.drawSkillEft( skill.effectType, aimTeam, role, ( fighter.team == 0 ? 1 : 0 ) );
				canvas.drawBattleInfo( skill.name );
				break;
			case 1:
				if( aimTeam[0].curStatus == Fighter.STATUS_STOP || aimTeam[0].curStatus == Fighter.STATUS_SKILLING || aimTeam[0].curStatus == Fighter.STATUS_DEAD ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				break;
			case 2:
				if( runSkillIndex == 0 ) {
					fighter.deflect( aimTeam[0].hurtValue * aimTeam[0].deflect / 100 );
				}
				runSkillIndex++;
				if( runSkillIndex >= 6 ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				canvas.drawBattleInfo( "反弹伤害" );
				break;
			case 3:
				aimTeam[0].setObject( fighter );
				setFighterStatus( aimTeam[0], Fighter.STATUS_ATTACK );
				runHurt( aimTeam[0], new Fighter[]{fighter}, GameEngine.skill[38], -1, 0 );	//反击
				canvas.drawBattleInfo( "反击" );
				break;
			case 4:
				if( fighter.curStatus == Fighter.STATUS_STOP || fighter.curStatus == Fighter.STATUS_DEAD ) {
					runSkillIndex = 0;
					setNextAction( fighter, aimTeam[0] );
				}
				break;
			case 5:
				fighter.setObject( aimTeam[0] );
				setFighterStatus( fighter, Fighter.STATUS_ATTACK );
				runHurt( fighter, aimTeam, GameEngine.skill[38], -1, 0 );	//连击
				canvas.drawBattleInfo( "连击" );
				break;
			case 6:
				fighter.isShowRole = true;
				// Skills that left their spot walk back. Those that stayed stop, notify the engine
				// and restore isSetBack for the next skill.
				if( isSetBack ) {
					setFighterStatus( fighter, Fighter.STATUS_BACK );
				} else {
					setFighterStatus( fighter, Fighter.STATUS_STOP );
					engine.actionOver();
					isSetBack = true;
				}
				break;
			default:
				break;
			}
			break;
		// Types 2 and 3 cast without moving, with the effect drawn over the opposing side. At wait
		// 1 the fighter stops and the buff phase begins.
		case 2:
		case 3:
			if( wait == 0 ) {
				if( engine.skillTime == 0 ) {
					setFighterStatus( fighter, Fighter.STATUS_SKILL1 );
				}
				// An effectType of 0 draws no area effect.
				if( skill.effectType != 0 ) {
					engine.drawSkillEft( skill.effectType, fighter.team == 0 ? 1 : 0 );
				}
				runHurt( fighter, aimTeam, skill, talentType, talentValue );
				canvas.drawBattleInfo( skill.name );
			} else if( wait == 1 ) {
				wait = 7;
				setFighterStatus( fighter, Fighter.STATUS_STOP );
			}
			break;
		// Type 7 steps forward and hits, and at wait 1 walks back and enters the buff phase.
		case 7:
			if( wait == 0 ) {
				fighter.setSpurtXY( fighter.team == 0 ? S1 + S2 : GameMap.screenWidth - S2 - 40, H2 );
				setFighterStatus( fighter, Fighter.STATUS_SPURTATTACK );
				runHurt( fighter, aimTeam, skill, -1, 0 );
				canvas.drawBattleInfo( skill.name );
			} else if( wait == 1 ) {
				wait = 7;
				setFighterStatus( fighter, Fighter.STATUS_BACK );
			}
			break;
		default:
			break;
		}
		// On the frame wait reaches 7, every target gets its buffs and loses the skill's listed
		// buffs, and wait moves to 8 in the same frame. Frames 8–11 then idle, and the action ends
		// at 12.
		if( wait >= 7 ) {	//BUFF
			if( wait == 7 ) {
				for( int i = 0; i < aimTeam.length; i++ ) {
					runBuff( aimTeam[i], skill, talentType, talentValue );
					engine.removeBuff( skill.removeBuff, aimTeam[i] );
				}
			}
			wait++;
		}
		if( wait >= 12 ) {
			actionOver( fighter );
		}
	}

	/**
	 * Handles status effects before role2 may act. Frames 0–14 belong to poison: without poison it
	 * jumps to 15, otherwise DOT hits on frame 4. From 15 a stunned or sleeping fighter shows its
	 * status until frame 22, while any other fighter jumps straight to 22. At 22 the counters
	 * tick, and the fighter either loses its action or moves on to choose one.
	 */
	private void runActionReady(Fighter role2) {
		if( wait < 15 ) {
			if( role2.buff[0][0] == 0 ) {
				wait = 15;
			} else {
				canvas.drawBattleInfo( role2.name + "毒发" );
				if( wait == 4 ) {
					DOT( role2 );
				}
			}
		} else if( wait >= 15 ) {
			if( role2.buff[2][0] > 0 ) {	//晕
				canvas.drawBattleInfo( role2.name + "昏迷中" );
			} else if( role2.buff[1][0] > 0 ) {	//睡
				canvas.drawBattleInfo( role2.name + "睡眠中" );
			} else {
				wait = 22;
			}
		}
		if( wait >= 22 ) {
			boolean canAct = true;
			// Every buff counter above zero drops by one, but poison's (0), which DOT already
			// lowered. A fighter whose sleep (1) or stun (2) counter was still running this turn
			// cannot act, even if the counter reaches zero now.
			for( int b = 1; b < role2.buff.length; b++ ) {
				if( role2.buff[b][0] > 0 ) {
					role2.buff[b][0]--;
					if( b == 2 || b == 1 ) {
						canAct = false;
					}
				}
			}
			// Counters that have reached zero also have their value cleared.
			removeBuff( role2 );
			if( !canAct ) {
				actionOver( role2 );
				return;
			}
			// Party indices go to the input state and enemy indices to the AI state.
			setBattleST( actionIndex >= ROLEMAX ? B_FLACTION : B_FRACTION );
			wait = 0;
			return;
		}
		wait++;
	}

	/**
	 * Auto-run choice: the fighter's default attack (skill 2 when God.attackAll) at a random
	 * living enemy, going straight to B_RUNACTION without a menu.
	 */
	private void runAutoAttack() {
		initSkill( God.attackAll ? 2 : ( int ) fr[actionIndex].attMode, -1, 0 );
		aimIndex = getRndEnemyAim();
		createAimTeam( range );
		setBattleST( B_RUNACTION );
		wait = 0;
	}

	/**
	 * Applies statuses to one living target unless it resists with its resist percent; skills 9
	 * and 31 cannot be resisted. skill2.buff holds groups of four: the first value minus 2 names
	 * the buff row, the fourth sets its counter and the third its value. Talents may add poison
	 * for 4 rounds at level*5, sleep for 3 or stun for 2 rounds, or row 4 for 3 rounds, each after
	 * its own percent roll. Types 5 and 6 set rows 5 and 6 to -30 for 4 rounds without a roll.
	 */
	private void runBuff(Fighter fighter, Skill skill2, int talentType2, int talentValue2) {
		if( fighter.hp > 0 && ( !Tools.percent( fighter.resist ) || skillIndex == 9 || skillIndex == 31 ) ) {
			if( canBuff( fighter, skill2 ) ) {
				for( int i = 0, l = skill2.buff.length; i < l; i += 4 ) {
					fighter.buff[skill2.buff[i] - 2][0] = skill2.buff[i + 3];
					fighter.buff[skill2.buff[i] - 2][1] = skill2.buff[i + 2];
				}
			}
			switch( talentType2 ) {
			case 1:
				if( Tools.percent( talentValue2 ) ) {
					fighter.buff[0][0] = 4;
					fighter.buff[0][1] = ( short ) ( fighter.level * 5 );
				}
				break;
			case 2:
				if( Tools.percent( talentValue2 ) ) {
					fighter.buff[1][0] = 3;
				}
				break;
			case 3:
				if( Tools.percent( talentValue2 ) ) {
					fighter.buff[2][0] = 2;
				}
				break;
			case 4:
				if( Tools.percent( talentValue2 ) ) {
					fighter.buff[4][0] = 3;
				}
				break;
			case 5:
				fighter.buff[5][0] = 4;
				fighter.buff[5][1] = -30;
				break;
			case 6:
				fighter.buff[6][0] = 4;
				fighter.buff[6][1] = -30;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Escape animation. The fighter plays STATUS_MISS, the canvas switches to ST_PASS_EFFECT at
	 * frame 5, and the action ends at frame 26.
	 */
	private void runEscape(Fighter role2) {
		canvas.drawBattleInfo( "逃跑" );
		if( wait == 0 ) {
			setFighterStatus( role2, Fighter.STATUS_MISS );
		}
		if( wait == 5 ) {
			role2.setStatus( Fighter.STATUS_STOP );
			MyGameCanvas.setST( MyGameCanvas.ST_PASS_EFFECT );
		}
		wait++;
		if( wait >= 26 ) {
			actionOver( role2 );
		}
	}

	/**
	 * Enemy turn: the AI picks a skill and a target, the targets are built, and the action plays
	 * from the next frame in B_RUNACTION.
	 */
	private void runFlAction() {
		byte e = ( byte ) ( actionIndex - ROLEMAX );
		emyAI( fl[e] );
		createAimTeam( range );
		wait = 0;
		setBattleST( B_RUNACTION );
	}

	/**
	 * Casts the skill prepared for a God order. Its effect is drawn in single-target form when the
	 * skill's attMode is 1 and over a whole side otherwise, and hits land through runHurt on every
	 * frame at wait 0. At wait 1 the action ends and all party members are shown again.
	 */
	private void runGodSkill(Fighter role2) {
		if( wait == 0 ) {
			if( skill.effectType != 0 ) {
				if( skill.attMode == 1 ) {
					engine.drawSkillEft( skill.effectType, aimTeam, role, ( role2.team == 0 ? 1 : 0 ) );
				} else {
					engine.drawSkillEft( skill.effectType, ( role2.team == 0 ? 1 : 0 ) );
				}
			}
			runHurt( role2, aimTeam, skill, talentType, talentValue );
			canvas.drawBattleInfo( God.name[God.orders[canvas.packIndex]] );
		} else if( wait == 1 ) {
			actionOver( role2 );
			for( int i = 0; i < fr.length; i++ ) {
				fr[i].isShowRole = true;
			}
		}
	}

	/**
	 * Runs once per frame during a hit step, with runSkillIndex counting those frames. Targets
	 * take the injured pose at incureTime. On each frame listed in hitIndex, every target receives
	 * hit i, sized by perHurt[i] through the skill's formula, and injure is told whether this is
	 * the final listed hit.
	 */
	private void runHurt(Fighter role2, Fighter[] role1, Skill skill2, int talentType, int talentValue2) {
		if( skill2.incureTime != 0 && skill2.incureTime == runSkillIndex ) {
			for( int i = 0; i < role1.length; i++ ) {
				setFighterStatus( role1[i], Fighter.STATUS_INJURE );
			}
		}
		for( int i = 0; i < skill2.hitIndex.length; i++ ) {
			if( runSkillIndex == skill2.hitIndex[i] ) {
				// Most hits shake the screen for 2 frames; basic skills 0 and 1 and formulas 4 and
				// above do not.
				if( GameEngine.shakeTime < 2 && skillIndex != 0 && skillIndex != 1 && skill2.formula < 4 ) {
					GameEngine.shakeTime = 2;
				}
				if( skillIndex == 11 ) {
					GameEngine.flashTime = 2;
					GameEngine.flashMode = 0;
				}
				boolean lastHit = i == skill2.hitIndex.length - 1;
				for( int j = 0; j < role1.length; j++ ) {
					switch( skill2.formula ) {
					case 1: {
						// Formula 1 takes perHurt percent of attack, cuts it by the target's
						// getCurPimm percent and applies a roughly 90–110% roll, with crit chance
						// from crit and lifesteal of suck percent. For example, 120 on 200 attack
						// is 240, a cut of 25 leaves 180, and the roll gives about 162–198.
						int h = skill2.perHurt[i] * role2.getCurAtt() / 100
								* ( 100 - role1[j].getCurPimm() ) / 100 * GameEngine.nextInt( 90, 110 ) / 100;
						role1[j].injure( h, Tools.percent( role2.crit ), true, true, lastHit );
						if( role1[j].hurtValue > 0 ) {
							role2.restore( role1[j].hurtValue * role2.suck / 100, 0, 0, 0, false );
						}
						break;
					}
					case 2: {
						// Formula 2 uses the same base with skillCrit and no lifesteal. A type-0
						// talent adds its value as a percent, so a value of 20 turns 180 into 216.
						int h = skill2.perHurt[i] * role2.getCurAtt() / 100
								* ( 100 - role1[j].getCurPimm() ) / 100 * GameEngine.nextInt( 90, 110 ) / 100;
						if( talentType == 0 ) {
							h = ( talentValue2 + 100 ) * h / 100;
						}
						role1[j].injure( h, Tools.percent( role2.skillCrit ), false, true, lastHit );
						break;
					}
					case 3:
						// Formula 3 deals perHurt[i] flat. Formula 4 heals perHurt percent of the
						// caster's attack, raised by a type-0 talent.
						role1[j].injure( skill2.perHurt[i], false, false, false, lastHit );
						break;
					case 4: {
						int hp = skill2.perHurt[i] * role2.getCurAtt() / 100;
						if( talentType == 0 ) {
							hp = ( talentValue2 + 100 ) * hp / 100;
						}
						role1[j].restore( hp, 0, 0, 0, false );
						break;
					}
					case 6: {
						// Formula 6 passes perHurt plus any type-0 talent value as the second
						// restore argument.
						int hpPercent = skill2.perHurt[i];
						if( talentType == 0 ) {
							hpPercent += talentValue2;
						}
						role1[j].restore( 0, hpPercent, 0, 0, false );
						break;
					}
					case 7:
						// Formula 7 scales with the level of the first party member, not with the
						// caster.
						role1[j].injure( fr[0].level * skill2.perHurt[i], false, false, false, lastHit );
						break;
					case 8: {
						// Formula 8 takes perHurt percent of the target's current hp, caps it at
						// level*100 split over the hits, and adds level*10. At level 30 with two
						// hits, 5000 hp and 10%, that is min(1500, 500) + 300 = 800.
						int h = skill2.perHurt[i] * role1[j].hp / 100;
						int damage = Math.min( role2.level * 100 / skill2.hitIndex.length, h ) + role2.level * 10;
						role1[j].injure( damage, false, false, false, lastHit );
						break;
					}
					default:
						break;
					}
				}
			}
		}
		// The counter advances on frames without hits too; callers reset it to 0 between
		// sequences.
		runSkillIndex++;
	}

	/**
	 * Start-of-round healing from God: on frame 0 every living party member regains God.hpRestore
	 * and God.mpRestore. After 16 frames, or at once when both are 0, B_ACTIONREADY begins for the
	 * first actor.
	 */
	private void runRestore() {
		if( God.hpRestore == 0 && God.mpRestore == 0 ) {
			wait = 16;
		}
		if( wait < 16 ) {
			canvas.drawBattleInfo( "恢复" );
			if( wait == 0 ) {
				for( int i = 0; i < fr.length; i++ ) {
					if( fr[i].hp > 0 ) {
						fr[i].restore( 0, God.hpRestore, 0, God.mpRestore, true );
					}
				}
			}
		}
		wait++;
		if( wait >= 16 ) {
			setBattleST( B_ACTIONREADY );
			wait = 0;
		}
	}

	/**
	 * First phase of a God order: skillTime is zeroed, the 30-frame drawBagua light show plays
	 * over the party, and then the state moves to B_GOD_CHANGE1.
	 */
	private void runSuperSkill(Fighter role2) {
		canvas.drawBattleInfo( "法宝" );
		if( wait == 0 ) {
			engine.skillTime = 0;
		}
		drawBagua( fr, wait );
		wait++;
		if( wait == 30 ) {
			setBattleST( B_GOD_CHANGE1 );
			wait = 0;
		}
	}

	/**
	 * Item animation: an effect appears on each target at frame 5, restoration and buff removal
	 * happen at 14, and the action ends at 26.
	 */
	private void runUseItem(Fighter role2) {
		if( wait == 5 ) {
			for( int i = 0; i < aimTeam.length; i++ ) {
				Effect.AddEffectList( aimTeam[i].x, aimTeam[i].y, 16, 0, aimTeam[i].y + 31 );
			}
		}
		if( wait == 14 ) {
			for( int i = 0; i < aimTeam.length; i++ ) {
				aimTeam[i].restore( item.hp1, item.hp2, item.mp1, item.mp2, false );
				engine.removeBuff( item.removeBuff, aimTeam[i] );
			}
		}
		wait++;
		if( wait >= 26 ) {
			actionOver( role2 );
		}
	}

	/**
	 * Gives every fighter one action for the new round, fallen ones included; the actor search and
	 * turn checks skip fighters at 0 hp.
	 */
	private void setAllRoleTurn() {
		for( int i = 0; i < fr.length; i++ ) {
			fr[i].actionTime = 1;
		}
		for( int i = 0; i < fl.length; i++ ) {
			fl[i].actionTime = 1;
		}
	}

	/**
	 * Changes a fighter's animation without restarting a running one. A repeated injure is queued
	 * as nextStatus, a different status starts from frame 0, and setting any other current status
	 * again does nothing.
	 */
	private void setFighterStatus(Fighter fighter, byte status) {
		if( fighter.curStatus == Fighter.STATUS_INJURE && status == Fighter.STATUS_INJURE ) {
			fighter.nextStatus = Fighter.STATUS_INJURE;
		} else if( fighter.curStatus != status ) {
			fighter.frameTimes = 0;
			fighter.setStatus( status );
		}
	}

	/**
	 * Moves runAction's step forward after a hit. If the attacker is down it jumps to the buff
	 * phase (7); if the target is down or the formula is not 1 it goes home (6). Otherwise it
	 * tries reflect (2), counter (3) for attMode-0 skills, and combo (5) in turn. Each check needs
	 * wait below its step, so each reaction happens at most once per action, and a reflect or
	 * counter rules out the combo.
	 */
	private void setNextAction(Fighter role2, Fighter role1) {
		if( role2.hp <= 0 ) {
			wait = 7;
		} else if( role1.hp <= 0 ) {
			wait = 6;
		} else if( skill.formula != 1 ) {
			wait = 6;
		} else {
			if( wait < 2 ) {
				canDoubleHit = true;
				wait = 2;
				// A reflect happens when the target took damage and has deflect; step 2 calls back
				// here after six frames.
				if( role1.hurtValue > 0 && role1.deflect > 0 ) {
					canDoubleHit = false;
					return;
				}
			}
			if( wait < 3 && skill.attMode == 0 ) {
				wait = 3;
				// A counter needs a fightBack percent roll and a target that can act, and it
				// triggers the isBreak pause.
				if( Tools.percent( role1.fightBack ) && role1.canAction() ) {
					canDoubleHit = false;
					isBreak = true;
					return;
				}
			}
			if( wait < 5 ) {
				wait = 5;
				if( canDoubleHit && Tools.percent( role2.doubleHit ) ) {
					isBreak = true;
					return;
				}
			}
			wait = 6;
		}
	}

	/**
	 * Sets battleResult: -1 if every party member is down, which takes priority over 1 when every
	 * enemy is down as well, and 0 otherwise.
	 */
	public void checkEnd() {
		battleResult = 0;
		boolean enemiesDead = true;
		boolean teamDead = true;
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].hp > 0 ) {
				enemiesDead = false;
				break;
			}
		}
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].hp > 0 ) {
				teamDead = false;
				break;
			}
		}
		if( teamDead ) {
			battleResult = -1;
		} else if( enemiesDead ) {
			battleResult = 1;
		}
	}

	/**
	 * Handles at most one level event per call for party members whose type is 3 or less, and
	 * returns true when it put a message in info. At the level cap exp is discarded, with a notice
	 * only while the cap is below LEVEL_MAX. Otherwise a fighter whose exp reached exp_max gains
	 * one level. drawBattleInfo calls it again after each tap, so several level-ups show one at a
	 * time.
	 */
	public boolean checkLevUP() {
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].type > 3 ) {
				continue;
			}
			if( fr[i].level >= Fighter.levelMax && fr[i].exp > 0 ) {
				fr[i].exp = 0;
				if( fr[i].level < LEVEL_MAX ) {
					initBattleInfo( new String[]{fr[i].name + "等级已达上限", "无法获得经验"} );
					return true;
				}
			} else if( fr[i].exp >= fr[i].exp_max ) {
				fr[i].levelUp();
				initBattleInfo( new String[]{fr[i].name + "升到" + fr[i].level + "级"} );
				return true;
			}
		}
		return false;
	}

	/**
	 * Fills aimTeam from range, aimIndex and whose turn it is. Party actors treat fr as their own
	 * side and fl as the opposite, and enemy actors the reverse. Group ranges 2 and 4 keep only
	 * living fighters, while 6 and 7 take everyone.
	 */
	void createAimTeam(int range) {
		aimTeam = null;
		if( actionIndex < ROLEMAX ) {	//当前为我方角色
			role = fr[actionIndex];
		}
		switch( range ) {
		case 0:			//单体自己
		case 1:			//单体队友
		case 5:			//死亡队友
			aimTeam = new Fighter[1];
			aimTeam[0] = ( actionIndex < ROLEMAX ? fr[aimIndex] : fl[aimIndex] );
			break;
		case 2:			//队友全体
			aimTeam = new Fighter[getTotalLive( actionIndex < ROLEMAX ? fr : fl )];
			// d counts dead fighters skipped so far, so each slot's search starts after the
			// previous pick. With fr hp {0, 80, 50}, slot 0 skips index 0 (d becomes 1) and takes
			// 1, and slot 1 starts at 1+1=2 and takes 2.
			byte d = 0;
			if( actionIndex < ROLEMAX ) {
				for( int i = 0; i < aimTeam.length; i++ ) {
					for( int j = i + d; j < fr.length; j++ ) {
						if( fr[j].hp > 0 ) {
							aimTeam[i] = fr[j];
							break;
						}
						d++;
					}
				}
			} else {
				for( int i = 0; i < aimTeam.length; i++ ) {
					for( int j = i + d; j < fl.length; j++ ) {
						if( fl[j].hp > 0 ) {
							aimTeam[i] = fl[j];
							break;
						}
						d++;
					}
				}
			}
			break;
		case 3:			//单体敌方
			aimTeam = new Fighter[1];
			aimTeam[0] = ( actionIndex < ROLEMAX ? fl[aimIndex] : fr[aimIndex] );
			break;
		case 4:			//敌方全体
			aimTeam = new Fighter[getTotalLive( actionIndex < ROLEMAX ? fl : fr )];
			d = 0;
			if( actionIndex < ROLEMAX ) {
				for( int i = 0; i < aimTeam.length; i++ ) {
					for( int j = i + d; j < fl.length; j++ ) {
						if( fl[j].hp > 0 ) {
							aimTeam[i] = fl[j];
							break;
						}
						d++;
					}
				}
			} else {
				for( int i = 0; i < aimTeam.length; i++ ) {
					for( int j = i + d; j < fr.length; j++ ) {
						if( fr[j].hp > 0 ) {
							aimTeam[i] = fr[j];
							break;
						}
						d++;
					}
				}
			}
			break;
		case 6:			//我方全体
			aimTeam = new Fighter[fr.length];
			for( int i = 0; i < fr.length; i++ ) {
				aimTeam[i] = fr[i];
			}
			break;
		case 7:			//敌我全体
			aimTeam = new Fighter[fr.length + fl.length];
			for( int i = 0; i < fr.length; i++ ) {
				aimTeam[i] = fr[i];
			}
			for( int i = fr.length; i < aimTeam.length; i++ ) {
				aimTeam[i] = fl[i - fr.length];
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handles one touch at position for the current state.
	 */
	public void ctrlBattle(int[] position) {
		// A tap on the auto button first turns auto-run off. In B_FRACTION the toggle below turns
		// it back on, so the button switches auto-run on in that state and off in all others.
		if( MyGameCanvas.isBTrue( MyGameCanvas.POSITION_ST_BATTLE[5], position ) ) {
			autoRun = false;
		}
		menu:
		switch( curSt ) {
		case B_FRACTION: {
			int select = -1;
			for( int i = 0; i < MyGameCanvas.POSITION_ST_BATTLE.length; i++ ) {
				if( MyGameCanvas.isBTrue( MyGameCanvas.POSITION_ST_BATTLE[i], position ) ) {
					switch( i ) {
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
						select = i;
						break;
					case 5:
						autoRun = !autoRun;
						break;
					default:
						break;
					}
					break;
				}
			}
			// Command 0 goes straight to target choice with the default attack. 1 opens the
			// in-battle shop with items 0–10, 2 the bag and 3 the God orders. 4 opens skills and
			// is refused while buff row 4 is active.
			switch( select ) {
			case 0:
				initSkill( God.attackAll ? 2 : ( int ) fr[actionIndex].attMode, -1, 0 );
				setBattleST( B_SELECTAIM );
				getInitIndex();
				break;
			case 1:
				canvas.initBuyItem( new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10} );
				lastIndex = 0;
				i_itemPage = 0;
				canvas.packIndex = 0;
				setBattleST( B_SHOP );
				break;
			case 2:
				canvas.itemIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				canvas.initDrawItem( GameEngine.items, GameEngine.item );
				MyGameCanvas.initUpString();
				setBattleST( B_ITEM );
				break;
			case 3:
				setBattleST( B_GOD );
				canvas.firstIndex = 0;
				canvas.packIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				break;
			case 4:
				if( fr[actionIndex].buff[4][0] > 0 ) {
					MyGameCanvas.setInfo( "#B无法使用！" );
					break;
				}
				setBattleST( B_SKILL );
				canvas.skillIndex = 0;
				i_itemPage = 0;
				lastIndex = 0;
				canvas.firstIndex = 0;
				MyGameCanvas.initUpString();
				break;
			default:
				break;
			}
			break;
		}
		case B_SELECTAIM:
			// Any tap here confirms the choice, after getRole may have moved the target. A tap on
			// back returns to the previous menu; lastSt is then B_SELECTAIM, so nothing below
			// matches.
			aimIndex = getRole( aimIndex, position );
			switch( lastSt ) {
			case B_FRACTION:
			case B_SKILL: {
				createAimTeam( range );
				// Ally-targeting skills need at least one target for which canUseSkill holds;
				// otherwise the choice stays open with a notice.
				if( range == 1 || range == 2 ) {
					boolean can = false;
					for( int i = 0; i < aimTeam.length; i++ ) {
						if( aimTeam[i].canUseSkill( skillIndex ) ) {
							can = true;
						}
					}
					if( !can ) {
						MyGameCanvas.setInfo( "#B生命已满！" );
						break;
					}
				}
				setBattleST( B_RUNACTION );
				wait = 0;
				// The skill's cost is paid and its slot's cooldown is set from the skill table
				// only once the action is committed.
				engine.skillReduce( fr[actionIndex], skill, talentType, talentValue );
				int idx = fr[actionIndex].getSkillPos( skillIndex );
				if( idx != -1 ) {
					byte[] skillData = fr[actionIndex].skills[idx];
					skillData[1] = GameEngine.skill[skillData[0]].cd;
				}
				break;
			}
			// An item is consumed only if some target can use it.
			case B_ITEM: {
				createAimTeam( range );
				boolean can = false;
				for( int i = 0; i < aimTeam.length; i++ ) {
					if( aimTeam[i].canUse( skillIndex ) ) {
						can = true;
					}
				}
				if( !can ) {
					MyGameCanvas.setInfo( "#B状态已满！" );
					break;
				}
				wait = 0;
				GameEngine.dropItem( GameEngine.items, skillIndex, 1 );
				setBattleST( B_USEITEM );
				break;
			}
			case B_GOD:
				createAimTeam( range );
				setBattleST( B_GOD_USER );
				wait = 0;
				// God orders pay their power cost here, and order 3 also costs 5000 money, which
				// was checked when the order was picked.
				power -= God.power[God.orders[canvas.packIndex]];
				if( God.orders[canvas.packIndex] == 3 ) {
					GameEngine.money -= 5000;
				}
				break;
			default:
				break;
			}
			break;
		case B_ITEM: {
			if( MyGameCanvas.isTrue( MyGameCanvas.POSITION_BACK, position ) ) {
				setBattleST( B_FRACTION );
				break;
			}
			int size = canvas.tempItem.size();
			// List taps map to page*3 plus the slot. The first tap on a slot selects it, and a
			// second tap on the selected slot confirms it.
			for( int i = 0; i < POSITION_B_ITEM.length; i++ ) {
				if( MyGameCanvas.isBTrue( POSITION_B_ITEM[i], position ) ) {
					switch( i ) {
					case 0:
					case 1:
					case 2:
						if( i_itemPage * 3 + i < size ) {
							canvas.packIndex = i_itemPage * 3 + i;
							MyGameCanvas.initUpString();
							if( canvas.packIndex == lastIndex ) {
								// An empty bag leaves the whole state switch.
								if( GameEngine.items.size() == 0 ) {
									break menu;
								}
								short[] itemData = GameEngine.items.get( canvas.packIndex );
								// Items whose limit is 1 cannot be used in battle.
								if( GameEngine.item[itemData[0]].limit == 1 ) {
									MyGameCanvas.setInfo( "战斗中无法使用！" );
									break;
								}
								initItem( itemData[0] );
								getInitIndex();
								setBattleST( B_SELECTAIM );
							} else {
								lastIndex = canvas.packIndex;
							}
						}
						break;
					case 3:
						if( i_itemPage > 0 ) {
							i_itemPage--;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					case 4:
						if( GameEngine.items.size() > ( i_itemPage + 1 ) * 3 ) {
							i_itemPage++;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		}
		case B_SKILL: {
			if( MyGameCanvas.isTrue( MyGameCanvas.POSITION_BACK, position ) ) {
				setBattleST( B_FRACTION );
				break;
			}
			int num = 0;
			Fighter sf = fr[actionIndex];
			if( sf.skills != null ) {
				num = sf.skills.length;
			}
			for( int i = 0; i < POSITION_B_SKILL.length; i++ ) {
				if( MyGameCanvas.isTrue( POSITION_B_SKILL[i], position ) ) {
					switch( i ) {
					case 0:
					case 1:
					case 2:
						if( i_itemPage * 3 + i < num ) {
							canvas.skillIndex = i_itemPage * 3 + i;
							MyGameCanvas.initUpString();
							if( canvas.skillIndex == lastIndex ) {
								if( sf.skills != null ) {
									byte[] skills = sf.skills[canvas.skillIndex];
									// A skill on cooldown shows the rounds left. Otherwise mp must
									// cover the cost, which a talent of type 14 cuts by its value
									// in percent, so 40 mp at value 25 becomes 30.
									if( skills[1] != 0 ) {	//是否冷却
										MyGameCanvas.setInfo( "剩余#B" + skills[1] + "#A回合！" );
									} else {
										int lossMP = GameEngine.skill[skills[0]].lossMP;
										if( skills[2] == 14 ) {
											lossMP = lossMP * ( 100 - skills[3] ) / 100;
										}
										if( sf.mp < lossMP ) {
											MyGameCanvas.setInfo( "#B灵力不足！" );
										} else {
											initSkill( skills[0], skills[2], skills[3] );
											getInitIndex();
											setBattleST( B_SELECTAIM );
										}
									}
								}
							} else {
								lastIndex = canvas.skillIndex;
							}
						}
						break;
					case 3:
						if( i_itemPage - 1 >= 0 ) {
							i_itemPage--;
							canvas.skillIndex = i_itemPage * 3;
						}
						break;
					case 4:
						if( ( i_itemPage + 1 ) * 3 < num ) {
							i_itemPage++;
							canvas.skillIndex = i_itemPage * 3;
						}
						break;
					default:
						break;
					}
					break;
				}
			}
			break;
		}
		case B_SHOP:
			if( MyGameCanvas.isTrue( MyGameCanvas.POSITION_BACK, position ) ) {
				setBattleST( B_FRACTION );
				break;
			}
			for( int i = 0; i < POSITION_B_ITEM.length; i++ ) {
				if( MyGameCanvas.isBTrue( POSITION_B_ITEM[i], position ) ) {
					switch( i ) {
					case 0:
					case 1:
					case 2:
						if( i_itemPage * 3 + i < canvas.tempItem.size() ) {
							canvas.packIndex = i_itemPage * 3 + i;
							if( canvas.packIndex == lastIndex ) {	//确认购买
								canvas.initBuy( canvas.packIndex );
								setBattleST( B_BUYSURE );
							} else {
								lastIndex = canvas.packIndex;
							}
						}
						break;
					case 3:
						if( i_itemPage > 0 ) {
							i_itemPage--;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					case 4:
						if( ( i_itemPage + 1 ) * 3 < canvas.tempItem.size() ) {
							i_itemPage++;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					default:
						break;
					}
					break;
				}
			}
			break;
		case B_BUYSURE:
			for( int i = 0; i < POSITION_B_BUYSURE.length; i++ ) {
				if( MyGameCanvas.isTrue( POSITION_B_BUYSURE[i], position ) ) {
					switch( i ) {
					case 0:
						canvas.upPress = true;
						break;
					case 1:
						canvas.downPress = true;
						break;
					case 2:					//购买
						canvas.buyItem( 125 );
						setBattleST( B_SHOP );
						break;
					case 3:					//取消
						setBattleST( B_SHOP );
						break;
					default:
						break;
					}
				}
			}
			break;
		case B_GOD:
			if( MyGameCanvas.isTrue( MyGameCanvas.POSITION_BACK, position ) ) {
				setBattleST( B_FRACTION );
				break;
			}
			for( int i = 0; i < MyGameCanvas.POSITION_B_GOD.length; i++ ) {
				if( MyGameCanvas.isBTrue( MyGameCanvas.POSITION_B_GOD[i], position ) ) {
					switch( i ) {
					case 0:
					case 1:
					case 2:
						// An order is checked against the power gauge, and orders 2 and 3 also
						// need canEscape or at least 5000 money before God.useGod runs.
						if( God.orders != null && God.orders.length > i_itemPage * 3 + i ) {
							canvas.packIndex = i_itemPage * 3 + i;
							if( canvas.packIndex == lastIndex ) {
								if( God.orders != null ) {
									if( God.power[God.orders[canvas.packIndex]] > power ) {
										MyGameCanvas.setInfo( "#B灵气不足！" );
									} else {
										switch( God.orders[canvas.packIndex] ) {
										case 2:
											if( canEscape ) {
												God.useGod( God.orders[canvas.packIndex] );
											} else {
												MyGameCanvas.setInfo( "#B无法逃跑！" );
											}
											break;
										case 3:
											if( GameEngine.money < 5000 ) {
												canvas.noEnoughMoney();
											} else {
												God.useGod( God.orders[canvas.packIndex] );
											}
											break;
										default:
											God.useGod( God.orders[canvas.packIndex] );
											break;
										}
									}
								}
							} else {
								lastIndex = canvas.packIndex;
							}
						}
						break;
					case 3:
						if( i_itemPage > 0 ) {
							i_itemPage--;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					case 4:
						if( God.orders != null && God.orders.length > ( i_itemPage + 1 ) * 3 ) {
							i_itemPage++;
							canvas.packIndex = i_itemPage * 3;
							lastIndex = canvas.packIndex;
						}
						break;
					default:
						break;
					}
				}
			}
			break;
		// During the 雷锤 and 无字天书 minigames any tap counts as a press.
		case B_雷锤:
		case B_无字天书:
			isPress = true;
			break;
		case B_WIN:
			// The win dialog accepts taps only after its slide-in has finished.
			if( index >= 3 ) {
				pressing = true;
			}
			break;
		case B_LOSE:
			// A tap on the defeat dialog leaves the battle through ST_PASS_EFFECT.
			MyGameCanvas.setST( MyGameCanvas.ST_PASS_EFFECT );
			break;
		default:
			break;
		}
	}

	/**
	 * Key-driven version of the command and God menus. In B_FRACTION, index is the highlighted
	 * button, and each direction key pair moves to its outer button; pressing it from the opposite
	 * outer button returns to the centre. Confirm keys run the same command setup as ctrlBattle
	 * but leave the list pages as they are.
	 */
	public void ctrlBattleForTeach(int key) {
		switch( curSt ) {
		case B_FRACTION:
			switch( key ) {
			case -6:
			case -5:
			case '5':
				switch( index ) {
				case 0:
					initSkill( God.attackAll ? 2 : ( int ) fr[actionIndex].attMode, -1, 0 );
					setBattleST( B_SELECTAIM );
					getInitIndex();
					break;
				case 1:
					canvas.initBuyItem( new short[]{0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10} );
					setBattleST( B_SHOP );
					break;
				case 2:
					canvas.itemIndex = 0;
					canvas.initDrawItem( GameEngine.items, GameEngine.item );
					MyGameCanvas.initUpString();
					setBattleST( B_ITEM );
					break;
				case 3:
					setBattleST( B_GOD );
					canvas.firstIndex = 0;
					canvas.packIndex = 0;
					break;
				case 4:
					if( fr[actionIndex].buff[4][0] > 0 ) {
						MyGameCanvas.setInfo( "#B无法使用！" );
						break;
					}
					setBattleST( B_SKILL );
					canvas.skillIndex = 0;
					canvas.firstIndex = 0;
					MyGameCanvas.initUpString();
					break;
				default:
					break;
				}
				break;
			case -4:
			case '6':
				index = index == 4 ? 0 : 2;
				break;
			case -3:
			case '4':
				index = index == 2 ? 0 : 4;
				break;
			case -2:
			case '8':
				index = index == 1 ? 0 : 3;
				break;
			case -1:
			case '2':
				index = index == 3 ? 0 : 1;
				break;
			case '0':
				autoRun = !autoRun;
				break;
			default:
				break;
			}
			break;
		case B_GOD:
			switch( key ) {
			case -7:
				setBattleST( B_FRACTION );
				break;
			case -6:
			case -5:
			case '5':
				if( God.orders != null ) {
					if( God.power[God.orders[canvas.packIndex]] > power ) {
						MyGameCanvas.setInfo( "#B灵气不足！" );
					} else {
						switch( God.orders[canvas.packIndex] ) {
						case 2:
							if( canEscape ) {
								God.useGod( God.orders[canvas.packIndex] );
							} else {
								MyGameCanvas.setInfo( "#B无法逃跑！" );
							}
							break;
						case 3:
							if( GameEngine.money < 5000 ) {
								canvas.noEnoughMoney();
							} else {
								God.useGod( God.orders[canvas.packIndex] );
							}
							break;
						default:
							God.useGod( God.orders[canvas.packIndex] );
							break;
						}
					}
				}
				break;
			case -2:
			case '8':
				if( God.orders != null ) {
					// The two vertical key pairs cycle through the God orders, wrapping at both
					// ends.
					canvas.packIndex = ( canvas.packIndex + 1 ) % God.orders.length;
				}
				break;
			case -1:
			case '2':
				if( God.orders != null ) {
					canvas.packIndex = ( canvas.packIndex + God.orders.length - 1 ) % God.orders.length;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the target arrow with a four-step bob through frames 0, 1, 2 and a mirrored 1, each
	 * held two ticks.
	 */
	public void drawArrow1(int x, int y) {
		byte[] inDexList = new byte[]{0, 1, 2, 1};
		byte[] mirror = new byte[]{0, 0, 0, 1};
		int i = GameMIDlet.gameIndex % ( inDexList.length * 2 ) / 2;
		Tools.addImage( 36, x - 8, y - 3, inDexList[i] * 17, 0, 17, 28, 36, mirror[i], y + 30 + 16 + 50 );
	}

	/**
	 * Draws light columns over each fighter for runSuperSkill. An effect starts at frame 0, the
	 * columns grow 50 pixels a frame during frames 13–17 up to the fighter's y+5, and flashes
	 * appear on frames 19, 21 and 23. Heights reset after frame 24, and all effects are cleared
	 * from frame 26.
	 */
	void drawBagua(Fighter[] fighters, int frame) {
		if( frame >= skillFinshTime ) {
			Effect.EffectV.clear();
		} else {
			if( frame > 12 && frame < 18 ) {
				beamHeight += 50;
			}
			for( int i = 0; i < fighters.length; i++ ) {
				if( frame > 24 ) {
					beamHeight = 0;
				}
				if( frame == 19 || frame == 21 || frame == 23 ) {
					Tools.addRect( ( byte ) 1, fighters[i].x - 30 + 3, GameMap.setOffY, 60, Math.min( fighters[i].y + 5, beamHeight ), true, 20, -8900608, fighters[i].y + 31 );
				}
				engine.drawRect( fighters[i].x + 3 - 30, GameMap.setOffY, Math.min( fighters[i].y + 5, beamHeight ), fighters[i].y + 30 );
				if( frame == 0 ) {
					Effect.AddEffectList( fighters[i].x + 3, fighters[i].y + 5, 24, 0, fighters[i].y - 20 );
				}
			}
		}
	}

	/**
	 * Queues one frame: backdrop, fighters (each side is painted with a flag saying whether it is
	 * its turn), hit numbers, then the overlay for curSt. The draw methods for B_GOD_CHANGE1,
	 * B_雷锤, B_无字天书 and B_阴阳镜 also advance those states, since runBattle has no case for them.
	 */
	public void drawBattle() {
		drawBattleBG( GameMap.setOffX, GameMap.setOffY );
		for( int i = 0; i < fl.length; i++ ) {
			fl[i].paint( actionIndex < ROLEMAX ? 0 : 1 );
		}
		for( int i = 0; i < fr.length; i++ ) {
			fr[i].paint( actionIndex < ROLEMAX ? 1 : 0 );
		}
		drawHitNum();
		if( stopBattle ) {
			GameEngine.drawColorScreenBG( 0xFF000000, 1 );
		}
		switch( curSt ) {
		case B_READY:
			drawReady();
			break;
		case B_FRACTION:
			drawFrAction();
			break;
		case B_SELECTAIM:
			// Target markers show only when the selection was opened from a menu.
			if( lastSt == B_FRACTION || lastSt == B_ITEM || lastSt == B_SKILL || lastSt == B_GOD ) {
				drawSelect( range );
			}
			break;
		case B_ITEM:
			drawItem( GameMap.setOffX, GameMap.setOffY, 800 );
			break;
		case B_SKILL:
			drawSkill( fr[actionIndex], GameMap.setOffX, GameMap.setOffY, 800 );
			break;
		case B_SHOP:
			canvas.drawShop1( GameMap.setOffX, GameMap.setOffY - 20, 800, 125 );
			break;
		case B_BUYSURE:
			canvas.drawMakeSureBuy( GameMap.setOffX - 15, GameMap.setOffY - 50, 800, 125 );
			break;
		case B_GOD:
			canvas.drawGodOrder( GameMap.setOffX, GameMap.setOffY - 20, 800 );
			break;
		case B_GOD_CHANGE1:
			drawGodShow( GameMap.setOffX, GameMap.setOffY, 9999 );
			break;
		case B_雷锤:
			drawHammer( fr[actionIndex], aimTeam[0] );
			break;
		case B_无字天书:
			drawScroll( fr[actionIndex], GameMap.setOffX + GameMap.screenWidth / 2, GameMap.setOffY + 100 );
			break;
		case B_阴阳镜:
			drawMirror( fr[actionIndex], GameMap.setOffX + GameMap.screenWidth / 2, GameMap.setOffY + 100 );
			break;
		case B_WIN:
		case B_LOSE:
			drawBattleInfo( GameMap.setOffX + 240, GameMap.setOffY + 160, 800 );
			break;
		default:
			break;
		}
		engine.drawIcon( GameMap.setOffX, GameMap.setOffY + 80, 2000 );
	}

	/**
	 * Bars are 173 pixels at full value, so 250 of 500 hp draws 86; hp_max and mp_max must be
	 * non-zero.
	 */
	void drawBattleHead(Fighter fighter, int x, int y, int z) {
		Tools.addImage( heads[fighter.type], x, y, 36, ( byte ) 0, z );
		Tools.addImage( 20, x + 92, y - 18, 0, fighter.type * 30, 91, 30, 36, ( byte ) 0, z );
		x += 95;
		y -= 27;
		for( int i = 0; i < 2; i++ ) {
			Tools.addImage( 38, x + 101, y - 16 + i * 21, GameData.imgDatLine[3], 20, ( byte ) 0, z );
		}
		Tools.addImage( 38, x + 97, y - 19, 123, 0, fighter.hp * 173 / fighter.hp_max, 14, 20, ( byte ) 0, z );
		Tools.addImage( 38, x + 97, y - 19 + 20, 123, 14, fighter.mp * 173 / fighter.mp_max, 14, 20, ( byte ) 0, z );
		Tools.drawPerNum( fighter.hp, fighter.hp_max, 40, x + 136, y - 16, 0, z );
		Tools.drawPerNum( fighter.mp, fighter.mp_max, 40, x + 136, y + 7, 0, z );
	}

	/**
	 * Draws the result dialog and drives its exit. It slides in over three frames, starting 180
	 * pixels to the left. A tap first shows item drops, then level messages, each replacing info,
	 * and the canvas moves to ST_BATTLEOVER only when both have nothing left to show.
	 */
	public void drawBattleInfo(int x, int y, int z) {
		if( pressing && !getItem() && !checkLevUP() ) {
			MyGameCanvas.setST( MyGameCanvas.ST_BATTLEOVER );
		}
		int height = info.length * 35;
		// the frame slides in from the left during the first frames
		int left = x - Math.max( 0, 3 - index ) * 60;
		int top = y - height / 2;
		MyGameCanvas.drawFrame_3( ( short ) 333, GameData.imgDatFr0, left - 196 / 2, top, 196, height + 10, -9621972, z );
		for( int i = 0; i < info.length; i++ ) {
			Tools.addString( ( byte ) 4, info[i], left + 8, top + 17 + 12 - MyGameCanvas.strHeight / 2 + i * 25, 33, -1, z, 18 );
		}
		if( index < 3 ) {
			index++;
		}
		pressing = false;
	}

	/**
	 * Draws one digit from a strip of 16-pixel cells.
	 */
	void drawChNum(int digit, int x, int y, int z) {
		Tools.addImage( 55, x, y, digit * 16, 0, 16, 18, 20, ( byte ) 0, z );
	}

	/**
	 * 128-frame intro of a God order, drawn and advanced here. The backdrop slides down 4 pixels a
	 * frame and rests from frame 28. From frame 30 the god image descends 2 pixels a frame for up
	 * to 70 frames while arcs flash. From 110, rotating wedges and a circle growing 50 pixels a
	 * frame from 115 fill the screen, with black flashes on even frames 120–126.
	 */
	void drawGodShow(int x, int y, int z) {
		int top = y - 109 + Math.min( 109, showIndex * 4 );
		Tools.addImage( 338, x, top, 20, ( byte ) 0, 10 );
		if( showIndex >= 30 ) {
			Tools.addImage( God.godImg[God.orders[canvas.packIndex]],
					godPosx + x - 11,
					y + 11 + Math.min( godPosy, ( showIndex - 30 ) * 2 ),
					GameMIDlet.gameIndex % 4 / 2 * 40,
					0, 40, 36, 36, ( byte ) 0, z );
			if( showIndex < 100 && showIndex % 2 == 0 ) {
				// Every even frame before 100 relights one of three arcs to 3. Each arc then
				// counts down one per frame, and its count picks its width and colour.
				angels[showIndex % 3] = 3;
			}
			for( int i = 0; i < angels.length; i++ ) {
				if( angels[i] != 0 ) {
					Tools.addARC( ( byte ) 2, godPosx + x - 180, y - 45 - 180, 360, 360,
							anglePos[i] - angelW[angels[i] - 1] / 2,
							angelW[angels[i] - 1], true, 20,
							angelCol[angels[i] - 1], z );
					angels[i]--;
				}
			}
		}
		Tools.addImage( 339, x + 70, top, 20, ( byte ) 0, z );
		if( showIndex >= 110 ) {
			for( int i = 0; i < 3; i++ ) {	// 三角形旋转
				Tools.addARC( ( byte ) 2, godPosx + x - 320, godPosy + y - 320, 640, 640, ( i * 120 ) + 30 + showIndex * 75, 30, true, 20, 0xFFFFFF, z );
			}
			int r = Math.max( 0, showIndex - 115 ) * 50 + 1;
			Tools.addARC( ( byte ) 2, godPosx + x - r, godPosy + y - r, r + r, r + r, 0, 360, true, 20, 0xFFFFFF, z );
			if( showIndex >= 120 && showIndex < 128 && showIndex % 2 == 0 ) {
				Tools.addRect( ( byte ) 1, x, y, GameMap.screenWidth, GameMap.screenHeight, true, 20, 0xFF000000, z );
			}
		}
		showIndex++;
		if( showIndex >= 128 ) {
			showIndex = 0;
			wait = 0;
			// Orders 1 and 3 cast directly. 4 starts the 无字天书 digit game, 6 the 阴阳镜 and 8 the
			// 50-frame 雷锤; other orders set no new state here.
			switch( God.orders[canvas.packIndex] ) {
			case 1:
				setBattleST( B_法宝施法 );
				break;
			case 3:
				setBattleST( B_法宝施法 );
				break;
			case 4:
				setBattleST( B_无字天书 );
				GameEngine.battle.initScroll();
				break;
			case 6:
				setBattleST( B_阴阳镜 );
				mirrorIndex = 0;
				break;
			case 8:
				setBattleST( B_雷锤 );
				godTime = 50;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * 雷锤 minigame on f1 for godTime frames. On each frame with a tap, the strike is drawn and f1
	 * takes role2's level as damage; the last-hit flag is true only for a strike on the final
	 * frame. When time runs out the action ends, the party stands again, and a target at 0 hp is
	 * marked dead.
	 */
	void drawHammer(Fighter role2, Fighter f1) {
		if( !isPress ) {
			Tools.addImage( 222, f1.x, f1.y - 30, 13, 0, 34, 34, 36, ( byte ) 0, 300 );
		} else {
			Tools.addImage( 222, f1.x - 13, f1.y - 30 + 16, 0, 34, 46, 29, 36, ( byte ) 0, 300 );
			isPress = false;
			f1.injure( role2.level, false, false, false, godTime == 1 );
		}
		godTime--;
		if( godTime <= 0 ) {	//结束
			actionOver( role2 );
			for( int i = 0; i < fr.length; i++ ) {
				fr[i].isShowRole = true;
				fr[i].setStatus( Fighter.STATUS_STOP );
			}
			if( f1.hp <= 0 ) {
				f1.setStatus( Fighter.STATUS_DEAD );
			}
		}
	}

	/**
	 * Bars are 123 pixels at full value, and the numbers shift left by 7/2 pixels per digit to
	 * stay centred.
	 */
	void drawHeadBox(Fighter role2, int x, int y, int i, int z) {
		y -= 27;
		for( int k = 0; k < 2; k++ ) {
			Tools.addImage( 38, x, y - 3 + k * 12, GameData.imgDatLine[0], 20, ( byte ) 0, z );
		}
		Tools.addImage( 38, x - 1, y - 4, 0, 1, role2.hp * 123 / role2.hp_max, 10, 20, ( byte ) 0, z );
		Tools.addImage( 38, x - 1, y - 4 + 12, 0, 16, role2.mp * 123 / role2.mp_max, 10, 20, ( byte ) 0, z );
		Tools.drawNumber( role2.hp, 40, 0, x + 9 - Tools.getSeat( role2.hp ) * 7 / 2, y, 11, 14, 0, true, z );
		Tools.drawNumber( role2.mp, 40, 0, x + 9 - Tools.getSeat( role2.mp ) * 7 / 2, y + 15, 11, 14, 0, true, z );
		Tools.addImage( 20, x + 33, y - 33, 91, role2.type * 30, 91, 30, 20, ( byte ) 0, z );
	}

	/**
	 * 阴阳镜 show. Frame 0 rolls a 70% chance that selects mirrorMotion1 and later skill 46, or
	 * mirrorMotion2 and skill 22. Each frame draws the next pose, and when the list ends the
	 * chosen skill is prepared with its default target for B_法宝施法.
	 */
	void drawMirror(Fighter f1, int x, int y) {
		if( mirrorIndex == 0 ) {
			isHurt = Tools.percent( 70 );
			mirrorMotion = isHurt ? mirrorMotion1 : mirrorMotion2;
		}
		byte i = mirrorMotion[Math.min( mirrorMotion.length - 1, mirrorIndex )];
		Tools.addImage( 246, x - indent_mirror[i][0], indent_mirror[i][3] + y, imgDatMirror[i], 36, ( byte ) 0, 300 );
		mirrorIndex++;
		if( mirrorIndex >= mirrorMotion.length ) {
			setBattleST( B_法宝施法 );
			initSkill( isHurt ? 46 : 22, -1, 0 );
			getInitIndex();
			wait = 0;
		}
	}

	/**
	 * The power gauge starts 64 pixels right of its place and moves 8 pixels left per frame. Its
	 * fill is power*66/9 pixels cropped from the top, so it rises from the bottom; power 4 fills
	 * 29. A glint plays on the first 5 of every 50 ticks.
	 */
	void drawPower(int x, int y, int z) {
		x -= powerIndex * 8;
		Tools.addImage( 263, x - 31, y + 1, 36, ( byte ) 0, z );
		int plus = power * 66 / 9;
		Tools.addImage( 262, x - 18, y - 14, 0, 66 - plus, 66, plus, 36, ( byte ) 0, z );
		int j = GameMIDlet.gameIndex % 50;
		if( j < 5 ) {	//光
			Tools.addImage( 183, x - 20 - GameData.indent_flash1[j][0], y - 5 + GameData.indent_flash1[j][3], GameData.imgDatFlash1[j], 36, ( byte ) 0, z );
		}
		Tools.addImage( 264, x + 17 - 13, y - 35 + 13, power * 25, 0, 25, 25, 36, ( byte ) 0, z );
		if( powerIndex < 8 ) {
			powerIndex++;
		}
	}

	/**
	 * 无字天书 digit game. The scroll opens over about 12 frames, then the unlocked digits roll every
	 * frame, each place cycling from 0 up to its nums value, and rows are drawn most significant
	 * first. Each press locks the topmost rolling row. Once all rows are locked and a short pause
	 * passes, the number is dealt to every target. At level 25 the cap is 999, and locking 4, 0
	 * and 7 deals 407.
	 */
	void drawScroll(Fighter role2, int x, int y) {
		byte m = motion[Math.min( motion.length - 1, scrollIndex )];
		for( int j = 0; j < m; j++ ) {
			Tools.addImage( 312, x - 34, y - ( m * 15 ) / 2 + j * 15, 0, 15, 68, 15, 20, ( byte ) 0, 300 );
		}
		Tools.addImage( 312, x - 34, y - ( m * 15 ) / 2 - 15, 0, 0, 68, 15, 20, ( byte ) 0, 300 );	//卷轴
		Tools.addImage( 312, x - 34, ( m * 15 ) / 2 + y, 0, 0, 68, 15, 20, ( byte ) 2, 300 );
		scrollIndex++;
		if( scrollIndex > motion.length && wait == 0 ) {
			wait = 1;
		}
		if( wait >= 1 ) {
			for( int i = 0; i < max; i++ ) {
				if( i >= selectIndex ) {
					selectNum[max - 1 - i] = ( byte ) ( ( selectNum[max - 1 - i] + 1 ) % ( nums[max - 1 - i] + 1 ) );
				}
				drawChNum( selectNum[max - 1 - i], x - 8, y - ( max * 18 ) / 2 + i * 18, 300 );
			}
		}
		if( wait == 1 && isPress ) {
			isPress = false;
			selectIndex++;
			if( selectIndex >= max ) {
				wait = 2;
			}
		}
		if( wait >= 2 ) {
			wait++;
			if( wait == 20 ) {
				// selectNum holds ones first: [0] ones, [1] tens, [2] hundreds, [3] thousands.
				int sum = selectNum[0] + selectNum[1] * 10 + selectNum[2] * 100;
				sum += selectNum[3] * 1000;
				for( int i = 0; i < aimTeam.length; i++ ) {
					aimTeam[i].injure( sum, false, false, false, true );
				}
				actionOver( role2 );
				return;
			}
		}
	}

	/**
	 * Drops the teams and the pending skill and item when the battle ends; the static helpers that
	 * read fl or fr cannot run after this.
	 */
	public void free() {
		fr = null;
		fl = null;
		skill = null;
		item = null;
		engine.birds = null;
	}

	/**
	 * Picks the next actor: the living fighter with an action left and the highest speed. Ties
	 * keep the earlier fighter, and the party is scanned first, so it wins ties with enemies.
	 * Enemies are returned as index + ROLEMAX, and the result is 0 if nobody qualifies. The map
	 * offset is also reset.
	 */
	public byte getAcitonFighterIndex() {
		byte r = 0;
		int max = -1;
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].actionTime > 0 && fr[i].hp > 0 && getRoleSpe( fr[i] ) > max ) {
				max = getRoleSpe( fr[i] );
				r = ( byte ) i;
			}
		}
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[i].actionTime > 0 && fl[i].hp > 0 && getRoleSpe( fl[i] ) > max ) {
				max = getRoleSpe( fl[i] );
				r = ( byte ) ( i + ROLEMAX );
			}
		}
		GameMap.setOff( 0, 0 );
		return r;
	}

	/**
	 * Gives experience to living party members and returns the amount. Each enemy is worth exp*10,
	 * reduced when the first party member is more than 5 levels above it: every extra level takes
	 * a fifth, with a floor of 1. Levels 20 against 12 with 30 exp leave 3 extra levels, 12 exp,
	 * so 120. The reduction is skipped for every enemy when fl[0] is level 50 or more. twiceExp
	 * triples the total, and God.extraGet adds 25%.
	 */
	public int getAllExp() {
		int exp = 0;
		for( int i = 0; i < fl.length; i++ ) {
			if( fl[0].level >= 50 ) {
				exp += fl[i].exp * 10;
			} else if( fr[0].level > fl[i].level + 5 ) {
				int dlev = fr[0].level - fl[i].level - 5;
				exp += Math.max( 1, fl[i].exp - fl[i].exp * dlev / 5 ) * 10;
			} else {
				exp += fl[i].exp * 10;
			}
		}
		exp *= MyGameCanvas.twiceExp ? 3 : 1;
		if( God.extraGet ) {
			exp = exp * 125 / 100;
		}
		for( int i = 0; i < fr.length; i++ ) {
			if( fr[i].hp > 0 ) {
				fr[i].exp += exp;
			}
		}
		return exp;
	}

	/**
	 * Adds getMoney*100 per enemy to GameEngine.money, tripled by twiceMoney and raised 25% by
	 * extraGet, and returns the sum; every call pays again.
	 */
	public int getAllMoney() {
		int money = 0;
		for( int i = 0; i < fl.length; i++ ) {
			money += fl[i].getMoney * 100;
		}
		money *= ( MyGameCanvas.twiceMoney ? 3 : 1 );
		if( God.extraGet ) {
			money = money * 125 / 100;
		}
		GameEngine.money += money;
		return money;
	}

	/**
	 * Sets the default target before the player taps: the actor itself, the first living ally, the
	 * first living enemy or the first fallen ally; other ranges use 0.
	 */
	public void getInitIndex() {
		aimIndex = 0;
		switch( range ) {
		case 0:
			aimIndex = actionIndex;
			break;
		case 1:
			for( int i = 0, r = fr.length; i < r; i++ ) {
				if( fr[i].hp > 0 ) {
					aimIndex = i;
					break;
				}
			}
			break;
		case 3:
			for( int i = 0, r = fl.length; i < r; i++ ) {
				if( fl[i].hp > 0 ) {
					aimIndex = i;
					break;
				}
			}
			break;
		case 5:
			for( int i = 0, r = fr.length; i < r; i++ ) {
				if( fr[i].hp <= 0 ) {
					aimIndex = i;
					break;
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Rolls elite drops once per battle, one chance per enemy. The enemy's level sets the degree:
	 * below 10 always 0, below 30 a 50% chance of 1 or else 0, otherwise a 20% chance of 2 or else
	 * 1. When nothing drops it returns false and leaves info alone.
	 */
	public boolean getItem() {
		if( isElite && !isGot ) {
			v.removeAllElements();
			v.addElement( "获得物品" );
			for( int i = 0; i < fl.length; i++ ) {
				if( Tools.percent( getSoulRate ) ) {
					int soulIndex = GameEngine.nextInt( 10 );
					int degree;
					if( fl[i].level < 10 ) {
						degree = 0;
					} else if( fl[i].level < 30 ) {
						degree = Tools.percent( 50 ) ? 1 : 0;
					} else {
						degree = Tools.percent( 20 ) ? 2 : 1;
					}
					v.addElement( GameEngine.soul[soulIndex].name + "x1" );
					GameEngine.getSoul( soulIndex, degree, 0, 1, false );
				}
			}
			if( v.size() == 1 ) {
				v.removeAllElements();
				return false;
			}
			String[] info1 = new String[v.size()];
			v.copyInto( info1 );
			initBattleInfo( info1 );
			isGot = true;
			return true;
		}
		return false;
	}

	/**
	 * For ranges 1 and 3, steps aim to the next living fighter with wrap-around, and keeps aim if
	 * nobody else qualifies. Range 5 steps to the next index whether that fighter is alive or not,
	 * and other ranges keep aim.
	 */
	public int getNextRole(int aim) {
		switch( range ) {
		case 1:
			for( int i = 1; i < fr.length; i++ ) {
				int r = ( aim + i ) % fr.length;
				if( fr[r].hp > 0 ) {
					aim = r;
					break;
				}
			}
			break;
		case 3:
			for( int i = 1; i < fl.length; i++ ) {
				int r = ( aim + i ) % fl.length;
				if( fl[r].hp > 0 ) {
					aim = r;
					break;
				}
			}
			break;
		case 5:
			aim = ( aim + 1 ) % fr.length;
			break;
		default:
			break;
		}
		return aim;
	}

	/**
	 * Maps a tap to a target index using regions that depend on team size. Taps on fallen fighters
	 * or outside the regions keep aim, and only ranges 1 and 3 react. A tap on back first restores
	 * the previous state.
	 */
	public int getRole(int aim, int[] position) {
		if( MyGameCanvas.isTrue( POSITION_BACK, position ) ) {
			setBattleST( lastSt );
		}
		switch( range ) {
		case 1:
			switch( fr.length ) {
			case 1:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[0], position ) && fr[0].hp > 0 ) {
					aim = 0;
				}
				break;
			case 2:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[1], position ) ) {
					if( fr[0].hp > 0 ) {
						aim = 0;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[2], position ) && fr[1].hp > 0 ) {
					aim = 1;
				}
				break;
			case 3:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[3], position ) ) {
					if( fr[0].hp > 0 ) {
						aim = 0;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[4], position ) ) {
					if( fr[1].hp > 0 ) {
						aim = 1;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_R[5], position ) && fr[2].hp > 0 ) {
					aim = 2;
				}
				break;
			default:
				break;
			}
			break;
		case 3:
			switch( fl.length ) {
			case 1:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[0], position ) && fl[0].hp > 0 ) {
					aim = 0;
				}
				break;
			case 2:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[1], position ) ) {
					if( fl[0].hp > 0 ) {
						aim = 0;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[2], position ) && fl[1].hp > 0 ) {
					aim = 1;
				}
				break;
			case 3:
				if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[3], position ) ) {
					if( fl[0].hp > 0 ) {
						aim = 0;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[4], position ) ) {
					if( fl[1].hp > 0 ) {
						aim = 1;
					}
				} else if( MyGameCanvas.isTrue( POSITION_ST_BSELECT_L[5], position ) && fl[2].hp > 0 ) {
					aim = 2;
				}
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}
		return aim;
	}

	/**
	 * Counts fighters with hp above 0.
	 */
	byte getTotalLive(Fighter[] fighters) {
		byte count = 0;
		for( int i = 0; i < fighters.length; i++ ) {
			if( fighters[i].hp > 0 ) {
				count++;
			}
		}
		return count;
	}

	/**
	 * Resets per-battle state and builds both teams. reOrder gives the party ids: ids of 3 or less
	 * reuse the GameEngine.role fighter, so its state carries over, and others get new fighters.
	 * All cooldowns start at 0. Enemies are always built fresh, as elite when isElite is set. Each
	 * side is placed by count on rows H1–H3, enemies from the left edge and the party from the
	 * right.
	 */
	public void initBattle(byte[] need, byte[] emy, boolean isElite) {
		byte[] readyPop = reOrder( need );
		power = 4;
		powerIndex = 0;
		isGot = false;
		v.removeAllElements();
		this.isElite = isElite;
		isNewRound = true;
		canDoubleHit = true;
		curSt = B_READY;
		lastSt = B_READY;
		battleResult = 0;
		autoRun = false;
		GameEngine.isBattle = true;
		turn = 0;
		actionOver = false;
		fr = new Fighter[readyPop.length];
		for( int i = 0; i < readyPop.length; i++ ) {
			if( readyPop[i] <= 3 ) {
				fr[i] = GameEngine.role[readyPop[i]];
			} else {
				fr[i] = new Fighter( engine );
				fr[i].initFighter( readyPop[i], false );
			}
			fr[i].team = 1;
			if( fr[i].skills != null ) {
				for( int j = 0; j < fr[i].skills.length; j++ ) {
					fr[i].skills[j][1] = 0;
				}
			}
		}
		fl = new Fighter[emy.length];
		for( int i = 0; i < emy.length; i++ ) {
			fl[i] = new Fighter( engine );
			fl[i].initFighter( emy[i], isElite );
			fl[i].team = 0;
		}
		switch( fl.length ) {
		case 1:
			fl[0].initBattle( S1, H2 );
			break;
		case 2:
			fl[0].initBattle( S1, H1 );
			fl[1].initBattle( S1, H3 );
			break;
		case 3:
			fl[0].initBattle( S1, H1 );
			fl[1].initBattle( S2, H2 );
			fl[2].initBattle( S1, H3 );
			break;
		default:
			break;
		}
		switch( fr.length ) {
		case 1:
			fr[0].initBattle( GameMap.screenWidth - S2, H2 );
			break;
		case 2:
			fr[0].initBattle( GameMap.screenWidth - S1, H1 );
			fr[1].initBattle( GameMap.screenWidth - S1, H3 );
			break;
		case 3:
			fr[0].initBattle( GameMap.screenWidth - S1, H1 );
			fr[1].initBattle( GameMap.screenWidth - S2, H2 );
			fr[2].initBattle( GameMap.screenWidth - S1, H3 );
			break;
		default:
			break;
		}
	}

	/**
	 * Prepares the digit game. The cap taken from maxValue by level is split into digits, ones
	 * first, into nums, and max becomes the digit count. Rolling digits start staggered at 0, 3
	 * and 6. A cap of 6999 gives nums {9,9,9,6} and max 4.
	 */
	void initScroll() {
		scrollIndex = 0;
		wait = 0;
		selectIndex = 0;
		int value = maxValue[Math.min( maxValue.length - 1, fr[actionIndex].level / 10 )];
		max = 0;
		do {
			nums[max] = ( byte ) ( value % 10 );
			value /= 10;
			max++;
		} while( value > 0 );
		for( int i = 0; i < selectNum.length; i++ ) {
			if( i < max ) {
				selectNum[i] = ( byte ) ( i * 3 );
			} else {
				selectNum[i] = 0;
			}
		}
	}

	/**
	 * Makes skill attMode the pending action. range and actionType come from the skill, the talent
	 * is kept for runHurt and runBuff, and skillTime restarts.
	 */
	void initSkill(int attMode, int talentType, int talentValue) {
		skill = GameEngine.skill[attMode];
		range = skill.range;
		actionType = skill.attMode;
		this.talentType = talentType;
		this.talentValue = talentValue;
		skillIndex = ( byte ) attMode;
		engine.skillTime = 0;
	}

	/**
	 * True outside B_READY when the acting index equals i.
	 */
	boolean isAction(int i) {
		return curSt != B_READY && actionIndex <= ROLEMAX ? actionIndex == i : false;
	}

	/**
	 * Returns the slot ids used to build the party. Two entries give {1,2} when neither is 0,
	 * {0,2} when neither is 1, and {1,0} otherwise. Three entries always give {1,0,2}, and any
	 * other length returns need itself.
	 */
	byte[] reOrder(byte[] need) {
		byte[] tempNeed;
		switch( need.length ) {
		case 2:
			if( need[0] != 0 && need[1] != 0 ) {
				tempNeed = new byte[]{1, 2};
				break;
			}
			if( need[0] != 1 && need[1] != 1 ) {
				tempNeed = new byte[2];
				tempNeed[1] = 2;
				break;
			}
			tempNeed = new byte[2];
			tempNeed[0] = 1;
			break;
		case 3:
			tempNeed = new byte[3];
			tempNeed[0] = 1;
			tempNeed[2] = 2;
			break;
		default:
			tempNeed = need;
			break;
		}
		return tempNeed;
	}

	/**
	 * Clears the value of every buff row whose counter is 0.
	 */
	void removeBuff(Fighter fighter) {
		for( int b = 0; b < fighter.buff.length; b++ ) {
			if( fighter.buff[b][0] == 0 ) {
				fighter.buff[b][1] = 0;
			}
		}
	}

	/**
	 * Per-frame update: screen flash, shake and fighter animation, then the state step unless
	 * stopBattle is set.
	 */
	public void runBattle() {
		// A positive flashTime counts down, and a negative one is never lowered, so that flash
		// keeps going. Mode 0 alternates black and white each tick, and mode 1 alternates red with
		// no overlay (-1).
		if( GameEngine.flashTime != 0 ) {
			if( GameEngine.flashTime > 0 ) {
				GameEngine.flashTime--;
			}
			int flash = 0xFF000000;
			switch( GameEngine.flashMode ) {
			case 0:
				flash = GameMIDlet.gameIndex % 2 == 0 ? 0x0 : 0xFFFFFF;
				break;
			case 1:
				flash = GameMIDlet.gameIndex % 2 == 0 ? -1 : 0xFF0000;
				break;
			default:
				break;
			}
			if( flash != -1 ) {
				Tools.addRect( ( byte ) 1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, flash, 5000 );
			}
		}
		GameEngine.screenShake();
		for( int i = 0; i < fr.length; i++ ) {
			fr[i].run();
		}
		for( int i = 0; i < fl.length; i++ ) {
			fl[i].run();
		}
		if( !stopBattle ) {
			switch( curSt ) {
			case B_READY:
				index++;
				// The ready banner lasts 10 frames.
				if( index >= 10 ) {
					setBattleST( B_RUN );
				}
				break;
			case B_RUN:
				checkEnd();
				// On defeat, canLose shows the B_LOSE dialog; otherwise script variable 287
				// decides which canvas state follows.
				if( battleResult == -1 ) {
					if( canLose ) {
						setBattleST( B_LOSE );
						initBattleInfo( new String[]{"战斗失败！"} );
						return;
					}
					if( Script.scriptVar[287] == 1 ) {
						MyGameCanvas.toPayState( 5 );
					} else {
						MyGameCanvas.setST( ( byte ) 14 );
					}
					return;
				} else if( battleResult == 0 ) {
					// When a round is over every fighter gets a new action, and a new round first
					// passes through B_RESTORE. Both paths lead to B_ACTIONREADY for the fighter
					// picked just after.
					if( checkTurnOver() ) {
						setAllRoleTurn();
					}
					if( isNewRound ) {
						isNewRound = false;
						setBattleST( B_RESTORE );
					} else {
						setBattleST( B_ACTIONREADY );
					}
					actionIndex = getAcitonFighterIndex();
				} else if( battleResult == 1 ) {
					setBattleST( B_WIN );
					// getAllExp and getAllMoney grant the rewards while the message is being
					// built.
					initBattleInfo( new String[]{"战斗胜利", "经验奖励：" + getAllExp(), "金钱奖励：" + getAllMoney()} );
					return;
				}
				wait = 0;
				break;
			case B_FRACTION:
				if( autoRun ) {
					runAutoAttack();
				}
				break;
			case B_FLACTION:
				runFlAction();
				break;
			case B_RUNACTION:
				runAction( ( actionIndex < ROLEMAX ? fr[actionIndex] : fl[actionIndex - ROLEMAX] ) );
				break;
			case B_ACTIONREADY:
				runActionReady( ( actionIndex < ROLEMAX ? fr[actionIndex] : fl[actionIndex - ROLEMAX] ) );
				break;
			case B_USEITEM:
				runUseItem( fr[actionIndex] );
				break;
			case B_ESCAPE:
				runEscape( fr[actionIndex] );
				break;
			case B_RESTORE:
				runRestore();
				break;
			case B_GOD_USER:
				runSuperSkill( fr[actionIndex] );
				break;
			case B_法宝施法:
				runGodSkill( fr[actionIndex] );
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Switches state, keeping the previous one in lastSt and resetting index. Party skills 5, 7, 9
	 * and 34 show an icon on entering B_RUNACTION, which pauses runAction until
	 * GameEngine.showIcon clears. Entering B_FRACTION also advances the skill tutorial: step 1
	 * moves to 2, and steps 2 and 3 end it at -1.
	 */
	public void setBattleST(byte state) {
		index = 0;
		lastSt = curSt;
		curSt = state;
		if( curSt == B_RUNACTION && actionIndex < ROLEMAX ) {
			switch( skillIndex ) {
			case 5:
			case 7:
			case 9:
			case 34:
				GameEngine.showIcon( 0 );
				break;
			default:
				break;
			}
		}
		if( curSt == B_FRACTION && MyGameCanvas.skillTeach != 0 ) {
			if( MyGameCanvas.skillTeach == 1 ) {
				canvas.initTeach( 2 );
				MyGameCanvas.skillTeach = 2;
			} else if( MyGameCanvas.skillTeach == 2 ) {
				canvas.initTeach( 3 );
				MyGameCanvas.skillTeach = -1;
			} else if( MyGameCanvas.skillTeach == 3 ) {
				canvas.initTeach( 4 );
				MyGameCanvas.skillTeach = -1;
			}
		}
	}
}
