/*
 * Robolectric tests of MySatusesAdapter driven through MainActivity. Each test writes files into
 * the statuses folder before the activity starts, because MainActivity reads the folder only in
 * onCreate. The tests then work the grid rows and the dialog a row opens. They pin down the label
 * for each suffix, the empty list, showing an image or playing a video, saving a copy under a
 * random name, the cases where saving does nothing, sharing, and cancel stopping the video.
 */
package apps.reliable.dev.whatsappstatussaver.adapters;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.VideoView;

import apps.reliable.dev.whatsappstatussaver.MainActivity;
import apps.reliable.dev.whatsappstatussaver.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class MySatusesAdapterTest {

    /**
     * The same path MainActivity reads; start() puts the test files here.
     */
    private final File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");
    /**
     * Where saved copies are expected to land; the save tests list it afterwards.
     */
    private final File downloads = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Downloader");

    private MainActivity activity;
    private MySatusesAdapter adapter;
    private RecyclerView list;

    /** Puts the named files in the statuses folder, then starts the app's launcher screen. */
    private void start(String... names) throws Exception {
        statuses.mkdirs();
        for (String name : names) {
            // The content differs per file, so the byte comparison in the save test proves that
            // the right file was copied.
            Files.write(new File(statuses, name).toPath(), ("bytes of " + name).getBytes());
        }
        // This must come after the writes, since MainActivity lists the folder only once, in
        // onCreate.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        list = activity.findViewById(R.id.status_list);
        adapter = (MySatusesAdapter) list.getAdapter();
    }

    private int position(String name) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matching on "/" + name keeps b.jpg from matching ab.jpg.
            if (adapter.statusList.get(i).getExactfile().endsWith("/" + name)) {
                return i;
            }
        }
        throw new AssertionError(name + " is not listed");
    }

    private MySatusesAdapter.myViewHolder row(String name) {
        // This gives null for a row that is not laid out, so it works only while every listed file
        // fits on screen.
        return (MySatusesAdapter.myViewHolder) list.findViewHolderForAdapterPosition(position(name));
    }

    /** Taps the file's row and returns the pop-up it opens. */
    private Dialog open(String name) {
        row(name).itemView.performClick();
        // This returns the most recently shown dialog, so it relies on each click showing a new
        // one.
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void listsEveryStatusWithItsLabel() throws Exception {
        start("a.mp4", "b.gif", "c.jpg");
        assertEquals(3, adapter.getItemCount());
        // .mp4 gives the label Video with the play icon, .gif gives Gif without the icon, and .jpg
        // hides both.
        assertEquals("Video", row("a.mp4").typeTv.getText().toString());
        assertEquals(View.VISIBLE, row("a.mp4").vid_thumb.getVisibility());
        assertEquals("Gif", row("b.gif").typeTv.getText().toString());
        assertEquals(View.GONE, row("b.gif").vid_thumb.getVisibility());
        assertEquals(View.GONE, row("c.jpg").typeTv.getVisibility());
        assertEquals(View.GONE, row("c.jpg").vid_thumb.getVisibility());

        // A row that showed a photo and is scrolled onto a video shows the label again.
        MySatusesAdapter.myViewHolder recycled = row("c.jpg");
        adapter.bindViewHolder(recycled, position("a.mp4"));
        assertEquals(View.VISIBLE, recycled.typeTv.getVisibility());
    }

    @Test
    public void missingFolderListsNothing() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.status_list)).getAdapter().getItemCount());
    }

    @Test
    public void openShowsImageOrPlaysVideo() throws Exception {
        start("a.mp4", "c.jpg");
        Dialog image = open("c.jpg");
        assertTrue(image.isShowing());
        assertNotNull(((ImageView) image.findViewById(R.id.img_full)).getDrawable());
        assertEquals(View.GONE, image.findViewById(R.id.video_view).getVisibility());

        Dialog video = open("a.mp4");
        VideoView videoView = video.findViewById(R.id.video_view);
        assertEquals(View.VISIBLE, videoView.getVisibility());
        assertEquals(View.GONE, video.findViewById(R.id.img_full).getVisibility());
        // The video gets the plain file path, not a content URI.
        assertEquals(new File(statuses, "a.mp4").getPath(), shadowOf(videoView).getVideoPath());
        // Playback starts as soon as the dialog opens, with no further tap.
        assertTrue(videoView.isPlaying());
    }

    @Test
    public void saveCopiesTheFileUnderANewName() throws Exception {
        start("c.jpg");
        open("c.jpg").findViewById(R.id.img_save).performClick();

        File[] saved = downloads.listFiles();
        assertEquals(1, saved.length);
        // Expected name is stolen_, 5 random characters, _, 6 random characters, then the source's
        // .jpg suffix, e.g. stolen_aB3x9_Qw12Er.jpg; the name doubles as the failure message.
        assertTrue(saved[0].getName(), saved[0].getName().matches("stolen_[A-Za-z0-9]{5}_[A-Za-z0-9]{6}\\.jpg"));
        // Equal bytes prove the saved file is a copy of the source, not a new file.
        assertArrayEquals(Files.readAllBytes(new File(statuses, "c.jpg").toPath()), Files.readAllBytes(saved[0].toPath()));
        assertEquals("Saved in " + saved[0].getPath(), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void saveSkipsOtherSuffixesAndGoneFiles() throws Exception {
        start("c.jpg", "d.txt");
        // d.txt is still listed, so the count is 2, but its save below must write nothing.
        assertEquals(2, adapter.getItemCount());
        open("d.txt").findViewById(R.id.img_save).performClick();

        Dialog dialog = open("c.jpg");
        // The file is deleted after its dialog opened, so the save meets a source that no longer
        // exists.
        new File(statuses, "c.jpg").delete();
        dialog.findViewById(R.id.img_save).performClick();

        File[] saved = downloads.listFiles();
        // listFiles gives null when nothing ever created the downloads folder, so both results
        // count as nothing saved.
        assertTrue(saved == null || saved.length == 0);
        // Neither skipped save shows a toast.
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheFile() throws Exception {
        start("a.mp4", "c.jpg");
        for (String name : new String[]{"a.mp4", "c.jpg"}) {
            open(name).findViewById(R.id.img_share).performClick();
            // The chooser is started through the activity, not the dialog, so it is read from
            // MainActivity's shadow.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals(name.endsWith(".mp4") ? "video/*" : "image/*", send.getType());
            assertEquals(Uri.parse("file://" + new File(statuses, name).getAbsolutePath()), send.getParcelableExtra(Intent.EXTRA_STREAM));
        }
    }

    @Test
    public void cancelStopsTheVideoAndCloses() throws Exception {
        start("a.mp4");
        Dialog dialog = open("a.mp4");
        dialog.findViewById(R.id.cancel).performClick();
        VideoView videoView = dialog.findViewById(R.id.video_view);
        // ShadowVideoView records STOP on stopPlayback, so cancel has to stop the video, not just
        // close the dialog.
        assertEquals(ShadowVideoView.STOP, shadowOf(videoView).getCurrentVideoState());
        assertFalse(dialog.isShowing());
    }
}
