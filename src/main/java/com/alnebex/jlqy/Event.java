/*
 * Runs compiled event scripts: init turns a flat table of instruction rows into a tree of nested
 * Vectors, endInit reads the trigger setup from prop, and run, runBattle or runInitEvent are
 * called again and again, moving the tree on by steps. Each node Vector keeps its block mode,
 * state and cursor in its first three slots and its entries after them. Each leaf row keeps its
 * own state and an index into the shared static path table, which locates it in the tree.
 * parseOrder performs one instruction and either ends it at once through setEnd or hands this
 * event and the path index to another component and leaves it running. Parameters are packed
 * shorts holding a type and either a value or an index into the shared exp, bInt and array tables,
 * and a small recursive parser evaluates string conditions and integer arithmetic.
 */
package com.alnebex.jlqy;

import java.util.ArrayList;
import java.util.Vector;

/**
 * One instance per script: instance fields hold its tree, trigger and completion flag, while the
 * static fields, the path table and the parameter tables are shared by every instance.
 */
public class Event
{
	// 解析指令集为vector
	private Vector vRoot = new Vector();
	/**
	 * Set by o_wait from its first parameter; this class only writes it.
	 */
	static int waitTime;
	/**
	 * mapID, posX, posY, dir and isVisible hold a scene change recorded by toMap; nothing moves
	 * until changeMap applies them, which happens when an o_complete or o_break instruction runs
	 * while isChangeMap is set.
	 */
	static int mapID;
	static int posX;
	static int posY;
	static int dir;
	static boolean isVisible;
	/**
	 * Set by breakBattle and cleared again by o_complete or o_break.
	 */
	static boolean isBreakBattle;
	static boolean isChangeMap;
	/**
	 * Player map, position and direction saved by o_savePos and restored through toMap by
	 * o_loadPos; being static, a later save by any event replaces an earlier one.
	 */
	static int lastMap,lastX,lastY,lastDir;

	/**
	 * Tree-position strings shared by every event: setPath appends one per leaf during init, the
	 * leaf keeps its index in slot 1, and setEnd looks the string up to find the leaf again.
	 * "|4|5" means element 4 of the root Vector, then element 5 of that child. Entries are removed
	 * only by free, and each index is cast to short when stored.
	 */
	static Vector path = new Vector();

	// 方向
	static final byte up = 0;
	static final byte right = 1;
	static final byte down = 2;
	static final byte left = 3;

	/**
	 * Source value that means gain: o_changeItem, o_changeSkill, o_changeEquip, o_changeTaskItem,
	 * o_changeGod and o_changeMoney compare their first parameter with it, and o_changeExp
	 * compares with the same literal 9.
	 */
	static final byte add = 9;

	// 参数位置
	static final short p_0 = 3;
	/**
	 * Slots of the parameters inside a wrapped leaf row: addElement puts the leaf state in slot 0,
	 * the path index in slot 1 and the opcode in slot 2, so parameters start at slot 3; parseOrder
	 * indexes these slots with literals.
	 */
	static final short p_1 = 4;
	static final short p_2 = 5;
	static final short p_3 = 6;
	static final short p_4 = 7;
	static final short p_5 = 8;

	// 指令状态
	static final byte ORDER_READY = 0;
	/**
	 * Leaf states live in slot 0 of each wrapped row, and block states live as strings in slot 1
	 * of each node Vector; parseOrder only starts a READY leaf, moves it to GO, and setEnd or
	 * getOrderEnd moves it to END.
	 */
	static final byte ORDER_GO = 1;
	static final byte ORDER_END = 2;

	/* 指令集 */
	// 同步指令
	static final short S_IF = 255;
	/**
	 * Block markers: parseOrderGroup turns each IF/ENDIF, LOOP/ENDLOOP, LEFT/RIGHT and
	 * SYNC/ENDSYNC span into a child Vector holding both markers, and runOrder reads the markers
	 * to move the cursor; S_ELSE stays a plain row inside its IF block.
	 */
	static final short S_ELSE = 237;
	static final short S_ENDIF = 254;// S_IF → S_END_IF
	static final short S_LOOP = 253;
	static final short S_ENDLOOP = 252;
	static final short S_RIGHT = 250;

	static final short S_LEFT = 251;
	static final short S_SYNC = 239;
	static final short S_ENDSYNC = 238;// S_SYNC → S_END_SYNC

	//功能指令
	static final short o_setScene = 2;// (mapID,x,y,dir,isVisible)
	/**
	 * Function opcodes, matched by parseOrder against slot 2 of each wrapped row.
	 */
	static final short o_complete = 0x0001;
	static final short o_changeItem = 0x0003;// (source,id,num)
	static final short o_showText = 0x0004;
	static final short o_ctrl = 0x0005; // (bool) 是否由玩家控制
	static final short o_set = 0x0006; // var = exp
	static final short o_break = 0x0007;
	static final short o_move = 0x0008;// move go a point with spriteID 
	static final short o_wait = 0x0009; // wait a time
	static final short o_npcAppear = 0x000a;// (spriteID)
	static final short o_npcDisappear = 0x000b;// (spriteID)
	static final short o_setDir = 0x000c;// (spriteID,dir)
	static final short o_setFace = 0x000d;// (spriteID,face)
	static final short o_step = 0x000e;// (spriteID,isStep,speed,isCur)
	static final short o_showAction = 0x000f;// (spriteID,action)
	static final short o_showChoice = 0x0010;
	static final short o_setCamera = 0x0011;// (param) 跟随到NPC/地点（param=NPCid/(x,y)）
	static final short o_gameOver = 0x0012;//
	static final short o_setTeam = 0x0013;
	static final short o_initEmy = 0x0014;// (enemy)
	static final short o_setBattle = 0x0015;//auto,ready,battleEvent 开始一场战斗
	static final short o_breakBattle = 0x0016;// 结束战斗脚本
	static final short o_addLog = 0x0017;// (task)任务
	static final short o_delLog = 0x0018;//
	static final short o_changeSkill = 0x0019;// 添加/取消技能
	static final short o_changeEquip = 0x001a;// (source,id,reserved) 获得装备
	static final short o_changeTaskItem = 0x001b;// (source,id,num)
	static final short o_changeGod = 0x001c;// (source,god) 获得魔将
	
	static final short o_getSoul = 0x001d;
	static final short o_changeExp = 0x001e;// (target,reserved,num)
	static final short o_changeMoney = 0x001f;// (source,num)
	static final short o_showEffect = 0x0020;// (effectId,x,y,loop)

	static final short o_showEffectEx = 0x0021;// (id, x, y, loop, speed, times)
	static final short o_removeEffectEx = 0x0022;// (id)
	static final short o_random = 0x0023;// (dest,sDomain,eDomain)
	static final short o_showCG = 0x0024;
	static final short o_aside = 0x0025;// 旁白
	static final short o_changeSpeed = 0x0026;// (id,speed)
	static final short o_changeFrequency = 0x0027;// (id,frequency)
	static final short o_buyEquip = 0x0028;//买装备
	static final short o_buyItem = 0x0029;//买道具
	static final short o_sellItem = 0x002a;//() 卖道具
	static final short o_sellEquip = 0x002b;// ()卖装备
	static final short o_rest = 0x002c;// ()休息
	static final short o_save = 0x002d;// () 存档
	static final short o_changeLevel = 0x002e;//(rid,lv)人物升级
	static final short o_changeBGM = 0x002f;// (num,status)
	static final short o_chargePoint = 0x0030;// 平台充值点券
	static final short o_showGame = 0x0031;
	static final short o_screenFlash = 0x0032;// 屏幕闪动效果
	static final short o_setStatus = 0x0033;// (id,status)
	static final short o_changeBomb = 0x0034;// 屏幕爆炸效果
	static final short o_screenWhite = 0x0035;// (time,color)
	static final short o_shake = 0x0036;// (time)屏幕抖动
	static final short o_stopBattle = 0x0037;//
	static final short o_fullHp = 0x0038;
	static final short o_setRunXY = 0x0039;//(playerid, Pos)
	static final short o_changeModle = 0x003A;//(playerid,modle)
	
	static final short o_filmStart = 0x003b;// ()
	static final short o_filmEnd = 0x003c;// () 演出状态
	static final short o_setNpcStatus = 0x003d;// (id,status)
	static final short o_taskFlag = 0x003e;// (flag) 任务追踪位置
	static final short o_refresh = 0x003f;// 刷新
	static final short o_stop = 0x0040;// (spriteID, time)
	static final short o_flash = 0x0041;// (flashTime,flashMode)
	static final short o_refine = 0x0042;//调用精炼功能
	static final short o_blackBG = 0x0043;// (boolean)显示背景为黑
	static final short o_lookMode = 0x0044;
	static final short o_showHead = 0x0045; // 显示表情动作
	static final short o_setWeather = 0x0046;// (weatherID)
	static final short o_showLight = 0x0047;// 屏幕发光状态
	static final short o_closeLight = 0x0048; //关闭发光状态
	static final short o_showHole = 0x0049 ;//打开黑洞状态
	static final short o_setIsMotion = 0x004a;//设置NPC不动状态
	static final short o_savePos = 0x004B;//坐标与位置的保存 and o_loadPos 坐标与位置的读取
	static final short o_loadPos = 0x004C;
	static final short o_setEquips = 0x004D;// 人物换上装备
	static final short o_soulRefine = 0x004E;// 精魂炼炉
	static final short o_teach = 0x004F;// 角色学习技能
	static final short o_getNpcStatus = 0x0050;//角色换状态
	static final short o_showNoMap =0x0051;
	static final short o_ismove =0x0052;
	static final short o_on =0x0053;
	static final short o_down = 0x0054;
	
	static final short o_checkPillar = 0x0055;
	
	static final short o_blackHole = 0x0056;
	static final short o_sellSoul = 0x0057;//() 卖精魂
	static final short o_buySoul = 0x0058;//() 买精魂
	static final short o_erupt =0X0059;
	
	//存读档
	static final short o_specialSave = 0x0060;
	static final short o_gameSuspend = 0x0061;
	
	/**
	 * Trigger rectangle x, y, w, h set by setCondition for OCCUR_AREA and OCCUR_NEXT_AREA; x is
	 * stored one less than the script gives.
	 */
	private int[] area;
	/**
	 * True while the script is running: checkEventCondition sets it when the trigger is met, and
	 * it is cleared when the root ends, by o_break, or by o_complete with a nonzero value.
	 */
	boolean eventIsAlive;
	/**
	 * Index into Script.scriptVar used as this event's completion flag: run and runBattle act only
	 * while id is negative or that entry is 0, and o_complete and o_break write it.
	 */
	public int id;

	/**
	 * Condition text for OCCUR_EXPRESSION, evaluated by conditionIsTrue on each check.
	 */
	private String expression;

