/*
 * Base class with price, dis and name, inherited by Item and Other.
 */
package com.alnebex.jlqy;

public class ItemInterface {
	short price;
	String dis;
	String name;
}
