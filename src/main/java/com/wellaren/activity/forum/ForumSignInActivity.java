package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's sign-in screen; its content lies outside this code. */
public class ForumSignInActivity extends AppCompatActivity {
}
