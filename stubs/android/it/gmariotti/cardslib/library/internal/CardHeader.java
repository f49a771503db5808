// Stand-in for the card library's card header, written from the fragment's calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.View;

public class CardHeader {

	public String mTitle;
	public final int layoutId;

	public CardHeader(Context context, int layoutId) {
		this.layoutId = layoutId;
	}

	/** Fills the header's inflated layout. */
	public void setupInnerViewElements(View view) {
	}
}
