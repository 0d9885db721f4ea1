package com.dalrodor.library.net.listener;

/**
 * B is the type the response body is turned into before onResponse is called.
 */
public interface OnCallBack<B> {

	/**
	 * 成功
	 * @param requestUrl 请求URL
	 * @param data 返回的数据
	 */
	public void onResponse(String requestUrl, B data);

	/**
	 * 失败
	 */
	public void onFailure(int status, String errMsg);

}
