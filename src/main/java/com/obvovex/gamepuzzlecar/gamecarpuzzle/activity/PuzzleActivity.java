package com.obvovex.gamepuzzlecar.gamecarpuzzle.activity;

import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

/**
 * The level puzzle played over a camera photo (extra "mCurrentPhotoPath") or a gallery image
 * (extra "mCurrentPhotoUri"); every way back leads to the level grid.
 */
public class PuzzleActivity extends PuzzleLevelActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The pieces are cut later, in the post queued by the parent, from the image shown here.
        String path = getIntent().getStringExtra("mCurrentPhotoPath");
        String uri = getIntent().getStringExtra("mCurrentPhotoUri");
        try {
            // A camera path wins over a gallery uri. Failures are only logged, and decodeFile
            // returns null rather than throwing for an unreadable file.
            bitmap_img_wallpaper = path != null ? BitmapFactory.decodeFile(path)
                    : BitmapFactory.decodeStream(getContentResolver().openInputStream(Uri.parse(uri)));
        } catch (Exception e) {
            Log.e("ERROR PHOTO :", "" + e);
        }
        imageView.setImageBitmap(bitmap_img_wallpaper);
    }

    @Override
    public void aksi_back(String stringLevel) {
        // A photo has no level, so it goes back the way the "game" levels do.
        super.aksi_back("game");
    }
}
