package cn.tellanor.client.activities;

/**
 * Asks the game connector for a new game server (startAllocation(1)) in place of a left-over session.
 */
class ReloadRunnable implements Runnable {

	final MainActivityN activity;
	ReloadRunnable(final MainActivityN activity)
	{
		this.activity = activity;
	}
	@Override
	public void run() {
		activity.gameConnector.startAllocation(1);
	}

}
