/*
 * Launcher screen that locks the display to portrait, constructs a SettingLevel with this activity
 * before any click can happen, and on Play starts GameLevelActivity. The SettingLevel instance is
 * not kept, so it is built only for what its constructor does.
 */
package com.obvovex.gamepuzzlecar.gamecarpuzzle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.obvovex.gamepuzzlecar.gamecarpuzzle.BaseActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.R;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.adapter.ActivityAdapter;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.GameLevelActivity;
import com.obvovex.gamepuzzlecar.gamecarpuzzle.leveling.SettingLevel;

/**
 * Launcher screen: sets up saved progress and lives on first start, then opens the level grid.
 */
public class HomeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityAdapter.initialize(this, "PORTRAIT");
        setContentView(R.layout.activity_home);
        // Runs before the Play listener exists, so the first click always comes after this setup.
        new SettingLevel(this);

        findViewById(R.id.button_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HomeActivity.this, GameLevelActivity.class);
                // The static field is read at click time; GameFlow.assertOpensGrid expects it to
                // hold "game".
                intent.putExtra("LVL", SettingLevel.array_level_game);
                startActivity(intent);
            }
        });
    }
}
