/*
 * Robolectric tests of ExitApp, reached the way a user reaches it. All but the last test start
 * MainActivity, press back and build ExitApp from the intent MainActivity queued, so each also
 * checks that hand-off. They cover the recommended-apps rows, a tap opening a Play Store page, the
 * exit button going to the home screen, and back or up starting MainActivity again.
 */
package apps.reliable.dev.whatsappstatussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

@RunWith(RobolectricTestRunner.class)
public class ExitAppTest {

    /** Starts the app, presses back on its list, and opens the screen that back asks for. */
    private ExitApp exitScreen() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.onBackPressed();
        // finish() in MainActivity.onBackPressed is what makes this true; the next lines read the
        // intent it queued.
        assertTrue(main.isFinishing());
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(ExitApp.class.getName(), next.getComponent().getClassName());
        // Building from the captured intent starts ExitApp with exactly what MainActivity sent.
        return Robolectric.buildActivity(ExitApp.class, next).setup().get();
    }

    private void assertStartsMain(ExitApp exit) {
        // getNextStartedActivity removes the intent it returns, so each call consumes one start
        // and two calls in a row expect two starts.
        assertEquals(MainActivity.class.getName(), shadowOf(exit).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backOnTheListOpensTheRecommendedApps() {
        ListView list = exitScreen().findViewById(R.id.category_list);
        String[] names = {"Bible verses", "Status quotes", "Africa news", "Mugabe quotes"};
        assertEquals(names.length, list.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) list.getChildAt(i).findViewById(R.id.app_name)).getText().toString());
        }
    }

    @Test
    public void tappingAnAppOpensItsStorePage() {
        ExitApp exit = exitScreen();
        ListView list = exit.findViewById(R.id.category_list);
        // Position 1 is the second row, "Status quotes", whose store page is checked below.
        list.performItemClick(list.getChildAt(1), 1, 1);
        Intent view = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("http://play.google.com/store/apps/details?id=apps.reliable.dev.statusquotes"), view.getData());
    }

    @Test
    public void exitButtonGoesHome() {
        ExitApp exit = exitScreen();
        exit.findViewById(R.id.exit_btn).performClick();
        assertTrue(exit.isFinishing());
        Intent home = shadowOf(exit).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Masking keeps only the NEW_TASK bit, so other flags on the intent do not fail the test.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, home.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void backAndUpReturnToTheList() {
        ExitApp exit = exitScreen();
        exit.onBackPressed();
        assertStartsMain(exit);
        exit.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        assertStartsMain(exit);
        // Checked only after both calls, so this proves that back or up finished the screen, not
        // which one.
        assertTrue(exit.isFinishing());
    }

    @Test
    public void capitalizeLeavesNullAndEmptyAlone() {
        // Built without setup(), so onCreate never runs; capitalizeFirstLetter is shown to work
        // without any views.
        ExitApp exit = Robolectric.buildActivity(ExitApp.class).get();
        assertNull(exit.capitalizeFirstLetter(null));
        assertEquals("", exit.capitalizeFirstLetter(""));
    }
}
