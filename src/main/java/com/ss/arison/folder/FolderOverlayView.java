/*
 * RecyclerView that holds the folder overlay, so FolderPipe can forward app changes to its adapter
 * while the overlay is open. Both helpers cast the adapter to BaseQuickAdapter, so setAdapter must
 * have been called with one first, as FolderHelper does.
 */
package com.ss.arison.folder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ss.aris.open.pipes.entity.Pipe;

public class FolderOverlayView extends RecyclerView {

	public FolderOverlayView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	void addPipe(Pipe pipe) {
		((BaseQuickAdapter) getAdapter()).addData(pipe);
	}

	void removePipe(Pipe pipe) {
		((BaseQuickAdapter) getAdapter()).remove(pipe);
	}
}
