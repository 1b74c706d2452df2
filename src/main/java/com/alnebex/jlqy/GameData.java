package com.alnebex.jlqy;

/**
 * Static game tables. The anim tables are filled by GameEngine.initImageData from datPackage.dat,
 * the fighter tables by initFighterData and tasks by loadTasks; the rest are fixed here.
 * Clip rows are {x, y, w, h}; frame rows are 5 bytes per part {clip, dx, dy, dxMirrored, trans};
 * motion rows are {frame, trans, delay, left, right, top, bottom}.
 */
public final class GameData {
	private GameData() {
	}

	// datPackage.dat: [model][clip][4], [model][frame][5*parts], [model][motion][frame][7]
	public static byte[][][] spriteClipData;
	public static byte[][][] spriteFrameData;
	public static byte[][][][] spriteMotionData;
	public static byte[][][] fighterClipData;
	public static byte[][][] fighterFrameData;
	public static byte[][][][] fighterMotionData;
	public static byte[][][] effectClipData;
	public static byte[][][] effectFrameData;
	public static byte[][][][] effectMotionData;

	// fighter.dat, by fighter type
	public static String[] fighterName;
	public static int[] hps;
	public static short[][] props;
	public static byte[][] actions;

	// task.txt: {title, text}
	public static String[][] tasks;

	/**
	 * By fighter model: head x offset, head height above the feet, shadow x shift, shadow width.
	 */
	public static byte[][] fighterOff = new byte[36][];
	static {
		for (int i = 0; i < fighterOff.length; i++) {
			fighterOff[i] = new byte[] { 0, 80, 0, 36 };
		}
	}

	/**
	 * Talent ids of each hero's 15 slots (3 trees of 5).
	 */
	public static byte[][] roleTalent = {
			{ 0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14 },
			{ 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29 },
			{ 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44 } };

	/**
	 * Equipment type of each hero's slots: weapon, armour, ornament, ornament.
	 */
	public static byte[][] roleEquipType = {
			{ Equipment.ET_剑, Equipment.ET_男衣, Equipment.ET_饰品, Equipment.ET_饰品 },
			{ Equipment.ET_月轮, Equipment.ET_女衣, Equipment.ET_饰品, Equipment.ET_饰品 },
			{ Equipment.ET_符文, Equipment.ET_男衣, Equipment.ET_饰品, Equipment.ET_饰品 } };

	// image 333: window frame tiles
	public static int[][] imgDatFr0 = { { 0, 0, 30, 30 }, { 30, 0, 30, 30 }, { 60, 0, 30, 30 }, { 90, 0, 30, 30 } };

	// image 38: bar frames; 0 small head box, 3 battle head
	public static int[][] imgDatLine = { { 0, 28, 123, 12 }, { 0, 28, 123, 12 }, { 123, 28, 173, 14 }, { 123, 28, 173, 14 } };

	// image 183: power flash, 5 frames
	public static int[][] imgDatFlash1 = { { 0, 0, 48, 48 }, { 48, 0, 48, 48 }, { 96, 0, 48, 48 }, { 144, 0, 48, 48 }, { 192, 0, 48, 48 } };
	public static byte[][] indent_flash1 = { { 4, 44, 44, 4 }, { 4, 44, 44, 4 }, { 4, 44, 44, 4 }, { 4, 44, 44, 4 }, { 4, 44, 44, 4 } };

	// image 230: petals, 2 kinds x 4 frames
	public static int[][] imgDatHua = { { 0, 0, 16, 16 }, { 16, 0, 16, 16 }, { 32, 0, 16, 16 }, { 48, 0, 16, 16 },
			{ 0, 16, 16, 16 }, { 16, 16, 16, 16 }, { 32, 16, 16, 16 }, { 48, 16, 16, 16 } };

