/*
 * Tests the about screen's version check and update download, and the question-and-answer lookup,
 * each reached from the profile centre of a freshly logged-in account. The update test walks
 * through the permission request, a download that ends in failure, and a download left mid-way.
 * The question test searches by word and by tag.
 */
package com.talvebex.yyb.app.my.about;

import android.Manifest;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;
import com.lzy.okserver.download.DownloadService;

import org.junit.Test;

import java.io.File;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 关于我们 with the update, and 答题, from the profile centre. */
public class AboutTest extends BackendTest {

    private static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * Logs in a new account, opens the app and waits for the profile centre before returning the
     * main activity.
     */
    private static MainActivity profile() {
        loginAs(newAccount("secret1"));
        MainActivity main = startApp(3);
        waitText(screen(main), "申请实名");
        return main;
    }

    /** Waits until the text has left the screen (removed rows fade out first). */
    private static void waitGone(final View root, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !textsOf(root).contains(text);
            }
        });
    }

    @Test
    public void updateShowsTheNewVersionAndRefusesAnApkOfAnotherSigner() {
        MainActivity main = profile();
        click(main, R.id.ll_about);
        final Activity about = next(main);
        assertTrue(textsOf(screen(about)).contains("当前版本 V1.2.2"));
        click(about, R.id.ll_update);
        // The update screen opens only after the version check answers, so the test polls with
        // peek, which leaves the intent queued for next(about).
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return shadowOf(about).peekNextStartedActivity() != null;
            }
        });
        Activity update = next(about);
        waitText(screen(update), "代练订单支持私人口令\n钱包提现到账更快\n修复已知问题");
        String shown = textsOf(screen(update));
        for (String s : new String[]{"V1.3.0", "25.6M", "工作时间：09:00-22:00"}) {
            assertTrue(s, shown.contains(s));
        }

        shadowOf(update.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        click(update, R.id.tv_speed); // asked again after a denial
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(update).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(update).getNextStartedActivity(); // the system's permission screen
        shadowOf(update.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(update, R.id.tv_speed);
        // With the permission granted, the download reaches 100 percent but ends in the failure
        // toast; no further activity may start, and the apk must not remain in the download
        // folder.
        waitToast("V1.3.0下载失败");
        assertEquals(100, ((ProgressBar) update.findViewById(R.id.progressBar)).getProgress());
        assertNull(shadowOf(update).getNextStartedActivity());
        assertFalse(new File(DownloadService.getDownloadManager().getTargetFolder(), "yyb_V1.3.0.apk").exists());

        // The apk download is held, the screen left, then the download released; the download
        // manager is expected to drop the V1.3.0 entry afterwards.
        backend.hold("files/yyb_V1.3.0.apk");
        click(update, R.id.tv_speed);
        leave(update);
        release("files/yyb_V1.3.0.apk");
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return DownloadService.getDownloadManager().getDownloadInfo("V1.3.0") == null;
            }
        });
    }

    @Test
    public void qaFindsAnswersByWordAndByTag() {
        MainActivity main = profile();
        click(main, R.id.ll_dati);
        Activity games = next(main);
        waitText(screen(games), "青云剑歌");
        // Opens the first game in the list, which leads to its questions.
        click(((RecyclerView) games.findViewById(R.id.recycler_view)).getChildAt(0));
        Activity dati = next(games);
        waitText(screen(dati), "打野刀什么时候买？");
        assertTrue(textsOf(screen(dati)).contains("新手适合用哪个英雄？"));

        type(dati, R.id.et_word, "碎片");
        click(dati, R.id.tv_search);
        // After a search for 碎片 its answer must appear and the 打野刀 question must go.
        waitText(screen(dati), "参加活动和完成每日任务获得。");
        waitGone(screen(dati), "打野刀");

        // Tapping tag 1 must bring the 打野刀 question back, remove the 碎片 result and put 装备 into the
        // search field.
        click(((RecyclerView) dati.findViewById(R.id.rv_tags)).getChildAt(1));
        waitText(screen(dati), "打野刀什么时候买？");
        waitGone(screen(dati), "碎片");
        assertEquals("装备", ((android.widget.TextView) dati.findViewById(R.id.et_word)).getText().toString());
    }
}
