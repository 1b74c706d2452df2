/*
 * Renders a tile map, scrolls the camera over it, answers walkability and decoration hit tests,
 * and animates decorations, weather particles, a task flag and a mini map for an Android game.
 * loadMap reads layered byte grids from map.dat; each cell keeps an image index in its low six
 * bits and a transform in its top two, and -1 marks an empty cell. drawMap copies tiles into a
 * ring-buffer bitmap a little larger than the screen, redraws only the tile columns or rows that
 * scrolling exposes, then copies the visible part to the screen in up to four pieces. Most state
 * is static and shared: the camera offset, the map arrays, the particle arrays and the pending
 * event that moveSrceen completes through finish. Call init with the map record, then initMap,
 * before setMap runs each frame; setWeather and drawWeather drive the weather.
 */
package com.alnebex.jlqy;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Because the map data, camera offset and weather live in static fields, only one map is active at
 * a time and every instance sees the same values.
 */
public final class GameMap {
	static GameEngine engine;
	public final byte drawAmout = 12;// 绘制件数
	/**
	 * Column indices into an objData row; OBJ_DL selects the depth rule in drawDecorations: -1
	 * gives L_TILE, 0 gives y + 31, 1 gives L_HIGH.
	 */
	public static final byte OBJ_ID = 0;
	public static final byte OBJ_IMG = 1;
	public static final byte OBJ_ADDX = 2;
	public static final byte OBJ_ADDY = 3;
	public static final byte OBJ_W = 4;
	public static final byte OBJ_H = 5;
	public static final byte OBJ_DL = 6;
	/**
	 * Column indices into a decData row: decoration id, x, y and a transform value passed on to
	 * the drawing calls.
	 */
	public static final byte ITEM_TYPE = 0;
	public static final byte ITEM_X = 1;
	public static final byte ITEM_Y = 2;
	public static final byte ITEM_TR = 3;
	short mapID;
	short mapName;
	short fileName;
	short closeEffect;
	short openEffect;
	static short weather;
	/**
	 * Display levels passed to the Tools drawing calls; drawDecorations and setTile combine these
	 * fixed levels with levels worked out from an item's y.
	 */
	public static final short L_BG = 0;
	public static final short L_BBG = 10;
	public static final short L_OVERBBG = 20;
	public static final short L_ROLESD = 30;
	public static final short L_LEV = 31;
	public static final short L_EFF = 40;
	public static final short L_BFLASH = 350;//战场背景闪光
	public static final short L_HIGH = 2000;
	public static final short L_TILE = 20;
	public static final short L_TALK = 5000;
	public static final short L_LOOK = 3000;
	public static final short L_MAX = 9000;
	static short battleBg;
	static short BGM;
	short enemys;//战斗的敌人index
	/**
	 * Set by sender; finish calls setEnd(path) on it once and then clears it, so an event is ended
	 * at most once.
	 */
	static Event event;// 记录备事件sender
	static int path;
	/**
	 * Parallel particle arrays, each starNum long, rebuilt by initStar and cleared by stopStar.
	 */
	public static short[] starTimes;
	public static byte[] starTypes;
	public static short[][] starPos;
	public static byte[][] starSpeed;
	static int starType;
	static int starNum;
	static int baseSpeedX;
	static int baseSpeedY;
	/**
	 * Frames left for the particles: 0 disables drawStar and moveStar, a positive value counts
	 * down in drawStar, and a negative value such as -1 is never decremented, so those particles
	 * run until another weather replaces them.
	 */
	static int showStarTime;
	static int screenWidth;
	static int screenHeight;
	/**
	 * Map size in pixels, set by loadMapDat from the tile counts and tile size.
	 */
	static int mapW;
	static int mapH;
	/**
	 * Camera offset in map pixels; the drawing code adds it to screen-sized ranges to find what is
	 * visible.
	 */
	static int setOffX;
	static int setOffY;
	/**
	 * Largest step in pixels that moveSrceen moves the camera per call on each axis.
	 */
	public static byte SCEEN_MOVE = 10;
	/**
	 * While true, moveSrceen calls finish as soon as checkMoveScreen reports that the camera has
	 * reached its target.
	 */
	static boolean isMoveScreen;
	byte[][] rndSpeed;
	int[][] startPos;
	/**
	 * -1 hides the task flag; otherwise drawTaskFlag shows it only while GameEngine.gameRank
	 * equals this value.
	 */
	static int flagMap=-1;
	static int flagX;
	static int flagY;
	static byte[][] flowerClipData;
	/**
	 * 20 rain drops, each holding x, y and a frame number of 0 or 1 that picks a 6-pixel slice of
	 * image 266.
	 */
	short[][] rainData;
	int rainIndex;
	byte[] rndNum;
	byte[] transArray;
	/**
	 * Frames since rain or petals started; 0 makes drawRain or drawFlower build its arrays again
	 * on the next frame.
	 */
	int weatherIndex = 0;
	/**
	 * Counts drawDecorations calls; decoration id 54 resets it to 0 while GameEngine.on is false,
	 * then shows its parts once it passes 0, 30 and 60.
	 */
	int offIndex = 0;
	/**
	 * One row per placed decoration, laid out as the ITEM_ columns, loaded per map by
	 * loadDecorationDat.
	 */
	static short[][] decData;
	static boolean blackBG;
	int[][] lightArray = { { 0, 0, 26, 90 }, { 26, 13, 39, 73 },
			{ 65, 15, 35, 75 } };

	int[][] fishArray = new int[][] { { 0, 0, 16, 7 }, { 0, 8, 16, 6 },
			{ 1, 14, 13, 9 }, { 16, 0, 9, 13 } };

	/**
	 * Clip rectangles in image 88 for the four wave frames that decoration id 54 draws.
	 */
	int[][] waterArray = { { 0, 0, 14, 23 }, { 14, 0, 19, 31 },
			{ 33, 0, 22, 38 }, { 55, 0, 29, 46 } };// 水波浪数组

	/**
	 * Per-frame amounts subtracted from a wave's x and y, so each larger wave frame grows up and
	 * to the left from the same anchor.
	 */
	int[][] waterIndent = { { 0, 0 }, { 5, 4 }, { 8, 7 }, { 14, 12 } };
	byte[] off = { 0, 1, 2, 1 };
	/**
	 * Selects one of the d53 animation sequences through (rad + i) % 3; it is re-rolled at the end
	 * of every sequence.
	 */
	int rad = 4;
	// 瀑布各部分在图片85中的裁剪区域，每组6个
	int[][] waterfallClip = { { 0, 0, 16, 32 }, { 0, 33, 16, 32 },
			{ 0, 33, 16, 16 }, { 50, 0, 16, 16 }, { 70, 0, 16, 16 },
			{ 95, 0, 16, 16 }, { 17, 0, 16, 32 }, { 17, 33, 16, 32 },
			{ 17, 33, 16, 16 }, { 50, 17, 16, 16 }, { 66, 17, 16, 16 },
			{ 95, 17, 16, 16 }, { 34, 0, 16, 32 }, { 34, 33, 16, 32 },
			{ 34, 33, 16, 16 }, { 50, 34, 16, 16 }, { 66, 34, 16, 16 },
			{ 95, 34, 16, 16 } };
	// 装饰物: id, 图片, 偏移x, 偏移y, 宽, 高, 层级类型
	short[][] objData = { { -1, 60, -16, 0, 48, 32, 0 },
			{ 1, 61, -16, 0, 48, 32, 0 },
			{ 2, 72, -16, 0, 48, 32, 0 },
			{ 3, 83, 0, 0, 48, 32, 0 },
			{ 4, 91, 0, 0, 48, 48, 0 },
			{ 5, 93, 0, 0, 32, 64, 0 },
			{ 6, 99, 0, 0, 32, 16, 0 },
			{ 7, 99, 0, 0, 32, 16, 0 },
			{ 8, 99, 0, 0, 32, 16, 0 },
			{ 9, 102, 0, 0, 16, 16, 0 },
			{ 10, 62, 0, 0, 0, 0, 1 },
			{ 11, 63, 0, 0, 0, 0, 1 },
			{ 12, 64, 0, 0, 0, 0, 1 },
			{ 13, 65, 0, 0, 0, 0, 1 },
			{ 14, 66, 0, 0, 0, 0, 1 },
			{ 15, 67, 0, 0, 0, 0, 1 },
			{ 16, 68, 0, 0, 0, 0, 1 },
			{ 17, 69, 0, 0, 32, 64, 1 },
			{ 18, 70, 0, 0, 32, 64, 1 },
			{ 19, 71, 0, 0, 32, 64, 1 },
			{ 20, 73, 0, 0, 32, 64, 1 },
			{ 21, 74, 0, 0, 16, 48, -1 },
			{ 22, 75, 0, 0, 0, 0, 0 },
			{ 23, 76, 0, 0, 0, 0, 0 },
			{ 24, 77, 0, 0, 0, 0, 0 },
			{ 25, 78, 0, 0, 32, 16, 0 },
			{ 26, 79, 0, 0, 32, 16, 0 },
			{ 27, 80, 0, 0, 32, 26, 0 },
			{ 28, 81, 0, 0, 32, 16, 0 },
			{ 29, 82, 0, 0, 64, 80, 0 },
			{ 30, 84, 0, 0, 32, 16, 0 },
			{ 32, 85, 0, 0, 0, 0, 0 },
			{ 33, 85, 0, 0, 0, 0, 0 },
			{ 34, 85, 0, 0, 0, 0, 0 },
			{ 35, 85, 0, 0, 0, 0, 0 },
			{ 36, 85, 0, 0, 0, 0, 0 },
			{ 37, 85, 0, 0, 0, 0, 0 },
			{ 38, 85, 0, 0, 0, 0, 0 },
			{ 39, 85, 0, 0, 0, 0, 0 },
			{ 40, 85, 0, 0, 0, 0, 0 },
			{ 41, 85, 0, 0, 0, 0, 0 },
			{ 42, 85, 0, 0, 0, 0, 0 },
			{ 43, 85, 0, 0, 0, 0, 0 },
			{ 44, 85, 0, 0, 0, 0, 0 },
			{ 45, 85, 0, 0, 0, 0, 0 },
			{ 46, 85, 0, 0, 0, 0, 0 },
			{ 47, 85, 0, 0, 0, 0, 0 },
			{ 48, 85, 0, 0, 0, 0, 0 },
			{ 49, 85, 0, 0, 0, 0, 0 },
			{ 50, 85, 0, 0, 0, 0, 0 },
			{ 51, 85, 0, 0, 0, 0, 0 },
			{ 52, 85, 0, 0, 0, 0, 0 },
			{ 53, 94, 0, 0, 16, 7, 0 },
			{ 54, 95, 0, 0, 96, 80, -1 },
			{ 55, 85, 0, 0, 0, 0, 0 },
			{ 56, 96, 4, -8, 0, 0, 0 },
			{ 57, 85, 0, 0, 0, 0, 0 },
			{ 58, 97, -16, 0, 32, 32, 0 },
			{ 59, 98, 0, 0, 0, 0, 0 },
			{ 60, 394, 0, 0, 0, 0, 0 }, { 61, 395, 0, 0, 0, 0, 0 },
			{ 62, 396, 0, 0, 0, 0, 0 }, { 63, 397, 0, 0, 0, 0, 0 },
			{ 64, 398, 0, 0, 0, 0, 0 }, { 65, 399, 0, 0, 0, 0, 0 },
			{ 66, 187, 0, 0, 0, 0, 0 }, { 67, 188, 0, 0, 0, 0, 0 },
			{ 68, 185, 0, 0, 0, 0, -1 }, { 69, 186, 0, 0, 0, 0, -1 } };
	/**
	 * Subtracted from a target point to get the camera offset; initMap sets them to half the
	 * screen width and half the height plus 20, which puts the target slightly below the centre.
	 */
	int adjustX;
	int adjustY;
	/**
	 * Map size in tiles: [0] is the number of columns and [1] the number of rows.
	 */
	static int[] mapSize = new int[2];
	static short[][] mProperties;// 记录地图块属性
	static String[][] mName;// 记录地图块图片名
	/**
	 * One cell array per layer, stored column by column: the cell for column i and row j is at i *
	 * mapSize[1] + j.
	 */
	static byte[][] mData; // 记录地图索引值
	/**
	 * When true, the next drawMap call fills the whole ring buffer before it starts updating only
	 * the edges.
	 */
	boolean isBuffNull;
	/**
	 * Ring buffer of already drawn tiles; a map pixel (x, y) sits at (x % buffWidth, y %
	 * buffHeight).
	 */
	Bitmap mapBuff;
	Canvas bufferCanvas;
	static byte tileWidth;
	static byte tileHight;
	int buffWidth;
	int buffHeight;
	/**
	 * Number of tile layers read from map.dat; layer 0 is drawn first and lies lowest.
	 */
	static int layer;
	static short[] fogImg = { 185, 186, 187 };
	static boolean openMini = false;
	int miniSize = 2;
	/**
	 * Tile range currently held in mapBuff, used by drawMap to find which columns or rows are new.
	 */
	int lastStartX;
	int lastStartY;
	int lastEndX;
	int lastEndY;
	/**
	 * Two clouds, each holding x, y, x speed and y speed.
	 */
	static int[][] clouds;
	/**
	 * Index 0 colours walkable tiles in drawMiniMap, 1 blocked tiles and 2 the player marker.
	 */
	int[] miniColor = { 0xFFBCDAAD, 0xFF000000, 0xFFFF0000, 0xFF00FF03 };

