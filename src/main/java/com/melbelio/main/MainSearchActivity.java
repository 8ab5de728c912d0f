package com.melbelio.main;

import android.arch.lifecycle.Observer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.biz.ToastManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * The web search page: a search box, the server's hot words ten at a time ("换一批" shows the
 * next ten) and the user's recent searches. The search coin config is loaded on opening, and
 * each search uses it up. A search is remembered and opens the search engine's results
 * (MainActivityViewModel.searchUrl) in the web page.
 */
public class MainSearchActivity extends FragmentActivity implements View.OnClickListener {

    private MainActivityViewModel viewModel;
    private EditText searchEdit;
    private LinearLayout hotWordsLayout;
    private LinearLayout historyLayout;
    private View historyHeader;
    private int hotWordsPage = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_search);
        viewModel = MainActivityViewModel.getsInstance();

        searchEdit = (EditText) findViewById(R.id.et_search);
        hotWordsLayout = (LinearLayout) findViewById(R.id.ll_hot_words);
        historyLayout = (LinearLayout) findViewById(R.id.ll_search_history);
        historyHeader = findViewById(R.id.ll_history_header);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_search).setOnClickListener(this);
        findViewById(R.id.tv_change_hot_words).setOnClickListener(this);
        findViewById(R.id.tv_clear_history).setOnClickListener(this);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search(searchEdit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        viewModel.hotWords.observe(this, new Observer<List<String>>() {
            @Override
            public void onChanged(@Nullable List<String> words) {
                showHotWords();
            }
        });
        if (viewModel.hotWords.getValue() == null || viewModel.hotWords.getValue().isEmpty()) {
            viewModel.loadSearchHotWords();
        }
        viewModel.loadSearchCoinConfig();
    }

    @Override
    protected void onResume() {
        super.onResume();
        showHistory();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.tv_search) {
            search(searchEdit.getText().toString());
        } else if (id == R.id.tv_change_hot_words) {
            hotWordsPage++;
            showHotWords();
        } else if (id == R.id.tv_clear_history) {
            viewModel.clearRecentSearchWords();
            showHistory();
        }
    }

    private void showHotWords() {
        fillWords(hotWordsLayout, viewModel.getHotWordsByPage(hotWordsPage));
    }

    private void showHistory() {
        List<String> words = viewModel.getRecentSearchWords();
        fillWords(historyLayout, words);
        historyHeader.setVisibility(words == null || words.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void fillWords(LinearLayout container, List<String> words) {
        container.removeAllViews();
        if (words == null) {
            return;
        }
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        for (final String word : words) {
            TextView wordView = new TextView(this);
            wordView.setText(word);
            wordView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            wordView.setTextColor(0xFF666666);
            wordView.setPadding(0, padding, 0, padding);
            wordView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    searchEdit.setText(word);
                    search(word);
                }
            });
            container.addView(wordView);
        }
    }

    /**
     * Remembers the keyword and opens the search results; a blank keyword only asks for one.
     */
    void search(String keyword) {
        String word = keyword == null ? "" : keyword.trim();
        if (TextUtils.isEmpty(word)) {
            ToastManager.toast(this, getString(R.string.main_search_empty_keyword));
            return;
        }
        viewModel.addToRecentSearchWords(word);
        viewModel.consumeSearchCoin();
        showHistory();

        TargetPage targetPage = new TargetPage();
        targetPage.setType("web");
        PageParams pageParams = new PageParams();
        pageParams.setUrl(String.format(viewModel.searchUrl, encode(word)));
        ActivityRouter.jumpPage(this, targetPage, pageParams);
    }

    private static String encode(String word) {
        try {
            return URLEncoder.encode(word, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return word;
        }
    }
}
