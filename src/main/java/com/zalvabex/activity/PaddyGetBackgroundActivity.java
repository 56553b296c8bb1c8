/*
 * Builds its layout in code: one image per built-in wallpaper, tagged with its drawable id, and an
 * untagged gallery button. Tapping an image stores that id. The gallery button starts a content
 * picker, and the picked image is copied into a private file named background whose path is then
 * stored. Either way, save records which source applies in background_resource_boolean, commits
 * everything in one write and closes the screen.
 */
package com.zalvabex.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.zalvabex.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Picks the wallpaper: a built-in drawable, or a gallery image copied into a file. */
public class PaddyGetBackgroundActivity extends AppCompatActivity implements View.OnClickListener {

    private static final int KEY_GALLERY = 1301;
    /**
     * One shared editor lets the id or path and the source flag land in the same commit inside
     * save.
     */
    private SharedPreferences.Editor editor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        editor = PreferenceManager.getDefaultSharedPreferences(this).edit();
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        for (int wallpaper : new int[]{R.drawable.wallpaper_blue, R.drawable.wallpaper_green}) {
            ImageView image = new ImageView(this);
            image.setImageResource(wallpaper);
            image.setTag(wallpaper);
            image.setOnClickListener(this);
            layout.addView(image);
        }
        Button gallery = new Button(this);
        gallery.setText(R.string.gallery);
        gallery.setOnClickListener(this);
        layout.addView(gallery);
        setContentView(layout);
    }

    @Override
    public void onClick(View v) {
        // Only the gallery button has no tag, so a null tag selects the picker and any tag is a
        // drawable id.
        if (v.getTag() == null) {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), KEY_GALLERY);
        } else {
            editor.putInt("background_resource_id", (Integer) v.getTag());
            save(true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code leaves the stored wallpaper untouched.
        if (requestCode != KEY_GALLERY || resultCode != RESULT_OK) {
            return;
        }
        // Every pick overwrites this one file, so the stored path stays the same and only the
        // contents change.
        File file = new File(getFilesDir(), "background");
        try (InputStream in = getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            // If the copy fails, nothing is stored and the screen stays open, though the file may
            // be left partly written.
            Log.e("PaddyGetBackground", "image not copied", e);
            return;
        }
        editor.putString("background_uri", file.getAbsolutePath());
        save(false);
    }

    private void save(boolean isResource) {
        editor.putBoolean("background_resource_boolean", isResource);
        // commit is synchronous, so the choice is on disk before the screen closes.
        editor.commit();
        finish();
    }
}
