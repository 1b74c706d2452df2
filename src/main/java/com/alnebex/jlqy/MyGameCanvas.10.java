package com.alnebex.jlqy;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;

public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener, GestureDetector.OnGestureListener
{
	
	static int choice = 0;
	static boolean isStart = false;
	static String[] option;
	public static int strHeight = 26, strWidth = 20;
	static int refineSpeed;//附灵速度
	
	static byte gameStatus = -4;
	
	static int index = 0;//more game
	
	public static int gameTime = 0;
	
	static String title;
	
	static int i_itemPage = 0;//items page index;
	
	int itemIndex;//sub menu index;
	
	ItemInterface[] items;//shop item;
	
	int packIndex;
	
	ArrayList<short[]> tempItem;//shop item or select item;
	
	short[] rightSoul;
	
	byte moreTimeIndex;
	
	String[] gamename;
	
	String[] gameInfo;
	
	short[] gameImageIndex;
	
	int s;
	//save data
	static byte[][] save;
	
	static int saveRecord;//selected save slot
	
	static byte[][] saveTeam;//存档队伍信息
	
	static byte[][] saveLevel;
	
	int firstIndex;
	
	boolean isSave, showTeach;
	
	int refinePrice;//equip refine,
	
	static int curTmp, curEquip, curSoul;
	
	void drawMenuButtoun(int xx, int yy, int i, int layer, boolean isOn){
		// Each button index is a 55 px column, and the pressed state uses the row 53 px down.
		Tools.addImage(244, xx - 15, yy + 3, i * 55, isOn ? 53 : 0, 55, 53, 20, (byte) 0, layer);
	}
	
	void drawMoney(int xx, int yy, int layer){
		Tools.addString((byte) 4, String.valueOf(GameEngine.money), xx - 30, yy + 13, 33, 0xFF6D2E2C, layer, 20);
	}
	
	//shop store
	void drawShop(int xx, int yy, int layer, int rate)
	{
		int drawX = xx + (480 - Tools.getImage(3).getWidth()) / 2;
		int drawY = yy + 28;
		// The side bars cover the screen outside the background image: with an image 300 wide,
		// each bar is 90 wide, at x 0 and x 390.
		Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, (480 - Tools.getImage(3).getWidth()) / 2, 320, true, 20, 0xFF000000, 4999);
		Tools.addRect((byte) 1, GameMap.setOffX + (Tools.getImage(3).getWidth() + 480) / 2, GameMap.setOffY, (480 - Tools.getImage(3).getWidth()) / 2, 320, true, 20, 0xFF000000, 4999);
		drawBG(drawX, drawY, layer);
		//shop select tag
		Tools.addImage(355, GameMap.setOffX + 95, drawY + 10, 0, 0, 64, 26, 0, (byte) 0, layer);
		//shop item bg;
		drawX += 12;
		drawY += 17;
		Tools.addImage(352, drawX - 1, drawY + 21, 0, (byte) 0, layer);
		for (int i = 0; i < 3; i++)
		{
			if (tempItem.size() == 0)
			{
				Tools.addImage(353, drawX + 17, drawY + 33 + i * 36, 0, 32, 243, 32, 0, (byte) 0, layer);
			}
			else
			{
				// packIndex is an absolute list index, so % 3 gives its row on the current page.
				Tools.addImage(353, drawX + 17, drawY + 33 + i * 36, 0, i == packIndex % 3 ? 0 : 32, 243, 32, 0, (byte) 0, layer);//item height = 32;
			}

		}
		//shop item list;
		if (gameStatus != 38 && gameStatus != 57)
			firstIndex = Battle.i_itemPage * 3;
		else
			firstIndex = i_itemPage * 3;
		// The page start is a multiple of 3, and Math.min stops a short last page at the list end:
		// with 7 items, page 2 draws only index 6.
		for (int i = firstIndex; i < Math.min(firstIndex + 3, tempItem.size()); i++)
		{
			short temp[] = tempItem.get(i);
			//item group type
			int group = items.equals(GameEngine.equip) ? GameEngine.equip[temp[0]].type : (byte) 5;
			Tools.addImage(233, drawX + 17, drawY + 33 + (i - firstIndex) * 36, group * 32, 0, 32, 32, 20, (byte) 0, layer);
			//item name
			Tools.addString((byte) 4, items[temp[0]].name, drawX + 132, drawY + 57 - strHeight + (i - firstIndex) * 36, 33, i == packIndex ? 0xFF000000 : 0xFFa6a6a6, layer, 20);
			//item price
			int price = items[temp[0]].price * rate / 100;
			Tools.addString((byte) 4, String.valueOf(price), drawX + 242, drawY + 68 - strHeight + (i - firstIndex) * 36, 1, i == packIndex ? 0XFF000000 : 0xFFa6a6a6, layer, 20);
		}
		//item info dis
		drawX = xx + (480 - Tools.getImage(3).getWidth()) / 2 + 12;
		drawY = yy + 28 + 145;
		// packIndex must be below tempItem.size(); the empty list is the only case skipped.
		if (tempItem.size() > 0)
		{
			short temp[];
			if (items.equals(GameEngine.soul))
			{
				temp = tempItem.get(packIndex);
			}
			else
			{
				temp = tempItem.get(packIndex);
			}
			drawUpString(items.equals(GameEngine.soul) ? Soul.getDis(GameEngine.soul[temp[0]], 0, 0) : items.equals(GameEngine.equip) ? getEquipDis(temp) : items[temp[0]].dis, drawX + 7, drawY + 45, 230, 30, 0xffffffff, layer);
		}
		//money
		Tools.addImage(248, xx + 83, yy + 242, 0, (byte) 0, layer);
		Tools.addString((byte) 4, String.valueOf(GameEngine.money), xx + 182, yy + 239, 33, 0xFF6D2E2C, layer, 20);
	}
	//item sell 
	void drawShop1(int xx, int yy, int layer, int rate){
		int drawX = xx + (480 - Tools.getImage(3).getWidth()) / 2;
		int drawY = yy + 28;
		Tools.addRect((byte) 1, GameMap.setOffX, GameMap.setOffY, (480 - Tools.getImage(3).getWidth()) / 2, 320, true, 20, 0xFF000000, 4999);
		Tools.addRect((byte) 1, GameMap.setOffX + (Tools.getImage(3).getWidth() + 480) / 2, GameMap.setOffY, (480 - Tools.getImage(3).getWidth()) / 2, 320, true, 20, 0xFF000000, 4999);
		drawBG(drawX, drawY, layer);
		//shop select tag
		Tools.addImage(355, GameMap.setOffX + 95, drawY + 10, 0, 0, 64, 26, 0, (byte) 0, layer);
		//shop item bg;
		drawX += 12;
		drawY += 17;
		Tools.addImage(352, drawX - 1, drawY + 21, 0, (byte) 0, layer);
		for (int i = 0; i < 3; i++)
		{
			if (tempItem.size() == 0)
			{
				Tools.addImage(353, drawX + 17, drawY + 33 + i * 36, 0, 32, 243, 32, 0, (byte) 0, layer);
			}
			else
			{
				Tools.addImage(353, drawX + 17, drawY + 33 + i * 36, 0, i == packIndex % 3 ? 0 : 32, 243, 32, 0, (byte) 0, layer);//item height = 32;
			}

		}
		//shop item list;
		if (gameStatus != 38 && gameStatus != 57)
			firstIndex = Battle.i_itemPage * 3;
		else
			firstIndex = i_itemPage * 3;
		for (int i = firstIndex; i < Math.min(firstIndex + 3, tempItem.size()); i++)
		{
			short temp[] = tempItem.get(i);
			//item group type
			int group = items.equals(GameEngine.equip) ? GameEngine.equip[temp[0]].type : (byte) 5;
			Tools.addImage(233, drawX + 17, drawY + 33 + (i - firstIndex) * 36, group * 32, 0, 32, 32, 20, (byte) 0, layer);
			//item name
			Tools.addString((byte) 4, items[temp[0]].name, drawX + 132, drawY + 57 - strHeight + (i - firstIndex) * 36, 33, i == packIndex ? 0xFF000000 : 0xFFa6a6a6, layer, 20);
			//item price
			int price = items[temp[0]].price * rate / 100;
			Tools.addString((byte) 4, String.valueOf(price), drawX + 242, drawY + 68 - strHeight + (i - firstIndex) * 36, 1, i == packIndex ? 0XFF000000 : 0xFFa6a6a6, layer, 20);
		}
		//item info dis
		drawX = xx + (480 - Tools.getImage(3).getWidth()) / 2 + 12;
		drawY = yy + 28 + 145;
		if (tempItem.size() > 0)
		{
			short temp[];
			if (items.equals(GameEngine.soul))
			{
				temp = tempItem.get(packIndex);
			}
			else
			{
				temp = tempItem.get(packIndex);
			}
			drawUpString(items.equals(GameEngine.soul) ? Soul.getDis(GameEngine.soul[temp[0]], 0, 0) : items.equals(GameEngine.equip) ? getEquipDis(temp) : items[temp[0]].dis, drawX + 7, drawY + 45, 230, 30, 0xffffffff, layer);
		}
		//money
		Tools.addImage(248, xx + 83, yy + 242, 0, (byte) 0, layer);
		Tools.addString((byte) 4, String.valueOf(GameEngine.money), xx + 182, yy + 239, 33, 0xFF6D2E2C, layer, 20);
	}
	
	//more game
	public void drawMoreGame(Canvas gc, Paint p, int xx, int yy){
		drawCleanScreen(gc, p, 0xFF000000);
		
		Tools.addImage(gameImageIndex[index], xx + 152, yy + 30, 20, (byte) 0, 1);
		Tools.addString((byte) 4, gamename[index], xx + 240, yy + 90, 17, 0xFFFFFFFF, 1, 20);
		String info[] = changeString(gameInfo[index], 10);
		for (int i = 0; i < info.length; i++)
		{
			Tools.addString((byte) 4, info[i], xx + 240, yy + 110 + i * 20, 17, 0xFFFFFFFF, 1, 20);
		}
		Tools.addString((byte) 4, "免费下载(不含通信费)", xx + 240, yy + 150, 17, 0xFFFFFFFF, 1, 20);
		
		int x = (480 - (gamename.length * 29 + 10 * gamename.length - 1)) / 2;
		//progress bar
		Tools.addRect((byte) 1, xx + 190 - 1, yy + 258 - 1, 102, 5, true, 20, 0xFFFFFFFF, 1);	
		// moreTimeIndex runs 0..50 when drawn, so the red bar reaches at most 100 px inside the
		// 102 px white frame.
		Tools.addRect((byte) 1, xx + 190, yy + 258, moreTimeIndex * 2, 3, true, 20, 0xFFFF0000, 1);
		//arrows
		Tools.addImage(252, xx + 3 + (gameTime % 4 < 2 ? 0 : -1), yy + 220, 20, (byte) 0, 1);
		Tools.addImage(252, xx + 480 - 18 + (gameTime % 4 < 2 ? 0 : 1), yy + 220, 20, (byte) 1, 1);
		// Every 51 frames the next game is shown, wrapping to the first after the last.
		if (++moreTimeIndex > 50)
		{
			moreTimeIndex = 0;
			index = index == gamename.length - 1 ? 0 : index + 1;
		}
		drawYesNo("免费下载", "返回菜单");
	}
	//refine equip and soul
	void drawRefine(int xx, int yy, int layer){
		xx = xx + 240 - 75;
		yy = yy + 320 - 168 - 86;
		//equip
		Tools.addImage(261, xx, yy - 27, 20, (byte) 0, layer);
		// A negative curEquip or curSoul means nothing is chosen in that slot.
		if (curEquip >= 0)
		{
			short[] temp = GameEngine.equips.get(curEquip);
			Tools.addImage(233, xx + 45, yy + 92, GameEngine.equip[temp[0]].type * 32, 0, 32, 32, 20, (byte) 0, layer);
		}
		if (curSoul >= 0)
		{
			short[] temp = GameEngine.souls.get(curSoul);
			Tools.addImage(233, xx + 81, yy + 92, (temp[3] + 6) * 32, 0, 32, 32, 20, (byte) 0, layer);
		}

		//refine button
		Tools.addImage(44, xx + 51, yy + 168 - 38, 0, (isStart ? 2 : curEquip >= 0 && curSoul >= 0 ? 0 : 1) * 27, 55, 27, 20, (byte) 0, layer);

		// curTmp acts as a percentage of the 56 px gauge: 50 gives 28 px. Both the target y and
		// the source y shift by the same amount, so the fill rises from the bottom.
		int temp = curTmp * 56 / 100;
		Tools.addImage(330, xx + 72, yy + 58 - temp, 0, 56 - temp, 14, temp, 20, (byte) 0, layer);

		short[][] pos =
			{
				{53, 116}, {79, 117}, {64, 142}
			};
		
		if (isStart)//start fill point
		{
			// The gauge grows after it is drawn, so the value shown lags the stored value by one
			// frame.
			curTmp += refineSpeed;
		}
		if (!showTeach)
			Tools.addString((byte) 4, "返回", GameMap.setOffX + 480 - 2, GameMap.setOffY + 320 - strHeight - 2, 1, 0xFFFFF8A9, 500, 20);
	}
	//refine confirm
	void drawRefine2(int xx, int yy, int layer){
		int x = xx + (480 - Tools.getImage(3).getWidth()) / 2;
		int y = yy + 28;
		drawBG(x, y, layer);
		drawTitle(y + 2, 3, layer, 80);
		Tools.addImage(383, x + 10, y + 217, 0, 0, 84, 29, 0, (byte) 0, layer);
		// Unlike drawRefine, this assumes curSoul and curEquip are both valid indices, not
		// negative.
		short[] temp = GameEngine.souls.get(curSoul);
		short[] temp2 = GameEngine.equips.get(curEquip);
		int temp3 = GameEngine.soul[temp[0]].type;
		short temp4 = temp2[getEquipProp(temp2, temp3)];
		x = x + 47;
		y = y + 37;
		Tools.addString((byte) 4, Soul.prop[temp[0]] + ":" + temp4, x + 15, y + 30, 20, 0xFF000000, layer, 20);
		// The value after refining is capped at propMax for that property type.
		int min = Math.min(propMax(temp3), Soul.getValue(GameEngine.soul[temp[0]], temp[3], temp[2]) + temp4);
		Tools.addString((byte) 4, "  ->  " + min, x + 15 + strWidth * 5, y + 30, 20, 0xFFF6E09D, layer, 20);
		Tools.addString((byte) 4, "蕴灵:" + temp2[6], x + 15, y + 55, 20, 0xFF000000, layer, 20);
		// This difference may be negative when the equip holds less than the soul needs.
		Tools.addString((byte) 4, "  ->  " + (temp2[6] - Soul.getPower(temp[3], temp[2])), x + 15 + strWidth * 5, y + 55, 20, 0xFFFF0000, layer, 20);
		// With a power of 50 the destroyed warning shows below 50 and the damage warning from 50
		// to 69, since 50 * 140 / 100 = 70.
		if (temp2[6] < Soul.getPower(temp[3], temp[2]))
			Tools.addString((byte) 4, "(装备将被摧毁！)", x + 15, y + 80, 20, 0xFFFF0000, layer, 20);
		else if (temp2[6] < Soul.getPower(temp[3], temp[2]) * 140 / 100)
			Tools.addString((byte) 4, "(装备可能损坏)", x + 15, y + 80, 20, 0xFFFF0000, layer, 20);
		Tools.addString((byte) 4, "拥有金钱:", x + 15, y + 105, 20, 0xFF000000, layer, 20);
		Tools.addString((byte) 4, "" + GameEngine.money, strWidth * 5 + x + 14, y + 105, 20, 0xFF000000, layer, 20);
		Tools.addString((byte) 4, "需要金钱:", x + 15, y + 130, 20, 0xFF000000, layer, 20);
		Tools.addString((byte) 4, "" + refinePrice, strWidth * 5 + x + 14, y + 130, 20, 0xFFFF0000, layer, 20);
		Tools.addString((byte) 4, "确定附魂？", x + 15, y + 155, 20, 0xFF000000, layer, 20);
	}
	//soul list
	void drawRefineSoul(int xx, int yy, int layer){
		int x = xx + (480 - Tools.getImage(3).getWidth()) / 2;
		int y = yy + 28;
		//select bg
		Tools.addImage(359, xx, yy, 20, (byte) 0, layer); 
		//select back button
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, layer);
		//select tag
		Tools.addImage(361, x - 68, y + 69, 0, (byte) 0, layer);
		drawMoney(x + 53 + 2, y + 185 + 50, layer);
		//sub menu button
		for (int i = 0; i < 3; i++)
		{
			Tools.addImage(363, x - 66 + i * 69, y + 37, 0, i == itemIndex ? 0 : 33, 66, 33, 0, (byte) 0, layer);
			Tools.addImage(362, x - 59 + i * 69, y + 41, i == itemIndex ? 0 : 57, i * 26, 57, 26, 0, (byte) 0, layer);
		}
		//item list
		x += 12;
		y += 49;

		firstIndex = i_itemPage * 8;//item page index;
		if (rightSoul != null)
		{
			//item name
			for (int i = firstIndex; i < Math.min(firstIndex + 8, rightSoul.length); i++)
			{
				short[] temp = GameEngine.souls.get(rightSoul[i]);
				// Eight souls per page in rows of four. The column uses the absolute i, which
				// matches the page because firstIndex is a multiple of 8.
				Tools.addImage(366, x - 73 + i % 4 * 104, y + 25 + (i - firstIndex) / 4 * 45, 0, i == packIndex ? 0 : 41, 106, 41, 20, (byte) 0, layer);
				Tools.addString((byte) 4, GameEngine.soul[temp[0]].name + (temp[2] > 0 ? "+" + temp[2] : ""), x - 57 + i % 4 * 104, y + 66 - strHeight / 2 + (i - firstIndex) / 4 * 45, 20, i == packIndex ? 0XFF000000 : 0xFFa6a6a6, layer, 20);
			}
		}

		//item dis
		x = xx + (480 - Tools.getImage(3).getWidth()) / 2 + 12;
		y = yy + 28 + 157;
		if (rightSoul != null)
		{
			// This assumes packIndex indexes rightSoul.
			short[] temp = GameEngine.souls.get(rightSoul[packIndex]);
			String dis = Soul.getDis(GameEngine.soul[temp[0]], temp[3], temp[2]);
			// When itemIndex is 1 the count shown is always 1 instead of the stored count.
			short count = itemIndex == 1 ? (short) 1 : temp[1];
			drawUpString("剩余数量：" + count + "," + dis, x - 72, y + 38, 440, 4 * 15, 0xFFD7D5D4, layer);
		}
	}
	
	//save
	public void drawSave(int xx, int yy, int layer){
		int x = xx + (480 - Tools.getImage(3).getWidth()) / 2;
		int y = yy + 28;
		drawBG(x, y, layer);
		drawTitle(y + 2, gameStatus == 12 ? 10 : 9, layer, 102);
		x = x + 20;
		y = y + 48;
		Tools.addImage(346, x - 8, y - 6, 20, (byte) 0, layer);
		int ch;//height
		for (int i = 0; i < 2; i++)
		{
			ch = 59;//save height
			//select bg
			Tools.addImage(347, x + 1, y + 6 + i * 80, 0, i + 0 == saveRecord ? 0 : ch, 280, ch, 20, (byte) 0, layer);//height 59
			// A zero first byte marks an empty slot.
			if (save[i][0] != 0)//not empty
			{
				for (int j = 0; j < saveTeam[i].length; j++)
				{
					// A negative team entry ends the team list early.
					if (saveTeam[i][j] < 0)
						break;
					//player head
					Tools.addImage(37, x + 10 + j * 89, y + 10 + i * 80, (saveTeam[i][j] < 3 ? saveTeam[i][j] : 0) * 82, 0, 82, 37, 20, (byte) 0, layer);//head 82 * 37
					Tools.drawNumber(saveLevel[i][j], 354, 0, x + 81 + j * 89, y + 41 + i * 80, 11, 14, 1, false, layer);
				}
				// Each value is split into tens and units digits, so 7 becomes 0 and 7; values
				// must stay within 0..99 to map to the digit cells. The 10 and 11 entries pick
				// separator cells of sheet 328, and -1 draws nothing.
				int[] temp =
					{
					    save[i][0] / 10, save[i][0] % 10, 11, save[i][1] / 10, save[i][1] % 10, -1, save[i][2] / 10, save[i][2] % 10, 10, save[i][3] / 10, save[i][3] % 10
					};
				for (int j = 0; j < temp.length; j++)
				{//item height = 16;
					// Negative entries are skipped but the x position still advances by 13,
					// leaving a one-cell gap.
					if (temp[j] >= 0)
						Tools.addImage(328, x + 134 + j * 13, y + 49 + i * 80, temp[j] * 13, 0, 13, 16, 20, (byte) 0, layer);
				}
			}
			else
			{
				Tools.addString((byte) 4, "无记录", x + 280 / 2, y + 15 + i * 80, 33, 0xFFFFFFFF, layer, 20);
			}
		}
		if (isSave)
			drawIsSave(xx, yy, layer);
	}

	
	public void drawShowChoose(int xx, int yy, int layer){
		// The width fits 7 characters: with strWidth 20 it is 200 px. The height with 3 options
		// and strHeight 26 is 118 px. Both are centred on the 480 x 320 screen.
		int w = (strWidth + 5) * 7 + 25;
		int h = (strHeight + 5) * option.length + 25;
		int x = xx + (480 - w) / 2;
		int y = yy + (320 - h) / 2;
		
		drawFrame_3((short) 333, GameData.imgDatFr0, x, y, w, h, 0XFF6D2E2C, layer);
		for (int i = 0; i < option.length; i++)
		{
			Tools.addString((byte) 4, option[i], x + w / 2 + 13, y + 12 + i * (strHeight), 33, i == choice ? 0xFF000000 : 0xFFFFFFFF, layer, 18);
		}
		//dis
		if (!title.equals("null")){
			drawTalkBox(xx, yy + 320, layer);
			drawString(title, xx + 10, yy + 320 - 54 + strHeight / 2 + 22, 0xFFFFFFFF, layer, 22, 36);
		}
	}

}
