/*
 * Data holder for one talent: TY_ constants give type codes 0 to 17 with no gaps, and
 * package-private fields with no methods hold one talent's settings.
 */
package com.alnebex.jlqy;

public class Talent {
	static final byte TY_技能攻击=0;
	static final byte TY_毒=1;
	static final byte TY_睡眠=2;
	static final byte TY_昏迷=3;
	static final byte TY_封技=4;
	static final byte TY_降攻=5;
	static final byte TY_降防=6;
	static final byte TY_攻击=7;
	static final byte TY_防御=8;
	static final byte TY_血=9;
	static final byte TY_蓝=10;
	static final byte TY_暴击=11;
	static final byte TY_回避=12;
	static final byte TY_技能暴击=13;
	static final byte TY_技能消耗=14;
	static final byte TY_新技能=15;
	static final byte TY_连击=16;
	static final byte TY_反击=17;
	String name;
	String dis;
	byte type;
	byte skill;
	/**
	 * A Java byte, so this holds only -128 to 127.
	 */
	byte value;
	byte icon;
	byte needSkill;
	byte max;
}
