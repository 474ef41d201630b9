/*
 * Checks the results screen against rows stored through DBAnswer and against the totalScore coin
 * count: the bars and score labels for each sign, the message shown when nothing is stored, and
 * the back button. Content appears only after resuming and some looper time, so the tests idle 3
 * 100 ms before reading heights and texts. The text-based click helper here is shared with
 * HelpActivityTest.
 */
package com.pririrex.mathgame.activities;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.database.DBAnswer;
import com.pririrex.mathgame.database.SPManager;
import com.pririrex.mathgame.models.AnswerData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GraphActivityTest {
    /**
     * Bar ids in the order plus, minus, multiply, division, power, root, mix; with no rows, their
     * heights rise by 10 dp along this order.
     */
    private static final int[] BARS = {R.id.bPlus, R.id.bMinus, R.id.bMulti, R.id.bDivision, R.id.bPower, R.id.bRoot, R.id.bMix};

    private final Context context = RuntimeEnvironment.getApplication();

    private static TextView view(Activity activity, int id) {
        return activity.findViewById(id);
    }

    /**
     * Heights are compared in pixels, so dp values are scaled by the display density and rounded.
     */
    private int px(int dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    /** Clicks the control that shows the given word, as the user finds it. */
    static void click(Activity activity, String word) {
        ArrayList<View> found = new ArrayList<>();
        // This matches views whose text contains the word, ignoring case, and clicks the first; if
        // nothing matches, get(0) throws.
        activity.getWindow().getDecorView().findViewsWithText(found, word, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    @Test
    public void savedRowsGrowTheirBarsAndCoinsShow() {
        DBAnswer db = new DBAnswer(context, null);
        db.addData(new AnswerData("plus", 12));
        db.addData(new AnswerData("division", 7));
        db.addData(new AnswerData("mix", 0));
        new SPManager(context, "totalScore").setValue(SPManager.KeyString.All_SCORE, 340);
        ActivityController<GraphActivity> controller = Robolectric.buildActivity(GraphActivity.class).create().start();
        GraphActivity graph = controller.get();
        // Before resume, the coin total and the score labels are still hidden.
        assertEquals(View.INVISIBLE, view(graph, R.id.txtTotalCoins).getVisibility());
        assertEquals(View.INVISIBLE, view(graph, R.id.sDivision).getVisibility());
        controller.resume().visible();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, view(graph, R.id.txtTotalCoins).getVisibility());
        assertEquals("340", view(graph, R.id.txtTotalCoins).getText().toString());
        assertEquals("\u00F7", view(graph, R.id.bDivision).getText().toString());
        // A saved row sizes its bar at 25 dp per correct answer plus one more 25 dp: 12 gives 325
        // dp, 7 gives 200 dp and 0 gives 25 dp.
        assertEquals(px(25 * 13), view(graph, R.id.bPlus).getHeight());
        assertEquals(px(25 * 8), view(graph, R.id.bDivision).getHeight());
        assertEquals(px(25), view(graph, R.id.bMix).getHeight());
        // Minus has no row, so it keeps its no-row height of 20 + 10 × 1 = 30 dp and has no label.
        assertEquals(px(30), view(graph, R.id.bMinus).getHeight());
        assertEquals("", view(graph, R.id.bMinus).getText().toString());
        assertEquals("12/12\n100%", view(graph, R.id.sPlus).getText().toString());
        // 7 of 12 is about 58.3 %, which is shown as 58%.
        assertEquals("7/12\n58%", view(graph, R.id.sDivision).getText().toString());
        assertEquals("0/12\n0%", view(graph, R.id.sMix).getText().toString());
        assertEquals(View.INVISIBLE, view(graph, R.id.txtMsg).getVisibility());
    }

    @Test
    public void noRowsShowTheMessageAndNoBar() {
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(View.VISIBLE, view(graph, R.id.txtMsg).getVisibility());
        assertEquals(context.getString(R.string.resultsNotAvailable), view(graph, R.id.txtMsg).getText().toString());
        for (int i = 0; i < BARS.length; i++) {
            assertEquals("", view(graph, BARS[i]).getText().toString());
            // Without rows, each bar gets 20 dp plus 10 dp per position, so plus is 20 dp and mix
            // is 80 dp.
            assertEquals(px(20 + 10 * i), view(graph, BARS[i]).getHeight());
        }
    }

    @Test
    public void backOpensMenu() {
        GraphActivity graph = Robolectric.buildActivity(GraphActivity.class).setup().get();
        // The button is found by its visible word; it opens the menu and closes this screen.
        click(graph, "Back");
        assertEquals(MenuActivity.class.getName(), shadowOf(graph).getNextStartedActivity().getComponent().getClassName());
        assertTrue(graph.isFinishing());
    }
}
