package com.pririrex.mathgame.blocks;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

/**
 * Loads a question bank and its matching answer bank from text assets chosen by mood, then draws
 * twelve random entries, repeats possible, for a round. The constructor must size both arrays
 * before setFileName fills them, and setFileName must run before setQuestions samples them. The
 * getters return the sampled questions and their answers as ints.
 */
public class MixQuestion {
    private Context context;
    private String mood;
    private String[] allQuestions;
    private String[] allAnswers;
    private String[] finalQuestions;
    private int[] finalAnswers;
    private int numberOfQuestions;

    public MixQuestion(Context context, String mood) {
        this.context = context;
        this.mood = mood;
        // Each asset must hold exactly this many lines, since sampling picks any index below it
        // and readText writes line i into slot i.
        this.numberOfQuestions = 50;

        allQuestions = new String[numberOfQuestions];
        allAnswers = new String[numberOfQuestions];

        setFileName();
        setQuestions();
    }

    public String[] getQuestions() {
        return finalQuestions;
    }

    public int[] getAnswers() {
        return finalAnswers;
    }

    private void setQuestions() {
        int spaceNo = 12;
        finalQuestions = new String[spaceNo];
        finalAnswers = new int[spaceNo];
        for(int i = 0; i < spaceNo; i++) {
            int randomNo = new Random().nextInt(this.numberOfQuestions);
            finalQuestions[i] = allQuestions[randomNo];
            // Question and answer share an index, so line i of the answers file must be the
            // integer answer to line i of the questions file.
            finalAnswers[i] = Integer.parseInt(allAnswers[randomNo]);
        }
    }

    private void setFileName() {
        String qFileName;
        String aFileName;
        // Any mood other than "easy" loads the hard files.
        if(mood.equals("easy")) {
            qFileName = "mix/easy/mixQuestions.txt";
            aFileName = "mix/easy/mixAnswers.txt";
            readText(qFileName, allQuestions);
            readText(aFileName, allAnswers);
        } else {
            qFileName = "mix/hard/mixQuestions.txt";
            aFileName = "mix/hard/mixAnswers.txt";
            readText(qFileName, allQuestions);
            readText(aFileName, allAnswers);
        }
    }

    private void readText(String fileName, String[] saveArray) {
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(
                    new InputStreamReader(context.getAssets().open(fileName)));
            int rowCount = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                saveArray[rowCount] = line;
                rowCount++;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
