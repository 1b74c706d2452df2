/*
 * Drives a map character: each frame, run() turns script, click-to-walk and wandering requests
 * into a pending state and direction, and move() commits them only when the sprite sits exactly on
 * a tile, then advances pixels and animation frames from GameData motion tables. ax/ay hold the
 * tile the sprite is heading to, reserved by roleMove before the pixels move, while x/y trail
 * behind until they meet. Click-to-walk uses shared static state: pointerPressed runs a
 * step-budgeted depth-first search over walkGrid into area, getRoad turns it into pathTiles, and
 * findPath and drawTarget consume it; initMap must have built walkGrid and area first. Finished
 * scripted actions report back through finish() to the Event given by sender().
 */
package com.alnebex.jlqy;

import java.util.ArrayList;

// 角色类
public class GameSprite {
	private final static byte CORTILE = 1;
	// 状态
	public final static byte ST_STOP = -1;
	/**
	 * ST_STOP and ST_MOVE are the two states move() handles itself; any other state value is used
	 * directly as the action index into the sprite's motion data in move()'s default branch.
	 */
	public final static byte ST_MOVE = -2;
	public final static byte ST_STOPDOWN = 0;
	public final static byte ST_STOPUP = 1;
	public final static byte ST_STOPRIGHT = 2;
	public final static byte ST_MOVEDOWN = 3;
	public final static byte ST_MOVEUP = 4;
	public final static byte ST_MOVERIGHT = 5;
	public final static byte ST_INCURE = 6;
	public final static byte ST_DEAD = 7;
	public final static byte ST_MAGIC1 = 8;
	public final static byte ST_MAGIC2 = 9;
	public final static byte ST_WAKEUP = 10;
	public final static byte ST_HIDE = 11;
	public final static byte ST_HIDESLEEP = 12;
	public final static byte ST_JUMP = 13;

	/**
	 * Column indexes into one frame record of GameData.spriteMotionData[model][action][frame],
	 * read through getMotinVaule; M_ADJUSTXDGX is the x adjust read instead of M_ADJUSTX when the
	 * frame is mirrored.
	 */
	public final static byte M_CURINDEX = 0;
	public final static byte M_TRANS = 1;
	public final static byte M_FRAMETIMES = 2;
	public final static byte M_ADJUSTX = 3;
	public final static byte M_ADJUSTXDGX = 4;
	public final static byte M_ADJUSTY = 5;
	public final static byte M_ADJUSTYDGX = 6;
	// 方向
	public final static byte DIR_UP = 0;
	public final static byte DIR_RIGHT = 1;
	public final static byte DIR_DOWN = 2;
	public final static byte DIR_LEFT = 3;
	/**
	 * Indexed by the DIR_ values, so DIR[DIR_LEFT] is "left"; getDir maps a name back to its
	 * index.
	 */
	public static final String[] DIR = { "up", "right", "down", "left" };
	// 自动寻路
	public final static byte FLAG_WAY = 0;// 可通行
	public final static byte FLAG_WALL = 1;// 障碍物
	public final static byte FLAG_PASSED = 2;// 路过的 未返回
	public final static byte FLAG_RETURNED = 9;// 返回到开始点

	/**
	 * Shared by every sprite: one click-to-walk request at a time, with objX/objY in world pixels,
	 * set by pointerPressed and read by drawTarget.
	 */
	static boolean findPath;
	static int objX, objY;// 寻路目标点
	static int circleMove = 0;

	/**
	 * ay is kept at y - offY, so a sprite is on a full tile exactly when y == ay + 1.
	 */
	final static int offY = 1;// 精灵位置的偏移量
	public final static byte posX = 0;
	public final static byte posY = -4;

	// 状态标志
	static int curStep;
	// 0通行1障碍物
	static byte[][] walkGrid;
	// 寻路 每格的方向
	static int[][] area;
	// 目标圆圈的裁剪(x,y,w,h)
	static int[][] circleClip = { { 12, 0, 21, 7 }, { 7, 7, 31, 18 },
			{ 0, 25, 45, 23 }, { 45, 0, 15, 37 }, };
	static byte[] off = { 0, 1, 2, 1 };// 调整图片坐标的偏移量
	/**
	 * Looked up by changeSpeed; move() derives STEP = tileWidth / speed, e.g. with a 16-pixel tile
	 * index 2 gives 4 and so 4 pixels per moving frame, while index 0 gives 16 and 1 pixel.
	 */
	static byte[] speeds = { 0x10, 0x08, 0x04, 0x02, 0x01 };
	static byte[] Freq = { 0x05, 0x04, 0x03, 0x02, 0x01 };
	// 默认动作执行频率
	static byte actFrequency = 3;
	// 记录(寻到的)路径
	static ArrayList<String> pathTiles = new ArrayList<String>();
	// 寻路时要搜索的方向
	static byte[] searchDirs = { 0, 2, 4, 6 };
	/**************************** ---------------- *****************************/

	public static boolean canRun(GameMap map, int x, int y, int w, int h) {
		// -1 from hitDecorations means no decoration at the point; both map checks must pass.
		return map.canRun(x, y) && map.hitDecorations(x, y) == -1;
	}

	/**
	 * 画寻路的目标点
	 */
	public static void drawTarget() {
		// The marker bobs between +3 and -2 pixels on a four-tick cycle of gameTime, while the
		// ring below it uses clip rows 0 to 2 of circleClip chosen by circleMove.
		if (findPath) {
			// 目标物句柄
			Tools.addImage(382, objX + GameMap.tileWidth / 2, objY
					- GameMap.tileHight / 2 - 35
					- (MyGameCanvas.gameTime % 4 >= 0
							&& MyGameCanvas.gameTime % 4 < 2 ? 3 : -2),
					circleClip[3], 4, (byte) 0, 2);
			for (int i = 0; i < 3; i++) {
				Tools.addImage(382, objX + GameMap.tileWidth / 2, objY
						- GameMap.tileHight / 2, circleClip[circleMove], 4,
						(byte) 0, 2);
			}

			// 限制
			if (MyGameCanvas.gameTime % 3 == 0)
				circleMove++;
			// circleMove advances on ticks where gameTime % 3 == 0 and wraps from 3 back to 0, so
			// only the three ring clips are ever selected.
			if (circleMove > 2)
				circleMove = 0;
		}
	}

