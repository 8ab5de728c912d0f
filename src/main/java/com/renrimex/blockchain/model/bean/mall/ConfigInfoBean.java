/*
 * Gathers one snapshot of app configuration: switch flags, BannerInfoBean blocks for several
 * screens, category and seckill time lists, and nested holders for feature switches, zero-purchase
 * popups and guide URLs. Values go in through setters and come out through getters; no accessor
 * validates or copies anything. Nested types declared without static are inner classes, so each
 * instance needs an enclosing ConfigInfoBean, while ZeroCategoryListBean, SecKillTimeListBean and
 * SecKillController stand alone. Getters return the stored references, so lists and nested objects
 * are shared with callers.
 */
package com.renrimex.blockchain.model.bean.mall;

import java.util.List;

public class ConfigInfoBean {

    private boolean locLimit;//前端上报IP位置确定是否需要根据归属地限制

    private BannerInfoBean course;//首页课程数据
    private BannerInfoBean ceramic_chip;//首页陶瓷片
    private BannerInfoBean ceramic_chip_info;//陶瓷片详情
    private BannerInfoBean home_page_config;// 未登录首页
    private BannerInfoBean banner_info;
    private BannerInfoBean home_pop_up;// 首页弹窗
    /**
     * gif holds a single BannerInfoBean.DataBean element, not a whole BannerInfoBean like the
     * fields around it.
     */
    private BannerInfoBean.DataBean gif;
    private BannerInfoBean shareEarn;
    /**
     * Entries pair a string startTime with an int typeId. The list keeps whatever order the setter
     * was given, and nothing here sorts it.
     */
    private List<SecKillTimeListBean> secKillTimeList;
    /**
     * category_type and new_category_type share the element type CategoryTypeBean but are stored
     * and exposed separately, through getCategoryType and getNew_category_type.
     */
    private List<CategoryTypeBean> category_type;
    private List<CategoryTypeBean> new_category_type;
    private List<ZeroCategoryListBean> zero_category_list;
    private ZeroPurchaseBean zeroPurchase;
    /**
     * seckill carries only an on/off flag; the time slots are kept separately in secKillTimeList.
     */
    private SecKillController seckill;
    /**
     * tlj has its own open flag, separate from the top-level tlj_is_open, and nothing in this
     * class keeps the two in step.
     */
    private TljBean tlj;
    private MoneyCourseBean moneyCourse;

    /**
     * zeroPopUp, zeroBackImgUrl and zero_category_list sit at top level beside the zeroPurchase
     * holder. They read false, null and null until set.
     */
    private boolean zeroPopUp;
    private String zeroBackImgUrl;
    private String goodsId;
    private String bubble;
    private boolean tlj_is_open;
    /**
     * chanId, follow and video are inner-class instances, so each must be built from an existing
     * ConfigInfoBean.
     */
    private ChannelId chanId;
    private Followers follow;
    private Video video;



    public MoneyCourseBean getMoneyCourse() {
        return moneyCourse;
    }

    public void setMoneyCourse(MoneyCourseBean moneyCourse) {
        this.moneyCourse = moneyCourse;
    }

    public BannerInfoBean getShareEarn() {
        return shareEarn;
    }

    public void setShareEarn(BannerInfoBean shareEarn) {
        this.shareEarn = shareEarn;
    }


    public boolean isZeroPopUp() {
        return zeroPopUp;
    }

    public void setZeroPopUp(boolean zeroPopUp) {
        this.zeroPopUp = zeroPopUp;
    }

    public BannerInfoBean getCourse() {
        return course;
    }

    public void setCourse(BannerInfoBean course) {
        this.course = course;
    }

    public BannerInfoBean.DataBean getGif() {
        return gif;
    }

    public void setGif(BannerInfoBean.DataBean gif) {
        this.gif = gif;
    }

    public BannerInfoBean getCeramic_chip() {
        return ceramic_chip;
    }

    public void setCeramic_chip(BannerInfoBean ceramic_chip) {
        this.ceramic_chip = ceramic_chip;
    }

    public boolean isLocLimit() {
        return locLimit;
    }

    public void setLocLimit(boolean locLimit) {
        this.locLimit = locLimit;
    }

    /**
     * Groups two switches, earn and help, each of its own type. Reading
     * getChanId().getEarn().isOpen() needs both chanId and earn to be non-null.
     */
    public class ChannelId {
        private NetEarn earn;
        private OpenRedbag help;

        public NetEarn getEarn() {
            return earn;
        }

        public void setEarn(NetEarn earn) {
            this.earn = earn;
        }

        public OpenRedbag getHelp() {
            return help;
        }

        public void setHelp(OpenRedbag help) {
            this.help = help;
        }
    }

    public ChannelId getChanId() {
        return chanId;
    }

    public void setChanId(ChannelId chanId) {
        this.chanId = chanId;
    }


    /**
     * Holds one package-private boolean, open, which is false until set. Code in this package can
     * also write it directly, without setOpen.
     */
    public class OpenRedbag {
        boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    /**
     * Same shape as OpenRedbag but a distinct type, so the two can't be swapped in ChannelId's
     * setters.
     */
    public class NetEarn {
        boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    public Followers getFollow() {
        return follow;
    }

