/*
 * Boots the app under Robolectric with native graphics, from the launcher intent through to a
 * drawn screenshot. It resolves the launcher activity through the package manager and waits until
 * songsLayout is visible. It then prints the toolbar's menu titles and the texts of the three home
 * lists, and renders the window's decor view into a PNG. waitFor and texts are inherited from
 * Screens.
 */
package jio.music.freenew.song.download.jiosaavn;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.view.View;
import android.widget.Toolbar;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start on this machine (README): runs the catalogue stand-in, launches the manifest's
 * launcher activity, waits for the home data, prints what the screen shows and draws it to
 * target/home.png. Not a test: the normal test run leaves it out by its name.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends Screens {

    @Test
    public void start() throws Exception {
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        // The launcher class is taken from the manifest through this intent, so the code never
        // names it.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup runs create, start, post-create, resume and visible, so the views exist and are
        // laid out before the wait begins.
        Activity home = Robolectric.buildActivity(launcher, launch).setup().get();
        // Blocks until songsLayout turns visible, which is the point the printed lists are read
        // from.
        waitFor(() -> home.findViewById(R.id.songsLayout).getVisibility() == View.VISIBLE);

        System.out.println("== " + launcher.getSimpleName());
        Menu menu = ((Toolbar) home.findViewById(R.id.toolbar)).getMenu();
        StringBuilder toolbar = new StringBuilder("toolbar menu:");
        for (int i = 0; i < menu.size(); i++) {
            // Builds "toolbar menu: A, B, C": a space before the first title and ", " before each
            // later one.
            toolbar.append(i == 0 ? " " : ", ").append(menu.getItem(i).getTitle());
        }
        System.out.println(toolbar);
        for (int id : new int[] {R.id.NewAlbumRecyclerView, R.id.FeaturedPlayListRecyclerView, R.id.TopChartsRecyclerView}) {
            RecyclerView list = home.findViewById(id);
            System.out.println(home.getResources().getResourceEntryName(id) + ": " + texts(list));
        }

        View screen = home.getWindow().getDecorView();
        // createBitmap rejects a width or height of 0, so the view must already be laid out.
        // ARGB_8888 takes 4 bytes per pixel, so a 1080x1920 screen needs about 8.3 MB.
        Bitmap picture = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(picture));
        // The path is relative to the working directory. The target folder must already exist, or
        // FileOutputStream throws.
        try (OutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality value 100 is ignored.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to target/home.png");
    }
}
