/*
 * Holds constants and shared tables for equipment items: stat field indices for three item
 * layouts, the fields of one item, special-effect and item-type codes, a refine price table and
 * stat labels.
 */
package com.alnebex.jlqy;

public final class Equipment extends ItemInterface {
	/**
	 * In each of the F_, W_ and S_ layouts, index 0 holds the type and indices 1–6 hold the stats.
	 */
	public static final byte F_类型 = 0;
	public static final byte F_防御 = 1;
	public static final byte F_回避 = 2;
	public static final byte F_生命 = 3;
	public static final byte F_灵力 = 4;
	public static final byte F_反伤 = 5;
	public static final byte F_强度 = 6;

	public static final byte W_类型 = 0;
	public static final byte W_攻击 = 1;
	public static final byte W_暴击 = 2;
	public static final byte W_连击 = 3;
	public static final byte W_反击 = 4;
	public static final byte W_吸血 = 5;
	public static final byte W_强度 = 6;

	public static final byte S_类型 = 0;
	public static final byte S_攻击 = 1;
	public static final byte S_防御 = 2;
	public static final byte S_暴击 = 3;
	public static final byte S_回避 = 4;
	public static final byte S_抗性 = 5;
	public static final byte S_强度 = 6;

	byte type;
	byte lev;
	short power;
	short prop1;
	short prop2;
	byte prop3;

	public static final byte ES_无 = 0;
	public static final byte ES_必中 = 1;
	public static final byte ES_强攻 = 2;
	public static final byte ES_威力 = 3;
	public static final byte ES_节能 = 4;
	public static final byte ES_灵力 = 5;

	public static final byte ET_剑 = 0;
	public static final byte ET_月轮 = 1;
	public static final byte ET_男衣 = 2;
	public static final byte ET_女衣 = 3;
	public static final byte ET_饰品 = 4;
	public static final byte ET_符文 = 5;

	static short[] refinePrice = { 10, 100, 200, 500, 1000 };
	/**
	 * Each label array lines up with its layout shifted by one: w_dis[W_攻击 - 1] is the attack
	 * label, and f_dis and s_dis follow the same rule.
	 */
	static String[] w_dis = { "攻击", "暴击", "连击", "反击", "吸血", "强度" };
	static String[] f_dis = { "防御", "回避", "生命", "灵力", "反伤", "强度" };
	static String[] s_dis = { "攻击", "防御", "暴击", "回避", "抗性", "强度" };

}
