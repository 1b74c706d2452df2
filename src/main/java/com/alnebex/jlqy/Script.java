/*
 * Loads one scene's script package and runs its events each frame. loadScript reads sections in a
 * fixed order, each prefixed by a short count: map shorts, sprite arrays, events, strings, ints
 * and short arrays. It hands the map and sprites to GameEngine and fills the static tables in
 * Event. Events are sorted by their first prop into one init event and a list of onLoop events.
 * After loading, runInitEvent and runScript use this shared static state, and runScript also
 * depends on Event.waitTime.
 */
package com.alnebex.jlqy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

public final class Script {
	/**
	 * Positions in events of the onLoop events, in load order; as bytes, each position must be at
	 * most 127 for Byte.parseByte to accept it.
	 */
	static byte eventIndex[] = null;
	static Event events[] = null;
	
	static final int SCRIPTVARMAX = 400;// 脚本变量的个数
	static byte scriptVar[] = new byte[SCRIPTVARMAX];// 脚本变量，每个变量一个byte大小
	
	/**
	 * -1 means the scene has no init event; if several events have type 0, the last one read wins.
	 */
	static int initEventIndex = -1;
	
	static boolean isUserCtrl = true;
	
	static int curEvent = -1;
	
	public static void free() {
		eventIndex = null;
		events = null;
	}
	
	static int temp;
	
	/**
	 * Sets all 400 variables back to zero.
	 */
	public static void initScriptVar() {
		// 这里可以初始化需要初始化的变量
		for (int i = 0; i < scriptVar.length; i++)
			scriptVar[i] = 0;
	}
	
