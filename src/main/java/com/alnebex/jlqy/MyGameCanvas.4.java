package com.alnebex.jlqy;
import android.content.res.Resources;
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
View.OnTouchListener,GestureDetector.OnGestureListener {	
	static int mainMenuIndex;//主菜单 索引
	short[] icons;
	public static int strHeight= 26;
	
	public static Resources res;
	static int index=0;
	public static int gameTime=0;//游戏计时
	static int useorsellIndex=-1;
	int equipIndex;
	int firstIndex;
	int helpIndex;
	int itemIndex;
	long lastTime;
	int roleEquIndex;
	short[] tempEquips;
	byte[] mainMotion;
	GameEngine engine;
	private Paint paint;
	private void drawExit(int offX, int offY) {
		drawFrame_3((short) 333, GameData.imgDatFr0,170+offX-38, 148 + offY, 185, 60,
				0xff191919, 1);
		Tools.addString((byte) 4, "正在返回主界面", 170 + offX+70, 160 + offY,
				33, 0xffffffff, 2, 20);
		if(index==1 ){Tools.removeAllGroupImage(new int []{});}//清空图片组
		// Counts frames of the exit box. Image groups are cleared on the second frame, and after
		// more than five frames the effects are cleared and state 2 begins.
		if (++index> 5) {	
			Effect.EffectV.clear();							
			Sound.playmusic(R.raw.music3, true);
			setST((byte) 2);
		}
	}
	private void drawEquipReplace(int offX,int offY,Fighter role,int group){
		int dx=offX+(480-Tools.getImage(3).getWidth())/2;
		int dy=offY+58-30;
		Tools.addImage(359, offX, offY, 20,(byte) 0,group);
		drawMainMenu( GameMap.setOffX, GameMap.setOffY,group);
		Tools.addImage(5, dx - 68, dy + 36, 0,(byte) 0,group);
		drawMoney( dx + 53 + 2, dy +185 + 50,group);
		Tools.drawnum(role.level, 256, 0, dx+108, dy + 157, 11,14,1, 1,group);
		Tools.addImage(icons[role.type], dx + 38,dy+39 , 20,(byte) 0,group);
		for(int i=0;i<3;i++){
			Tools.addImage(360, dx - 67, dy + 35+ i*45, 0,i==GameEngine.roleIndex?0:32,90,32, 0,(byte) 0,group);
			if (GameEngine.roleTeam.length> i) {
					Tools.addImage(18, dx - 65 + 2, dy + 37 + i * 45, i == role.type ? 83: 0,i*26,83,26, 20,(byte) 0,group);
				}
			}
		int ex = dx + 74;
		int ey =dy+26;
		for(int i=0;i<4;i++){
			// Highlights by position within the page, because equipIndex counts across all pages.
			Tools.addImage(219, ex + 75+i%2*98, ey+ 24+i/2*58, 0,i ==equipIndex%4 ?0:38,96,38, 0,(byte) 0,group);
		}
		// Four equipment entries per page in a 2x2 grid.
		firstIndex=i_itemPage *4;
		for(int i=firstIndex;i<Math.min(firstIndex +4,tempEquips.length);i++){
			if (i == 0&& i_itemPage==0) {
				Tools.addImage(371, ex + 86, ey+31, 0,i==equipIndex?30: 0,74,30, 0,(byte) 0,group);
			}else{
				Tools.addString((byte) 4,GameEngine.equip[GameEngine.equips.get(tempEquips[i])[0]].name,ex + 122+i%2*98,
						ey+38-strHeight/2+(i-firstIndex )/2*58,33,i==equipIndex ? 0xff000000: 0xffd7d5d4, group,20);
			}
		}
		int rx=dx + 10;
		int ry=dy +121; 
		byte[] index0 = null;
		// roleEquIndex must be 0 to 3, since any other value leaves index0 null. Slots 2 and 3
		// list the same six attributes.
		switch (roleEquIndex) {
		case 0:
			index0 = new byte[] {1, 0, 3, 2, 10,9 };
			break;
		case 1:
			index0 = new byte[] {11, 5, 7, 8, 6,9 };
			break;
		case 2:
		case 3:
			index0 = new byte[] {1, 11, 0, 5, 4,9 };
			break;
		default:
			break;
		}
		short[] upEqu=(short[]) null;
		// Entry 0 of the first page is drawn as image 371 rather than a name, and gets no stat
		// comparison.
		if (equipIndex > 0) {
			upEqu = GameEngine.equips.get(tempEquips[equipIndex]);
		}
		int index4 = index0.length ;
		for (int i = 0; i < index4; i++) {
			Tools.addImage(52, rx - 75 + i % 3 * 157+3,ry+46
					+ i/ 3* 43+4, 0, index0[i] * 26, 59, 26, 20,
					(byte) 0, group);
			if (upEqu!= null) {
				Tools.drawNumber(upEqu[i + 1], 257,0, rx + 43 + i % 3 * 157, ry+73
						+ i/ 3 * 43, 16,21, 0, false,group);
				//箭头代表属性值发生的变化
				drawCompArrow(role.equips[roleEquIndex][0]==-1?0 :role.equips[roleEquIndex][i+1], upEqu[i + 1], i %3* 157 + (rx - 17),
						i/ 3* 43 + (ry + 74),group);
			}
		}
	}
	private void drawHelp(int offX, int offY,int group) {
		int dx=offX+(480-Tools.getImage(3).getWidth())/2;
		int dy=offY+58-30;
		Tools.addImage(372, dx, dy, 20, (byte) 0, group);
		// Rounds up. With 23 help lines and 8 rows per page this gives 22/8+1 = 3 pages; with no
		// lines it still gives 1, because -1/8 truncates to 0.
		pages=(strHelp.length-1)/rowNumber+1;
		// Wraps a page index that stepped one past either end. With 3 pages, -1 becomes 2 and 3
		// becomes 0.
		if(index>=pages || index<0)index=(index+pages)%pages;
		int k=index*rowNumber;//起点
		for(int i=0;i<rowNumber && k+i<strHelp.length;i++){
			Tools.addString( (byte) 4, strHelp[k+i],dx + 20,(i)*25+ dy+84, 
					36,cols[helpColor[i+k]], group+1, 20);
		}
		//翻页
		if(index!=0)Tools.addImage(373,dx+21,dy+185, 0,
				gameTime%6>=0 && gameTime %5<=2?0:19,27,19,0,(byte) 1,group);
		if(index!=pages-1)Tools.addImage(373,dx+267,dy+185, 0,
				gameTime%6>=0 && gameTime %5<=2?0:19,27,19,0,(byte) 0,group);
		}
	int [] cols;
	int [] helpColor;
	int rowNumber;//每页行数
	private int pages;//页数
	String help;
	private void drawInitBattle() {
		if(index==1)GameEngine.setScreenFlash(2, -1);
		if(index>=6){
			GameMap.setOff(0, 0);
			GameEngine.drawColorScreenBG(0xff000000, 9000);
			Tools.addString((byte) 4, "请稍候", GameMap.setOffX+240,GameMap.setOffY+320-50, 
					33, 0xffffffff, 9000, 20);
			Tools.addString((byte) 4, "按“自动”进行自动战斗", GameMap.setOffX+240,GameMap.setOffY+320-30, 
					33, 0xffffffff, 9000, 20);
			// The waiting text is first queued at index 6, one frame before the blocking
			// initBattle at index 7.
			if(index==7){
				engine.initBattle();
				setST((byte) 22);				
				Sound.playmusic(R.raw.music6, true);	
			}
		}	
		index++;
	}
	private void drawIsSound(Canvas canvas,Paint paint) {
		drawCleanScreen(canvas, paint, 0xff000000);
		Tools.addString((byte) 4, "要打开声音吗？", 195, 151, 3,
				0xffffffff, 50, 20);
		drawYesNo("确定", "取消");
	}
	private void drawItemUOS(int offX,int offY,int group) {
		switch(itemIndex){
		case 1:
			drawEquip(GameMap.setOffX,GameMap.setOffY,7002);
			break;
		case 2:
			drawSoul(GameMap.setOffX,GameMap.setOffY,7002);
			break;
		case 0:default:
			drawItem(GameMap.setOffX,GameMap.setOffY,7002);
			break;
		}
		int dx=offX+182;
		int dy=offY+76;
		Tools.addImage(367, dx,dy,0,(byte) 0, group);
		for(int i=0;i<3;i++){
			Tools.addImage(368, dx + 16, dy + 18+i*43, i==useorsellIndex ? 78 : 0,i*38, 78,38,0,(byte) 0, group);
		}
	}
	private void drawLoad(Canvas canvas) throws IOException {
		if (engine.initGame(canvas)) {
			setST((byte) 13);
			GameEngine.map.adjustSrceen(GameEngine.sprite[GameEngine.spriteIndex].x+8, GameEngine.sprite[GameEngine.spriteIndex].y-8);
			}
		else {
			GameMap.setOff(0, 0);// 设置偏移
			if (engine.initIndex == 1) {
				// Taken once per load, at the first init step. helpIndex then moves on, so the
				// next load shows the next tip, wrapping by modulo.
				help = helpInfo[helpIndex % helpInfo.length];
				helpIndex++;
			} else {
				String[] temp = MyGameCanvas.changeString(
						help ,11);
				for (int i = 0; i < temp.length; i++) {
					Tools.addString((byte) 4,
							temp[i], 240, i * 20 + 30,
							33, 0xfffff8a9, 3, 15);
				}
			}
			Tools
			.addImage(57, 240, 160,
					4, (byte) 0, 3);
	Tools.addImage(243, 146, 250, 0, 0, 187, 3,
					20, (byte) 0, 3);
			// Bar fill grows with initIndex out of 40 steps. At 20 it is 20*185/40 = 92 pixels,
			// and at 40 it is the full 185. The marker below follows its right end.
			Tools.addImage(243, 147, 251, 0, 3,
					engine.initIndex * 185 / 40, 1,
					20, (byte) 0, 3);
			Tools
					.addImage(235, engine.initIndex * 185 / 40 + 131,
							246, 20, (byte) 0, 3);

		}
	}
	String []helpInfo;
	
	private void drawLogo(Canvas canvas,int zOrder) throws IOException {
		switch (zOrder) {
		case -4:
			drawCleanScreen(canvas, paint, 0xff000000);
			Bitmap bitmap= BitmapFactory.decodeResource(res, R.drawable.sp);
			canvas.drawBitmap(bitmap, GameMap.setOffX+ (480-bitmap.getWidth())/2, GameMap.setOffY , null);
			switch(index){
			case 0:
				lastTime= System.currentTimeMillis();
				break;
			case 1:
				engine.initFighterData();
				engine.initEquipment();
				engine.initItem();
				engine.initSkill();
				engine.initRole();
				// Index 1 runs all the data setup in one frame. If that alone took 2 seconds, the
				// logo ends at once; otherwise it stays up until index reaches 20.
				if(System.currentTimeMillis()-lastTime>=2000)index=20;
				break;
			}
			index++;
			if (index >= 20) {
				setST((byte) -3);
				bitmap.recycle();
			}
			break;
		case -3:
			drawCleanScreen(canvas, paint, 0xff000000);
			bitmap= BitmapFactory.decodeResource(res, R.drawable.cp);
			canvas.drawBitmap(bitmap, GameMap.setOffX+ (480-bitmap.getWidth())/2, GameMap.setOffY +(320-bitmap.getHeight())/2, null);
			switch(index){
			case 0:
				lastTime= System.currentTimeMillis();
				break;
			case 1:
				engine.initSoul();
				engine.initOther();
				engine.initTalent();
				engine.initGod();
				GameEngine.loadTasks();//初始化任务	
				if(System.currentTimeMillis()-lastTime>=2000)index=20;
				break;
			}
			index++;
			if (index >= 20) {
				setST((byte) -2);
				bitmap.recycle();
			}
			break;
		case -1:
			drawCleanScreen(canvas, paint, 0xff000000);
			paint.setColor(0xff373535);
			
			// Bar width is index*10-2, reaching 198 at index 20 inside the 202-wide frame.
			// initImageData is called for indexes 0 to 20.
			Tools.addRect((byte) 1, 142,261, index * 10-2, 12,
					true, 20, 0xff373535, 21);
			paint.setColor(0xffffffff);
			Tools.addRect((byte) 1, 140, 260, 202, 15,
					false, 20, 0xffffffff, 20);
			engine.initImageData(index);
			index++;
			if (index >= 21) {
				setST((byte) 2);
			}
			break;
		}
		
	}
	static int i_itemPage=0;//背包 分页
	private void drawMainMenu(int offX, int offY,int group) {
		int dx=offX+(480-Tools.getImage(3).getWidth())/2;
		int dy=offY+58-30;
		/**主菜单背景*/
		Tools.addImage(359, offX, offY, 20,(byte) 0,group);
		for (int i = 0; i < mainMotion.length; i++) {
			drawMenuButtoun(dx - 53 + i * 58, dy-23,mainMotion[i],group,i==mainMenuIndex);
		}
	
	}


	static void drawFrame_2(short id, byte[][] temp, int temp_x, int temp_y,
			int temp_l, int group) {
		// Middle tiles needed between the two end caps, rounded up. Element [2] of each row is
		// used as its width. Caps 10 wide, tiles 16 wide and a length of 100 give 95/16 = 5 tiles.
		int count = (temp_l - temp[0][2] * 2 + temp[1][2] - 1) / 	temp[1][2];
		for (int i = 0; i < count; i++) {
			int today_s=temp[0][2];
			Tools.addImage(id,today_s+temp_x + temp[1][2] * i, temp_y, temp[1],20, (byte) 0, group);
		}
		Tools.addImage(id, temp_x, temp_y, temp[0], 20, (byte) 0,
				group);
		Tools.addImage(id, temp_x + temp_l, temp_y, temp[0],
				24, (byte) 1, group);
	}

	static void drawFrame_3(short id, int[][] temp, int temp_x, int temp_y,
			int temp_l, int temp_h, int temp_color, int group) {
		Tools.addRect((byte) 1, temp_x + 30, temp_y + 30,
				temp_l - 60 + 25, temp_h - 60 + 25, true, 20, temp_color, group);
		// Counts 30-pixel tiles between the two corners, rounded up. For the 185x60 exit box this
		// is (185-60+29)/30 = 5 across and 29/30 = 0 down, so the frame is 7 tiles wide and 2
		// tall.
		int temp_h1 = (temp_h - 60 + 30 - 1) / 30;
		int temp_l1 = (temp_l - 60 + 30 - 1) / 30;
		for (int i = 0; i < temp_l1; i++) {
			Tools.addImage(id, temp_x + 30 + i * 30, temp_y, 30, 0, 30, 30, 0, (byte) 0, group);
			Tools.addImage(id, temp_x + 30 + i * 30, temp_y + (temp_h1+1) * 30, 30, 0, 30, 30, 0, (byte) 2, group);
		}
		for (int i = 0; i < temp_h1; i++) {
			Tools.addImage(id, temp_x, temp_y + 30 + i * 30, 90, 0, 30, 30, 0, (byte) 0, group);
			Tools.addImage(id,
					temp_x + (temp_l1+1) * 30, temp_y + 30 + i * 30, 90, 0, 30, 30, 0, (byte) 1, group);
		}
		
//		左上框
		Tools.addImage(id, temp_x, temp_y, 0, 0, 30,
				30, 0, (byte) 0, group);
		Tools.addImage(id, temp_x + (temp_l1+1)
				* 30, temp_y, 0, 0, 30, 30,
				0, (byte) 1, group);
		Tools.addImage(id, temp_x, temp_y + (temp_h1+1)
				* 30, 0, 0, 30, 30, 0, (byte) 2, group);
		Tools.addImage(id,
				temp_x + (temp_l1 + 1) * 30, temp_y + (temp_h1+1)
						* 30, 0, 0, 30, 30, 0,
				(byte) 3, group);
	}
	static void drawFrame_Sp(short id, byte[][] temp, int temp_x, int temp_y,
			int temp_l,int group) {
		int count = (temp_l - temp[0][2] * 2 + temp[1][2] - 1) / 	temp[1][2];
		for (int i = 0; i < count; i++) {
			int today_s=temp[0][2];
			Tools.addImage(id, today_s +temp_x + temp[1][2] * i, temp_y, temp[1],
					20, (byte) 0, group);
		}
		Tools.addImage(id, temp_x, temp_y, temp[0], 20, (byte) 0,
				group);
		// Same as drawFrame_2 except that the right cap uses transform 3 instead of 1.
		Tools.addImage(id, temp_x + temp_l, temp_y, temp[0],
				24, (byte) 3, group);
	}
	private void drawHeadBox(int temp_x, int temp_y, Fighter temp,int group) {
		Tools.addImage(358, temp_x, temp_y, 0,
			(byte) 0, group);
			// Both the portrait and the name strip are picked from sprite sheets by fighter type,
			// at 39 and 26 pixels per type.
			Tools.addImage(icons[temp.type],
				temp_x + 26 - 20, temp_y + 2,temp.type*39,0, 39, 31,
				20, (byte) 0, group);
			Tools.addImage(18, temp_x + 4,
					temp_y + 29, 0, temp.type*26,
					83, 26, 20, (byte) 0, group);
		}
}
