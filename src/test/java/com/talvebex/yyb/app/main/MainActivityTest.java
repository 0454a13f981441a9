/*
 * Drives the launcher-started MainActivity under Robolectric against the backend: bottom
 * navigation switching pager pages, the centre button's publish dialog, the confirm-before-exit
 * flow on back, and the customer-service chat link. Each test gets a fresh activity from the
 * @Before method. tapNav clicks bottom-nav children by index, and those indexes do not map
 * one-to-one to pager pages.
 */
package com.talvebex.yyb.app.main;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends BackendTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View screen;

    @Before
    public void launch() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so every view
        // exists before a test body touches it.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
        screen = activity.getWindow().getDecorView();
    }

    /** Bottom nav children: 0 游戏, 1 代练, 2 the centre button, 3 交易, 4 我的. */
    private void tapNav(int child) {
        ((ViewGroup) activity.findViewById(R.id.bottom_nav)).getChildAt(child).performClick();
    }

    @Test
    public void startsOnGamesAndEachTabShowsItsPage() {
        waitText(screen, backend.record("games", "id", "201").getString("name"));
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        assertEquals(0, pager.getCurrentItem());

        // The record is changed before the tab is tapped, so the new title can only appear if the
        // page reads the backend after this change.
        backend.record("levelings", "id", "1005").put("title", "刷新后的代练");
        tapNav(1);
        assertEquals(1, pager.getCurrentItem());
        waitText(screen, "刷新后的代练");

        // Child 3 lands on pager item 2 and child 4 on item 3, because the centre button at child
        // 2 has no page.
        tapNav(3);
        assertEquals(2, pager.getCurrentItem());
        waitText(screen, "交易功能即将开放");

        tapNav(4);
        assertEquals(3, pager.getCurrentItem());
        waitText(screen, "忘记密码");
    }

    @Test
    public void centreButtonOpensThePublishDialog() {
        tapNav(2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.iv_close).performClick();
        assertFalse(dialog.isShowing());

        tapNav(2);
        dialog = ShadowDialog.getLatestDialog();
        // The publish item must show the 开发中 toast and also close the dialog.
        dialog.findViewById(R.id.iv_publish2).performClick();
        waitToast("开发中");
        assertFalse(dialog.isShowing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定退出亿游宝吗？", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs what the positive button posted, so the started intent is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // singleTask: Android hands the started intent back to this activity
        Intent exit = shadowOf(activity).getNextStartedActivity();
        controller.newIntent(exit);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void serviceQqOpensTheChatOrAsksForQq() {
        tapNav(1);
        activity.findViewById(R.id.iv_subtitle).performClick();
        // The first tap only records the chat intent; getNextStartedActivity consumes it, so the
        // queue is empty for later checks.
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=123456789&version=1",
                shadowOf(activity).getNextStartedActivity().getDataString());

        // With activity checking on, Robolectric refuses intents that no installed activity
        // resolves, so the second tap's chat intent has no handler and the toast below is the
        // expected outcome.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click per frame
        activity.findViewById(R.id.iv_subtitle).performClick();
        waitToast("请安装手机QQ");
    }
}
