/*
 * Holds int ids of boolean resources in the nested Flags class. Each constant is an id to pass to
 * a lookup such as Resources.getBoolean, not a true or false value itself.
 */
package com.talsavia.ids;

public final class AppIds {
	/* Boolean resource ids */
	public static final class Flags {
		public static final int abc_action_bar_embed_tabs = 2131034112;
		public static final int abc_allow_stacked_button_bar = 2131034113;
		public static final int abc_config_actionMenuItemAllCaps = 2131034114;
		public static final int abc_config_closeDialogWhenTouchOutside = 2131034115;
		public static final int abc_config_showMenuShortcutsWhenKeyboardPresent = 2131034116;

		/**
		 * These ids are fixed numbers assigned at build time and must match the generated resource
		 * table.
		 */
		public static final int isEarnPointsFragmentReady = 2131034117;
		public static final int isTutorialCardReady = 2131034118;
		public static final int isWidgetLocked = 2131034119;
		public static final int landscape = 2131034120;
		public static final int tablet = 2131034121;
		public static final int useTheme2 = 2131034122;
	}
}
