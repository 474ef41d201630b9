/*
 * Main menu that launches the game for a chosen operation and difficulty and holds the settings,
 * results, help and rating entry points. The difficulty string lives in the mood field: onCreate
 * loads it from the "mood" preferences with "easy" as the default, and setMood updates it.
 * gameIntent sends it to GameActivity together with the operation name. The settings button
 * reveals five option views for 4 seconds through showHide. The rating dialog keeps appearing
 * until the player rates or declines, which is recorded in the "rate" preferences. Back sends the
 * user to the home screen instead of closing the menu.
 */
package com.pririrex.mathgame.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pririrex.mathgame.R;

public class MenuActivity extends AppCompatActivity {

    private TextView btnEasy, btnHard;
    private ImageView btnSetting, btnRate, btnResult, btnHelp;
    /**
     * Holds "easy" or "hard" once set and is sent with every game start.
     */
    private String mood;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_menu);

        setImmersiveMode();

        btnEasy = findViewById(R.id.btnEasy);
        btnHard = findViewById(R.id.btnHard);
        btnSetting = findViewById(R.id.btnSetting);
        btnRate = findViewById(R.id.btnRate);
        btnResult = findViewById(R.id.btnResult);
        btnHelp = findViewById(R.id.btnHelp);

        View[] views = {btnRate, btnResult, btnHelp, btnEasy, btnHard};
        // The option views start hidden and appear only through showSetting.
        showHide(views, false, false);
        applyStartAnim();

        // An empty stored value means no choice has been saved yet.
        if (getPrefMood().isEmpty()) mood = "easy";
        else mood = getPrefMood();
        setMoodColor();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            setImmersiveMode();
        }
    }

    private void setImmersiveMode() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                View v = getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
            }
        }
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Maps each operation button id to the name that GameActivity receives as "sign"; any other id
     * starts nothing.
     */
    public void goToGame(View view) {
        switch (view.getId()){
            case R.id.btnPlus: {
                gameIntent("plus");
                break;
            }
            case R.id.btnMinus: {
                gameIntent("minus");
                break;
            }
            case R.id.btnMultiply: {
                gameIntent("multiply");
                break;
            }
            case R.id.btnDivision: {
                gameIntent("division");
                break;
            }
            case R.id.btnPower: {
                gameIntent("power");
                break;
            }
            case R.id.btnRoot: {
                gameIntent("root");
                break;
            }
            case R.id.btnMix: {
                gameIntent("mix");
                break;
            }
        }
    }

    private void gameIntent(String sign) {
        Intent intent = new Intent(MenuActivity.this, GameActivity.class);
        intent.putExtra("sign", sign);
        intent.putExtra("mood", mood);
        startActivity(intent);
    }

    private void setMoodColor() {
        // Any value other than "easy" highlights the hard button.
        if (mood.equals("easy")) {
            btnEasy.setTextColor(getResources().getColor(R.color.blue));
            btnHard.setTextColor(getResources().getColor(R.color.white));
        } else {
            btnEasy.setTextColor(getResources().getColor(R.color.white));
            btnHard.setTextColor(getResources().getColor(R.color.blue));
        }
    }

    /**
     * Any view other than btnEasy selects hard, and the choice is saved at once so it survives
     * restarts.
     */
    public void setMood(View view) {
        if (view.getId() == R.id.btnEasy) {
            btnEasy.setTextColor(getResources().getColor(R.color.blue));
            btnHard.setTextColor(getResources().getColor(R.color.white));
            mood = "easy";
        } else {
            btnHard.setTextColor(getResources().getColor(R.color.blue));
            btnEasy.setTextColor(getResources().getColor(R.color.white));
            mood = "hard";
        }
        savePrefMood(mood);
    }

    private void savePrefMood(String mood) {
        SharedPreferences sp = getSharedPreferences("mood", MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putString("mMood", mood);
        spe.apply();
    }

    private String getPrefMood() {
        SharedPreferences sp = getSharedPreferences("mood", MODE_PRIVATE);
        // The empty default lets onCreate tell that nothing has been saved.
        return sp.getString("mMood", "");
    }

    public void showSetting(View view) {
        View[] views = {btnRate, btnResult, btnHelp, btnEasy, btnHard};
        // The setting button is hidden while the options show, and invisible views get no touches,
        // so it can't be tapped again until the timer brings it back.
        showHide(new View[]{btnSetting}, false, false);
        showHide(views, true, true);
        // After 4000 ms the options hide without animation and the setting button returns with its
        // animation.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                showHide(views, false, false);
                showHide(new View[]{btnSetting}, true, true);
            }
        }, 4000);
    }

    /**
     * Hiding never animates, whatever isAnimate says. When showing with animation, help and hard
     * slide left to right and result and easy slide right to left. Every other view, such as rate
     * or the setting button, uses the fade-scale animation.
     */
    private void showHide(View[] v, boolean visible, boolean isAnimate) {
        // The three animations are loaded fresh on each call and shared by all views in that call.
        Animation animScale = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_fade_scale);
        Animation animLtr = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_to_right);
        Animation animRtl = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_to_left);
        for (View v1 : v) {
            if (visible) {
                v1.setVisibility(View.VISIBLE);
                if (isAnimate) {
                    if (v1.getId() == R.id.btnHelp || v1.getId() == R.id.btnHard) {
                        v1.startAnimation(animLtr);
                    } else if (v1.getId() == R.id.btnResult || v1.getId() == R.id.btnEasy) {
                        v1.startAnimation(animRtl);
                    } else {
                        v1.startAnimation(animScale);
                    }
                }
            } else {
                v1.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void applyStartAnim() {
        // Even indexes slide left-to-right and odd ones right-to-left, which alternates the rows.
        int[] ids = {R.id.btnPlus, R.id.btnMinus, R.id.btnMultiply, R.id.btnDivision, R.id.btnPower, R.id.btnRoot, R.id.btnMix};
        TextView[] views = new TextView[ids.length];
        Animation animLtr = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_left_to_right);
        Animation animRtl = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_right_to_left);
        btnSetting.startAnimation(animLtr);
        for (int i = 0; i < ids.length; i++) {
            // The operation buttons have no fields, so they are looked up by id here.
            views[i] = findViewById(ids[i]);
            if (i % 2 != 0) {
                views[i].startAnimation(animRtl);
            } else {
                views[i].startAnimation(animLtr);
            }
        }
    }

    public void showDialog(View view) {
        // Once "mRate" is true the dialog never shows again; it reads as false until something is
        // stored.
        if (!getRateMood()) {
            createDialog();
        }
    }

    private void saveRateMood(boolean b) {
        SharedPreferences sp = getSharedPreferences("rate", MODE_PRIVATE);
        SharedPreferences.Editor spe = sp.edit();
        spe.putBoolean("mRate", b);
        spe.apply();
    }

    private boolean getRateMood() {
        SharedPreferences sp = getSharedPreferences("rate", MODE_PRIVATE);
        return sp.getBoolean("mRate", false);
    }

    private void createDialog() {
        // A new dialog is built on every call.
        final Dialog dialog = new Dialog(MenuActivity.this, R.style.DialogStyle);
        dialog.setContentView(R.layout.dialog_rate);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // FLAG_NOT_FOCUSABLE keeps the dialog window from taking input focus.
        dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        // Touches outside don't dismiss it, so the player must close it with one of the three
        // buttons.
        dialog.setCanceledOnTouchOutside(false);

        Button btnRate = dialog.findViewById(R.id.btnRate);
        Button btnRateLater = dialog.findViewById(R.id.btnRateLater);
        Button btnNoRate = dialog.findViewById(R.id.btnNoRate);
        final ImageView imgFeedback = dialog.findViewById(R.id.imgStar);
        btnRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFeedback.setImageResource(R.drawable.ic_mood_good);
                // Disabling the button stops a second tap from queueing another delayed store
                // visit.
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        goToRate();
                        dialog.cancel();
                        // Storing true stops the dialog from ever appearing again; the decline
                        // button does the same.
                        saveRateMood(true);
                    }
                }, 2000);
            }
        });

        btnRateLater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                // Storing false keeps the dialog available on the next tap.
                saveRateMood(false);
            }
        });

        btnNoRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                imgFeedback.setImageResource(R.drawable.ic_mood_bad);
                v.setEnabled(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.cancel();
                        saveRateMood(true);
                    }
                }, 2000);
            }
        });

        dialog.show();
    }

    private void goToRate() {
        // The market scheme opens the store app. If no activity handles it, the web store page for
        // the same package id is opened instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent i = new Intent(Intent.ACTION_VIEW, uri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Lollipop and later the store opens as a separate document task and is not kept in
            // history.
            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        }
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    /**
     * The menu is not finished, so it stays beneath the results screen.
     */
    public void goToGraph(View view) {
        Toast.makeText(this, getString(R.string.results), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(MenuActivity.this,GraphActivity.class));
    }

    public void goToHelp(View view) {
        Toast.makeText(this, getString(R.string.tutorials), Toast.LENGTH_SHORT).show();
        startActivity(new Intent(MenuActivity.this,HelpActivity.class));
    }

    @Override
    public void onBackPressed() {
        // Launching the home screen sends the app to the background instead of finishing the menu.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }
}
