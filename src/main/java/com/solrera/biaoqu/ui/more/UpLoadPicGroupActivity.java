package com.solrera.biaoqu.ui.more;

import android.support.v7.app.AppCompatActivity;

/**
 * Batch picture upload, the picture counterpart of UpLoadEmojiGroupActivity. The app does not
 * offer it: UpLoadSelectActivity sends the picture button straight to UpLoadPicSingleActivity and
 * opens its single/batch sheet only for GIFs, so the branch naming this screen is never taken.
 * The class exists for that branch and shows an empty screen.
 */
public class UpLoadPicGroupActivity extends AppCompatActivity {
}
