/*
 * Shows a goods item's share material and lets the user send it out: a horizontal strip of
 * selectable images (a selected QR-code image first, then unselected marketing pictures), a price,
 * a title-and-description block and a comment block, both carrying the tkl text. The goods bean
 * comes from the launching intent, and most methods dereference it without a check. Clicks route
 * through onClick to clipboard copies, a save-to-album download, a download-and-send to an
 * external app, or a save with a follow-up tip dialog. The three download paths share the
 * loadingView field, and the item list is shared by reference with the adapter. EventBus events
 * and MallListDataRepository callbacks later replace the tkl text or add the QR item and refresh
 * the views.
 */
package com.melbelio.mall.ui;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renrimex.blockchain.model.bean.mall.GoodsDetailBean;
import com.renrimex.blockchain.model.bean.mall.ShareEarnSelectedBean;
import com.renrimex.blockchain.model.bean.mall.StarLightResultBean;
import com.renrimex.blockchain.model.bean.params.StatsParams;
import com.renrimex.blockchain.model.source.GeneralCallback;
import com.renrimex.blockchain.model.source.MallListDataRepository;
import com.renrimex.common.arch.ImageDownload;
import com.renrimex.common.tools.convert.StringUtil;
import com.renrimex.common.tools.system.PackageUtil;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;
import com.ixvoro.apps.R;
import com.melbelio.ActivityRouter;
import com.melbelio.MyApplication;
import com.melbelio.base.OnItemClickListener;
import com.melbelio.biz.PermissionManager;
import com.melbelio.biz.ToastManager;
import com.melbelio.dialog.StartLightActionDialog;
import com.melbelio.event.MessageEvent;
import com.melbelio.mall.adapter.ShareEarnSelectedAdapter;
import com.melbelio.mall.definition.CommonType;
import com.melbelio.mall.shop.ConfigInfoManager;
import com.melbelio.mall.utils.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareEarnActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Intent extra key; its value must be a Serializable GoodsDetailBean, read back in
     * readGoodsFromIntent.
     */
    public static final String EXTRA_GOODS = "EXTRA_GOODS";
    /**
     * Log tag used by reportShareReward; it is the simple name of ShareEarnSelectedBean, not of
     * this activity.
     */
    public static final String TAG = ShareEarnSelectedBean.class.getSimpleName();
    /**
     * Passed as the type argument of saveImagesWithTip; only this value makes the post-save tip
     * dialog appear.
     */
    public static final int TYPE_DOWNLOAD_FOR_SHARE = 1; //下载用于分享的图片

    /**
     * Token spliced into the recommend and comment texts; it starts empty, so those texts render
     * without a token until initItems, a repository result or an EventBus event sets it.
     */
    private String tklText = "";
    /**
     * Loading dialog shared by all three download paths; each completion callback dismisses it and
     * sets it to null, so the next download fetches a fresh instance from getInstance.
     */
    private SavePicsTiLocalLoadingView loadingView;
    private ShareEarnSelectedAdapter adapter;
    /**
     * Same list object the adapter holds; the code only mutates it in place and then calls
     * notifyDataSetChanged, so it must not be reassigned after setupRecyclerView.
     */
    private List<ShareEarnSelectedBean> itemList;
    private RecyclerView recyclerView;
    private TextView priceView;
    private AppCompatCheckedTextView selectAllCheckBox;
    private FrameLayout savePhoneLayout;
    private FrameLayout copyRecommendLayout;
    private TextView titleView;
    private TextView recommendView;
    private AppCompatCheckedTextView showCommissionCheckBox;
    private TextView commentView;
    private FrameLayout copyCommentLayout;
    private TextView selectNumView;
    /**
     * Stays null when the extra is missing, but updatePrice, initItems and the text builders
     * dereference it directly, so the activity needs the extra to be present.
     */
    private GoodsDetailBean goods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //设置透明状态栏
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
        StatusBarUtil.setTransparent(this);
        StatusBarUtil.setLightMode(this);
        StatusBarUtil.setColorNoTranslucent(this, Color.TRANSPARENT);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_earn);

        // Order matters: views must be bound before any text is set, setupRecyclerView creates
        // itemList before initItems fills it, and initItems sets tklText before the title and
        // comment texts are built. Example: a QR code plus three marketing pictures makes
        // updateSelectCount show "1/4".
        readGoodsFromIntent();
        bindViews();
        setupRecyclerView();
        updatePrice();
        initItems();
        updateTitleAndRecommend();
        updateCommentText(showCommissionCheckBox.isChecked());
        updateSelectCount();

        // The guard avoids registering twice; onDestroy unregisters with the matching check.
        if (EventBus.getDefault().isRegistered(this) == false) {
            EventBus.getDefault().register(this);
        }
    }

    private void readGoodsFromIntent() {
        // If the intent or the extra is missing, goods keeps its null value.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getSerializableExtra(EXTRA_GOODS) != null) {
                goods = (GoodsDetailBean) intent.getSerializableExtra(EXTRA_GOODS);
            }
        }
    }

    private void bindViews() {
        priceView = (TextView) findViewById(R.id.tv_coins);
        selectNumView = (TextView) findViewById(R.id.tv_select_num); //已选张数
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        selectAllCheckBox = (AppCompatCheckedTextView) findViewById(R.id.tv_all_select); //全选按钮
        savePhoneLayout = (FrameLayout) findViewById(R.id.fl_save_phone); //保存手机按钮
        copyRecommendLayout = (FrameLayout) findViewById(R.id.fl_copy_recommend);
        titleView = (TextView) findViewById(R.id.tv_title);
        recommendView = (TextView) findViewById(R.id.tv_recommend);
        showCommissionCheckBox = (AppCompatCheckedTextView) findViewById(R.id.tv_show_commission); //是否显示佣金复选框
        commentView = (TextView) findViewById(R.id.tv_comment); //评论文字
        copyCommentLayout = (FrameLayout) findViewById(R.id.fl_copy_comment);

        // Every clickable view below sends its click to onClick, which dispatches on the view id.
        savePhoneLayout.setOnClickListener(this);
        copyRecommendLayout.setOnClickListener(this);
        copyCommentLayout.setOnClickListener(this);

        findViewById(R.id.close).setOnClickListener(this);
        findViewById(R.id.tv_wx).setOnClickListener(this);
        findViewById(R.id.tv_friends_comment).setOnClickListener(this);
        selectAllCheckBox.setOnClickListener(this);
        showCommissionCheckBox.setOnClickListener(this);
    }

    private void setupRecyclerView() {
        // itemList is created here, so initItems and every later list update depend on this
        // running first.
        itemList = new ArrayList<>();
        LinearLayoutManager manager = new LinearLayoutManager(this);
        // Images scroll sideways; setHasFixedSize tells the RecyclerView that content changes do
        // not change its own size.
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(manager);
        recyclerView.setHasFixedSize(true);
        adapter = new ShareEarnSelectedAdapter(this, itemList);
        recyclerView.setAdapter(adapter);
        //点击图片进入查看模式
        adapter.setItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View itemView, int pos) {
                // The gallery gets every item's URL, selected or not, so the tapped position
                // indexes the same order as the adapter.
                openGalleryAt(pos);
                updateSelectCount();
            }
        });
        //item的选择监听
        adapter.setSelectedListener(new ShareEarnSelectedAdapter.OnSelectedListener() {
            @Override
            public void onSelected(int pos) {
                // The adapter toggles the item's selected flag itself; the count label is then
                // recomputed from itemList.
                adapter.updateSelectedByPos(pos);
                updateSelectCount();
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.close) { //关闭按钮
            finish();
        } else if (id == R.id.fl_save_phone) { //保存手机按钮
            // The goods item id doubles as the name of the cache subdirectory under
            // ImageDownload.sImageGalleryDir.
            savePicsToAlbum(goods.getItem_id());
        } else if (id == R.id.tv_all_select) { //全选
            toggleSelectAll();
        } else if (id == R.id.fl_copy_recommend) { //复制推荐
            copyToClipboard(titleView, recommendView);
        } else if (id == R.id.fl_copy_comment) { //复制评论
            copyToClipboard(commentView);
        } else if (id == R.id.tv_show_commission) { //是否显示佣金
            // The comment text is rebuilt for the state the box is about to take, and only then is
            // the box flipped, so text and check mark agree after the click. Example: unchecked
            // becomes updateCommentText(true) followed by setChecked(true).
            updateCommentText(!showCommissionCheckBox.isChecked());
            boolean isChecked = showCommissionCheckBox.isChecked();
            showCommissionCheckBox.setChecked(!isChecked);
        } else if (id == R.id.tv_wx) { //微信好友
            // The recommend text goes to the clipboard first so it is ready to paste once the
            // external app opens.
            copyToClipboard(titleView, recommendView);
            // The star light action is reported once the share intent has started.
            shareImagesToWeChat(getSelectedPicUrlArray(), goods.getItem_id());
        } else if (id == R.id.tv_friends_comment) { //朋友圈
            copyToClipboard(titleView, recommendView);
            // The feed path saves the images rather than sending them, and TYPE_DOWNLOAD_FOR_SHARE
            // makes the tip dialog offer to open the external app.
            saveImagesWithTip(getSelectedPicUrlArray(), goods.getItem_id(), TYPE_DOWNLOAD_FOR_SHARE);
        }
    }

    /**
     * 分享的点亮星球动作
     */
    private void triggerStarLightAction(){
        // Reports a TYPE_SHARE_FRIEND action to the repository; on success the result is cast to
        // StarLightResultBean, and a failure is silently dropped.
        MallListDataRepository.getInstance().doStartLightAction(CommonType.TYPE_SHARE_FRIEND, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                showStarLightDialog((StarLightResultBean)data);
            }

            @Override
            public void onFail(int code, String msg) {
            }

            private void showStarLightDialog(StarLightResultBean bean){
                if(bean != null && bean.getReward() == 1){ //reward 值为 1 才需要显示
                    StatsParams statsParams = new StatsParams();
                    statsParams.setType(CommonType.TYPE_SHARE_FRIEND);
                    // StatsParams carries the same type as the reported action, so the dialog sees
                    // which action earned the reward.
                    StartLightActionDialog starLightActionDialog = StartLightActionDialog.getInstance(bean, statsParams);
                    starLightActionDialog.show(getFragmentManager(),"StartLightActionDialog");
                }
            }
        });
    }

    private void savePicsToAlbum(String cacheDirName) {
        // Without storage permission the method returns with no toast and no request.
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE) == false) {
            return;
        }
        List<String> picUrlsList = new ArrayList<>();
        // Collects URLs of selected items in list order, so the QR code, when selected, is
        // downloaded first.
        for (ShareEarnSelectedBean bean : itemList) {
            if (bean.isSelected()) {
                picUrlsList.add(bean.getPic_url());
            }
        }
        // Nothing selected gives a toast and no download or loading dialog.
        if (picUrlsList.size() <= 0) {
            ToastManager.toast(MyApplication.getInstance(), "请选择图片");
            return;
        }
        String[] picUrls = new String[picUrlsList.size()];
        for (int i = 0; i < picUrlsList.size(); i++) {
            picUrls[i] = picUrlsList.get(i);
        }

        // Non-cancelable so the user cannot leave the dialog while the download runs; the listener
        // is the only place it is dismissed.
        if (loadingView == null) {
            loadingView = SavePicsTiLocalLoadingView.getInstance();
        }
        loadingView.setCancelable(false);
        loadingView.show(getFragmentManager(), "");

        // Files go into a per-item folder, so repeated saves of the same goods item reuse one
        // directory.
        ImageDownload imageDownload = new ImageDownload(this, picUrls,
                ImageDownload.sImageGalleryDir + File.separator + cacheDirName,
                true,
                new ImageDownload.ImageDownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success, String[] picUrls, final String filePath) {
                        if(success){
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }
                            // The folder is the parent of the reported file, e.g. a path ending
                            // "/123/a.jpg" yields the "/123" folder shown in the toast.
                            final String localPath = new File(filePath).getParentFile().getAbsolutePath();
                            ToastManager.makeText(MyApplication.getInstance(), "图片已保至" + localPath + "/文件夹", Toast.LENGTH_SHORT).show();

                            // MediaStore inserts run on a plain background thread so the main
                            // thread is not blocked; each file Util.getFilesFromDis returns for
                            // the folder is registered.
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File[] compressFiles = new Util().getFilesFromDis(localPath);
                                    for (File file : compressFiles) {
                                        String imagePath = file.getAbsolutePath();
                                        insertImageToMediaStore(imagePath);
                                    }
                                }
                            }).start();
                        }
                        else{
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }
                            ToastManager.makeText(MyApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        imageDownload.execute();
    }

    /**
     * Registers one image file with MediaStore so it shows in the system gallery; it is called
     * from background threads only.
     */
    private void insertImageToMediaStore(String filePath) {
        if (TextUtils.isEmpty(filePath)) return;
        File file = new File(filePath);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the header, filling outMimeType, outWidth and outHeight
        // without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, filePath);
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        long current = System.currentTimeMillis();
        // DATE_TAKEN is stored in milliseconds and DATE_MODIFIED in seconds, e.g. 5,432 ms becomes
        // 5 s.
        long modified = current / 1000;
        values.put(MediaStore.Images.Media.DATE_TAKEN, current);
        values.put(MediaStore.Images.Media.DATE_MODIFIED, modified);
        values.put(MediaStore.Images.Media.MIME_TYPE, options.outMimeType);
        values.put(MediaStore.Images.Media.WIDTH, options.outWidth);
        values.put(MediaStore.Images.Media.HEIGHT, options.outHeight);
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    private void toggleSelectAll() {
        // The new state is the inverse of the box's current state; the adapter applies it before
        // the box flips, e.g. a checked box deselects every item and the label reads "0/N".
        boolean isSelectAll = !selectAllCheckBox.isChecked();
        adapter.updateSelectAll(isSelectAll);
        selectAllCheckBox.setChecked(!selectAllCheckBox.isChecked());
        updateSelectCount();
    }

    private void copyToClipboard(TextView... tvs) {
        // When the clipboard service is null, nothing is copied and no toast appears.
        ClipboardManager cm = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            StringBuilder builder = new StringBuilder();
            // Called with no views, it returns before setting the clip or showing the toast.
            if (tvs.length == 0) return;
            for (TextView tv : tvs) {
                if (tv.getText() != null) {
                    // Each view's text is followed by a newline, so title plus recommend become
                    // two lines with a trailing newline.
                    builder.append(tv.getText().toString()).append("\n");
                }
            }
            ClipData clipData = ClipData.newPlainText("文案", builder.toString());
            cm.setPrimaryClip(clipData);
            ToastManager.toast(MyApplication.getInstance(), "已复制剪贴板");
        }
    }

    private void updatePrice() {
        // Stays 0 when the chosen price string is empty, so the label then shows the formatted
        // zero.
        double showPrice = 0;
        if (ConfigInfoManager.Instance().getMemberInfo() != null) {
            // Only a member at level -1 sees the vip price; any other level, or no member info at
            // all, sees the cashback value.
            if (ConfigInfoManager.Instance().getMemberInfo().getLevel() == -1) {
                if (!TextUtils.isEmpty(goods.getVipPrice())) {
                    showPrice = Double.parseDouble(goods.getVipPrice());
                }
            } else {
                if (!TextUtils.isEmpty(goods.getCashback())) {
                    showPrice = Double.parseDouble(goods.getCashback());
                }
            }
        } else {
            if (!TextUtils.isEmpty(goods.getCashback())) {
                showPrice = Double.parseDouble(goods.getCashback());
            }
        }
        // The value goes through StringUtil.formatNumber with 2 and true, then
        // StringUtil.removeZeroTrim, and gets a "¥" prefix.
        String price = "¥" + StringUtil.removeZeroTrim(StringUtil.formatNumber(showPrice, 2, true) + "");
        priceView.setText(price);
    }

    private void loadQrcodeAndTkl() {
        // Needs an item id; without one no request is made and the list keeps its current items.
        if (goods == null || TextUtils.isEmpty(goods.getItem_id())) return;
        MallListDataRepository.getInstance().createQrcodeAndTkl(goods.getItem_id(), new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleQrcodeResult((ShareEarnSelectedBean)data);
            }

            private void handleQrcodeResult(ShareEarnSelectedBean bean) {
                if (bean == null) return;
                // The list is rebuilt from scratch so the marketing pictures initItems already
                // added are not duplicated.
                itemList.clear();
                //如果有二维码数据，则加入到 itemList 中
                if (!TextUtils.isEmpty(bean.getPic_url())) {
                    bean.setSelected(true);
                    itemList.add(bean);
                    // tklText changes only when the result has a picture URL; otherwise the texts
                    // below are rebuilt with the previous token.
                    tklText = bean.getTkl();
                }
                updateTitleAndRecommend();
                updateCommentText(showCommissionCheckBox.isChecked());
                //加入其它图片
                if (goods.getMarketingMainPic() != null) {
                    //如果有营销图，则放在后面
                    for (String sPic : goods.getMarketingMainPic()) {
                        ShareEarnSelectedBean marketingPicItem = new ShareEarnSelectedBean();
                        marketingPicItem.setPic_url(sPic);
                        itemList.add(marketingPicItem);
                    }
                }
                // Marketing pictures are added unselected, so only the QR item counts towards the
                // selected number.
                updateSelectCount();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg) {
            }
        });
    }

    private void openGalleryAt(int pos) {
        // With no goods or an empty list, the tap does nothing.
        if (goods == null || itemList == null || itemList.size() == 0) return;
        List<String> picUrlList = new ArrayList<>();
        for (ShareEarnSelectedBean bean : itemList) {
            picUrlList.add(bean.getPic_url());
        }
        ActivityRouter.openGalleryActivity(this, picUrlList, pos);
    }

    /**
     * 更新标题和描述
     */
    private void updateTitleAndRecommend() {
        // A null description becomes empty; the order-instruction text is always appended, and
        // with an empty token it appears with nothing between the two phrases.
        titleView.setText(goods.getTitle());
        String desc = goods.getDesc() == null ? "" : goods.getDesc();
        desc += "\n【下单姿势】\n複製整段文字" + tklText + "打开tao宝抢购";
        recommendView.setText(desc);
    }

    /**
     * 更新评论文字
     */
    private void updateCommentText(boolean needShowFanliQianFont) {
        StringBuilder builder = new StringBuilder();
        // Both prices are parsed with Double.valueOf and formatted the same way as updatePrice,
        // then placed on the original-price and coupon-price lines.
        String price = StringUtil.removeZeroTrim(StringUtil.formatNumber(Double.valueOf(goods.getZk_final_price()), 2, true) + "");
        String cutPrice = StringUtil.removeZeroTrim(StringUtil.formatNumber(Double.valueOf(goods.getDs_price()), 2, true) + "");
        builder.append("【原价】").append(price).append("\n").append("【券后价】").append(cutPrice).append("\n")
                .append("-------------------\n")
                .append("複製这条").append(tklText).append("\n")
                .append("进入【Tao宝】即可抢购").append("\n");
        // The parameter mirrors the show-commission box; when true, a line with the raw vip price
        // string, not formatted, is appended.
        if (needShowFanliQianFont) {
            builder.append("【联系我下载APP】"+"最高可返还"+goods.getVipPrice()+"元").append("\n");
        }
        commentView.setText(builder.toString());
    }

    private void updateSelectCount() {
        // Counts selected items against the list size, e.g. two selected of five shows "2/5", and
        // an empty list shows "0/0".
        int selectCount = 0;
        int totalCount = itemList.size();
        for (ShareEarnSelectedBean bean : itemList) {
            if (bean.isSelected()) {
                selectCount++;
            }
        }
        String numText = selectCount + "/" + totalCount;
        selectNumView.setText(numText);
    }

    @Override
    protected void onDestroy() {
        // Unregistering here keeps EventBus from delivering events to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Delivered on the main thread, so each branch may update views and itemList directly; event
     * types not listed are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if (event == null) return;
        switch (event.getEventType()) {
            case MessageEvent.EVENT_UPDATE_TKL:
                // A new token replaces the old one and both text blocks are rebuilt with the box's
                // current state.
                tklText = event.getMsg();
                updateTitleAndRecommend();
                updateCommentText(showCommissionCheckBox.isChecked());
                break;
            case MessageEvent.EVENT_CREATE_TKL_FAILED:
                // When tkl creation failed elsewhere, the repository is asked for the QR code and
                // the token together.
                loadQrcodeAndTkl();
                break;
            case MessageEvent.EVENT_UPDATE_QRCODE:
                String msgJson = event.getMsg();
                // The message carries a ShareEarnSelectedBean as JSON; a URL-bearing QR item is
                // inserted at the front, selected.
                ShareEarnSelectedBean bean = new Gson().fromJson(msgJson, ShareEarnSelectedBean.class);
                //如果有二维码数据，则加入到 itemList 中
                if (!TextUtils.isEmpty(bean.getPic_url())) {
                    bean.setSelected(true);
                    itemList.add(0, bean);
                }
                // The count and adapter refresh even when no item was inserted.
                updateSelectCount();
				adapter.notifyDataSetChanged();
                break;
            case MessageEvent.EVENT_CREATE_QRCODE_FAILED:
                // A QR retry from the token is only possible when one is already known.
                if (!TextUtils.isEmpty(tklText)) {
                    createQrcodeFromTkl(tklText);
                }
                break;
        }
    }

    private void initItems() {
        itemList.clear();
        // A token from the goods bean takes precedence over the empty default.
        if(TextUtils.isEmpty(goods.getTkl()) == false){
            tklText = goods.getTkl();
        }
        // The QR item goes first and is selected by default; marketing pictures follow unselected.
        if (TextUtils.isEmpty(goods.getQrCode()) == false) {
            ShareEarnSelectedBean qrcodeItem = new ShareEarnSelectedBean();
            qrcodeItem.setPic_url(goods.getQrCode());
            qrcodeItem.setSelected(true);
            itemList.add(0, qrcodeItem);
        }
        if (goods.getMarketingMainPic() != null) {
            //如果有营销图，则放在后面
            for (String sPic : goods.getMarketingMainPic()) {
                ShareEarnSelectedBean marketingPicItem = new ShareEarnSelectedBean();
                marketingPicItem.setPic_url(sPic);
                itemList.add(marketingPicItem);
            }
        }
    }

    // 分享到微信
    private void shareImagesToWeChat(final String[] picUrls, final String cacheDirName) {
        // Returns silently without storage permission, like savePicsToAlbum.
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE) == false) {
            return;
        }

        // A null or empty selection gives a toast and no download.
        if (picUrls == null || picUrls.length <= 0) {
            ToastManager.toast(MyApplication.getInstance(), "请保存图片");
            return;
        }

        // 显示保存提示加载框
        if (loadingView == null) {
            loadingView = SavePicsTiLocalLoadingView.getInstance();
        }
        loadingView.setCancelable(false);
        loadingView.show(getFragmentManager(), "");
        ImageDownload imageDownload = new ImageDownload(this, picUrls,
                ImageDownload.sImageGalleryDir + File.separator + cacheDirName,
                true,
                new ImageDownload.ImageDownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success, String[] picUrls, final String filePath) {
                        if(success){
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }

                            // 下载完成之后，取出本地图片文件
                            String localPath = new File(filePath).getParentFile().getAbsolutePath();
                            File[] compressFiles = new Util().getFilesFromDis(localPath);
                            List<File> imageFiles = new ArrayList<>();
                            for (int i = 0; i < compressFiles.length; i++) {
                                imageFiles.add(compressFiles[i]);
                            }

                            // 分享多张图片到微信
                            ArrayList<Uri> imageUris = new ArrayList<>();
                            for (File file : imageFiles) {
                                // Uri.fromFile yields file-scheme URIs pointing at the downloaded
                                // files.
                                imageUris.add(Uri.fromFile(file));
                            }
                            Intent intent = new Intent();
                            // An explicit component targets one fixed package and activity instead
                            // of showing a chooser.
                            ComponentName comp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.tools.ShareImgUI");
                            // With no files, it returns before starting the intent, so neither
                            // report runs; the loading dialog is already gone.
                            if (imageUris.size() == 0) {
                                return;
                            }
                            intent.setComponent(comp);
                            intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            intent.setType("image/*");
                            intent.putExtra(Intent.EXTRA_STREAM, imageUris);
                            // The two reports below run as soon as startActivity returns, not when
                            // the user finishes sharing in the other app.
                            startActivity(intent);
                            //上报分享成功信息（给好友增加抽奖次数）
                            reportShareReward();
                            triggerStarLightAfterShare();
                        }
                        else{
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }
                            ToastManager.makeText(MyApplication.getInstance(), "保存缓存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        imageDownload.execute();
    }

    //分享完成后触发点燃星球事件
    private void triggerStarLightAfterShare(){
        // Reports the share action after the send intent starts; a reward dialog appears only for
        // a non-null result, and a failure leaves the flow without any dialog.
        MallListDataRepository.getInstance().doStartLightAction(CommonType.TYPE_SHARE_FRIEND, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                showStarLightDialog((StarLightResultBean)data);
            }

            @Override
            public void onFail(int code, String msg) {

            }

            private void showStarLightDialog(StarLightResultBean bean){
                if(bean != null && bean.getReward() == 1){ //reward 值为 1 才需要显示
                    StatsParams statsParams = new StatsParams();
                    statsParams.setType(CommonType.TYPE_SHARE_FRIEND);
                    StartLightActionDialog starLightActionDialog = StartLightActionDialog.getInstance(bean, statsParams);
                    starLightActionDialog.show(getFragmentManager(),"StartLightActionDialog");
                }
            }
        });
    }

    // 保存图片到本地相册，并弹出提示分享微信朋友圈
    private void saveImagesWithTip(final String[] picUrls, final String cacheDirName, final int type) {
        // Same entry checks as shareImagesToWeChat: no permission returns silently, and an empty
        // URL array gives a toast.
        if (PermissionManager.hasPermission(this, PermissionManager.STORAGE) == false) {
            return;
        }
        if (picUrls == null || picUrls.length <= 0) {
            ToastManager.toast(MyApplication.getInstance(), "请保存图片");
            return;
        }
        // 显示保存提示加载框
        if (loadingView == null) {
            loadingView = SavePicsTiLocalLoadingView.getInstance();
        }
        loadingView.setCancelable(false);
        loadingView.show(getFragmentManager(), "");
        ImageDownload imageDownload = new ImageDownload(this, picUrls,
                ImageDownload.sImageGalleryDir + File.separator + cacheDirName,
                true,
                new ImageDownload.ImageDownloadListener() {
                    @Override
                    public void onDownloadComplete(boolean success, String[] picUrls, final String filePath) {
                        if(success){
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }
                            // Declared final because the background thread below reads it to
                            // register the files with MediaStore.
                            final String localPath = new File(filePath).getParentFile().getAbsolutePath();
                            // 下载完成之后，保存到本地
                            ToastManager.makeText(MyApplication.getInstance(), "图片已保至" + localPath + "/文件夹", Toast.LENGTH_SHORT).show();
                            // The tip dialog appears only for TYPE_DOWNLOAD_FOR_SHARE; the
                            // MediaStore registration below runs for any type.
                            if (type == TYPE_DOWNLOAD_FOR_SHARE) {
                                // 弹出提示框
                                SavePicsSucTipShareDialog savePicsSucTipShareDialog = SavePicsSucTipShareDialog.getInstance();
                                savePicsSucTipShareDialog.setCancelable(false);
                                savePicsSucTipShareDialog.setOnDialogClickListener(new SavePicsSucTipShareDialog.OnDialogClickListener() {
                                    @Override
                                    public void goLogin() {
                                        // Only when the target package is installed is its launch
                                        // activity started; otherwise a toast appears.
                                        if(PackageUtil.isInsatalled(ShareEarnActivity.this, "com.tencent.mm")) {
                                            PackageManager packageManager = getPackageManager();
                                            Intent intent = packageManager.getLaunchIntentForPackage("com.tencent.mm");
                                            // A fresh MAIN/LAUNCHER intent with NEW_TASK reuses
                                            // just the component from the package's launch intent,
                                            // opening the app at its start screen.
                                            Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                                            mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                                            mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                            ComponentName cn = intent.getComponent();
                                            mainIntent.setComponent(cn);
                                            startActivity(mainIntent);
                                            // The share reward is reported when the app is opened,
                                            // not when anything is actually posted.
                                            ShareEarnActivity.this.reportShareReward();
                                        }else {
                                            ToastManager.toast(MyApplication.getInstance(), "你未安装微信");
                                        }
                                    }

                                    @Override
                                    public void disMiss() {
                                    }
                                });
                                savePicsSucTipShareDialog.show(getFragmentManager(), "SavePicsSucTipShareDialog");
                            }
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    File[] compressFiles = new Util().getFilesFromDis(localPath);
                                    for (File file : compressFiles) {
                                        String imagePath = file.getAbsolutePath();
                                        insertImageToMediaStore(imagePath);
                                    }
                                }
                            }).start();
                        }
                        else {
                            if(loadingView != null) {
                                loadingView.dismiss();
                                loadingView = null;
                            }
                            ToastManager.makeText(MyApplication.getInstance(), "保存失败", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
        );
        imageDownload.execute();
    }

    private List<String> getSelectedPicUrls() {
        // Returns selected URLs in list order, and an empty list when nothing is selected or
        // itemList is null.
        List<String> picUrls = new ArrayList<>();
        if (itemList != null && itemList.size() > 0) {
            for (ShareEarnSelectedBean itemData : itemList) {
                if (itemData.isSelected()) {
                    picUrls.add(itemData.getPic_url());
                }
            }
        }
        return picUrls;
    }

    private String[] getSelectedPicUrlArray() {
        // Passing a zero-length array lets toArray allocate one of the right size; an empty result
        // has length 0, which both share paths reject with a toast.
        return getSelectedPicUrls().toArray(new String[0]);
    }


    //分享成功后给好友增加抽奖次数
    private void reportShareReward() {
        // The result is only logged; nothing in the UI depends on it.
        MallListDataRepository.getInstance().addLuckChangeByShare(new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                Log.d(TAG, "分享成功后给好友增加抽奖次数");
            }

            @Override
            public void onFail(int code, String msg) {
                Log.e(TAG, "分享成功后给好友增加抽奖次数失败==>errCode==>" + code + "errMsg==>" + msg);
            }
        });
    }

    private void createQrcodeFromTkl(final String sTkl) {
        // An empty token makes no request.
        if (TextUtils.isEmpty(sTkl)) return;
        MallListDataRepository.getInstance().createQrCodeByTkl(sTkl, new GeneralCallback() {
            @Override
            public void onSuccess(Object data) {
                handleQrcodeByTklResult((ShareEarnSelectedBean)data);
            }

            private void handleQrcodeByTklResult(ShareEarnSelectedBean bean) {
                // The goods bean keeps the new QR URL even when it is empty; only a non-empty URL
                // adds a selected item at the front of the list.
                goods.setQrCode(bean.getPic_url());
                //如果有二维码数据，则加入到 itemList 中
                if (!TextUtils.isEmpty(bean.getPic_url())) {
                    bean.setSelected(true);
                    itemList.add(0, bean);
                }
                updateSelectCount();
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFail(int code, String msg) {

            }
        });
    }
}
