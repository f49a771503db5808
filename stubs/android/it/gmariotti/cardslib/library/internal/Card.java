// Stand-in for the card library's card, written from the fragment's calls.
package it.gmariotti.cardslib.library.internal;

import android.content.Context;
import android.view.ViewGroup;

public abstract class Card {

	protected final Context mContext;

	public Card(Context context) {
		this.mContext = context;
	}

	/** A card option that the stand-in keeps no use for. */
	public void setSwipeable(boolean swipeable) {
	}

	/** Adds the card's header and rows to the given view. */
	public abstract void show(ViewGroup parent);
}
