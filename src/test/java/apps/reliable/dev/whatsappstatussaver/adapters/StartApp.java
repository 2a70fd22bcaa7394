/*
 * Copies real files from the folder named by the statuses system property into the statuses
 * folder, then launches MainActivity and prints the list as text: the count, then each file's
 * name, its label and a play marker for videos. Each position is bound into a fresh holder from
 * createViewHolder instead of an on-screen row, so every file prints even when the grid holds more
 * than fits on screen.
 */
package apps.reliable.dev.whatsappstatussaver.adapters;

import android.content.Intent;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import apps.reliable.dev.whatsappstatussaver.MainActivity;
import apps.reliable.dev.whatsappstatussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/**
 * Starts the app as a user would, not a test: the files of the folder named by -Dstatuses go into
 * the device's statuses folder, the launcher starts MainActivity, and each row of its list is
 * printed.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
        statuses.mkdirs();
        // Without -Dstatuses, getProperty gives null and new File(null) throws
        // NullPointerException; a path that is not a folder makes listFiles return null, and this
        // loop then fails too.
        for (File file : new File(System.getProperty("statuses")).listFiles()) {
            // Files.copy throws FileAlreadyExistsException when a file of that name is already in
            // the statuses folder.
            Files.copy(file.toPath(), new File(statuses, file.getName()).toPath());
        }

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        RecyclerView list = activity.findViewById(R.id.status_list);
        MySatusesAdapter adapter = (MySatusesAdapter) list.getAdapter();

        System.out.println(adapter.getItemCount() + " statuses");
        for (int i = 0; i < adapter.getItemCount(); i++) {
            MySatusesAdapter.myViewHolder row = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(row, i);
            // A hidden label marks an image row, so Image is printed in its place.
            String label = row.typeTv.getVisibility() == View.VISIBLE ? row.typeTv.getText().toString() : "Image";
            String play = row.vid_thumb.getVisibility() == View.VISIBLE ? " [play]" : "";
            System.out.println(new File(adapter.statusList.get(i).getExactfile()).getName() + ": " + label + play);
        }
    }
}
