// Stand-in for the MaterialArcMenu library (not served / cannot run here), written from the app's calls: only the members the app uses.
package com.sa90.materialarcmenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.util.ArrayList;
import java.util.List;

/**
 * A layout whose own main button shows and hides the children declared in XML. Shown children
 * stack upwards above the main button.
 */
public class ArcMenu extends FrameLayout {
    private final List<View> items = new ArrayList<>();
    private FloatingActionButton mainButton;
    private boolean opened;

    public ArcMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            items.add(child);
            ((LayoutParams) child.getLayoutParams()).gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            child.setVisibility(GONE);
        }
        mainButton = new FloatingActionButton(getContext());
        mainButton.setImageResource(android.R.drawable.ic_input_add);
        mainButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
        addView(mainButton, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
    }

    private void toggle() {
        opened = !opened;
        int step = mainButton.getHeight() + (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            View item = items.get(i);
            ((LayoutParams) item.getLayoutParams()).bottomMargin = (i + 1) * step;
            item.setVisibility(opened ? VISIBLE : GONE);
        }
        mainButton.setRotation(opened ? 45 : 0);
        requestLayout();
    }
}
