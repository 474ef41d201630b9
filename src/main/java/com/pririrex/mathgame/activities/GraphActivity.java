/*
 * Shows a bar chart of the player's stored results, one bar per operation, together with the total
 * coin count. onCreate binds the views and animates the coin total read from the "totalScore"
 * preferences. onStart then reads every answer row from DBAnswer and passes each known operation
 * to drawBar. drawBar sizes the bar, grows it with a random-length scale animation and reveals its
 * score label only once that animation has finished.
 */
package com.pririrex.mathgame.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.database.DBAnswer;
import com.pririrex.mathgame.database.SPManager;

import java.text.DecimalFormat;
import java.util.Random;

public class GraphActivity extends AppCompatActivity {

    /**
     * Bar views, one per operation; drawBar sets their height and the operation sign they show.
     */
    private TextView bPlus, bMinus, bMulti, bDivision, bPower, bRoot, bMix;
    /**
     * Score labels that pair by position with the bar views above; each stays hidden until its bar
     * has finished growing.
     */
    private TextView sPlus, sMinus, sMulti, sDivision, sPower, sRoot, sMix;
    private ImageView imgCoin;
    private TextView txtTotalCoin;
    private TextView txtMsg;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_graph);

        setImmersiveMode();
        findBarViews();
        findScoreViews();

        txtTotalCoin = findViewById(R.id.txtTotalCoins);
        imgCoin = findViewById(R.id.imgCoin);
        txtMsg = findViewById(R.id.txtMsg);
        // Hidden by default; onStart shows it only when the database returns no rows.
        txtMsg.setVisibility(View.INVISIBLE);

        setTotalCoins();
    }

    @Override
    protected void onStart() {
        super.onStart();
        DBAnswer db = new DBAnswer(GraphActivity.this,null);
        // Each row holds an operation name in column 0 and a correct-answer count in column 1,
        // which must parse as a decimal integer.
        String[][] data = db.getAnswerData();
        if (data.length==0){
            txtMsg.setVisibility(View.VISIBLE);
            txtMsg.setText(R.string.resultsNotAvailable);
        } else {
            for (String[] row : data) {
                int score = Integer.parseInt(row[1]);
                // Names that match no case are skipped, and their views are left as the layout
                // defines them.
                switch (row[0]){
                    case "plus":{
                        drawBar(bPlus,sPlus,"+",score);
                        break;
                    }
                    case "minus":{
                        drawBar(bMinus,sMinus,"-",score);
                        break;
                    }
                    case "multiply":{
                        drawBar(bMulti,sMulti,"\u00D7",score);
                        break;
                    }
                    case "division":{
                        drawBar(bDivision,sDivision,"\u00F7",score);
                        break;
                    }
                    case "power":{
                        drawBar(bPower,sPower,"x\u00B2",score);
                        break;
                    }
                    case "root":{
                        drawBar(bRoot,sRoot,"\u221A",score);
                        break;
                    }
                    case "mix":{
                        drawBar(bMix,sMix,"Mix",score);
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The flags are applied again whenever focus returns, so the system bars are hidden again
        // after another window has had focus.
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    /**
     * The sticky immersive flags are set only from KitKat on; FLAG_FULLSCREEN is added on every
     * version.
     */
    private void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    private void setTotalCoins() {
        SPManager manager = new SPManager(GraphActivity.this,"totalScore");
        // The balance defaults to 0 when none has been saved.
        final int allScores = manager.getValue(SPManager.KeyString.All_SCORE,0);
        final Animation animPopup = AnimationUtils.loadAnimation(this,R.anim.anim_star_in);
        txtTotalCoin.setVisibility(View.INVISIBLE);
        txtTotalCoin.setText(Integer.toString(allScores));
        imgCoin.startAnimation(animPopup);
        // The number stays invisible for 1000 ms so it pops in after the coin icon, reusing the
        // same animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtTotalCoin.setVisibility(View.VISIBLE);
                txtTotalCoin.startAnimation(animPopup);
            }
        },1000);
    }

    private void findBarViews() {
        bPlus = findViewById(R.id.bPlus);
        bMinus = findViewById(R.id.bMinus);
        bMulti = findViewById(R.id.bMulti);
        bDivision = findViewById(R.id.bDivision);
        bPower = findViewById(R.id.bPower);
        bRoot = findViewById(R.id.bRoot);
        bMix = findViewById(R.id.bMix);
    }

    private void findScoreViews() {
        sPlus = findViewById(R.id.sPlus);
        sMinus = findViewById(R.id.sMinus);
        sMulti = findViewById(R.id.sMulti);
        sDivision = findViewById(R.id.sDivision);
        sPower = findViewById(R.id.sPower);
        sRoot = findViewById(R.id.sRoot);
        sMix = findViewById(R.id.sMix);
    }

    private void drawBar(TextView txtBar, final TextView txtScore, String sign, final int correctAnswer){
        txtScore.setVisibility(View.INVISIBLE);
        // total always ends up as 25, so a bar is 25 dp per step of correct answers plus one: 0
        // correct gives 25 dp and 4 correct gives 125 dp.
        int total = 1;
        if (correctAnswer==0){
            total = 1;
        }
        int progress = correctAnswer+1;
        total *=  25; // setiap bar diberi tinggi sesuai dengan variabel total dan progress
        // Scores are out of 12: 4 correct gives 33.33, which the "#" pattern formats with no
        // decimals as "33".
        float percent = correctAnswer*100/12.0f;
        DecimalFormat format = new DecimalFormat("#");
        final String percentFormat = format.format(percent);

        int height = (int)dpToPx(total * progress,GraphActivity.this);
        txtBar.setText(sign);
        txtBar.setHeight(height);
        int time = growAnim(txtBar);
        Random r = new Random();
        // The label waits for the bar's own grow time plus up to 599 ms more, so it always appears
        // after the bar has reached full size.
        final int delay = r.nextInt(600) + time;
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                txtScore.setVisibility(View.VISIBLE);
                txtScore.setText(correctAnswer+"/12\n"+percentFormat+"%");
                growAnim(txtScore);
            }
        }, delay);
    }

    /**
     * Scales by densityDpi relative to the 160 dpi baseline, so on a 480 dpi screen 125 dp becomes
     * 375 px.
     */
    private float dpToPx(float dp, Context context){
        float pixelDensity = context.getResources().getDisplayMetrics().densityDpi;
        return dp * (pixelDensity / DisplayMetrics.DENSITY_DEFAULT);
    }

    /**
     * Grows the view from zero to full size around its centre over a random 1000 to 2499 ms and
     * keeps the end state. It returns that duration so the caller can schedule later work after
     * the animation.
     */
    private int growAnim(TextView s) {
        ScaleAnimation scaleAnim = new ScaleAnimation(0,1,0,1, ScaleAnimation.RELATIVE_TO_SELF,0.5f,ScaleAnimation.RELATIVE_TO_SELF,0.5f);
        Random r = new Random();
        int time = r.nextInt(1500) + 1000;
        scaleAnim.setDuration(time);
        scaleAnim.setFillAfter(true);
        s.startAnimation(scaleAnim);
        return time;
    }

    /**
     * Starts a new MenuActivity and finishes this screen.
     */
    public void back(View view) {
        startActivity(new Intent(GraphActivity.this,MenuActivity.class));
        finish();
    }
}
