package com.draralio.sdk.ui.configs;

/**
 * Told when the feed list is scrolled to its top or its bottom.
 */
public interface FeedScrollListener {

    void onScrollTop();

    void onScrollBottom();
}
