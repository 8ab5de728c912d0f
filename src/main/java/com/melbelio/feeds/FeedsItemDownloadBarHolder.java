/*
 * Holds the views of a feed item's app-download bar, looked up once by id from the item view, plus
 * a static helper that hides the download info wrapper.
 */
package com.melbelio.feeds;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.feeds.FeedsListItemBean;
import com.ixvoro.apps.R;

public class FeedsItemDownloadBarHolder {

    public TextView textApkName;
    public TextView textApkDownloadInfo;
    public View apkDownloadInfoWrapper;
    public Button downloadButton;
    public View progressBarWrapper;
    public ProgressBar progressBar;
    public TextView progressBarText;

    public FeedsItemDownloadBarHolder(View itemView) {
        textApkName = (TextView) itemView.findViewById(R.id.apk_name);
        textApkDownloadInfo = (TextView) itemView.findViewById(R.id.apk_download_info);
        progressBarWrapper = itemView.findViewById(R.id.download_process_bar_wrapper);
        progressBar = (ProgressBar) itemView.findViewById(R.id.download_process_bar);
        progressBarText = (TextView) itemView.findViewById(R.id.download_process_text);
        downloadButton = (Button) itemView.findViewById(R.id.button_start_download);
    }

    /**
     * Acts only when both the holder and its wrapper are non-null. The constructor does not look
     * the wrapper up, so it is hidden only if it was assigned from outside.
     */
    public static void setApkDownloadInfo(FeedsItemDownloadBarHolder itemHolder, FeedsListItemBean item, final int position, final FeedsItemCallback callback) {
        if (itemHolder != null && itemHolder.apkDownloadInfoWrapper != null) {
            itemHolder.apkDownloadInfoWrapper.setVisibility(View.GONE);
        }
    }
}
