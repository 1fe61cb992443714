/*
 * Start button of the game detail dialog. It copies the fetched GameDetailActivity.gameDetail into
 * the static GameActivity.m_GameInfo, along with the login token and fixed values: payment type 1,
 * save and serial ids of -1, and game mode 4. It then asks the parent's GsAllocator to prepare the
 * game and sets MainActivityN.needsReload. GameDetailCallback must have stored gameDetail first.
 */
package cn.tellanor.client.utils;

import android.view.View;

import cn.tellanor.client.activities.GameActivity;
import cn.tellanor.client.activities.GameDetailActivity;
import cn.tellanor.client.activities.MainActivityN;

class GameStartClickListener implements View.OnClickListener {
    final GameDetailCallback parent;

    GameStartClickListener(GameDetailCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        ClientHelper.dialog.dismiss();

        GameActivity.m_GameInfo.game_id = GameDetailActivity.gameDetail.getGame_id();
        GameActivity.m_GameInfo.gamepack_id = GameDetailActivity.gameDetail.getGamepack_id();
        GameActivity.m_GameInfo.price = GameDetailActivity.gameDetail.getCoin();
        GameActivity.m_GameInfo.video_width = GameDetailActivity.gameDetail.getDef_video_width();
        GameActivity.m_GameInfo.video_height = GameDetailActivity.gameDetail.getDef_video_height();
        GameActivity.m_GameInfo.low_bitrate = GameDetailActivity.gameDetail.getLow_bitrate();
        GameActivity.m_GameInfo.mid_bitrate = GameDetailActivity.gameDetail.getMid_bitrate();
        GameActivity.m_GameInfo.high_bitrate = GameDetailActivity.gameDetail.getHigh_bitrate();
        GameActivity.m_GameInfo.max_player = GameDetailActivity.gameDetail.getMax_player();
        GameActivity.m_GameInfo.gameName = GameDetailActivity.gameDetail.getGame_name();
        GameActivity.m_GameInfo.gameType = GameDetailActivity.gameDetail.getCategory();
        GameActivity.m_GameInfo.login_token = UserSession.getInstance(parent.activity).getLoginToken();
        GameActivity.m_GameInfo.payment_type = 1;
        GameActivity.m_GameInfo.save_id = -1;
        GameActivity.m_GameInfo.serial_id = -1;

        // loadConfig runs before game_mode is assigned, so game_mode ends up 4 whatever loadConfig
        // does.
        GameActivity.loadConfig(parent.activity);
        GameActivity.m_GameInfo.game_mode = 4;

        GameActivity.m_GameInfo.ver = AppUtils.getVersionCode(parent.activity);
        GameActivity.m_GameInfo.save_id = -1;
        GameActivity.m_GameInfo.serial_id = -1;

        //请求开始游戏
        parent.gsAllocator.prepareGame(4);

        MainActivityN.needsReload = true;

    }
}
