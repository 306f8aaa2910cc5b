package net.selrevan.enacastandroid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A bar filled from the left, whose filled view's width is progress/max of this view's width.
 */
public class PlainProgressBar extends LinearLayout {

	private View progress_view;
	private int current_progress;
	private int max_value;
	private int parent_width;

	public PlainProgressBar(Context context) {
		super(context);
		init(context);
	}

	public PlainProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PlainProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}


	private void init(Context context) {
		setOrientation(VERTICAL);
		
		progress_view = new View(context);
		
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
												LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		progress_view.setLayoutParams(params);
		progress_view.setBackgroundColor(getResources().getColor(android.R.color.darker_gray));
		addView(progress_view);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		parent_width = getWidth();
		// Applies the stored progress again, since the width is only known after layout.
		setProgress(current_progress);
	}
	
	public void setProgress(int progress) {
		// The value is stored, and a call made before the first layout or before setMax is
		// applied when onLayout calls this again.
		this.current_progress = progress;
		if (parent_width != 0 && max_value != 0) {
			// For example, width 400, progress 30 and max 120 give 100 px.
			int w = (int) ((float) parent_width * progress / max_value);
			// An unchanged width is not set again: onLayout calls this, and each new LayoutParams
			// asks for another layout, without end.
			if (progress_view.getLayoutParams().width == w) return;
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					w, LinearLayout.LayoutParams.MATCH_PARENT);			
			progress_view.setLayoutParams(params);
		}
	}
	
	public void setMax(int max_value) {
		this.max_value = max_value;
	}

}
