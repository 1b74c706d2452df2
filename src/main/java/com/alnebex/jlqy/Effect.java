/*
 * Keeps a list of running sprite effects, and each call to drawEffect draws every one and steps
 * its animation. Entries are int arrays laid out by the EFT_ constants; AddEffectList appends them
 * and removeEff drops them by flag. Motion records come either from the short tables in
 * effectMotionData, which drawEffect's switch fills for a few types and signals through isDefind,
 * or from packed byte records in GameData that getMotionValue unpacks. getEftImage folds related
 * types onto one shared image and data set.
 */
package com.alnebex.jlqy;

import java.util.ArrayList;

public final class Effect {
	/**
	 * Slots of an entry array, in the order AddEffectList builds it: EFT_ID is the current motion
	 * index and EFT_FRAMETIME counts down the draws left on it.
	 */
	public static final byte EFT_X=0;
	public static final byte EFT_Y=1;
	public static final byte EFT_ID=2;
	public static final byte EFT_TYPE=3;
	public static final byte EFT_TRANS=4;
	public static final byte EFT_DL=5;
	public static final byte EFT_FRAMETIME=6;
	public static final byte EFT_COUNT = 7;
	public static final byte EFT_FLAG = 8;
	
	/**
	 * Effect type codes stored in EFT_TYPE; they also index the motion tables, and drawEffect and
	 * getEftImage also handle unnamed numeric codes (39–48, 51–54).
	 */
	public static final byte EFFECT_NULL=0;
	public static final byte EFFECT_MAGIC=1;//默认普通魔法
	public static final byte EFFECT_ROLE1SD=2;
	public static final byte EFFECT_ROLE0SD=3;
	public static final byte EFFECT_BOMB=4;//定点炸
	public static final byte EFFECT_LIGHTNET=5;//雷网
	public static final byte EFFECT_LIGHT=6;//闪电
	public static final byte EFFECT_Ready=7;// 作用技能: 所指定的画面中心射一个蓄积球
	public static final byte EFFECT_GATHER=8;
	public static final byte EFFECT_SWORD=9;// 作用技能: 法宝
	public static final byte EFFECT_BIGNET=10;   // 作用技能: 风散炎 （冰散炎
	public static final byte EFFECT_BUFFHIT=11;// 作用技能: 所选精怪的地方暴了个buff球
	public static final byte EFFECT_FIRE=12; // 作用技能: 火
	public static final byte EFFECT_BEE = 13;
	public static final byte EFFECT_GAS=14;// 作用技能: 毒雾
	public static final byte EFFECT_SHAKE=15;// 作用技能: 镇雷
	public static final byte EFFECT_CURE=16;// 作用技能: 开始吸精怪的血
	public static final byte EFFECT_BLOOD=17;// 作用技能: 吸血效果
	public static final byte EFFECT_SWORDLIGHT=18;// 作用技能 剑雨之前出现的箭头
	public static final byte EFFECT_FOG=21;// 作用技能 迷雾
	public static final byte EFFECT_HIT=22;// 受击效果
	public static final byte EFFECT_LEAF=20;//作用技能 落叶
	public static final byte EFFECT_TIGER=24;//虎啸术
	public static final byte EFFECT_BEAR=25;//熊咆哮
	
	
	public static final byte EFFECT_DIS=26;// 消失五行 
	public static final byte EFFECT_RIFT=27;//天灾人祸
	public static final byte EFFECT_WIND=28;//天威
	public static final byte EFFECT_SPRAY=29;//天威

	public static final byte EFFECT_CUT=30;//作用技能  太玄裂斩 用到精灵
	public static final byte EFFECT_BIGFIRE=31; //作用技能  漫天火雨
	public static final byte EFFECT_MOON=32; //作用技能  月随天转
	public static final byte EFFECT_SHANOW=33; //作用技能  雷影战魔
	public static final byte EFFECT_LEFTSWORD=34;//作用技能  怒濤浪劈
	public static final byte EFFECT_RIGHTSWORD=35;//作用技能  邪魔現劫
	public static final byte EFFECT_STUN=36;//作用技能 Buff 定身
	public static final byte EFFECT_BUFF=37;//作用技能 Buff
	
