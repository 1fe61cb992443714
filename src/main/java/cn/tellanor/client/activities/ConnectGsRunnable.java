/*
 * Runnable wrapper so the forced reallocation can be posted or delayed; it keeps the
 * PackageActivity whose gameLauncher it calls.
 */
package cn.tellanor.client.activities;

/**
 * 上次的游戏会话还留在服务器上时，强制重新分配一台游戏服务器（force_new_gs=1）。
 */
class ConnectGsRunnable implements Runnable {
	final PackageActivity activity;

	ConnectGsRunnable(PackageActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.gameLauncher.startAllocation(1);
	}
}
