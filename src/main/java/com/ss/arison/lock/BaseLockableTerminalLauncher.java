/*
 * Adds password locking to the terminal launcher. At startup, lockOrUnlockOnStart locks when a
 * password is stored and unlocks otherwise. lock needs full access or at least 100 points, and it
 * asks for a new password first if none exists; it then shows the locked state and waits for the
 * password. A correct password reaches showUnlocked, which on the first unlock defers the full
 * finishUnlock until after init and afterwards only marks the console unlocked. A screen receiver
 * can lock again through a configured lock pipe.
 */
package com.ss.arison.lock;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;

import com.ss.aris.open.console.SingleLineInputCallback;
import com.ss.aris.open.console.functionality.ILock;
import com.ss.aris.open.console.functionality.OnUnlockedListener;
import com.ss.aris.open.console.text.OnMessageDisplayedCallback;
import com.ss.aris.open.util.Logger;
import com.ss.arison.AppResources;
import com.ss.arison.tutorial.TakingScreenshotLauncher;
import com.ss.arison.views.AccessStatusController;
import com.ss.berris.LoadingCallback;
import com.ss.berris.impl.BerrisPrefs;

import indi.shinado.piping.console.ConsoleHelper;

public abstract class BaseLockableTerminalLauncher extends TakingScreenshotLauncher implements ILock {

	private AccessStatusController lockView;
	/**
	 * unlockedOnce selects the first-unlock path in showUnlocked; lockPendingOnScreenOff carries a
	 * screen-off event over to the next screen-on.
	 */
	private boolean locked = false, unlockedOnce = false, lockPendingOnScreenOff = false;
	private OnUnlockedListener unlockListener;
	private BroadcastReceiver screenReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String action = intent.getAction();

