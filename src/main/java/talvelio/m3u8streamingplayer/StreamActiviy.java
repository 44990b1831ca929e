package talvelio.m3u8streamingplayer;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen for entering, playing, saving and deleting named stream URLs. Saved streams live in
 * "FILE_SP" under "listStream" as a JSON array of [name, url] pairs.
 */
public class StreamActiviy extends AppCompatActivity implements View.OnClickListener {

    EditText etName;
    EditText etUrl;
    TextView tvName;
    TextView tvUrl;
    ListView lvStreams;
    ImageButton ibtnAdd;
    ImageButton ibtnPlay;
    ImageButton ibtnClear;
    AdapterList adapterList;
    /**
     * Snapshot of the saved pairs taken by loadListName. The item click handler indexes into it by
     * view position, so it has to match the list shown by the adapter.
     */
    ArrayList<List> globalListStream;
    SharedPreferences shareprefs;
    SharedPreferences.Editor editor;
    private AdView mAdView;





    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stream_activiy);
        getSupportActionBar().setTitle(getResources().getString(R.string.NavD8));

        ibtnAdd = findViewById(R.id.ibtnAdd);
        ibtnPlay = findViewById(R.id.ibtnPlay);
        ibtnClear = findViewById(R.id.ibtnClear);
        etName = findViewById(R.id.etName);
        etUrl = findViewById(R.id.etUrl);
        tvName = findViewById(R.id.tvName);
        tvUrl = findViewById(R.id.etUrl);
        lvStreams = findViewById(R.id.lvStreams);


        ibtnAdd.setOnClickListener(this);
        ibtnPlay.setOnClickListener(this);
        ibtnClear.setOnClickListener(this);
        shareprefs = getSharedPreferences("FILE_SP", Context.MODE_PRIVATE);
        editor= shareprefs.edit();

        mAdView = findViewById(R.id.adView);
        MobileAds.initialize(this,  "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);


        // Extras are applied before the list loads. When they are absent, getStringExtra gives
        // null and the fields show empty.
        getIntentMessage();
        loadListStream(loadListName());







    }

    private void getIntentMessage() {

        Intent intent = getIntent();
        String name = intent.getStringExtra("name");
        String url = intent.getStringExtra("url");
        etName.setText(name);
        etUrl.setText(url);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.ibtnAdd:

                ibtnAdd();

                break;

            case R.id.ibtnPlay:

                ibtnPlay();

                break;

            case R.id.ibtnClear:

                ibtnClear();

                break;

        }

    }

    private void ibtnAdd() {

        // Both values are trimmed for the emptiness checks and for saving. The Play path reads the
        // untrimmed url().
        String name = name().trim();
        String url = url().trim();
        // The name is checked first, so when both fields are empty only Error11 is shown.
        if(!TextUtils.isEmpty(name)) {

            if(!TextUtils.isEmpty(url)) {

                saveStream(name, url);

            } else {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error7), Toast.LENGTH_LONG).show();

            }

        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error11), Toast.LENGTH_LONG).show();
        }


    }

    // Calling streamPlayerActivity and sending the url-------------------
    private void ibtnPlay() {

        if(checkUrl()) {

            Intent i = new Intent(this, streamPlayerActivity.class);
            i.putExtra("url", url());
            startActivity(i);

        }

    }

    // Deleting the values from the edittexts-------------------
    private void ibtnClear() {

        etName.getText().clear();
        etUrl.getText().clear();
    }

    // Adds a new stream to the saved list if its name is not already used-------------------
    private boolean saveStream(String name, String url) {

        ArrayList<List> listStream = readListStream();
        List<String> stream = new ArrayList<String>();
        //If name is not repeated, this name will be saved-------------------
        if(!containName(name)) {
            //Serialize and save the new list of streams with the updated element-------------------
            stream.add(name);
            stream.add(url);
            listStream.add(stream);
            String jsonListStream = new Gson().toJson(listStream);
            // commit() writes synchronously, so the containName check right after reads the new
            // list.
            editor.putString("listStream", jsonListStream).commit();


            // If the new stream was created then...-------------------
            if (containName(name)) {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Info41), Toast.LENGTH_LONG).show();
                loadListStream(loadListName());
                return true;


            } else {

                Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error14), Toast.LENGTH_LONG).show();
                return false;

            }
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error15), Toast.LENGTH_LONG).show();
            return false;

        }


    }

    // Recover from shareprefs the list of streams as json in order to deserialize it and return it as a list of [name, url] lists-------------------
    public ArrayList<List> readListStream() {

        ArrayList<List> listStream = new ArrayList<>();
        Gson gson = new Gson();
        String jsonListStream = shareprefs.getString("listStream",null);
        // A missing key or an empty string leaves an empty list instead of parsing.
        if(!TextUtils.isEmpty(jsonListStream)) {

            // The inner lists are raw, so Gson uses its default Object mapping. JSON strings come
            // back as Strings, which lets containName match names with equals.
            listStream = gson.fromJson(jsonListStream, new TypeToken<ArrayList<List>>() {}.getType());

        }

        return listStream;
    }

    // Check if a stream with the name passed as parameter is already saved-------------------
    public boolean containName(String name) {

        ArrayList<List> listStream = readListStream();
        List<Object> listName = new ArrayList<Object>();
        if(listStream.size() > 0) {
            for (int i = 0; i < listStream.size(); i++ ) {

                // Index 0 of each pair is the name and index 1 is the url.
                listName.add(listStream.get(i).get(0));

            }

        }

        if(listName.contains(name)) {

            return true;

        } else {

            return false;
        }




    }

    //------------------------------------show the stream names in the list-----------------
    private void loadListStream(List listName) {


        adapterList = new AdapterList(this, listName);
        lvStreams.setAdapter(adapterList);

        //------------------------------------Single tap over the element loads and plays the stream-----------------
        lvStreams.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The position is valid in globalListStream because the adapter's names come from
                // the same loadListName call that set it.
                String name = globalListStream.get(position).get(0).toString();
                String url = globalListStream.get(position).get(1).toString();
                etName.setText(name);
                etUrl.setText(url);
                // Fills both fields and then goes through the Play path, so checkUrl still
                // applies.
                ibtnPlay();

            }
        });
        //------------------------------------long tap over the element open a menu-----------------
        lvStreams.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, final int position, long id) {

                // Fills both fields from the pressed pair, as a tap does, so the menu's title and
                // Play act on this stream.
                etName.setText(globalListStream.get(position).get(0).toString());
                etUrl.setText(globalListStream.get(position).get(1).toString());
                messageListStream(position, name());



                return true;
            }
        });


    }

    // Loads the name of the stream and save it to the global arraylist to be used ready for event handlers------------
    public List loadListName() {

        ArrayList<List> listStream = readListStream();
        globalListStream = listStream;
        List<String> nameList = new ArrayList<String>();
        if(listStream.size() > 0) {
            for (int i = 0; i < listStream.size();i++) {

                nameList.add(listStream.get(i).get(0).toString());

            }

        }

        return nameList;

    }

    // Checks that the url is not empty and contains http-------------
    public boolean checkUrl() {


        // Accepts any text containing "http" anywhere, which includes https. No other URL
        // validation happens here.
        if(!TextUtils.isEmpty(url()) && url().contains("http") ) {

            return true;

        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Error7), Toast.LENGTH_LONG).show();
            return false;

        }


    }

    // Getting the url from the edittext-------------
    private String url() {

        return etUrl.getText().toString();
    }

    // Getting the name from the edittext-------------
    private String name() {

        return etName.getText().toString();

    }

    // Pop up menu for deleting or playing the Stream choosed in the list-------------
    public void messageListStream(final int position, String name) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getResources().getString(R.string.Info5) + name + "?");
        builder.setTitle(name).setCancelable(true).setPositiveButton(getResources().getString(R.string.Info7),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        ibtnPlay();
                        dialog.cancel();
                    }
                }).setNegativeButton(getResources().getString(R.string.Warning8),

                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {

                        deleteStream(position);
                        dialog.cancel();
                    }
                }).setNeutralButton(getResources().getString(R.string.cancelar), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.cancel();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();

    }

    /**
     * Removes by position, so the view position must index the same entry in the stored list. An
     * out-of-range position throws IndexOutOfBoundsException.
     */
    private void deleteStream(int position) {


        ArrayList<List> listStream = readListStream();
        int size = listStream.size();
        listStream.remove(position);
        String jsonListStream = new Gson().toJson(listStream);
        editor.putString("listStream", jsonListStream).commit();

        // Success is judged by the re-read stored list being shorter than before.
        if(size > readListStream().size()) {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Info39), Toast.LENGTH_LONG).show();

            etName.getText().clear();
            etUrl.getText().clear();
            // The adapter is updated in place rather than rebuilt through loadListStream, and the
            // pairs the click handlers read are kept in step with its rows.
            adapterList.updateRemove(position);
            globalListStream.remove(position);
        } else {

            Toast.makeText(getApplicationContext(), getResources().getString(R.string.Info40), Toast.LENGTH_LONG).show();

        }

    }





}
