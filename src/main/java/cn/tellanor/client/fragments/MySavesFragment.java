/*
 * Shows a game's save archives in a grid. loadSaves posts a serial_list request, and
 * SavesListCallback parses the reply into saves and the adapter. If the list is empty, that
 * callback creates a save and CreateSaveCallback calls loadSaves again. An item click maps the
 * grid position back to a saves entry and one of its save slots, then logs that slot's details.
 */
package cn.tellanor.client.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.tellanor.client.adapters.MySaveAdapter;
import cn.tellanor.client.entity.SaveEntity;
import cn.tellanor.client.entity.SavesEntity;
import cn.tellanor.client.utils.AppUtils;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.Logger;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.qipo10.R;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"ValidFragment"})
public class MySavesFragment extends Fragment implements AdapterView.OnItemClickListener {
    MySaveAdapter adapter;
    String gameId;
    private GridView gridView;
    private View rootView;
    List<SavesEntity> saves;
    UserSession userHelper;

    public MySavesFragment(String gameId) {
        this.gameId = gameId;
    }

    // Depends on userHelper, which onCreateView sets before its first call here; calling this
    // earlier would dereference a null session.
    public void loadSaves() {
        AjaxParams params = new AjaxParams();
        params.put("a", "serial_list");
        params.put("m", "Client");
        params.put("deviceid", this.userHelper.getDeviceId());
        params.put("logintoken", this.userHelper.getLoginToken());
        params.put("gameid", this.gameId);
        new HttpRequestTask(getActivity(), ConStantUrl.getInstance(getActivity()).getApiUrl(), params, true, new SavesListCallback(this)).execute();
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view reuses the same grid and adapter, and
        // the list is requested only the first time.
        if (this.rootView == null) {
            this.rootView = View.inflate(getActivity(), R.layout.layout_mysaves, null);
            this.gridView = (GridView) this.rootView.findViewById(R.id.my_save_gridview);
            this.userHelper = UserSession.getInstance(getActivity());
            this.saves = new ArrayList<>();
            this.adapter = new MySaveAdapter(getActivity());
            this.gridView.setAdapter(this.adapter);
            this.gridView.setOnItemClickListener(this);
            loadSaves();
        }
        return this.rootView;
    }

    @Override // android.support.v4.app.Fragment
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        Logger.log("点了ITEM....");
        // Positions are read in rows of six. Column 0 of each row (0, 6, 12, ...) is ignored, and
        // position / 6 picks the saves entry.
        if (position % 6 != 0) {
            SavesEntity entity = this.saves.get(position / 6);
            if (position != 0 && position % 6 != 0) {
                List<SaveEntity> save_entities = entity.getSaves();
                if (save_entities != null) {
                    // Positions 1 to 5 use slot position - 1 when the entry has more than one
                    // save, otherwise slot 0. Later rows use position % 6 - 1, so position 8 gives
                    // entry 1, slot 1. Position 3 gives slot 2, or slot 0 if the entry has a
                    // single save.
                    SaveEntity save_entity = position < 7 ? save_entities.size() > 1 ? save_entities.get(position - 1) : save_entities.get(0) : save_entities.get((position % 6) - 1);
                    // An id of -1 marks an empty slot, which is only logged.
                    if (save_entity.getId() == -1) {
                        Logger.log("空存档...");
                        return;
                    }
                    // Size is logged in whole KB (2048 bytes gives 2Kb). The upload-minus-create
                    // difference is logged in minutes, and the create time is multiplied by 1000
                    // before formatTime.
                    Logger.log("存档信息。。。=" + String.format(getString(R.string.save_item_msg), (save_entity.getCompressed_size() / 1024L) + "Kb", ((save_entity.getUpload_time() - entity.getCreate_time()) / 60L) + "分钟", AppUtils.formatTime(entity.getCreate_time() * 1000L)));
                }
            }
        }
    }
}
