package cn.tellanor.client.games;

/**
 * 游戏信息（GameActivity.GAMEINFO 的类型）。
 */
public class GameInfo {
}
