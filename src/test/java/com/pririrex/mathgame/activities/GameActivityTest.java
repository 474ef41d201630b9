/*
 * Drives GameActivity under Robolectric as a player would. Each test starts a round from sign and
 * mood extras, reads the question text, works out the expected number itself and clicks a matching
 * or non-matching button. Results are checked through the same DBAnswer table and totalScore
 * preferences that the activity writes. Timing is driven by idling the main looper clock, so the
 * 10 s countdown can be stepped through.
 */
package com.pririrex.mathgame.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.database.DBAnswer;
import com.pririrex.mathgame.database.SPManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    /**
     * The ids are in the same order as the activity's four answer buttons.
     */
    private static final int[] BUTTONS = {R.id.btnAnswerOne, R.id.btnAnswerTwo, R.id.btnAnswerThree, R.id.btnAnswerFour};

    /**
     * Robolectric gives each test a fresh application, so the table and the coin total start
     * empty; backMidRoundSavesNothing depends on this.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private static GameActivity game(String sign, String mood) {
        Intent intent = new Intent().putExtra("sign", sign).putExtra("mood", mood);
        // setup reaches the resumed state, so the first question is already shown and its timer is
        // running.
        return Robolectric.buildActivity(GameActivity.class, intent).setup().get();
    }

    private static String text(GameActivity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    private static List<String> lines(String asset) throws IOException {
        return new BufferedReader(new InputStreamReader(RuntimeEnvironment.getApplication().getAssets().open(asset)))
                .lines().collect(Collectors.toList());
    }

    /** Works the answer out from the question shown, for a mix question from its line in the assets. */
    private static int answer(GameActivity game, String sign, String mood) throws IOException {
        String question = text(game, R.id.txtQuestion);
        if (sign.equals("mix")) {
            // The shown question is found by its line in the questions file, and its answer sits
            // on the same line of the answers file; an unknown question gives -1, and get then
            // throws.
            int line = lines("mix/" + mood + "/mixQuestions.txt").indexOf(question);
            return Integer.parseInt(lines("mix/" + mood + "/mixAnswers.txt").get(line));
        }
        if (sign.equals("power")) return (int) Math.pow(Integer.parseInt(question.replace("\u00B2", "")), 2);
        if (sign.equals("root")) return (int) Math.sqrt(Integer.parseInt(question.replace("\u221A", "")));
        // Brackets are dropped so that 5 - (-3) splits into 5, -, -3.
        String[] parts = question.replaceAll("[()]", "").split(" ");
        int a = Integer.parseInt(parts[0]);
        int b = Integer.parseInt(parts[2]);
        switch (parts[1]) {
            case "+": return a + b;
            case "-": return a - b;
            case "\u00D7": return a * b;
            default:
                // The division is checked to be exact before its quotient is used.
                assertEquals(0, a % b);
                return a / b;
        }
    }

    /** Taps the right answer, or a wrong one, and fails when the right one is not offered. */
    private static void tap(GameActivity game, String sign, String mood, boolean right) throws IOException {
        String answer = Integer.toString(answer(game, sign, mood));
        int found = 0;
        for (int id : BUTTONS) if (text(game, id).equals(answer)) found++;
        // Exactly one button may carry the answer; the question text serves as the failure
        // message.
        assertEquals(text(game, R.id.txtQuestion), 1, found);
        for (int id : BUTTONS) {
            // right = true clicks the answer button, and right = false clicks the first other one.
            if (text(game, id).equals(answer) == right) {
                game.findViewById(id).performClick();
                return;
            }
        }
        fail();
    }

    private String[][] results() {
        return new DBAnswer(context, null).getAnswerData();
    }

    private int coins() {
        return new SPManager(context, "totalScore").getValue(SPManager.KeyString.All_SCORE, 0);
    }

    @Test
    public void roundSavesOneRowAddsCoinsAndOpensResults() throws IOException {
        // 50 coins beforehand plus 12 × 10 for a perfect round gives the 170 checked below.
        new SPManager(context, "totalScore").setValue(SPManager.KeyString.All_SCORE, 50);
        GameActivity game = game("multiply", "hard");
        for (int i = 0; i < 12; i++) tap(game, "multiply", "hard", true);
        assertArrayEquals(new String[][]{{"multiply", "12"}}, results());
        assertEquals(170, coins());
        assertEquals(GraphActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        assertTrue(game.isFinishing());

        // A second round of the same sign replaces its row with 0 and, since 0 × 10 adds nothing,
        // leaves the total at 170.
        game = game("multiply", "hard");
        for (int i = 0; i < 12; i++) tap(game, "multiply", "hard", false);
        assertArrayEquals(new String[][]{{"multiply", "0"}}, results());
        assertEquals(170, coins());
    }

    @Test
    public void everySignAndMoodOffersTheRightAnswer() throws IOException {
        for (String mood : new String[]{"easy", "hard"}) {
            for (String sign : new String[]{"plus", "minus", "multiply", "division", "power", "root", "mix"}) {
                GameActivity game = game(sign, mood);
                for (int i = 0; i < 12; i++) tap(game, sign, mood, true);
                // The newest row is read as the one this round just saved, and every sign and mood
                // must reach 12 of 12.
                assertEquals(sign + " " + mood, "12", results()[results().length - 1][1]);
            }
        }
    }

    @Test
    public void timeRunningOutCountsAsWrong() throws IOException {
        GameActivity game = game("plus", "easy");
        // At 4 500 ms, 5 500 ms remain, which rounds up to 6 while the first question is still
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4500));
        assertEquals("1/12", text(game, R.id.txtLevel));
        assertEquals("6", text(game, R.id.txtTime));
        // At 10 000 ms the first question has expired unanswered, and the second one is shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5500));
        assertEquals("2/12", text(game, R.id.txtLevel));
        // The second question is answered right 9 000 ms into its 10 s; after idling, the third
        // starts with a full 10.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(9000));
        tap(game, "plus", "easy", true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("3/12", text(game, R.id.txtLevel));
        assertEquals("10", text(game, R.id.txtTime));
        // Ten more right answers cover questions 3 to 12, giving 11 correct in all; only the
        // timed-out first one is missing.
        for (int i = 0; i < 10; i++) tap(game, "plus", "easy", true);
        assertArrayEquals(new String[][]{{"plus", "11"}}, results());
    }

    @Test
    public void backMidRoundSavesNothing() throws IOException {
        GameActivity game = game("division", "easy");
        tap(game, "division", "easy", true);
        // Back after one answer finishes the activity while it shows 2/12.
        game.onBackPressed();
        assertTrue(game.isFinishing());
        // 150 s would cover fifteen timeouts if the timer still ran, yet the level stays at 2/12,
        // and no round is saved and no results screen is started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(150));
        assertEquals("2/12", text(game, R.id.txtLevel));
        assertNull(shadowOf(game).getNextStartedActivity());
        assertEquals(0, results().length);
        assertEquals(0, coins());
    }
}