	/**
	 * Accepts a direction either as one of the DIR names or as text that Event.sToi converts.
	 */
	public static int getDir(String d) {
		for (int i = 0; i < DIR.length; i++) {
			if (d.equals(DIR[i])) {
				return i;
			}
		}
		return Event.sToi(d);
	}

	/**
	 * 获取二维坐标对应的存储位置
	 * 
	 * @param x
	 * @param y
	 * @return
	 */
	public static int getMapPos(int x, int y) {
		// Tiles are numbered column by column: with mapSize[1] = 20 rows, the point (48, 80) is
		// column 3, row 5, so 3 * 20 + 5 = 65; the column is pos / mapSize[1] and the row pos %
		// mapSize[1].
		return (x / 16) * GameMap.mapSize[1] + y / 16;
	}

	/***************************** static ***********************************/
	String name;// 角色名称
	int index;// 角色动画播放的帧序号
	int modle;// 角色模型编号
	int dir;// 方向(动作)
	int faceDir;// 方向(实际动画)
	int nextDir;
	int nextFaceDir;
	/**
	 * Unit step (-1, 0 or 1) along x and y derived from dir on every moving frame.
	 */
	int mx, my;
	/**
	 * Countdown used by autoMove's wandering mode to hold a walk or a pause over several animation
	 * loops.
	 */
	byte turn;
	int x, y, sx, sy;// 屏幕坐标
	int ax, ay;// 精灵正中点(角色坐标, 移动时不变, 移完时与当前屏幕点重合)
	/**
	 * Pixel target for setNextPoint walking and for the current patrol point.
	 */
	int toX, toY;

	int scriptVar = -1;

	short w = 16, h = 16;
	/**
	 * Refreshed at the start of each move(); pending state, direction and speed are only applied
	 * while this is true.
	 */
	boolean isFullTile;// 角色是否在全瓦片上
	/**
	 * Result of the last roleMove; when false the pixel position is not advanced.
	 */
	boolean canPass;// 更新角色之间的碰撞
	boolean keyIsRelease;// 键盘是否已经松开
	boolean isStep = false; // 角色是否在走单步
	boolean autoMove; // 是否自动走向目标点
	boolean isPass;
	boolean isAction; // 播放action
	boolean isStop; // 硬直状态
	boolean isDrawShandow;// 是否画阴影
	/**
	 * -1 disables autoMove, 0 makes the sprite wander at random, 1 walks the runXY patrol points.
	 */
	byte isMotion; /*** 角色移动 ***/
	/**
	 * Frames left in a roleWait; reaching 0 ends the action and calls finish().
	 */
	int waitTime; // 等待时间
	/**
	 * Tiles left in a step() walk, decremented each time a new tile is reserved.
	 */
	int steps;
	int high;
	/**
	 * Pixels moved per frame, recomputed each move() as tileWidth / speed.
	 */
	int STEP; // 每帧移动的像素数

	boolean visible = true;

	byte curIndex, frameTimes = 0;// 当前帧的动画分配到第几序号, 当前帧的编号, 当前帧播放几次后进入下一帧
	/*
	 * Sprite
	 */
	short imgIndex; /*** 当前播放的动作图片的句柄 ***/
	byte trans; /*** 动作图片的镜像 ***/
	byte adjustX, adjustY;// 当前帧图片的值(进行调整)
	byte frameNo;// 当前动作有几帧
	/**
	 * Frame counter compared with frequency in move(); pixels advance only on frames where it is
	 * 0.
	 */
	int fIndex; // 角色播放的刷新是否超过角色移动播放变量的序号 每次 +1
	byte curStates, nextStates;// 角色当前状态(站立, 移动), 角色下一状态(站立, 移动)

	/**
	 * Patrol points as {x, y} pairs built by setRunXY; runStep is the index of the point being
	 * walked to.
	 */
	short[][] runXY; // 角色移动的坐标点
	byte runStep;/**** 跟角色移动点相关 ****/

	// 脸的id frame
	byte[][] faceArray = {
			{ 0, 0, 20, 21, },
			{ 20, 0, 20, 21, },
			{ 0, 21, 20, 21, },
			{ 20, 21, 20, 21 },
			{ 0, 42, 20, 21, },
			{ 20, 42, 20, 21 },
			{ 40, 42, 20, 21 },
			{ 0, 63, 20, 21, },
			{ 20, 63, 20, 21 }, };
	/**
	 * Each row is a sequence of faceArray indexes that drawFace plays from the last entry back to
	 * the first, chosen by faceID.
	 */
	byte[][] faceFrame = {
			{ 0, 0, 1, 1, },
			{ 2, 2, 3, 3 },
			{ 6, 6, 6, 6, 5, 5, 5, 5, 4, 4, 4, 4, },
			{ 7, 7, 8, 8 }, };
	/**
	 * Index passed to Event.getArray in endInit to read the model, position and direction.
	 */
	short posIndex; /*** 当角色被创建时, 指向script中data[]的一个点 ***/

	int defaultPos; // 角色默认的点
	int speed; // 移动速度
	int nextSpeed;

	int ID;
	int frequency;

	// 脸的编号
	int faceID = -1, faceFrameTime, faceIndex = 0;

	GameEngine engine;
	Event event;
	/**
	 * Value handed to event.setEnd by finish().
	 */
	int path;
	byte toDir;

	/**
	 * ID is narrowed through byte, so a value such as 200 is stored as -56.
	 */
	public GameSprite(GameEngine engine, int ID) {// 游戏角色类
		this.ID = (byte) ID;
		this.engine = engine;
	}

