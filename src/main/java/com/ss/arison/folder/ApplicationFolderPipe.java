/*
 * Run with no parameters, opens an "apps" folder overlay listing all pipes of the base pipe with
 * id 2, cast to ApplicationPipe. Before the list goes to FolderHelper, each app's key index is set
 * from its searchable name. Nothing happens unless the console is an AdvanceConsole.
 */
package com.ss.arison.folder;

import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.action.ExecuteOnlyPipe;
import com.ss.aris.open.pipes.entity.Pipe;

import indi.shinado.piping.pipes.core.AbsPipeManager;
import indi.shinado.piping.pipes.impl.search.applications.ApplicationPipe;

import java.util.List;

public class ApplicationFolderPipe extends ExecuteOnlyPipe {
	public ApplicationFolderPipe(int id) {
		super(id);
	}

	@Override
	public String getDisplayName() {
		return "apps";
	}

	@Override
	public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback callback) {
		if (console instanceof AdvanceConsole) {
			ApplicationPipe pApps = (ApplicationPipe) ((AbsPipeManager) getPipeManager()).getBasePipeById(2);
			if (pApps != null) {
				List<Pipe> apps = pApps.getAll();
				for (Pipe app: apps) {
					String displayName = app.getSearchableName().toString();
					// The first char is widened to int, so a name starting with "M" gives 77; an
					// empty name gives 0.
					app.setKeyIndex(displayName.isEmpty() ? 0: displayName.charAt(0));
				}

				FolderHelper.showFolder(context, pipe, (AdvanceConsole) console, apps);
			}
		}
	}
}