	public static final byte EFFECT_MOVE=38;//用于所有的移动图片
	public static final byte EFFECT_ICEDOWN=41;//水滴
	
	public static final byte EFFECT_DIAN1=55;//剑雨落地的效果
	public static final byte EFFECT_DIAN2=56;
	public static final byte EFFECT_DIAN3=57;
	public static final byte EFFECT_LIUXING=58;//流星雨
	public static final byte EFFECT_RAINFLOWER=59;  //烟雨落花
	
	
	/**
	 * Live effects in insertion order; drawEffect and removeEff both delete from it while
	 * iterating.
	 */
	public static ArrayList<int[]> EffectV = new ArrayList<int[]>();
	
	
	/**
	 * Per-type tables that drawEffect points at typed data for some types; isDefind makes the rest
	 * of that loop pass read these instead of the packed GameData records, and is cleared after
	 * each entry.
	 */
	static short[][][][]  effectMotionData;
	static short[][][] effectClipData;
	static short[][][] effectFrameData;
	static boolean isDefind = false;
	/**
	 * Field selectors for a motion record, used both as indices into the short rows of
	 * effectMotionData and as the type argument of getMotionValue.
	 */
	public static final byte MOTION_ID = 0;
	public static final byte MOTION_TRANS = 1;
	public static final byte MOTION_DELAY = 2;
	public static final byte MOTION_OFF_LEFT = 3;
	public static final byte MOTION_OFF_RIGHT = 4;
	public static final byte MOTION_OFF_TOP = 5;
	public static final byte MOTION_OFF_BOTTOM = 6;
	
	
	/**
	 * A count of 1 plays the motion list once and then removes the effect; flag -1 is the value
	 * removeEff must be given to drop it early.
	 */
	public static void AddEffectList(int x,int y,int type,int trans,int dl){
		AddEffectList(x,y,type,trans,dl,1, -1);
	}
	
	
	//出现 X Y 类型 来源 
	public static void AddEffectList(int x,int y,int type,int trans,int dl,int count, int flag){
		// Motion index and frame timer start at 0, so the first draw loads the first record's
		// delay; a count of -1 loops forever.
		EffectV.add(new int[]{x,y,0,type,trans,dl,0,count, flag});
	}
	
