/*
 * Adds a resizable header row and a tap-or-scroll footer to a ListView and drives both from its
 * own touch and scroll callbacks. onTouchEvent tracks finger movement through lastY and grows the
 * header by half of each downward step while the first row is visible. On release it either locks
 * the header at refreshHeight and starts a refresh, or collapses it. The refreshing and
 * loadingMore flags keep each action from starting twice, and startLoadMore also waits while a
 * refresh runs.
 */
package com.solnerel.xlv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-to-refresh header (always row 0) and a load-more footer. Pulling the
 * header down past its full height and letting go calls onRefresh(); scrolling to the end or
 * tapping the footer calls onLoadMore() while loading more is enabled. Each stays busy until
 * stopRefresh() or stopLoadMore().
 */
public class XListView extends ListView implements AbsListView.OnScrollListener, View.OnClickListener {

	public interface XListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private XListViewListener listener;
	private final LinearLayout header;
	private final TextView headerHint;
	private final TextView headerTime;
	private final LinearLayout footer;
	private final TextView footerHint;
	/**
	 * 60 dp in pixels, the height a release must exceed to refresh and the height held while
	 * refreshing; at density 2 that is 120 px.
	 */
	private final int refreshHeight;
	private int headerHeight = 0;
	/**
	 * -1 marks no gesture in progress, so a move that arrives without a preceding down gives a
	 * step of 0.
	 */
	private float lastY = -1;
	private boolean refreshing = false;
	private boolean loadingMore = false;
	private boolean pullLoadEnable = false;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);

		// A list row of height 0 would be measured as wrap_content, so the row wraps this box and
		// the box's own height is what grows and shrinks.
		header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		header.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM);
		headerHint = new TextView(context);
		headerHint.setText("下拉刷新");
		headerTime = new TextView(context);
		headerTime.setTextSize(12);
		header.addView(headerHint);
		header.addView(headerTime);
		LinearLayout headerRow = new LinearLayout(context);
		headerRow.addView(header, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added with null data and not selectable, so the header takes row 0 of getCount but
		// cannot be clicked as an item.
		addHeaderView(headerRow, null, false);

		footer = new LinearLayout(context);
		footer.setGravity(Gravity.CENTER);
		footerHint = new TextView(context);
		footerHint.setText("查看更多");
		// A quarter of refreshHeight, 15 dp above and below the hint.
		footerHint.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
		// Hidden until setPullLoadEnable(true), while the footer row itself always stays in the
		// list.
		footerHint.setVisibility(View.GONE);
		footer.addView(footerHint);
		footer.setOnClickListener(this);
		// The footer is the last row, so getCount() - 1 in onScrollStateChanged is its position.
		addFooterView(footer, null, false);

		setOnScrollListener(this);
	}

	public void setXListViewListener(XListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
		// Turning this off during a load leaves loadingMore set until stopLoadMore is called.
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
	}

	/**
	 * Does nothing unless a refresh is running, so a stray call never collapses a header the user
	 * is still pulling.
	 */
	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHint.setText("下拉刷新");
			setHeaderHeight(0);
		}
	}

	/**
	 * Only the hint is reset, because the footer's size never changes.
	 */
	public void stopLoadMore() {
		if (loadingMore) {
			loadingMore = false;
			footerHint.setText("查看更多");
		}
	}

	private void setHeaderHeight(int height) {
		// Upward moves can push the sum below 0, and clamping to 0 keeps the layout height valid
		// and the header hidden.
		headerHeight = Math.max(height, 0);
		header.getLayoutParams().height = headerHeight;
		// Changing the LayoutParams field alone does not trigger a new measure, so a layout pass
		// is requested.
		header.requestLayout();
	}

	private void startLoadMore() {
		// Returns at once when disabled, already loading or refreshing, so onLoadMore fires only
		// once per load.
		if (!pullLoadEnable || loadingMore || refreshing) {
			return;
		}
		loadingMore = true;
		footerHint.setText("正在加载...");
		if (listener != null) {
			listener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Example: a move of 80 px down adds 40 px to the header, so at density 1 the finger
			// must travel over 120 px before the header passes 60 px.
			float dy = lastY < 0 ? 0 : ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Because headerHeight > 0 keeps this branch active, upward moves shrink a partly
			// shown header too; once it is 0, only downward moves enter.
			if (!refreshing && getFirstVisiblePosition() == 0 && (headerHeight > 0 || dy > 0)) {
				setHeaderHeight(headerHeight + (int) (dy / 2));
				headerHint.setText(headerHeight > refreshHeight ? "松开刷新数据" : "下拉刷新");
				// The move is consumed so the list does not also scroll while the header is being
				// resized.
				return true;
			}
			break;
		default:
			// Up, cancel and every other action end the gesture.
			lastY = -1;
			// Strictly greater: a release at exactly refreshHeight collapses the header instead of
			// refreshing.
			if (!refreshing && headerHeight > refreshHeight) {
				refreshing = true;
				headerHint.setText("正在加载...");
				// Snaps back to exactly refreshHeight while loading, and stopRefresh later sets it
				// to 0.
				setHeaderHeight(refreshHeight);
				if (listener != null) {
					listener.onRefresh();
				}
			} else if (!refreshing) {
				setHeaderHeight(0);
			}
			break;
		}
		// Down, release and unconsumed moves still reach ListView, so normal scrolling and item
		// clicks keep working.
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling settles with the footer row visible, because getCount includes
		// both the header and the footer.
		if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onClick(View v) {
		// Tapping the footer follows the same rules as scrolling to the end.
		startLoadMore();
	}
}
