/*
 * Shows banner images, each loaded from the item's network image URL, and routes a tap according
 * to the item's type field. onBindViewHolder reads the item at the holder's adapter position,
 * loads its image into the holder, and installs a click listener. The listener first sends a click
 * statistic with that position as its source, then opens the seckill screen, a web page through
 * ActivityRouter, or a full-screen native page. The context and item list come from the
 * constructor and are kept as given.
 */
package com.melbelio.mall.ui.main.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.BannerInfoBean;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.mall.shop.SecKillLimitTimeActivity;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

public class DiscoverPorcelainAdapter extends RecyclerView.Adapter<DiscoverPorcelainAdapter.ViewHolder> {

    private List<BannerInfoBean.DataBean> items;

    private Context context;

    public DiscoverPorcelainAdapter(Context context, List<BannerInfoBean.DataBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public DiscoverPorcelainAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiscoverPorcelainAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_discover_porcelain, null));
    }

    @Override
    public void onBindViewHolder(final DiscoverPorcelainAdapter.ViewHolder holder, final int position) {

        // The position is read once at bind time; the image, the click listener's lookups and the
        // statistic source all use this captured value.
        final int adp = holder.getAdapterPosition();
        BannerInfoBean.DataBean item = items.get(adp);

        ImageLoader.getInstance().loadNet(holder.busyImage, item.getImg());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The statistic is sent on every tap, before the type is checked, so taps on items
                // with an unrecognised type are still counted.
                new ClickStatistic.Builder()
                        .setCType("eshop_home_ceramic_pos")
                        .setSource(adp + "").build().sendStatistic();

                String type = items.get(adp).getType();
                String url = items.get(adp).getUrl();


                // "secKill" and "web" are matched ignoring case, while the native branch needs
                // exact case and a URL equal to "haotu". For example, type "WEB" opens the web
                // page, but type "NATIVE" falls through. Any other type does nothing after the
                // statistic.
                if ("secKill".equalsIgnoreCase(type)) {
                    Intent intent = new Intent(context, SecKillLimitTimeActivity.class);
                    context.startActivity(intent);

                } else if ("web".equalsIgnoreCase(type)) {
                    TargetPage target = new TargetPage();
                    target.setType("web");
                    PageParams params = new PageParams();
                    params.setUrl(url);
                    StatsParams stats = new StatsParams();
                    // The ref tag records the home banner as the origin of the web page visit for
                    // statistics.
                    stats.setRef(AbstractStatistic.Ref.eshop_banner_home.toString());
                    ActivityRouter.jumpPage(context, target,params,stats);

                }  else if ("native".equals(type) &&
                        "haotu".equals(url)) {
                    ActivityRouter.gotoDraraLioFullScreen(context);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView busyImage;

        public ViewHolder(View itemView) {
            super(itemView);
            busyImage = (ImageView) itemView.findViewById(R.id.ivBusy);
        }
    }

}
