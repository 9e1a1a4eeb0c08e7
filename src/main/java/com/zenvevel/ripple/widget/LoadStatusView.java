package com.zenvevel.ripple.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Covers a list while it loads: a progress bar while loading, a "Tap to retry" text after a
 * failure (its tap calls the OnRefreshListener), and nothing once hidden. It starts in the
 * loading state.
 */
public class LoadStatusView extends FrameLayout {

    public interface OnRefreshListener {
        void onRefreshListener();
    }

    private ProgressBar progressBar;
    private TextView failView;
    private OnRefreshListener onRefreshListener;

    public LoadStatusView(Context context) {
        this(context, null);
    }

    public LoadStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // The retry text fills the view, so a tap anywhere on the failure state retries.
        failView = new TextView(context);
        failView.setText("Tap to retry");
        failView.setGravity(Gravity.CENTER);
        failView.setVisibility(GONE);
        failView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is optional; without one a tap on the retry text does nothing.
                if (onRefreshListener != null) {
                    onRefreshListener.onRefreshListener();
                }
            }
        });
        addView(failView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public OnRefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Both setLoading and setFailRefresh make the whole view visible again, so either one undoes
     * setHide.
     */
    public void setLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        failView.setVisibility(GONE);
    }

    public void setFailRefresh() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        failView.setVisibility(VISIBLE);
    }

    /**
     * The children keep their states while hidden, but setLoading and setFailRefresh set both of
     * them anyway.
     */
    public void setHide() {
        setVisibility(GONE);
    }
}
