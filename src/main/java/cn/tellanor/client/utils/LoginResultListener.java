/*
 * Result of a device login: onLoggedIn on success, otherwise onError with a server or local code.
 */
package cn.tellanor.client.utils;

public interface LoginResultListener {
	void onLoggedIn();
	void onError(int error, String msg);
}
