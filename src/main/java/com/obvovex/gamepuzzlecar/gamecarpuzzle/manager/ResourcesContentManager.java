/*
 * Holds the drawable ids of the level pictures in a public static array and hands out list copies
 * of them through a singleton that is created on first use.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.manager;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;

import java.util.ArrayList;

/**
 * The car pictures, one a level, in level order.
 */
public class ResourcesContentManager {

    /**
     * Index i is the picture of level i. LevelGridTest expects car_1 in cell 0 once level 0 is
     * finished.
     */
    public static int[] game_images = {
            R.drawable.car_1, R.drawable.car_2, R.drawable.car_3, R.drawable.car_4, R.drawable.car_5,
            R.drawable.car_6, R.drawable.car_7, R.drawable.car_8, R.drawable.car_9, R.drawable.car_10
    };

    private static ResourcesContentManager instance;

    public static ResourcesContentManager getInstance() {
        if (instance == null) {
            instance = new ResourcesContentManager();
        }
        return instance;
    }

    public ArrayList<Integer> getImageItemListgame() {
        // A new list on each call, so callers can change it without touching the static array.
        ArrayList<Integer> list = new ArrayList<>();
        for (int image : game_images) {
            list.add(image);
        }
        return list;
    }
}
