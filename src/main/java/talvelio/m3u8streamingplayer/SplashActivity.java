/*
 * Shows a fullscreen, portrait splash screen whose progress bar fills over three seconds while
 * state is prepared in the "FILE_SP_Splash" preferences. onCreate binds the views and the shared
 * editor. It then calls loadMessage, which stores any notification payload and starts the
 * animation on every path, telling it whether a message arrived. loadColorIconsList then makes
 * sure exactly 250 icon colors are stored as JSON under "colors", rebuilding them through
 * saveColorIconsList when they are absent or the wrong count; resetColorIconList empties that list
 * so the next check rebuilds it.
 */
package talvelio.m3u8streamingplayer;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class SplashActivity extends AppCompatActivity {

    ProgressBar progressBar;
    TextView tvPercent;
    SharedPreferences shareprefsSplash;
    /**
     * A single editor is shared by every method, so values put without a commit stay pending until
     * the next commit on it.
     */
    SharedPreferences.Editor editor;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_splash);

        shareprefsSplash = getSharedPreferences("FILE_SP_Splash", Context.MODE_PRIVATE);
        editor= shareprefsSplash.edit();

        progressBar = findViewById(R.id.progressBar);
        tvPercent = findViewById(R.id.tvPercent);


        // The animation runs from 0 to 100, so this maximum must match for the bar to end full.
        progressBar.setMax(100);
        progressBar.setScaleY(4f);

        // Loading the messages passed by intent from a notification///////////////////////////////////
        loadMessage();

        // Loading the colors list, creating it if needed///////////////////////////////////
        loadColorIconsList();
    }

    //Animate the progress bar-----------------------------------
    private void progressBarAnimation(final boolean isMessage, final String nameMessage, final String urlMessage, final String typeMessage) {

        // Passes the message flag and fields into the animation, which runs from 0 to 100 over the
        // 3000 ms set below.
        ProgressBarAnimation anim = new ProgressBarAnimation(this, progressBar, tvPercent, 0f, 100f, isMessage, nameMessage, urlMessage, typeMessage);
        anim.setDuration(3000);
        progressBar.setAnimation(anim);

    }

    // Loading messages passed by intent from notification------------------------
    public void loadMessage() {

        if(getIntent().getExtras() != null) {
            Bundle extras = getIntent().getExtras();


            if(extras != null) {

                // All seven keys must be present for the message path; "phone" is not checked, so
                // it is stored as null when absent.
                if (extras.containsKey("type") && extras.containsKey("name") && extras.containsKey("url") && extras.containsKey("privacyPolicyEN") &&  extras.containsKey("privacyPolicyES") && extras.containsKey("times") && extras.containsKey("coverPage")) {


                    String typeMessage = extras.getString("type");
                    String nameMessage = extras.getString("name");
                    String urlMessage = extras.getString("url");
                    String privacyPolicyEN = extras.getString("privacyPolicyEN");
                    String privacyPolicyES = extras.getString("privacyPolicyES");
                    // The count arrives as a string, so a non-numeric value throws
                    // NumberFormatException here, before anything is saved.
                    int times = Integer.valueOf(extras.getString("times"));
                    String coverPage = extras.getString("coverPage");
                    String phone = extras.getString("phone");




                    // These three puts have no commit of their own; the commit on the
                    // privacyPolicyEN line writes them together with it.
                    editor.putString("typeMessage", typeMessage);
                    editor.putString("nameMessage", nameMessage);
                    editor.putString("urlMessage", urlMessage);
                    editor.putString("privacyPolicyEN", privacyPolicyEN).commit();
                    editor.putString("privacyPolicyES", privacyPolicyES).commit();
                    editor.putInt("times", times).commit();
                    editor.putString("coverPage", coverPage).commit();
                    editor.putString("phone", phone).commit();


                    progressBarAnimation(true, nameMessage, urlMessage, typeMessage);


                } else {

                    progressBarAnimation(false,"","","");

                }
            } else {

                progressBarAnimation(false,"","","");
            }

        } else {

            progressBarAnimation(false,"","","");
        }



    }

    // Get colors from ColorGenerator and save it to shareprefsSplash as 250 random colors-----------------------
    public void saveColorIconsList() {

        ColorGenerator colorGenerator = ColorGenerator.MATERIAL;
        List<Integer> listColor = new ArrayList<Integer>();
        for(int i = 1; i <= 250; i++) {

            // Each color is drawn independently, so the same color can appear more than once in
            // the 250.
            listColor.add(colorGenerator.getRandomColor());

        }

        String jsonColors = new Gson().toJson(listColor);
        editor.putString("colors", jsonColors).commit();

    }

    // When splash screen loads, if the colors list is missing or incomplete the colors list is created-----------------------
    public void loadColorIconsList() {

        List<Integer> listColor;
        // With no stored key the string is null, Gson returns null for it, and the list is
        // rebuilt.
        String jsonColors = shareprefsSplash.getString("colors",null);
        listColor = new Gson().fromJson(jsonColors, new TypeToken<ArrayList<Integer>>() {}.getType());

        if(listColor == null) {

            saveColorIconsList();

        } else {

            // A stored list of any other length, such as the empty one written by
            // resetColorIconList, is replaced by a fresh 250.
            if(listColor.size() != 250) {


                saveColorIconsList();

            }

        }



    }

    // Deleting the colors list created-----------------------
    public void resetColorIconList() {

        List<Integer> listColor;
        String jsonColors = shareprefsSplash.getString("colors",null);
        listColor = new Gson().fromJson(jsonColors, new TypeToken<ArrayList<Integer>>() {}.getType());
        // Expects a list already stored under "colors"; it is written back as an empty JSON array.
        listColor.clear();
        jsonColors = new Gson().toJson(listColor);
        editor.putString("colors", jsonColors).commit();

    }

}
