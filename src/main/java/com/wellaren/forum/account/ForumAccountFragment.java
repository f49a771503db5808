/*
 * Shows a forum module's account screen as two list cards: one with account actions (sign in, sign
 * up, messages, conversations, profile, sign out) and one with browse actions (people,
 * statistics). onActivityCreated reads the module id from the arguments, looks the module up in
 * the shared forum session and starts a LoadCardsTask. That task loads the module config in the
 * background, signs in with stored credentials when no user is loaded, then builds both cards on
 * the UI thread. The options menu's search box sends submitted queries to a search activity, and
 * the refresh item or a result with request code 111 starts a fresh load. Each card item carries
 * an action string that its click listener maps to an activity, a confirmation dialog or a
 * sign-out task.
 */
package com.wellaren.forum.account;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumConversationActivity;
import com.wellaren.activity.forum.ForumMessageActivity;
import com.wellaren.activity.forum.ForumPeopleActivity;
import com.wellaren.activity.forum.ForumProfileActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumSettingsActivity;
import com.wellaren.activity.forum.ForumSignInActivity;
import com.wellaren.activity.forum.ForumSignUpActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.data.forum.ForumModule;
import com.wellaren.fragment.BaseFragment;
import com.wellaren.context.ApplicationContext;
import com.wellaren.util.ColorUtils;
import com.wellaren.util.ErrorLogger;
import com.wellaren.manager.ForumSession;
import com.wellaren.task.BaseAsyncTask;
import com.wellaren.task.BaseAsyncTask.TaskStatus;
import com.chalax.kpop.news.update.R;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;
import it.gmariotti.cardslib.library.prototypes.CardWithList;
import it.gmariotti.cardslib.library.view.CardViewNative;

import java.util.ArrayList;
import java.util.List;

