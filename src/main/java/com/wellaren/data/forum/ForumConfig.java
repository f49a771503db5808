package com.wellaren.data.forum;

/**
 * A forum's configuration; each flag is "1" when on.
 */
public class ForumConfig {
	public String signUpEnabled;
	public String guestPeopleEnabled;
	public String guestSearchEnabled;
	public String messageEnabled;
	public String conversationEnabled;
	public String restricted;
}