	/**
	 * Stores the screen size and engine in static fields, so the most recently constructed map
	 * sets them for all callers.
	 */
	public GameMap(GameEngine gameEngine, int w, int h) {
		screenWidth = w;
		screenHeight = h;
		setOff(0, 0);
		engine = gameEngine;
	}

	/**
	 * Reads a signed byte as unsigned, e.g. -1 becomes 255, so sizes of 128 to 255 in map.dat keep
	 * their value.
	 */
	static int bToi(byte b) {
		if (b < 0) {
			return (b + 256);
		}
		return (b);
	}

	/**
	 * Tiles image bgIndex across the screen at height y with parallax: the start is setOffX *
	 * windSpeed / 100, then moves forward in whole image widths until it lies less than one width
	 * behind setOffX. With w 100, setOffX 350 and windSpeed 10, sx starts at 35 and ends at 335,
	 * and screenWidth 480 gives 6 copies covering 335 to 935.
	 */
	public static void drawFullScreenBG(int bgIndex, int y, int windSpeed,
			int displayLevel) {

		int w = Tools.getImage(bgIndex).getWidth();
		int h = Tools.getImage(bgIndex).getHeight();
		int num = screenWidth / w + 2;
		int sx = setOffX * windSpeed * 10 / 1000;

		while (setOffX - sx >= w) {
			sx += w;
		}
		for (int i = 0; i < num; i++) {
			Tools.addImage(bgIndex, sx + i * w, y, 0, 0, w, h, 20,
					(byte) 0x0, displayLevel);
		}

	}

	/**
	 * Type 1 draws each particle as a white streak that slants 2 pixels left and is starTypes[i] +
	 * 10 long; type 2 draws a frame of image 230 chosen by imgDatHua[type * 4 + time % 8 / 2], so
	 * the four frames change every two ticks; type 3 draws nothing here.
	 */
	public static void drawStar(int offX, int offY, int displayLevel) {
		if (showStarTime == 0) {
			return;
		}
		for (int i = 0; i < starNum; i++) {
			switch (starType) {
			case 1:
				Tools.addLine(
						(byte) 0x03,
						starPos[i][0] + offX,
						starPos[i][1] + offY,
						starPos[i][0] + offX - 2,
						starPos[i][1] + offY + starTypes[i] + 10,
						0xffffff, displayLevel);

				break;
			case 2:
				Tools.addImage(230, starPos[i][0] + offX, starPos[i][1]
						+ offY, GameData.imgDatHua[(starTypes[i]) * 4
						+ (starTimes[i]) % 8 / 2], 20, (byte) 0x0,
						displayLevel);

				break;
			case 3:
				break;
			default:
				break;
			}
		}
		// Only a positive count goes down, so -1 keeps the particles showing.
		if (showStarTime > 0)
			showStarTime--;
	}

	/**
	 * Ends the pending event on the stored path and clears it, so a second call does nothing.
	 */
	public static void finish() {
		if (event != null) {
			event.setEnd(path);
			event = null;
		}
	}

	/**
	 * Returns bit 6 of type, e.g. 0x40 gives 1 and 0x3F gives 0.
	 */
	public static int get2nd(int type) {
		return (type << 1 >> 7) & 0x01;
	}

	/**
	 * Low six bits of a cell, the image index 0 to 63; an empty cell (-1) yields 63.
	 */
	public static int getIndex(int type) {
		return type & 0x3f;
	}

	public static int getLow(int d) {
		return (d & 63);
	}

	/**
	 * Bits 6 and 7 of a cell, the transform passed to the drawing calls; a sign-extended -1 yields
	 * 3.
	 */
	public static int getTrans(int type) {
		return (type >> 6) & 3;
	}

	/**
	 * Converts a pixel to a tile and reads layer tab in column order. With 16-pixel tiles and 20
	 * rows, (40, 70) gives column 2, row 4 and index 44. An index outside the array returns -1,
	 * which is the same value as an empty cell.
	 */
	public static byte inMapData(int x, int y, int tab) {
		int i = x / tileWidth;
		int j = y / tileHight;
		int id = i * mapSize[1] + j;
		if (id < 0 || id >= mData[tab].length) {
			return -1;
		}
		return mData[tab][id];
	}

	/**
	 * Sets the star timer and places two clouds; Java precedence makes the test gameIndex + (i %
	 * 2), so the first branch runs for cloud 0 when gameIndex is 0. Each cloud gets the negation
	 * of nextInt(2, 3) as its x speed and 1 as its y speed, so it drifts left and down.
	 */
	static void initClouds(int showTime) {
		showStarTime = showTime;
		clouds = new int[2][4];
		for (int i = 0; i < clouds.length; i++) {
			if (GameMIDlet.gameIndex + i % 2 == 0) {
				clouds[i][0] = GameEngine.nextInt(0, 260);
				clouds[i][1] = GameEngine.nextInt(0, -100);
			} else {
				clouds[i][0] = GameEngine.nextInt(240, 260);
				clouds[i][1] = GameEngine.nextInt(0, 160);
			}
			clouds[i][2] = -GameEngine.nextInt(2, 3);
			clouds[i][3] = 1;
		}
	}

	/**
	 * Fills starNum particles spread over a 480 by 320 area from the camera offset. A non-zero
	 * base speed gets a random 0 to 2 added in its own sign. Types 1 and 2 get a lifetime of about
	 * the frames needed to fall 320 pixels: a y speed of 4 gives nextInt(78) + 2.
	 */
	public static void initStar(int type, int speedX, int speedY, int num,
			int showTime) {
		starType = type;
		baseSpeedX = speedX;
		baseSpeedY = speedY;
		starNum = num;
		starPos = new short[starNum][2];
		starSpeed = new byte[starNum][2];
		starTypes = new byte[starNum];
		starTimes = new short[starNum];
		for (int i = 0; i < starNum; i++) {
			starPos[i][0] = (short) (GameEngine.nextInt(10000) % 480 + setOffX);
			starPos[i][1] = (short) (GameEngine.nextInt(10000) % 320 + setOffY);
			starSpeed[i][0] = (byte) ((speedX == 0) ? 0 : GameEngine
					.nextInt(10000) % 3 * ((speedX > 0 ? 1 : -1)) + speedX);
			starSpeed[i][1] = (byte) ((speedY == 0) ? 0 : GameEngine
					.nextInt(10000) % 3 + speedY);
			switch (starType) {
			case 1:
				starTypes[i] = (byte) GameEngine.nextInt(20);
				starTimes[i] = (short) (GameEngine.nextInt((320 / starSpeed[i][1]) - 2) + 2);
				break;
			case 2:
				starTypes[i] = (byte) GameEngine.nextInt(1);
				starTimes[i] = (short) (GameEngine.nextInt((320 / starSpeed[i][1]) - 2) + 2);
				break;
			case 3:
				starTypes[i] = (byte) GameEngine.nextInt(2);
				break;
			default:
				break;
			}
		}
		showStarTime = showTime;
	}

