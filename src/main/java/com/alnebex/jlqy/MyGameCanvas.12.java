package com.alnebex.jlqy;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener {

	static int keyCode;
	static boolean keyPressed;
	static float scaleHeightPercent;
	static float scaleWidthPercent;
	static int skillTeach;
	public static int strHeight = 26;
	static byte gameStatus = -4;
	static int index = 0;
	public static boolean confirmKey = false;
	static boolean qqFlag = false;
	static int flag;
	public static int[] getXY;
	short[][] LineData;
	byte[][] bhData;
	int buyMax;
	byte buyNum;
	int curItemID;
	boolean downPress;
	int firstIndex;
	int flashIndex;
	int hasNum;
	ItemInterface[] items;
	boolean noEnoughMoney;
	int packIndex;
	private int pages;
	byte pauseSt;
	boolean showInfo;
	boolean showTeach;
	int talentIndex;
	short[][] teachContent;
	int teachIndex;
	int teachTime;
	ArrayList<short[]> tempItem;
	boolean upPress;
	int discIndex;
	short[][] talentTeach;
	short[][] godTeach;
	short[][] skillTeach1;
	short[][] skillTeach2;
	short[][] useGodTeach;
	short[][] refineTeach;
	short flagX;
	short flagY;
	short flashX;
	short flashY;
	int bhIndex;
	short[][] starData;
	GameEngine engine;
	private GestureDetector detector;

	void drawVauleNumAndLine(Fighter npc, int x, int y, int layer) {

		Tools.drawPerNum(npc.hp, npc.hp_max, 254, x + 18, y + 7, 0, layer);
		Tools.drawPerNum(npc.mp, npc.mp_max, 254, x + 18, y + 19, 0, layer);

		// 血魔
		Tools.addRect((byte) 1, x, y + 7, npc.hp * 38 / npc.hp_max, 3,
				true, 20, -501502, layer);
		Tools.addRect((byte) 1, x, y + 19, npc.mp * 38 / npc.mp_max, 3,
				true, 20, -16717835, layer);
		// 黑框
		for (int i = 0; i < 2; i++) {
			Tools.addRect((byte) 1, x, y + 7 + i * 12, 37, 2,
					false, 20, -11579569, layer);
		}
	}

	public void drawWord(int x, int y, String[] s, int count, int color,
			int maxWidth) {
		// Page count is the ceiling of s.length / count, e.g. 7 strings at 3 per page give 3
		// pages. An empty array still gives 1 page, because -1 / count truncates to 0.
		pages = (s.length - 1) / count + 1;
		// The static index can step one past either end. Wrapping sends -1 to the last page and
		// pages to 0, e.g. -1 with 3 pages becomes 2.
		if (index >= pages || index < 0) {
			index = (index + pages) % (pages);
		}
		// t is the first string on the current page. The loop stops early on a short last page.
		int t = index * count;
		for (int i = 0; i < count; i++) {
			if (t + i >= s.length) {
				break;
			}
			Tools.addString((byte) 4, s[t + i], x, y + i * 25,
					36, color, maxWidth, 20);
		}

	}

	public void drawYesNo(String l, String r) {
		if (l != null) {
			Tools.addString((byte) 4, l, GameMap.setOffX + 2, GameMap.setOffY
					+ 320 - strHeight - 2, 3, -1879,
					500, 20);
		}
		if (r != null) {
			Tools.addString((byte) 4, r, GameMap.setOffX + 480 - 2,
					GameMap.setOffY + 320 - strHeight - 2,
					1, -1879, 500, 20);
		}

	}

	void freeBlackHole() {
		bhData = null;
	}

	// 装备属性描述
	public String getEquipDis(short[] equipData) {
		String s;
		switch (GameEngine.equip[equipData[0]].type) {
		case 0:
		case 1:
		case 5:
			s = new StringBuilder("蕴灵").append(equipData[6])
					.append(equipData[1] > 0 ? ",攻击+" + (int) equipData[1] : "")
					.append(equipData[2] > 0 ? ",暴击+" + (int) equipData[2] + "%" : "")
					.append(equipData[3] > 0 ? ",连击+" + (int) equipData[3] + "%" : "")
					.append(equipData[4] > 0 ? ",反击+" + (int) equipData[4] + "%" : "")
					.append(equipData[5] > 0 ? ",吸血+" + (int) equipData[5] + "%" : "").toString();
			break;
		case 2:
		case 3:
			s = new StringBuilder("蕴灵").append(equipData[6])
					.append(equipData[1] > 0 ? ",防御+" + (int) equipData[1] : "")
					.append(equipData[2] > 0 ? ",回避+" + (int) equipData[2] + "%" : "")
					.append(equipData[3] > 0 ? ",生命+" + (int) equipData[3] : "")
					.append(equipData[4] > 0 ? ",灵力+" + (int) equipData[4] : "")
					.append(equipData[5] > 0 ? ",反伤+" + (int) equipData[5] + "%" : "").toString();
			break;
		case 4:
			s = new StringBuilder("蕴灵").append(equipData[6])
					.append(equipData[1] > 0 ? ",攻击+" + (int) equipData[1] : "")
					.append(equipData[2] > 0 ? ",防御+" + (int) equipData[2] : "")
					.append(equipData[3] > 0 ? ",暴击+" + (int) equipData[3] + "%" : "")
					.append(equipData[4] > 0 ? ",回避+" + (int) equipData[4] + "%" : "")
					.append(equipData[5] > 0 ? ",抗性+" + (int) equipData[5] + "%" : "").toString();
			break;
		default:
			s = "";
			break;
		}
		return s;
	}

	// 魂的类型对应装备数据中的属性位置，不匹配返回 -1
	int getEquipProp(short[] equipData, int soulType) {
		switch (GameEngine.equip[equipData[0]].type) {
		case 0:
		case 1:
		case 5:
			switch (soulType) {
			case 0:
				return 1;
			case 4:
				return 2;
			case 6:
				return 3;
			case 7:
				return 5;
			case 8:
				return 4;
			default:
				return -1;
			}
		case 2:
		case 3:
			switch (soulType) {
			case 1:
				return 1;
			case 2:
				return 3;
			case 3:
				return 4;
			case 5:
				return 2;
			case 9:
				return 5;
			default:
				return -1;
			}
		case 4:
			switch (soulType) {
			case 0:
				return 1;
			case 1:
				return 2;
			case 4:
				return 3;
			case 5:
				return 4;
			case 10:
				return 5;
			default:
				return -1;
			}
		default:
			break;
		}
		return -1;
	}

	// 返回可用于该装备类型的魂在背包中的下标，没有则返回 null
	short[] getRightSoul(int equipType) {
		ArrayList<String> list = new ArrayList<>();
		for (int i = 0; i < GameEngine.souls.size(); i++) {
			if (isRightSoul(equipType, GameEngine.souls.get(i)[0])) {
				list.add("" + i);
			}
		}
		if (list.size() != 0) {
			short[] result = new short[list.size()];
			for (int i = 0; i < result.length; i++) {
				result[i] = Short.parseShort(list.get(i));
			}
			return result;
		}
		return null;
	}

	/**
	 * Returns null for an empty list. The rows are the list's own arrays.
	 */
	public short[][] getVector(ArrayList<short[]> list) {
		int size = list.size();
		if (size != 0) {
			short[][] array = new short[size][];
			for (int i = 0; i < size; i++) {
				array[i] = list.get(i);
			}
			return array;
		}
		return null;
	}

	public void hideNotify() {
		// The check against 9 stops a second call from overwriting pauseSt with the paused state
		// itself. That would leave no way back out of the pause.
		if (gameStatus != 9 && gameStatus != 99 && gameStatus > 0) {
			Sound.pauseCurMusic();
			pauseSt = gameStatus;
			gameStatus = 9;
		}
	}

	void initBlackHole() {
		bhIndex = 0;
		bhData = new byte[][] { { 10, 5 }, { 15, 10 }, { 22, 17 }, { 31, 26 },
				{ 42, 37 }, { 55, 50 }, { 60, 55 }, { 75, 70 }, { 90, 75 } };
	}

	void initBuy(int itemIndex) {
		buyNum = 1;
		hasNum = 0;
		buyMax = 1;
		curItemID = tempItem.get(itemIndex)[0];
		// The equals call compares array references, so this only matches when the shop was opened
		// on GameEngine.item. Equipment keeps buyMax 1.
		if (items.equals(GameEngine.item)) {
			hasNum = GameEngine.getItemNum(GameEngine.items, GameEngine.item, curItemID);
			// A stack holds at most 35, e.g. owning 30 leaves 5 to buy. Owning 35 or more makes
			// buyMax zero or less.
			buyMax = 35 - hasNum;
		}
		if (items.equals(GameEngine.soul)) {
			hasNum = GameEngine.getSoulNum(GameEngine.souls, GameEngine.soul, curItemID);
			buyMax = 35 - hasNum;
		}
	}

	public void initBuyEquip(short[] ids) {
		tempItem = new ArrayList<>();
		short[] data = null;
		for (int i = 0; i < ids.length; i++) {
			Equipment equipment = GameEngine.equip[ids[i]];
			switch (equipment.type) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 5:
				// Row layout is [0] id, [1..5] properties, [6] power. This is the same layout
				// getEquipDis and getEquipProp index into.
				data = new short[7];
				data[0] = ids[i];
				data[1] = equipment.prop1;
				data[6] = equipment.power;
				break;
			case 4:
				data = new short[7];
				data[0] = ids[i];
				data[1] = equipment.prop1;
				data[2] = equipment.prop2;
				data[5] = equipment.prop3;
				data[6] = equipment.power;
				break;
			default:
				break;
			}
			tempItem.add(data);
		}
		packIndex = 0;
		firstIndex = 0;
		items = GameEngine.equip;
	}

	public void initBuyItem(short[] ids) {
		tempItem = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			tempItem.add(new short[] { ids[i] });
		}
		packIndex = 0;
		firstIndex = 0;
		items = GameEngine.item;
	}

	public void initBuySoul(short[] ids) {
		tempItem = new ArrayList<>();
		for (int i = 0; i < ids.length; i++) {
			tempItem.add(new short[] { ids[i] });
		}
		packIndex = 0;
		firstIndex = 0;
		items = GameEngine.soul;
	}

	void initDrawItem(ArrayList<short[]> tempItem, ItemInterface[] items) {
		this.tempItem = tempItem;
		this.items = items;
		packIndex = 0;
		firstIndex = 0;
	}

	void initLineData() {
		LineData = new short[20][4];
		for (int i = 0; i < LineData.length; i++) {
			LineData[i][0] = (short) GameEngine.nextInt(GameMap.setOffX,
					GameMap.setOffX + 480);
			LineData[i][1] = (short) GameEngine.nextInt(GameMap.setOffY,
					GameMap.setOffY + 320);
			LineData[i][2] = (short) GameEngine.nextInt(20, 100);
		}
	}

	void initSell(int itemIndex) {
		buyNum = 1;
		hasNum = 1;
		buyMax = 1;
		// For equipment and souls, only one unit can be sold at a time.
		curItemID = tempItem.get(itemIndex)[0];
		if (items.equals(GameEngine.item)) {
			hasNum = GameEngine.getItemNum(GameEngine.items, GameEngine.item, curItemID);
			buyMax = hasNum;
		}
	}

	public void initSellEquip() {
		// tempItem refers to the inventory list itself, so removals made while selling change
		// GameEngine.equips directly.
		tempItem = GameEngine.equips;
		packIndex = 0;
		firstIndex = 0;
		setST((byte) 57);
		items = GameEngine.equip;
	}

	public void initSellItem() {
		tempItem = GameEngine.items;
		packIndex = 0;
		firstIndex = 0;
		setST((byte) 57);
		items = GameEngine.item;
	}

	public void initSellSoul() {
		tempItem = GameEngine.souls;
		packIndex = 0;
		firstIndex = 0;
		setST((byte) 57);
		items = GameEngine.soul;
	}

	public void initStar() {
		// starData must already be allocated. Only its contents are refilled here.
		for (int i = 0; i < starData.length; i++) {
			starData[i][0] = (short) (GameMap.setOffX + GameEngine.nextInt(GameMap.screenWidth));
			starData[i][1] = (short) (GameMap.setOffY + GameEngine.nextInt(GameMap.screenHeight));
			starData[i][2] = (short) GameEngine.nextInt(2);
		}
	}

	void initTeach(int teachType) {
		showTeach = true;
		teachIndex = 0;
		teachTime = 0;
		showInfo = false;
		flagX = -1;
		flagY = -1;
		flashIndex = 0;
		flashX = -1;
		flashY = -1;
		// An unknown type keeps whatever teachContent was set before.
		switch (teachType) {
		case 0:
			teachContent = talentTeach;
			break;
		case 1:
			teachContent = godTeach;
			break;
		case 2:
			teachContent = skillTeach1;
			break;
		case 3:
			teachContent = skillTeach2;
			break;
		case 4:
			teachContent = useGodTeach;
			break;
		case 5:
			teachContent = refineTeach;
			break;
		default:
			break;
		}
	}

	void initTeachEvent(int teachType) {
		switch (teachType) {
		case 0:
			skillTeach = 1;
			break;
		case 1:
			setST((byte) 47);
			GameEngine.roleIndex = 0;
			talentIndex = 0;
			initTeach(0);
			// Set after initTeach, because initTeach resets teachTime to 0.
			teachTime = 10;
			break;
		case 2:
			setST((byte) 55);
			discIndex = 0;
			initTeach(1);
			teachTime = 10;
			break;
		case 3:
			skillTeach = 3;
			God.equipGod(1, 0);
			break;
		case 4:
			initRefine();
			GameEngine.init();
			initTeach(5);
			teachTime = 10;
			break;
		default:
			break;
		}
	}

	// 判断魂的类型能否用于该装备类型，-1 表示不限
	boolean isRightSoul(int equipType, int soulType) {
		boolean result;
		switch (equipType) {
		case -1:
			result = true;
			break;
		case 0:
		case 1:
		case 5:
			result = soulType == 0 || soulType == 4 || soulType == 6 || soulType == 7 || soulType == 8;
			break;
		case 2:
		case 3:
			result = soulType == 1 || soulType == 2 || soulType == 3 || soulType == 5 || soulType == 9;
			break;
		case 4:
			result = soulType == 0 || soulType == 1 || soulType == 4 || soulType == 5 || soulType == 10;
			break;
		default:
			result = false;
			break;
		}
		return result;
	}

	public void keyPressed(int[] point) {
		if (gameStatus == 9) {
			// While paused, only a touch in the bottom-right corner of the 480x320 layout resumes.
			// All other touches are ignored.
			if (point[0] >= 400 && point[0] <= 480 && point[1] >= 270 && point[1] <= 320) {
				gameStatus = pauseSt;
				Sound.playCurMusic();
			}
		} else if (showTeach) {
			// During a tutorial, every touch goes to ctrlTeach, and normal controls never see it.
			ctrlTeach(-5);
		} else {
			ctrl(point);
		}
	}

	public void keyReleased(int[] point) {
		// Every press flag is cleared before dispatch, whatever the current state.
		keyPressed = false;
		upPress = false;
		downPress = false;
		confirmKey = false;
		Event.talkFlaf = false;

		switch (gameStatus) {
		// @menu
		case 2:
			qqFlag = false;
			menuCtrl2(point);
			break;
		case 7:
			engine.ctrlReleased(keyCode);
			break;
		default:
			break;
		}

	}

	public void noEnoughMoney() {
		setInfo("金钱不足!");
		noEnoughMoney = true;
	}

	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		boolean flag = false;

		switch (gameStatus) {
		case 2:
			// A horizontal swipe of more than 120 px steps index through 0..6 with wraparound.
			// Swiping left moves back. True is returned only when a swipe was used.
			if (e1.getX() - e2.getX() > 120) {
				index = index == 0 ? 6 : index - 1;
				flag = true;
			} else if (e1.getX() - e2.getX() < -120) {
				index = index == 6 ? 0 : index + 1;
				flag = true;
			}
			break;
		}
		return flag;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return detector.onTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent res) {
		// Touch positions are divided by the scale factors so handlers can compare against 480x320
		// constants, e.g. x 800 at scale 2.0 becomes 400. getXY is one shared array that is
		// overwritten on every event.
		if (GameMIDlet.screenWidth != 480
				|| GameMIDlet.screenHeight != 320) {
			getXY[0] = (int) (res.getX() / scaleWidthPercent);
			getXY[1] = (int) (res.getY() / scaleHeightPercent);
		} else {
			getXY[0] = (int) res.getX();
			getXY[1] = (int) res.getY();
		}
		if (res.getAction() == MotionEvent.ACTION_DOWN) {
			flag = 0;
			keyPressed(getXY);
		} else if (res.getAction() == MotionEvent.ACTION_UP) {
			keyReleased(getXY);
		}

		return true;
	}
}
