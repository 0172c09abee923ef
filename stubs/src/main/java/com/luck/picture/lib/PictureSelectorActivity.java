// Stand-in for PictureSelector's album screen (not served here): lists the device's pictures (or
// videos, for that mime type) from MediaStore by name; tapping picks one (or up to the configured
// count, then confirm) and returns them as "extra_result_media". Back returns nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.luck.picture.lib.config.PictureSelectionConfig;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;

public class PictureSelectorActivity extends Activity {
    private final ArrayList<LocalMedia> media = new ArrayList<>();
    private final ArrayList<LocalMedia> picked = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PictureSelectionConfig config = PictureSelectionConfig.b();
        boolean video = config.e != null && config.e.startsWith("video");
        Uri uri = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        ArrayList<String> names = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                media.add(new LocalMedia(cursor.getString(0), cursor.getString(2)));
                names.add(cursor.getString(1));
            }
        } catch (RuntimeException ignored) {
            // no readable media store: the list stays empty
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView list = new ListView(this);
        // Each row shows only the file's display name, where the library shows a grid of
        // thumbnails.
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        boolean single = config.N || config.H <= 1;
        list.setOnItemClickListener((parent, view, position, id) -> {
            LocalMedia item = media.get(position);
            if (picked.contains(item)) picked.remove(item);
            else if (picked.size() < Math.max(config.H, 1)) picked.add(item);
            if (single) finishWith(picked);
        });
        Button ok = new Button(this);
        ok.setText(android.R.string.ok);
        ok.setOnClickListener(v -> finishWith(picked));
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        root.addView(ok);
        setContentView(root);
    }

    private void finishWith(ArrayList<LocalMedia> result) {
        if (!result.isEmpty()) {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("extra_result_media", new ArrayList<>(result)));
        }
        finish();
    }
}
