package com.alnebex.jlqy;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

/**
 * 游戏画布类 游戏的所有绘制和逻辑功能由此类完成
 */
public final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, 
		GestureDetector.OnGestureListener {

	static int CurVol;
	static boolean canPass;
	static byte chargeDelay;
	static int chooseID;
	public static byte infoTime;
	public static boolean isInfo;
	static boolean isStart;
	static int itemID;
	static int itemRange;
	static MyMessage msg;
	static String[] option;
	static int refineIndex;
	static int refineSpeed;
	static boolean showGift;
	static int soulRifineMode;
	static int tValue;
	static byte toStates;

	static boolean keyPressed, talkkeyPressed;
	static int keyCode;

	static int choice;
	
	/**
	 * Both start at -4; back buttons return with setST(lastStatus), so lastStatus must name a
	 * state that can be shown again.
	 */
	static byte gameStatus = -4, lastStatus = -4;

	static final int[][] POSITION_ST_MENU = { { 111, 261, 59, 57 },
			{ 316, 260, 63, 60 }, { 187, 268, 112, 52 } };// 上, 下，开始
	static byte stopTime = 0;
	public static boolean confirmKey = false;
	static int index = 0;
	static int num = 1;

	static int currentVol = 9;

	/**
	 * Entries 0-1 serve a two-option prompt, 2-4 a three-option one and 5-8 a four-option one.
	 * Entries 0-1 are tested with isTrue and the rest with isBTrue, so keep each entry's layout
	 * matched to the test that reads it.
	 */
	final static int[][] POSITION_ST_CHOOSE = {{169,128,314,160},{164,163,316,192},{204,122,96,32},{204,158,96,25},{205,185,102,29},{193,96,112,30},{197,129,101,25},{199,155,106,24},{200,181,105,33}};

	static int MaxVol = 0;
	
	/**
	 * Handles one touch, where touch[0] is x and touch[1] is y. The order is: input delays, then
	 * the info popup, then the gift panel, then the encounter toggle, then the talk confirm, and
	 * only then the per-state switch. Each earlier layer can consume the touch.
	 */
	public void ctrl(int[] touch){	
		// While either delay is positive, touches are dropped before any popup or state sees them.
		if (stopTime > 0|| chargeDelay>0) {
			return;
		}
		// An open info popup swallows every touch. Only infoTime 3 with no gift panel advances it,
		// to 4; any other value ignores the tap.
		if (isInfo) {
			if (infoTime == 3&&!showGift) {
				infoTime = 4;
			}
			return;
		}
		// With the gift description shown at infoTime 3, a tap closes it and resets giftIndex to
		// the first gift.
		if(showGift){
			if(isGiftAbout&&infoTime==3){
				infoTime = 4;
				giftIndex=0;
				return;
			}else{
			// A tap on buttons 0-2 claims that gift. A tap that misses every gift button is not
			// consumed and falls through to the rest of ctrl.
			for(int i =0;i<POSITION_GIFT.length;i++){
				if(isBTrue(POSITION_GIFT[i], touch)){
					switch(i){
					case 0:
					case 1:
					case 2:
						giftIndex = i;
						engine.getGift();
						return;
					default:
						return;
					}
				}
			}
			
			}
		}
		
		// The toggle button sits on the side away from the lead sprite. It goes left when the
		// sprite's ax is more than 20 px right of the screen centre (setOffX + screenWidth/2),
		// otherwise right.
		if(gameStatus==7&&Script.isUserCtrl&&God.canMissBomb){
			int[] rect = null;
			if(GameEngine.sprite[GameEngine.spriteIndex].ax>GameMap.setOffX+GameMap.screenWidth/2+20){
				rect = new int[]{91,280,96,40};
			}else{
				rect = new int[]{302,282,82,37};
			}
			if(isBTrue(rect, touch)){
				GameEngine.stopBomb = !GameEngine.stopBomb;
				if(GameEngine.stopBomb){
					setInfo("不遇敌开启");
				}else{
					setInfo("不遇敌关闭");
				}
				return;
			}
		}
		
		// The talk confirm strip is at the top (y 0-70) when the sprite is low (y > 250), and at
		// the bottom (y 250-320) otherwise. It returns before keyPressed is set.
		if(Event.talkFlaf&&GameEngine.sprite[GameEngine.spriteIndex].y>250){
			if(touch[0]>190&&touch[0]<296&&touch[1]>0&&touch[1]<70){
				GameSprite.findPath  =false;
				confirmKey = true;
				return;
			}
		}else if(Event.talkFlaf&&GameEngine.sprite[GameEngine.spriteIndex].y<=250){
			if(touch[0]>190&&touch[0]<296&&touch[1]>250&&touch[1]<320){
				GameSprite.findPath  =false;
				confirmKey = true;
				return;
			}
		}
		// This is set for every touch that reaches the state switch, whether or not a button is
		// hit.
		keyPressed = true;

		// The label lets nested loops and switches leave the whole state switch at once, as break
		// dispatch does in states 30, 49 and 50.
		dispatch:
		switch (gameStatus) {
		case -2:
			// -1 means neither corner was hit: bottom-left (0-80, 270-320) turns sound on and
			// bottom-right (400-480) turns it off.
			keyCode = -1;
			if (touch[0] >= 0 && touch[0] <= 80 && touch[1] >= 270
					&& touch[1] <= 320) {
				keyCode = 0;
			}
			if (touch[0] >= 400 && touch[0] <= 480 && touch[1] >= 270
					&& touch[1] <= 320) {
				keyCode = 1;
			}

			switch (keyCode) {
			case 0: // 播放声音
				Sound.playmusic(R.raw.music3, true);
				GameMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
						AudioManager.FLAG_PLAY_SOUND);
				// CurVol is read back from the system, so it holds the level actually applied
				// rather than the requested one.
				CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				setST((byte) -1);
				break;
			case 1: // 不播放
				Sound.playmusic(R.raw.music3,true);
				// Choosing off still starts the music and only sets the stream volume to 0.
				currentVol=0;
				GameMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
						AudioManager.FLAG_PLAY_SOUND);
				CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				
				setST((byte) -1);
				break;
			default:
				break;
			}
			break;
		case 2:
			if (isBTrue(new int[]{12,244,60,292}, touch)) {
				qqFlag = true;
			}
			// Until menuIndex reaches 95, menu buttons are ignored; only the corner button above
			// is live.
			if (menuIndex < 95) {
				break;
			}
			for (int i = 0; i < POSITION_ST_MENU.length; i++) {
				if (isBTrue(POSITION_ST_MENU[i], touch)) {
					switch (i) {
					case 0:
						// index cycles through 0-6 with wrap-around: up from 0 gives 6 and down
						// from 6 gives 0.
						index = index == 0 ? 6 : index - 1;
						break;
					case 1:
						index = index == 6 ? 0 : index + 1;
						break;
					case 2:
						switch (index) {
						case 0:
							saveRecord=0;
							setST((byte) 27);
							break;
						case 1:
							begin = true;
							break;
						case 2:
							setST((byte) 4);
							break;						
						case 3:
							setST((byte) 5);
							break;
						case 4:
							setST((byte) 6);
							break;
						case 5:
							setST((byte) 101);
							break;
						case 6:
							Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("http://wapgame.189.cn"));
							getContext().startActivity(intent);
							break;
						}
						break;
					}
					break;
				}
			}
			break;
		case 3:
			if (isBTrue(POSITION_ST_MAINMENU[8], touch)) {
				// If the exit prompt flag is already set, this button clears it instead of leaving
				// the menu.
				if (!isExit) {
					setST((byte) 7);
				} else {
					isExit = false;
				}
				break;
			}
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_MIDMENU.length; i++) {
				if (isBTrue(POSITION_ST_MIDMENU[i], touch)) {
					switch (i) {
					case 0:
						setST((byte) 12);
						break;
					case 1:
						setST((byte) 27);
						break;
					case 2:
						// canSendAgian false means the feature is already unlocked. Buying also
						// needs scriptVar[287] == 1.
						if (MyMessage.canSendAgian(4)) {
							if (Script.scriptVar[287] == 1) {
								toPayState(4);
							} else {
								setInfo("此功能暂未开启");
							}
						} else {
							setInfo("此功能已经开启");
						}
						break;
					case 3:
						if (MyMessage.canSendAgian(3)) {
							if (Script.scriptVar[287] == 1) {
								// Buying is refused only when all three roles are at level 60.
								if (GameEngine.role[0].level == 60 && GameEngine.role[1].level == 60
										&& GameEngine.role[2].level == 60) {
									setInfo("等级已达到上限");
								} else {
									toPayState(3);
								}
							} else {
								setInfo("此功能暂未开启");
							}
						} else {
							setInfo("此功能已经开启");
						}
						break;
					case 4:
						setST((byte) 5);
						break;
					case 5:
						if (MyMessage.canSendAgian(2)) {
							if (Script.scriptVar[287] == 1) {
								toPayState(2);
							} else {
								setInfo("此功能暂未开启");
							}
						} else {
							setInfo("此功能已经开启");
						}
						break;
					case 6:
						setST((byte) 4);
						break;
					case 7:
						setST((byte) 17);
						break;
					}
					break;
				}
			}
			break;
		case 4:
			for (int i = 0; i < POSITION_ST_SETUP.length; i++) {
				if (isBTrue(POSITION_ST_SETUP[i], touch)) {
					switch (i) {
					case 0: // 减
						// Volume moves in steps of 2 and never goes below 0.
						currentVol -=2;
						if(currentVol<=0) {
							currentVol= 0;
						}
						GameMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
								AudioManager.FLAG_PLAY_SOUND);
						CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
						break;
					case 1: // 加
						// The maximum is read from the system on every press.
						MaxVol = GameMIDlet.audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						currentVol +=2;
						if(currentVol>MaxVol) {
							currentVol= 15;
						}
						GameMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
								AudioManager.FLAG_PLAY_SOUND);
						CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
						break;
					case 2: // 返回
						setST(lastStatus);
						break;
					}
					break;
				}
			}

			break;
		case 5:
			for (int i = 0; i < POSITION_ST_HELP.length; i++) {
				if (isBTrue(POSITION_ST_HELP[i], touch)) {
					switch (i) {
					case 0: // 下一页
						// Pages run from 0 to pages-1. The same index field is also the title-menu
						// cursor in state 2.
						if(index<pages-1){
							index++;
						}
						break;
					case 1: // 上一页
						if(index>0){
							index--;
						}
						break;
					case 2: // 返回
						setST(lastStatus);
						break;
					}
					break;
				}
			}
			break;
		case 6:
			for (int i = 0; i < POSITION_ST_HELP.length; i++) {
				if (isBTrue(POSITION_ST_HELP[i], touch)) {
					switch (i) {
					case 0: // 下一页
						if(index<pages-1){
							index++;
						}
						break;
					case 1: // 上一页
						if(index>0){
							index--;
						}
						break;
					case 2: // 返回
						setST(lastStatus);
						break;
					}
					break;
				}
			}
			break;
		case 7:
			// The gift box button takes the corner opposite the lead sprite, using the same
			// threshold as the encounter toggle. It is live only with no area name showing, the
			// timer flag set and no script running (curEvent == -1).
			if(GameEngine.sprite[GameEngine.spriteIndex].ax>GameMap.setOffX+GameMap.screenWidth/2+20){
				if(!GameEngine.me.isAreaName&&GameEngine.isToTime){
					if(isBTrue(new int[]{28,1,105,47}, touch)){
						if(Script.curEvent==-1){
							// infoTime is set to 3 before showGift, so the gift panel's first tap
							// is handled by the infoTime 3 path in ctrl.
							infoTime = 3;
							showGift();
							GameEngine.isToTime = false;
							GameEngine.isShowBox= false;
							return;
						}
					}
				}
			}else{
				if(!GameEngine.me.isAreaName&&GameEngine.isToTime){
					if(isBTrue(new int[]{375,1,105,47}, touch)){
						if(Script.curEvent==-1){
							infoTime = 3;
							showGift();
							GameEngine.isToTime = false;
							GameEngine.isShowBox= false;
							return;
						}
					}
				}
			}
			// This is reached only when the gift box did not take the touch.
			engine.ctrlPlay(touch);
			break;
		case 8:
			setST((byte) 18);
			break;
		case 10:
		case 21:
			// Dialogue states only raise the flag here and read no coordinates.
			talkkeyPressed = true;
			break;
		case 11: {
			int len = option.length;
			// The number of options decides which group of POSITION_ST_CHOOSE entries is tested.
			// Any other count ignores the tap.
			if(len==2){
				if (isTrue(POSITION_ST_CHOOSE[0], touch)) {
					choice = 0;
					setST((byte) 7);
				}else if (isTrue(POSITION_ST_CHOOSE[1], touch)) {
					choice = 1;
					setST((byte) 7);
				}
			}else if(len==3){
				if (isBTrue(POSITION_ST_CHOOSE[2], touch)) {
					choice = 0;
					setST((byte) 7);
				}else if (isBTrue(POSITION_ST_CHOOSE[3], touch)) {
					choice = 1;
					setST((byte) 7);
				}else if (isBTrue(POSITION_ST_CHOOSE[4], touch)) {
					choice = 2;
					setST((byte) 7);
				}
			}else if(len==4){
				if (isBTrue(POSITION_ST_CHOOSE[5], touch)) {
					choice = 0;
					setST((byte) 7);
				}else if (isBTrue(POSITION_ST_CHOOSE[6], touch)) {
					choice = 1;
					setST((byte) 7);
				}else if (isBTrue(POSITION_ST_CHOOSE[7], touch)) {
					choice = 2;
					setST((byte) 7);
				}else if (isBTrue(POSITION_ST_CHOOSE[8], touch)) {
					choice = 3;
					setST((byte) 7);
				}
			}
			break;
		}
		case 12:
		case 27:
			for (int i = 0; i < POSITION_ST_READ.length; i++) {
				if (isTrue(POSITION_ST_READ[i], touch)) {
					switch (i) {
					case 0: 
					case 1: 
						saveRecord=i;
						// One screen serves saving (12) and loading (27). Saving only sets isSave
						// here.
						if(gameStatus==12){
							isSave = true;
						}else if(gameStatus==27){
							// Slot 0 is stored under "mmrecord" and slot 1 under "mmrecord_2".
							if(readDB((saveRecord==0?"mmrecord":"mmrecord_2"),saveRecord, true)){
								GameEngine.isChangMap = true;
								setST((byte) 1);
							}else{
								setInfo("无效记录");
							}
						}
						break;
					
					case 2: // 返回
						// Back is ignored while a save is pending.
						if(!isSave){
							setST(lastStatus);
						}
						break;
					}
					break;
				}
			}
			break;
		case 17: {
			// rect[0] keeps the array default 0, so this left button covers x 0-110, y 270-320.
			// The right one mirrors it at x 370.
			int[] rect = new int[4];
			rect[1] = 270;
			rect[2] = 110;
			rect[3] =50;
			if (isBTrue(rect, touch)) {
				setST((byte) 18);
				break;
			}
			rect = new int[]{370,270,110,50};
			if (isBTrue(rect, touch)) {
				setST(lastStatus);
			}
			break;
		}
		case 19:
			GameEngine.battle.ctrlBattle(touch);
			break;
		case 25:
			if (touch[0] >= 0 && touch[0] <= 60 && touch[1] >= 260
					&& touch[1] <= 320 && canPass) {
				setST((byte) 7);
			}
			break;
		case 29:
			for (int i = 0; i < POSITION_ST_MAINMENU.length; i++) {
				if (isBTrue(POSITION_ST_MAINMENU[i], touch)) {
					if(showTeach){
						setST((byte) 28);
						toStates = 7;
					}
					switch (i) {
					case 0:
						setST((byte) 33);
						GameEngine.roleIndex=0;
						break;
					case 1:
						setST((byte) 30);
						roleEquIndex = 0;
						GameEngine.roleIndex=0;
						break;
					case 2:
						setST((byte) 31);
						itemIndex=0;
						lastIndex=0;
						initDrawItem(GameEngine.items,
								GameEngine.item);
						break;
					case 3:
						setST((byte) 32);
						skillIndex = 0;
						firstIndex = 0;
						GameEngine.roleIndex=0;
						break;
					case 4:
						if (Script.scriptVar[287] == 0) {
							setInfo("功能尚未开启");
							return;
						}
						setST((byte) 47);
						GameEngine.roleIndex=0;
						talentIndex=0;
						break;
					case 5:
						if (Script.scriptVar[6] == 0) {
							setInfo("功能尚未开启");
							return;
						}
						setST((byte) 55);
						discIndex=0;
						break;
					case 6:
						setST((byte) 34);
						curTask = GameEngine.taskMain;
						pageIndex=0;
						taskIndex=0;
						firstIndex=0;
						if(curTask!=null){
							getChangeString(GameData.tasks[curTask[taskIndex]][1], task);
						}
						break;
					case 7:
						setST((byte) 3);
						break;
					case 8:
						setST((byte) 28);
						toStates = 7;
						break;
					}
					break;
				}
			}
			break;
		case 30:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_PROP.length; i++) {
				if (isBTrue(POSITION_ST_PROP[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i < GameEngine.roleTeam.length) {
							GameEngine.roleIndex = i;
							lastIndex = 0;
							roleEquIndex = 0;
						}
						break;
					}
					// Leaves the state switch so the same tap is not tested against the equipment
					// buttons below.
					break dispatch;
				}
			}
			for (int i = 0; i < POSITION_ST_EQUIP.length; i++) {
				if (isBTrue(POSITION_ST_EQUIP[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
					case 3:
						roleEquIndex = i;
						// Selection works by double tap: the first tap only records lastIndex, and
						// a second tap on the same entry acts. The same pattern is used across the
						// list screens.
						if (roleEquIndex == lastIndex) {
							creatRightEquip(getReplaceEquipmentType());
							setST((byte) 40);
							equipIndex = 0;
							firstIndex = 0;
							lastIndex = 0;
							i_itemPage = 0;
						} else {
							lastIndex = roleEquIndex;
						}
						break;
					case 4:
					case 5:
					case 6:
						GameEngine.roleIndex = i - 4;
						roleEquIndex = 0;
						break;
					}
					break;
				}
			}
			break;
		case 31:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_ITEM.length; i++) {
				if (isBTrue(POSITION_ST_ITEM[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						i_itemPage = 0;
						itemIndex = i;
						lastIndex = 0;
						switch (itemIndex) {
						case 0:
							initDrawItem(GameEngine.items, GameEngine.item);
							break;
						case 1:
						case 2:
							packIndex = 0;
							firstIndex = 0;
							break;
						}
						initUpString();
						break;
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10: {
						int size;
						switch (itemIndex) {
						case 1:
							size = GameEngine.equips.size();
							break;
						case 2:
							size = GameEngine.souls.size();
							break;
						default:
							size = tempItem.size();
							break;
						}
						// Eight entries per page: slot i on page p is entry i-3+p*8. For example,
						// page 2, slot 5 gives 2+16 = 18. Size comes from the open tab: 1 is
						// equipment, 2 is souls, anything else is tempItem.
						if (i - 3 + i_itemPage * 8 < size) {
							packIndex = i - 3 + i_itemPage * 8;
							initUpString();
							if (packIndex == lastIndex) {
								// Only the item tab opens the use/sell screen; useorsellIndex -1
								// marks nothing chosen yet.
								if (itemIndex == 0) {
									useorsellIndex = -1;
									setST((byte) 100);
								}
							} else {
								lastIndex = packIndex;
							}
						}
						break;
					}
					case 11:
						if (i_itemPage > 0) {
							i_itemPage--;
							packIndex = i_itemPage * 8;
							lastIndex = packIndex;
						}
						break;
					case 12: {
						int size;
						switch (itemIndex) {
						case 1:
							size = GameEngine.equips.size();
							break;
						case 2:
							size = GameEngine.souls.size();
							break;
						default:
							size = tempItem.size();
							break;
						}
						// Pages forward only if entries remain. With 16 entries on page 1, 16 > 16
						// is false, so it stays.
						if (size > (i_itemPage + 1) * 8) {
							i_itemPage++;
							packIndex = i_itemPage * 8;
							lastIndex = packIndex;
						}
						break;
					}
					}
					break;
				}
			}
			break;
		case 32: {
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			int skillCount = 0;
			if (GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]].skills != null) {
				skillCount = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]].skills.length;
			}
			for (int i = 0; i < POSITION_ST_SKILL.length; i++) {
				if (isBTrue(POSITION_ST_SKILL[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i <= GameEngine.roleTeam.length - 1) {
							GameEngine.roleIndex = i;
							skillIndex = 0;
							firstIndex = 0;
							i_itemPage = 0;
							lastIndex = 0;
							initUpString();
						}
						break;
					case 3:
					case 4:
					case 5:
					case 6:
						if (i - 3 < skillCount) {
							// Four skills per page: page 1, slot 4 gives skillIndex 1+4 = 5.
							skillIndex = i - 3 + i_itemPage * 4;
							initUpString();
							if (skillIndex == lastIndex) {
								Fighter fighter = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]];
								if (fighter.skills != null) {
									useSkill(fighter.skills[skillIndex]);
								}
							} else {
								lastIndex = skillIndex;
							}
						}
						break;
					case 7:
						if (i_itemPage > 0) {
							i_itemPage--;
							skillIndex = i_itemPage * 4;
							lastIndex = skillIndex;
						}
						break;
					case 8:
						if (skillCount > (i_itemPage + 1) * 4) {
							i_itemPage++;
							skillIndex = i_itemPage * 4;
							lastIndex = skillIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		}
		case 33:
			changeMainMenu(touch);
			if(inteach){
				setST((byte) 7);
				inteach = false;
				break;
			}
			for (int i = 0; i < POSITION_ST_PROP.length; i++) {
				if (isBTrue(POSITION_ST_PROP[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i <= GameEngine.roleTeam.length - 1) {
							GameEngine.roleIndex = i;
						}
						break;
					}
					break;
				}
			}
			break;
		case 34:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_TASK.length; i++) {
				if (isBTrue(POSITION_ST_TASK[i], touch)) {
					switch (i) {
					case 0:
						curTask = GameEngine.taskMain;
						taskIndex = 0;
						firstIndex = 0;
						if(curTask!=null){
							getChangeString(GameData.tasks[curTask[taskIndex]][1], task);
						}
						break;
					case 1:
						curTask = GameEngine.taskSub;
						taskIndex = 0;
						i_itemPage = 0;
						firstIndex = 0;
						if(curTask!=null){
							getChangeString(GameData.tasks[curTask[taskIndex]][1], task);
						}
						break;
					case 2:
					case 3:
						// Row selection and paging apply only to the sub-task list, two rows per
						// page. The main list always shows its first task.
						if (curTask == GameEngine.taskSub && curTask.length > i - 2 + i_itemPage * 2) {
							taskIndex = i - 2 + i_itemPage * 2;
						}
						break;
					case 4:
						if (curTask == GameEngine.taskSub && i_itemPage > 0) {
							i_itemPage--;
							taskIndex = i_itemPage * 2;
						}
						break;
					case 5:
						if (curTask == GameEngine.taskSub && curTask.length > (i_itemPage + 1) * 2) {
							i_itemPage++;
							taskIndex = i_itemPage * 2;
						}
						break;
					}
					break;
				}
			}
			break;
		case 38:
			for (int i = 0; i < POSITION_ST_BUY.length; i++) {
				if (isBTrue(POSITION_ST_BUY[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						// Three goods per page. A second tap on the selected row opens the buy
						// screen.
						if (i_itemPage * 3 + i < tempItem.size()) {
							packIndex = i_itemPage * 3 + i;
							if (packIndex == lastIndex) {
								initBuy(packIndex);
								setST((byte) 39);
							} else {
								lastIndex = packIndex;
							}
						}
						break;
					case 3:
						if (i_itemPage > 0) {
							i_itemPage--;
							packIndex = i_itemPage * 3;
							lastIndex = packIndex;
						}
						break;
					case 4:
						// With 6 goods on page 1, 6 < 6 is false, so there is no next page.
						if ((i_itemPage + 1) * 3 < tempItem.size()) {
							i_itemPage++;
							packIndex = i_itemPage * 3;
							lastIndex = packIndex;
						}
						break;
					case 5:
						setST((byte) 7);
						break;
					}
					break;
				}
			}
			break;
		case 39:
			for (int i = 0; i < Battle.POSITION_B_BUYSURE.length; i++) {
				if (isTrue(Battle.POSITION_B_BUYSURE[i], touch)) {
					switch (i) {
					case 0:
						upPress = true;
						break;
					case 1:
						downPress = true;
						break;
					case 2:
						buyItem(100);
						setST((byte) 38);
						break;
					case 3:
						setST((byte) 38);
						break;
					}
					break;
				}
			}
			break;
		case 40:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_EQUREPLACE.length; i++) {
				if (isBTrue(POSITION_ST_EQUREPLACE[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i <= GameEngine.roleTeam.length - 1) {
							setST((byte) 30);
							lastIndex = 0;
							equipIndex = 0;
							i_itemPage = 0;
							GameEngine.roleIndex = i;
							roleEquIndex = 0;
						}
						break;
					case 3:
					case 4:
					case 5:
					case 6:
						if (tempEquips.length > i - 3) {
							equipIndex = i - 3 + i_itemPage * 4;
							if (equipIndex == lastIndex) {
								short equipSlot = tempEquips[equipIndex];
								// Entry 0 of tempEquips unequips the slot. Other entries hold
								// indexes into GameEngine.equips. Either way the screen returns to
								// the equipment view with slot 0 selected.
								if (equipIndex == 0) {
									GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]].remove(roleEquIndex);
								} else {
									GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]]
											.equip(GameEngine.equips.get(equipSlot), roleEquIndex);
								}
								lastIndex = 0;
								roleEquIndex = 0;
								setST((byte) 30);
							} else {
								lastIndex = equipIndex;
							}
						}
						break;
					case 7:
						if (i_itemPage > 0) {
							i_itemPage--;
							equipIndex = i_itemPage * 4;
							lastIndex = equipIndex;
						}
						break;
					case 8:
						if (tempEquips.length > (i_itemPage + 1) * 4) {
							i_itemPage++;
							equipIndex = i_itemPage * 4;
							lastIndex = equipIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		case 47:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_TALENT.length; i++) {
				if (isBTrue(POSITION_ST_TALENT[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i <= GameEngine.roleTeam.length - 1) {
							GameEngine.roleIndex = i;
							talentIndex = 0;
							talType = 0;
							lastIndex = 0;
							initUpString();
						}
						break;
					case 3:
					case 4:
					case 5:
						talType = i - 3;
						talentIndex = talType * 5;
						lastIndex = talentIndex;
						break;
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						// Three branches of five talents: talentIndex is talType*5 + column. For
						// example, branch 2, column 3 (i = 9) gives 13.
						talentIndex = talType * 5 + i - 6;
						if (talentIndex == lastIndex) {
							setST((byte) 48);
						} else {
							lastIndex = talentIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		case 48:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for (int i = 0; i < POSITION_ST_TALENT_ADD.length; i++) {
				if (isBTrue(POSITION_ST_TALENT_ADD[i], touch)) {
					switch (i) {
					case 0: {
						Fighter fighter = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]];
						// A talent is refused at its max level. A talent that is not first in its
						// branch needs the previous one maxed. It costs column+1 points, so
						// talentIndex 7 (column 2) needs 3.
						if (fighter.talentTree[talentIndex][1]
								== GameEngine.talent[fighter.talentTree[talentIndex][0]].max) {
							setInfo("等级已达最大！");
						} else if (talentIndex % 5 != 0
								&& GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].max
								!= fighter.talentTree[talentIndex - 1][1]) {
							setInfo("需要：#B"
									+ GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].name
									+ "#A" + (int) GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].max
									+ "级");
						} else if (fighter.talentPoint < talentIndex % 5 + 1) {
							setInfo("潜力点不足！");
						} else {
							addTalent(fighter);
						}
						// Every outcome, including a successful add, returns to the talent tree.
						setST((byte) 47);
						break;
					}
					case 1:
						setST((byte) 47);
						break;
					}
					break;
				}
			}
			break;
		case 49:
			// 不命中后也继续检查其余区域
			for (int i = 0; i < POSITION_ST_ITEMUSE.length; i++) {
				if (isBTrue(POSITION_ST_ITEMUSE[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						// itemRange 1 targets the chosen member; itemRange 2 applies to every
						// member who can use the item.
						if (itemRange == 1 && GameEngine.roleTeam.length > i) {
							chooseID = i;
						}
						break;
					case 3: {
						switch (itemRange) {
						case 1:
							if (!GameEngine.role[GameEngine.roleTeam[chooseID]].canUse(itemID)) {
								setInfo("#B状态已满！");
								break dispatch;
							}
							GameEngine.role[GameEngine.roleTeam[chooseID]].useItem(itemID);
							setInfo("使用了#B" + GameEngine.item[itemID].name);
							break;
						case 2: {
							boolean used = false;
							for (i = 0; i < GameEngine.roleTeam.length; i++) {
								if (GameEngine.role[GameEngine.roleTeam[i]].canUse(itemID)) {
									used = true;
									GameEngine.role[GameEngine.roleTeam[i]].useItem(itemID);
								}
							}
							if (!used) {
								setInfo("#B状态已满！");
								break dispatch;
							}
							setInfo("使用了#B" + GameEngine.item[itemID].name);
							break;
						}
						}
						// The item is removed only after at least one member used it; a refusal
						// leaves it through break dispatch.
						boolean dropItem = GameEngine.dropItem(GameEngine.items, itemID, 1);
						// The cursor is clamped to the shrunken list with a page size of 4. State
						// 31 is reopened only when dropItem returns true.
						int[] indexes = {packIndex, firstIndex, GameEngine.items.size(), 4};
						resetIndex(indexes);
						packIndex = indexes[0];
						firstIndex = indexes[1];
						if (dropItem) {
							setST((byte) 31);
						}
						break;
					}
					case 4:
						setST((byte) 31);
						break;
					}
				}
			}
			break;
		case 50:
			// This state reads keyCode, not the touch coordinates.
			switch (keyCode) {
			case -7:
				setST((byte) 32);
				break;
			case -6:
			case -5:
			case 53: {
				Fighter fighter = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]];
				// tValue is a percentage discount, truncated by integer division. For example,
				// lossMP 30 with tValue 25 costs 30*75/100 = 22.
				int cost = GameEngine.skill[itemID].lossMP * (100 - tValue) / 100;
				if (fighter.mp < cost) {
					setInfo("#B法力不足！");
					break;
				}
				switch (itemRange) {
				case 1: {
					Fighter target = GameEngine.role[GameEngine.roleTeam[chooseID]];
					if (!target.canUseSkill(itemID)) {
						setInfo("#B生命已满！");
						break dispatch;
					}
					target.useSkill(fighter, itemID);
					break;
				}
				case 2: {
					boolean used = false;
					for (int j = 0; j < GameEngine.roleTeam.length; j++) {
						Fighter target = GameEngine.role[GameEngine.roleTeam[j]];
						if (target.canUseSkill(itemID)) {
							target.useSkill(fighter, itemID);
							used = true;
						}
					}
					if (!used) {
						setInfo("#B生命已满！");
						break dispatch;
					}
					break;
				}
				}
				// MP is taken only after some target accepted the skill; refusals leave through
				// break dispatch first.
				fighter.mp -= cost;
				break;
			}
			case -4:
			case 54:
				if (itemRange == 1) {
					chooseID = (chooseID + 1) % GameEngine.roleTeam.length;
				}
				break;
			case -3:
			case 52:
				if (itemRange == 1) {
					// Adding the team size before the modulo keeps the result non-negative: with 3
					// members, stepping back from 0 gives 2.
					chooseID = (chooseID + GameEngine.roleTeam.length - 1) % GameEngine.roleTeam.length;
				}
				break;
			}
			break;
