/*
 * Robolectric tests of the forum account fragment in MainActivity against a local ForumServer that
 * is loaded from two JSON files and listens on module 1's port. Background work runs on
 * AsyncTask's serial executor, so settle() drains the main looper, waits until a marker queued on
 * that executor has run, and then drains what the tasks posted back. The static helpers read a
 * card as a list of texts, click rows by label and reach the toolbar menu; AppStart reuses them.
 */
package com.wellaren.forum.account;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.chalax.kpop.news.update.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumConfig;
import com.wellaren.data.forum.ForumModule;

import forumserver.ForumServer;

import java.net.URI;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class ForumAccountFragmentTest {

	private ApplicationContext app;
	/**
	 * The same object the session and the fragment read, so edits to its config or user here are
	 * seen by the screen.
	 */
	private ForumModule module;
	private ForumServer server;

	@Before
	public void startServer() throws Exception {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		// Module 1 must be in the metadata; otherwise getModule gives null.
		module = app.forumSession.getModule(1);
		// Started before any activity, so the first load can reach it.
		server = startServer(app);
	}

	@After
	public void stopServer() {
		// Stopped after each test so the next one can bind the same port.
		server.stop();
	}

	static ForumServer startServer(ApplicationContext app) throws Exception {
		// The port is taken from module 1's url so the app's requests reach this server; the files
		// hold the forum's settings and its members.
		return new ForumServer(URI.create(app.forumSession.getModule(1).url).getPort(),
				Paths.get("stubs/forum-server/settings.json"), Paths.get("stubs/forum-server/members.json"));
	}

	/**
	 * Runs what is queued on the main thread (a dialog's click among it), waits for the tasks on
	 * the serial executor, then runs what they posted to the main thread.
	 */
	static void settle() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idle();
		CountDownLatch done = new CountDownLatch(1);
		// Because the executor runs one task at a time, this marker runs only after every task
		// queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		// The ten-second bound fails the test instead of hanging it.
		assertTrue(done.await(10, TimeUnit.SECONDS));
		// idleFor also moves the clock on a second, so briefly delayed posts run as well.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	static MainActivity open() throws InterruptedException {
		// setup() takes the activity through create, start and resume, so the fragment's load is
		// already queued when settle runs.
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		settle();
		return activity;
	}

	/** The card's header title, then its row labels. */
	static List<String> card(Activity activity, int cardId) {
		ViewGroup card = activity.findViewById(cardId);
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < card.getChildCount(); i++)
			texts.add(((TextView) card.getChildAt(i).findViewById(i == 0 ? R.id.card_header_title : R.id.row_label))
					.getText().toString());
		return texts;
	}

	/**
	 * An absent label gives index -1, getChildAt returns null and the click throws, failing the
	 * test.
	 */
	static void click(Activity activity, int cardId, String label) {
		((ViewGroup) activity.findViewById(cardId)).getChildAt(card(activity, cardId).indexOf(label)).performClick();
	}

	static Menu menu(MainActivity activity) {
		// Idles first so a pending menu rebuild happens before the menu is read.
		shadowOf(Looper.getMainLooper()).idle();
		return ((Toolbar) activity.findViewById(android.support.v7.appcompat.R.id.action_bar)).getMenu();
	}

	static void refresh(MainActivity activity) throws InterruptedException {
		// Same path as tapping the refresh item; settle then waits for the reload it starts.
		menu(activity).performIdentifierAction(R.id.menu_refresh, 0);
		settle();
	}

	/**
	 * Seeds module 1's stored credential and password, which the next load signs in with.
	 */
	private void store(String credential, String password) {
		app.credentialStore.setCredential(module, credential);
		app.credentialStore.setPassword(module, password);
	}

	/** The next screen started from the application, checked for its name and module id. */
	private Intent started(String screen) {
		// Read from the application because these screens are started through
		// ApplicationContext.startActivity; the default of 0 makes a missing module id fail.
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.wellaren.activity.forum." + screen, intent.getComponent().getClassName());
		assertEquals(1L, intent.getLongExtra("ARG_MODULE_ID", 0));
		return intent;
	}

	/** Whether the card's header was given the image of this resource. */
	private static boolean showsIcon(View card, int resId) {
		SimpleDraweeView icon = card.findViewById(R.id.card_header_ico);
		// True only when the header's image request matches one built for this resource.
		return ((PipelineDraweeController) icon.getController()).isSameImageRequest(
				Fresco.newDraweeControllerBuilder()
						.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(resId).build()).build());
	}

	@Test
	public void openingShowsTheCardsAfterTheLoad() throws Exception {
		CountDownLatch hold = new CountDownLatch(1);
		// Occupies the serial executor so the fragment's load cannot run, leaving the screen in
		// its loading state until hold is released.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				hold.await();
			} catch (InterruptedException ex) {
			}
		});
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View progress = activity.findViewById(R.id.progress);
		// While loading, both cards are hidden and the progress view is shown.
		assertEquals(View.GONE, activity.findViewById(R.id.card_account).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.card_forum).getVisibility());
		assertEquals(View.VISIBLE, progress.getVisibility());
		hold.countDown();
		settle();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.card_forum).getVisibility());
		assertEquals(View.GONE, progress.getVisibility());
		// Signed out with the server's settings: sign-up is on and guest people is off.
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "Statistics"), card(activity, R.id.card_forum));
		// The account header shows the light default avatar; the forum card shows no icon.
		assertTrue(showsIcon(activity.findViewById(R.id.card_account), R.drawable.default_avatar_light));
		assertEquals(View.GONE, activity.findViewById(R.id.card_forum).findViewById(R.id.card_header_ico).getVisibility());

		module.config.signUpEnabled = "0";
		module.config.guestPeopleEnabled = "1";
		refresh(activity);
		assertEquals(Arrays.asList("Account", "Sign in"), card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "People", "Statistics"), card(activity, R.id.card_forum));

		// DARK as the primary colour gives the dark theme; a new activity is opened so it reads
		// the changed metadata.
		app.metadataManager.metadata.PrimaryBgColor = "DARK";
		View dark = open().findViewById(R.id.card_account);
		assertTrue(showsIcon(dark, R.drawable.default_avatar_dark));
		assertEquals(app.getResources().getColor(R.color.theme_dark_title),
				((TextView) dark.findViewById(R.id.card_header_title)).getCurrentTextColor());
	}

	@Test
	public void storedCredentialsSignInAndTheForumFlagsPickTheRows() throws Exception {
		store("mina", "seoul");
		MainActivity activity = open();
		// A signed-in account card is headed by the user name, and the server keeps one session.
		assertEquals(Arrays.asList("mina", "Messages", "Conversations", "Profile", "Sign out"),
				card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "People", "Statistics"), card(activity, R.id.card_forum));
		assertEquals(1, server.sessions.size());

		ForumConfig config = module.config;
		// Message and conversation flags off hide those rows; restricted hides People even for a
		// signed-in member.
		config.messageEnabled = "0";
		config.conversationEnabled = "0";
		config.restricted = "1";
		refresh(activity);
		// Refresh rebuilds the rows from the config already loaded and does not fetch a new one,
		// so edits made in place survive.
		assertSame(config, module.config);
		assertEquals(Arrays.asList("mina", "Profile", "Sign out"), card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "Statistics"), card(activity, R.id.card_forum));
	}

	@Test
	public void aRefusedOrUnreachableServerLeavesTheSignedOutRows() throws Exception {
		// A wrong password is refused: the signed-out rows stay and no session opens.
		store("mina", "wrong");
		MainActivity activity = open();
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), card(activity, R.id.card_account));
		assertTrue(server.sessions.isEmpty());

		// Credentials already on the session win over the stored ones.
		app.forumSession.setCredential("mina", "seoul");
		refresh(activity);
		assertEquals("mina", card(activity, R.id.card_account).get(0));

		server.stop();
		// With the server down and both fields cleared, the reload fails, the error is logged, and
		// the rows fall back to the no-config set, which drops Sign up as well.
		module.config = null;
		module.user = null;
		// Cleared so the check below sees only this reload's log lines.
		ShadowLog.clear();
		refresh(activity);
		assertEquals(Arrays.asList("Account", "Sign in"), card(activity, R.id.card_account));
		assertEquals(Arrays.asList("Forum", "Statistics"), card(activity, R.id.card_forum));
		assertFalse(ShadowLog.getLogsForTag("ErrorLogger").isEmpty());
	}

	@Test
	public void rowClicksOpenTheirScreensAndSignInResultsReload() throws Exception {
		MainActivity activity = open();
		click(activity, R.id.card_account, "Sign in");
		IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		// Sign in and sign up are started for result with codes 3 and 7, the two codes
		// MainActivity forwards.
		assertEquals(3, signIn.requestCode);
		assertTrue(signIn.intent.getComponent().getClassName().endsWith("ForumSignInActivity"));
		click(activity, R.id.card_account, "Sign up");
		IntentForResult signUp = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(7, signUp.requestCode);

		// The sign-up screen stores the new member's credentials; its result reloads the cards.
		store("mina", "seoul");
		// MainActivity passes the result to the fragment; settle runs the reload, which signs in
		// with the stored credentials.
		shadowOf(activity).receiveResult(signUp.intent, MainActivity.RESULT_OK, null);
		settle();
		click(activity, R.id.card_account, "Messages");
		started("ForumMessageActivity");
		click(activity, R.id.card_account, "Conversations");
		started("ForumConversationActivity");
		click(activity, R.id.card_account, "Profile");
		Intent profile = started("ForumProfileActivity");
		assertEquals("mina", profile.getStringExtra("ARG_USER_NAME"));
		// The id is the one the server's sign-in reply gives this member.
		assertEquals(7L, profile.getLongExtra("ARG_USER_ID", 0));
		// Signed in, People is listed even though guests may not see it.
		click(activity, R.id.card_forum, "People");
		started("ForumPeopleActivity");
		click(activity, R.id.card_forum, "Statistics");
		started("ForumStatisticsActivity");
	}

	@Test
	public void signOutAsksAndClearsTheAccountOnYes() throws Exception {
		store("mina", "seoul");
		MainActivity activity = open();
		ListView drawer = activity.findViewById(R.id.drawer_list);
		// Called by hand so the drawer shows the now signed-in user next to the forum title.
		activity.refreshDrawer();
		assertEquals("Community forum (mina)", drawer.getAdapter().getItem(0));

		click(activity, R.id.card_account, "Sign out");
		// The negative button cancels: the user, the stored password and the server session all
		// stay.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertNotNull(module.user);
		assertEquals("seoul", app.credentialStore.getPassword(module));
		assertEquals(1, server.sessions.size());

		click(activity, R.id.card_account, "Sign out");
		// The positive button ends the server session, clears the stored and session credentials
		// and the user, and updates the drawer without a manual call.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(module.user);
		assertNull(app.credentialStore.getCredential(module));
		assertNull(app.credentialStore.getPassword(module));
		assertTrue(server.sessions.isEmpty());
		assertNull(app.forumSession.credential);
		assertNull(app.forumSession.password);
		assertEquals("Community forum", drawer.getAdapter().getItem(0));

		// A later refresh does not sign back in, since nothing is stored any more.
		refresh(activity);
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up"), card(activity, R.id.card_account));
	}

	@Test
	public void signOutInAnotherHostClearsTheAccount() throws Exception {
		store("mina", "seoul");
		// A host that is not MainActivity, to check that sign-out still clears the store and the
		// server session there.
		ForumSignInActivity host = Robolectric.buildActivity(ForumSignInActivity.class).setup().get();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", 1);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		// commitNow attaches the fragment at once, so settle can run its load.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
		settle();
		click(host, R.id.card_account, "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		assertNull(app.credentialStore.getPassword(module));
		assertTrue(server.sessions.isEmpty());
	}

	@Test
	public void optionsMenuFollowsTheSearchRuleAndTheActionBarColour() throws Exception {
		MainActivity activity = open();
		Menu menu = menu(activity);
		// Signed out, search is shown because module 1 allows guest search.
		assertTrue(menu.findItem(R.id.menu_search).isVisible());
		// With the default bar colour both icons are the white ones.
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(menu.findItem(R.id.menu_search).getIcon()).getCreatedFromResId());
		assertEquals(R.drawable.ic_refresh_white_24dp, shadowOf(menu.findItem(R.id.menu_refresh).getIcon()).getCreatedFromResId());

		// A bright bar colour switches the icons to the black set.
		app.metadataManager.metadata.ActionBarBgColor = "#FFEB3B";
		activity.supportInvalidateOptionsMenu();
		assertEquals(R.drawable.ic_search_black_24dp,
				shadowOf(menu(activity).findItem(R.id.menu_search).getIcon()).getCreatedFromResId());

		// An unparseable colour is logged, and the icons are left unset.
		app.metadataManager.metadata.ActionBarBgColor = "not a colour";
		ShadowLog.clear();
		activity.supportInvalidateOptionsMenu();
		assertNull(menu(activity).findItem(R.id.menu_refresh).getIcon());
		assertFalse(ShadowLog.getLogsForTag("ErrorLogger").isEmpty());

		// Guest search off hides the item from a signed-out visitor.
		module.config.guestSearchEnabled = "0";
		activity.supportInvalidateOptionsMenu();
		assertFalse(menu(activity).findItem(R.id.menu_search).isVisible());
	}

	@Test
	public void submittedSearchOpensTheSearchScreen() throws Exception {
		MenuItem search = menu(open()).findItem(R.id.menu_search);
		assertTrue(search.expandActionView());
		((SearchView) search.getActionView()).setQuery("comeback", true);
		assertEquals("comeback", started("ForumSearchActivity").getStringExtra("ARG_SEARCH_QUERY"));
		assertFalse(search.isActionViewExpanded());
	}
}
