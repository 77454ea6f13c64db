/*
 * Runs one timed jigsaw round. It reads the level key and index_gambar from the intent or saved
 * state, sizes a square grid by which fifth of the photo list the index falls in, and after layout
 * loads the picture into the ImageView. It then cuts the picture into tab-shaped PuzzlePiece
 * views, drops them shuffled along the bottom of the layout and greys the reference image. A
 * one-second MyCountDownTimer, sized from the grid, runs while status_pause is false; pause, back
 * and time-out flows stop it and disable the pieces, and lives are kept through SettingLevel. When
 * checkGameOver finds every piece fixed, it records the level, may add a life, shows an
 * interstitial and then the finish panel, whose own countdown restarts the activity on the next
 * index or returns to GameLevelActivity.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.activity;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.EmbossMaskFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.BaseActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.ActivityAdapter;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.PuzzlePiece;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.AdvertiseHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.DetectConnection;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.ads.StartAppHandling;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.GameLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.SettingLevel;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.listener.TouchListenerLevel;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.manager.ResourcesContentManager;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.AppUtils;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.util.SettingsPreferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class PuzzleLevelActivity extends BaseActivity {

    private RelativeLayout layout;
    private Context mContext;
    private TextView mTitleTextView;
    /**
     * Preference key suffix for the level result written in checkGameOver; startNewGame stores the
     * chosen index here before restarting, so the next instance reads it back.
     */
    private int mCurrentPosition;
    private ArrayList<Integer> mPhotosList;
    public ImageView imageView;
    /**
     * Grid size; whenever a level key is present, onCreate leaves cols equal to rows, so the
     * pieces form a square grid.
     */
    int rows, cols;
    /**
     * Seconds granted per piece, parsed from a string resource in set_timer_nobundle.
     */
    private int detik_perpuzzle;
    int piecesNumber;
    int gambar_Puzzle;
    ArrayList<PuzzlePiece> pieces;
    String stringLevel;
    String pref_level, array_level_name, array_level_name_original, ad_status;
    /**
     * jumlah_puzzle is the photo count, seperlima_jumlah_gambar is that count divided by five
     * (integer division), and game_live is the lives value shown or stored at the current step.
     */
    int index_gambar, jumlah_puzzle, seperlima_jumlah_gambar, game_live;
    /**
     * Full-size decode of the puzzle picture, kept only so the share button can write it out as a
     * JPEG.
     */
    Bitmap bitmap_img_wallpaper;

    //**************************************************
    // TIMER
    private long startTime = 0;
    /**
     * One-second tick length, used by both the level countdown and the finish-panel countdown.
     */
    private final long interval = 1 * 1000;
    /**
     * Static, so one reference is shared by every instance: countDownTimer drives the level clock
     * and countDownTimerx drives the finish panel's next-game countdown.
     */
    public static CountDownTimer countDownTimer, countDownTimerx;
    public TextView timer_text, txt_game_live, counter_finish, kata_finish, kata_game_over, kata_game_back;
    public Button btn_main_lagi, btn_back_home, btn_back_game_back, btn_resume_game_back,
            btn_mainmenu, btn_restart, btn_resume;

    //GAME PAUSE
    private RelativeLayout game_pause, game_back, game_over, game_finish, no_internet;
    public ImageView bt_game;
    public TextView text_no_internet;

    /**
     * status_pause is true while any panel, time-out or finish state holds the clock, and onResume
     * restarts the countdown only when it is false; satus_game_over is set only by
     * Game_Over_Animation and gates the back key.
     */
    private boolean status_pause = false, satus_game_over = false;
    float tmbh_waktu = 0;
    String output;
    long seconds;
    /**
     * 0 until the banner has been set up after a connection check succeeds; going offline sets it
     * back to 0 so the next online check sets the banner up again.
     */
    int banner_ads_aktif = 0;
    AdvertiseHandling ads_handling;
    StartAppHandling startapp_handling;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActivityAdapter.initialize(this, "PORTRAIT");
        // Window features must be requested before setContentView below; asking afterwards makes
        // the platform throw.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        startapp_handling = new StartAppHandling(this, this);
        setContentView(R.layout.activity_puzzle_level);

        startapp_handling.First_Ads_Setting();

        ads_handling = new AdvertiseHandling(this, this);
        ad_status = this.getResources().getString(R.string.ad_status);
        // The footer view and the connection result are handed to the handler before the banner
        // setup call that uses them.
        ads_handling.footer = (LinearLayout) findViewById(R.id.footer);
        ads_handling.internet = DetectConnection.cekInet(PuzzleLevelActivity.this);
        ads_handling.seting_banner_iklan(ads_handling.internet, ad_status);

        mContext = this;
        layout = (RelativeLayout) findViewById(R.id.layout);
        imageView = (ImageView) findViewById(R.id.imageView);
        mTitleTextView = (TextView) findViewById(R.id.title_textview);

        mCurrentPosition = SettingsPreferences.getPhotoPosition(mContext);

        // A fresh launch reads the extras; with no extras stringLevel stays null and index_gambar
        // keeps its default 0, which sends setup down the no-level branch below.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras == null) {
                stringLevel = null;
            } else {
                stringLevel = extras.getString("LEVEL");
                index_gambar = extras.getInt("INDEX_GAMBAR");
            }
        } else {
            stringLevel = savedInstanceState.getString("LEVEL");
            // Both entries are put by onSaveInstanceState.
            index_gambar = savedInstanceState.getInt("INDEX_GAMBAR");
        }

        //============SETTING LEVEL
		if (stringLevel != null) {
            pref_level = SettingLevel.pref_level;
			// The switch on a String would throw on null, which the enclosing check rules out.
			switch (stringLevel) {
				case "game":
                    mPhotosList = ResourcesContentManager.getInstance().getImageItemListgame();
                    rows = SettingLevel.ROW_COLS_DIFFICULTY_LEVEL_GAME;
                    cols = SettingLevel.ROW_COLS_DIFFICULTY_LEVEL_GAME;
                    array_level_name_original = SettingLevel.array_level_game;
                    break;
            }

            // Only "game" sets the photo list; any other non-null level leaves mPhotosList null
            // and fails here.
            jumlah_puzzle = (mPhotosList.size());
            seperlima_jumlah_gambar = (mPhotosList.size() / 5);

            // Picks the grid from the fifth of the list the index falls in. For example, with 50
            // photos seperlima_jumlah_gambar is 10, so index 37 passes the 30 test and the grid
            // grows by 3. With fewer than 5 photos the fifth is 0, so every index takes the first
            // branch and grows the grid by 4.
            if (index_gambar >= (seperlima_jumlah_gambar * 4)) {
                rows = rows + 4;
                cols = rows;
            } else if (index_gambar >= (seperlima_jumlah_gambar * 3)) {
                rows = rows + 3;
                cols = rows;
            } else if (index_gambar >= (seperlima_jumlah_gambar * 2)) {
                rows = rows + 2;
                cols = rows;
            } else if (index_gambar >= seperlima_jumlah_gambar) {
                rows = rows + 1;
                cols = rows;
            } else {
                cols = rows;
            }

            gambar_Puzzle = getGambar(stringLevel, index_gambar);
            // Decoded at full size and separate from the sampled copy shown in the ImageView.
            bitmap_img_wallpaper = BitmapFactory.decodeResource(getResources(), gambar_Puzzle);
            updateTitle();
        } else {
            // With no level key the grid stays at the base size and no picture is set here, so
            // splitImage cuts whatever drawable the ImageView already holds.
            rows = SettingLevel.ROW_COLS_DIFFICULTY_LEVEL_GAME;
            cols = SettingLevel.ROW_COLS_DIFFICULTY_LEVEL_GAME;
        }

		//============END SETTING LEVEL

        imageView.post(new Runnable() {
            @Override
            public void run() {
                if (stringLevel != null) {
                    setPicFromDrawable(gambar_Puzzle, imageView);
                }
                pieces = splitImage();
                TouchListenerLevel touchListenerLevel = new TouchListenerLevel(PuzzleLevelActivity.this);
                // The shuffled order is also the order of addView, so it decides which pieces are
                // drawn on top of others.
                Collections.shuffle(pieces);
                for (PuzzlePiece piece : pieces) {
                    piece.setOnTouchListener(touchListenerLevel);
                    layout.addView(piece);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) piece.getLayoutParams();
                    // initiate position: any place in the beneath of image
                    // but in the bound of layout
                    layoutParams.leftMargin = new Random().nextInt(layout.getWidth() - piece.pieceWidth);
                    // Puts the bottom edge of every piece flush with the bottom of the layout.
                    layoutParams.topMargin = layout.getHeight() - piece.pieceHeight;
                    piece.setLayoutParams(layoutParams);
                }
            }
        });

        // MENJALANKA TIMER ///////////////////
        timer_text = (TextView) findViewById(R.id.count_down);
        timer_text.setText("00:00");

        // The label shows the stored lives minus one, the count left if this round is lost. For
        // example, 3 stored shows 2; the stored value itself is not changed here.
        game_live = SettingLevel.getIntValue(mContext, SettingLevel.game_live, 0);
        game_live = game_live - 1;
        txt_game_live = (TextView) findViewById(R.id.game_live);
        txt_game_live.setText("" + game_live);

        //BUTTON FOR PAUSE
        game_pause = (RelativeLayout) findViewById(R.id.game_pause);
        game_pause.setEnabled(true);
        bt_game = (ImageView) findViewById(R.id.bt_game);
        bt_game.setEnabled(true);
        btn_resume = (Button) findViewById(R.id.btn_resume);

        // The pause icon opens the pause panel; a second tap while paused does nothing, because
        // pause_resume_game checks status_pause.
        bt_game.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause_resume_game("pause");
            }
        });

        btn_resume.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause_resume_game("resume");
            }
        });

        //BUTTON GAME OVER
        game_over = (RelativeLayout) findViewById(R.id.game_over);
        kata_game_over = (TextView) findViewById(R.id.kata_game_over);
        btn_main_lagi = (Button) findViewById(R.id.btn_main_lagi);
        btn_back_home = (Button) findViewById(R.id.btn_back_home);

        btn_back_home.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game_Over_Close();
                aksi_back(stringLevel);
            }
        });

        // Replays the same index by restarting the activity.
        btn_main_lagi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Game_Over_Close();
                startNewGame(index_gambar);
            }
        });

        //BUTTON GAME BACK
        game_back = (RelativeLayout) findViewById(R.id.game_back);
        game_back.setEnabled(true);

        kata_game_back = (TextView) findViewById(R.id.kata_game_back);
        kata_game_back.setText("You In Game, Still Back? Live : -1");

        btn_back_game_back = (Button) findViewById(R.id.btn_back_game_back);
        btn_resume_game_back = (Button) findViewById(R.id.btn_resume_game_back);

        // Leaving mid-game costs a life. When the displayed count is above 0, the stored value is
        // re-read, lowered by one and saved; otherwise the count is set to 3 and SettingLevel's
        // stored level values are reset through Inisialisasi_Nilai_Level. For example, 1 stored
        // shows 0 and takes the reset branch.
        btn_back_game_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (game_live > 0) {
                    game_live = SettingLevel.getIntValue(mContext, SettingLevel.game_live, 0);
                    game_live = game_live - 1;
                    SettingLevel.saveIntValue(mContext, SettingLevel.game_live, game_live);
                } else {
                    game_live = 3;
                    SettingLevel.saveStringValue(mContext, SettingLevel.cek_status_nilai_awal, null);
                    SettingLevel.Inisialisasi_Nilai_Level(mContext);
                }
                aksi_back(stringLevel);
            }
        });
        btn_resume_game_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pause_back_game("resume");
            }
        });

        //BUTTON GAME FINISH
        game_finish = (RelativeLayout) findViewById(R.id.game_finish);
        counter_finish = (TextView) findViewById(R.id.counter_finish);
        kata_finish = (TextView) findViewById(R.id.kata_finish);
        btn_mainmenu = (Button) findViewById(R.id.btn_mainmenu);
        btn_restart = (Button) findViewById(R.id.btn_restart);
        btn_resume = (Button) findViewById(R.id.btn_resume);

        // Restart fades the finish panel and then moves to the next index or back home, as
        // Start_New_Game decides.
        btn_restart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter_finish.setText("");
                // countDownTimerx is created only when the finish animation ends, so it may still
                // be null here.
                if (countDownTimerx != null) {
                    countDownTimerx.cancel();
                }
                Start_New_Game();
            }
        });
        btn_mainmenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                counter_finish.setText("");
                if (countDownTimerx != null) {
                    countDownTimerx.cancel();
                }
                aksi_back(stringLevel);
            }
        });

        Button btn_share = (Button) findViewById(R.id.btn_share);
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    String checkdir = AppUtils.checkDirectori(mContext);
                    // The file is named from the level key and index, for example game_3.jpeg in
                    // the directory AppUtils returns.
                    String path2 =  checkdir + "/"+ stringLevel +"_"+ index_gambar +".jpeg";
                    File storage = new File(path2);
                    // try-with-resources closes the stream, and a write failure returns before any
                    // share intent is built.
                    try (OutputStream fOutputStream = new FileOutputStream(storage)) {
                        bitmap_img_wallpaper.compress(Bitmap.CompressFormat.JPEG, 100, fOutputStream);

                        fOutputStream.flush();

                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                    Uri bmpUri = Uri.fromFile(storage);

                    // From Android N, a file scheme Uri placed in an intent throws
                    // FileUriExposedException, so a content Uri from the FileProvider registered
                    // under the package name plus .provider is used instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        bmpUri = FileProvider.getUriForFile(PuzzleLevelActivity.this, getPackageName() + ".provider", storage);
                    }

                    String Your_Level = "I Play "+ getString(getResources().getIdentifier("app_name", "string", PuzzleLevelActivity.this.getPackageName())) +" And \n Finis Level "+ array_level_name_original +" Part "+ index_gambar +
                            ", Click : https://play.google.com/store/apps/details?id=" + getPackageName();

                    final Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    // NEW_TASK lets the chooser start in its own task.
                    shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
                    shareIntent.putExtra(Intent.EXTRA_TEXT, Your_Level);
                    shareIntent.setType("image/*");
                    startActivity(Intent.createChooser(shareIntent, "Share with"));

                } catch (Exception ex) {
                    Log.e("ERROR SEND IMAGES :", ""+ ex);
                }
            }
        });

        // Runs before the posted piece setup, so the clock is already counting while the pieces
        // are being cut.
        set_timer_nobundle();

        no_internet = (RelativeLayout) findViewById(R.id.no_internet);
        text_no_internet = (TextView) findViewById(R.id.text_no_internet);
    }

    /**
     * Shows the no-internet panel with a bounce and fills in its message only once the bounce
     * ends.
     */
    private void NoInternet()
    {
        no_internet.setVisibility(View.VISIBLE);
        YoYo
                .with(Techniques.BounceIn)
                .duration(800)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // The string is looked up by name at runtime; a missing name yields id 0,
                        // and getString then throws Resources.NotFoundException.
                        final String text = getString(getResources().getIdentifier("no_internet_message", "string", PuzzleLevelActivity.this.getPackageName()));
                        text_no_internet.setText(text);
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(no_internet);
    }

    /**
     * Saves the two keys onCreate reads back when the activity is recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("LEVEL", stringLevel);
        outState.putInt("INDEX_GAMBAR", index_gambar);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving the screen holds the countdown; onResume starts it again while the game runs.
        Countdown_Control("stop", 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stopping before starting keeps two level timers from running at once, because
        // Countdown_Control start replaces the shared reference without cancelling the old timer.
        if (!status_pause) {
            Countdown_Control("stop", 0);
            Countdown_Control("start", startTime);
        }
    }

    @Override
    protected void onDestroy() {
        // Android is replacing this screen: the finish panel's countdown must not run on into the
        // new one (onPause already stopped the level's countdown).
        if (!isFinishing()) {
            if (countDownTimerx != null) {
                countDownTimerx.cancel();
            }
        }
        super.onDestroy();
    }

    /**
     * Only the game key sets a title; any other key leaves the layout's text.
     */
    private void updateTitle() {
        switch (stringLevel) {
            case "game":
                mTitleTextView.setText(R.string.game_level);
                break;
        }
    }

    /**
     * Returns the resource id stored at index_gambar in GameLevelActivity.resource_images for the
     * game key, and 0 for any other key.
     */
    int getGambar(String stringlevel, int index_gambar) {
        int getgambars = 0;

        switch (stringlevel) {
            case "game":
                getgambars = GameLevelActivity.resource_images.get(index_gambar);
                break;
        }

        return getgambars;
    }
    /**
     * Draws src into a new ARGB_8888 bitmap of the same size through a zero-saturation colour
     * matrix, giving a greyscale copy while src stays unchanged.
     */
    public static Bitmap toBlackAndWhite(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();

        Bitmap bmOut = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        Canvas c = new Canvas(bmOut);

        Paint paint = new Paint();
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);

        ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
        paint.setColorFilter(f);
        c.drawBitmap(src, 0, 0, paint);

        return bmOut;
    }

    /**
     * Decodes in two passes: the first reads only the bounds, the second decodes with a sample
     * size. For example, a 2000x1500 picture in a 500x600 view gives min(4, 2) = 2 and about
     * 1000x750 pixels. A zero view size makes the integer division throw ArithmeticException,
     * which the catch turns into a toast. The decoder treats inSampleSize below 1 as 1.
     */
    private void setPicFromDrawable(int drawableId, ImageView imageView_edit) {
        // Get the dimensions of the View
        int targetW = imageView_edit.getWidth();
        int targetH = imageView_edit.getHeight();

        Resources res = getResources();

        try {
            /* Get the size of the image */
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(res, drawableId, options);
            int photoW = options.outWidth;
            int photoH = options.outHeight;

            /* Figure out which way needs to be reduced less */
            int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

            /* Set bitmap options to scale the image decode target */
            options.inJustDecodeBounds = false;
            options.inSampleSize = scaleFactor;
            options.inPurgeable = true;

            /* Decode the resource into a Bitmap */
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), drawableId, options);

            /* Associate the Bitmap to the ImageView */
            imageView_edit.setImageBitmap(bitmap);


        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(this, ex.getLocalizedMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds rows*cols pieces in reading order from the bitmap shown in imageView, cropped to the
     * part visible on screen. Every piece except those in the first column or first row carries an
     * extra strip on its left or top for the knob that fits into its neighbour.
     */
    private ArrayList<PuzzlePiece> splitImage() {
        // Split bitmap to pieces. The pieces of bitmap are arranged line by line (like reading text, line by line)
        piecesNumber = rows * cols;

        ImageView imageView = (ImageView) findViewById(R.id.imageView);
        ArrayList<PuzzlePiece> pieces = new ArrayList<PuzzlePiece>(piecesNumber);

        // Get bitmap of the image
        Bitmap imgbmp = ((BitmapDrawable) imageView.getDrawable()).getBitmap();

        // Calculate the scaled dimensions
        int[] dimensions = getBitmapPositionInsideImageView(imageView);
        int scaledBitmapLeft = dimensions[0];
        int scaledBitmapTop = dimensions[1];
        int scaledBitmapWidth = dimensions[2];
        int scaledBitmapHeight = dimensions[3];

        // Removes the overflow on both sides. For example, a view 1080 wide showing the image
        // scaled to 1200 gives left -60, so the crop starts at x 60 and is 1080 wide, exactly the
        // visible part.
        int croppedImageWidth = scaledBitmapWidth - 2 * Math.abs(scaledBitmapLeft);
        int croppedImageHeight = scaledBitmapHeight - 2 * Math.abs(scaledBitmapTop);

        Bitmap scaledBitmap = Bitmap.createScaledBitmap(imgbmp, scaledBitmapWidth, scaledBitmapHeight, true);
        Bitmap croppedBitmap = Bitmap.createBitmap(scaledBitmap, Math.abs(scaledBitmapLeft), Math.abs(scaledBitmapTop), croppedImageWidth, croppedImageHeight);

        // Calculate the with and height of the pieces
        int pieceWidth = croppedImageWidth / cols;
        int pieceHeight = croppedImageHeight / rows;

        // Create each bitmap piece and add it to the resulting array
        int yCoord = 0;
        for (int row = 0; row < rows; row++) {
            int xCoord = 0;
            for (int col = 0; col < cols; col++) {
                // calculate offset for each piece
                int offsetX = 0;
                int offsetY = 0;
                // The strip is a third of the cell, enough room for a knob: a cubic whose two
                // control points sit tabSize out bulges only three quarters of tabSize.
                if (col > 0) {
                    offsetX = pieceWidth / 3;
                }
                if (row > 0) {
                    offsetY = pieceHeight / 3;
                }

                // apply the offset to each piece
                Bitmap pieceBitmap = Bitmap.createBitmap(croppedBitmap, xCoord - offsetX, yCoord - offsetY, pieceWidth + offsetX, pieceHeight + offsetY);
                // ############# 2) Create shape for this piece ###########################
                // Create a new bitmap with same width and height
                Bitmap bmp = Bitmap.createBitmap(pieceWidth + offsetX, pieceHeight + offsetY, Bitmap.Config.ARGB_8888);
                // Apply this bitmap to graphic context of the View
                int tabSize = pieceHeight / 4;
                Canvas canvas = new Canvas(bmp);
                // Create path for the piece outline
                Path path = new Path();
                // The outline starts at the corner of the piece's own cell, past the strips, and
                // runs clockwise: top, right, bottom, left.
                path.moveTo(offsetX, offsetY); // Top left corner
                //看此片内容最上方是否一横均切
                if (row == 0) {
                    // top side piece
                    path.lineTo(pieceBitmap.getWidth(), offsetY);
                } else {
                    // top tab
                    //这上方横左边缘
                    path.lineTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 3, offsetY);
                    //半圆...
                    // Create a curve on the clock-wise direction
                    path.cubicTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 6, offsetY - tabSize, offsetX + (pieceBitmap.getWidth() - offsetX) / 6 * 5, offsetY - tabSize, offsetX + (pieceBitmap.getWidth() - offsetX) / 3 * 2, offsetY);
                    //回到直线
                    path.lineTo(pieceBitmap.getWidth(), offsetY);
                }
                //看此片最右侧是否一直线切
                if (col == cols - 1) {
                    // Right side piece
                    path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                } else {
                    // Right tab
                    path.lineTo(pieceBitmap.getWidth(), offsetY + (pieceBitmap.getHeight() - offsetY) / 3);
                    //半圆...
                    path.cubicTo(pieceBitmap.getWidth() - tabSize, (pieceBitmap.getHeight() - offsetY) / 6 + offsetY, pieceBitmap.getWidth() - tabSize, (pieceBitmap.getHeight() - offsetY) / 6 * 5 + offsetY, pieceBitmap.getWidth(), offsetY + (pieceBitmap.getHeight() - offsetY) / 3 * 2);
                    //回直线
                    path.lineTo(pieceBitmap.getWidth(), pieceBitmap.getHeight());
                }
                //看是不是最下方
                if (row == rows - 1) {
                    //最下方嘚直线
                    path.lineTo(offsetX, pieceBitmap.getHeight());
                } else {
                    // bottom tab
                    path.lineTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 3 * 2, pieceBitmap.getHeight());
                    int bottomTabOffset = tabSize;
                    path.cubicTo(offsetX + (pieceBitmap.getWidth() - offsetX) / 6 * 5, pieceBitmap.getHeight() - bottomTabOffset, offsetX + (pieceBitmap.getWidth() - offsetX) / 6, pieceBitmap.getHeight() - bottomTabOffset, offsetX + (pieceBitmap.getWidth() - offsetX) / 3, pieceBitmap.getHeight());
                    //回直线
                    path.lineTo(offsetX, pieceBitmap.getHeight());
                }
                //看是不是最左侧
                if (col == 0) {
                    //left side
                    path.close();
                } else {
                    // left tab
                    //最左侧可能会有凹陷
                    path.lineTo(offsetX, offsetY + (pieceBitmap.getHeight() - offsetY) / 3 * 2);
                    //圆弧
                    int leftTabOffset = offsetX - tabSize;
                    path.cubicTo(leftTabOffset, offsetY + (pieceBitmap.getHeight() - offsetY) / 6 * 5, leftTabOffset, offsetY + (pieceBitmap.getHeight() - offsetY) / 6, offsetX, offsetY + (pieceBitmap.getHeight() - offsetY) / 3);
                    //回到起始点
                    path.close();
                }
                // Mask the piece
                Paint paint = new Paint();
                paint.setColor(Color.BLACK);
                canvas.drawPath(path, paint);
                try {
                    float[] directionArray = new float[]{1, 5, 1};
                    EmbossMaskFilter embossMaskFilter = new EmbossMaskFilter(directionArray, 0.8f, 4f, 15f);
                    // The emboss filter stays on the same paint, so it shades the picture as it is
                    // drawn into the shape.
                    paint.setMaskFilter(embossMaskFilter);
                } catch (Exception ex) {

                }
                // Set the resulting bitmap to drawn bitmap
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                canvas.drawBitmap(pieceBitmap, 0, 0, paint);
                // Draw a translucent dark border
                Paint border = new Paint();
                border.setColor(0X60000000);
                border.setStyle(Paint.Style.STROKE);
                border.setStrokeWidth(5.0f);
                border.setShadowLayer(8.0f, 0, 0, Color.DKGRAY);
                // A semi-transparent stroke with a soft grey shadow is traced along the same
                // outline.
                canvas.drawPath(path, border);

                // ############### 3) Place this piece to the corresponding position #########
                // Create a new piece
                PuzzlePiece piece = new PuzzlePiece(getApplicationContext());
                // Set image of this piece from cropped image
                piece.setImageBitmap(bmp);
                // Update the location of this piece
                piece.xCoord = xCoord - offsetX + imageView.getLeft();
                piece.yCoord = yCoord - offsetY + imageView.getTop();
                // We use piece.pieceWidth so that piece is not distorted
                piece.pieceWidth = pieceWidth + offsetX;
                piece.pieceHeight = pieceHeight + offsetY;
                // Save this piece to the array
                pieces.add(piece);
                // Increase the xCoord following the original bitmap
                xCoord += pieceWidth;
            }

            // update yCoord
            yCoord += pieceHeight;

        }

        // Done after all pieces are cut from the colour bitmap; the board then shows a greyscale
        // guide.
        imageView.setImageBitmap(toBlackAndWhite(imgbmp));
        return pieces;
    }

    /**
     * Returns left, top, width and height of the displayed image. The size comes from the image
     * matrix scale times the drawable's intrinsic size, and the position comes from centring it in
     * the view rather than from the matrix translation. For example, 800x600 at scale 1.35 gives
     * 1080x810, and in a 1080x1200 view that gives left 0 and top 195. With no drawable all four
     * values stay 0.
     */
    private int[] getBitmapPositionInsideImageView(ImageView imageView) {
        int[] res = new int[4];
        if (imageView == null || imageView.getDrawable() == null)
            return res;
        // Get image dimensions
        // Get image matrix values and place them in an array
        float[] f = new float[9];
        imageView.getImageMatrix().getValues(f);
        // Extract the scale values using the constants
        // (if aspect ratio maintained, scaleX == scaleY)
        final float scaleX = f[Matrix.MSCALE_X];
        final float scaleY = f[Matrix.MSCALE_Y];
        // Get the drawable (could also get the bitmap behind the drawable and getWidth/getHeight)
        final Drawable d = imageView.getDrawable();
        final int origW = d.getIntrinsicWidth();
        final int origH = d.getIntrinsicHeight();
        int actW = Math.round(origW * scaleX);
        int actH = Math.round(origH * scaleY);
        res[2] = actW;
        res[3] = actH;
        int imgViewW = imageView.getWidth();
        int imgViewH = imageView.getHeight();
        int top = (imgViewH - actH) / 2;
        int left = (imgViewW - actW) / 2;
        res[0] = left;
        res[1] = top;
        return res;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes straight to the level list only when every piece is fixed, the game-over flag
        // is set and the clock is not paused; otherwise, unless the game-over flag alone holds, it
        // opens the leave-confirmation panel.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            if (isGameOver() && satus_game_over) {
                if (!status_pause) {
                    try {
                        // countDownTimerx may still be null here; the resulting exception is
                        // caught and only logged.
                        countDownTimerx.cancel();
                    } catch (Exception g) {
                        Log.d("Error Timer", "Info Error : " + g);
                    }
                    Countdown_Control("stop", 0);
                    aksi_back(stringLevel);

                    return true;
                }
            } else {
                pause_back_game("pause");
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes this screen and opens GameLevelActivity; the LVL extra is added only for the game
     * key.
     */
    public void aksi_back(String stringLevel) {
        Intent intent = new Intent(this, GameLevelActivity.class);

        switch (stringLevel) {
            case "game":
                intent.putExtra("LVL", stringLevel);
                break;
        }
        finish();
        startActivity(intent);
    }

    /**
     * Each call creates and starts a new MediaPlayer for the matching raw sound, and an unknown
     * key plays nothing.
     */
    private void soundeffect(String prosess) {
        switch (prosess) {
            case "resume":
                MediaPlayer.create(PuzzleLevelActivity.this, R.raw.pause_stop).start();
                break;
            case "pause":
                MediaPlayer.create(PuzzleLevelActivity.this, R.raw.pause_start).start();
                break;
            case "finish":
                MediaPlayer.create(PuzzleLevelActivity.this, R.raw.game_win).start();
                break;
            case "game_over":
                MediaPlayer.create(PuzzleLevelActivity.this, R.raw.game_over).start();
                break;
            case "ketemu":
                MediaPlayer.create(PuzzleLevelActivity.this, R.raw.word_found).start();
                break;
        }
    }
    /**
     * Turns touch handling of every piece on or off, so it can run only after the posted setup has
     * filled pieces.
     */
    private void PuzzlePiecesNoMove(String prosess) {
        switch (prosess) {
            case "move":
                for (PuzzlePiece piece : pieces) {
                    piece.setEnabled(true);
                }
                break;
            case "no_move":
                for (PuzzlePiece piece : pieces) {
                    piece.setEnabled(false);
                }
                break;
        }
    }

    /**
     * The leave-confirmation counterpart of pause_resume_game. It stops the clock and locks the
     * pieces on pause, restarts from startTime on resume, and the status_pause checks make
     * repeated calls do nothing. The button label is refreshed with the current lives on each
     * call.
     */
    public void pause_back_game(String prosess) {
        btn_back_game_back.setText("Yes Back, Live: " + game_live);
        switch (prosess) {
            case "pause":
                if (!status_pause) {
                    game_back.setEnabled(true);
                    game_back.setVisibility(View.VISIBLE);

                    Countdown_Control("stop", 0);
                    status_pause = true;
                    PuzzlePiecesNoMove("no_move");
                }
                break;
            case "resume":
                if (status_pause) {
                    game_back.setEnabled(false);
                    game_back.setVisibility(View.INVISIBLE);

                    Countdown_Control("stop", 0);
                    Countdown_Control("start", startTime);

                    status_pause = false;
                    PuzzlePiecesNoMove("move");
                }
                break;
        }
    }

    /**
     * Starts a fresh copy of this activity with the original extras, with LEVEL and INDEX_GAMBAR
     * replaced, and stores the index so the new instance reads it as mCurrentPosition.
     */
    private void startNewGame(int index) {

        //set value index for next game
        SettingsPreferences.setPhotoPosition(mContext, index);
        finish();
        Intent ganti_activity = new Intent(mContext, getClass()).putExtras(getIntent());
        ganti_activity.putExtra("LEVEL", stringLevel);
        ganti_activity.putExtra("INDEX_GAMBAR", index);
        startActivity(ganti_activity);
        overridePendingTransition(0, R.anim.fade_out);
    }

    /**
     * Stops the clock, disables play-again and hides the game-over panel with a one-second fade.
     */
    public void Game_Over_Close() {
        Countdown_Control("stop", 0);

        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new AccelerateInterpolator());
        // animation duration in milliseconds
        animation.setDuration(1000);
        btn_main_lagi.setEnabled(false);
        game_over.setVisibility(View.INVISIBLE);
        game_over.setAnimation(animation);
    }
    /**
     * Pauses or resumes the level. Both paths switch the panel, the icon, the clock, the sound and
     * whether the pieces can move, and only act when status_pause is in the opposite state.
     */
    public void pause_resume_game(String prosess) {
        switch (prosess) {
            case "pause":
                if (!status_pause) {
                    game_pause.setEnabled(true);
                    game_pause.setVisibility(View.VISIBLE);
                    bt_game.setImageResource(R.drawable.ic_playcircle);

                    Countdown_Control("stop", 0);
                    status_pause = true;
                    soundeffect("pause");
                    PuzzlePiecesNoMove("no_move");
                }
                break;
            case "resume":
                if (status_pause) {
                    game_pause.setEnabled(false);
                    game_pause.setVisibility(View.INVISIBLE);
                    bt_game.setImageResource(R.drawable.ic_pausecircle);

                    Countdown_Control("stop", 0);
                    Countdown_Control("start", startTime);

                    status_pause = false;
                    soundeffect("resume");
                    PuzzlePiecesNoMove("move");
                }
                break;
        }
    }

    /**
     * When every piece is fixed, stops the clock and reads the stored result of this level under
     * the key made from the level name, an underscore and mCurrentPosition, such as name_3.
     */
    public void checkGameOver() {
        if (isGameOver()) {
            game_finish.setEnabled(true);
            Countdown_Control("stop", 0);


            array_level_name = array_level_name_original + "_" + mCurrentPosition;
            final int level_value = SettingLevel.getIntValue(mContext, array_level_name, 0, pref_level);      //0 is default
            // 1 marks a level already finished and rewarded, so a life is added only for 0.
            if(level_value==0)
            {
                SettingLevel.saveIntValue(mContext, array_level_name, 1, pref_level);
                game_live = SettingLevel.getIntValue(mContext, SettingLevel.game_live, 0);
                game_live = game_live + 1;
                SettingLevel.saveIntValue(mContext, SettingLevel.game_live, game_live);
            }
            status_pause = true;
            // The index is advanced here, so the finish panel, Restart and share all see the next
            // index; reaching jumlah_puzzle means no levels remain.
            index_gambar = index_gambar + 1;
            if ((index_gambar) >= (jumlah_puzzle)) {
                AppUtils.showToast(getApplicationContext(), "All " + stringLevel + " Level Done");
            } else {
                AppUtils.showToast(getApplicationContext(), "Play Next " + stringLevel + " Level : " + (index_gambar + 1) + "/" + jumlah_puzzle);

            }
            // Alternates the two interstitial handlers on the shared count. Starting from 0 the
            // order is first, second, first, second, first, second; at 5 the count drops back to
            // 1, so the second handler runs twice in a row before the pattern repeats.
            if ((AdvertiseHandling.count_click % 2) == 0) {

                startapp_handling.Display_InterStitial_StartApp();
                AdvertiseHandling.count_click = AdvertiseHandling.count_click + 1;
            } else {
                ads_handling.RequestInterstitialAdmob();

                if (AdvertiseHandling.count_click >= 4) {
                    AdvertiseHandling.count_click = 1;
                } else {
                    AdvertiseHandling.count_click = AdvertiseHandling.count_click + 1;
                }
            }
            // The finish panel appears 3 seconds later, after the interstitial has been requested.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    gameFinishAnimation();
                }
            }, 3000);
        }
        else
        {
            // While the puzzle is unsolved, each call checks the connection: the banner is set up
            // again once after connectivity returns, and going offline shows the no-internet
            // panel.
            if(DetectConnection.cekInet(PuzzleLevelActivity.this))
            {

                if(banner_ads_aktif==0)
                {
                    no_internet.setVisibility(View.INVISIBLE);
                    ads_handling.internet = DetectConnection.cekInet(mContext);
                    ads_handling.seting_banner_iklan(ads_handling.internet, ad_status);
                    banner_ads_aktif=1;
                }
            }
            else
            {
                NoInternet();
                banner_ads_aktif=0;
            }
        }
    }


    /**
     * True when no piece can still move, which includes an empty list; pieces must already be
     * built.
     */
    private boolean isGameOver() {
        for (PuzzlePiece piece : pieces) {

            if (piece.canMove) {
                return false;
            }
        }
        //GAME OVER EVENT

        return true;
    }

    /**
     * Shows the finish panel. btn_restart is enabled here and later read as a flag: Start_New_Game
     * disables it, so a press during the bounce stops the countdown from starting.
     */
    private void gameFinishAnimation() {
        Countdown_Control("stop", 0);
        btn_restart.setEnabled(true);

        game_finish.setVisibility(View.VISIBLE);
        YoYo
                .with(Techniques.BounceIn)
                .duration(800)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Restart or Main menu was pressed while the panel came in: it already
                        // leaves, so no countdown starts here.
                        if (isFinishing() || !btn_restart.isEnabled()) {
                            return;
                        }
                        // The string resource holds whole seconds; for example, 5 becomes 5000 ms
                        // for the panel countdown.
                        int second_time = 1000 * Integer.parseInt(mContext.getResources().getString(R.string.second_next_game));
                        if (index_gambar >= jumlah_puzzle) {
                            kata_finish.setText("Level Complete!!");
                            btn_restart.setText("Back To Home >>");
                            AppUtils.vibrate(mContext, 100);
                            Timer_Game(second_time, interval, "end_game");
                        } else {
                            Timer_Game(second_time, interval, "next_game");
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(game_finish);
    }

    /**
     * Plays the game-over sound, stops the clock, locks the pause controls and the pieces, and
     * fades the panel in, making it visible at the start of the fade.
     */
    public void Game_Over_Animation() {
        soundeffect("game_over");
        Countdown_Control("stop", 0);
        game_pause.setEnabled(false);
        bt_game.setEnabled(false);
        PuzzlePiecesNoMove("no_move");

        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        // animation duration in milliseconds
        animation.setDuration(1000);
        animation.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                game_over.setVisibility(View.VISIBLE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        game_over.startAnimation(animation);
        // Both flags stay set, so onResume does not restart the clock and the back key can leave.
        status_pause = true;
        satus_game_over = true;

        startTime = 0;
        tmbh_waktu = 0;

        // Losing costs one stored life. At 0 or below, play-again is hidden and SettingLevel's
        // stored level values are reset.
        game_live = SettingLevel.getIntValue(mContext, SettingLevel.game_live, 0);
        game_live = game_live - 1;
        SettingLevel.saveIntValue(mContext, SettingLevel.game_live, game_live);
        if (game_live > 0) {
            kata_game_over.setText("GAME OVER" + " \n    Live : " + game_live);
        } else {
            kata_game_over.setText("GAME OVER" + " \n    Live : " + game_live);
            btn_main_lagi.setVisibility(View.GONE);
            SettingLevel.saveStringValue(mContext, SettingLevel.cek_status_nilai_awal, null);
            SettingLevel.Inisialisasi_Nilai_Level(mContext);
        }
    }
    /**
     * Builds the level clock from the grid size. For example, a 4x4 grid with 5 seconds per piece
     * gives 16 * 5 * 1000 = 80 000 ms. On the first call startTime is still 0, so no stop is
     * attempted.
     */
    public void set_timer_nobundle() {
        if(startTime !=0)
        {
            Countdown_Control("stop", 0);
            startTime = 0;
            game_finish.setEnabled(false);
        }

        detik_perpuzzle = Integer.parseInt(mContext.getResources().getString(R.string.detik_perpuzzle));

        startTime = ((rows * cols) * detik_perpuzzle) * 1000L;

        Countdown_Control("start",startTime);
    }
    /**
     * Disables Restart first, which also tells a pending finish bounce not to start its countdown,
     * then fades the panel. After the fade it goes home when the index is past the last photo and
     * otherwise replays the activity on the new index.
     */
    public void Start_New_Game() {
        btn_restart.setEnabled(false);
        YoYo
                .with(Techniques.FadeOut)
                .duration(700)
                .withListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {

                        game_finish.setVisibility(View.INVISIBLE);
                        if (index_gambar >= jumlah_puzzle) {
                            aksi_back(stringLevel);
                        } else {
                            status_pause = false;
                            startNewGame(index_gambar);
                        }

                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {

                    }
                })
                .playOn(game_finish);
    }
    /**
     * Creates the finish-panel countdown in the shared countDownTimerx, and Start_New_Game runs
     * when it ends. The label shows (ms - 1000) / 1000; for example, a 5000 ms countdown first
     * reads about 4 seconds.
     */
    public void Timer_Game(long detik, long detik_next, final String proses) {
        countDownTimerx = new CountDownTimer(detik, detik_next) {
            public void onTick(long millisUntilFinished) {
                switch (proses) {
                    case "end_game":
                        counter_finish.setText("Back To Home in : " + ((millisUntilFinished - 1000) / 1000) + " seconds");
                        break;
                    case "next_game":
                        counter_finish.setText("Next Game in : " + ((millisUntilFinished - 1000) / 1000) + " seconds");
                        break;
                }

            }

            public void onFinish() {
                Start_New_Game();
            }

        }.start();
    }
    /**
     * start always builds a new timer and overwrites the shared reference, so callers stop the old
     * one first; stop needs a timer to have been started.
     */
    public void Countdown_Control(String status, long waktu) {

        switch (status) {
            case "start":
                countDownTimer = new MyCountDownTimer(waktu, interval);
                countDownTimer.start();
                break;
            case "stop":
                countDownTimer.cancel();
                break;
        }

    }
    /**
     * Whole seconds left, written by formatTime and read by onTick to change the timer colour; it
     * starts at 10.
     */
    static int secondsLeft = 10;

    /**
     * An inner class, so its callbacks reach the activity's views, flags and ad handlers.
     */
    public class MyCountDownTimer extends CountDownTimer {

        public MyCountDownTimer(long startTime, long interval) {
            super(startTime, interval);
        }

        @Override
        public void onFinish() {
            timer_text.setText("Time Out");
            // The time is up: a return to the screen must not start the countdown again.
            status_pause = true;
            // Same interstitial alternation on the shared count as in checkGameOver, followed 3
            // seconds later by the game-over panel.
            if ((AdvertiseHandling.count_click % 2) == 0) {
                startapp_handling.Display_InterStitial_StartApp();
                AdvertiseHandling.count_click = AdvertiseHandling.count_click + 1;
            } else {

                ads_handling.RequestInterstitialAdmob();

                if (AdvertiseHandling.count_click >= 4) {
                    AdvertiseHandling.count_click = 1;
                } else {
                    AdvertiseHandling.count_click = AdvertiseHandling.count_click + 1;
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Game_Over_Animation();
                }
            }, 3000);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept two seconds below the tick value, so a restart after a pause begins at that
            // lower figure. For example, a tick at 45 000 ms stores 43 000.
            startTime = Math.round(millisUntilFinished - 2000.0f);
            timer_text.setText("" + formatTime(millisUntilFinished));
            // formatTime has just updated secondsLeft from this tick, so the colour switches once
            // 6 or fewer seconds show.
            if (secondsLeft <= 6) {
                timer_text.setTextColor(getResources().getColor(R.color.white));
            }
        }
    }
    /**
     * Subtracts one second, then splits into mm:ss with zero padding. For example, 80 000 ms gives
     * 79 s, which is "01:19". Hours are not shown, so minutes wrap at 60: 3 725 000 ms gives 3724
     * s and "02:04".
     */
    public String formatTime(long millis) {
        output = "";
        seconds = millis;

        seconds = (seconds - 1000) / 1000;

        secondsLeft = (int) seconds;

        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;
        hours = hours % 60;

        String secondsD = String.valueOf(seconds);
        String minutesD = String.valueOf(minutes);

        if (seconds < 10)
            secondsD = "0" + seconds;

        if (minutes < 10)
            minutesD = "0" + minutes;

        output = minutesD + ":" + secondsD;
        return output;
    }

}
