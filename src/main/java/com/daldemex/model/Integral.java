/*
 * Read-only pair of point amounts, both held as doubles.
 */
package com.daldemex.model;

/**
 * 积分
 */
public class Integral {
	private double balance;	// 可用积分
	private double total;	// 累计积分

	public double getBalance() {
		return balance;
	}

	public double getTotal() {
		return total;
	}
}
