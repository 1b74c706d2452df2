package com.alnebex.jlqy;
import android.graphics.Canvas;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public final class MyGameCanvas extends SurfaceView implements
		SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener{

	static int abc;
	static String giftAbout;
	public static byte infoTime;
	static boolean isGiftAbout;
	public static boolean isInfo;
	static int saveRecord;
	static boolean showGift;
	public static int strHeight =26;
	public static int strWidth =  20;
	public static int gameTime =0;
	static int i_itemPage = 0;
	static char infoStr[][] = new char[2][];
	static int giftIndex = 0;
	static boolean isJump;
	short[][] LineData;
	int buyMax;
	byte buyNum;
	int curItemID;
	boolean downPress;
	int firstIndex;
	int godIndex;
	int hasNum;
	boolean isSave;
	int itemIndex;
	ItemInterface[] items;
	boolean noEnoughMoney;
	int packIndex;
	ArrayList<short[]> tempItem;
	boolean upPress;
	byte writeIndex;
	byte[][] denglongClip;
	byte[][] denglongFrame;
	int s;
	short JumpIndex;
	int timeStr;
	GameEngine engine;

	public void drawGift(Canvas canvas){
		int x = GameMap.setOffX+240-105;
		int y = GameMap.setOffY+160-83;
		// horizontal slide offsets, indexed by infoTime
		int offx1[] = { 240, 120, 60, 0, -60, -120, -240, -480};
		Tools.addImage(201, x, y, 20, (byte)0, 9999);
		Tools.addImage(201, x+210-16, y, 20, (byte)1, 9999);
		Tools.addImage(201, x, y+166-15, 20, (byte)0, 9999);
		Tools.addImage(201, x+210-16, y+166-15, 20, (byte)1, 9999);
		for(int i=0;i<4;i++){
			Tools.addImage(202, x+14+i*45, y+1, 20, (byte)0, 9999);
			Tools.addImage(202, x+14+i*45, y+1+166-15, 20, (byte)0, 9999);
		}
		for(int i=0;i<2;i++){
			Tools.addImage(197, x+5, y+14+i*66, 20, (byte)0, 9999);
			Tools.addImage(197, x+210-13, y+14+i*66, 20, (byte)1, 9999);
		}
		for(int i=0;i<5;i++){
			for(int j=0;j<6;j++){
				Tools.addImage(198, x+13+j*31, y+14+i*28, 20, (byte)0, 9998);
			}
		}
		for(int i=0;i<3;i++){
			Tools.addImage(199, x+33+i*50, y+30, 20, (byte)0, 9999);
			Tools.addImage(199, x+33+23+i*50, y+30, 20, (byte)1, 9999);
			Tools.addImage(205, x+40+i*50, y+40, 20, (byte)0, 9999);
			if(i==giftIndex){
				// Cycles the selector through three 36-pixel-wide frames, one per frame of
				// gameIndex.
				Tools.addImage(320, x+38+giftIndex*50, y+37, GameMIDlet.gameIndex%3*36, 0, 36, 45, 20, (byte)0, 9999);
			}
		}
		Tools.addImage(200, x+13+4, y+30+70, 20, (byte)0, 9999);
		Tools.addImage(200, x+13+4+87, y+30+70, 20, (byte)1, 9999);
		drawGiftAbout(x+13+4+10, y+30+70+10);
		Tools.addImage(204, x+50, y-7, 20, (byte)0, 9999);
		byte frame[] = { 0, 0, 1, 1};
		for(int i=0;i<2;i++){
			Tools.drawFrame((short)206, denglongFrame, denglongClip, x-10+i*193, y+14+147,
					frame[GameMIDlet.gameIndex%4], false, 9999);
		}
		// infoTime climbs to 3 and then holds, so this dialog closes only after infoTime has moved
		// past 3; the close check fires at 8, the length of offx1.
		if(infoTime!=3){
			infoTime++;
		}
		if(infoTime==offx1.length){
			showGift = false ;
			giftAbout = null ;
			isGiftAbout = false ;
			GameEngine.isShowBox = true ;
			infoTime = 0 ;
		}
	}

	void drawGiftAbout(int x, int y){
		if(isGiftAbout){
			Tools.addString((byte)4, giftAbout, x+10, y+15, 20, 0xffffffff, 9999, 17);
		}
	}

	void drawGodOrder(int offx, int offy ,int z){
		// Centres image 3 on the 480-pixel-wide screen.
		int x = offx+(480-Tools.getImage(3).getWidth())/2;
		int y = offy+58- 30  ;
		drawBG(x, y,z);
		Tools.addImage(355, GameMap.setOffX+95 , 
				y+10, 0+0 , 26, 64, 26, 0, 
				(byte)0,z);

		
		Tools.addImage(352,x + 13 ,offy + 70 ,0, (byte)0,z);
		int x1 = x+ 13-1;
		int y1 = y+20-3;
		
		for(int i=0;i<3;i++){
			if(God.orders==null){
				Tools.addImage(387, x1 + 11, y1+31 +i*(37+1), 0, 37, 257, 37, 0,(byte)0, z);
			}else{
				Tools.addImage(387, x1 + 11, y1+31 +i*(37+1), 0, i==packIndex?0:37, 257, 37, 0,(byte)0, z);
			}
		}
		if(God.orders!=null)
		for(int i=0;i<God.orders.length;i++){
			Tools.addString((byte)4, God.name[God.orders[i]], x1 + 21, y1+73-strHeight/2 +i*(37+1), 20, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
			Tools.addString((byte)4, God.power[God.orders[i]]+"", x1 + 206, y1+73-strHeight/2 +i*(37+1), 24, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
		}
		
		
		int x2 = x+13-1;
		int y2 = y+125;
		if(God.orders!=null)
		drawUpString(God.dis[God.orders[packIndex]], x2 +2, y2+54+1+15, 285, 34, 0xffffffff, z);
	}
	
	
	void drawGods(int offx, int offy ,int z){
		int x = offx+(480-Tools.getImage(3).getWidth())/2;
		int y = offy+58- 30  ;
		
		drawBG(x, y,z);

		drawTitle(y+ 2 , 0xffffffff, z, 80+0);
		int x1 = x + 99;
		int y1 = y+20;
		Tools.addImage(219,  x1,y1, 20, (byte)0,z);
		
		
		// Cycles 0..3, holding each value for 4 frames.
		int j = GameMIDlet.gameIndex%16/4;
		int xOffset[] = new int[]{ 0, -1, -2,-1} ;
		
		Tools.addImage(220,  x1+12+xOffset[j],y1+3, 20, (byte)0,z+1);
		if(godIndex>0){
			
			int godW[] = { 36, 34,32,34} ;
			int godH[] = { 12, 10,10,10} ;
			engine.drawShandow(x1+34-10,y1+61+0, godW[j], godH[j], 0xff1c160c, z);
			int gameGodIndex =0 ;
			Tools.addImage(God.godImg[godIndex-1],  x1+34-20,y1+61+gameGodIndex, gameTime%4/2*40, 0,40,36, 36,(byte)0,z);
			int x11 =  x+132;
			int y11 = y+104;
			// Gods 2, 3 and 5 (zero-based) always use badge frame 0. The others show frame 1 when
			// their power is positive.
			if(godIndex-1==2||godIndex-1==3||godIndex-1==5){
				Tools.addImage(340, x11 ,y11, 33,0, 33, 13,20,(byte)0,z);
				
			}else{
			Tools.addImage(340, x11 ,y11, (God.power[godIndex-1]>0?1:0)*33,0, 33, 13,20,(byte)0,z);
			}
		}
		
		int x2 = x + 10 +0;
		int y2 = y+20+0;
		int width = 87;
		int height = 98;
		int borderColor = 0xff1a1919;
		drawFrame_3((short)333, GameData.imgDatFr0, x2,y2,  width, height, borderColor, z);
		// Row i of the list is god i-1, and row 0 is the "卸下" entry. The highlight assumes
		// godIndex lies within the four visible rows.
		Tools.addARC((byte)0, x2+4, y2+4+(godIndex-firstIndex)*22, 70, 22, 2, 2,true, 20, 0xffb93a29, z);
		for(int i= firstIndex;i<Math.min(firstIndex+4, God.gods.length+1);i++){
			int color = i==0?0xffff0000:(God.gods[i-1]<2)?0xffff0000:i==godIndex?0xff000000:0xffa6a6a6;
			String str = i==0?"卸下":God.name[i-1];
			int x3 = x2+5;
			int y3 = y2+5+11-strHeight/2;
			Tools.addString((byte)4,str, x3,   y3+(i-firstIndex)*22 ,  20, color,  z, 20);
		}
		drawScrollBar(x2+75+0,y2+7,84+0,4,God.gods.length+1,godIndex,z);
		
		int  x4 = x+ 10;
		int y4 = y+120;
		// Indexed by the God.gods state 0..3, where states 0 and 1 share a label.
		String sss[] = { "剧情获得","剧情获得", "可装备", "已装备"};
		int color[] = { 0xffbcff00, 0xffbcff00, 0xff00ff00, 0xffff0000};
		if(godIndex>0){
			byte z1 = God.gods[godIndex-1];
			Tools.addColorString((byte) 4, sss[z1],x4+5,
					y4+3, 20, 0xff000000, color[z1], z);
			drawUpString(God.dis[godIndex-1] + "。", x4+5, y4+3+28, 146 ,42, 0xffedde90, z);
		}
	}
	
	void drawItem(int offx, int offy ,int z){
		
		int x = offx+(480-Tools.getImage(3).getWidth())/2;
		int y = offy+58- 30  ;
		
		Tools.addImage(359,  offx,offy, 20, (byte)0,z);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, z);
		
		Tools.addImage(361,x- 68,y+ 69, 0, (byte)0,z);
		
		drawMoney(x+53+2,y+185+50, z);
		
		
		for(int i=0;i<3;i++){
			Tools.addImage(363,x-66+i*69,y+37, 0, i==itemIndex?0:33, 66, 33,0, (byte)0,z);
			Tools.addImage(362,x-59+i*69,y+41, i==itemIndex?0:57, i*26, 57, 26,0, (byte)0,z);
		}
		
		int x1 = x + 12;
		int y1 = y+49;
		firstIndex = i_itemPage*8;
		for(int i=firstIndex;i<Math.min(firstIndex+8,tempItem.size());i++){
			
			short buff[] = tempItem.get(i) ;
		
			// firstIndex is a multiple of 8, so i%4 gives the column and each page holds 2 rows of
			// 4.
			Tools.addImage(366,x1-73+i%4*104,y1+25+(i-firstIndex)/4*45, 0, i==packIndex?0:41, 106, 41,20, (byte)0,z);
			Tools.addString((byte)4, items[buff[0]].name, x1-73+13+i%4*104, y1+66-strHeight/2+(i-firstIndex)/4*45, 20, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
			Tools.addString((byte)4, buff[1]+"", x1+3+i%4*104, y1+66-strHeight/2+(i-firstIndex)/4*45, 24, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
			
		}
		
		int x2 = x+26;
		int y2 = y+157;
		if(tempItem.size()>0){
			// packIndex is an absolute index into tempItem, and buff holds the item id followed by
			// the count.
			short buff[] = tempItem.get(packIndex) ;
		drawUpString(items[buff[0]].dis, x2-85, y2+38,  440, 60, 0xffd7d5d4, z);
		}
	}
	
	boolean drawHStr(int max){
		String oneStr = "血玲珑  仙界至宝 俱五行灵气合万物之精每时隔百年赐予凡人界有缘者  自可得之 " ;
		// once the whole text is shown, hold it for a while before reporting the end
		if(max>oneStr.length()-1){
			timeStr++;
			max = oneStr.length()-1 ;
			if(timeStr>42){
				return true ;
			}
		}
	
		for(int i=0;i<max;i++){
			// Vertical text with 5 characters per column, columns stepping 22 pixels left: i=7 is
			// column 1, row 2.
			Tools.addString((byte)4, oneStr.substring(i,i+1), GameMap.setOffX- (i/5)*22 + 200+abc+17 ,GameMap.setOffY+ 87+(i%5)*22,20, 0xff985812, 0, 15);
		}
	return false;
	}
	
	public void drawInfo(Canvas canvas){
		if(infoStr!=null){
			int length = infoStr[0].length ;
			// Rounds up to 11 characters per line: 23 characters give 3 lines and a height of
			// 3*30+30 = 120.
			int line = length/11+(length%11==0?0:1);
			int height = line*30+30;
			int x = GameMap.setOffX;
			int y = GameMap.setOffY+160;
			// A single line is centred on its own width (5 chars: 240-50 = 190). Longer text is
			// centred on the full 11-character width (130).
			int x1 = x+(240-strWidth*(line>1?11:length)/2);
			int y1 = y-height/2+26-strHeight/2;
			// horizontal slide offsets, indexed by infoTime
			int offx1[] = { -480, -480, 0, 0, 0, 0, 0, 0};
			drawFrame_3((short)333, GameData.imgDatFr0, GameMap.setOffX+offx1[infoTime], y-height/2, 480, height, 0xff6d2e2c, 9999);
			for(int i=0;i<line;i++){
				for(int j=0;i*11+j<length&&j<11;j++){
					Tools.addString((byte)4, String.valueOf(infoStr[0][i*11+j]),
							strWidth*j+x1+offx1[infoTime], y1+i*27, 33, getColor(infoStr[1][i*11+j]), 9999, 20);
				}
			}
			if(infoTime!=3){
				infoTime++;
			}
			if(infoTime==offx1.length){
				finish();
				isInfo = false ;
				// After the message closes, a shortage of money leads to pay state 4 when script
				// variable 287 is 1, and otherwise to a second message.
				if(noEnoughMoney){
					noEnoughMoney = false ;
					if(Script.scriptVar[287]==1){
						toPayState(4);
						return ;
					}
					setInfo("此功能暂未开启");
					return ;
				}
			}
		}
	}
	
	void drawIsSave(int offx, int offy, int z){
		drawFrame_3((short)333, GameData.imgDatFr0, offx+190, offy+140, 136, 70, 0xff6d2e2c, z);
		Tools.addString((byte)4, "saveuser BT", offx+190+73, offy+140+10, 33, 0xffffffff, z, 20);
		// Progress bar out of 8 steps: writeIndex 4 draws 60 of 120 pixels.
		Tools.addRect((byte)1, offx+190+15, offy+140+65-6, writeIndex*120/8, 5, true, 20, 0xffff0000, z);
		// saveRecord 0 writes "mmrecord", and any other value writes "mmrecord_2". The state
		// resets once writeDB reports true.
		if(writeDB(saveRecord==0?"mmrecord":"mmrecord_2", saveRecord)){
			writeIndex = 0 ;
			isSave = false ;
		}
	}
	
	void drawJump(){
		Tools.addRect((byte)1, GameMap.setOffX, GameMap.setOffY, 480, 320, true, 20, 0xff000000, 999);
		// falling lines; each one restarts below the screen once it leaves the top
		for(int i=0;i<LineData.length;i++){
			LineData[i][1] -= 80;
			if(LineData[i][1]<GameMap.setOffY-100){
				LineData[i][0] = (short)GameEngine.nextInt(GameMap.setOffX, GameMap.setOffX+480);
				// Respawns below the screen, between 320 and 480 pixels under setOffY.
				LineData[i][1] = (short)GameEngine.nextInt(GameMap.setOffY+320, GameMap.setOffY+640-160);
				LineData[i][2] = (short)GameEngine.nextInt(20, 100);
			}
			Tools.addRect((byte)1, LineData[i][0], LineData[i][1], 1, LineData[i][2], true, 20, 0xff555555, 9999);
		}
		// For JumpIndex 0..20 the three sprites fall 20 pixels per frame, staggered by 20 and 40
		// pixels. Frames 21..40 show only the lines, and the effect ends after 41 frames.
		if(JumpIndex<=20){
			Tools.drawFrame((short)268, GameData.spriteFrameData[0], GameData.spriteClipData[0], GameMap.setOffX+240,
					GameMap.setOffY+JumpIndex*20, 29, false, 9998);
			Tools.drawFrame((short)269, GameData.spriteFrameData[1], GameData.spriteClipData[1],
					GameMap.setOffX+240-60, GameMap.setOffY+JumpIndex*20-20, 23, false, 9998);
			Tools.drawFrame((short)277, GameData.spriteFrameData[2], GameData.spriteClipData[2],
					GameMap.setOffX+240+60, GameMap.setOffY+JumpIndex*20-40, 24, false, 9998);
		}
		if(++JumpIndex>40){
			JumpIndex = 0 ;
			isJump = false ;
			finish();
		}
	}
	
	void drawMainRoleVaule(int offx, int offy ,  Fighter fighter, int z){

		drawHeadBox(offx+0+5, offy+0+5, fighter, z );
		Tools.drawnum(fighter.level, 256, 0, offx+95, offy+0+17, 11, 14, 1, 1, z);
			
		drawVauleNumAndLine(fighter, offx+61, offy+22, z);
	
	}
	
	/**
	 * Draws the purchase confirmation dialog and steps the amount up or down.
	 */
	public void  drawMakeSureBuy(int px, int py,int z,int zkey){
		int y = py+58;
		int x = px +152;
		Tools.addImage(356, x-15, y,  20, (byte)0,z);
		
		y+=42;
		
		String name1 = items[curItemID].name ;
		// equals on arrays compares identity, so the owned count appears only when items is
		// exactly the GameEngine.item or GameEngine.soul array.
		Tools.addString((byte)4, (items.equals(GameEngine.item)||items.equals(GameEngine.soul))?name1+"("+hasNum+")":name1, x-15+88, y+6-strHeight/2, 17, 0xff000000, z, 20);

		// zkey is a percentage of the list price, truncated: price 150 at zkey 80 shows 120.
		Tools.addString((byte)4, items[curItemID].price*zkey/100+"", x-15+10+4+144, y-16-strHeight/2+37, 33, 0xff682018, z, 20);

		Tools.addString((byte)4, buyNum+"", x-15+10+4+144, y-16-strHeight/2+37*2, 33, 0xff682018, z, 20);
		
		Tools.addImage(21, x-15+83, y-23+37*2,0, upPress?0:25, 25, 25, 20, (byte)0, z);
		Tools.addImage(21, x-15+206, y-23+37*2,24,  downPress?25:0, 25, 25, 20, (byte)0, z);

		// Unit price and count are multiplied before the single division, so the total can differ
		// from count times the shown unit price. With price 15, zkey 85 and count 3, the unit
		// shows 12 but the total is 3825/100 = 38, not 36.
		Tools.addString((byte)4, buyNum*items[curItemID].price*zkey/100+"", x-15+10+4+144, y-16-strHeight/2+37*3, 33, 0xff682018, z, 20);
	
		Tools.addString((byte)4, GameEngine.money+"", x-15+10+4+144, y-16-strHeight/2+37*4, 33, 0xff682018, z, 20);

		// Steps once per frame while a button is held, after the old count has been drawn. The
		// count is clamped to 0..buyMax, and the byte cast keeps buyMax meaningful only up to 127.
		if(upPress){
			buyNum = (byte)Math.min(buyMax, buyNum+1);
		}else if(downPress){
			buyNum = (byte)Math.max(0, buyNum-1);
		}
	}
	
}