    public void setFollow(Followers follow) {
        this.follow = follow;
    }

    /**
     * Unlike OpenRedbag and NetEarn, its open flag is private, so only setOpen can change it.
     */
    public class Followers {
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }

    public ZeroPurchaseBean getZeroPurchase() {
        return zeroPurchase;
    }

    public void setZeroPurchase(ZeroPurchaseBean zeroPurchase) {
        this.zeroPurchase = zeroPurchase;
    }


    /**
     * Bundles the needUserPop flag with separate holders for new and old users. The new-user side
     * nests a further route object, while the old-user side keeps its route as a plain string.
     */
    public class ZeroPurchaseBean {

        private boolean needUserPop;
        private NewUserBean newUser;
        private OldUserBean oldUser;

        public NewUserBean getNewUser() {
            return newUser;
        }

        public void setNewUser(NewUserBean newUser) {
            this.newUser = newUser;
        }

        /**
         * The accessor pair for oldUser is named getOldNser and setOldNser, so callers must use
         * those names to reach the field.
         */
        public OldUserBean getOldNser() {
            return oldUser;
        }

        public void setOldNser(OldUserBean oldUser) {
            this.oldUser = oldUser;
        }

        public boolean isNeedUserPop() {
            return needUserPop;
        }

        public void setNeedUserPop(boolean needUserPop) {
            this.needUserPop = needUserPop;
        }


        public class OldUserBean {

            private boolean open;

            /**
             * oldUserRoute is a plain string, whereas the new-user route is an object carrying url
             * and pict.
             */
            private String oldUserRoute;

            private String pict;

            public String getPict() {
                return pict;
            }

            public void setPict(String pict) {
                this.pict = pict;
            }

            public boolean isOpen() {
                return open;
            }


            public String getOldUserRoute() {
                return oldUserRoute;
            }

            public void setOldUserRoute(String oldUserRoute) {
                this.oldUserRoute = oldUserRoute;
            }


        }

        /**
         * Both this class and its NewUserRouteBean carry a pict string, so a picture can come from
         * either level, and nothing here picks between them. Reaching the route URL through
         * getZeroPurchase().getNewUser().getNewUserRoute().getUrl() needs three non-null links.
         */
        public class NewUserBean {

            private NewUserRouteBean newUserRoute;

            private String pict;

            public NewUserRouteBean getNewUserRoute() {
                return newUserRoute;
            }

            public void setNewUserRoute(NewUserRouteBean newUserRoute) {
                this.newUserRoute = newUserRoute;
            }

            public String getPict() {
                return pict;
            }

            public void setPict(String pict) {
                this.pict = pict;
            }

            /**
             * Third level of inner class: building one needs a NewUserBean, which needs a
             * ZeroPurchaseBean, which needs a ConfigInfoBean.
             */
            public class NewUserRouteBean {

                private String url;

                private String pict;

                public String getUrl() {
                    return url;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public String getPict() {
                    return pict;
                }

                public void setPict(String pict) {
                    this.pict = pict;
                }
            }
        }
    }


    public SecKillController getSeckill() {
        return seckill;
    }

    public void setSeckill(SecKillController seckill) {
        this.seckill = seckill;
    }

    public TljBean getTlj() {
        return tlj;
    }

    public void setTlj(TljBean tlj) {
        this.tlj = tlj;
    }

    public String getBubble() {
        return bubble;
    }

