/*
 * Holds item data on top of ItemInterface: a type byte matched by the seven constants 0 to 6,
 * paired mp and hp amounts, range, limit and removeBuff.
 */
package com.alnebex.jlqy;

public final class Item extends ItemInterface{
	byte type;
	short mp1,hp1;
	byte range,limit;
	byte mp2,hp2;
	byte removeBuff;
	
	public static final byte IT_补红 = 0;
	public static final byte IT_补蓝 = 1;
	public static final byte IT_补红蓝 = 2;
	public static final byte IT_解状态 = 3;
	public static final byte IT_复活 = 4;
	public static final byte IT_加属性 = 5;
	public static final byte IT_技能书 = 6;
	public Item(){}
}
