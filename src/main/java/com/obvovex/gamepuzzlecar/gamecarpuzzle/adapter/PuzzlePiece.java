package com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter;

import android.content.Context;
import android.widget.ImageView;

/**
 * One jigsaw piece: its home position in the puzzle layout, its size, and whether it can still be
 * dragged.
 */
public class PuzzlePiece extends ImageView {
    /**
     * Left and top margins in the puzzle layout that the piece snaps to; canMove turns false once
     * it is placed there.
     */
    public int xCoord;
    public int yCoord;
    public int pieceWidth;
    public int pieceHeight;
    public boolean canMove = true;

    public PuzzlePiece(Context context) {
        super(context);
    }
}
