package com.wellaren.data;

import com.wellaren.data.forum.ForumModule;

import java.util.List;

/**
 * The app's settings, read from res/raw/metadata.json.
 */
public class Metadata {
	public String PrimaryBgColor;
	public String ActionBarBgColor;
	public List<ForumModule> ForumModules;
}
