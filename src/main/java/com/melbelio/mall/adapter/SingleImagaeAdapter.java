/*
 * Shows a list of image URLs in a RecyclerView as square, rounded-corner images sized so three fit
 * across the screen. onCreateViewHolder fixes each cell's size and padding once. onBindViewHolder
 * loads the URL for the position and wires a tap that passes the view and position to the
 * listener.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.notification.applist.ScreenDisplayUtils;

import java.util.List;

/**
 * 单个图片adapter
 */

public class SingleImagaeAdapter extends RecyclerView.Adapter<SingleImagaeAdapter.ViewHolder> {

    /**
     * This listener is called on every image tap without a null check, so it must be set before
     * the user can tap.
     */
    private OnItemClickListener itemClickListener;
    private List<String> imageUrls;
    private Context context;

    public void setOnItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public SingleImagaeAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
    }

    @Override
    public SingleImagaeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_single_image_adapter,
                parent, false);

        // Each cell's side is a third of the screen width minus 16 dp. For example, on a 1080 px
        // screen where 16 dp converts to 48 px, this gives 1080 / 3 - 48 = 312 px for both width
        // and height.
        int width = ScreenDisplayUtils.getScreenWidth(context) / 3 - ScreenDisplayUtils.dp2px(context, 16.0F);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(width, width);
        // 6 dp of padding on every side separates neighbouring images inside the square cell.
        view.setPadding(ScreenDisplayUtils.dp2px(context, 6.0F), ScreenDisplayUtils.dp2px(context, 6.0F),
                ScreenDisplayUtils.dp2px(context, 6.0F), ScreenDisplayUtils.dp2px(context, 6.0F));
        view.setLayoutParams(lp);

        SingleImagaeAdapter.ViewHolder viewHolder = new SingleImagaeAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(SingleImagaeAdapter.ViewHolder viewHolder, int position) {
        // The same default drawable serves as both placeholder and error image, and the corner
        // radius comes from the dp_4 dimension resource.
        ImageLoader.getInstance().loadNetWithCornerSimple(viewHolder.image, imageUrls.get(position),
                R.drawable.ic_shop_default_style3,  R.drawable.ic_shop_default_style3, R.dimen.dp_4);

        viewHolder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This position is the one captured when the holder was bound, not one read again
                // at click time.
                itemClickListener.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;

        public ViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_scroll_item);
        }
    }
}
