/*
 * Drives the 代练 market tab of the main screen against the backend. Static helpers create a
 * logged-in seller, publish orders through ApiService and wait for their answers, find the market
 * fragment's view and its rows, and hand a picker's result back to the screen that started it.
 * Each test seeds orders first, starts the app on page 1, then browses, filters, sorts, opens
 * details, or checks how late, failed and abandoned list requests are handled. Orders stay in the
 * backend for the later cases, which is why the last test takes its own off the market.
 */
package com.talvebex.yyb.app.dailian;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.apiservice.ApiService;
import com.talvebex.yyb.apiservice.callback.ResponseCallback;
import com.talvebex.yyb.app.main.MainActivity;
import com.talvebex.yyb.entity.response.DlAccountBean;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The 代练 tab: browse, filter and sort the market, open an order's detail. */
@Config(qualifiers = "h1200dp")
public class MarketTest extends BackendTest {

    /** Waits for the answer to one of the app's requests: its data, or the failure's message. */
    public static class Answer extends ResponseCallback {
        /**
         * Holds the first answer; null means none has come yet, and a failure's message lands here
         * too, so get() cannot tell the two apart.
         */
        private String data;

        @Override
        public void onSuccess(String response) {
            data = response;
        }

        @Override
        protected void onFailure(String msg) {
            data = msg;
        }

        /**
         * Returns as soon as data is set; an Answer serves one request, since after its first
         * answer get() never waits again.
         */
        public String get() {
            waitFor(new Callable<Boolean>() {
                @Override
                public Boolean call() {
                    return data != null;
                }
            });
            return data;
        }
    }

    /** A new account with money and a pay password, logged in. */
    public static String seller(String money, String payPassword) {
        // The account password is pw123456; money and safe_password are then written straight into
        // the backend's users record before logging in.
        String seller = newAccount("pw123456");
        backend.setMoney(seller, money);
        backend.record("users", "account", seller).put("safe_password", payPassword);
        loginAs(seller);
        return seller;
    }

    /** An order published through the app's own request and, if paid, open in the market; its id. */
    public static String order(String seller, String title, String type, String price, String end, boolean paid) {
        // Game 210 and the fixed fields are shared by every order; the title gives each order its
        // own account and password, and the seller's backend id becomes the publisher.
        DlAccountBean bean = new DlAccountBean();
        bean.game_id = "210";
        bean.os_type_name = "IOS-微信";
        bean.title = title;
        bean.price = price;
        bean.start_time = "2031-01-01 10:00";
        bean.end_time = end;
        bean.type = type;
        bean.deposit = "20";
        bean.command = "112233";
        bean.user_account = "qq" + title;
        bean.user_password = "pw" + title;
        bean.user_game_area = "QQ区";
        bean.user_game_role = "角色";
        bean.user_phone = "13900000009";
        bean.user_id = backend.user(seller, "id");
        Answer answer = new Answer();
        ApiService.getInstance().dlPublish(bean, answer);
        // The publish answer is JSON whose id field is the new order's id.
        String id = JSON.parseObject(answer.get()).getString("id");
        if (paid) {
            // A fresh Answer, because the first one already holds data and its get() would return
            // without waiting for the payment.
            answer = new Answer();
            ApiService.getInstance().walletPayYongjin(id, answer);
            answer.get();
        }
        return id;
    }

    /**
     * Joins the values of the keys with single spaces and trims the trailing one; a missing key
     * shows as null, the way StringBuilder appends a null String.
     */
    public static String fields(JSONObject record, String... keys) {
        StringBuilder out = new StringBuilder();
        for (String key : keys) {
            out.append(record.getString(key)).append(' ');
        }
        return out.toString().trim();
    }

    public static View market(MainActivity main) {
        // Searches the fragments the support manager holds for the DailianFragment and returns its
        // root view; if none is there, the test fails with "no market".
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DailianFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no market");
    }

