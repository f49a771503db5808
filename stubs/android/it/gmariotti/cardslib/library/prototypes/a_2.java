// Stand-in for the card library's card with a list of rows, written from the fragment's calls.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;

import java.util.List;

public abstract class a_2 extends b_2 {

	/** A row of the card. */
	public interface c_2 {
	}

	/** Hears a click on a row. */
	public interface d_2 {
		void a(c_2 row);
	}

	public static class a_3 implements c_2 {
		private d_2 listener;

		public a_3(b_2 card) {
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}
	}

	private i header;
	private List<c_2> rows;

	public a_2(Context context) {
		super(context);
	}

	/** The header. */
	protected abstract i a();

	/** Sets the card up. */
	protected abstract void b();

	/** The rows. */
	protected abstract List<c_2> c();

	/** Fills a row's view. */
	public abstract View a(c_2 row, View convertView);

	/** The row layout. */
	public abstract int d();

	/** A card option that the stand-in keeps no use for. */
	public void a(boolean option) {
	}

	/** Builds the header and rows. */
	public void w() {
		this.header = a();
		b();
		this.rows = c();
	}

	@Override
	public void show(ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(parent.getContext());
		View headerView = inflater.inflate(header.layoutId, parent, false);
		header.a(headerView);
		parent.addView(headerView);
		for (final c_2 row : rows) {
			View rowView = a(row, inflater.inflate(d(), parent, false));
			rowView.setOnClickListener(view -> ((a_3) row).listener.a(row));
			parent.addView(rowView);
		}
	}
}
