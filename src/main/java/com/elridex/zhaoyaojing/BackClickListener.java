/*
 * Click handler that closes the MoreActivity it was built with; it holds only that reference.
 */
package com.elridex.zhaoyaojing;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final MoreActivity moreActivity;

	BackClickListener(MoreActivity moreActivity) {

		this.moreActivity = moreActivity;
	}

	@Override
	public final void onClick(View v) {

		// Closes the MoreActivity screen.
		moreActivity.finish();

	}
}
