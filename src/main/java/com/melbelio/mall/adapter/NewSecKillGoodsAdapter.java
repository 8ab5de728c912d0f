/*
 * Shows flash-sale goods as cards with an image, title, price and purchase limit. Every card
 * shares one click action, attached once per created view, that sends a click statistic and then
 * opens the flash-sale list web page through ActivityRouter.jumpPage with a statistics ref.
 * Binding reads the commodity info and the seckill info separately, so a card can show a product
 * without a price or a price without a product.
 */
package com.melbelio.mall.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renrimex.blockchain.apputils.Config;
import com.renrimex.blockchain.model.bean.TargetPage;
import com.renrimex.blockchain.model.bean.mall.SecKillGoodsInfo;
import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.common.arch.loader.ImageLoader;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.statistics.AbstractStatistic;
import com.melbelio.statistics.ClickStatistic;

import java.util.List;

public class NewSecKillGoodsAdapter extends RecyclerView.Adapter<NewSecKillGoodsAdapter.NewSecKillGoodsHolder> {

    private Context context;
    private List<SecKillGoodsInfo> goodsList;

    public NewSecKillGoodsAdapter(Context context, List<SecKillGoodsInfo> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
    }

    @Override
    public NewSecKillGoodsHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adapter_sec_kill_goods, parent, false);
        // The action does not depend on the position, so it is set when the view is created rather
        // than on each bind, and every card opens the same list page.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //秒杀统计
                new ClickStatistic.Builder("click")
                        .setCType("eshop_sec_kill")
                        .setOp("main")
                        .build()
                        .sendStatistic();
                //打开秒杀页面
                TargetPage targetPage = new TargetPage();
                // Type "web" tells the router to open PageParams' URL, which is the flash-sale
                // list H5 address from Config.
                targetPage.setType("web");
                PageParams params = new PageParams();
                params.setUrl(Config.SERVER_URLS.ESHOP_SECKILL_LIST_H5.url);
                // Status bar style 0 is passed through to the opened page unchanged.
                params.setStatusBarStyle(0);

                StatsParams statsParams = new StatsParams();
                // The ref tags the visit as coming from the shop index's flash-sale entry.
                statsParams.setRef(AbstractStatistic.Ref.eshop_index_seckill.toString());
                // The adapter's constructor context is used for the jump, not the clicked view's
                // context.
                ActivityRouter.jumpPage(context, targetPage, params, statsParams);
            }
        });
        return new NewSecKillGoodsHolder(view);

    }

    @Override
    public void onBindViewHolder(NewSecKillGoodsHolder holder, int position) {

        // Image and title are set only with commodity info, and price and limit only with seckill
        // info; otherwise they are reset so a recycled card shows nothing from a previous item.
        if (goodsList.get(position).getCommodityInfo() != null) {
            // The same default drawable is passed for both drawable arguments, and the corner size
            // is given as the resource id R.dimen.dp_10.
            ImageLoader.getInstance().loadNetWithCornerSimple(holder.imageView, goodsList.get(position).getCommodityInfo().getMainPic(), R.drawable.ic_shop_default_style1, R.drawable.ic_shop_default_style1, R.dimen.dp_10);
            holder.titleView.setText(goodsList.get(position).getCommodityInfo().getTitle());
        } else {
            ImageLoader.getInstance().loadLocal(holder.imageView, R.drawable.ic_shop_default_style1);
            holder.titleView.setText("");
        }
        if (goodsList.get(position).getSeckillInfo() != null) {
            // String.valueOf prints the price as its own type formats it, with no currency text
            // added.
            holder.priceView.setText(String.valueOf(goodsList.get(position).getSeckillInfo().getPrice()));
            // The limit_buy string is used as a format pattern with the seckill total as its only
            // argument.
            holder.goodsNumView.setText(String.format(context.getString(R.string.limit_buy), goodsList.get(position).getSeckillInfo().getTotal()));
        } else {
            holder.priceView.setText("");
            holder.goodsNumView.setText("");
        }
    }

    @Override
    public int getItemCount() {
        // goodsList must be non-null, because size() is called on it directly.
        return goodsList.size();
    }

    public class NewSecKillGoodsHolder extends RecyclerView.ViewHolder {

        LinearLayout itemLayout;
        ImageView imageView;
        TextView titleView;
        TextView priceView;
        TextView goodsNumView;

        public NewSecKillGoodsHolder(View itemView) {
            super(itemView);
            itemLayout = (LinearLayout) itemView.findViewById(R.id.item);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            priceView = (TextView) itemView.findViewById(R.id.price1);
            goodsNumView = (TextView) itemView.findViewById(R.id.goods_num);
        }
    }
}
