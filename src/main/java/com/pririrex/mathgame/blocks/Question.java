package com.pririrex.mathgame.blocks;

import java.util.Random;

/**
 * Generates the operands for one question of a given operation, mood and level. createQ fills a
 * 12-row table, one row per level with ranges growing by row, using createNo for plus, minus,
 * multiply and division or random bases for power and root. putNo then copies row level into
 * finalOne and finalTwo, negating hard-mood arithmetic operands at random. The field noOne carries
 * each row's first operand into the call for its second, so columns must be filled left to right.
 */
public class Question {
    private String sign;
    private String mood;
    private int level;
    private int noOne;
    private int finalOne;
    private int finalTwo;
    private int divider;
    private int[][] array;

    public Question(String sign, int level, String mood){
        this.sign = sign;
        this.mood = mood;
        this.level = level;
        createArray();
    }

    private void createArray(){
        // Power and root need only one operand per row.
        if(this.sign.equals("power") || this.sign.equals("root"))
            array = new int[12][1];
        else array = new int[12][2];
        createQ(array);
    }

    private void createQ(int[][] array){
        int[] easyBases = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        int[] hardBases = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20};
        int j = 4;
        // For row index i, s is i + 1 and j is 4s, which createNo uses to scale the range.
        int s = 1;

        for (int i = 0; i < array.length; i++) {
            for (int n = 0; n < array[i].length; n++) {
                if (!this.sign.equals("power") && !this.sign.equals("root")) {
                    array[i][n] = this.createNo(s, n, j);
                    noOne = array[i][n];
                } else {
                    // Root values are perfect squares, e.g. base 7 gives 49, so the root is whole;
                    // hard mood widens bases from 12 to 20.
                    if (this.mood.equals("easy")) {
                        if (this.sign.equals("power"))
                            array[i][n] = easyBases[new Random().nextInt(easyBases.length)];
                        else
                            array[i][n] = (int) Math.pow(easyBases[new Random().nextInt(easyBases.length)], 2);
                    }
                    else {
                        if (this.sign.equals("power"))
                            array[i][n] = hardBases[new Random().nextInt(hardBases.length)];
                        else
                            array[i][n] = (int) Math.pow(hardBases[new Random().nextInt(hardBases.length)], 2);
                    }
                }
            }
            j = j + 4;
            s++;
        }
        this.putNo(this.array);
    }

    private void putNo(int[][] array){
        int[] signs = {-1, 1};
        if (!this.sign.equals("power") && !this.sign.equals("root")) {
            // level must be 0 to 11, as it indexes the 12 rows directly.
            if(this.mood.equals("easy")) {
                this.finalOne = array[level][0];
                this.finalTwo = array[level][1];
            }
            else {
                this.finalOne = array[level][0] * signs[new Random().nextInt(2)];
                this.finalTwo = array[level][1] * signs[new Random().nextInt(2)];
            }
        } else this.finalOne = array[level][0];
    }

    public int getNoOne() {
        return this.finalOne;
    }

    public int getNoTwo() {
        return this.finalTwo;
    }

    private int createNo(int s, int pos, int j) {
        int[] array = new int[4];
        int start = 1;
        int createNo = 0;
        int[] factors = {1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12};
        // Row s draws its first addend from four consecutive values: 1 to 4 for row 1, otherwise
        // 4s-4 to 4s-1, e.g. row 3 gives 8 to 11.
        if (j == 4) start  = 1;
        else start = j - 4;
        for (int i = 0; i < array.length; i++) {
            array[i] = start;
            start++;
        }
        switch (this.sign) {
            case "plus":
            case "minus":
                if (pos == 0) {
                    createNo = array[new Random().nextInt(array.length)];
                }
                else {
                    // The second operand is 1 to noOne, so in easy mood a subtraction never goes
                    // below zero.
                    createNo = new Random().nextInt(this.noOne) + 1;
                }
                break;
            case "multiply":
                if (s < 2) {
                    createNo = factors[new Random().nextInt(3)];
                }
                else if (s < 4) {
                    createNo = factors[new Random().nextInt(6)];
                }
                else {
                    // From row 4 on the factor is 1 to s.
                    createNo = factors[new Random().nextInt(s)];
                }
                break;
            case "division":
                // The dividend is a factor times a random divider, so pos 1 divides back exactly,
                // e.g. divider 4 and factor 5 give 20 and a second operand of 5, so 20 / 5 has the
                // whole answer 4.
                if (pos == 0) {
                    if (s < 2) {
                        this.divider = new Random().nextInt(3) + 1;
                        createNo = factors[new Random().nextInt(3)] * this.divider;
                    }
                    else if (s < 4) {
                        this.divider = new Random().nextInt(6) + 1;
                        createNo = factors[new Random().nextInt(6)] * this.divider;
                    }
                    else {
                        this.divider = new Random().nextInt(12) + 1;
                        createNo = factors[new Random().nextInt(factors.length)] * this.divider;
                    }
                }
                else {
                    createNo = this.noOne / this.divider;
                }
                break;
        }
        return createNo;
    }
}
