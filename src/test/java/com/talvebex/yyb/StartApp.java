/*
 * Starts the app from a launcher intent against the seeded backend and waits until the first page
 * shows fetched data. It then prints the visible texts of the toolbar, the current pager page and
 * the bottom navigation, and saves a picture of the whole window as a PNG.
 */
package com.talvebex.yyb;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.talvebex.yyb.app.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start: the backend stand-in with its seed data, then the app launched as Android launches it.
 * Prints the texts of the first page and writes target/start.png. Run: mvn -B -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp extends BackendTest {

    @Test
    public void start() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and visible, so the window has
        // a laid-out decor view to read and draw.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        View screen = activity.getWindow().getDecorView();
        // The name comes from the games record with id 201 in the backend's own data, so the wait
        // ends only once the first page shows that fetched text.
        waitText(screen, backend.record("games", "id", "201").getString("name"));

        System.out.println("---- " + backend.url() + " ----");
        ViewPager pager = (ViewPager) activity.findViewById(R.id.view_pager);
        System.out.print(textsOf(activity.findViewById(R.id.toolbar)));
        System.out.print(textsOf(pager.getChildAt(pager.getCurrentItem())));
        System.out.print(textsOf(activity.findViewById(R.id.bottom_nav)));
        // The bitmap takes the decor view's laid-out size, which the w360dp-h640dp qualifier sets;
        // real pixels come from the native graphics mode on the class.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/start.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("---- screenshot: " + png.getAbsolutePath());
    }
}
