/*
 * Stand-in for eu.erikw.PullToRefreshListView (a pull-to-refresh ListView library): a small
 * working ListView, usable in XML layouts. A touch that starts while the first row is at the top
 * and is dragged down past a threshold ends, on release, in refresh(), which calls the
 * OnRefreshListener; further pulls are ignored until onRefreshComplete(). While dragging, the
 * list follows the finger through its top padding; there is no header view.
 */
package eu.erikw;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class PullToRefreshListView extends ListView {

	public interface OnRefreshListener {
		void onRefresh();
	}

	/** How far, in dp, the finger must travel down for a pull to refresh. */
	private static final int PULL_THRESHOLD_DP = 80;

	private OnRefreshListener onRefreshListener;
	private boolean refreshing = false;

	private final int pullThreshold;
	private final int originalPaddingTop;

	private boolean tracking = false;
	private float downY;

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullThreshold = (int) (PULL_THRESHOLD_DP * context.getResources().getDisplayMetrics().density);
		originalPaddingTop = getPaddingTop();
	}

	public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
		this.onRefreshListener = onRefreshListener;
	}

	/**
	 * What a finished pull does: enters the refreshing state and calls the listener.
	 */
	public void refresh() {
		refreshing = true;
		if (onRefreshListener != null) {
			onRefreshListener.onRefresh();
		}
	}

	/**
	 * Ends the refreshing state, so the next pull refreshes again.
	 */
	public void onRefreshComplete() {
		refreshing = false;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			tracking = !refreshing && isFirstRowAtTop();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			if (tracking) {
				setPullPadding((int) Math.max(0, ev.getY() - downY) / 2);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (tracking) {
				tracking = false;
				boolean pulled = ev.getY() - downY >= pullThreshold && isFirstRowAtTop();
				setPullPadding(0);
				if (pulled) {
					refresh();
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			if (tracking) {
				tracking = false;
				setPullPadding(0);
			}
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}

	private boolean isFirstRowAtTop() {
		if (getChildCount() == 0) {
			return true;
		}
		return getFirstVisiblePosition() == 0 && getChildAt(0).getTop() >= originalPaddingTop;
	}

	private void setPullPadding(int extra) {
		setPadding(getPaddingLeft(), originalPaddingTop + extra, getPaddingRight(), getPaddingBottom());
	}
}
