/*
 * Shows an exit screen listing recommended apps from string-array resources, with each row opening
 * that app's Play Store page, while an interstitial ad loads and shows itself when ready. onCreate
 * pairs names, package ids and fixed drawable icons by index into maps, which a SimpleAdapter
 * binds to rows. The exit button goes to the home screen, while back and the toolbar arrow start
 * MainActivity.
 */
package apps.reliable.dev.whatsappstatussaver;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import java.util.ArrayList;
import java.util.HashMap;

public class ExitApp extends AppCompatActivity {

    private InterstitialAd mInterstitialAd;
    private static final String TAG = "Home";

    ArrayList<HashMap<String, String>> CategoryList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exit_list_layout);

        //show interstitial ad once loaded
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());

        // The ad is shown from onAdLoaded, so it appears as soon as the request succeeds; a failed
        // load shows nothing.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.d(TAG, "onAdLoaded");
                mInterstitialAd.show();
            }

        });

        //add back arrow to toolbar
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        ArrayList<HashMap<String, String>> CategoryList = new ArrayList<>();
        String appName, url;


        String[] recommended_apps = getResources().getStringArray(R.array.recommended_apps);
        String[] recommended_apps_link = getResources().getStringArray(R.array.recommended_apps_url);

        ListView lv = findViewById(R.id.category_list);

        int[] ImageList = getResources().getIntArray(R.array.reommended_apps_icon);
        // These drawable ids replace the values read from the resource array, so icons are taken
        // by position. recommended_apps must have at most four entries, and recommended_apps_url
        // at least as many, or the loop's indexing throws.
        ImageList = new int[]{
                R.drawable.bible,
                R.drawable.status,
                R.drawable.africa,
                R.drawable.mugabe
        };

        for (int i = 0; i < recommended_apps.length; i++) {

            appName = recommended_apps[i];
            // Name and package id are both lowercased; capitalizeFirstLetter then raises only the
            // first letter, so "STATUS SAVER" shows as "Status saver".
            appName = appName.toLowerCase();

            url = recommended_apps_link[i];
            url = url.toLowerCase();

            //Here is a map
            HashMap<String, String> map = new HashMap<String, String>();

            map.put("app_name", capitalizeFirstLetter(appName));
            map.put("url_link", url);
            // The icon goes in as the decimal string of a resource id; SimpleAdapter parses it
            // back to an int for the ImageView it is bound to.
            map.put("cat_img", Integer.toString(ImageList[i]));

            CategoryList.add(map);

            Log.d("JOJO", " HAPA ni " + appName);
        }


        ListAdapter adapter = new SimpleAdapter(
                this,
                CategoryList,
                R.layout.exit_content_item,
                new String[]{"app_name", "url_link", "cat_img"},
                new int[]{R.id.app_name, R.id.url_link, R.id.icon_img}
        );

        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String url;
                // The package id is read back from the bound TextView, so R.id.url_link must stay
                // in exit_content_item.
                url = ((TextView) view.findViewById(R.id.url_link)).getText().toString();
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + url)));
            }
        });

        Button exit_btn = findViewById(R.id.exit_btn);
        exit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppExit();
            }
        });
    }

    public void AppExit() {
        this.finish();

        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean returnVal = true;
        switch (item.getItemId()) {
            // The arrow starts MainActivity through onBackPressed and then finishes this screen;
            // other items return the superclass result.
            case android.R.id.home:
                onBackPressed();
                finish();
                break;
            default:
                returnVal = super.onOptionsItemSelected(item);
        }

        return returnVal;

    }


    /**
     * super is not called, so the back key starts MainActivity but leaves this activity open.
     */
    @Override
    public void onBackPressed() {
        //go back to the main screen
        Intent backMainTest = new Intent(ExitApp.this, MainActivity.class);
        startActivity(backMainTest);
    }


    /**
     * Returns null or "" unchanged; otherwise only the first character is upper-cased, e.g.
     * "bible" becomes "Bible".
     */
    public String capitalizeFirstLetter(String original) {
        if (original == null || original.length() == 0) {
            return original;
        }
        return original.substring(0, 1).toUpperCase() + original.substring(1);
    }
}
