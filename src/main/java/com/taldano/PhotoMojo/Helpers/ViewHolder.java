/*
 * Bundles an ImageView and a TextView as two public fields, with no behaviour of its own.
 */
package com.taldano.PhotoMojo.Helpers;

import android.widget.ImageView;
import android.widget.TextView;

class ViewHolder {

	public ImageView image;
	public TextView title;
}
