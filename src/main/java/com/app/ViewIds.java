/*
 * Holds int ids for view elements as public static final constants, grouped by screen or widget,
 * with no methods and no mutable state, so callers only read these fields. Each value is a
 * compile-time constant, so the compiler copies the number into every class that reads it, and a
 * changed value takes effect in those callers only after they are recompiled. Because they are
 * constants, the ids can also be used as case labels in a switch, where two labels with the same
 * value would fail to compile.
 */
package com.app;

/**
 * Ids of the view resources.
 *
 */
public final class ViewIds {
	
	/**
	 * Declaration order carries no meaning and neighbouring fields need not hold neighbouring
	 * numbers: this one is 2131558520, while the next group starts at 2131558540.
	 */
	public static final int LinearLayout01 = 2131558520;

	/*main layout widget ids*/
    public static final int MainLayout = 2131558540;
    public static final int MainContainer = 2131558541;
    public static final int ViewFlipper = 2131558542;
    public static final int WebViewProgress = 2131558543;
    public static final int MobileViewListRow_Title = 2131558544;
	/**
	 * The email and confirm-email fields are separate ids, 2131558545 and 2131558546, so code that
	 * reads both inputs must look each one up by its own constant.
	 */
	public static final int PCRegisterActivity_etEmail = 2131558545;
	public static final int PCRegisterActivity_etEmailConfirm = 2131558546;
	public static final int PCRegisterActivity_CloseBtn = 2131558547;
	public static final int PCRegisterActivity_SubmitBtn = 2131558548;
	public static final int PCValidateActivity_etLogin = 2131558556;
	public static final int PCValidateActivity_etPassword = 2131558557;
	/**
	 * The login button is 2131558559 but the close button below it is 2131558558, so one id can
	 * never be derived from another by adding an offset based on declaration order.
	 */
	public static final int PCValidateActivity_LoginBtn = 2131558559;
	public static final int PCValidateActivity_CloseBtn = 2131558558;
	/**
	 * Every constant shares the single namespace of this class, so a new field needs a name not
	 * already used here or the class will not compile.
	 */
	public static final int name = 2131558537;
	public static final int text_lock = 2131558538;
	/**
	 * Java names are case-sensitive, so webview, webView1 and webviewlayout are three distinct
	 * fields with the values 2131558568, 2131558539 and 2131558567.
	 */
	public static final int webview = 2131558568;
	public static final int filter_status = 2131558549;

    /*main layout widget ids*/
    public static final int GoBtn = 2131558485;
    public static final int UrlText = 2131558486;    
    public static final int updateBtn = 2131558487;
    public static final int StopBtn = 2131558488;
    public static final int ShowTabs = 2131558489;
    /**
     * The three autocomplete ids run consecutively from 2131558564 to 2131558566.
     */
    public static final int AutocompleteImageView = 2131558564;
    public static final int AutocompleteTitle = 2131558565;
    public static final int AutocompleteUrl = 2131558566;
    
    
    /*browser footer*/
    public static final int HomeBtn = 2131558570;
    /**
     * NextBtn is 2131558569, one below HomeBtn above it, which is another case where listing order
     * and numeric order differ.
     */
    public static final int NextBtn = 2131558569;   
    
	/*browser floating window (sub-menu)*/
	public static final int Bookmarks = 2131558576;
	public static final int Downloads = 2131558574;
	public static final int Share = 2131558575;
	public static final int AddtoBookmark = 2131558577;
	public static final int AddtoHomeScreen = 2131558578;
	public static final int Settings = 2131558579;
	/**
	 * NewTab and CloseTab hold 2131558572 and 2131558573, the two lowest values in this group even
	 * though they are listed last.
	 */
	public static final int NewTab = 2131558572;
	public static final int CloseTab = 2131558573;

	/*browser action bar menu (actionbar_menu)*/
	public static final int History = 2131558580;
	public static final int About = 2131558581;
	public static final int ParentalControl = 2131558582;
	public static final int ManageApps = 2131558583;
	public static final int UpdateApps = 2131558584;
	public static final int UninstallParentalControl = 2131558585;
	public static final int AppLocker = 2131558586;
	
	
	/*open tabs context menu ids*/
	public static final int tabs_title = 2131558561;
	public static final int tabs_url = 2131558560;
	public static final int tabs_favicon = 2131558562;
	public static final int tabs_id = 2131558563;
	
	
	
