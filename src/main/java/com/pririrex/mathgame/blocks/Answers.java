/*
 * Builds four multiple-choice options for an integer answer: ten nearby candidate magnitudes are
 * made, three distinct ones are drawn as distractors, and the real answer sits at a random slot.
 * The constructor runs createNumber, createAnswer and buildFinalArray once, in that order, and
 * getAnswers returns the stored result.
 */
package com.pririrex.mathgame.blocks;

import java.util.Random;

public class Answers {
    private int[] ansArray;
    private int answer;

    public Answers(int ans) {
        this.answer = ans;
        createNumber();
    }

    private void createNumber() {
        int[] allAnswers = new int[10];
        int calAns = this.answer;
        if (this.answer < 0) {
            calAns *= (-1);
        }
        // Candidates never equal the magnitude; below 10 the countdown always reaches zero, so
        // isMinus is set and the list starts at 1, e.g. 3 gives 1, 2, 4, ..., 11.
        if (calAns < 10) {
            int current = calAns;
            boolean isMinus = false;
            for (int i = 0; i < 10; i++) {
                if (current != 0)
                    current--;
                else {
                    isMinus = true;
                    break;
                }
            }
            if (isMinus) {
                for (int i = 0; i < allAnswers.length; i++) {
                    current++;
                    if (current == calAns)
                        current++;
                    allAnswers[i] = current;
                }
            }
        } else {
            // Magnitudes of 10 or more get the ten values around them, e.g. 20 gives 16 to 19 and
            // 21 to 26.
            int current = calAns - 5;
            for (int i = 0; i < allAnswers.length; i++) {
                current++;
                if (current == calAns)
                    current++;
                allAnswers[i] = current;
            }
        }
        createAnswer(allAnswers);
    }

    private void createAnswer(int[] allAnswers) {
        int[] ans = new int[4];
        int[] distractors = new int[3];
        boolean hasSecond = false;

        int pos = new Random().nextInt(ans.length);
        ans[pos] = this.answer;

        distractors[0] = allAnswers[new Random().nextInt(allAnswers.length)];


        // Each later distractor gets up to ten random draws to differ from those already chosen.
        for (int i = 0; i < allAnswers.length; i++) {
            int ranNo = allAnswers[new Random().nextInt(allAnswers.length)];
            if (ranNo != distractors[0]) {
                distractors[1] = ranNo;
                hasSecond = true;
                break;
            }
        }
        if (hasSecond) {
            for (int i = 0; i < allAnswers.length; i++) {
                int ranNo = allAnswers[new Random().nextInt(allAnswers.length)];
                if (ranNo != distractors[0] && ranNo != distractors[1]) {
                    distractors[2] = ranNo;
                    break;
                }
            }
        }
        buildFinalArray(ans, distractors);
    }

    private void buildFinalArray(int[] ans, int[] distractors) {
        int count = 0;
        for (int i = 0; i < ans.length; i++) {
            // Candidates are at least 1, so with a nonzero answer exactly the three unfilled slots
            // still hold 0 and take the distractors in order.
            if (this.answer != 0) {
                if (ans[i] == 0) {
                    ans[i] = distractors[count];
                    count++;
                }
            } else {
                // When the answer is 0 every slot is 0, so one random slot keeps it and the other
                // three take the distractors.
                int location = new Random().nextInt(ans.length);
                ans[location] = 0;
                for (int j=0; j< ans.length; j++) {
                    if(j != location) {
                        ans[j] = distractors[count];
                        count++;
                    }
                }
                break;
            }
        }
        // Distractors are negated to match a negative answer, e.g. -3 with picks 5, 2, 8 shows -5,
        // -2, -8.
        if (this.answer < 0) {
            for (int i = 0; i < ans.length; i++) {
                if (ans[i] != this.answer)
                    ans[i] = ans[i] * (-1);
            }
        }

        this.ansArray = ans;
    }

    public int[] getAnswers() {
        return this.ansArray;
    }
}
