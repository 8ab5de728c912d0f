/*
 * Receiver callback that accepts one ContentData object from its producer.
 */
package com.melbelio.web;

import com.melbelio.web.bean.ContentData;

public interface IContentData {
    void contentData(ContentData contentData);
}
