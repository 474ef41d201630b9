/*
 * Holds a sign string and an integer score, fixed at construction and read only through getters.
 */
package com.pririrex.mathgame.models;

public class AnswerData {

    private String sign;
    private int score;

    public AnswerData(String sign, int score) {
        this.sign = sign;
        this.score = score;
    }

    public String getSign() {
        return sign;
    }

    public int getScore() {
        return score;
    }
}