	/**
	 * Builds h rows of w columns, indexed [row][column]; each tile is tested at its left edge on
	 * its bottom pixel row (i * 16 + 15). area gets one {budget, arrival direction} pair per tile
	 * of GameMap.mapSize.
	 */
	public static void initMap(int w, int h) {// 普通/战斗
		// 初始化原可移动区域的二维 byte[][]
		walkGrid = new byte[h][];// 垂直网格
		for (int i = 0; i < walkGrid.length; i++) {
			walkGrid[i] = new byte[w];
			for (int j = 0; j < walkGrid[i].length; j++) {
				if (!canRun(GameEngine.map, j * 16, i * 16 + 15, 16, 16)) {
					walkGrid[i][j] = FLAG_WALL;
				}
			}
		}
		// 初始化寻路数组
		area = new int[GameMap.mapSize[0] * GameMap.mapSize[1]][2];
	}

	/**
	 * Reads spriteMotionData[modle][val][index][type]; returns 0 when the model has no motion
	 * data, and when action val is absent falls back to action 0 with index wrapped by that
	 * action's frame count.
	 */
	private byte getMotinVaule(byte val, byte type) {
		return GameData.spriteMotionData[modle] == null ? (byte) 0
				: (GameData.spriteMotionData[modle][val] == null ? GameData.spriteMotionData[modle][0][index
						% GameData.spriteMotionData[modle][0].length][type]
						: GameData.spriteMotionData[modle][val][index][type]);
	}

	/**
	 * Directions here are the searchDirs codes 0, 2, 4, 6 (up, right, down, left), not the DIR_
	 * values; -1 means the move would leave the map, e.g. going up from any tile in row 0.
	 */
	public static int getNextTile(int direction, int pos) {
		int i = -1;
		switch (direction) {
		case 0:// 向上走
			i = (pos % GameMap.mapSize[1] == 0) ? -1 : pos - 1;
			break;
		case 2:// 向右走
			i = (pos / GameMap.mapSize[1] == GameMap.mapSize[0] - 1) ? -1
					: pos + GameMap.mapSize[1];
			break;
		case 4:// 向下走
			i = (pos % GameMap.mapSize[1] == GameMap.mapSize[1] - 1) ? -1
					: pos + 1;
			break;
		case 6:// 向左走
			i = (pos / GameMap.mapSize[1] == 0) ? -1 : pos
					- GameMap.mapSize[1];
			break;
		}
		return i;
	}

	/**
	 * 初始化 所有要在屏幕上绘制的块为0
	 * 
	 * @param fromTile
	 * @param toTile
	 * @param initStep
	 */
	static void initSearch(int fromTile, int toTile, int initStep) {
		// The start tile gets the full budget and keeps direction -1, which is what stops getRoad
		// when it walks back; every other tile starts with budget 0 and no direction.
		for (int i = 0; i < area.length; i++) {
			area[i][0] = FLAG_WAY;
			area[i][1] = -1;
		}
		area[fromTile][0] = initStep;
		searchRoad(fromTile, toTile, initStep);
	}

	/**
	 * 寻路算法
	 * 
	 * @param fromTile
	 *            开始点
	 * @param toTile
	 *            目标点
	 * @param curStep
	 *            查找步数
	 */
	// 检查一遍看能不能走到下一格
	static void searchRoad(int fromTile, int toTile, int curStep) {
		// Depth-first search where budgets only go down: a neighbour is entered only if this path
		// reaches it with more steps left than any earlier one, i.e. by a shorter route. Once the
		// target is reached, the static curStep holds the budget left there, and branches with no
		// more budget than that are cut.
		if (curStep > GameSprite.curStep) {
			for (int i = 0; i < searchDirs.length; i++) {
				int curDir = searchDirs[i];
				int nextTile = getNextTile(curDir, fromTile);
				int nextStep = curStep - 1;

				// Tile numbers are column-major, so the row is nextTile % rows and the column
				// nextTile / rows, matching walkGrid[row][column].
				if (nextTile != -1
						&& walkGrid[nextTile % GameMap.mapSize[1]][nextTile
								/ GameMap.mapSize[1]] != FLAG_WALL) {
					// Reaching the target is not searched further; it only records the better
					// budget and raises the cutoff in GameSprite.curStep.
					if (nextTile == toTile) {
						if (area[nextTile][0] < nextStep) {
							area[nextTile][0] = nextStep;
							area[nextTile][1] = curDir;
							GameSprite.curStep = nextStep;
						}
					} else {
						if (area[nextTile][0] < nextStep) {
							area[nextTile][0] = nextStep;
							area[nextTile][1] = curDir;

							searchRoad(nextTile, toTile, nextStep);
						}
					}
				}
			}
		}
	}

	/*********************************** static ****************************************/

	private void setMotionVaules(byte act, boolean isTrans) {
		// Mirroring flips the stored trans flag with XOR 1 and switches to the mirrored x adjust;
		// both adjusts are negated before use as drawing offsets.
		this.curIndex = getMotinVaule(act, M_CURINDEX);
		this.trans = isTrans ? (byte) (getMotinVaule(act, M_TRANS) ^ 1)
				: getMotinVaule(act, M_TRANS);
		this.adjustX = (byte) (getMotinVaule(act, isTrans ? M_ADJUSTXDGX
				: M_ADJUSTX) * -1);
		this.adjustY = (byte) (getMotinVaule(act, M_ADJUSTY) * -1);

		// frameTimes is only reloaded once it has run out, so the per-frame countdown in move() is
		// not restarted on every call.
		if (frameTimes <= 0)
			frameTimes = getMotinVaule(act, M_FRAMETIMES);
	}

	/**
	 * Swaps a model with its partner id so ST_INCURE (and ST_DEAD for 13/55) shows the alternate
	 * model, and swaps back otherwise.
	 */
	private void setRightModle() {
		switch (modle) {
		case 0:
		case 35:
			changeModle(curStates == ST_INCURE ? 35 : 0);
			break;
		case 1:
		case 36:
			changeModle(curStates == ST_INCURE ? 36 : 1);
			break;
		case 2:
		case 37:
			changeModle(curStates == ST_INCURE ? 37 : 2);
			break;
		case 13:
		case 55:
			changeModle(curStates == ST_INCURE ? 55
					: (curStates == ST_DEAD ? 55 : 13));
			break;
		}
	}

