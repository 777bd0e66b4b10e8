/*
 * Shows a text clipped to COLLAPSED_LINES lines with a toggle view under it that switches between
 * the clipped and the full text. The toggle's click flips the expanded flag and showState applies
 * it. setText always starts collapsed and then posts a check that runs once the text view has laid
 * out the new text, because only then is its line count known.
 */
package com.aldatia.ppy.widget.imageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.aldatia.ppy.R;

/**
 * A text shown at most COLLAPSED_LINES lines, with a "全文" / "收起" switch under it when it is
 * longer.
 */
public class ClickShowMoreLayout extends LinearLayout {

    private static final int COLLAPSED_LINES = 5;
    private final TextView content;
    private final TextView toggle;
    private boolean expanded;

    public ClickShowMoreLayout(Context context) {
        this(context, null);
    }

    public ClickShowMoreLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Adds the layout's children to this view, so the layout must contain both ids looked up
        // below.
        inflate(context, R.layout.view_click_show_more, this);
        content = findViewById(R.id.tv_show_more_content);
        toggle = findViewById(R.id.tv_show_more_toggle);
        toggle.setOnClickListener(v -> {
            expanded = !expanded;
            showState();
        });
    }

    public void setText(String text) {
        content.setText(text);
        // A new text always starts collapsed, whatever the previous text's state was.
        expanded = false;
        showState();
        // Runs after layout: the toggle stays visible while expanded so the text can be collapsed
        // again; otherwise it shows only when the line count exceeds five.
        content.post(() -> toggle.setVisibility(
                expanded || content.getLineCount() > COLLAPSED_LINES ? View.VISIBLE : View.GONE));
    }

    private void showState() {
        // Integer.MAX_VALUE lifts the line limit while expanded.
        content.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
        toggle.setText(expanded ? "收起" : "全文");
    }
}
