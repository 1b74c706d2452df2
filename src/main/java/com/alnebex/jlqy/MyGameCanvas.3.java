package com.alnebex.jlqy;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

	private Paint paint;

	public static String[] blackWord;
	static boolean canPass;
	public static short cgImgID;
	static byte chargeDelay;
	static boolean keyPressed;
	static int mainMenuIndex;
	static int refineIndex;
	static int refineSpeed;
	static boolean showGift;
	static byte toStates;
	public static int strHeight = 26;
	static byte gameStatus = -4;
	static int index = 0;
	public static int gameTime = 0;
	static int num = 1;
	static byte stopTime = 0;
	public static boolean confirmKey = false;
	static int lastIndex = 0;
	static int i_itemPage = 0;
	static short[][] group;
	static short[] gIndex;
	static char[][] task;
	static int curTmp;
	static int curEquip;
	static int curSoul;

	boolean upPress, downPress;

	public static boolean isInfo;

	public static byte infoTime; // 道具说明显示次数

	static final int[][] POSITION_ST_MAINMENU={
		{8,7,55,55},
		{68,8,52,53},
		{124,7,55,54},
		{183,8,55,53},
		{241,8,53,51},
		{300,9,52,52},
		{357,5,53,56},
		{414,8,56,53}
		,{377,276,98,40}
	};
	
	int packIndex;
	
	int roleEquIndex;
	static boolean isStart;
    int curItemID;
	byte[] curTask;
	int firstIndex;
	int itemIndex;
	ItemInterface[] items;
	boolean noEnoughMoney;
	byte pageIndex;
	private int pages;
	int refinePrice;
	short[] rightSoul;
	int skillIndex;
	int talentIndex;
	int teachTime;
	short[] tempEquips;
	ArrayList<short[]> tempItem;
	int taskIndex;
	int discIndex;
	short[][] starData;
	
	static int talType=0;

	/**
	 * 主菜单点击，命中某个按钮时切换到对应界面
	 */
	private boolean changeMainMenu(int[] point) {
		// The first button that contains the point wins. The method returns true even when a
		// locked feature only shows a message.
		for (int i = 0; i < POSITION_ST_MAINMENU.length; i++) {
			if (!isBTrue(POSITION_ST_MAINMENU[i], point)) {
				continue;
			}
			mainMenuIndex = i;
			switch (i) {
			case 0:
				setST((byte) 33);
				GameEngine.roleIndex = 0;
				break;
			case 1:
				setST((byte) 30);
				roleEquIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				GameEngine.roleIndex = 0;
				break;
			case 2:
				setST((byte) 31);
				itemIndex = 0;
				lastIndex = 0;
				packIndex = 0;
				i_itemPage = 0;
				initDrawItem(GameEngine.items, GameEngine.item);
				break;
			case 3:
				setST((byte) 32);
				skillIndex = 0;
				firstIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				GameEngine.roleIndex = 0;
				break;
			case 4:
				// A locked feature shows the message and leaves the status unchanged.
				if (Script.scriptVar[287] == 0) {
					setInfo("功能尚未开启");
					break;
				}
				setST((byte) 47);
				GameEngine.roleIndex = 0;
				talentIndex = 0;
				lastIndex = 0;
				talType = 0;
				break;
			case 5:
				if (Script.scriptVar[6] == 0) {
					setInfo("功能尚未开启");
					break;
				}
				setST((byte) 55);
				discIndex = 0;
				lastIndex = 0;
				break;
			case 6:
				setST((byte) 34);
				curTask = GameEngine.taskMain;
				pageIndex = 0;
				taskIndex = 0;
				i_itemPage = 0;
				firstIndex = 0;
				// taskMain can be null, and then no task text is prepared.
				if (curTask != null) {
					getChangeString(GameData.tasks[curTask[taskIndex]][1], task);
				}
				break;
			case 7:
				setST((byte) 3);
				break;
			case 8:
				setST((byte) 28);
				toStates = 7;
				// -1 leaves no menu button highlighted after the jump.
				mainMenuIndex = -1;
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * 按固定长度把字符串切成多行
	 */
	public static String[] changeString(String str, int len) {
		// Number of lines is the length divided by len, rounded up: 25 chars with len 10 gives 3
		// lines. The byte cast wraps above 127 lines, and len 0 throws ArithmeticException.
		byte lines = (byte) (str.length() / len + (str.length() % len == 0 ? 0 : 1));
		String[] result = new String[lines];
		for (int i = 0; i < lines; i++) {
			// Only the last line can be shorter. With 25 chars and len 10 the lines are [0,10),
			// [10,20) and [20,25).
			result[i] = str.substring(i * len, Math.min(i * len + len, str.length()));
		}
		return result;
	}

	private boolean checkEquipType(byte[] type, byte curType) {
		int count = type.length;
		boolean isEquip = false;
		for (int i = 0; i < count; i++) {
			if (curType == type[i]) {
				isEquip = true;
				break;
			}
		}
		return isEquip;
	}

	static boolean checkGodIsHold() {
		int count = God.gods.length;
		boolean flag = false;
		for (int i = 0; i < count; i++) {
			if ((int) God.gods[i] >= 2) {
				flag = true;
				// Setting i to count stops the loop at the first god whose value is 2 or more.
				i=count;
			}
		}
		return flag;
	}

	private static void closeDB() {}

	private void creatRightEquip(int type) {
		ArrayList<short[]> equip=GameEngine.equips;
		// count starts at 1 because slot 0 is reserved for -1, meaning no equipment. The other
		// slots hold indices into GameEngine.equips, not equipment ids.
		int count=1;
		int length=equip.size();
		for(int i=0;i<length;i++)
		{
			short[] itemPro=equip.get(i);
			if(GameEngine.equip[itemPro[0]].type==type)
			{
				count++;
			}
		}
		tempEquips=new short[count];
		tempEquips[0]=-1;
		int index=1;
		for(int i=0;i<length;i++)
		{
			short[] itemPro =equip.get(i);
			if(GameEngine.equip[itemPro[0]].type==type)
			{
				tempEquips[index]=(short)i;
				index++;
			}
		}
	}

	private void ctrlForTeach(int keyCode) {
		if (stopTime > 0) {
			return;
		}
		if (chargeDelay > 0) {
			return;
		}
		if (isInfo) {
			// While an info box is up, every key is swallowed. Only the first press at infoTime 3
			// advances it to 4, and only when no gift is showing.
			if (infoTime == 3 && !showGift) {
				infoTime = 4;
			}
			return;
		}
		// These are the same three codes the nested switches treat as confirm.
		if (keyCode == -5 || keyCode == 53 || keyCode == -6) {
			confirmKey = true;
		}
		keyPressed = true;
		switch (gameStatus) {
		case 19:
			GameEngine.battle.ctrlBattleForTeach(keyCode);
			break;
		case 51:
			switch (keyCode) {
			case -7:
				if (!isStart) {
					setST((byte) 7);
				}
				break;
			case -4:
			case -3:
			case 52:
			case 54:
				if (isStart) {
					break;
				}
				// Left and right only toggle between 0 and 1. Index 2 is reached only with the
				// down keys.
				refineIndex = (refineIndex + 1) % 2;
				break;
			case -2:
			case 56:
				if (isStart) {
					break;
				}
				refineIndex = 2;
				break;
			case -1:
			case 50:
				if (isStart) {
					break;
				}
				refineIndex = 0;
				break;
			case -5:
			case 53:
			case -6:
				switch (refineIndex) {
				case 0:
					setST((byte) 53);
					packIndex = 0;
					itemIndex = 1;
					firstIndex = 0;
					break;
				case 1:
					setST((byte) 54);
					packIndex = 0;
					itemIndex = 1;
					firstIndex = 0;
					if (curEquip == -1) {
						rightSoul = getRightSoul(-1);
					} else {
						short[] equipPro = GameEngine.equips.get(curEquip);
						rightSoul = getRightSoul(GameEngine.equip[equipPro[0]].type);
					}
					break;
				case 2:
					if (isStart) {
						isStart = false;
						// Refine strength is min(40, |curTmp - 60|) * getPower / 100. For example,
						// curTmp 30 and power 200 give 30 * 200 / 100 = 60. curTmp is reset
						// afterwards, so the next run starts from 0.
						int index = Math.abs(curTmp - 60);
						short[] soulPro = GameEngine.souls.get(curSoul);
						refine(GameEngine.equips.get(curEquip),soulPro,
								Math.min(40, index)
										* Soul.getPower(soulPro[3],soulPro[2]) / 100);
						curTmp = 0;
					} else {
						// -1 means nothing is chosen. The price screen opens only when both an
						// equipment and a soul are picked.
						if (curEquip >= 0 && curSoul >= 0) {
							short[] soulPro=GameEngine.souls.get(curSoul);
							short[] equipPro=GameEngine.equips.get(curEquip);
							refinePrice = Equipment.refinePrice[GameEngine.equip[equipPro[0]].lev]
									+Soul.refinePrice[soulPro[3]];
							setST((byte) 52);	
						}
					}
					break;
				}
				break;
			case 42:
				if (isStart) {
					break;
				}
				initRefine();
				GameEngine.init();
				initTeach(5);
				teachTime = 10;
				refineIndex=0;
				break;
			}
			break;
		case 53:
			switch (keyCode) {
			case -6:
			case -5:
			case 53:
				if (GameEngine.equips.size() != 0) {
					curEquip = packIndex;
					// Picking new equipment drops the chosen soul if it no longer fits the
					// equipment type.
					if (curSoul != -1) {
						short[] equipPro=GameEngine.equips.get(curEquip);
						short[] soulPro=GameEngine.souls.get(curSoul);
						if (!isRightSoul(GameEngine.equip[equipPro[0]].type, 
								         GameEngine.soul[soulPro[0]].type)) {
							curSoul = -1;
						}
					}
				}
				setST((byte) 51);
				break;
			case -7:
				setST((byte) 51);
				break;
			case -1:
			case 50:
				if ((packIndex - 1) >= 0) {
					packIndex--;
					if (packIndex < firstIndex) {
						firstIndex--;
					}
				}
				initUpString();
				break;
			case -2:
			case 56:
				int length = GameEngine.equips.size();
				if (packIndex + 1 < length) {
					packIndex++;
					// The list shows 4 rows. firstIndex scrolls so that packIndex stays within
					// firstIndex to firstIndex+3.
					if (packIndex >= (firstIndex + 4)) {
						firstIndex++;
					}
				}
				initUpString();
				break;
			}
			break;
		case 52:
			switch (keyCode) {
			case -6:
			case -5:
			case 53:
				// Money is checked before isStart is set, so a refine never starts without enough
				// money.
				if (refinePrice > GameEngine.money) {
					noEnoughMoney();
					break;
				}
				short[] equipPro=GameEngine.equips.get(curEquip);
				isStart = true;
				byte lev = GameEngine.equip[equipPro[0]].lev;
				// The speed table has entries only for lev 0 to 4. Any other lev throws
				// ArrayIndexOutOfBoundsException.
				refineSpeed = (new byte[] { 1, 1, 2, 2, 4 })[lev];
				setST((byte) 51);
				break;
			case -7:
				setST((byte) 51);
				break;
			}
			break;
		case 54:
			switch (keyCode) {
			case -6:
			case -5:
			case 53:
				if (rightSoul != null) {
					curSoul = rightSoul[packIndex];
				}
				setST((byte) 51);
				break;
			case -7:
				setST((byte) 51);
				break;
			case -1:
			case 50:
				if ((packIndex - 1) >= 0) {
					packIndex--;
					if (packIndex < firstIndex) {
						firstIndex--;
					}
				}
				initUpString();
				break;
			case -2:
			case 56:
				if (rightSoul != null) {
					int length = rightSoul.length;
					if (packIndex + 1 < length) {
						packIndex++;
						if (packIndex >= (firstIndex + 4)) {
							firstIndex++;
						}
					}
					initUpString();
				}
				break;
			}
			break;
		}
	}

	private void drawAbout(int x, int y, int fix) {
		int part = 3;
		int px = x + (480 - Tools.getImage((short) part).getWidth()) / 2;
		int py = y + 58 - 30;
		Tools.addImage((short) 376, px, py, 20, (byte) 0, fix);
		drawWord(px + 18, py + 84, strAbout, 5, 0xffd7d5d4, fix);
		// The page arrows are hidden on the first and last page.
		if (index != 0) {
			Tools.addImage((short) 373, px + 21, py + 185, 0,
					gameTime % 6 >= 0 && gameTime % 5 <= 2 ? 0 : 19, 27, 19, 0,
					(byte) 1, fix);
		}
		if (index != pages - 1) {
			Tools.addImage((short) 373, px + 267, py + 185, 0,
					gameTime % 6 >= 0 && gameTime % 5 <= 2 ? 0 : 19, 27, 19, 0,
					(byte) 0, fix);
		}
	}

	private void drawAll(Canvas canvas) {
		sort();
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < gIndex[i]; j++) {
				Tools.drawMe(canvas, paint, group[i][j]);
			}
		}
		// Counts are cleared every frame so the groups are refilled from scratch next frame.
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		Tools.max_obj = 0;
		Tools.arrayV.clear();
	}
	/**
	 * 根据数量画价格
	 * @param x
	 * @param y
	 * @param fix
	 */
	private void drawBMakeSureBuy(int x, int y, int fix,int buyRate) {
		int ww = x + 152 - 15;
		int hh = y + 58;
		Tools.addImage((short) 390, ww, hh, 20, (byte) 0, fix);
		int px = ww;
		int py = hh + 42;
		short[] itemPpro = tempItem.get(packIndex);
		curItemID = itemPpro[0];
		String pp = items[curItemID].name;
		// equals on arrays compares identity, so the count suffix appears only when items is one
		// of these two arrays.
		if(items.equals(GameEngine.item)||items.equals(GameEngine.soul))
		{
			pp = pp+"("+String.valueOf(itemPpro[1])+")";
		}
		Tools.addString((byte) 4, pp, px + 15 + 18 + 88, py + 20 - strHeight
				/ 2, 33, 0xff000000, fix,
				20);
		// Price uses integer percent: price 150 at buyRate 80 shows 120.
		Tools.addString((byte) 4, String.valueOf(items[curItemID].price*buyRate/100), ww + 158,
				py - 16 + 74 - strHeight / 2, 33, 0xff682018, fix,
				20);
		// 显示数字所在数量
		Tools.addString((byte) 4, String.valueOf(num), ww + 158,
				py - 16 + 111 - strHeight / 2, 33, 0xff682018, fix,
				20);
		Tools.addImage((short) 21, ww + 83, py - 23 + 111, 0, upPress ? 0 : 25,
				25, 25, 20, (byte) 0, fix);
		Tools.addImage((short) 21, ww + 206, py - 23 + 111, 24,
				downPress ? 25 : 0, 25, 25, 20, (byte) 0, fix);

		Tools.addString((byte) 4, String.valueOf(num*items[curItemID].price*buyRate/100), ww + 158,
				py - 16 + 148 - strHeight / 2, 33, 0xff682018, fix,
				20);
		// num is updated after it is drawn, so the shown value lags one frame. It stays between 1
		// and the stock in itemPpro[1], and the byte cast wraps past 127.
		if(upPress) num= (byte)Math.min(itemPpro[1],num+1);
		else if (downPress) num = (byte)Math.max(1, num-1);
	}

	private void drawBattleOver() {
		GameEngine.isBattle = false;
		GameEngine.map.adjustSrceen(
				GameEngine.sprite[GameEngine.spriteIndex].x + 8,
				GameEngine.sprite[GameEngine.spriteIndex].y - 8);
		int id = 0;
		switch(GameMap.BGM)
		{
		case 0:
			id=R.raw.music0;break;
		case 1:
			id=R.raw.music1;break;
		case 2:
			id=R.raw.music2;break;
		case 3:
			id=R.raw.music3;break;
		case 4:
			id=R.raw.music4;break;
		case 5:
			id=R.raw.music5;break;
		case 6:
			id=R.raw.music6;break;
		}
		// If BGM is outside 0 to 6, id stays 0.
		Sound.playmusic(id, true);
		for (int i = 0; i < GameEngine.role.length; i++) {
			// Fallen roles come back with 1 hp, so no role leaves battle with 0 hp.
			if (GameEngine.role[i].hp <= 0) {
				GameEngine.role[i].hp = 1;
			}
		}
		setST((byte) 13);
	}

	private void drawBattleStart() {
		if (drawOpenEft()) {
			setST((byte) 19);
			GameEngine.battle.setBattleST((byte) 0);
		}
	}

	private void drawBlack(int x, int y ) {
		Tools.addRect((byte) 1,x, y, 480, 320, true, 20,
				0xff000000, 0);
		int starTop=0;
		if(cgImgID!=-1)
		{
			Tools.addImage((short) 384, x+240-Tools.getImage((short) 384).getWidth()/2, y+5+50, 20, (byte) 0, 20);
			Tools.addImage((short) cgImgID, x+240-20, y+30+50, 40*(gameTime%4/2),0, 40, 36, 20, (byte) 0, 20);
			if(starData==null)
			{
				initStar();
			}
			drawStar();
			starTop=160;
		}
		if (blackWord != null) {
			Tools.addRect((byte) 1, x, y, 480, starTop+60, true, 20, 0xff000000, 10);
			// With 4 lines, allHeight is 4 * 25 / 2 = 50, so skipping is allowed once index
			// reaches 100.
			int allHeight = blackWord.length * 25 / 2;
			for (int i = 0; i < blackWord.length; i++) {
				Tools.addColorString((byte) 4, blackWord[i], x + 240, 
						y + 320 + 20 + i * 23-index, 33, 0xff24190e, 0xffe9a25c, 2);
			}
			if(cgImgID!=-1)
			{
				++index;
				// With a CG image the text scrolls 1 pixel per frame and wraps at allHeight*4.
				// Without one it scrolls 2 pixels and wraps at allHeight*8.
				if(index>= allHeight * 2)
				{
					canPass = true;
				}
			}
			else
			{
				if ((index = index + 2) >= allHeight * 2) {
					canPass = true;
				}
			}
			if (cgImgID != -1) {
				if (index >= allHeight * 2 * 2) {
					index =0;
				}
			} else {
				Tools.addRect((byte) 1, x, y + 320 - 30, 480, 30, true, 20, 0xff000000, 10);
				if(index >= allHeight * 2 * 4)
				{
					index = 0;
				}
			}
		}
		if(canPass)
		{
			Tools.addString((byte) 4, "跳过", x + 12, y + 320 - 10 + strHeight / 2, 36, 0xffffffff, 20, 20);
		}
		else
		{
		  // passInit runs only on the frame where index equals 1.
		  if (index == 1) {
			  GameEngine.passInit(true);
		  }

		  GameEngine.drawPass(0xff000000, true);
		}
	}
	
	public static void drawClipString(String str,int x,int y,int word,int bgColor,int textColor,int textY,int type,int align,int max,int fix ){
		int len=str.length();
		int now=0;
		int i=0;
		// At least one line is always added, even for an empty string. Lines are 28 pixels apart.
		while(true){
			int end=Math.min(i+max,len);
			Tools.addObject((byte) 7, str.substring(i, end), x+3, y+20+28*now, word, bgColor, textColor, textY, fix, type, align);
			now++;
			i=end;
			if(i>=len){
				break;
			}
		}
	}

	private void drawCompArrow(int y1, int y2, int x, int y, int fix) {
		// The arrow is drawn only when the values differ. Frame x 0 marks an increase and 16 a
		// decrease, and it blinks every 2 frames.
		if (y1 != y2) {
			int id = 331;
			Tools.addImage((short) id, x, y, y2 - y1 > 0 ? 0 : 16,
					(gameTime % 4) < 2 ? 0 : 22, 16, 22, 36,
					(byte) 0, fix);
		}
	}
}
