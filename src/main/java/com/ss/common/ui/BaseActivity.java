package com.ss.common.ui;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the host's settings screens.
 */
public abstract class BaseActivity extends AppCompatActivity {
}