	/**
	 * Runs at the end of each move(). Under script control it only stops sprites left moving
	 * without a walk or step order; under user control it drives the wandering and patrol modes
	 * set in isMotion.
	 */
	void autoMove() {
		if (isMotion != -1) {
			if (!Script.isUserCtrl) {

				if (curStates == ST_MOVE) {
					if (!autoMove && !isStep) { // 非自动行走状态
						setStates(ST_STOP);

					}
				}
			} else {

				// 自动移动
				switch (isMotion) {
				case 0: // 移动自己移动
					// Decisions are made only when the animation loop is back at frame 0, so a
					// walk or pause always lasts whole loops.
					if (index == 0) {
						switch (curStates) {
						case GameSprite.ST_MOVE:
							if (turn > 0) {
								turn--;
								setStates(ST_MOVE);
							} else {

								setStates(GameSprite.ST_STOP);
								turn = actFrequency;
							}
							break;
						case GameSprite.ST_STOP:
							if (turn > 0) {
								turn--;
							} else {
								setRndStates();
								// After a random pick, a walk lasts 1 loop and a pause lasts
								// actFrequency loops.
								turn = nextStates == ST_MOVE ? 1 : actFrequency;
							}
							break;
						}
					}

					break;
				case 1: // 固定移动路线
					// With a patrol set, the target is the current point; x is matched before y,
					// so sprites move in L-shaped legs.
					if (runXY != null) {
						toX = runXY[runStep][0];
						toY = runXY[runStep][1];
					}

					if (x < toX) // 右移
						setDir(DIR_RIGHT);
					else if (x > toX) // 左移
						setDir(DIR_LEFT);
					else if (y < toY) // 下移
						setDir(DIR_DOWN);
					else if (y > toY) // 上移
						setDir(DIR_UP);

					else {
						// Arrival requests a stop and moves to the next point, wrapping to 0 after
						// the last one.
						setStates(ST_STOP);
						runStep = (byte) ((runStep + 1) % runXY.length);
					}

					// 始终保持移动
					if (curStates != ST_MOVE) {
						// A pending stop survives only while the sprite is still in ST_MOVE;
						// otherwise this request replaces it.
						setStates(ST_MOVE);
					}

					break;
				}

			}
		}
	}

	/**
	 * While a script is in control every point is passable. Otherwise a point holding another
	 * sprite is passable only if that sprite uses model 41 or 44, and a free point falls back to
	 * the map and decoration checks.
	 */
	public boolean canRun(int x, int y) {
		boolean canPass = true;
		if (!Script.isUserCtrl) {
			return canPass;
		}
		GameMap map = GameEngine.map;
		int sIndex = engine.hitSprite(x, y);
		if (sIndex == -1) {
			canPass = map.canRun(x, y) && map.hitDecorations(x, y) == -1;
		} else {
			canPass = GameEngine.sprite[sIndex].modle == 41
					|| GameEngine.sprite[sIndex].modle == 44;
		}
		return canPass;
	}

	// 设置动作频率
	public void changeFreq(int f) {
		// Indexes at or past the table length are ignored and leave frequency as it was.
		if (f < Freq.length) {
			frequency = Freq[f];
		}
	}

	// 切换角色模式
	void changeModle(int m) {
		// Images are looked up by the key "s" followed by the model number, e.g. "s35".
		this.modle = (byte) m;

		imgIndex = GameEngine.getImageIndex("s" + m);
	}

	// speed
	public void changeSpeed(int s) {
		if (s < speeds.length) {
			nextSpeed = speeds[s];
		}
	}

	// 探测障碍物
	int checkCanRun(int x, int y, int moveX, int moveY) {
		// The loop runs once: it returns 1 when the point one offset away is passable and
		// Integer.MAX_VALUE when it is not, so a smaller result means the open side.
		for (int i = 1; i <= 1; i++) {
			if (canRun(x + moveX * i, y + moveY * i)) {
				return i;
			}
		}
		return Integer.MAX_VALUE;
	}

	// 检测是否可以到达目的地
	boolean checkCanRunTo(int moveX, int moveY, int dist) {

		// Checks at most one step from the reserved point ax/ay; a dist of 0 or less checks
		// nothing and returns true.
		for (int i = 1; i <= Math.min(dist, 1); i++) {
			if (!canRun(ax + moveX * i, ay + moveY * i)) {
				return false;
			}
		}

		return true;
	}

	public void ctrl(int[] pointer) {

		// Input is ignored while the sprite walks to a point, plays an action, takes steps, or
		// while a script is in control.
		if (!autoMove && !isAction && !isStep && Script.isUserCtrl) {
			int index = -1;
			// Which screen rectangle counts as the menu button depends on whether the player is
			// more than 20 pixels right of the view's centre.
			if (GameEngine.sprite[GameEngine.spriteIndex].ax > GameMap.setOffX
					+ GameMap.screenWidth / 2 + 20) {
				if (MyGameCanvas.isBTrue(new int[] { 0, 278, 86, 42 },
						pointer)) {
					index = 0;
				}
			} else {
				if (MyGameCanvas
						.isBTrue(new int[] { 389, 281, 91, 39 }, pointer)) {
					index = 0;
				}
			}

			switch (index) {
			case 0:
				// The menu opens only when the player stands exactly on a tile.
				if (GameEngine.sprite[GameEngine.spriteIndex].isFullTile) {
					MyGameCanvas.setST((byte) 28);
					MyGameCanvas.toStates = 33;
					MyGameCanvas.mainMenuIndex = 0;
				}
				break;
			case 1:
				if (GameEngine.sprite[GameEngine.spriteIndex].isFullTile) {// 召唤兽
					MyGameCanvas.setST((byte) 3);
				}
				break;
			default:
				// Any touch outside the button becomes a click-to-walk request.
				pointerPressed(pointer[0], pointer[1]);
				break;
			}
		}// not action
	}

	public void ctrlRelease() {
		if (Script.isUserCtrl) {
			this.keyIsRelease = true;
		}
	}

	boolean curSpriteIsFullTile() {
		// Same full-tile test that move() stores in isFullTile.
		return x == ax && y == ay + offY;
	}

