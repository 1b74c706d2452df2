/*
 * Runs the game screen as one SurfaceView driven by gameStatus, a byte state machine whose values
 * the ST_ constants name. Each paint call advances timers and lets the current state's draw method
 * queue images and text through Tools. drawAll then sorts that queue by draw level into the
 * 480x320 bitmap bit, which is copied or scaled onto the canvas. Touches, scaled back to 480x320,
 * reach ctrl, which switches on the same gameStatus and hit-tests the POSITION_ tables; setST
 * changes state and resets the shared index counter. writeDB saves a slot over several frames and
 * readDB reads it back in the same field order.
 */
package com.alnebex.jlqy;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.AudioManager;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The surface callbacks create and stop the render thread, onTouchEvent turns raw touches into
 * taps for ctrl, and the OnTouchListener hands each event to a GestureDetector so that a
 * horizontal fling can move the title-menu selection.
 */
public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback, View.OnTouchListener,
		GestureDetector.OnGestureListener {
	/**
	 * Set to the newest instance by the constructor, giving static code a path back to the canvas.
	 */
	static MyGameCanvas me;
	/**
	 * Logical screen size: bit is created at this size, the constructor's scale factors compare
	 * the real screen against it, and most layout code uses the same numbers as the literals 480
	 * and 320.
	 */
	public static final int SCREEN_WIDTH = 480;
	public static final int SCREEN_HEIGHT = 320;
	/**
	 * Values of gameStatus. ctrl, paint and the setST calls use the raw numbers rather than these
	 * names, so changing a constant here does not move the code that handles it.
	 */
	protected static final byte ST_ISSOUND = -2; // 音乐音效
	/**
	 * Starting state. drawLogo runs ST_SP (-4) into ST_CP (-3), then ST_ISSOUND (-2) waits for the
	 * sound answer in ctrl, which moves to ST_LOADOPEN (-1); drawLogo ends that one at ST_MENU.
	 */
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
	/**
	 * The map-walking state that most menus and dialogs return to with setST(7); paint runs
	 * engine.runGame and drawGame for it.
	 */
	protected static final byte ST_PLAY = 7; // 进入游戏
	protected static final byte ST_OVER = 8; // 游戏结束
	protected static final byte ST_PAUSE = 9; // 暂停
	protected static final byte ST_TALK = 10; // 对话
	protected static final byte ST_CHOOSE = 11; // 选择地图
	protected static final byte ST_SAVE = 12; // 保存
	/**
	 * drawStartEffect plays the transition over the running map and then moves to ST_READY, whose
	 * drawReady switches to ST_PLAY on its first frame.
	 */
	protected static final byte ST_START_EFFECT = 13; // 开始黑屏动画
	/**
	 * drawPassEffect plays the closing transition and then routes by outcome: a finished game goes
	 * to ST_PASS_GAME, a battle to ST_BATTLEOVER or ST_OVER, anything else to ST_LOAD.
	 */
	protected static final byte ST_PASS_EFFECT = 14; // 过关黑屏
	/**
	 * 准备新的关卡
	 */
	protected static final byte ST_READY = 15;
	/**
	 * drawPassGame shows the closing line for 30 frames and then goes to ST_BACK.
	 */
	protected static final byte ST_PASS_GAME = 16; // 过关
	/**
	 * drawQiut asks for confirmation; ctrl's left corner box goes to ST_BACK and the right one
	 * returns to lastStatus.
	 */
	protected static final byte ST_QUIT = 17; // 退出
	/**
	 * drawExit shows a notice, clears the image groups on its second frame and reaches ST_MENU
	 * with the menu music on its sixth.
	 */
	protected static final byte ST_BACK = 18; // 返回
	/**
	 * Battle path: ST_INITBATTLE (20) builds the battle and enters ST_BATTLESTART (22), whose
	 * transition ends in ST_BATTLE (19) where Battle takes input; the end runs through
	 * ST_PASS_EFFECT into ST_BATTLEOVER (23), which revives the fallen and returns to the map.
	 */
	protected static final byte ST_BATTLE = 19; // 战斗画面
	/**
	 * 战斗初始化
	 */
	protected static final byte ST_INITBATTLE = 20;
	/**
	 * Battle talk: paint draws the battle behind drawTalk, and ctrl turns any tap into a talk
	 * advance, as for ST_TALK.
	 */
	protected static final byte ST_BATTLETALK = 21; // 显示战斗前对话
	protected static final byte ST_BATTLESTART = 22; // 战斗开始移动画面时演示
	protected static final byte ST_BATTLEOVER = 23; // 战斗结束
	/**
	 * drawBlack scrolls blackWord up over black, optionally with an animated image and stars; a
	 * tap in the lower left corner returns to ST_PLAY once canPass is set.
	 */
	protected static final byte ST_BLACKWORD = 25; // 黑屏对话
	protected static final byte ST_READ = 27; // 阅读
	/**
	 * A two-frame wait screen: drawFree shows a message and then calls setST(toStates).
	 */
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
	/**
	 * Sell quantity dialog reached from the sell list ST_SELL (57); confirming sells buyNum of the
	 * row and returns to the list.
	 */
	protected static final byte ST_SELLSURE = 59;
	/**
	 * Sell quantity dialog reached from the bag popup ST_ITEMUSEORSELL; it counts in num instead
	 * of buyNum and returns to lastStatus after the sale.
	 */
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
	/**
	 * Popup over the bag with use, sell and back buttons, opened by tapping the same bag item
	 * twice.
	 */
	protected static final byte ST_ITEMUSEORSELL = 100;
	// 附魂
	protected static final byte ST_附魂 = 51;
	/**
	 * Refine flow: ST_附魂 (51) shows the two slots and the start button, ST_附魂装备 (53) and ST_附魂精魄
	 * (54) pick the equipment and the soul, and ST_附魂确定 (52) confirms the price before the gauge
	 * runs.
	 */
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

	/**
	 * Gods list drawn by drawGods; buyGod lands here after a purchase.
	 */
	protected static final byte ST_法器 = 56;

	/**
	 * Disc screen drawn by drawDisc: twelve god cells and four disc slots.
	 */
	protected static final byte ST_罗盘 = 55;
	/**
	 * Soul combining: ST_精魄合成 (60) lists owned souls and ST_精魄合成_确定 (61) confirms turning three of
	 * one level into one of the next.
	 */
	protected static final byte ST_精魄合成 = 60;
	protected static final byte ST_精魄合成_确定 = 61;
	/**
	 * Entered through initBuyGod; drawBuyGod shows the description chosen by buyGodType.
	 */
	protected static final byte ST_购买法器 = 62;

	// some basic fields
	public static short cgImgID;

	public static byte startRank = 0; // 开始的难度

	/**
	 * Text metrics for layout: strHeight offsets baselines and strWidth below is the advance per
	 * character used by drawTalk, drawInfo, drawTask and drawUpString.
	 */
	public static int strHeight = 26;

	// 字高
	public static int strWidth = 20;

	public static boolean asideChars = false;

	/**
	 * Only onFling acts on what the detector reports, and only in ST_MENU.
	 */
	private GestureDetector detector;

	/**
	 * Read by paint and ctrl every frame. setST changes it and records the old value in lastStatus
	 * below; hideNotify, showNotify and the pause resume in keyPressed write it directly without
	 * resetting index.
	 */
	static byte gameStatus = ST_SP;

	// 游戏状态
	static byte lastStatus = ST_SP; // 上一状态

	/**
	 * Shared counter, set to 0 by every setST. Each state reuses it: frame counter for the splash,
	 * exit and battle setup, menu selection 0 to 6 on the title screen, page number in help and
	 * about, scroll offset in drawBlack, and current title in drawMoreGame.
	 */
	static int index = 0; // 调整循环标志

	static int m_index = 0;

	//more game
	public static int gameTime = 0; // 菜单开始时的标志

	/**
	 * View size recorded in surfaceCreated; scaleBitmap stretches the 480x320 frame to ScreenW by
	 * ScreenH.
	 */
	static int ScreenW = 0; // 在创建控件获得手机分辨率

	static int ScreenH = 0;

	/**
	 * Delegate for the payment screen: state 99 draws through drawPP and passes taps to ctrlPP,
	 * and toPayState enters it.
	 */
	static MyMessage msg; // 系统消息

	/**
	 * Stored after MyMessage.PPData in the mm_ppdata file by writeSmsDB and restored by readSmsDB.
	 */
	static boolean isFisrtEnterGame = true; // 第一次进入游戏标志

	static boolean isExitM = false;

	/**
	 * Offscreen frame. Everything is drawn into it through g at 480x320, and paint copies it onto
	 * the surface canvas, through a scaled copy when the screen size differs.
	 */
	static Bitmap bit = Bitmap.createBitmap(SCREEN_WIDTH, SCREEN_HEIGHT, Bitmap.Config.RGB_565);

	static Canvas g = new Canvas(bit);

	private SurfaceHolder sfh; // 控制画布

	private Paint paint; // 画笔

	/**
	 * scaleBitmap builds bitm only while this is false.
	 */
	public static boolean isScaled = false;

	/**
	 * Scaled frame for screens other than 480x320; paint draws it and drops the reference in the
	 * same frame.
	 */
	public static Bitmap bitm = null;

	static final byte COL_MAX = 22;
	static final byte colOff = 28;
	public static final int chooseMax = 7;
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

	/**
	 * True while a save is being written: drawSave then calls drawIsSave each frame, which keeps
	 * calling writeDB, and the back button of the save screen is ignored. Cleared when writeDB
	 * finishes or fails.
	 */
	boolean isSave;
	/**
	 * Drawn five rows per page by drawWord from drawAbout, giving two pages.
	 */
	private static final String[] strAbout = new String[] { "开发商:", "示例游戏工作室", "发行商:样例公司", "客服电话:", "000-00000000",
			"客服邮箱:", "service@mail.example" };

	/**
	 * Drawn rowNumber rows per page by drawHelp; 14 rows at 5 per page make 3 pages. helpColor
	 * picks each row's colour from cols.
	 */
	private static final String[] strHelp = new String[] { "[故事背景]", "血玲珑，仙界至宝，俱五行灵气", "，合万物之精。每时隔百年，",
			"赐予凡人界，有缘者，自可得", "之……", "[操作指南]", "点击菜单图标：", "       -游戏菜单", "点击“交互”图标：",
			"       -与地图中的NPC交互等", "战斗中点击”自动“图标：", "       -自动战斗快捷键", "点击“领取”图标：", "-领取礼物" };

	static final byte ROW_MAX = 2;

	/**
	 * Lines that drawBlack scrolls upward in state 25.
	 */
	public static String[] blackWord;
	/**
	 * Same amount that buyGod checks and deducts and drawBuyGod shows, though those use the
	 * literal 20000.
	 */
	static final int godPrice = 20000;
	static boolean canUseRS;
	/**
	 * setGiftAbout stores giftAbout and sets this flag; drawGiftAbout shows the text inside the
	 * gift box, and drawGift clears both when the box closes.
	 */
	static boolean isGiftAbout;
	static String giftAbout;
	/**
	 * Portrait for drawTalk: 0 shows none, otherwise the image named head followed by iconID - 1.
	 */
	static int iconID;
	/**
	 * 0 puts the portrait at the left edge; 1 puts it at the right edge, mirrored.
	 */
	static int iconPos;

	/**
	 * Set when a confirm key or the talk-confirm zone is touched; setST and keyReleased clear it.
	 */
	public static boolean confirmKey = false;

	// 音量计数器
	static int currentVol = 9;
	/**
	 * Music volume read back from AudioManager after each change; currentVol above is the level
	 * asked for, moved in steps of 2 and clamped to 0..MaxVol. drawOption lights (CurVol + 1) / 2
	 * bars, so a volume of 9 lights 5.
	 */
	static int CurVol;

	/** 接口按键事件 */
	// 方向键/游戏按键
	static int keyCode;
	/**
	 * True between a touch down and its release. keyCode above is also reused as a scratch choice
	 * in ctrl states -2 and 50, and handed to engine.ctrlReleased in ST_PLAY.
	 */
	static boolean keyPressed;

	/**
	 * 0 to 3: picks both the god granted by buyGod and the description shown by drawBuyGod.
	 */
	static int buyGodType;

	/**
	 * Written to and read from the save file between spriteIndex and GameMap.flagMap.
	 */
	static byte payMoney;
	/**
	 * State that ST_FREE switches to after its two frames.
	 */
	static byte toStates;
	static final byte moveSpeed = 1;
	/**
	 * Index into roleTeam of the member chosen as target of an item or skill; state 50 wraps it
	 * modulo roleTeam.length.
	 */
	static int chooseID;

	/**
	 * Touch rectangles. Most rows are {x, y, width, height} tested with isBTrue; POSITION_ST_READ,
	 * POSITION_BACK and the first two rows of POSITION_ST_CHOOSE are {left, top, right, bottom}
	 * tested with isTrue.
	 */
	static final int[][] POSITION_ST_MENU = { { 111, 261, 59, 57 }, { 316, 260, 63, 60 }, { 187, 268, 112, 52 } };
	/**
	 * Next page, previous page and back; used by both the help and the about screens.
	 */
	static final int[][] POSITION_ST_HELP = { { 294, 200, 91, 34 }, { 85, 205, 83, 35 }, { 301, 241, 96, 37 } };

	static final int[][] POSITION_ST_PAY = { { 82, 198, 92, 42 }, { 298, 201, 93, 38 }, { 83, 245, 85, 31 },
			{ 307, 243, 87, 34 } };

	static int MaxVol = 0;
	/**
	 * Volume down, volume up and back.
	 */
	static final int[][] POSITION_ST_SETUP = { { 112, 168, 66, 47 }, { 295, 173, 65, 43 },
			{ 294, 238, 111, 44 } };
	/**
	 * Corner form: save slot 0, save slot 1 and back.
	 */
	static final int[][] POSITION_ST_READ = { { 97, 74, 382, 145 }, { 97, 155, 382, 228 }, { 304, 242, 395, 277 } };
	/**
	 * Corner form; the back button of the sell list.
	 */
	static final int[] POSITION_BACK = { 304, 222, 395, 257 };
	static final int[][] POSITION_ST_BATTLE = { { 218, 132, 54, 55 }, { 217, 75, 53, 58 }, { 273, 130, 55, 55 },
			{ 218, 188, 51, 51 }, { 162, 132, 54, 54 }, { 284, 219, 93, 43 } };
	static final int[][] POSITION_B_GOD = { { 100, 54, 248, 37 }, { 98, 94, 255, 34 }, { 98, 132, 251, 36 },
			{ 355, 55, 39, 44 }, { 356, 126, 40, 44 } };
	/**
	 * Rows 0-1 are corner-form boxes for two options, rows 2-4 serve three options and rows 5-8
	 * four; ctrl picks the set by option.length.
	 */
	static final int[][] POSITION_ST_CHOOSE = { { 169, 128, 314, 160 }, // 选择地图
			{ 164, 163, 316, 192 }, { 204, 122, 96, 32 }, { 204, 158, 96, 25 }, { 205, 185, 102, 29 },
			{ 193, 96, 112, 30 }, { 197, 129, 101, 25 }, { 199, 155, 106, 24 }, { 200, 181, 105, 33 }, };
	/**
	 * Nine buttons routed through changeMainMenu; row 8 also works as the back button of states 3,
	 * 53, 54 and 60.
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

	/**
	 * The three party tabs; a tab beyond roleTeam.length is ignored.
	 */
	static final int[][] POSITION_ST_PROP = { { 10, 63, 95, 37 }, { 7, 101, 99, 45 },
			{ 8, 146, 98, 44 } };
	/**
	 * Three list rows, previous page, next page and back.
	 */
	static final int[][] POSITION_ST_BUY = { { 103, 76, 242, 33 }, { 104, 114, 245, 31 }, { 103, 150, 244, 33 },
			{ 351, 71, 39, 50 }, { 353, 137, 42, 49 }, { 300, 240, 101, 40 } };
	/**
	 * Four equipment slots, then the three party tabs.
	 */
	static final int[][] POSITION_ST_EQUIP = { { 246, 76, 90, 39 }, { 372, 78, 89, 38 }, { 245, 138, 92, 38 },
			{ 368, 137, 95, 39 }, { 10, 62, 90, 39 }, { 8, 100, 98, 46 }, { 8, 146, 98, 45 } };
	/**
	 * Three party rows, use and back.
	 */
	static final int[][] POSITION_ST_ITEMUSE = { { 112, 75, 262, 53 }, { 108, 136, 264, 56 },
			{ 107, 199, 265, 56 }, { 105, 258, 96, 34 }, { 282, 258, 96, 35 } };
	/**
	 * Three category tabs, eight grid cells in two rows of four, previous page and next page.
	 */
	static final int[][] POSITION_ST_ITEM = { { 11, 63, 67, 34 }, { 78, 62, 69, 36 }, { 148, 63, 68, 36 },
			{ 16, 100, 103, 43 }, { 120, 100, 102, 43 }, { 225, 98, 101, 44 }, { 328, 99, 103, 44 },
			{ 16, 146, 102, 42 }, { 120, 146, 102, 42 }, { 224, 145, 101, 43 }, { 328, 145, 102, 45 },
			{ 430, 66, 50, 71 }, { 430, 155, 49, 72 } };

	/**
	 * Confirm and cancel; shared by the refine confirmation (52) and the soul combining
	 * confirmation (61).
	 */
	static final int[][] POSITION_ST_附魔确定 = { { 81, 241, 92, 37 }, { 293, 243, 108, 37 } };
	/**
	 * Count up, count down, confirm and cancel.
	 */
	static final int[][] POSITION_ST_SELLSURE_UOS = { { 193, 131, 48, 39 }, { 312, 133, 53, 39 },
			{ 132, 207, 103, 38 }, { 261, 206, 103, 41 } };
	/**
	 * Catalogue id of the item or skill waiting to be used in states 49 and 50.
	 */
	static int itemID;
	/**
	 * Highlighted button of the use/sell popup; -1 highlights none.
	 */
	static int useorsellIndex = -1;
	/**
	 * Use, sell and back.
	 */
	static final int[][] POSITION_ST_ITEMUSEORSELL = { { 194, 92, 85, 40 }, { 193, 135, 87, 42 },
			{ 193, 180, 88, 40 } };
	/**
	 * Three party tabs, four skill cells, previous page and next page.
	 */
	static final int[][] POSITION_ST_SKILL = { { 10, 63, 97, 36 }, { 7, 101, 99, 44 }, { 9, 149, 95, 41 },
			{ 215, 73, 111, 45 }, { 328, 73, 112, 46 }, { 212, 129, 114, 54 }, { 328, 133, 113, 49 },
			{ 441, 66, 35, 45 }, { 442, 138, 34, 49 } };

	/**
	 * Main-task tab, side-task tab, two side-task rows, previous page and next page.
	 */
	static final int[][] POSITION_ST_TASK = { { 11, 64, 137, 36 }, { 150, 64, 138, 40 }, { 21, 109, 360, 36 },
			{ 21, 153, 341, 37 }, { 427, 102, 44, 42 }, { 425, 151, 47, 41 }, };
	/**
	 * Eight buttons in two columns; ctrl state 3 holds the handler for each.
	 */
	static final int[][] POSITION_ST_MIDMENU = { { 60, 68, 160, 50 }, { 263, 67, 172, 49 },
			{ 58, 120, 161, 49 }, { 270, 122, 157, 46 }, { 61, 176, 151, 46 }, { 269, 176, 156, 47 },
			{ 61, 226, 155, 49 }, { 269, 226, 159, 50 } };

	/**
	 * Three party tabs, four candidate cells, previous page and next page.
	 */
	static final int[][] POSITION_ST_EQUREPLACE = { { 10, 62, 90, 39 }, { 8, 100, 98, 46 },
			{ 8, 146, 98, 45 }, { 223, 76, 98, 43 }, { 325, 72, 101, 49 }, { 220, 131, 99, 47 }, { 324, 131, 100, 49 },
			{ 427, 66, 45, 51 }, { 431, 134, 42, 53 } };

	/**
	 * Three party tabs, three talent trees and the five tiers of the shown tree.
	 */
	static final int[][] POSITION_ST_TALENT = { { 9, 62, 94, 34 }, { 6, 104, 98, 39 }, { 6, 148, 97, 41 },
			{ 202, 64, 51, 39 }, { 207, 107, 45, 39 }, { 210, 147, 43, 40 }, { 257, 68, 88, 35 },
			{ 257, 107, 90, 34 }, { 257, 146, 90, 32 }, { 360, 68, 92, 35 }, { 361, 107, 93, 34 } };

	/**
	 * Yes and no of the talent upgrade dialog.
	 */
	static final int[][] POSITION_ST_TALENT_ADD = { { 159, 154, 63, 40 }, { 264, 154, 63, 40 } };

	static final byte TC_天赋 = 0;
	static final byte TC_法器 = 1; // 0 1 2选择：天赋 法器 技能1 技能2 使用法器 合成
	static final byte TC_技能1 = 2;
	static final byte TC_技能2 = 3;
	static final byte TC_使用法器 = 4;
	static final byte TC_合成 = 5;
	static byte curRow;
	/**
	 * True after a god cell was touched, false after a disc slot; drawDisc shows the description
	 * of the god cell or of the slot accordingly.
	 */
	static boolean checkToL = true;
	/**
	 * Twelve god cells in three rows of four, then four disc slots.
	 */
	static final int[][] POSITION_ST_LINGQI = { { 27, 67, 41, 37 }, { 86, 68, 42, 37 }, { 143, 67, 46, 38 },
			{ 200, 65, 53, 40 }, { 26, 107, 48, 34 }, { 81, 108, 51, 33 }, { 140, 107, 53, 36 }, { 204, 107, 45, 35 },
			{ 22, 144, 50, 37 }, { 81, 147, 50, 35 }, { 141, 147, 51, 35 }, { 204, 145, 47, 40 }, { 345, 102, 45, 31 },
			{ 300, 130, 39, 27 }, { 398, 131, 38, 24 }, { 347, 152, 42, 32 } };
	/**
	 * Confirm and cancel for taking the god off the selected disc slot.
	 */
	static final int[][] POSITION_ST_TOLINQI = { { 171, 135, 89, 52 }, { 270, 136, 91, 55 } };
	/**
	 * Equipment slot, soul slot and start button of the refine screen.
	 */
	static final int[][] POSITION_ST_附魔 = { { 200, 154, 41, 37 }, { 247, 157, 42, 35 },
			{ 197, 196, 86, 38 }, };
	/**
	 * The three gift boxes.
	 */
	static final int[][] POSITION_GIFT = { { 166, 107, 47, 55 }, { 218, 109, 45, 52 }, { 268, 108, 47, 54 } };
	/**
	 * Passed to the pending event's setEnd when finish runs.
	 */
	static int path;

	static final int standTmp = 60;
	/**
	 * Ascending draw-level thresholds. sort puts each queued object into the highest bucket whose
	 * threshold is not above its level: level 7003 is at least 5000 but below 9000, so it lands in
	 * bucket 10 and is drawn after everything in buckets 0-9.
	 */
	static short[] layer = { 0, 10, 20, 20, 30, 31, 40, 350, 2000, 3000, 5000, 9000, };

	/**
	 * One row per threshold, each holding up to 700 queued object ids; gIndex counts the used
	 * entries and drawAll sets the counts back to 0.
	 */
	static short[][] group = new short[layer.length][70 * 10];
	static short[] gIndex = new short[layer.length];

	/**
	 * While true, paint draws the gift box and ctrl sends taps to the gift boxes before any state
	 * handling.
	 */
	static boolean showGift;
	/**
	 * Text under the choice box; the string null hides it.
	 */
	static String title;

	/**
	 * Name shown above the talk text; the string null hides it.
	 */
	static String speaker;
	/**
	 * Option texts of ST_CHOOSE; ctrl handles two, three or four.
	 */
	static String[] option;
	/**
	 * Character and marker rows of the selected task's text, filled by getChangeString.
	 */
	static char[][] task = new char[2][];
	/**
	 * End of the revealed talk text; with startIndex it bounds the page that drawTalk and
	 * drawTeachInfo show.
	 */
	static int endIndex;
	/**
	 * Percent taken off a skill's MP cost; useSkill sets it when the skill row's third byte is 14.
	 */
	static int tValue;
	static int drawMax;
	/**
	 * Save slot 0 or 1 chosen on the save or load screen.
	 */
	static int saveRecord;
	static byte RECORDMAX = 2;
	/**
	 * Per slot: month, day, hour and minute of the save. A 0 first byte marks an empty slot for
	 * drawSave and setST; readDB treats a 0 day as no game.
	 */
	static byte[][] save = new byte[RECORDMAX][4];
	/**
	 * Party member ids per slot, drawn as portraits by drawSave; readDB fills it from the file and
	 * setRecordInfo from the current team.
	 */
	static byte[][] saveTeam = new byte[RECORDMAX][];
	//存档队伍信息
	static byte[][] saveLevel = new byte[RECORDMAX][];
	/**
	 * Frames drawUpString waits at the top and at the bottom of a scroll; initUpString sets 10 and
	 * the end of a scroll sets 15.
	 */
	static byte waitTime = 15;
	// 上, 下，开始
	static byte stopTime = 0;
	/**
	 * Lit button of the top menu bar; -1 leaves none lit. stopTime above blocks all input while
	 * positive and counts down once per paint.
	 */
	static int mainMenuIndex;
	/**
	 * Frames scrolled so far by drawUpString, one pixel per frame.
	 */
	static int moveIndex;
	//equip refine,
	static int curTmp = 0;
	/**
	 * Row indices into GameEngine.equips and GameEngine.souls for the refine slots; -1 means
	 * empty. curTmp above is the refine gauge: it grows by refineSpeed each frame while isStart,
	 * and 60 is the perfect point.
	 */
	static int curEquip = -1;
	static int curSoul = -1;
	/**
	 * Like stopTime: while positive, ctrl and ctrlForTeach ignore input, and paint counts it down.
	 */
	static byte chargeDelay;
	static boolean showBlackHole = false;
	/**
	 * Real screen size over 480x320, set once in the constructor; onTouchEvent divides touch
	 * coordinates by these.
	 */
	static float scaleHeightPercent;
	static float scaleWidthPercent;
	/**
	 * Selected control on the refine screen.
	 */
	static int refineIndex;
	/**
	 * Gauge step per frame, taken from the equipment level as {1, 1, 2, 2, 4}, so a level 4 piece
	 * fills four times faster than level 0 or 1.
	 */
	static int refineSpeed;
	/**
	 * Set by initTeachEvent to 1 or 3.
	 */
	static int skillTeach;

	/**
	 * Logical keys. The digit keys are character codes, so KEY_5 equals 53, which is why ctrlTeach
	 * and ctrl state 50 accept 53 beside -5.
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
	/**
	 * Step of the info popup: drawInfo keeps it off screen at steps 0 and 1, shows it from 2,
	 * holds at 3 until a tap sets 4, and closes it at 8. drawGift uses the same counter.
	 */
	public static byte infoTime;
	public static boolean isInfo;
	/**
	 * Soft keys; runTeach can send KEY_LS (-6) and KEY_RS (-7) among its simulated keys.
	 */
	public static final int KEY_RS = -7;
	public static final int KEY_LS = -6;

	/**
	 * Current talk text: row 0 holds the characters and row 1 each one's colour marker.
	 */
	static char talk[][] = new char[2][];

	/**
	 * Step of the open and close transitions: with 24, drawOpenEft and drawPassEffect run to frame
	 * index side / 3 + 480 / side + 1 = 8 + 21 = 29, i.e. 30 frames.
	 */
	static byte side = 24;// 图片边

	/**
	 * True while the title screen's corner zone is held; drawQQ shows the second asset image then.
	 */
	static boolean qqFlag = false;
	/**
	 * Characters and markers of the info popup text, filled by setInfo.
	 */
	static char[][] infoStr = new char[2][];

	//shop item or select item;
	short[] rightSoul;
	/**
	 * Candidates for the selected equipment slot built by creatRightEquip; entry 0 is always -1
	 * and means take the piece off.
	 */
	short[] tempEquips;

	/**
	 * Cleared by drawJump when its animation ends.
	 */
	static boolean isJump = false;
	/**
	 * Frames since the last touch down; drawTouch shows the tap marker while it is below 2.
	 */
	static int flag = 10;

	/**
	 * Last touch in 480x320 coordinates.
	 */
	public static int[] getXY = new int[2];

	// 当前音量
	static int menuOffX;
	/**
	 * Set once drawBlack has scrolled far enough; enables the skip label and button. menuOffX
	 * above centres the title art.
	 */
	static boolean canPass;
	/**
	 * Event waiting for finish; sender ends the old one before storing a new one.
	 */
	static Event event;
	/**
	 * 1 targets one chosen member, 2 the whole team.
	 */
	static int itemRange;
	/**
	 * Current scroll offset of drawUpString in pixels.
	 */
	static int offY;
	/**
	 * 0 charges the base combining price, any other value three times it.
	 */
	static int soulRifineMode;
	static int startIndex;
	static boolean twiceExp;
	static boolean twiceMoney;
	/**
	 * Quantity in the bag sale dialog (103).
	 */
	static int num = 1;
	/**
	 * Frame counter of drawOpenEft; static and shared, so only one opening transition can run at a
	 * time.
	 */
	static byte openIndex = 0;
	/**
	 * Selected talent tree, 0 to 2; talentIndex is talType * 5 + tier.
	 */
	static int talType = 0;
	/**
	 * Two-tap selection: the first tap on a row stores its index here and only highlights it; a
	 * second tap on the same row acts. Page and tab changes reset it.
	 */
	static int lastIndex = 0;
	/**
	 * Current page of the shown list; page size depends on the screen: 8 for bag grids, 4 for
	 * skills and candidates, 3 for shops, 2 for side tasks.
	 */
	static int i_itemPage = 0;
	/**
	 * When set, a main-menu button tap returns to ST_PLAY instead and clears it.
	 */
	static boolean inteach = false;
	static int eftIndex = 1;
	/**
	 * Gift box picked in the gift dialog, highlighted by drawGift.
	 */
	static int giftIndex = 0;
	/**
	 * Render thread created and started in surfaceCreated.
	 */
	private DrawThread dt;

	public static Resources res;

	// 接收用户触屏动作
	boolean downPress;
	/**
	 * Set while the count-up arrow of a quantity dialog is held, as downPress above is for
	 * count-down; the dialog steps the count once per drawn frame, and keyReleased clears both.
	 */
	boolean upPress;

	boolean canPress;
	/**
	 * Selected god cell on the disc screen.
	 */
	int godIndex;

	static boolean isFinish;

	// 当前选中的道具类别：1装备 2魂珠 其他为道具
	GameEngine engine;

	/**
	 * Falling lines of drawJump: x, y and length in columns 0 to 2.
	 */
	short[][] LineData;
	/**
	 * Ellipse widths and heights for drawBlackHole, one row per growth step.
	 */
	byte[][] bhData;
	/**
	 * Upper bound of buyNum: 35 minus the owned count for items and souls, 1 for equipment, the
	 * owned count when selling items.
	 */
	int buyMax;
	/**
	 * Quantity in the buy and sell dialogs.
	 */
	byte buyNum;
	/**
	 * Time source for setRecordInfo; writeDB refreshes it on each call.
	 */
	Calendar cal;
	/**
	 * Catalogue id of the row in the buy or sell dialog.
	 */
	int curItemID;
	/**
	 * Points at GameEngine.taskMain or GameEngine.taskSub; drawTask and ctrl compare by reference
	 * to know which tab is open.
	 */
	byte[] curTask;
	/**
	 * Index into tempEquips on the replace screen.
	 */
	int equipIndex;
	/**
	 * First index of the visible page; the draw methods recompute it from the page number each
	 * frame.
	 */
	int firstIndex;
	/**
	 * Growth of the tutorial arrow in steps of 10 up to 100, then back to 0.
	 */
	int flashIndex;
	int guanka;
	/**
	 * Owned count shown in the buy dialog.
	 */
	int hasNum;
	//页数
	String help;
	/**
	 * Counts loading screens; each load shows helpInfo[helpIndex % length], held in help above.
	 */
	int helpIndex;
	//items page index;
	int itemIndex;
	//sub menu index;
	ItemInterface[] items;
	/**
	 * Time at a splash's first frame; if loading on the next frame took 2000 ms or more, the
	 * splash ends at once. itemIndex above is the bag tab (0 items, 1 equipment, 2 souls); items
	 * is the catalogue that tempItem rows index, compared by reference with GameEngine.item, soul
	 * and equip.
	 */
	long lastTime;
	/**
	 * Frames on the current title of drawMoreGame; after 50 it moves on.
	 */
	byte moreTimeIndex;
	/**
	 * When set, closing the info popup goes on to the payment state or to a notice.
	 */
	boolean noEnoughMoney;
	int openCGIndex;
	//shop item;
	int packIndex;
	byte pageIndex;
	//每页行数
	private int pages;
	/**
	 * State resumed when the pause screen is tapped. pages above is the page count that drawWord
	 * and drawHelp compute and the page buttons in ctrl read.
	 */
	byte pauseSt;
	/**
	 * Where drawTeachInfo puts the tutorial box: 0 near the top, anything else at the bottom.
	 */
	short pos;
	/**
	 * Frame counter for the bobbing of the selected disc slot's god in drawDisc.
	 */
	int rIndex;
	/**
	 * Cost of the pending refine or soul combine, set before its confirm dialog and charged
	 * afterwards.
	 */
	int refinePrice;
	/**
	 * Selected equipment slot 0 to 3; the stat lists of drawRoleEquip and drawEquipReplace handle
	 * only these values.
	 */
	int roleEquIndex;
	/**
	 * Tutorial text box shown; only then does a tap during a tutorial advance its text.
	 */
	boolean showInfo;
	/**
	 * Tutorial running; keyPressed then routes taps to ctrlTeach instead of ctrl, and drawRefine
	 * hides its back label.
	 */
	boolean showTeach;
	int skillIndex;
	/**
	 * Index into the fighter's talentTree: tree * 5 + tier.
	 */
	int talentIndex;
	/**
	 * Steps of the running tutorial, one of the tables below.
	 */
	short[][] teachContent;
	int teachIndex;
	/**
	 * Tutorial timer: above 0 it counts down and then moves to the next step, -1 waits for
	 * something else to change it, and 0 lets runTeach run the current step.
	 */
	int teachTime;
	/**
	 * Rows shown by the item and shop lists. For bag lists it is the bag list itself, so removals
	 * show at once; shops build a fresh list whose rows start with the catalogue id.
	 */
	ArrayList<short[]> tempItem;
	byte totalSkill;
	int type;
	/**
	 * Stage of the save in progress, 0 to 8; drawIsSave draws writeIndex * 120 / 8 pixels of
	 * progress.
	 */
	byte writeIndex;
	/**
	 * Title animation frame. Idle it climbs from 50 and stops at 95, where input opens; after new
	 * game sets begin it counts down to 1, where the intro text runs, and 0 starts the game.
	 */
	int menuIndex = 50;
	/**
	 * Frames spent at menuIndex 0: at 50 the light shows and at 60 loading starts.
	 */
	int menuOpenIndex = 0;
	/**
	 * Set by the new game entry; reverses the title animation.
	 */
	boolean begin = false;
	/**
	 * Result of drawHStr: true once the intro text has been held long enough.
	 */
	boolean isShowText = false;
	/**
	 * Intro characters shown; while it pauses at a stop, strframe counts frames and isadd is set.
	 */
	int strIndex = 0;
	// 字符数
	int strframe = 0;
	// 文本滚动速度
	boolean isadd = false;
	/**
	 * Created in the constructor; music itself goes through the static Sound.playmusic.
	 */
	public Sound sound;

	/**
	 * Mid-menu buttons whose frame sits at row 0 of the button image; midMotion_1 lists those at
	 * row 41.
	 */
	byte[] midMotion = { 0, 1, 4, 6, 7 };
	byte[] midMotion_1 = { 2, 3, 5 };
	/**
	 * In ST_QUITGAME the left button toggles it; once true, drawQuitGame counts frames and quits
	 * after 10.
	 */
	boolean isExit = false;

	/**
	 * Order of the eight top-bar buttons; icons below gives the portrait image per fighter type.
	 */
	byte[] mainMotion = {0,1,2,3,4,5,6,7};
	//主菜单 索引
	short[] icons = { 349, 351, 350 };

	byte drawOverIndex = 0;
	/**
	 * Tips for the loading screen, one per load, broken into 11-character lines by drawLoad.
	 */
	String[] helpInfo = { "对装备进行附魂，会极大的提高装备性能", "随身携带一些必要的药品，可以做到临危不乱", "角色的技能来源于脉络，升级时记得查看脉络",
			"战斗中按“自动”可以自动战斗，再次按下取消", "除升级外还可以使用甲子丹来获得潜力点", "战斗中也可以买恢复道具，但是价格稍高",
			"Boss可以更好的抵御异常状态", "等级越高天降横财获得东西越好" };

	/**
	 * File names of the two save slots.
	 */
	final String filename_1 = "mmrecord";
	/**
	 * Second save slot file; ctrl and drawIsSave pass the same names as literals, slot 0 taking
	 * filename_1.
	 */
	final String filename_2 = "mmrecord_2";
	/**
	 * Text colours for help rows; helpColor picks one per row.
	 */
	int cols[] = new int[] { 0xffd7d5d4, 0xfffce4a2, 0xff00ff00 };//颜色数组
	/**
	 * Colour index per help row; only rows 0 and 5 use colour 1, every other row colour 0.
	 */
	int helpColor[] = new int[32];

	{
		helpColor[0] = 1;
		helpColor[5] = 1;
	}

	/**
	 * Help rows per page.
	 */
	int rowNumber = 5;// 行数
	int tiaoguanIndex = 0;// 跳关全局变量
	/**
	 * Clip table of image 206 for Tools.drawFrame in drawGift.
	 */
	byte[][] denglongClip = new byte[3][4];
	{
		denglongClip[0][2] = 19;
		denglongClip[0][3] = 39;
		denglongClip[1][0] = 19;
		denglongClip[1][2] = 7;
		denglongClip[1][3] = 32;
		denglongClip[2][0] = 26;
		denglongClip[2][1] = 6;
		denglongClip[2][2] = 12;
		denglongClip[2][3] = 24;
	}
	/**
	 * Two frames for Tools.drawFrame in drawGift, which switches between them every two values of
	 * gameIndex.
	 */
	byte[][] denglongFrame = new byte[2][];
	{
		denglongFrame[0] = new byte[] { 0, 0, -108, 18, 0, 0, 18, -108, 0, 1,
				0, 0, -70, 18, 0, 0, 18, -70, 0, 1, 0, 0, -32, 18, 0, 0, 18,
				-32, 0, 1, 1, 15, 0, 15, 0 };
		denglongFrame[1] = new byte[] { 0, 0, -108, 18, 0, 0, 18, -108, 0, 1,
				0, 0, -70, 18, 0, 0, 18, -70, 0, 1, 0, 0, -32, 18, 0, 0, 18,
				-32, 0, 1, 1, 15, 0, 15, 0, 2, 7, -114, 18, 0, 2, 18, -114, 7,
				1, 2, 7, -76, 18, 0, 2, 18, -76, 7, 1, 2, 7, -38, 18, 0, 2, 18,
				-38, 7, 1 };

	}
	/**
	 * Selected side task.
	 */
	int taskIndex = 0;
	byte[] buyMotion = { 4, 3, 2 };

	/**
	 * Three titles with matching gameInfo lines and images in gameImageIndex, cycled by
	 * drawMoreGame.
	 */
	String[] gamename = new String[] { "篮球高手-大灌篮", "台球高手-花式竞标赛", "拳王2009-南拳北腿" };
	String[] gameInfo = new String[] { "大灌篮，给您球场上从未有过的体验", "台球高手，高手之间的对决", "豪情万丈，南北功夫尽在雷霆之间", };
	short[] gameImageIndex = new short[] { 249, 250, 251, };
	/**
	 * Selected disc slot, 0 to 3.
	 */
	int discIndex = 0;
	/**
	 * changeImage state: tempTime is its phase counter, phaseStep the phase gap between strips,
	 * stripHeight the rows per strip, phaseSpeed the phase step per frame and width the amplitude
	 * scale.
	 */
	int tempTime = 0;
	int phaseStep = 60;
	// 中文字宽
	int stripHeight = 2;
	int phaseSpeed = 10;
	int width = 40;
	// --------新手教程------------------------------------

	final byte TEACH_FLAG = 0;
	/**
	 * Tutorial opcodes, the first entry of each row. FLAG {x, y} places the finger, INFO {text,
	 * box} opens teachString[text], KEY {k} sends a simulated key, RECT {x, y} places a 42 by 42
	 * outline, FLASH {x, y} places the gauge arrow, DELAY sets teachTime to -1. Coordinates -1, -1
	 * hide the marker.
	 */
	final byte TEACH_INFO = 1;
	final byte TEACH_KEY = 2;
	final byte TEACH_RECT = 3;
	final byte TEACH_FLASH = 4;
	final byte TEACH_DELAY = 5;
	// 以下教程表每行的首元素为 TEACH_* 指令，其后为该指令的参数
	short talentTeach[][] = new short[][] {
			{ TEACH_DELAY, 1 },
			{ TEACH_FLAG, 263, 89 },
			{ TEACH_INFO, 0, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_INFO, 1, 1 },
			{ TEACH_RECT, 61, 5 },
			{ TEACH_INFO, 2, 1 },
			{ TEACH_RECT, 61, 46 },
			{ TEACH_INFO, 3, 1 },
			{ TEACH_RECT, 61, 86 },
			{ TEACH_INFO, 4, 1 },
			{ TEACH_RECT, -1, -1 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_INFO, 5, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_FLAG, 140, 9 },
			{ TEACH_INFO, 6, 1 },
	};
	/**
	 * Each KEY value indexes {-1, -2, -3, -4, -6, -7} in runTeach, so {TEACH_KEY, 4} sends KEY_LS
	 * and {TEACH_KEY, 1} sends KEY_DOWN.
	 */
	short godTeach[][] = new short[][] {
			{ TEACH_DELAY, 1 },
			{ TEACH_FLAG, 187, 45 },
			{ TEACH_INFO, 7, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 1 },
			{ TEACH_FLAG, -70, 180 },
			{ TEACH_INFO, 8, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_INFO, 9, 1 },
			{ TEACH_INFO, 24, 1 },
			{ TEACH_INFO, 35, 1 },
	};
	/**
	 * No DELAY row: it starts with its first FLAG as soon as teachTime is 0.
	 */
	short skillTeach1[][] = new short[][]{
			{ TEACH_FLAG, 60, 80 },
			{ TEACH_INFO, 10, 1 },
			{ TEACH_FLAG, 60, 37 },
			{ TEACH_INFO, 11, 1 },
			{ TEACH_FLAG, 106, 80 },
			{ TEACH_INFO, 12, 1 },
			{ TEACH_FLAG, 60, 125 },
			{ TEACH_INFO, 13, 1 },
			{ TEACH_FLAG, 18, 80 },
			{ TEACH_INFO, 14, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_INFO, 15, 1 },
			{ TEACH_KEY, 2 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 4 },
	};
	short skillTeach2[][] = new short[][]{
			{ TEACH_INFO, 16, 1 },
			{ TEACH_INFO, 17, 1 },
			{ TEACH_KEY, 2 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 1 },
			{ TEACH_FLAG, 102, 111 },
			{ TEACH_INFO, 18, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_INFO, 19, 1 },
	};
	/**
	 * INFO rows with a box value of 0 show their text near the top of the screen.
	 */
	short useGodTeach[][] = new short[][]{
			{ TEACH_INFO, 20, 0 },
			{ TEACH_FLAG, 254, 208 },
			{ TEACH_INFO, 21, 0 },
			{ TEACH_KEY, 1 },
			{ TEACH_KEY, 4 },
			{ TEACH_FLAG, 120, -3 },
			{ TEACH_INFO, 22, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_INFO, 23, 1 },
	};
	/**
	 * talentTeach, godTeach and this table begin with DELAY. initTeachEvent and the KEY_STAR
	 * restart start them with teachTime = 10, so the countdown moves past row 0 before it runs and
	 * that DELAY does not take effect on those paths.
	 */
	short refineTeach[][] = new short[][]{
			{ TEACH_DELAY, 1 },
			{ TEACH_INFO, 25, 1 },
			{ TEACH_FLAG, 44, 95 },
			{ TEACH_INFO, 26, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_KEY, 4 },
			{ TEACH_INFO, 27, 1 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 3 },
			{ TEACH_FLAG, 80, 95 },
			{ TEACH_INFO, 28, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_KEY, 4 },
			{ TEACH_INFO, 29, 1 },
			{ TEACH_KEY, 4 },
			{ TEACH_KEY, 1 },
			{ TEACH_FLAG, 64, 133 },
			{ TEACH_INFO, 30, 1 },
			{ TEACH_FLAG, -1, -1 },
			{ TEACH_FLASH, 87, 92 },
			{ TEACH_INFO, 31, 1 },
			{ TEACH_FLAG, 64, 17 },
			{ TEACH_INFO, 32, 1 },
			{ TEACH_INFO, 33, 1 },
			{ TEACH_INFO, 34, 1 },
	};
	/**
	 * 新手教程显示的文字
	 */
	String[] teachString = { "\u8fd9\u91cc\u662f\u4eba\u7269\u5c1a\u672a\u5206\u914d\u7684#B\u6f5c\u529b\u70b9#A\uff0c\u4eba\u7269\u5728\u5347\u7ea7\u65f6\u53ef\u81ea\u52a8\u83b7\u5f97#B1#A\u70b9\uff0c\u4e5f\u53ef\u4ee5\u901a\u8fc7\u4f7f\u7528\u7279\u6b8a\u9053\u5177#B\u7532\u5b50\u4e39#A\u6765\u83b7\u5f97",
			"\u6bcf\u4e2a\u89d2\u8272\u90fd\u6709#B3\u4e2a#A\u5929\u8d4b\u7cfb\uff0c\u4ed6\u4eec\u5206\u522b\u662f",
			"#B\u5355\u653b#A\u7cfb:\u53ef\u7531\u6b64\u4e60\u5f97\u5f3a\u5927\u7684#B\u5355\u4f53\u653b\u51fb#A\u6280\u80fd",
			"#B\u7fa4\u653b#A\u7cfb:\u53ef\u7531\u6b64\u4e60\u5f97#B\u7fa4\u4f53\u4f24\u5bb3#A\u6027\u6280\u80fd",
			"#B\u8f85\u52a9#A\u7cfb:\u53ef\u7531\u6b64\u4e60\u5f97#B\u8f85\u52a9#A\u3001#B\u6062\u590d#A\u7c7b\u6280\u80fd",
			"\u6bcf\u4e2a\u7cfb\u6709#B5\u5c42#A\u5929\u8d4b\uff0c\u7531\u4e0a\u81f3\u4e0b\uff0c\u63d0\u5347\u6bcf\u5c42\u5929\u8d4b\u6240\u9700\u7684\u6f5c\u529b\u70b9\u4f1a#B\u9010\u5c42\u589e\u591a",
			"\u63d0\u5347\u5929\u8d4b\u9700\u8981#B\u7531\u4e0a\u81f3\u4e0b#A\u9010\u5c42\u63d0\u5347\uff0c#B\u5929\u8d4b\u540e\u9762\u7684\u6570\u5b57#A\u8868\u793a\u8be5\u5929\u8d4b\u9700\u8981#B\u63d0\u5347\u7684\u6b21\u6570#A",
			"\u53f3\u8fb9\u56db\u76f8\u7384\u4eea\u76d8\u4e0a\u53ef\u4ee5\u540c\u65f6\u88c5\u59074\u4ef6\u6cd5\u5668,\u5de6\u8fb9\u662f\u6cd5\u5668\u9009\u62e9\u754c\u9762",
			"\u6cd5\u5668\u5206\u4e3a#B\u88ab\u52a8\u6cd5\u5b9d#A\u548c#B\u4e3b\u52a8\u6cd5\u5b9d#A2\u7c7b\uff0c#B\u88ab\u52a8\u6cd5\u5b9d#A\u88c5\u5907\u5373\u53ef\uff0c\u65e0\u9700\u4f7f\u7528\u3002",
			"#B\u4e3b\u52a8\u6cd5\u5b9d#A\u88c5\u5907\u4e4b\u540e\u53ef\u4ee5\u5728\u6218\u6597\u4e2d\u9009\u62e9#B\u7075\u5668#A\u8fdb\u884c\u4f7f\u7528,",
			"\u9009\u62e9#B\u653b#A\u6307\u4ee4\uff0c\u4f7f\u7528\u666e\u901a\u653b\u51fb\u653b\u51fb\u654c\u4eba",
			"\u9009\u62e9#B\u5546#A\u6307\u4ee4\uff0c\u53ef\u4ee5\u5728\u6218\u6597\u4e2d\u8d2d\u4e70\u836f\u7269",
			"\u9009\u62e9#B\u7269#A\u6307\u4ee4\uff0c\u5728\u6218\u6597\u4e2d\u4f7f\u7528\u836f\u7269",
			"\u9009\u62e9#B\u5668#A\u6307\u4ee4\uff0c\u796d\u8d77\u6cd5\u5668\u5bf9\u654c\u4eba\u9020\u6210\u4f24\u5bb3",
			"\u9009\u62e9#B\u6280#A\u6307\u4ee4\uff0c\u4f7f\u7528\u6280\u80fd\u653b\u51fb\u654c\u4eba",
			"\u4e0b\u9762\u662f\u6280\u80fd\u6f14\u793a",
			"\u9700\u8981#B\u6ce8\u610f#A\u7684\u662f\uff0c\u6e38\u620f\u4e2d\u67d0\u4e9b\u6280\u80fd\u5728\u4f7f\u7528\u540e\u9700\u8981#B\u7b49\u5f85\u4e00\u6bb5\u65f6\u95f4#A\u624d\u80fd\u4f7f\u7528",
			"\u4f8b\u5982\u521a\u521a\u4f7f\u7528\u7684#B\u5e7b\u6708\u65a9",
			"\u6280\u80fd\u540e\u9762\u7684#B\u6f0f\u6597\u56fe\u6807#A\u8868\u793a\u8be5\u6280\u80fd\u6682\u65f6\u65e0\u6cd5\u4f7f\u7528\uff0c#B\u6f0f\u6597\u540e\u9762\u7684\u6570\u5b57#A\u8868\u793a\u9700\u8981\u7b49\u5f85\u7684\u56de\u5408",
			"\u90a3\u4e48\u4e0b\u9762\u5c1d\u8bd5\u7528\u5176\u4ed6\u7684\u6280\u80fd\u8fdb\u884c\u653b\u51fb\u5427!",
			"\u88c5\u5907\u4e3b\u52a8\u6cd5\u5b9d\u540e\uff0c\u754c\u9762\u4e0a\u4f1a\u51fa\u73b0\u4e00\u4e2a\u7403\u4f53",
			"\u4e0a\u9762\u7684\u6570\u5b57\u8868\u793a\u56db\u76f8\u7384\u4eea\u76d8\u6240\u805a\u96c6\u7684#B\u7075\u6c14#A,\u4f7f\u7528\u6cd5\u5b9d\u65f6\u9700\u8981\u6d88\u8017\u7075\u6c14\uff0c#B\u7075\u6c14#A\u6bcf\u56de\u5408\u4f1a\u589e\u52a0\u4e00\u70b9\uff0c\u4e0a\u9650\u4e5d\u70b9",
			"\u8fd9\u4e2a\u6570\u5b57\u8868\u793a\u4f7f\u7528\u8be5\u6cd5\u5b9d\u6240\u9700\u7684#B\u7075\u6c14\u70b9\u6570",
			"\u9002\u65f6\u7684\u4f7f\u7528\u6cd5\u5b9d\u5c06\u4f1a\u4f7f\u6218\u6597\u66f4\u4e3a\u8f7b\u677e!",
			"\u6bcf\u79cd\u6cd5\u5b9d\u7684\u7528\u9014#B\u5404\u4e0d\u76f8\u540c#A\uff0c\u88c5\u5907\u4e0d\u540c\u7684\u6cd5\u5b9d\u53ef\u4ee5\u4f53\u9a8c\u4e0d\u540c\u7684\u6e38\u620f\u4e50\u8da3!",
			"\u6e38\u620f\u4e2d\u6240\u6709\u7684\u88c5\u5907\u90fd\u53ef\u4ee5\u7ecf\u8fc7#B\u9644\u9b42#A\u53d8\u7684#B\u66f4\u4e3a\u5f3a\u5927#A",
			"\u9009\u7528\u4e0d\u540c\u7684\u7cbe\u9b44\u53ef\u4ee5\u6253\u9020\u51fa\u5b8c\u5168#B\u4e2a\u6027\u5316#A\u7684\u88c5\u5907\u751a\u81f3\u662f#B\u795e\u5668#A!",
			"\u5de6\u8fb9\u7684\u7a7a\u683c\u653e\u5165#B\u9700\u6253\u9020\u7684\u88c5\u5907#A\u3002",
			"\u9700\u8981\u9644\u9b42\u7684\u88c5\u5907#B\u5fc5\u987b\u5148\u8fdb\u884c\u5378\u4e0b#A\u624d\u53ef\u4ee5\u6253\u9020\u3002",
			"\u5176\u6b21\uff0c#B\u9009\u62e9\u7cbe\u9b44",
			"\u88c5\u5907\u5fc5\u987b\u4e0e\u7cbe\u9b44\u7684\u7c7b\u578b\u76f8\u540c\uff0c\u5373#B\u6b66\u5668\u53ea\u80fd\u9644\u9b42\u653b\u51fb\u7c7b\u7cbe\u9b44\uff0c\u4e0d\u80fd\u9644\u9b42\u52a0\u9632\u5fa1\u7c7b\u7cbe\u9b44#A\u3002\u7cfb\u7edf\u4f1a\u81ea\u52a8\u5217\u51fa\u53ef\u9009#B\u7cbe\u9b44#A\u3002",
			"\u5c06\u6b66\u5668\u548c\u7cbe\u9b44\u51c6\u5907\u597d\u4e4b\u540e\uff0c\u70b9\u51fb#B\u9644\u9b42#A\u3002",
			"\u6b64\u65f6\u4f1a\u51fa\u73b0\u4e00\u4e2a\u4e0a\u5347\u7684\u6c14\u69fd\uff0c\u5b83\u8868\u793a\u5f53\u524d\u7089\u4e2d\u7684\u706b\u5019#B\u6e29\u5ea6#A\u3002",
			"\u6e29\u5ea6\u4e0d\u80fd#B\u8fc7\u9ad8#A\u6216#B\u8fc7\u4f4e#A\uff0c\u4e0d\u7136\u4f1a\u5bf9\u88c5\u5907\u7684\u8574\u7075\u6709\u6240\u635f\u8017\u3002\u53ea\u6709\u5f53\u706b\u5019\u5230\u8fbe\u8fd9\u91cc\u65f6\uff0c\u8868\u793a#B\u6e29\u5ea6\u6b63\u597d#A\uff0c\u53ef\u4ee5#B\u5b8c\u7f8e\u9644\u9b42#A\u3002",
			"\u5207\u8bb0\uff0c\u56e0\u4e3a\u5bf9#B\u6e29\u5ea6#A\u7684\u628a\u63e1\u4e0d\u8db3\uff0c#B\u800c\u5bfc\u81f4\u88c5\u5907\u7075\u8574\u635f\u5931\u81f30\u65f6\uff0c\u88c5\u5907\u4f1a\u88ab\u76f4\u63a5\u6467\u6bc1#A\u3002",
			"\u4e0b\u9762\u5c31\u8ba9\u6211\u4eec\u6765\u8bd5\u8bd5\u5427\u3002" };
	/**
	 * Finger position for drawTeach; -1 hides it. rx, ry and flashX, flashY below work the same
	 * for the outline and the arrow.
	 */
	short flagX = -1;
	short flagY = -1;
	short rx = -1;
	short ry = -1;
	short flashX = -1;//闪烁x坐标
	short flashY = -1;//闪烁y坐标
	public final byte ST_X = 0;
	public final byte ST_Y = 1;
	public final byte ST_H = 2;
	/**
	 * Frame of drawJump: the sprites fall while it is 20 or less, and at 41 the jump ends.
	 */
	short JumpIndex = 0;
	/**
	 * Growth step of drawBlackHole, stopping at the last of the nine sizes.
	 */
	int bhIndex = 0;
	/**
	 * Frames the full intro text has been held.
	 */
	int timeStr = 0;
	/**
	 * Per star: x, y and horizontal step.
	 */
	short[][] starData = new short[20][3];
	
	int pindex = 0;
	int[] pppp = { 0, 1, 2, 3, 4, 5 };


	/**
	 * Sets up the shared references, the surface callback, the touch listener and the gesture
	 * detector. The scale factors come from GameMIDlet's screen size, so that size must be set
	 * before the canvas is built.
	 */
	public MyGameCanvas(Context context) {
		super(context);
		// Static code elsewhere reaches this instance through me.
		me = this;
		engine = new GameEngine();
		sound = new Sound(context);// 实例化声音
		res = this.getResources();
		sfh = this.getHolder();
		this.sfh.addCallback(this);
		paint = new Paint();

		// 设置画笔
		paint.setColor(Color.RED);
		paint.setAntiAlias(true);// 去除锯齿
		detector = new GestureDetector(this);

		this.setKeepScreenOn(true);// 屏幕常亮
		this.setFocusable(true);// 设置焦点
		this.setLongClickable(true);// 长点击
		this.setOnTouchListener(this);// 设置触摸监听
		detector.setIsLongpressEnabled(true);

		// An 800x480 screen gives 1.667 and 1.5 here; onTouchEvent divides by them.
		scaleWidthPercent = (float) GameMIDlet.screenWidth / (float) 480;// 屏幕宽的缩放比例
		scaleHeightPercent = (float) GameMIDlet.screenHeight / (float) 320;// 屏幕高的缩放比例
	}

	/**
	 * 主菜单点击，命中某个按钮时切换到对应界面
	 */
	private boolean changeMainMenu(int[] point) {
		// Returns true as soon as any of the nine buttons is hit, even when that button's feature
		// is locked, so callers stop checking other buttons.
		for (int i = 0; i < POSITION_ST_MAINMENU.length; i++) {
			if (!isBTrue(POSITION_ST_MAINMENU[i], point)) {
				continue;
			}
			mainMenuIndex = i;
			// Button to state: 0 ST_QUALITY, 1 ST_EQUIPMENT, 2 ST_ITEM, 3 ST_SKILL, 4 ST_TALENT, 5
			// ST_罗盘, 6 ST_TASK, 7 ST_MIDMENU, 8 ST_FREE on the way to ST_PLAY. Each entry resets
			// the paging state its screen needs.
			switch (i) {
			case 0:
				setST((byte) 33);
				GameEngine.roleIndex = 0;
				break;
			case 1:
				setST((byte) 30);
				roleEquIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				GameEngine.roleIndex = 0;
				break;
			case 2:
				setST((byte) 31);
				itemIndex = 0;
				lastIndex = 0;
				packIndex = 0;
				i_itemPage = 0;
				initDrawItem(GameEngine.items, GameEngine.item);
				break;
			case 3:
				setST((byte) 32);
				skillIndex = 0;
				firstIndex = 0;
				lastIndex = 0;
				i_itemPage = 0;
				GameEngine.roleIndex = 0;
				break;
			case 4:
				// Script variable 287 unlocks button 4 and variable 6 button 5; while locked only
				// the notice shows.
				if (Script.scriptVar[287] == 0) {
					setInfo("功能尚未开启");
					break;
				}
				setST((byte) 47);
				GameEngine.roleIndex = 0;
				talentIndex = 0;
				lastIndex = 0;
				talType = 0;
				break;
			case 5:
				if (Script.scriptVar[6] == 0) {
					setInfo("功能尚未开启");
					break;
				}
				setST((byte) 55);
				discIndex = 0;
				lastIndex = 0;
				break;
			case 6:
				setST((byte) 34);
				curTask = GameEngine.taskMain;
				pageIndex = 0;
				taskIndex = 0;
				i_itemPage = 0;
				firstIndex = 0;
				if (curTask != null) {
					// Column 1 of the task entry becomes the character and marker rows that
					// drawTask lays out.
					getChangeString(GameData.tasks[curTask[taskIndex]][1], task);
				}
				break;
			case 7:
				setST((byte) 3);
				break;
			case 8:
				setST((byte) 28);
				toStates = 7;
				// No top-bar button stays lit on the way back to the map.
				mainMenuIndex = -1;
				break;
			}
			return true;
		}
		return false;
	}

	/**
	 * 按固定长度把字符串切成多行
	 */
	public static String[] changeString(String str, int len) {
		// Rounds up: 23 characters with len 11 give 2 + 1 = 3 lines of 11, 11 and 1; an empty
		// string gives an empty array.
		byte lines = (byte) (str.length() / len + (str.length() % len == 0 ? 0 : 1));
		String[] result = new String[lines];
		for (int i = 0; i < lines; i++) {
			result[i] = str.substring(i * len, Math.min(i * len + len, str.length()));
		}
		return result;
	}

	/**
	 * Linear search: true when curType appears anywhere in type.
	 */
	private boolean checkEquipType(byte[] type, byte curType) {
		int count = type.length;
		boolean isEquip = false;
		for (int i = 0; i < count; i++) {
			if (curType == type[i]) {
				isEquip = true;
				break;
			}
		}
		return isEquip;
	}

	/**
	 * True when any god's state is 2 or more; setting i to count ends the loop at the first match.
	 */
	static boolean checkGodIsHold() {
		int count = God.gods.length;
		boolean flag = false;
		for (int i = 0; i < count; i++) {
			if (God.gods[i] >= 2) {
				flag = true;
				i=count;
			}
		}
		return flag;
	}

	private static void closeDB() {}

	/**
	 * Two passes over the bag equipment: count the pieces of the wanted type, then fill tempEquips
	 * with their bag indices after a leading -1. Bag rows A, B, C where A and C match give {-1, 0,
	 * 2}.
	 */
	private void creatRightEquip(int type) {
		ArrayList<short[]> equip=GameEngine.equips;
		int count=1;
		int length=equip.size();
		for(int i=0;i<length;i++)
		{
			short[] itemPro=equip.get(i);
			if(GameEngine.equip[itemPro[0]].type==type)
			{
				count++;
			}
		}
		tempEquips=new short[count];
		tempEquips[0]=-1;
		int index=1;
		for(int i=0;i<length;i++)
		{
			short[] itemPro =equip.get(i);
			if(GameEngine.equip[itemPro[0]].type==type)
			{
				tempEquips[index]=(short)i;
				index++;
			}
		}
	}

	/**
	 * Key-driven input used by runTeach's simulated keys. It keeps ctrl's gates (stopTime,
	 * chargeDelay, the info popup) and handles the battle and the four refine states.
	 */
	private void ctrlForTeach(int keyCode) {
		if (stopTime > 0) {
			return;
		}
		if (chargeDelay > 0) {
			return;
		}
		if (isInfo) {
			if (infoTime == 3 && !showGift) {
				infoTime = 4;
			}
			return;
		}
		if (keyCode == KEY_OK || keyCode == KEY_5 || keyCode == KEY_LS) {
			confirmKey = true;
		}
		keyPressed = true;
		switch (gameStatus) {
		// Battle input goes to Battle's own tutorial handler.
		case 19:
			GameEngine.battle.ctrlBattleForTeach(keyCode);
			break;
		case 51:
			switch (keyCode) {
			case KEY_RS:
				if (!isStart) {
					setST((byte) 7);
				}
				break;
			case KEY_RIGHT:
			case KEY_LEFT:
			case KEY_4:
			case KEY_6:
				// While the gauge runs (isStart) only the start control works.
				if (isStart) {
					break;
				}
				// Left and right toggle between the equipment slot (0) and the soul slot (1); down
				// moves to the start control (2), up back to 0.
				refineIndex = (refineIndex + 1) % 2;
				break;
			case KEY_DOWN:
			case KEY_8:
				if (isStart) {
					break;
				}
				refineIndex = 2;
				break;
			case KEY_UP:
			case KEY_2:
				if (isStart) {
					break;
				}
				refineIndex = 0;
				break;
			case KEY_OK:
			case KEY_5:
			case KEY_LS:
				switch (refineIndex) {
				case 0:
					setST((byte) 53);
					packIndex = 0;
					itemIndex = 1;
					firstIndex = 0;
					break;
				case 1:
					setST((byte) 54);
					packIndex = 0;
					itemIndex = 1;
					firstIndex = 0;
					if (curEquip == -1) {
						// With no equipment chosen, -1 makes isRightSoul accept every soul.
						rightSoul = getRightSoul(-1);
					} else {
						short[] equipPro = GameEngine.equips.get(curEquip);
						rightSoul = getRightSoul(GameEngine.equip[equipPro[0]].type);
					}
					break;
				case 2:
					if (isStart) {
						isStart = false;
						// Stopping the gauge: its distance from 60, capped at 40, is the percent
						// of the soul's power lost in addition. Stopped at 75 with power 50: 15 *
						// 50 / 100 = 7 extra.
						int index = Math.abs(curTmp - 60);
						short[] soulPro = GameEngine.souls.get(curSoul);
						refine(GameEngine.equips.get(curEquip),soulPro,
								Math.min(40, index)
										* Soul.getPower(soulPro[3],soulPro[2]) / 100);
						curTmp = 0;
					} else {
						if (curEquip >= 0 && curSoul >= 0) {
							short[] soulPro=GameEngine.souls.get(curSoul);
							short[] equipPro=GameEngine.equips.get(curEquip);
							// Price is the equipment level's refine price plus the soul tier's.
							refinePrice = Equipment.refinePrice[GameEngine.equip[equipPro[0]].lev]
									+Soul.refinePrice[soulPro[3]];
							setST((byte) 52);	
						}
					}
					break;
				}
				break;
			case KEY_STAR:
				if (isStart) {
					break;
				}
				// KEY_STAR re-enters the refine screen and restarts its tutorial with a 10-frame
				// lead.
				initRefine();
				GameEngine.init();
				initTeach(5);
				teachTime = 10;
				refineIndex=0;
				break;
			}
			break;
		case 53:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				if (GameEngine.equips.size() != 0) {
					curEquip = packIndex;
					if (curSoul != -1) {
						short[] equipPro=GameEngine.equips.get(curEquip);
						short[] soulPro=GameEngine.souls.get(curSoul);
						if (!isRightSoul(GameEngine.equip[equipPro[0]].type, 
								         GameEngine.soul[soulPro[0]].type)) {
							// A chosen soul that does not fit the new equipment type is cleared
							// from its slot.
							curSoul = -1;
						}
					}
				}
				setST((byte) 51);
				break;
			case KEY_RS:
				setST((byte) 51);
				break;
			case KEY_UP:
			case KEY_2:
				if ((packIndex - 1) >= 0) {
					packIndex--;
					if (packIndex < firstIndex) {
						firstIndex--;
					}
				}
				// Moving the selection restarts the description scroll.
				initUpString();
				break;
			case KEY_DOWN:
			case KEY_8:
				int length = GameEngine.equips.size();
				if (packIndex + 1 < length) {
					packIndex++;
					// Four rows are visible; moving below the window scrolls it by one.
					if (packIndex >= (firstIndex + 4)) {
						firstIndex++;
					}
				}
				initUpString();
				break;
			}
			break;
		case 52:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				if (refinePrice > GameEngine.money) {
					noEnoughMoney();
					break;
				}
				short[] equipPro=GameEngine.equips.get(curEquip);
				isStart = true;
				byte lev = GameEngine.equip[equipPro[0]].lev;
				// Gauge speed by equipment level 0 to 4.
				refineSpeed = (new byte[] { 1, 1, 2, 2, 4 })[lev];
				setST((byte) 51);
				break;
			case KEY_RS:
				setST((byte) 51);
				break;
			}
			break;
		case 54:
			switch (keyCode) {
			case KEY_LS:
			case KEY_OK:
			case KEY_5:
				if (rightSoul != null) {
					// rightSoul maps the list row to the row in GameEngine.souls.
					curSoul = rightSoul[packIndex];
				}
				setST((byte) 51);
				break;
			case KEY_RS:
				setST((byte) 51);
				break;
			case KEY_UP:
			case KEY_2:
				if ((packIndex - 1) >= 0) {
					packIndex--;
					if (packIndex < firstIndex) {
						firstIndex--;
					}
				}
				initUpString();
				break;
			case KEY_DOWN:
			case KEY_8:
				if (rightSoul != null) {
					int length = rightSoul.length;
					if (packIndex + 1 < length) {
						packIndex++;
						if (packIndex >= (firstIndex + 4)) {
							firstIndex++;
						}
					}
					initUpString();
				}
				break;
			}
			break;
		}
	}

	private void drawAbout(int x, int y, int group) {
		// Centres the panel by the width of image 3, as the other panels do.
		int px = x + (480 - Tools.getImage(3).getWidth()) / 2;
		int py = y + 58 - 30;
		Tools.addImage(376, px, py, 20, (byte) 0, group);
		drawWord(px + 18, py + 84, strAbout, 5, 0xffd7d5d4, group);
		// Arrows only where another page exists. The first half of the blink test always holds, so
		// the frame flips on gameTime % 5: values 0-2 use row 0, 3-4 row 19.
		if (index != 0) {
			Tools.addImage(373, px + 21, py + 185, 0,
					gameTime % 6 >= 0 && gameTime % 5 <= 2 ? 0 : 19, 27, 19, 0,
					(byte) 1, group);
		}
		if (index != pages - 1) {
			Tools.addImage(373, px + 267, py + 185, 0,
					gameTime % 6 >= 0 && gameTime % 5 <= 2 ? 0 : 19, 27, 19, 0,
					(byte) 0, group);
		}
	}

	/**
	 * Runs once per frame after all drawing is queued: buckets and sorts the queue, draws bucket
	 * by bucket in ascending level, then empties the buckets and the Tools queues for the next
	 * frame.
	 */
	private void drawAll(Canvas canvas) {
		sort();
		for (int i = 0; i < group.length; i++) {
			for (int j = 0; j < gIndex[i]; j++) {
				Tools.drawMe(canvas, paint, group[i][j]);
			}
		}
		for (int i = 0; i < gIndex.length; i++) {
			gIndex[i] = 0;
		}
		Tools.max_obj = 0;
		Tools.arrayV.clear();
	}
	/**
	 * 根据数量画价格
	 * @param x
	 * @param y
	 * @param fix
	 */
	private void drawBMakeSureBuy(int x, int y, int fix,int buyRate) {
		int ww = x + 152 - 15;
		int hh = y + 58;
		Tools.addImage((short) 390, ww, hh, 20, (byte) 0, fix);
		int px = ww;
		int py = hh + 42;
		short[] itemPpro = tempItem.get(packIndex);
		curItemID = itemPpro[0];
		String pp = items[curItemID].name;
		if(items.equals(GameEngine.item)||items.equals(GameEngine.soul))
		{
			pp = pp+"("+String.valueOf(itemPpro[1])+")";
		}
		Tools.addString((byte) 4, pp, px + 15 + 18 + 88, py + 20 - strHeight
				/ 2, 33, 0xff000000, fix,
				20);
		Tools.addString((byte) 4, String.valueOf(items[curItemID].price*buyRate/100), ww + 158,
				py - 16 + 74 - strHeight / 2, 33, 0xff682018, fix,
				20);
		// 显示数字所在数量
		Tools.addString((byte) 4, String.valueOf(num), ww + 158,
				py - 16 + 111 - strHeight / 2, 33, 0xff682018, fix,
				20);
		Tools.addImage((short) 21, ww + 83, py - 23 + 111, 0, upPress ? 0 : 25,
				25, 25, 20, (byte) 0, fix);
		Tools.addImage((short) 21, ww + 206, py - 23 + 111, 24,
				downPress ? 25 : 0, 25, 25, 20, (byte) 0, fix);

		Tools.addString((byte) 4, String.valueOf(num*items[curItemID].price*buyRate/100), ww + 158,
				py - 16 + 148 - strHeight / 2, 33, 0xff682018, fix,
				20);
		if(upPress) num= (byte)Math.min(itemPpro[1],num+1);
		else if (downPress) num = (byte)Math.max(1, num-1);
	}

	private void drawBattleOver() {
		GameEngine.isBattle = false;
		GameEngine.map.adjustSrceen(
				GameEngine.sprite[GameEngine.spriteIndex].x + 8,
				GameEngine.sprite[GameEngine.spriteIndex].y - 8);
		int id = 0;
		switch(GameMap.BGM)
		{
		case 0:
			id=R.raw.music0;break;
		case 1:
			id=R.raw.music1;break;
		case 2:
			id=R.raw.music2;break;
		case 3:
			id=R.raw.music3;break;
		case 4:
			id=R.raw.music4;break;
		case 5:
			id=R.raw.music5;break;
		case 6:
			id=R.raw.music6;break;
		}
		Sound.playmusic(id, true);
		for (int i = 0; i < GameEngine.role.length; i++) {
			if (GameEngine.role[i].hp <= 0) {
				GameEngine.role[i].hp = 1;
			}
		}
		setST((byte) 13);
	}

	private void drawBattleStart() {
		if (drawOpenEft()) {
			setST((byte) 19);
			GameEngine.battle.setBattleST((byte) 0);
		}
	}

	private void drawBlack(int x, int y ) {
		Tools.addRect((byte) 1,x, y, 480, 320, true, 20,
				0xff000000, 0);
		int starTop=0;
		if(cgImgID!=-1)
		{
			Tools.addImage((short) 384, x+240-Tools.getImage((short) 384).getWidth()/2, y+5+50, 20, (byte) 0, 20);
			Tools.addImage((short) cgImgID, x+240-20, y+30+50, 40*(gameTime%4/2),0, 40, 36, 20, (byte) 0, 20);
			if(starData==null)
			{
				initStar();
			}
			drawStar();
			starTop=160;
		}
		if (blackWord != null) {
			Tools.addRect((byte) 1, x, y, 480, starTop+60, true, 20, 0xff000000, 10);
			int allHeight = blackWord.length * 25 / 2;
			for (int i = 0; i < blackWord.length; i++) {
				Tools.addColorString((byte) 4, blackWord[i], x + 240, 
						y + 320 + 20 + i * 23-index, 33, 0xff24190e, 0xffe9a25c, 2);
			}
			if(cgImgID!=-1)
			{
				++index;
				if(index>= allHeight * 2)
				{
					canPass = true;
				}
			}
			else
			{
				if ((index = index + 2) >= allHeight * 2) {
					canPass = true;
				}
			}
			if (cgImgID != -1) {
				if (index >= allHeight * 2 * 2) {
					index =0;
				}
			} else {
				Tools.addRect((byte) 1, x, y + 320 - 30, 480, 30, true, 20, 0xff000000, 10);
				if(index >= allHeight * 2 * 4)
				{
					index = 0;
				}
			}
		}
		if(canPass)
		{
			Tools.addString((byte) 4, "跳过", x + 12, y + 320 - 10 + strHeight / 2, 36, 0xffffffff, 20, 20);
		}
		else
		{
		  // passInit runs only on the first frame: index 1 with a CG image, 2 without.
		  if (index == (cgImgID != -1 ? 1 : 2)) {
			  GameEngine.passInit(true);
		  }

		  GameEngine.drawPass(0xff000000, true);
		}
	}
	
	public static void drawClipString(String str,int x,int y,int clipX,int clipY,int clipW,int clipH,int color,int layer,int max,int textSize ){
		int len=str.length();
		int now=0;
		int i=0;
		while(true){
			int end=Math.min(i+max,len);
			Tools.addObject((byte) 7, str.substring(i, end), x+3, y+20+28*now, clipX, clipY, clipW, clipH, textSize, color, layer);
			now++;
			i=end;
			if(i>=len){
				break;
			}
		}
	}

	private void drawCompArrow(int oldValue, int newValue, int x, int y, int group) {
		if (oldValue != newValue) {
			Tools.addImage(331, x, y, newValue - oldValue > 0 ? 0 : 16,
					(gameTime % 4) < 2 ? 0 : 22, 16, 22, 36,
					(byte) 0, group);
		}
	}
	private void drawExit(int offX, int offY) {
		drawFrame_3((short) 333, GameData.imgDatFr0,170+offX-38, 148 + offY, 185, 60,
				0xff191919, 1);
		Tools.addString((byte) 4, "正在返回主界面", 170 + offX+70, 160 + offY,
				33, 0xffffffff, 2, 20);
		if(index==1 ){Tools.removeAllGroupImage(new int []{});}//清空图片组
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
			Tools.addImage(219, ex + 75+i%2*98, ey+ 24+i/2*58, 0,i ==equipIndex%4 ?0:38,96,38, 0,(byte) 0,group);
		}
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
		byte[] statIcons = null;
		// roleEquIndex must be 0 to 3, since any other value leaves statIcons null. Slots 2 and 3
		// list the same six attributes.
		switch (roleEquIndex) {
		case 0:
			statIcons = new byte[] {1, 0, 3, 2, 10,9 };
			break;
		case 1:
			statIcons = new byte[] {11, 5, 7, 8, 6,9 };
			break;
		case 2:
		case 3:
			statIcons = new byte[] {1, 11, 0, 5, 4,9 };
			break;
		default:
			break;
		}
		short[] upEqu=null;
		if (equipIndex > 0) {
			upEqu = GameEngine.equips.get(tempEquips[equipIndex]);
		}
		for (int i = 0; i < statIcons.length; i++) {
			Tools.addImage(52, rx - 75 + i % 3 * 157+3,ry+46
					+ i/ 3* 43+4, 0, statIcons[i] * 26, 59, 26, 20,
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
		pages=(strHelp.length-1)/rowNumber+1;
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
	private void drawInitBattle() {
		if(index==1)GameEngine.setScreenFlash(2, -1);
		if(index>=6){
			GameMap.setOff(0, 0);
			GameEngine.drawColorScreenBG(0xff000000, 9000);
			Tools.addString((byte) 4, "请稍候", GameMap.setOffX+240,GameMap.setOffY+320-50, 
					33, 0xffffffff, 9000, 20);
			Tools.addString((byte) 4, "按“自动”进行自动战斗", GameMap.setOffX+240,GameMap.setOffY+320-30, 
					33, 0xffffffff, 9000, 20);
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
			Tools.addImage(243, 147, 251, 0, 3,
					engine.initIndex * 185 / 40, 1,
					20, (byte) 0, 3);
			Tools
					.addImage(235, engine.initIndex * 185 / 40 + 131,
							246, 20, (byte) 0, 3);

		}
	}
	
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
		
	}//背包 分页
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
		int count = (temp_l - temp[0][2] * 2 + temp[1][2] - 1) / 	temp[1][2];
		for (int i = 0; i < count; i++) {
			Tools.addImage(id,temp[0][2]+temp_x + temp[1][2] * i, temp_y, temp[1],20, (byte) 0, group);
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
			Tools.addImage(id, temp[0][2] +temp_x + temp[1][2] * i, temp_y, temp[1],
					20, (byte) 0, group);
		}
		Tools.addImage(id, temp_x, temp_y, temp[0], 20, (byte) 0,
				group);
		Tools.addImage(id, temp_x + temp_l, temp_y, temp[0],
				24, (byte) 3, group);
	}
	private void drawHeadBox(int temp_x, int temp_y, Fighter temp,int group) {
		Tools.addImage(358, temp_x, temp_y, 0,
			(byte) 0, group);
			Tools.addImage(icons[temp.type],
				temp_x + 26 - 20, temp_y + 2,temp.type*39,0, 39, 31,
				20, (byte) 0, group);
			Tools.addImage(18, temp_x + 4,
					temp_y + 29, 0, temp.type*26,
					83, 26, 20, (byte) 0, group);
		}

	/**
	 * Blinds reveal of image img, top-left at (x, y): the image is cut into strips of strip px (rows if
	 * horizontal, else columns), each showing step*stepPx px of itself; the whole image shows from step 11.
	 */
	private void drawLouver(short img, boolean horizontal, int strip, int stepPx, int step, int x, int y, int layer) {
		Bitmap b = Tools.getImage(img);
		int w = b.getWidth();
		int h = b.getHeight();
		int open = Math.min(strip, step * stepPx);
		if (open >= strip || step >= 11) {
			Tools.addImage(img, x, y, 0, 0, w, h, 20, (byte) 0, layer);
			return;
		}
		int len = horizontal ? h : w;
		for (int i = 0; i < len && open > 0; i += strip) {
			int s = Math.min(open, len - i);
			if (horizontal) {
				Tools.addImage(img, x, y + i, 0, i, w, s, 20, (byte) 0, layer);
			} else {
				Tools.addImage(img, x + i, y, i, 0, s, h, 20, (byte) 0, layer);
			}
		}
	}

	private void drawMenu(Canvas c) {
		menuOffX = (480 - Tools.getImage(258).getWidth()) / 2;
		GameMap.setOff(0, 0);
		GameEngine.drawColorScreenBG(-16777216, 0);
		Tools.addImage(391, GameMap.setOffX,
				GameMap.setOffY - Math.min(menuIndex * 3, 123), 20, (byte) 0, 0);
		if (menuIndex == 59) {
			// init flys;
			engine.initBirds();
		}
		if (menuIndex >= 60) {
			if (engine.birds == null) {
				engine.initBirds();
			}
			engine.drawFly1(0);

			drawLouver(
					(short) 321,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 6 + (menuOffX - 10),
					GameMap.setOffY + 39 + 40,
					2);
			drawLouver(
					(short) 47,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 44 + (menuOffX + 20),
					GameMap.setOffY + 49,
					1);

			drawLouver(
					(short) 48,
					true,
					8,
					2,
					(menuIndex - 60) / 3,
					GameMap.setOffX + 100 + 9 + 6 + menuOffX + 5,
					GameMap.setOffY + 32 + 20,
					0);

		}

		if (menuIndex >= 60) {
			drawLouver((short) 236, false, 9, 3, (menuIndex - 60) / 3,
					GameMap.setOffX + menuOffX + 30, GameMap.setOffY + 160, 3);
		}
		if (menuIndex >= 90) {
			byte i[] = new byte[] { 0, 1, 2, 3, 4, 5, 6, 7 };
			if (gameStatus == 2) {
				Tools.addImage(238, 240 - 53 - 10, 299 - 12,
						20, (byte) 0, 10);
				Tools.addImage(245, 240 - 40 - 10, 299 - 10,
						0, i[index] * 19, 106, 19, 20, (byte) 0, 10);
			}
			Tools.addImage(392, 240 - 95, 299 - 12,
					gameTime % 3 == 0 ? 0 : 16, 0, 16, 17, 20, (byte) 0, 10);
			Tools.addImage(392, 240 + 95, 299 - 12,
					gameTime % 3 == 0 ? 0 : 16, 0, 16, 17, 20, (byte) 1, 10);
		}
		if (begin) {
			if (menuIndex <= 65) {
				if (engine.birds == null) {
					engine.initBirds();
				}
				engine.drawFly1(0);
				Tools.addImage(385, GameMap.setOffX, GameMap.setOffY
						- Math.max(0, (menuIndex - 65 + 24) * 3),
						20, (byte) 2, 0);
				Tools.addImage(385, GameMap.setOffX, GameMap.setOffY
						+ GameMap.screenHeight
						- Math.min(72, (65 - menuIndex) * 3), 20, (byte) 1, 0);
			}

			if (menuIndex ==1) {
				byte strStops[] = new byte[] { 5, 10, 15, 20, 25, 30, 35, 40 };
				isShowText = drawHStr(strIndex);
				if (!isadd) {
					for (int i = 0; i < strStops.length; i++) {
						if (strIndex == strStops[i]) {
							isadd = true;
							break;
						}
					}
				}
				if (!isadd && gameTime % 5 == 0) {
					strIndex++;
				}
				++strframe;
				if (strframe > 30 && isadd) {
					strframe = 0;
					strIndex++;
					isadd = false;
				}
				if (isShowText) {
					Effect.AddEffectList(GameMap.setOffX + 100 + menuOffX,
							GameMap.setOffY + 190, 58, 0, 0);
					menuIndex = 0;
				}
			}
			if (menuIndex == 0) {
				if (menuOpenIndex == 50) {
					GameEngine.showLight(GameMap.setOffX + 252, GameMap.setOffY
							+ 212, false);
				}
				if (menuOpenIndex == 60) {
					engine.allInit();
					setST((byte) 1);
					GameEngine.isChangMap = true;
					menuIndex = 50;
					menuOpenIndex = 0;
					begin = false;
					isShowText=false;
					strIndex=0;
					timeStr=0;

				}
				menuOpenIndex++;
			}
		}

		if (begin) {
			if (menuIndex > 1) {
				menuIndex--;
			}
		} else {
			if (menuIndex < 95) {
				menuIndex++;
			}
		}
	}

	private void drawMidMenu(int x, int y,int group) {
		int x0 = x + (480 - Tools.getImage(3).getWidth()) / 2;
		int y0 = y + 58 - 30;
		Tools.addImage(359, x, y, 20, (byte) 0, group);

		drawMainMenu(GameMap.setOffX, GameMap.setOffY,group);

		int x1 = x + 240;
		int y1 = y0 + 44 - 23;

		for (int i = 0; i < midMotion_1.length; i++) {
			Tools.addImage(
					51,
					x1 - 175 + midMotion_1[i] % 2 * 210,
					y1 + 23 + midMotion_1[i] / 2 * 53,
					midMotion_1[i] == MyGameCanvas.index ? 0 : 145,
					41,
					145,
					41, 0, (byte) 0, group);

		}
		for (int i = 0; i < midMotion.length; i++) {
			Tools.addImage(
					51,
					x1 - 175 + midMotion[i] % 2 * 210,
					y1 + 23 + midMotion[i] / 2 * 53,
					midMotion[i] == MyGameCanvas.index ? 0 : 145, 0, 145,
					41, 0, (byte) 0, group);

		}

		for (int i = 0; i < 8; i++) {
			Tools.addImage(
					54,
					x1 - 170 + i % 2 * 210,
					y1 + 28 + i / 2 * 53,
					i == MyGameCanvas.index ? 134 : 0,
					i * 30, 134, 30, 0, (byte) 0, group);
		}

		Tools.addImage(248, x0 - 68, y0 + 254, 0, (byte) 0, group);
		drawMoney(x0 + 53 + 2, y0 + 185 + 50,group);
	}

	private void drawOpen(Canvas c,Paint p) {
		drawCleanScreen(c,p,-16777216);
	}

	// returns true once the opening transition has finished
	static boolean drawOpenEft()
	{
		byte c=(byte)(480/side+1);
		boolean r=false;
		if(openIndex<=side/3+c)
		{
			if(openIndex==0)
			{
				GameEngine.passInit(true);
			}
			GameEngine.drawPass(-16777216, true);
			openIndex++;
		}else
		{
			openIndex=0;
			GameEngine.isScreenFlash=false;
			r=true;
		}
		return r;

	}

	private void drawOption(int x, int y,int group) {

		int x1 = x + (480 - Tools.getImage(3).getWidth()) / 2;
		int y1 = y + 58 - 30;
		drawBG(x1, y1,group);
		drawTitle(y1+2, 11, group,80);

		int x2 = x + 35;
		for (int i = 0; i < 7; i++) {
			Tools.addImage(375, x2 + 151 + i * 14, y + 111, i * 14, 0,
					14, 94, 0, (byte) 0, group);
		}
		for (int i = 0; i < (CurVol + 1) / 2; i++) {
			Tools.addImage(375, x2 + 153 + i * 14, y + 109, i * 14 + 98, 0,
					14, 94, 0, (byte) 0, group);
		}
		Tools.addImage(374, x2 + 124, y + 202, 0, 0,
				30,
				16, 8, (byte) 0, group);

		Tools.addImage(374, x2 + 308, y + 202,
				31, 0,
				30,
				16, 8, (byte) 0, group);
	}

	private void drawOver(int x, int y) {
		drawFrame_3((short) 333, GameData.imgDatFr0, x + 200 - 55, y + 148,
				160, 24, -15132391, 1);
		Tools.addString((byte) 4, "游戏失败", x + 240, y + 148 + 12,
				33, -9568260, 2, 20);

		Tools.addString((byte) 4, "点击屏幕返回", x + 240, y + 320 - 30,
				33,
				gameTime % 3 == 0 ? -1 : -4475723, 2, 20);
	}

	private void drawPassEffect(Canvas c) {
		byte count=(byte)(480/side+1);
		if (index == 0) {
			GameEngine.passInit(false);
		}

		GameEngine.drawPass(-16777216, false);

		index++;

		if (index > side / 3+count) {
			if(GameEngine.gameFinish)
			{
				setST((byte) 16);
			}else
			if (GameEngine.isBattle) {
				if (Battle.canLose) {
					GameEngine.fullHp();
					setST((byte) 23);
				} else {
					if (Battle.battleResult == -1) {
						setST((byte) 8);
					} else {
						setST((byte) 23);
					}
				}
			} else {
				setST((byte) 1);
			}
		}
	}

	private void drawPassGame() {
		GameMap.setOff(0, 0);
		String str[] = new String[] { "全剧终" };
		for (int i = 0; i < str.length; i++) {
			Tools.addString((byte) 4, str[i], 240, i * 20 + 130, 33, -1, 20, 20);
		}
		index++;
		if (index >= 30) {
			setST((byte) 18);
		}
	}

	private void drawProp(int screenX, int screenY, Fighter r,int group) {
		int x = screenX + (480 - Tools.getImage(3).getWidth()) / 2;
		int y = screenY + 58 - 30;

		drawMainMenu(GameMap.setOffX, GameMap.setOffY,group);

		Tools.addImage(358, screenX + 9, screenY + 62,
				0, (byte) 0, group);
		drawMoney(x + 53 + 2, y + 185 + 50,group);
		Tools.addImage(icons[r.type], x + 37, y + 37, 20, (byte) 0, group);
		for (int i = 0; i < 3; i++) {
			Tools.addImage(360, x - 67, y + 35 + i * 45, 0, i == GameEngine.roleIndex ? 0
					: 32, 90, 32, 0, (byte) 0, group);
			if (i <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x - 65 + 2, y + 37 + i * 45, i ==GameEngine.roleIndex ? 83 : 0,
						GameEngine.role[GameEngine.roleTeam[i]].type * 26, 83, 26, 20, (byte) 0, group);
			}
		}
		Tools.drawnum(r.level, 256, 0, x + 108, y + 156, 11, 14, 1, 1,group);
		int x1 = x + 74;
		int y1 = y + 51;
		for (int i = 0; i < 3; i++) {
			Tools.addImage(242, x1 + 127, y1 - 2 + i * 44, 0, 0, 179, 16, 20, (byte) 0, group);
		}
		Tools.addImage(242, x1 + 125, y1 - 4, 0, 48, r.exp * 179 / r.exp_max,
				16, 20, (byte) 0, group);

		Tools.addImage(242, x1 + 125, y1 - 4 + 44, 0, 16, r.hp * 179 / r.hp_max,
				16, 20, (byte) 0, group);
		Tools.addImage(242, x1 + 125, y1 - 4 + 44 * 2, 0, 32, r.mp * 179
				/ r.mp_max, 16, 20, (byte) 0, group);
		Tools.drawPerNum(r.exp, r.exp_max, 254, x1 + 189, y1 + 2, 0,group);
		Tools.drawPerNum(r.hp, r.hp_max, 254, x1 + 189, y1 + 2 + 44, 0,group);
		Tools.drawPerNum(r.mp, r.mp_max, 254, x1 + 189, y1 + 2 + 44 * 2, 0,group);

		int x2 = x + 10;
		int y2 = y + 115;

		// atack
		byte[] x6 = { 1, 11, 0, 5, 3, 4 };
		for (int i = 0; i < x6.length; i++) {
		}

		Tools.drawNumber(r.attack, 257, 0, x2+ 46, y2 + 76, 16, 21, 0, false, group);
		Tools.drawNumber(r.defend, 257, 0, x2+ 46 + 156, y2 + 76, 16, 21, 0, false, group);
		Tools.drawNumber(r.crit, 257, 0, x2 + 46 + 156 * 2, y2 + 76, 16, 21, 0, false, group);

		Tools.drawNumber(r.miss, 257, 0, x2 + 46, y2 + 76 + 42, 16, 21, 0, false, group);
		Tools.drawNumber(r.doubleHit, 257, 0, x2 + 46 + 156, y2 + 76 + 42, 16, 21, 0, false, group);
		Tools.drawNumber(r.resist, 257, 0, x2 + 46 + 156 * 2, y2 + 76 + 42, 16, 21, 0, false, group);
	}

	private void drawQQ(Canvas c)
	{
		Bitmap iA=null;
		Bitmap iB=null;
		try (InputStream in = this.getResources().getAssets().open("qqA.png"))
		{
		iA=BitmapFactory.decodeStream(in);
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		try (InputStream in = this.getResources().getAssets().open("qqB.png"))
		{
		iB=BitmapFactory.decodeStream(in);
		}catch(IOException e)
		{
			e.printStackTrace();
		}
		if(iA!=null&&!qqFlag)
		{
			c.drawBitmap(iA, GameMap.setOffX+(96-iA.getWidth())/2, GameMap.setOffY+(560-iA.getHeight())/2, null);
		}
		if(iB!=null&&qqFlag)
		{
			c.drawBitmap(iB, GameMap.setOffX+(96-iB.getWidth())/2, GameMap.setOffY+(560-iB.getHeight())/2, null);

		}
	}

	private void drawQiut(int x,int y) {
		Tools.addString((byte) 4, "是否确定返回主菜单?", GameMap.setOffX +  260,
				GameMap.setOffY+ 130, 33, -1,
				7002, 20);
		Tools.addString((byte) 4, "未保存的进度将会丢失!",  GameMap.setOffX + 260,
				GameMap.setOffY+ 130 + 28, 33, -1,
				7002, 20);

		Tools.addString((byte) 4, "确定",  GameMap.setOffX + 2,  GameMap.setOffY+ 320 - strHeight - 2,
				3, -1879, 7002, 20);
		Tools.addString((byte) 4, "返回",  GameMap.setOffX + 480 - 2,  GameMap.setOffY+ 320 - strHeight - 2,
				1, -1879, 7002, 20);
	}

	private void drawQuitGame(int x, int y) {
		if (isExit) {
			drawFrame_3((short) 333, GameData.imgDatFr0, x + 170 - 18, y + 148,
					165, 60, -15132391, 1);
			Tools.addString((byte) 4, "正在退出游戏!", x + 170 + 70, y + 148 + 12,
					33, -1, 2, 20);
			index++;
			if (index > 10) {
				GameMIDlet.quitApp();
			}
		} else {
			GameEngine.drawColorScreenBG(-16777216, 9999);
			Tools.addString((byte) 4, "是否确定退出游戏？", 155, 151, 3,
					-1, 9999, 20);

			Tools.addString((byte) 4, "确定",  GameMap.setOffX + 2,  GameMap.setOffY+ 320 - strHeight - 2,
					3, -1879, 9999, 20);
			Tools.addString((byte) 4, "返回",  GameMap.setOffX + 480 - 2,  GameMap.setOffY+ 320 - strHeight - 2,
					1, -1879, 9999, 20);
			
		}
	}

	private void drawReady(Canvas c) {
		setST((byte) 7);
		stopTime = 3;
		engine.areaIndex=0;
		engine.isAreaName=true;
	}

	private void drawRoleEquip(int screenX, int screenY, Fighter r,int group) {
		int x = screenX+ (480 - Tools.getImage(3).getWidth()) / 2;
		int y = screenY+ 58 - 30;
		Tools.addImage(359, screenX, screenY, 20,(byte)0, group);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY,group);
		Tools.addImage(265, x - 68, y + 36, 0, (byte) 0, group);
		drawMoney(x + 53 + 2, y + 185 + 50,group);
		Tools.addImage(icons[r.type], x + 38, y + 39, 20, (byte) 0, group);
		Tools.drawnum(r.level, 256, 0, x + 108, y + 157, 11, 14, 1, 1, group);
		for (int i = 0; i < 3; i++) {
			Tools.addImage(360, x - 67, y + 35 + i * 45, 0, i == GameEngine.roleIndex ? 0
					: 32, 90, 32, 0, (byte) 0, group);
			if (i <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x - 65 + 2, y + 37 + i * 45, i ==GameEngine.roleIndex ? 83 : 0,
						GameEngine.role[GameEngine.roleTeam[i]].type * 26, 83, 26, 20, (byte) 0, group);
			}
		}
		int x2 = x + 74;
		int y2 = y + 26;

		byte[] x6 = { 0, 1, 2, 2 };

		for (int i = 0; i < r.equips.length; i++) {
			Tools.addImage(10, x2 + 99 + i % 2 * 124, y2 + 27 + i / 2 * 60, 0,i == roleEquIndex ? 0 : 30,
					84, 30, 0, (byte) 0, group);
			if (r.equips[i][0] != -1) {
				Tools.addString(
						(byte) 4,
						GameEngine.equip[r.equips[i][0]].name,
						x2 + 99 + 42 + i % 2 * 124,
						y2 + 27 + 9 - strHeight / 2 + i / 2 * 60,
						33,
						i == roleEquIndex ? -16777216 : -5855578,
								group, 20);
			}
		}

		int x3 = x + 10;
		int y3 = y + 121;
		byte[] statIcons = null;
		// roleEquIndex must be 0 to 3. Slots 2 and 3 share one stat list, and any other value
		// leaves statIcons null so the loop below throws.
		switch (roleEquIndex) {
		case 0:
			statIcons = new byte[] { 1, 0, 3, 2, 10, 9 };
			break;
		case 1:
			statIcons = new byte[] { 11, 5, 7, 8, 6, 9 };
			break;
		case 2:
		case 3:
			statIcons = new byte[] { 1, 11, 0, 5, 4, 9 };
			break;
		default:
			break;
		}
		for (int i = 0; i < statIcons.length; i++) {
			Tools.addImage(52, x3 - 75 + i % 3 * 157 + 3, y3 + 46 + i / 3 * 43 + 4, 0, statIcons[i] * 26, 59, 26,20,(byte)0, group);
			if (r.equips[roleEquIndex][0] >= 0) {
				Tools.drawNumber(r.equips[roleEquIndex][i + 1], 257, 0, x3 + 43+ i % 3 * 157, y3 + 73 + i / 3 * 43, 16, 21, 0, false, group);
			}
		}
	}
    public static void scaleBitmap(){
    	if(!isScaled){
    		bitm = Bitmap.createScaledBitmap(bit,ScreenW,ScreenH, true); 
    	}
    }

	static void drawScrollBar(int x, int y, int w, int num, int index,
			int trans, int layer) {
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

	public static void drawString(String str, int x, int y, int color,
			int layer, int row, int anchor) {
		int len = str.length();
		int rows = 0;
		int istart = 0;
		for (;;) {
			int iend = Math.min(istart + row, len);
			Tools.addString((byte) 4, str.substring(istart, iend), x, y + rows
					* 28, anchor, color, layer,
					18);
			rows++;
			if (iend >= len) {
				break;
			}
			istart = iend;
		}
	}

	public static void drawTalk(int x, int y, int layer) {
		int taklLen = talk[0].length;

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
		if (iconID != 0) {
			short headImg = GameEngine.getImageIndex("head" + (iconID - 1));
			if (headImg != -1) {
				Tools
						.addImage(headImg, (iconPos == 0 ? 0 : 480
								- Tools.getImage(headImg).getWidth())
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
		for (int istart = startIndex;; istart += 22) {
			int iend = Math.min(istart + 22, endIndex);
			for (int i = istart; i < iend; i++) {
				int color = getColor(talk[1][i]);
				// Text marked 'A' goes through addString with white. Every other marker is drawn
				// with getColor of its marker as the second color.
				if (talk[1][i] != 'A') {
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
	public static void drawTouch() {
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

	public static void drawUpString(String str, int x, int y, int width,
			int height, int color, int layer) {
		int w = width / strWidth;
		int h = height / 28;
		int len = (str.length() + w - 1) / w;
		if (len <= h) {
			drawString(str, x, y, color, layer, w, 20);
		} else {
			drawClipString(str, x, y - 20 - offY, x, y - 20, width, height, color, layer, w, 20);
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

	
	public static boolean isBTrue(int[] rect, int[] keyXY) {
		int[] temp = new int[4];
		temp[0] = rect[0];
		temp[1] = rect[1];
		temp[2] = rect[0] + rect[2];
		temp[3] = rect[1] + rect[3];
		return isTrue(temp, keyXY);
	}

	public static boolean isTrue(int[] rect, int[] keyXY) {
		return !(keyXY[0] <= rect[0] || keyXY[0] >= rect[2]
				|| keyXY[1] <= rect[1] || keyXY[1] >= rect[3]);
	}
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
	static void readSmsDB(String key){
		try{
	    	FileInputStream megfis=GameMIDlet.context.openFileInput("mm_ppdata");
			DataInputStream megin=new DataInputStream(megfis);
			megin.read(MyMessage.PPData);//按字节读取
			isFisrtEnterGame = megin.readBoolean();
			megin.close();
			}catch(Exception e)
			{	}
	}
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
	public static void showGift(){
		showGift=true;
	}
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

	static void toPayState(int type){
		msg.toSendState(type);
	}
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
		// draws the image in strips of stripHeight rows, each shifted sideways along a sine wave
		for (int i = 0; i < imageHeight/stripHeight; i++) {
			Tools.addImage(imageID, x + (Tools.sineTimes256(phaseStep * i + tempTime * phaseSpeed) * width>> 16), y + stripHeight * i, 0, i
					* stripHeight, imageWidth, stripHeight, 20, (byte) 0, 10);
		}
		// The phase counter wraps after 360 / phaseSpeed frames; for example, with phaseSpeed = 4 it resets after
		// reaching 90.
		if (tempTime++ >= 360 / phaseSpeed) {
			tempTime = 0;
		}
	}
	
	public void ctrl(int[] touch){	
		if (stopTime > 0|| chargeDelay>0) {
			return;
		}
		if (isInfo) {
			if (infoTime == 3&&!showGift) {
				infoTime = 4;
			}
			return;
		}
		if(showGift){
			if(isGiftAbout&&infoTime==3){
				infoTime = 4;
				giftIndex=0;
				return;
			}else{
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
		keyPressed = true;

		dispatch:
		switch (gameStatus) {
		case -2:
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
				CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
				setST((byte) -1);
				break;
			case 1: // 不播放
				Sound.playmusic(R.raw.music3,true);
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
			if (menuIndex < 95) {
				break;
			}
			for (int i = 0; i < POSITION_ST_MENU.length; i++) {
				if (isBTrue(POSITION_ST_MENU[i], touch)) {
					switch (i) {
					case 0:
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
						currentVol -=2;
						if(currentVol<=0) {
							currentVol= 0;
						}
						GameMIDlet.audiomanage.setStreamVolume(AudioManager.STREAM_MUSIC, currentVol,
								AudioManager.FLAG_PLAY_SOUND);
						CurVol = GameMIDlet.audiomanage.getStreamVolume(AudioManager.STREAM_MUSIC);
						break;
					case 1: // 加
						MaxVol = GameMIDlet.audiomanage.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
						currentVol +=2;
						if(currentVol>MaxVol) {
							currentVol= MaxVol;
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
			if(GameEngine.sprite[GameEngine.spriteIndex].ax>GameMap.setOffX+GameMap.screenWidth/2+20){
				if(!GameEngine.me.isAreaName&&GameEngine.isToTime){
					if(isBTrue(new int[]{28,1,105,47}, touch)){
						if(Script.curEvent==-1){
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
			engine.ctrlPlay(touch);
			break;
		case 8:
			setST((byte) 18);
			break;
		case 10:
		case 21:
			talkkeyPressed = true;
			break;
		case 11: {
			int len = option.length;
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
						if(gameStatus==12){
							isSave = true;
						}else if(gameStatus==27){
							if(readDB((saveRecord==0?"mmrecord":"mmrecord_2"),saveRecord, true)){
								GameEngine.isChangMap = true;
								setST((byte) 1);
							}else{
								setInfo("无效记录");
							}
						}
						break;
					
					case 2: // 返回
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
						if (i - 3 + i_itemPage * 8 < size) {
							packIndex = i - 3 + i_itemPage * 8;
							initUpString();
							if (packIndex == lastIndex) {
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
						if (i - 3 + i_itemPage * 4 < skillCount) {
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
						if (tempEquips.length > i - 3 + i_itemPage * 4) {
							equipIndex = i - 3 + i_itemPage * 4;
							if (equipIndex == lastIndex) {
								short equipSlot = tempEquips[equipIndex];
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
						if (fighter.talentTree[talentIndex][1]
								== GameEngine.talent[fighter.talentTree[talentIndex][0]].max) {
							setInfo("等级已达最大！");
						} else if (talentIndex % 5 != 0
								&& GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].max
								!= fighter.talentTree[talentIndex - 1][1]) {
							setInfo("需要：#B"
									+ GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].name
									+ "#A" + GameEngine.talent[fighter.talentTree[talentIndex - 1][0]].max
									+ "级");
						} else if (fighter.talentPoint < talentIndex % 5 + 1) {
							setInfo("潜力点不足！");
						} else {
							addTalent(fighter);
						}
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
							for (int r = 0; r < GameEngine.roleTeam.length; r++) {
								if (GameEngine.role[GameEngine.roleTeam[r]].canUse(itemID)) {
									used = true;
									GameEngine.role[GameEngine.roleTeam[r]].useItem(itemID);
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
						boolean dropItem = GameEngine.dropItem(GameEngine.items, itemID, 1);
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
			// The taps of state 49 set keyCode: a member row chooses, row 3 uses, row 4 goes back.
			keyCode = 0;
			for (int i = 0; i < POSITION_ST_ITEMUSE.length; i++) {
				if (isBTrue(POSITION_ST_ITEMUSE[i], touch)) {
					if (i < 3 && itemRange == 1 && GameEngine.roleTeam.length > i) {
						chooseID = i;
					}
					keyCode = i == 3 ? -5 : i == 4 ? -7 : 0;
				}
			}
			switch (keyCode) {
			case -7:
				setST((byte) 32);
				break;
			case -6:
			case -5:
			case 53: {
				Fighter fighter = GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]];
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
					chooseID = (chooseID + GameEngine.roleTeam.length - 1) % GameEngine.roleTeam.length;
				}
				break;
			}
			break;
//武器附魔
		case 51:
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
					int sn =Math.min(40, Math.abs(curTmp - 60));
					short[] soul = GameEngine.souls.get(curSoul);
					short[] s_equip = GameEngine.equips.get(curEquip);
					int power2 = sn * Soul.getPower(soul[3], soul[2]) / 100;
					refine(s_equip, soul, power2);
					curTmp = 0;
				}else if(curEquip>=0&&curSoul>=0){
					short[] soul = GameEngine.souls.get(curSoul);
					short[] equip = GameEngine.equips.get(curEquip);
					refinePrice = Equipment.refinePrice[GameEngine.equip[equip[0]].lev]+Soul.refinePrice[soul[3]];
					setST((byte) 52);
				}
			}
			break;
		case 52:
			if(isBTrue(POSITION_ST_附魔确定[0], touch)){
				if(refinePrice>GameEngine.money){
					noEnoughMoney();
					return;
				}
				short[] equip = GameEngine.equips.get(curEquip);
				isStart = true;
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
						if(i-3+i_itemPage*8<GameEngine.equips.size()){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(packIndex==lastIndex){
								if(GameEngine.equips.size()!=0){
									curEquip = packIndex;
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
						if(GameEngine.equips.size()>(i_itemPage+1)*8){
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
						if(i-3+i_itemPage*8<(rightSoul!=null?rightSoul.length:GameEngine.souls.size())){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(packIndex==lastIndex){
								if(rightSoul!=null){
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
						if((rightSoul!=null?rightSoul.length:GameEngine.souls.size())>(i_itemPage+1)*8){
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
				if (isTrue(Battle.POSITION_B_BUYSURE[i], touch)) {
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
						if(GameEngine.souls.size()>i-3+i_itemPage*8){
							packIndex = i-3+i_itemPage*8;
							initUpString();
							if(lastIndex==packIndex){
								if(GameEngine.souls.size()>0){
									short[] soul = GameEngine.souls.get(packIndex);
									if(soul[2]>=2){
										setInfo("已达最高级！");
									}else if(soul[1]<3){
										setInfo("需要数量：#B3");
									}else{
										int[] prices = {50, 100, 300};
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
		case 61:
			// The same dialog and buttons as state 52: three souls of one level become one of the next.
			if (isBTrue(POSITION_ST_附魔确定[0], touch)) {
				if (refinePrice > GameEngine.money) {
					noEnoughMoney();
					return;
				}
				short[] soul = GameEngine.souls.get(packIndex);
				GameEngine.dropSoul(packIndex, 3);
				GameEngine.getSoul(soul[0], soul[2] + 1, soul[3], 1, true);
				GameEngine.getMoney(-refinePrice);
				// The list may have shrunk by one row.
				packIndex = Math.min(packIndex, GameEngine.souls.size() - 1);
				setST((byte) 60);
			} else if (isBTrue(POSITION_ST_附魔确定[1], touch)) {
				setST((byte) 60);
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
			if (touch[0]>=420&&touch[0]<=480&&touch[1]>=260&&touch[1]<=320) {
				setST((byte) 2);
			}
			break;
		}
		
	}

void ctrlTeach(int keyState) {
    switch(keyState) {
        case -7:
            showTeach=false;
            break;
        case -5:
        case 53:
            if (showInfo) {
                talkkeyPressed=true;
            }
            break;
        default:
            break;
    }
}

public void delDB() {}

void drawBG(int x,int y,int layer) {
    Tools.addImage(3, x, y, 20, (byte) 0, layer);
}


void drawBSkill(Fighter fighter,int x,int y,int layer,boolean battle) {
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawBG(x, y, layer);
    drawTitle(y+2, 5, layer, 80);
    Tools.addImage(345,x+9,y+41,20,(byte)0,layer);
    Tools.addImage(icons[fighter.type],x+19,y+45,20,(byte)0,layer);
    Tools.drawnum(fighter.level,256,0,x+83,y+163,11,14,1,1,layer);
    int sX=x+74,sY=y+47,
    nameX=x+10,nameY=y+88;
    for(int i=0;i<3;++i){
        if(fighter.skills==null)Tools.addImage(348, nameX+115, nameY-36+i*35, 0, 32, 154, 32, 0, (byte)0, layer);
        else Tools.addImage(348, nameX+115, nameY-36+i*35, 0, i==skillIndex%3?0:32, 154, 32, 0, (byte)0, layer);
    }
    firstIndex = Battle.i_itemPage*3;
    if (fighter.skills!=null) {
        for (int i=firstIndex; i<Math.min(firstIndex+3, fighter.skills.length); ++i) {
            Skill s = GameEngine.skill[fighter.skills[i][0]];
            Tools.addImage(313, nameX+115, nameY-36+(i-firstIndex)*35, s.skillIcon*32, 0, 32, 32, 20, (byte)0, layer);
            Tools.addString((byte)4,s.name,nameX+160,nameY+2-strHeight/2+(i-firstIndex)*35,20,i==skillIndex?0xff000000:0xffa6a6a6,layer,20);
            String str;
            if(battle&&fighter.skills[i][Fighter.SK_CD]>0){
                Tools.addImage(239, nameX+128-22, nameY+7+(i-firstIndex)*20, 20, (byte)0, layer);
                str=""+fighter.skills[i][Fighter.SK_CD];
            } else {
                int num = s.lossMP;
                if(fighter.skills[i][2]==14)num=(100-fighter.skills[i][3])*num/100;
                str=""+num;
            }
            if(i == skillIndex) Tools.addString((byte)4,str,nameX+95,nameY+165-strHeight/2,0,0xff000000,layer,20);
        }
    }
    sX=x+26;
    sY=y+159;
    drawUpString(fighter.skills==null?"":GameEngine.skill[fighter.skills[skillIndex][0]].dis, sX-8, sY+35, 280, 30, 0xffedde90, layer);
    if(!battle) Tools.addImage(105, x+88-40, y+202, 36, (byte)0, layer);
}

public void drawBattleInfo(String str){
    Tools.addImage(342, GameMap.setOffX, GameMap.setOffY, 20, (byte)0, 9998);
    Tools.addImage(342, GameMap.setOffX+240, GameMap.setOffY, 20, (byte)1, 9998);
    Tools.addString((byte)4,str,GameMap.setOffX+240,GameMap.setOffY+16-strHeight/2,33,0xff000000,9998,19);
}
void drawBattleItem(int x,int y,int layer) {
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawBG(x, y, layer);
    drawTitle(y+2, 4, layer, 80);
    Tools.addImage(352,x+13,y+42,0,(byte)0,layer);
    
    int sX=x+12,sY=y+49;
    if(tempItem.size()==0){
        for(int i=0;i<3;++i){
            Tools.addImage(353, sX+16, sY+5+i*36, 0, 32, 243, 32, 0, (byte)0, layer);
        }
    } else {
        for(int i=0;i<3;++i){
            Tools.addImage(353, sX+16, sY+5+i*36, 0, packIndex%3==i+0?0:32, 243, 32, 0, (byte)0, layer);
        }
    }
    firstIndex = Battle.i_itemPage*3;
    for (int i=firstIndex; i<Math.min(firstIndex+3, tempItem.size()); ++i) {
        short[] data = tempItem.get(i);
        Tools.addImage(233, sX+8+12, sY+4+(i-firstIndex)%3*36, (items.equals(GameEngine.item)?5:9)*32, 0, 32, 32, 20, (byte)0, layer);
        Tools.addString((byte)4,items[data[0]].name,sX+139,sY+18-strHeight/2+(i-firstIndex)%3*36,33,i==packIndex?0xff000000:0xffa6a6a6,layer,20);
        Tools.addString((byte)4, new StringBuilder().append(data[1]).toString(), sX+235, sY+43-strHeight/2+(i-firstIndex)%3*36, 24, i==packIndex?0xff000000:0xffa6a6a6, layer, 20);
    }
    sX+=5;
    sY+=142;
    if(tempItem.size()>0){
        short[] data = tempItem.get(packIndex);
        drawUpString(items[data[0]].dis, sX, sY+4, 284, 30, 0xffd7d5d4, layer);
    }
}


void drawBlackHole() {
    Tools.addARC((byte)2, 160-bhData[bhIndex][0]/2, 215-bhData[bhIndex][1]/2, bhData[bhIndex][0], bhData[bhIndex][1], 0, 360, true, 20, 0, 0x1e);
    if(bhIndex<8)++bhIndex;
}

void drawBuyGod(int x,int y,int layer){
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58;
    drawBG(x, y, layer);
    String[] info = {"灵虚塔，相传为战神吕布之魂所化，装备后可对群体敌人进行攻击。",
    "白芒，如来所持法器，装备后可于战斗中每回合自动回复一定数量生命和灵力。",
    "聚灵盏，如来座下灵灯，装备后可于战斗中每回合自动回复一定数量灵力。",
    "绿渊，密宗的奇特法器。装备后可提高移动速度，避开所有妖魔鬼怪。"
    };
    drawString(info[buyGodType]+"需要金钱"+20000+"，是否购买？", x+15, y+40, 0xffd7d5d4, layer, 11, 20);
}

public void drawChoose_Item(int x,int y,int layer) {
    x+=152;y+=58;
    int xx=x+5,yy=y+93;
    Tools.addImage(388,xx-65,y-30,0,(byte)0,layer);
    for (int i=0; i<GameEngine.roleTeam.length; ++i) {
        Tools.addImage(360, xx-46, yy-77+i*63, 0, i==chooseID? 0:32, 90, 32, 0, (byte)0, layer);
        Tools.addImage(18, xx-41, yy-72+i*63, i==chooseID?83:0, GameEngine.roleTeam[i]*26, 83, 26, 20, (byte)0, layer);
        Fighter role = GameEngine.role[GameEngine.roleTeam[i]];
        Tools.addImage(389, xx-45, yy-44+i*63, 20, (byte)0, layer);
        Tools.drawnum(role.level, 256, 0, x+33, y+69+i*63, 11, 14, 1, 1, layer);
        for(int j=0; j<2; ++j){
            Tools.addImage(38, xx+48, yy-68+j*21+i*63, 123, 28, 165, 14, 20, (byte)0, layer);
        }
        Tools.addImage(38, xx+47, yy-69+i*63, 123, 0, role.hp*165/role.hp_max, 14, 20, (byte)0, layer);
        Tools.addImage(38, xx+47, yy-69+20+i*63, 123, 14, role.mp*165/role.mp_max, 14, 20, (byte)0, layer);
        Tools.drawPerNum(role.hp, role.hp_max, 40,  xx+96, yy-62+i*63, 0, layer);
        Tools.drawPerNum(role.mp, role.mp_max, 40,  xx+96, yy-44+i*63, 0, layer);
        if(itemRange==2){
            Tools.addRect((byte)0, xx-45, yy-77, 262, 183, false, 20, GameMIDlet.gameIndex%4/2==0?0xffacf502:0xff98c828, layer);
        }
        if(itemRange==2||i==chooseID){
            Tools.addRect((byte)0, xx-45, yy-77+i*63, 262, 57, false, 20, GameMIDlet.gameIndex%4/2==0?0xffacf502:0xff98c828, layer);
            if(GameMIDlet.gameIndex%4/2==0) Tools.addRect((byte)0, xx-45, yy-78+i*63, 263, 58, false, 20, 0xff98c828, layer);
        }
    }
}

public void drawCleanScreen(Canvas c,Paint p, int color) { //清屏
    p.setColor(color);
    c.drawRect(0, 0, 480, 320, p);
}


void drawCursor(int x, int y, int layer) {
    Tools.addImage(59, x, y, 20, (byte)0, layer);
}

public void drawDisc(int x,int y,int layer) {
    int left=x,top=y;
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    drawMainMenu(GameMap.setOffX, GameMap.setOffY,layer);
    int ox=left+240-70,oy=y+33;
    Tools.addImage(106, left+9, top+62, 0, (byte)0, layer);
    drawMoney(x+53+2,y+185+50,layer);
    for(int i=0; i<4; ++i) {
        Tools.addImage(380,ox+105+i%2*163,oy+i/2*87,gameTime%6>=0&&gameTime%6<=1?0:gameTime%6>=2&&gameTime%6<=3?19:38,0,19,41,0,(byte)0,layer);
    }
    for(int i=0; i<12; ++i) {
        if(i==godIndex) Tools.addImage(378, ox-142+i%4*59, oy+i/4*39+7, 0, 0, 40, 36, 0, (byte)0, layer);
        if(God.gods[i]>=2) Tools.addImage(378, ox-142+i%4*59, oy+i/4*39+7, 40, 0, 40, 36, 0, (byte)0,layer);
        Tools.addImage(God.godImg[i], ox-142+i%4*59, oy+i/4*39+43, 0, 0, 40, 36, 36, (byte)0, layer);
    }
    if(checkToL==true&&godIndex>=0) {
        if(godIndex==2||godIndex==3||godIndex==5) Tools.addImage(340, ox-159, oy+180, 0, 0, 131, 29, 20, (byte)0, layer);
        else Tools.addImage(340, ox-159, oy+180, 0, (God.power[godIndex]>0?0:1)*29, 131, 29, 20, (byte)0, layer);
    } else Tools.addImage(340, ox-159, oy+180, 0, 58, 131, 29, 20, (byte)0, layer);
    short[][] disc = new short[][] {{88, 48}, {40, 74}, {137, 74}, {88, 99}};
    if(checkToL==false) Tools.addImage(267, disc[discIndex][0]+x+186, disc[discIndex][1]+y+52, gameTime%8>=0&&gameTime%8<=1||gameTime%8>=4&&gameTime%8<=5?0:32, gameTime%8>=6&&gameTime%8<=7||gameTime%8>=4&&gameTime%8<=5?19:0, 32, 19, 36, (byte)0, layer);
    byte[] animStep = new byte[]{0, 0, 0, 1, 1, 1, 2, 2, 2, 1, 1, 1};
    for(int i=0; i<disc.length; ++i) {
        if(God.disc[i]>=0) Tools.addImage(God.godImg[God.disc[i]], x+193+disc[i][0]-(God.disc[i]<7?16:20), y+28+disc[i][1]+(i==discIndex?-animStep[rIndex%animStep.length]:0), gameTime%4/2*40, 0, 40, 36, 36, (byte)0, layer);
    }
    ++rIndex;
    int sX=x+10,sY=y+120;
    if(checkToL==false&&God.disc[discIndex]>=0) {
        Tools.addColorString((byte)4, new StringBuilder().append(God.name[God.disc[discIndex]]).append("：").toString(), sX-10, sY+43, 33, 0xff000000, 0xfff90e4b, layer);
        drawUpString(new StringBuilder().append(God.dis[God.disc[discIndex]]).append("。").toString(), sX+68, sY+51+28, 303, 57, 0xffedde90, layer);
    }
    String[] str = new String[]{"剧情获得","剧情获得","可装备","已装备"};
    int[] color = new int[]{0xfff700e4,0xfff700e4,0xff9700f7,0xfff90e4b};
    if(checkToL==true&&godIndex>=0) {
        byte state = God.gods[godIndex];
        Tools.addColorString((byte)4, str[state], sX-10, sY+43, 33, 0xff000000, color[state], layer);
        drawUpString(new StringBuilder().append(God.dis[godIndex]).append("。").toString(), sX+68, sY+51+28, 303, 57, 0xffedde90, layer);
    }
    if(MyMessage.canSendAgian(1)==true) {
        Tools.addImage(332, left+308, top+132, gameTime%2*21, 0, 21, 22, 20, (byte)0, layer);
        Tools.addImage(332, left+308+98, top+132, gameTime%2*21, 0, 21, 22, 20, (byte)0, layer);
    }
}

void drawEquip(int x,int y,int layer) {
    int left=x,top=y;
    x+=(480-Tools.getImage(3).getWidth())/2;
    y+=58-30;
    Tools.addImage(359, left, top, 20, (byte)0, layer);
    drawMainMenu(GameMap.setOffX, GameMap.setOffY,layer);
    Tools.addImage(361, x-68, y+69, 0, (byte)0, layer);
    drawMoney(x+53+2,y+185+50,layer);
    for(int i=0; i<3; ++i) {
        Tools.addImage(363,x-66+i*69,y+37,0,i==itemIndex?0:33,66,33,0,(byte)0,layer);
        Tools.addImage(362,x-59+i*69,y+41,i==itemIndex?0:57,i*26,57,26,0,(byte)0,layer);
    }
    int sX=x+12,sY=y+49,
    nameX=sX-8,nameY=sY+4;
    firstIndex = i_itemPage*8;
    for (int i=firstIndex; i<Math.min(firstIndex+8, GameEngine.equips.size()); ++i) {
        short[] s = GameEngine.equips.get(i);
        Tools.addImage(366,nameX-65+i%4*104,nameY+21+(i-firstIndex)/4*45,0,i==packIndex?0:41,106,41,20,(byte)0,layer);
        Tools.addString((byte)4,GameEngine.equip[s[0]].name,nameX-52+i%4*104,nameY+62-strHeight/2+(i-firstIndex)/4*45,20,i==packIndex?0xff000000:0xffa6a6a6,layer,20);
    }
    sX+=14;
    sY+=108;
    if(GameEngine.equips.size()>0){
        drawUpString(getEquipDis(GameEngine.equips.get(packIndex)), sX-85, sY+38, 440, 60, 0xffd7d5d4, layer);
    }
}

void drawFree() {
    Tools.addString((byte)4, "请稍候", GameMap.setOffX+240, GameMap.setOffY+160, 33, 0xffffffff, 10, 20);
    if(++index >= 2) setST(toStates);
}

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
		
		
		int j = GameMIDlet.gameIndex%16/4;
		int xOffset[] = new int[]{ 0, -1, -2,-1} ;
		
		Tools.addImage(220,  x1+12+xOffset[j],y1+3, 20, (byte)0,z+1);
		if(godIndex>0){
			
			int godW[] = { 36, 34,32,34} ;
			int godH[] = { 12, 10,10,10} ;
			engine.drawShandow(x1+34-10,y1+61+0, godW[j], godH[j], 0xff1c160c, z);
			Tools.addImage(God.godImg[godIndex-1],  x1+34-20,y1+61, gameTime%4/2*40, 0,40,36, 36,(byte)0,z);
			int x11 =  x+132;
			int y11 = y+104;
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
		String stateName[] = { "剧情获得","剧情获得", "可装备", "已装备"};
		int color[] = { 0xffbcff00, 0xffbcff00, 0xff00ff00, 0xffff0000};
		if(godIndex>0){
			byte state = God.gods[godIndex-1];
			Tools.addColorString((byte) 4, stateName[state],x4+5,
					y4+3, 20, 0xff000000, color[state], z);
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
		
			Tools.addImage(366,x1-73+i%4*104,y1+25+(i-firstIndex)/4*45, 0, i==packIndex?0:41, 106, 41,20, (byte)0,z);
			Tools.addString((byte)4, items[buff[0]].name, x1-73+13+i%4*104, y1+66-strHeight/2+(i-firstIndex)/4*45, 20, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
			Tools.addString((byte)4, buff[1]+"", x1+3+i%4*104, y1+66-strHeight/2+(i-firstIndex)/4*45, 24, i==packIndex?0xff000000:0xffa6a6a6, z, 20);
			
		}
		
		int x2 = x+26;
		int y2 = y+157;
		if(tempItem.size()>0){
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
			Tools.addString((byte)4, oneStr.substring(i,i+1), GameMap.setOffX- (i/5)*22 + 200+menuOffX+17 ,GameMap.setOffY+ 87+(i%5)*22,20, 0xff985812, 0, 15);
		}
	return false;
	}
	
	public void drawInfo(Canvas canvas){
		if(infoStr!=null){
			int length = infoStr[0].length ;
			int line = length/11+(length%11==0?0:1);
			int height = line*30+30;
			int x = GameMap.setOffX;
			int y = GameMap.setOffY+160;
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
		Tools.addRect((byte)1, offx+190+15, offy+140+65-6, writeIndex*120/8, 5, true, 20, 0xffff0000, z);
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
				LineData[i][1] = (short)GameEngine.nextInt(GameMap.setOffY+320, GameMap.setOffY+640-160);
				LineData[i][2] = (short)GameEngine.nextInt(20, 100);
			}
			Tools.addRect((byte)1, LineData[i][0], LineData[i][1], 1, LineData[i][2], true, 20, 0xff555555, 9999);
		}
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
		Tools.addString((byte)4, (items.equals(GameEngine.item)||items.equals(GameEngine.soul))?name1+"("+hasNum+")":name1, x-15+88, y+6-strHeight/2, 17, 0xff000000, z, 20);

		Tools.addString((byte)4, items[curItemID].price*zkey/100+"", x-15+10+4+144, y-16-strHeight/2+37, 33, 0xff682018, z, 20);

		Tools.addString((byte)4, buyNum+"", x-15+10+4+144, y-16-strHeight/2+37*2, 33, 0xff682018, z, 20);
		
		Tools.addImage(21, x-15+83, y-23+37*2,0, upPress?0:25, 25, 25, 20, (byte)0, z);
		Tools.addImage(21, x-15+206, y-23+37*2,24,  downPress?25:0, 25, 25, 20, (byte)0, z);

		Tools.addString((byte)4, buyNum*items[curItemID].price*zkey/100+"", x-15+10+4+144, y-16-strHeight/2+37*3, 33, 0xff682018, z, 20);
	
		Tools.addString((byte)4, GameEngine.money+"", x-15+10+4+144, y-16-strHeight/2+37*4, 33, 0xff682018, z, 20);

		if(upPress){
			buyNum = (byte)Math.min(buyMax, buyNum+1);
		}else if(downPress){
			buyNum = (byte)Math.max(0, buyNum-1);
		}
	}
	
	static int choice = 0;
	static boolean isStart = false;
	
	void drawMenuButtoun(int xx, int yy, int i, int layer, boolean isOn){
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
		Tools.addRect((byte) 1, xx + 190, yy + 258, moreTimeIndex * 2, 3, true, 20, 0xFFFF0000, 1);
		//arrows
		Tools.addImage(252, xx + 3 + (gameTime % 4 < 2 ? 0 : -1), yy + 220, 20, (byte) 0, 1);
		Tools.addImage(252, xx + 480 - 18 + (gameTime % 4 < 2 ? 0 : 1), yy + 220, 20, (byte) 1, 1);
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

		int temp = curTmp * 56 / 100;
		Tools.addImage(330, xx + 72, yy + 58 - temp, 0, 56 - temp, 14, temp, 20, (byte) 0, layer);

		short[][] pos =
			{
				{53, 116}, {79, 117}, {64, 142}
			};
		
		if (isStart)//start fill point
		{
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
		short[] soul = GameEngine.souls.get(curSoul);
		short[] equip = GameEngine.equips.get(curEquip);
		int soulType = GameEngine.soul[soul[0]].type;
		short propValue = equip[getEquipProp(equip, soulType)];
		x = x + 47;
		y = y + 37;
		Tools.addString((byte) 4, Soul.prop[soul[0]] + ":" + propValue, x + 15, y + 30, 20, 0xFF000000, layer, 20);
		int min = Math.min(propMax(soulType), Soul.getValue(GameEngine.soul[soul[0]], soul[3], soul[2]) + propValue);
		Tools.addString((byte) 4, "  ->  " + min, x + 15 + strWidth * 5, y + 30, 20, 0xFFF6E09D, layer, 20);
		Tools.addString((byte) 4, "蕴灵:" + equip[6], x + 15, y + 55, 20, 0xFF000000, layer, 20);
		Tools.addString((byte) 4, "  ->  " + (equip[6] - Soul.getPower(soul[3], soul[2])), x + 15 + strWidth * 5, y + 55, 20, 0xFFFF0000, layer, 20);
		if (equip[6] < Soul.getPower(soul[3], soul[2]))
			Tools.addString((byte) 4, "(装备将被摧毁！)", x + 15, y + 80, 20, 0xFFFF0000, layer, 20);
		else if (equip[6] < Soul.getPower(soul[3], soul[2]) * 140 / 100)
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
				Tools.addImage(366, x - 73 + i % 4 * 104, y + 25 + (i - firstIndex) / 4 * 45, 0, i == packIndex ? 0 : 41, 106, 41, 20, (byte) 0, layer);
				Tools.addString((byte) 4, GameEngine.soul[temp[0]].name + (temp[2] > 0 ? "+" + temp[2] : ""), x - 57 + i % 4 * 104, y + 66 - strHeight / 2 + (i - firstIndex) / 4 * 45, 20, i == packIndex ? 0XFF000000 : 0xFFa6a6a6, layer, 20);
			}
		}

		//item dis
		x = xx + (480 - Tools.getImage(3).getWidth()) / 2 + 12;
		y = yy + 28 + 157;
		if (rightSoul != null)
		{
			short[] temp = GameEngine.souls.get(rightSoul[packIndex]);
			String dis = Soul.getDis(GameEngine.soul[temp[0]], temp[3], temp[2]);
			short count = itemIndex == 1 ? 1 : temp[1];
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
			if (save[i][0] != 0)//not empty
			{
				for (int j = 0; j < saveTeam[i].length; j++)
				{
					if (saveTeam[i][j] < 0)
						break;
					//player head
					Tools.addImage(37, x + 10 + j * 89, y + 10 + i * 80, (saveTeam[i][j] < 3 ? saveTeam[i][j] : 0) * 82, 0, 82, 37, 20, (byte) 0, layer);//head 82 * 37
					Tools.drawNumber(saveLevel[i][j], 354, 0, x + 81 + j * 89, y + 41 + i * 80, 11, 14, 1, false, layer);
				}
				int[] temp =
					{
					    save[i][0] / 10, save[i][0] % 10, 11, save[i][1] / 10, save[i][1] % 10, -1, save[i][2] / 10, save[i][2] % 10, 10, save[i][3] / 10, save[i][3] % 10
					};
				for (int j = 0; j < temp.length; j++)
				{//item height = 16;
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

	static boolean talkkeyPressed = false;

	void drawSkill(Fighter fight, int offX, int offY, int layer, boolean tips) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		Tools.addImage(359, offX, offY, 20, (byte) 0, layer);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, layer);
		Tools.addImage(105, x-68, top+36, 0, (byte) 0, layer);
		drawMoney(x+53+2, top+185+50, layer);
		Tools.addImage(icons[fight.type], x+37, top+38, 20, (byte) 0, layer);
		// 等级
		Tools.drawnum(fight.level, 256, 0, x+108, top+157, 11, 14, 1, 1, layer);

		for (int n = 0; n < 3; n++) {
			Tools.addImage(360, x-67, top+35 + n * 45, 0, n == GameEngine.roleIndex 
					? 0
					: 32, 90, 32, 0, (byte) 0, layer);
			if (n <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x-65+2, top+37 + n * 45, n == GameEngine.roleIndex  ? 83
						: 0, GameEngine.role[GameEngine.roleTeam[n]].type * 26, 83, 26, 20, (byte) 0,
						layer);
			}
		}
		int skillX = x+74;
		int skillY = top+47;
		int skillX2 = x+10;
		int skillY2 = top+88;

		for (int i = 0; i < 4; i++) {
			if (GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]].skills == null) {
				Tools.addImage(6, skillX2+130 + i % 2 * 112, skillY2-39 + i / 2
						* 60, 0,  38, 110, 38, 0, (byte) 0, layer);
			} else {
				Tools.addImage(6, skillX2+130 + i % 2 * 112, skillY2-39 + i / 2
						* 60, 0, (i == skillIndex % 4 ? 0
						: 38), 110, 38, 0, (byte) 0, layer);
			}
		}
		// Four skill names per page in a 2x2 grid, as the taps page them.
		firstIndex = i_itemPage * 4;
		if (fight.skills != null) {
			for (int i = firstIndex; i < Math.min(firstIndex + 4,
					fight.skills.length); i++) {
				Tools.addString((byte) 4, GameEngine.skill[fight.skills[i][0]].name, skillX2+144
						+ i % 2 * 112, skillY2-1 - strHeight
						/ 2 + (i - firstIndex) / 2 * 60, 20,
						i == skillIndex ? -16777216 : -5855578, layer, 20);
			}
		}
		int tipX = x+26;
		int tipY = top+159;
		drawUpString(fight.skills==null? "":GameEngine.skill[fight.skills[skillIndex][0]].dis, tipX-82,
				tipY+35, 440, 60, -1188208, layer);
	}

	public void drawStar() {
		for (int i = 0; i < starData.length; i++) {
			starData[i][0] = (short) (starData[i][0] + starData[i][2]);
			starData[i][1] = (short) (starData[i][1] - 6);
			// a star that left the screen is placed again at random
			if (starData[i][0] >= GameMap.setOffX + 480+10 || starData[i][1] <= GameMap.setOffY-10) {
				starData[i][0] = (short) (GameMap.setOffX + GameEngine.nextInt(GameMap.screenWidth));
				starData[i][1] = (short) (GameMap.setOffY+GameEngine.nextInt(GameMap.screenHeight));
				starData[i][2] = (short) GameEngine.nextInt(2);
			}
			engine.drawStar(starData[i][0], starData[i][1], 9999);
		}
	}

	void drawTask(int offX, int offY, int layer) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		Tools.addImage(359, offX, offY, 20, (byte) 0, layer);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, layer);
		if (curTask == GameEngine.taskMain) {
			for (int n = 0; n < 2; n++) {
				Tools.addImage(193, x-64 + n * 137, top+39, 0, n == 0 ? 0 : 33, 134, 33, 20, (byte) 0, layer);
				Tools.addImage(53, x-50 + n * 137, top+46, 0, n == 0 ? 0 : 69, 116, 23, 20, (byte) 0, layer);
			}
			Tools.addImage(195, x-68, top+72, 0, (byte) 0, layer);
		} else if (curTask == GameEngine.taskSub) {
			Tools.addImage(237, x-68, top+72, 0, (byte) 0, layer);
			for (int n = 0; n < 2; n++) {
				Tools.addImage(193, x-64 + n * 137, top+39, 0, n == 1 ? 0 : 33, 134, 33, 20, (byte) 0, layer);
				Tools.addImage(53, x-50 + n * 137, top+46, 0, n == 1 ? 23 : 46, 116, 23, 20, (byte) 0, layer);
				if (curTask == null) {
					Tools.addImage(386, x-59, top+81 + n * 41, 0, 37, 403, 37, 0, (byte) 0, layer);
				} else {
					Tools.addImage(386, x-59, top+81 + n * 41, 0, n == taskIndex ? 0 : 37, 403, 37, 0,
							(byte) 0, layer);
				}
			}
		}
		int tipX = x+9;
		int tipY = top+41;
		firstIndex = i_itemPage * 2;
		if (curTask == GameEngine.taskMain) {
			Tools.addString((byte) 4, GameData.tasks[curTask[0]][0], tipX-51, tipY+78 - strHeight / 2, 20,
					-16777216, layer, 23);
		} else if (curTask == GameEngine.taskSub) {
			firstIndex = i_itemPage * 2;
			if (curTask != null) {
				for (int k = firstIndex; k < Math.min(firstIndex + 2, curTask.length); k++) {
					Tools.addString((byte) 4, GameData.tasks[curTask[k]][0], tipX-51,
							tipY+81 + (k - firstIndex) * 42 - strHeight / 2, 20,
							k == taskIndex ? -16777216 : -5855578, layer, 23);
				}
			}
		}
		int infoX = x+9;
		int infoY = top+115;
		if (curTask != null) {
			// characters per line of the task text
			int perLine = 438 / strWidth;
			for (int k = 0; k < task[0].length; k++) {
				if (curTask == GameEngine.taskMain) {
					Tools.addString((byte) 4, "" + task[0][k], infoX-59 + k % perLine * strWidth,
							infoY+47 + k / perLine * strHeight, 20, getColor(task[1][k]), layer, 20);
				} else if (curTask == GameEngine.taskSub) {
					firstIndex = i_itemPage * 2;
					Tools.addString((byte) 4, "" + task[0][k], infoX-59 + k % perLine * strWidth,
							infoY+83 + k / perLine * strHeight, 20, getColor(task[1][k]), layer, 20);
				}
			}
		}
		drawMoney(x+53+2, top+185+50, layer);
	}

	void drawTeach(int offX, int offY, int layer) {
		runTeach();
		if (showTeach) {
			// arrow
			if (flashX != -1 && flashY != -1) {
				int h = flashIndex * 56 / 100;
				Tools.addImage(330, flashX + offX - 2, flashY + offY - h - 25, 0, 56 - h, 14, h, 20, (byte) 0, layer);
				flashIndex += 10;
				if (flashIndex >= 100) {
					flashIndex = 0;
				}
			}
			// finger
			if (flagX != -1 && flagY != -1) {
				Tools.addImage(327, flagX + offX - 10, offY + flagY, 0, GameMIDlet.gameIndex % 4 / 2 * 40, 77, 40,
						20, (byte) 0, layer);
			}
			// 矩形框
			if (rx != -1 && ry != -1) {
				Tools.addRect((byte) 1, offX + rx, offY + ry, 42, 42, false, 20,
						GameMIDlet.gameIndex % 4 / 2 == 0 ? -383707 : -8645355, layer);
			}
			if (showInfo) {
				drawTeachInfo(GameMap.setOffX, GameMap.setOffY, layer);
			}
		}
	}

	public void drawTeachInfo(int x, int y, int layer) {
		int length = talk[0].length;
		if (talkkeyPressed) {
			talkkeyPressed = false;
			if (endIndex >= length) {
				teachTime = 0;
				showInfo = false;
				teachIndex++;
				return;
			}
			// show the whole page at once, or turn to the next page
			if (endIndex < startIndex + 44) {
				endIndex = Math.min(startIndex + 44, length);
			} else {
				startIndex = endIndex;
			}
		}
		int boxY = y + (pos == 0 ? 73 : 320);
		drawTalkBox1(x, boxY, layer);
		int tipX = x + 6;
		int tipY = boxY - 34 + strHeight / 2;
		Tools.addColorString((byte) 4, "教学提示:", tipX, tipY - 20, 36, -16777216, -4391168, layer + 1);
		int lineStart = startIndex;
		int line = 0;
		while (true) {
			int lineEnd = Math.min(lineStart + 22, endIndex);
			for (int k = lineStart; k < lineEnd; k++) {
				// Text marked 'A' is drawn through a different call with its own colour code.
				if (talk[1][k] != 'A') {
					Tools.addColorString((byte) 4, "" + talk[0][k], tipX + (k - lineStart) * strWidth,
							tipY + line * 20, 36, 0, getColor(talk[1][k]), layer);
				} else {
					Tools.addString((byte) 4, "" + talk[0][k], tipX + (k - lineStart) * strWidth,
							tipY + line * 20, 36, getColor('A'), layer, 18);
				}
			}
			lineStart = lineEnd;
			line++;
			if (lineEnd >= endIndex) {
				// reveal one more character per frame
				if (endIndex < Math.min(startIndex + 44, length)) {
					endIndex++;
				}
				break;
			}
		}
	}
	void drawTalent(Fighter fight, int offX, int offY, int layer) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+58-30;
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, layer);
		Tools.addImage(11, offX+9, offY+62, 0, (byte) 0, layer);
		drawMoney(x+53+2, top+185+50, layer);
		Tools.addImage(icons[fight.type], x+37, top+37, 20, (byte) 0, layer);
		for (int n = 0; n < 3; n++) {
			Tools.addImage(360, x-67, top+35 + n * 45, 0, n == GameEngine.roleIndex 
					? 0
					: 32, 90, 32, 0, (byte) 0, layer);
			if (n <= GameEngine.roleTeam.length - 1) {
				Tools.addImage(18, x-65+2, top+37 + n * 45, n == GameEngine.roleIndex  ? 83
						: 0, GameEngine.role[GameEngine.roleTeam[n]].type * 26, 83, 26, 20, (byte) 0,
						layer);
			}
		}
		// 等级
		Tools.drawnum(fight.level, 256, 0, x+108, top+156, 11, 14, 1, 1, layer);
		// 潜力
		Tools.drawnum(fight.talentPoint, 256, 0, x+350, top+147, 11, 14, 1, 3, layer);
		int tipX = x+10;
		int tipY = top+54;
		for (int k = 0; k < 3; k++) {
			if (k == talType) {
				Tools.addImage(17,tipX+125, tipY-20, 43 * k
						, 0, 43, 124, 0, (byte) 0, layer);
				for (int n = 0; n < 5; n++) {
					Tools.addImage(323, n / 3 * 105+tipX+170, n % 3 * 39+tipY-11, 32
							* GameEngine.talent[fight.talentTree[k * 5 + n][0]].icon, 0,
							32, 32, 20, (byte) 0, layer);
					Tools.drawPerNum(fight.talentTree[k * 5 + n][1],
							GameEngine.talent[fight.talentTree[k * 5 + n][0]].max, 254,
							tipX+231 + n / 3 * 105, tipY+18 + n % 3 * 39, 0, layer);
					if (k * 5 + n == talentIndex) {
						Tools.addImage(8, n / 3 * 105+tipX+169, n % 3 * 39+tipY-12, 0, (byte) 0, layer);
					}
				}
			}
		}
		tipX = x+10;
		tipY = top+141;
		/*
		 * 天赋介绍
		 */
		Tools.addColorString((byte) 4, GameEngine.talent[fight.talentTree[talentIndex][0]].name
				+ "：", tipX-60-10, tipY+40 + 27, 20, -16777216, -4391168, layer);
		drawUpString(GameEngine.talent[fight.talentTree[talentIndex][0]].dis + "。",
				tipX+32, tipY+18 + 28, 340, 60, -1188208, layer);
	}

	void drawTalentAdd(Fighter fight, int offX, int offY, int layer) {
		drawTalent(fight, offX, offY, layer);
		offX += 158;
		offY += 125;
		drawFrame_3((short) 333, GameData.imgDatFr0, offX-13, offY-40, 200, 115, -9621972, layer);
		Tools.addString((byte) 4, "升级所需潜力:", offX+4, offY+4, 20, -16777216, layer, 20);
		// 消耗的潜力点
		Tools.addString((byte) 4, "" + ((talentIndex % 5) + 1), offX+4 + strWidth * 7,
				offY+4, 20, -65536, layer, 20);
		Tools.addString((byte) 4, "是否升级？", offX+4 + 20, offY+4 + 24, 20, -65536, layer, 20);
		Tools.addString((byte) 4, "是", offX+4, offY+4 + 26 * 2, 20, -16777216, layer, 20);
		Tools.addString((byte) 4, "否", offX+4 + 24 * 6 + 12, offY+4 + 26 * 2, 24,
				-16777216, layer, 20);
	}

	void drawTitle(int y, int titleIndex, int layer, int index) {
		int x = GameMap.setOffX + 50;
		int h = 26;
		if (titleIndex >= 0)
			Tools.addImage(329, x + 45, y + 5, 0, h * titleIndex, 63, 26, 20, (byte) 0, layer);
	}

	void drawSoulSelect(int x, int y, int layer) {
		x += (480-Tools.getImage(3).getWidth())/2;
			y += 58-30;
		drawBG(x, y, layer);
		short[] soul = GameEngine.souls.get(packIndex);
		String name = GameEngine.soul[soul[0]].name;
		int tipX = x+9;
		int tipY = y+30;

		Tools.addString((byte) 4, "合成精魄", x+88, tipY, 17, -597859, layer, 20);
		Tools.addString((byte) 4, name + "+" + soul[2], tipX, tipY + 25,
				20, -1, layer, 20);
		Tools.addString((byte) 4, "->", x+88, tipY + 25, 17, -16711936, layer,
				20);
		// 效果对照
		Tools.addString((byte) 4, name + "+" + (soul[2] + 1), x+176-14, tipY + 25, 24, -1,
				layer, 20);

		Tools.addString((byte) 4, "蕴灵:" + Soul.getPower(soul[3], soul[2]), tipX, tipY
				+ 25 * 2, 20, -1, layer, 20);

		Tools.addString((byte) 4, "->", x+88, tipY + 25 * 2, 17, -16711936, layer,
				20);
		Tools.addString((byte) 4, "蕴灵:" + Soul.getPower(soul[3], soul[2] + 1), x+176-14,
				tipY + 25 * 2, 24, -1, layer, 20);

		Tools.addString((byte) 4, "拥有金钱:", tipX, tipY + 25 * 3, 20, -1,
				layer, 20);
		Tools.addString((byte) 4, "" + GameEngine.money, strWidth * 5 + tipX + 4, tipY
				+ 25 * 3, 20, -2632236, layer, 20);

		Tools.addString((byte) 4, "合成费用:", tipX, tipY + 25 * 4, 20, -1, layer, 20);
		Tools.addString((byte) 4, "" + refinePrice, strWidth * 5 + tipX + 4, tipY
				+ 25 * 4, 20, -65536, layer, 20);

		Tools.addString((byte) 4, "是否合成？", tipX, tipY + 25 * 5, 20, -1, layer, 20);
	}
	void drawSoul(int offX, int offY, int layer) {
		int x = offX+(480-Tools.getImage(3).getWidth())/2;
		int top = offY+48-20;
		Tools.addImage(359, offX, offY, 20, (byte) 0, layer);
		drawMainMenu(GameMap.setOffX, GameMap.setOffY, layer);
		Tools.addImage(361, x-68, top+69, 0, (byte) 0, layer);
		drawMoney(x+53+2, top+185+50, layer);
		for (int n = 0; n < 3; n++) {
			Tools.addImage(363, x-66 + n * 69, top+37, 0,n == itemIndex 
							? 0
							: 33, 66, 33, 0, (byte) 0,  layer);
			Tools.addImage(362, x-59 + n * 69, top+41, n == itemIndex  ? 0 : 57,
					n * 26, 57, 26, 0, (byte) 0, layer);
		}
		
		int tipX = x+12;
		int tipY = top+49;
		firstIndex = i_itemPage * 8;
		for (int k = firstIndex; k < Math.min(firstIndex + 8, GameEngine.souls.size()); k++) {
			short[] soul = GameEngine.souls.get(k);
			Tools.addImage(366, tipX-73+ k % 4 * 104, tipY + 25+(k-firstIndex)
					/ 4 * 45, 0, k == packIndex
					? 0
					: 41, 106, 41, 20, (byte) 0, layer);
			Tools.addString((byte) 4, GameEngine.soul[soul[0]].name
					+ (soul[2] > 0 ? "+" + soul[2] : ""),
					tipX-57+ k % 4 * 104,
					tipY +66-  strHeight / 2+ (k-firstIndex)/ 4 * 45, 
					20, k == packIndex
					? -16777216
					: -5855578, layer, 20);

		}
		
		
		int infoX = x+26;
		int infoY = top+157;
		
		if (GameEngine.souls.size() > 0) {
			short s[] = GameEngine.souls.get(packIndex);
			String dis = Soul.getDis(GameEngine.soul[s[0]], s[3], s[2]);
			short num = itemIndex==1?1:s[1];
			drawUpString("剩余数量：" + num+","+ dis, infoX-85, infoY+38, 440,
					60, -2632236, layer);
		}
	}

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
			int layer) {
		pages = (s.length - 1) / count + 1;
		if (index >= pages || index < 0) {
			index = (index + pages) % (pages);
		}
		int t = index * count;
		for (int i = 0; i < count; i++) {
			if (t + i >= s.length) {
				break;
			}
			Tools.addString((byte) 4, s[t + i], x, y + i * 25,
					36, color, layer, 20);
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
					.append(equipData[1] > 0 ? ",攻击+" + equipData[1] : "")
					.append(equipData[2] > 0 ? ",暴击+" + equipData[2] + "%" : "")
					.append(equipData[3] > 0 ? ",连击+" + equipData[3] + "%" : "")
					.append(equipData[4] > 0 ? ",反击+" + equipData[4] + "%" : "")
					.append(equipData[5] > 0 ? ",吸血+" + equipData[5] + "%" : "").toString();
			break;
		case 2:
		case 3:
			s = new StringBuilder("蕴灵").append(equipData[6])
					.append(equipData[1] > 0 ? ",防御+" + equipData[1] : "")
					.append(equipData[2] > 0 ? ",回避+" + equipData[2] + "%" : "")
					.append(equipData[3] > 0 ? ",生命+" + equipData[3] : "")
					.append(equipData[4] > 0 ? ",灵力+" + equipData[4] : "")
					.append(equipData[5] > 0 ? ",反伤+" + equipData[5] + "%" : "").toString();
			break;
		case 4:
			s = new StringBuilder("蕴灵").append(equipData[6])
					.append(equipData[1] > 0 ? ",攻击+" + equipData[1] : "")
					.append(equipData[2] > 0 ? ",防御+" + equipData[2] : "")
					.append(equipData[3] > 0 ? ",暴击+" + equipData[3] + "%" : "")
					.append(equipData[4] > 0 ? ",回避+" + equipData[4] + "%" : "")
					.append(equipData[5] > 0 ? ",抗性+" + equipData[5] + "%" : "").toString();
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
		if (items.equals(GameEngine.item)) {
			hasNum = GameEngine.getItemNum(GameEngine.items, GameEngine.item, curItemID);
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
		curItemID = tempItem.get(itemIndex)[0];
		if (items.equals(GameEngine.item)) {
			hasNum = GameEngine.getItemNum(GameEngine.items, GameEngine.item, curItemID);
			buyMax = hasNum;
		}
	}

	public void initSellEquip() {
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
			if (point[0] >= 400 && point[0] <= 480 && point[1] >= 270 && point[1] <= 320) {
				gameStatus = pauseSt;
				Sound.playCurMusic();
			}
		} else if (showTeach) {
			ctrlTeach(-5);
		} else {
			ctrl(point);
		}
	}

	public void keyReleased(int[] point) {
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
	
	protected void paint(Canvas canvas) throws IOException {

		g.save();
		g.clipRect(0, 0, 480, 320);

		if (chargeDelay > 0) {
			chargeDelay--;
		}

		if (stopTime > 0) {
			stopTime--;
		}

		gameTime++;

		if (gameStatus == 7 || gameStatus == 19
				|| gameStatus == 2 || gameStatus == 10) {
			Effect.drawEffect();
		}

		drawTouch();
		engine.drawScreenFlash();
		
		switch (gameStatus) {
		case -4:
			drawLogo(g, -4);
			break;
		case -3:
			drawLogo(g, -3);
			break;
		case -2:
			drawIsSound(g, paint);
			break;
		case -1:
			drawLogo(g, -1);
			break;
		case 0:
			drawCleanScreen(g, paint, 0xff000000);
			drawOpen(g, paint);
			break;
		case 1:
			drawCleanScreen(g, paint, 0xff000000);
			drawLoad(g);
			break;
		case 2:
			drawCleanScreen(g, paint, 0xff000000);
			drawMenu(g);
			engine.drawLight();
			break;
		case 3:
			drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 4:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawOption(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 5:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawHelp(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 6:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawAbout(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 7:
			drawCleanScreen(g, paint, 0xff000000);
			engine.runGame();
			engine.drawGame(g, paint);
			break;
		case 8:
			drawCleanScreen(g, paint, 0xff000000);
			drawOver(GameMap.setOffX, GameMap.setOffY);
			break;
		case 9:
			paint.setColor(0);
			Tools.addRect((byte) 1, 0, 0, 480, 320, true, 20, 0xff000000, 9999);
			paint.setColor(gameTime % 3 == 0 ? 0xffff0000 : 0xffffffff);
			Tools.addString((byte) 4, "暂 停", 240, 160, 33, 0x0ff00000, 10000, 20);
			Tools.addString((byte) 4, "按屏幕返回", 240, 160 + strHeight, 33, 0x0ff00000, 10000, 20);
			break;
		case 10:
			engine.run();
			engine.drawGame(g, paint);
			drawTalk(GameMap.setOffX, GameMap.setOffY, 9999);
			break;
		case 11:
			engine.run();
			engine.drawGame(g, paint);
			drawShowChoose(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 12:
		case 27:
			if (lastStatus == 2) {
				drawMenu(canvas);
			}
			if (lastStatus == 3) {
				drawMidMenu(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			drawSave(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 13:
			engine.run();
			engine.drawGame(g, paint);
			drawStartEffect(g);
			break;
		case 14:
			drawPassEffect(g);
			break;
		case 15:
			drawReady(g);
			engine.run();
			engine.drawGame(g, paint);
			break;
		case 16:
			drawCleanScreen(g, paint, 0xff000000);
			drawPassGame();
			break;
		case 17:
			drawCleanScreen(g, paint, 0xff000000);
			drawQiut(GameMap.setOffX, GameMap.setOffY);
			break;
		case 18:
			drawCleanScreen(g, paint, 0xff000000);
			drawExit(GameMap.setOffX, GameMap.setOffY);
			break;
		case 19:
			GameEngine.battle.runBattle();
			GameEngine.battle.drawBattle();
			break;
		case 20:
			drawInitBattle();
			break;
		case 21:
			GameEngine.battle.drawBattle();
			drawTalk(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 22:
			GameEngine.battle.runBattle();
			GameEngine.battle.drawBattle();
			drawBattleStart();
			break;
		case 23:
			drawBattleOver();
			break;
		case 25:
			drawBlack(GameMap.setOffX, GameMap.setOffY);
			break;
		case 28:
			drawFree();
			break;
		case 29:
			drawMainMenu(GameMap.setOffX, GameMap.setOffY, 7000);
			break;
		case 30:
			drawRoleEquip(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]], 7010);
			break;
		case 31:
			switch (itemIndex) {
			case 1:
				drawEquip(GameMap.setOffX, GameMap.setOffY, 7002);
				break;
			case 2:
				drawSoul(GameMap.setOffX, GameMap.setOffY, 7002);
				break;
			default:
				drawItem(GameMap.setOffX, GameMap.setOffY, 7002);
			}
			break;
		case 32:
			drawSkill(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 7010, false);
			break;
		case 33:
			drawProp(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					7010);
			break;
		case 34:
			drawTask(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 38:
			drawShop(GameMap.setOffX, GameMap.setOffY, 10,
					100);
			break;
		case 39:
			drawMakeSureBuy(GameMap.setOffX - 15,
					GameMap.setOffY - 50,10,100);
			break;
		case 40:
			drawEquipReplace(GameMap.setOffX, GameMap.setOffY,
					GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]], 7010);
			break;
		case 43:
			drawItem(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 47:
			drawTalent(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 7001);
			break;
		case 48:
			drawTalentAdd(GameEngine.role[GameEngine.roleTeam[GameEngine.roleIndex]],
					GameMap.setOffX, GameMap.setOffY, 1);
			break;
		case 49:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			drawChoose_Item(GameMap.setOffX, GameMap.setOffY, 7004);
			break;
		case 50:
			drawChoose_Item(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 51:
			engine.drawStar(g, paint);
			drawRefine(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 52:
			engine.drawStar(g, paint);
			drawRefine2(GameMap.setOffX, GameMap.setOffY, 5000);
			break;
		case 53:
			itemIndex = 1;
			drawEquip(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 54:
			itemIndex = 2;
			drawRefineSoul(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 55:
			drawDisc(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 56:
			drawGods(GameMap.setOffX, GameMap.setOffY, 7002);
			break;
		case 57:
			drawShop(GameMap.setOffX, GameMap.setOffY-20, 10,
					50);
			break;
		case 59:
			drawMakeSureBuy(GameMap.setOffX - 15,
					GameMap.setOffY - 50,10,50);
			break;
		case 60:
			itemIndex = 2;
			drawSoul(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 61:
			drawSoulSelect(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 62:
			drawBuyGod(GameMap.setOffX, GameMap.setOffY, 2);
			break;
		case 99:
			drawCleanScreen(g, paint, 0xff000000);
			msg.drawPP(g, GameMap.setOffX, GameMap.setOffY);
			break;
		case 100:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 101:
			drawQuitGame(GameMap.setOffX, GameMap.setOffY);
			break;
		case 102:
			drawTurnOff(GameMap.setOffX, GameMap.setOffY, 7003);
			break;
		case 103:
			drawItemUOS(GameMap.setOffX, GameMap.setOffY, 7003);
			drawBMakeSureBuy(GameMap.setOffX - 15, GameMap.setOffY - 50,7004,50);
			break;
		case 115:
			drawMoreGame(g, paint, GameMap.setOffX, GameMap.setOffY);
			break;
		}

		if (gameStatus != 9) {
			drawTeach(GameMap.setOffX + 152, GameMap.setOffY + 58, 9999);
			if (showGift) {
				drawGift(g);
			}
			if (isInfo) {
				drawInfo(g);
			}
		}
		drawAll(g);
		
		if (gameStatus == 2 && menuIndex >= 95) {
			drawQQ(g);
		}
		g.restore();

		if (GameMIDlet.screenWidth == 480 && GameMIDlet.screenHeight == 320) {
			canvas.drawBitmap(bit, 0, 0, null);
		} else {
			scaleBitmap();
			canvas.drawBitmap(bitm, 0, 0, null);
			bitm = null;
		}
	}

	public boolean readDB(String recordName, int roleId, boolean readOnly) {

		openDB();

		boolean isOk = false;

		// The file is closed however the reading ends.
		try (FileInputStream in = GameMIDlet.context.openFileInput(recordName)) {

			DataInputStream myData = new DataInputStream(in);

			// info
			for (int i = 0; i < save[roleId].length; i++) {
				save[roleId][i] = myData.readByte();
			}
			// saveTeam
			saveTeam[roleId] = new byte[myData.readByte()];
			saveLevel[roleId] = new byte[saveTeam[roleId].length];
			for (int i = 0; i < saveTeam[roleId].length; i++) {
				saveTeam[roleId][i] = myData.readByte();
			}
			for (int i = 0; i < saveLevel[roleId].length; i++) {
				saveLevel[roleId][i] = myData.readByte();
			}
			if (readOnly) {

				if (save[roleId][1] == 0) {
					engine.allInit();
					in.close();
					myData.close();
					return false;
				}

				Script.scriptVar = new byte[400];
				for (int i = 0; i < 400; i++) {
					Script.scriptVar[i] = myData.readByte();
				}

				GameEngine.playX = myData.readShort();
				GameEngine.playY = myData.readShort();
				GameEngine.playDir = myData.readShort();
				GameEngine.isVisible = myData.readBoolean();
				GameEngine.spriteIndex = myData.readByte();
				payMoney = myData.readByte();

				GameMap.flagMap = myData.readInt();
				GameMap.flagX = myData.readInt();
				GameMap.flagY = myData.readInt();

				GameEngine.gameRank = myData.readByte();

				short length = myData.readShort();
				if (length == 0) {
					GameEngine.taskMain = null;
				} else {
					GameEngine.taskMain = new byte[length];
					myData.read(GameEngine.taskMain);
				}

				length = myData.readShort();
				if (length == 0) {
					GameEngine.taskSub = null;
				} else {
					GameEngine.taskSub = new byte[length];
					myData.read(GameEngine.taskSub);
				}
				GameEngine.money = myData.readInt();

				GameEngine.items.clear();
				short yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][2];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.items.add(temp[j]);
					}
				}
				GameEngine.equips.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][7];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.equips.add(temp[j]);
					}
				}

				GameEngine.souls.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][4];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}
						GameEngine.souls.add(temp[j]);
					}
				}

				GameEngine.others.clear();
				yiCount = myData.readShort();

				if (yiCount > 0) {
					short temp[][] = new short[yiCount][2];
					for (int j = 0; j < temp.length; j++) {
						for (int j2 = 0; j2 < temp[j].length; j2++) {
							temp[j][j2] = myData.readShort();
						}

						GameEngine.others.add(temp[j]);

					}
				}

				GameEngine.roleTeam = new byte[myData.readByte()];
				for (int i = 0; i < GameEngine.roleTeam.length; i++) {
					GameEngine.roleTeam[i] = myData.readByte();
				}

				for (int i = 0; i < 3; i++) {
					GameEngine.role[i].level = myData.readByte();
					GameEngine.role[i].exp_max = Fighter.getStandardExpMax(GameEngine.role[i].type,
							GameEngine.role[i].level);
					GameEngine.role[i].hp = myData.readShort();
					GameEngine.role[i].mp = myData.readShort();
					GameEngine.role[i].exp = myData.readShort();
					for (int j = 0; j < GameEngine.role[i].equips.length; j++) {
						for (int j2 = 0; j2 < GameEngine.role[i].equips[j].length; j2++) {
							GameEngine.role[i].equips[j][j2] = myData.readShort();
						}
					}

					GameEngine.role[i].skills = null;
					yiCount = myData.readByte();
					if (yiCount != 0) {
						GameEngine.role[i].skills = new byte[yiCount][4];
						for (int j = 0; j < GameEngine.role[i].skills.length; j++) {
							for (int j2 = 0; j2 < GameEngine.role[i].skills[j].length; j2++) {
								GameEngine.role[i].skills[j][j2] = myData.readByte();
							}
						}
					}
					GameEngine.role[i].talentPoint = myData.readShort();
					for (int j = 0; j < GameEngine.role[i].talentTree.length; j++) {
						for (int j2 = 0; j2 < GameEngine.role[i].talentTree[j].length; j2++) {
							GameEngine.role[i].talentTree[j][j2] = myData.readByte();
						}
					}
					GameEngine.role[i].upDateProp();

					// 神
					God.orders = null;
					myData.read(God.gods);

					myData.read(God.disc);
					yiCount = myData.readByte();
					if (yiCount > 0) {
						God.orders = new byte[yiCount];
						myData.read(God.orders);
					}
					God.showHP = myData.readBoolean();
					God.extraGet = myData.readBoolean();
					God.attackAll = myData.readBoolean();
					God.suckSoul = myData.readBoolean();
					God.hpRestore = myData.readByte();
					God.mpRestore = myData.readByte();
					God.canMissBomb = myData.readBoolean();
					God.canReborn = myData.readBoolean();

					Event.lastMap = myData.readInt();
					Event.lastX = myData.readInt();
					Event.lastY = myData.readInt();
					Event.lastDir = myData.readInt();
					engine.eventTime=myData.readInt();
				}
			}
			in.close();
			myData.close();
			isOk = true;

		} catch (Exception e) {
			
		}

		return isOk;
	}

	public void refine(short equip[], short soul[], int warnPercent) {
		int prop = getEquipProp(equip, GameEngine.soul[soul[0]].type);

		if (prop != -1) {

			int remainPower = equip[6] - Soul.getPower(soul[3], soul[2])
					- warnPercent;
			if (remainPower < 0) {
				GameEngine.dropEqip(equip);
				curEquip = -1;
				setInfo("#B装备已损坏！");
			} else {
				equip[prop] += Soul.getValue(GameEngine.soul[soul[0]], soul[3],
						soul[2]);
				equip[prop] = (short) Math.min(equip[prop],
						propMax(GameEngine.soul[soul[0]].type));
				equip[6] = (short) remainPower;
			
				GameEngine.souls.remove(equip);
				setInfo(warnPercent == 0 ? "#Y完美！" : "额外损失#B"
						+ warnPercent + "点蕴灵");
			}

		GameEngine.dropSoul(GameEngine.souls.indexOf(soul), 1);
		curSoul = -1;
		
		GameEngine.money -= refinePrice;
		}

	}

	
	public int propMax(int type) {
		return type > 3 ? 100 : 99999;
	}

	public void resetIndex(int index[]) {
		if (index[0] >= index[2]) {
			index[0] = Math.max(0, index[2] - 1);
		}
		if (index[1] + index[3] > index[2]) {
			index[1] = Math.max(0, index[2] - index[3]);
		}
	}

   void runTeach() {
      if (showTeach) {
         if (teachTime != 0) {
            if (teachTime > 0) {
               teachTime--;
               if (teachTime == 0) {
                  ++teachIndex;
               }
            }
         } else if (teachIndex >= teachContent.length) {
            showTeach = false;
         } else {
            switch (teachContent[teachIndex][0]) {
               case 0:
                  flagX = teachContent[teachIndex][1];
                  flagY = teachContent[teachIndex][2];
                  teachTime = flagX == -1 && flagY == -1 ? 1 : 10;
                  break;
               case 1:
                  showInfo = true;
                  teachTime = -1;
                  startIndex = 0;
                  endIndex = 0;
                  getChangeString(teachString[teachContent[teachIndex][1]], talk);
                  pos = teachContent[teachIndex][2];
                  break;
               case 2: {
                  teachTime = 5;
                  // map the teach step to a simulated key code
                  short keyIndex = teachContent[teachIndex][1];
                  ctrlForTeach(new int[]{-1, -2, -3, -4, -6, -7}[keyIndex]);
                  break;
               }
               case 3:
                  rx = teachContent[teachIndex][1];
                  ry = teachContent[teachIndex][2];
                  teachTime = rx == -1 && ry == -1 ? 1 : 10;
                  break;
               case 4:
                  flashX = teachContent[teachIndex][1];
                  flashY = teachContent[teachIndex][2];
                  teachTime = flashX == -1 && flashY == -1 ? 1 : 10;
                  break;
               case 5:
                  teachTime = -1;
                  break;
               default:
                  break;
            }
         }
      }

   }

   void sellItem() {
      int price = buyNum * this.items[this.curItemID].price / 2;
      if (this.buyNum != 0) {
         GameEngine.money += price;
         if (this.items.equals(GameEngine.item)) {
            GameEngine.dropItem(GameEngine.items, this.curItemID, this.buyNum);
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name + "#AX" + this.buyNum);
         } else if (this.items.equals(GameEngine.soul)) {
            GameEngine.dropSoul(this.packIndex, this.buyNum);
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name + "#AX" + this.buyNum);
         } else {
            GameEngine.dropEqip(this.tempItem.get(this.packIndex));
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name);
         }

         setST((byte) 57);
         int[] tempIndex = new int[]{this.packIndex, this.firstIndex, this.tempItem.size(), 5};
         resetIndex(tempIndex);
         this.packIndex = tempIndex[0];
         this.firstIndex = tempIndex[1];
      }
   }

   void sellItem_uos() {
      int price = num * this.items[this.curItemID].price / 2;
      if (num != 0) {
         GameEngine.money += price;
         if (this.items.equals(GameEngine.item)) {
            GameEngine.dropItem(GameEngine.items, this.curItemID, num);
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name + "#AX" + num);
         } else {
            GameEngine.dropEqip(this.tempItem.get(this.packIndex));
            setInfo("\u5356\u51fa#G" + this.items[this.curItemID].name);
         }

         setST(lastStatus);
         int[] tempIndex = new int[]{this.packIndex, this.firstIndex, this.tempItem.size(), 5};
         resetIndex(tempIndex);
         this.packIndex = tempIndex[0];
         this.firstIndex = tempIndex[1];
      }
   }

   void setRecordInfo(int index) {
      save[index][0] = (byte) (cal.get(2) + 1);
      save[index][1] = (byte) cal.get(5);
      save[index][2] = (byte) cal.get(11);
      save[index][3] = (byte) cal.get(12);
      saveTeam[index] = GameEngine.roleTeam;
      saveLevel[index] = new byte[GameEngine.roleTeam.length];

      for (int i = 0; i < GameEngine.roleTeam.length; ++i) {
         saveLevel[index][i] = GameEngine.role[GameEngine.roleTeam[i]].level;
      }

   }

   public void showNotify() {
      if (gameStatus != 9 && gameStatus != 99 && gameStatus > 0) {
         Sound.pauseCurMusic();
         pauseSt = gameStatus;
         gameStatus = 9;
      }

   }

   @Override
   public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
   }

   @Override
   public void surfaceCreated(SurfaceHolder surfaceHolder) {
      ScreenW = this.getWidth();
      ScreenH = this.getHeight();
      this.dt = new DrawThread(this, this.getHolder());
      this.dt.isViewOn = true;
      if (!this.dt.isAlive()) {
         this.dt.start();
      }
      if (GameMIDlet.pauseGameFlag)
         Sound.playCurMusic();
   }

@Override
   public void surfaceDestroyed(SurfaceHolder surfaceholder) {
      this.dt.isViewOn = false;
      Sound.pauseCurMusic();
   }


   public boolean writeDB(String dbName, int index) {
      cal = Calendar.getInstance();
      switch (this.writeIndex) {
         case 2:
            GameEngine.setPlayXY(GameEngine.sprite[GameEngine.spriteIndex].getX(), GameEngine.sprite[GameEngine.spriteIndex].getY(), GameEngine.sprite[GameEngine.spriteIndex].dir, GameEngine.sprite[GameEngine.spriteIndex].visible);
            setRecordInfo(index);
            break;
         case 4:
            try {
               FileOutputStream fos = GameMIDlet.context.openFileOutput(dbName, 0);
               DataOutputStream out = new DataOutputStream(fos);
               for (int i = 0; i < save[index].length; i++) {
                  out.writeByte(save[index][i]);
               }
               out.writeByte(saveTeam[index].length);
               for (int i = 0; i < saveTeam[index].length; i++) {
                  out.writeByte(saveTeam[index][i]);
               }
               for (int i = 0; i < saveLevel[index].length; i++) {
                  out.writeByte(saveLevel[index][i]);
               }
               for (int i = 0; i < 400; i++) {
                  out.writeByte(Script.scriptVar[i]);
               }

               out.writeShort(GameEngine.playX);
               out.writeShort(GameEngine.playY);
               out.writeShort(GameEngine.playDir);
               out.writeBoolean(GameEngine.isVisible);
               out.writeByte(GameEngine.spriteIndex);
               out.writeByte(payMoney);
               out.writeInt(GameMap.flagMap);
               out.writeInt(GameMap.flagX);
               out.writeInt(GameMap.flagY);
               out.writeByte(GameEngine.gameRank);
               if (GameEngine.taskMain == null) {
                  out.writeShort(0);
               } else {
                  out.writeShort(GameEngine.taskMain.length);
                  out.write(GameEngine.taskMain);
               }
               if (GameEngine.taskSub == null) {
                  out.writeShort(0);
               } else {
                  out.writeShort(GameEngine.taskSub.length);
                  out.write(GameEngine.taskSub);
               }
               out.writeInt(GameEngine.money);

               short[][] temp = getVector(GameEngine.items);

               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.equips);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.souls);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               temp = getVector(GameEngine.others);
               if (temp != null) {
                  out.writeShort(temp.length);

                  for (int i = 0; i < temp.length; ++i) {
                     for (int j = 0; j < temp[i].length; ++j) {
                        out.writeShort(temp[i][j]);
                     }
                  }
               } else {
                  out.writeShort(0);
               }

               out.writeByte(GameEngine.roleTeam.length);
               for (byte i = 0; i < GameEngine.roleTeam.length; ++i) {
                  out.writeByte(GameEngine.roleTeam[i]);
               }

               for (int player = 0; player < 3; ++player) {
                  out.writeByte(GameEngine.role[player].level);
                  out.writeShort(GameEngine.role[player].hp);
                  out.writeShort(GameEngine.role[player].mp);
                  out.writeShort(GameEngine.role[player].exp);

                  for (int j = 0; j < GameEngine.role[player].equips.length; ++j) {
                     for (int k = 0; k < GameEngine.role[player].equips[j].length; ++k) {
                        out.writeShort(GameEngine.role[player].equips[j][k]);
                     }
                  }

                  if (GameEngine.role[player].skills != null) {
                     out.writeByte(GameEngine.role[player].skills.length);

                     for (int j = 0; j < GameEngine.role[player].skills.length; ++j) {
                        for (int k = 0; k < GameEngine.role[player].skills[j].length; ++k) {
                           out.writeByte(GameEngine.role[player].skills[j][k]);
                        }
                     }
                  } else {
                     out.writeByte(0);
                  }

                  out.writeShort(GameEngine.role[player].talentPoint);
                  for (int j = 0; j < GameEngine.role[player].talentTree.length; ++j) {
                     for (int k = 0; k < GameEngine.role[player].talentTree[j].length; ++k) {
                        out.writeByte(GameEngine.role[player].talentTree[j][k]);
                     }
                  }
                  out.write(God.gods);
                  out.write(God.disc);
                  if (God.orders == null) {
                     out.writeByte(0);
                  } else {
                     out.writeByte(God.orders.length);
                     out.write(God.orders);
                  }
                  out.writeBoolean(God.showHP);
                  out.writeBoolean(God.extraGet);
                  out.writeBoolean(God.attackAll);
                  out.writeBoolean(God.suckSoul);
                  out.writeByte(God.hpRestore);
                  out.writeByte(God.mpRestore);
                  out.writeBoolean(God.canMissBomb);
                  out.writeBoolean(God.canReborn);

                  out.writeInt(Event.lastMap);
                  out.writeInt(Event.lastX);
                  out.writeInt(Event.lastY);
                  out.writeInt(Event.lastDir);
                  out.writeInt(engine.eventTime);
               }
               fos.close();
               out.close();
               break;
            } catch (Exception e) {
               this.writeIndex = 0;
               this.isSave = false;
               setInfo("\u4fdd\u5b58\u51fa\u9519\uff01");
               return false;
            }
         case 8:
            return true;
      }
      ++this.writeIndex;
      return false;
   }
}