	/**
	 * 移动天气粒子
	 */
	public static void moveStar() {
		// Type 3 particles are recycled once they drift more than 210 pixels left of the camera;
		// other types are recycled when their lifetime reaches 0. A recycled particle does not
		// move in that frame.
		if (showStarTime == 0) {
			return;
		}
		int i;

		if (starType == 3) {
			for (i = 0; i < starNum; i++) {
				if (starPos[i][0] < setOffX - 210) {
					refreshStarAllMap(i);
					continue;
				} else {
					starPos[i][0] = (short) (starPos[i][0] + starSpeed[i][0]);
					starPos[i][1] = (short) (starPos[i][1] + starSpeed[i][1]);
				}
			}
		} else {
			for (i = 0; i < starNum; i++) {
				if (starTimes[i] <= 0) {
					refreshStarAllMap(i);
					continue;
				} else {
					starPos[i][0] = (short) (starPos[i][0] + starSpeed[i][0]);
					starPos[i][1] = (short) (starPos[i][1] + starSpeed[i][1]);
					starTimes[i]--;
				}
			}
		}
	}

	/**
	 * 重置第i个粒子的位置与速度，准备循环移动
	 */
	private static void refreshStarAllMap(int i) {
		// Gives particle i a new speed from the base speeds as initStar does. Types 1 and 2
		// restart at the camera's top edge at a random x across the map width (mapSize[0] *
		// tileHight, with square tiles). Type 3 restarts at the right screen edge with y from -160
		// to 478 for a non-negative nextInt.
		starSpeed[i][0] = (byte) ((baseSpeedX == 0) ? 0 : GameEngine.nextInt(
				10000) % 3 * ((baseSpeedX > 0 ? 1 : -1)) + baseSpeedX);
		starSpeed[i][1] = (byte) ((baseSpeedY == 0) ? 0 : GameEngine
				.nextInt(10000) % 3 + baseSpeedY);
		switch (starType) {
		case 1:
			starPos[i][0] = (short) (GameEngine.nextInt(10000) % (mapSize[0] * tileHight));
			starPos[i][1] = (short) (setOffY);
			starTypes[i] = (byte) GameEngine.nextInt(20);
			starTimes[i] = (short) (GameEngine.nextInt((320 / starSpeed[i][1]) - 2) + 2);
			break;
		case 2:
			starPos[i][0] = (short) (GameEngine.nextInt(10000) % (mapSize[0] * tileHight));
			starPos[i][1] = (short) (setOffY);
			starTypes[i] = (byte) GameEngine.nextInt(1);
			starTimes[i] = (short) (GameEngine.nextInt((320 / starSpeed[i][1]) - 2) + 2);
			break;
		case 3:
			starPos[i][0] = (short) (setOffX + screenWidth);
			starPos[i][1] = (short) (GameEngine.nextInt(10000)
					% 320 * 2 - 160);
			starTypes[i] = (byte) GameEngine.nextInt(2);
			break;
		default:
			break;
		}
	}

	/**
	 * Must pair with an earlier setClip, because it pops the canvas state that setClip saved.
	 */
	public static void restoreClip(Canvas c) {
		c.restore();
	}

	/**
	 * Ends any event that is still pending before storing the new one, so only one event waits for
	 * the camera at a time.
	 */
	public static void sender(Event event, int path) {
		finish();
		GameMap.event = event;
		GameMap.path = path;
	}

	/**
	 * Saves the canvas state before clipping, so restoreClip can bring back the previous clip.
	 */
	public static void setClip(Canvas c, int x, int y, int w, int h) {
		c.save();
		c.clipRect(x, y, x + w, y + h);
	}

	public static void setOff(int offX, int offY) {
		setOffX = offX;
		setOffY = offY;
	}

	/**
	 * Type 0 stops the particles; type 3 starts 20 endless type-3 particles moving 2 pixels left,
	 * and drawWeather also draws clouds for it; type 4 starts clouds only.
	 */
	public static void setWeather(int type) {
		weather = (short) type;
		// Rain and petals build their own arrays again on their first frame.
		GameEngine.map.weatherIndex = 0;
		switch (type) {
		case 0:
			showStarTime = 0;
			break;
		case 3:
			initStar(type, -2, 0, 20, -1);
			break;
		case 4:
			initClouds(-1);
			break;
		default:
			break;
		}
	}

	/**
	 * With starNum 0, and showStarTime 0 until a weather sets it again, drawStar and moveStar
	 * touch none of the dropped arrays.
	 */
	static void stopStar() {
		starPos = null;
		starSpeed = null;
		starTypes = null;
		starTimes = null;
		starNum = 0;
		showStarTime = 0;
	}

	/**
	 * Puts the camera straight on (x, y) with no stepping. x is limited to 0 first and then to the
	 * map width minus the screen width; y is limited the other way round, so on a short map y ends
	 * at 0.
	 */
	public void adjustSrceen(int x, int y) {
		setOffX = x - adjustX;
		setOffX = Math.max(setOffX, 0);
		setOffX = Math.min(setOffX, mapSize[0] * tileWidth - screenWidth);

		setOffY = (short) (y - adjustY);
		setOffY = (short) Math.min(setOffY, mapSize[1] * tileHight
				- screenHeight);
		setOffY = (short) Math.max(setOffY, 0);
	}

