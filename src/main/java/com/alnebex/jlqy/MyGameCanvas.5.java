package com.alnebex.jlqy;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.IOException;

public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback,
		View.OnTouchListener, GestureDetector.OnGestureListener {
	static int CurVol; // 当前音量
	static int abc;

	public static int strHeight = 26;

	static byte gameStatus = -4;
	static int index = 0;
	public static int gameTime = 0;
	static byte stopTime = 0;
	static byte side = 24;
	static byte openIndex = 0;

	static boolean qqFlag=false;
	int roleEquIndex;
	int menuIndex = 50;
	int menuOpenIndex = 0;
	boolean begin = false;
	boolean isShowText = false;
	int strIndex = 0;// 字符数
	int strframe = 0;// 文本滚动速度
	boolean isadd = false;

	byte midMotion[];
	byte midMotion_1[];

	boolean isExit;

	short[] icons;

	int timeStr;

	GameEngine engine;

	private void drawMenu(Canvas c) {
		abc = (480 - Tools.getImage(258).getWidth()) / 2;
		GameMap.setOff(0, 0);
		GameEngine.drawColorScreenBG(-16777216, 0);
		Tools.addImage(391, GameMap.setOffX,
				GameMap.setOffY - Math.min(menuIndex * 3, 123), 20, (byte) 0, 0);
		if (menuIndex == 59) {
			// init flys;
			engine.initBirds();
		}
		// Covers entering at menuIndex 60 or above without passing through 59.
		if (menuIndex >= 60) {
			if (engine.birds == null) {
				engine.initBirds();
			}
			engine.drawFly1(0);

			// (menuIndex-60)/3 steps the louvers from 0 at 60 to 11 at the cap of 95.
			drawLouver(
					(short) 321,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 6 + (abc - 10),
					GameMap.setOffY + 39 + 40,
					2);
			drawLouver(
					(short) 47,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 44 + (abc + 20),
					GameMap.setOffY + 49,
					1);

			drawLouver(
					(short) 48,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 100 + 9 + 6 + abc + 5,
					GameMap.setOffY + 32 + 20,
					0);

		}

		if (menuIndex >= 60) {
			drawLouver((short) 236, false, 9, 3, (menuIndex - 60) / 3,
					GameMap.setOffX + abc + 30, GameMap.setOffY + 160, 3);
		}
		if (menuIndex >= 90) {
			// i maps each entry to itself, so index must stay in 0..7.
			byte i[] = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
			if (gameStatus == 2) {
				Tools.addImage(238, 240 - 53 - 10, 299 - 12,
						20, (byte) 0, 10);
				Tools.addImage(245, 240 - 40 - 10, 299 - 10,
						0, i[index] * 19, 106, 19, 20, (byte) 0, 10);
			}
			Tools.addImage(392, 240 - 95, 299 - 12,
					gameTime % 3 == 0 ? 0 : 16, 0, 16, 17, 20, (byte) 0, 10);
			Tools.addImage(392, 240 + 95, 299 - 12,
					gameTime % 3 == 0 ? 0 : 16, 0, 16, 17, 20, (byte) 1, 10);
		}
		if (begin) {
			// From 65 downward the bars close in. At 65 the top offset is 72 and the bottom 0, and
			// at 41 or below the top is 0 and the bottom 72.
			if (menuIndex <= 65) {
				if (engine.birds == null) {
					engine.initBirds();
				}
				engine.drawFly1(0);
				Tools.addImage(385, GameMap.setOffX, GameMap.setOffY
						- Math.max(0, (menuIndex - 65 + 24) * 3),
						20, (byte) 2, 0);
				Tools.addImage(385, GameMap.setOffX, GameMap.setOffY
						+ GameMap.screenHeight
						- Math.min(72, (65 - menuIndex) * 3), 20, (byte) 1, 0);
			}

			// menuIndex stops at 1, so the text scroll runs every frame until drawHStr reports it
			// finished. strIndex grows every 5th gameTime tick and pauses at each count in
			// strStops until strframe passes 30.
			if (menuIndex ==1) {
				byte strStops[] = new byte[] { 5, 10, 15, 20, 25, 30, 35, 40 };
				isShowText = drawHStr(strIndex);
				if (!isadd) {
					for (int i = 0; i < strStops.length; i++) {
						if (strIndex == strStops[i]) {
							isadd = true;
							break;
						}
					}
				}
				if (!isadd && gameTime % 5 == 0) {
					strIndex++;
				}
				++strframe;
				if (strframe > 30 && isadd) {
					strframe = 0;
					strIndex++;
					isadd = false;
				}
				if (isShowText) {
					Effect.AddEffectList(GameMap.setOffX + 100 + abc,
							GameMap.setOffY + 190, 58, 0, 0);
					// Setting 0 leaves the countdown below, since 0 is not above 1, and starts the
					// menuOpenIndex timer.
					menuIndex = 0;
				}
			}
			if (menuIndex == 0) {
				if (menuOpenIndex == 50) {
					GameEngine.showLight(GameMap.setOffX + 252, GameMap.setOffY
							+ 212, false);
				}
				if (menuOpenIndex == 60) {
					engine.allInit();
					setST((byte) 1);
					GameEngine.isChangMap = true;
					// Puts the menu fields back to their starting values so the next visit replays
					// the intro.
					menuIndex = 50;
					menuOpenIndex = 0;
					begin = false;
					isShowText=false;
					strIndex=0;
					timeStr=0;

				}
				menuOpenIndex++;
			}
		}

		if (begin) {
			if (menuIndex > 1) {
				menuIndex--;
			}
		} else {
			if (menuIndex < 95) {
				menuIndex++;
			}
		}
	}

	private void drawMidMenu(int x, int y,int index) {
		int x0 = x + (480 - Tools.getImage(3).getWidth()) / 2;
		int y0 = y + 58 - 30;
		Tools.addImage(359, x, y, 20, (byte) 0, index);

		drawMainMenu(GameMap.setOffX, GameMap.setOffY,index);

		int x1 = x + 240;
		int y1 = y0 + 44 - 23;

		for (int i = 0; i < midMotion_1.length; i++) {
			Tools.addImage(
					51,
					x1 - 175 + midMotion_1[i] % 2 * 210,
					y1 + 23 + midMotion_1[i] / 2 * 53,
					midMotion_1[i] == MyGameCanvas.index ? 0 : 145,
					41,
					145,
					41, 0, (byte) 0, index);

		}
		for (int i = 0; i < midMotion.length; i++) {
			Tools.addImage(
					51,
					x1 - 175 + midMotion[i] % 2 * 210,
					y1 + 23 + midMotion[i] / 2 * 53,
					midMotion[i] == MyGameCanvas.index ? 0 : 145, 0, 145,
					41, 0, (byte) 0, index);

		}

		for (int i = 0; i < 8; i++) {
			Tools.addImage(
					54,
					x1 - 170 + i % 2 * 210,
					y1 + 28 + i / 2 * 53,
					i == MyGameCanvas.index ? 134 : 0,
					i * 30, 134, 30, 0, (byte) 0, index);
		}

		Tools.addImage(248, x0 - 68, y0 + 254, 0, (byte) 0, index);
		drawMoney(x0 + 53 + 2, y0 + 185 + 50,index);
	}

	private void drawOpen(Canvas c,Paint p) {
		drawCleanScreen(c,p,-16777216);
	}

	// returns true once the opening transition has finished
	static boolean drawOpenEft()
	{
		// c is the number of 24-pixel columns across the 480-pixel screen (480/24+1 = 21). With
		// side/3 = 8 the pass effect is drawn for openIndex 0..29, 30 frames, and the 31st call
		// returns true.
		byte c=(byte)(480/side+1);
		boolean r=false;
		if(openIndex<=side/3+c)
		{
			if(openIndex==0)
			{
				GameEngine.passInit(true);
			}
			GameEngine.drawPass(-16777216, true);
			openIndex++;
		}else
		{
			// Resetting openIndex here lets the next opening transition start again from passInit.
			openIndex=0;
			GameEngine.isScreenFlash=false;
			r=true;
		}
		return r;

	}

	private void drawOption(int x, int y,int index) {

		int x1 = x + (480 - Tools.getImage(3).getWidth()) / 2;
		int y1 = y + 58 - 30;
		drawBG(x1, y1,index);
		drawTitle(y1+2, 11, index,80);

		int x2 = x + 35;
		for (int i = 0; i < 7; i++) {
			Tools.addImage(375, x2 + 151 + i * 14, y + 111, i * 14, 0,
					14, 94, 0, (byte) 0, index);
		}
		// Seven volume slots. CurVol is halved rounding up, so 5 fills 3, and 13 or 14 fills all
		// 7.
		for (int i = 0; i < (CurVol + 1) / 2; i++) {
			Tools.addImage(375, x2 + 153 + i * 14, y + 109, i * 14 + 98, 0,
					14, 94, 0, (byte) 0, index);
		}
		Tools.addImage(374, x2 + 124, y + 202, 0, 0,
				30,
				16, 8, (byte) 0, index);

		Tools.addImage(374, x2 + 308, y + 202,
				31, 0,
				30,
				16, 8, (byte) 0, index);
	}

	private void drawOver(int x, int y) {
		drawFrame_3((short) 333, GameData.imgDatFr0, x + 200 - 55, y + 148,
				160, 24, -15132391, 1);
		Tools.addString((byte) 4, "游戏失败", x + 240, y + 148 + 12,
				33, -9568260, 2, 20);

		Tools.addString((byte) 4, "点击屏幕返回", x + 240, y + 320 - 30,
				33,
				gameTime % 3 == 0 ? -1 : -4475723, 2, 20);
	}

	private void drawPassEffect(Canvas c) {
		// Same length as drawOpenEft: the effect runs for index 0..29, and the state switch
		// happens on the frame index reaches 30.
		byte count=(byte)(480/side+1);
		if (index == 0) {
			GameEngine.passInit(false);
		}

		GameEngine.drawPass(-16777216, false);

		index++;

		if (index > side / 3+count) {
			// A finished game wins over everything else. In a battle where canLose is set, HP is
			// refilled and state 23 follows whatever the result. Otherwise only a result of -1
			// leads to state 8.
			if(GameEngine.gameFinish)
			{
				setST((byte) 16);
			}else
			if (GameEngine.isBattle) {
				if (Battle.canLose) {
					GameEngine.fullHp();
					setST((byte) 23);
				} else {
					if (Battle.battleResult == -1) {
						setST((byte) 8);
					} else {
						setST((byte) 23);
					}
				}
			} else {
				setST((byte) 1);
			}
		}
	}

	private void drawPassGame() {
		GameMap.setOff(0, 0);
		String str[] = new String[] { "全剧终" };
		for (int i = 0; i < str.length; i++) {
			Tools.addString((byte) 4, str[i], 240, i * 20 + 130, 33, -1, 20, 20);
		}
		index++;
		// The ending text stays for 30 frames before state 18.
		if (index >= 30) {
			setST((byte) 18);
		}
	}

	private void drawProp(int screenX, int screenY, Fighter r,int index) {
		int x = screenX + (480 - Tools.getImage(3).getWidth()) / 2;
		int y = screenY + 58 - 30;

		drawMainMenu(GameMap.setOffX, GameMap.setOffY,index);

		Tools.addImage(358, screenX + 9, screenY + 62,
				0, (byte) 0, index);
		drawMoney(x + 53 + 2, y + 185 + 50,index);
		Tools.addImage(icons[r.type], x + 37, y + 37, 20, (byte) 0, index);
		for (int i = 0; i < 3; i++) {
			Tools.addImage(360, x - 67, y + 35 + i * 45, 0, i == GameEngine.roleIndex ? 0
					: 32, 90, 32, 0, (byte) 0, index);
			if (i <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x - 65 + 2, y + 37 + i * 45, i ==GameEngine.roleIndex ? 83 : 0,
						GameEngine.role[GameEngine.roleTeam[i]].type * 26, 83, 26, 20, (byte) 0, index);
			}
		}
		Tools.drawnum(r.level, 256, 0, x + 108, y + 156, 11, 14, 1, 1,index);
		int x1 = x + 74;
		int y1 = y + 51;
		for (int i = 0; i < 3; i++) {
			Tools.addImage(242, x1 + 127, y1 - 2 + i * 44, 0, 0, 179, 16, 20, (byte) 0, index);
		}
		// Bars are scaled to 179 pixels, for example hp 50 of 200 gives 50*179/200 = 44. exp_max,
		// hp_max and mp_max must not be zero.
		Tools.addImage(242, x1 + 125, y1 - 4, 0, 48, r.exp * 179 / r.exp_max,
				16, 20, (byte) 0, index);

		Tools.addImage(242, x1 + 125, y1 - 4 + 44, 0, 16, r.hp * 179 / r.hp_max,
				16, 20, (byte) 0, index);
		Tools.addImage(242, x1 + 125, y1 - 4 + 44 * 2, 0, 32, r.mp * 179
				/ r.mp_max, 16, 20, (byte) 0, index);
		Tools.drawPerNum(r.exp, r.exp_max, 254, x1 + 189, y1 + 2, 0,index);
		Tools.drawPerNum(r.hp, r.hp_max, 254, x1 + 189, y1 + 2 + 44, 0,index);
		Tools.drawPerNum(r.mp, r.mp_max, 254, x1 + 189, y1 + 2 + 44 * 2, 0,index);

		int x2 = x + 10;
		int y2 = y + 115;

		// atack
		byte[] x6 = { 1, 11, 0, 5, 3, 4 };
		for (int i = 0; i < x6.length; i++) {
		}

		Tools.drawNumber(r.attack, 257, 0, x2+ 46, y2 + 76, 16, 21, 0, false, index);
		Tools.drawNumber(r.defend, 257, 0, x2+ 46 + 156, y2 + 76, 16, 21, 0, false, index);
		Tools.drawNumber(r.crit, 257, 0, x2 + 46 + 156 * 2, y2 + 76, 16, 21, 0, false, index);

		Tools.drawNumber(r.miss, 257, 0, x2 + 46, y2 + 76 + 42, 16, 21, 0, false, index);
		Tools.drawNumber(r.doubleHit, 257, 0, x2 + 46 + 156, y2 + 76 + 42, 16, 21, 0, false, index);
		Tools.drawNumber(r.resist, 257, 0, x2 + 46 + 156 * 2, y2 + 76 + 42, 16, 21, 0, false, index);
	}

	private void drawQQ(Canvas c)
	{
		Bitmap iA=null;
		Bitmap iB=null;
		try
		{
		iA=BitmapFactory.decodeStream(this.getResources().getAssets().open("qqA.png"));
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		try
		{
		iB=BitmapFactory.decodeStream(this.getResources().getAssets().open("qqB.png"));
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		// Both assets are reopened on every call. A failed open leaves the bitmap null and it is
		// skipped. qqFlag picks which one is drawn, centred in a 96 by 560 box.
		if(iA!=null&&!qqFlag)
		{
			c.drawBitmap(iA, GameMap.setOffX+(96-iA.getWidth())/2, GameMap.setOffY+(560-iA.getHeight())/2, null);
		}
		if(iB!=null&&qqFlag)
		{
			c.drawBitmap(iB, GameMap.setOffX+(96-iB.getWidth())/2, GameMap.setOffY+(560-iB.getHeight())/2, null);

		}
	}

	private void drawQiut(int x,int y) {
		Tools.addString((byte) 4, "是否确定返回主菜单?", GameMap.setOffX +  260,
				GameMap.setOffY+ 130, 33, -1,
				7002, 20);
		Tools.addString((byte) 4, "未保存的进度将会丢失!",  GameMap.setOffX + 260,
				GameMap.setOffY+ 130 + 28, 33, -1,
				7002, 20);

		Tools.addString((byte) 4, "确定",  GameMap.setOffX + 2,  GameMap.setOffY+ 320 - strHeight - 2,
				3, -1879, 7002, 20);
		Tools.addString((byte) 4, "返回",  GameMap.setOffX + 480 - 2,  GameMap.setOffY+ 320 - strHeight - 2,
				1, -1879, 7002, 20);
	}

	private void drawQuitGame(int x, int y) {
		if (isExit) {
			drawFrame_3((short) 333, GameData.imgDatFr0, x + 170 - 18, y + 148,
					165, 60, -15132391, 1);
			Tools.addString((byte) 4, "正在退出游戏!", x + 170 + 70, y + 148 + 12,
					33, -1, 2, 20);
			// index counts frames after the exit is confirmed, and the app quits once it passes
			// 10.
			index++;
			if (index > 10) {
				GameMIDlet.quitApp();
			}
		} else {
			GameEngine.drawColorScreenBG(-16777216, 9999);
			Tools.addString((byte) 4, "是否确定退出游戏？", 155, 151, 3,
					-1, 9999, 20);

			Tools.addString((byte) 4, "确定",  GameMap.setOffX + 2,  GameMap.setOffY+ 320 - strHeight - 2,
					3, -1879, 9999, 20);
			Tools.addString((byte) 4, "返回",  GameMap.setOffX + 480 - 2,  GameMap.setOffY+ 320 - strHeight - 2,
					1, -1879, 9999, 20);
			
		}
	}

	private void drawReady(Canvas c) {
		// Draws nothing. It moves on to state 7 and starts the area name display from its first
		// frame.
		setST((byte) 7);
		stopTime = 3;
		engine.areaIndex=0;
		engine.isAreaName=true;
	}

	private void drawRoleEquip(int screenX, int screenY, Fighter r,int index) {
		int x = screenX+ (480 - Tools.getImage(3).getWidth()) / 2;
		int y = screenY+ 58 - 30;
		Tools.addImage(359, screenX, screenY, 20,(byte)0, index);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY,index);
		Tools.addImage(265, x - 68, y + 36, 0, (byte) 0, index);
		drawMoney(x + 53 + 2, y + 185 + 50,index);
		Tools.addImage(icons[r.type], x + 38, y + 39, 20, (byte) 0, index);
		Tools.drawnum(r.level, 256, 0, x + 108, y + 157, 11, 14, 1, 1, index);
		for (int i = 0; i < 3; i++) {
			Tools.addImage(360, x - 67, y + 35 + i * 45, 0, i == GameEngine.roleIndex ? 0
					: 32, 90, 32, 0, (byte) 0, index);
			if (i <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x - 65 + 2, y + 37 + i * 45, i ==GameEngine.roleIndex ? 83 : 0,
						GameEngine.role[GameEngine.roleTeam[i]].type * 26, 83, 26, 20, (byte) 0, index);
			}
		}
		int x2 = x + 74;
		int y2 = y + 26;

		byte[] x6 = { 0, 1, 2, 2 };

		for (int i = 0; i < r.equips.length; i++) {
			Tools.addImage(10, x2 + 99 + i % 2 * 124, y2 + 27 + i / 2 * 60, 0,i == roleEquIndex ? 0 : 30,
					84, 30, 0, (byte) 0, index);
			// An id of -1 marks an empty slot, which shows only its frame.
			if (r.equips[i][0] != -1) {
				Tools.addString(
						(byte) 4,
						GameEngine.equip[r.equips[i][0]].name,
						x2 + 99 + 42 + i % 2 * 124,
						y2 + 27 + 9 - strHeight / 2 + i / 2 * 60,
						33,
						i == roleEquIndex ? -16777216 : -5855578,
								index, 20);
			}
		}

		int x3 = x + 10;
		int y3 = y + 121;
		byte[] x4 = null;
		// roleEquIndex must be 0 to 3. Slots 2 and 3 share one stat list, and any other value
		// leaves x4 null so the loop below throws.
		switch (roleEquIndex) {
		case 0:
			x4 = new byte[] { 1, 0, 3, 2, 10, 9 };
			break;
		case 1:
			x4 = new byte[] { 11, 5, 7, 8, 6, 9 };
			break;
		case 2:
		case 3:
			x4 = new byte[] { 1, 11, 0, 5, 4, 9 };
			break;
		default:
			break;
		}
		for (int i = 0; i < x4.length; i++) {
			Tools.addImage(52, x3 - 75 + i % 3 * 157 + 3, y3 + 46 + i / 3 * 43 + 4, 0, x4[i] * 26, 59, 26,20,(byte)0, index);
			// Stats are drawn only for an occupied slot. They come from equips[slot][1..6], so
			// each equip row needs at least 7 entries.
			if (r.equips[roleEquIndex][0] >= 0) {
				Tools.drawNumber(r.equips[roleEquIndex][i + 1], 257, 0, x3 + 43+ i % 3 * 157, y3 + 73 + i / 3 * 43, 16, 21, 0, false, index);
			}
		}
	}

}
