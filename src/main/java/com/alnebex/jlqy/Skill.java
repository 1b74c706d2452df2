/*
 * Plain data holder for one skill: byte codes grouped by prefix (AT_, R_, ST_, B_, UC_) name
 * allowed values, and package-private fields with no methods or constructor hold one skill's
 * settings, so other classes in the package set and read them directly.
 */
package com.alnebex.jlqy;

public class Skill {
	public static final byte AT_近身攻击 = 0;
	public static final byte AT_远程人物 = 1;
	/**
	 * AT_ codes are not consecutive: these two are 39 and 40 while the rest run 0 to 7.
	 */
	public static final byte AT_远程人物2 = 39;
	public static final byte AT_远程人物3 = 40;
	public static final byte AT_远程地点 = 2;
	public static final byte AT_全屏施法 = 3;
	public static final byte AT_防御 = 4;
	public static final byte AT_逃跑 = 5;
	public static final byte AT_集体 = 6;
	public static final byte AT_群体攻击 = 7;
	public static final byte R_施法者 = 0;
	public static final byte R_己方单体 = 1;
	public static final byte R_己方群体 = 2;
	public static final byte R_敌方单体 = 3;
	public static final byte R_敌方群体 = 4;
	public static final byte R_己方死亡单体 = 5;
	public static final byte R_己方死亡群体 = 6;
	public static final byte R_敌我双方 = 7;
	public static final byte ST_无 = 0;
	public static final byte ST_物理伤害 = 1;
	public static final byte ST_技能伤害 = 2;
	public static final byte ST_固定伤害 = 3;
	public static final byte ST_数值回复 = 4;
	public static final byte ST_使用药物 = 5;
	public static final byte ST_比例回复 = 6;
	public static final byte ST_法宝伤害 = 7;
	public static final byte ST_比例伤害 = 8;

	public static final byte B_无 = 0;
	public static final byte B_命中 = 1;
	public static final byte B_数值 = 2;
	public static final byte B_回合 = 3;
	/**
	 * Some B_ codes share a value with another B_ code (3 for both B_回合 and B_睡眠, 2 for B_数值 and
	 * B_毒), so a stored byte alone cannot tell which one was meant.
	 */
	public static final byte B_昏 = 4;
	public static final byte B_睡眠 = 3;
	public static final byte B_毒 = 2;
	public static final byte B_封计 = 6;
	public static final byte B_类型 = 0;
	public static final byte B_攻击变动 = 7;
	public static final byte B_防御变动 = 8;
	public static final byte B_全部异常 = 9;
	public static final byte B_战斗不能 = 1;
	public static final byte B_全部 = 10;
	public static final byte B_已行动 = 11;
	
	public static final byte UC_不可 = 0;
	public static final byte UC_非战斗 = 1;
	public static final byte UC_战斗中 = 2;
	public static final byte UC_不限 = 3;
	/**
	 * Static, so one counter is shared by every Skill instance.
	 */
	static int runIndex;

	byte range;
	byte effectType;
	byte[] hitIndex;
	byte formula;
	short[] perHurt;
	byte cd; // 技能的CD
	byte limit; // 生效条件
	byte removeBuff;
	String name; // 技能名称
	byte attMode; // 攻击模式

	short[] buff;
	byte incureTime; // 生效回合数
	short lossMP; // 消耗的法力值
	byte skillIcon; // 图标
	String dis; // 说明
	
	

}
