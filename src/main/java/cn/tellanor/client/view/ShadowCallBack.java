package cn.tellanor.client.view;

/**
 * 用户区方块布局的生命周期（UserSetLayout 实现）
 */
public interface ShadowCallBack {
	/** 释放 */
	void destroy();

	/** 设置监听 */
	void initListener();

	/** 找到控件并填入数据 */
	void initView();

	/** 刷新数据 */
	void updateData();
}
