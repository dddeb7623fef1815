/*
 * Builds the folder overlay: a FolderOverlayView with a horizontal ChipsLayoutManager and an
 * adapter that draws each Pipe as a FolderItemLayout, with its icon and label in the console's
 * text color. Clicking an item starts that pipe's execution. showAllApps gathers alias pipes from
 * base pipe 18, and showFolder takes a given list; both end in showFolderOverlay.
 */
package com.ss.arison.folder;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.icons.FolderItemLayout;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.impl.ScriptExecutor;
import com.ss.arison.AppResources;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.manage.AliasPipe;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class FolderHelper {
	static void showAllApps(Context context, Pipe pipe, AdvanceConsole console, AdvanceConsole.ViewEventCallback viewEventCallback) {
		AbsPipeManager pipeManager = (AbsPipeManager) console.getPipeManager();
		AliasPipe aliasPipe = (AliasPipe) pipeManager.getBasePipeById(18);
		ArrayList<Pipe> data = aliasPipe.getAll();
		// Iterator.remove lets entries be dropped during traversal; an alias whose executable
		// converts to a pipe with id 101 is left out of the folder.
		for (Iterator<Pipe> iterator = data.iterator(); iterator.hasNext(); ) {
			Pipe next = iterator.next();
			Pipe convert = ScriptExecutor.convert(pipeManager, next.getExecutable());
			if (convert != null && convert.getId() == 101) {
				iterator.remove();
			}
		}
		//ignore its own
		data.remove(aliasPipe.getDefaultPipe());
		showFolderOverlay(context, pipe, console, data, viewEventCallback);
	}

	static void showFolder(Context context, Pipe pipe, AdvanceConsole console, List<Pipe> apps) {
		showFolderOverlay(context, pipe, console, apps, null);
	}

	static void showFolderOverlay(Context context, Pipe pipe, AdvanceConsole console, List<Pipe> apps, AdvanceConsole.ViewEventCallback callback) {
		// Only one overlay per pipe: a request while that pipe's overlay is open is ignored.
		if (console.getOverlayByPipe(pipe) != null) return;

		int textColor = console.getTextColor();
		FolderOverlayView iconLayout = new FolderOverlayView(context, null);
		iconLayout.setBackgroundColor(Color.TRANSPARENT);
		ChipsLayoutManager chipsLayoutManager = ChipsLayoutManager.newBuilder(context)
				.setOrientation(ChipsLayoutManager.HORIZONTAL)
				.build();
		iconLayout.setLayoutManager(chipsLayoutManager);
		BaseQuickAdapter adapter = new BaseQuickAdapter(AppResources.Layout.item_folder_pipe, apps) {
			@Override
			protected void convert(BaseViewHolder viewHolder, Object item) {
				convertItem(viewHolder, (Pipe) item);
			}

			protected void convertItem(BaseViewHolder helper, Pipe pipe) {
				FolderItemLayout folderItemLayout = (FolderItemLayout) helper.itemView;

				BasePipe basePipe = pipe.getBasePipe();
				if (basePipe != null) {
					basePipe.displayIcon(pipe, folderItemLayout, textColor);
				}
				folderItemLayout.getLabelView().setText(pipe.getDisplayName());
				folderItemLayout.getLabelView().setTextColor(textColor);
			}
		};
		iconLayout.setAdapter(adapter);
		iconLayout.addOnItemTouchListener(new OnItemClickListener() {
			@Override
			public void onSimpleItemClick(BaseQuickAdapter clickedAdapter, View view, int position) {
				// The item is read from the adapter captured here, not from the clickedAdapter
				// argument.
				Pipe item = (Pipe) adapter.getItem(position);
				if (item != null) {
					item.startExecution();
				}
			}
		});

		// callback is null when called from showFolder.
		console.displayOverlay(iconLayout, pipe, 260, 260, callback);
	}
}
