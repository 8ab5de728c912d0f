package com.melbelio.clean;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.renrimex.blockchain.model.bean.params.PageParams;
import com.renrimex.common.tools.system.MemoryUtil;
import com.ixvoro.apps.R;
import com.melbelio.tools.CleanTools;
import com.melbelio.widget.CommonTopbar;

/**
 * The result of a phone clean-up ("cleanmemory" 清理内存, "coolcpu" 手机降温): the other apps'
 * background processes are killed, then the memory use and the CPU temperature measured after it
 * are shown under the title the page params carry ("EXTRA_PAGE_PARAMS").
 */
public class CleanResultActivity extends FragmentActivity {

    private TextView resultView;
    private TextView memoryView;
    private TextView cpuView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_result);

        PageParams pageParams = getIntent().getParcelableExtra("EXTRA_PAGE_PARAMS");
        CommonTopbar topbar = (CommonTopbar) findViewById(R.id.ctb_clean_result);
        topbar.setTextTitle(pageParams != null && !TextUtils.isEmpty(pageParams.getTitle()) ? pageParams.getTitle() : "");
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
        resultView = (TextView) findViewById(R.id.tv_clean_result);
        memoryView = (TextView) findViewById(R.id.tv_clean_result_memory);
        cpuView = (TextView) findViewById(R.id.tv_clean_result_cpu);

        resultView.setText("正在清理…");
        new Thread(new Runnable() {
            @Override
            public void run() {
                MemoryUtil.killOtherProcesses(getApplicationContext());
                final int memory = CleanTools.getMemory(getApplicationContext());
                final int cpuTemperature = CleanTools.getCpuTemperature(getApplicationContext());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showResult(memory, cpuTemperature);
                    }
                });
            }
        }).start();
    }

    /**
     * @param cpuTemperature 0 when the temperature can't be read, then it is not shown
     */
    private void showResult(int memory, int cpuTemperature) {
        if (isFinishing()) {
            return;
        }
        resultView.setText("清理完成");
        memoryView.setText("内存占用 " + memory + "%");
        if (cpuTemperature > 0) {
            cpuView.setVisibility(View.VISIBLE);
            cpuView.setText("CPU温度 " + cpuTemperature + "℃");
        } else {
            cpuView.setVisibility(View.GONE);
        }
    }
}