    /** The picker started from `from` has finished: its result goes back, as Android does. */
    public static void answer(Activity from, Activity picker) {
        assertTrue(picker.isFinishing());
        // The picker's own start intent serves as the request to match, and its result code and
        // result intent go to the caller's onActivityResult.
        shadowOf(from).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /**
     * The counterpart of waitText: the condition holds once text is absent from the texts
     * collected under root.
     */
    public static void waitGone(final View root, final String text) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !textsOf(root).contains(text);
            }
        });
    }

    private static View row(View page, int index) {
        // getChildAt counts laid-out rows, so index 0 is the first row on screen, not necessarily
        // the adapter's first item.
        return ((ViewGroup) page.findViewById(R.id.recycler_view)).getChildAt(index);
    }

    private static void waitFirst(final View page, final String title) {
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Compares the dl_section text of the first row on screen, where the order's title
                // shows, with title.
                return ((TextView) row(page, 0).findViewById(R.id.dl_section)).getText().toString().equals(title);
            }
        });
    }

    @Test
    public void browsePullToRefreshAndLoadMore() throws Exception {
        String seller = seller("1000", "");
        // Eleven orders plus the seed's own fill more than the first page, whose size the
        // assertion below fixes at 10.
        for (int i = 0; i < 11; i++) {
            order(seller, "浏览单" + i, "1", "10", "2031-01-02 10:00", true);
        }
        final View page = market(startApp(1));
        waitText(page, "浏览单10");
        final RecyclerView list = page.findViewById(R.id.recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        // Scrolling to the last item on each check lets the list ask for its next page, until 浏览单0
        // is shown.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return textsOf(page).contains("浏览单0");
            }
        });

        list.scrollToPosition(0);
        // The rename happens only in the backend, so 刷新后的单 can appear only if the refresh fetches
        // the list again.
        backend.record("levelings", "title", "浏览单10").put("title", "刷新后的单");
        // a pull ends in the layout's refresh listener (its spinner animation needs a drawn screen)
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        // mListener is private, so reflection opens it; calling onRefresh directly runs what a
        // finished pull would run.
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(page.findViewById(R.id.swipe_refresh))).onRefresh();
        waitText(page, "刷新后的单");
    }

    @Test
    public void filterByGameTypeRankAndSortByPrice() {
        // 20000 leaves room for paying both orders, priced 9999 and 5.
        String seller = seller("20000", "");
        order(seller, "最贵的单", "1", "9999", "2031-01-02 10:00", true);
        order(seller, "最新的单", "1", "5", "2031-01-02 10:00", true);
        MainActivity main = startApp(1);
        View page = market(main);
        waitText(page, "最新的单");

        click(main, R.id.ll_game);
        // The game picker fills its list by a request, so the wait for 百战天骄 comes before tapping
        // its fifth row.
        Activity games = next(main);
        waitText(games.getWindow().getDecorView(), "百战天骄");
        click(((ViewGroup) games.findViewById(R.id.recycler_view)).getChildAt(4)); // 百战天骄 安卓-QQ
        answer(main, games);
        // Once the pick applies, the seller's orders leave the list while the seed's 主线任务代做 stays.
        waitGone(page, "最新的单");
        assertTrue(textsOf(page).contains("主线任务代做"));

        // 全部 clears the game filter, so the seller's orders come back before the type and rank
        // filter is tried.
        click(main, R.id.ll_all);
        waitText(page, "最新的单");
        click(main, R.id.ll_choose);
        Activity choose = next(main);
        click(choose, R.id.type2);
        click(choose, R.id.title5); // 钻石
        click(choose, R.id.tv_confirm);
        answer(main, choose);
        // The chosen type and rank hide 最新的单 but keep the seed order 钻石I2星到星耀V0星; tv_reset then
        // lifts the filter again.
        waitGone(page, "最新的单");
        assertTrue(textsOf(page).contains("钻石I2星到星耀V0星"));
        click(main, R.id.ll_choose);
        choose = next(main);
        click(choose, R.id.tv_reset);
        answer(main, choose);
        waitText(page, "最新的单");

        // The first price tap sorts high to low, so the 9999 order becomes the first row.
        click(main, R.id.ll_price);
        waitFirst(page, "最贵的单");
        click(main, R.id.ll_all); // resets the sort too: the next tap sorts high to low again
        waitFirst(page, "最新的单");
        click(main, R.id.ll_price);
        waitFirst(page, "最贵的单");
        // A second tap sorts low to high, moving the 9999 order away from the top until its title
        // is no longer among the page's texts.
        click(main, R.id.ll_price);
        waitGone(page, "最贵的单");
    }

    @Test
    public void openOrderShowsItsDetailAndClosedOnesAreMasked() {
        String seller = seller("1000", "");
        // Type 2 with price 50 is the row whose amount reads ￥61.00: the 50 plus an 11 gold
        // commission, as the detail spells out.
        order(seller, "金牌详情单", "2", "50", "2031-01-02 10:00", true);
        // An expired type 3 order; the test expects its row first, with 已过期 and a visible mask.
        order(seller, "过期的单", "3", "30", "2020-01-02 10:00", true);
        MainActivity main = startApp(1);
        View page = market(main);
        waitText(page, "已过期");
        assertEquals(View.VISIBLE, row(page, 0).findViewById(R.id.view_mask).getVisibility());
        row(page, 0).performClick();
        // Tapping a masked row starts no screen.
        assertNull(shadowOf(main).getNextStartedActivity());

        assertEquals("￥61.00", ((TextView) row(page, 1).findViewById(R.id.dl_amount)).getText().toString());
        click(row(page, 1));
        View detail = next(main).getWindow().getDecorView();
        waitText(detail, "佣金合计： ￥61");
        assertTrue(textsOf(detail).contains("佣金：￥50 + 金牌佣金：￥11"));
    }

    /** Scrolls up and down until the list holds this many rows; each way down binds the last row anew. */
    private static void scrollUntil(final RecyclerView list, final int rows) {
        // Without an item view cache, rows that scroll off go to the recycled pool instead of
        // staying bound, so they are bound again when the list comes back to them.
        list.setItemViewCacheSize(0);
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Alternates between jumping to the top and jumping to the last item, so repeated
                // checks keep binding the list's end until it holds rows items.
                list.scrollToPosition(list.computeVerticalScrollOffset() > 0 ? 0 : list.getAdapter().getItemCount() - 1);
                return list.getAdapter().getItemCount() == rows;
            }
        });
    }

    @Test
    public void lateFailedAndLeftListAnswers() {
        String seller = seller("1000", "");
        for (int i = 0; i < 11; i++) {
            order(seller, "迟单" + i, "1", "10", "2031-01-02 10:00", true);
        }
        MainActivity main = startApp(1);
        View page = market(main);
        waitText(page, "迟单10");
        RecyclerView list = page.findViewById(R.id.recycler_view);
        int all = 14; // with the seed's 3
        // the next page, asked for before 全部 reloads the list, doesn't skew the pages of the new one
        backend.hold("Leveling/leveling_list");
        // Position 9 is the last of the first ten items, so binding it is what asks for the held
        // next page here.
        list.scrollToPosition(9);
        // Runs a second of queued main-looper work, so what the scroll posted runs before 全部 is
        // tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        click(main, R.id.ll_all);
        // Released only after the reload started, so the stale next-page answer meets the new
        // list; scrollUntil then requires exactly 14 rows.
        release("Leveling/leveling_list");
        scrollUntil(list, all);
        // a next page that failed is asked for again
        list.scrollToPosition(0);
        backend.hold("Leveling/leveling_list");
        // The reload after ll_price is released before failNext, so only the following next-page
        // request is refused.
        click(main, R.id.ll_price);
        release("Leveling/leveling_list");
        backend.failNext("Leveling/leveling_list");
        scrollUntil(list, all);
        // the user leaves after tapping the 代练 tab (its reload waits a second) and 全部
        backend.hold("Leveling/leveling_list");
        click(((ViewGroup) main.findViewById(R.id.bottom_nav)).getChildAt(1));
        click(main, R.id.ll_all);
        leave(main);
        release("Leveling/leveling_list");
        // Two seconds cover the delayed reload, so its answer and the released one reach a screen
        // already left.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        for (int i = 0; i < 11; i++) { // off the market, which the other cases scroll through
            backend.record("levelings", "title", "迟单" + i).put("status", "6");
        }
    }
}
