package com.alnebex.jlqy;

/**
 * Soul data (soul.dat). type is the property it raises (index into prop), value its base bonus.
 * Owned souls are rows {id, count, level, tier}; the static members take (tier, level).
 */
public final class Soul extends ItemInterface {
	byte type;
	byte value;

	/**
	 * Property names by soul type; soul.dat holds record i with type i.
	 */
	static String[] prop = { "攻击", "防御", "生命", "灵力", "暴击", "回避", "连击", "吸血", "反击", "反伤", "抗性" };

	/**
	 * Attach fee by tier.
	 */
	static short[] refinePrice = { 100, 300, 800 };

	public Soul() {
	}

	/**
	 * 蕴灵 an attach uses up; level runs 0..3 (the synthesis screen asks one level ahead).
	 */
	static int getPower(int tier, int level) {
		return 20 * (tier + 1) * (level + 1);
	}

	/**
	 * Bonus added to the matching equipment property.
	 */
	static int getValue(Soul s, int tier, int level) {
		return s.value * (tier + 1) * (level + 1);
	}

	static String getDis(Soul s, int tier, int level) {
		return prop[s.type] + "+" + getValue(s, tier, level) + "，蕴灵" + getPower(tier, level);
	}
}
