/*
 * Pages through a user's coin, card or rmb payment history ten rows at a time. startWithType fixes
 * payType and loads the current page. Swipe-down (onRefresh) and swipe-up (onLoad) call
 * changePage, which asks loadPage for the previous or next page. PayHistoryCallback then writes
 * totalCount, currentPage and lastPageSize back and fills the list. onCreateView must have run
 * before any reply arrives, because the callback and clearHistory use the views it creates.
 */
package cn.tellanor.client.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.tellanor.client.adapters.CardHistoryAdapter;
import cn.tellanor.client.adapters.HistoryAdapter;
import cn.tellanor.client.utils.ConStantUrl;
import cn.tellanor.client.utils.HttpRequestTask;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.client.utils.UserSession;
import cn.tellanor.client.view.SwipeRefreshLayout;
import cn.tellanor.qipo10.R;

import net.tsz.afinal.http.AjaxParams;

@SuppressLint({"ResourceAsColor"})
public class PayHistoryFragment extends Fragment implements SwipeRefreshLayout.OnLoadListener, SwipeRefreshLayout.OnRefreshListener {
    CardHistoryAdapter cardHistoryAdapter;
    HistoryAdapter coinHistoryAdapter;
    int currentPage;
    private UserSession userHelper;
    ListView listView;
    int lastPageSize;
    TextView pageFlagText;
    // -1 means no type has been chosen yet. Types 1, 2 and 3 decide the request action (coin, card
    // or rmb) and which adapter is used.
    int payType;
    SwipeRefreshLayout refreshLayout;
    private View rootView;
    int totalCount;
    // Must match the rows value sent in loadPage and the 10 used for the page count in
    // PayHistoryCallback.
    private final int pageSize;

    public PayHistoryFragment() {
        this.pageSize = 10;
        this.payType = -1;
        this.totalCount = 0;
        this.currentPage = 1;
        // Because this starts at 0, a pull-up before the first reply is refused as having no next
        // page.
        this.lastPageSize = 0;
    }

    // Reattaches the adapter for the current type before clearing it, since the list may be
    // showing the other adapter or none. With no type set, nothing happens.
    final void clearHistory() {
        switch (this.payType) {
            case 1:
                this.listView.setAdapter(this.coinHistoryAdapter);
                this.coinHistoryAdapter.setmData(null);
                return;
            case 2:
                this.listView.setAdapter(this.cardHistoryAdapter);
                this.cardHistoryAdapter.setmData(null);
                return;
            default:
                return;
        }
    }

    // The session is fetched again on each request. Types other than 1 to 3 send no action
    // parameter.
    private void loadPage(Context context, int page) {
        this.userHelper = UserSession.getInstance(context);
        AjaxParams params = new AjaxParams();
        params.put("m", "Client");
        params.put("logintoken", this.userHelper.getLoginToken());
        params.put("deviceid", this.userHelper.getDeviceId());
        params.put("page", page + "");
        params.put("rows", "10");
        switch (this.payType) {
            case 1:
                params.put("a", "coin_payment_list");
                break;
            case 2:
                params.put("a", "card_payment_list");
                break;
            case 3:
                params.put("a", "rmb_payment_list");
                break;
        }
        new HttpRequestTask(context, ConStantUrl.getInstance(getActivity()).getApiUrl(), params, true, new PayHistoryCallback(this)).execute();
    }

    public void startWithType(int type, Context context) {
        // Only the first call takes effect; later calls are ignored whatever type they pass.
        if (this.payType == -1) {
            this.payType = type;
            loadPage(context, this.currentPage);
        }
    }

    public void changePage(Context context, boolean isGoDown) {
        if (isGoDown) {
            // A previous page with fewer than 10 rows is taken as the last page. Exactly 10 rows
            // still requests the next page, which may come back empty and show the no-history
            // toast.
            if (this.lastPageSize < this.pageSize) {
                ToastHelper.makeText(context, R.string.not_page_down, Toast.LENGTH_LONG).show();
                this.refreshLayout.setLoading(false);
                return;
            }
            loadPage(context, this.currentPage + 1);
        } else if (this.currentPage == 1) {
            ToastHelper.makeText(context, R.string.not_page_up, Toast.LENGTH_LONG).show();
            this.refreshLayout.setRefreshing(false);
        } else {
            loadPage(context, this.currentPage - 1);
        }
    }

    @Override // android.support.v4.app.Fragment
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.rootView != null) {
            return this.rootView;
        }
        this.rootView = inflater.inflate(R.layout.layout_payhistory, null);
        this.refreshLayout = (SwipeRefreshLayout) this.rootView.findViewById(R.id.swiperefresh);
        this.refreshLayout.setOnRefreshListener(this);
        this.refreshLayout.setOnLoadListener(this);
        this.refreshLayout.setColor(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // BOTH enables pull-down (onRefresh, previous page) and pull-up (onLoad, next page).
        this.refreshLayout.setMode(SwipeRefreshLayout.Mode.BOTH);
        this.refreshLayout.setLoadNoFull(false);
        this.pageFlagText = (TextView) this.rootView.findViewById(R.id.page_flag_tv);
        this.listView = (ListView) this.rootView.findViewById(R.id.history_listview);
        this.cardHistoryAdapter = new CardHistoryAdapter(getActivity());
        this.coinHistoryAdapter = new HistoryAdapter(getActivity());
        return this.rootView;
    }

    @Override // cn.tellanor.client.view.SwipeRefreshLayout.OnLoadListener
    public void onLoad() {
        changePage(getActivity(), true);
    }

    @Override // cn.tellanor.client.view.SwipeRefreshLayout.OnRefreshListener
    public void onRefresh() {
        changePage(getActivity(), false);
    }
}
