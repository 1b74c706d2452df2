package com.alnebex.jlqy;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * Draws to a SurfaceView. As the SurfaceHolder callback it follows the surface's lifecycle, and it
 * takes both raw touches and gestures.
 */
public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Static handle to the canvas. Being static, it is visible to code that holds no reference to
	 * an instance.
	 */
	static MyGameCanvas me;
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 320;
	/**
	 * The negative codes are kept apart from ST_OPEN (0) and the states after it. A new code must
	 * not reuse any value already taken, including the ones above 100.
	 */
	protected static final byte ST_ISSOUND = -2; // 音乐音效
	protected static final byte ST_SP = -4;
	protected static final byte ST_CP = -3; // 程序起始未开
	protected static final byte ST_M = -5;
	protected static final byte ST_LOADOPEN = -1; // 开始加载
	protected static final byte ST_OPEN = 0; // 开始动画
	protected static final byte ST_LOAD = 1; // 加载
	protected static final byte ST_MENU = 2; // 主菜单选择
	protected static final byte ST_MIDMENU = 3;// 中部菜单
	protected static final byte ST_SETUP = 4;// 设置
	protected static final byte ST_HELP = 5; // 帮助
	protected static final byte ST_ABOUT = 6; // 关于
	protected static final byte ST_PLAY = 7; // 进入游戏
	protected static final byte ST_OVER = 8; // 游戏结束
	protected static final byte ST_PAUSE = 9; // 暂停
	protected static final byte ST_TALK = 10; // 对话
	protected static final byte ST_CHOOSE = 11; // 选择地图
	protected static final byte ST_SAVE = 12; // 保存
	protected static final byte ST_START_EFFECT = 13; // 开始黑屏动画
	protected static final byte ST_PASS_EFFECT = 14; // 过关黑屏
	/**
	 * 准备新的关卡
	 */
	protected static final byte ST_READY = 15;
	protected static final byte ST_PASS_GAME = 16; // 过关
	protected static final byte ST_QUIT = 17; // 退出
	protected static final byte ST_BACK = 18; // 返回
	protected static final byte ST_BATTLE = 19; // 战斗画面
	/**
	 * 战斗初始化
	 */
	protected static final byte ST_INITBATTLE = 20;
	protected static final byte ST_BATTLETALK = 21; // 显示战斗前对话
	protected static final byte ST_BATTLESTART = 22; // 战斗开始移动画面时演示
	protected static final byte ST_BATTLEOVER = 23; // 战斗结束
	protected static final byte ST_BLACKWORD = 25; // 黑屏对话
	protected static final byte ST_READ = 27; // 阅读
	protected static final byte ST_FREE = 28; // 游戏自由状态
	/**
	 * 主菜单
	 */
	protected static final byte ST_MAINMENU = 29;
	/**
	 * 装备
	 */
	protected static final byte ST_EQUIPMENT = 30;
	/**
	 * 物品选择
	 */
	protected static final byte ST_ITEM = 31;
	protected static final byte ST_SKILL = 32;
	protected static final byte ST_QUALITY = 33;
	protected static final byte ST_TASK = 34;
	protected static final byte ST_TALENT = 47;
	protected static final byte ST_TALENT_ADD = 48;
	/**
	 * 买物品
	 */
	protected static final byte ST_BUY = 38;
	/**
	 * 买物品确定
	 */
	protected static final byte ST_BUYSURE = 39;
	/**
	 * 装备替换
	 */
	protected static final byte ST_EQUREPLACE = 40;
	/**
	 * 罗娲塔灵气
	 */
	protected static final byte ST_TOLINQI = 102;
	/**
	 * 卖物品或灵气
	 */
	protected static final byte ST_SELL = 57;
	// 卖魂珠
	protected static final byte ST_SELLSOUL = 58;
	protected static final byte ST_SELLSURE = 59;
	protected static final byte ST_SELLSURE_UOS = 103;
	/**
	 * 起航
	 */
	protected static final byte ST_SAIL = 43;
	/**
	 * 起航确认
	 */
	protected static final byte ST_SAILSURE = 44;
	/**
	 * 商店
	 */
	protected static final byte ST_SHOP = 46;
	protected static final byte ST_ITEMUSEORSELL = 100;
	// 附魂
	protected static final byte ST_附魂 = 51;
	protected static final byte ST_附魂确定 = 52;
	protected static final byte ST_附魂精魄 = 54;
	protected static final byte ST_附魂装备 = 53;

	/**
	 * 买神
	 */
	protected static final byte ST_PAY = 99;
	/**
	 * 更多游戏
	 */
	protected static final byte ST_MOREGAME = 115;
	// 人物选择 物品、技能
	protected static final byte ST_人物选择_物品 = 49;
	protected static final byte ST_人物选择_技能 = 50;
	/**
	 * 退出游戏
	 */
	protected static final byte ST_QUITGAME = 101;
	public static final int INFO_MAX = 11;

	protected static final byte ST_法器 = 56;

	protected static final byte ST_罗盘 = 55;
	protected static final byte ST_精魄合成 = 60;
	protected static final byte ST_精魄合成_确定 = 61;
	protected static final byte ST_购买法器 = 62;

	// some basic fields
	public static short cgImgID;

	/**
	 * Starts at 0.
	 */
	public static byte startRank = 0; // 开始的难度

	public static int strHeight = 26;

	public static int strWidth = 20;

	public static boolean asideChars = false;

	private GestureDetector detector;

	/**
	 * State codes are bytes, so every new ST_ value must stay within -128..127. The numbers have
	 * gaps and are not in flow order, so compare them only for equality.
	 */
	static byte gameStatus = ST_SP;

	static byte lastStatus = ST_SP; // 上一状态

	static int index = 0; // 调整循环标志

	static int m_index = 0;

	public static int gameTime = 0; // 菜单开始时的标志

	static int ScreenW = 0; // 在创建控件获得手机分辨率

	static int ScreenH = 0;

	static MyMessage msg; // 系统消息

	static boolean isFisrtEnterGame = true; // 第一次进入游戏标志

	static boolean isExitM = false;

	/**
	 * Fixed 480x320 off-screen buffer, created once when the class loads and shared by every
	 * instance. RGB_565 keeps no alpha, so anything drawn into it comes out opaque.
	 */
	static Bitmap bit = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);

	/**
	 * Drawing through g lands in bit, not on the surface. The surface only shows it once bit is
	 * copied over.
	 */
	static Canvas g = new Canvas(bit);

	private SurfaceHolder sfh; // 控制画布

	private Paint paint; // 画笔

	public static boolean isScaled = false;

	public static Bitmap bitm = null;

	static final byte COL_MAX = 22;
	static final byte colOff = 28;
	public static final int chooseMax = 7;
	/**
	 * Colours are packed ARGB ints written as signed values. COL_CHAR_SEL (-16777216) is
	 * 0xFF000000, opaque black, and COL_INFO (-1) is 0xFFFFFFFF, opaque white.
	 */
	static final int COL_BAR = -15132391;
	static final int COL_FRAME = -4638423;
	static final int COL0 = -13159115;
	static final int COL13 = -9164770;
	static final int COL14 = -14145754;
	static final int COL2 = -15066855;
	static final int COL1 = -7763575;
	static final int COL6 = -9621972;
	static final int COL7 = -15066855;
	static final int COL_CHAR_SEL = -16777216;
	static final int COL_CHAR = -5855578;
	static final int COL_DIS = -2632236;
	static final int COL_INFO = -1;

	boolean isSave;
	private static final String[] strAbout = new String[] { "开发商:", "示例游戏工作室", "发行商:样例公司", "客服电话:", "000-00000000",
			"客服邮箱:", "service@mail.example" };

	private static final String[] strHelp = new String[] { "[故事背景]", "血玲珑，仙界至宝，俱五行灵气", "，合万物之精。每时隔百年，",
			"赐予凡人界，有缘者，自可得", "之……", "[操作指南]", "点击菜单图标：", "       -游戏菜单", "点击“交互”图标：",
			"       -与地图中的NPC交互等", "战斗中点击”自动“图标：", "       -自动战斗快捷键", "点击“领取”图标：", "-领取礼物" };

	static final byte ROW_MAX = 2;

	public static String[] blackWord;
	/**
	 * A fixed price.
	 */
	static final int godPrice = 20000;
	static boolean canUseRS;
	static boolean isGiftAbout;
	static String giftAbout;
	static int iconID;
	static int iconPos;

	public static boolean confirmKey = false;

	// 音量计数器
	static int currentVol = 9;
	/**
	 * Kept separate from currentVol, which starts at 9.
	 */
	static int CurVol;

	/** 接口按键事件 */
	// 方向键/游戏按键
	static int keyCode;
	static boolean keyPressed;

	/**
	 * Paired with godPrice; the type code is held as an int.
	 */
	static int buyGodType;

	static byte payMoney;
	static byte toStates;
	static final byte moveSpeed = 1;
	static int chooseID;

	/**
	 * Touch areas are laid out in the fixed 480x320 space. Rows are indexed in the order listed,
	 * so reordering them changes which area maps to which index.
	 */
	static final int[][] POSITION_ST_MENU = { { 111, 261, 59, 57 }, { 316, 260, 63, 60 }, { 187, 268, 112, 52 } };
	static final int[][] POSITION_ST_HELP = { { 294, 200, 91, 34 }, { 85, 205, 83, 35 }, { 301, 241, 96, 37 } };

	static final int[][] POSITION_ST_PAY = { { 82, 198, 92, 42 }, { 298, 201, 93, 38 }, { 83, 245, 85, 31 },
			{ 307, 243, 87, 34 } };

	/**
	 * MaxVol starts at 0 until it is set, so any volume bound read before then is zero.
	 */
	static int MaxVol = 0;
	static final int[][] POSITION_ST_SETUP = { { 112, 168, 66, 47 }, { 295, 173, 65, 43 },
			{ 294, 238, 111, 44 } };
	/**
	 * Here the third and fourth values are larger than the first two, and 155 + 228 would pass the
	 * 320 height. So these rows read as two corners rather than a size.
	 */
	static final int[][] POSITION_ST_READ = { { 97, 74, 382, 145 }, { 97, 155, 382, 228 }, { 304, 242, 395, 277 } };
	/**
	 * Same two-corner form as POSITION_ST_READ.
	 */
	static final int[] POSITION_BACK = { 304, 222, 395, 257 };
	static final int[][] POSITION_ST_BATTLE = { { 218, 132, 54, 55 }, { 217, 75, 53, 58 }, { 273, 130, 55, 55 },
			{ 218, 188, 51, 51 }, { 162, 132, 54, 54 }, { 284, 219, 93, 43 } };
	static final int[][] POSITION_B_GOD = { { 100, 54, 248, 37 }, { 98, 94, 255, 34 }, { 98, 132, 251, 36 },
			{ 355, 55, 39, 44 }, { 356, 126, 40, 44 } };
	/**
	 * The first two rows use the two-corner form and the rest use a size.
	 */
	static final int[][] POSITION_ST_CHOOSE = { { 169, 128, 314, 160 }, // 选择地图
			{ 164, 163, 316, 192 }, { 204, 122, 96, 32 }, { 204, 158, 96, 25 }, { 205, 185, 102, 29 },
			{ 193, 96, 112, 30 }, { 197, 129, 101, 25 }, { 199, 155, 106, 24 }, { 200, 181, 105, 33 }, };
	/**
	 * Every row stays inside 480x320 when read as x, y, width, height. For example, the last row
	 * reaches 377 + 98 = 475 across and 276 + 40 = 316 down.
	 */
	static final int[][] POSITION_ST_MAINMENU = { { 8, 7, 55, 55 }, // 主菜单 技能
			{ 68, 8, 52, 53 }, // 物品
			{ 124, 7, 55, 54 }, // 任务
			{ 183, 8, 55, 53 }, // 属性
			{ 241, 8, 53, 51 }, // 购买
			{ 300, 9, 52, 52 }, // 起航
			{ 357, 5, 53, 56 }, // 装备
			{ 414, 8, 56, 53 }, // 退出
			{ 377, 276, 98, 40 }, // 日月星辰
	};

	static final int[][] POSITION_ST_PROP = { { 10, 63, 95, 37 }, { 7, 101, 99, 45 },
			{ 8, 146, 98, 44 } };
	static final int[][] POSITION_ST_BUY = { { 103, 76, 242, 33 }, { 104, 114, 245, 31 }, { 103, 150, 244, 33 },
			{ 351, 71, 39, 50 }, { 353, 137, 42, 49 }, { 300, 240, 101, 40 } };
	static final int[][] POSITION_ST_EQUIP = { { 246, 76, 90, 39 }, { 372, 78, 89, 38 }, { 245, 138, 92, 38 },
			{ 368, 137, 95, 39 }, { 10, 62, 90, 39 }, { 8, 100, 98, 46 }, { 8, 146, 98, 45 } };
	static final int[][] POSITION_ST_ITEMUSE = { { 112, 75, 262, 53 }, { 108, 136, 264, 56 },
			{ 107, 199, 265, 56 }, { 105, 258, 96, 34 }, { 282, 258, 96, 35 } };
	static final int[][] POSITION_ST_ITEM = { { 11, 63, 67, 34 }, { 78, 62, 69, 36 }, { 148, 63, 68, 36 },
			{ 16, 100, 103, 43 }, { 120, 100, 102, 43 }, { 225, 98, 101, 44 }, { 328, 99, 103, 44 },
			{ 16, 146, 102, 42 }, { 120, 146, 102, 42 }, { 224, 145, 101, 43 }, { 328, 145, 102, 45 },
			{ 430, 66, 50, 71 }, { 430, 155, 49, 72 } };

	static final int[][] POSITION_ST_附魔确定 = { { 81, 241, 92, 37 }, { 293, 243, 108, 37 } };
	static final int[][] POSITION_ST_SELLSURE_UOS = { { 193, 131, 48, 39 }, { 312, 133, 53, 39 },
			{ 132, 207, 103, 38 }, { 261, 206, 103, 41 } };
	static int itemID;
	/**
	 * Starts at -1, below any valid array index.
	 */
	static int useorsellIndex = -1;
	static final int[][] POSITION_ST_ITEMUSEORSELL = { { 194, 92, 85, 40 }, { 193, 135, 87, 42 },
			{ 193, 180, 88, 40 } };
	static final int[][] POSITION_ST_SKILL = { { 10, 63, 97, 36 }, { 7, 101, 99, 44 }, { 9, 149, 95, 41 },
			{ 215, 73, 111, 45 }, { 328, 73, 112, 46 }, { 212, 129, 114, 54 }, { 328, 133, 113, 49 },
			{ 441, 66, 35, 45 }, { 442, 138, 34, 49 } };

	static final int[][] POSITION_ST_TASK = { { 11, 64, 137, 36 }, { 150, 64, 138, 40 }, { 21, 109, 360, 36 },
			{ 21, 153, 341, 37 }, { 427, 102, 44, 42 }, { 425, 151, 47, 41 }, };
	static final int[][] POSITION_ST_MIDMENU = { { 60, 68, 160, 50 }, { 263, 67, 172, 49 },
			{ 58, 120, 161, 49 }, { 270, 122, 157, 46 }, { 61, 176, 151, 46 }, { 269, 176, 156, 47 },
			{ 61, 226, 155, 49 }, { 269, 226, 159, 50 } };

	static final int[][] POSITION_ST_EQUREPLACE = { { 10, 62, 90, 39 }, { 8, 100, 98, 46 },
			{ 8, 146, 98, 45 }, { 223, 76, 98, 43 }, { 325, 72, 101, 49 }, { 220, 131, 99, 47 }, { 324, 131, 100, 49 },
			{ 427, 66, 45, 51 }, { 431, 134, 42, 53 } };

	static final int[][] POSITION_ST_TALENT = { { 9, 62, 94, 34 }, { 6, 104, 98, 39 }, { 6, 148, 97, 41 },
			{ 202, 64, 51, 39 }, { 207, 107, 45, 39 }, { 210, 147, 43, 40 }, { 257, 68, 88, 35 },
			{ 257, 107, 90, 34 }, { 257, 146, 90, 32 }, { 360, 68, 92, 35 }, { 361, 107, 93, 34 } };

	static final int[][] POSITION_ST_TALENT_ADD = { { 159, 154, 63, 40 }, { 264, 154, 63, 40 } };

	/**
	 * Selection indices 0..5. They have to stay distinct and match the order of the comment on
	 * TC_法器.
	 */
	static final byte TC_天赋 = 0;
	static final byte TC_法器 = 1; // 0 1 2选择：天赋 法器 技能1 技能2 使用法器 合成
	static final byte TC_技能1 = 2;
	static final byte TC_技能2 = 3;
	static final byte TC_使用法器 = 4;
	static final byte TC_合成 = 5;
	static byte curRow;
	static boolean checkToL = true;
	static final int[][] POSITION_ST_LINGQI = { { 27, 67, 41, 37 }, { 86, 68, 42, 37 }, { 143, 67, 46, 38 },
			{ 200, 65, 53, 40 }, { 26, 107, 48, 34 }, { 81, 108, 51, 33 }, { 140, 107, 53, 36 }, { 204, 107, 45, 35 },
			{ 22, 144, 50, 37 }, { 81, 147, 50, 35 }, { 141, 147, 51, 35 }, { 204, 145, 47, 40 }, { 345, 102, 45, 31 },
			{ 300, 130, 39, 27 }, { 398, 131, 38, 24 }, { 347, 152, 42, 32 } };
	static final int[][] POSITION_ST_TOLINQI = { { 171, 135, 89, 52 }, { 270, 136, 91, 55 } };
	static final int[][] POSITION_ST_附魔 = { { 200, 154, 41, 37 }, { 247, 157, 42, 35 },
			{ 197, 196, 86, 38 }, };
	static final int[][] POSITION_GIFT = { { 166, 107, 47, 55 }, { 218, 109, 45, 52 }, { 268, 108, 47, 54 } };
	static int path;

	static final int standTmp = 60;
	/**
	 * Values are ascending, but 20 appears twice. Code that looks a value up here will find the
	 * first match.
	 */
	static short[] layer = { 0, 10, 20, 20, 30, 31, 40, 350, 2000, 3000, 5000, 9000, };

	/**
	 * One row per entry of layer (12 rows), each with 70*10 = 700 slots, so 8400 shorts in all.
	 * Adding an entry to layer adds a whole row.
	 */
	static short[][] group = new short[layer.length][70 * 10];
	/**
	 * Holds one counter per layer row, sized from layer the same way group is. Keep the two in
	 * step.
	 */
	static short[] gIndex = new short[layer.length];

	static boolean showGift;
	static String title;

	static String speaker;
	static String[] option;
	/**
	 * Two rows whose char arrays start out null. They must be filled before being read.
	 */
	static char[][] task = new char[2][];
	static int endIndex;
	static int tValue;
	static int drawMax;
	static int saveRecord;
	/**
	 * Number of save slots. It sizes all three save tables, so changing it resizes them together.
	 */
	static byte RECORDMAX = 2;
	/**
	 * Each slot gets a fixed 4 bytes.
	 */
	static byte[][] save = new byte[RECORDMAX][4];
	/**
	 * The outer array has RECORDMAX rows, and each row stays null until it is assigned.
	 */
	static byte[][] saveTeam = new byte[RECORDMAX][];
	static byte[][] saveLevel = new byte[RECORDMAX][];
	static byte waitTime = 15;
	static byte stopTime = 0;
	static int mainMenuIndex;
	static int moveIndex;
	static int curTmp = 0;
	/**
	 * Starts at -1, below any valid array index.
	 */
	static int curEquip = -1;
	/**
	 * Starts at -1, below any valid array index.
	 */
	static int curSoul = -1;
	static byte chargeDelay;
	static boolean showBlackHole = false;
	static float scaleHeightPercent;
	static float scaleWidthPercent;
	static int refineIndex;
	static int refineSpeed;
	static boolean talkkeyPressed;
	static int skillTeach;

	/**
	 * Direction and soft keys use negative codes. The digit, star and pound keys use their
	 * character codes (for example '1' = 49), so the two groups never collide.
	 */
	public static final int KEY_UP = -1;
	public static final int KEY_DOWN = -2;
	public static final int KEY_LEFT = -3;
	public static final int KEY_RIGHT = -4;
	public static final int KEY_OK = -5;
	public static final byte KEY_1 = '1';
	public static final byte KEY_2 = '2';
	public static final byte KEY_3 = '3';
	public static final byte KEY_4 = '4';
	public static final byte KEY_5 = '5';
	public static final byte KEY_6 = '6';
	public static final byte KEY_7 = '7';
	public static final byte KEY_8 = '8';
	public static final byte KEY_9 = '9';
	public static final byte KEY_0 = '0';
	public static final byte KEY_STAR = '*';
	public static final byte KEY_POUND = '#';
	public static final int KEY_BACK = -11;
	static boolean talkIsOver = false;
	public static byte infoTime;
	public static boolean isInfo;
	/**
	 * KEY_LS (-6) and KEY_RS (-7) sit next to KEY_OK (-5). KEY_BACK (-11) is apart from all of
	 * them.
	 */
	public static final int KEY_RS = -7;
	public static final int KEY_LS = -6;

	/**
	 * Same shape as task: two null rows until set.
	 */
	static char talk[][] = new char[2][];

	int discIndex;

	static byte side = 24;// 图片边

	static boolean qqFlag = false;
	/**
	 * Same shape as task: two null rows until set.
	 */
	static char[][] infoStr = new char[2][];

	short[] rightSoul;
	short[] tempEquips;

	static boolean isJump = false;
	static int flag = 10;

	public static int[] getXY = new int[2];

	static int abc;
	static boolean canPass;
	static int choice;
	static Event event;
	static boolean isStart;
	static int itemRange;
	static int offY;
	static int soulRifineMode;
	static int startIndex;
	static boolean twiceExp;
	static boolean twiceMoney;
	/**
	 * Starts at 1, not 0.
	 */
	static int num = 1;
	static byte openIndex = 0;
	static int talType = 0;
	static int lastIndex = 0;
	static int i_itemPage = 0;
	static boolean inteach = false;
	static int eftIndex = 1;
	static int giftIndex = 0;

	boolean isExit;
	private DrawThread dt;
	/**
	 * Blank finals: Java requires these to be assigned exactly once in every constructor.
	 */
	public final byte ST_X;
	public final byte ST_Y;
	public final byte ST_H;
	short JumpIndex;
	int bhIndex;
	int timeStr;

	public static Resources res;

	short[][] starData;

	// 接收用户触屏动作
	boolean downPress;
	boolean upPress;

	boolean canPress;
	int godIndex;

	static boolean isFinish;

	int pindex;

	GameEngine engine;

	short[][] LineData;
	byte[][] bhData;
	int buyMax;
	byte buyNum;
	Calendar cal;
	int curItemID;
	byte[] curTask;
	int equipIndex;
	int firstIndex;
	int flashIndex;
	int guanka;
	int hasNum;
	String help;
	int helpIndex;
	int itemIndex;
	ItemInterface[] items;
	long lastTime;
	byte moreTimeIndex;
	boolean noEnoughMoney;
	int openCGIndex;
	int packIndex;
	byte pageIndex;
	private int pages;
	byte pauseSt;
	short pos;
	int rIndex;
	int refinePrice;
	int roleEquIndex;
	boolean showInfo;
	boolean showTeach;
	int skillIndex;
	int talentIndex;
	short[][] teachContent;
	int teachIndex;
	int teachTime;
	ArrayList<short[]> tempItem;
	byte totalSkill;
	int type;
	byte writeIndex;
	/**
	 * Starts at 50, not 0.
	 */
	int menuIndex = 50;
	int menuOpenIndex = 0;
	boolean begin = false;
	boolean isShowText = false;
	int strIndex = 0;
	int strframe = 0;
	boolean isadd = false;
	byte[] midMotion;
	byte[] midMotion_1;
	byte[] mainMotion;
	short[] icons;
	byte drawOverIndex;
	String[] helpInfo;
	/**
	 * Blank final: must be set in every constructor, like ST_X.
	 */
	final String filename_1;
	final String filename_2;
	int[] cols;
	int[] helpColor;
	int rowNumber;
	int tiaoguanIndex;
	byte[][] denglongClip;
	byte[][] denglongFrame;
	int taskIndex;
	byte[] buyMotion;
	String[] gamename;
	String[] gameInfo;
	short[] gameImageIndex;
	int tempTime;
	int f;
	int d;
	int s;
	int width;
	/**
	 * The TEACH_ markers are blank finals, so every constructor has to assign all six.
	 */
	final byte TEACH_FLAG;
	final byte TEACH_INFO;
	final byte TEACH_KEY;
	final byte TEACH_RECT;
	final byte TEACH_FLASH;
	final byte TEACH_DELAY;
	short[][] talentTeach;
	short[][] godTeach;
	short[][] skillTeach1;
	short[][] skillTeach2;
	short[][] useGodTeach;
	short[][] refineTeach;
	String[] teachString;
	short flagX;
	short flagY;
	short rx;
	short ry;
	short flashX;
	short flashY;
	int[] pppp;
	public Sound sound;

}
