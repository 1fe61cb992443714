/*
 * Stand-in for the afinal library (net.tsz.afinal): the callback of FinalHttp.download.
 * FinalHttp calls these on the main thread; a subclass overrides the ones it needs.
 */
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

	/** The request is about to start. */
	public void onStart() {
	}

	/**
	 * Progress: current bytes received of count in all (count is -1 when the server does not
	 * say). Called about twice a second and once at the end.
	 */
	public void onLoading(long count, long current) {
	}

	public void onSuccess(T t) {
	}

	/** errorNo is the HTTP status when the server refused, 0 when the connection failed. */
	public void onFailure(Throwable t, int errorNo, String strMsg) {
	}
}
