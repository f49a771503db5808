// Stand-in for the card library's card header, written from the fragment's calls.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;

public class i {

	/** The header's title. */
	public String A;
	public final int layoutId;

	public i(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Fills the header's inflated layout. */
	public void a(View view) {
	}
}