	//画特效
	public static void drawEffect(){
		for(int i=0;i<EffectV.size();i++){
			int[] tem=EffectV.get(i);
			byte type=(byte) tem[EFT_TYPE];
			// 导入资源
			short img = GameEngine.getImageIndex("e"+getEftImage(((short)tem[EFT_TYPE])));
			// An entry whose image index comes back as -1 is dropped without being drawn, and i
			// steps back so the entry shifted into slot i is not skipped.
			if(img==-1){
				EffectV.remove(i--);
				continue;
			}
			int dl = tem[EFT_DL];	
			// These two types ignore their stored dl and always pass 30 on to drawing.
			if (type == EFFECT_TIGER || type == EFFECT_MOVE) {
				dl = 30;
			}
			// Points the override tables at typed data for the listed types; this assumes
			// effectMotionData[type] is already allocated, and a case that sets no clip or frame
			// table keeps whatever that slot already holds.
			switch(type){
			case EFFECT_FIRE:
				effectMotionData[type][0] = GameData.effectMotion_12;
				effectFrameData[type] = GameData.effectFrame_12;
				isDefind = true;
				break;
			case EFFECT_BIGFIRE:
				effectClipData[type] = Tools.effectClip_31;
				effectMotionData[type][0] = Tools.effectMotion_31;
				effectFrameData[type] = Tools.effectFrame_31;
				isDefind = true;
				break;
			case EFFECT_MOON:
				effectClipData[type] = Tools.effectClip_31;
				effectMotionData[type][0] = Tools.effectMotion_32;
				effectFrameData[type] = Tools.effectFrame_31;
				isDefind = true;
				break;
			case EFFECT_SHANOW:
				effectClipData[type] = Tools.effectClip_31;
				effectMotionData[type][0] = Tools.effectMotion_33;
				effectFrameData[type] = Tools.effectFrame_31;
				isDefind = true;
				break;
			case EFFECT_STUN:
				effectMotionData[type][0] = Tools.effectMotion_36;
				effectFrameData[type] = Tools.effectFrame_36;
				isDefind = true;
				break;
			case EFFECT_BUFF:
				effectClipData[type] = Tools.effectClip_37;
				effectMotionData[type][0] = Tools.effectMotion_37;
				isDefind = true;
				break;
			case 44:
				effectClipData[type] = GameData.effectClip_44;
				effectMotionData[type][0] = GameData.effectMotion_44;
				effectFrameData[type] = GameData.effectFrame_44;
				isDefind = true;
				break;
			case 45:
				effectClipData[type] = GameData.effectClip_45;
				effectMotionData[type][0] = GameData.effectMotion_45;
				effectFrameData[type] = GameData.effectFrame_45;
				isDefind = true;
				break;
			case 46:
				effectClipData[type] = GameData.effectClip_45;
				effectMotionData[type][0] = GameData.effectMotion_46;
				effectFrameData[type] = GameData.effectFrame_45;
				isDefind = true;
				break;
			case 47:
				effectClipData[type] = GameData.effectClip_45;
				effectMotionData[type][0] = GameData.effectMotion_47;
				effectFrameData[type] = GameData.effectFrame_45;
				isDefind = true;
				break;
			case 48:
				effectClipData[type] = GameData.effectClip_45;
				effectMotionData[type][0] = GameData.effectMotion_48;
				effectFrameData[type] = GameData.effectFrame_45;
				isDefind = true;
				break;
			default:
				break;
			}
			
			byte id=0; byte frameId = 0;
			short xOff = 0;
			short xOffn = 0;
			short yOff = 0;
			
			// Reads the record at EFT_ID; a mirrored entry (EFT_TRANS 1) flips the low bit of the
			// transform, and offsets are negated, so a left offset of 12 gives xOff -12.
			if (isDefind) {
				id = (byte) effectMotionData[type][0][tem[EFT_ID]][MOTION_ID];
				frameId = (byte) (tem[EFT_TRANS] == 1 ? (effectMotionData[type][0][tem[EFT_ID]][MOTION_TRANS] ^ 1)
						: effectMotionData[type][0][tem[EFT_ID]][MOTION_TRANS]);
				xOff = (short) (effectMotionData[type][0][tem[EFT_ID]][MOTION_OFF_LEFT] * -1);
				xOffn = (short) (effectMotionData[type][0][tem[EFT_ID]][MOTION_OFF_RIGHT] * -1);
				yOff = (short) (effectMotionData[type][0][tem[EFT_ID]][MOTION_OFF_TOP] * -1);
			} else {
				id = (byte) getMotionValue(
						GameData.effectMotionData[type][0][tem[EFT_ID]], MOTION_ID);
				frameId = (byte) getMotionValue(
						GameData.effectMotionData[type][0][tem[EFT_ID]], MOTION_TRANS);
				if (tem[EFT_TRANS] == 1)
					frameId = (byte) (frameId ^ 1);
				xOff = (short) (getMotionValue(
						GameData.effectMotionData[type][0][tem[EFT_ID]],
						MOTION_OFF_LEFT) * -1);
				xOffn = (short) (getMotionValue(
						GameData.effectMotionData[type][0][tem[EFT_ID]],
						MOTION_OFF_RIGHT) * -1);
				yOff = (short) (getMotionValue(
						GameData.effectMotionData[type][0][tem[EFT_ID]],
						MOTION_OFF_TOP) * -1);
			}

			// Each draw below adds xOff for an unmirrored entry (EFT_TRANS 0) and xOffn otherwise.
			if(isDefind){
				// When the shared image group has neither clip nor frame data in GameData, only
				// the override tables are drawn: MOON at the entry's own position, the other types
				// 240 right and 280 below the map offset, with BIGFIRE given the fixed value 9999.
				if(GameData.effectClipData[getEftImage(((short)tem[EFT_TYPE]))] == null && GameData.effectFrameData[getEftImage(((short)tem[EFT_TYPE]))] == null){
					if(type == EFFECT_MOON){
						Tools.drawFrame(img,effectFrameData[type],effectClipData[type],tem[EFT_X]+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),tem[EFT_Y]+yOff,id,frameId!=0,dl);
					}else if(type == EFFECT_BIGFIRE){
						Tools.drawFrame(img,effectFrameData[type],effectClipData[type],GameMap.setOffX+240+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),GameMap.setOffY+160+yOff+120,id,frameId!=0,9999);
					}else{
						Tools.drawFrame(img,effectFrameData[type],effectClipData[type],GameMap.setOffX+240+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),GameMap.setOffY+160+yOff+120,id,frameId!=0,dl);
					}
				}else {
					// Otherwise each type draws relative to the map offset with 9000+dl; addRect
					// fills a 480 by 320 area at the map offset in a solid colour.
					switch(type){
					case EFFECT_FIRE:
						 // Motion indices 2 and 5 flash the area white and 6 darkens it; every
						 // other index darkens it and also draws the fire frame.
						 if(tem[EFT_ID] == 2 || tem[EFT_ID] == 5){
							 Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY,
									 480, 320, true, 20, 0xffffffff, 9000+dl);
						 }else if(tem[EFT_ID] == 6){
							 Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY,
									 480, 320, true, 20, 0xff000000, 9000+dl);
						 }else{
							 Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY,
									 480, 320, true, 20, 0xff000000, 9000+dl);
							 Tools.drawFrame(img,effectFrameData[type],GameData.effectClipData[type] ,GameMap.setOffX+240+ (tem[EFT_TRANS] == 0 ? xOff : xOffn), GameMap.setOffY+160+yOff,id,frameId!=0,9000+dl);
						 }
						 break;
					case EFFECT_STUN:
						Tools.drawFrame(img, effectFrameData[type],
								GameData.effectClipData[type], GameMap.setOffX
								+ 225
								+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),
								GameMap.setOffY + 160 - 25 + yOff, id,
								frameId != 0, 9000 + dl);
						break;
					case EFFECT_BUFF:
						// Motion index 3 shows only a white flash; other indices draw the buff
						// frame 35 left of and 35 above the point 240, 160 from the map offset.
						if (tem[EFT_ID] == 3) {
							Tools.addRect((byte) 1, GameMap.setOffX,
									GameMap.setOffY, 480,
									320, true,
									20,
									0xffffffff, 9000 + dl);
						} else {
							Tools.drawFrame(img, GameData.effectFrameData[type],
									effectClipData[type],
									GameMap.setOffX + 240 - 35
											+ (tem[EFT_TRANS] == 0 ? xOff
													: xOffn), GameMap.setOffY
											+ 160 - 35 + yOff, id,
									frameId != 0, 9000 + dl);
						}
						break;
					case 44:
						Tools.drawFrame(img, effectFrameData[type],
								GameData.effectClipData[type], GameMap.setOffX
								+ 240
								+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),
								GameMap.setOffY + 320
								+ yOff, id, frameId != 0, 9000 + dl);
						break;
					case 45:
					case 46:
					case 47:
					case 48:
						// During play these four types darken the area and draw at the fixed
						// centre; in any other game status they draw at the entry's own position.
						if (MyGameCanvas.gameStatus == MyGameCanvas.ST_PLAY) {
							Tools.addRect((byte) 1, GameMap.setOffX,
									GameMap.setOffY, 480,
									320, true,
									20,
									0xff000000, 9000 + dl);
								Tools.drawFrame(img, effectFrameData[type],
								effectClipData[type], GameMap.setOffX
										+ 240
										+ (tem[EFT_TRANS] == 0 ? xOff
												: xOffn), GameMap.setOffY
										+ 160 + yOff, id, frameId != 0,
										9000 + dl);
						} else {
							Tools.drawFrame(img, effectFrameData[type],
									effectClipData[type], tem[EFT_X]
											+ (tem[EFT_TRANS] == 0 ? xOff
													: xOffn), tem[EFT_Y]
											+ yOff, id, frameId != 0, 9000 + dl);
						}
						break;
					default:
						Tools.drawFrame(img,effectFrameData[type],GameData.effectClipData[type],tem[EFT_X]+ (tem[EFT_TRANS] == 0 ? xOff : xOffn),tem[EFT_Y]+yOff,id,frameId!=0,dl);
					}
				}
			}else{
				// The packed path chooses by what GameData holds for the image group: with no clip
				// table it draws the whole image, with no frame table the single clip at id, and
				// otherwise the full frame, except that motion index 3 of BIGNET is skipped; all
				// of them use dl+40.
				if(GameData.effectClipData[getEftImage(((short)tem[EFT_TYPE]))] == null){
					Tools.addImage(img, tem[EFT_X] + (tem[EFT_TRANS] == 0 ? xOff : xOffn), tem[EFT_Y]+ yOff, 36, frameId, dl + 40);
				}else if(GameData.effectFrameData[getEftImage(((short)tem[EFT_TYPE]))] == null){
					Tools.addImage(img, tem[EFT_X] + (tem[EFT_TRANS] == 0 ? xOff : xOffn), tem[EFT_Y]+ yOff, GameData.effectClipData[getEftImage(((short)tem[EFT_TYPE]))][id], 36, frameId, dl + 40);
				}else if(type != EFFECT_BIGNET || tem[EFT_ID] != 3){
					Tools.drawFrame(img,GameData.effectFrameData[getEftImage(((short)tem[EFT_TYPE]))], GameData.effectClipData[getEftImage(((short)tem[EFT_TYPE]))], 
							tem[EFT_X]+ (tem[EFT_TRANS] == 0 ? xOff : xOffn), tem[EFT_Y]+yOff,id, frameId!=0, dl+40);
				}
			}
			
			// The timer reloads from the record's delay only after it has run out, then counts
			// this draw; a delay of 3 keeps a motion for three draws (2, 1, 0), while a delay of 0
			// or 1 advances on every draw.
			if(isDefind){
				if(tem[EFT_FRAMETIME]<=0) tem[EFT_FRAMETIME]=effectMotionData[type][0][tem[EFT_ID]][MOTION_DELAY];
			}else{
				if(tem[EFT_FRAMETIME]<=0) tem[EFT_FRAMETIME]=getMotionValue(GameData.effectMotionData[type][0][tem[EFT_ID]],MOTION_DELAY);
			}
			tem[EFT_FRAMETIME]--;
			if(tem[EFT_FRAMETIME]<=0){
				tem[EFT_ID]++;
				// The end of the motion list is measured against the packed GameData table even on
				// the override path. A count of -1 wraps to motion 0 forever; otherwise each full
				// pass uses up one count, and the last one sets MyGameCanvas.isFinish and removes
				// the entry, stepping i back.
				if(tem[EFT_ID]>= GameData.effectMotionData[type][0].length){
					if (tem[EFT_COUNT] == -1) {
						tem[EFT_ID] = 0;
					} else {
						tem[EFT_COUNT]--;
						if (tem[EFT_COUNT] == 0) {
							MyGameCanvas.isFinish = true;
							EffectV.remove(i);
							i--;
						} else {
							tem[EFT_ID] = 0;
						}
					}
				}
			}
			
			// Cleared so the next entry takes the packed path unless its own switch case sets the
			// flag again.
			isDefind = false;
		}
	}
	
	/**
	 * Unpacks one field of a packed motion record: byte 0 holds a 6-bit id above a 2-bit
	 * transform, byte 1 holds the delay, and bytes 2–6 form a 40-bit big-endian word with the four
	 * offsets as 10-bit fields, left highest. An unknown type prints a message and returns
	 * Integer.MAX_VALUE.
	 */
	static int getMotionValue(byte[] motion, int type) {
		int rValue = Integer.MAX_VALUE;
		switch (type) {
		case MOTION_ID:
			rValue = (motion[0] >> 2) & 0x0000003F;
			break;
		case MOTION_TRANS:
			rValue = motion[0] & 0x00000003;
			break;
		case MOTION_DELAY:
			rValue = motion[1];
			break;
		case MOTION_OFF_LEFT:
		case MOTION_OFF_RIGHT:
		case MOTION_OFF_TOP:
		case MOTION_OFF_BOTTOM:
			// 五个字节拼成的40位数据中，每个偏移占10位（最高位为符号位）
			rValue = (int) ((((long) Tools.bToi(motion[2]) << 32)
					| (long) Tools.bToi(motion[3]) << 24 | (long) Tools.bToi(motion[4]) << 16
					| (long) Tools.bToi(motion[5]) << 8 | Tools.bToi(motion[6])) >> (30 - (type - 3) * 10) & 0x000003FFL);
			// Bit 9 is a sign flag over a 9-bit magnitude, not two's complement: 0x205 gives -5
			// and 0x005 gives 5.
			if ((rValue & 0x00000200) != 0) {
				rValue = -(rValue & 0x000001FF);
			} else {
				rValue &= 0x000001FF;
			}

			break;
		default:
			System.out.println("getMotionValue error!");

		}
		return rValue;
	}

	/**
	 * Maps an effect type to the type whose image and GameData tables it shares; for example, MOON
	 * (32) and SHANOW (33) both give 31, so drawEffect loads image "e31". Unlisted types come back
	 * unchanged.
	 */
	public static short getEftImage(short type){
		switch(type){
		case EFFECT_MAGIC:
		case EFFECT_ROLE1SD:
		case EFFECT_ROLE0SD:
		case EFFECT_BOMB:
		case 51:
		case 52:
		case 53:
		case 54:
			type = EFFECT_MAGIC;
			break;
		case EFFECT_LIGHTNET:
		case EFFECT_LIGHT:
			type = EFFECT_LIGHTNET;
			break;
		case EFFECT_BIGNET:
			type = EFFECT_BIGNET;
			break;
		case EFFECT_WIND:
		case EFFECT_SPRAY:
			type = EFFECT_WIND;
			break;
		case EFFECT_SHANOW:
		case EFFECT_MOON:
		case EFFECT_BIGFIRE:
			type = EFFECT_BIGFIRE;
			break;
		case EFFECT_LEFTSWORD:
		case EFFECT_RIGHTSWORD:
			type = EFFECT_LEFTSWORD;
			break;
		case EFFECT_MOVE:
		case 39:
		case 40:
		case EFFECT_ICEDOWN:
		case 42:
		case 43:
			type = EFFECT_MOVE;
			break;
		case 45:
		case 46:
		case 47:
		case 48:
			type = 45;
			break;
		default:
			break;
		}
		return type;
	}
	
	/**
	 * Walks from the end so that a removal never shifts an entry not yet checked; every entry with
	 * a matching flag is dropped, and passing -1 drops all effects added through the five-argument
	 * AddEffectList.
	 */
	public static void removeEff(int flag) {
		for (int i = EffectV.size() - 1; i >= 0; i--) {
			if (EffectV.get(i)[EFT_FLAG] == flag) {
				EffectV.remove(i);
			}
		}
	}
}
