/*
 * Checks the question builders by repeating each case 20 times per level, so that many generated
 * values are covered. Question operands must fit each sign, Answers must offer four distinct
 * choices that include the answer, and the mix assets must hold 12 entries per mood.
 */
package com.pririrex.mathgame.blocks;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BlocksTest {

    @Test
    public void questionsDivideExactlyRootWholeAndHardFlipsSigns() {
        boolean flipped = false;
        for (int round = 0; round < 20; round++) {
            for (int level = 0; level < 12; level++) {
                for (String mood : new String[]{"easy", "hard"}) {
                    Question division = new Question("division", level, mood);
                    // Division must be exact and a root question's number must be a perfect
                    // square, so GameActivity's integer results are right.
                    assertEquals(0, division.getNoOne() % division.getNoTwo());
                    int square = new Question("root", level, mood).getNoOne();
                    int root = (int) Math.sqrt(square);
                    assertEquals(square, root * root);
                    Question minus = new Question("minus", level, mood);
                    // Easy subtraction keeps both operands positive and the result non-negative;
                    // hard needs only one negative operand among its 240 questions.
                    if (mood.equals("easy")) assertTrue(minus.getNoOne() >= minus.getNoTwo() && minus.getNoTwo() > 0);
                    else flipped |= minus.getNoOne() < 0 || minus.getNoTwo() < 0;
                }
            }
        }
        assertTrue(flipped);
    }

    @Test
    public void answersOfferFourDistinctChoicesOfTheAnswersSign() {
        // Zero and negative answers are included: every choice must share the answer's sign, with
        // zero counting as non-negative.
        for (int answer : new int[]{0, 3, 9, 15, 144, -4, -60}) {
            for (int round = 0; round < 20; round++) {
                int[] choices = new Answers(answer).getAnswers();
                assertEquals(4, Arrays.stream(choices).distinct().count());
                assertTrue(Arrays.stream(choices).anyMatch(c -> c == answer));
                if (answer < 0) assertTrue(Arrays.stream(choices).allMatch(c -> c < 0));
                else assertTrue(Arrays.stream(choices).allMatch(c -> c >= 0));
            }
        }
    }

    @Test
    public void mixFilesGiveTwelveQuestionsPerMood() {
        for (String mood : new String[]{"easy", "hard"}) {
            MixQuestion mix = new MixQuestion(RuntimeEnvironment.getApplication(), mood);
            // Twelve of each, one for every level of a GameActivity round.
            assertEquals(12, mix.getQuestions().length);
            assertEquals(12, mix.getAnswers().length);
            for (String question : mix.getQuestions()) assertNotNull(question);
        }
    }
}
