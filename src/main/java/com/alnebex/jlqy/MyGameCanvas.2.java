package com.alnebex.jlqy;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.GestureDetector;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

// This file is one excerpt of the game canvas class. It declares the game's state fields
// and its constructor, which sets up the motion, help, denglong, teaching and star data.
public final class MyGameCanvas extends SurfaceView implements SurfaceHolder.Callback,
		GestureDetector.OnGestureListener, View.OnTouchListener
		{
	static MyGameCanvas me;

	private SurfaceHolder sfh;

	/**
	 * midMotion and midMotion_1 split the values 0 to 7 with no overlap, the same set that
	 * mainMotion holds. Keep them disjoint and covering when values are added.
	 */
	byte[] midMotion = { 0, 1, 4, 6, 7 };
	byte[] midMotion_1 = { 2, 3, 5 };

	private Paint paint;
	boolean isExit = false;
	GameEngine engine;

	byte[] mainMotion = {0,1,2,3,4,5,6,7};
	short[] icons = { 349, 351, 350 };

	private GestureDetector detector;

	byte drawOverIndex = 0;
	String[] helpInfo = { "对装备进行附魂，会极大的提高装备性能", "随身携带一些必要的药品，可以做到临危不乱", "角色的技能来源于脉络，升级时记得查看脉络",
			"战斗中按“自动”可以自动战斗，再次按下取消", "除升级外还可以使用甲子丹来获得潜力点", "战斗中也可以买恢复道具，但是价格稍高",
			"Boss可以更好的抵御异常状态", "等级越高天降横财获得东西越好" };

	final String filename_1 = "mmrecord";
	final String filename_2 = "mmrecord_2";
	/**
	 * Each colour is ARGB with a 0xff alpha, so all three are fully opaque.
	 */
	int cols[] = new int[] { 0xffd7d5d4, 0xfffce4a2, 0xff00ff00 };//颜色数组
	/**
	 * There are 32 slots but only 8 helpInfo lines. Only slots 0 and 5 are set to 1; the rest stay
	 * 0.
	 */
	int helpColor[] = new int[32];

	{
		helpColor[0] = 1;
		helpColor[5] = 1;
	}

	int rowNumber = 5;// 行数
	int tiaoguanIndex = 0;// 跳关全局变量
	/**
	 * Entries not assigned below stay 0, for example denglongClip[0][0], [0][1] and [1][1].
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
	byte[][] denglongFrame = new byte[2][];
	{
		denglongFrame[0] = new byte[] { 0, 0, -108, 18, 0, 0, 18, -108, 0, 1,
				0, 0, -70, 18, 0, 0, 18, -70, 0, 1, 0, 0, -32, 18, 0, 0, 18,
				-32, 0, 1, 1, 15, 0, 15, 0 };
		// The first 35 bytes repeat frame 0 exactly, then 30 more bytes follow, for 65 in all. A
		// change to the shared part must be made in both frames.
		denglongFrame[1] = new byte[] { 0, 0, -108, 18, 0, 0, 18, -108, 0, 1,
				0, 0, -70, 18, 0, 0, 18, -70, 0, 1, 0, 0, -32, 18, 0, 0, 18,
				-32, 0, 1, 1, 15, 0, 15, 0, 2, 7, -114, 18, 0, 2, 18, -114, 7,
				1, 2, 7, -76, 18, 0, 2, 18, -76, 7, 1, 2, 7, -38, 18, 0, 2, 18,
				-38, 7, 1 };

	}
	int taskIndex = 0;
	byte[] buyMotion = { 4, 3, 2 };

	/**
	 * gamename, gameInfo and gameImageIndex are parallel arrays of three. The same index selects
	 * one game in each, so they must grow and shrink together.
	 */
	String[] gamename = new String[] { "篮球高手-大灌篮", "台球高手-花式竞标赛", "拳王2009-南拳北腿" };
	String[] gameInfo = new String[] { "大灌篮，给您球场上从未有过的体验", "台球高手，高手之间的对决", "豪情万丈，南北功夫尽在雷霆之间", };
	short[] gameImageIndex = new short[] { 249, 250, 251, };
	int discIndex = 0;
	int tempTime = 0;
	int f = 60;
	int d = 2;
	int s = 10;
	int width = 40;
	// --------新手教程------------------------------------

	final byte TEACH_FLAG = 0;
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
	 * Like the other coordinates, these start at -1, the same value the tables use in their -1, -1
	 * rows.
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
	short JumpIndex = 0;
	int bhIndex = 0;
	int timeStr = 0;
	public Sound sound;
	/**
	 * Each of the 20 rows has three columns, matching the values 0 to 2 of ST_X, ST_Y and ST_H.
	 */
	short[][] starData = new short[20][3];
	
	int pindex = 0;
	int[] pppp = { 0, 1, 2, 3, 4, 5 };


	public MyGameCanvas(Context context) {
		super(context);
		// The static instance is set before GameEngine and Sound are built. Field initializers
		// have already run by now, but paint, sfh and detector are still null here. The canvas
		// built last replaces any earlier one.
		me = this;
		engine = new GameEngine();
		sound = new Sound(context);// 实例化声音
		res = this.getResources();
		sfh = this.getHolder();
		// This class receives the surface lifecycle callbacks, so drawing has a surface to use
		// only after surfaceCreated.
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
		// Long presses reach the gesture listener only with both this and setLongClickable(true).
		detector.setIsLongpressEnabled(true);

		// Both factors scale from a 480x320 layout; the casts keep the division in float. For
		// example, an 800x480 screen gives 1.667 wide and 1.5 high, so the aspect ratio is not
		// kept. Both are static, so each new canvas overwrites them.
		scaleWidthPercent = (float) (((float) GameMIDlet.screenWidth / (float) 480)) ;// 屏幕宽的缩放比例
		scaleHeightPercent = (float) (((float) GameMIDlet.screenHeight / (float) 320));// 屏幕高的缩放比例
	}

	public static Resources res;
	static float scaleWidthPercent;
	static float scaleHeightPercent;

}
