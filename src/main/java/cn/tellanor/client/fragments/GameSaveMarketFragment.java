/*
 * Fragment that lists game saves for sale for one game id and buys the tapped one. onCreateView
 * builds its view once and loads the list through GameSaveListCallback, which fills gameSaves and
 * the adapter. A tap passes the entity at that position to buySave. buySave checks the coin
 * balance locally before posting a purchase, and PurchaseCallback reports the result and lowers
 * the balance.
 */
package cn.tellanor.client.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.tellanor.client.adapters.BuyGameSaveAdapter;
import cn.tellanor.client.entity.GameSaveEntity;
import cn.tellanor.client.utils.ClientHelper;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

/**
 * 购买存档页面
 * 
 * 
 */
@SuppressLint("ValidFragment")
public class GameSaveMarketFragment extends Fragment implements AdapterView.OnItemClickListener {
	/** 游戏id */
    private String gameId;
	/** View */
    private View rootView;
	/** 列表 */
    private ListView listView;
	/** 适配器 */
    BuyGameSaveAdapter bgsAdapter;
	/** http管理 */
    private HttpRequestTask httpTask;
	/** 用户配置工具类 */
	UserSession userConfig;
	/** 存档实体数组 */
    List<GameSaveEntity> gameSaves;

    /**
     * gameSaves starts as an empty list, so it is never null before the first reply arrives.
     */
    public GameSaveMarketFragment(String gameId) {
        this.gameId = gameId;
        gameSaves = new ArrayList<GameSaveEntity>();
    }

    private void loadSaveList() {
        AjaxParams params = new AjaxParams();
        params.put("a", "gamesave_sale_list");
        params.put("m", "Client");
        params.put("deviceid", this.userConfig.getDeviceId());
		params.put("logintoken", this.userConfig.getLoginToken());
        params.put("gameid", this.gameId);
        httpTask = new HttpRequestTask(this.getActivity(),
                ConStantUrl.getInstance(this.getActivity()).getApiUrl(), params, true, new GameSaveListCallback(this));
        httpTask.execute();
    }

    private void buySave(GameSaveEntity entity) {
        // The available balance is gift plus bought coins. Example: gift 5 and bought 10 give 15,
        // so a save costing 20 shows the sign dialog instead of sending a request. A null entity
        // or null charge point takes the same path.
        int available = userConfig.getGiftCoin() + userConfig.getBoughtCoin();
        if (entity == null || entity.getChargepoint_id() == null || available < entity.getCoin()) {
            ClientHelper.showSignDialog(getActivity());
            return;
        }
        AjaxParams params = new AjaxParams();
        params.put("a", "purchase");
        params.put("m", "Client");
        params.put("logintoken", userConfig.getLoginToken());
		params.put("deviceid", userConfig.getDeviceId());
        // The charge point id is sent as text.
        params.put("chargepointid", entity.getChargepoint_id() + "");
		new HttpRequestTask(this.getActivity(), ConStantUrl.getInstance(this.getActivity()).getApiUrl(),
				params, true, new PurchaseCallback(this, entity)).execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached, so a later onCreateView reuses it without reloading the
        // list. userConfig is set first because loadSaveList reads it.
        if (rootView == null) {
        	this.userConfig = UserSession.getInstance(this.getActivity());
            rootView = View.inflate(this.getActivity(), R.layout.layout_save_market,
                    null);
            listView = (ListView) rootView.findViewById(R.id.save_market_lv);
            bgsAdapter = new BuyGameSaveAdapter(this.getActivity());
            listView.setAdapter(bgsAdapter);
            listView.setOnItemClickListener(this);
            loadSaveList();
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The position indexes gameSaves, which matches the adapter because the callback gives
        // both the same list.
        buySave(this.gameSaves.get(position));
    }
}