	public void drawFace(int x, int y, int level) {
		// With faceID 0 (four entries), faceFrameTime runs 3, 2, 1, 0 and then wraps, each wrap
		// adding an extra faceIndex count, so faceIndex reaches 13 on the 11th call: 11 + 2.
		if (faceID != -1) {
			// 画脸部表情
			Tools.addImage(181, x - 2, y, faceArray[faceFrame[faceID][faceFrameTime]], 2,
					(byte) 0, level);
			faceFrameTime--;
		
			if (faceFrameTime < 0) {
				faceFrameTime = faceFrame[faceID].length - 1;
				faceIndex++;
			}
			faceIndex++;
			// When the face ends it clears faceID, advances MyGameCanvas.eftIndex and reports the
			// running event as finished.
			if (faceIndex >= 13) {
				faceIndex = 0;
				faceID = -1;
				// 脸播完后继续走剧本
				MyGameCanvas.eftIndex++;
				finish();
			}
		}
	}

	// new init
	public void endInit() {
		// Resets state and animation and reads rec from script data: rec[0] is the model, rec[1]
		// the x, rec[2] - rec[4] + 16 the y, and rec[5] the starting direction.
		curStates = ST_STOP; // 初始状态
		nextStates = curStates;

		index = 0; // 动作数组的下标
		frameNo = 4;
		frameTimes = 0;
		fIndex = 0;

		runStep = 0;
		runXY = null;
		isStop = false;

		short[] rec = Event.getArray(posIndex);

		modle = (byte) rec[0];

		// 将modle转化成字符串 方便截取图片
		imgIndex = GameEngine.getImageIndex("s" + modle);
		x = rec[1];
		y = rec[2] - rec[4] + 16;
		dir = nextDir = rec[5];
		faceDir = dir;
		nextFaceDir = dir;

		setAXY();
		// Model 31 always starts hidden.
		if (modle == 31) {
			visible = false;
		}
	}

	public void findPath() {

		if (ID == GameEngine.spriteIndex && findPath) {
			setStates(ST_MOVE);
			// Walks toward the tile at the end of pathTiles. x is matched first, then y. A reached
			// tile is popped and the next one is started in the same call, so no frame is lost
			// between tiles.
			int t = Integer.parseInt(pathTiles.get(pathTiles.size() - 1).toString());// 目标点
			// A tile number becomes its column times 16 for x and (row + 1) * 16 for y, the same
			// bottom-edge y convention as endInit.
			int toX = (t / GameMap.mapSize[1]) * 16;
			int toY = (t % GameMap.mapSize[1]) * 16 + 16;

			if (x < toX) // 右移
				setDir(DIR_RIGHT);
			else if (x > toX) // 左移
				setDir(DIR_LEFT);
			else if (y < toY) // 下移
				setDir(DIR_DOWN);
			else if (y > toY) // 上移
				setDir(DIR_UP);
			else {
				// When the last tile is popped the walk ends at rest and findPath is cleared,
				// which also hides the target marker.
				pathTiles.remove(pathTiles.size() - 1);
				if (pathTiles.size() == 0) {
					setStates(ST_STOP);
					index = 0;
					findPath = false;
				} else {// 递归
					findPath();
				}
			}

		}
	}

	public void finish() {
		// Clearing event makes repeated calls harmless: the event's end is signalled once.
		if (event != null) {
			event.setEnd(path);
			event = null;
		}
	}

	/**
	 * 记录到目标点的路径
	 * 
	 * @param curTile
	 */
	public void getRoad(int curTile) {
		// Walks back from the target by stepping against each recorded arrival direction ((dir +
		// 4) % 8 gives the opposite); the target comes first and the start tile is left out, so
		// the next tile to walk to is the last element.
		if (area[curTile][1] != -1) {
			pathTiles.add("" + curTile);
			getRoad(getNextTile((area[curTile][1] + 4) % 8, curTile));
		}
	}

	/**
	 * Returns the reserved tile, which during a move is already the tile being walked to.
	 */
	public int getX() {
		return ax;
	}

	public int getY() {
		return ay + offY;
	}

	// init 读取屏幕数据之后 再读取到人物初始信息 name, posIndex
	public void init(short[] pos) {
		// pos holds script indexes for the name, visibility, wandering flag, pass flag and data
		// position, in that order.
		name = Event.getString(pos[0]);
		visible = Event.getBool(pos[1]);
		// A true wandering flag gives isMotion 0 (random wandering); false disables autoMove.
		isMotion = (byte) (Event.getBool(pos[2]) ? 0 : -1);
		isPass = Event.getBool(pos[3]);
		posIndex = pos[4];

		speed = 2;
		nextSpeed = 2;
		frequency = 2;

		endInit();
	}

