/*
 * Drives the real app against a local forum server and prints what it shows instead of asserting.
 * It starts the server on module 1's port, sets the session credential from system properties, and
 * launches MainActivity and lets it settle. It then prints both cards' labels and whether the
 * refresh and search items are visible.
 */
package com.wellaren.forum.account;

import static com.wellaren.forum.account.ForumAccountFragmentTest.card;
import static com.wellaren.forum.account.ForumAccountFragmentTest.menu;
import static com.wellaren.forum.account.ForumAccountFragmentTest.open;
import static com.wellaren.forum.account.ForumAccountFragmentTest.startServer;

import android.view.Menu;

import com.chalax.kpop.news.update.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.context.ApplicationContext;

import forumserver.ForumServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app in its host: the forum server stand-in, then MainActivity, and prints the screen.
 * Run with: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false [-Dcredential=.. -Dpassword=..]
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ApplicationContext app = (ApplicationContext) RuntimeEnvironment.getApplication();
		ForumServer server = startServer(app);
		// Without the properties both values are null, hasCredential is false, and the screen
		// stays signed out.
		app.forumSession.setCredential(System.getProperty("credential"), System.getProperty("password"));
		MainActivity activity = open();
		Menu menu = menu(activity);
		System.out.println("Account card: " + card(activity, R.id.card_account));
		System.out.println("Forum card: " + card(activity, R.id.card_forum));
		System.out.println("Menu: refresh " + (menu.findItem(R.id.menu_refresh).isVisible() ? "shown" : "hidden")
				+ ", search " + (menu.findItem(R.id.menu_search).isVisible() ? "shown" : "hidden"));
		// Frees the port once the output is printed.
		server.stop();
	}
}
