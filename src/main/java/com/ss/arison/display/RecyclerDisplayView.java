/*
 * Shows console output as a scrolling feed in the RecyclerView tagged "displayView" inside the
 * given view. connect must run first, because it creates the adapter and layout manager that every
 * other method uses. Each display or input call wraps its content in a DisplayItem, appends it to
 * the adapter and then schedules a scroll to the newest item. Subclasses can swap the layout
 * manager or the adapter through the two factory methods.
 */
package com.ss.arison.display;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ss.aris.open.console.Console;
import com.ss.aris.open.console.impl.AdvanceConsole;
import com.ss.aris.open.console.text.AutoTypeTag;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.console.text.TypingOption;
import com.ss.aris.open.pipes.entity.Pipe;
import com.ss.aris.open.pipes.pri.PRI;
import com.ss.aris.open.util.Logger;
import com.ss.berris.impl.WrapContentLinearLayoutManager;

import indi.shinado.piping.console.base.DialogMessage;
import indi.shinado.piping.console.base.IDisplayView;
import indi.shinado.piping.pipes.core.AbsPipeManager;

import java.util.List;

public class RecyclerDisplayView implements IDisplayView {

	protected RecyclerView recyclerView;
	private FeedAdapter adapter;

	protected RecyclerView.LayoutManager createLayoutManager(Context ctx) {
		return new WrapContentLinearLayoutManager(ctx, LinearLayoutManager.VERTICAL, false);
	}

	protected FeedAdapter createAdapter(Context ctx, Console console, AbsPipeManager pipeManager) {
		return new FeedAdapter(ctx, this, console, pipeManager);
	}

	@Override
	public void changeNotificationStyle(int style) {
		adapter.setFeedStyle(style);
	}

	@Override
	public void clear(boolean clearView) {
		Logger.d("ZView", "clear: " + clearView);
		adapter.clearItems(clearView);
	}

	@Override
	public void connect(Context context, Console console, AbsPipeManager pipeManager, View view) {
		adapter = createAdapter(context, console, pipeManager);
		recyclerView = (RecyclerView) view.findViewWithTag("displayView");
		recyclerView.setLayoutManager(createLayoutManager(context));
		recyclerView.setAdapter(adapter);
		// A vertical fling faster than 5000 hides the input method when negative and shows it when
		// positive; returning false lets the RecyclerView still perform its normal fling.
		recyclerView.setOnFlingListener(new RecyclerView.OnFlingListener() {
			@Override
			public boolean onFling(int velocityX, int velocityY) {
				if (velocityY < -5000) {
					console.hideInputMethod(true);
				} else if (velocityY > 5000) {
					console.showInputMethod(true);
				}
				return false;
			}
		});
	}

	@Override
	public void display(View view, AdvanceConsole.ViewEventCallback eventCallback) {
		DisplayItem item = new DisplayItem(view, eventCallback);
		adapter.addFeed(item);
		scrollDown();
	}

	@Override
	public void display(DialogMessage m) {
		DisplayItem item = new DisplayItem(m);
		adapter.addFeed(item);
		scrollDown();
	}

	@Override
	public void display(String text, Pipe pipe) {
		DisplayItem item = new DisplayItem(text, pipe);
		Logger.d("NotificationService", "display jzitem: "+ item.pipe);
		adapter.addFeed(item);
		scrollDown();
	}

	public int getRecyclerWidth() {
		return recyclerView.getWidth();
	}

	@Override
	public String getLastInput(int index) {
		List<DisplayItem> list = adapter.getData();
		String input = "";
		// index counts back from the newest item: with 5 items, index 0 gives id 4 and index 4
		// gives id 0, while index 5 or more gives a negative id, so input stays "". A text that
		// parses as a PRI returns only its value; otherwise the raw text is returned.
		int id = list.size() - index - 1;
		if (!list.isEmpty() && id >= 0) {
			input = list.get(id).getDisplayValue().toString();
		}
		PRI pri = PRI.parse(input);

		return pri != null ? pri.value : input;
	}

	@Override
	public void input(String text, OnMessageDisplayedCallback callback) {
		Logger.d("BaseQuickAdapter", "input: " + text);
		PRI pri = PRI.parse(text);
		// Text that does not parse as a PRI, or whose head is http or https, is wrapped in an
		// "admin.ss.type" PRI, so every stored input item is in PRI form; the callback travels
		// inside the item's AutoTypeTag.
		if (pri == null || "http".equals(pri.head) || "https".equals(pri.head))
			pri = new PRI("admin.ss.type", text);

		DisplayItem item;
		item = new DisplayItem(pri.toString(), new AutoTypeTag(callback, new TypingOption()));
		adapter.addFeed(item);
		scrollDown();
	}

	@Override
	public void notify(Pipe pipe) {
		adapter.refreshPipe(pipe);
	}

	@Override
	public void scrollDown() {
		// The scroll is posted 10 ms later, so it runs after the current call returns and targets
		// the item just added. new Handler() needs a Looper on the calling thread.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				recyclerView.scrollToPosition(adapter.getData().size() - 1);
			}
		}, 10);
	}

	@Override
	public void setTextColor(int textColor) {
		adapter.setTextColor(textColor);
	}

	@Override
	public void setTextSize(int textSize) {
		adapter.setTextSize(textSize);
	}

	@Override
	public void setTypeface(Typeface type) {
		adapter.setTypeface(type);
	}

	@Override
	public void stop() {

	}
}
