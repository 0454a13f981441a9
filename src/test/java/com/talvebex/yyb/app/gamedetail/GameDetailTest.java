/*
 * Checks the game detail screen against the test backend: its tabs, the screenshot zoom and news
 * page, sharing, gift codes, downloading and installing, and pausing and resuming in the download
 * manager. open() taps a game in the home recommend panel and waits for the introduction text, so
 * each test starts on a loaded detail. The pause test serves the game from its own local HTTP
 * server, pointing the okgo.redirect system property at it and restoring the backend address
 * afterwards. The download manager's list is shared, so a test that leaves tasks behind removes
 * them by name.
 */
package com.talvebex.yyb.app.gamedetail;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzy.okserver.download.DownloadInfo;
import com.lzy.okserver.download.DownloadManager;
import com.lzy.okserver.download.DownloadService;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import static com.talvebex.yyb.app.game.GameListTest.rowOf;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameDetailTest extends BackendTest {

    /**
     * The Robolectric application, used for the clipboard, permissions, the package manager and
     * started intents.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A tap on the game in the home page's 推荐 panel; its detail once loaded. */
    private static GameDetailActivity open(MainActivity main, String name) {
        View panel = main.findViewById(R.id.panel_recommend);
        waitText(panel, name);
        click(rowOf(panel, name));
        GameDetailActivity detail = next(main);
        // 游戏简介 appears only once the detail has loaded.
        waitText(detail.getWindow().getDecorView(), "游戏简介");
        return detail;
    }

    private static void waitDialog() {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only the latest dialog is checked, so an older dialog that has closed does not
                // count.
                return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
            }
        });
    }

    private String clipboard() {
        return ((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
    }

    @Test
    public void detailShowsTheGameItsScreenshotsServersNewsAndGifts() {
        GameDetailActivity detail = open(startApp(0), "王者荣耀");
        View screen = detail.getWindow().getDecorView();
        assertTrue(textsOf(screen).contains("王者荣耀\nMOBA | 1.8G\n领取礼包\n游戏简介\n五对五公平竞技手游。"));

        // The second screenshot opens the zoom screen with that image's address, s208_2.png; the
        // wait ends once the image view has a drawable.
        click(((ViewGroup) detail.findViewById(R.id.rv_screen_shot)).getChildAt(1));
        final Activity zoom = next(detail);
        assertEquals("图片详情", zoom.getTitle());
        assertEquals(backend.url() + "/files/s208_2.png", zoom.getIntent().getStringExtra("url"));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return ((ImageView) zoom.findViewById(R.id.iv_image)).getDrawable() != null;
            }
        });

        ViewPager pages = (ViewPager) detail.findViewById(R.id.vp_detail_main);
        // The 开服, 礼包 and 新闻 tabs move the pager to pages 1, 2 and 3; each then waits for that
        // tab's rows.
        click(detail, R.id.tv_detail_kaifu);
        assertEquals(1, pages.getCurrentItem());
        waitText(screen, "2030-06-01 10:00\n峡谷1区\n即将开服\n2024-01-01 10:00\n峡谷2区\n火爆开启");
        click(detail, R.id.tv_detail_gift);
        assertEquals(2, pages.getCurrentItem());
        waitText(screen, "【王者荣耀】\n周末礼包\n铭文碎片x50");

        click(detail, R.id.tv_detail_news);
        assertEquals(3, pages.getCurrentItem());
        waitText(screen, "新英雄上线");
        // A news row opens a web page titled with the headline and loading that news item's html
        // file.
        click(rowOf(screen, "新英雄上线"));
        Activity news = next(detail);
        assertEquals("新英雄上线", news.getTitle());
        assertEquals(backend.url() + "/files/news502.html",
                shadowOf((WebView) news.findViewById(R.id.web_view)).getLastLoadedUrl());
    }

    @Test
    public void shareCopiesTheDownloadLink() {
        GameDetailActivity detail = open(startApp(0), "神木传说");
        click(detail, R.id.iv_detail_share);
        waitDialog();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("扫一扫，下载神木传说"));
        // The positive button copies the game's apk address to the clipboard.
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("已经复制下载链接到剪贴板");
        assertEquals(backend.url() + "/files/g206.apk", clipboard());
    }

    @Test
    public void aLoggedInUserReceivesAGiftCodeOnce() {
        MainActivity main = startApp(0);
        String account = newAccount("gift1234");
        loginAs(account);
        GameDetailActivity detail = open(main, "星海征途");
        click(detail, R.id.tv_detail_gift);
        waitText(detail.getWindow().getDecorView(), "舰长礼包");
        click(detail, R.id.receive_gift_text);
        waitDialog();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The expected code is read from the backend's gift_codes record for this user, field
        // novice.
        String code = backend.record("gift_codes", "user_id", backend.user(account, "id")).getString("novice");
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains("礼包领取成功\n" + code));

        click(((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE));
        waitToast("已经将礼包复制到剪贴板");
        assertEquals(code, clipboard());

        // A second tap on the same gift is refused.
        click(detail, R.id.receive_gift_text);
        waitToast("您已经领取过该礼包");
    }

    @Test
    public void receivingAGiftAsksToLogInFirst() {
        GameDetailActivity detail = open(startApp(0), "星海征途");
        click(detail, R.id.tv_detail_gift);
        waitText(detail.getWindow().getDecorView(), "舰长礼包");
        click(detail, R.id.receive_gift_text);
        waitToast("请登陆后再尝试领取礼包~");
        // Without a login no dialog is shown at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void downloadHandsTheGameToTheInstallerAndAnInstalledGameOffersOpen() {
        MainActivity main = startApp(0);
        GameDetailActivity detail = open(main, "青云剑歌");
        TextView button = (TextView) detail.findViewById(R.id.tv_download);
        assertEquals("下载 420.8M", button.getText().toString());
        // Without the storage permission the first tap only requests it; the second tap, after
        // granting, downloads.
        click(button); // the storage permission first
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(detail).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(button);
        waitToast("青云剑歌下载完成");
        assertTrue(ShadowToast.showedToast("青云剑歌开始下载"));

        DownloadInfo task = DownloadService.getDownloadManager().getDownloadInfo("青云剑歌");
        // A finished task has progress 1.
        assertEquals(1f, task.getProgress(), 0);
        // On completion the apk goes to the installer as a VIEW intent with the package-archive
        // MIME type and the downloaded file as its data.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        assertEquals(new File(task.getTargetPath()).getName(), installer.getData().getLastPathSegment());
        // The package name is read from the downloaded archive itself.
        String game = app.getPackageManager().getPackageArchiveInfo(task.getTargetPath(), 0).packageName;
        assertEquals("com.gamehub.g202", game);

        click(detail, R.id.iv_detail_download);
        Activity manager = next(detail);
        assertTrue(textsOf(manager.getWindow().getDecorView()).contains("\n青云剑歌\n"));

        // the installer puts the game on the device
        PackageInfo installed = new PackageInfo();
        // The package is installed in the shadow package manager with a launcher activity, so the
        // reopened detail can find and start it.
        installed.packageName = game;
        shadowOf(app.getPackageManager()).installPackage(installed);
        ComponentName launcher = new ComponentName(game, game + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        detail = open(main, "青云剑歌");
        button = (TextView) detail.findViewById(R.id.tv_download);
        // For an installed game the button reads 打开 and starts its launcher activity.
        assertEquals("打开", button.getText().toString());
        click(button);
        assertEquals(launcher, shadowOf(app).getNextStartedActivity().getComponent());
    }

    @Test
    public void downloadManagerPausesAndResumesADownload() throws Exception {
        // The download's server: the first half, then the rest once let go; a range on request.
        final byte[] apk = new byte[64 * 1024];
        // A seeded Random gives the same 64 KiB body on every run.
        new Random(7).nextBytes(apk);
        final CountDownLatch letGo = new CountDownLatch(1);
        final List<String> ranges = new ArrayList<>();
        HttpServer files = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        files.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String range = ex.getRequestHeaders().getFirst("Range");
                ranges.add(range);
                // A Range header such as bytes=32768- is reduced to its digits to get the start
                // offset; without one the body starts at 0.
                int from = range == null ? 0 : Integer.parseInt(range.replaceAll("\\D", ""));
                // The length sent is always the remaining bytes, so a plain request announces all
                // 65536 bytes but writes only the first 32768 before waiting.
                ex.sendResponseHeaders(range == null ? 200 : 206, apk.length - from);
                OutputStream out = ex.getResponseBody();
                out.write(apk, from, range == null ? apk.length / 2 : apk.length - from);
                out.flush();
                // The handler waits up to 10 seconds for the latch; an interrupt ends the exchange
                // without closing the body.
                try {
                    letGo.await(10, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    return;
                }
                // Only the plain request writes the second half; a range request has already
                // written everything from its offset.
                if (range == null) {
                    out.write(apk, apk.length / 2, apk.length / 2);
                }
                out.close();
            }
        });
        files.start();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        GameDetailActivity detail = open(startApp(0), "王者荣耀");
        // Set after the detail has opened, so the detail's own data still came from the backend;
        // the download requests that follow reach the local server, as the recorded ranges show.
        System.setProperty("okgo.redirect", "http://127.0.0.1:" + files.getAddress().getPort());
        try {
            click(detail, R.id.tv_download);
            waitToast("王者荣耀开始下载");
            final DownloadInfo task = DownloadService.getDownloadManager().getDownloadInfo("王者荣耀");
            click(detail, R.id.iv_detail_download);
            Activity manager = next(detail);
            View screen = manager.getWindow().getDecorView();
            // The manager must show half the size over the whole size, formatted as the screen
            // formats sizes.
            String half = Formatter.formatFileSize(manager, apk.length / 2) + "/" + Formatter.formatFileSize(manager, apk.length);
            waitText(screen, half);

            // Tapping pauses while the first response is still blocked; the latch is then let go
            // and the second tap resumes.
            click(manager, R.id.sb_download);
            assertEquals(DownloadManager.PAUSE, task.getState());
            letGo.countDown();
            click(manager, R.id.sb_download);
            waitToast("王者荣耀下载完成");
            // The resume asks only for the missing half: first a plain request, then bytes=32768-
            // for the 65536-byte body.
            assertEquals(Arrays.asList(null, "bytes=" + apk.length / 2 + "-"), ranges);
            // The file on disk must match the served bytes exactly, so both halves were joined in
            // order.
            assertArrayEquals(apk, Files.readAllBytes(new File(task.getTargetPath()).toPath()));
            waitText(screen, Formatter.formatFileSize(manager, apk.length) + "/");
            // A finished task hides its pause and resume button.
            assertEquals(View.GONE, manager.findViewById(R.id.sb_download).getVisibility());
        } finally {
            // Restored in finally so later tests download from the backend again even if an
            // assertion fails.
            System.setProperty("okgo.redirect", backend.url());
            files.stop(0);
        }
    }

    @Test
    public void aGameWithoutAnAddressIsNotDownloaded() {
        MainActivity main = startApp(0);
        View panel = main.findViewById(R.id.panel_new);
        waitText(panel, "梦幻牧场");
        // The new panel's second set holds 极速足球, the game with no download address.
        click(panel.findViewById(R.id.refresh_linear));
        waitText(panel, "极速足球");
        click(rowOf(panel, "极速足球").findViewById(R.id.tv_panel_down));
        waitToast("下载地址错误");
        // No task is made for a game without an address.
        assertNull(DownloadService.getDownloadManager().getDownloadInfo("极速足球"));
    }

    @Test
    public void aFailedDownloadDoesNotHoldBackTheNext() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp(0);
        // Only the next request for g201.apk fails, which the first download's toast then reports.
        backend.failNext("g201.apk");
        click(open(main, "星海征途"), R.id.tv_download);
        waitToast("星海征途下载失败");
        click(open(main, "神木传说"), R.id.tv_download);
        // The second download completes even though the first one failed.
        waitToast("神木传说下载完成");
        DownloadService.getDownloadManager().removeTask("星海征途", true); // the manager's list is shared
        DownloadService.getDownloadManager().removeTask("神木传说", true);
    }
}
