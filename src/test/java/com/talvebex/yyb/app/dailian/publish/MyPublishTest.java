package com.talvebex.yyb.app.dailian.publish;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.lzy.okgo.OkGo;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.dailian.DlStatus;
import com.talvebex.yyb.app.dailian.order.MyOrderAccountActivity;
import com.talvebex.yyb.app.main.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static com.talvebex.yyb.app.dailian.MarketTest.fields;
import static com.talvebex.yyb.app.dailian.MarketTest.order;
import static com.talvebex.yyb.app.dailian.MarketTest.seller;
import static com.talvebex.yyb.app.dailian.MarketTest.waitGone;
import static com.talvebex.yyb.app.dailian.publish.PublishTest.deposit;
import static com.talvebex.yyb.app.dailian.publish.PublishTest.nextWhenStarted;
import static com.talvebex.yyb.app.dailian.publish.PublishTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 我的 → 我的发单: my published orders by tab, and what each status lets me do. */
@Config(qualifiers = "h3000dp")
public class MyPublishTest extends BackendTest {

    /**
     * Set by myOrders and read by leave; every test here calls myOrders, so the hook finds it set.
     */
    private MyPublishActivity shown;

    /**
     * Starts the app with startApp(3), taps the my-publish panel and takes the activity that tap
     * started, recording it in `shown`.
     */
    private MyPublishActivity myOrders() {
        MainActivity main = startApp(3);
        click(main, R.id.panel_my_publish);
        shown = next(main);
        return shown;
    }

    /** Destroyed as Android would, so the list leaves EventBus and does not answer a later test's edit. */
    @After
    public void leave() {
        // Skipped when the activity is already destroyed, so the destroy callback is not run a
        // second time.
        if (!shown.isDestroyed()) {
            InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(shown);
        }
    }

