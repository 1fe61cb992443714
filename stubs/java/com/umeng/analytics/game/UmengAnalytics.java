package com.umeng.analytics.game;

/**
 * Stand-in for Umeng game analytics (com.umeng.analytics.game.UmengAnalytics): a purchase is
 * accepted and nothing is recorded or sent.
 */
public class UmengAnalytics {
	/** 购买统计：物品名、数量、价格 */
	public static void buy(String item, int number, double price) {
	}
}
