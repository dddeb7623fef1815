/*
 * Shows a profile screen built from the user's avatar and name, the number of installed agent
 * apps, stored points, and an experience total turned into a level and a progress bar.
 * onViewCreated loads the user, prefs and configs, registers on EventBus, then calls refreshStats,
 * which counts agents, awards badge bits, scores experience and fills the views. requireLogin
 * keeps one pending callback and runs it once, when a UserLoginEvent brings a non-null user. Views
 * are looked up once and cached by id, and the cache is cleared with the unregister in
 * onDestroyView.
 */
package com.ss.berris.profile;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ss.a2is.pro.hud.R;
import com.ss.aris.open.pipes.ExecutionStatistics;
import com.ss.berris.accounts.LoginActivity;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.berris.util.PurchaseChecker;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.WrapImageLoader;
import com.ss.common.base.BaseFragment;
import com.ss.views.ProgressLineView;

import indi.shinado.piping.account.UserInfo;
import indi.shinado.piping.account.UserLoginEvent;
import indi.shinado.piping.account.UserManager;
import indi.shinado.piping.config.InternalConfigs;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public class AgentFragment extends BaseFragment {

	/**
	 * Each badge gets its own bit (1, 2, 4, 8, 16, 32), so badges can be OR'd into badgeFlags and
	 * tested on their own.
	 */
	public AgentFragment() {
		BADGE_FIRST = 1;
		BADGE_SECOND = 1 << 1;
		BADGE_HOME = 1 << 2;
		BADGE_PREMIUM = 1 << 3;
		BADGE_VIP = 1 << 4;
		BADGE_SHARER = 1 << 5;
	}

	/**
	 * Counts activities that answer the "com.ss.aris.start" action in the default category, and
	 * hands the matches to onAgentsLoaded before returning the count, which is 0 when none match.
	 */
	private int countInstalledAgents() {
		Intent intent = new Intent("com.ss.aris.start");
		intent.addCategory(Intent.CATEGORY_DEFAULT);

		PackageManager packageManager = getContext().getPackageManager();
		List<ResolveInfo> list = packageManager.queryIntentActivities(intent, 0);

		onAgentsLoaded(list);

		return list.size();
	}

	/**
	 * Scores 5 per config entry, plus statistics exp, 50 per agent and 100 per badge. Example: 4
	 * configs, 30 stats exp, 2 agents and 1 badge give 20 + 30 + 100 + 100 = 250. configurations
	 * must already be set by onViewCreated.
	 */
	private int calculateScore(int agentCount, int badgeCounting) {
		int exp = configurations.size()*5;

		int statisticsExp = ExecutionStatistics.getInstance(getContext()).exp();

		log("exp: " + exp + ", " + statisticsExp);

		exp += statisticsExp;

		return exp + agentCount * 50 + badgeCounting * 100;
	}

	/**
	 * Empty hook that receives the matched agent activities on each count; subclasses can override
	 * it.
	 */
	public void onAgentsLoaded(List<? extends ResolveInfo> list) {

	}

	/**
	 * @param installedAgents default: null
	 */
	public static int countBadges$default(AgentFragment $this, Integer installedAgents, int mask, Object defaultsMask) {
		// Rejects any non-null defaultsMask. Bit 1 of mask means the caller left out
		// installedAgents, so it becomes null and the agent badges are skipped.
		if (defaultsMask != null) {
			throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: refreshBadges");
		}
		if ((mask & 1) != 0) {
			installedAgents = null;
		}
		return $this.countBadges(installedAgents);
	}

	/**
	 * Returns how many badges are earned and ORs their bits into badgeFlags. Bits are only set,
	 * never cleared, so a badge stays flagged across refreshes. With 8 agents both agent badges
	 * apply, giving 2; with null both are skipped.
	 */
	public int countBadges(Integer installedAgents) {

		int counting = 0;
		if (installedAgents != null) {
			if (installedAgents >= 3) {
				counting++;
				badgeFlags |= BADGE_FIRST;
			}
			if (installedAgents >= 8) {
				counting++;
				badgeFlags |= BADGE_SECOND;
			}
		}

		PurchaseChecker checker = new PurchaseChecker(getContext());
		if (checker.getState() == 1) {
			counting++;
			badgeFlags |= BADGE_HOME;
		}

		if (prefs.hasFullAccess()) {
			counting++;
			badgeFlags |= BADGE_PREMIUM;
		}

		if (prefs.isPremiumVip()) {
			counting++;
			badgeFlags |= BADGE_VIP;
		}

		if (prefs.hasShared()) {
			counting++;
			badgeFlags |= BADGE_SHARER;
		}

		return counting;
	}

	/**
	 * Maps a view id to its looked-up View; it holds views of the current hierarchy only.
	 */
	private HashMap viewCache;

	@Override
	public View findCachedView(int id) {
		if (viewCache == null) viewCache = new HashMap();
		View v = (View) viewCache.get(id);
		// On a miss, looks the view up under the fragment's root. A null result is stored, but it
		// reads as a miss next time, so it is looked up again.
		if (v == null) {
			View root = getView();
			if (root == null) return null;
			else {
				v = root.findViewById(id);
				viewCache.put(id,v);
			}
		}
		return v;
	}

	public void onUserReady(UserInfo user) {
	}

	/**
	 * Only one callback waits at a time; a second call replaces the first before it can run.
	 */
	public final void requireLogin(Function0<Unit> run) {
		loginCallback = run;
		LoginActivity.Companion.start(getContext());
	}

	@Subscribe
	public final void onUserLogin(UserLoginEvent event) {
		// The user and profile are updated even for a null user, so the placeholder icon and login
		// text appear; the callback only runs for a non-null user.
		user = event.user;
		updateProfile(user);
		if (user != null) {
			onUserReady(user);
			Function0<Unit> run = loginCallback;
			if (run != null) {
				run.invoke();
			}
			loginCallback = null;
		}
	}

	public void setPoints(int points) {
		this.points = points;
	}

	public final BerrisPrefs getBPref() {
		return prefs;
	}

	private Function0<Unit> loginCallback;
	// bit set of the BADGE_* values earned in countBadges
	private int badgeFlags;
	private final int BADGE_FIRST;
	private final int BADGE_SECOND;
	private final int BADGE_HOME;
	private final int BADGE_PREMIUM;
	private final int BADGE_VIP;
	private final int BADGE_SHARER;

	/**
	 * True only when every bit of the argument is set, so a combined mask needs all of its badges.
	 */
	protected final boolean hasBadge(int badgeFlag) {
		return (badgeFlags & badgeFlag) == badgeFlag;
	}

	/**
	 * Needs the fragment's view to exist, since findCachedView returns null before it does.
	 */
	public void updateProfile(UserInfo info) {
		if(info != null){
			WrapImageLoader.getInstance().displayImage(info.profilePic, R.drawable.ic_contact, (ImageView)findCachedView(R.id.agent_profile));
			TextView agent_name = (TextView)findCachedView(R.id.agent_name);
			agent_name.setText(info.nickName);
		}else{
			((ImageView)findCachedView(R.id.agent_profile)).setImageResource(R.drawable.ic_contact);
			((TextView)findCachedView(R.id.agent_name)).setText(R.string.login);
		}

	}

	@Override public void clearViewCache(){
		if (viewCache != null) viewCache.clear();
	}

	public final int getBadgeFirst(){
		return BADGE_FIRST;
	}

	public final int getBadgeSecond(){
		return BADGE_SECOND;
	}

	public final int getBadgeHome(){
		return BADGE_HOME;
	}

	public final int getBadgePremium(){
		return BADGE_PREMIUM;
	}

	public final int getBadgeVip(){
		return BADGE_VIP;
	}

	public final int getBadgeSharer(){
		return BADGE_SHARER;
	}

	public final Function0<Unit> getLoginCallback(){
		return loginCallback;
	}

	public final UserManager getUserManager(){
		return userManager;
	}

	public final int getLevel(){
		return level;
	}

	@Override
	public void onDestroyView(){
		super.onDestroyView();
		// Undoes the register in onViewCreated, and drops cached views so none from the destroyed
		// hierarchy are handed out.
		EventBus.getDefault().unregister(this);
		clearViewCache();
	}

	/**
	 * The prefs, configs and user manager are null until onViewCreated assigns them.
	 */
	public BerrisPrefs prefs;
	public InternalConfigs configurations;
	public UserManager userManager;
	private UserInfo user;

	public final UserInfo getUser(){
		return user;
	}

	public final int getPoints(){
		return points;
	}

	public final InternalConfigs getConfigurations(){
		return configurations;
	}

	private int level;
	private int points;

	@Override public void onViewCreated(View view, Bundle savedInstanceState){
		// prefs and configurations are set before refreshStats because countBadges and
		// calculateScore read them.
		userManager = new UserManager(getContext());
		user = userManager.getUser();
		super.onViewCreated(view, savedInstanceState);
		EventBus.getDefault().register(this);
		prefs = new BerrisPrefs(getContext());
		configurations = new InternalConfigs(getContext(), getContext().getPackageName());
		points = prefs.getPoints();
		refreshStats();
	}

	public void refreshStats(){
		updateProfile(user);

		// The agent count feeds both the badge count and the score, so badgeFlags is up to date
		// before the level is worked out.
		int count = countInstalledAgents();
		int exp = calculateScore(count, countBadges(count));

		/**
		 * collection
		 */
		TextView agent_collections_tv = (TextView)findCachedView(R.id.agent_collections_tv);
		agent_collections_tv.setText(String.valueOf(count));
		// Mask 2 asks animateTo for the default of the argument passed as null.
		ProgressLineView.animateTo$default((ProgressLineView)findCachedView(R.id.agent_collections_progressView), count, null, 2, null);
		/**
		 * points
		 */
		TextView agent_points_tv = (TextView)findCachedView(R.id.agent_points_tv);
		agent_points_tv.setText(String.valueOf(points));
		ProgressLineView.animateTo$default((ProgressLineView)findCachedView(R.id.agent_points_progressView), points, null, 2, null);
		/**
		 * exp
		 */
		level = levelForExp(exp);
		int nextExp = nextLevelExp(exp);
		TextView agent_exp_tv = (TextView)findCachedView(R.id.agent_exp_tv);
		agent_exp_tv.setText(String.valueOf(exp));
		// Example: exp 250 gives level 3 and nextExp 285, so the bar goes to (int)(250 / 285 *
		// 100) = 87. Exp 0 gives level 1 and nextExp 56, so the bar shows 0.
		ProgressLineView.animateTo$default((ProgressLineView)findCachedView(R.id.agent_exp_progressView), (int)((float)exp / nextExp * 100), null, 2, null);

		((LinearLayout)findCachedView(R.id.agent_info_group)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				// The info group only opens login when no user is signed in; otherwise a click
				// does nothing.
				if (user == null) {
					LoginActivity.Companion.start(getContext());
				}
			}
		});
		TextView agent_level = (TextView)findCachedView(R.id.agent_level);
		agent_level.setText(getContext().getString(R.string.level_x_agent, (new Object[]{level})));
		((ImageView)findCachedView(R.id.btn_more)).setOnClickListener(new View.OnClickListener() {
			@Override
			public final void onClick(View it) {
				// Opens UserProfileFragment hosted inside TerminalActivity.
				TerminalActivity.Companion.start(getContext(), UserProfileFragment.class, 1048592);
			}
		});
	}

	/**
	 * Returns the smallest level whose threshold is at or above exp. Example: 250 gives 1 (56),
	 * then 2 (150), then stops at 3 (285).
	 */
	private int levelForExp(int exp) {
		int i = 1;
		while (true) {
			int levelExp = expForLevel(i);
			if (levelExp >= exp) {
				break;
			}
			++i;
		}
		return i;
	}

	/**
	 * Returns the first threshold strictly above exp, so at exactly 285 the level is 3 but the
	 * next threshold is level 4's 467.
	 */
	private int nextLevelExp(int exp) {
		int i = 1;
		int levelExp;

		do {
			int nextLevel = i + 1;
			levelExp = expForLevel(i);
			i = nextLevel;
		} while (levelExp <= exp);

		return levelExp;
	}

	// (0.04 * level^3 + 0.8 * level^2 + 2 * level) * 20
	private int expForLevel(int level) {
		// The int cast truncates: level 1 is 56.8, giving 56; level 2 is 150.4, giving 150; level
		// 3 is 285.6, giving 285.
		int square = level * level;
		return (int)(((double)(square * level) * 0.04 + (double)square * 0.8 + (double)(level * 2)) * 20);
	}
}
