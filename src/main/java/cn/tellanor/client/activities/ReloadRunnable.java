package cn.tellanor.client.activities;

/**
 * Asks the game connector to reload with argument 1.
 */
class ReloadRunnable implements Runnable {

	final MainActivityN activity;
	ReloadRunnable(final MainActivityN ac)
	{
		activity = ac;
	}
	@Override
	public void run() {
		activity.gameConnector.startAllocation(1);
	}

}
