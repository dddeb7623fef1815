/*
 * Hosts the store screen, which is a ViewPager of child fragments plus the user's points balance.
 * onViewCreated builds everything: it registers for EventBus point refreshes, loads prefs,
 * fragments and billing, shows the stored points and wires the pager, the title bar and its back
 * listener. The points and fragments members depend on that setup, so they may only be used after
 * onViewCreated has run. Back presses go first to the current StoreListFragment child. The title
 * bar animates out when showFragment overlays a preview and animates back in when a child consumes
 * back. The static launch helpers open TerminalActivity hosting this fragment.
 */
package com.ss.berris.store;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import billing.BillingDialog;
import billing.BillingManager;

import com.ss.a2is.pro.hud.R;
import com.ss.berris.event.points.PointsRefreshedEvent;
import com.ss.berris.impl.BerrisPrefs;
import com.ss.berris.terminal.TerminalActivity;
import com.ss.common.base.BaseFragment;

import util.FragmentFactory;

import indi.shinado.piping.bill.IBillManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;

public final class StoreFragment extends BaseFragment {

    public static final Companion Companion = new Companion();

    public IBillManager billManager;
    /**
     * Page order comes from FragmentFactory, and the pager, page titles and back handling all
     * index into this list by the current item.
     */
    private List<? extends Fragment> fragments;
    private BerrisPrefs bPref;
    /**
     * Local copy of the balance shown on screen, kept in step with prefs by showPoints.
     */
    private int points;
    /**
     * Maps a view id to its view so that repeated lookups skip findViewById.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * Returns null without caching when there is no root view yet. Otherwise it looks up the view
     * once and reuses it until clearCachedViews.
     */
    @Override
    public View findCachedView(int id) {
        if (viewCache == null) viewCache = new HashMap<>();
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) return null;
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearCachedViews() {
        if (viewCache != null) viewCache.clear();
    }

    public final IBillManager getBillManager() {
        return this.billManager;
    }

    /**
     * Hides the tab title, styled for the preview's theme, and stacks the preview. Back then runs
     * through onBackPressed, which animates the title in again.
     */
    public final void showFragment(Fragment fragment, boolean isLight) {
        ((ViewPagerTitle) findCachedView(R.id.tabTitleContainer)).setLightTheme(isLight);
        ((ViewPagerTitle) findCachedView(R.id.tabTitleContainer)).animateOut();
        getChildFragmentManager().beginTransaction().replace(R.id.preview_place_holder, fragment)
                .addToBackStack(null).commit();
    }

    private final void logEvent(String eventName) {
        StoreLogger.INSTANCE.logStore(getContext(), eventName);
    }

    public final int getPoints() {
        return points;
    }

    /**
     * The local balance is clamped at zero, so a balance of 5 and a cost of 8 shows 0.
     */
    public final void consumePoints(int points) {
        logEvent("consume");
        this.points -= points;
        if (this.points < 0) this.points = 0;
        bPref.addPoints(-points);
        showPoints(this.points);
    }

    /**
     * Matches onViewCreated, which hides the points group for the same full-access check.
     */
    public final boolean isPointsHidden() {
        return bPref.hasFullAccess();
    }

    public final void earnPoints() {
        logEvent("earnPoints");
        FragmentActivity activity = getActivity();
        BillingDialog dialog = new BillingDialog(activity, "wpp");
        dialog.show();
    }

    /**
     * Also writes the field, so a PointsRefreshedEvent resyncs the local balance with the event's
     * value.
     */
    private final void showPoints(int points) {
        this.points = points;
        TextView textView = (TextView) findCachedView(R.id.points_tv);
        textView.setText(String.valueOf(points));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_store, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onViewCreated, so each created view holds exactly one
        // subscription.
        EventBus.getDefault().unregister(this);
        clearCachedViews();
    }

    @Subscribe
    public final void onPointsRefreshed(PointsRefreshedEvent event) {
        showPoints(event.getPoints());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Registered before the prefs and fragments are set, so the subscription is live while the
        // rest of the setup runs.
        EventBus.getDefault().register(this);
        logEvent("display");

        bPref = new BerrisPrefs(getContext());
        fragments = FragmentFactory.Companion.createFragments(getContext());
        billManager = new BillingManager(getContext());
        showPoints(this.bPref.getPoints());
        ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                // Position 0 is labelled as themes, and every other position as wallpapers.
                return getString(position == 0 ? R.string.store_theme : R.string.store_wallpaper);
            }
        });
        ((ViewPager) findCachedView(R.id.viewPager)).addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Logs "s_theme" for page 0 and "s_wpp" for any other page.
                logEvent("s_" + (position == 0 ? "theme" : "wpp"));
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        if (this.bPref.hasFullAccess()) {
            LinearLayout linearLayout = (LinearLayout) findCachedView(R.id.points_group);
            linearLayout.setVisibility(View.GONE);
        }
        ViewPagerTitle viewPagerTitle = (ViewPagerTitle) findCachedView(R.id.tabTitleContainer);
        ViewPager viewPager2 = (ViewPager) findCachedView(R.id.viewPager);
        viewPagerTitle.setupWithViewPager(viewPager2);
        ((ViewPagerTitle) findCachedView(R.id.tabTitleContainer)).setOnBackPressListener(new ViewPagerTitle.OnBackPressListener() {
            @Override
            public void onBackPressed() {
                ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
                Fragment child = fragments.get(viewPager.getCurrentItem());
                if (child instanceof StoreListFragment) ((StoreListFragment) child).onBackPressed();
            }
        });
    }

    @Override
    public boolean onBackPressed() {
        ViewPager viewPager = (ViewPager) findCachedView(R.id.viewPager);
        Fragment child = fragments.get(viewPager.getCurrentItem());
        // A child that consumes back closes its preview, so the title hidden by showFragment comes
        // back. Otherwise the base handling decides.
        if (child instanceof StoreListFragment && ((StoreListFragment) child).onBackPressed()) {
            ((ViewPagerTitle) findCachedView(R.id.tabTitleContainer)).animateIn();
            return true;
        }
        return super.onBackPressed();
    }

    public static void launchForPackage(Context context, String pkg) {
        Companion.launchForPackage(context, pkg);
    }

    public static void launchTerminal(Context context, String pkg, String uri) {
        Companion.launchTerminal(context, pkg, uri);
    }

    public static final class Companion {
        private Companion() {
        }

        public final void launchForPackage(Context context, String pkg) {
            launchTerminal(context, pkg, null);
        }

        /**
         * A null argument is left out of the bundle, so launchForPackage sends only the package.
         */
        public final void launchTerminal(Context context, String pkg, String uri) {
            Bundle bundle = new Bundle();
            if (pkg != null) bundle.putString("package", pkg);
            if (uri != null) bundle.putString("wallpaper", uri);
            // The package name is sent as the "package" extra; the flag value is passed as it
            // stands.
            TerminalActivity.Companion.start(context, StoreFragment.class, bundle, 1048592);
        }
    }


}
