package apps.reliable.dev.whatsappstatussaver.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import apps.reliable.dev.whatsappstatussaver.R;
import apps.reliable.dev.whatsappstatussaver.models.Status;
import apps.reliable.dev.whatsappstatussaver.models.UniqueCoder;

import com.bumptech.glide.Glide;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class MySatusesAdapter extends RecyclerView.Adapter<MySatusesAdapter.myViewHolder> {

    private LayoutInflater inflater;
    List<Status> statusList;
    private Context ctx;

    /**
     * Holds the VideoView of the most recently opened dialog; playVideo and the cancel handler
     * both read this field, so one preview dialog at a time is expected.
     */
    private VideoView videoView;
    private Dialog diagOne;
    /**
     * Set by saveStat just before it is passed to saveNow.
     */
    String newName;
    String ext;

    File folder;

    public MySatusesAdapter(Context ctx, List<Status> statusList) {
        inflater = LayoutInflater.from(ctx);
        this.ctx = ctx;
        this.statusList = statusList;
    }

    // Row item holder; a click opens the status in a pop-up dialog.
    public class myViewHolder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener{

        ImageView img;
        ImageView vid_thumb;

        TextView typeTv;

        //elements for pop-up dialog!
        ImageView img_save;
        ImageView img_share;
        ImageView img_full;

        // Constructor
        public myViewHolder(View itemView) {
            super(itemView);
            img = itemView.findViewById(R.id.img);
            itemView.setOnClickListener(this);
            vid_thumb = itemView.findViewById(R.id.vid_thumb);
            typeTv = itemView.findViewById(R.id.typeTv);
        }

        @Override
        public void onClick(View view) {
            // Captured final so the dialog's button listeners act on the file that was tapped.
            final Status stat = statusList.get(getAdapterPosition());

            diagOne = new Dialog(ctx);
            diagOne.requestWindowFeature(Window.FEATURE_NO_TITLE);
            diagOne.setContentView(R.layout.full_pic_diag);
            // Width fills the screen and height wraps the content; the 0.4 dim only partly darkens
            // what lies behind.
            diagOne.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            diagOne.getWindow().setDimAmount(0.4f);

            videoView = diagOne.findViewById(R.id.video_view);
            img_save = diagOne.findViewById(R.id.img_save);
            img_share = diagOne.findViewById(R.id.img_share);

            img_save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    saveStat(stat.getExactfile());
                }
            });

            //glide holder
            img_full = diagOne.findViewById(R.id.img_full);

            // The extension decides the preview: .mp4 hides the image view, shows and starts the
            // VideoView, and shares as video.
            if (stat.getExactfile().endsWith(".mp4")) {
                img_full.setVisibility(View.GONE);
                videoView.setVisibility(View.VISIBLE);
                playVideo(stat.getExactfile());

                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareVid(stat.getExactfile());
                    }
                });

            } else if (stat.getExactfile().endsWith(".png") || stat.getExactfile().endsWith(".jpg") || stat.getExactfile().endsWith(".jpeg") || stat.getExactfile().endsWith(".gif")) {

                Glide.with(ctx).load(stat.getExactfile())
                        .placeholder(R.drawable.loader)
                        .fitCenter().into(img_full);

                img_share.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        shareImage(stat.getExactfile());
                    }
                });
            }else if( stat.getExactfile().endsWith(".gif")){
                Glide.with(ctx).load(stat.getExactfile())
                        .asGif()
                        .placeholder(R.drawable.loader)
                        .fitCenter().into(img_full);
            }

            LinearLayout topReveal = diagOne.findViewById(R.id.parent_layout);

            ImageView cancel = diagOne.findViewById(R.id.cancel);
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Playback is stopped explicitly before the dialog is dismissed.
                    if(videoView.isPlaying()){
                        videoView.stopPlayback();
                    }
                    diagOne.dismiss();
                }
            });
            //end dialog

            diagOne.show(); //activate pop-up
            // The fade-in runs on the dialog's root layout after show(), once its views are
            // attached.
            YoYo.with(Techniques.FadeInUp).playOn(topReveal);

        }


    }

    private void shareVid(String exactfile) {
        final File file = new File(exactfile);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, "Share status"));
    }

    private void shareImage(String exactfile) {
        final File file = new File(exactfile);
        Uri uri = Uri.parse("file://" + file.getAbsolutePath());
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        ctx.startActivity(Intent.createChooser(intent, "Share status"));
    }

    private void saveStat(String exactfile) {

        // Only these five extensions are saved; any other file is ignored. Each name is "stolen_",
        // five characters from UniqueCoder, "_", six more, then the original extension.
        if (exactfile.endsWith(".mp4")) {

            newName = "stolen_" + new UniqueCoder().randomString(5) + "_" + new UniqueCoder().randomString(6) + ".mp4";
            saveNow(newName,exactfile);

        }else if (exactfile.endsWith(".png")) {

            newName = "stolen_" + new UniqueCoder().randomString(5) + "_" + new UniqueCoder().randomString(6) + ".png";
            saveNow(newName,exactfile);


        } else if (exactfile.endsWith(".jpg")) {

            newName = "stolen_" + new UniqueCoder().randomString(5) + "_" + new UniqueCoder().randomString(6) + ".jpg";
            saveNow(newName,exactfile);


        } else if (exactfile.endsWith(".jpeg")) {
            newName = "stolen_" + new UniqueCoder().randomString(5) + "_" + new UniqueCoder().randomString(6) + ".jpeg";
            saveNow(newName,exactfile);


        }else if (exactfile.endsWith(".gif")) {
            newName = "stolen_" + new UniqueCoder().randomString(5) + "_" + new UniqueCoder().randomString(6) + ".gif";
            saveNow(newName,exactfile);


        }

    }

    private void saveNow(String newName, String exactfile) {

        // Target is "Status Downloader" inside the shared Pictures directory, and mkdirs also
        // creates missing parents. If the folder still does not exist, nothing is copied and only
        // a debug log is written.
        final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Status Downloader/");
        if (!folder.exists() && !folder.mkdirs()) {
            Log.d("NOTMAKE: ", "Directory not created");
        }

        if (folder.exists()) {
            File from = new File(exactfile);
            File to = new File(folder + "/" + newName);
            if (copyFile(from, to)) {
                // One toast appears right after the copy, and a second one when the media scanner
                // reports the path, after which galleries can list the file.
                Toast.makeText(ctx, "Saved in " + to.getPath(), Toast.LENGTH_LONG).show();
                MediaScannerConnection.scanFile(ctx, new String[]
                                {to.toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            @Override
                            public void onScanCompleted(String path, Uri uri) {
                                Toast.makeText(ctx, "Saved in " + path, Toast.LENGTH_LONG).show();
                            }
                        });
            }

        }

    }


    /**
     * Copies in 1024-byte chunks until read returns -1 at end of file. Returns true only when both
     * streams close cleanly, and false on a missing file or I/O error, which can leave a partial
     * destination file.
     */
    private boolean copyFile(File from, File to) {

        FileInputStream in = null;
        FileOutputStream out = null;
        try {
            in = new FileInputStream(from);
            out = new FileOutputStream(to);

            byte[] buff = new byte[1024];

            int read;

            while ((read = in.read(buff)) > 0) {
                out.write(buff, 0, read);
            }

            in.close();
            out.close();

            return true;

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes whatever is still open when a read or write error left the try early.
            try {
                // After a successful copy both streams are already closed; closing a file stream
                // again has no effect.
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

            return false;

        }

    private void playVideo(String exactfile) {
        videoView.setVideoPath(exactfile);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // From API 26 the VideoView requests no audio focus, so other audio keeps playing; on
            // older versions start() uses the default focus behaviour.
            videoView.setAudioFocusRequest(AudioManager.AUDIOFOCUS_NONE);
        }
        videoView.start();

    }

    @Override
    public MySatusesAdapter.myViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.stat_item, parent, false);
        return new myViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MySatusesAdapter.myViewHolder holder, final int position) {

        final Status stat = statusList.get(position);

        // Rows are recycled, so each branch sets typeTv and vid_thumb visibility explicitly; a
        // file with any other extension keeps whatever the reused row last showed. Videos get the
        // "Video" label and vid_thumb overlay, and Glide loads the video path into img.
        if (stat.getExactfile().endsWith(".mp4")) {
            holder.typeTv.setText("Video");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.vid_thumb.setVisibility(View.VISIBLE);

            Glide.with(ctx).load(stat.getExactfile())
                    .placeholder(R.drawable.loader)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.img);

        } else if (stat.getExactfile().endsWith(".png") || stat.getExactfile().endsWith(".jpg") || stat.getExactfile().endsWith(".jpeg")) {
            holder.typeTv.setVisibility(View.GONE);
            holder.vid_thumb.setVisibility(View.GONE);

            Glide.with(ctx).load(stat.getExactfile())
                    .placeholder(R.drawable.loader)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.img);

        }else if (stat.getExactfile().endsWith(".gif")) {
            // GIFs get a "Gif" label, no video overlay, and are loaded with asGif().
            holder.typeTv.setText("Gif");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.vid_thumb.setVisibility(View.GONE);

            Glide.with(ctx).load(stat.getExactfile())
                    .asGif()
                    .placeholder(R.drawable.loader)
                    .fitCenter()
                    .dontAnimate()
                    .into(holder.img);

        }


    }

    @Override
    public int getItemCount() {
        // One row per Status in the list given to the constructor.
        return statusList.size();
    }


}
