/*
 * Reads the statuses folder once, in onCreate, wraps each entry's absolute path in a Status and
 * hands the list to MySatusesAdapter on a two-column grid. The list is never refreshed afterwards,
 * so a file added later shows only after a new onCreate. Back starts ExitApp and finishes this
 * screen.
 */
package apps.reliable.dev.whatsappstatussaver;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import apps.reliable.dev.whatsappstatussaver.adapters.MySatusesAdapter;
import apps.reliable.dev.whatsappstatussaver.models.Status;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Launcher screen: lists every file of the statuses folder. Back opens the exit screen.
 */
public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<Status> statusList = new ArrayList<>();
        // listFiles() gives null when the folder is missing; the list then stays empty.
        File[] files = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses").listFiles();
        if (files != null) {
            for (File file : files) {
                // Every entry is added whatever its suffix, so a .txt file or a subfolder is
                // listed too; the adapter alone decides how each row looks.
                statusList.add(new Status(file.getAbsolutePath()));
            }
        }

        RecyclerView recyclerView = findViewById(R.id.status_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setAdapter(new MySatusesAdapter(this, statusList));
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, ExitApp.class));
        // finish() drops this screen, so it does not stay beneath ExitApp.
        finish();
    }
}
