package com.umeng.message.b;

/**
 * Stand-in for the Umeng push exception (com.umeng.message.b.g) that binding an alias declares.
 */
public class g extends Exception {
	public g(String message) {
		super(message);
	}
}