	public void move() {
		// Frozen sprites (isStop) skip movement, animation and autoMove entirely.
		if (!isStop) {
            this.high = 0;
            this.sx = 0;
            this.sy = 0;
            // Every pending change (state, direction, speed, frequency) is applied only inside
            // this block, so a sprite never turns or changes state halfway between tiles.
            this.isFullTile = (this.x == this.ax && this.y == this.ay + offY);
			if (isFullTile) {
                // The player stops only on a tile after the key was released, so releasing
                // mid-step still finishes the current tile.
                if (curStates == GameSprite.ST_MOVE && !autoMove && !isStep && ID == GameEngine.spriteIndex && keyIsRelease) {
					setStates(GameSprite.ST_STOP);
                    keyIsRelease = false;
					index = 0;
				}

				// A new state restarts the animation from frame 0 with its frame timing reloaded.
				if (curStates != nextStates) {
                    curStates = nextStates;
					frameTimes = 0;
					index = 0;
					fIndex = 0;
				}
                dir = nextDir;
                faceDir = nextFaceDir;
				/******************* 走速度统统为1 *******************/
                this.speed = this.nextSpeed;
				// frequency ends at 1 on either branch, so fIndex is 0 on every moving frame and
				// x/y advance by STEP each frame.
				if (God.canMissBomb && Script.isUserCtrl && GameEngine.spriteIndex == ID) {
                    frequency = 1;
				} else {
                    frequency = 1;
				}
			}
            // With a 16-pixel tile and the default speed 2, STEP is 8, so one tile takes two
            // frames.
            this.STEP = GameMap.tileWidth / this.speed;

			switch (curStates) {
			case ST_MOVE:
				// 变身
				switch (modle) {
				// Model 0 picks its walk actions from 0 to 2 or from 3 to 5 depending on
				// GameEngine.ismove; left always reuses the right-facing action mirrored.
				case 0:
					// 人物移动的时候
					if (GameEngine.ismove) {
						switch (faceDir) {
						case DIR_UP: // 上
							setMotionVaules((byte) 1, false);
							break;
						case DIR_RIGHT: // 右
							setMotionVaules((byte) 2, false);
							break;
						case DIR_DOWN: // 下
							setMotionVaules((byte) 0, false);
							break;
						case DIR_LEFT: // 左
							setMotionVaules((byte) 2, true);
							break;
						}
					} else {
						switch (faceDir) {
						case DIR_UP: // 上
							setMotionVaules((byte) 4, false);
							break;
						case DIR_RIGHT: // 右
							setMotionVaules((byte) 5, false);
							break;
						case DIR_DOWN: // 下
							setMotionVaules((byte) 3, false);
							break;
						case DIR_LEFT: // 左
							setMotionVaules((byte) 5, true);
							break;
						}
					}
					break;
				case 44:// 随身侍女
					setMotionVaules((byte) 6, false);
					break;
				default:
					switch (faceDir) {
					case DIR_UP: // 上
						setMotionVaules((byte) 4, false);
						break;
					case DIR_RIGHT: // 右
						setMotionVaules((byte) 5, false);
						break;
					case DIR_DOWN: // 下
						setMotionVaules((byte) 3, false);
						break;
					case DIR_LEFT: // 左
						setMotionVaules((byte) 5, true);
						break;
					}
					break;
				}
                mx = dir == GameSprite.DIR_RIGHT ? 1 : (dir == GameSprite.DIR_LEFT ? -1 : 0);
                my = dir == GameSprite.DIR_DOWN ? 1 : (dir == GameSprite.DIR_UP ? -1 : 0);
                // On a tile, roleMove reserves the next tile by moving ax/ay a whole tile ahead
                // before x/y start to follow.
                if (isFullTile) {
                	roleMove(mx * GameMap.tileWidth, my * GameMap.tileWidth);
					if (steps > 0)
						steps--;
				}
				// If the reservation failed, x/y stay put while the walk animation keeps playing.
				if (canPass) {
					if (fIndex == 0) {
						x += mx * STEP;
						y += my * STEP;
					}
				}

				fIndex++;
				// frameTimes counts down once per frequency period, and the frame index advances
				// when it runs out.
				if (fIndex >= frequency) { // 执行频率
					fIndex = 0;
					frameTimes--;
					if (frameTimes <= 0) {
						index++;
					}

					// 播完一遍 继续播放
                    if (modle == 0 || modle == 1 || modle == 2) {
						// Models 0 to 2 loop six frames and others four; model 0 facing down
						// restarts at frame 1 instead of 0.
						if (index == 6) {
							index = 0;
							if (modle == 0 && faceDir == DIR_DOWN) {
								index = 1;
							}
							frameTimes = 0;
						}
                    } else {
						if (index == 4) {
							index = 0;
							frameTimes = 0;
						}
                    }
				}
				break;
			case ST_STOP:
				// Standing still is where talkWithNPC is checked, with the sprite's current pixel
				// position.
				Event.talkWithNPC(x, y);
				switch (faceDir) {
				case DIR_UP: // 上
					setMotionVaules((byte) 1, false);
					break;
				case DIR_RIGHT: // 右
					setMotionVaules((byte) 2, false);
					break;
				case DIR_DOWN: // 下
					setMotionVaules((byte) 0, false);
					break;
				case DIR_LEFT: // 左
					setMotionVaules((byte) 2, true);
					break;
				}

				keyIsRelease = false;// 注销

				frameTimes--;
				if (frameTimes <= 0) {
					index++;
				}

				// The idle loop wraps at the frame count of action 0, or at 0 for models without
				// motion data.
				if (index == (GameData.spriteMotionData[modle] == null ? 0
						: GameData.spriteMotionData[modle][0].length)) {
					index = 0;
					frameTimes = 0;
				}

				// Only a positive waitTime counts down, so a sprite at rest without roleWait never
				// calls finish() from here.
				if (waitTime > 0) {
					waitTime--;
					if (waitTime == 0) {
						isAction = false;
						finish();
					}
				}
				break;
			default:
				// The state value is the action index here, and right-facing is the mirrored case.
				setMotionVaules(curStates, faceDir == DIR_RIGHT);

				frameTimes--;
				if (frameTimes <= 0) {
					index++;
				}

				// When the action's last frame is done, models 37 and 44 chain into a follow-up
				// state before the action is reported finished.
				if (index == (GameData.spriteMotionData[modle] == null ? 0
						: GameData.spriteMotionData[modle][curStates].length)) { // 当前命令的帧播完
					if (modle == 37) {
						if (curStates == ST_MAGIC1) {
							setStates(ST_DEAD); // 死亡
						}
						if (curStates == ST_INCURE) {
							setStates(ST_WAKEUP); // 苏醒
						}
					} else if (modle == 44) {
						if (curStates == ST_MAGIC1) {
							setStates(ST_INCURE);
						}
					}

					index = 0;
					frameTimes = 0;
					if (isAction) {
						finish();
						isAction = false;
					}
				}
				break;
			}
            // sx/sy were zeroed above, so they end up equal to x/y.
            this.sx += this.x;
            this.sy += this.y;
			autoMove();
		}
	}