	/**
	 * 加载脚本
	 */
	public static void loadScript(int sceneId) throws Exception {
		isUserCtrl = true;
		
		// Empty unless the scene has onLoop events, which runScript walks every frame.
		eventIndex = new byte[0];

		initEventIndex = -1;
		
		Event.free();
		
		// The entry is looked up by the scene id as a string, so scene 12 reads entry "12".
		ByteArrayInputStream bin = new ByteArrayInputStream(Tools.getDatScript("scene/sPackage.dat", "" + sceneId));
		
		DataInputStream dis = new DataInputStream(bin);
			
		// get the map
		short mapLength = dis.readShort();
		
		short[] map = new short[mapLength];
		
		for (int i = 0; i < mapLength; i++)
		{
			map[i] = dis.readShort();
		}
		// The map goes to the engine before the sprites are even read.
		GameEngine.map.init(map);

		//get sprites
		short[][] allSprites = null;
		short spriteSize = dis.readShort();
		allSprites = new short[spriteSize][];
			
		for (int i = 0; i < spriteSize; i++)
		{
			short length = dis.readShort();
			allSprites[i] = new short[length];
			for (int j = 0; j < allSprites[i].length; j++)
			{
				allSprites[i][j] = dis.readShort();
			}
		}
		
		Vector eventIndexBuf = new Vector();
		// get the event
		short eventSize = dis.readShort();
		events = new Event[eventSize];
		
		
		for (int i = 0; i < eventSize; i++)
		{
			events[i] = new Event();
			
			short propLength = dis.readShort();
			
			events[i].prop = new short[propLength];
			
			for (int j = 0; j < propLength; j++)
			{
				events[i].prop[j] = dis.readShort();

			}
			
			short actionLength = dis.readShort();
			short[][] action = new short[actionLength][];

			for (int j = 0; j < actionLength; j++)
			{
				short actLength = dis.readShort();
				action[j] = new short[actLength];
				for (int k = 0; k < action[j].length; k++)
				{
					action[j][k] = dis.readShort();

				}

			}
			
			// Actions are read as short-length-prefixed short arrays and handed to the event
			// before it is classified.
			events[i].init(action);

			// Type 0 marks the init event and type 1 an onLoop event; other types are kept in
			// events but never listed in eventIndex.
			switch (Event.getInt(events[i].prop[0]))
			{
			case 0:
				initEventIndex = i;
				break;
				
			//存放onLoop事件的下标
			case 1: 
				// Positions are kept as strings and parsed back into bytes below.
				eventIndexBuf.addElement(i + "");
				break;
			default:
				break;
			}

		}
		
		// With no onLoop events, eventIndex stays the empty array set above, so runScript's loops
		// do nothing.
		if (!eventIndexBuf.isEmpty()) {
			eventIndex = new byte[eventIndexBuf.size()];
			for (int i = 0; i < eventIndex.length; i++) {
				eventIndex[i] = Byte.parseByte(eventIndexBuf.elementAt(i).toString());
			}
		}
		// event end
		
		//get string
		short strSize = dis.readShort();
		
		Event.exp = new String[strSize];
		
		for (int i = 0; i < strSize; i++)
		{
			// Each string is a short byte count followed by that many UTF-8 bytes.
			byte[] byte_utf8 = new byte[dis.readShort()];
			dis.read(byte_utf8);
			Event.exp[i] = new String(byte_utf8, "UTF-8");
			
		}
		
		// get the int value
		short intSize = dis.readShort();
		
		Event.bInt = new int[intSize];

		for (int i = 0; i < intSize; i++) {
			Event.bInt[i] = dis.readInt();
		}
		// end
		
		//get the array value
		short arraySize = dis.readShort();
		
		Event.array = new short[arraySize][];

		for (int i = 0; i < arraySize; i++) {
			short size = dis.readShort();
			Event.array[i] = new short[size];
			for (int j = 0; j < Event.array[i].length; j++) {
				Event.array[i][j] = dis.readShort();
			}
		}
		
		GameEngine.initSprite(allSprites);
		
		// endInit runs only after the strings, ints, arrays and sprites are all in place.
		for (int i = 0; i < events.length; i++) {
			events[i].endInit();
		}
		
		dis.close();
			
		bin.close();
		
	}
	

	
	/**
	 * Reads the whole asset in 2048-byte chunks and decodes it as UTF-8; a failure while reading
	 * returns null, while a failure to open throws.
	 */
	static String loadTxt(String fileName) throws IOException {
		InputStream in = MyGameCanvas.res.getAssets().open(fileName);
		
	
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		DataOutputStream dout = new DataOutputStream(bout);
		String text = null;
		try {
			byte[] buf = new byte[2048];
			int text_size;
			while ((text_size = in.read(buf)) > 0) {
				dout.write(buf, 0, text_size);
			}
		
			text = new String(bout.toByteArray(), "UTF-8");
		
			in.close();
			dout.close();
			bout.close();
		}catch(Exception e) {
			e.printStackTrace();
		}
		return text;
	}
	
	/**
	 * 运行一次初始事件
	 * 返回true表示结束，false表示还在继续
	 */
	public static boolean runInitEvent() {
		if (initEventIndex == -1)
			return true;
		// Returns the event's own result, so the caller keeps calling until it reports true.
		return events[initEventIndex].runInitEvent();
	}
	
	/**
	 * 运行一次onLoop事件
	 */
	public static void runScript() {
		// While waitTime is positive, each call only counts it down; with waitTime 3, the next
		// three calls run nothing and the fourth runs events.
		if (Event.waitTime <= 0)
		{
			curEvent = -1;
			// The first alive onLoop event gets the frame to itself; with eventIndex {2,5} and
			// only event 5 alive, only event 5 runs, and when none are alive all of them run once.
			for (int i = 0; i < eventIndex.length; i++) {
				if (events[eventIndex[i]].eventIsAlive) {
					curEvent = eventIndex[i];
					break;
				}
			}
			
			if (curEvent == -1) {
				for (int i = 0; i < eventIndex.length; i++)
				{
					events[eventIndex[i]].run();
				}
			} else {
				events[curEvent].run();
			}

		}
		else
		{
			Event.waitTime--;
		}
	}
	
	
}
