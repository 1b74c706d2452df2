/*
 * Tracks a state per power in gods and up to four equipped powers in disc, where -1 marks an empty
 * slot. State 0 or 1 is locked, 2 is owned and 3 is equipped; getGod moves a power to 2. equipGod
 * and removeGod switch the matching static flags or add and remove the power in orders, and useGod
 * runs a power's battle action.
 */
package com.alnebex.jlqy;

public final class God {
	static short[] godImg={217, 214, 218, 209, 208, 212, 216, 211,
						   213, 215, 207, 210};
	static final byte G_看血=0;		//让玩家能看到怪物的血量
	static final byte G_神兽 = 1;
	static final byte G_逃跑 = 2;
	static final byte G_金钱镖=3;	
	static final byte G_龙帆=4;
	static final byte G_避敌=5;		//开启了便不能碰上怪物
	static final byte G_阴阳镜=6;
	static final byte G_额外获得 = 7;
	static final byte G_鼠锤 = 8;
	static final byte G_群攻 = 9;
	static final byte G_回血 = 10;		//战斗中回血，回蓝
	static final byte G_替身 = 11;		//在战斗中可以复活
	static final byte G_吸魂 = 20;
	static final byte G_回蓝 = 21;
	
	static String[] name;
	static String[] dis;
	static byte[] gods;
	static byte[] disc={-1,-1,-1,-1};
	static byte[] power;
	static byte[] bGods;
	static byte[] orders;

	static boolean showHP = false;
	static boolean canMissBomb = false;
	static boolean extraGet = false;
	static boolean attackAll = false;
	static byte hpRestore = 0;
	static byte mpRestore = 0;
	static boolean canReborn = false;
	static boolean suckSoul = false;
	
	/**
	 * States 0 and 1 are refused with the same message, and 3 is refused as already equipped;
	 * state 2 first empties the slot and then falls through into default, which equips the power.
	 * Any other state is equipped without emptying the slot.
	 */
	static boolean equipGod(int idx, int slot) {// 获得装备成功true ,失败false
		switch (gods[idx]) {
		case 0:
			MyGameCanvas.setInfo("需完成#B剧情#A获得！");
			return false;
		case 1:
			MyGameCanvas.setInfo("需完成#B剧情#A获得！");
			return false;
		case 2:
			removeGod(slot);
		default:
			disc[slot] = (byte) idx;
			gods[idx] = 3;
			switch (idx) {
			case G_看血:
				showHP = true;
				break;
			case G_神兽:
				// Powers with a battle action are appended to orders, and removeGod takes them out
				// again.
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_逃跑:
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_金钱镖:
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_龙帆:
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_避敌:
				canMissBomb = true;
				// Turning this power on also sets GameEngine.stopBomb, and removing it clears that
				// flag.
				GameEngine.stopBomb = true;
				MyGameCanvas.setInfo("按\u201c"+"不遇敌"+"\u201d图标开启/关闭遇敌");
				break;
			case G_阴阳镜:
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_额外获得:
				extraGet = true;
				break;
			case G_鼠锤:
				orders = GameEngine.addData(orders, (byte) idx);
				break;
			case G_群攻:
				attackAll = true;
				break;
			case G_回血:
				hpRestore = 2;
				mpRestore = 2;
				break;
			case G_替身:
				canReborn = true;
				break;
			case G_吸魂:
				suckSoul = true;
				break;
			case G_回蓝:
				mpRestore = 2;
				break;
			default:
				break;
			}
			return true;
		case 3:
			MyGameCanvas.setInfo("已装备！");
			return false;
		}
	}

	static void getGod(int idx) {
		gods[idx] = 2;
	}

	static void removeGod(int slot) {// 脱下 slot 装备，属性消失
		// Does nothing when the slot is already empty; otherwise the power goes back to owned and
		// its effect is undone.
		byte i = disc[slot];
		if (i != -1) {
			gods[i] = 2;
			disc[slot] = -1;
			switch (i) {
			case G_看血:
				showHP = false;
				break;
			case G_神兽:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_逃跑:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_金钱镖:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_龙帆:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_避敌:
				canMissBomb = false;
				GameEngine.stopBomb = false;
				break;
			case G_阴阳镜:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_额外获得:
				extraGet = false;
				break;
			case G_鼠锤:
				orders = GameEngine.removeData(orders, (byte) i);
				break;
			case G_群攻:
				attackAll = false;
				break;
			case G_回血:
				hpRestore = 0;
				mpRestore = 0;
				break;
			case G_替身:
				canReborn = false;
				break;
			case G_吸魂:
				suckSoul = false;
				break;
			case G_回蓝:
				mpRestore = 0;
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Starts the power's skill in the current battle, then sets battle state 4 and calls
	 * getInitIndex; escape instead sets state 16 and returns before both. Indices with no action
	 * of their own still reach state 4.
	 */
	static void useGod(int index) {
		switch (index) {
		case G_看血:
			break;
		case G_神兽:
			GameEngine.battle.initSkill(45,-1,0);
			break;
		case G_逃跑:
			GameEngine.battle.setBattleST((byte) 16);
			return;
		case G_金钱镖:
			GameEngine.battle.initSkill(44,-1,0);
			break;
		case G_避敌:
			break;
		case G_龙帆:
			GameEngine.battle.initSkill(2,-1,0);
			break;
		case G_阴阳镜:
			GameEngine.battle.initSkill(2,-1,0);
			break;
		case G_鼠锤:
			GameEngine.battle.initSkill(0,-1,0);
			break;
		case G_额外获得:
			break;
		}
		GameEngine.battle.setBattleST((byte) 4);
		GameEngine.battle.getInitIndex();
	}

}