	/**
	 * When the tile ahead is blocked by map or decoration but not by a sprite, the sprite slides
	 * sideways. E.g. moving right into a wall whose upper neighbour is open (up = 1, down =
	 * MAX_VALUE) while the tile above the sprite is free, the result is DIR_UP.
	 */
	byte moveCorrect(byte dir) {
	    int moveX = dir == DIR_RIGHT ? 1 : (dir == DIR_LEFT ? -1 : 0);
        int moveY = dir == DIR_DOWN ? 1 : (dir == DIR_UP ? -1 : 0);
        int maxX = ax + GameMap.tileWidth * moveX;
        int maxY = ay + GameMap.tileHight * moveY;

		// 角色可以挪动点
		if (!canRun(maxX, maxY) && engine.hitSprite(maxX, maxY) == -1) {
			// LEFT and RIGHT test above and below the blocked tile; UP and DOWN test left and
			// right of it.
			switch (dir) {
			case DIR_LEFT:
			case DIR_RIGHT: // 检测一上一下哪有障碍物
				int up = checkCanRun(maxX, maxY, 0, -GameMap.tileWidth);
				int down = checkCanRun(maxX, maxY, 0, GameMap.tileWidth);
				if (up < down && checkCanRunTo(0, -GameMap.tileWidth, up)
						|| up > down && up <= 1
						&& checkCanRunTo(0, -GameMap.tileWidth, up)
						&& !checkCanRunTo(0, GameMap.tileWidth, down)) {
					dir = DIR_UP;
				} else if (down < up
						&& checkCanRunTo(0, GameMap.tileWidth, down) || up < down
						&& down <= 1 && checkCanRunTo(0, GameMap.tileWidth, down)
						&& !checkCanRunTo(0, -GameMap.tileWidth, up))
					dir = DIR_DOWN;
				break;
			case DIR_UP: // 检测一左一右哪有障碍
			case DIR_DOWN:
				int left = checkCanRun(maxX, maxY, -GameMap.tileWidth, 0);
				int right = checkCanRun(maxX, maxY, GameMap.tileWidth, 0);
				if (left < right && checkCanRunTo(-GameMap.tileWidth, 0, left)
						|| left > right && left <= 1
						&& checkCanRunTo(-GameMap.tileWidth, 0, left)
						&& !checkCanRunTo(GameMap.tileWidth, 0, right)) {
					dir = DIR_LEFT;
				} else if (right < left
						&& checkCanRunTo(GameMap.tileWidth, 0, right) || left < right
						&& right <= 1 && checkCanRunTo(GameMap.tileWidth, 0, right)
						&& !checkCanRunTo(-GameMap.tileWidth, 0, left))
					dir = DIR_RIGHT;
				break;
			}
		}
		return dir;
	}

	/**
	 * Draws in one of four ways: whole image, whole image offset by the motion adjust, a clip
	 * rectangle selected by curIndex, or a multi-part frame through Tools.drawFrame. The last
	 * argument is a layer derived from y, with fixed values for models 44 and 57.
	 */
	public void paint() {
		if (visible) {
			if (imgIndex != -1) {
				// These models are drawn without the ground shadow.
				if (modle != 12 && modle != 24 && modle != 25 && modle != 28
						&& modle != 31 && modle != 32 && modle != 34
						&& modle != 35 && modle != 36 && modle != 37
						&& modle != 38 && modle != 39 && modle != 40
						&& modle != 41 && modle != 42 && modle != 43
						&& modle != 44 && modle != 45 && modle != 46
						&& modle != 47 && modle != 48) {
					engine.drawShandow(x + posX + 16 / 2, y + posY, 16, 8,
							0xff000000, y + 30);
				}

				// Without clip data the full image is drawn; with no motion data it is centred on
				// the 16-pixel tile.
				if (GameData.spriteClipData[modle] == null) {
					if (GameData.spriteMotionData[modle] == null) {
						Tools.addImage(
								imgIndex,
								x
										+ (16 - Tools
												.getImage(imgIndex).getWidth())
										/ 2 + posX, y + posY + 4, 2,
								(byte) 0, y + 30);
					} else {
                        // 跟随闪电部分处理跟随 和随身侍女的处理跟随
						if(modle == 41){
							Tools.addImage(imgIndex,
	                                x + posX + this.adjustX + 8, 
	                                y + posY + this.adjustY - 4 + 4, 2, (byte) 0, y + 20);
						}else{
                        Tools.addImage(imgIndex,
                                x + posX + this.adjustX + 8, 
                                y + posY + this.adjustY - 4 + 4, 2, (byte) 0, y + 30);
						}
					}
				} else {
					// Frame data, when present, takes priority over single-clip drawing.
					if (GameData.spriteFrameData[modle] == null) {
						Tools.addImage(imgIndex,
                                x + posX + this.adjustX + 8, 
                                y + posY + this.adjustY - 4 + 4,
                                GameData.spriteClipData[modle][this.curIndex],
                                2,
                                this.trans == 0 ? (byte) 0
                                        : (byte) 1, (modle == 57)?2000:(y + 30));
					} else {
						// Model 44 uses the fixed layer 20 instead of a y-based one.
						if (modle == 44) { // 侍女
							Tools.drawFrame(imgIndex,
									GameData.spriteFrameData[modle],
									GameData.spriteClipData[modle], x + posX
											+ this.adjustX
											+ 8, y
											+ posY + this.adjustY
											- 4 + 4,
									this.curIndex, this.trans != 0, 20);

						} else {
							Tools.drawFrame(imgIndex,
									GameData.spriteFrameData[modle],
									GameData.spriteClipData[modle], x + posX
											+ this.adjustX
											+ 8, y
											+ posY + this.adjustY
											- 4 + 4,
									this.curIndex, this.trans != 0, y + 30);
						}

					}
				}

				// 角色的脸部
				drawFace(x, y - 48, y + 5000);
			}
		}
	}

