/*
 * Shows one puzzle picture picked by level name and index, and lets the user play it, save or
 * share it, or crop it into the wallpaper. Level and index come from the intent or from saved
 * state, and select a drawable whose bitmap is kept for every later write. Setting the wallpaper
 * writes that bitmap to a JPEG, sizes a crop box from the screen and image heights, and has the
 * crop library write back over the same file. onActivityResult then sets the wallpaper from the
 * file stored at click time, or goes back to the level screen.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.ActivityAdapter;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.AdvertiseHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.DetectConnection;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.StartAppHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.GameLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.AppUtils;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.SettingsPreferences;
import com.soundcloud.android.crop.Crop;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class GameWallpaperActivity extends Activity {

    /**
     * Position of the picture in the level's resource list; stays 0 when the intent has no extras.
     */
    int index_gambar = 0;
    String stringLevel, nama_folder, ad_status;
    /**
     * file_gambar_wallpaper is set by the wallpaper button and read again in onActivityResult, so
     * a crop result needs that click to have happened in this instance.
     */
    File file_gambar_wallpaper, folderApp;
    /**
     * Decoded once in onCreate from the chosen drawable; the wallpaper, save and share paths all
     * compress this same bitmap.
     */
    Bitmap bitmap_img_wallpaper;
    private Context mContext;
    /**
     * Both URIs point to the same file, so the cropped image replaces the full picture written
     * just before.
     */
    private Uri inputUri;
    private Uri outputUri;
    /**
     * Screen size in portrait terms, filled by setScreenSize and read only by the wallpaper button
     * right after that call.
     */
    int width;
    int height;

    StartAppHandling startapp_handling;
    AdvertiseHandling ads_handling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAdapter.initialize(this, "PORTRAIT");
        startapp_handling = new StartAppHandling(this, GameWallpaperActivity.this);
        setContentView(R.layout.game_wallpaper_picture_layout);
        startapp_handling.First_Ads_Setting();

        ads_handling = new AdvertiseHandling(this, GameWallpaperActivity.this);
        ad_status = getResources().getString(R.string.ad_status);
        ads_handling.footer = (LinearLayout) findViewById(R.id.footer);
        //DETEKSI KONEKSI INTERNET
        ads_handling.internet = DetectConnection.cekInet(GameWallpaperActivity.this);
        // Banner setup depends on the connection flag just stored and on the ad_status string
        // resource.
        ads_handling.seting_banner_iklan(ads_handling.internet, ad_status);

        mContext = GameWallpaperActivity.this;
        ImageView iv_wallpaper = (ImageView) findViewById(R.id.img_wallpaper);
        Button button_play_game = (Button) findViewById(R.id.button_play_game);
        Button button_set_wallpaper = (Button) findViewById(R.id.button_set_wallpaper);

        // A fresh launch reads the intent extras; a recreated instance reads the keys that
        // onSaveInstanceState wrote.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                stringLevel = null;
            } else {
                stringLevel = extras.getString("LEVEL");
                index_gambar = extras.getInt("INDEX_GAMBAR");
            }
        } else {
            // onSaveInstanceState puts these keys.
            stringLevel = savedInstanceState.getString("LEVEL");
            index_gambar = savedInstanceState.getInt("INDEX_GAMBAR");
        }

        // setClipToOutline exists only from API 21, so older versions show the image unclipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            iv_wallpaper.setClipToOutline(true);
        }

        // The view and the bitmap use the same resource id, so the picture shown is the one that
        // gets saved, shared or cropped.
        int gambar_wallpaper = getWallpaperGambar(stringLevel, index_gambar);
        iv_wallpaper.setImageResource(gambar_wallpaper);
        bitmap_img_wallpaper = BitmapFactory.decodeResource(getResources(), gambar_wallpaper);

        button_play_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              //meyimpan posisi photo
                SettingsPreferences.setPhotoPosition(mContext,index_gambar);

                // Passes on the same two extras this activity reads, so the puzzle screen gets the
                // same picture.
                Intent intent = new Intent(mContext, PuzzleLevelActivity.class);
                intent.putExtra("LEVEL", stringLevel);
                intent.putExtra("INDEX_GAMBAR", index_gambar);
                startActivity(intent);
            }
        });

        button_set_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String checkDirectori = AppUtils.checkDirectori(mContext);
                    // The name is level_index.jpeg, for example game_3.jpeg; save and share build
                    // the same path, so each writes over the others.
                    file_gambar_wallpaper = new File(checkDirectori + "/" + stringLevel + "_" + index_gambar + ".jpeg");
                    Log.e("WALLPAPER Path", "" + file_gambar_wallpaper);
                    // createNewFile returns false when the file already exists; the stream below
                    // truncates it either way.
                    file_gambar_wallpaper.createNewFile();

                    // try-with-resources closes the stream before the file is read back for its
                    // size; quality 100 keeps JPEG loss lowest.
                    try (FileOutputStream fOut = new FileOutputStream(file_gambar_wallpaper)) {
                        bitmap_img_wallpaper.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
                        fOut.flush();
                    }

                    inputUri = Uri.fromFile(file_gambar_wallpaper);
                    outputUri = Uri.fromFile(file_gambar_wallpaper);
                    Log.e("WALLPAPER inputUri", "" + inputUri + " WALLPAPER outputUri" + outputUri);

                    // Fills the width and height fields; they are copied into locals because the
                    // sizing below shrinks them step by step.
                    setScreenSize(mContext);
                    int ukuran_width_layar = width;
                    int ukuran_height_layar = height;
                    Log.e("UKURAN LAYAR :  ", "WIDTH" + ukuran_width_layar + " HEIGHT " + ukuran_height_layar);

                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                    // inJustDecodeBounds reads only the image header, giving outWidth and
                    // outHeight without allocating pixels.
                    bmOptions.inJustDecodeBounds = true;
                    String path = new File(inputUri.getPath()).getAbsolutePath();
                    BitmapFactory.decodeFile(path, bmOptions);
                    int ukuran_height_gambar = bmOptions.outHeight;
                    int ukuran_width_gambar = bmOptions.outWidth;
                    Log.e("UKURAN GAMBAR :  ", "WIDTH" + ukuran_width_gambar + " HEIGHT " + ukuran_height_gambar);

                    int ukuran_width_gambar_x2 = ukuran_width_gambar * 2;
                    int seperenambelas_width_layar = ukuran_width_layar / 16;
                    int seperenambelas_height_layar = ukuran_height_layar / 16;

                    // The repeated terms make this true when the image is shorter or narrower than
                    // the screen, or when its height is not exactly twice its width.
                    if (ukuran_height_gambar < ukuran_height_layar || ukuran_width_gambar < ukuran_width_layar ||
                            ukuran_height_gambar < ukuran_height_layar || ukuran_height_gambar != ukuran_width_gambar_x2 ||
                            ukuran_width_gambar < ukuran_width_layar || ukuran_height_gambar != ukuran_width_gambar_x2) {
                        // Each pair first narrows and then lowers the box by one sixteenth while
                        // the image height is still at most the box height, down to five
                        // sixteenths, so both sides always end at the same count. Example: a
                        // 1080x1920 screen gives steps of 67 and 120; an 800 px tall image keeps
                        // shrinking while 800 <= 120*k and stops at k = 6, so the box is 402x720.
                        // An image taller than the screen skips every step.
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 15;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 15;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 14;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 14;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 13;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 13;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 12;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 12;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 11;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 11;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 10;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 10;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 9;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 9;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 8;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 8;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 7;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 7;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 6;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 6;
                        }

                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_width_layar = seperenambelas_width_layar * 5;

                        }
                        if (ukuran_height_gambar <= ukuran_height_layar) {
                            ukuran_height_layar = seperenambelas_height_layar * 5;
                        }
                        Log.e("UKURAN CROP IF :  ", "\n WIDTH" + ukuran_width_layar + " HEIGHT " + ukuran_height_layar + "\n width_16 :" + seperenambelas_width_layar + "height_16 : " + seperenambelas_height_layar);
                    }

                    Log.e("UKURAN CROP :  ", "WIDTH" + ukuran_width_layar + " HEIGHT " + ukuran_height_layar);
                    // Crop.of builds a request on the same input and output URI.
                    Crop crop = Crop.of(inputUri, outputUri);
                    // Max size and aspect both follow the box, so the crop keeps the screen's
                    // shape at the chosen fraction; equal sides also call asSquare.
                    if (ukuran_height_layar != -1 && ukuran_width_layar != -1) {
                        crop.withMaxSize(ukuran_width_layar, ukuran_height_layar);
                        crop.withAspect(ukuran_width_layar, ukuran_height_layar);
                        if (ukuran_width_layar == ukuran_height_layar) {
                            crop.asSquare();
                        }
                    } else {
                        // A -1 side falls back to a square crop with no size limit set.
                        crop.asSquare();
                    }
                    // The crop activity reports back through onActivityResult with
                    // Crop.REQUEST_CROP.
                    crop.start(GameWallpaperActivity.this);
                } catch (Exception e) {
                    // Any failure in writing, sizing or starting the crop is only logged, and the
                    // user sees no message.
                    Log.e("INFO ERROR WALLPAPER : ", "" + e);
                }
            }
        });


    }

    /**
     * Writes the current image to the app folder, then offers it with a store link through the
     * share chooser. A failed write is only printed and nothing is shared.
     */
    public void shareImages(View view) {
        Uri myUri;
        try {
            String uriImage = AppUtils.checkDirectori(mContext) + "/" + stringLevel + "_" + index_gambar + ".jpeg";
            File file = new File(uriImage);

            // A failed write returns before any intent is built, so the partial file is not
            // offered.
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap_img_wallpaper.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();

            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
            Uri uri = Uri.fromFile(file);
            myUri =
                    Build.VERSION.SDK_INT
                            >= Build.VERSION_CODES.N ?
                            FileProvider.getUriForFile(
                                    this,
                                    getPackageName() + ".provider",
                                    file) : uri;
            Intent Shareintent = new Intent(Intent.ACTION_SEND);
            Shareintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Shareintent.putExtra(Intent.EXTRA_STREAM, myUri);
            // The text extra carries a store link built from this app's package name, sent
            // alongside the image stream.
            Shareintent.putExtra(Intent.EXTRA_TEXT, "Get My Game In This : https://play.google.com/store/apps/details?id=" + getPackageName());
            Shareintent.setType("image/*");
            startActivity(Intent.createChooser(Shareintent, "Share with"));
        } catch (Exception e) {
            Log.e("ERROR SEND IMAGES :", "" + e);
        }
    }

    /**
     * Shows the interstitial first, then writes the image; the saved toast appears only when the
     * write succeeded.
     */
    public void saveImages(View view) {
        startapp_handling.Display_InterStitial_StartApp();

        try {
            String uriImage = AppUtils.checkDirectori(mContext) + "/" + stringLevel + "_" + index_gambar + ".jpeg";
            File file = new File(uriImage);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap_img_wallpaper.compress(Bitmap.CompressFormat.JPEG, 100, out);
                out.flush();
                AppUtils.showToastLong(mContext, "IMAGE SAVED, Please Check Gallery, Or Picture Folder");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            Log.e("ERROR SEND IMAGES :", "" + e);
        }
    }

    /**
     * Reads the full display size and stores it in the fields in portrait terms. API 17 and up
     * uses getRealSize, which includes the system bars; API 13 to 16 uses getSize; older versions
     * use the deprecated getWidth and getHeight.
     */
    public void setScreenSize(Context mContext) {
        // These locals shadow the fields; only the two this. assignments at the end write the
        // fields.
        int width = 0, height = 0;
        int orientation = mContext.getResources().getConfiguration().orientation;
        Display display = ((WindowManager) mContext.getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            Point size = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                display.getRealSize(size);
                width = size.x;
                height = size.y;
            } else {
                display.getSize(size);
                width = size.x;
                height = size.y;
            }
        } else {
            width = display.getWidth();
            height = display.getHeight();
        }
        // Example: in landscape, a 1920x1080 display gives width 1080 and height 1920; in portrait
        // the values pass through unchanged.
        this.width = getWidth(width, height, orientation);
        this.height = getHeight(width, height, orientation);
    }


    @SuppressWarnings("deprecation")
    private int getHeight(int width, int height, int orientation) {
        // Portrait returns the height as read; any other orientation returns the width, swapping
        // the sides.
        return (orientation == Configuration.ORIENTATION_PORTRAIT) ? height : width;
    }

    @SuppressWarnings("deprecation")
    private int getWidth(int width, int height, int orientation) {
        // Mirror of getHeight: portrait keeps the width, otherwise the height is returned.
        return (orientation == Configuration.ORIENTATION_PORTRAIT) ? width : height;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only crop results are handled; other request codes are ignored.
        if (requestCode == Crop.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                // Reads the file saved when the button was tapped, which the crop wrote back over.
                setWallpaper(file_gambar_wallpaper, getApplicationContext());
            } else if (resultCode == Crop.RESULT_ERROR) {
                AlertDialogProses("Error Cropping, Please Try Again..");
            } else if (resultCode == RESULT_CANCELED) {
                // Cancelling the crop leaves for the level list, the same as pressing back.
                aksi_back(stringLevel);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These are the keys onCreate reads when savedInstanceState is not null.
        outState.putString("LEVEL", stringLevel);
        outState.putInt("INDEX_GAMBAR", index_gambar);
    }

    @Override
    public void onBackPressed() {

        // super is not called, so the default finish is skipped, and a new GameLevelActivity is
        // started instead.
        aksi_back(stringLevel);
    }


    /**
     * Shows the message in a centred text view; tapping the button also advances the static ad
     * counter shared through AdvertiseHandling.
     */
    public void AlertDialogProses(String message) {
        AlertDialog.Builder builderSingle = new AlertDialog.Builder(GameWallpaperActivity.this);
        final TextView titleView = new TextView(this);
        titleView.setText(message);
        titleView.setGravity(Gravity.CENTER_HORIZONTAL);
        builderSingle.setView(titleView);
        builderSingle.setNegativeButton("OK, Good Job!!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Counter cycle starting at 1: 1 goes to 2; 2 shows the StartApp interstitial and
                // goes to 3; 3 goes to 4; 4 requests the AdMob interstitial and resets to 1.
                // Values above 4 reset to 1 with no ad, and values below 2 just count up.
                if (AdvertiseHandling.count_click == 2) {
                    startapp_handling.Display_InterStitial_StartApp();
                    AdvertiseHandling.count_click++;
                } else if (AdvertiseHandling.count_click == 4) {
                    ads_handling.RequestInterstitialAdmob();
                    AdvertiseHandling.count_click = 1;
                } else if (AdvertiseHandling.count_click >= 4) {
                    AdvertiseHandling.count_click = 1;
                } else {
                    AdvertiseHandling.count_click++;
                }
            }
        });
        builderSingle.show();
    }


    /**
     * The success dialog appears only when setting the bitmap did not throw.
     */
    public void setWallpaper(File file_gambar_wallpaper, Context mContext) {
        try {
            Bitmap b = BitmapFactory.decodeFile(file_gambar_wallpaper.getAbsolutePath());
            WallpaperManager myWallpaperManager = WallpaperManager.getInstance(mContext);
            myWallpaperManager.setBitmap(b);
            AlertDialogProses("Success Set As Wallpaper");
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps a level name and index to a drawable id. Only "game" is mapped, reading
     * GameLevelActivity.resource_images at the index; any other name returns 0. Switching on a
     * null string throws NullPointerException, so the level must be set.
     */
    int getWallpaperGambar(String stringLevel, int index_gambar) {
        int Result_GambarWallpaper = 0;
        switch (stringLevel) {
            case "game":
                Result_GambarWallpaper = GameLevelActivity.resource_images.get(index_gambar);
                break;
        }
        return Result_GambarWallpaper;
    }

    /**
     * Starts the level list. The "game" level adds the extra LVL=game, and other names start it
     * with no extra; a null name throws NullPointerException in the switch.
     */
    public void aksi_back(String LVL) {
        Intent intent = new Intent(this, GameLevelActivity.class);
        switch (LVL) {
            case "game":
                intent.putExtra("LVL", "game");
                break;
        }
        startActivity(intent);
    }

}
