/*
 * Activity that shows the "game" levels as a grid and starts a puzzle from a level, the camera or
 * the gallery. onCreate sets up ads, reads the level key from the intent or saved state, and loads
 * the saved per-level values through SettingLevel.loadArray. fillData turns those values into
 * drawable ids for the grid: the level image where the value is nonzero, otherwise an open or
 * closed lock. The running total sum_i from fillData is shared with the grid click handler, which
 * uses it to choose between a puzzle, the wallpaper screen and a locked message. The camera and
 * gallery buttons ask for storage permission first, then pass a file path or content URI to
 * PuzzleActivity.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.BaseActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.GameWallpaperActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.HomeActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.ActivityAdapter;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.GridViewAdapter;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.AdvertiseHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.DetectConnection;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.StartAppHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.manager.ResourcesContentManager;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.AppUtils;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.SettingsPreferences;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class GameLevelActivity extends BaseActivity
{
    private GridView grid_view;
    private Context mContext;
    /**
     * Set by createImageFile before the camera starts, and read in onActivityResult once the
     * camera returns.
     */
    String mCurrentPhotoPath;

    private TextView error_textview;
    private View contents_view;
    private GridViewAdapter mAllGridAdapter;
    private ArrayList<Integer> mContentItemList = new ArrayList<>();
    /**
     * Static and reassigned on every onCreate; fillData indexes it by level position, so it needs
     * at least as many entries as get_data_level.
     */
    public static ArrayList<Integer> resource_images;

    /**
     * These request codes let onActivityResult and onRequestPermissionsResult tell the results
     * apart; only the write-permission code has a case in onRequestPermissionsResult.
     */
    private static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_PERMISSION_READ_EXTERNAL_STORAGE = 3;
    static final int REQUEST_IMAGE_GALLERY = 4;

    int[] get_data_level;
    /**
     * Sum of the nonzero saved level values, built up in fillData; the click handler compares
     * positions with its final total.
     */
    int sum_i = 0;
    String stringLevel, ad_status;

    private static final int REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE = 2;


    AdvertiseHandling ads_handling;
    StartAppHandling startapp_handling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters here: setContentView must run before the footer and grid lookups, and
        // ads_handling must exist before initViews reads its count_click.
        super.onCreate(savedInstanceState);
        ActivityAdapter.initialize(this,"PORTRAIT");
        startapp_handling = new StartAppHandling(this, this);

        setContentView(R.layout.layout_level_game);
        startapp_handling.First_Ads_Setting();

        ads_handling = new AdvertiseHandling(this, this);
        ad_status = getResources().getString(R.string.ad_status);
        ads_handling.footer = (LinearLayout) findViewById(R.id.footer);
        ads_handling.internet = DetectConnection.cekInet(this);
        ads_handling.seting_banner_iklan(ads_handling.internet, ad_status);

        // Gives RESULT_CANCELED to a caller that started this activity for a result; no other
        // result is set in this class.
        setResult(RESULT_CANCELED);
        mContext = this;
        initViews();
        resource_images = ResourcesContentManager.getInstance().getImageItemListgame();

        // After recreation the key comes from the bundle written in onSaveInstanceState; otherwise
        // it comes from the "LVL" extra, and is null when the intent has no extras.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                stringLevel = null;
            } else {
                stringLevel = extras.getString("LVL");
            }
        } else {
            stringLevel = savedInstanceState.getString("LVL");
        }
        // get_Data_Level must come before fillData, which reads get_data_level.length, and
        // resource_images must already be assigned.
        get_Data_Level();
        fillData();
        populateGridViewContents(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("LVL", stringLevel);
    }

    /**
     * Does nothing if no app handles ACTION_IMAGE_CAPTURE. If createImageFile has to ask for
     * permission it returns null, so no capture starts here; the grant callback calls this method
     * again.
     */
    public void onImageFromCameraClick(View view) {
        Intent capture_image = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (capture_image.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
            } catch (IOException e) {
                // On IOException the message is shown and photoFile stays null, so the camera is
                // not launched.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }
            if (photoFile != null) {
                // FileProvider.getUriForFile throws unless a provider with the authority
                // packageName + ".provider" is configured for the app.
                Uri photoURI = FileProvider.getUriForFile(this,
                        getApplicationContext().getPackageName() + ".provider",
                        photoFile);
                capture_image.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
                startActivityForResult(capture_image, REQUEST_IMAGE_CAPTURE);
            }
        }
    }

    /**
     * Returns null right after requesting write permission. Otherwise it returns a fixed file
     * name, so each capture overwrites the one before.
     */
    private File createImageFile() throws IOException {
            // Permission has not been granted and must be requested.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE);
                return null;
            } else {
                String mFileName = AppUtils.checkDirectori(mContext) + "/PUZZLE_CAMERA_IMAGES.jpg";
                File photos = new File(mFileName);
                mCurrentPhotoPath = photos.getAbsolutePath();
                return photos;
            }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case REQUEST_PERMISSION_WRITE_EXTERNAL_STORAGE:
                if (grantResults.length > 0  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The new View is only a placeholder, because onImageFromCameraClick does not
                    // read its argument.
                    onImageFromCameraClick(new View(this));
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The camera result carries no image data; the photo is the file named by
        // mCurrentPhotoPath, which was passed as EXTRA_OUTPUT.
        if (requestCode == REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK) {
            Intent intent = new Intent(GameLevelActivity.this, PuzzleActivity.class);
            intent.putExtra("mCurrentPhotoPath", mCurrentPhotoPath);
            startActivity(intent);
        }

        if (requestCode == REQUEST_IMAGE_GALLERY && resultCode == RESULT_OK) {
            // The gallery result gives a content URI, which is passed on as a string under a
            // different extra key than the camera path.
            Uri uri = data.getData();
            Intent intent = new Intent(GameLevelActivity.this, PuzzleActivity.class);
            intent.putExtra("mCurrentPhotoUri", uri.toString());
            startActivity(intent);
        }
    }

    public void onImageFromGalleryClick(View view) {
        // Permission has not been granted and must be requested.
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                    REQUEST_PERMISSION_READ_EXTERNAL_STORAGE);
        } else {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(GameLevelActivity.this, HomeActivity.class);
        startActivity(intent);

    }

    /**
     * Only the "game" key loads data; for any other value get_data_level stays null, and a null
     * stringLevel makes the switch throw.
     */
    public void get_Data_Level() {
        switch (stringLevel) {
            case "game":
                // Its length is the saved "_size" value, 0 if nothing was saved.
                this.get_data_level = SettingLevel.loadArray(SettingLevel.array_level_game, mContext, SettingLevel.pref_level);
                break;
        }
    }

    /**
     * Builds one drawable id per saved value. With values [1,1,0,0], sum_i reaches 2 after index
     * 1; index 2 shows an open lock (2 > 2 is false) and index 3 a closed lock.
     */
    private void fillData() {
        for (int i = 0; i < get_data_level.length; i++) {
            if (get_data_level[i] == 0) {

                // With nothing completed yet, only the first level is open.
                if (sum_i == 0 && i == 0) {
                    mContentItemList.add(R.drawable.ic_locked_open);
                } else if (i > sum_i) {
                    mContentItemList.add(R.drawable.ic_locked);
                } else {
                    mContentItemList.add(R.drawable.ic_locked_open);
                }
            } else {
                // The stored value is added, not 1. So [2,0,0,0] gives sum_i = 2, which opens
                // indexes 1 and 2 and locks index 3.
                sum_i = sum_i + get_data_level[i];
                mContentItemList.add(
                        resource_images.get(i));
            }
        }
    }

    /**
     * If the list is empty, for example because no "_size" was ever saved, no adapter is set and
     * the error text keeps its layout state. The adapter is created once; setList replaces its
     * items.
     */
    private void populateGridViewContents(Bundle savedInstanceState) {
        if (mContentItemList != null && mContentItemList.size() > 0) {
            if (mAllGridAdapter == null) {
                mAllGridAdapter = new GridViewAdapter(mContext, R.drawable.temp_btn_level_game, savedInstanceState);
                grid_view.setAdapter(mAllGridAdapter);
            }
            mAllGridAdapter.setList(mContentItemList);
            contents_view.setVisibility(View.VISIBLE);
            error_textview.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        contents_view = findViewById(R.id.bottom_container_view);
        error_textview = (TextView) findViewById(R.id.error_textview);
        grid_view = (GridView) findViewById(R.id.grid_view);
        grid_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {


                // The tapped position is saved to preferences before any screen starts, including
                // when the tile turns out to be locked.
                SettingsPreferences.setPhotoPosition(mContext, position);
                Intent intent = new Intent(mContext, PuzzleLevelActivity.class);
                intent.putExtra("LEVEL", "game");
                intent.putExtra("INDEX_GAMBAR", position);
                // Applies the same lock rule as fillData, but with the final sum_i rather than the
                // running total at that index.
                if (get_data_level[position] == 0) {
                    if (sum_i == 0 && position == 0) {
                        startActivity(intent);
                    } else if (position > sum_i) {
                        AppUtils.showToast(getApplicationContext(), getString(R.string.locked_images_message));
                    } else {
                        startActivity(intent);
                    }
                } else {
                    // A level with a nonzero saved value opens the wallpaper screen instead of the
                    // puzzle.
                    Intent intent2 = new Intent(mContext, GameWallpaperActivity.class);
                    intent2.putExtra("LEVEL", "game");
                    intent2.putExtra("INDEX_GAMBAR", position);
                    startActivity(intent2);
                }
            }
        });

        // Runs once per initViews, so once per onCreate. Starting from 1, successive runs go 1→2,
        // 2→StartApp interstitial→3, 3→4, 4→AdMob interstitial→1; any value above 4 resets to 1.
        if (ads_handling.count_click == 2) {
            startapp_handling.Display_InterStitial_StartApp();
            ads_handling.count_click++;
        } else if (ads_handling.count_click == 4) {
            ads_handling.RequestInterstitialAdmob();
            ads_handling.count_click = 1;
        } else if (ads_handling.count_click >= 4) {
            ads_handling.count_click = 1;
        } else {
            ads_handling.count_click++;
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy is called only inside this non-null check, after mContext is cleared.
        if (mContext != null) {
            mContext = null;

            super.onDestroy();
        }
    }

}
