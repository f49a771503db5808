// Stand-in for the card library's card, written from the fragment's calls.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.ViewGroup;

public abstract class b_2 {

	protected final Context v;

	public b_2(Context context) {
		this.v = context;
	}

	/** Adds the card's header and rows to the given view. */
	public abstract void show(ViewGroup parent);
}