	/**
	 * 地图可跑动性判断
	 * 
	 * @return true为可跑动
	 */
	public boolean canRun(int x, int y) {
		// Checks the map bounds first, using tileHight for the width as well, so tiles are taken
		// to be square; y must also be at least tileHight - 1.
		if (x < 0 || x > (mapSize[0] * tileHight - tileHight) || y < (tileHight - 1)
				|| y >= mapSize[1] * tileHight) {
			return false;
		}
		// Searches from the top layer down and lets the first non-empty cell decide; if every
		// layer is empty the i == 0 test returns false, so the final true is reached only when
		// layer is 0.
		for (int i = layer - 1; i >= 0; i--) {
			if (inMapData(x, y, i) != -1) {
				return canRun(x, y, i);
			}
			if (i == 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * 地图指定层的可跑动性判断
	 * 
	 * @return true为可跑动
	 */
	public boolean canRun(int x, int y, int tab) {
		// Looks the cell's low six bits up in this layer's property table and returns the negation
		// of Tools.getProperties with argument 15; an empty cell is not walkable.
		if (inMapData(x, y, tab) == -1) {
			return false;
		}
		return !Tools.getProperties(mProperties[tab][getLow(inMapData(x, y, tab))], (byte) 15);
	}

	/**
	 * 判断屏幕偏移是否已到达以(x, y)为目标的位置
	 */
	public boolean checkMoveScreen(int x, int y) {
		// Works out the offset that moveSrceen would settle on for (x, y), clamped to the map or
		// centred when the map is smaller than the screen, and reports whether the camera is
		// already there.
		short offx = (short) Math.max((short) (x - adjustX), 0);
		if (mapSize[0] * tileWidth >= screenWidth) {
			offx = (short) Math.min(offx, (mapSize[0] * tileWidth - screenWidth));
		} else {
			offx = (short) ((mapSize[0] * tileWidth - screenWidth) / 2);
		}
		short offy = (short) Math.max((short) (y - adjustY), 0);
		if (mapSize[1] * tileHight > screenHeight) {
			offy = (short) Math.min(offy, (mapSize[1] * tileHight - screenHeight));
		} else {
			offy = (short) ((mapSize[1] * tileHight - screenHeight) / 2);
		}
		if (setOffX == offx && setOffY == offy) {
			return true;
		}
		return false;
	}

	/**
	 * Copies the buffer rectangle (rx, ry, rw, rh) to (dx, dy): it clips to the destination and
	 * shifts the whole bitmap by (dx - rx, dy - ry).
	 */
	void drawBuff(Canvas c, int rx, int ry, int rw, int rh, int dx, int dy) {
		setClip(c, dx, dy, rw, rh);
		c.drawBitmap(mapBuff, dx - rx, dy - ry, null);
		restoreClip(c);
	}

	/**
	 * Moves each cloud by its speed and places it again once x < -199 or y > 400; the placement
	 * branch is chosen by gameIndex % 2 + i == 0, which only cloud 0 on an even gameIndex meets.
	 * No drawing call is made here.
	 */
	void drawCloud(int displayLevel) {
		for (int i = 0; i < clouds.length; i++) {

			clouds[i][0] += clouds[i][2];
			clouds[i][1] += clouds[i][3];
			if (clouds[i][0] < -199 || clouds[i][1] > 400) {
				if ((GameMIDlet.gameIndex % 2 + i) == 0) {
					clouds[i][0] = GameEngine.nextInt(0, 120);
					clouds[i][1] = GameEngine.nextInt(0, -100);

				} else {
					clouds[i][0] = GameEngine.nextInt(100, 240);
					clouds[i][1] = GameEngine.nextInt(-50, 50);
				}
				clouds[i][2] = -GameEngine.nextInt(2, 3);
				clouds[i][3] = 1;
			}
		}
	}

	/**
	 * For each placed decoration, finds its objData row, picks a display level and then draws it
	 * with the animation that its id selects.
	 */
	public void drawDecorations() {
		if (decData == null) {
			return;
		}
		offIndex++;
		if (offIndex > Integer.MAX_VALUE) {
			offIndex = Integer.MAX_VALUE;
		}

		// Shared frame counter; each animation picks its frame as sequence[num % length], and
		// repeated entries hold a frame for several ticks.
		int num = GameMIDlet.gameIndex;
		int img, x, y, addX, addY, objDL;
		byte trans;
		for (int i = 0; i < decData.length; i++) {
			int j = decData[i][ITEM_TYPE];
			x = decData[i][ITEM_X];
			y = decData[i][ITEM_Y];
			trans = (byte) decData[i][ITEM_TR];
			// From here on j is the objData row and not the id: rows 23 and 24 hold ids 23 and 24,
			// but row 53 holds id 54, because id 31 has no row.
			j = getObjIndex(j);
			if (j == -1) {
				continue;
			}
			img = objData[j][OBJ_IMG];
			addX = objData[j][OBJ_ADDX];
			addY = objData[j][OBJ_ADDY];
			objDL = objData[j][OBJ_DL];
			// Default level is y, replaced by the OBJ_DL rule and then by the row exceptions
			// below.
			short dsl = (short) y;
			switch (objDL) {
			case -1:
				dsl = L_TILE;
				break;
			case 0:
				dsl = (short) (y + 31);
				break;
			case 1:
				dsl = L_HIGH;
			}
			if (j == 23 || j == 24) {
				dsl = (short) (y + 64);
			}
			if (j == 53) {
				dsl = (short) (y - 80);
			}
			// Ids that are not listed fall to the default single image; 27 and 30 are among them.
			switch (objData[j][OBJ_ID]) {
			// 32 ticks: frames 0, 1, 2, 1, 0, 3, 4, 3, each held for 4 ticks.
			case 6:
				byte[] d = { 0, 0, 0, 0, 1, 1, 1, 1, 2, 2, 2, 2, 1, 1, 1, 1,
						0, 0, 0, 0, 3, 3, 3, 3, 4, 4, 4, 4, 3, 3, 3, 3 };
				Tools.drawFrame(img, GameData.offset_d6, GameData.imgDat_d6,
						x, y, d[num % d.length],
						trans == 1, dsl);

				break;
			// Shifts x by 16 minus the frame's indent column 3 so that frames of different widths
			// line up.
			case 7:
				byte d7[] = { 5, 5, 5, 5, 6, 6, 6, 6, 7, 7, 7, 7, 8, 8, 8, 8,
						9, 9, 9, 9, 10, 10, 10, 10, 11, 11, 11, 11 };
				if (num % d7.length < d7.length)

					Tools.drawFrame(img, GameData.offset_d6,
							GameData.imgDat_d6, x + 16 - GameData.indent_d6[d7[num
									% d7.length]][3], y,
							d7[num % d7.length], trans == 1,
							dsl);
				break;
			case 8:
				byte d8[] = { 12, 12, 12, 12, 13, 13, 13, 13, 14, 14, 14, 14,
						15, 15, 15, 15, 16, 16, 16, 16, 17, 17, 17, 17, 18,
						18, 18, 18 };
				if (num % d8.length < d8.length)
					Tools.drawFrame(img, GameData.offset_d6,
							GameData.imgDat_d6, x + 16 - GameData.indent_d6[d8[num
									% d8.length]][3], y,
							d8[num % d8.length], trans == 1,
							dsl);
				break;
			// Ids 13 to 16 use the same board drawing as 10 to 12, moved 8 pixels right.
			case 10:
			case 11:
			case 12:
				drawPaiBian(x, y, trans, dsl, img);
				break;
			case 13:
				drawPaiBian(x + 8, y, trans, dsl, img);
				break;
			case 14:
				drawPaiBian(x + 8, y, trans, dsl, img);
				break;
			case 15:
				drawPaiBian(x + 8, y, trans, dsl, img);
				break;
			case 16:
				drawPaiBian(x + 8, y, trans, dsl, img);
				break;
			// Image 101 and its mirror form a base 32 pixels wide, with img centred at x + 16 and
			// raised 10 pixels.
			case 17:
			case 18:
			case 19:
			case 20:
				Tools.addImage(101, x + addX, y + addY, 36, trans, dsl);
				Tools.addImage(101, x + addX + 16, y + addY, 36, (byte) 1, dsl);
				Tools.addImage(img, x + addX + 16 - Tools.getImage(img).getWidth()
						/ 2, y + addY - 10, 36, trans, dsl);
				break;
			// img plus a three-frame strip from image 86 whose frames are 25 pixels apart and
			// change every 2 ticks.
			case 22:

				byte d22[] = { 0, 0, 1, 1, 2, 2 };
				Tools.addImage(img, x + addX + 16, y + addY - 26, 36,
						trans, dsl);
				Tools.addImage(86,
						x + addX - 5 + 16,
						y + addY + 18 - 26,
						d22[num % d22.length] * 25, 0, 24, 21, 36,
						trans, dsl);
				break;
			// Three 8-pixel frames of img, each held for 2 ticks; id 24 sits 2 pixels higher than
			// id 23.
			case 23:
				byte d23[] = { 0, 0, 1, 1, 2, 2 };
				Tools.addImage(img, x + addX, y + addY + 4,
						d23[num % d23.length] * 8, 0, 8, 11, 36,
						trans, dsl);
				break;
			case 24:
				byte d24[] = { 0, 0, 1, 1, 2, 2 };
				Tools.addImage(img, x + addX, y + addY + 2,
						d24[num % d24.length] * 8, 0, 8, 11, 36,
						trans, dsl);
				break;
			// img and a mirrored copy directly to its right, which makes a symmetric object twice
			// as wide.
			case 25:
			case 26:

			case 29:
				Tools.addImage(img, x + addX, y + addY, 36, trans, dsl);
				Tools.addImage(img, x + addX + Tools.getImage(img).getWidth(), y
						+ addY, 36, (byte) 1, dsl);
				break;
			// Two slices of image 87 animate above img; frame 0 is held for 8 ticks of the 21-tick
			// cycle.
			case 28:
				byte d28[] = { 0, 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 1,
						1, 1, 1, 1 };
				Tools.addImage(img, x + addX, y + addY, 36, trans, dsl);
				Tools.addImage(87, x + addX + 8,
						y + addY - 34, 0,
						d28[num % d28.length] * 8, 15, 8, 36,
						trans, dsl);
				Tools.addImage(87, x + addX + 18,
						y + addY - 18, 16,
						d28[num % d28.length] * 8, 6, 8, 36,
						trans, dsl);
				break;
			case 32:
				byte d32[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 33:
				byte d33[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 34:
				byte d34[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 35:
				byte d35[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 36:
				byte d36[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 37:
				byte d37[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 38:
				byte d38[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 39:
				byte d39[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 40:
				byte d40[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 41:
				byte d41[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 42:
				byte d42[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 43:
				byte d43[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 44:
				byte d44[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 45:
				byte d45[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 46:
				byte d46[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 47:
				byte d47[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 48:
				byte d48[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 49:
				byte d49[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 50:
				byte d50[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 51:
				byte d51[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 52:

				// A 112 by 112 waterfall without the top caps (top false, middle and bottom true),
				// drawn at level y - 200 with frame group 0 to 2.
				byte d52[] = { 0, 0, 1, 1, 2, 2 };
				drawWaterfall(x + addX, y + addY, 112, 112,
						false, true, true, trans, (short) (y - 200),
						d52[num % d52.length]);
				break;
			case 53:
			{
				byte d53[];

				// (rad + i) % 3 gives each decoration its own variant: 0 and 2 play the longer
				// 52-step action, 1 the short idle loop.
				if ((rad + i) % 3 == 0) {
					d53 = new byte[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
							2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 7,
							7, 7, 7, 7, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 8, 8, 8,
							9, 9, 0 };
				} else if ((rad + i) % 3 == 1) {
					d53 = new byte[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
							2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0,
							0, 0, 0, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 1, 1, 1, 1,
							1, 0, 0 };
				} else if ((rad + i) % 3 == 2) {
					d53 = new byte[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
							2, 2, 2, 2, 2, 3, 3, 3, 4, 4, 4, 5, 5, 5, 5, 5, 7,
							7, 7, 7, 7, 5, 5, 5, 5, 5, 6, 6, 6, 6, 6, 8, 8, 8,
							9, 9, 0 };
				} else {
					d53 = new byte[] { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0, 0, 0, 0,
							2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 0, 0,
							0, 0, 0, 2, 2, 2, 2, 2, 0, 0, 0, 0, 0, 1, 1, 1, 1,
							1, 0, 0 };
				}

				// Anchored with indent columns 3 and 5 and drawn at level 0 rather than dsl.
				if (num % d53.length < d53.length)
					Tools.drawFrame(img, GameData.offset_d53,
							GameData.imgDat_d53,
							x + addX
									- GameData.indent_d53[d53[num % d53.length]][3],
							y + addY
									- GameData.indent_d53[d53[num % d53.length]][5],
							d53[num % d53.length], false, 0);
				// 一轮动画结束后随机换一种动作
				if (num % d53.length == 51) {
					rad = GameEngine.nextInt(1, 5);
				}
			}
				break;
			// img and its mirror 48 pixels right form the base; the further parts appear in stages
			// as offIndex passes 0, 30 and 60 after GameEngine.on turns true.
			case 54:

				Tools.addImage(img, x + addX, y + addY, 36, trans, dsl);
				Tools.addImage(img, x + addX + 48, y + addY, 36, (byte) 1, dsl);
				if (!GameEngine.on) {
					offIndex = 0;
					break;
				}
				byte d54[] = { 0, 0, 1, 1 };
				if (offIndex > 0) {
					Tools.drawFrame((short) 89, GameData.offset_d54,
							GameData.imgDat_d54, x + 21,
							y - 44, d54[num % d54.length], false, dsl);
				}
				byte d54_1[] = { 0, 0, 1, 1, 2, 2, 3, 3 };
				// Left wave: the frame rectangle comes from waterArray and the anchor is moved by
				// waterIndent so it grows up and left; the right wave is mirrored and only moved
				// in y.
				Tools.addImage(
						88,
						x + addX + 25 + 7 - (waterIndent[d54_1[num % d54_1.length]][0]) + 2,
						y + addY - 50 - (waterIndent[d54_1[num % d54_1.length]][1])
								- 2, waterArray[d54_1[num % d54_1.length]], 20,
						trans, dsl);
				Tools.addImage(
						88,
						x + addX + 25 - 7 + 28 + 2,
						y + addY - 50 - (waterIndent[d54_1[num % d54_1.length]][1])
								- 2, waterArray[d54_1[num % d54_1.length]], 20,
						(byte) 1, dsl);
				// Six flames from image 337 at fixed offsets, with three 16-pixel frames switched
				// by gameTime % 6 / 2.
				if (offIndex > 30) {
					short[][] pos = { { -64, -43 }, { 144, -43 }, { -48, -107 },
							{ 128, -107 }, { 0, -123 }, { 80, -123 } };
					for (int k = 0; k < pos.length; k++) {
						Tools.addImage(337, x + pos[k][0], y + pos[k][1],
								(((MyGameCanvas.gameTime) % 6) / 2) * 16, 0,
								16, 33, 20, (byte) 0, dsl);
					}
				}
				// On every sixth gameTime tick it adds effects 55, 56 and 57 in left and right
				// pairs, with the last argument 0 or 1 for each side.
				if (offIndex > 60)
					if (MyGameCanvas.gameTime % 6 == 0) {
						Effect.AddEffectList(x - 35 - 16, y - 46 + 16, 55, 0,
								dsl);
						Effect.AddEffectList(x - 35 + 165 + 16, y - 46 + 16,
								55, 1, dsl);
						Effect.AddEffectList(x - 32 + 13 - 16, y - 91 - 1, 56,
								0, dsl);
						Effect.AddEffectList(x - 32 + 13 + 132 + 16, y - 91 - 1,
								56, 1, dsl);
						Effect.AddEffectList(x + 13, y - 123 + 15, 57, 0, dsl);
						Effect.AddEffectList(x + 32 + 13 + 37, y - 123 + 15, 57,
								1, dsl);
					}
				break;
			case 55:
				byte d55[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 56:
				// Two frames of 26 pixels for 4 ticks, then the same two mirrored for 4 ticks: num
				// % 8 < 4 uses transform 0, otherwise 1.
				byte d56[] = { 0, 0, 1, 1, 0, 0, 1, 1 };

				Tools.addImage(
						img,
						x + addX,
						y + addY,
						d56[num % d56.length] * 26,
						0,
						26,
						46,
						36,
						num % d56.length < d56.length / 2 ? (byte) 0
								: (byte) 1, 0);

				break;
			case 57:
				byte d57[] = { 0, 0, 1, 1, 2, 2 };
				break;
			case 58:
				// Entries of -1 hide both overlays for 5 of the 25 ticks, so the parts above the
				// base blink.
				byte d58[] = { 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 1,
						1, 1, 1, 1, -1, -1, -1, -1, -1 };
				Tools.addImage(img, x + addX + 5, y + addY - 2, 36, trans,
						dsl);
				Tools.addImage(img,
						x + addX + Tools.getImage(img).getWidth() + 5, y
								+ addY - 2, 36, (byte) 1, dsl);
				if (d58[num % d58.length] != -1) {

					Tools.addImage(90, x + addX + 15 + 5,
							y + addY - 45 - 2, 0,
							d58[num % d58.length] * 7, 24, 7, 36,
							trans, dsl);
					Tools.addImage(92, x + addX + 17 + 5,
							y + addY - 64 - 2, 0,
							d58[num % d58.length] * 9, 20, 9, 36,
							trans, dsl);
				}
				break;
			case 59:
				byte d59[];
				// Even decorations change frame on every tick; odd ones hold each frame for 2
				// ticks and then hide for 2, so neighbouring copies are out of step.
				if (i % 2 == 0) {
					d59 = new byte[] { 0, 1, 2, 3 };
				} else {
					d59 = new byte[] { 0, 0, 1, 1, 2, 2, 3, 3, -1, -1 };
				}

				// Frames lie 27 pixels apart starting at x 1, and dsl - 300 draws them below other
				// items at the same y.
				if (d59[num % d59.length] != -1) {
					Tools.addImage(
							img,
							x + addX,
							y + addY,
							d59[num % d59.length]
									* 27 + 1,
							1, 26, 23 , 36,
							trans, dsl - 300);
				}
				break;
			default: // 一般图片
				Tools.addImage(img, x + addX, y + addY, 36, trans, dsl);
				break;
			}
		}
	}

	/**
	 * Builds 12 petals on the first frame; each tick a petal moves right by up to rndSpeed[i][0]
	 * and down by 1 to rndSpeed[i][1], and picks a random 6 by 5 slice of image 184.
	 */
	void drawFlower(int displayLevel) {
		if (weatherIndex == 0) {
			initFlower(5, 2);
		}
		for (int i = 0; i < 12; i++) {
			startPos[i][0] += GameEngine
					.nextInt(0, rndSpeed[i][0]);
			startPos[i][1] += GameEngine.nextInt(1,
					rndSpeed[i][1]);
			Tools.addImage(184, startPos[i][0], startPos[i][1],
					flowerClipData[GameEngine.nextInt(7)], 20, (byte) 0,
					displayLevel);
		}
		// Respawns only after every petal has moved, so a petal that leaves the view is drawn once
		// more at its old place.
		for (int i = 0; i < 12; i++) {
			if (startPos[i][0] >= setOffX + 480 + 10
					|| startPos[i][1] >= setOffY + 320) {
				initOneFlower(i);
			}
		}
		weatherIndex++;

	}

	/**
	 * 绘制地图：按需更新环形缓冲区，再把缓冲区中可见部分画到屏幕上
	 */
	void drawMap(Canvas c, Paint p, int offx, int offy) {
		// Visible tile range, one tile wider and taller than the screen to cover partial tiles:
		// with 480 pixels and 16-pixel tiles, offx 0 gives columns 0 to 31.
		int startX = offx / tileWidth;
		int endX = (offx / tileWidth
				+ screenWidth / tileWidth + 1);
		int startY = offy / tileHight;
		int endY = (offy / tileHight
				+ screenHeight / tileHight + 1);
		// The first frame after initMapBuff fills the whole buffer and records the range it holds.
		if (isBuffNull) {
			isBuffNull = false;
			updateBuff(bufferCanvas, p, startX, startY, endX, endY);
			lastStartX = startX;
			lastStartY = startY;
			lastEndX = endX;
			lastEndY = endY;
		}

		// Only the columns that scrolled in are drawn, and they overwrite buffer slots whose
		// columns have left the view. Moving offx from 0 to 16 draws column 32, which wraps to
		// buffer x 0 in a 512-pixel buffer.
		if (lastStartX != startX) {
			int sX = 0, eX = 0;
			if (lastStartX < startX) {
				sX = lastEndX + 1;
				eX = endX;
			} else {
				sX = startX;
				eX = lastStartX - 1;
			}
			updateBuff(bufferCanvas, p, sX, startY, eX, endY);
			lastStartX = startX;
			lastEndX = endX;
		}
		// Runs after the column update, so rows that scrolled in use the new column range.
		if (lastStartY != startY) {
			int sY = 0, eY = 0;
			if (lastStartY < startY) {
				sY = lastEndY + 1;
				eY = endY;
			} else {
				sY = startY;
				eY = lastStartY - 1;
			}
			updateBuff(bufferCanvas, p, startX, sY, endX, eY);
			lastStartY = startY;
			lastEndY = endY;
		}

		// Source edges in the buffer; when the right or bottom edge is not greater than the left
		// or top one, the view wraps around the buffer and is copied in pieces.
		int sX1 = offx % buffWidth;
		int sY1 = offy % buffHeight;
		int sX2 = (offx + screenWidth) % buffWidth;
		int sY2 = (offy + screenHeight) % buffHeight;
		if (sX2 > sX1) {
			if (sY2 > sY1) {
				drawBuff(c, sX1, sY1, screenWidth, screenHeight, 0, 0);
			} else {
				drawBuff(c, sX1, sY1, screenWidth, screenHeight
						- sY2, 0, 0);
				drawBuff(c, sX1, 0, screenWidth, sY2, 0,
						screenHeight - sY2);
			}
		} else {
			// Wrapped horizontally: with offx 64 and a 512-pixel buffer, sX1 is 64 and sX2 is 32,
			// so buffer 64 to 511 goes to screen 0 and buffer 0 to 31 goes to screen 448.
			if (sY2 > sY1) {
				drawBuff(c, sX1, sY1, screenWidth - sX2,
						screenHeight, 0, 0);
				drawBuff(c, 0, sY1, sX2, screenHeight,
						screenWidth - sX2, 0);
			} else {
				drawBuff(c, sX1, sY1, screenWidth - sX2,
						screenHeight - sY2, 0, 0);
				drawBuff(c, sX1, 0, screenWidth - sX2, sY2, 0,
						screenHeight - sY2);
				drawBuff(c, 0, sY1, sX2, screenHeight - sY2,
						screenWidth - sX2, 0);
				drawBuff(c, 0, 0, sX2, sY2, screenWidth - sX2,
						screenHeight - sY2);
			}
		}
	}

	/**
	 * Fills a 480 by 320 black rectangle at the camera offset, in map coordinates.
	 */
	public void drawMapBG(Canvas c, Paint p) {
		p.setColor(0xff000000);
		c.drawRect(setOffX, setOffY, setOffX + 480, setOffY
				+ 320, p);
	}

	public void drawMapFG() {
		drawDecorations();

	}

	/**
	 * Draws the map at two pixels per tile in the top-right corner, with one canRun test per tile
	 * that assumes 16-pixel tiles, and then marks the player's tile one row above y / 16.
	 */
	public void drawMiniMap(int offX, int offY) {

		Tools.addRect((byte) 1, screenWidth + offX - mapSize[0] * miniSize - 2,
				offY, mapSize[0] * miniSize + 2, mapSize[1]
						* miniSize + 2, false, 20, 0xffffffff, 9999);
		for (int i = 0; i < mapSize[1]; i++) {
			for (int j = 0; j < mapSize[0]; j++) {
				if (canRun(j * 16, i * 16)) {
					Tools.addRect((byte) 1, screenWidth + offX
							- (mapSize[0] - j) * miniSize - 1, offY + 1
							+ miniSize * i, miniSize, miniSize, true,
							20, miniColor[0], 9999);
				} else {
					Tools.addRect((byte) 1, screenWidth + offX
							- (mapSize[0] - j) * miniSize - 1, offY + 1
							+ miniSize * i, miniSize, miniSize, true,
							20, miniColor[1], 9999);
				}
			}
		}
		int x = GameEngine.sprite[GameEngine.spriteIndex].x;
		int y = GameEngine.sprite[GameEngine.spriteIndex].y;
		Tools.addRect((byte) 1, screenWidth + offX
				- (mapSize[0] - (x / 16)) * miniSize - 1, offY + 1
				+ miniSize * (y / 16 - 1), miniSize,
				miniSize, true, 20, miniColor[2], 9999);
	}

	/**
	 * Image 100 and its mirror 24 pixels right form a board, with img centred over x + 24 and
	 * raised 3 pixels.
	 */
	void drawPaiBian(int x, int y, byte trans1, int dsl, int img) {
		Tools.addImage(100, x, y, 36, trans1, dsl);
		Tools.addImage(100, x + 24, y, 36, (byte) 1, dsl);
		Tools.addImage(img, x + 24 - Tools.getImage(img).getWidth() / 2,
				y - 3, 36, trans1, dsl);
	}

	/**
	 * Builds the drops on the first frame; each tick a drop moves 6 pixels right and 12 down, and
	 * once it passes the right edge plus 10 or the bottom plus 20 it restarts inside a 480 by 320
	 * area with a splash effect 59 where it lands.
	 */
	public void drawRain(int displayLevel) {
		if (weatherIndex == 0) {
			initRainData();
		}
		for (int i = 0; i < rainData.length; i++) {
			rainData[i][0] += 6;
			rainData[i][1] += 12;
			if (rainData[i][0] >= setOffX + screenWidth + 10
					|| rainData[i][1] >= setOffY + screenHeight + 20) {
				rainData[i][0] = (short) (setOffX + GameEngine
						.nextInt(480));
				rainData[i][1] = (short) (setOffY + GameEngine
						.nextInt(320));
				rainData[i][2] = (short) GameEngine.nextInt(2);
				Effect.AddEffectList(rainData[i][0], rainData[i][1], 59,
						0, displayLevel);
			}
			Tools.addImage(
					266,
					rainData[i][0],
					rainData[i][1],
					rainData[i][2] * 6,
					0,
					6,
					12,
					36,
					(byte) 1, displayLevel);

		}
		weatherIndex++;
	}

	/**
	 * Skipped when no flag is set, when another rank is shown or when gameStatus is 14; the two
	 * parts bob by gameIndex % 4 pixels and sort at flagY + displayLevel.
	 */
	public void drawTaskFlag(int displayLevel) {
		if (flagMap == -1||GameEngine.gameRank!=flagMap||MyGameCanvas.gameStatus==14) {
			return;
		}
		Tools.addImage(325, flagX+1-30, flagY+GameMIDlet.gameIndex%4, 0,
				0, 55, 60, 36,
				(byte) 0x0, flagY + displayLevel);
		
		Tools.addImage(325, flagX+1+22-30,
				flagY-9+GameMIDlet.gameIndex%4, 55, 0, 17, 36, 36,
				(byte) 0x0, flagY + displayLevel);
	}

	/**
	 * Builds a waterfall from image 85 using the six-slot group index * 6: slot 3 is the left end
	 * of the base row at y, slot 5 the right end, slot 4 fills between, slot 0 is the top row at y
	 * - height + 32, slot 1 repeats 32-pixel strips and slot 2 adds a 16-pixel piece when the
	 * height leaves a remainder.
	 */
	void drawWaterfall(int x, int y, int width, int height, boolean top,
			boolean middle, boolean bot, byte trans, short dsl, int index) {
		if (top && middle && bot) {
			Tools.addImage(85, x, y, waterfallClip[index * 6 + 3],
					36, trans, dsl);
			Tools.addImage(85, x + width - 16, y,
					waterfallClip[index * 6 + 5], 36,
					trans, dsl);
			// The two ends use 16 pixels each: width 112 leaves 80, which is five inner columns.
			int w = width - 32;
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, x + 16 + i * 16, y,
						waterfallClip[index * 6 + 4], 36,
						trans, dsl);
			}
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, x + 16 + i * 16, y - height + 32,
						waterfallClip[index * 6 + 0], 36,
						trans, dsl);
			}
			// (height - 48) / 32 strips: height 112 gives 2 with no remainder, so slot 2 is not
			// used.
			for (int i = 0; i < w / 16; i++) {
				for (int j = 0; j < (height - 48) / 32; j++) {
					Tools.addImage(85, x + 16 + i * 16, y - height + 32 + j
							* 32, waterfallClip[index * 6 + 1], 20,
							trans, dsl);

					if (j == (height - 48) / 32 - 1 && (height - 48) % 32 != 0) {
						Tools.addImage(85, x + 16 + i * 16, y - height + 32
								+ (j + 1) * 32, waterfallClip[(index * 6) + 2],
								20, trans, dsl);

					}
				}
			}

		} else if (top && middle && !bot) {
			Tools.addImage(85, x, y, waterfallClip[index * 6 + 3],
					36, trans, dsl);
			int w = width - 16;
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, x + 16 + i * 16, y,
						waterfallClip[index * 6 + 4], 36,
						trans, dsl);
			}
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, x + 16 + i * 16, y - height + 32,
						waterfallClip[index * 6 + 0], 36,
						trans, dsl);
			}
			for (int i = 0; i < w / 16; i++) {
				for (int j = 0; j < (height - 48) / 32; j++) {
					Tools.addImage(85, x + 16 + i * 16, y - height + 32 + j
							* 32, waterfallClip[index * 6 + 1],
							20, trans, dsl);
					if (j == (height - 48) / 32 - 1 && (height - 48) % 32 != 0) {
						Tools.addImage(85, x + 16 + i * 16, y - height + 32
								+ (j + 1) * 32, waterfallClip[(index * 6) + 2],
								20, trans, dsl);

					}
				}
			}
		} else if (!top && middle && bot) {
			// Without a left end the inner columns start at x and the right end sits at x + width
			// - 16; width 112 gives six inner columns from x to x + 80.
			int w = width - 16;
			Tools.addImage(85, x + width - 16, y,
					waterfallClip[index * 6 + 5], 36,
					trans, dsl);
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, i * 16 + x, y, waterfallClip[index * 6 + 4],
						36, trans, dsl);
			}
			for (int i = 0; i < w / 16; i++) {
				Tools.addImage(85, i * 16 + x, y - height + 32,
						waterfallClip[index * 6 + 0], 36, trans, dsl);
			}

			for (int i = 0; i < w / 16; i++) {
				for (int j = 0; j < (height - 48) / 32; j++) {
					Tools.addImage(
							85,
							i * 16 + x,
							y - height + 32 + j * 32,
							waterfallClip[index * 6 + 1],
							20, trans, dsl);

					if (j == (height - 48) / 32 - 1 && (height - 48) % 32 != 0) {
						Tools.addImage(
								85,
								i * 16 + x,
								y - height + 32 + (j + 1) * 32,
								waterfallClip[(index * 6) + 2],
								20, trans, dsl);

					}
				}
			}
		} else if (!top && middle && !bot) {
			// With no ends the inner pieces fill the whole width.
			for (int i = 0; i < width / 16; i++) {
				Tools.addImage(85, i * 16 + x, y, waterfallClip[index * 6 + 4],
						36, trans, dsl);
			}
			for (int i = 0; i < width / 16; i++) {
				Tools.addImage(85, i * 16 + x, y - height + 32,
						waterfallClip[index * 6 + 0], 36, trans, dsl);
			}

			for (int i = 0; i < width / 16; i++) {
				for (int j = 0; j < (height - 48) / 32; j++) {
					Tools.addImage(
							85,
							i * 16 + x,
							y - height + 32 + j * 32,
							waterfallClip[index * 6 + 1],
							20, trans, dsl);

					if (j == (height - 48) / 32 - 1 && (height - 48) % 32 != 0) {
						Tools.addImage(
								85,
								i * 16 + x,
								y - height + 32 + (j + 1) * 32,
								waterfallClip[(index * 6) + 2],
								20, trans, dsl);

					}
				}
			}
		} else if (!top && !middle && !bot) {
			// Without a base row the strip count uses the full height rather than height - 48.
			for (int i = 0; i < width / 16; i++) {
				Tools.addImage(85, i * 16 + x, y - height + 32,
						waterfallClip[index * 6 + 0], 36, trans, dsl);
			}

			for (int i = 0; i < width / 16; i++) {
				for (int j = 0; j < height / 32; j++) {
					Tools.addImage(
							85,
							i * 16 + x,
							y - height + 32 + j * 32,
							waterfallClip[index * 6 + 1],
							20, trans, dsl);

					if (j == height / 32 - 1 && height % 32 != 0) {
						Tools.addImage(
								85,
								i * 16 + x,
								y - height + 32 + (j + 1) * 32,
								waterfallClip[(index * 6) + 2],
								20, trans, dsl);

					}
				}
			}

		}
	}

	/**
	 * Moves and draws the star particles every frame whatever the weather, then draws rain, petals
	 * or clouds at level 4998 rather than displayLevel.
	 */
	public void drawWeather(int displayLevel) {
		moveStar();
		drawStar(0, 0, displayLevel);
		switch (weather) {
		case 1:// rain
			drawRain(4998);
			break;
		case 2:// flower
			drawFlower(4998);
			break;
		case 3:// cloud
			if (clouds == null) {
				initClouds(-1);
			}
			drawCloud(4998);
			break;
		case 4:// cloud
			if (clouds == null) {
				initClouds(-1);
			}
			drawCloud(4998);
			break;
		default:
			break;
		}
	}

	/**
	 * Drops the petal arrays without resetting weatherIndex.
	 */
	void flowerFree() {
		startPos = null;
		rndSpeed = null;
		flowerClipData = null;

	}

	/**
	 * Clears the map arrays and particle and rain state; setMap draws nothing until a map is
	 * loaded again, because it returns while mData is null.
	 */
	public void free() {
		mData = null;
		mProperties = null;
		mName = null;
		stopStar();
		rainFree();
	}

	/**
	 * Image index of the cell at a pixel; an empty cell or a position off the map gives 63.
	 */
	public int getIndex(int x, int y, int tab) {
		return getIndex(inMapData(x, y, tab));
	}

	/**
	 * 用objId获取objData中的下标
	 * 
	 * @param objId
	 * @return 找不到时返回-1
	 */
	int getObjIndex(int objId) {
		// Linear search returning the first row whose id matches.
		for (int i = 0; i < objData.length; i++) {
			if (objData[i][OBJ_ID] == objId) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * An item's y is its bottom edge: an item at (100, 200) with w 48 and h 32 is hit for x 100 to
	 * 147 and y 169 to 199. Items with zero width or height cannot be hit, and the first hit in
	 * list order wins.
	 */
	public int hitDecorations(int x, int y) {
		if (decData == null) {
			return -1;
		}
		int objIndex;
		short w, h;
		for (int i = 0; i < decData.length; i++) {
			objIndex = getObjIndex(decData[i][ITEM_TYPE]);
			if (objIndex == -1) {
				continue;
			}
			w = objData[objIndex][OBJ_W];
			h = objData[objIndex][OBJ_H];
			if (w == 0 || h == 0) {
				continue;
			}
			if (x < decData[i][ITEM_X] || x >= decData[i][ITEM_X] + w) {
				continue;
			}
			if (y < decData[i][ITEM_Y] && y > decData[i][ITEM_Y] - h) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Record layout: map id, name reference, file name reference, weather, battle background,
	 * music, enemy index. Weather is stored directly without setWeather, so no particles are set
	 * up here.
	 */
	public void init(short[] dat) {
		mapID = (short) Event.getInt(dat[0]);
		mapName = dat[1];
		fileName = dat[2];
		weather = (short) Event.getInt(dat[3]);
		battleBg = (short) Event.getInt(dat[4]);
		BGM = (short) Event.getInt(dat[5]);
		enemys = dat[6];
	}

	/**
	 * Calls Tools.getImage for the chosen battle background and the shared battle images ahead of
	 * use; background 1 also starts the birds.
	 */
	public void initBattleMap() {
		switch (battleBg) {
		case 0:
			Tools.getImage(27);
			Tools.getImage(28);
			break;
		case 1:
			Tools.getImage(29);
			Tools.getImage(31);
			engine.initBirds();
			break;
		default:
			break;
		}
		Tools.getImage(32);
		Tools.getImage(3);
		Tools.getImage(15);
		Tools.getImage(16);

	}

	/**
	 * Each petal is placed by initOneFlower and then moved forward by 5 to 20 x steps and 5 to 25
	 * y steps, so the petals do not start in a line; the clips are eight 6 by 5 slices along image
	 * 184.
	 */
	void initFlower(int rndDirX, int rndDirY) {
		startPos = new int[12][2];
		rndSpeed = new byte[12][2];
		for (int i = 0; i < 12; i++) {
			rndSpeed[i][0] = (byte) rndDirX;
			rndSpeed[i][1] = (byte) rndDirY;
			initOneFlower(i);
			startPos[i][0] += GameEngine.nextInt(5, 20)
					* rndDirX;
			startPos[i][1] += GameEngine.nextInt(5, 25)
					* rndDirY;
		}
		byte[][] data = { { 0, 0, 6, 5 }, { 6, 0, 6, 5 }, { 12, 0, 6, 5 },
				{ 18, 0, 6, 5 }, { 24, 0, 6, 5 }, { 30, 0, 6, 5 },
				{ 36, 0, 6, 5 }, { 42, 0, 6, 5 }

		};
		flowerClipData = data;
	}

	/**
	 * Order matters: free clears the old map, initMapBuff flags a full redraw, loadMapDat sets
	 * mapSize before loadDecorationDat and GameSprite.initMap use it, and mapID must already be
	 * set by init.
	 */
	public void initMap(Canvas c) throws IOException {
		Tools.freeTranImage();
		free();
		initMapBuff(c);
		decData = null;
		adjustX = screenWidth / 2;
		adjustY = screenHeight / 2 + 20;
		loadMapDat();
		loadDecorationDat();
		GameSprite.initMap(mapSize[0], mapSize[1]);
	}

	/**
	 * The bitmap is made only once; later maps only flag a full redraw. Its size is the screen
	 * rounded down to whole tiles plus two tiles: 480 by 320 gives 512 by 352.
	 */
	void initMapBuff(Canvas canvas) {
		isBuffNull = true;
		if (mapBuff != null) {
			return;
		}
		tileWidth = 16;
		tileHight = 16;
		buffWidth = screenWidth - screenWidth % tileWidth + tileWidth * 2;
		buffHeight = screenHeight - screenHeight % tileHight + tileHight * 2;
		mapBuff = Bitmap.createBitmap(buffWidth, buffHeight,
				Bitmap.Config.RGB_565);

		bufferCanvas = new Canvas(mapBuff);
	}

	/**
	 * Starts a petal either above the screen over its left part or left of the screen in its upper
	 * part, with positions from the ranges passed to nextInt.
	 */
	void initOneFlower(int i) {
		byte rand = (byte) GameEngine.nextInt(0, 1);
		if (rand == 0) {
			startPos[i][0] = setOffX + GameEngine.nextInt(0, 240);
			startPos[i][1] = setOffY - GameEngine.nextInt(0, 40);
		} else {
			startPos[i][0] = setOffX - GameEngine.nextInt(0, 60);
			startPos[i][1] = setOffY + GameEngine.nextInt(0, 160);
		}
	}

	/**
	 * 初始化raindata数据
	 */
	public void initRainData() {
		// Spreads 20 drops over a 480 by 320 area from the camera and resets weatherIndex.
		rainData = new short[20][3];
		weatherIndex = 0;
		for (int i = 0; i < rainData.length; i++) {
			rainData[i][0] = (short) (setOffX + GameEngine
					.nextInt(480));
			rainData[i][1] = (short) (setOffY + GameEngine
					.nextInt(320));
			rainData[i][2] = (short) GameEngine.nextInt(2);
		}
		rndNum = new byte[] { 1, 1, 1, 1, 2, 2, 2, 2 };
	}

	/**
	 * 读取当前地图的装饰物数据
	 * 
	 * @throws IOException
	 */
	void loadDecorationDat() throws IOException {
		// Reads decorations by map id padded to two digits: 7 reads "07" and 12 reads "12".
		decData = null;
		decData = engine.readItemData2((mapID < 10 ? "0" : "")
				+ mapID);
	}

	/**
	 * 从map.dat读取各层地图数据、图块名及属性
	 */
	public void loadMap(String filename) throws IOException {

		// Missing data leaves the current arrays as they are; initMap has cleared them just
		// before.
		byte[] buf = Tools.getDat("map.dat", filename);
		if (buf == null) {
			return;
		}
		ByteArrayInputStream is = new ByteArrayInputStream(buf);
		DataInputStream dis = new DataInputStream(is);
		try {
			// Layout: layer count, then per layer: column and row counts, tile width and height,
			// the cells in column order, a name count, and per name a length byte, its bytes and a
			// property short.
			layer = bToi(dis.readByte());
			mData = new byte[layer][];
			mProperties = new short[layer][];
			mName = new String[layer][];

			for (int i = 0; i < layer; i++) {
				// Each layer rewrites the sizes, so the last layer's values are the ones kept.
				mapSize[0] = bToi(dis.readByte());
				mapSize[1] = bToi(dis.readByte());

				tileWidth = dis.readByte();
				tileHight = dis.readByte();
				int mLen = mapSize[0] * mapSize[1];
				mData[i] = new byte[mLen];
				dis.read(mData[i]);
				short nameLen = dis.readShort();
				mName[i] = new String[nameLen];
				mProperties[i] = new short[nameLen];
				byte[] bName;
				for (int j = 0; j < nameLen; j++) {

					byte length = dis.readByte();
					bName = new byte[length];
					dis.read(bName);
					mName[i][j] = new String(bName);
					mProperties[i][j] = dis.readShort();
				}
			}
			// On an IOException the catch below ignores the error and keeps whatever layers were
			// filled so far.
			dis.close();
			is.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Tools.createImage loads layer i's tile names as group i + 1; this matches the ids (tab + 1)
	 * * 400 + index in updateBuff and 800 + index in setTile.
	 */
	void loadMapDat() throws IOException {
		loadMap(Event.getString(fileName));
		for (int i = 0; i < layer; i++) {
			Tools.createImage(mName[i], i + 1);
		}
		mapW = (mapSize[0] * tileWidth);
		mapH = (mapSize[1] * tileHight);

	}

	/**
	 * Moves the camera toward (x, y) by at most SCEEN_MOVE per axis per call and snaps within that
	 * distance: a target offset of 100 from 70 goes to 80, then 90, then 100. It then clamps to
	 * the map or centres a map smaller than the screen.
	 */
	public void moveSrceen(int x, int y) {
		if (Math.abs(x - setOffX - adjustX) > SCEEN_MOVE) {
			if (x - setOffX - adjustX >= SCEEN_MOVE) {
				setOffX += SCEEN_MOVE;
			} else {
				setOffX -= SCEEN_MOVE;
			}
		} else {
			setOffX = (short) (x - adjustX);
		}
		setOffX = (short) Math.max(setOffX, 0);
		if (mapSize[0] * tileWidth >= screenWidth) {
			setOffX = (short) Math.min(setOffX, mapSize[0] * tileWidth
					- screenWidth);
		} else {
			setOffX = (mapSize[0] * tileWidth - screenWidth) / 2;
		}
		if (Math.abs(y - setOffY - adjustY) > SCEEN_MOVE) {
			if (y - setOffY - adjustY >= SCEEN_MOVE) {
				setOffY += SCEEN_MOVE;
			} else {
				setOffY -= SCEEN_MOVE;
			}
		} else {
			setOffY = (short) (y - adjustY);
		}
		setOffY = (short) Math.max(setOffY, 0);
		if (mapSize[1] * tileHight >= screenHeight) {
			setOffY = (short) Math.min(setOffY, mapSize[1] * tileHight - screenHeight);
		} else {
			setOffY = (mapSize[1] * tileHight - screenHeight) / 2;
		}
		if (isMoveScreen && checkMoveScreen(x, y)) {
			isMoveScreen = false;
			finish();
		}
		
		
	}

	/**
	 * 重置rain数据
	 */
	void rainFree() {
		// Resetting weatherIndex makes the next drawRain or drawFlower build its data again.
		rainData = null;
		rndNum = null;
		weatherIndex = 0;
	}

	/**
	 * Classifies a layer-1 cell for setTile: 0 means skip, 1 means draw at L_HIGH and 2 means sort
	 * by y. The bit 14 test runs before bit 13, and only the exact value -1 counts as empty.
	 */
	public int repaint(int type) {
		if (type == -1) {
			return 0;
		}
		if (!Tools.getProperties(mProperties[1][getLow(type)], (byte) 14)) {
			return 1;
		} else if (!Tools.getProperties(mProperties[1][getLow(type)], (byte) 13)) {
			return 2;
		}
		return 0;
	}

	public void setMap(Canvas c, Paint p) {
		if (mData == null) {
			return;
		}
		// A black background replaces the map and all the overlays.
		if(blackBG){
			GameEngine.drawColorScreenBG(0xff000000, 0);// 黑幕
		}else{
			int num = GameMIDlet.gameIndex;
			// Maps 0, 13 and 14 draw a fixed scene instead of the tile buffer and setTile.
			switch (mapID) {
			case 0:
				byte d0[] = { 0, 0, 0, 1, 1, 1, 2, 2, 2 };
				Tools.addImage(50, -80, 0, 33, (byte) 0, 0);
				engine.drawFlame(39, 251, 0, 0);
				engine.drawFlame(266, 251, 0, 0);
				engine.drawFlame(76, 84, 1, 0);
				engine.drawFlame(233, 84, 1, 0);
				break;
			case 13:
				engine.canvas.drawCleanScreen(c, p, 0xff000000);
				// The band of image 49 scrolls left with a period of 56 ticks: a cut first piece,
				// ten whole copies and a tail piece once num % 56 passes 40.
				Tools.addImage(49, setOffX, setOffY + (320 - Tools.getImage(49).getHeight()) / 2,
						num % 56, 0, 56 - num % 56, 163, 20, (byte) 0, 0);
				for (int i = 0; i < 10; i++) {
					Tools.addImage(49, setOffX + 56 - num % 56
							+ (Tools.getImage(49).getWidth()) * i, setOffY
							+ (320 - Tools.getImage(49).getHeight()) / 2, 20, (byte) 0, 0);
				}
				if (num % 56 > 40) {
					Tools.addImage(49, setOffX + 56 - num % 56
							+ (Tools.getImage(49).getWidth()) * 10, setOffY
							+ (320 - Tools.getImage(49).getHeight()) / 2, 0, 0,
							16 - (56 - num % 56), 163, 20, (byte) 0, 0);
				}
				Tools.addImage(46, setOffX - 85 + 480 - (Tools.getImage(46).getWidth()),
						setOffY + 5 + (320 - (Tools.getImage(46).getHeight())) / 2,
						20, (byte) 0, 0);
				Tools.addImage(46, setOffX - 85 + 480,
						setOffY + 5 + (320 - (Tools.getImage(46).getHeight())) / 2,
						20, (byte) 1, 0);
				break;
			case 14:
				engine.canvas.drawCleanScreen(c, p, 0);
				Tools.addImage(49, setOffX, setOffY + (320 - Tools.getImage(49).getHeight()) / 2,
						num % 56, 0, 56 - num % 56, 163, 20, (byte) 0, 0);
				for (int i = 0; i < 10; i++) {
					Tools.addImage(49, setOffX + 56 - num % 56
							+ (Tools.getImage(49).getWidth()) * i, setOffY
							+ (320 - Tools.getImage(49).getHeight()) / 2, 20, (byte) 0, 0);
				}
				if (num % 56 > 40) {
					Tools.addImage(49, setOffX + 56 - num % 56
							+ (Tools.getImage(49).getWidth()) * 10, setOffY
							+ (320 - Tools.getImage(49).getHeight()) / 2, 0, 0,
							16 - (56 - num % 56), 163, 20, (byte) 0, 0);
				}
				Tools.addImage(46, setOffX + 70,
						setOffY + (320 - (Tools.getImage(46).getHeight())) / 2,
						20, (byte) 1, 0);
				Tools.addImage(46, setOffX + 70
						- (Tools.getImage(46).getWidth()),
						setOffY + (320 - (Tools.getImage(46).getHeight())) / 2,
						20, (byte) 0, 0);
				break;
			default:
				drawMap(c, p, setOffX, setOffY);
				// Layer-1 tiles flagged by repaint are drawn again over the buffer unless showHole
				// is set or the rank is 0.
				if (!GameEngine.showHole&&GameEngine.gameRank!=0) {
					setTile(c);
				}
				break;
			}
			// Decorations, the flag and the mini map are drawn for every map that is not on a
			// black background.
			drawMapFG();
			drawTaskFlag(200);
			if (openMini) {
				drawMiniMap(setOffX, setOffY);
			}
			
		}
			
	}

	public void setTile(Canvas c) {
		int x = (setOffX / tileWidth);
		int y = (setOffY / tileHight);
		// Cell index of the camera's top-left tile in the column-ordered array.
		int offSet = x * mapSize[1] + y;
		// cols and rows count the tiles across and down the screen. Both add 2
		// to cover partial tiles at the edges.
		int cols = screenWidth / tileWidth + 2;
		int rows = screenHeight / tileHight + 2;
		for (int i = 0; i < cols; i++) {
			int id = offSet + i * mapSize[1];
			// Walks one screen column of cells; indexes outside layer 1 are skipped.
			for (int j = id; j < id + rows; j++) {
				if (j >= mData[1].length || j < 0) {
					continue;
				}
				int index = getLow(mData[1][j]);
				int repaint = repaint(mData[1][j]);
				if (repaint == 0) {
					continue;
				}
				// The column gives px and the row gives py; the swapped tile sizes give the same
				// result only because tiles are square.
				int px = (j / (mapSize[1])) * tileHight;
				int py = (j % mapSize[1]) * tileWidth;
				// 800 + index is a layer-1 tile, e.g. index 5 gives image 805. Type 1 draws at
				// L_HIGH; type 2 sorts by the tile's y plus 63.
				Tools.addImage(index + 400 * 2, px, py, 0, 0,
						tileWidth, tileHight, 20,
						(byte) getTrans(mData[1][j]), repaint == 1 ? L_HIGH
								: (py + 31 + 32));

			}

		}
	}

	void updateBuff(Canvas c, Paint p, int startX, int startY, int endX,
			int endY) {
		// Buffer slots repeat every buffWidth and buffHeight, so tile column 33 with 16-pixel
		// tiles and a 512-pixel buffer lands at x 16.
		int curX = (tileWidth * startX) % buffWidth;
		int curY = (tileHight * startY) % buffHeight;
		for (int ty = startY; ty <= endY; ty++) {
			curX = (tileWidth * startX) % buffWidth;
			for (int tx = startX; tx <= endX; tx++) {
				// Layers are drawn from bottom to top into the same cell, so higher layers cover
				// lower ones.
				for (int tab = 0; tab < layer; tab++) {
					byte cell = inMapData(tileWidth * tx, tileHight
							* ty, tab);
					int tileId = getIndex(cell);
					int trans = getTrans(cell);
					if (cell != -1) {
						setClip(c, curX, curY, tileWidth, tileHight);
						Tools.drawClipImage(c,
								(tab + 1) * 400 + tileId,
								curX, curY, 0, 0, tileWidth, tileHight,
								0, trans);
						restoreClip(c);
					} else if (tab == 0) {
						setClip(c, curX, curY, tileWidth, tileHight);
						p.setColor(0xff000000);
						c.drawRect(curX, curY, curX + tileWidth, curY
								+ tileHight, p);
						restoreClip(c);
					}
				}
				// Wraps at the buffer edge together with the modulo start, so a range can span the
				// wrap point.
				curX += tileWidth;
				if (curX >= buffWidth) {
					curX -= buffWidth;
				}
			}
			curY += tileHight;
			if (curY >= buffHeight) {
				curY -= buffHeight;
			}
		}

	}

}
