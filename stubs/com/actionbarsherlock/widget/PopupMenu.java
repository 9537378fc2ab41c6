/*
 * Stand-in for ActionBarSherlock's PopupMenu, which ActionBarSherlock 4.4.0 does not ship: a menu
 * shown in a popup anchored to a view, carried by ActionBarSherlock's own MenuBuilder, MenuInflater
 * and MenuPopupHelper. Only the members the app calls.
 */
package com.actionbarsherlock.widget;

import android.content.Context;
import android.view.View;

import com.actionbarsherlock.internal.view.menu.MenuBuilder;
import com.actionbarsherlock.internal.view.menu.MenuPopupHelper;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

public class PopupMenu implements MenuBuilder.Callback {
	public interface OnMenuItemClickListener {
		boolean onMenuItemClick(MenuItem item);
	}

	private final Context mContext;
	private final MenuBuilder mMenu;
	private final MenuPopupHelper mPopup;
	private OnMenuItemClickListener mListener;

	/** sizeName is the screen size ("small", "normal", "large" ...); large screens show icons. */
	public PopupMenu(Context context, View anchor, String sizeName) {
		mContext = context;
		mMenu = new MenuBuilder(context);
		mMenu.setCallback(this);
		mPopup = new MenuPopupHelper(context, mMenu, anchor);
		mPopup.setForceShowIcon("large".equals(sizeName) || "xlarge".equals(sizeName));
	}

	public Menu getMenu() {
		return mMenu;
	}

	public MenuInflater getMenuInflater() {
		return new MenuInflater(mContext);
	}

	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		mListener = listener;
	}

	public void show() {
		mPopup.show();
	}

	public boolean onMenuItemSelected(MenuBuilder menu, MenuItem item) {
		return mListener != null && mListener.onMenuItemClick(item);
	}

	public void onMenuModeChange(MenuBuilder menu) {
	}
}
