/*
 * Plays the level puzzles through their rules. The tests cover placing pieces to finish a level,
 * earn a life and open the next one, the cost of timeouts and of leaving, the reset when no lives
 * remain, pause and leaving the app holding the clock, piece counts, sharing and the network
 * notice. All timing comes from idling the main looper. In level 0 the finish panel appears 3 s
 * after the last piece and the next level opens about 10 s after solving, while the countdown ends
 * at 20 s.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle;

import static com.obvovex.gamepuzzlecar.gamecarpuzzle.GameFlow.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.PuzzlePiece;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.SettingLevel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PuzzleLevelTest {

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both give false.
     */
    private static boolean shown(Activity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void pressBack(Activity activity) {
        // Only a key-down event is sent, which is enough to bring up the leave panel.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void placingEveryPieceFinishesTheLevelAndOpensTheNext() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        List<PuzzlePiece> pieces = pieces(puzzle);
        // Level 0 is cut into four pieces.
        assertEquals(4, pieces.size());

        PuzzlePiece first = pieces.get(0);
        // Half a piece off is far outside the tolerance of a tenth of the diagonal; for a 100 x
        // 100 piece that is 50 against about 14, so the piece stays movable.
        drag(first, first.xCoord + first.pieceWidth / 2, first.yCoord + first.pieceHeight / 2);
        assertTrue(first.canMove);

        solve(puzzle);
        for (PuzzlePiece piece : pieces) {
            assertFalse(piece.canMove);
        }
        // Finishing marks level 0 done and raises lives from the first-start 3 to 4.
        assertEquals(1, progress()[0]);
        assertEquals(4, lives());
        assertFalse(shown(puzzle, R.id.game_finish));
        idle(3000);
        assertTrue(shown(puzzle, R.id.game_finish));

        // 7 s after the panel, 10 s in all from solving, the next level is opened.
        idle(7000);
        assertOpensLevel(next(puzzle), 1);
    }

    @Test
    public void solvingInTheLastSecondsTakesNoLife() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        // At 18.5 s only 1.5 s of level 0 remains. Solving then still earns the life, and the
        // countdown does not end the game afterwards.
        idle(18500);
        solve(puzzle);
        idle(6000);
        assertEquals(4, lives());
        assertFalse(shown(puzzle, R.id.game_over));
    }

    /** Solves the level and taps a finish panel button while the panel is still coming in. */
    private static void tapAsThePanelComesIn(PuzzleLevelActivity puzzle, int button) {
        solve(puzzle);
        // One frame per step, so the panel's entrance animation takes its time.
        ShadowChoreographer.setPaused(true);
        // 130 steps of 100 ms make 13 s. The tap at step 34, 3.4 s in, lands just after the panel
        // appears, while its entrance animation is still running.
        for (int step = 1; step <= 130; step++) {
            idle(100);
            if (step == 34) {
                puzzle.findViewById(button).performClick();
            }
        }
        ShadowChoreographer.setPaused(false);
    }

    @Test
    public void leavingTheFinishPanelAsItComesInOpensOneScreen() throws Exception {
        // As in a new process: no finish countdown has run yet.
        PuzzleLevelActivity.countDownTimerx = null;
        PuzzleLevelActivity puzzle = level(0);
        tapAsThePanelComesIn(puzzle, R.id.btn_restart);
        assertOpensLevel(next(puzzle), 1);
        // A null here shows that the tap opened exactly one screen.
        assertNull(next(puzzle));

        PuzzleLevelActivity second = level(1);
        tapAsThePanelComesIn(second, R.id.btn_mainmenu);
        assertOpensGrid(next(second));
        assertNull(next(second));
    }

    @Test
    public void laterLevelsHaveMorePiecesAndTheLastLeadsBackToTheGrid() throws Exception {
        finished(2);
        // The piece count grows with the level: level 2 has 9 pieces and level 9 has 36.
        // finished(9) marks levels 0 to 8, which opens level 9.
        assertEquals(9, pieces(level(2)).size());
        finished(9);
        PuzzleLevelActivity last = level(9);
        assertEquals(36, pieces(last).size());

        solve(last);
        idle(4000);
        // The last level shows the completion text and vibrates for 100 ms before returning to the
        // grid.
        assertEquals("Level Complete!!", text(last, R.id.kata_finish));
        Vibrator vibrator = (Vibrator) last.getSystemService(Context.VIBRATOR_SERVICE);
        assertEquals(100, shadowOf(vibrator).getMilliseconds());
        idle(7000);
        assertOpensGrid(next(last));
    }

    @Test
    public void pauseStopsTheClockAndThePieces() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        PuzzlePiece piece = pieces(puzzle).get(0);
        // Pausing shows the pause panel and disables the pieces. The countdown text must not
        // change during 5 s of pause, and after resume it must change within 2 s.
        puzzle.findViewById(R.id.bt_game).performClick();
        assertTrue(shown(puzzle, R.id.game_pause));
        assertFalse(piece.isEnabled());
        String time = text(puzzle, R.id.count_down);
        idle(5000);
        assertEquals(time, text(puzzle, R.id.count_down));

        puzzle.findViewById(R.id.btn_resume).performClick();
        assertFalse(shown(puzzle, R.id.game_pause));
        assertTrue(piece.isEnabled());
        idle(2000);
        assertFalse(time.equals(text(puzzle, R.id.count_down)));
    }

    @Test
    public void leavingTheAppHoldsTheClockUntilItComesBack() throws Exception {
        ActivityController<PuzzleLevelActivity> controller = start(tap(grid(), 0));
        // While the activity is stopped for 30 s no life is lost; after it returns, the countdown
        // runs out and costs one life, from 3 to 2.
        controller.pause().stop();
        idle(30000);
        assertEquals(3, lives());
        controller.start().resume();
        idle(30000);
        assertEquals(2, lives());
    }

    @Test
    public void leavingAGameCostsALife() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        // Back first shows a confirmation panel, and only its button makes the player leave, which
        // costs one life.
        pressBack(puzzle);
        assertTrue(shown(puzzle, R.id.game_back));
        puzzle.findViewById(R.id.btn_back_game_back).performClick();
        assertEquals(2, lives());
        assertOpensGrid(next(puzzle));
    }

    @Test
    public void leavingWithNoLivesLeftResetsTheGame() throws Exception {
        finished(3);
        // With one life left, leaving level 3 resets lives to 3 and clears progress for every
        // level.
        SettingLevel.saveIntValue(context(), SettingLevel.game_live, 1);
        PuzzleLevelActivity puzzle = level(3);
        pressBack(puzzle);
        puzzle.findViewById(R.id.btn_back_game_back).performClick();
        assertEquals(3, lives());
        assertArrayEquals(new int[10], progress());
    }

    @Test
    public void timeOutEndsTheGameAndRetryReplaysIt() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        // At 20 s the countdown shows "Time Out". 3 s later the game-over panel appears, one life
        // is gone and retry is offered.
        idle(20000);
        assertEquals("Time Out", text(puzzle, R.id.count_down));
        idle(3000);
        assertTrue(shown(puzzle, R.id.game_over));
        assertEquals(2, lives());
        assertTrue(shown(puzzle, R.id.btn_main_lagi));

        puzzle.findViewById(R.id.btn_main_lagi).performClick();
        assertOpensLevel(next(puzzle), 0);
    }

    @Test
    public void timeOutOnTheLastLifeResetsTheGame() throws Exception {
        finished(1);
        SettingLevel.saveIntValue(context(), SettingLevel.game_live, 1);
        PuzzleLevelActivity puzzle = level(1);
        // 45 s is long enough for level 1 to time out. On the last life there is no retry, and the
        // game resets.
        idle(45000);
        assertTrue(shown(puzzle, R.id.game_over));
        assertFalse(shown(puzzle, R.id.btn_main_lagi));
        assertEquals(3, lives());
        assertArrayEquals(new int[10], progress());
    }

    @Test
    public void shareOffersTheFinishedPictureThroughTheProvider() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        solve(puzzle);
        idle(3000);
        // Share is pressed once the finish panel is up. It offers a chooser around a send intent
        // whose stream is a content uri from the app's provider, and opening that stream must
        // succeed.
        puzzle.findViewById(R.id.btn_share).performClick();
        Intent chooser = next(puzzle);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertEquals("com.obvovex.gamepuzzlecar.gamecarpuzzle.provider", stream.getAuthority());
        puzzle.getContentResolver().openInputStream(stream).close();
    }

    @Test
    public void losingTheNetworkShowsTheNotice() throws Exception {
        PuzzleLevelActivity puzzle = level(0);
        assertTrue(shown(puzzle, R.id.footer));
        ConnectivityManager manager = (ConnectivityManager) puzzle.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = manager.getActiveNetworkInfo();
        // With no active network, placing a piece and idling 1 s shows the notice. After the
        // network returns, placing another piece hides the notice at once and shows the footer
        // again.
        shadowOf(manager).setActiveNetworkInfo(null);
        List<PuzzlePiece> pieces = pieces(puzzle);
        drag(pieces.get(0), pieces.get(0).xCoord, pieces.get(0).yCoord);
        idle(1000);
        assertTrue(shown(puzzle, R.id.no_internet));
        assertEquals(puzzle.getString(R.string.no_internet_message), text(puzzle, R.id.text_no_internet));

        shadowOf(manager).setActiveNetworkInfo(online);
        drag(pieces.get(1), pieces.get(1).xCoord, pieces.get(1).yCoord);
        assertFalse(shown(puzzle, R.id.no_internet));
        assertTrue(shown(puzzle, R.id.footer));
    }
}
