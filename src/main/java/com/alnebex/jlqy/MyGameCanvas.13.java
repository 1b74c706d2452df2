package com.alnebex.jlqy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Every frame is drawn into a fixed 480x320 bitmap, then copied or scaled onto the surface.
 */
public final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	static byte gameStatus = -4;
	/**
	 * Overlay states 4, 5, 6, 12 and 27 first redraw the screen they were opened from: 2 for the
	 * main menu, 3 for the mid menu.
	 */
	static byte lastStatus = -4;
	public static int gameTime = 0;
	/**
	 * All drawing coordinates assume this 480x320 back buffer.
	 */
	static Bitmap bit = Bitmap.createBitmap(480, 320, Bitmap.Config.RGB_565);
	static Canvas g = new Canvas(bit);

	public static Bitmap bitm = null;
	private Paint paint;
	
	static byte stopTime = 0;

	static byte[][] save;
	static byte[][] saveTeam;
	static byte[][] saveLevel;

	static int curEquip;
	static int curSoul;

	int itemIndex; // 当前选中的道具类别：1装备 2魂珠 其他为道具
	GameEngine engine;
	static MyMessage msg;
	
	/**
	 * One call is one frame. chargeDelay and stopTime count frames down and stop at zero.
	 */
	protected void paint(Canvas canvas) throws IOException {

		g.save();
		g.clipRect(0, 0, 480, 320);

		if (chargeDelay > 0) {
			chargeDelay--;
		}

		if (stopTime > 0) {
			stopTime--;
		}

		gameTime++;

		if (gameStatus == 7 || gameStatus == 19
				|| gameStatus == 2 || gameStatus == 10) {
			Effect.drawEffect();
		}

		drawTouch();
		engine.drawScreenFlash();
		
		switch (gameStatus) {
		case -4:
			drawLogo(g, -4);
			break;
		case -3:
			drawLogo(g, -3);
			break;
		case -2:
			drawIsSound(g, paint);
			break;
		case -1:
			drawLogo(g, -1);
			break;
		case 0:
			drawCleanScreen(g, paint, 0xff000000);
			drawOpen(g, paint);
			break;
		case 1:
			drawCleanScreen(g, paint, 0xff000000);
			drawLoad(g);
			break;
		case 2:
			drawCleanScreen(g, paint, 0xff000000);
			drawMenu(g);
			engine.drawLight();
			break;
		case 3:
			drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 4:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawOption(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 5:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawHelp(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 6:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawAbout(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 7:
			drawCleanScreen(g, paint, 0xff000000);
			engine.runGame();
			engine.drawGame(g, paint);
			break;
		case 8:
			drawCleanScreen(g, paint, 0xff000000);
			drawOver(GameMap.setOffX, GameMap.setOffY);
			break;
		case 9:
			paint.setColor(0);
			Tools.addRect((byte) 1, 0, 0, 480, 320, true, 20, 0xff000000, 9999);
			// Blinks red every third frame, driven by gameTime.
			paint.setColor(gameTime % 3 == 0 ? 0xffff0000 : 0xffffffff);
			Tools.addString((byte) 4, "暂 停", 240, 160, 33, 0x0ff00000, 10000, 20);
			Tools.addString((byte) 4, "按屏幕返回", 240, 160, 33, 0x0ff00000, 10000, 20);
			break;
		case 10:
			engine.run();
			engine.drawGame(g, paint);
			drawTalk(GameMap.setOffX, GameMap.setOffY, 9999);
			break;
		case 11:
			engine.run();
			engine.drawGame(g, paint);
			drawShowChoose(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 12:
		case 27:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawSave(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 13:
			engine.run();
			engine.drawGame(g, paint);
			drawStartEffect(g);
			break;
		case 14:
			drawPassEffect(g);
			break;
		case 15:
			drawReady(g);
			engine.run();
			engine.drawGame(g, paint);
			break;
		case 16:
			drawCleanScreen(g, paint, 0xff000000);
			drawPassGame();
			break;
		case 17:
			drawCleanScreen(g, paint, 0xff000000);
			drawQiut(GameMap.setOffX, GameMap.setOffY);
			break;
		case 18:
			drawCleanScreen(g, paint, 0xff000000);
			drawExit(GameMap.setOffX, GameMap.setOffY);
			break;
		case 19:
			GameEngine.battle.runBattle();
			GameEngine.battle.drawBattle();
			break;
		case 20:
			drawInitBattle();
			break;
		case 21:
			GameEngine.battle.drawBattle();
			drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 22:
			GameEngine.battle.runBattle();
			GameEngine.battle.drawBattle();
			drawBattleStart();
			break;
		case 23:
			drawBattleOver();
			break;
		case 25:
			drawBlack(GameMap.setOffX, GameMap.setOffY);
			break;
		case 28:
			drawFree();
			break;
		case 29:
			drawMainMenu(GameMap.setOffX, GameMap.setOffY, 7000);
			break;
		case 30:
			drawRoleEquip(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]], 7010);
			break;
		case 31:
			// State 31 shows the list chosen by itemIndex. States 53, 54 and 60 set it while
			// drawing, so returning to 31 shows the matching list.
			switch (itemIndex) {
			case 1:
				drawEquip(GameMap.setOffX, GameMap.setOffY, 7002);
				break;
			case 2:
				drawSoul(GameMap.setOffX, GameMap.setOffY, 7002);
				break;
			default:
				drawItem(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			break;
		case 32:
			drawSkill(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 7010, false);
			break;
		case 33:
			drawProp(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					7010);
			break;
		case 34:
			drawTask(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 38:
			drawShop(GameMap.setOffX, GameMap.setOffY, 10,
					100);
			break;
		case 39:
			drawMakeSureBuy(GameMap.setOffX - 15,
					GameMap.setOffY - 50,10,100);
			break;
		case 40:
			drawEquipReplace(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]], 7010);
			break;
		case 43:
			drawItem(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 47:
			drawTalent(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 7001);
			break;
		case 48:
			drawTalentAdd(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 1);
			break;
		case 49:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			drawChoose_Item(GameMap.setOffX, GameMap.setOffY, 7004);
			break;
		case 50:
			drawChoose_Item(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 51:
			engine.drawStar(g, paint);
			drawRefine(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 52:
			engine.drawStar(g, paint);
			drawRefine2(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 53:
			itemIndex = 1;
			drawEquip(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 54:
			itemIndex = 2;
			drawRefineSoul(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 55:
			drawDisc(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 56:
			drawGods(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 57:
			drawShop(GameMap.setOffX, GameMap.setOffY-20, 10,
					50);
			break;
		case 59:
			drawMakeSureBuy(GameMap.setOffX - 15,
					GameMap.setOffY - 50,10,50);
			break;
		case 60:
			itemIndex = 2;
			drawSoul(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 61:
			drawSoulSelect(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 62:
			drawBuyGod(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 99:
			drawCleanScreen(g, paint, 0xff000000);
			msg.drawPP(g, GameMap.setOffX, GameMap.setOffY);
			break;
		case 100:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 101:
			drawQuitGame(GameMap.setOffX, GameMap.setOffY);
			break;
		case 102:
			drawTurnOff(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 103:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			drawBMakeSureBuy(GameMap.setOffX - 15, GameMap.setOffY - 50,7004,50);
			break;
		case 115:
			drawMoreGame(g, paint, GameMap.setOffX, GameMap.setOffY);
			break;
		}

		// The pause screen skips the teaching, gift and info overlays.
		if (gameStatus != 9) {
			drawTeach(GameMap.setOffX + 152, GameMap.setOffY + 58, 9999);
			if (showGift) {
				drawGift(g);
			}
			if (isInfo) {
				drawInfo(g);
			}
		}
		drawAll(g);
		
		// The QQ element is drawn only on the main menu, once menuIndex reaches 95.
		if (gameStatus == 2 && menuIndex >= 95) {
			drawQQ(g);
		}
		// Restores the clip set at the top of the frame before the buffer is shown.
		g.restore();

		if (GameMIDlet.screenWidth == 480 && GameMIDlet.screenHeight == 320) {
			canvas.drawBitmap(bit, 0, 0, null);
		} else {
			// At any screen size other than 480x320, a scaled copy is built, drawn and released
			// each frame.
			scaleBitmap();
			canvas.drawBitmap(bitm, 0, 0, null);
			bitm = null;
		}
	}

	int menuIndex = 50;
	static boolean showGift;
	public static boolean isInfo;
	static byte chargeDelay;

	static byte payMoney;

	/**
	 * Fields are read strictly in write order, so any change here must match the writer. Returns
	 * true only when every read succeeds. Any exception, such as a missing file, short data or a
	 * negative count byte, returns false and may leave the arrays partly overwritten.
	 */
	public boolean readDB(String recordName, int roleId, boolean readOnly) {

		openDB();

		boolean isOk = false;

		try {

			FileInputStream in = GameMIDlet.context.openFileInput(recordName);
			DataInputStream myData = new DataInputStream(in);

			// info
			for (int i = 0; i < save[roleId].length; i++) {
				save[roleId][i] = myData.readByte();
			}
			// saveTeam
			saveTeam[roleId] = new byte[myData.readByte()];
			// One level byte is stored for each team byte, so both arrays share the count read
			// just above.
			saveLevel[roleId] = new byte[saveTeam[roleId].length];
			for (int i = 0; i < saveTeam[roleId].length; i++) {
				saveTeam[roleId][i] = myData.readByte();
			}
			for (int i = 0; i < saveLevel[roleId].length; i++) {
				saveLevel[roleId][i] = myData.readByte();
			}
			if (readOnly) {

				// A zero in byte 1 marks an empty slot. The engine is reset and false is returned
				// before any game state is read.
				if (save[roleId][1] == 0) {
					engine.allInit();
					in.close();
					myData.close();
					return false;
				}

				// The script variable block is always 400 bytes.
				Script.scriptVar = new byte[400];
				for (int i = 0; i < 400; i++) {
					Script.scriptVar[i] = myData.readByte();
				}

				GameEngine.playX = myData.readShort();
				GameEngine.playY = myData.readShort();
				GameEngine.playDir = myData.readShort();
				GameEngine.isVisible = myData.readBoolean();
				GameEngine.spriteIndex = myData.readByte();
				payMoney = myData.readByte();

				GameMap.flagMap = myData.readInt();
				GameMap.flagX = myData.readInt();
				GameMap.flagY = myData.readInt();

				GameEngine.gameRank = myData.readByte();

				// A zero length is restored as null, not as an empty array.
				short length = myData.readShort();
				if (length == 0) {
					GameEngine.taskMain = null;
				} else {
					GameEngine.taskMain = new byte[length];
					myData.read(GameEngine.taskMain);
				}

				length = myData.readShort();
				if (length == 0) {
					GameEngine.taskSub = null;
				} else {
					GameEngine.taskSub = new byte[length];
					myData.read(GameEngine.taskSub);
				}
				GameEngine.money = myData.readInt();

				GameEngine.items.clear();
				// Each list is count-prefixed. Rows are 2 shorts for items, 7 for equips, 4 for
				// souls and 2 for others. A count of zero or less leaves the list empty after
				// clear.
				short yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][2];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.items.add(temp[j]);
					}
				}
				GameEngine.equips.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][7];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.equips.add(temp[j]);
					}
				}

				GameEngine.souls.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][4];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.souls.add(temp[j]);
					}
				}

				GameEngine.others.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][2];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}

						GameEngine.others.add((short[]) temp[j]);

					}
				}

				GameEngine.roleTeam = new byte[myData.readByte()];
				for (int i = 0; i < GameEngine.roleTeam.length; i++) {
					GameEngine.roleTeam[i] = myData.readByte();
				}

				// Exactly three roles are read, whatever the team length. exp_max is recomputed
				// from type and level, not stored.
				for (int i = 0; i < 3; i++) {
					GameEngine.role[i].level = myData.readByte();
					GameEngine.role[i].exp_max = Fighter.getStandardExpMax(GameEngine.role[i].type,
							GameEngine.role[i].level);
					GameEngine.role[i].hp = myData.readShort();
					GameEngine.role[i].mp = myData.readShort();
					GameEngine.role[i].exp = myData.readShort();
					for (int j = 0; j < GameEngine.role[i].equips.length; j++) {
						for (int j2 = 0; j2 < GameEngine.role[i].equips[j].length; j2++) {
							GameEngine.role[i].equips[j][j2] = myData.readShort();
						}
					}

					GameEngine.role[i].skills = null;
					// A skill count of 0 leaves skills null. Each skill is 4 bytes.
					yiCount = myData.readByte();
					if (yiCount != 0) {
						GameEngine.role[i].skills = new byte[yiCount][4];
						for (int j = 0; j < GameEngine.role[i].skills.length; j++) {
							for (int j2 = 0; j2 < GameEngine.role[i].skills[j].length; j2++) {
								GameEngine.role[i].skills[j][j2] = myData.readByte();
							}
						}
					}
					GameEngine.role[i].talentPoint = myData.readShort();
					for (int j = 0; j < GameEngine.role[i].talentTree.length; j++) {
						for (int j2 = 0; j2 < GameEngine.role[i].talentTree[j].length; j2++) {
							GameEngine.role[i].talentTree[j][j2] = myData.readByte();
						}
					}
					// Runs after equips and talents are loaded, because it derives the role's
					// properties from them.
					GameEngine.role[i].upDateProp();

					// 神
					God.orders = null;
					myData.read(God.gods);

					myData.read(God.disc);
					yiCount = myData.readByte();
					if (yiCount > 0) {
						God.orders = new byte[yiCount];
						myData.read(God.orders);
					}
					God.showHP = myData.readBoolean();
					God.extraGet = myData.readBoolean();
					God.attackAll = myData.readBoolean();
					God.suckSoul = myData.readBoolean();
					God.hpRestore = myData.readByte();
					God.mpRestore = myData.readByte();
					God.canMissBomb = myData.readBoolean();
					God.canReborn = myData.readBoolean();

					Event.lastMap = myData.readInt();
					Event.lastX = myData.readInt();
					Event.lastY = myData.readInt();
					Event.lastDir = myData.readInt();
					engine.eventTime=myData.readInt();
				}
			}
			in.close();
			myData.close();
			isOk = true;

		} catch (Exception e) {
			
		}

		return isOk;
	}

	int refinePrice;

	public void refine(short equip[], short soul[], int warnPercent) {
		int prop = getEquipProp(equip, GameEngine.soul[soul[0]].type);

		if (prop != -1) {

			// Worked example: equip[6]=50, power 30 and warnPercent 10 leave 10, so the bonus is
			// applied. With power 45 the result is -5 and the equipment is dropped instead.
			int remainPower = equip[6] - Soul.getPower(soul[3], soul[2])
					- warnPercent;
			if (remainPower < 0) {
				GameEngine.dropEqip(equip);
				curEquip = -1;
				setInfo("#B装备已损坏！");
			} else {
				equip[prop] += Soul.getValue(GameEngine.soul[soul[0]], soul[3],
						soul[2]);
				// The bonus is capped by propMax for the soul's type before the power is written
				// back.
				equip[prop] = (short) Math.min(equip[prop],
						propMax(GameEngine.soul[soul[0]].type));
				equip[6] = (short) remainPower;
			
				GameEngine.souls.remove(equip);
				setInfo(warnPercent == 0 ? "#Y完美！" : "额外损失#B"
						+ warnPercent + "点蕴灵");
			}

		// Still inside the prop check, so the soul is consumed and refinePrice charged whether the
		// equipment survives or breaks.
		GameEngine.dropSoul(GameEngine.souls.indexOf(soul), 1);
		curSoul = -1;
		
		GameEngine.money -= refinePrice;
		}

	}

	
	/**
	 * Soul types above 3 cap at 100; types 0 to 3 cap at 99999.
	 */
	public int propMax(int type) {
		return type > 3 ? 100 : 99999;
	}

	/**
	 * Keeps index[0] below index[2] and index[1]+index[3] within index[2]. Example: {5,3,4,3}
	 * becomes {3,1,4,3}. When index[2] is 0, both become 0.
	 */
	public void resetIndex(int index[]) {
		if (index[0] >= index[2]) {
			index[0] = Math.max(0, index[2] - 1);
		}
		if (index[1] + index[3] > index[2]) {
			index[1] = Math.max(0, index[2] - index[3]);
		}
	}

}