	/**
	 * For area triggers, when set the event fires on each confirm press while the player stands
	 * inside, instead of once on entering.
	 */
	public boolean isKeyAlive; // 是否需要确认键激活

	/**
	 * One of the OCCUR_ values chosen by setCondition; it selects the branch in
	 * checkEventCondition.
	 */
	private int occurType;
	public static final int OCCUR_ERROR = -1;
	public static final int OCCUR_AREA = 0;
	public static final int OCCUR_SPRITE = 1;
	public static final int OCCUR_NULL = 2;
	public static final int OCCUR_NEXT_AREA = 3;
	public static final int OCCUR_EXPRESSION = 4;
	/**
	 * Sprite indices for OCCUR_SPRITE; each is used directly as an index into GameEngine.sprite.
	 */
	private int[] occurNpcs;

	/**
	 * Header parameters that must be filled in before endInit: index 1 is the id, 2 the trigger
	 * string, 3 the key flag. endInit sets it to null after reading, so endInit can run only once.
	 */
	short[] prop;
	public String typeName;

	// 同步状态
	static final int BLOCK_SYNC = 0;// 等待模式
	/**
	 * Block modes in slot 0 of each node Vector: a SYNC block runs all body entries on every pass
	 * and ends when all have ended; a STEP block runs only the entry at its cursor in slot 2.
	 */
	static final int BLOCK_STEP = 1;// 步进模式

	/**
	 * Returns the text before the first space, or the whole string when there is no space.
	 */
	private String getCommand(String s)
	{
		if (s.indexOf(' ') != -1)
			return s.substring(0, s.indexOf(' '));
		else
			return s.substring(0, s.length());
	}

	/**
	 * Parses the trigger string from prop[2]; only the text after the first space is split on
	 * commas, so the first field names the trigger and the rest are its numbers.
	 */
	private void setCondition(String s)
	{
		String[] condStr = getParams(s.substring(s.indexOf(' ') + 1, s.length()), ",");
		String cmdCond = condStr[0];
		if (cmdCond.equals("area"))
		{ // area x,y,w,h
			occurType = OCCUR_AREA;
			// Example: "area,5,2,3,4" after the space gives area {4, 2, 3, 4}, because x is
			// reduced by one.
			area = new int[]
			{ sToi(condStr[1]) - 1, sToi(condStr[2]), sToi(condStr[3]), sToi(condStr[4]) };
		} else if (cmdCond.equals("nextArea"))
		{ // nextArea x,y,w,h
			occurType = OCCUR_NEXT_AREA;
			area = new int[]
			{ sToi(condStr[1]) - 1, sToi(condStr[2]), sToi(condStr[3]), sToi(condStr[4]) };
		} else if (cmdCond.equals("sprite"))
		{ // sprite,n1,n2,...
			// Every field after "sprite" becomes one index, so "sprite,3,7" gives occurNpcs {3,
			// 7}; with no numbers the array is empty and no sprite can trigger.
			occurNpcs = new int[condStr.length - 1];
			for (int i = 0; i < occurNpcs.length; i++)
			{
				occurNpcs[i] = sToi(condStr[i + 1]);
			}
			occurType = OCCUR_SPRITE;
			// endInit sets isKeyAlive from prop[3] right after calling this method, so that later
			// value is the one kept.
			isKeyAlive = false;
		} else if (cmdCond.equals("null"))
		{
			occurType = OCCUR_NULL;
		} else if (cmdCond.equals("expression"))
		{ //
			occurType = OCCUR_EXPRESSION;
			expression = condStr[1];
		} else
		{
			// checkEventCondition has no case for OCCUR_ERROR, so an unrecognised trigger never
			// fires.
			occurType = OCCUR_ERROR;
		}
	}

	/**
	 * Finds the row that closes the block opened at begin by counting depth: for IF, IF, ENDIF,
	 * ENDIF starting at 0 the count goes 1, 2, 1, 0 and index 3 is returned. Returns -1 when no
	 * closing row brings the count back to zero.
	 */
	private int getEndIndex(short[][] so, int begin, short begin_s, short fin_s)
	{
		int flag = 0;

		for (int i = begin; i < so.length; i++)
		{
			int order = getOrder(so[i][0]);
			if (order == begin_s)
			{
				flag++;
			} else if (order == fin_s)
			{
				flag--;
				if (flag == 0)
					return i;
			}
		}
		return -1;
	}

	/**
	 * Scans only the direct leaf rows of one block from slot 3; nested blocks are child Vectors
	 * and are skipped, so an ELSE of an inner IF is never matched here. Returns -1 when the block
	 * has no ELSE.
	 */
	private int getElseIndex(Vector order)
	{
		for (int i = 3; i < order.size(); i++)
		{
			Object o = order.elementAt(i);
			if (!(o instanceof short[]))
			{
				continue;
			}
			if (getCommand((short[]) o) == S_ELSE)
				return i;
		}
		return -1;
	}

	/**
	 * Builds one node Vector from rows start to fin - 1. Rows A, IF, B, ENDIF, C give root [step,
	 * ready, 3, A(|3), child(|4), C(|5)] and child [step, ready, 3, IF(|4|3), B(|4|4),
	 * ENDIF(|4|5)]. The path of each entry is its index chain, which getOrderEnd later walks.
	 */
	private Vector parseOrderGroup(short[][] so, int start, int fin, String pointer, int syncType)
	{
		// Starts at 3 and goes up once per added entry, so each path segment equals the entry's
		// index in v.
		int id = 3;
		String s;
		Vector v = new Vector();
		// Slot 0 is the block mode, slot 1 the block state and slot 2 the cursor, all kept as
		// strings; the cursor starts at 3, the first entry.
		v.addElement(syncType + "");
		v.addElement(0 + ""); // state
		v.addElement(3 + ""); // ps

		// A child block also stores its opening row at slot 3, so that runOrder can read IF and
		// LOOP conditions from it.
		if (start > 0)
		{
			addElement(v, (short) 0, pointer + "|" + 3, so[start - 1]);
			id++;
		}

		for (int i = start; i < fin; i++)
		{

			int order = getOrder(so[i][0]);
			s = pointer + "|" + id++;
			int fId;
			switch (order)
			{
			// fId + 1 makes the closing row the last entry of the child, which runOrder and
			// getOrderEnd use to detect that the block has ended; i = fId then skips the rows
			// already consumed.
			case S_IF:
				fId = getEndIndex(so, i, S_IF, S_ENDIF);
				v.addElement(parseOrderGroup(so, i + 1, fId + 1, s, 1));
				i = fId;
				break;
			case S_LOOP:
				fId = getEndIndex(so, i, S_LOOP, S_ENDLOOP);
				v.addElement(parseOrderGroup(so, i + 1, fId + 1, s, 1));
				i = fId;
				break;
			case S_LEFT:
				fId = getEndIndex(so, i, S_LEFT, S_RIGHT);
				v.addElement(parseOrderGroup(so, i + 1, fId + 1, s, 1));
				i = fId;
				break;
			case S_SYNC:
				fId = getEndIndex(so, i, S_SYNC, S_ENDSYNC);
				// Only SYNC spans become BLOCK_SYNC nodes; IF, LOOP and LEFT spans run step by
				// step.
				v.addElement(parseOrderGroup(so, i + 1, fId + 1, s, BLOCK_SYNC));
				i = fId;
				break;
			// Every other row is wrapped by addElement with state ORDER_READY and its own path
			// entry.
			default:
				addElement(v, (short) 0, s, so[i]);
				break;
			}
		}

		return v;
	}

	public Event()
	{
	}

	/**
	 * Replaces the tree with a fresh root STEP block over all rows; each call appends new strings
	 * to the shared path table.
	 */
	public void init(short[][] so)
	{
		vRoot = parseOrderGroup(so, 0, so.length, "", BLOCK_STEP);

	}

	/**
	 * Must run after prop is set and after init; it reads the id, trigger and key flag and then
	 * drops prop.
	 */
	public void endInit()
	{
		for (int i = 0; i < prop.length; i++)
		{

			int type = getParamType(prop[i]);
			int value = getParamValue(prop[i]);
		}

		id = getInt(prop[1]);
		setCondition(getString(prop[2]));
		isKeyAlive = getBool(prop[3]);
		prop = null;
	}

	/**
	 * zoom is {x, y, w, h, map}; the point must lie inside the rectangle, edges included, and the
	 * current GameEngine.gameRank must equal the map. Row {190, 155, 20, 20, 102} accepts x from
	 * 190 to 210 and y from 155 to 175 on map 102.
	 */
	private boolean isBTrue(int[] zoom, int[] pos)
	{
		int[] point = new int[4];
		point[0] = zoom[0];
		point[1] = zoom[1];
		point[2] = zoom[0] + zoom[2];
		point[3] = zoom[1] + zoom[3];
		if (pos[0] >= point[0] && pos[0] <= point[2] && pos[1] >= point[1]
				&& pos[1] <= point[3] && GameEngine.gameRank == zoom[4])
			return true;
		else
			return false;
	}

	// 提示区域：x, y, w, h, 地图编号
	static final int[][] pos_d =
	{
	{ 190, 155, 20, 20, 102 },
			{ 304, 560, 16, 16, 22 },
			{ 272, 544, 16, 32, 23 },
			{ 336, 544, 16, 32, 23 },
			{ 464, 544, 16, 32, 23 },
			{ 512, 496, 16, 16, 23 },
			{ 336, 448, 16, 32, 23 },
			{ 352, 320, 16, 16, 23 },
			{ 368, 256, 16, 16, 23 },
			{ 512, 112, 16, 16, 23 },
			{ 368, 66, 16, 16, 23 },
			{ 48, 224, 16, 32, 31 },
			{ 512, 224, 16, 32, 31 },
			{ 272, 192, 16, 32, 31 },
			{ 64, 288, 16, 16, 37 },
			{ 448, 432, 16, 16, 38 },
			{ 80, 464, 16, 32, 47 },

			{ 304, 560, 16, 16, 51 },
			{ 272, 544, 16, 32, 100 },
			{ 336, 544, 16, 32, 100 },
			{ 464, 544, 16, 32, 100 },
			{ 512, 496, 16, 16, 100 },
			{ 336, 448, 16, 32, 100 },
			{ 352, 320, 16, 16, 100 },
			{ 368, 256, 16, 16, 100 },
			{ 512, 112, 16, 16, 100 },
			{ 368, 66, 16, 16, 100 },

			{ 32, 512, 16, 16, 52 },
			{ 16, 322, 16, 16, 52 },
			{ 192, 256, 16, 16, 52 },
			{ 160, 384, 16, 16, 47 },
			{ 416, 384, 16, 16, 47 },
			{ 512, 416, 16, 16, 47 },
			{ 512, 240, 16, 16, 47 },
			{ 512, 208, 16, 16, 47 },
			{ 512, 64, 16, 16, 47 },
			{ 304, 240, 16, 16, 47 },
			{ 112, 240, 16, 16, 47 },
			{ 80, 224, 16, 16, 47 },
			{ 80, 64, 16, 16, 47 },

			{ 80, 546, 16, 16, 48 },
			{ 80, 352, 16, 16, 48 },
			{ 80, 304, 16, 16, 48 },
			{ 80, 160, 16, 16, 48 },
			{ 272, 432, 16, 16, 48 },
			{ 272, 116, 16, 16, 48 },
			{ 304, 320, 16, 16, 48 },
			{ 464, 320, 16, 16, 48 },
			{ 384, 672, 16, 16, 48 },
			{ 432, 146, 16, 16, 48 },
			{ 656, 546, 16, 16, 48 },
			{ 656, 256, 16, 16, 48 },

			{ 192, 96, 16, 32, 10 },

	};

