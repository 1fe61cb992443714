/*
 * Results of a version check: no reply, finished, or a server error with its code.
 */
package cn.tellanor.client.utils;

public abstract interface UpdateCallback
{
	public abstract void onNoResponse();
	public abstract void onFinished();
	public abstract void onError(String msg, int errorCode);
}
