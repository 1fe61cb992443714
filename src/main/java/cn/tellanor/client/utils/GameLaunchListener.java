/*
 * Callbacks GsAllocTask invokes after allocation succeeds: ConnectNewGs for a leftover server,
 * else StartGame.
 */
package cn.tellanor.client.utils;

public abstract interface GameLaunchListener
{
	public abstract void StartGame();
	public abstract void ConnectNewGs();
}
