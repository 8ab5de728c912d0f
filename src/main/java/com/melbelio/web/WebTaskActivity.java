package com.melbelio.web;

import android.content.Intent;

import com.melbelio.dialog.WebTaskSkipDialog;
import com.melbelio.statistics.ClickStatistic;

import java.io.Serializable;

/**
 * A task wall task's web page (ActivityRouter.openWebTaskActivity). Back walks the page's history;
 * on its first page it asks whether to skip the task (WebTaskSkipDialog) instead of closing: skip
 * closes the page, close or cancel stays.
 */
public class WebTaskActivity extends WebActivity {

    public static final String EXTRA_START_PARAMS = "EXTRA_START_PARAMS";

    private StartParams startParams;
    private WebTaskSkipDialog skipDialog;

    /**
     * What the opener sets; carried in the intent under EXTRA_START_PARAMS.
     */
    public static class StartParams implements Serializable {
        private static final long serialVersionUID = 1L;

        private String url;
        private String taskWallTaskId;
        private boolean includeRecent;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getTaskWallTaskId() {
            return taskWallTaskId;
        }

        public void setTaskWallTaskId(String taskWallTaskId) {
            this.taskWallTaskId = taskWallTaskId;
        }

        public void setIncludeRecent(boolean includeRecent) {
            this.includeRecent = includeRecent;
        }
    }

    @Override
    protected void readParams(Intent intent) {
        Serializable extra = intent.getSerializableExtra(EXTRA_START_PARAMS);
        startParams = extra instanceof StartParams ? (StartParams) extra : new StartParams();
        url = startParams.getUrl();
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
            return;
        }
        // One dialog at a time, however often back is pressed.
        if (skipDialog != null && skipDialog.getDialog() != null && skipDialog.getDialog().isShowing()) {
            return;
        }
        skipDialog = new WebTaskSkipDialog();
        skipDialog.init(new WebTaskSkipDialog.Callback() {
            @Override
            public void onCloseClick() {
                skipDialog.dismissAllowingStateLoss();
            }

            @Override
            public void onNextTaskClick() {
                new ClickStatistic.Builder().setCType("web_task_skip")
                        .setNewsId(startParams.getTaskWallTaskId())
                        .build().sendStatistic();
                skipDialog.dismissAllowingStateLoss();
                finish();
            }
        });
        skipDialog.show(getFragmentManager(), "WebTaskSkipDialog");
        getFragmentManager().executePendingTransactions();
    }
}
