/*
 * Checks the tutorials screen: the first tutorial is open from the start, and the other two unlock
 * by spending coins from the same totalScore preferences that games fill. Tests read the coin
 * total after each key tap. A second HelpActivity built within the same test shows whether an
 * unlock was stored and not only displayed.
 */
package com.pririrex.mathgame.activities;

import android.content.Context;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.database.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * This is the same coin store that GameActivity adds to after each round.
     */
    private final SPManager coins = new SPManager(context, "totalScore");

    private static HelpActivity help() {
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private static void assertShown(HelpActivity help, int id, String title) {
        TextView view = help.findViewById(id);
        assertEquals(View.VISIBLE, view.getVisibility());
        // A shown tutorial's text begins with its title on a line of its own.
        assertTrue(view.getText().toString().startsWith(title + "\n"));
    }

    @Test
    public void opensWithFirstTutorialOnly() {
        HelpActivity help = help();
        assertShown(help, R.id.viewOne, "Addition and subtraction");
        assertEquals(View.INVISIBLE, help.findViewById(R.id.viewTwo).getVisibility());
        assertEquals(View.INVISIBLE, help.findViewById(R.id.viewThree).getVisibility());
    }

    @Test
    public void keysUnlockWithEnoughCoinsAndStayUnlocked() {
        coins.setValue(SPManager.KeyString.All_SCORE, 1000);
        HelpActivity help = help();
        // The first key costs 300, so 1 000 becomes 700, and the key view is removed from the
        // layout.
        help.findViewById(R.id.imgKeyOne).performClick();
        assertEquals(700, coins.getValue(SPManager.KeyString.All_SCORE, 0));
        assertShown(help, R.id.viewTwo, "Multiplication and division");
        assertNull(help.findViewById(R.id.imgKeyOne));
        // The second key costs the remaining 700, which leaves 0.
        help.findViewById(R.id.imgKeyTwo).performClick();
        assertEquals(0, coins.getValue(SPManager.KeyString.All_SCORE, 0));
        assertShown(help, R.id.viewThree, "Mixed operations");

        // A fresh screen shows both tutorials open and no keys, so the unlocks were kept and not
        // just displayed.
        help = help();
        assertShown(help, R.id.viewTwo, "Multiplication and division");
        assertShown(help, R.id.viewThree, "Mixed operations");
        assertNull(help.findViewById(R.id.imgKeyOne));
        assertNull(help.findViewById(R.id.imgKeyTwo));
    }

    @Test
    public void notEnoughCoinsTellsWhatIsMissing() {
        coins.setValue(SPManager.KeyString.All_SCORE, 120);
        HelpActivity help = help();
        help.findViewById(R.id.imgKeyOne).performClick();
        // With 120 coins, the long toast names the 180 still missing from the 300 price, and
        // nothing is spent or unlocked.
        assertEquals("Not enough coins: you need 180 more coins.", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
        assertEquals(120, coins.getValue(SPManager.KeyString.All_SCORE, 0));
        assertEquals(View.INVISIBLE, help.findViewById(R.id.viewTwo).getVisibility());

        coins.setValue(SPManager.KeyString.All_SCORE, 0);
        // With no coins at all, a different short toast from the string resources is shown
        // instead.
        help.findViewById(R.id.imgKeyOne).performClick();
        assertEquals(context.getString(R.string.coinNotEnough), ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_SHORT, ShadowToast.getLatestToast().getDuration());
        // A newly built screen still has the tutorial locked.
        assertEquals(View.INVISIBLE, help().findViewById(R.id.viewTwo).getVisibility());
    }

    @Test
    public void backOpensMenu() {
        HelpActivity help = help();
        GraphActivityTest.click(help, "Back");
        assertEquals(MenuActivity.class.getName(), shadowOf(help).getNextStartedActivity().getComponent().getClassName());
    }
}