    /** The row of the order with this title, once the list shows it. */
    private static View row(final Activity screen, final String title) {
        // A one-element array lets the anonymous Callable hand the found view back, since it can
        // only capture final locals.
        final View[] row = new View[1];
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Only children the RecyclerView has laid out are searched; the tall h3000dp
                // screen keeps every row of these small lists on screen.
                ViewGroup list = screen.findViewById(R.id.recycler_view);
                for (int i = 0; i < list.getChildCount(); i++) {
                    TextView section = list.getChildAt(i).findViewById(R.id.dl_section);
                    // Children with no dl_section view, such as a header, are skipped. The first
                    // child whose title matches exactly is returned.
                    if (section != null && section.getText().toString().equals(title)) {
                        row[0] = list.getChildAt(i);
                        return true;
                    }
                }
                return false;
            }
        });
        return row[0];
    }

    private static String todo(Activity screen, String title) {
        return ((TextView) row(screen, title).findViewById(R.id.tv_dl_todo)).getText().toString();
    }

    private static void waitTodo(final Activity screen, final String title, final String todo) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Polled because the label changes only after the backend answers an action, for
                // example 下架 turning a row's label into 编辑.
                return todo(screen, title).equals(todo);
            }
        });
    }

    /** 更多, then an entry of the popup it opens. */
    private static void more(Activity screen, String title, int entry) {
        // The entries in the popup depend on the order's status. For an order on the market tv1 is
        // 下架 and tv2 is 编辑. For an unpaid order tv3 is 编辑 and tv2 is 删除.
        click(row(screen, title).findViewById(R.id.tv_dl_more));
        click(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry));
    }

    @Test
    public void tabsTakeDownEditAndDelete() {
        String seller = seller("1000", "123456");
        // The last argument marks whether the order is paid. Only 上架单 takes its 40 from the
        // wallet, which leaves 1000 − 40 = 960.
        String unpaid = order(seller, "待付单", "1", "30", "2031-01-02 10:00", false);
        String open = order(seller, "上架单", "1", "40", "2031-01-02 10:00", true);
        MyPublishActivity screen = myOrders();
        row(screen, "待付单");
        // The to-pay tab must drop the order that is on the market; the test then returns to the
        // all tab.
        click(screen, R.id.tv_order_to_pay);
        waitGone(screen.findViewById(R.id.recycler_view), "上架单");
        click(screen, R.id.tv_order_all);

        // Editing is refused while the order is on the market, and the wallet stays at 960.
        more(screen, "上架单", R.id.tv2); // 编辑
        waitToast("请先下架该订单才可编辑");
        assertEquals("960.00", backend.user(seller, "money"));
        more(screen, "上架单", R.id.tv1); // 下架
        waitToast("下架成功,佣金已退还到钱包");
        // Taking the order down refunds the 40 (960 + 40 = 1000.00), and the stored status becomes
        // 6.
        assertEquals("1000.00 6", backend.user(seller, "money") + " " + backend.record("levelings", "id", open).getString("status"));
        waitTodo(screen, "上架单", "编辑");

        more(screen, "待付单", R.id.tv3); // 编辑
        PublishDlActivity form = next(screen);
        waitText(form.getWindow().getDecorView(), "待付单");
        // The edit form is filled from the stored order, including its game title.
        assertEquals("百战天骄", ((TextView) form.findViewById(R.id.tv_dl_title)).getText().toString());
        type(form, R.id.et_dl_brief, "改后单");
        click(form, R.id.btn_next);
        PublishAccountActivity account = next(form);
        // Closes the dialog the account page opens as soon as it is shown.
        ShadowDialog.getLatestDialog().dismiss();
        waitText(account.getWindow().getDecorView(), "pw待付单");
        deposit(account, "20");
        click(account, R.id.tv_confirm);
        // Waits for the activity that confirm starts once the backend answers.
        nextWhenStarted(account);
        row(screen, "改后单");
        // Saving the edit replaces the record: the old id is gone and a new record holds the new
        // brief, the price of 30 and status 0.
        assertNull(backend.record("levelings", "id", unpaid));
        assertEquals("210 IOS-微信 2031-01-01 10:00 30 0",
                fields(backend.record("levelings", "title", "改后单"), "game_id", "os_type_name", "start_time", "price", "status"));

        more(screen, "改后单", R.id.tv2); // 删除
        waitToast("删除成功");
        assertNull(backend.record("levelings", "title", "改后单"));
    }

    @Test
    public void updateTheTimeOfAnExpiredOrderAndSeeTheAccountOfATakenOne() {
        String seller = seller("1000", "123456");
        String expired = order(seller, "过期单", "1", "40", "2020-01-02 10:00", true);
        String taken = order(seller, "上号单", "1", "40", "2031-01-02 10:00", true);
        // The status is written straight into the stored record, before the list loads it.
        backend.record("levelings", "id", taken).put("status", String.valueOf(DlStatus.PUB_UN_LOG));
        MyPublishActivity screen = myOrders();

        // For an expired order the 更多 control opens the re-publish screen directly, with no popup.
        click(row(screen, "过期单").findViewById(R.id.tv_dl_more)); // 更新时间
        RePublishActivity times = next(screen);
        click(times, R.id.btn_confirm);
        waitToast("请选择代练开始时间段");
        click(times, R.id.tv_dl_starttime);
        // Months are zero-based, so month 0 is January. This picks 2032-01-01 08:00.
        pickTime(2032, 0, 1, 8, 0);
        click(times, R.id.tv_dl_endtime);
        pickTime(2032, 0, 2, 20, 0);
        click(times, R.id.tv_dl_starttime);
        pickTime(2032, 0, 3, 8, 0); // past the end: the end is to be picked again
        click(times, R.id.btn_confirm);
        waitToast("请选择代练完成时间段");
        click(times, R.id.tv_dl_endtime);
        pickTime(2032, 0, 4, 20, 0);
        click(times, R.id.btn_confirm);
        waitToast("更新时间成功");
        assertTrue(times.isFinishing());
        // Only the last start and end are stored, and status 1 puts the order back on the market,
        // so its label becomes 下架.
        assertEquals("2032-01-03 08:00 2032-01-04 20:00 1", fields(backend.record("levelings", "id", expired), "start_time", "end_time", "status"));
        waitTodo(screen, "过期单", "下架");

        click(row(screen, "上号单"));
        MyPublishDetailActivity detail = next(screen);
        waitText(detail.getWindow().getDecorView(), "待上号");
        click(detail, R.id.btn_copy_account);
        // The copy button puts the order's stored order_number on the clipboard.
        assertEquals(backend.record("levelings", "title", "上号单").getString("order_number"),
                ((ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString());
        click(detail, R.id.tv_order_get_account);
        // A wrong pay password gives an error toast and opens no page; the seller's password of
        // 123456 then opens the account page.
        payPad(detail, "111111");
        waitToast("支付密码错误");
        click(detail, R.id.tv_order_get_account);
        payPad(detail, "123456");
        MyOrderAccountActivity account = nextWhenStarted(detail);
        waitText(account.getWindow().getDecorView(), "pw上号单");
        assertTrue(textsOf(account.getWindow().getDecorView()).contains("qq上号单"));
    }

    @Test
    public void overlappingLoadsAFailedPageAndALateFailureKeepThePages() throws Exception {
        String seller = seller("1000", "123456");
        // Eleven unpaid orders make the list run past its first page, so a second page has to be
        // loaded.
        for (int i = 1; i <= 11; i++) {
            order(seller, "页" + i, "1", "40", "2031-01-02 10:00", false);
        }
        String route = "Leveling/my_leveling_list";
        // Holding the list route keeps the first load waiting, so the tab tap below starts a
        // second page-one load over it.
        backend.hold(route);
        MyPublishActivity screen = myOrders();
        click(screen, R.id.tv_order_all); // page one again while the first is on its way
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        backend.release(route);
        // Polls OkHttp's dispatcher until no call is running, so both overlapping page-one loads
        // have finished before the next step.
        while (OkGo.getOkHttpClient().dispatcher().runningCallsCount() > 0) {
            Thread.sleep(10);
        }
        backend.hold(route);
        // The next request on the route, the load of page two, is held and fails once when it is
        // released.
        backend.failNext(route); // then page two fails once
        row(screen, "页2");
        release(route);
        final RecyclerView list = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // Binding the last row again starts the page-two load once more after the failure.
        list.getAdapter().notifyDataSetChanged(); // the last row is bound again
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return list.getAdapter().getItemCount() == 12; // the header and all eleven
            }
        });

        // A late failure: the refresh is held and set to fail, the screen is left before its
        // release, and the test passes if that reply raises nothing.
        backend.hold(route);
        backend.failNext(route);
        click(screen, R.id.tv_order_all);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        leave(screen);
        release(route);
    }

    @Test
    public void eachStatusHasItsLabelAndActions() {
        String seller = seller("1000", "123456");
        int[] statuses = {DlStatus.PUB_UN_PAY, DlStatus.PUB_PUBLISHED, DlStatus.PUB_LOCKED, DlStatus.PUB_UN_LOG, DlStatus.PUB_DLING,
                DlStatus.PUB_DONE, DlStatus.PUB_CONFIRMED, DlStatus.PUB_DUE, DlStatus.PUB_CLOSED};
        String[] labels = {"去支付", "下架", "订单锁定", "待上号", "代练中", "确认", "删除", "更新时间", "编辑"};
        for (int status : statuses) {
            // Each order is created unpaid, then its stored status is overwritten, and its title
            // carries the status number.
            String id = order(seller, "状态" + status, "1", "40", "2031-01-02 10:00", false);
            backend.record("levelings", "id", id).put("status", String.valueOf(status));
        }
        MyPublishActivity screen = myOrders();
        for (int i = 0; i < statuses.length; i++) {
            // Rows whose order is locked, waiting for login or being played hide their 更多 control;
            // every other row shows it.
            boolean taken = statuses[i] == DlStatus.PUB_LOCKED || statuses[i] == DlStatus.PUB_UN_LOG || statuses[i] == DlStatus.PUB_DLING;
            assertEquals(labels[i], todo(screen, "状态" + statuses[i]));
            // labels[i] is also the assertion message, so a failure names the row.
            assertEquals(labels[i], taken ? View.GONE : View.VISIBLE, row(screen, "状态" + statuses[i]).findViewById(R.id.tv_dl_more).getVisibility());
        }
        // the detail gives the account only while the order is taken
        click(row(screen, "状态" + DlStatus.PUB_UN_PAY));
        MyPublishDetailActivity detail = next(screen);
        waitText(detail.getWindow().getDecorView(), "待支付");
        // The account button answers with a toast saying why: an unpaid order must be paid first,
        // and a closed order is closed.
        click(detail, R.id.tv_order_get_account);
        waitToast("请先完成支付");
        click(row(screen, "状态" + DlStatus.PUB_CLOSED));
        detail = next(screen);
        waitText(detail.getWindow().getDecorView(), "已关闭");
        click(detail, R.id.tv_order_get_account);
        waitToast("订单已关闭");

        click(screen, R.id.tv_order_done);
        waitGone(screen.findViewById(R.id.recycler_view), "状态4\n");
        // The done tab shows only the two rows labelled 删除 and 编辑.
        assertEquals("删除 编辑", todo(screen, "状态41") + " " + todo(screen, "状态6"));
    }
}