	/**
	 * Only touches inside the map area centred on the screen start a search; a new touch first
	 * cancels any path being walked.
	 */
	public void pointerPressed(int x, int y) {
		if (x > (GameMap.screenWidth - GameMap.mapW) / 2
				&& y > (GameMap.screenHeight - GameMap.mapH) / 2
				&& x < (GameMap.screenWidth + GameMap.mapW) / 2
				&& y < (GameMap.screenHeight + GameMap.mapH) / 2 // 地图内部
		) {

			findPath = false;

			int px = GameEngine.sprite[GameEngine.spriteIndex].ax;
			int py = GameEngine.sprite[GameEngine.spriteIndex].ay;

			// Screen coordinates become world pixels by adding the map scroll offsets.
			objX = x + GameMap.setOffX;
			objY = y + GameMap.setOffY;

			int fromTile = getMapPos(px, py); // 角色的位置(======位图======)
			int toTile = getMapPos(objX, objY); // 目标位置(======位图======)
			curStep = 0;
			// The search starts from the reserved tile ax/ay with a budget of 99 steps, and
			// curStep 0 is the starting cutoff.
			initSearch(fromTile, toTile, 99);// 默认查找99步内看是否可以走到目的地
			pathTiles.clear();
			// If the target is a wall, unreachable within the budget, or the start tile itself,
			// its direction stays -1. pathTiles then stays empty and findPath stays false.
			getRoad(getMapPos(objX, objY));

			// An empty path leaves findPath false, so nothing moves and no marker is drawn.
			if (pathTiles.size() > 0) {
				findPath = true;
			}

		}
	}

	/**
	 * At rest, the idle animation restarts from frame 0.
	 */
	public void resetKey() {

		this.keyIsRelease = false;
		if (curStates == ST_STOP) {
			index = 0;
		}

	}

	/**
	 * 角色移动
	 * 
	 */
	public void roleMove(int moveX, int moveY) {
		// Moves the reservation only when the destination point is passable; canPass tells move()
		// whether to advance x/y.
		if (canRun(ax + moveX, ay + moveY)) {
			ax += moveX;
			ay += moveY;
			canPass = true;
		} else {
			canPass = false;
		}
	}

	/**
	 * 角色待机
	 * 
	 * @param ticks
	 */
	public void roleWait(int ticks) {
		// isAction makes ctrl ignore input until the countdown in move() finishes the wait.
		isAction = true;
		this.waitTime = ticks;
		setStates(ST_STOP);
	}

	public void run() {

		// A step() walk ends when no steps remain and the sprite is back on a full tile, restoring
		// nextDir from faceDir.
		if (isStep) {
			if (steps == 0 && x == ax && y == ay + offY) {
				setStates(ST_STOP);
				isStep = false;
				nextDir = faceDir;
				finish();
			}
		} else if (autoMove) {
			if (x < toX) // 右移
				setDir(DIR_RIGHT);
			else if (x > toX) // 左移
				setDir(DIR_LEFT);
			else if (y < toY) // 下移
				setDir(DIR_DOWN);
			else if (y > toY) // 上移
				setDir(DIR_UP);
			else {
				setStates(ST_STOP);
				autoMove = false;
				finish();
			}
		}

		// Path following runs before move() so the chosen direction is applied on the same frame.
		findPath();
		move();
	}

	public void sender(Event e, int p) {
		// Any earlier event is finished first, so at most one event waits on this sprite.
		finish();
		event = e;
		path = p;
	}

	// 设置屏幕坐标
	public void setAXY() {
		// Makes the current pixel position the reserved tile, so the sprite counts as on a full
		// tile.
		ax = x;
		ay = y - offY;
		return;
	}

	/**
	 * Only sets the pending direction; move() applies it at the next full tile.
	 */
	public void setDir(int dir) {
		nextDir = dir;

		nextFaceDir = dir;
	}

	/**
	 * run() then walks x before y toward the point and calls finish() on arrival.
	 */
	public void setNextPoint(int toX, int toY) {
		this.toX = toX;
		this.toY = toY;

		setStates(ST_MOVE);
		autoMove = true;
	}

	/**
	 * Picks a random direction and a random stop or move, with stop listed three times in ast.
	 */
	void setRndStates() {
		byte[] dirs = { DIR_UP, DIR_DOWN, DIR_LEFT, DIR_RIGHT };
		byte[] ast = { ST_STOP, ST_STOP, ST_STOP, ST_MOVE, ST_MOVE, };
		setDir(dirs[GameEngine.nextInt(dirs.length - 1)]);
		setStates(ast[GameEngine.nextInt(ast.length - 1)]);
	}

	/**
	 * p holds x, y pairs; an odd trailing value is dropped by the integer division. This also
	 * switches the sprite to patrol mode.
	 */
	void setRunXY(short[] p) {
		isMotion = 1;
		runXY = new short[p.length / 2][2];
		for (int i = 0; i < runXY.length; i++) {
			runXY[i][0] = p[i * 2]; // x
			runXY[i][1] = p[i * 2 + 1]; // y
		}
	}

	/**
	 * Pending only; move() commits it when the sprite is on a full tile.
	 */
	public void setStates(int states) {
		nextStates = (byte) states;
	}

	public void setUnVisible() {
		visible = false;
	}

	/**
	 * Places the sprite and sets every direction field at once, so it faces d right away instead
	 * of at the next tile.
	 */
	public void setVisible(int x, int y, int d) {

		visible = true;
		this.x = x;
		this.y = y;
		this.dir = d;

		nextFaceDir = d;
		nextDir = d;
		faceDir = d;
		setAXY();
	}

	public void showAction(int action) {
		isAction = true;

		setStates(action);
	}

	/**
	 * Starts from the last entry of the face's frame sequence; drawFace counts down from there.
	 */
	public void showFace(int f) {
		faceID = f;
		faceIndex = 0;
		faceFrameTime = faceFrame[faceID].length - 1;
	}

	/**
	 * Turning reverses the direction with (dir + 2) % 4, e.g. DIR_RIGHT (1) becomes DIR_LEFT (3).
	 */
	public void step(boolean isTurn, int steps) {
		if (isTurn) {
			nextDir = (dir + 2) % 4;
		}
		this.steps = steps;
		setStates(ST_MOVE);
		isStep = true;
	}

	/**
	 * Unlike setStates, this stops at once without waiting for a full tile, so x/y may stay behind
	 * ax/ay.
	 */
	public void stopCurSprite() {
		if (curStates == ST_MOVE || nextStates == ST_MOVE) {
			nextStates = ST_STOP;
			curStates = ST_STOP;
			index = 0;
			if (modle == 0 && this.faceDir == DIR_DOWN) {
				index = 1;
			}
			frameTimes = 0;
		}
	}

}
