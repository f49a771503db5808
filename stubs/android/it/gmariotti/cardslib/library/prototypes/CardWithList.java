// Stand-in for the card library's card with a list of rows, written from the fragment's calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.internal.Card;
import it.gmariotti.cardslib.library.internal.CardHeader;

import java.util.List;

public abstract class CardWithList extends Card {

	/** A row of the card. */
	public interface ListObject {
	}

	/** Hears a click on a row. */
	public interface OnItemClickListener {
		void onItemClick(ListObject row);
	}

	public static class DefaultListObject implements ListObject {
		private OnItemClickListener listener;

		/**
		 * The card argument is ignored here, while the library's DefaultListObject keeps it as the
		 * row's parent card.
		 */
		public DefaultListObject(Card card) {
		}

		public void setOnItemClickListener(OnItemClickListener listener) {
			this.listener = listener;
		}
	}

	private CardHeader header;
	private List<ListObject> rows;

	public CardWithList(Context context) {
		super(context);
	}

	protected abstract CardHeader initCardHeader();

	protected abstract void initCard();

	protected abstract List<ListObject> initChildren();

	public abstract View setupChildView(ListObject row, View convertView);

	public abstract int getChildLayoutId();

	/** Builds the header and rows. */
	public void init() {
		this.header = initCardHeader();
		initCard();
		this.rows = initChildren();
	}

	@Override
	public void show(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View headerView = inflater.inflate(header.layoutId, parent, false);
		header.setupInnerViewElements(headerView);
		parent.addView(headerView);
		for (final ListObject row : rows) {
			View rowView = setupChildView(row, inflater.inflate(getChildLayoutId(), parent, false));
			rowView.setOnClickListener(view -> ((DefaultListObject) row).listener.onItemClick(row));
			parent.addView(rowView);
		}
	}
}
