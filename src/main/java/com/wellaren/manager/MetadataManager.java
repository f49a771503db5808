/*
 * Parses the raw metadata resource with Gson once, at construction; the public object is shared,
 * so edits to it reach every reader.
 */
package com.wellaren.manager;

import android.content.Context;

import com.chalax.kpop.news.update.R;
import com.google.gson.Gson;
import com.wellaren.data.Metadata;

import java.io.InputStreamReader;

public class MetadataManager {

	public Metadata metadata;

	public MetadataManager(Context context) {
		this.metadata = new Gson().fromJson(
				new InputStreamReader(context.getResources().openRawResource(R.raw.metadata)), Metadata.class);
	}
}
