/*
 * Shared constants: opaque and translucent ARGB colours, control, event and dialog IDs that
 * screens use to tell events apart, an options store name, and fixed server endpoint strings.
 */
package app.pelterex;

public class C {
	public static final int FILE_VERSION = 1;
	/**
	 * Colours pack alpha, red, green and blue one byte each: 0xFFFF8000 is alpha FF, red FF, green
	 * 80, blue 00, an opaque orange.
	 */
	public static final int COLOR_CYAN = 0xFF00FFFF;
	public static final int COLOR_ORANGE= 0xFFFF8000;
	public static final int COLOR_BLACK= 0xFF000000;
	public static final int COLOR_WHITE= 0xFFFFFFFF;
	public static final int COLOR_RED= 0xFFFF0000;
	public static final int COLOR_GREEN= 0xFF00FF00;
	public static final int COLOR_GREEN_DARK= 0xFF004000;
	public static final int COLOR_DARK_YELLOW= 0xFF808000;
	/**
	 * Several names share a value, such as COLOR_FULLROW with COLOR_WHITE, COLOR_BUTTON_NORMAL
	 * with COLOR_GRAY, and COLOR_GREEN_DARK with COLOR_DARK_GREEN, so changing one leaves the
	 * others as they were.
	 */
	public static final int COLOR_FULLROW = 0xFFFFFFFF;
	public static final int COLOR_BUTTON_SEL = 0xFF2070C0;
	public static final int COLOR_BUTTON_NORMAL = 0xFF808080;
	
	
	public static final int COLOR_CYANBLUE = 0xFF0080FF;
	public static final int COLOR_WHITE2 = 0xFFe0e0e0;
	public static final int COLOR_WHITE3 = 0xFFa0a0a0;
	public static final int COLOR_GRAY = 0xFF808080;
	public static final int COLOR_GRAY_BG = 0xFF202020;
	public static final int COLOR_GRAY_DARK = 0xFF505050;
	public static final int COLOR_GRAY_LIGHT = 0xFFa0a0a0;
	public static final int COLOR_PINK= 0xFFFF00FF;
	public static final int COLOR_BLUE_LIGHT= 0xFF6060FF;
	public static final int COLOR_YELLOW= 0xFFFFFF00;
	public static final int COLOR_BLUE= 0xFF0000FF;
	public static final int COLOR_MAGENTA = 0xFF8000FF;
	public static final int COLOR_RED_ORANGE = 0xFFFF4000;
	public static final int COLOR_BROWN = 0xFF804040;
	public static final int COLOR_FIBO_DOT_LINE = 0xFFFF8000;
	public static final int COLOR_FIBO_DOT_LINE2 = 0xFF804000;
	public static final int COLOR_GREEN2 = 0xFF00A000;
	public static final int COLOR_GREEN3 = 0xFF008060;
	
	public static final int COLOR_TABLE_TITLE_BG = 0xFF004600;
	public static final int COLOR_BG_GRADIENT_UPPER = 0xFF101A10;
	public static final int COLOR_BG_GRADIENT_LOWER = 0xFF000000;
	public static final int WHITE_LINE_COLOR = 0xFFFFFFFF;
	public static final int CHART_COLOR_GREEN = 0xFF00E000;
	/**
	 * Alpha 0x90 is about 56% opaque and 0x40 about 25%, so these two yellows blend with whatever
	 * is drawn beneath them.
	 */
	public static final int COLOR_FADE_YELLOW0 = 0x90909040;
	public static final int COMMON_BACKGROUND_COLOR = 0xFF001000;
	public static final int COLOR_FADE_YELLOW = 0x40909040;
	public static final int COLOR_SECOND_CHART = 0xFF2280FF;
	public static final int DATE_BEGIN = 131072257;
	public static final int COLOR_DARK_GREEN = 0xFF004000;
	
	public static final int BLUE_LINE_COLOR = 0xFF0000FF;
	public static final int RED_LINE_COLOR = 0xFFFF0000;
	public static final int YELLOW_LINE_COLOR = 0xFFAAAA5F;
	public static final int GREEN_LINE_COLOR = 0xFF00F000;
	public static final int ORANGE_LINE_COLOR = 0xFFFF7000;
	public static final int GREY_LINE_COLOR = 0xFF525252;
	public static final int GREY_LINE_COLOR2 = 0xFF252525;
	public static final int GREY_LINE_COLOR3 = 0xFF606060
			;	
	public static final int COMMON_BACKGROUND_COLOR2 = 0xFF2F3634;
	
	public static final int VISIBLE_CHART_NUMS = 36;

	//menu 
	public static final int ID_BUTTON_SETTING = 1031;
	/**
	 * ScreenHome adds an About item to the options menu under this ID and matches the same ID when
	 * an item is selected.
	 */
	public static final int ID_BUTTON_ABOUT = 1030;

	public static final String OPTION_RMS = "options";	
	
	/**
	 * ScreenHome reads a click ID of ID_GAMEID_START plus n as game n and the start value itself
	 * as a random pick, accepting IDs up to ID_GAMEID_END; 2103 selects game 3.
	 */
	public static final int ID_GAMEID_START = 2100;
	public static final int ID_GAMEID_END = 2900;
	
	public static final int ID_CLICK_WORD = 1100;
	public static final int ID_CLICK_ANSWER = 1101;
	public static final int ID_CLICK_HINT = 1102;
	public static final int ID_ENABLE_HINT = 1103;
	public static final int ID_DISABLE_HINT = 1104;
	public static final int ID_RESET_BOARD = 1105;
	public static final int ID_GAMEBOARD_COMPLETED = 1106;
	public static final int ID_CONGRATULATION_DONE = 1107;
	public static final int ID_NEXT_BOARD = 1108;
	public static final int ID_REVIEW_BOARD = 1109;
	
	public static final int ID_BUTTON_SELECT_GAME = 1133;	
	public static final int ID_BUTTON_SELECT_GAME_END = 1500;	
	public static final int ID_BUTTOM_END_GAME = 1028;
	/**
	 * ScreenHome tags its close-the-game dialog with ID_DIALOG_EXIT_CONFIRMATION and checks that
	 * ID when a dialog button is pressed.
	 */
	public static final int ID_DIALOG_BACK_MAIN_MENU=3001;
	public static final int ID_DIALOG_EXIT_CONFIRMATION=3000;
	public static final int ID_MORE_MENU_BUTTON = 1130;
	public static final int ID_MORE_MENU = 1131;
	public static final int ID_REMOVE_MORE_MENU = 1132;
	
	public static final String URL_SERVER = "http://vendor.example:8888/SmaSrv/SSTK";
	public static final String URL_EXPAND_ACCOUNT = "http://vendor.example/web/expand_date?device=PC";
	public static final String URL_WEB = "http://vendor.example";

}
