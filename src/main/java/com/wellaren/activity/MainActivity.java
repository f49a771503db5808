/*
 * Hosts one forum module's account fragment in the content slot, with a side drawer naming each
 * module from the app's metadata. onCreate takes the module list from the application's metadata,
 * colours the action bar, fills the drawer through refreshDrawer, and on a fresh start shows the
 * first module. A drawer tap swaps in the tapped module's fragment. Results returning under
 * request code 3 or 7 go on to whatever fragment holds the content slot.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.chalax.kpop.news.update.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.forum.account.ForumAccountFragment;
import com.wellaren.util.ErrorLogger;

import java.util.List;

/**
 * The launcher: the account screen of a forum module, with a drawer listing the forum modules.
 */
public class MainActivity extends AppCompatActivity {

	/**
	 * The metadata's own list, so a module's index here is also its drawer position.
	 */
	private List<ForumModule> forumModules;
	private ArrayAdapter<String> drawerAdapter;
	private DrawerLayout drawer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		this.forumModules = appContext.metadataManager.metadata.ForumModules;
		// A colour string Color.parseColor rejects, or a missing action bar, is only logged, and
		// the screen opens with the default bar.
		try {
			getSupportActionBar().setBackgroundDrawable(
					new ColorDrawable(Color.parseColor(appContext.metadataManager.metadata.ActionBarBgColor)));
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}

		this.drawer = (DrawerLayout) findViewById(R.id.drawer);
		// Starts empty; refreshDrawer fills it, one entry per module.
		this.drawerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
		ListView drawerList = (ListView) findViewById(R.id.drawer_list);
		drawerList.setAdapter(drawerAdapter);
		// The position maps straight to a module because refreshDrawer adds the entries in list
		// order.
		drawerList.setOnItemClickListener((parent, view, position, id) -> showAccount(forumModules.get(position)));
		refreshDrawer();

		// After a recreate the fragment manager restores the previous fragment, so a new one is
		// added only on a fresh start; this needs at least one module, or get(0) throws.
		if (savedInstanceState == null)
			showAccount(forumModules.get(0));
	}

	private void showAccount(ForumModule module) {
		Bundle args = new Bundle();
		// The fragment looks up its module by this id.
		args.putLong("ARG_MODULE_ID", module.id);
		ForumAccountFragment fragment = new ForumAccountFragment();
		fragment.setArguments(args);
		// replace drops whatever fragment held the content slot before.
		getSupportFragmentManager().beginTransaction().replace(R.id.content, fragment).commit();
		drawer.closeDrawers();
	}

	/**
	 * Lists the forum modules, each signed-in user's name after its forum's title.
	 */
	public void refreshDrawer() {
		// Clearing first keeps exactly one entry per module however often this runs.
		drawerAdapter.clear();
		for (ForumModule module : forumModules)
			drawerAdapter.add(module.isSignedIn() ? module.title + " (" + module.user.userName + ")" : module.title);
		// Also asks for the options menu to be rebuilt, so it is drawn again for the current
		// state.
		supportInvalidateOptionsMenu();
	}

	/**
	 * The sign-in and sign-up screens are started from here; their results reload the account screen.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
		// Other request codes stop here; the fragment gets the single code 111 whichever of the
		// two screens returned.
		if ((requestCode == 3 || requestCode == 7) && fragment != null)
			fragment.onActivityResult(111, resultCode, data);
	}
}