	// image 99: map objects 6 (frames 0-4), 7 (5-11), 8 (12-18)
	public static byte[][] imgDat_d6 = { { 0, 0, 32, 32 }, { 32, 0, 32, 32 }, { 64, 0, 32, 32 }, { 96, 0, 32, 32 },
			{ 0, 32, 32, 32 }, { 32, 32, 32, 32 }, { 64, 32, 32, 32 }, { 96, 32, 32, 32 },
			{ 0, 64, 32, 32 }, { 32, 64, 32, 32 }, { 64, 64, 32, 32 }, { 96, 64, 32, 32 } };
	public static byte[][] offset_d6 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 }, { 0, 0, 0, 0, 0 },
			{ 4, 0, 0, 0, 0 }, { 5, 0, 0, 0, 0 }, { 6, 0, 0, 0, 0 }, { 7, 0, 0, 0, 0 }, { 4, 0, 0, 0, 0 }, { 5, 0, 0, 0, 0 }, { 6, 0, 0, 0, 0 },
			{ 8, 0, 0, 0, 0 }, { 9, 0, 0, 0, 0 }, { 10, 0, 0, 0, 0 }, { 11, 0, 0, 0, 0 }, { 8, 0, 0, 0, 0 }, { 9, 0, 0, 0, 0 }, { 10, 0, 0, 0, 0 } };
	public static byte[][] indent_d6 = new byte[19][];
	static {
		for (int i = 0; i < indent_d6.length; i++) {
			indent_d6[i] = new byte[] { (byte) i, 0, 1, 16, 16, 32, 0 };
		}
	}

	// image 94: map object 53, frames 0-9
	public static byte[][] imgDat_d53 = { { 0, 0, 32, 32 }, { 32, 0, 32, 32 }, { 64, 0, 32, 32 }, { 96, 0, 32, 32 },
			{ 0, 32, 32, 32 }, { 32, 32, 32, 32 }, { 64, 32, 32, 32 }, { 96, 32, 32, 32 }, { 0, 64, 32, 32 }, { 32, 64, 32, 32 } };
	public static byte[][] offset_d53 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 }, { 4, 0, 0, 0, 0 },
			{ 5, 0, 0, 0, 0 }, { 6, 0, 0, 0, 0 }, { 7, 0, 0, 0, 0 }, { 8, 0, 0, 0, 0 }, { 9, 0, 0, 0, 0 } };
	public static byte[][] indent_d53 = new byte[10][];
	static {
		for (int i = 0; i < indent_d53.length; i++) {
			indent_d53[i] = new byte[] { (byte) i, 0, 1, 16, 16, 32, 0 };
		}
	}

	// image 89: map object 54, frames 0-1
	public static byte[][] imgDat_d54 = { { 0, 0, 32, 32 }, { 32, 0, 32, 32 } };
	public static byte[][] offset_d54 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 } };

	// effect 12 (fire): clips come from e12_c; rows must match e12_m
	public static short[][] effectFrame_12 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 } };
	public static short[][] effectMotion_12 = { { 0, 0, 2, 32, 32, 32, 0 }, { 1, 0, 2, 32, 32, 32, 0 }, { 2, 0, 2, 32, 32, 32, 0 },
			{ 3, 0, 2, 32, 32, 32, 0 }, { 0, 0, 2, 32, 32, 32, 0 }, { 1, 0, 2, 32, 32, 32, 0 }, { 2, 0, 2, 32, 32, 32, 0 },
			{ 3, 0, 2, 32, 32, 32, 0 } };

	// effect 44; rows must match e44_m
	public static short[][] effectClip_44 = { { 0, 0, 64, 64 }, { 64, 0, 64, 64 }, { 0, 64, 64, 64 }, { 64, 64, 64, 64 } };
	public static short[][] effectFrame_44 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 } };
	public static short[][] effectMotion_44 = { { 0, 0, 2, 32, 32, 64, 0 }, { 1, 0, 2, 32, 32, 64, 0 }, { 2, 0, 2, 32, 32, 64, 0 },
			{ 3, 0, 2, 32, 32, 64, 0 } };

	// effects 45-48 share image e45; rows must match e45_m .. e48_m
	public static short[][] effectClip_45 = { { 0, 0, 64, 64 }, { 64, 0, 64, 64 }, { 0, 64, 64, 64 }, { 64, 64, 64, 64 } };
	public static short[][] effectFrame_45 = { { 0, 0, 0, 0, 0 }, { 1, 0, 0, 0, 0 }, { 2, 0, 0, 0, 0 }, { 3, 0, 0, 0, 0 } };
	public static short[][] effectMotion_45 = { { 0, 0, 2, 32, 32, 64, 0 }, { 1, 0, 2, 32, 32, 64, 0 }, { 2, 0, 2, 32, 32, 64, 0 },
			{ 3, 0, 2, 32, 32, 64, 0 } };
	public static short[][] effectMotion_46 = { { 1, 0, 2, 32, 32, 64, 0 }, { 2, 0, 2, 32, 32, 64, 0 }, { 3, 0, 2, 32, 32, 64, 0 },
			{ 0, 0, 2, 32, 32, 64, 0 } };
	public static short[][] effectMotion_47 = { { 2, 0, 2, 32, 32, 64, 0 }, { 3, 0, 2, 32, 32, 64, 0 }, { 0, 0, 2, 32, 32, 64, 0 },
			{ 1, 0, 2, 32, 32, 64, 0 } };
	public static short[][] effectMotion_48 = { { 3, 0, 2, 32, 32, 64, 0 }, { 2, 0, 2, 32, 32, 64, 0 }, { 1, 0, 2, 32, 32, 64, 0 },
			{ 0, 0, 2, 32, 32, 64, 0 } };
}
