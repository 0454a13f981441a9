/*
 * Checks the game lists against the test backend: the home panels and their refresh, the banner, a
 * category's paged list, the game index by category or initial letter, and search. rowOf and find
 * are shared helpers; GameDetailTest imports rowOf to tap list rows by their text. Paging and
 * index tests hold a backend path, fail it once and move Robolectric's main looper clock with
 * idle() so a request is in flight at a known moment.
 */
package com.talvebex.yyb.app.game;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.talvebex.yyb.BackendTest;
import com.talvebex.yyb.R;
import com.talvebex.yyb.app.gamedetail.GameDetailActivity;
import com.talvebex.yyb.app.main.MainActivity;

import org.junit.Test;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class GameListTest extends BackendTest {

    /** The list row (a RecyclerView's child) holding a shown text view with exactly this text. */
    public static View rowOf(View root, String text) {
        View view = find(root, text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + textsOf(root));
        }
        // Climbs from the text view until its parent is a RecyclerView, so the text must lie
        // inside a list row.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static View find(View view, String text) {
        // Searches depth-first, parents before children: the first shown text view whose whole
        // text equals the given one wins, and text views under hidden parents are passed over
        // because they are not shown.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition ends the loop at once for a view that is not a
        // group.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void idle(int ms) {
        // Moves the main looper's clock forward, running whatever falls due within that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    @Test
    public void homePanelsShowTheirGamesAndRefreshShowsTheNextSet() {
        MainActivity main = startApp(0);
        View recommend = main.findViewById(R.id.panel_recommend);
        waitText(recommend, "神木传说");
        // The panel shows the first set; 百战天骄 belongs to the next one.
        assertTrue(textsOf(recommend).contains("王者荣耀\n下载\n星海征途\n首充5.0折\n下载\n青云剑歌"));
        assertFalse(textsOf(recommend).contains("百战天骄"));
        waitText(main.findViewById(R.id.panel_hot), "铁甲先锋");
        waitText(main.findViewById(R.id.panel_new), "梦幻牧场");
        waitText(main.findViewById(R.id.panel_bt), "深海探险");

        // With this data the second refresh tap brings back the first set.
        click(recommend.findViewById(R.id.refresh_linear));
        waitText(recommend, "百战天骄");
        assertFalse(textsOf(recommend).contains("王者荣耀"));
        // past the last set it starts again
        click(recommend.findViewById(R.id.refresh_linear));
        waitText(recommend, "王者荣耀");

        final ViewPager banners = (ViewPager) main.findViewById(R.id.vp_banner);
        // The banner adapter is only set once the banners have loaded, so the count waits for it.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return banners.getAdapter() != null;
            }
        });
        assertEquals(3, banners.getAdapter().getCount());
        banners.setCurrentItem(1, false);
        click(banners.getChildAt(1));
        Activity detail = next(main);
        // The tapped banner opens the detail with its game id passed as an intent extra.
        assertEquals("202", detail.getIntent().getStringExtra("_game_id"));
        waitText(detail.getWindow().getDecorView(), "青云剑歌");
    }

    @Test
    public void moreGamesListsACategoryPageByPageUntilTheEnd() {
        MainActivity main = startApp(0);
        click(main, R.id.tv_bt);
        Activity more = next(main);
        RecyclerView list = more.findViewById(R.id.recycler_view);
        waitText(list, "青云剑歌\n角色扮演|首充4.5折|续充7.5折\n420.8M  下载23110");
        assertEquals("公益游戏", more.getTitle());
        // The first page holds four games; the fifth comes only with page two.
        assertEquals(4, list.getAdapter().getItemCount());
        // The page-two request is held and will fail; scrolling to the last row sends it, and
        // releasing it delivers the failure before any retry.
        backend.failNext("game/game_list_bt");
        backend.hold("game/game_list_bt");
        list.scrollToPosition(3);
        idle(300);
        release("game/game_list_bt"); // the next page fails
        list.getAdapter().notifyItemChanged(3); // the last row shown again asks again
        // the end of the list shown, the next page comes
        scrollUntil(list, "山海奇谭");
        assertEquals(5, list.getAdapter().getItemCount());

        click(main, R.id.tv_hot);
        View hot = next(main).findViewById(R.id.recycler_view);
        waitText(hot, "青云剑歌");
        // (?s) lets the dots match the newlines between rows, so only the order of the three names
        // is checked.
        assertTrue(textsOf(hot).matches("(?s)王者荣耀.*云端赛车.*青云剑歌.*")); // most downloaded first
    }

    @Test
    public void gameIndexListsACategoryOrAnInitialAndOpensTheGame() {
        MainActivity main = startApp(0);
        click(main, R.id.tv_all);
        Activity index = next(main);
        waitText(index.findViewById(R.id.recycler_view), "王者荣耀");
        assertEquals("请选择游戏", index.getTitle());

        View abc = index.findViewById(R.id.rv_abc);
        String marking = "game/game_list_search_marking";
        // Tapping A sends a list request that is held and fails on release.
        backend.failNext(marking);
        backend.hold(marking);
        click(rowOf(abc, "A"));
        idle(300);
        release(marking); // the tap's list fails
        // The next request is held while 最新 and B are tapped with no idle between them, so the
        // list must end up with B's single game.
        backend.hold(marking);
        // within 300 ms: B's list only. No frame runs between the taps: each frame moves Robolectric's clock on
        rowOf(abc, "最新").performClick();
        rowOf(abc, "B").performClick();
        idle(300);
        release(marking);
        waitText(index.findViewById(R.id.recycler_view), "百战天骄");
        assertEquals(1, ((RecyclerView) index.findViewById(R.id.recycler_view)).getAdapter().getItemCount());

        click(rowOf(index.findViewById(R.id.recycler_view), "百战天骄"));
        GameDetailActivity detail = next(index);
        waitText(detail.getWindow().getDecorView(), "百战天骄");
        assertEquals("210", detail.getIntent().getStringExtra("_game_id"));
    }

    @Test
    public void indexRefusesATapWhileItsListLoads() {
        MainActivity main = startApp(0);
        click(main, R.id.tv_all);
        Activity index = next(main);
        waitText(index.findViewById(R.id.recycler_view), "王者荣耀");
        click(rowOf(index.findViewById(R.id.rv_abc), "最新"));
        synchronized (backend) { // the backend answers nothing while this holds it
            idle(300); // the request goes out
            rowOf(index.findViewById(R.id.rv_abc), "B").performClick();
        }
        // Tapping B while the 最新 list is still loading is refused with a toast, and the 最新 list
        // then arrives.
        waitToast("您的操作太快啦");
        waitText(index.findViewById(R.id.recycler_view), "梦幻牧场");
    }

    @Test
    public void searchShowsHotGamesThenTheGamesNamedLikeTheText() {
        MainActivity main = startApp(0);
        click(main, R.id.search_view);
        Activity search = next(main);
        View list = search.findViewById(R.id.recycler_view);
        waitText(list, "铁甲先锋");
        assertTrue(textsOf(search.getWindow().getDecorView()).contains("热门搜索"));

        type(search, R.id.et_search, "海");
        click(search, R.id.tv_search);
        // Searching 海 finds the three games with 海 in their names, in the order checked below.
        waitText(search.getWindow().getDecorView(), "搜索结果");
        assertEquals(3, ((RecyclerView) list).getAdapter().getItemCount());
        assertTrue(textsOf(list).matches("(?s)星海征途.*深海探险.*山海奇谭.*"));
    }

    @Test
    public void searchNeedsANameAndSaysWhenNothingMatches() {
        MainActivity main = startApp(0);
        click(main, R.id.search_view);
        Activity search = next(main);
        waitText(search.findViewById(R.id.recycler_view), "铁甲先锋");
        click(search, R.id.tv_search);
        waitToast("请输入游戏名称");

        type(search, R.id.et_search, "不存在的游戏");
        click(search, R.id.tv_search);
        waitText(search.findViewById(R.id.recycler_view), "暂无数据");
    }

    /** Swipes to the list's last row until the text shows. */
    private static void scrollUntil(final RecyclerView list, final String text) {
        // Each poll scrolls to the current last row, so a row added by a new page is shown in turn
        // and the next page can be asked for.
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                return textsOf(list).contains(text);
            }
        });
    }
}
