package com.draralio.sdk.ui.little;

/**
 * What a little-video page plays, which decides where its further videos come from.
 */
public enum YLLittleType {
    /** The little-video feed. */
    LITTLE_VIDEO,
    /** Videos handed over by a list page; further ones come from the feed. */
    KS,
    /** A provider's videos, page by page. */
    CP,
    /** Results of a search, page by page. */
    SEARCH,
    /** The videos of an album, in album order. */
    ALBUM
}