//武器附魔
		case 51:
			// The bottom-right corner leaves refining only while no refine is running.
			if (touch[0] >= 400 && touch[0] <= 480 && touch[1] >= 270 && touch[1] <= 320) {
				if (!isStart) {
					setST((byte) 7);
				}
				break;
			}
			if (isBTrue(POSITION_ST_附魔[0], touch)) {
				refineIndex=1;
				setST((byte) 53);
				packIndex=0;
				i_itemPage=0;
				lastIndex =0;
				itemIndex=1;
				firstIndex = 0;
				break;
			}
			if (isBTrue(POSITION_ST_附魔[1], touch)) {
				refineIndex=2;
				setST((byte) 54);
				packIndex=0;
				i_itemPage=0;
				lastIndex =0;
				itemIndex=1;
				firstIndex=0;
				// rightSoul lists only the souls that fit the chosen equipment's type; -1 is
				// passed when no equipment is chosen.
				if(curEquip==-1){
					rightSoul = getRightSoul(-1);
				}else{
					short[] equip = GameEngine.equips.get(curEquip);
					rightSoul = getRightSoul(GameEngine.equip[equip[0]].type);
				}
				break;
			}
			if (isBTrue(POSITION_ST_附魔[2], touch)) {
				refineIndex=3;
				if(isStart){
					isStart = false;
					// The distance of curTmp from 60 is capped at 40 and used as a percentage of
					// the soul's power. For example, curTmp 45 and power 200 give 15*200/100 = 30.
					int sn =Math.min(40, Math.abs(curTmp - 60));
					short[] soul = GameEngine.souls.get(curSoul);
					short[] s_equip = GameEngine.equips.get(curEquip);
					int power2 = sn * Soul.getPower(soul[3], soul[2]) / 100;
					refine(s_equip, soul, power2);
					curTmp = 0;
				}else if(curEquip>=0&&curSoul>=0){
					short[] soul = GameEngine.souls.get(curSoul);
					short[] equip = GameEngine.equips.get(curEquip);
					// The price is the equipment level price plus the soul tier price.
					// Confirmation happens in state 52.
					refinePrice = Equipment.refinePrice[GameEngine.equip[equip[0]].lev]+Soul.refinePrice[soul[3]];
					setST((byte) 52);
				}
			}
			break;
		case 52:
			if(isBTrue(POSITION_ST_附魔确定[0], touch)){
				// Money is only checked here and is not deducted in this handler.
				if(refinePrice>GameEngine.money){
					noEnoughMoney();
					return;
				}
				short[] equip = GameEngine.equips.get(curEquip);
				isStart = true;
				// The equipment level indexes a five-entry table, so it must be 0-4.
				refineSpeed = new byte[]{1,1,2,2,4}[GameEngine.equip[equip[0]].lev];
				setST((byte) 51);
			}else if(isBTrue(POSITION_ST_附魔确定[1],touch)){
				setST((byte) 51);
			}
			break;
		case 53:
			if(isBTrue(POSITION_ST_MAINMENU[8], touch)){
				setST((byte) 51);
				break;
			}
			for(int i=0;i<POSITION_ST_ITEM.length;i++){
				if(isBTrue(POSITION_ST_ITEM[i], touch)){
					switch(i){
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						if(i-3<GameEngine.equips.size()){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(packIndex==lastIndex){
								if(GameEngine.equips.size()!=0){
									curEquip = packIndex;
									// A soul picked earlier is dropped if it does not fit the
									// newly chosen equipment's type.
									if(curSoul!=-1){
										short[] equip = GameEngine.equips.get(curEquip);
										short[] soul = GameEngine.souls.get(curSoul);
										if(!isRightSoul(GameEngine.equip[equip[0]].type, GameEngine.soul[soul[0]].type)){
											curSoul = -1;
										}
									}
								}
								setST((byte) 51);
							}else{
								lastIndex = packIndex;
							}
						}
						break;
					case 11:
						if(i_itemPage>0){
							i_itemPage--;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					case 12:
						if(GameEngine.souls.size()>(i_itemPage+1)*8){
							i_itemPage++;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		case 54:
			if(isBTrue(POSITION_ST_MAINMENU[8], touch)){
				setST((byte) 51);
				break;
			}
			for(int i=0;i<POSITION_ST_ITEM.length;i++){
				if(isBTrue(POSITION_ST_ITEM[i], touch)){
					switch(i){
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						if(i-3<GameEngine.souls.size()){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(packIndex==lastIndex){
								if(rightSoul!=null){
									// packIndex indexes the filtered rightSoul list, and curSoul
									// stores the matching GameEngine.souls index.
									curSoul = rightSoul[packIndex];
								}
								setST((byte) 51);
							}else{
								lastIndex = packIndex;
							}
						}
						break;
					case 11:
						if(i_itemPage>0){
							i_itemPage--;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					case 12:
						if(GameEngine.souls.size()>(i_itemPage+1)*8){
							i_itemPage++;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					}
					break;
				}
			}
			break;
			
//灵器系统
		case 55:
			if(changeMainMenu(touch)){
				if(inteach){
					setST((byte) 7);
					inteach = false;
				}
				break;
			}
			for(int i=0;i<POSITION_ST_LINGQI.length;i++){
				if(isBTrue(POSITION_ST_LINGQI[i], touch)){
					switch(i){
					case 0:
					case 1:
					case 2:
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
					case 11:
						// Slots 0-11 pick items from the list; a second tap equips the selected
						// one into the current disc.
						checkToL = true;
						godIndex = i;
						initUpString();
						if(godIndex==lastIndex){
							God.equipGod(godIndex, discIndex);
						}else{
							lastIndex = godIndex;
						}
						break;
					case 12:
					case 13:
					case 14:
					case 15:
						checkToL =false;
						// Discs 1 and 2 need scriptVar[287] == 1 and a paid unlock. Once unlocked
						// they behave like discs 0 and 3.
						if(i-12==1||i-12==2){
							if(Script.scriptVar[287] == 1){
								if(MyMessage.canSendAgian(1)){
									toPayState(1);
								}else{
									discIndex = i-12;
									rIndex = 0;
									initUpString();
									if(discIndex==lastIndex){
										setST((byte) 102);
									}else{
										lastIndex = discIndex;
									}
								}
							}else{
								setInfo("此功能暂未开启");
							}
						}else{	
							discIndex = i-12;
							rIndex = 0;
							initUpString();
							if(discIndex==lastIndex){
								setST((byte) 102);
							}else{
								lastIndex = discIndex;
							}
						}
						break;
					}
					break;
				}
			}
			break;
		case 57:
			if (isTrue(POSITION_BACK, touch)) {
				setST((byte) 7);
				break;
			}
			for (int i = 0; i < Battle.POSITION_B_ITEM.length; i++) {
				if (isBTrue(Battle.POSITION_B_ITEM[i], touch)) {
					switch (i) {
					case 0:
					case 1:
					case 2:
						if (i_itemPage * 3 + i < tempItem.size()) {
							packIndex = i_itemPage * 3 + i;
							initUpString();
							if (packIndex == lastIndex) {
								if (tempItem.size() > 0) {
									initSell(packIndex);
									setST((byte) 59);
								}
							} else {
								lastIndex = packIndex;
							}
						}
						break;
					case 3:
						if (i_itemPage > 0) {
							i_itemPage--;
							packIndex = i_itemPage * 3;
							lastIndex = packIndex;
						}
						break;
					case 4:
						if ((i_itemPage + 1) * 3 < tempItem.size()) {
							i_itemPage++;
							packIndex = i_itemPage * 3;
							lastIndex = packIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		case 59:
			for (int i = 0; i < Battle.POSITION_B_BUYSURE.length; i++) {
				if (isBTrue(Battle.POSITION_B_BUYSURE[i], touch)) {
					switch (i) {
					case 0:
						upPress = true;
						break;
					case 1:
						downPress = true;
						break;
					case 2:
						sellItem();
						break;
					case 3:
						setST((byte) 57);
						break;
					}
					break;
				}
			}
			break;
		case 60:
			if(isBTrue(POSITION_ST_MAINMENU[8], touch)){
				setST((byte) 7);
				break;
			}
			for(int i=0;i<POSITION_ST_ITEM.length;i++){
				if(isBTrue(POSITION_ST_ITEM[i], touch)){
					switch(i){
					case 3:
					case 4:
					case 5:
					case 6:
					case 7:
					case 8:
					case 9:
					case 10:
						if(GameEngine.souls.size()>i-3){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(lastIndex==packIndex){
								if(GameEngine.souls.size()>0){
									short[] soul = GameEngine.souls.get(packIndex);
									// A soul upgrades only below level 2 and only with at least 3
									// copies.
									if(soul[2]>=2){
										setInfo("已达最高级！");
									}else if(soul[1]<3){
										setInfo("需要数量：#B3");
									}else{
										int[] prices = {50, 100, 300};
										// soul[3] is the tier and must be 0-2. Mode 0 costs the
										// base price and any other mode triples it, so tier 1 in
										// mode 1 costs 300.
										refinePrice = (soulRifineMode == 0 ? 1 : 3) * prices[soul[3]];
										setST((byte) 61);
									}
								}
							}else{
								lastIndex = packIndex;
							}
						}
						break;
					case 11:
						if(i_itemPage>0){
							i_itemPage--;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					case 12:
						if(GameEngine.souls.size()>(i_itemPage+1)*8){
							i_itemPage++;
							packIndex = i_itemPage*8;
							lastIndex = packIndex;
						}
						break;
					}
					break;
				}
			}
			break;
		case 99:
			msg.ctrlPP(touch);
			break;
		case 100:
			for (int i = 0; i < POSITION_ST_ITEMUSEORSELL.length; i++) {
				if (isBTrue(POSITION_ST_ITEMUSEORSELL[i], touch)) {
					switch (i) {
					case 0:
					case 1:
						useorsellIndex = i;
						switch (useorsellIndex) {
						case 0:
							if (GameEngine.items.size() > 0) {
								useItem(GameEngine.items.get(packIndex)[0]);
							}
							break;
						case 1:
							// The sell quantity always starts at 1.
							num = 1;
							setST((byte) 103);
							break;
						}
						break;
					case 2:
						setST((byte) 31);
						break;
					}
				}
			}
			break;
		case 101: {
			int[] rect = new int[4];
			rect[1] = 270;
			rect[2] = 110;
			rect[3] =50;
			if (isBTrue(rect, touch)) {
				isExit = !isExit;
				break;
			}
			rect = new int[]{370,270,110,50};
			if (isBTrue(rect, touch)) {
				setST(lastStatus);
			}
			break;
		}
		case 102:
			if(isBTrue(POSITION_ST_TOLINQI[0], touch)){
				God.removeGod(discIndex);
				setST((byte) 55);
			}else if(isBTrue(POSITION_ST_TOLINQI[1], touch)){
				setST((byte) 55);
			}
			break;
		case 103:
			for (int i = 0; i < POSITION_ST_SELLSURE_UOS.length; i++) {
				if (isBTrue(POSITION_ST_SELLSURE_UOS[i], touch)) {
					switch (i) {
					case 0:
						upPress = true;
						break;
					case 1:
						downPress = true;
						break;
					case 2:
						sellItem_uos();
						break;
					case 3:
						num = 1;
						setST((byte) 100);
						break;
					}
					break;
				}
			}
			break;
		case 115:
			// A 60x60 bottom-right corner returns to the title menu.
			if (touch[0]>=420&&touch[0]<=480&&touch[1]>=260&&touch[1]<=320) {
				setST((byte) 2);
			}
			break;
		}
		
	}

	static final int[][] POSITION_ST_SETUP = { { 112, 168, 66, 47},
		{ 295, 173, 65, 43 }, { 294, 238, 111, 44 } };// 音量降低, 音量增加，返回

	/**
	 * Read with isTrue, like POSITION_BACK. Keep this layout.
	 */
	static final int[][] POSITION_ST_READ = { { 97, 74, 382, 145 },
		{ 97, 155, 382, 228 }, { 304, 242, 395, 277 } };

	static final int[] POSITION_BACK = { 304, 222, 395, 257 };
	static int saveRecord;

	static boolean isGiftAbout;

	final static int[][] POSITION_ST_HELP = { { 294, 200, 91, 34 },
		{ 85, 205, 83, 35 }, { 301, 241, 96, 37 } };// 下一页，上一页，返回

	/**
	 * Entries 0-7 are the top tab row, matching cases 0-7 in state 29. Entry 8 is the bottom-right
	 * back button reused by states 3, 53, 54 and 60.
	 */
	static final int[][] POSITION_ST_MAINMENU = {{8,7,55,55},{68,8,52,53},{124,7,55,54}
    ,{183,8,55,53},{241,8,53,51},{300,9,52,52}
    ,{357,5,53,56},{414,8,56,53},{377,276,98,40}};	

	static final int[][] POSITION_ST_PROP = { { 10, 63, 95, 37 },
		{ 7, 101, 99,45}, { 8, 146, 98,44} };
	
	static final int[][] POSITION_ST_BUY = { { 103, 76, 242, 33 },
		{ 104, 114, 245, 31 }, { 103, 150, 244, 33 },{ 351, 71, 39, 50 }, { 353, 137, 42, 49 },
		{ 300, 240, 101,40} };

	/**
	 * Entries 0-3 are equipment slots and 4-6 are role tabs (role i-4). The order must match the
	 * cases in state 30.
	 */
	static final int[][] POSITION_ST_EQUIP = { { 246, 76,90,39},
		{ 372, 78, 89, 38 }, { 245, 138, 92, 38 },{ 368,137, 95, 39 }, { 10, 62, 90,39},
		{ 8, 100,98,46}, { 8, 146, 98,45} };
	static final int[][] POSITION_ST_ITEMUSE = { { 112, 75, 262, 53 },
		{ 108, 136, 264,56 }, { 107, 199, 265, 56 },{ 105, 258, 96,34 }, { 282, 258,96,35} };
	static final int[][] POSITION_ST_附魔确定 = { { 81, 241, 92, 37},
		{ 293, 243, 108, 37 } };

	static final int[][] POSITION_ST_SELLSURE_UOS = { { 193, 131, 48, 39},
		{ 312, 133, 53, 39 }, { 132, 207, 103, 38 },{ 261, 206,103, 41 } };
	static int useorsellIndex=-1;
	static final int[][] POSITION_ST_ITEMUSEORSELL = { { 194, 92, 85, 40},
		{ 193, 135, 87, 42 }, { 193, 180, 88, 40 }};	
	/**
	 * Entries 0-2 are role tabs, 3-6 are skill cells, and 7 and 8 are previous and next page.
	 */
	static final int[][] POSITION_ST_SKILL = { { 10, 63, 97, 36 },
		{ 7, 101, 99,44}, { 9,149, 95, 41 },{ 215, 73, 111, 45 }, { 328,73, 112,46},
		{ 212, 129,114, 54 }, { 328, 133, 113,49}, { 441, 66,35,45 }, { 442, 138,34, 49} };
	/**
	 * Entries 0-1 are the main and sub tabs, 2-3 are list rows, and 4-5 are previous and next
	 * page.
	 */
	static final int[][] POSITION_ST_TASK = { { 11, 64, 137,36 },
		{ 150, 64, 138,40 }, { 21, 109, 360, 36 },{ 21,153,341,37 }, { 427, 102,44, 42},
		{ 425, 151, 47, 41} };
	static final int[][] POSITION_ST_MIDMENU = { { 60, 68, 160, 50 },
		{ 263, 67, 172, 49 }, { 58, 120, 161, 49 },{ 270, 122,157,46}, { 61, 176, 151, 46},
		{ 269, 176, 156, 47 }, { 61, 226, 155, 49 }, { 269, 226, 159, 50} };
	
	/**
	 * Same order as POSITION_ST_SKILL: role tabs, then four list cells, then page buttons.
	 */
	static final int[][] POSITION_ST_EQUREPLACE = { { 10, 62,90,39},
		{ 8, 100,98,46 }, { 8, 146, 98, 45 },{ 223,76,98,43}, { 325,72,101,49},
		{ 220, 131, 99,47}, { 324, 131, 100,49},{ 427, 66, 45, 51 }, { 431,134, 42, 53}};
	/**
	 * The talent branch, 0-2, chosen by buttons 3-5 in state 47.
	 */
	static int talType =0;
	
}