public final class ForumAccountFragment extends BaseFragment implements SearchView.OnCloseListener,
SearchView.OnQueryTextListener {

	/**
	 * Application object cast in onCreate; it supplies the theme metadata, the shared forum
	 * session and the credential store used throughout the fragment.
	 */
	protected ApplicationContext appContext;
	/**
	 * Read from the arguments in onActivityCreated and passed as "ARG_MODULE_ID" to every activity
	 * launched from this screen.
	 */
	protected long moduleId;
	/**
	 * Module state from the forum session; LoadCardsTask fills its config and user fields, and
	 * both cards read them when building headers and items.
	 */
	private ForumModule forumAccount;
	/**
	 * Assigned in onCreateOptionsMenu; onQueryTextSubmit collapses it, so it relies on the menu
	 * having been created first.
	 */
	protected MenuItem searchItem = null;
	private SearchView searchView;

	private CardViewNative accountCard;
	private CardViewNative forumCard;

	/**
	 * Most recent load; onOptionsItemSelected checks its status so that a refresh does not start a
	 * second load while one is running.
	 */
	private LoadCardsTask cardsTask;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this, onCreateOptionsMenu is not called for this fragment and the search and
		// refresh items never appear.
		this.setHasOptionsMenu(true);
		// The cast only holds when the application class is ApplicationContext.
		this.appContext = (ApplicationContext) this.getActivity().getApplicationContext();
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view;
		// PrimaryBgColor equal to "DARK" selects the dark layout and any other value the light
		// one; getChildLayoutId and both headers use the same test.
		if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK"))
			view = inflater.inflate(R.layout.forum_account_dark, null);
		else
			view = inflater.inflate(R.layout.forum_account_light, null);
		return view;
	}

	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Runs after onCreateView, so the cards can be found here; a missing "ARG_MODULE_ID" key
		// makes getLong return 0.
		this.moduleId = this.getArguments().getLong("ARG_MODULE_ID");
		this.forumAccount = this.appContext.forumSession.getModule(moduleId);

		// Both cards stay hidden until LoadCardsTask gives them content, so an empty card frame is
		// never shown.
		this.accountCard = this.getActivity().findViewById(R.id.card_account);
		this.accountCard.setVisibility(View.GONE);
		this.forumCard = this.getActivity().findViewById(R.id.card_forum);
		this.forumCard.setVisibility(View.GONE);

		// The first load starts as soon as the views are ready; later loads come from refresh or
		// onActivityResult.
		this.cardsTask = new LoadCardsTask();
		cardsTask.execute(new Void[0]);
	}

	/**
	 * Signs the module out in the background and then clears the credential and password held by
	 * the shared session.
	 */
	private final class SignOutTask extends BaseAsyncTask {
		private boolean success;

		@Override
		protected final void onPostExecute(final Object result) {
			try {
				ForumAccountFragment.this.isAdded();
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}

		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final Object doInBackground() {
			// The sign-out call runs first; the session's credential and password are cleared
			// after it whatever it returns.
			success = ForumAccountFragment.this.appContext.forumSession.signOut(moduleId);
			ForumSession session = ForumAccountFragment.this.appContext.forumSession;
			session.credential = null;
			session.password = null;
			return null;
		}

		@Override
		protected final void onPreExecute() {
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Inflate the menu; this adds items to the action bar if it is present.
		inflater.inflate(R.menu.forum_browse_option_menu, menu);

		try {
			MenuItem refreshItem = menu.findItem(R.id.menu_refresh);
			searchItem = menu.findItem(R.id.menu_search);

			// Search is shown only when the module allows guest search or a user is signed in, and
			// only when the host is MainActivity; in every other case the item is hidden.
			if ((this.forumAccount.canGuestSearch() || forumAccount.isSignedIn()) && ((getActivity()) instanceof MainActivity)) {
				searchItem.setVisible(true);

				// Setup search
				searchView = (SearchView) searchItem.getActionView();
				// This inner try keeps a failure in the search setup from skipping the icon
				// tinting below.
				try {
					searchView.setIconifiedByDefault(true);
					searchView.setQueryHint(this.getString(R.string.search_hint));
					// Get the search info from the SearchableInfo
					// resolved
					// to the current activity.
					SearchManager manager = (SearchManager) appContext.getSystemService(Context.SEARCH_SERVICE);
					if (manager != null) {
						// Searchable info is resolved for the hosting activity's component, so the
						// search view uses that activity's searchable configuration.
						SearchableInfo info = manager.getSearchableInfo(this.getActivity().getComponentName());
						// Bind the active Searchable to the
						// SearchView.
						searchView.setSearchableInfo(info);
					}
					searchView.setOnQueryTextListener(this);
					searchView.setOnCloseListener(this);
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}

				// When the contrast colour of the action bar background is white, white icons are
				// used, otherwise black ones; a malformed colour string makes parseColor throw,
				// and the outer catch logs it.
				if (ColorUtils.getContrastColor(Color.parseColor(appContext.metadataManager.metadata.ActionBarBgColor)) == Color.WHITE) {
					refreshItem.setIcon(R.drawable.ic_refresh_white_24dp);
					searchItem.setIcon(R.drawable.ic_search_white_24dp);
				} else {
					refreshItem.setIcon(R.drawable.ic_refresh_black_24dp);
					searchItem.setIcon(R.drawable.ic_search_black_24dp);
				}

			} else {
				searchItem.setVisible(false);
			}

		} catch (Exception e) {
			ErrorLogger.log(e);
		}

	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item) {
		// Handle item selection
		switch (item.getItemId()) {
		case R.id.menu_refresh:
			// Reload only when no load is running
			if (!(cardsTask != null && cardsTask.status != TaskStatus.FINISHED)) {
				this.cardsTask = new LoadCardsTask();
				cardsTask.execute(new Void[0]);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 111 reloads both cards here; every other code is left to super.
		if (requestCode == 111) {
			this.cardsTask = new LoadCardsTask();
			cardsTask.execute(new Void[0]);
		}
	}

	@Override
	public final boolean onClose() {
		// Returning false lets the SearchView perform its default close behaviour.
		return false;
	}

	@Override
	public final boolean onQueryTextSubmit(String query) {
		Intent searchForumIntent = new Intent(appContext, ForumSearchActivity.class);
		searchForumIntent.putExtra("ARG_MODULE_ID", moduleId);
		searchForumIntent.putExtra("ARG_SEARCH_QUERY", query);
		appContext.startActivity(searchForumIntent);
		// Collapsing the action view closes the search box once the query has been handed to the
		// search activity.
		searchItem.collapseActionView();
		return true;
	}

	@Override
	public final boolean onQueryTextChange(String newText) {
		// Returning false leaves text changes to the SearchView's default handling.
		return false;
	}

	/**
	 * Task that loads the forum configuration and the signed-in user in a
	 * background thread, then shows the account and forum cards.
	 */
	private final class LoadCardsTask extends BaseAsyncTask {

		@Override
		protected final void onPostExecute(final Object result) {
			// The fragment may have been detached while the background work ran; without this
			// check, getString inside the cards would throw.
			if (ForumAccountFragment.this.isAdded()) {
				// A new card is built on every run, and init reads forumAccount's current sign-in
				// state and config into its header and rows.
				ForumAccountCard card = new ForumAccountCard(appContext);
				card.init();
				// The first load sets the card; later loads from refresh or onActivityResult
				// replace the one already shown.
				if (ForumAccountFragment.this.accountCard.getCard() == null) {
					ForumAccountFragment.this.accountCard.setCard(card);
				} else
					ForumAccountFragment.this.accountCard.replaceCard(card);
				ForumAccountFragment.this.accountCard.setVisibility(View.VISIBLE);

				ForumBrowseCard card2 = new ForumBrowseCard(appContext);
				card2.init();
				if (ForumAccountFragment.this.forumCard.getCard() == null) {
					ForumAccountFragment.this.forumCard.setCard(card2);
				} else
					ForumAccountFragment.this.forumCard.replaceCard(card2);
				ForumAccountFragment.this.forumCard.setVisibility(View.VISIBLE);

				try {
					// The fragment view can be gone even while the fragment is still added; in
					// that case the progress bar is left untouched.
					if (ForumAccountFragment.this.getView() != null) {
						// Hide progress bar
						ProgressBar progressBar = ForumAccountFragment.this.getView().findViewById(
								R.id.progress);
						Animation anim = AnimationUtils.loadAnimation(ForumAccountFragment.this.getActivity(),
								R.anim.fade_out_fast);
						// The fade only changes how the bar is drawn, so the listener sets it GONE
						// when the animation ends to keep it from reappearing.
						anim.setAnimationListener(new HideProgressListener(progressBar));
						progressBar.startAnimation(anim);
					}
				} catch (Exception ex) {
					ErrorLogger.log(ex);
				}
			}
		}

		@Override
		protected final void onCancelled() {
		}

		@Override
		protected final Object doInBackground() {
			return loadAccount();
		}

		@Override
		protected final void onPreExecute() {
			// getView can be null at this point; the exception is caught and logged, and the load
			// continues without the progress bar.
			try {
				// Show progress bar
				ProgressBar progress = ForumAccountFragment.this.getView().findViewById(R.id.progress);
				progress.setVisibility(View.VISIBLE);
			} catch (Exception ex) {
				ErrorLogger.log(ex);
			}
		}

		/**
		 * Returns true when the config and sign-in steps finish without throwing and false after
		 * logging any exception, though onPostExecute ignores the value. The config is loaded only
		 * when it is missing, and sign-in happens only when no user is loaded. For example, a
		 * first visit with saved credentials runs loadConfig, copies the credential and password
		 * from the store into the session, then calls signIn.
		 */
		private Boolean loadAccount() {
			try {
				if (forumAccount.config == null) {
					appContext.forumSession.loadConfig(moduleId);
				}

				if (forumAccount.user == null) {
					if (!appContext.forumSession.hasCredential())
					{
						// Get Credential
						String credential = appContext.credentialStore.getCredential(forumAccount);
						String password = appContext.credentialStore.getPassword(forumAccount);
						appContext.forumSession.setCredential(credential, password);
					}
					appContext.forumSession.signIn(moduleId);
				}

				return true;

			} catch (Exception e) {
				ErrorLogger.log(e);
			}
			return false;
		}

	}

	/**
	 * Hides the progress bar when its fade-out animation finishes.
	 */
	final class HideProgressListener implements Animation.AnimationListener {

		private ProgressBar progressBar;

		public HideProgressListener(ProgressBar progressBar) {
			this.progressBar = progressBar;

		}

		@Override
		public final void onAnimationStart(Animation animation) {

		}

		@Override
		public final void onAnimationRepeat(Animation animation) {

		}

		@Override
		public final void onAnimationEnd(Animation animation) {
			progressBar.setVisibility(View.GONE);
		}
	}

	/**
	 * Account card whose rows depend on whether a user is signed in and on the module's config
	 * flags.
	 */
	public final class ForumAccountCard extends CardWithList {

		public ForumAccountCard(Context context) {
			super(context);
		}

		private List<ListObject> items;

		@Override
		protected final CardHeader initCardHeader() {
			ForumAccountHeader header = new ForumAccountHeader(mContext);

			// The user name and avatar are used only when the user is signed in with a non-empty
			// name; otherwise the title is the generic account string and avatarUrl stays null, so
			// the header shows the default avatar.
			if (forumAccount.isSignedIn() && !TextUtils.isEmpty(forumAccount.user.userName)) {
				header.mTitle = forumAccount.user.userName;
				header.avatarUrl = forumAccount.user.avatarUrl;
			} else
				header.mTitle = getString(R.string.account);
			return header;
		}

		@Override
		protected final void initCard() {
			this.setSwipeable(false);
		}

		@Override
		protected final List<ListObject> initChildren() {

			// Rows are added in a fixed order. A signed-out user gets Sign in, plus Sign up when
			// signUpEnabled is "1". A signed-in user gets Messages and Conversations when enabled,
			// then Profile and Sign out. Example: signed out with signUpEnabled "0" gives one row.
			items = new ArrayList<ListObject>();
			ForumAccountItem item;

			if (!forumAccount.isSignedIn()) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.sign_in);
				item.action = "SIGNIN";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}
			// signUpEnabled is a string flag; only exactly "1" shows Sign up, while a null config
			// or null flag hides it.
			if (!forumAccount.isSignedIn() && forumAccount.config != null && forumAccount.config.signUpEnabled != null
					&& forumAccount.config.signUpEnabled.equals("1")) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.sign_up);
				item.action = "SIGNUP";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}
			if (forumAccount.isSignedIn() && forumAccount.isMessageEnabled()) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.messages);
				item.action = "MESSAGE";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}
			if (forumAccount.isSignedIn() && forumAccount.isConversationEnabled()) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.conversations);
				item.action = "CONVERSATION";
				item.iconRes = R.drawable.ic_message_grey600_18dp;
				items.add(item);
			}
			if (forumAccount.isSignedIn()) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.profile);
				item.action = "PROFILE";
				item.iconRes = R.drawable.ic_account_circle_grey600_48dp;
				items.add(item);
			}
			if (forumAccount.isSignedIn()) {
				item = new ForumAccountItem(this);
				item.title = getString(R.string.sign_out);
				item.action = "SIGNOUT";
				item.iconRes = R.drawable.ic_person_grey600_18dp;
				items.add(item);
			}

			return items;
		}

		@Override
		public final View setupChildView(ListObject listObject, View convertView) {

			// convertView is inflated from getChildLayoutId's layout, which must contain
			// row_label, row_value and icon.
			TextView title = convertView.findViewById(R.id.row_label);
			TextView value = convertView.findViewById(R.id.row_value);
			ImageView icon = convertView.findViewById(R.id.icon);

			final ForumAccountItem parentItem = (ForumAccountItem) listObject;

			title.setText(parentItem.title);
			value.setText(parentItem.subtitle);
			icon.setImageResource(parentItem.iconRes);
			// Every icon gets the same tint, alpha 200 of 255 over RGB (60, 178, 239), so the grey
			// drawables share one accent colour.
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;

		}

		@Override
		public final int getChildLayoutId() {
			if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}

		/**
		 * Row model; its action string is the key the click listener dispatches on, so it must
		 * match the literals used in initChildren.
		 */
		public final class ForumAccountItem extends CardWithList.DefaultListObject {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;

			public ForumAccountItem(Card parentCard) {
				super(parentCard);
				// The listener is attached per item in the constructor and compares the clicked
				// item's action against fixed strings; an action matching none of them does
				// nothing.
				this.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(ListObject listObject) {
						// On Child Click
						final ForumAccountItem item = (ForumAccountItem) listObject;
						if (item.action.equals("MESSAGE")) {
							Intent messageIntent = new Intent(appContext, ForumMessageActivity.class);
							messageIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(messageIntent);
						} else if (item.action.equals("CONVERSATION")) {
							Intent conversationIntent = new Intent(appContext, ForumConversationActivity.class);
							conversationIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(conversationIntent);
						}
						else if (item.action.equals("SETTINGS")) {
							Intent settingsIntent = new Intent(appContext, ForumSettingsActivity.class);
							settingsIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(settingsIntent);
						}else if (item.action.equals("PEOPLE")) {
							Intent membersIntent = new Intent(appContext, ForumPeopleActivity.class);
							membersIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(membersIntent);
						} else if (item.action.equals("PROFILE")) {
							// Sign-in state is checked again at click time because it may have
							// changed since the card was built; the user name and id go to the
							// profile screen.
							if (forumAccount.isSignedIn()) {
								Intent profileIntent = new Intent(appContext, ForumProfileActivity.class);
								profileIntent.putExtra("ARG_MODULE_ID", moduleId);
								profileIntent.putExtra("ARG_USER_NAME", forumAccount.user.userName);
								profileIntent.putExtra("ARG_USER_ID", forumAccount.user.userId);
								appContext.startActivity(profileIntent);
							}
						} else if (item.action.equals("SIGNIN")) {
							Intent signInIntent = new Intent(appContext, ForumSignInActivity.class);
							signInIntent.putExtra("ARG_MODULE_ID", moduleId);
							// Sign-in and sign-up go through the hosting activity with request
							// codes 3 and 7, so their results arrive in that activity's
							// onActivityResult.
							getActivity().startActivityForResult(signInIntent, 3);
						} else if (item.action.equals("SIGNUP")) {
							Intent signUpIntent = new Intent(appContext, ForumSignUpActivity.class);
							signUpIntent.putExtra("ARG_MODULE_ID", moduleId);
							getActivity().startActivityForResult(signUpIntent, 7);
						} else if (item.action.equals("SIGNOUT")) {
							// Sign-out needs confirmation; choosing No closes the dialog with
							// nothing changed.
							new AlertDialog.Builder(ForumAccountFragment.this.getActivity())
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setMessage(getString(R.string.sign_out_prompt))
							.setPositiveButton(getString(R.string.yes),
									new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// SignOut
									forumAccount.user = null;
									appContext.credentialStore.setCredential(forumAccount,
											null);
									appContext.credentialStore.setPassword(forumAccount, null);
									new SignOutTask().execute(new Void[0]);
									if (getActivity() instanceof MainActivity)
										((MainActivity)getActivity()).refreshDrawer();

								}
							}).setNegativeButton(getString(R.string.no), null).show();
						}

					}
				});
			}
		}

		/**
		 * Account header that shows either the user's avatar or a themed default avatar beside the
		 * title.
		 */
		public final class ForumAccountHeader extends CardHeader {
			public String avatarUrl;

			public ForumAccountHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					// Retrieve components from layout and set values
					// Avatar
					SimpleDraweeView smallAvatar = view.findViewById(R.id.card_header_ico);
					if (smallAvatar != null) {
						try {

							// A null or empty URL loads the bundled default avatar matching the
							// theme; otherwise the URL is loaded. setOldController lets Fresco
							// reuse the view's existing controller.
							if (TextUtils.isEmpty(avatarUrl)) {
								if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
									smallAvatar.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_dark).build()).setTapToRetryEnabled(false)
											.setOldController(smallAvatar.getController()).build());
								} else {
									smallAvatar.setController(Fresco.newDraweeControllerBuilder()
											.setImageRequest(ImageRequestBuilder.newBuilderWithResourceId(R.drawable.default_avatar_light).build()).setTapToRetryEnabled(false)
											.setOldController(smallAvatar.getController()).build());
								}
							} else {
								smallAvatar.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build()).setTapToRetryEnabled(false)
										.setOldController(smallAvatar.getController()).build());
							}
						} catch (Exception ex) {
							ErrorLogger.log(ex);
						}
					}

					// Title
					TextView textView = view.findViewById(R.id.card_header_title);
					if (textView != null) {
						textView.setText(this.mTitle);
						// The title colour follows the same "DARK" theme test used for the
						// layouts.
						if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
							textView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							textView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}

				}
			}
		}
	}

	/**
	 * Browse card listing forum-wide screens: People when allowed, and always Statistics.
	 */
	public final class ForumBrowseCard extends CardWithList {

		public ForumBrowseCard(Context context) {
			super(context);
		}

		private List<ListObject> items;

		@Override
		protected final CardHeader initCardHeader() {
			ForumBrowseHeader header = new ForumBrowseHeader(mContext);
			header.mTitle = getString(R.string.forum);

			return header;
		}

		@Override
		protected final void initCard() {
			this.setSwipeable(false);
		}

		@Override
		protected final List<ListObject> initChildren() {

			items = new ArrayList<ListObject>();

			// People requires a loaded config and an unrestricted module, plus either the guest
			// people flag "1" or a signed-in user. For example, a signed-in user on a restricted
			// module gets no People row.
			boolean hasPeople = forumAccount.config != null && !forumAccount.isRestricted()
					&& ((forumAccount.config.guestPeopleEnabled != null && forumAccount.config.guestPeopleEnabled.equals("1"))
							|| forumAccount.isSignedIn());

			if (hasPeople) {
				ForumBrowseItem item = new ForumBrowseItem(this);
				item.title = getString(R.string.people);
				item.action = "PEOPLE";
				item.iconRes = R.drawable.ic_group_grey600_48dp;
				items.add(item);
			}

			// Statistics is added unconditionally, so this card always has at least one row.
			ForumBrowseItem item = new ForumBrowseItem(this);
			item.title = getString(R.string.statistics);
			item.action = "STATISTICS";
			item.iconRes = R.drawable.ic_view_list_grey600_18dp;
			items.add(item);

			return items;
		}

		@Override
		public final View setupChildView(ListObject listObject, View convertView) {

			TextView title = convertView.findViewById(R.id.row_label);
			TextView value = convertView.findViewById(R.id.row_value);
			ImageView icon = convertView.findViewById(R.id.icon);

			final ForumBrowseItem parentItem = (ForumBrowseItem) listObject;

			title.setText(parentItem.title);
			value.setText(parentItem.subtitle);
			icon.setImageResource(parentItem.iconRes);
			icon.setColorFilter(Color.argb(200, 60, 178, 239));
			return convertView;

		}

		@Override
		public final int getChildLayoutId() {
			if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK"))
				return R.layout.forum_account_cardwithlist_item_dark;
			else
				return R.layout.forum_account_cardwithlist_item_light;
		}

		/**
		 * Row model for the browse card; the click listener reads its action.
		 */
		public final class ForumBrowseItem extends CardWithList.DefaultListObject {
			public String title;
			public String subtitle;
			public int iconRes;
			public String action;

			public ForumBrowseItem(Card parentCard) {
				super(parentCard);
				this.setOnItemClickListener(new OnItemClickListener() {
					@Override
					public final void onItemClick(ListObject listObject) {
						// On Child Click
						final ForumBrowseItem item = (ForumBrowseItem) listObject;
						// Only "STATISTICS" and "PEOPLE" are handled; both open their screen with
						// the module id.
						if (item.action.equals("STATISTICS")) {
							Intent statisticsIntent = new Intent(appContext, ForumStatisticsActivity.class);
							statisticsIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(statisticsIntent);
						} else if (item.action.equals("PEOPLE")) {
							Intent membersIntent = new Intent(appContext, ForumPeopleActivity.class);
							membersIntent.putExtra("ARG_MODULE_ID", moduleId);
							appContext.startActivity(membersIntent);
						}

					}
				});
			}
		}

		/**
		 * Same header layout as the account card; initCardHeader here never assigns avatarUrl, so
		 * the icon is hidden.
		 */
		public final class ForumBrowseHeader extends CardHeader {
			public String avatarUrl;

			public ForumBrowseHeader(Context context) {
				super(context, R.layout.forum_account_cardwithlist_header_main);
			}

			@Override
			public final void setupInnerViewElements(View view) {
				if (view != null) {
					// Retrieve components from layout and set values
					// Avatar
					SimpleDraweeView smallAvatar = view.findViewById(R.id.card_header_ico);
					if (smallAvatar != null) {
						// Unlike the account header, an empty URL hides the icon view instead of
						// loading a default image.
						if (TextUtils.isEmpty(avatarUrl)) {
							smallAvatar.setVisibility(View.GONE);
						} else
							try {
								smallAvatar.setController(Fresco.newDraweeControllerBuilder()
										.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse(avatarUrl)).build()).setTapToRetryEnabled(false)
										.setOldController(smallAvatar.getController()).build());
							} catch (Exception ex) {
								ErrorLogger.log(ex);
							}
					}

					// Title
					TextView textView = view.findViewById(R.id.card_header_title);
					if (textView != null) {
						// mTitle holds the forum string set in initCardHeader, coloured by the
						// same theme test.
						textView.setText(this.mTitle);
						if (appContext.metadataManager.metadata.PrimaryBgColor.equals("DARK")) {
							textView.setTextColor(appContext.getResources().getColor(R.color.theme_dark_title));
						} else {
							textView.setTextColor(appContext.getResources().getColor(R.color.theme_light_title));
						}
					}

				}
			}
		}
	}

}