	/**
	 * Set by getSubString_Var when the operand starts with '^'; arithValue copies it into a local
	 * at once because its nested calls overwrite it.
	 */
	private static boolean minus = false;
	/**
	 * Set by o_break; run then resets the tree if the event is still enabled and gives control
	 * back to the player.
	 */
	boolean isReturn = false;
	/**
	 * Set by o_specialSave so that the save screen opens when the next o_complete runs, not at
	 * once.
	 */
	boolean isSave = false;
	/**
	 * Starts true, so an area trigger fires only after the player has been outside the area and
	 * then comes back in.
	 */
	boolean inEventArea = true;
	void areaWithEvent()
	{
	}

	/**
	 * 检查事件触发条件，不同触发方式有相应的区域处理方式。
	 */
	private void checkEventCondition()
	{
		// Nothing is checked unless the player has control and the player sprite's x equals its ax
		// and its y equals ay + 1.
		if (Script.isUserCtrl)
		{
			int x_ax = GameEngine.sprite[GameEngine.spriteIndex].ax;
			int y_ay = GameEngine.sprite[GameEngine.spriteIndex].ay;
			int w = 0, h = 0;
			if (GameEngine.sprite[GameEngine.spriteIndex].x == x_ax
					&& GameEngine.sprite[GameEngine.spriteIndex].y == y_ay + 1)
			{
				{
					// Sprite and next-area triggers test a 20 by 20 box around the player; the
					// plain area trigger tests a single point.
					if (occurType == OCCUR_SPRITE || occurType == OCCUR_NEXT_AREA)
					{
						w = 20;
						h = 20;
					}
					switch (occurType)
					{
					// Fires on entering: leaving the rectangle clears inEventArea, and the first
					// pass inside afterwards fires. With isKeyAlive, a confirm press fires it but
					// inEventArea stays false, so each further press inside fires it again.
					case OCCUR_AREA:
						if (inEventArea)
						{
							if (!Tools.hit(x_ax, y_ay, 0, 0, area[0], area[1], area[2], area[3]))
							{
								inEventArea = false;
							}
						} else
						{
							if (Tools.hit(x_ax, y_ay, 0, 0, area[0], area[1], area[2], area[3]))
							{
								if (!isKeyAlive)
								{
									inEventArea = true;
									eventIsAlive = true;
								} else if (MyGameCanvas.confirmKey)
								{
									eventIsAlive = true;
								}
							}
						}
						break;
					case OCCUR_SPRITE:
						// Sprite triggers need the confirm key, and hidden sprites are passed
						// over; the first visible sprite whose box overlaps the player's box,
						// shifted by -2 on each axis, starts the event.
						if (occurNpcs == null || !MyGameCanvas.confirmKey)
							return;
						for (int i = 0; i < occurNpcs.length; i++)
						{
							if (!GameEngine.sprite[occurNpcs[i]].visible)
								continue;
							if (Tools.hit1(x_ax - 2, y_ay - 2, w, h,
									GameEngine.sprite[occurNpcs[i]].x,
									GameEngine.sprite[occurNpcs[i]].y,
									GameEngine.sprite[occurNpcs[i]].w,
									GameEngine.sprite[occurNpcs[i]].h))
							{
								eventIsAlive = true;
								// The matched sprite is flagged isStop unless its modle is 36, and
								// the player's own state is then reset by stopCurSprite.
								if (GameEngine.sprite[occurNpcs[i]].modle != 36)
								{
									GameEngine.sprite[occurNpcs[i]].isStop = true;
								}
								stopCurSprite();
								break;
							}
						}
						break;
					case OCCUR_NULL:
						// A null trigger fires on the first check made while its conditions hold.
						eventIsAlive = true;
						break;
					case OCCUR_NEXT_AREA:
						// isSpecFlag is set by forge, which run calls just before this check, when
						// the player stands on hint rows 11, 12 or 16; those areas use hit2 and a
						// box 40 taller for re-entry, the rest use hit1.
						if(isSpecFlag)
						{
							if (inEventArea)
							{
								if (!Tools.hit2(x_ax, y_ay, w, h,
										area[0], area[1], area[2], area[3]))
								{
									inEventArea = false;
								}
							} else
							{
								if (Tools.hit2(x_ax, y_ay, w, h + 40,
										area[0], area[1], area[2], area[3]))
								{
									if (!isKeyAlive)
									{
										inEventArea = true;
										eventIsAlive = true;
									} else if (MyGameCanvas.confirmKey)
									{
										eventIsAlive = true;
									}
								}
							
							}
						}
						else
						{
							if (inEventArea)
							{
								if (!Tools.hit1(x_ax - 2, y_ay - 2, w, h,
										area[0], area[1], area[2], area[3]))
								{
									inEventArea = false;
								}
							} else
							{
								if (Tools.hit1(x_ax - 2, y_ay - 2, w, h,
										area[0], area[1], area[2], area[3]))
								{
									if (!isKeyAlive)
									{
										inEventArea = true;
										eventIsAlive = true;
									} else if (MyGameCanvas.confirmKey)
									{
										eventIsAlive = true;
									}
								}
							}
						}

						break;
					case OCCUR_EXPRESSION:
						// Expression triggers fire on every check for which conditionIsTrue
						// returns true; no entry or exit tracking is used.
						if (!conditionIsTrue(expression))
							return;
						eventIsAlive = true;
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Called again and again; does nothing once the completion flag for id is nonzero. The tree
	 * moves on only when curSpriteIsFullTile returns true for the player sprite, and a finished
	 * tree is reset so it can fire again.
	 */
	public void run()
	{
		if (id < 0 || Script.scriptVar[id] == 0)
		{
			forge();
			boolean isExchanged = GameEngine.sprite[GameEngine.spriteIndex].curSpriteIsFullTile();

			// While a script has taken control, automatic path finding is stopped as soon as the
			// player sprite reports a full tile.
			if (!Script.isUserCtrl && GameSprite.findPath && isExchanged)
			{
				GameSprite.findPath = false;
				GameEngine.sprite[GameEngine.spriteIndex].stopCurSprite();
			}
			// 检查激活条件
			if (!eventIsAlive)
			{
				// Trigger checks are skipped while the event runs, so a running script is not
				// restarted by its own trigger.
				checkEventCondition();
			}
			// 执行事件
			if (eventIsAlive && isExchanged)
			{
				runOrder(vRoot);
				if (sToi((String) vRoot.elementAt(1)) == ORDER_END)
				{// 执行完毕
					eventIsAlive = false;
					if (id < 0 || Script.scriptVar[id] == 0)
					{
						// The reset is skipped if the script set its completion flag, leaving the
						// finished tree unchanged.
						initVector(vRoot);
					}
					GameEngine.noStop();
				}
			}
			// After o_break the tree is reset in the same way and Script.isUserCtrl is set back to
			// true, since the script may have taken control away.
			if (isReturn)
			{
				if (id < 0 || Script.scriptVar[id] == 0)
				{
					initVector(vRoot);
				}
				Script.isUserCtrl = true;
				isReturn = false;
			}

		}
	}

	/**
	 * Battle variant: no trigger or tile check, the tree simply moves on while the event is
	 * enabled, and it is reset when it ends.
	 */
	public void runBattle()
	{
		if (id < 0 || Script.scriptVar[id] == 0)
		{
			runOrder(vRoot);
			if (sToi((String) vRoot.elementAt(1)) == ORDER_END)
			{// 执行完毕
				eventIsAlive = false;
				if (id < 0 || Script.scriptVar[id] == 0)
				{
					initVector(vRoot);
				}
			}
		}
	}

	/**
	 * Runs the tree with no enable check and no reset, and returns true once the root is
	 * ORDER_END; further calls then do nothing.
	 */
	public boolean runInitEvent()
	{
		runOrder(vRoot);
		return sToi((String) vRoot.elementAt(1)) == ORDER_END;
	}

	/**
	 * Shows the hint image when the player's anchor lies in a row of pos_d on the current map; the
	 * first matching row decides. Row 13 shows it only when script vars 246 to 249 are all 1, and
	 * row 27 only when var 278 is 1. isSpecFlag ends true only for rows 11, 12 or 16.
	 */
	private void forge()
	{
		for (int i = 0; i < pos_d.length; i++)
		{
			if (isBTrue(pos_d[i], new int[]
			{ GameEngine.sprite[GameEngine.spriteIndex].ax, GameEngine.sprite[GameEngine.spriteIndex].ay }))
			{
				if (i == 13)
				{
					if (Script.scriptVar[246] == 1 && Script.scriptVar[247] == 1
							&& Script.scriptVar[248] == 1 && Script.scriptVar[249] == 1)
					{

					} else
					{
						break;
					}
				}
				if (i == 11 || i == 12 || i == 16)
				{
					isSpecFlag = true;
				} else
				{
					isSpecFlag = false;
				}
				if(i==27)
				{
					if(Script.scriptVar[278] != 1)
					{
						break;
					}
				}
				// The image is placed at GameMap.setOffY when the player's y is over 250,
				// otherwise 263 lower, then talkFlaf is set.
				if (GameEngine.sprite[GameEngine.spriteIndex].y > 250)
				{
					Tools.addImage(381, GameMap.setOffX + 200, GameMap.setOffY, 0,
							(byte) 0, 9000);
				} else
				{
					Tools.addImage(
							381,
							GameMap.setOffX + 200,
							GameMap.setOffY + 263, 0,
							(byte) 0, 9000);
				}

				talkFlaf = true;
				break;
			}
			// Cleared after every row that does not match, so a stale true cannot survive a pass
			// with no hit.
			isSpecFlag = false;
		}
	}

	/**
	 * Puts a block and all its children back to the start: state READY, cursor 3, and every leaf
	 * READY; slot 0, the mode, is kept. S_LOOP calls this on its own block before each pass.
	 */
	private void initVector(Vector v)
	{
		for (int i = 0; i < v.size(); i++)
		{
			Object o = v.elementAt(i);
			switch (i)
			{
			case 0:
				continue;
			case 1:
				v.setElementAt(ORDER_READY + "", 1);
				break;
			case 2: // fId
				v.setElementAt(3 + "", 2);
				continue;
			default:
				if (o instanceof Vector)
				{
					initVector((Vector) o);
				} else
					((short[]) o)[0] = ORDER_READY;
				break;
			}
		}
	}

	/**
	 * Performs one instruction. Only a READY leaf is acted on, and it becomes GO first. Cases that
	 * break end it at once through setEnd. Cases that return hand this event and the path index to
	 * a sender method and leave it GO, so a STEP block stays on it until setEnd is called with
	 * that index.
	 */
	private void parseOrder(short[] so)
	{
		if (so[0] == ORDER_READY)
		{
			so[0] = ORDER_GO;
			int o = getCommand(so);
			int taskID;
			switch (o)
			{
			// Only records the target through toMap; the map really changes when an o_complete or
			// o_break instruction later calls changeMap.
			case o_setScene:
				{
					int x, y, dir;
					boolean isVisible;
					int mapID = getInt(so[3]);
					x = getInt(so[4]);
					y = getInt(so[5]);
					dir = getInt(so[6]);
					isVisible = getBool(so[7]);
					toMap(mapID, x, y, dir, isVisible);
					stopCurSprite();
				}
				break;
			case o_complete:
				// A value above 0 also stops the event; it then applies any pending map change,
				// clears isBreakBattle and opens a deferred save.
				int cb = getInt(so[3]);//0or1
				if (id >= 0)
				{
					Script.scriptVar[id] = (byte) cb;
					if (cb > 0)
						eventIsAlive = false;
				}
				if (isChangeMap)
					changeMap();
				if (isBreakBattle)
					isBreakBattle = false;
				if(isSave)
				{
					MyGameCanvas.setST((byte) 12);
					isSave = false;
				}
				break;
			case o_changeItem:
				{
					int source = getInt(so[3]);
					// Gaining an item finishes through MyGameCanvas.sender; losing one finishes at
					// once.
					boolean isGain = (source == add) ? true : false;
					int id1 = getInt(so[4]);
					int stack = getInt(so[5]);
					
					if (isGain) // 剧情中获得道具
					{
						GameEngine.getItem(GameEngine.items, GameEngine.item, id1, stack, true);
						MyGameCanvas.sender(this, so[1]);
						return;
					} else
					{
						GameEngine.dropItem(GameEngine.items, id1, stack);
					}
				}
				break;
			// Parameters are two byte values and two strings, passed on to MyGameCanvas.initTalk.
			case o_showText:
				MyGameCanvas.initTalk((byte) getInt(so[3]), (byte) getInt(so[4]),
						getString(so[5]), getString(so[6]), false);
				stopCurSprite();
				break;
			case o_ctrl:
				Script.isUserCtrl = getBool(so[3]);
				stopCurSprite();
				break;
			// Assigns a script variable: the target is a name such as temp or event[n], and the
			// value is evaluated by arithValue.
			case o_set:
				set(getString(so[3]), getString(so[4]));
				break;
			case o_break:
				// Writes the completion flag and ends the run; isReturn makes run reset the tree
				// and give control back to the player.
				int value = getInt(so[3]);
				if (id >= 0)
					Script.scriptVar[id] = (byte) value;
				eventIsAlive = false;
				isReturn = true;
				if (isChangeMap)
					changeMap();
				if (isBreakBattle)
				{
					isBreakBattle = false;
				}
				GameEngine.noStop();
				break;
			// Sets a target point for the sprite and waits for it through the sprite's sender.
			case o_move:
				int spriteID = getInt(so[3]);
				int dx = getInt(so[4]);
				int dy = getInt(so[5]);
				// 角色，//目标点X,//目标点Y
				GameEngine.sprite[spriteID].setNextPoint(dx, dy);
				GameEngine.sprite[spriteID].sender(this, so[1]);
				return;
			case o_wait:
				waitTime = getInt(so[3]);
				break;
			// Parameter slot 4 is not read; slots 5 to 7 give visibility, activation and
			// direction.
			case o_npcAppear:
				{
					int nID = getInt(so[3]);
					int nVisible = getInt(so[5]);
					int nActivate = getInt(so[6]);
					int nDir = getInt(so[7]);
					GameEngine.sprite[nID].setStates(-1);
					GameEngine.sprite[nID].setVisible(nVisible, nActivate, nDir);
				}
				break;
			case o_npcDisappear:
				{
					int did = getInt(so[3]);
					GameEngine.sprite[did].setUnVisible();
				}
				break;
			case o_setDir:
				{
					int tempSP = getInt(so[3]);
					int dDir = getInt(so[4]);
					GameEngine.sprite[tempSP].setDir(dDir);
				}
				break;
			case o_setFace:
				{
					int tSprite = getInt(so[3]);
					int faceID = getInt(so[4]);
					GameEngine.sprite[tSprite].showFace(faceID);
					GameEngine.sprite[tSprite].sender(this, so[1]);
				}
				return;
			case o_step:
				{
					int vSprite = getInt(so[3]);
					boolean isStep = getBool(so[4]);
					int sFrequency = getInt(so[5]);//速度
					boolean isCur = getBool(so[6]);
					if (isCur)
						vSprite = GameEngine.spriteIndex;
					GameEngine.sprite[vSprite].step(isStep, sFrequency);
					GameEngine.sprite[vSprite].sender(this, so[1]);
					return;
				}
			case o_showAction:
				{
					// The action parameter indexes the table {13, 6, 7, 8, -1}: 2 becomes 7;
					// values outside 0 to 4 throw ArrayIndexOutOfBoundsException.
					int dSprite = getInt(so[3]);
					byte actionID = (byte) getInt(so[4]);
					byte[] action =
					{ 13, 6, 7, 8, -1 };
					GameEngine.sprite[dSprite].showAction(action[actionID]); // 表情
					GameEngine.sprite[dSprite].sender(this, so[1]);
				}
				return; // 退出并保持状态
			case o_showChoice:
				{
					boolean isSelection = getBool(so[3]);
					GameEngine.toChooseStatus(getString(so[4]), getParams(getString(so[5]), ","),
							isSelection); // 选择框显示
					stopCurSprite();
				}
				break;
			// One value makes that sprite index the camera target; two values "x,y" send the
			// camera to a point instead. The instruction waits on GameMap.sender.
			case o_setCamera:
				{
					GameEngine.isToPoint = false;
					String[] curCamera = getParams(getString(so[3]), ",");
					if (curCamera.length == 1)
					{
						GameEngine.spriteIndex = (byte) sToi(curCamera[0]);
					} else
					{
						int posX = sToi(curCamera[0]);
						int posY = sToi(curCamera[1]);
						GameEngine.posX = posX;
						GameEngine.posY = posY;
						GameEngine.isToPoint = true;
					}
					GameMap.sender(this, so[1]);

					GameMap.isMoveScreen = true;
					stopCurSprite();
				}

				return;
			case o_gameOver:
				GameEngine.setGameFinish();
				break;
			// Replaces the team with the shared array the parameter points to, each entry cast to
			// byte.
			case o_setTeam:
				{
					//设置玩家小队
					short[] newTeam = getArray(so[3]);
					GameEngine.roleTeam = new byte[newTeam.length];
					for (int i = 0; i < newTeam.length; i++)
					{
						GameEngine.roleTeam[i] = (byte) newTeam[i];
					}
				}
				break;
			case o_initEmy:
				{
					int enemy = getInt(so[3]);
					GameEngine.addEnemy(enemy);
				}
				break;
			// Slot 5 is read both as a string and as an int, and the int becomes
			// Battle.curBattleEvent.
			case o_setBattle:
				{
					boolean isAuto = getBool(so[3]);
					boolean isReady = getBool(so[4]);
					String battleEvent = getString(so[5]);
					Battle.curBattleEvent = (byte) getInt(so[5]);
					GameEngine.toBattle(isAuto, isReady);// 进入战场
					stopCurSprite();
				}
				break;
			case o_breakBattle:
				breakBattle();
				break;
			case o_addLog:
				{
					taskID = getInt(so[3]);
					GameEngine.addTask(taskID, getBool(so[4]));
				}
				break;
			case o_delLog:
				{
					taskID = getInt(so[3]);
					GameEngine.delTask(taskID, getBool(so[4]));
				}
				break;
			case o_changeSkill:
				{
					// With the gain value a single skill is added; any other source value calls
					// reduceAllSkill on that role.
					boolean b_src1 = getInt(so[3]) == add;
					int role_id1 = getInt(so[4]);
					int s_id = getInt(so[5]);
					
					if (b_src1)
					{
						GameEngine.role[role_id1].addSkill((byte) s_id);
					} else
					{
						GameEngine.role[role_id1].reduceAllSkill();
					}
				}
				break;
			case o_changeEquip:
				{
					// Slot 5 is read and ignored; the instruction waits on MyGameCanvas.sender
					// even when nothing is gained.
					boolean isSrc1 = getInt(so[3]) == add;
					int newEquip = getInt(so[4]);
					getInt(so[5]);
					if (isSrc1)
						GameEngine.getEquip(newEquip, true);

					MyGameCanvas.sender(this, so[1]);
					return;
				}

			case o_changeTaskItem:
				{ // 把材料给玩家
					boolean isSrc2 = getInt(so[3]) == add;
					int item2 = getInt(so[4]);
					int stack2 = getInt(so[5]);
					if (isSrc2)
					{
						GameEngine
								.getItem(GameEngine.others, GameEngine.other, item2, stack2, true);
						MyGameCanvas.sender(this, so[1]);
						return;
					} else
					{
						GameEngine.dropItem(GameEngine.others, item2, stack2);
					}
				}
				break;
			case o_changeGod:
				{ 
					boolean isSrc3 = getInt(so[3]) == add;
					int god = getInt(so[4]);
					getInt(so[5]);
					if (isSrc3)
					{
						God.getGod(god);
						MyGameCanvas.setInfo("获得#B" + God.name[god]);
					}
					MyGameCanvas.sender(this, so[1]);
					return;
				}

			case o_getSoul:
				{
					GameEngine.getSoul(getInt(so[3]), getInt(so[4]), getInt(so[5]),
							getInt(so[6]), true);
					MyGameCanvas.sender(this, so[1]);
					return;
				}
				
			case o_changeExp:
				{
					// Only the source value 9 does anything: each team member gains the amount,
					// capped at exp_max, so exp 90 plus 30 with a cap of 100 gives 100. Any other
					// source ends at once with no change.
					boolean isCurPlayer = getInt(so[3]) == 9;
					int tCurExp = getInt(so[5]);
					if (isCurPlayer)
					{
						for (int j = 0; j < GameEngine.roleTeam.length; j++)
						{
							Fighter player = GameEngine.role[GameEngine.roleTeam[j]];
							player.exp = Math.min(player.exp + tCurExp, player.exp_max);
						}
						MyGameCanvas.setInfo("获得经验#B" + tCurExp + "#A点");
						MyGameCanvas.sender(this, so[1]);
						return;
					}
				}
				break;
			case o_changeMoney:
				{
					// A loss passes a negative amount to getMoney, while the message shows the
					// absolute amount.
					boolean isAdd = getInt(so[3]) == add;
					int delMoney = getInt(so[4]);
					GameEngine.getMoney(isAdd ? delMoney : -delMoney);
					MyGameCanvas.setInfo((isAdd ? "得到" : "失去") + "金钱" + Math.abs(delMoney));
					MyGameCanvas.sender(this, so[1]);
					return;
				}
			case o_showEffect: //播放特效
				{
					// Shifts the position by half a tile, right and up, and passes y + 40 as the
					// last argument to AddEffectList.
					int effectID = getInt(so[3]);
					int x = getInt(so[4]) + GameMap.tileWidth / 2;
					int y = getInt(so[5]) - GameMap.tileWidth / 2;
					boolean isLoop = getInt(so[6]) == 0 ? false : true;
					Effect.AddEffectList(x, y, effectID, isLoop ? 1 : 0, y + 40 + 0);
				}
				break;
			case o_showEffectEx: //播放特效
				{
					int effect = getInt(so[3]);
					int Px = getInt(so[4]) + GameMap.tileWidth / 2;
					int Py = getInt(so[5]) - GameMap.tileWidth / 2;
					int eLoop = getInt(so[6]);
					int speed = getInt(so[7]);
					int times = getInt(so[8]);
					Effect.AddEffectList(Px, Py, effect, eLoop == 0 ? 0 : 1, Py + 40 + 0,
							speed, times);
				}
				break;
			case o_removeEffectEx:
				{
					Effect.removeEff(getInt(so[3]));
				}
				break;
			case o_random:
				{
					// Draws GameEngine.nextInt(s, t) and stores it in the target variable through
					// set, which parses the number back.
					int s = getInt(so[4]);
					int t = getInt(so[5]);
					int rand = GameEngine.nextInt(s, t);
					set(getString(so[3]), rand + "");
				}
				break;
			case o_showCG:

				GameEngine.toBlackStatus(getInt(so[3]), getString(so[4]));
				break;
			case o_aside:
				MyGameCanvas.setInfo(getString(so[3]));
				MyGameCanvas.sender(this, so[1]);
				return;
			case o_changeSpeed:
				{
					int tsprite = getInt(so[3]);
					int speed = getInt(so[4]);
					GameEngine.sprite[tsprite].changeSpeed(speed);
				}
				break;
			case o_changeFrequency:
				{
					int tsprite = getInt(so[3]);
					int frequency = getInt(so[4]);
					GameEngine.sprite[tsprite].changeFreq(frequency);
				}
				break;
			// Opens the shop screen, state 38, with the item list the parameter points to;
			// o_buyItem and o_buySoul use the same state.
			case o_buyEquip:
				{
					short[] ep = getArray(so[3]);
					MyGameCanvas.me.initBuyEquip(ep);
					MyGameCanvas.setST((byte) 38);
					stopCurSprite();
				}
				break;
			case o_buyItem:
				{
					short[] ep = getArray(so[3]);
					MyGameCanvas.me.initBuyItem(ep);
					MyGameCanvas.setST((byte) 38);
					stopCurSprite();
				}
				break;
			case o_sellItem:
				MyGameCanvas.me.initSellItem();
				stopCurSprite();
				break;
			case o_sellEquip:
				MyGameCanvas.me.initSellEquip();
				stopCurSprite();
				break;
			case o_rest:
				GameEngine.fullHp();
				break;
			// Opens the save screen, state 12, at once; o_specialSave instead waits for
			// o_complete.
			case o_save:
				MyGameCanvas.setST((byte) 12);

				break;
			case o_changeLevel:
				{
					int lvID = getInt(so[3]);
					int lv = getInt(so[4]);
					GameEngine.role[lvID].setLevel(lv);
				}
				break;
			case o_changeBGM: // BGM音乐
				{
					int track = getInt(so[3]);
					boolean isPlay = getInt(so[4]) == 0 ? false : true;
					int id = -1;
					// Status 0 stops the music. Any other status plays the track (0 to 6)
					// looped and records it in GameMap.BGM.
					if (!isPlay)
					{
						Sound.stopCurMusic();
					} else
					{
						switch (track)
						{
						case 0:
							id = R.raw.music0;
							break;
						case 1:
							id = R.raw.music1;
							break;
						case 2:
							id = R.raw.music2;
							break;
						case 3:
							id = R.raw.music3;
							break;
						case 4:
							id = R.raw.music4;
							break;
						case 5:
							id = R.raw.music5;
							break;
						case 6:
							id = R.raw.music6;
							break;
						}

						Sound.playmusic(id, true);
						GameMap.BGM = (short) track;
					}
				}
				break;
			case o_chargePoint:
				{
					// The payment screen opens only when MyMessage.canSendAgian accepts the
					// amount; either way the instruction ends at once.
					int pNumT = getInt(so[3]);
					// 需要确认是否还有充值剩余
					if (MyMessage.canSendAgian(pNumT))
					{
						MyGameCanvas.toPayState(pNumT);
						stopCurSprite();
					}
				}
				break;
			case o_showGame:
				GameEngine.isShowGame = getBool(so[3]);
				break;
			case o_screenFlash:
				GameEngine.isScreenFlash = getBool(so[3]);
				break;
			case o_setStatus:
				{
					int sprId = getInt(so[3]);
					byte actionType = (byte) getInt(so[4]);
					GameEngine.sprite[sprId].setStates(actionType);
				}
				break;
			case o_changeBomb:
				GameEngine.showBomb = getBool(so[3]);

				break;
			case o_screenWhite:
				// Colour 0 gives 0xFFFFFF, white; any other value gives 0xFF0000, red.
				int screenColor = getInt(so[4]);
				screenColor = (screenColor == 0) ? 0xFFFFFF : 0xFF0000;
				GameEngine.setScreenFlash(getInt(so[3]), screenColor);
				break;
			case o_shake:
				GameEngine.shakeTime = getInt(so[3]);
				break;
			case o_stopBattle:
				Battle.stopBattle = getBool(so[3]);
				break;
			case o_fullHp:
				GameEngine.fullHp();
				break;
			case o_setRunXY:
				{
					int lplayerID = getInt(so[3]);
					GameEngine.sprite[lplayerID].setRunXY(getArray(so[4]));
				}
				break;
			case o_changeModle:
				int spriteID1 = getInt(so[3]);
				int pmodle = getInt(so[4]);
				GameEngine.sprite[spriteID1].changeModle(pmodle);
				break;
			// Takes control from the player and waits on GameEngine.sender; o_filmEnd does not
			// give control back.
			case o_filmStart:
				GameEngine.filmSwitch = 1;
				Script.isUserCtrl = false;
				stopCurSprite();
				GameEngine.sender(this, so[1]);
				return;
			case o_filmEnd:
				GameEngine.filmSwitch = -1;
				GameEngine.sender(this, so[1]);
				return;
			// The parameter indexes {0, 8, 6, 7, 10, 13}: 1 sets both states to 8 and restarts the
			// sprite's frame index at 0.
			case o_setNpcStatus:
				int snpcID = getInt(so[3]);
				byte actionTemp = (byte) getInt(so[4]);
				byte[] action =
				{ 0, 8, 6, 7, 10, 13 };
				GameEngine.sprite[snpcID].curStates = action[actionTemp];
				GameEngine.sprite[snpcID].nextStates = action[actionTemp];
				GameEngine.sprite[snpcID].index = 0;
				break;
			// The text "null" clears the flag map to -1; otherwise "map,x,y" sets all three.
			case o_taskFlag:
				String[] taskPlace = getParams(getString(so[3]), ",");
				if (taskPlace[0].equals("null"))
				{
					GameMap.flagMap = -1;
				} else
				{
					GameMap.flagMap = sToi(taskPlace[0]);
					GameMap.flagX = sToi(taskPlace[1]);
					GameMap.flagY = sToi(taskPlace[2]);
				}
				break;
			// true sets refreshMode 1 and false sets -1; the index restarts at 0 and the
			// instruction waits on GameEngine.sender.
			case o_refresh:
				GameEngine.refreshMode = getBool(so[3]) ? 1 : -1;
				GameEngine.refreshIndex = 0;
				GameEngine.sender(this, so[1]);
				return;
			// The sprite's sender is set before roleWait, so the sprite holds this event and path
			// index when the wait starts.
			case o_stop:
				int STspriteID = getInt(so[3]);
				int nst = getInt(so[4]);
				GameEngine.sprite[STspriteID].sender(this, so[1]);
				GameEngine.sprite[STspriteID].roleWait(nst);
				return;
			case o_flash:
				GameEngine.flashTime = getInt(so[3]);
				GameEngine.flashMode = getInt(so[4]);
				break;
			case o_refine:
				MyGameCanvas.initRefine();
				GameEngine.init();
				break;
			case o_blackBG:
				GameMap.blackBG = getBool(so[3]);
				break;
			case o_lookMode:
				break;
			case o_showHead:
				int perID = getInt(so[3]);
				GameEngine.showIcon(perID);
				GameEngine.sender(this, so[1]);
				return;
			case o_setWeather:
				GameMap.setWeather(getInt(so[3]));
				break;
			case o_showLight:
				GameEngine.showLight( getInt(so[3]), getInt(so[4]), getBool(so[5]));
				GameEngine.sender(this, so[1]);
				return;
			case o_closeLight:
				GameEngine.showLight = false;
				break;	
			case o_showHole:
				GameEngine.showHole(getInt(so[3]), getInt(so[4]), getBool(so[5]));
				GameEngine.sender(this, so[1]);
				return;
			case o_setIsMotion:
				int sprid = getInt(so[3]);
				int isMotions = getInt(so[4]);
				GameEngine.sprite[sprid].isMotion =  (byte)isMotions;
				break;
			// Saves the player sprite's x, y and dir with the current map into the static last
			// fields.
			case o_savePos:
				lastMap = GameEngine.gameRank;
				lastX = GameEngine.sprite[GameEngine.spriteIndex].x;
				lastY = GameEngine.sprite[GameEngine.spriteIndex].y;
				lastDir =  GameEngine.sprite[GameEngine.spriteIndex].dir;
				break;	
			// Goes back to the saved place, always visible, through the same pending change as
			// o_setScene.
			case o_loadPos:
				toMap(lastMap, lastX, lastY, lastDir, true);
				stopCurSprite();
				break;
			// The equipment list must have at least one entry per slot of the role; -1 leaves a
			// slot unchanged. Each chosen entry becomes a 7-short array holding the ID, prop1 in
			// slot 1 and power in slot 6.
			case o_setEquips:
				int rid = getInt(so[3]);
				short[] eqp = getArray(so[4]);
				for (int i = 0; i < GameEngine.role[rid].equips.length; i++)
				{
					short newEquip = eqp[i];//装备条目 
					if (newEquip != -1)
					{
						Equipment tmpEq = GameEngine.equip[newEquip];
						short[] eqArray = new short[7];
						eqArray[0] = newEquip;//ID
						eqArray[1] = tmpEq.prop1;
						eqArray[6] = tmpEq.power;
						GameEngine.role[rid].equip(eqArray, i);
					}
				}
				break;
			// Resets the canvas list indices to 0 before opening screen 60.
			case o_soulRefine:
				MyGameCanvas.me.packIndex = 0;
				 MyGameCanvas.me.firstIndex = 0;
				 MyGameCanvas.lastIndex = 0;
				 MyGameCanvas.i_itemPage = 0;
				MyGameCanvas.setST((byte) 60);
				break;
			case o_teach:
				int sklId = getInt(so[3]);
				MyGameCanvas.me.initTeachEvent(sklId);
				MyGameCanvas.inteach = true;
				break;
			// Uses the same table as o_showAction, {13, 6, 7, 8, -1}, writing the result straight
			// into both states of the sprite.
			case o_getNpcStatus:
				int snpSID = getInt(so[3]);
				byte actionTemp1 = (byte) getInt(so[4]);
				byte[] action1 =
				{ 13, 6, 7, 8, -1 };
				
				GameEngine.sprite[snpSID].curStates = action1[actionTemp1];
				GameEngine.sprite[snpSID].nextStates = action1[actionTemp1];
				GameEngine.sprite[snpSID].index = 0;
				break;
			case o_showNoMap:
				GameEngine.isNoMap = getBool(so[3]);
				break;
			case o_ismove:
				GameEngine.ismove = getBool(so[3]);
				break;
			case o_on:
				GameEngine.on = getBool(so[3]);
				break;	
			case o_down:
				MyGameCanvas.me.initLineData();
				MyGameCanvas.isJump = true;
				MyGameCanvas.sender(this, so[1]);
				return;
			case o_checkPillar:
				GameEngine.Pillars = getArray(so[3]);
				break;
			// Toggles: each run either frees the shown black hole or builds and shows one.
			case o_blackHole:
				if (MyGameCanvas.showBlackHole)
				{
					MyGameCanvas.showBlackHole = false;
					MyGameCanvas.me.freeBlackHole();
				} else
				{
					MyGameCanvas.me.initBlackHole();
					MyGameCanvas.showBlackHole = true;
				}
				break;
			case o_sellSoul:
                MyGameCanvas.me.initSellSoul();
                stopCurSprite();
                break;
            case o_buySoul:
                {
                    short[] ep = getArray(so[3]);
                    MyGameCanvas.me.initBuySoul(ep);
                    MyGameCanvas.setST((byte) 38);
                    stopCurSprite();
                    break;
                }
            case o_erupt:
            	GameEngine.erupt = !GameEngine.erupt;
            	break;	
            case o_specialSave:
 				isSave = true;
 				break;
 				
            // Clears all effects, plays track 3 looped and switches the canvas to state 2.
            case o_gameSuspend:
				Effect.EffectV.clear();
           		Sound.playmusic(R.raw.music3, true);
           	    MyGameCanvas.setST((byte) 2);
           	    MyGameCanvas.isFisrtEnterGame = false;
				break;
			}
			// Reached only by cases that break; marks this leaf END and moves its STEP block's
			// cursor on.
			setEnd(so[1]);
		}
	}

	/**
	 * Applies the scene recorded by toMap: places the player, then asks GameEngine to end the
	 * current map and go to mapID.
	 */
	public static void changeMap()
	{
		GameEngine.setPlayXY(posX, posY, dir, isVisible);
		GameEngine.setRankEnd(mapID);
	}

	private String getCondition(String exp)
	{
		return exp;
	}

	/**
	 * Returns the first '&' (and) or '@' (or) outside parentheses, never at position 0. Splitting
	 * at the first one groups to the right: "a&b@c" is read as a & (b @ c).
	 */
	private static int getFlagIndex(String exp)
	{
		int depth = 0; // 括号标识
		for (int i = 0; i < exp.length(); i++)
		{
			char c = exp.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			if (i > 0 && depth == 0 && (c == '&' || c == '@'))
				return i;
		}
		return -1;
	}

	/**
	 * Returns the first + - * / or % outside parentheses; with no precedence, "2*3+4" splits at
	 * '*' and gives 2 * (3 + 4) = 14, and "10-3-2" gives 10 - (3 - 2) = 9.
	 */
	private static int getFlag4Index(String exp)
	{
		int depth = 0; // 括号标识
		for (int i = 0; i < exp.length(); i++)
		{
			char c = exp.charAt(i);
			if (c == '(')
				depth++;
			else if (c == ')')
				depth--;
			if (depth == 0
					&& (c == '+' || c == '-' || c == '*' || c == '/' || c == '%'))
				return i;
		}
		return -1;
	}

	/**
	 * Counts leading '!' and strips parentheses that wrap the whole rest. With an even count it
	 * returns the inside. With an odd count it sets isNot and keeps the parentheses so the caller
	 * recurses. "!(a=1&b=2)" gives "(a=1&b=2)" with isNot true.
	 */
	private static String getSubString(String exp, int start, int end)
	{
		String sub = exp.substring(start, end);
		isNot = false;

		// 统计开头的'!'个数
		int l = 0;
		while (l < sub.length() && sub.charAt(l) == '!')
		{
			l++;
		}
		if (sub.charAt(l) == '(')
		{
			int depth = 0; // 括号标识
			depth++;
			for (int i = l + 1; i < sub.length(); i++)
			{
				char c = sub.charAt(i);
				if (c == '(')
					depth++;
				else if (c == ')')
					depth--;
				// A closing parenthesis before the end means the parentheses do not wrap
				// everything, as in "(a)&(b)", so the text is returned unchanged.
				if (depth == 0 && i < sub.length() - 1)
					return sub;
			}
			isNot = l % 2 != 0;
			return isNot ? sub.substring(l, sub.length()) : sub.substring(l + 1,
					sub.length() - 1);
		}
		return sub;
	}

	/**
	 * Like getSubString for arithmetic: leading '^' sets minus, since '-' is kept for subtraction.
	 * "^5" gives "5" with minus set, and "^(3+4)" keeps its parentheses so the caller recurses.
	 */
	private static String getSubString_Var(String exp, int start, int end)
	{
		String sub = exp.substring(start, end);
		minus = false;
		// 开头的'^'表示取负
		int l = 0;
		while (l < sub.length() && sub.charAt(l) == '^')
		{
			l++;
			minus = true;
		}
		if (sub.charAt(l) == '(')
		{
			int depth = 0; // 括号标识
			depth++;
			for (int i = l + 1; i < sub.length(); i++)
			{
				char c = sub.charAt(i);
				if (c == '(')
					depth++;
				else if (c == ')')
					depth--;
				if (depth == 0 && i < sub.length() - 1)
					return sub;
			}
			return minus ? sub.substring(l, sub.length()) : sub.substring(l + 1,
					sub.length() - 1);
		}

		sub = minus ? sub.substring(l, sub.length()) : sub;
		return sub;
	}

	/**
	 * Evaluates a condition string. Both sides of an '&' or '@' are evaluated before combining,
	 * and a negated group such as "!(a=1&b=2)" is evaluated whole, then inverted. The method is
	 * static synchronized because getSubString reports through the shared static isNot.
	 */
	public static synchronized boolean conditionIsTrue(String exp)
	{
		boolean b = false;
		exp = getSubString(exp, 0, exp.length());
		// Copied at once, since the recursive calls below overwrite isNot.
		boolean isNot1 = isNot;
		int flag = getFlagIndex(exp);
		if (flag == -1)
		{ // 无符号
			boolean isSig = false;
			for (int i = 0; i < exp.length(); i++)
			{
				char c = exp.charAt(i);
				// An operator or parenthesis still present means the text is a group, so it is
				// evaluated again after the outer layer was removed.
				if (c == '&' || c == '@' || c == '(')
				{
					isSig = true;
					break;
				}
			}
			if (isSig)
			{
				return isNot1 ? !conditionIsTrue(exp) : conditionIsTrue(exp);
			}
			return isNot1 ? !getCompValue(exp) : getCompValue(exp);
		} else
		{ // 含符号
			boolean front = conditionIsTrue(exp.substring(0, flag));
			char signal = exp.charAt(flag);
			boolean back = conditionIsTrue(exp.substring(flag + 1, exp.length()));
			switch (signal)
			{
			case '&': // 与
				b = front && back;
				break;
			case '@': // 或
				b = front || back;
				break;
			}
		}

		return b;
	}

	/**
	 * Evaluates integer arithmetic with the same splitting as getFlag4Index; "^(3+4)" strips to
	 * "(3+4)", recurses to 7 and returns -7.
	 */
	private static synchronized int arithValue(String exp)
	{
		int v = 0;
		exp = getSubString_Var(exp, 0, exp.length());
		boolean minus = Event.minus;
		int flag = getFlag4Index(exp);
		if (flag == -1)
		{ // 无符号
			boolean isSig = false;
			for (int i = 0; i < exp.length(); i++)
			{
				char c = exp.charAt(i);
				if (c == '+' || c == '-' || c == '*' || c == '/' || c == '%' || c == '^'
						|| c == '(')
				{
					isSig = true;
					break;
				}
			}
			if (isSig)
			{
				return minus ? -arithValue(exp) : arithValue(exp);
			}
			return minus ? -getIntValue(exp) : getIntValue(exp);
		} else
		{ // 含符号
			int front = arithValue(exp.substring(0, flag));
			char signal = exp.charAt(flag);
			int back = arithValue(exp.substring(flag + 1, exp.length()));
			switch (signal)
			{
			case '+': // 加
				v = front + back;
				break;
			case '-': // 减
				v = front - back;
				break;
			case '*': // 乘
				v = front * back;
				break;
			case '/': // 除
				// A right side of zero throws ArithmeticException for '/' and '%'.
				v = front / back;
				break;
			case '%': // 余
				v = front % back;
				break;
			}
		}
		return v;
	}

	/**
	 * Evaluates one comparison: '=' equal, '~' not equal, '<' and '>'. Each side goes through
	 * getIntValue, not arithValue, so "event[12]=1" compares the byte of script var 12 with 1;
	 * text with no comparator is read as a named boolean.
	 */
	private static boolean getCompValue(String exp)
	{
		int flag = -1;
		// The last comparator in the text is the one used.
		for (int j = 0; j < exp.length(); j++)
		{
			char c = exp.charAt(j);
			if (c == '>' || c == '<' || c == '=' || c == '~')
			{
				flag = j;
			}
		}
		if (flag == -1)
		{ // 含!
			// Any '!' in the text drops the first character and inverts, so "!open" is read as not
			// open.
			flag = exp.indexOf('!');
			return (flag != -1) ? !getBoolValue(exp.substring(1, exp.length()))
					: getBoolValue(exp);
		} else
		{
			String front = exp.substring(0, flag);
			String back = exp.substring(flag + 1, exp.length());

			switch (exp.charAt(flag))
			{
			case '~':
				return getIntValue(front) != getIntValue(back);
			case '<':
				return getIntValue(front) < getIntValue(back);
			case '>':
				return getIntValue(front) > getIntValue(back);
			case '=':
				return getIntValue(front) == getIntValue(back);
			}
			return false;
		}
	}

	/**
	 * Wraps a source row: state in slot 0, path index in slot 1, and the row itself from slot 2,
	 * so every parameter slot moves up by two.
	 */
	void addElement(Vector v, short head, String path, short[] parm)
	{
		short[] so = new short[parm.length + 2];
		so[0] = head;
		so[1] = setPath(path);
		System.arraycopy(parm, 0, so, 2, parm.length);
		v.addElement(so);
	}

	/**
	 * Appends to the shared table and returns the new index; the same string can be stored many
	 * times.
	 */
	short setPath(String path)
	{
		Event.path.addElement(path);
		return (short) (Event.path.size() - 1);
	}

	/**
	 * Called with a leaf's path index, by parseOrder, by runOrder for markers, and by sender
	 * holders when they finish. It walks from the root to that leaf and updates every block on the
	 * way.
	 */
	public void setEnd(int path)
	{
		String s = (String) Event.path.elementAt(path);
		getOrderEnd(vRoot, s);
	}

	/**
	 * Marks the leaf named by fId as ended and returns the new state of block v. For "|4|5" the
	 * root segment is 4, and "|5" is passed on to the child; an empty block counts as ended.
	 */
	private short getOrderEnd(Vector v, String fId)
	{
		if (v.size() <= 0)
			return ORDER_END;
		int fIdIndex = fId.indexOf('|', 1);
		if (fIdIndex == -1)
			fIdIndex = fId.length();
		int syncType = sToi((String) v.elementAt(0));
		int fIndex = sToi(fId.substring(1, fIdIndex));
		int state = ORDER_END;

		switch (syncType)
		{
		// A SYNC block checks only its body, slots 4 to size - 2, skipping the opening and closing
		// rows; it stays READY while any entry is unfinished and sets its own state.
		case BLOCK_SYNC:
			for (int m = 4; m < v.size() - 1; m++)
			{
				Object o = v.elementAt(m);
				if (o instanceof Vector)
				{
					Vector v2 = (Vector) o;
					if (m == fIndex)
					{
						if (getOrderEnd(v2, fId.substring(fIdIndex, fId.length())) != ORDER_END)
						{
							state = ORDER_READY;
						}
					} else
					{
						if (sToi((String) v2.elementAt(1)) != ORDER_END)
						{
							state = ORDER_READY;
						}
					}
				} else
				{
					short[] so = (short[]) o;
					if (m == fIndex)
						so[0] = ORDER_END;
					if (so[0] != ORDER_END)
					{
						state = ORDER_READY;
					}
				}
			}
			v.setElementAt(state + "", 1);
			break;
		// A STEP block moves its cursor by one once the named entry has ended; the block itself
		// ends only when that entry is its last element, the closing row for a child block.
		case BLOCK_STEP:
			Object o = v.elementAt(fIndex);
			if (o instanceof Vector)
			{
				Vector v2 = (Vector) o;
				if (getOrderEnd(v2, fId.substring(fIdIndex, fId.length())) == ORDER_END)
				{
					int ps = sToi((String) v.elementAt(2));
					v.setElementAt(ps + 1 + "", 2);

					if (fIndex == v.size() - 1)
					{
						state = ORDER_END;
						v.setElementAt(state + "", 1);
					} else
					{
						state = ORDER_READY;
					}
				} else
				{
					state = ORDER_READY;
				}
			} else
			{
				int ps = sToi((String) v.elementAt(2));
				v.setElementAt(ps + 1 + "", 2);
				((short[]) v.elementAt(fIndex))[0] = ORDER_END;
				if (fIndex == v.size() - 1)
				{
					state = ORDER_END;
					v.setElementAt(state + "", 1);
				} else
				{
					state = ORDER_READY;
				}
			}
			break;
		}
		return (short) state;
	}

	/**
	 * Runs one pass over a block, returning at once when it is empty or ended. A leaf that is
	 * already GO is left alone, so a STEP block waits on it until setEnd moves the cursor.
	 */
	private void runOrder(Vector v)
	{
		if (v.size() <= 0 || sToi((String) v.elementAt(1)) == ORDER_END)
			return; // 未初始化的或完成的

		int ps, index;
		switch (sToi((String) v.elementAt(0)))
		{
		case BLOCK_SYNC: // 同步
			// Every body entry runs on each pass, so all parts of a SYNC block move on together.
			for (int i = 4; i < v.size() - 1; i++)
			{
				Object o = v.elementAt(i);
				if (o instanceof Vector)
				{
					runOrder((Vector) o);
				} else
				{
					parseOrder((short[]) o);
				}
			}
			break;
		case BLOCK_STEP: // 步进
			ps = sToi((String) v.elementAt(2));
			Object o = v.elementAt(ps);
			if (o instanceof Vector)
			{
				runOrder((Vector) o);
			} else
			{
				short[] so = (short[]) o;
				switch (getCommand(so))
				{
				case S_IF:
					// The condition is the exp entry the opening row's first parameter points to,
					// with all spaces removed. True moves into the body; false jumps past the
					// ELSE, or with no ELSE straight to the closing row, which ends the block.
					// Either way the next entry runs in the same pass.
					if (conditionIsTrue(trim(getCondition(exp[getParamValue(so[3])]))))
					{
						ps++;
					} else
					{
						int end = getElseIndex(v);
						if (end == -1)
						{
							end = v.size() - 1;
							v.setElementAt(end + "", 2);
							setEnd(((short[]) v.elementAt(end))[1]);
							break;
						}
						ps = end + 1;
					}
					v.setElementAt(ps + "", 2);
					runOrder(v);
					break;
				// Reaching the closing row ends the IF block, and the parent moves on.
				case S_ENDIF:
					v.setElementAt(ps + 1 + "", 2);
					setEnd(((short[]) o)[1]);
					break;
				// Reaching ELSE means the true branch has finished, so the else branch is skipped
				// and the block ends.
				case S_ELSE:
					index = v.size() - 1;
					v.setElementAt(index + "", 2);
					setEnd(((short[]) v.elementAt(index))[1]);
					break;
				// True resets the whole block, moves past the opening row and runs the body in the
				// same pass; false ends the block.
				case S_LOOP:
					if (conditionIsTrue(trim(getCondition(exp[getParamValue(so[3])]))))
					{
						initVector(v);
						v.setElementAt(ps + 1 + "", 2);
						runOrder(v);
					} else
					{
						index = v.size() - 1;
						v.setElementAt(index + "", 2);
						setEnd(((short[]) v.elementAt(index))[1]);
					}
					break;
				// Sends the cursor back to the opening row, which tests the condition again in the
				// same pass.
				case S_ENDLOOP:
					v.setElementAt(3 + "", 2);
					runOrder(v);
					break;
				// Opening markers only move the cursor; closing markers end the block through
				// setEnd.
				case S_LEFT:
				case S_SYNC:
					v.setElementAt(ps + 1 + "", 2);
					runOrder(v);
					break;
				case S_RIGHT:
				case S_ENDSYNC:
					v.setElementAt(ps + 1 + "", 2);
					setEnd(((short[]) o)[1]);
					break;
				default:
					parseOrder(so);
					break;
				}
			}
			break;
		}
	}

	/**
	 * Clears the shared path table and drops the parameter tables; path indices held by any parsed
	 * event no longer resolve afterwards.
	 */
	static void free()
	{
		path.removeAllElements();
		exp = null;
		bInt = null;
		array = null;
	}

	/**
	 * Sets battleResult to 1, the value getBoolValue reports as isWin.
	 */
	public static void breakBattle()
	{
		isBreakBattle = true;
		Battle.battleResult = 1; // 结束战斗
	}
	
	/**
	 * Substitutes tags: "<int name>" becomes getIntValue of the name and "<str name>" becomes
	 * getStrValue's result; other tag kinds are dropped. "Gold <int money>" becomes "Gold "
	 * followed by the current money.
	 */
	public static String parseStr(String str)
	{
		StringBuffer sb = new StringBuffer();
		boolean isStr = true;
		StringBuffer temp = new StringBuffer();
		for (int i = 0; i < str.length(); i++)
		{
			char c = str.charAt(i);
			if (c == '<')
			{
				isStr = false;
			} else if (c == '>')
			{
				isStr = true;
				String[] params = getParams(temp.toString(), " ");
				if (params[0].equals("int"))
				{
					sb.append(getIntValue(params[1]));
				} else if (params[0].equals("str"))
				{
					sb.append(getStrValue(params[1]));
				}
				temp = new StringBuffer();
			} else
			{
				if (isStr)
				{
					sb.append(c);
				} else
				{
					temp.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * T_BEXP evaluates the expression the value points to. T_BOOL is true only when the value is
	 * 0, so 1 reads as false. Any other type gives false.
	 */
	static boolean getBool(short p)
	{
		boolean b = false;
		int type = getParamType(p);
		int value = getParamValue(p);
		switch (type)
		{
		case T_BEXP:
			b = conditionIsTrue(exp[value]);
			break;
		case T_BOOL:
			if (value == 0)
				b = true;
			break;
		}
		return b;
	}

	/**
	 * Reads slot 2, where addElement put the opcode.
	 */
	private int getCommand(short[] so)
	{
		return getOrder(so[2]);
	}

	int getOrderLen(short o)
	{
		return o & 0x00FF;
	}

	int getOrder(short o)
	{
		return o;
	}

	/**
	 * The top three bits give the type and the low thirteen bits the value; masking removes the
	 * sign extension of short. (short) 0xA005 gives type 5, T_INT, value 5, and (short) 0xC003
	 * gives type 6, so getInt returns -3.
	 */
	static int getParamType(short p)
	{
		return (p & 0xE000) >> 13;
	}

	static int getParamValue(short p)
	{
		return p & 0x1FFF;
	}

	/**
	 * A value with all thirteen bits set, 0x1FFF, gives the text "null"; any other value is an exp
	 * index whose text passes through parseStr.
	 */
	static String getString(short p)
	{
		int value = getParamValue(p);
		return (value == 0x1FFF) ? "null" : parseStr(exp[value]);
	}

	/**
	 * T_IEXP evaluates an expression, T_INT holds 0 to 8191 directly, T_INT_B reads the bInt table
	 * for larger numbers, and T_INT_M is the negated value; any other type gives
	 * Integer.MAX_VALUE.
	 */
	static int getInt(short p)
	{
		int type = getParamType(p);
		int value = getParamValue(p);
		switch (type)
		{
		case T_IEXP:
			value = getIntValue(exp[value]);
			break;
		case T_INT:
			break;
		case T_INT_B:
			value = bInt[value];
			break;
		case T_INT_M:
			value = -value;
			break;
		default:
			value = Integer.MAX_VALUE;
		}
		return value;
	}

	/**
	 * Returns the shared array entry the value points to; callers get that array itself.
	 */
	static short[] getArray(short p)
	{
		int value = getParamValue(p);
		return (value == -1) ? null : array[value];
	}

	/**
	 * Parameter types held in the top three bits of each packed parameter; T_STR and T_ARRAY are
	 * not checked by any reader here.
	 */
	static final short T_IEXP = 0;
	static final short T_BEXP = 1;
	static final short T_STR = 2;
	static final short T_ARRAY = 3;
	static final short T_INT_B = 4;
	static final short T_INT = 5;
	static final short T_INT_M = 6;
	static final short T_BOOL = 7;

	/**
	 * Shared tables the packed parameters point into: large integers, expression and string texts,
	 * and short arrays. free drops them.
	 */
	static int[] bInt;
	static String[] exp;
	static short[][] array;

	public static String[] getParams(String param, String segment)
	{
		return splitString(param, segment);
	}

	public static String getStrValue(String param)
	{
		param = param.trim();

		String result = "!!!error string!!!";

		return result;
	}

	/**
	 * Known names are true, false, KEY_OK for the confirm key, isWin for battleResult 1 and open;
	 * any other name is false.
	 */
	static boolean getBoolValue(String param)
	{
		param = param.trim();
		return param.equals("true") ? true : param.equals("false") ? false : param
				.equals("KEY_OK") ? MyGameCanvas.confirmKey : param.equals("isWin") ? Battle.battleResult == 1
				: param.equals("open") ? GameEngine.isOpen : false;
	}

	/**
	 * Tries an integer literal first, then "name[index]" through getArrayValue, then temp, choice
	 * in any case, battleResult and money. Anything else is printed and returns Integer.MAX_VALUE,
	 * which callers receive as a number.
	 */
	private static int getIntValue(String param)
	{
		param = param.trim();
		try
		{
			return Integer.parseInt(param);
		} catch (NumberFormatException e)
		{
			String s[] = parseArray(param);
			if (s != null)
			{
				return getArrayValue(s);
			} else
			{
				if (param.equals("temp"))
				{
					return Script.temp;
				} else if (param.toLowerCase().equals("choice"))
				{
					return MyGameCanvas.choice;
				} else if (param.equals("battleResult"))
				{
					return Battle.battleResult;
				} else if (param.equals("money"))
				{
					return GameEngine.money;
				}
			}
		}
		System.out.println("get int value error !!!     " + param);
		return Integer.MAX_VALUE;
	}

	/**
	 * Resolves "name[index]": event reads the script var through Tools.bToi, level the role level,
	 * taskItem, item and soul the count held, god 1 when gods[id] is over 1, and point the
	 * MyMessage entry.
	 */
	private static int getArrayValue(String param[])
	{
		String name = param[0];
		int id = sToi(param[1]);
		if (name.equals("event"))
		{
			return Tools.bToi(Script.scriptVar[id]);
		} else if (name.equals("level"))
		{
			return GameEngine.role[id].level;
		} else if (name.equals("taskItem"))
		{
			return getNum(GameEngine.others, id);
		} else if (name.equals("item"))
		{
			return getNum(GameEngine.items, id);
		} else if (name.equals("soul"))
		{
			return getNum(GameEngine.souls, id);
		} else if (name.equals("god"))
		{
			return God.gods[id] > 1 ? 1 : 0;
		} else if (name.equals("point"))
		{
			return MyMessage.PPData[id];
		}
		System.out.println("get array value error !!!   " + name);
		return Integer.MAX_VALUE;
	}

	/**
	 * "event[12]" gives {"event", "12"}; text without '[' gives null.
	 */
	public static String[] parseArray(String param)
	{
		String[] result;
		int pos = param.indexOf("[");
		if (pos == -1)
			return null;
		result = new String[2];
		result[0] = param.substring(0, pos);
		result[1] = param.substring(pos + 1, param.indexOf("]"));
		return result;
	}

	/**
	 * Goes through getIntValue, so names such as money are also accepted where a number is
	 * expected.
	 */
	public static int sToi(String str)
	{
		return getIntValue(str);
	}

	public static short sTos(String str)
	{
		return Short.parseShort(str);
	}

	/**
	 * Splits on separator, trims each piece, drops a '\r' just before a separator and leaves out
	 * empty pieces: "a, ,b" split on "," gives {"a", "b"}.
	 */
	public static String[] splitString(String text, String separator)
	{
		Vector v = new Vector();
		boolean flag = true;
		int startIndex = 0;
		while (flag)
		{
			int endIndex = text.indexOf(separator, startIndex);
			if (endIndex == -1)
			{
				endIndex = text.length();
				flag = false;
			}
			int subEnd = endIndex;
			if (endIndex > 0 && text.charAt(endIndex - 1) == '\r')
			{
				subEnd = endIndex - 1;
			}
			String subText = text.substring(startIndex, subEnd).trim();
			if (!subText.equals(""))
				v.addElement(subText);
			startIndex = endIndex + 1;
		}
		String[] r = new String[v.size()];
		v.copyInto(r);
		return r;
	}

	/**
	 * event[n] targets store the value as a byte, keeping only the low eight bits; temp and mode
	 * are set directly, and any other name is ignored.
	 */
	private void set(String param, String value)
	{
		String s[] = parseArray(param);
		int tarValue = arithValue(value);
		if (s != null)
		{
			setArrayValue(s, tarValue);
		} else
		{
			if (param.equals("temp"))
			{
				Script.temp = arithValue(value);
			} else if (param.equals("mode"))
			{
				MyGameCanvas.soulRifineMode = arithValue(value);
			}
		}
	}

	/**
	 * Only event arrays can be written; other names are printed and ignored.
	 */
	private void setArrayValue(String param[], int value)
	{
		String name = param[0];
		int id = sToi(param[1]);
		if (name.equals("event"))
		{
			Script.scriptVar[id] = (byte) value;
		} else
		{
			System.out.println("set array value error !!!    " + name);
		}
	}

	/**
	 * Stops path finding and records the destination; changeMap applies it later.
	 */
	public static void toMap(int mapID, int x, int y, int dir, boolean isVisible)
	{
		GameSprite.findPath = false;
		Event.mapID = mapID;
		Event.posX = x;
		Event.posY = y;
		Event.dir = dir;
		isChangeMap = true;
		Event.isVisible = isVisible;
	}

	/**
	 * Removes every space, not only those at the ends: "a = 1" becomes "a=1".
	 */
	private static String trim(String s)
	{
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < s.length(); i++)
		{
			char c = s.charAt(i);
			if (c != ' ')
			{
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * Set by forge and cleared by talkWithNPC; it chooses the taller hit test for next-area
	 * triggers.
	 */
	static boolean isSpecFlag = false;

	/**
	 * True for sprites with modle 31, 41, 34 or 43, and for modle 36 while curStates is 8;
	 * talkWithNPC skips these sprites.
	 */
	public static boolean isSpeNPC(GameSprite sprite)
	{
		return (sprite.modle == 31 || sprite.modle == 41 || sprite.modle == 34 || sprite.modle == 43)
				|| (sprite.modle == 36 && sprite.curStates == 8) ? true : false;
	}

	/**
	 * Set by getSubString when an odd number of '!' comes before a group; conditionIsTrue reads it
	 * right after the call.
	 */
	private static boolean isNot = false;

	/**
	 * Only a player sprite with state -2, current or next, is reset: both states become -1 and the
	 * frame index 0.
	 */
	public static void stopCurSprite()
	{
		if (GameEngine.sprite[GameEngine.spriteIndex].curStates == -2
				|| GameEngine.sprite[GameEngine.spriteIndex].nextStates == -2)
		{
			GameEngine.sprite[GameEngine.spriteIndex].nextStates = GameEngine.sprite[GameEngine.spriteIndex].curStates = -1;
			GameEngine.sprite[GameEngine.spriteIndex].index = 0;
		}

	}

	/**
	 * Shows the talk hint when any visible sprite other than the player and not matched by
	 * isSpeNPC overlaps the player's 20 by 20 box, shifted by -2, while the game status is 7 and
	 * the player has control; only the first such sprite counts.
	 */
	public static void talkWithNPC(int x, int y)
	{
		int Px = GameEngine.sprite[GameEngine.spriteIndex].ax;
		int Py = GameEngine.sprite[GameEngine.spriteIndex].ay;
		short pw = GameEngine.sprite[GameEngine.spriteIndex].w;
		short ph = GameEngine.sprite[GameEngine.spriteIndex].h;

		int Sw = 20;
		int Sh = 20;

		if ((GameEngine.sprite[GameEngine.spriteIndex].modle != 20))
		{
		}
		if (GameEngine.sprite == null)
			return;
		else
			for (int j = 0; j < GameEngine.sprite.length; j++)
			{

				if (j != GameEngine.spriteIndex && !isSpeNPC(GameEngine.sprite[j])
						&& GameEngine.sprite[j].visible
						&& Tools.hit1(Px - 2, Py - 2, Sw, Sh,
								GameEngine.sprite[j].x, GameEngine.sprite[j].y,
								GameEngine.sprite[j].w, GameEngine.sprite[j].h)
						&& MyGameCanvas.gameStatus == 7
						&& Script.isUserCtrl)
				{
					isSpecFlag = false;
					if (GameEngine.sprite[GameEngine.spriteIndex].y > 250)
					{
						Tools.addImage(381, GameMap.setOffX + 200, GameMap.setOffY, 0,
								(byte) 0, 9000);
					} else
					{
						Tools.addImage(381, GameMap.setOffX + 200, GameMap.setOffY + 263, 0,
								(byte) 0, 9000);
					}
					// pointMove goes up every fourth game tick and wraps from 3 back to 0.
					if (MyGameCanvas.gameTime % 4 == 0)
						pointMove++;

					if (pointMove > 3)
						pointMove = 0;

					talkFlaf = true;
					break;
				}

			}
	}

	static int pointMove = 0;
	static boolean talkFlaf = false;

	/**
	 * Returns the count, slot 1, of the first entry whose slot 0 equals id, or 0 when the list is
	 * null or has no such entry.
	 */
	public static int getNum(ArrayList<short[]> v, int id)
	{
		if (v != null)
			for (int i = 0; i < v.size(); i++)
			{
				short[] temp = v.get(i);
				if (temp[0] == id)
				{
					return temp[1];
				}
			}
		else
		{
			return 0;
		}
		return 0;
	}

}
