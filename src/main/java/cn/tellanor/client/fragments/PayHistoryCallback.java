/*
 * Applies one page of payment history returned for PayHistoryFragment. It first stops both swipe
 * indicators. On ret 0 it copies count and page into the fragment, shows the page label, and
 * parses payments into the coin or card list according to payType, recording lastPageSize for
 * changePage. An empty reply, a nonzero ret or bad JSON empties the current list through
 * clearHistory and shows an error toast.
 */
package cn.tellanor.client.fragments;

import android.widget.Toast;

import cn.tellanor.client.entity.CardHistoryEntity;
import cn.tellanor.client.entity.CoinHistoryEntity;
import cn.tellanor.client.utils.ErrorToaster;
import cn.tellanor.client.utils.ResponseCallback;
import cn.tellanor.client.utils.ToastHelper;
import cn.tellanor.qipo10.R;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class PayHistoryCallback implements ResponseCallback {
    final PayHistoryFragment fragment;

    PayHistoryCallback(PayHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(String response) {
        // Both indicators are reset before anything else, so a pull in either direction ends even
        // when the reply is an error.
        this.fragment.refreshLayout.setRefreshing(false);
        this.fragment.refreshLayout.setLoading(false);
        if (response == null || "".equals(response) || "null".equals(response)) {
            new ErrorToaster(this.fragment.getActivity(), 998);
            this.fragment.clearHistory();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.getInt("ret");
            switch (ret) {
                case 0:
                    JSONObject result = json.getJSONObject("result");
                    // currentPage follows the page the server reports, not the one requested, so
                    // changePage always steps from the page actually shown.
                    this.fragment.totalCount = result.getInt("count");
                    this.fragment.currentPage = result.getInt("page");
                    // Ceiling of count / 10, matching the 10 rows requested: 23 gives 3 and 20
                    // gives 2. A count of 0 gives 0, which the next check raises to 1 so the label
                    // reads 1/1.
                    int lastPage = this.fragment.totalCount % 10 != 0 ? (this.fragment.totalCount / 10) + 1 : this.fragment.totalCount / 10;
                    if (this.fragment.totalCount == 0) {
                        lastPage = 1;
                    }
                    this.fragment.pageFlagText.setText(String.format(this.fragment.getString(R.string.page_flag_lab), Integer.valueOf(this.fragment.totalCount), this.fragment.currentPage + "/" + lastPage));
                    JSONArray array = result.getJSONArray("payments");
                    // Only types 1 and 2 fill the list. Any other type leaves the list and
                    // lastPageSize unchanged after the count, page and label are updated.
                    switch (this.fragment.payType) {
                        case 1:
                            List<CoinHistoryEntity> coinHistoryEntities = com.alibaba.fastjson.JSON.parseArray(array.toString(), CoinHistoryEntity.class);
                            // A short page (fewer than 10 rows) tells changePage there is no next
                            // page.
                            this.fragment.lastPageSize = coinHistoryEntities.size();
                            if (coinHistoryEntities.size() == 0) {
                                ToastHelper.makeText(this.fragment.getActivity(), R.string.no_pay_history, Toast.LENGTH_LONG).show();
                            }
                            this.fragment.listView.setAdapter(this.fragment.coinHistoryAdapter);
                            this.fragment.coinHistoryAdapter.setmData(coinHistoryEntities);
                            return;
                        case 2:
                            List<CardHistoryEntity> cardHistoryEntities = com.alibaba.fastjson.JSON.parseArray(array.toString(), CardHistoryEntity.class);
                            this.fragment.lastPageSize = cardHistoryEntities.size();
                            if (cardHistoryEntities.size() == 0) {
                                ToastHelper.makeText(this.fragment.getActivity(), R.string.no_pay_history, Toast.LENGTH_LONG).show();
                            }
                            this.fragment.listView.setAdapter(this.fragment.cardHistoryAdapter);
                            this.fragment.cardHistoryAdapter.setmData(cardHistoryEntities);
                            return;
                        default:
                            return;
                    }
                // Every branch of the inner switch returns, so a successful reply never falls
                // through to this error path.
                default:
                    this.fragment.clearHistory();
                    new ErrorToaster(this.fragment.getActivity(), ret, json.getString("msg"));
                    return;
            }
        } catch (JSONException e) {
            new ErrorToaster(this.fragment.getActivity(), 997);
            this.fragment.clearHistory();
            e.printStackTrace();
        }
    }
}
