/*
 * A screen that only inflates its fixed layout and has no logic of its own.
 */
package com.gallebex.house.ui.home;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.gallebex.house.R;

public class TupaiActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tupai);
    }
}
