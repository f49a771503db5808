/*
 * One forum from the metadata; config and user stay null until ForumSession fills them, and each
 * feature check is on only when its flag equals "1".
 */
package com.wellaren.data.forum;

/**
 * A forum of the metadata, with its configuration and signed-in user once loaded.
 */
public class ForumModule {
	public long id;
	public String title;
	public String url;
	public ForumConfig config;
	public ForumUser user;

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean canGuestSearch() {
		// A null config, not loaded or failed to load, counts as off.
		return config != null && "1".equals(config.guestSearchEnabled);
	}

	public boolean isMessageEnabled() {
		return config != null && "1".equals(config.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return config != null && "1".equals(config.conversationEnabled);
	}

	public boolean isRestricted() {
		return config != null && "1".equals(config.restricted);
	}
}
