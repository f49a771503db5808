/*
 * The signed-in member, filled by Gson from the sign-in reply.
 */
package com.wellaren.data.forum;

public class ForumUser {
	public long userId;
	public String userName;
	public String avatarUrl;
}
