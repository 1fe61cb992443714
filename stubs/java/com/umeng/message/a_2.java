package com.umeng.message;

/**
 * Stand-in for the Umeng push registration callback (com.umeng.message.a_2): told the device
 * token once the push agent is registered.
 */
public interface a_2 {
	void a(String deviceToken);
}
