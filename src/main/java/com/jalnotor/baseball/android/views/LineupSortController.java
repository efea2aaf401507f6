package com.jalnotor.baseball.android.views;

import android.graphics.Color;
import android.view.View;
import android.widget.BaseAdapter;

import com.mobeta.android.dslv.DragSortController;
import com.mobeta.android.dslv.DragSortListView;

/**
 * Drag controller of the lineup lists: a long press anywhere on a player row starts the drag, and
 * the floating row is a fresh row from the list's adapter. Header rows cannot be dragged.
 */
public class LineupSortController extends DragSortController {

    private final DragSortListView listView;
    private final BaseAdapter adapter;

    public LineupSortController(DragSortListView listView, BaseAdapter adapter) {
        // Handle id 0 makes the whole row the drag handle.
        super(listView, 0, DragSortController.ON_LONG_PRESS, DragSortController.CLICK_REMOVE);
        this.listView = listView;
        this.adapter = adapter;
        setRemoveEnabled(false);
    }

    /**
     * position is the adapter position, headers excluded.
     */
    @Override
    public View onCreateFloatView(int position) {
        View floatView = adapter.getView(position, null, listView);
        // Opaque, so the rows it passes over do not show through.
        floatView.setBackgroundColor(Color.WHITE);
        return floatView;
    }

    @Override
    public void onDestroyFloatView(View floatView) {
        // The float view was built for the drag only; nothing to recycle.
    }
}