	/**
	 * In this block etLogin is 2131558550, etPassword is 2131558551 and etUserName is 2131558552,
	 * which does not follow the order in which the fields are written.
	 */
	public static final int PCLoginActivity_etLogin = 2131558550;
	public static final int PCLoginActivity_etUserName = 2131558552;
	public static final int PCLoginActivity_etPassword = 2131558551;
	public static final int PCLoginActivity_LoginBtn = 2131558554;
	public static final int PCLoginActivity_CloseBtn = 2131558553;
	public static final int blk_pkg_name = 2131558555;
	
	/**
	 * action_bar at 2131558449 and action_context_bar at 2131558450 fall between
	 * action_bar_container at 2131558448 and split_action_bar at 2131558451 in the library group,
	 * so the numeric ranges of the groups overlap.
	 */
	public static final int action_bar = 2131558449;
	public static final int action_context_bar = 2131558450;
	public static final int password_edit = 2131558534;
	public static final int username_edit = 2131558533;

	
	public static final int btn_block_settings = 2131558499;
	public static final int btn_change_password = 2131558500;
	
	public static final int chbox_manage_apps = 2131558498;
	public static final int appsusage_name = 2131558501;
	public static final int icon = 2131558463;
	public static final int btn_settings = 2131558497;
	public static final int AppsUsageActivity_CloseBtn = 2131558502;
	
	/**
	 * The four ids of this group are consecutive, 2131558503 to 2131558506, in the same order as
	 * they are declared.
	 */
	public static final int BaseSpinnerCustomPreferenceSpinner = 2131558503;
	public static final int BaseSpinnerCustomPreferenceEditText = 2131558504;
	public static final int BaseSpinnerCustomPreferenceOk = 2131558505;
	public static final int BaseSpinnerCustomPreferenceCancel = 2131558506;
	
	public static final int BookmarkRow_Thumbnail = 2131558507;
	public static final int BookmarkRow_Title = 2131558508;
	public static final int BookmarkRow_Url = 2131558509;
	
	

	public static final int BookmarksListActivity_List = 2131558510;
	public static final int BookmarksListActivity_EmptyTextView = 2131558511;
	
	public static final int ChangelogContent = 2131558512;
	public static final int ChangelogActivity_CloseBtn = 2131558513;
	public static final int DeviceAdminActivity_CloseBtn = 2131558515;
	public static final int deviceadmin_name = 2131558514;
	
	/**
	 * pass is 2131558516 and confirm_pass is 2131558518, with textView2 at 2131558517 between
	 * them, so the two password fields are not adjacent numbers.
	 */
	public static final int pass = 2131558516;
	public static final int AboutActivity_VersionText = 2131558481;
	public static final int AboutActivity_LicenseText = 2131558482;
	public static final int AboutActivity_UrlText = 2131558483;
	public static final int AboutActivity_CloseBtn = 2131558484;
	
	public static final int AddShortcutActivity_TitleLabel = 2131558491;
	public static final int AddShortcutActivity_TitleValue = 2131558492;
	public static final int AddShortcutActivity_BtnOk = 2131558493;
	public static final int AddShortcutActivity_BtnCancel = 2131558494;
	
	/**
	 * The four download row ids run from 2131558521 to 2131558524 in declaration order.
	 */
	public static final int DownloadRow_FileName = 2131558521;
	public static final int DownloadRow_StopBtn = 2131558522;
	public static final int DownloadRow_OpenBtn = 2131558523;
	public static final int DownloadRow_ProgressBar = 2131558524;
	
	public static final int confirm_pass = 2131558518;
    public static final int btn_set_pass = 2131558519;

	/**
	 * The edit bookmark ids run from 2131558525 to 2131558530, and the history row ids continue at
	 * 2131558531 and 2131558532.
	 */
	public static final int EditBookmarkActivity_TitleLabel = 2131558525;
	public static final int EditBookmarkActivity_TitleValue = 2131558526;
	public static final int EditBookmarkActivity_UrlLabel = 2131558527;
	public static final int EditBookmarkActivity_UrlValue = 2131558528;
	public static final int EditBookmarkActivity_BtnOk = 2131558529;
	public static final int EditBookmarkActivity_BtnCancel = 2131558530;
	public static final int HistoryRow_Title = 2131558531;
	public static final int HistoryRow_Url = 2131558532;
	
