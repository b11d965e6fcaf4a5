/*
 * Starts the app's launcher activity under Robolectric with native graphics, prints each visible
 * view as one indented line and saves a PNG of the window. The activity is the manifest's
 * MAIN/LAUNCHER entry for the app's package unless the system property activity names another.
 * After setup() the decor view is dumped recursively and then drawn into an ARGB_8888 bitmap of
 * its own size.
 */
package cnew.bmw.meimeisexy.w2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.util.List;

/**
 * Not a test: starts the manifest's launcher activity under Robolectric, prints the view tree and
 * writes target/launch.png. Run with: mvn -q test -Dtest=LaunchMain
 * (its name doesn't match Surefire's default includes, so a plain "mvn test" skips it).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LaunchMain {

    @Test
    public void launch() throws Exception {
        Context ctx = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(ctx.getPackageName());
        List<ResolveInfo> found = ctx.getPackageManager().queryIntentActivities(main, 0);
        // The property wins when it is set; with no launcher entry and no property, name is null
        // and Class.forName below throws a NullPointerException.
        String name = System.getProperty("activity",
                found.isEmpty() ? null : found.get(0).activityInfo.name);
        System.out.println("launcher activity: " + name + " (package " + ctx.getPackageName() + ")");
        Class<? extends Activity> cls = Class.forName(name).asSubclass(Activity.class);
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // decor view has been laid out and has a size before the bitmap is made.
        Activity a = Robolectric.buildActivity(cls, main.setClassName(ctx, name)).setup().get();

        View decor = a.getWindow().getDecorView();
        dump(decor, "");
        // Bitmap.createBitmap throws IllegalArgumentException if the decor view is 0 wide or 0
        // high.
        Bitmap bmp = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bmp));
        // The target folder must already exist, as it does inside a Maven build; otherwise this
        // throws FileNotFoundException.
        FileOutputStream out = new FileOutputStream("target/launch.png");
        bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("screenshot: target/launch.png " + bmp.getWidth() + "x" + bmp.getHeight());
    }

    private static void dump(View v, String indent) {
        // A view that is invisible or gone is skipped together with all of its children.
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder sb = new StringBuilder(indent).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            // An id with no resource entry, such as one generated at run time, makes
            // getResourceEntryName throw; the line is then printed without a name.
            try { sb.append(" #").append(v.getResources().getResourceEntryName(v.getId())); }
            catch (RuntimeException ignored) { }
        }
        // Bounds are relative to the parent, left,top then width x height, for example [0,48
        // 320x50].
        sb.append(" [").append(v.getLeft()).append(',').append(v.getTop()).append(' ')
          .append(v.getWidth()).append('x').append(v.getHeight()).append(']');
        if (v instanceof TextView) sb.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof Spinner) {
            Spinner s = (Spinner) v;
            sb.append(" selected=\"").append(s.getSelectedItem()).append("\" of");
            // Each adapter item is listed in order after the selected one; a Spinner with no
            // adapter lists none.
            for (int i = 0; s.getAdapter() != null && i < s.getAdapter().getCount(); i++) {
                sb.append(" \"").append(s.getAdapter().getItem(i)).append('"');
            }
        }
        if (v instanceof ImageView && ((ImageView) v).getDrawable() != null) {
            sb.append(" image ").append(((ImageView) v).getDrawable().getIntrinsicWidth()).append('x')
              .append(((ImageView) v).getDrawable().getIntrinsicHeight());
        }
        System.out.println(sb);
        // A Spinner is a ViewGroup, but its item views are not descended into because its adapter
        // items were already listed.
        if (v instanceof ViewGroup && !(v instanceof Spinner)) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) dump(g.getChildAt(i), indent + "  ");
        }
    }
}
