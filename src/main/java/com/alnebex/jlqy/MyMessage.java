package com.alnebex.jlqy;

import android.graphics.Canvas;

import com.alnebex.jlqy.billing.SmsBilling;

/**
 * The purchase page (state 99) and the purchase flags of the pay points.
 */
public class MyMessage {
	// One byte per pay point, 0 = not bought. Saved in mm_ppdata before a boolean, so the length is fixed.
	static byte[] PPData = new byte[10];
	// Pay point of the open page.
	int type;

	public MyMessage() {
	}

	/**
	 * True while pay point id is not bought.
	 */
	static boolean canSendAgian(int id) {
		return PPData[id] == 0;
	}

	void toSendState(int type) {
		this.type = type;
		MyGameCanvas.setST((byte) 99);
	}

	void drawPP(Canvas g, int x, int y) {
		int[][] b = MyGameCanvas.POSITION_ST_PAY;
		Tools.addRect((byte) 1, x + 60, y + 80, 360, 170, false, 20, 0xffffffff, 20);
		Tools.addString((byte) 4, type == 5 ? "是否复活并继续战斗？" : "是否开启此功能？", x + 240, y + 130, 33,
				-1, 21, 20);
		Tools.addRect((byte) 1, x + b[0][0], y + b[0][1], b[0][2], b[0][3], true, 20, 0xff373535, 20);
		Tools.addRect((byte) 1, x + b[1][0], y + b[1][1], b[1][2], b[1][3], true, 20, 0xff373535, 20);
		Tools.addString((byte) 4, "确定", x + b[0][0] + b[0][2] / 2, y + b[0][1] + 10, 33, -1879, 21, 20);
		Tools.addString((byte) 4, "返回", x + b[1][0] + b[1][2] / 2, y + b[1][1] + 10, 33, -1879, 21, 20);
	}

	void ctrlPP(int[] touch) {
		if (MyGameCanvas.isBTrue(MyGameCanvas.POSITION_ST_PAY[0], touch)) {
			if (SmsBilling.pay(type)) {
				if (type == 5) {
					for (int i = 0; i < Battle.fr.length; i++) {
						Battle.fr[i].reBorn(true);
					}
					MyGameCanvas.setST((byte) 19);
					return;
				}
				PPData[type] = 1;
				MyGameCanvas.writeSmsDB("mm_ppdata");
				MyGameCanvas.initSmsDat();
			} else {
				MyGameCanvas.setInfo("购买失败");
			}
			back();
		} else if (MyGameCanvas.isBTrue(MyGameCanvas.POSITION_ST_PAY[1], touch)) {
			back();
		}
	}

	// Back to the state that opened the page; a refused revive (5) ends the lost battle.
	private void back() {
		MyGameCanvas.setST(type == 5 ? (byte) 14 : MyGameCanvas.lastStatus);
	}
}
