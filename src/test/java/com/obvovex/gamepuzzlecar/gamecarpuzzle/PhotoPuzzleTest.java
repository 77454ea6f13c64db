/*
 * Covers the two photo sources of the puzzle, camera capture and gallery pick, from the grid's
 * buttons to a PuzzleActivity whose pieces are cut from the photo. It also covers how a photo
 * puzzle ends when it is solved or times out. Native graphics mode is needed so bitmaps hold real
 * pixels and JPEG encoding and decoding really run. The photo is a plain image of one colour, so a
 * pixel sampled from a piece proves that the piece came from the photo.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static com.obvovex.gamepuzzlecar.gamecarpuzzle.GameFlow.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.PuzzlePiece;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoPuzzleTest {

    /**
     * Red and blue are high and green is 0, so the range check in assertCutFromThePhoto can allow
     * for JPEG drift.
     */
    private static final int PHOTO = Color.rgb(200, 0, 200);

    private static void writePhoto(OutputStream out) throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 400, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        // JPEG at quality 100 keeps the colour close. Closing the stream completes the file before
        // the activity reads it.
        photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
    }

    private static void assertCutFromThePhoto(Activity puzzle) {
        List<PuzzlePiece> pieces = pieces(puzzle);
        // Four pieces are expected for a photo puzzle.
        assertEquals(4, pieces.size());
        Bitmap piece = ((BitmapDrawable) pieces.get(0).getDrawable()).getBitmap();
        int pixel = piece.getPixel(piece.getWidth() * 2 / 3, piece.getHeight() * 2 / 3);
        // Red and blue above 150 and green below 60 accept small compression error around (200, 0,
        // 200).
        assertTrue(Color.red(pixel) > 150 && Color.green(pixel) < 60 && Color.blue(pixel) > 150);
    }

    /** The camera's part: takes a photo into the given uri. */
    private static PuzzleActivity photoFromCamera() throws Exception {
        // A fake camera activity with an IMAGE_CAPTURE filter is registered, so the capture intent
        // has an activity to resolve to.
        ComponentName camera = new ComponentName("test.camera", "test.camera.Capture");
        IntentFilter filter = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(context().getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(context().getPackageManager()).addIntentFilterForActivity(camera, filter);

        Activity grid = grid();
        // The camera button first asks for write storage permission, and the system's request
        // intent is the next one started.
        click(grid.getWindow().getDecorView(), grid.getString(R.string.camera));
        ShadowActivity.PermissionsRequest asked = shadowOf(grid).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, next(grid).getAction());

        // Robolectric does not answer permission requests, so the test grants the permission and
        // delivers the result itself.
        shadowOf(context()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        grid.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult capture = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        // The photo target is a FileProvider content uri under the app's provider authority.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(output.toString().startsWith("content://com.obvovex.gamepuzzlecar.gamecarpuzzle.provider/"));
        // The test acts as the camera and writes the photo into the given uri.
        writePhoto(grid.getContentResolver().openOutputStream(output));

        // A camera result carries no data; the photo is at the output uri, and the puzzle receives
        // its file path ending in PUZZLE_CAMERA_IMAGES.jpg.
        shadowOf(grid).receiveResult(capture.intent, Activity.RESULT_OK, null);
        Intent intent = next(grid);
        assertEquals(PuzzleActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getStringExtra("mCurrentPhotoPath").endsWith("/PUZZLE_CAMERA_IMAGES.jpg"));
        return open(intent);
    }

    @Test
    public void cameraPhotoBecomesThePuzzle() throws Exception {
        assertCutFromThePhoto(photoFromCamera());
    }

    @Test
    public void galleryImageBecomesThePuzzle() throws Exception {
        // Read permission is granted beforehand, so the gallery button goes straight to the
        // picker.
        shadowOf(context()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        Activity grid = grid();
        click(grid.getWindow().getDecorView(), grid.getString(R.string.gallery));
        ShadowActivity.IntentForResult pick = shadowOf(grid).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());

        File image = new File(context().getCacheDir(), "picked.jpg");
        writePhoto(new FileOutputStream(image));
        // The picker's result is a file uri in the data, which is passed on as the
        // mCurrentPhotoUri string.
        shadowOf(grid).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        Intent intent = next(grid);
        assertEquals(Uri.fromFile(image).toString(), intent.getStringExtra("mCurrentPhotoUri"));
        assertCutFromThePhoto(open(intent));
    }

    @Test
    public void solvingAPhotoPuzzleEndsOnTheLevelGrid() throws Exception {
        PuzzleActivity puzzle = photoFromCamera();
        solve(puzzle);
        // 11 s covers the finish steps, which open the next screen about 10 s after solving. A
        // photo has no level, so the end screen is the level grid.
        idle(11000);
        assertOpensGrid(next(puzzle));
    }

    @Test
    public void retryAfterTimeOutReplaysThePhoto() throws Exception {
        PuzzleActivity puzzle = photoFromCamera();
        // 23 s covers the 20 s countdown plus the 3 s before the game-over panel with its retry
        // button is shown.
        idle(23000);
        puzzle.findViewById(R.id.btn_main_lagi).performClick();
        Intent retry = next(puzzle);
        assertEquals(PuzzleActivity.class.getName(), retry.getComponent().getClassName());
        // The retry replays the same photo file, not a level.
        assertEquals(puzzle.getIntent().getStringExtra("mCurrentPhotoPath"), retry.getStringExtra("mCurrentPhotoPath"));
    }
}
