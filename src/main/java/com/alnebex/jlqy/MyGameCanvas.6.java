package com.alnebex.jlqy;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;

public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {

	public static int strHeight = 26;// 字高
	public static int strWidth = 20;// 中文字宽
	int d;
	
	int s;
	int width;
	int f;
	static byte gameStatus = -4;// 游戏状态
	static byte lastStatus = -4;// 游戏上一个状态
	static int index = 0;
	static int ScreenW = 0;
	static int ScreenH = 0;

    static boolean isFisrtEnterGame=true;
	 
	static Bitmap bit = Bitmap.createBitmap(480,320, Bitmap.Config.RGB_565);
	public static boolean isScaled = false; 
	
	public static Bitmap bitm = null;
    /**
     * Scales the fixed 480x320 buffer to the screen size, creating a new bitmap on every call
     * while isScaled is false.
     */
    public static void scaleBitmap(){
    	if(!isScaled){
    		bitm = Bitmap.createScaledBitmap(bit,ScreenW,ScreenH, true); 
    	}
    }

	static Event event;
	static int path;
	static String giftAbout;
	static boolean isGiftAbout;
	static boolean isStart;
	static int refineIndex;
	static int moveIndex;
	static int offY;
	static byte waitTime;
	static MyMessage msg;
	static String speaker;
	static boolean talkkeyPressed;
	static char[][] talk = new char[2][];
	static char[][] infoStr = new char[2][];
	static int i_itemPage = 0;
	static short[] layer;
	static short[][] group;
	static short[] gIndex;
	static byte[][] save;
	static int curTmp;
	static int curEquip;
	static int curSoul;
	static int flag;
	int roleEquIndex;
	int talentIndex;
	GameEngine engine;

	static void drawScrollBar(int x, int y, int w, int num, int index,
			int trans, int layer) {
		// The bar is drawn only when num < index. The thumb moves over w - 11 px; for example, w =
		// 100, index = 10 and trans = 9 put it 89 px down.
		if (num < index) {
			Tools.addRect((byte) 1, x, y, 7, w, true, 20, 0xff000000, layer);
			Tools.addRect((byte) 1, x + 1, y + 1, 4, w - 3, false, 20,
					0xffa6a3a3, layer);
			Tools.addRect((byte) 1, x, y, 6, w - 1, false, 20, 0xff1d1d1d,
					layer);
			Tools.addImage(311, x, y
					+ (w - 8 - 3) * trans / (index - 1), 20, (byte) 0, layer);
		}
	}

	private void drawStartEffect(Canvas canvas) {
		if (drawOpenEft()) {
			setST((byte) 15);
			engine.initIndex = 0;
		}
	}

	/**
	 * Splits str into chunks of row characters, 28 px apart. row must be positive, or a non-empty
	 * string never reaches its end.
	 */
	public static void drawString(String str, int x, int y, int position,
			int layer, int row, int anchor) {
		int len = str.length();
		int rows = 0;
		int istart = 0;
		for (;;) {
			int iend = Math.min(istart + row, len);
			Tools.addString((byte) 4, str.substring(istart, iend), x, y + rows
					* 28, anchor, position, layer,
					18);
			rows++;
			if (iend >= len) {
				break;
			}
			istart = iend;
		}
	}

	static int startIndex, endIndex;

	/**
	 * Typewriter dialog showing two rows of 22 characters (44 per page). Each call reveals one
	 * more character, up to the end of the page or of the text.
	 */
	public static void drawTalk(int x, int y, int layer) {
		int taklLen = talk[0].length;

		// A tap first completes the current page, then moves to the next page, and ends the talk
		// once all text has been shown.
		if (talkkeyPressed) {
			talkkeyPressed = false;
			if (endIndex >= taklLen) {
				endTalk();
				return;
			} else if (endIndex < startIndex + 11 * 4) {
				endIndex = Math.min(startIndex + 11 * 4, taklLen);
			} else {
				startIndex = endIndex;
			}
		}
		// iconID 0 means no portrait; otherwise the image "head" + (iconID - 1) is used. iconPos 0
		// puts it on the left, any other value right-aligns it in the 480 px width.
		if (iconID != 0) {
			short info = GameEngine.getImageIndex("head" + (iconID - 1));
			if (info != -1) {
				Tools
						.addImage(info, (iconPos == 0 ? 0 : 480
								- Tools.getImage(info).getWidth())
								+ x, y + 320 - 57, 36,
								iconPos == 1 ? (byte) 1 : (byte) 0, layer);
			}
		}
		drawTalkBox(x, y + 320, layer);
		x += 6;
		y += 320 - 34 + strHeight / 2;
		if (!speaker.equals("null")) {
			Tools.addColorString((byte) 4, speaker, x, y - 20 - 4, 36,
					0xff2f2b00, 0xfff3e49e, layer + 1);
		}
		int row = 0;
		// Draws rows of 22 characters from startIndex up to endIndex, 20 px apart.
		for (int istart = startIndex;; istart += 22) {
			int iend = Math.min(istart + 22, endIndex);
			for (int i = istart; i < iend; i++) {
				int color = getColor(talk[1][i]);
				// 'A' characters go through addString with white. Every other marker is drawn with
				// getColor of its marker as the second color.
				if (talk[0][i] != 'A') {
					Tools.addColorString((byte) 4, talk[0][i] + "", x + 10
							+ (i - istart) * strWidth, y + 4 + row
							* 20, 36, 0, color, layer);
				} else {
					Tools.addString((byte) 4, talk[0][i] + "", x + 10
							+ (i - istart) * strWidth, y + 4 + row
							* 20, 36, getColor('A'),
							layer, 18);
				}
			}
			row++;
			if (iend >= endIndex) {
				if (endIndex < Math.min(startIndex + 44, taklLen))
					endIndex++;
				break;
			}
		}
	}

	static void drawTalkBox(int x, int offsetY, int layer) {
		int y = -57;
		Tools.addMASK(x, offsetY + y, 480, 57, 0x56000000, layer);

		Tools.addImage(344, x, offsetY + y - 2, 20, (byte) 0, layer - 1);
		Tools.addImage(0, x, offsetY + y - 24 - 2, 20, (byte) 0,
				layer);
		Tools.addImage(344, x + 480 / 2, offsetY + y - 2, 20, (byte) 1,
				layer - 1);

	}

	static void drawTalkBox1(int x, int offsetY, int layer) {
		Tools.addImage(344, x, offsetY - 59, 20, (byte) 0, layer - 1);
		Tools.addImage(344, x + 480 / 2, offsetY - 59, 20, (byte) 1,
				layer - 1);
		Tools.addImage(0, x - 0 - 6, offsetY - 12 - 70 + 28
				- 16 - 5, 20, (byte) 0, layer);
	}

	static int buyGodType;


	public static int[] getXY;
	public static void drawTouch() {
		// Draws the touch marker for two frames only, since flag is only increased here.
		if (flag < 2) {
			Tools.addImage(59, getXY[0] + GameMap.setOffX, getXY[1]
					+ GameMap.setOffY, 0, 40, 40, 40, 4, (byte) 0, 999999);
			flag++;
		}

	}

	private void drawTurnOff(int x, int y, int layer) {
		drawDisc(GameMap.setOffX, GameMap.setOffY, 7002);
		int x1 = 160, y1 = 124;
		x += x1;
		y += y1;
		int s = 38;
		Tools.addImage(377, x, y, 0, (byte) 0, layer);
		Tools.addImage(15, x + (19 + 2), y + 20, 0 * 40, s, 39 * 2, s, 0,
				(byte) 0, layer);
		Tools.addImage(15, x + (19 + 4 + 87), y + 20, 39 * 2, s, 39 * 2, s, 0,
				(byte) 0, layer);
	}

	/**
	 * Text that fits is drawn as-is. Longer text scrolls up 1 px per frame, pauses 15 frames at
	 * the bottom, then jumps back to the top. Example: width 200 and height 84 give 10 characters
	 * by 3 rows; 35 characters need 4 rows, so the scroll range is (4 - 3) * 28 = 28 px.
	 */
	public static void drawUpString(String str, int x, int y, int width,
			int height, int layer, int trans) {
		int w = width / strWidth;
		int h = height / 28;
		int len = (str.length() + w - 1) / w;
		if (len <= h) {
			drawString(str, x, y, layer, trans, w, 20);
		} else {
			drawClipString(str, x, y - 20 - offY, x, y - 20, width, height, layer, trans, w, 20);
			if (waitTime > 0) {
				waitTime--;
				if (waitTime == 0 && offY >= (len - h) * 28) {
					waitTime = 15;
					moveIndex = 0;
					offY = 0;
				}
			} else {
				moveIndex++;
				offY = moveIndex * 1;
				if (offY >= (len - h) * 28) {
					waitTime = 15;
				}
			}
		}
	}

	public static void endTalk() {
		GameEngine.noStop();
		setST((byte) 7);
	}

	public static void finish() {
		if (event != null) {
			event.setEnd(path);
			event = null;
		}

	}

	static int chooseID;
	/**
	 * Each "#" plus the one character after it is stripped, and that character becomes the color
	 * marker for every following character. Example: "ab#Gcd" gives the text "abcd" with markers
	 * "AAGG". Text before any "#" is marked 'A'.
	 */
	public static void getChangeString(String str, char[][] strs) {
		int index = 0;
		int talkLen = str.length();
		int iStrLen = talkLen;
		for (int temp = 0; temp < talkLen; temp++) {
			if (str.charAt(temp) == '#') {
				iStrLen -= 2;
			}
		}
		char[] tempStr = new char[iStrLen];
		char[] mark = new char[iStrLen];
		char font = 'A';
		for (int temp = 0; temp < talkLen; temp++) {
			char ch = str.charAt(temp);
			if (ch == '#') {
				temp++;
				font = str.charAt(temp);
				continue;
			}
			tempStr[index] = ch;
			mark[index] = font;
			index++;
		}
		strs[0] = tempStr;
		strs[1] = mark;
	}

	public static int getColor(char index) {
		int color = 0;
		switch (index) {
		case 'Y':
			color = 0xfff6e09d;
			break;
		case 'L':
			color = 0xff52b4ff;
			break;
		case 'B':
			color = 0xffff0000;
			break;
		case 'G':
			color = 0xff00ff00;
			break;
		case 'A':
			color = 0xffffffff;
			break;
		case 'C':
			color = 0xffff6f18;
			break;
		case 'W':
			color = 0xffe6e8fa;
			break;
		default:
			color = 0xff6dfffc;
		}
		return color;
	}

	static int iconID;
	static int iconPos;
	private byte getReplaceEquipmentType() {
		Fighter f = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]];
		return GameData.roleEquipType[f.type][roleEquIndex];
	}
	static void initBuyGod(int temp) {
		buyGodType = temp;
		setST((byte) 62);
	}

	
	static void initDB(){
	}
	boolean noEnoughMoney;

	static void initRefine() {
		curTmp = 0;
		isStart = false;
		refineIndex = 0;
		curEquip = -1;
		curSoul = -1;
		i_itemPage = 0;
		lastIndex = 0;
		setST((byte) 51);
	}

	static void initSmsDat() {
		if(!MyMessage.canSendAgian(1)){
			Fighter.levelMax = 60;
		}

		twiceMoney = !MyMessage.canSendAgian(3);  //金钱数加倍
		twiceExp = !MyMessage.canSendAgian(2);  //经验值加成
	}

	public static void initTalk(int iconID, int iconPos, String speaker,
			String talk, boolean isNewTalk) {
		MyGameCanvas.iconID = iconID;
		MyGameCanvas.iconPos = iconPos;
		startIndex = 0;
		endIndex = 0;
		MyGameCanvas.speaker = speaker;
		if (!MyGameCanvas.speaker.equals("null")) {
			MyGameCanvas.speaker = MyGameCanvas.speaker;
		}
		getChangeString(talk, MyGameCanvas.talk);
		setST(isNewTalk ? (byte) 21 : (byte) 10);
	}

	static void initUpString() {
		moveIndex = 0;
		waitTime = 10;
		offY = 0;
	}

	
	/**
	 * Converts {x, y, w, h} into the corner form used by isTrue.
	 */
	public static boolean isBTrue(int[] rect, int[] keyXY) {
		int[] temp = new int[4];
		temp[0] = rect[0];
		temp[1] = rect[1];
		temp[2] = rect[0] + rect[2];
		temp[3] = rect[1] + rect[3];
		return isTrue(temp, keyXY);
	}


	public static boolean isInfo;
	public static byte infoTime;

	/**
	 * rect is {left, top, right, bottom}. The edges are excluded, so a touch exactly on a border
	 * is outside.
	 */
	public static boolean isTrue(int[] rect, int[] keyXY) {
		return !(keyXY[0] <= rect[0] || keyXY[0] >= rect[2]
				|| keyXY[1] <= rect[1] || keyXY[1] >= rect[3]);
	}
	
	public static boolean confirmKey = false;
	int buyMax;
	byte buyNum;
	static int lastIndex = 0;
	private void menuCtrl2(int[] keyTouch) {
		if (isBTrue(new int[] { 12, 244, 60, 292 }, keyTouch)) {
			for(int i = 0 ; i < 5000 ;i++){
				
			}
			GameMIDlet.download();
			return;
		}
	}

	private static void openDB() {
	}

	static boolean twiceMoney;
	static boolean twiceExp;
	static void readSmsDB(String key){
		try{
	    	FileInputStream megfis=GameMIDlet.context.openFileInput("mm_ppdata");
			DataInputStream megin=new DataInputStream(megfis);
			// The file holds the PPData bytes followed by one boolean. writeSmsDB must keep the
			// same order. Any failure leaves the current values unchanged.
			megin.read(MyMessage.PPData);//按字节读取
			isFisrtEnterGame = megin.readBoolean();
			megin.close();
			}catch(Exception e)
			{	}
	}
	/**
	 * Any pending event is ended with its old path before the new one is stored.
	 */
	public static void sender(Event event, int path) {
		finish();
		MyGameCanvas.event = event;
		MyGameCanvas.path = path;
	}
	static void setGiftAbout(String tmp){
		giftAbout=tmp;
		isGiftAbout=true;
	}
	public static void setInfo(String str) {
		infoTime = 0;
		getChangeString(str, infoStr);
		isInfo = true;
	}

	/**
	 * Every state change resets index, the confirm flag, the talk flag and the scrolling text.
	 * Entering state 2 with the first byte of both save slots at zero starts index at 1.
	 */
	public static void setST(byte status) {
		index = 0;
		if(save[0][0] == 0 &&save[1][0] == 0){
			if(status == 2){
				index = 1;
			}
		}
		lastStatus = gameStatus;
		gameStatus = status;
		confirmKey = false;
		Event.talkFlaf = false;
		initUpString();
	}
	static boolean showGift;
	public static void showGift(){
		showGift=true;
	}
	/**
	 * Puts each draw object into the highest group whose layer threshold its drawLevel reaches.
	 * Objects below layer[0] are not placed. gIndex is only increased here, so it must be zero
	 * before each call.
	 */
	private static void sort() {
		for (int i = 0; i < Tools.max_obj; i++) {
			for (int g = layer.length-1; g >= 0; g--) {
				if (Tools.drawLevel[Tools.drawObj[i]] >= layer[g]) {
					group[g][gIndex[g]] = (short) Tools.drawObj[i];
					gIndex[g]++;
					break;
				}
			}
		}
		for (int i = 0; i < group.length; i++) {
			sortIngroup(group[i], gIndex[i]);
		}
	}

	/**
	 * Insertion sort by ascending drawLevel. It is stable, so equal levels keep their queued
	 * order.
	 */
	private static void sortIngroup(short[] array, int num) {
		for (int i = 1; i < num; i++) {
			if (Tools.drawLevel[array[i]] < Tools.drawLevel[array[i - 1]]) {
				short tmp = array[i];
				int j = i - 1;
				do {
					array[j + 1] = array[j];
				} while (--j >= 0
						&& Tools.drawLevel[tmp] < Tools.drawLevel[array[j]]);
				array[j + 1] = tmp;
			}
		}
	}

	static int itemID, itemRange;

	static void toPayState(int type){
		msg.toSendState(type);
	}
	
	static int tValue;
	public static void useItem(int id) {
		if (GameEngine.item[id].limit == 2) {
			setInfo("无法使用");
		} else {
			itemID = id;
			itemRange = GameEngine.item[id].range;
			setST((byte) 49);
			chooseID = 0;
		}
	}

	public static void useSkill(byte[] id) {
		if (GameEngine.skill[id[0]].limit == 2) {
			setInfo("无法使用");
		} else {
			itemID = id[0];
			itemRange = GameEngine.skill[id[0]].range;
			tValue = 0;
			// Effect type 14 carries its value in id[3], matching what addTalent stores in
			// skills[i][3].
			if(id[2] == 14){
				tValue = id[3];
			}
			setST((byte) 50);
			chooseID = 0;
		}
	}
	
	public static void writeSmsDB(String key){
		try {
			 FileOutputStream megfos=GameMIDlet.context.openFileOutput("mm_ppdata", Context.MODE_PRIVATE);
			 DataOutputStream megout=new DataOutputStream(megfos); 
			 megout.write(MyMessage.PPData);//按字节写入
			 megout.writeBoolean(isFisrtEnterGame);
			 megout.close();
			} catch (Exception e) {}
	}
	void addTalent(Fighter f){
		f.talentTree[talentIndex][1]++ ;
		f.talentPoint -= ((talentIndex%5) + 1) * 0 ;
		Talent t = GameEngine.talent[f.talentTree[talentIndex][0]];
		byte skillID = t.skill;
		switch(t.type){
		case 0:
		case 1:
		case 2:
		case 3:
		case 4:
		case 5:
		case 6:
		// These talent types rewrite an existing skill's effect. The value is t.value times the
		// talent level, cast to byte.
		case 14:{
			int i = f.getSkillPos(skillID);
			f.skills[i][2] = t.type;
			f.skills[i][3] = (byte)(t.value * f.talentTree[talentIndex][1]);
			break;
			}
		case 15:{
			skillID = t.skill;
			f.addSkill(skillID);
			setInfo("获得技能#G" + GameEngine.skill[skillID].name);
			break;
			}
		default:
			f.upDateProp();
			break;
		}
	}

	int tempTime;
	int curItemID;

	ItemInterface[] items;
	
	
	void buyGod(){
		int price;
		if(GameEngine.money < 20000){
			noEnoughMoney();
			return;
		}
		switch(buyGodType){
		case 0:{
			God.getGod(9);
			setInfo("获得法器#B" + God.name[9]);
		}break;
		case 1:{
			God.getGod(10);
			setInfo("获得法器#B" + God.name[10]);
		}break;
		case 2:{
			God.getGod(21);
			setInfo("获得法器#B" + God.name[21]);
		}break;
		case 3:{
			God.getGod(5);
			setInfo("获得法器#B" + God.name[5]);
		}break;
		}
		price = 20000;
		GameEngine.money -= price;
		setST((byte) 56);
	}
	
	void buyItem(int k2){
		// k2 is a percentage. Example: 3 items at price 50 with k2 = 80 cost 3 * 50 * 80 / 100 =
		// 120.
		int price = buyNum * items[curItemID].price * k2/100;
		if(GameEngine.money < price){
			noEnoughMoney();
			return;
		}else if(buyMax == 0){
			setInfo("该物品已满！");
			return;
		}else if(buyNum == 0){
			return;
		}
		GameEngine.money -= price;
		// equals on arrays compares references, so this branch tells which shop list is open.
		if(items.equals(GameEngine.item)){
			GameEngine.getItem(GameEngine.items, GameEngine.item, curItemID, buyNum, true);
		}else if(items.equals(GameEngine.soul)){
			GameEngine.getSoul(curItemID, 0,0,buyNum, true);
		}else {
			GameEngine.getEquip(curItemID, true);
		}
	}
	
	public void changeImage(short imageID, int x, int y){
		int imageWidth = Tools.getImage(imageID).getWidth();
		int imageHeight = Tools.getImage(imageID).getHeight();
		// draws the image in strips of d rows, each shifted sideways along a sine wave
		for (int i = 0; i < imageHeight/d; i++) {
			Tools.addImage(imageID, x + (Tools.sineTimes256(f * i + tempTime * s) * width>> 16), y + d * i, 0, i
					* d, imageWidth, d, 20, (byte) 0, 10);
		}
		// The phase counter wraps after 360 / s frames; for example, with s = 4 it resets after
		// reaching 90.
		if (tempTime++ >= 360 / s) {
			tempTime = 0;
		}
	}

}
