/*
 * Animates list rows around a selected row. selectPosition sets reverse mode and rebinds every
 * other row, so convert calls animateItem and those rows slide away. clearSelection rebinds them
 * in normal mode so they slide back. A selectedPosition of -1 means no selection, and then binding
 * runs no animation.
 */
package com.ss.berris.store;

import android.os.Handler;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ss.berris.ads.AdItem;

import java.util.List;

public abstract class StoreItemAdapter<T extends AdItem, K extends BaseViewHolder> extends BaseMultiItemQuickAdapter<T, K> {

    /**
     * -1 marks no selection; any value of zero or more turns the animations on in animateItem.
     */
    private int selectedPosition = -1;
    /**
     * True slides rows out from their place, and false slides them back in from off screen.
     */
    private boolean reverseAnimation;

    public StoreItemAdapter() {
    }

    public StoreItemAdapter(List<T> data) {
        super(data);
    }

    @Override
    public void convert(K helper, T item) {
        convertItem(helper, item);
    }

    protected void convertItem(K helper, T item) {
        animateItem(helper, item);
    }

    public final void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    // Slides items above/below the selected position out of view, or back in when reverting
    public void animateItem(K baseViewHolder, T item) {
        // In reverse mode, rows above the selection move up by their own height and rows below
        // move down. Otherwise they start there and return to 0, over 500 ms. Fill-after keeps
        // them at the end position.
        int adapterPosition = baseViewHolder.getAdapterPosition();
        if (selectedPosition >= 0) {
            TranslateAnimation anim;
            if (reverseAnimation) {
                if (adapterPosition < selectedPosition) anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, -1);
                else
                    anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 1);
            } else {
                if (adapterPosition < selectedPosition) anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                        0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                        -1, Animation.RELATIVE_TO_SELF, 0);
                else
                    anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF,
                            0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF,
                            1, Animation.RELATIVE_TO_SELF, 0);
            }

            anim.setFillAfter(true);
            anim.setDuration(500);
            baseViewHolder.itemView.startAnimation(anim);
        }
    }

    /**
     * With 5 items and selection 2, the ranges rebound are 0 to 2 (count 2) and 3 to 4 (count 2).
     * A selection at 0 skips the first range, and a selection at 4 skips the second.
     */
    private void refreshAroundSelection() {
        // Rebinds every row except the selected one so animateItem runs for them; the second range
        // runs from after the selection to the last item.
        if (selectedPosition > 0) notifyItemRangeChanged(0, selectedPosition);
        if (selectedPosition < getItemCount() - 1)
            notifyItemRangeChanged(selectedPosition + 1, getItemCount() - selectedPosition - 1);
    }

    public final void selectPosition(int p) {
        reverseAnimation = true;
        selectedPosition = p;

        refreshAroundSelection();
    }

    public final void clearSelection() {
        reverseAnimation = false;
        refreshAroundSelection();

        // The reset is delayed so that rows rebound after the notify calls still find the
        // selection set and slide back in.
        new Handler().postDelayed(new Runnable() {
            @Override
            public final void run() {
                setSelectedPosition(-1);
            }
        }, 100);

    }

}
