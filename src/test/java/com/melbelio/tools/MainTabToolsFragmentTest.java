package com.melbelio.tools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.widget.TextView;

import com.ixvoro.apps.R;
import com.melbelio.biz.PermissionManager;
import com.melbelio.clean.CleanResultActivity;
import com.melbelio.clean.FileCleanActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import standin.server.BackendServer;
import standin.server.StandIn;

/**
 * The tools tab: it urges a waste clean until one is done; its button opens the waste clean page,
 * which finds the junk files, deletes them on request, and the tab then calms down; its
 * accelerate card opens the clean-up result.
 */
@RunWith(RobolectricTestRunner.class)
public class MainTabToolsFragmentTest {

    private final BackendServer server = new BackendServer();

    @Before
    public void setUp() throws Exception {
        StandIn.start(server);
    }

    @After
    public void tearDown() {
        StandIn.stop(server);
    }

    @Test
    public void wasteCleanFromTheTabDeletesTheJunkAndCalmsTheTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(PermissionManager.STORAGE);
        ActivityManager.MemoryInfo memory = new ActivityManager.MemoryInfo();
        memory.totalMem = 4L << 30;
        memory.availMem = 2L << 30;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(memory);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File log = new File(Environment.getExternalStorageDirectory(), "Download/old/run.log");
        log.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(log)) {
            out.write(new byte[2048]);
        }
        File keep = new File(Environment.getExternalStorageDirectory(), "Download/photo.jpg");
        keep.createNewFile();

        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        MainTabToolsFragment tab = new MainTabToolsFragment();
        host.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        TextView tip = tab.getView().findViewById(R.id.tv_main_tab_waste_clean_tip);
        assertEquals("手机存在大量垃圾，请马上清理", tip.getText().toString());

        tab.getView().findViewById(R.id.tv_main_tab_waste_clean_enter).performClick();
        Intent started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(FileCleanActivity.class.getName(), started.getComponent().getClassName());
        FileCleanActivity clean = Robolectric.buildActivity(FileCleanActivity.class, started).setup().get();
        TextView size = clean.findViewById(R.id.tv_file_clean_size);
        TextView button = clean.findViewById(R.id.tv_file_clean_button);
        StandIn.waitFor(() -> !size.getText().toString().startsWith("正在扫描"));
        assertTrue(size.getText().toString(), size.getText().toString().startsWith("发现垃圾"));

        button.performClick();
        StandIn.waitFor(() -> size.getText().toString().startsWith("已清理"));
        assertFalse(log.exists());
        assertTrue(keep.exists());

        host.pause().resume();
        assertEquals("清理手机垃圾，提升运行速度", tip.getText().toString());

        // The accelerate card opens the clean-up result with the memory use measured after it.
        tab.getView().findViewById(R.id.rl_main_tab_phone_accelerate_root).performClick();
        started = shadowOf(host.get()).getNextStartedActivity();
        assertEquals(CleanResultActivity.class.getName(), started.getComponent().getClassName());
        CleanResultActivity result = Robolectric.buildActivity(CleanResultActivity.class, started).setup().get();
        TextView memoryView = result.findViewById(R.id.tv_clean_result_memory);
        StandIn.waitFor(() -> memoryView.getText().length() > 0);
        assertEquals("内存占用 50%", memoryView.getText().toString());
    }
}