    public void setBubble(String bubble) {
        this.bubble = bubble;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public String getZeroBackImgUrl() {
        return zeroBackImgUrl;
    }

    public void setZeroBackImgUrl(String zeroBackImgUrl) {
        this.zeroBackImgUrl = zeroBackImgUrl;
    }

    /**
     * The camel-case accessors sit over an underscored field, as they also do for
     * home_page_config, banner_info, category_type and zero_category_list. By contrast,
     * ceramic_chip, ceramic_chip_info, new_category_type and tlj_is_open keep the underscores in
     * their accessor names.
     */
    public BannerInfoBean getHomePopUp() {
        return home_pop_up;
    }

    public void setHomePopUp(BannerInfoBean home_pop_up) {
        this.home_pop_up = home_pop_up;
    }

    public BannerInfoBean getHomePageConfig() {
        return home_page_config;
    }

    public void setHomePageConfig(BannerInfoBean home_page_config) {
        this.home_page_config = home_page_config;
    }

    public boolean isTlj_is_open() {
        return tlj_is_open;
    }

    public void setTlj_is_open(boolean tlj_is_open) {
        this.tlj_is_open = tlj_is_open;
    }

    public List<CategoryTypeBean> getNew_category_type() {
        return new_category_type;
    }

    public void setNew_category_type(List<CategoryTypeBean> new_category_type) {
        this.new_category_type = new_category_type;
    }

    public BannerInfoBean getCeramic_chip_info() {
        return ceramic_chip_info;
    }

    public void setCeramic_chip_info(BannerInfoBean ceramic_chip_info) {
        this.ceramic_chip_info = ceramic_chip_info;
    }

    /**
     * Nine independent URL strings: one unprefixed set numbered 1 to 3 and two prefixed sets
     * numbered 1 to 3. None is derived from another, and any left unset stays null.
     */
    public class Video {
        private String guideUrl1;
        private String guideUrl2;

        private String jdGuideUrl1;

        private String jdGuideUrl2;

        private String jdGuideUrl3;

        private String pddGuideUrl1;

        private String pddGuideUrl2;

        private String pddGuideUrl3;

        private String guideUrl3;

        public String getJdGuideUrl1() {
            return jdGuideUrl1;
        }

        public void setJdGuideUrl1(String jdGuideUrl1) {
            this.jdGuideUrl1 = jdGuideUrl1;
        }

        public String getJdGuideUrl2() {
            return jdGuideUrl2;
        }

        public void setJdGuideUrl2(String jdGuideUrl2) {
            this.jdGuideUrl2 = jdGuideUrl2;
        }

        public String getJdGuideUrl3() {
            return jdGuideUrl3;
        }

        public void setJdGuideUrl3(String jdGuideUrl3) {
            this.jdGuideUrl3 = jdGuideUrl3;
        }

        public String getPddGuideUrl1() {
            return pddGuideUrl1;
        }

        public void setPddGuideUrl1(String pddGuideUrl1) {
            this.pddGuideUrl1 = pddGuideUrl1;
        }

        public String getPddGuideUrl2() {
            return pddGuideUrl2;
        }

        public void setPddGuideUrl2(String pddGuideUrl2) {
            this.pddGuideUrl2 = pddGuideUrl2;
        }

        public String getPddGuideUrl3() {
            return pddGuideUrl3;
        }

        public void setPddGuideUrl3(String pddGuideUrl3) {
            this.pddGuideUrl3 = pddGuideUrl3;
        }

        public String getGuideUrl1() {
            return guideUrl1;
        }

        public void setGuideUrl1(String guideUrl1) {
            this.guideUrl1 = guideUrl1;
        }

        public String getGuideUrl2() {
            return guideUrl2;
        }

        public void setGuideUrl2(String guideUrl2) {
            this.guideUrl2 = guideUrl2;
        }

        public String getGuideUrl3() {
            return guideUrl3;
        }

        public void setGuideUrl3(String guideUrl3) {
            this.guideUrl3 = guideUrl3;
        }
    }

    public Video getVideo() {
        return video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public class TljBean {
        private boolean open;
        private String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }

        /**
         * This boolean getter is named getOpen rather than isOpen, unlike the other open flags in
         * this class.
         */
        public boolean getOpen() {
            return open;
        }
    }

    /**
     * Public fields with no accessors; type and url are read and written directly and start as
     * null.
     */
    public class MoneyCourseBean {
        public String type;
        public String url;
    }

    public BannerInfoBean getBannerInfo() {
        return banner_info;
    }

    public void setBannerInfo(BannerInfoBean banner_info) {
        this.banner_info = banner_info;
    }


    /**
     * Returns the stored list itself, so a caller's edits change this configuration. It is null if
     * the list was never set.
     */
    public List<CategoryTypeBean> getCategoryType() {
        return category_type;
    }

    public void setCategoryType(List<CategoryTypeBean> category_type) {
        this.category_type = category_type;
    }

    public List<ZeroCategoryListBean> getZeroCategoryList() {
        return zero_category_list;
    }

    public void setZeroCategoryList(List<ZeroCategoryListBean> zero_category_list) {
        this.zero_category_list = zero_category_list;
    }

    public List<SecKillTimeListBean> getSecKillTimeList() {
        return secKillTimeList;
    }

    public void setSecKillTimeList(List<SecKillTimeListBean> secKillTimeList) {
        this.secKillTimeList = secKillTimeList;
    }

    /**
     * Static nested class, so instances need no ConfigInfoBean. Note that typeId is a String here
     * but an int in SecKillTimeListBean.
     */
    public static class ZeroCategoryListBean {
        private String typeName;
        private String typeId;

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getTypeId() {
            return typeId;
        }

        public void setTypeId(String typeId) {
            this.typeId = typeId;
        }

        @Override
        public String toString() {
            // With typeName "A" and typeId "1" this yields ZeroCategoryListBean{typeName='A',
            // typeId='1'}; a null value prints as null inside the quotes.
            return "ZeroCategoryListBean{" +
                    "typeName='" + typeName + '\'' +
                    ", typeId='" + typeId + '\'' +
                    '}';
        }

    }

    public static class SecKillTimeListBean {

        private String startTime;
        /**
         * typeId is a primitive int, so an entry that never sets it reads as 0.
         */
        private int typeId;


        public int getTypeId() {
            return typeId;
        }

        public void setTypeId(int typeId) {
            this.typeId = typeId;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }
    }

    /**
     * Static, unlike the inner switch holders above, so it can be created on its own; open
     * defaults to false.
     */
    public static class SecKillController {
        private boolean open;

        public boolean isOpen() {
            return open;
        }

        public void setOpen(boolean open) {
            this.open = open;
        }
    }


}
