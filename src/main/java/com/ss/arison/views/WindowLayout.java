/*
 * A RelativeLayout whose children can be dragged freely through a ViewDragHelper. Each added child
 * gets a sequential id, which keys two maps: the drag position last reported for that child and
 * the left and top margins it was added with. Touch events are routed to the drag helper. After
 * each normal layout pass, onLayout moves every dragged child back to its stored position, so a
 * relayout does not snap it back to where its layout params place it.
 */
package com.ss.arison.views;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ss.aris.open.util.Logger;

public class WindowLayout extends RelativeLayout {

    interface FocusEventCallback{
        
    }
    
    /**
     * Ids start at 0 and only ever grow, so removed views leave gaps and are never handed out
     * again.
     */
    private int nextViewId = 0;
    /**
     * Child id to {left, top} from the latest drag; only children that have been dragged have an
     * entry.
     */
    private SparseArray<Integer[]> positions = new SparseArray<>();
    private SparseArray<Integer[]> margins = new SparseArray<>();
    private ViewDragHelper dragHelper;
    private FocusEventCallback focusCallback;

    public WindowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sensitivity 1 keeps the helper's default touch slop.
        dragHelper = ViewDragHelper.create(this, 1f, new ViewDragHelper.Callback() {

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                super.onViewPositionChanged(changedView, left, top, dx, dy);
                // Stored by view id so that onLayout can restore this position later.
                Integer[] pos = new Integer[] {left, top};
                positions.put(changedView.getId(), pos);
            }

            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                Logger.d("WindowLayout", "tryCaptureView@"+child.getId());
                child.bringToFront();
                return true;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                for(int i=0;i<getChildCount();i++){
                    if(child==getChildAt(i)){
                        Logger.d("WindowLayout", "horizontal@"+i+"->"+left);
                    }
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                return top;
            }
        });
    }

    public void setFocuseEventCallback(FocusEventCallback cb){
        this.focusCallback = cb;
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // This overwrites any id the child already had, since the id is the key into both maps.
        child.setId(nextViewId);
        super.addView(child, params);
        Logger.d("WindowLayout", "addView@"+nextViewId+": "+child.getLeft());

        // The margins are read from the params the layout gave the child, which are margin-aware
        // even when the params passed in are not (their margins are then 0).
        if(child.getLayoutParams() instanceof MarginLayoutParams){
            margins.put(nextViewId, new Integer[]{
                    ((MarginLayoutParams) child.getLayoutParams()).leftMargin,
                    ((MarginLayoutParams) child.getLayoutParams()).topMargin
            });

        }

        nextViewId++;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intecept = dragHelper.shouldInterceptTouchEvent(ev);
        Logger.d("WindowLayout","onInterceptTouchEvent -> "+intecept);
        return intecept;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Worked example with margin 10, width 100 and drag position 50: super.onLayout places the
        // child at 10..110 and the offset moves it to 60..160. setLeft(50) then makes the width
        // 110, so setRight(50+110-10) gives 50..150, which restores the width of 100 at the
        // dragged spot.
        for(int i=0;i<getChildCount();i++){
            View view = getChildAt(i);
            Integer[] pos = positions.get(view.getId());
            if(pos!=null){
                Logger.d("WindowLayout","onLayout@"+i+"->"+pos[0]+","+pos[1]);
                Integer[] margin = margins.get(view.getId());
                view.offsetLeftAndRight(pos[0]);
                view.offsetTopAndBottom(pos[1]);
                view.setLeft(pos[0]);
                view.setRight(pos[0]+view.getWidth()-margin[0]);
                view.setTop(pos[1]);
                view.setBottom(pos[1]+view.getHeight()-margin[1]);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.d("WindowLayout","onTouchEvent@"+event.getAction());
        dragHelper.processTouchEvent(event);
        // Action 0 is ACTION_DOWN. Every event is claimed except a down on empty space, so a press
        // outside all children falls through to views beneath, while a gesture that began on a
        // child keeps receiving its later events.
        return MotionEventCompat.getActionMasked(event) != 0
                || dragHelper.findTopChildUnder((int) event.getX(), (int) event.getY()) != null;
    }

    @Override
    public void removeAllViews() {
        super.removeAllViews();
        positions.clear();
    }

    @Override
    public void removeView(View view) {
        super.removeView(view);
        // The drag position is forgotten along with the view.
        positions.remove(view.getId());
    }
}
