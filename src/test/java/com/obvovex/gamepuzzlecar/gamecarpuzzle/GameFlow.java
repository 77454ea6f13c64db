/*
 * Test helpers that drive the app under Robolectric the way a user does. play() boots the home
 * screen and clicks Play, grid() and level() open the screens those intents start, and drag and
 * solve send synthetic touches to pieces. Robolectric does not launch started activities by
 * itself, so each step reads the next started intent and builds that activity with start or open.
 * lives() and progress() read SettingLevel's preferences, so they see the same saved state as the
 * app.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.HomeActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.PuzzlePiece;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.GameLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.SettingLevel;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;

/** Walks the app the way a user does: launcher, level grid, a level. */
public class GameFlow {

    /**
     * The current test's application, whose preferences the app also uses.
     */
    public static Application context() {
        return RuntimeEnvironment.getApplication();
    }

    public static void idle(long millis) {
        // The main looper is paused under Robolectric. idleFor moves its clock forward and runs
        // every task that falls due, which is how countdowns and delayed steps are made to happen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The screen a started intent opens, as the system would create it. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> ActivityController<T> start(Intent intent) throws Exception {
        // The class comes from the intent's component, so only explicit intents can be opened this
        // way.
        Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
        // setup() takes the activity through create, start, postCreate, resume and visible.
        return Robolectric.buildActivity(type, intent).setup();
    }

    public static <T extends Activity> T open(Intent intent) throws Exception {
        T activity = GameFlow.<T>start(intent).get();
        // idle(0) runs work already posted, such as the posted step that cuts the pieces.
        idle(0);
        return activity;
    }

    public static Intent next(Activity activity) {
        // Each started intent is returned once, and null when none is left. Tests use a second
        // call returning null to prove that only one screen was opened.
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The intent that the home screen's Play button starts. */
    public static Intent play() throws Exception {
        // host() comes first, so the app's sounds and FileProvider work under the test.
        AppStart.host();
        Activity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // performClick runs the listener at once, so the Play intent is already recorded when
        // next() reads it.
        home.findViewById(R.id.button_play).performClick();
        return next(home);
    }

    public static Activity grid() throws Exception {
        return open(play());
    }

    /** Marks the first levels done, as finishing them does. */
    public static void finished(int levels) {
        // A home start runs first, so the saved state exists before the marks are written. Each
        // mark is the key "game_i" set to 1; finished(2), for example, marks game_0 and game_1.
        Robolectric.buildActivity(HomeActivity.class).setup();
        for (int i = 0; i < levels; i++) {
            SettingLevel.saveIntValue(context(), "game_" + i, 1, SettingLevel.pref_level);
        }
    }

    /** Clicks the button that shows the given text. */
    public static boolean click(View view, String text) {
        // contentEquals compares the shown CharSequence with the text. The search is depth-first,
        // and the first match is clicked.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The loop condition checks the type before casting, so leaf views that are not TextViews
        // simply yield false.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (click(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** The intent opens the level grid, as every way back to it does. */
    public static void assertOpensGrid(Intent intent) {
        // Every return to the grid carries LVL "game", the value HomeActivity also sends.
        assertEquals(GameLevelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("game", intent.getStringExtra("LVL"));
    }

    /** The intent opens the puzzle of the given level. */
    public static void assertOpensLevel(Intent intent, int index) {
        assertEquals(PuzzleLevelActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("game", intent.getStringExtra("LEVEL"));
        assertEquals(index, intent.getIntExtra("INDEX_GAMBAR", -1));
    }

    public static Intent tap(Activity grid, int position) {
        GridView view = grid.findViewById(R.id.grid_view);
        // A fresh cell view is made for the click and the position doubles as the id. The returned
        // intent is null when the tap started nothing, as on a locked cell.
        view.performItemClick(view.getAdapter().getView(position, null, view), position, position);
        return next(grid);
    }

    public static <T extends Activity> T level(int position) throws Exception {
        return open(tap(grid(), position));
    }

    public static ArrayList<PuzzlePiece> pieces(Activity puzzle) {
        ArrayList<PuzzlePiece> pieces = new ArrayList<>();
        ViewGroup layout = puzzle.findViewById(R.id.layout);
        // Only direct children of R.id.layout are collected. Placed pieces are re-added at other
        // indices, so the order can change once pieces snap.
        for (int i = 0; i < layout.getChildCount(); i++) {
            if (layout.getChildAt(i) instanceof PuzzlePiece) {
                pieces.add((PuzzlePiece) layout.getChildAt(i));
            }
        }
        return pieces;
    }

    /** Drags the piece by its top-left corner to (x, y) and lets go. */
    public static void drag(PuzzlePiece piece, int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) piece.getLayoutParams();
        // DOWN at the piece's own margins makes both deltas 0, so MOVE sets the margins to exactly
        // (x, y). A piece at (300, 50) dragged to (40, 80) ends with leftMargin 40 and topMargin
        // 80.
        touch(piece, MotionEvent.ACTION_DOWN, params.leftMargin, params.topMargin);
        touch(piece, MotionEvent.ACTION_MOVE, x, y);
        touch(piece, MotionEvent.ACTION_UP, x, y);
    }

    public static void solve(Activity puzzle) {
        for (PuzzlePiece piece : pieces(puzzle)) {
            // Each piece is dropped exactly on its home position, well inside the snap tolerance,
            // so each one locks. The list is taken before any piece is re-added.
            drag(piece, piece.xCoord, piece.yCoord);
        }
    }

    private static void touch(View view, int action, int x, int y) {
        long now = SystemClock.uptimeMillis();
        // Down time and event time are the same, and meta state is 0. The event is recycled after
        // dispatch, since the listener does not keep it.
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    public static int lives() {
        // 0 when no lives value has been saved yet.
        return SettingLevel.getIntValue(context(), SettingLevel.game_live, 0);
    }

    public static int[] progress() {
        return SettingLevel.loadArray(SettingLevel.array_level_game, context(), SettingLevel.pref_level);
    }
}
