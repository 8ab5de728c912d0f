package com.melbelio.clean;

import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.ixvoro.apps.R;
import com.melbelio.tools.CleanTools;
import com.melbelio.widget.CommonTopbar;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 垃圾清理 (waste clean): scans for junk files — the app's own cache, and temporary files, logs
 * and installer packages on the shared storage — shows their count and size, and deletes them on
 * request. A clean is recorded ({@link CleanTools#changeWasteClean()}), so the tools tab stops
 * urging one for a while. The page params ("EXTRA_PAGE_PARAMS") may carry the title.
 */
public class FileCleanActivity extends FragmentActivity {

    /** How deep the shared storage is searched. */
    private static final int MAX_DEPTH = 5;

    private final List<File> junkFiles = new ArrayList<>();
    private long junkSize;

    private ProgressBar progressBar;
    private TextView sizeView;
    private TextView cleanButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_file_clean);

        PageParams pageParams = getIntent().getParcelableExtra("EXTRA_PAGE_PARAMS");
        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.ctb_file_clean);
        topbar.setTextTitle(pageParams != null && !TextUtils.isEmpty(pageParams.getTitle()) ? pageParams.getTitle() : "垃圾清理");
        topbar.setBackResourceId(R.drawable.icon_top_back_black);
        topbar.setMoreVisibility(View.GONE);
        topbar.setOnCommonTopbarListener(new CommonTopbar.OnCommonTopbarListener() {
            @Override
            public void onTopbar(String type) {
                if (CommonTopbar.TYPE_BACK.equals(type)) {
                    finish();
                }
            }
        });
        progressBar = (ProgressBar) findViewById(R.id.pb_file_clean);
        sizeView = (TextView) findViewById(R.id.tv_file_clean_size);
        cleanButton = (TextView) findViewById(R.id.tv_file_clean_button);
        cleanButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clean();
            }
        });
        scan();
    }

    private void scan() {
        progressBar.setVisibility(View.VISIBLE);
        cleanButton.setEnabled(false);
        sizeView.setText("正在扫描…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<File> found = new ArrayList<>();
                collect(getCacheDir(), true, 0, found);
                collect(getExternalCacheDir(), true, 0, found);
                if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                    collect(Environment.getExternalStorageDirectory(), false, 0, found);
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        onScanned(found);
                    }
                });
            }
        }).start();
    }

    private void onScanned(List<File> found) {
        if (isFinishing()) {
            return;
        }
        junkFiles.clear();
        junkFiles.addAll(found);
        junkSize = 0;
        for (File file : found) {
            junkSize += file.length();
        }
        progressBar.setVisibility(View.GONE);
        if (junkFiles.isEmpty()) {
            sizeView.setText("手机很干净，无需清理");
            CleanTools.changeWasteClean();
        } else {
            sizeView.setText("发现垃圾 " + Formatter.formatFileSize(this, junkSize) + "（" + junkFiles.size() + "个文件）");
            cleanButton.setEnabled(true);
        }
    }

    private void clean() {
        cleanButton.setEnabled(false);
        progressBar.setVisibility(View.VISIBLE);
        final List<File> files = new ArrayList<>(junkFiles);
        new Thread(new Runnable() {
            @Override
            public void run() {
                long freed = 0;
                for (File file : files) {
                    long length = file.length();
                    if (file.delete()) {
                        freed += length;
                    }
                }
                final long freedSize = freed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (isFinishing()) {
                            return;
                        }
                        progressBar.setVisibility(View.GONE);
                        junkFiles.clear();
                        CleanTools.changeWasteClean();
                        sizeView.setText("已清理 " + Formatter.formatFileSize(FileCleanActivity.this, freedSize));
                    }
                });
            }
        }).start();
    }

    /**
     * Adds the junk files under dir: every file of a cache dir, elsewhere the files
     * {@link #isJunkFile} accepts.
     */
    private static void collect(File dir, boolean cache, int depth, List<File> out) {
        if (dir == null || depth > MAX_DEPTH) {
            return;
        }
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, cache, depth + 1, out);
            } else if (cache || isJunkFile(file.getName())) {
                out.add(file);
            }
        }
    }

    /**
     * Junk outside the caches: temporary files (.tmp), logs (.log) and installer packages (.apk).
     */
    static boolean isJunkFile(String name) {
        String lower = name.toLowerCase();
        return lower.endsWith(".tmp") || lower.endsWith(".log") || lower.endsWith(".apk");
    }
}