			Logger.d("DefaultLauncher", "received: " + action);
			if (Intent.ACTION_SCREEN_OFF.equals(action)) {
				// A screen-off within 1000 ms of pauseTime marks a pending lock, for example
				// paused at t and screen off at t+400; the lock itself is applied on the next
				// screen-on.
				if (System.currentTimeMillis() - pauseTime < 1000) {
					lockPendingOnScreenOff = true;
				}
			} else if (Intent.ACTION_SCREEN_ON.equals(action)) {
				if (lockPendingOnScreenOff) {
					lockPendingOnScreenOff = false;
					lockAfterScreenOff();
				}
			}
		}
	};


	private void lockAfterScreenOff() {
		int handleType = configurations.getLockWhenOff();
		// A value of 0 or less disables locking on screen-off.
		if (handleType > 0) {
			runLockPipe(handleType);
		}
	}

	private void waitForNewPasswordConfirm(final String password, final Runnable onSuccess) {
		display(getString(AppResources.Strings.config_new_pwd_confirm));
		waitForPasswordInput(new SingleLineInputCallback() {
			@Override
			public void onUserInput(String input) {
				// The second entry must match the first exactly. On a match the password is saved,
				// and onSuccess, if given, runs instead of the "password set" message.
				if (password.equals(input)) {
					configurations.setPwd(input);
					if (onSuccess != null) {
						onSuccess.run();
						return;
					}
					input(getString(AppResources.Strings.config_pwd_set));
				} else {
					input(getString(AppResources.Strings.config_new_pwd_failed));
				}
			}
		}, false);
	}

	private boolean authenticate(String input, boolean quickFinish) {
		String pwd = configurations.getPwd();

		// Quick mode fails silently, because its caller checks every piece of typed text. Normal
		// mode reports the failure, shows access denied and calls waitForPassword again, so the
		// prompt repeats until the password matches.
		if (quickFinish) {
			if (!pwd.equals(input)) {
				return false;
			}
		} else {
			if (!pwd.equals(input)) {
				input("Authentication failed. Please try again. ");
				lockView.showAccessDenied();
				waitForPassword();
				return false;
			}
		}
		input("Authentication succeeded. ");
		return true;
	}

	private void setNewPassword(final Runnable onSuccess) {
		display(getString(AppResources.Strings.config_new_pwd));
		waitForPasswordInput(new SingleLineInputCallback() {
			@Override
			public void onUserInput(String input) {
				// An empty first entry only prints a message: no password is stored and onSuccess
				// never runs.
				if (input.isEmpty()) {
					input(getString(AppResources.Strings.config_pwd_clear));
				} else {
					waitForNewPasswordConfirm(input, onSuccess);
				}
			}
		}, false);
	}

	private void showUnlocked(boolean displayPrompt) {
		// Later unlocks only show access granted and notify the listener; the first unlock defers
		// finishUnlock through runAfterInit.
		if (unlockedOnce) {
			logMessage("showUnlocked 1");
			lockView.showAccessGranted();
			markUnlocked();
		} else {

			unlockedOnce = true;
			if (displayPrompt) {
				logMessage("showUnlocked 2");
				lockView.showAccessGranted();
			}

			runAfterInit(new Runnable() {
				@Override
				public void run() {
					finishUnlock();
				}
			});
		}
	}

	protected boolean isLockCheckDeferred() {
		return true;
	}

	protected void markUnlocked() {
		locked = false;
		if (unlockListener != null) {
			unlockListener.onUnlocked();
		}
	}

	protected void markLocked() {
		locked = true;
		lockView.showConsoleLocked();
	}

	protected void lockOrUnlockOnStart() {
		if (!configurations.getPwd().isEmpty()) {
			lock(null);
		} else {
			logMessage("startOrUnlock");
			showUnlocked(false);
		}
	}

	@Override
	public boolean isLocked() {
		return locked;
	}

	@Override
	public boolean lock(OnUnlockedListener unlockListener) {
		return lock(unlockListener, null);
	}

	@Override
	public boolean lock(final OnUnlockedListener unlockListener, final LockedAfterPwdCallback lockedAfterPwdCallback) {
		BerrisPrefs berrisPrefs = new BerrisPrefs(that);
		// Without full access and with fewer than 100 points, the context is cast to
		// LoadingCallback and given "features", and nothing is locked.
		if (!berrisPrefs.hasFullAccess() && berrisPrefs.getPoints() < 100) {
			((LoadingCallback) that).onLoadResult(true, "features");
			return false;
		}
		if (configurations.getPwd().isEmpty()) {
			input(getString(AppResources.Strings.pwd_not_set));
			// Once the new password is confirmed, lock runs again with the same listener and then
			// the callback fires; this call returns false because nothing is locked yet.
			setNewPassword(new Runnable() {
				@Override
				public void run() {
					lock(unlockListener, null);

					if (lockedAfterPwdCallback != null) {
						lockedAfterPwdCallback.onLockedAfterPwdCallback();
					}
				}
			});
			return false;
		}
		this.unlockListener = unlockListener;
		markLocked();
		// Waiting for the password starts only after the "locked" message has been displayed.
		input(getString(AppResources.Strings.locked), new OnMessageDisplayedCallback() {
			@Override
			public void onMessageDisplayed() {
				waitForPassword();
			}
		});
		return true;
	}

	void waitForPassword() {
		// In "pwd_instantly" mode each monitored text is checked at once, so the console unlocks
		// as soon as the text equals the password, without Enter. A lone newline is authenticated
		// as "" and the result is discarded. Otherwise the line-based input path is used.
		if (configurations.getBoolean("pwd_instantly", false)) {
			doDelay(new Runnable() {
				@Override
				public void run() {
					showInputMethod(true);
				}
			}, 200);
			mIOHelper.onPassword();
			mConsoleHelper.monitorUserInput(new ConsoleHelper.OnTextInputCallback() {
				@Override
				public void onTextInput(String text) {
					if (text.equals("\n")) {
						authenticate("", true);
					} else if (authenticate(text, true)) {
						mIOHelper.passwordOver();
						mConsoleHelper.quitMonitor();
						mConsoleHelper.onEnter();
						showUnlocked(true);
					}
				}
			});
		} else {
			mIOHelper.onPassword();
			waitForPasswordInput(new SingleLineInputCallback() {
				@Override
				public void onUserInput(String input) {
					if (authenticate(input, false)) {
						showUnlocked(true);
					}
				}
			}, false);
		}
	}


	protected void finishUnlock() {
		markUnlocked();
		setIndicator(configurations.getUserName());
		if (configurations.isCursorEnabled() && inputView != null) {
			inputView.startTicking();
		}
		onConsoleUnlocked();
		showInputMethod(true);

		// The tutorial starts 400 ms after the unlock work above.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startTutorial();
			}
		}, 400);
	}

	@Override
	protected boolean doCreate() {
		boolean goodToGo = super.doCreate();
		lockView = new AccessStatusController(that, findViewById(AppResources.Id.lock_view));

		// Depending on isLockCheckDeferred, the startup lock check runs here or is deferred to
		// goodToGo, so it runs exactly once.
		if (!isLockCheckDeferred()) {
			lockOrUnlockOnStart();
		}

		return goodToGo;
	}

	@Override
	protected void goodToGo() {
		super.goodToGo();
		if (isLockCheckDeferred()) {
			lockOrUnlockOnStart();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_OFF);
		filter.addAction(Intent.ACTION_SCREEN_ON);
		// SCREEN_ON and SCREEN_OFF broadcasts reach only receivers registered at runtime; this
		// registration is undone in onDestroy.
		registerReceiver(screenReceiver, filter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(screenReceiver);
	}

	private void runLockPipe(int type) {
		clear();
		// Type 2 runs the default pipe of base pipe 37, and any other positive type runs base pipe
		// 36.
		getPipeManager().getBasePipeById(type == 2 ? 37 : 36).getDefaultPipe().startExecution();
	}
}
