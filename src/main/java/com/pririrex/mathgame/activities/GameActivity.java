/*
 * Runs one timed quiz round. showQuestion either takes the next entry from the preloaded mix set
 * or computes a fresh Question, fills the four answer buttons and restarts the 10 s CountDown. A
 * tap (checkAnswer) or a timeout (onFinish) then advances the shared level counter and calls
 * showQuestion again. At level 12 the score is stored through DBAnswer and SPManager, and
 * GraphActivity opens.
 */
package com.pririrex.mathgame.activities;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.blocks.Answers;
import com.pririrex.mathgame.blocks.MixQuestion;
import com.pririrex.mathgame.blocks.Question;
import com.pririrex.mathgame.database.DBAnswer;
import com.pririrex.mathgame.database.SPManager;
import com.pririrex.mathgame.models.AnswerData;
import com.pririrex.mathgame.util.CountDown;
import com.pririrex.mathgame.util.OnCountdownListener;

/**
 * Plays a round of 12 questions of the sign and mood the menu sends, 10 s each, then saves the
 * score as the sign's only result row, adds 10 coins per correct answer and opens the results.
 */
public class GameActivity extends AppCompatActivity implements OnCountdownListener {

    private TextView txtQuestion, txtTime, txtLevel;
    private TextView[] btnAnswers;
    private String sign, mood;
    private MixQuestion mixQuestion;
    private CountDown countDown;
    /**
     * level is the zero-based index of the current question and runs from 0 to 12; answer holds
     * the expected result for it; correct counts right taps in this round.
     */
    private int level, answer, correct;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game);

        setImmersiveMode();

        txtQuestion = findViewById(R.id.txtQuestion);
        txtTime = findViewById(R.id.txtTime);
        txtLevel = findViewById(R.id.txtLevel);
        btnAnswers = new TextView[]{findViewById(R.id.btnAnswerOne), findViewById(R.id.btnAnswerTwo),
                findViewById(R.id.btnAnswerThree), findViewById(R.id.btnAnswerFour)};

        // The sign extra is required, since it is compared with equals just below; mood is passed
        // on to the question builders.
        sign = getIntent().getStringExtra("sign");
        mood = getIntent().getStringExtra("mood");
        // Only the mix sign loads its 12 questions up front; every other sign builds each question
        // when it is shown.
        if (sign.equals("mix")) mixQuestion = new MixQuestion(this, mood);
        // One 10 000 ms countdown is reused for every question and reports its ticks and expiry
        // back to this activity.
        countDown = new CountDown(10000, this);
        showQuestion();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus applies the immersive flags again, because the system can bring the bars
        // back while another window has focus.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    private void setImmersiveMode() {
        // The decor-view flags apply only from KitKat on; FLAG_FULLSCREEN below is set on every
        // version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void showQuestion() {
        // Reaching 12 ends the round here, before any index past the 12 prepared questions is
        // read, and no timer is restarted.
        if (level == 12) {
            saveResult();
            return;
        }
        String question;
        if (sign.equals("mix")) {
            question = mixQuestion.getQuestions()[level];
            answer = mixQuestion.getAnswers()[level];
        } else {
            Question q = new Question(sign, level, mood);
            int a = q.getNoOne();
            int b = q.getNoTwo();
            // A negative second operand is bracketed: minus with a = 5 and b = -3 shows 5 - (-3)
            // and expects 8.
            String second = b < 0 ? "(" + b + ")" : Integer.toString(b);
            switch (sign) {
                case "plus":
                    question = a + " + " + second;
                    answer = a + b;
                    break;
                case "minus":
                    question = a + " - " + second;
                    answer = a - b;
                    break;
                case "multiply":
                    question = a + " \u00D7 " + second;
                    answer = a * b;
                    break;
                case "division":
                    question = a + " \u00F7 " + second;
                    // This is integer division, so the answer is exact only when Question makes a
                    // a multiple of b.
                    answer = a / b;
                    break;
                case "power":
                    question = a + "\u00B2";
                    answer = a * a;
                    break;
                default:
                    // Every sign not matched above lands here, root included: √49 expects 7, and
                    // the cast truncates any fractional root.
                    question = "\u221A" + a;
                    answer = (int) Math.sqrt(a);
            }
        }
        txtQuestion.setText(question);
        // Answers supplies the choices, one per button in order, so it must return at least four.
        int[] answers = new Answers(answer).getAnswers();
        for (int i = 0; i < btnAnswers.length; i++) {
            btnAnswers[i].setText(Integer.toString(answers[i]));
        }
        // The counter is shown one-based, so level 0 reads 1/12.
        txtLevel.setText((level + 1) + "/12");
        // Restarting the timer here gives every question a full 10 s.
        countDown.startTimer();
    }

    public void checkAnswer(View view) {
        // Stopping first keeps the old countdown from also firing onFinish, which would skip the
        // next question.
        countDown.stopTimer();
        // The tapped button's text is parsed and compared numerically with the expected answer.
        if (Integer.parseInt(((TextView) view).getText().toString()) == answer) correct++;
        level++;
        showQuestion();
    }

    @Override
    public void onCountdown(long millisUntilFinished) {
        // The remaining time is rounded up to whole seconds: 5 500 ms left shows (5500 + 999) /
        // 1000 = 6, and 1 stays shown until the time is gone.
        txtTime.setText(Long.toString((millisUntilFinished + 999) / 1000));
    }

    /**
     * Time ran out: the question counts as wrong.
     */
    @Override
    public void onFinish() {
        level++;
        showQuestion();
    }

    private void saveResult() {
        DBAnswer db = new DBAnswer(this, null);
        // Deleting the sign's rows before adding keeps exactly one row per sign, holding the
        // latest score.
        db.deleteData(sign);
        db.addData(new AnswerData(sign, correct));
        SPManager manager = new SPManager(this, "totalScore");
        // Each correct answer adds 10 coins to the stored total, so 50 coins plus a perfect 12
        // gives 170.
        manager.setValue(SPManager.KeyString.All_SCORE, manager.getValue(SPManager.KeyString.All_SCORE, 0) + correct * 10);
        startActivity(new Intent(GameActivity.this, GraphActivity.class));
        // Finishing removes the round, so going back from the results does not return to it.
        finish();
    }

    /**
     * Leaves the round unsaved.
     */
    @Override
    public void onBackPressed() {
        // If the timer were not stopped, onFinish would keep advancing questions after the
        // activity leaves and could still reach saveResult.
        countDown.stopTimer();
        super.onBackPressed();
    }
}
