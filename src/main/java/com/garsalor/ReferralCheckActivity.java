/*
 * Activity that sets no layout and adds nothing to the base onCreate.
 */
package com.garsalor;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class ReferralCheckActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
