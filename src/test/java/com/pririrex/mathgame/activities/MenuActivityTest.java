/*
 * Exercises the main menu from its launcher entry: the gear's settings row, the persisted easy or
 * hard choice, the category buttons that start GameActivity, the rating dialog and the back
 * button. Started activities are read in order from the shadow's queue, and each read removes one
 * intent. Delayed menu actions run only when idle advances the main looper clock. Persistence is
 * checked by building a second MenuActivity and looking at its colours, or at whether a new dialog
 * appears.
 */
package com.pririrex.mathgame.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pririrex.mathgame.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MenuActivityTest {
    /**
     * CATEGORIES and SIGNS are parallel arrays: the button at index i must send SIGNS[i] as the
     * sign extra.
     */
    private static final int[] CATEGORIES = {R.id.btnPlus, R.id.btnMinus, R.id.btnMultiply, R.id.btnDivision, R.id.btnPower, R.id.btnRoot, R.id.btnMix};
    private static final String[] SIGNS = {"plus", "minus", "multiply", "division", "power", "root", "mix"};
    /**
     * These controls stay hidden until the gear is tapped.
     */
    private static final int[] SETTINGS = {R.id.btnRate, R.id.btnResult, R.id.btnHelp, R.id.btnEasy, R.id.btnHard};

    private final Context context = RuntimeEnvironment.getApplication();

    private MenuActivity menu() {
        return Robolectric.buildActivity(MenuActivity.class).setup().get();
    }

    private static void idle(long millis) {
        // Advances the main looper clock, running anything posted with a delay up to that point.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private void assertMood(MenuActivity menu, int blue, int white) {
        // The chosen difficulty is shown in blue and the other one in white.
        assertEquals(context.getColor(R.color.blue), ((TextView) menu.findViewById(blue)).getCurrentTextColor());
        assertEquals(context.getColor(R.color.white), ((TextView) menu.findViewById(white)).getCurrentTextColor());
    }

    @Test
    public void launcherOpensMenuWithSettingsHiddenAndEasyChosen() {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(MenuActivity.class.getName(), launch.getComponent().getClassName());
        MenuActivity menu = Robolectric.buildActivity(MenuActivity.class, launch).setup().get();
        for (int id : CATEGORIES) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        // Settings start hidden, and easy is chosen when nothing has been saved.
        for (int id : SETTINGS) assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
        assertMood(menu, R.id.btnEasy, R.id.btnHard);
    }

    @Test
    public void gearShowsSettingsRowForFourSeconds() {
        MenuActivity menu = menu();
        View gear = menu.findViewById(R.id.btnSetting);
        // The gear hides itself while the row shows, and 4 000 ms later the two swap back.
        gear.performClick();
        assertEquals(View.INVISIBLE, gear.getVisibility());
        for (int id : SETTINGS) assertEquals(View.VISIBLE, menu.findViewById(id).getVisibility());
        idle(4000);
        assertEquals(View.VISIBLE, gear.getVisibility());
        for (int id : SETTINGS) assertEquals(View.INVISIBLE, menu.findViewById(id).getVisibility());
    }

    @Test
    public void difficultyIsColouredAndSaved() {
        // Hard is chosen in one menu; a freshly built menu showing it in blue proves the choice
        // was stored.
        menu().findViewById(R.id.btnHard).performClick();
        MenuActivity menu = menu();
        assertMood(menu, R.id.btnHard, R.id.btnEasy);
        menu.findViewById(R.id.btnEasy).performClick();
        assertMood(menu, R.id.btnEasy, R.id.btnHard);
        assertMood(menu(), R.id.btnEasy, R.id.btnHard);
    }

    @Test
    public void categoriesStartGameWithSignAndMood() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.btnHard).performClick();
        for (int i = 0; i < CATEGORIES.length; i++) {
            menu.findViewById(CATEGORIES[i]).performClick();
            // Each read pops one intent, so every loop sees only the start caused by its own
            // click.
            Intent intent = shadowOf(menu).getNextStartedActivity();
            assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
            assertEquals(SIGNS[i], intent.getStringExtra("sign"));
            assertEquals("hard", intent.getStringExtra("mood"));
        }
    }

    private static void tap(View view) {
        // Real down and up events at (1, 1) go through the view's touch handling instead of
        // performClick, and idle(0) then runs the click that the view posts on release.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(0);
    }

    private Dialog openRating(MenuActivity menu) {
        menu.findViewById(R.id.btnRate).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private static int image(Dialog dialog) {
        // Returns the resource id that the star image's drawable was created from, so the mood
        // icon can be compared.
        return shadowOf(((ImageView) dialog.findViewById(R.id.imgStar)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void rateOpensStoreAndIsRemembered() {
        MenuActivity menu = menu();
        Dialog dialog = openRating(menu);
        assertTrue(dialog.isShowing());
        tap(dialog.findViewById(R.id.btnRate));
        // Tapped twice, the button switches the star to the happy icon, yet only one store page
        // opens below.
        tap(dialog.findViewById(R.id.btnRate));
        assertEquals(R.drawable.ic_mood_good, image(dialog));
        // The store opens only after a 2 000 ms delay, not on the tap itself.
        assertNull(shadowOf(menu).getNextStartedActivity());
        idle(2000);
        Intent store = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.pririrex.mathgame", store.getDataString());
        // Nothing else was started by the double tap.
        assertNull(shadowOf(menu).getNextStartedActivity());
        assertFalse(dialog.isShowing());
        // A new menu's rate button shows no new dialog, so the latest dialog is still this one,
        // which shows the rating was remembered.
        assertSame(dialog, openRating(menu()));
    }

    @Test
    public void rateOpensWebPageWithoutStoreApp() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.pririrex.mathgame"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // A browser is registered only for the web address, and checkActivities makes starting an
        // intent that no activity handles throw, as on a device without a store app.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        MenuActivity menu = menu();
        openRating(menu).findViewById(R.id.btnRate).performClick();
        idle(2000);
        // The menu falls back to the web address after the store intent fails.
        assertEquals(web.getDataString(), shadowOf(menu).getNextStartedActivity().getDataString());
    }

    @Test
    public void laterAsksAgainAndNoIsRemembered() {
        MenuActivity menu = menu();
        Dialog later = openRating(menu);
        // Later dismisses the dialog at once and stores nothing, so the next tap builds a new
        // dialog.
        later.findViewById(R.id.btnRateLater).performClick();
        assertFalse(later.isShowing());
        Dialog no = openRating(menu);
        assertTrue(no != later && no.isShowing());
        no.findViewById(R.id.btnNoRate).performClick();
        // No switches the star to the sad icon and closes the dialog after 2 000 ms.
        assertEquals(R.drawable.ic_mood_bad, image(no));
        idle(2000);
        assertFalse(no.isShowing());
        // The refusal is kept: a new menu shows no new dialog, and nothing is started.
        assertSame(no, openRating(menu()));
        assertNull(shadowOf(menu).getNextStartedActivity());
    }

    @Test
    public void resultsAndHelpIconsToastAndOpenTheirScreens() {
        MenuActivity menu = menu();
        menu.findViewById(R.id.btnResult).performClick();
        // Each icon shows a short label toast and then starts its screen.
        assertEquals("Results", ShadowToast.getTextOfLatestToast());
        assertEquals(GraphActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        menu.findViewById(R.id.btnHelp).performClick();
        assertEquals("Tutorials", ShadowToast.getTextOfLatestToast());
        assertEquals(HelpActivity.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backGoesHome() {
        MenuActivity menu = menu();
        menu.onBackPressed();
        Intent home = shadowOf(menu).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // Back sends the user to the home screen instead of finishing the menu.
        assertFalse(menu.isFinishing());
    }
}
