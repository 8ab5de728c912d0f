package com.draralio.sdk.ui.comment;

import android.view.View;

import com.draralio.sdk.ui.configs.PlayerConfig;

/**
 * Comment helpers shared by the pages that show a comment entry.
 */
public class CommentUtil {

    /**
     * Shows the comment entry only when the configured comment type reaches minType (0 none,
     * 1 likes only, 2 likes and comments), as the feed items do with 1.
     */
    public static void check(View commentView, int minType) {
        if (commentView == null) return;
        commentView.setVisibility(PlayerConfig.getInstance().getCommentType() >= minType
                ? View.VISIBLE : View.GONE);
    }
}
