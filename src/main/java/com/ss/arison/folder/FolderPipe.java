/*
 * Overlay pipe named "folder". Run with no parameters, it shows the alias pipes through
 * FolderHelper.showAllApps. Between onCreate and onDestroy it is registered on the default
 * EventBus and mirrors app add and remove events into its open overlay; if no overlay is open, the
 * events are ignored. When the overlay closes, a guide dialog can be shown.
 */
package com.ss.arison.folder;

import android.view.LayoutInflater;
import android.view.View;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.OverlayPipe;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.arison.AppResources;
import com.ss.berris.DialogFactory;

import indi.shinado.piping.pipes.impl.manage.OnAppAddEvent;
import indi.shinado.piping.pipes.impl.manage.OnAppRemoveEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FolderPipe extends OverlayPipe {

	public FolderPipe(int id) {
		super(id);
	}

	@Override
	public String getDisplayName() {
		return "folder";
	}

	private void displayGuide() {
	}

	@Subscribe
	public void onAppAdded(OnAppAddEvent event) {
		if (console instanceof AdvanceConsole) {
			// The overlay is looked up by getDefaultPipe(), so events reach only an overlay opened
			// for that pipe, and the cast assumes it is a FolderOverlayView.
			FolderOverlayView overlayByPipe = (FolderOverlayView) ((AdvanceConsole) console).getOverlayByPipe(getDefaultPipe());
			if (overlayByPipe != null) {
				overlayByPipe.addPipe(event.pipe);
			}
		}
	}

	@Subscribe
	public void onAppRemove(OnAppRemoveEvent event) {
		if (console instanceof AdvanceConsole) {
			FolderOverlayView overlayByPipe = (FolderOverlayView) ((AdvanceConsole) console).getOverlayByPipe(getDefaultPipe());
			if (overlayByPipe != null) {
				overlayByPipe.removePipe(event.pipe);
			}
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
		if (console instanceof AdvanceConsole) {
			FolderHelper.showAllApps(context, pipe, (AdvanceConsole) console, new AdvanceConsole.ViewEventCallback() {
				@Override
				public void onFocusChange(boolean focus) {

				}

				@Override
				public boolean onViewClosed() {
					// onViewClosed always returns true. When configurations reports first use of
					// "guide_to_display_folder", the guide layout is inflated and handed to the
					// context, which must implement DialogFactory.
					boolean success = true;
					if (configurations.isFirstTimeUsing("guide_to_display_folder")) {
						View view = LayoutInflater.from(context).inflate(AppResources.Layout.layout_guide_display_folder, null);
						((DialogFactory) context).createDialogForView(view);
					}
					return success;
				}
			});
		}
	}
}
