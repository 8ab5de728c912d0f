/*
 * Keeps the search history as a list of entries that is mirrored to a preference string as JSON.
 * initData reads that string, parses it with Gson and tells the presenter either that there is no
 * data or what the loaded list is. recordHistory adds new keywords only to the list in memory, so
 * saveHistoryToLocal has to be called to write them back. clearAllHistory empties both the list
 * and the stored string.
 */
package com.draralio.sdk.ui.search.history;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.draralio.sdk.common.ui.mvp.YLModel;
import com.draralio.sdk.common.util.Item;
import com.draralio.sdk.common.util.Preference;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 搜索历史的记录管理
 */
public class SearchHistoryModel extends YLModel<SearchHistoryPresenter> {

    /**
     * Copy of the history that every method shares; initData appends to it rather than replacing
     * it.
     */
    private List<HistoryEntity> mDataList = new ArrayList<>();

    public void initData() {
        String local = Preference.instance().getString(Item.PREF_HISTORY_JSON);
        if (TextUtils.isEmpty(local)) {
            presenter.noData();
        } else {
            List<HistoryEntity> list = getLocalHistory(local);
            // Malformed JSON makes getLocalHistory return null, and "[]" gives an empty list; the
            // presenter shows both as no data.
            if (list == null || list.isEmpty()) {
                presenter.noData();
                return;
            }
            mDataList.addAll(list);
            presenter.onDataLoaded(mDataList);
        }
    }

    /**
     * Returns null when Gson throws; the anonymous TypeToken keeps the element type, so the
     * entries come back as HistoryEntity.
     */
    private List<HistoryEntity> getLocalHistory(String json) {
        List<HistoryEntity> list = null;
        try {
            Gson gson = new Gson();
            list = gson.fromJson(json, new TypeToken<List<HistoryEntity>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 记录每次搜索的历史，如果历史已经存在就不做处理
     *
     * @param keyword 搜索的条件
     */
    public void recordHistory(String keyword) {
        if (mDataList != null) {
            Iterator<HistoryEntity> iterator = mDataList.iterator();
            while (iterator.hasNext()) {
                // TextUtils.equals matches exactly and is case-sensitive; a repeated keyword
                // returns without notifying the presenter, while a new one goes to the end.
                if (TextUtils.equals(keyword, iterator.next().getHistory())) {
                    return;
                }
            }
            mDataList.add(new HistoryEntity(keyword));
            presenter.onDataLoaded(mDataList);
        } else {
            presenter.onDataLoaded(mDataList);
        }
    }

    /**
     * 将历史存储到本地
     */
    public void saveHistoryToLocal() {
        if (mDataList != null) {
            Gson gson = new Gson();
            Preference.instance().putString(Item.PREF_HISTORY_JSON, gson.toJson(mDataList));
        }
    }

    /**
     * 清除所有历史
     */
    public void clearAllHistory() {
        if (mDataList != null) {
            mDataList.clear();
        }
        Preference.instance().putString(Item.PREF_HISTORY_JSON, "");
        presenter.noData();
    }
}
