/*
 * Shows tutorial text from asset files, with the multiplication/division section and the mix
 * section locked behind coin keys. On create, iniHelp always loads the first section and reveals
 * any section whose flag is set in the "itemPurchased" preferences, while locked sections stay
 * invisible. Tapping a key spends 300 or 700 coins from the All_SCORE value in the "totalScore"
 * preferences and reveals that section. It also removes the key from the layout and records the
 * purchase. With too few coins a toast appears instead. The views must be bound before iniHelp
 * runs, since it uses every one of them.
 */
package com.pririrex.mathgame.activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.pririrex.mathgame.R;
import com.pririrex.mathgame.database.SPManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class HelpActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView viewOne, viewTwo, viewThree;
    private ImageView imgKeyOne, imgKeyTwo;
    private LinearLayout linearLayoutHelp;
    /**
     * Keys in the "itemPurchased" preferences; a missing key reads as not purchased.
     */
    private static final String MULTIPLICATION_KEY = "purchasedMultiplication";
    private static final String MIX_KEY = "purchasedMix";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        setImmersiveMode();

        viewOne = findViewById(R.id.viewOne);
        viewTwo = findViewById(R.id.viewTwo);
        viewThree = findViewById(R.id.viewThree);

        imgKeyOne = findViewById(R.id.imgKeyOne);
        imgKeyTwo = findViewById(R.id.imgKeyTwo);
        linearLayoutHelp = findViewById(R.id.linearLayoutHelp);

        iniHelp();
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

    @Override
    public void onClick(View v) {
        SPManager manager = new SPManager(HelpActivity.this, "totalScore");
        int allScores = manager.getValue(SPManager.KeyString.All_SCORE, 0);
        Animation animStar = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.anim_star_out);
        // The balance is read fresh on each tap, and a key deducts its price and stores true only
        // when the balance covers that price.
        switch (v.getId()) {
            case R.id.imgKeyOne: {
                // 300 coins unlock the multiplication section; a balance of 450 drops to 150.
                if (allScores >= 300) {
                    imgKeyOne.startAnimation(animStar);
                    setPurchasedItemMultiplication();
                    manager.setValue(SPManager.KeyString.All_SCORE, allScores - 300);
                    savePurchasedItem(MULTIPLICATION_KEY, true);
                } else {
                    int scoreLeft = 300 - allScores;
                    String lastMsg = getString(R.string.coinsEnd);
                    String text = getString(R.string.coinNotEnoughYouWantAdditional) + " " + scoreLeft + " " + lastMsg;
                    String shortText = getString(R.string.coinNotEnough);
                    // scoreLeft equals the price only when the balance is 0, and then the short
                    // toast is used. Otherwise the long toast states the gap: a balance of 120
                    // gives 180.
                    if (scoreLeft == 300) {
                        Toast.makeText(HelpActivity.this, shortText, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HelpActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                    // A failed attempt writes false for this key.
                    savePurchasedItem(MULTIPLICATION_KEY, false);
                }
                break;
            }
            case R.id.imgKeyTwo: {
                // Same flow as the first key, at a price of 700 coins.
                if (allScores >= 700) {
                    imgKeyTwo.startAnimation(animStar);
                    setPurchasedItemMix();
                    manager.setValue(SPManager.KeyString.All_SCORE, allScores - 700);
                    savePurchasedItem(MIX_KEY, true);
                } else {
                    int scoreLeft = 700 - allScores;
                    String lastMsg = getString(R.string.coinsEnd);
                    String text = getString(R.string.coinNotEnoughYouWantAdditional) + " " + scoreLeft + " " + lastMsg;
                    String shortText = getString(R.string.coinNotEnough);
                    if (scoreLeft == 700) {
                        Toast.makeText(HelpActivity.this, shortText, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(HelpActivity.this, text, Toast.LENGTH_LONG).show();
                    }
                    savePurchasedItem(MIX_KEY, false);
                }
                break;
            }
        }
    }

    private void savePurchasedItem(String key, boolean isPurchased) {
        SharedPreferences sp = getSharedPreferences("itemPurchased", MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, isPurchased);
        // apply writes to disk asynchronously, but the in-memory value is visible to
        // getPurchasedItem right away.
        editor.apply();
    }

    private boolean getPurchasedItem(String key) {
        SharedPreferences sp = getSharedPreferences("itemPurchased", MODE_PRIVATE);
        return sp.getBoolean(key, false);
    }

    private void setPurchasedItemMix() {
        viewThree.setText(readText("help/mix.txt"));
        // Taking the key view out of the layout means it can no longer be tapped.
        linearLayoutHelp.removeView(imgKeyTwo);
        if (viewThree.getVisibility() != View.VISIBLE) {
            viewThree.setVisibility(View.VISIBLE);
        }
    }

    private void setPurchasedItemMultiplication() {
        viewTwo.setText(readText("help/multiDiv.txt"));
        linearLayoutHelp.removeView(imgKeyOne);
        if (viewTwo.getVisibility() != View.VISIBLE) {
            viewTwo.setVisibility(View.VISIBLE);
        }
    }

    private void iniHelp() {
        viewOne.setText(readText("help/plusSub.txt"));
        // cek mix
        if (getPurchasedItem(MIX_KEY)) {
            setPurchasedItemMix();
        } else {
            // INVISIBLE rather than GONE keeps the space of a locked section in the layout.
            viewThree.setVisibility(View.INVISIBLE);
        }
        // cek multi
        if (getPurchasedItem(MULTIPLICATION_KEY)) {
            setPurchasedItemMultiplication();
        } else {
            viewTwo.setVisibility(View.INVISIBLE);
        }
        // key listener
        imgKeyOne.setOnClickListener(this);
        imgKeyTwo.setOnClickListener(this);
    }

    /**
     * Reads an asset line by line and appends a newline after every line, the last one included.
     * If opening or reading fails, an error toast is shown and the text read so far is returned,
     * which may be empty. A failed close also shows the toast.
     */
    private StringBuilder readText(String namaFile) {
        BufferedReader reader = null;
        StringBuilder builder = new StringBuilder();
        try {
            reader = new BufferedReader(new InputStreamReader(getAssets().open(namaFile)));
            String mLine;
            while ((mLine = reader.readLine()) != null) {
                builder.append(mLine);
                builder.append('\n');
            }
        } catch (IOException e) {
            setError();
        } finally {
            // reader stays null when the open fails, so close is attempted only on an opened
            // stream.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    setError();
                }
            }
        }
        return builder;
    }

    private void setError() {
        String errorMsg = getString(R.string.somethingGoingWrong);
        Toast.makeText(getApplicationContext(), errorMsg, Toast.LENGTH_LONG).show();
    }

    /**
     * Starts a new MenuActivity and finishes this screen.
     */
    public void back(View view) {
        startActivity(new Intent(HelpActivity.this,MenuActivity.class));
        finish();
    }
}
