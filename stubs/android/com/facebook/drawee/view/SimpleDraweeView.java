// Stand-in for the image library's image view: shows an app resource, or loads a file or http image.
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {

	private Uri controller;

	public SimpleDraweeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public Uri getController() {
		return controller;
	}

	public void setController(final Uri controller) {
		this.controller = controller;
		setImageDrawable(null);
		if ("res".equals(controller.getScheme())) {
			setImageResource(Integer.parseInt(controller.getLastPathSegment()));
			return;
		}
		new Thread(() -> {
			Bitmap bitmap = null;
			try (InputStream in = new URL(controller.toString()).openStream()) {
				bitmap = BitmapFactory.decodeStream(in);
			} catch (Exception ex) {
				// A failed load leaves the view blank.
			}
			final Bitmap loaded = bitmap;
			post(() -> {
				if (controller == SimpleDraweeView.this.controller)
					setImageBitmap(loaded);
			});
		}).start();
	}
}
