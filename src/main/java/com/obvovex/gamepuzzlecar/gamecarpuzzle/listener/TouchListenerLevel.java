/*
 * Moves pieces by rewriting the RelativeLayout margins of the touched view. DOWN records the
 * finger's offset from the piece's top-left margin, MOVE reapplies that offset, and UP compares
 * the drop with the piece's home coordinates. The offsets live in the listener, so a DOWN on any
 * piece that shares this listener resets them. The activity reference is used to find its
 * imageView and to call checkGameOver.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.listener;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.activity.PuzzleLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.PuzzlePiece;

/**
 * Drags a loose piece by its layout margins; a piece let go near its home position snaps there,
 * stops moving, goes behind the loose pieces and lets the activity check for the end of the game.
 */
public class TouchListenerLevel implements View.OnTouchListener {

    private PuzzleLevelActivity activity;
    private float xDelta;
    private float yDelta;

    public TouchListenerLevel(PuzzleLevelActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        PuzzlePiece piece = (PuzzlePiece) view;
        // A placed piece still consumes the touch, so nothing under it reacts.
        if (!piece.canMove) {
            return true;
        }
        float x = motionEvent.getRawX();
        float y = motionEvent.getRawY();
        RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // ACTION_MASK strips the pointer index, so multi-touch events match the base actions; any
        // other action changes nothing.
        switch (motionEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // With the finger at raw x 500 and leftMargin 420, xDelta is 80; a move to 530
                // then sets leftMargin to 450, keeping the grab point under the finger.
                xDelta = x - lParams.leftMargin;
                yDelta = y - lParams.topMargin;
                piece.bringToFront();
                break;
            case MotionEvent.ACTION_MOVE:
                lParams.leftMargin = (int) (x - xDelta);
                lParams.topMargin = (int) (y - yDelta);
                view.setLayoutParams(lParams);
                break;
            case MotionEvent.ACTION_UP:
                // Near enough is a tenth of the piece's diagonal.
                double tolerance = Math.hypot(piece.pieceWidth, piece.pieceHeight) / 10;
                // Both axes must be within tolerance. A 100 x 75 piece has a diagonal of 125, so
                // the tolerance is 12.5: a drop at leftMargin 110 over xCoord 100 snaps, and one
                // at 115 does not.
                if (Math.abs(piece.xCoord - lParams.leftMargin) <= tolerance
                        && Math.abs(piece.yCoord - lParams.topMargin) <= tolerance) {
                    lParams.leftMargin = piece.xCoord;
                    lParams.topMargin = piece.yCoord;
                    piece.setLayoutParams(lParams);
                    piece.canMove = false;
                    ViewGroup parent = (ViewGroup) piece.getParent();
                    // The view must leave its parent before it is added again, because a view that
                    // still has a parent cannot be added. Re-adding it just after imageView puts
                    // it above the picture and below the pieces after it.
                    parent.removeView(piece);
                    parent.addView(piece, parent.indexOfChild(activity.imageView) + 1);
                    // Runs after each piece locks, so the last piece to lock ends the game.
                    activity.checkGameOver();
                }
                break;
        }
        // Returning true on DOWN is what keeps the MOVE and UP events of the gesture coming to
        // this listener.
        return true;
    }
}
