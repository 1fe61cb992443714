package cn.tellanor.client.utils;

/**
 * HttpRequestTask 的结果回调, 在 UI 线程调用
 */
public interface ResponseCallback {
	/**
	 * @param response 服务器返回的内容, 请求失败时为 null
	 */
	public void onResponse(String response);
}
