package com.alnebex.jlqy;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * Game screen surface that also draws the skill, task, talent and soul menus and the tutorial
 * overlay. Menu state is kept in fields and static fields that the drawing methods read every
 * frame.
 */
public  final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	GameEngine engine;

	int flashIndex;
	short flashX;
	short flashY;
	short flagX;
	short flagY;
	short rx;
	short ry;

	byte[] curTask;

	int packIndex;
	int itemIndex;
	int skillIndex;
	int talentIndex;
	static char[][] task;
	int teachIndex;
	int teachTime;
	int firstIndex;
	short[] icons;
	int s;

	static boolean talkkeyPressed = false;

	static char[][] talk = new char[2][];
	static int endIndex;
	static int startIndex;
	static int talType = 0;

	void drawSkill(Fighter fight, int offX, int offY, int y, boolean tips) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		Tools.addImage(359, offX, offY, 20, (byte) 0, y);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, y);
		Tools.addImage(105, x-68, top+36, 0, (byte) 0, y);
		drawMoney(x+53+2, top+185+50, y);
		Tools.addImage(icons[fight.type], x+37, top+38, 20, (byte) 0, y);
		// 等级
		Tools.drawnum(fight.level, 256, 0, x+108, top+157, 11, 14, 1, 1, y);

		// Three party frames are always drawn. A portrait appears only for slots that roleTeam
		// fills, so a party of fewer than three leaves empty frames.
		for (int n = 0; n < 3; n++) {
			Tools.addImage(360, x-67, top+35 + n * 45, 0, n == GameEngine.roleIndex 
					? 0
					: 32, 90, 32, 0, (byte) 0, y);
			if (n <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x-65+2, top+37 + n * 45, n == GameEngine.roleIndex  ? 83
						: 0, GameEngine.role[GameEngine.roleTeam[n]].type * 26, 83, 26, 20, (byte) 0,
						y);
			}
		}
		int skillX = x+74;
		int skillY = top+47;
		int skillX2 = x+10;
		int skillY2 = top+88;

		for (int i = 0; i < 4; i++) {
			if (GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]].skills == null) {
				Tools.addImage(6, skillX2+130 + i % 2 * 112, skillY2-39 + i / 2
						* 60, 0,  38, 110, 38, 0, (byte) 0, y);
			} else {
				Tools.addImage(6, skillX2+130 + i % 2 * 112, skillY2-39 + i / 2
						* 60, 0, (i == skillIndex % 4 ? 0
						: 38), 110, 38, 0, (byte) 0, y);
			}
		}
		// Skill names are paged three at a time.
		firstIndex = Battle.i_skillPage * 3;
		if (fight.skills != null) {
			for (int i = firstIndex; i < Math.min(firstIndex + 3,
					fight.skills.length); i++) {
				Tools.addString((byte) 4, GameEngine.skill[fight.skills[i][0]].name, skillX2+144
						+ i % 2 * 112, skillY2-1 - strHeight
						/ 2 + (i - firstIndex) / 2 * 60, 20,
						i == skillIndex ? -16777216 : -5855578, y, 20);
			}
		}
		int tipX = x+26;
		int tipY = top+159;
		// When skills is not null, skillIndex must be a valid index into it, or this lookup
		// throws.
		drawUpString(fight.skills==null? "":GameEngine.skill[fight.skills[skillIndex][0]].dis, tipX-82,
				tipY+35, 440, 60, -1188208, y);
	}

	public void drawStar() {
		// Stars move right by their own speed (0 or 1) and up 6 pixels per frame. A star that
		// leaves past the right edge or the top is placed again somewhere on the visible screen.
		for (int i = 0; i < starData.length; i++) {
			starData[i][0] = (short) (starData[i][0] + starData[i][2]);
			starData[i][1] = (short) (starData[i][1] - 6);
			// a star that left the screen is placed again at random
			if (starData[i][0] >= GameMap.setOffX + 480+10 || starData[i][1] <= GameMap.setOffY-10) {
				starData[i][0] = (short) (GameMap.setOffX + GameEngine.nextInt(GameMap.screenWidth));
				starData[i][1] = (short) (GameMap.setOffY+GameEngine.nextInt(GameMap.screenHeight));
				starData[i][2] = (short) GameEngine.nextInt(2);
			}
			engine.drawStar(starData[i][0], starData[i][1], 9999);
		}
	}

	short pos;
	boolean showInfo;
	boolean showTeach;

	void drawTask(int offX, int offY, int y) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		Tools.addImage(359, offX, offY, 20, (byte) 0, y);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, y);
		// curTask is compared by reference with taskMain and taskSub, so it must be one of those
		// arrays itself, not a copy.
		if (curTask == GameEngine.taskMain) {
			for (int n = 0; n < 2; n++) {
				Tools.addImage(193, x-64 + n * 137, top+39, 0, n == 0 ? 0 : 33, 134, 33, 20, (byte) 0, y);
				Tools.addImage(53, x-50 + n * 137, top+46, 0, n == 0 ? 0 : 69, 116, 23, 20, (byte) 0, y);
			}
			Tools.addImage(195, x-68, top+72, 0, (byte) 0, y);
		} else if (curTask == GameEngine.taskSub) {
			Tools.addImage(237, x-68, top+72, 0, (byte) 0, y);
			for (int n = 0; n < 2; n++) {
				Tools.addImage(193, x-64 + n * 137, top+39, 0, n == 1 ? 0 : 33, 134, 33, 20, (byte) 0, y);
				Tools.addImage(53, x-50 + n * 137, top+46, 0, n == 1 ? 23 : 46, 116, 23, 20, (byte) 0, y);
				// curTask can be null here only when taskSub is null too. Both rows are then drawn
				// unselected, and no titles or text are shown.
				if (curTask == null) {
					Tools.addImage(386, x-59, top+81 + n * 41, 0, 37, 403, 37, 0, (byte) 0, y);
				} else {
					Tools.addImage(386, x-59, top+81 + n * 41, 0, n == taskIndex ? 0 : 37, 403, 37, 0,
							(byte) 0, y);
				}
			}
		}
		int tipX = x+9;
		int tipY = top+41;
		firstIndex = i_itemPage * 2;
		// The main task shows only its first entry. Sub-tasks are listed two per page.
		if (curTask == GameEngine.taskMain) {
			Tools.addString((byte) 4, GameData.tasks[curTask[0]][0], tipX-51, tipY+78 - strHeight / 2, 20,
					-16777216, y, 23);
		} else if (curTask == GameEngine.taskSub) {
			firstIndex = i_itemPage * 2;
			if (curTask != null) {
				for (int k = firstIndex; k < Math.min(firstIndex + 2, curTask.length); k++) {
					Tools.addString((byte) 4, GameData.tasks[curTask[k]][0], tipX-51,
							tipY+81 + (k - firstIndex) * 42 - strHeight / 2, 20,
							k == taskIndex ? -16777216 : -5855578, y, 23);
				}
			}
		}
		int infoX = x+9;
		int infoY = top+115;
		if (curTask != null) {
			// characters per line of the task text
			int perLine = 438 / strWidth;
			for (int k = 0; k < task[0].length; k++) {
				if (curTask == GameEngine.taskMain) {
					Tools.addString((byte) 4, "" + task[0][k], infoX-59 + k % perLine * strWidth,
							infoY+47 + k / perLine * strHeight, 20, getColor(task[1][k]), y, 20);
				} else if (curTask == GameEngine.taskSub) {
					firstIndex = i_itemPage * 2;
					Tools.addString((byte) 4, "" + task[0][k], infoX-59 + k % perLine * strWidth,
							infoY+83 + k / perLine * strHeight, 20, getColor(task[1][k]), y, 20);
				}
			}
		}
		drawMoney(x+53+2, top+185+50, y);
	}

	void drawTeach(int offX, int offY, int y) {
		runTeach();
		if (showTeach) {
			// arrow
			if (flashX != -1 && flashY != -1) {
				// flashIndex runs 0, 10, …, 90 and then wraps. For example, 50 gives h = 28, so
				// the arrow grows from its tip over ten frames.
				int h = flashIndex * 56 / 100;
				Tools.addImage(330, flashX + offX - 2, flashY + offY - h - 25, 0, 56 - h, 14, h, 20, (byte) 0, y);
				flashIndex += 10;
				if (flashIndex >= 100) {
					flashIndex = 0;
				}
			}
			// finger
			if (flagX != -1 && flagY != -1) {
				// gameIndex % 4 / 2 changes between 0 and 1 every two frames. It swaps the finger
				// image and the frame colour.
				Tools.addImage(327, flagX + offX - 10, offY + flagY, 0, GameMIDlet.gameIndex % 4 / 2 * 40, 77, 40,
						20, (byte) 0, y);
			}
			// 矩形框
			if (rx != -1 && ry != -1) {
				Tools.addRect((byte) 1, offX + rx, offY + ry, 42, 42, false, 20,
						GameMIDlet.gameIndex % 4 / 2 == 0 ? -383707 : -8645355, y);
			}
			if (showInfo) {
				drawTeachInfo(GameMap.setOffX, GameMap.setOffY, y);
			}
		}
	}

	/**
	 * Text appears one character per frame, 22 characters per line and 44 per page. talk[0] holds
	 * the characters and talk[1] their colour codes, index for index, so both must be the same
	 * length.
	 */
	public void drawTeachInfo(int x, int y, int layer) {
		int length = talk[0].length;
		// A key press first fills the current page. A second press turns to the next page. Once
		// all text is shown, a press closes the box and moves on to the next tutorial step.
		if (talkkeyPressed) {
			talkkeyPressed = false;
			if (endIndex >= length) {
				teachTime = 0;
				showInfo = false;
				teachIndex++;
				return;
			}
			// show the whole page at once, or turn to the next page
			if (endIndex < startIndex + 44) {
				endIndex = Math.min(startIndex + 44, length);
			} else {
				startIndex = endIndex;
			}
		}
		int boxY = y + (pos == 0 ? 73 : 320);
		drawTalkBox1(x, boxY, layer);
		int tipX = x + 6;
		int tipY = boxY - 34 + strHeight / 2;
		Tools.addColorString((byte) 4, "教学提示:", tipX, tipY - 20, 36, -16777216, -4391168, layer + 1);
		int lineStart = startIndex;
		int line = 0;
		while (true) {
			int lineEnd = Math.min(lineStart + 22, endIndex);
			for (int k = lineStart; k < lineEnd; k++) {
				// The character 'A' is drawn through a different call with its own colour code.
				if (talk[0][k] != 'A') {
					Tools.addColorString((byte) 4, "" + talk[0][k], tipX + (k - lineStart) * strWidth,
							tipY + line * 20, 36, 0, getColor(talk[1][k]), layer);
				} else {
					Tools.addString((byte) 4, "" + talk[0][k], tipX + (k - lineStart) * strWidth,
							tipY + line * 20, 36, getColor('A'), layer, 18);
				}
			}
			lineStart = lineEnd;
			line++;
			if (lineEnd >= endIndex) {
				// reveal one more character per frame
				if (endIndex < Math.min(startIndex + 44, length)) {
					endIndex++;
				}
				break;
			}
		}
	}

	int taskIndex;
	void drawTalent(Fighter fight, int offX, int offY, int y) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, y);
		Tools.addImage(11, offX+9, offY+62, 0, (byte) 0, y);
		drawMoney(x+53+2, top+185+50, y);
		Tools.addImage(icons[fight.type], x+37, top+37, 20, (byte) 0, y);
		for (int n = 0; n < 3; n++) {
			Tools.addImage(360, x-67, top+35 + n * 45, 0, n == GameEngine.roleIndex 
					? 0
					: 32, 90, 32, 0, (byte) 0, y);
			if (n <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x-65+2, top+37 + n * 45, n == GameEngine.roleIndex  ? 83
						: 0, GameEngine.role[GameEngine.roleTeam[n]].type * 26, 83, 26, 20, (byte) 0,
						y);
			}
		}
		// 等级
		Tools.drawnum(fight.level, 256, 0, x+108, top+156, 11, 14, 1, 1, y);
		// 潜力
		Tools.drawnum(fight.talentPoint, 256, 0, x+350, top+147, 11, 14, 1, 3, y);
		int tipX = x+10;
		int tipY = top+54;
		// talentTree holds three trees of five entries each. Only the tree chosen by talType is
		// drawn. Entry n sits in column n / 3 and row n % 3, so entries 0–2 form the first column
		// and entries 3–4 the second.
		for (int k = 0; k < 3; k++) {
			if (k == talType) {
				Tools.addImage(17,tipX+125, tipY-20, 43 * k
						, 0, 43, 124, 0, (byte) 0, y);
				for (int n = 0; n < 5; n++) {
					Tools.addImage(323, n / 3 * 105+tipX+170, n % 3 * 39+tipY-11, 32
							* GameEngine.talent[fight.talentTree[k * 5 + n][0]].icon, 0,
							32, 32, 20, (byte) 0, y);
					// Entry [0] is the talent id and [1] its current points, shown against that
					// talent's max.
					Tools.drawPerNum(fight.talentTree[k * 5 + n][1],
							GameEngine.talent[fight.talentTree[k * 5 + n][0]].max, 254,
							tipX+231 + n / 3 * 105, tipY+18 + n % 3 * 39, 0, y);
					if (k * 5 + n == talentIndex) {
						Tools.addImage(8, n / 3 * 105+tipX+169, n % 3 * 39+tipY-12, 0, (byte) 0, y);
					}
				}
			}
		}
		tipX = x+10;
		tipY = top+141;
		/*
		 * 天赋介绍
		 */
		Tools.addColorString((byte) 4, GameEngine.talent[fight.talentTree[talentIndex][0]].name
				+ "：", tipX-60-10, tipY+40 + 27, 20, -16777216, -4391168, y);
		drawUpString(GameEngine.talent[fight.talentTree[talentIndex][0]].dis + "。",
				tipX+32, tipY+18 + 28, 340, 60, -1188208, y);
	}

	void drawTalentAdd(Fighter fight, int offX, int offY, int y) {
		drawTalent(fight, offX, offY, y);
		offX += 158;
		offY += 125;
		drawFrame_3((short) 333, GameData.imgDatFr0, offX-13, offY-40, 200, 115, -9621972, y);
		Tools.addString((byte) 4, "升级所需潜力:", offX+4, offY+4, 20, -16777216, y, 20);
		// 消耗的潜力点
		Tools.addString((byte) 4, "" + ((talentIndex % 5) + 1), offX+4 + strWidth * 7,
				offY+4, 20, -65536, y, 20);
		Tools.addString((byte) 4, "是否升级？", offX+4 + 20, offY+4 + 24, 20, -65536, y, 20);
		Tools.addString((byte) 4, "是", offX+4, offY+4 + 26 * 2, 20, -16777216, y, 20);
		Tools.addString((byte) 4, "否", offX+4 + 24 * 6 + 12, offY+4 + 26 * 2, 24,
				-16777216, y, 20);
	}

	void drawTitle(int y, int titleIndex, int y2, int index) {
		int x = GameMap.setOffX + 50;
		int h = 26;
		// A negative titleIndex draws nothing. Each title is a 26-pixel row in the image.
		if (titleIndex >= 0)
			Tools.addImage(329, x + 45, y + 5, 0, h * titleIndex, 63, 26, 20, (byte) 0, y2);
	}

	/**
	 * These character sizes drive the text layout of every menu. Changing them moves columns and
	 * line breaks.
	 */
	public static int strHeight = 26;
	public static int strWidth = 20;

	void drawSoulSelect(int x, int y, int index) {
		x += (480-Tools.getImage(3).getWidth())/2;
			y += 58-30;
		drawBG(x, y, index);
		// packIndex must be a valid index into souls. Entry [0] picks the soul type and [2] is its
		// refine level, shown as "+n". The right-hand column shows the same soul at level + 1.
		short[] soul = GameEngine.souls.get(packIndex);
		String name = GameEngine.soul[soul[0]].name;
		int tipX = x+9;
		int tipY = y+30;

		Tools.addString((byte) 4, "合成精魄", x+88, tipY, 17, -597859, index, 20);
		Tools.addString((byte) 4, name + "+" + soul[2], tipX, tipY + 25,
				20, -1, index, 20);
		Tools.addString((byte) 4, "->", x+88, tipY + 25, 17, -16711936, index,
				20);
		// 效果对照
		Tools.addString((byte) 4, name + "+" + (soul[2] + 1), x+176-14, tipY + 25, 24, -1,
				index, 20);

		Tools.addString((byte) 4, "蕴灵:" + Soul.getPower(soul[3], soul[2]), tipX, tipY
				+ 25 * 2, 20, -1, index, 20);

		Tools.addString((byte) 4, "->", x+88, tipY + 25 * 2, 17, -16711936, index,
				20);
		Tools.addString((byte) 4, "蕴灵:" + Soul.getPower(soul[3], soul[2] + 1), x+176-14,
				tipY + 25 * 2, 24, -1, index, 20);

		Tools.addString((byte) 4, "拥有金钱:", tipX, tipY + 25 * 3, 20, -1,
				index, 20);
		Tools.addString((byte) 4, "" + GameEngine.money, strWidth * 5 + tipX + 4, tipY
				+ 25 * 3, 20, -2632236, index, 20);

		Tools.addString((byte) 4, "合成费用:", tipX, tipY + 25 * 4, 20, -1, index, 20);
		Tools.addString((byte) 4, "" + refinePrice, strWidth * 5 + tipX + 4, tipY
				+ 25 * 4, 20, -65536, index, 20);

		Tools.addString((byte) 4, "是否合成？", tipX, tipY + 25 * 5, 20, -1, index, 20);
	}

	short[][] starData;
	static int i_itemPage=0;
	void drawSoul(int offX, int offY, int y) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+48-20;
		Tools.addImage(359, offX, offY, 20, (byte) 0, y);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, y);
		Tools.addImage(361, x-68, top+69, 0, (byte) 0, y);
		drawMoney(x+53+2, top+185+50, y);
		for (int n = 0; n < 3; n++) {
			Tools.addImage(363, x-66 + n * 69, top+37, 0,n == itemIndex 
							? 0
							: 33, 66, 33, 0, (byte) 0,  y);
			Tools.addImage(362, x-59 + n * 69, top+41, n == itemIndex  ? 0 : 57,
					n * 26, 57, 26, 0, (byte) 0, y);
		}
		
		int tipX = x+12;
		int tipY = top+49;
		// Souls are paged eight at a time in 4 columns and 2 rows. firstIndex is a multiple of 8,
		// so k % 4 gives the same column as the offset within the page.
		firstIndex = i_itemPage * 8;
		for (int k = firstIndex; k < Math.min(firstIndex + 8, GameEngine.souls.size()); k++) {
			short[] soul = GameEngine.souls.get(k);
			Tools.addImage(366, tipX-73+ k % 4 * 104, tipY + 25+(k-firstIndex)
					/ 4 * 45, 0, k == packIndex
					? 0
					: 41, 106, 41, 20, (byte) 0, y);
			Tools.addString((byte) 4, GameEngine.soul[soul[0]].name
					+ (soul[2] > 0 ? "+" + soul[2] : ""),
					tipX-57+ k % 4 * 104,
					tipY +66-  strHeight / 2+ (k-firstIndex)/ 4 * 45, 
					20, k == packIndex
					? -16777216
					: -5855578, y, 20);

		}
		
		
		int infoX = x+26;
		int infoY = top+157;
		
		// Details are drawn only when there is at least one soul. When itemIndex is 1 the count
		// shows as 1 instead of s[1].
		if (GameEngine.souls.size() > 0) {
			short s[] = GameEngine.souls.get(packIndex);
			String dis = Soul.getDis(GameEngine.soul[s[0]], s[3], s[2]);
			short num = itemIndex==1?1:s[1];
			drawUpString("剩余数量：" + num+","+ dis, infoX-85, infoY+38, 440,
					60, -2632236, y);
		}
	}

	int refinePrice;
}