	public static final int textView1 = 2131558495;
	public static final int textView2 = 2131558517;
	public static final int JavaScriptPromptMessage = 2131558535;
	public static final int JavaScriptPromptInput = 2131558536;
	public static final int webView1 = 2131558539;
	
	public static final int AdBlockerWhiteListRow_Title = 2131558490;
	public static final int Set_Default_browser = 2131558571;
	/**
	 * This name is used exactly as written, and its value 2131558496 sits next to btn_settings at
	 * 2131558497.
	 */
	public static final int ceck_pass = 2131558496;
	public static final int webviewlayout = 2131558567;
	
	/*library widget ids*/
	public static final int action_bar_activity_content = 2131558401;
	public static final int action_bar_container = 2131558448;
	public static final int action_bar_overlay_layout = 2131558452;
	public static final int action_bar_root = 2131558447;
	public static final int action_bar_subtitle = 2131558456;
	public static final int action_bar_title = 2131558455;
	public static final int action_menu_divider = 2131558402;
	public static final int action_menu_presenter = 2131558403;
	public static final int action_mode_close_button = 2131558457;
	public static final int activity_chooser_view_content = 2131558458;
	public static final int adjust_height = 2131558406;
	public static final int adjust_width = 2131558407;
	public static final int always = 2131558437;
	public static final int beginning = 2131558444;
	public static final int book_now = 2131558422;
	public static final int buyButton = 2131558418;
	public static final int buy_now = 2131558423;
	public static final int buy_with_google = 2131558424;
	public static final int checkbox = 2131558466;
	public static final int classic = 2131558426;
	public static final int collapseActionView = 2131558438;
	public static final int default_activity_button = 2131558461;
	public static final int dialog = 2131558442;
	public static final int disableHome = 2131558431;
	public static final int donate_with_google = 2131558425;
	public static final int dropdown = 2131558443;
	public static final int edit_query = 2131558469;
	public static final int end = 2131558445;
	public static final int expand_activities_button = 2131558459;
	public static final int expanded_menu = 2131558465;
	public static final int grayscale = 2131558427;
	public static final int holo_dark = 2131558413;
	public static final int holo_light = 2131558414;
	/**
	 * home holds 2131558400, the smallest value in this class.
	 */
	public static final int home = 2131558400;
	public static final int homeAsUp = 2131558432;
	public static final int hybrid = 2131558409;
	public static final int ifRoom = 2131558439;
	public static final int image = 2131558460;
	public static final int listMode = 2131558429;
	public static final int list_item = 2131558462;
	public static final int match_parent = 2131558420;
	public static final int middle = 2131558446;
	public static final int monochrome = 2131558428;
	public static final int never = 2131558440;
	public static final int none = 2131558408;
	public static final int normal = 2131558410;
	public static final int production = 2131558415;
	public static final int progress_circular = 2131558404;
	public static final int progress_horizontal = 2131558405;
	public static final int radio = 2131558468;
	public static final int sandbox = 2131558416;
	public static final int satellite = 2131558411;
	public static final int search_badge = 2131558471;
	public static final int search_bar = 2131558470;
	public static final int search_button = 2131558472;
	public static final int search_close_btn = 2131558477;
	public static final int search_edit_frame = 2131558473;
	public static final int search_go_btn = 2131558479;
	public static final int search_mag_icon = 2131558474;
	public static final int search_plate = 2131558475;
	public static final int search_src_text = 2131558476;
	public static final int search_voice_btn = 2131558480;
	public static final int selectionDetails = 2131558419;
	public static final int shortcut = 2131558467;
	public static final int showCustom = 2131558433;
	public static final int showHome = 2131558434;
	public static final int showTitle = 2131558435;
	public static final int split_action_bar = 2131558451;
	public static final int strict_sandbox = 2131558417;
	public static final int submit_area = 2131558478;
	public static final int tabMode = 2131558430;
	public static final int terrain = 2131558412;
	public static final int title = 2131558464;
	public static final int top_action_bar = 2131558453;
	public static final int up = 2131558454;
	public static final int useLogo = 2131558436;
	public static final int withText = 2131558441;
	/**
	 * wrap_content at 2131558421 sits next to match_parent at 2131558420, so renumbering either
	 * would need a check that no other field in the class takes the same value.
	 */
	public static final int wrap_content = 2131558421;
	

    
}
