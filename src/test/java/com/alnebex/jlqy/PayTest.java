/*
 * Drives MyMessage's pay flow directly, without a surface. toSendState records the current state
 * and opens pay state 99. A tap on BUY with no payment made then returns to a state that depends
 * on the pay point.
 */
package com.alnebex.jlqy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	// Centre of the page's buy button.
	static final int[] BUY = { MyGameCanvas.POSITION_ST_PAY[0][0] + 40, MyGameCanvas.POSITION_ST_PAY[0][1] + 20 };

	@Test
	public void unpaidLeavesPayPointUnboughtAndGoesBack() {
		MyMessage msg = new MyMessage();
		MyGameCanvas.gameStatus = 3;
		msg.toSendState(2);
		assertEquals(99, MyGameCanvas.gameStatus);
		msg.ctrlPP(BUY);
		// The point stays sendable and PPData keeps 0, so nothing counts as bought.
		assertTrue(MyMessage.canSendAgian(2));
		assertEquals(0, MyMessage.PPData[2]);
		assertEquals(3, MyGameCanvas.gameStatus);
		assertTrue(MyGameCanvas.isInfo);
	}

	@Test
	public void unpaidReviveEndsTheLostBattle() {
		MyMessage msg = new MyMessage();
		// Revive is point 5; when it goes unpaid from state 19, the game moves on to 14 instead of
		// returning.
		MyGameCanvas.gameStatus = 19;
		msg.toSendState(5);
		msg.ctrlPP(BUY);
		assertEquals(14, MyGameCanvas.gameStatus);
	}
}
