// Stand-in for the carrier SMS billing service that the pay page asks; it never takes a payment.
package com.alnebex.jlqy.billing;

public class SmsBilling {
	/**
	 * Asks to be paid for pay point id; true means paid. This stand-in always answers unpaid.
	 */
	public static boolean pay(int id) {
		return false;
	}
}
