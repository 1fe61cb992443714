package cn.tellanor.client.utils;

/**
 * @Description: 请求结果的回调
 */
public interface RequestCallback {
  /**
   * @param key ==>0 推荐列表 1游戏分类列表 2玩过的游戏列表
   * @Description: 请求成功的回调Callback
   */
  public void onSuccess(int key);

  /**
   * @param key ==>0 推荐列表 1游戏分类列表 2玩过的游戏列表
   * @Description: 请求是失败的callback
   */
  public void onFailure(int key, int resultCode);
}
