// Part of the stand-in for the app's backend server, which can't be had (see BackendServer).
package standin.server;

import standin.server.BackendServer.Request;
import standin.server.DataSet.Article;
import standin.server.DataSet.Category;
import standin.server.DataSet.Goods;
import standin.server.DataSet.Order;
import standin.server.DataSet.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static standin.server.BackendServer.fail;
import static standin.server.BackendServer.listOf;
import static standin.server.BackendServer.map;
import static standin.server.BackendServer.ok;
import static standin.server.BackendServer.okFlat;
import static standin.server.BackendServer.page;

/**
 * The shop's endpoints (group "eshop/"): goods lists, search, detail, orders, seckill, share,
 * gifts and the shop's community. Goods lists page by pageNo/pageSize; the list beans without an
 * envelope of their own (GoodsListResult, SecKillGoodsResult, ...) get code and msg beside data.
 */
class MallRoutes {

    private static final String GROUP = "eshop/";
    private static final long DAY = 24 * 3600 * 1000L;

    private final DataSet d;

    MallRoutes(DataSet data) {
        this.d = data;
    }

    void register(BackendServer s) {
        // ----- goods lists -----
        s.route(GROUP + "goods/list/byMaterial", r -> goodsList(sorted(byCategory(r.str("materialId")), r.str("sort") + r.str("sortType")), r));
        s.route(GROUP + "goods/list/byFavorite", r -> goodsList(byCategory(r.str("favorites_id")), r));
        s.route(GROUP + "goods/list/byChannelId", r -> goodsList(sorted(byCategory(r.str("categoryId")), r.str("sortName") + r.str("sortType")), r));
        s.route(GROUP + "goods/list/byCategoryId", r -> {
            List<Goods> list = new ArrayList<>();
            for (Goods g : d.goods) {
                if (g.subId.equals(r.str("categorySubId"))) {
                    list.add(g);
                }
            }
            return list.isEmpty() ? fail(1002, "分类不存在") : goodsList(sorted(list, r.str("sortName") + r.str("sortType")), r);
        });
        s.route(GROUP + "goods/list/byChannelName", r -> r.str("q").trim().isEmpty() ? fail(1001, "请输入关键词")
                : goodsList(sorted(search(r.str("q")), r.str("sortName") + r.str("sortType")), r));
        s.route(GROUP + "goods/recommend", r -> goodsList(sorted(d.goods, "volume_des"), r));
        s.route(GROUP + "goods/clearance", r -> goodsList(sorted(d.goods, "discount_des"), r));
        s.route(GROUP + "goods/zeroPurchase", r -> goodsList(sorted(byCategory(r.str("favoritesId")), "price_asc"), r));
        s.route(GROUP + "gift/box", r -> goodsList(r.str("q").isEmpty() ? d.goods : search(r.str("q")), r));
        // These two are read with code 0 as success.
        s.route(GROUP + "feeds/goods", r -> {
            Map<String, Object> answer = goodsList(sorted(d.goods, "volume_des"), r);
            answer.put("code", 0);
            return answer;
        });
        s.route(GROUP + "goods/youLike", r -> {
            Goods g = d.goods(r.str("goodsId"));
            List<Goods> list = new ArrayList<>(d.goods);
            if (g != null) {
                list = sameCategory(g);
            }
            return map("code", 0, "msg", "success", "data", goodsJson(page(list, r.num("pageNo", 1), r.num("limit", 10))));
        });
        s.route(GROUP + "goods/recommend/list/byId", r -> {
            Goods g = d.goods(r.str("goodsId"));
            return g == null ? fail(1002, "商品不存在") : ok(goodsJson(sameCategory(g)));
        });
        // The super sale's list: it sends its goods to Taobao, so it lists Taobao's alone.
        s.route(GROUP + "goods/list", r -> {
            List<Goods> taobao = new ArrayList<>(d.goods);
            taobao.removeIf(g -> !isTaobao(g));
            List<Object> content = new ArrayList<>();
            for (Goods g : page(taobao, r.num("pageNo", 1), r.num("pageSize", 10))) {
                content.add(map("item_id", g.id, "title", g.title, "pic_path", d.image("goods/" + g.id),
                        "priceWap", String.valueOf(g.finalPrice()), "taobaoAlliance", isTaobao(g)));
            }
            return ok(map("content", content));
        });

        // ----- search -----
        s.route(GROUP + "search/result/list", r -> {
            String q = r.str("q").trim();
            if (q.isEmpty()) {
                return fail(1001, "请输入关键词");
            }
            List<String> history = d.searchHistory.computeIfAbsent(r.str("guid"), k -> new ArrayList<>());
            history.remove(q);
            history.add(0, q);
            List<Goods> found = sorted(search(q), r.str("sort") + r.str("sortType"));
            found.removeIf(g -> "true".equals(r.str("hasCoupon")) && g.coupon <= 0);
            // the price bounds, each when given, on the price shown (after the coupon)
            found.removeIf(g -> !r.str("startPrice").trim().isEmpty() && g.finalPrice() < parse(r.str("startPrice"))
                    || !r.str("endPrice").trim().isEmpty() && g.finalPrice() > parse(r.str("endPrice")));
            return ok(goodsJson(page(found, r.num("pageNo", 1), r.num("pageSize", 20))));
        });
        s.route(GROUP + "search/associational/list", r -> {
            String word = r.str("wordName").trim();
            if (word.isEmpty()) {
                return fail(1001, "请输入关键词");
            }
            List<Object> words = new ArrayList<>();
            for (Goods g : search(word)) {
                words.add(map("wordName", g.title));
            }
            return ok(words);
        });
        s.route(GROUP + "search/hot/list", r -> {
            List<Object> words = new ArrayList<>();
            for (String w : d.hotWords) {
                words.add(map("wordName", w));
            }
            return ok(words);
        });
        s.route(GROUP + "search/history/list", r -> {
            List<Object> words = new ArrayList<>();
            for (String w : d.searchHistory.getOrDefault(r.str("guid"), new ArrayList<>())) {
                words.add(map("browseKeywords", w));
            }
            return ok(words);
        });
        s.route(GROUP + "search/history/delete", r -> {
            d.searchHistory.remove(r.str("guid"));
            return ok(null);
        });
        s.route(GROUP + "search/result/articleOrUser/list", r -> {
            String word = r.str("kewWord").trim();
            if (word.isEmpty()) {
                return fail(1001, "请输入关键词");
            }
            List<Object> found = new ArrayList<>();
            if ("2".equals(r.str("searchType"))) {
                for (User u : authors()) {
                    if (u.nickName.contains(word)) {
                        found.add(virtualUser(u, r.str("guid")));
                    }
                }
            } else {
                for (Article a : d.articles) {
                    if (a.title.contains(word) || a.labels.contains(word)) {
                        found.add(articleJson(a, r.str("guid")));
                    }
                }
            }
            // pageNo counts from 0 here.
            return ok(map("data", page(found, r.num("pageNo", 0) + 1, r.num("pageSize", 10))));
        });
        s.route(GROUP + "user/find", r -> {
            String name = r.str("userName").trim();
            if (name.isEmpty()) {
                return fail(1001, "请输入用户名");
            }
            List<Object> found = new ArrayList<>();
            for (User u : authors()) {
                if (u.nickName.contains(name)) {
                    found.add(virtualUser(u, ""));
                }
            }
            return ok(map("virtualUsers", found));
        });
        s.route(GROUP + "tklOrTitle/analysis", r -> {
            Goods g = recognize(r.str("para"));
            return g == null ? fail(1002, "未识别到商品") : ok(goodsJson(g));
        });
        s.route(GROUP + "goods/detail/byTkl", r -> {
            Goods g = recognize(r.str("para"));
            return g == null ? map() : goodsJson(g);
        });
        s.route(GROUP + "search/lowestPrice", r -> {
            Goods g = d.goods(r.str("goodsId"));
            return g == null ? fail(1002, "商品不存在")
                    : ok(map("price", Math.round(g.finalPrice() * 90) / 100.0, "date", System.currentTimeMillis() - 30 * DAY));
        });
        s.route(GROUP + "search/pdd/goodsInfo", r -> detailOf(r.str("goodsId")));
        // The app URL-encodes the title or link itself before its client encodes the query.
        s.route(GROUP + "goods/detail/byJd", r -> detailOf(BackendServer.decode(r.str("param"))));
        s.route(GROUP + "goods/detail/byPdd", r -> detailOf(BackendServer.decode(r.str("param"))));

        // ----- goods detail -----
        s.route(GROUP + "goods/detail", r -> {
            Goods g = d.goods(r.str("itemId"));
            return g == null ? fail(1002, "商品不存在或已下架") : ok(goodsDes(g));
        });
        s.route(GROUP + "goods/detail/imgs", r -> {
            Goods g = d.goods(r.str("num_iid"));
            return g == null ? fail(1002, "商品不存在")
                    : ok(listOf(map("images", listOf(d.image("goods/" + g.id + "-1"), d.image("goods/" + g.id + "-2")))));
        });
        s.route(GROUP + "goods/comments", r -> {
            Goods g = d.goods(r.str("goodsId"));
            if (g == null) {
                return fail(1002, "商品不存在");
            }
            int all = g.volume / 10;
            return okFlat("data", map("feedback", "质量很好，和描述一致", "viewAll", d.page("goods/comments?goodsId=" + g.id),
                    "userNick", "小***红", "headPicUrl", d.image("avatar/buyer"), "feedBadCount", all / 50,
                    "feedPicCount", all / 5, "feedAllCount", all, "feedGoodCount", all - all / 50));
        });
        s.route(GROUP + "shop/info", r -> {
            for (Goods g : d.goods) {
                if (g.shop.equals(r.str("shopName")) || g.shop.equals(r.str("shopId"))) {
                    return okFlat("data", map("shopPict", d.image("shop/" + g.shop), "shopUrl", d.page("shop?name=" + g.shop)));
                }
            }
            return fail(1002, "店铺不存在");
        });
        s.route(GROUP + "goods/shareInfo", r -> ok(map("shareUrl", d.page("share?type=" + r.str("type")),
                "shareTitle", "一起来省钱", "content", "领券再返现，买得越多省得越多", "pict", d.image("share"))));
        s.route(GROUP + "coupon/url/byId", r -> {
            Goods g = d.goods(r.str("itemId"));
            return g == null ? fail(1002, "商品不存在") : ok(couponUrl(g));
        });
        s.route(GROUP + "goods/detail/timeLimit", r -> ok(map("countdown", untilMidnight())));
        s.route(GROUP + "priceComparison/list", r -> {
            Goods g = d.goods(r.str("goodsId"));
            double price = g != null ? g.finalPrice() : parse(r.str("actualPrice"));
            if (price <= 0) {
                return fail(1002, "商品不存在");
            }
            return ok(listOf(map("appName", "淘宝", "price", price), map("appName", "京东", "price", Math.round(price * 105) / 100.0),
                    map("appName", "拼多多", "price", Math.round(price * 97) / 100.0)));
        });
        s.route(GROUP + "priceComparison/open", r -> ok(map("open", true)));
        s.route(GROUP + "goods/banner", r -> ok(map("banner_info", banners(true))));

        // ----- share, TKL and gift money -----
        s.route(GROUP + "share/tkl/create", r -> tklOf(r));
        s.route(GROUP + "share/tkl/simple/create", r -> tklOf(r));
        s.route(GROUP + "qrcodeAndTkl/create", r -> {
            Goods g = d.goods(r.str("goodsId"));
            if (g == null) {
                return fail(1002, "商品不存在");
            }
            d.shares.computeIfAbsent(r.str("guid"), k -> new ArrayList<>()).add(g.id);
            return ok(map("pic_url", d.image("qrcode/" + g.id), "isSelected", true, "tkl", tkl(g)));
        });
        s.route(GROUP + "qrcode/create/byTkl", r -> {
            Goods g = recognize(r.str("tkl"));
            return g == null ? fail(1002, "淘口令无效") : ok(map("pic_url", d.image("qrcode/" + g.id), "isSelected", true, "tkl", tkl(g)));
        });
        s.route(GROUP + "tlj/create", r -> d.goods(r.str("goodsId")) == null ? fail(1002, "商品不存在") : ok(map()));
        s.route(GROUP + "tlj/count/add", r -> ok(d.add("tlj:" + r.str("guid"), 1)));
        s.route(GROUP + "taoLiJin/link/create", r -> giftMoneyGoods(Crypto.signedJson(r)));
        s.route(GROUP + "taoLiJin/create/forNewUser", r -> giftMoneyGoods(Crypto.signedJson(r)));
        s.route(GROUP + "gift/account", r -> ok(map("amount", d.counters.getOrDefault("gift:" + r.str("guid"), 0))));
        s.route(GROUP + "gift/oldAmoy/send", r -> {
            Map<String, Object> p = Crypto.signedJson(r);
            if (d.user(str(p, "guid")) == null) {
                return fail(1002, "用户不存在");
            }
            return ok(d.add("gift:" + str(p, "guid"), (int) parse(str(p, "amount"))));
        });
        s.route(GROUP + "gift/wallet/update", r -> {
            Map<String, Object> p = Crypto.decryptJson(r.str("secureParams"));
            return d.user(str(p, "guid")) == null ? fail(1002, "用户不存在") : ok(d.counters.getOrDefault("gift:" + str(p, "guid"), 0));
        });
        s.route(GROUP + "newUser/reward/receive", r -> {
            Map<String, Object> p = Crypto.decryptJson(r.str("secureParam"));
            if (d.user(str(p, "guid")) == null) {
                return fail(1002, "用户不存在");
            }
            if (d.add("newUserReward:" + str(p, "guid"), 1) > 1) {
                return fail(1003, "已领取过新人奖励");
            }
            return ok(d.add("gift:" + str(p, "guid"), (int) parse(str(p, "amount"))));
        });
        s.route(GROUP + "newUser/reward/pop", r -> ok(newUserRewardDue(r.str("guid")) ? NEW_USER_REWARD : 0));
        // the share-earn banner opens web pages only
        s.route(GROUP + "shareEarn/banner", r -> ok(banners(false)));
        s.route(GROUP + "share/goods/list", r -> {
            List<Object> infos = new ArrayList<>();
            for (Goods g : page(sorted(d.goods, "volume_des"), r.num("pageNo", 1), r.num("pageSize", 10))) {
                User author = authors().get(Integer.parseInt(g.id.substring(3)) % 3);
                infos.add(map("goodsId", g.id, "createUser", author.nickName, "createUserImage", author.avatarUrl,
                        "createTime", System.currentTimeMillis() - DAY, "desc", g.title + "，券后" + g.finalPrice() + "元", "dtkCommodityInfo", goodsDes(g)));
            }
            return ok(map("fxzGoodsInfos", infos));
        });

        // ----- orders -----
        s.route(GROUP + "order/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : d.orders) {
                if (o.guid != null && o.guid.equals(r.str("guid"))) {
                    Goods g = d.goods(o.goodsId);
                    list.add(map("itemTitle", g.title, "itemImg", d.image("goods/" + g.id), "orderAmount", o.amount, "cashback", cashback(o)));
                }
            }
            return ok(list);
        });
        s.route(GROUP + "order/save", r -> {
            if (d.user(r.str("guid")) == null) {
                return fail(1004, "请先登录");
            }
            // The app sends the paid order numbers each followed by ';' ("a;b;").
            List<Order> paid = new ArrayList<>();
            for (String orderNo : r.str("orderNos").split(";")) {
                Order o = d.order(orderNo.trim());
                if (o == null) {
                    return fail(1002, "订单不存在，请核对订单号");
                }
                if (o.guid != null) {
                    return fail(1003, o.guid.equals(r.str("guid")) ? "订单已保存" : "订单已被其他用户保存");
                }
                paid.add(o);
            }
            for (Order o : paid) {
                o.guid = r.str("guid");
            }
            return ok(saveOrderBean(paid));
        });
        s.route(GROUP + "order/cashback", r -> {
            Order last = null;
            for (Order o : d.orders) {
                if (r.str("guid").equals(o.guid)) {
                    last = o;
                }
            }
            return last == null ? fail(1002, "暂无返现订单") : ok(saveOrderBean(Collections.singletonList(last)));
        });
        s.route(GROUP + "order/search", r -> ok(map()));
        s.route(GROUP + "order/isFirst", r -> {
            boolean first = ordersOf(r.str("guid")) == 0;
            return ok(map("is_double_commission", first, "has_first_order_reward", first, "first_order_reward", first ? 500 : 0)); // fen
        });
        s.route(GROUP + "purchase/user/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Order o : d.orders) {
                User u = d.user(o.guid);
                if (u != null) {
                    list.add(map("nickName", u.nickName, "description", "返现" + cashback(o) + "元", "itemTitle", d.goods(o.goodsId).title));
                }
            }
            return ok(page(list, r.num("pageNum", 1), r.num("pageSize", 10)));
        });

        // ----- seckill and the home config -----
        s.route(GROUP + "category/type", r -> ok(shopConfig()));
        s.route(GROUP + "discover", r -> ok(shopConfig()));
        s.route(GROUP + "category/list/byChannelId", r -> {
            for (Category c : d.categories) {
                if (c.id.equals(r.str("categoryInfoId"))) {
                    List<Object> subs = new ArrayList<>();
                    for (int i = 0; i < c.subNames.length; i++) {
                        subs.add(map("id", c.id + (i + 1), "subcname", c.subNames[i], "subIcon", d.image("category/" + c.id + (i + 1))));
                    }
                    return ok(subs);
                }
            }
            return fail(1002, "分类不存在");
        });
        s.route(GROUP + "seckill/goods", r -> {
            List<Object> sessions = new ArrayList<>();
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            for (int start : SECKILL_STARTS) {
                List<Goods> items = page(sorted(d.goods, "discount_des"), start / 5 - 1, 3);
                // -1 about to start, 0 running, 1 ended (HeadLimitTimeView): a started session runs to the day's end.
                int status = secKillPhase(start, now) < 0 ? -1 : 0;
                List<Object> itemsJson = new ArrayList<>();
                for (Goods g : items) {
                    Map<String, Object> item = goodsJson(g);
                    item.put("seckill_total", 50);
                    item.put("seckill_number", status == 0 ? g.volume % 50 : 0);
                    item.put("ds_price", String.valueOf(secKillPrice(g)));
                    item.put("discount", String.valueOf(Math.round(secKillPrice(g) / g.price * 100) / 10.0));
                    itemsJson.add(item);
                }
                sessions.add(map("startTime", start + ":00", "secKillStatus", status, "startCountDown", Math.max(0, millisUntil(now, start)),
                        "end_countdown", millisUntil(now, 24), "setted_push",
                        d.seckillPushes.getOrDefault(r.str("guid"), java.util.Collections.emptySet()).contains(start + ":00"),
                        "items", itemsJson));
            }
            return okFlat("data", sessions);
        });
        s.route(GROUP + "seckill/index/goods", r -> {
            List<Object> sessions = new ArrayList<>();
            java.time.LocalDateTime now = java.time.LocalDateTime.now();
            for (int start : SECKILL_STARTS) {
                List<Object> list = new ArrayList<>();
                for (Goods g : page(sorted(d.goods, "discount_des"), start / 5 - 1, 3)) {
                    list.add(map("commodityInfo", map("title", g.title, "mainPic", d.image("goods/" + g.id)),
                            "seckillInfo", map("price", secKillPrice(g), "total", 50)));
                }
                // 0 started earlier, 1 running, 2 about to start (SecKillTimeAdapter).
                int phase = secKillPhase(start, now);
                sessions.add(map("session", map("time", start + ":00", "seckillStatus", phase < 0 ? 2 : phase == 0 ? 1 : 0,
                        "selected", phase == 0), "commodityList", list));
            }
            // The countdown runs to the next session start or the day's end, when the statuses change.
            long interval = millisUntil(now, 24);
            for (int start : SECKILL_STARTS) {
                interval = now.getHour() < start ? Math.min(interval, millisUntil(now, start)) : interval;
            }
            return okFlat("interval", interval, "data", sessions);
        });
        s.route(GROUP + "seckill/push/set", r -> {
            if (r.str("time").isEmpty()) {
                return fail(1001, "缺少场次");
            }
            d.seckillPushes.computeIfAbsent(r.str("guid"), k -> new java.util.LinkedHashSet<>()).add(r.str("time"));
            return ok(map());
        });
        s.route(GROUP + "seckill/push/data", r -> {
            Goods g = sorted(d.goods, "discount_des").get(0);
            return ok(map("title", g.title, "price", String.valueOf(Math.round(g.finalPrice() * 80) / 100.0),
                    "jumpType", "web", "jumpUrl", d.page("eshop/seckill/list")));
        });
        s.route(GROUP + "seckill/zero/order", r -> {
            Goods g = page(sorted(byCategory(String.valueOf(r.num("typeId", 0))), "price_asc"), 1, 1).stream().findFirst().orElse(null);
            return g == null ? fail(1002, "暂无0元购商品") : ok(map("nuUser", map("prePrice", (int) g.finalPrice(), "mainPic", d.image("goods/" + g.id))));
        });
        s.route(GROUP + "tab/config", r -> ok(map("code", r.num("dayCount", 0) == 0 ? "13" : "")));
        s.route(GROUP + "appLock/video", r -> ok(map("huawei", d.page("guide/lock?rom=huawei"), "xiaomi", d.page("guide/lock?rom=xiaomi"),
                "oppo", d.page("guide/lock?rom=oppo"), "vivo", d.page("guide/lock?rom=vivo"))));

        // ----- users, tasks, masters -----
        s.route(GROUP + "user/isNew", r -> {
            User u = d.user(r.str("guid"));
            return u == null ? fail(1002, "用户不存在")
                    : ok(map("countdown", Math.max(0, u.registeTs + 7 * DAY - System.currentTimeMillis()), "is_new_user", ordersOf(u.guid) == 0));
        });
        s.route(GROUP + "member/isMember", r -> {
            User u = d.user(r.str("guid"));
            return u == null ? fail(1002, "用户不存在") : okFlat("data", map("id", u.guid, "level", u.level));
        });
        s.route(GROUP + "user/gender/update", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1002, "用户不存在");
            }
            u.gender = r.str("gender");
            return ok(map("gender", u.gender));
        });
        s.route(GROUP + "user/gold/add", r -> secureUser(r.str("blackParams"), u -> {
            u.coin += 10;
            return ok(map("coin", u.coin));
        }));
        s.route(GROUP + "user/phone/isBind", r -> secureUser(r.str("blackParams"), u -> ok(u.phone != null && !u.phone.isEmpty())));
        s.route(GROUP + "task/daily/finish", r -> secureUser(r.str("blackParams"), u -> ok(d.add("task:" + u.guid + ":" + d.counters.size(), 1))));
        s.route(GROUP + "task/newUser/finish", r -> secureUser(r.str("blackParams"), u -> ok(d.add("newUserTask:" + u.guid, 1))));
        s.route(GROUP + "luck/chance/add/bySearchGoods", r -> ok(d.add("luck:" + str(Crypto.signedJson(r), "guid"), 1)));
        s.route(GROUP + "luck/chance/add/byShare", r -> ok(d.add("luck:" + str(Crypto.signedJson(r), "guid"), 1)));
        s.route(GROUP + "luckyDraw/bag", r -> {
            String guid = str(Crypto.signedJson(r), "guid");
            if (d.counters.getOrDefault("luck:" + guid, 0) <= 0) {
                return fail(4002, "抽奖次数不足");
            }
            int drawn = d.add("luck:" + guid, -1);
            Goods g = d.goods.get(((guid.hashCode() & 0xff) + drawn) % d.goods.size());
            return ok(luckDraw(g, guid));
        });
        s.route(GROUP + "luck/prize/list", r -> {
            List<Object> prizes = new ArrayList<>();
            for (Goods g : page(d.goods, 1, 4)) {
                prizes.add(map("name", g.title, "image", d.image("goods/" + g.id)));
            }
            return ok(prizes);
        });
        s.route(GROUP + "master/student/bind", r -> {
            User u = d.user(r.str("guid"));
            User master = null;
            for (User m : d.users.values()) {
                if (m.inviteCode.equalsIgnoreCase(r.str("followCode").trim())) {
                    master = m;
                }
            }
            if (u == null) {
                return fail(1004, "请先登录");
            } else if (master == null) {
                return fail(1002, "邀请码不存在");
            } else if (master == u) {
                return fail(1003, "不能绑定自己的邀请码");
            } else if (u.masterCode != null) {
                return fail(1005, "已绑定过师傅");
            }
            u.masterCode = master.inviteCode;
            return okFlat("data", map("masterName", master.nickName));
        });
        s.route(GROUP + "master/student/isBind", r -> {
            User u = d.user(r.str("guid"));
            return ok(u != null && u.masterCode != null);
        });
        s.route(GROUP + "inviteCode/isExist", r -> {
            for (User m : d.users.values()) {
                if (m.inviteCode.equalsIgnoreCase(r.str("followCode").trim())) {
                    return ok(true);
                }
            }
            return ok(false);
        });
        s.route(GROUP + "master/inviteCode", r -> {
            User u = d.user(r.str("guid"));
            return u == null ? fail(1002, "用户不存在") : ok(map("followCode", u.inviteCode));
        });
        s.route(GROUP + "friends/num", r -> {
            User u = d.user(r.str("guid"));
            int n = 0;
            for (User other : d.users.values()) {
                if (u != null && u.inviteCode.equals(other.masterCode)) {
                    n++;
                }
            }
            return ok(n);
        });
        s.route(GROUP + "rewards/isDouble", r -> ok(ordersOf(r.str("guid")) == 0));
        s.route(GROUP + "popup/state/set", r -> ok(d.add("popup:" + r.str("guid"), 1)));
        s.route(GROUP + "earnAndBuy/config", r -> earnAndBuy(r));
        s.route(GROUP + "earnAndBuy/task/list", r -> earnAndBuy(r));
        s.route(GROUP + "earnAndBuy/pop/result", r -> ok(d.add("earnPop:" + r.str("guid"), 1) == 1));
        s.route(GROUP + "cards/count", r -> ok(map("count", d.counters.getOrDefault("tlj:" + r.str("guid"), 0))));
        s.route(GROUP + "message/count", r -> ok(map("readCount", d.actionsOf(r.str("guid")).size())));
        s.route(GROUP + "taobao/relationId", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1002, "用户不存在");
            }
            // 1001: the user has yet to authorize Taobao.
            return u.relationId == null ? fail(1001, "未授权淘宝") : ok(map("relationId", u.relationId));
        });
        s.route(GROUP + "taobao/token/bind", r -> {
            User u = d.user(r.str("guid"));
            if (u == null) {
                return "GET".equals(r.method) ? new BackendServer.Html("授权失败", "<p>请先登录</p>") : fail(1002, "用户不存在");
            }
            String key = r.str("sessionKey").isEmpty() ? r.str("access_token") : r.str("sessionKey");
            u.relationId = "R" + Math.abs((u.guid + key).hashCode());
            return "GET".equals(r.method) ? new BackendServer.Html("授权成功", "<p>淘宝账号已绑定</p>") : ok(map("relationId", u.relationId));
        });
        s.route(GROUP + "starLight/account", r -> ok(map("coin", d.counters.getOrDefault("star:" + r.str("guid"), 0))));
        s.route(GROUP + "starLight/action/do", r -> {
            if (d.user(r.str("guid")) == null) {
                return fail(1002, "用户不存在");
            }
            // reward is 1 when the action earns stars: the first time a user does it each day.
            int points = 5;
            boolean first = d.add("starAction:" + r.str("guid") + ":" + r.str("code") + ":" + today(0), 1) == 1;
            if (first) {
                d.add("star:" + r.str("guid"), points);
            }
            return ok(map("reward", first ? 1 : 0, "title", "获得星光值", "desc", "完成任务获得" + points + "星光值"));
        });

        // ----- community -----
        s.route(GROUP + "article/detail", r -> {
            Article a = d.article(r.str("aid"));
            if (a == null) {
                return fail(1002, "文章不存在");
            }
            return ok(map("aid", a.aid, "link", d.page("article?aid=" + a.aid), "declare", "本文由" + d.user(a.authorGuid).nickName + "发布",
                    "likeNum", a.likeNum, "collectNum", a.collectNum, "isLike", d.did(r.str("guid"), "2", a.aid),
                    "isCollection", d.did(r.str("guid"), "3", a.aid), "items", articleItems(a)));
        });
        s.route(GROUP + "article/items", r -> {
            Article a = d.article(r.str("aid"));
            return a == null ? fail(1002, "文章不存在") : ok(page(articleItems(a), r.num("page", 1), 10));
        });
        s.route(GROUP + "article/guessLike", r -> {
            List<Object> list = new ArrayList<>();
            for (Article a : d.articles) {
                // The app URL-encodes labels itself before its client encodes the query.
                String labels = BackendServer.decode(r.str("labels"));
                if (labels.isEmpty() || labels.contains(a.labels)) {
                    User u = d.user(a.authorGuid);
                    list.add(map("aid", a.aid, "title", a.title, "images", d.image("article/" + a.aid), "nickName", u.nickName,
                            "avatar", u.avatarUrl, "likeNum", a.likeNum, "isLike", d.did(r.str("guid"), "2", a.aid)));
                }
            }
            return ok(page(list, r.num("page", 1), r.num("size", 10)));
        });
        s.route(GROUP + "discover/todayChoice", r -> {
            List<Object> list = new ArrayList<>();
            for (Article a : d.articles) {
                User u = d.user(a.authorGuid);
                list.add(map("title", a.title, "aid", a.aid, "nickName", u.nickName, "avatar", u.avatarUrl, "userId", u.guid,
                        "labels", a.labels, "images", d.image("article/" + a.aid), "likeNum", a.likeNum, "isLike", d.did(r.str("guid"), "2", a.aid)));
            }
            return ok(page(list, r.num("page", 1), r.num("size", 10)));
        });
        s.route(GROUP + "concern/article/list", r -> {
            List<Object> list = new ArrayList<>();
            for (Article a : d.articles) {
                if (d.did(r.str("guid"), "1", a.authorGuid)) {
                    list.add(articleJson(a, r.str("guid")));
                }
            }
            // The community lists count pageNo from 0.
            return ok(map("articles", page(list, r.num("pageNo", 0) + 1, 10)));
        });
        s.route(GROUP + "concern/recommend/list", r -> {
            List<Object> list = new ArrayList<>();
            for (User u : authors()) {
                if (!u.guid.equals(r.str("guid")) && !d.did(r.str("guid"), "1", u.guid)) {
                    Map<String, Object> user = virtualUser(u, r.str("guid"));
                    List<Object> articles = new ArrayList<>();
                    for (Article a : articlesOf(u.guid)) {
                        articles.add(map("aid", a.aid, "title", a.title, "images", d.image("article/" + a.aid), "labels", a.labels));
                    }
                    user.put("articleList", articles);
                    list.add(user);
                }
            }
            return ok(map("virtualUsers", page(list, r.num("pageNo", 0) + 1, 10)));
        });
        s.route(GROUP + "people/recommend", r -> {
            List<Object> list = new ArrayList<>();
            for (User u : authors()) {
                if (!u.guid.equals(r.str("guid"))) {
                    list.add(map("guid", u.guid, "userName", u.nickName, "headImage", u.avatarUrl, "isAttention", d.did(r.str("guid"), "1", u.guid) ? 1 : 0));
                }
            }
            return ok(map("virtualUsers", page(list, r.num("pageNo", 1), 10)));
        });
        s.route(GROUP + "user/action", r -> {
            String guid = r.str("guid");
            if (d.user(guid) == null) {
                return fail(1004, "请先登录");
            }
            String type = r.str("operationType");
            String id = r.str("operationId");
            Article a = d.article(id);
            User target = d.user(id);
            if (a == null && target == null) {
                return fail(1002, "对象不存在");
            }
            Set<String> done = d.actionsOf(guid);
            String key = type + ":" + id;
            boolean on = !done.remove(key) || ("1".equals(type) && a != null);
            if (on) {
                done.add(key);
            }
            if (a != null) {
                int delta = on ? 1 : -1;
                a.likeNum += "2".equals(type) ? delta : 0;
                a.collectNum += "3".equals(type) ? delta : 0;
                return ok(map("article", map("likeNum", a.likeNum, "collectNum", a.collectNum)));
            }
            return ok(map("virtualUser", map("fansNum", String.valueOf(d.fansOf(target.guid)))));
        });
        s.route(GROUP + "user/focus", r -> ok(map()));
        s.route(GROUP + "user/page", r -> {
            // The app sends the page's user as "guid" and the viewer as "userId", and counts
            // pageNo from 0.
            User u = d.user(r.str("guid"));
            if (u == null) {
                return fail(1002, "用户不存在");
            }
            int collections = 0;
            for (Article a : articlesOf(u.guid)) {
                collections += a.collectNum;
            }
            List<Object> articles = new ArrayList<>();
            for (Article a : articlesOf(u.guid)) {
                articles.add(articleJson(a, r.str("userId")));
            }
            int following = 0;
            for (String k : d.actionsOf(u.guid)) {
                following += k.startsWith("1:") && d.user(k.substring(2)) != null ? 1 : 0;
            }
            return ok(map("userInfo", map("guid", u.guid, "userName", u.nickName, "headImage", u.avatarUrl, "label", "生活家",
                    "isAttention", d.did(r.str("userId"), "1", u.guid) ? "1" : "0", "attentionNum", following,
                    "fansNum", String.valueOf(d.fansOf(u.guid)), "collectionNum", collections),
                    "articles", page(articles, r.num("pageNo", 0) + 1, 10)));
        });
        s.route(GROUP + "user/page/action", r -> {
            String type = r.str("operationType");
            List<Object> list = new ArrayList<>();
            for (String key : d.actionsOf(r.str("guid"))) {
                if (!key.startsWith(type + ":")) {
                    continue;
                }
                String id = key.substring(type.length() + 1);
                User u = d.user(id);
                Article a = d.article(id);
                if ("1".equals(type) && u != null) {
                    list.add(map("guid", u.guid, "operationType", type, "isAttention", 1, "articleNum", String.valueOf(articlesOf(u.guid).size()),
                            "virtualUser", map("guid", u.guid, "userName", u.nickName, "headImage", u.avatarUrl, "fansNum", String.valueOf(d.fansOf(u.guid)))));
                } else if (a != null && !"1".equals(type)) {
                    User author = d.user(a.authorGuid);
                    list.add(map("guid", author.guid, "operationType", type, "virtualUser", map("guid", author.guid, "userName", author.nickName,
                            "headImage", author.avatarUrl), "article", map("aid", a.aid, "title", a.title, "images", d.image("article/" + a.aid),
                            "labels", a.labels, "isLike", d.did(r.str("guid"), "2", a.aid) ? 1 : 0, "isCollect", d.did(r.str("guid"), "3", a.aid) ? 1 : 0,
                            "articleCollection", map("likeNum", a.likeNum, "collectNum", a.collectNum))));
                }
            }
            return ok(map("userOperations", page(list, r.num("pageNo", 0) + 1, 10)));
        });
    }

    // ----- goods -----

    private List<Goods> byCategory(String categoryId) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : d.goods) {
            if (g.categoryId.equals(categoryId)) {
                list.add(g);
            }
        }
        // An id that names no category (e.g. a material or favourites list) lists every goods.
        return list.isEmpty() ? new ArrayList<>(d.goods) : list;
    }

    private List<Goods> sameCategory(Goods goods) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : d.goods) {
            if (g.categoryId.equals(goods.categoryId) && g != goods) {
                list.add(g);
            }
        }
        return list;
    }

    /** Goods whose title, shop, category or sub-category name holds the keyword (or one of its words). */
    private List<Goods> search(String keyword) {
        List<Goods> list = new ArrayList<>();
        for (Goods g : d.goods) {
            String category = "";
            for (Category c : d.categories) {
                category += c.id.equals(g.categoryId) ? c.name + " " + c.subNames[g.subId.charAt(g.subId.length() - 1) - '1'] : "";
            }
            for (String word : keyword.trim().split("\\s+")) {
                if (!word.isEmpty() && (g.title.contains(word) || g.shop.contains(word) || category.contains(word))) {
                    list.add(g);
                    break;
                }
            }
        }
        return list;
    }

    /**
     * Sorts by "couponPrice" (the coupon), "price"/"actualPrice", "volume"/"total_sales"/"monthSales"
     * or "discount", in any case, with an "_asc"/"_des"/"asc"/"desc" suffix; other keys keep the
     * data's order.
     */
    private static List<Goods> sorted(List<Goods> goods, String sort) {
        List<Goods> list = new ArrayList<>(goods);
        Comparator<Goods> order = null;
        sort = sort.toLowerCase(java.util.Locale.ROOT);
        if (sort.contains("coupon")) {
            order = Comparator.comparingInt(g -> g.coupon);
        } else if (sort.contains("price")) {
            order = Comparator.comparingDouble(Goods::finalPrice);
        } else if (sort.contains("volume") || sort.contains("sales")) {
            order = Comparator.comparingInt(g -> g.volume);
        } else if (sort.contains("discount")) {
            order = Comparator.comparingDouble(g -> g.coupon / g.price);
        }
        if (order != null) {
            list.sort(sort.contains("des") ? order.reversed() : order);
        }
        return list;
    }

    /** A goods named by id, by its TKL ("￥TKL10001￥"), by a link holding its id, or by its title. */
    private Goods recognize(String text) {
        for (Goods g : d.goods) {
            if (text.contains(g.id) || (!text.trim().isEmpty() && (text.contains(g.title) || g.title.contains(text.trim())))) {
                return g;
            }
        }
        return null;
    }

    private Map<String, Object> detailOf(String idOrLink) {
        Goods g = recognize(idOrLink);
        return g == null ? fail(1002, "商品不存在") : ok(goodsJson(g));
    }

    private static boolean isTaobao(Goods g) {
        return g.platform.equals("tb") || g.platform.equals("tmall");
    }

    private String couponUrl(Goods g) {
        return d.page("coupon?itemId=" + g.id);
    }

    private static String tkl(Goods g) {
        return "￥TKL" + g.id + "￥";
    }

    private Map<String, Object> tklOf(Request r) {
        Goods g = d.goods(r.str("goodsId"));
        if (g == null) {
            return fail(1002, "商品不存在");
        }
        d.shares.computeIfAbsent(r.str("guid"), k -> new ArrayList<>()).add(g.id);
        return ok(tkl(g));
    }

    /** A GoodsDetailBean, the shape of list items. */
    Map<String, Object> goodsJson(Goods g) {
        int fromType = g.platform.equals("jd") ? 2 : g.platform.equals("pdd") ? 3 : 1;
        return map("type", g.platform, "item_id", g.id, "title", g.title, "desc", g.title + "，" + g.shop + "出品",
                "pict_url", d.image("goods/" + g.id), "small_images", listOf(d.image("goods/" + g.id + "-1"), d.image("goods/" + g.id + "-2")),
                "item_url", d.page("item?id=" + g.id), "ds_price", String.valueOf(g.finalPrice()), "zk_final_price", String.valueOf(g.price),
                "cashback", String.valueOf(g.cashback()), "vipPrice", String.valueOf(Math.round(g.cashback() * 200) / 100.0),
                "volume", String.valueOf(g.volume), "coupon_amount", String.valueOf(g.coupon),
                "coupon_share_url", couponUrl(g), "coupon_start_time", today(0), "coupon_end_time", today(7), "commissionRate", g.rate * 100,
                "tkl", tkl(g), "shopName", g.shop, "sellerId", "S" + g.shop.hashCode(), "user_type", g.platform.equals("tmall") ? 1 : 0,
                "shopType", g.platform.equals("tmall") ? 1 : 0, "provcity", "浙江 杭州", "dsrScore", 4.8, "realPostFee", "0",
                "fromType", fromType, "goods_type", 0); // goods_type 0: a goods card (RecommendAdapter), not a picture row
    }

    List<Object> goodsJson(List<Goods> goods) {
        List<Object> list = new ArrayList<>();
        for (Goods g : goods) {
            list.add(goodsJson(g));
        }
        return list;
    }

    /** {code:1000, msg, data:[...]}: a GoodsListResult page by pageNo and pageSize. */
    private Map<String, Object> goodsList(List<Goods> goods, Request r) {
        int size = r.num(new String[]{"pageSize", "limit"}, 10);
        return ok(goodsJson(page(goods, r.num("pageNo", 1), size)));
    }

    /** A GoodsDesBean, the shape of the detail page. */
    Map<String, Object> goodsDes(Goods g) {
        return map("goodsId", g.id, "title", g.title, "desc", g.title + "，" + g.shop + "出品", "itemLink", d.page("item?id=" + g.id),
                "mainPic", d.image("goods/" + g.id), "marketingMainPic", listOf(d.image("goods/" + g.id + "-1")),
                "dsPrice", g.finalPrice(), "originalPrice", g.price, "cashback", g.cashback(), "vipPrice", String.valueOf(g.cashback() * 2),
                "monthSales", g.volume, "couponLink", couponUrl(g), "couponPrice", g.coupon, "couponStartTime", today(0),
                "couponEndTime", today(7), "shopType", g.platform.equals("tmall") ? 1 : 0, "shopName", g.shop,
                "sellerId", "S" + g.shop.hashCode(), "provcity", "浙江 杭州", "dsrScore", 4.8, "realPostFee", "0");
    }

    private Map<String, Object> giftMoneyGoods(Map<String, Object> p) {
        Goods g = d.goods(str(p, "goodsId"));
        if (g == null) {
            return fail(1002, "商品不存在");
        }
        double perFace = parse(str(p, "perFace"));
        // perFace comes in fen from the link request and in yuan from the new-user one.
        double yuan = perFace >= 100 ? perFace / 100 : perFace;
        Map<String, Object> goods = goodsJson(g);
        goods.put("perFace", String.valueOf(yuan));
        goods.put("tljDsPrice", Math.max(0, Math.round((g.finalPrice() - yuan) * 100) / 100.0));
        goods.put("tljRemainCount", 100 - d.add("tljUsed:" + g.id, 1));
        goods.put("sendUrl", d.page("tlj?goodsId=" + g.id + "&guid=" + str(p, "guid")));
        return ok(goods);
    }

    private Map<String, Object> luckDraw(Goods g, String guid) {
        return map("guid", guid, "images", d.image("goods/" + g.id), "prizeRandom", new String[]{"shopping", "blindBox", "doubleCard"}[g.coupon % 3], "item_id", g.id,
                "title", g.title, "zk_final_price", g.price, "volume", g.volume, "coupon_amount", g.coupon, "shopName", g.shop,
                "pict_url", d.image("goods/" + g.id), "tk_rate", g.rate, "user_type", g.platform.equals("tmall") ? 1 : 0,
                "sellerId", "S" + g.shop.hashCode(), "cashback", g.cashback(), "item_url", d.page("item?id=" + g.id),
                "coupon_share_url", couponUrl(g), "coupon_start_time", today(0), "coupon_end_time", today(7),
                "discount", g.coupon / g.price, "ds_price", g.finalPrice(), "small_images", listOf(d.image("goods/" + g.id + "-1")));
    }

    private List<Object> articleItems(Article a) {
        List<Object> items = new ArrayList<>();
        for (String id : a.goodsIds) {
            Goods g = d.goods(id);
            items.add(map("goodsId", g.id, "title", g.title, "mainPic", d.image("goods/" + g.id), "dsPrice", g.finalPrice(),
                    "couponPrice", g.coupon, "cashback", g.cashback(), "vipPrice", g.cashback() * 2));
        }
        return items;
    }

    // ----- orders -----

    private int cashback(Order o) {
        return (int) Math.round(o.amount * d.goods(o.goodsId).rate);
    }

    private int ordersOf(String guid) {
        int n = 0;
        for (Order o : d.orders) {
            n += guid.equals(o.guid) ? 1 : 0;
        }
        return n;
    }

    /**
     * A SaveOrderBean for the orders saved together: order_number -1 (with the last one's url) when
     * they earn cash back, which the app shows in its cash-back dialog, else the user's order
     * count. The cash back is their sum, the total adds the first-order reward once when they are
     * the user's first. Amounts in fen, the cash back's validity in milliseconds.
     */
    private Map<String, Object> saveOrderBean(List<Order> orders) {
        Order o = orders.get(orders.size() - 1);
        int count = ordersOf(o.guid);
        int reward = count == orders.size() ? 5 : 0;
        int cashback = 0;
        for (Order each : orders) {
            cashback += cashback(each);
        }
        return map("cashback", cashback * 100, "orderNo", o.orderNo, "order_number", cashback > 0 ? -1 : count,
                "first_order_reward", reward * 100, "total_quota", (cashback + reward) * 100, "url", d.page("order?orderNo=" + o.orderNo),
                "overdueTime", 15 * DAY, "starlightCoin", cashback * 10,
                "gift_amount", d.counters.getOrDefault("gift:" + o.guid, 0));
    }

    // ----- community -----

    private List<User> authors() {
        List<User> list = new ArrayList<>();
        for (Article a : d.articles) {
            User u = d.user(a.authorGuid);
            if (!list.contains(u)) {
                list.add(u);
            }
        }
        return list;
    }

    private List<Article> articlesOf(String guid) {
        List<Article> list = new ArrayList<>();
        for (Article a : d.articles) {
            if (a.authorGuid.equals(guid)) {
                list.add(a);
            }
        }
        return list;
    }

    private Map<String, Object> virtualUser(User u, String viewer) {
        return map("guid", u.guid, "userName", u.nickName, "headImage", u.avatarUrl, "isAttention", d.did(viewer, "1", u.guid) ? 1 : 0,
                "fansNum", String.valueOf(d.fansOf(u.guid)), "total", String.valueOf(articlesOf(u.guid).size()));
    }

    private Map<String, Object> articleJson(Article a, String viewer) {
        User u = d.user(a.authorGuid);
        return map("aid", a.aid, "title", a.title, "images", d.image("article/" + a.aid), "labels", a.labels,
                "isLike", d.did(viewer, "2", a.aid) ? 1 : 0,
                "virtualUser", map("guid", u.guid, "userName", u.nickName, "headImage", u.avatarUrl),
                "articleCollection", map("likeNum", a.likeNum, "collectNum", a.collectNum));
    }

    // ----- config -----

    /** A banner for each category, and with secKill one for the seckill page. */
    private Map<String, Object> banners(boolean secKill) {
        List<Object> data = new ArrayList<>();
        for (Category c : d.categories) {
            data.add(banner(c.name + "好物", "banner/" + c.id, "web", d.page("category?id=" + c.id)));
        }
        if (secKill) {
            data.add(banner("限时秒杀", "banner/seckill", "secKill", ""));
        }
        return map("interval", 3000, "data", data);
    }

    private Map<String, Object> banner(String name, String image, String type, String url) {
        return map("name", name, "img", d.image(image), "content", name, "type", type, "url", url, "open", true);
    }

    /** The new user's red packet, in fen. */
    private static final int NEW_USER_REWARD = 500;

    /** Whether the user named by guid still has the new user's red packet to receive. */
    private boolean newUserRewardDue(String guid) {
        return d.user(guid) != null && d.counters.getOrDefault("newUserReward:" + guid, 0) == 0;
    }

    /**
     * The ConfigInfoBean of the mall home (and the discover page). The new user's red packet pops
     * up (newUser/reward/pop answers whether it is due); this install is not on the net-earn channel.
     */
    private Map<String, Object> shopConfig() {
        List<Object> categoryTypes = new ArrayList<>();
        List<Object> zeroCategories = new ArrayList<>();
        List<Object> icons = new ArrayList<>();
        for (Category c : d.categories) {
            categoryTypes.add(map("typeId", Integer.parseInt(c.id), "typeName", c.name));
            zeroCategories.add(map("typeName", c.name, "typeId", c.id));
            icons.add(banner(c.name, "category/" + c.id, "web", d.page("category?id=" + c.id)));
        }
        // the shop tab's pager makes its first page the shop home, so its list starts with one
        List<Object> menuTypes = listOf(map("typeId", 0, "typeName", "精选"));
        menuTypes.addAll(categoryTypes);
        // the icon rows take web, share and the like, not secKill: the seckill icon is a web page
        icons.add(banner("秒杀", "icon/seckill", "web", d.page("eshop/seckill/list")));
        icons.add(banner("分享赚", "icon/share", "share", ""));
        List<Object> secKillTimes = new ArrayList<>();
        for (int start : SECKILL_STARTS) {
            secKillTimes.add(map("startTime", start + ":00", "typeId", start));
        }
        Map<String, Object> single = map("interval", 3000, "data", listOf(banner("新人专享", "banner/new", "web", d.page("eshop/newUser/wxSeckill"))));
        Map<String, Object> entries = map("interval", 3000, "data", listOf(banner("新人专享", "banner/new", "web", d.page("eshop/newUser/wxSeckill")),
                banner("限时秒杀", "banner/seckill", "secKill", "")));
        return map("locLimit", false, "course", single, "ceramic_chip", map("interval", 0, "data", icons.subList(0, 4)),
                "ceramic_chip_info", entries, "home_page_config", map("interval", 0, "data", icons), "banner_info", banners(true),
                "home_pop_up", map("interval", 0, "data", listOf()), "gif", banner("抽奖", "gif/luck", "web", d.page("eshop/luckyDraw/box")),
                "shareEarn", entries, "secKillTimeList", secKillTimes, "category_type", categoryTypes, "new_category_type", menuTypes,
                "zero_category_list", zeroCategories,
                "zeroPurchase", map("needUserPop", true, "newUser", map("newUserRoute", map("url", d.page("eshop/newUser/wxSeckill"),
                        "pict", d.image("zero/new")), "pict", d.image("zero/new")),
                        "oldUser", map("open", true, "oldUserRoute", d.page("eshop/gift/pick"), "pict", d.image("zero/old"))),
                "seckill", map("open", true), "tlj", map("open", true, "url", d.page("eshop/taoLiJin/account")),
                "moneyCourse", map("type", "web", "url", d.page("eshop/user/guide")), "zeroPopUp", false,
                "zeroBackImgUrl", d.image("zero/back"), "goodsId", d.goods.get(0).id, "bubble", "领券省钱", "tlj_is_open", true,
                "chanId", map("earn", map("open", false), "help", map("open", true)), "follow", map("open", true),
                "video", map("guideUrl1", guide("video1"), "guideUrl2", guide("video2"), "guideUrl3", guide("video3"),
                        "jdGuideUrl1", guide("jd1"), "jdGuideUrl2", guide("jd2"), "jdGuideUrl3", guide("jd3"),
                        "pddGuideUrl1", guide("pdd1"), "pddGuideUrl2", guide("pdd2"), "pddGuideUrl3", guide("pdd3")));
    }

    /** The address of a save-money guide video, a media file. */
    private String guide(String name) {
        return d.base + "media/guide/" + name + ".wav";
    }

    private Map<String, Object> earnAndBuy(Request r) {
        int orders = ordersOf(r.str("guid"));
        return ok(map("url", d.page("earnAndBuy"), "activeUrl", d.page("earnAndBuy/active"), "pass", orders,
                "unPass", 0, "report", d.shares.getOrDefault(r.str("guid"), new ArrayList<>()).size()));
    }

    // ----- small helpers -----

    /** Runs action for the user named by the guid in RSA-encrypted JSON parameters. */
    private Map<String, Object> secureUser(String encrypted, java.util.function.Function<User, Map<String, Object>> action) throws Exception {
        Map<String, Object> p = Crypto.decryptJson(encrypted);
        User u = d.user(str(p, "guid"));
        return u == null ? fail(1002, "用户不存在") : action.apply(u);
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map.get(key);
        if (value instanceof Double && (Double) value == Math.rint((Double) value)) {
            return String.valueOf(((Double) value).longValue());
        }
        return value != null ? String.valueOf(value) : "";
    }

    private static double parse(String number) {
        try {
            return Double.parseDouble(number.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The seckill sessions' start hours. */
    private static final int[] SECKILL_STARTS = {10, 15, 20};

    /**
     * The phase at now of the seckill session that starts at the hour start, for the seckill page
     * and the save-money tab's strip alike: -1 still to start, 0 the session started last, 1 one
     * started before it. A started session's sale runs to the day's end.
     */
    private static int secKillPhase(int start, java.time.LocalDateTime now) {
        int last = -1;
        for (int s : SECKILL_STARTS) {
            last = now.getHour() >= s ? s : last;
        }
        return now.getHour() < start ? -1 : start == last ? 0 : 1;
    }

    /** A goods' seckill price, on the seckill page and the save-money tab's strip alike: 80% of its final price. */
    private static double secKillPrice(Goods g) {
        return Math.round(g.finalPrice() * 80) / 100.0;
    }

    /** The milliseconds from now to the hour of its day (24: the day's end). */
    private static long millisUntil(java.time.LocalDateTime now, int hour) {
        return java.time.Duration.between(now, now.toLocalDate().atStartOfDay().plusHours(hour)).toMillis();
    }

    private static long untilMidnight() {
        java.time.LocalDateTime now = java.time.LocalDateTime.now();
        return java.time.Duration.between(now, now.toLocalDate().plusDays(1).atStartOfDay()).toMillis();
    }

    private static String today(int plusDays) {
        return java.time.LocalDate.now().plusDays(plusDays).toString();
    }
}
