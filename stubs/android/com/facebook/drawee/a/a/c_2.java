// Stand-in for the image library's controller builder; the controller is the image's address.
package com.facebook.drawee.a.a;

import android.net.Uri;

import com.facebook.imagepipeline.l.b_2;

public final class c_2 {

	private Uri uri;

	public c_2 a(b_2 request) {
		this.uri = request.uri;
		return this;
	}

	/** A builder option that the stand-in keeps no use for. */
	public c_2 a(boolean option) {
		return this;
	}

	/** The view's old controller, which the stand-in does not reuse. */
	public c_2 a(Uri oldController) {
		return this;
	}

	public Uri c() {
		return uri;
	}
}
