/*
 * Application object built once per process: it initialises Fresco, parses the metadata, then
 * builds the forum session and credential store that screens reach by casting
 * getApplicationContext().
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Intent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.wellaren.manager.CredentialStore;
import com.wellaren.manager.ForumSession;
import com.wellaren.manager.MetadataManager;

public class ApplicationContext extends Application {

	public MetadataManager metadataManager;
	public ForumSession forumSession;
	public CredentialStore credentialStore;

	@Override
	public void onCreate() {
		super.onCreate();
		Fresco.initialize(this);
		this.metadataManager = new MetadataManager(this);
		// Must follow the metadata, since the session indexes the metadata's module list.
		this.forumSession = new ForumSession(metadataManager.metadata.ForumModules);
		this.credentialStore = new CredentialStore(this);
	}

	/**
	 * Screens started from the application context need a task of their own.
	 */
	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
