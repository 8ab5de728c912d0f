package com.renrimex.blockchain.model.source;

import com.renrimex.blockchain.model.bean.search.SearchCoinConfigResult;
import com.renrimex.blockchain.model.bean.search.SearchConfigResult;
import com.renrimex.blockchain.model.source.local.LocalObjectManager;
import com.renrimex.blockchain.model.source.remote.SearchRemoteSource;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Web search: the user's recent search words, kept on the device, and the search config from
 * the server.
 */
public class SearchRepository {

    private static final String KEY_RECENT_WORDS = "recent_search_words";

    /**
     * At most this many recent words are kept; the oldest go first.
     */
    public static final int MAX_RECENT_WORDS = 10;

    private static SearchRepository instance = new SearchRepository();

    private SearchRemoteSource remoteDataSource = new SearchRemoteSource();

    private List<String> recentWords;

    public static SearchRepository getInstance() {
        return instance;
    }

    /**
     * The recent search words, newest first.
     */
    public List<String> getRecentSearchWords() {
        return new ArrayList<>(recentWords());
    }

    /**
     * Puts keyword first; an earlier search for the same word moves up rather than repeating.
     */
    public void addToRecentSearchWords(String keyword) {
        List<String> words = recentWords();
        words.remove(keyword);
        words.add(0, keyword);
        while (words.size() > MAX_RECENT_WORDS) {
            words.remove(words.size() - 1);
        }
        saveRecentWords();
    }

    public void deleteRecentSearchWords(String keyword) {
        if (recentWords().remove(keyword)) {
            saveRecentWords();
        }
    }

    public void clearRecentSearchWords() {
        recentWords().clear();
        saveRecentWords();
    }

    public void loadSearchHotWords(GeneralCallback<SearchConfigResult> callback) {
        remoteDataSource.loadSearchHotWords(callback);
    }

    public void getSearchCoin(GeneralCallback<SearchCoinConfigResult> callback) {
        remoteDataSource.getSearchCoin(callback);
    }

    private List<String> recentWords() {
        if (recentWords == null) {
            String[] kept = LocalObjectManager.get(KEY_RECENT_WORDS, String[].class);
            recentWords = kept != null ? new ArrayList<>(Arrays.asList(kept)) : new ArrayList<String>();
        }
        return recentWords;
    }

    private void saveRecentWords() {
        LocalObjectManager.save(KEY_RECENT_WORDS, recentWords.toArray(new String[0]));
    }
}
