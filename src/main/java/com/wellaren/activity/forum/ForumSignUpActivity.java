package com.wellaren.activity.forum;

import android.support.v7.app.AppCompatActivity;

/** The forum's sign-up screen; its content lies outside this code. */
public class ForumSignUpActivity extends AppCompatActivity {
}
