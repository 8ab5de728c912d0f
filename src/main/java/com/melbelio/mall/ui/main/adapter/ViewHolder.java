/*
 * Holds the views of one article card, found once by id when the holder is created. The fields are
 * public so that TodayChoiceAdapter, which uses this class as its holder type, can bind them
 * directly.
 */
package com.melbelio.mall.ui.main.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvoro.apps.R;

/**
 * 今日精选列表项 ViewHolder
 */

public class ViewHolder extends RecyclerView.ViewHolder {

    public ImageView ivPhoto;

    public ImageView ivUser;

    public TextView tvTitle;

    public TextView tvUser;

    public TextView tvLike;

    public LinearLayout llUper;

    /**
     * Each lookup expects the inflated layout to contain a view with that id and of the cast type.
     * A missing id leaves the field null.
     */
    public ViewHolder(View itemView) {
        super(itemView);


        ivPhoto = (ImageView)itemView.findViewById(R.id.ivPhoto);
        ivUser = (ImageView)itemView.findViewById(R.id.ivUser);
        tvUser = (TextView)itemView.findViewById(R.id.tvUser);
        tvTitle = (TextView)itemView.findViewById(R.id.tvTitle);
        tvLike = (TextView)itemView.findViewById(R.id.tvLike);
        llUper = (LinearLayout)itemView.findViewById(R.id.llUper);
    }
}
