// Stand-in for the image library's image request and its builder, written from the fragment's calls.
package com.facebook.imagepipeline.l;

import android.net.Uri;

public final class b_2 {

	/** The image's address; "res:///id" for an app resource. */
	public final Uri uri;

	private b_2(Uri uri) {
		this.uri = uri;
	}

	public static b_2 a(int resourceId) {
		return new b_2(Uri.parse("res:///" + resourceId));
	}

	public static b_2 a(Uri uri) {
		return new b_2(uri);
	}

	/** The built request. */
	public b_2 a() {
		return this;
	}
}
