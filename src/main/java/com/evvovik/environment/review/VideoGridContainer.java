package com.evvovik.environment.review;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The classroom's video area: one view per uid, laid out in a grid of equal cells
 * (one column for a single video, two columns otherwise). The local video comes first.
 */
public class VideoGridContainer extends RelativeLayout {
    private final Map<Integer, View> views = new HashMap<>();
    private final List<Integer> order = new ArrayList<>();

    public VideoGridContainer(Context context) {
        super(context);
    }

    public VideoGridContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows surface for uid, replacing any view the uid had. */
    public void addUserVideoSurface(int uid, SurfaceView surface, boolean isLocal) {
        if (surface == null) {
            return;
        }
        // Removing first keeps one entry per uid in both order and views, so a uid shown again is
        // replaced rather than duplicated.
        removeUserVideo(uid, isLocal);
        ViewGroup parent = (ViewGroup) surface.getParent();
        // A view may have only one parent, and addView throws if it already has one.
        if (parent != null) {
            parent.removeView(surface);
        }
        if (isLocal) {
            // Index 0 puts the local video in the first cell.
            order.add(0, uid);
        } else {
            order.add(uid);
        }
        views.put(uid, surface);
        // MATCH_PARENT holds only until layoutGrid sets the cell params, which happens once the
        // container has a size.
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        layoutGrid();
    }

    /** Removes the view of uid, if any, and lays out the rest again. */
    public void removeUserVideo(int uid, boolean isLocal) {
        View view = views.remove(uid);
        if (view == null) {
            return;
        }
        order.remove(Integer.valueOf(uid));
        removeView(view);
        layoutGrid();
    }

    private void layoutGrid() {
        int count = order.size();
        if (count == 0 || getWidth() == 0 || getHeight() == 0) {
            return; // sized again from onSizeChanged
        }
        int columns = count == 1 ? 1 : 2;
        // Ceiling division: 3 videos in 2 columns need 2 rows. In 1080x1600, each cell is 540 wide
        // and 800 tall.
        int rows = (count + columns - 1) / columns;
        int cellWidth = getWidth() / columns;
        int cellHeight = getHeight() / rows;
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(cellWidth, cellHeight);
            lp.leftMargin = (i % columns) * cellWidth;
            // Cell i goes to column i % columns and row i / columns. With 2 columns, i=2 is the
            // left cell of the second row.
            lp.topMargin = (i / columns) * cellHeight;
            views.get(order.get(i)).setLayoutParams(lp);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted so the new cell params are set after the current layout pass, not during it.
        post(new Runnable() {
            @Override
            public void run() {
                layoutGrid();
            }
        });
    }
}
