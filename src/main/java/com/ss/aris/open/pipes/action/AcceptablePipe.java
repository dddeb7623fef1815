/*
 * Defines a pipe action that only takes input. Both params hooks do nothing, acceptOnly reports
 * true, and acceptInput hands every call straight to the subclass's doAcceptInput. Key-index
 * lookup can be overridden for an empty body through a default index that subclasses supply.
 */
package com.ss.aris.open.pipes.action;

import com.ss.aris.open.pipes.BasePipe;
import com.ss.aris.open.pipes.entity.Pipe;

public abstract class AcceptablePipe extends DefaultInputActionPipe {

	public AcceptablePipe(int id) {
		super(id);
	}

	@Override
	public void onParamsNotEmpty(Pipe pipe, BasePipe.OutputCallback output) {

	}

	@Override
	public void onParamsEmpty(Pipe pipe, BasePipe.OutputCallback output) {

	}

	@Override
	protected boolean acceptOnly() {
		return true;
	}

	@Override
	public void acceptInput(Pipe entity, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback output) {
		doAcceptInput(entity, input, previous, output);
	}

	protected abstract void doAcceptInput(Pipe entity, String input, Pipe.PreviousPipes previous, BasePipe.OutputCallback output);

	@Override
	protected int getKeyIndex(Pipe entity, String body) {
		// An empty body uses the subclass default when it is not -1; every other case falls
		// through to the parent lookup.
		if (body.isEmpty()) {
			int index = getDefaultKeyIndexWhenBodyIsEmpty();
			if (index != -1) {
				return index;
			}
		}
		return super.getKeyIndex(entity, body);
	}

	// -1 means no default key index; the regular lookup is used instead
	protected int getDefaultKeyIndexWhenBodyIsEmpty() {
		return -1;
	}
}
