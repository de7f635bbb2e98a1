/*
 * Gives each string resource of the application a named int constant, so other code can pick a
 * piece of text by name rather than by a bare number. The class holds only public static final int
 * fields. It has no methods, no instance state and no initialization to run, so the constants can
 * be read in any order and at any time. Being final, the class cannot be subclassed. It declares
 * no constructor, so Java still supplies a public no-argument one, and an instance can be made
 * even though it carries nothing. Fields are listed in ASCII order of their names, and their
 * values follow no such order.
 */
package com.app;

// Resource identifiers of the application's string resources.
public final class StringIds{

	/**
	 * Names are sorted by character code, not by dictionary order that ignores case or
	 * punctuation. Underscore is 95 and upper-case L is 76, so APP_Block_TimeLimit_Message comes
	 * before APP_Block_Time_Message. Both come after APP_Block_Message_OnScreen because M sorts
	 * below T. A new field placed by this rule lands next to names that share its prefix.
	 */
	public static final int APP_Block_Message = 2131231057;
	/**
	 * Value order is unrelated to name order. APP_Block_Message is 2131231057, while the next
	 * name, APP_Block_Message_OnScreen, is 2131231054, three lower. Code that walks a range of
	 * values, or assumes a later name has a larger id, would land on unrelated entries.
	 */
	public static final int APP_Block_Message_OnScreen = 2131231054;
	public static final int APP_Block_TimeLimit_Message = 2131231060;
	public static final int APP_Block_Time_Message = 2131231058;
	public static final int APP_Block_Time_Message_Suffix = 2131231059;
	/**
	 * Each field is a static final int set from a literal, which makes it a compile-time constant.
	 * javac copies the number itself, such as 2131230795 for AboutActivity_LicenseText, into every
	 * class that reads the field. Changing a value here has no effect on classes compiled earlier
	 * until they are compiled again. Assigning to any field from elsewhere is a compile error.
	 */
	public static final int AboutActivity_LicenseText = 2131230795;
	public static final int AboutActivity_LicenseTextValue = 2131230796;
	public static final int AboutActivity_Title = 2131230792;
	public static final int AboutActivity_UrlTextValue = 2131230794;
	public static final int AboutActivity_VersionText = 2131230793;
	/**
	 * Because these are constant expressions, they may serve as case labels in a switch on an int.
	 * Such a switch compiles only while the constants it lists hold distinct values, so giving two
	 * fields the same number would stop any switch that names both from compiling.
	 */
	public static final int Activate_Toast_Message = 2131230924;
	public static final int AdBlockerWhiteListActivity_AddMessage = 2131230847;
	public static final int AdBlockerWhiteListActivity_ClearMessage = 2131230848;
	public static final int AdBlockerWhiteListActivity_Empty = 2131230846;
	public static final int AdBlockerWhiteListActivity_Title = 2131230845;
	public static final int AddShortcutActivity_Title = 2131231085;
	public static final int AddShortcutActivity_TitleLabel = 2131231084;
	public static final int App_allowed = 2131230933;
	public static final int App_locked = 2131230932;
	public static final int Appblock_msg = 2131230936;
	public static final int ApplicationDescription = 2131230791;
	public static final int ApplicationName = 2131230788;
	public static final int ApplicationNameUrl = 2131230790;
	public static final int Apps_usage_warning = 2131231056;
	public static final int BlockApplicationTitle = 2131230902;
	public static final int BookmarksHistoryActivity_MenuCopyLinkUrl = 2131230988;
	public static final int BookmarksListActivity_AlphaSortMode = 2131230829;
	public static final int BookmarksListActivity_AndroidExportTarget = 2131230970;
	public static final int BookmarksListActivity_AndroidImportSource = 2131230832;
	public static final int BookmarksListActivity_BookmarksExportSDCardDoneMessage = 2131230973;
	public static final int BookmarksListActivity_BookmarksExportSDCardDoneTitle = 2131230972;
	public static final int BookmarksListActivity_BookmarksExportSDCardFailedMessage = 2131230975;
	public static final int BookmarksListActivity_BookmarksExportSDCardFailedTitle = 2131230974;
	public static final int BookmarksListActivity_ClearBookmarks = 2131230825;
	public static final int BookmarksListActivity_ClearingBookmarks = 2131230828;
	public static final int BookmarksListActivity_Empty = 2131230819;
	public static final int BookmarksListActivity_ExportBookmarks = 2131230824;
	public static final int BookmarksListActivity_ExportDialogTitle = 2131230833;
	public static final int BookmarksListActivity_ExportingBookmarks = 2131230827;
	public static final int BookmarksListActivity_ImportBookmarks = 2131230823;
	public static final int BookmarksListActivity_ImportSource = 2131230831;
	public static final int BookmarksListActivity_ImportingBookmarks = 2131230826;
	public static final int BookmarksListActivity_MenuAddBookmark = 2131230818;
	public static final int BookmarksListActivity_MenuDeleteBookmark = 2131230822;
	public static final int BookmarksListActivity_MenuEditBookmark = 2131230821;
	public static final int BookmarksListActivity_MenuOpenInTab = 2131230820;
	public static final int BookmarksListActivity_MenuSortMode = 2131230817;
	public static final int BookmarksListActivity_MostUsedSortMode = 2131230959;
	public static final int BookmarksListActivity_RecentSortMode = 2131230830;
	public static final int BookmarksListActivity_SDCardExportTarget = 2131230971;
	public static final int BookmarksListActivity_Title = 2131230816;
	/**
	 * BrowserMainClass and Browserpkg hold int identifiers, not class or package names. Comparing
	 * either directly with a String will not compile. Turning one into text with String.valueOf
	 * gives the digits 2131230768 or 2131230769, not a name, so the text has to be looked up by id
	 * first.
	 */
	public static final int BrowserMainClass = 2131230768;
	public static final int Browserpkg = 2131230769;
	public static final int BrowsingTimeLeftMessage = 2131231050;
	public static final int ButtonUpdateApps = 2131231043;
	/**
	 * The Commons_ prefix groups texts that are not tied to one screen name. Renaming any field
	 * here breaks, at compile time, every source file that still uses the old name, so the
	 * compiler points out each place that needs the new one.
	 */
	public static final int Commons_Add = 2131231008;
	public static final int Commons_Alltabs = 2131230912;
	public static final int Commons_AppStatusChange = 2131231048;
	public static final int Commons_AppStatusChangeMessage = 2131231049;
	public static final int Commons_Bookmark = 2131230911;
	public static final int Commons_Cancel = 2131230874;
	public static final int Commons_Clear = 2131231009;
	public static final int Commons_ClearCache = 2131230887;
	public static final int Commons_ClearCookies = 2131230889;
	public static final int Commons_ClearFormData = 2131230885;
	public static final int Commons_ClearHistory = 2131230883;
	public static final int Commons_ClearingCache = 2131230888;
	public static final int Commons_ClearingCookies = 2131230890;
	public static final int Commons_ClearingFormData = 2131230886;
	public static final int Commons_ClearingHistory = 2131230884;
	public static final int Commons_Close = 2131230894;
	public static final int Commons_CloseTab = 2131230908;
	public static final int Commons_Continue = 2131230996;
	public static final int Commons_DaysAgo = 2131230881;
	public static final int Commons_Delete = 2131231010;
	public static final int Commons_Downloads = 2131230910;
	public static final int Commons_Enable = 2131230895;
	public static final int Commons_Forward = 2131230905;
	public static final int Commons_History = 2131230913;
	public static final int Commons_Home = 2131230907;
	public static final int Commons_JavaScriptDialog = 2131230882;
	public static final int Commons_NewTab = 2131230909;
	public static final int Commons_No = 2131230877;
	public static final int Commons_NoUndoMessage = 2131230878;
	/**
	 * Similar names do not share values: Commons_Ok is 2131230873 and ok further down is
	 * 2131231029, 156 apart. They are separate entries, so choosing one over the other may show
	 * different text, and editing the value of one leaves the other unchanged.
	 */
	public static final int Commons_Ok = 2131230873;
	public static final int Commons_Options = 2131230914;
	public static final int Commons_PleaseWait = 2131230875;
	public static final int Commons_Previous = 2131230906;
	public static final int Commons_Proceed = 2131231083;
	public static final int Commons_SDCardErrorNoSDMsg = 2131230892;
	public static final int Commons_SDCardErrorSDUnavailable = 2131230893;
	public static final int Commons_SDCardErrorTitle = 2131230891;
	public static final int Commons_ShowBookmark = 2131230915;
	public static final int Commons_SslExpired = 2131231001;
	public static final int Commons_SslIDMismatch = 2131231000;
	public static final int Commons_SslNotYetValid = 2131231002;
	public static final int Commons_SslUntrusted = 2131230999;
	public static final int Commons_SslWarning = 2131230997;
	public static final int Commons_SslWarningsHeader = 2131230998;
	public static final int Commons_Submit = 2131230872;
	public static final int Commons_TextCopyToastMessage = 2131230901;
	public static final int Commons_Today = 2131230879;
	public static final int Commons_Unlock = 2131230896;
	public static final int Commons_UrlCopyToastMessage = 2131230983;
	public static final int Commons_Yes = 2131230876;
	public static final int Commons_Yesterday = 2131230880;
	public static final int Connection_Error = 2131230929;
	public static final int Customer_URL = 2131230918;
	public static final int Customer_name = 2131230777;
	/**
	 * DATE_FORMAT_ISO8601 is an int id like the rest, not a date pattern. A method declared to
	 * take a String pattern will refuse it at compile time, so the pattern text has to be fetched
	 * by this id first.
	 */
	public static final int DATE_FORMAT_ISO8601 = 2131230897;
	public static final int DA_Description = 2131231053;
	public static final int DA_Warning_Message = 2131231052;
	public static final int DA_Warning_Title = 2131231051;
	/**
	 * DBName, debug_log_name, error_log_name and properties_file_name likewise hold only ids. The
	 * value 2131230771 here is not a file or database name, and using its digits as a name would
	 * name something after that number.
	 */
	public static final int DBName = 2131230771;
	public static final int DecrimentInstallCountFail = 2131231041;
	public static final int DescUpdateApps = 2131231044;
	public static final int Device_Admin_warn = 2131231055;
	public static final int Deviceadmin_desc = 2131230940;
	public static final int Deviceadmin_summary = 2131230945;
	public static final int DownloadListActivity_Aborted = 2131230843;
	public static final int DownloadListActivity_Empty = 2131230842;
	public static final int DownloadListActivity_Finished = 2131230844;
	public static final int DownloadListActivity_Title = 2131230841;
	public static final int DownloadNotification_DownloadCanceled = 2131230987;
	public static final int DownloadNotification_DownloadComplete = 2131230986;
	public static final int DownloadNotification_DownloadInProgress = 2131230985;
	public static final int DownloadNotification_DownloadStart = 2131230984;
	public static final int EditBookmarkActivity_Title = 2131230834;
	public static final int EditBookmarkActivity_TitleAdd = 2131230835;
	public static final int EditBookmarkActivity_TitleLabel = 2131230836;
	public static final int EditBookmarkActivity_UrlLabel = 2131230837;
	public static final int ExtraLicensesURL = 2131230917;
	public static final int Filter_disbale_error = 2131230934;
	public static final int GCM_Project_Sender_ID = 2131231078;
	public static final int HistoryListActivity_LastMonth = 2131231019;
	public static final int HistoryListActivity_LastSevenDays = 2131231018;
	public static final int HistoryListActivity_MenuDelete = 2131230840;
	public static final int HistoryListActivity_MenuOpenInTab = 2131230839;
	public static final int HistoryListActivity_Older = 2131231020;
	public static final int HistoryListActivity_Title = 2131230838;
	/**
	 * HistoryListActivity_Today (2131231016) and Commons_Today (2131230879) are distinct ids, 137
	 * apart. Each one names its own resource, and changing the value of one does not touch the
	 * other.
	 */
	public static final int HistoryListActivity_Today = 2131231016;
	public static final int HistoryListActivity_Yesterday = 2131231017;
	public static final int HomepagePreferenceActivity_Prompt = 2131230966;
	public static final int HomepagePreferenceActivity_Title = 2131230965;
	public static final int HttpAuthenticationDialog_DialogTitle = 2131231080;
	public static final int HttpAuthenticationDialog_Password = 2131231082;
	public static final int HttpAuthenticationDialog_UserName = 2131231081;
	public static final int InternetConnectionCheck = 2131231077;
	public static final int Location_Dialog_Title = 2131231086;
	public static final int Location_Dialog_message = 2131231087;
	public static final int Main_DownloadErrorMsg = 2131230811;
	public static final int Main_DownloadFinishedMsg = 2131230810;
	public static final int Main_DownloadStartedMsg = 2131230809;
	public static final int Main_HeaderTitle = 2131231079;
	public static final int Main_MenuAddBookmark = 2131230801;
	public static final int Main_MenuCopy = 2131230898;
	public static final int Main_MenuCopyEmailUrl = 2131230981;
	public static final int Main_MenuCopyImageUrl = 2131230978;
	public static final int Main_MenuCopyLinkUrl = 2131230976;
	public static final int Main_MenuCut = 2131230899;
	public static final int Main_MenuDownload = 2131230808;
	public static final int Main_MenuDownloadImage = 2131230979;
	public static final int Main_MenuExit = 2131230993;
	public static final int Main_MenuMobileView = 2131231003;
	public static final int Main_MenuOpen = 2131230806;
	public static final int Main_MenuOpenNewTab = 2131230807;
	public static final int Main_MenuPaste = 2131230900;
	public static final int Main_MenuPreferences = 2131230805;
	public static final int Main_MenuSelectText = 2131230982;
	public static final int Main_MenuSendEmail = 2131230980;
	public static final int Main_MenuShareEmailUrl = 2131231015;
	public static final int Main_MenuShareImageUrl = 2131231014;
	public static final int Main_MenuShareLinkUrl = 2131231013;
	public static final int Main_MenuSharePage = 2131231011;
	public static final int Main_MenuShowBookmarks = 2131230802;
	public static final int Main_MenuShowDownloads = 2131230804;
	public static final int Main_MenuShowHistory = 2131230803;
	public static final int Main_MenuViewImage = 2131230977;
	public static final int Main_ShareChooserTitle = 2131231012;
	public static final int Main_ToastTabSwitchFullMessage = 2131230813;
	public static final int Main_ToastTabSwitchMessage = 2131230812;
	public static final int Main_VndErrorMessage = 2131230815;
	public static final int Main_VndErrorTitle = 2131230814;
	/**
	 * Max_limit_reached follows every Main_ field because the names first differ at the third
	 * letter, where i (105) sorts below x (120).
	 */
	public static final int Max_limit_reached = 2131230931;
	public static final int MobileViewListActivity_AddMessage = 2131231006;
	public static final int MobileViewListActivity_ClearMessage = 2131231007;
	public static final int MobileViewListActivity_ListEmpty = 2131231005;
	public static final int MobileViewListActivity_Title = 2131231004;
	public static final int NewUserURL = 2131230916;
	public static final int No_Internet_Msg = 2131230953;
	public static final int No_app_selector = 2131230937;
	public static final int Not_activated = 2131230930;
	public static final int PCLoginActivity_Login = 2131230798;
	public static final int PCLoginActivity_Password = 2131230799;
	public static final int PCLoginActivity_Title = 2131230797;
	public static final int PCLoginActivity_UserName = 2131230800;
	public static final int PCRegisterActivity_Email = 2131230784;
	public static final int PCRegisterActivity_EmailConfirm = 2131230785;
	public static final int PCRegisterActivity_EmailConfirmMismatch = 2131230787;
	public static final int PCRegisterActivity_InvalidEmailID = 2131230786;
	/**
	 * PC_User_Name follows every PCRegisterActivity_ field because, by character code, R (82) is
	 * below underscore (95). Lower-case isLogedIn ends the PC_User_ run because i (105) is above
	 * every upper-case letter.
	 */
	public static final int PC_User_Name = 2131231021;
	public static final int PC_User_Password = 2131231022;
	public static final int PC_User_Token = 2131231023;
	public static final int PC_User_isLogedIn = 2131231024;
	public static final int PreferencesActivity_AboutCategoryTitle = 2131230956;
	public static final int PreferencesActivity_AboutPreferenceSummary = 2131230958;
	public static final int PreferencesActivity_AboutPreferenceTitle = 2131230957;
	public static final int PreferencesActivity_AdBlockerSettingsCategoryTitle = 2131230867;
	public static final int PreferencesActivity_AdBlockerWhiteListPreferenceSummary = 2131230871;
	public static final int PreferencesActivity_AdBlockerWhiteListPreferenceTitle = 2131230870;
	public static final int PreferencesActivity_BrowserSettingsCategoryTitle = 2131230850;
	public static final int PreferencesActivity_ClearCacheOnExitPreferenceSummary = 2131230990;
	public static final int PreferencesActivity_ClearCacheOnExitPreferenceTitle = 2131230989;
	public static final int PreferencesActivity_DefaultZoomClose = 2131230962;
	public static final int PreferencesActivity_DefaultZoomFar = 2131230964;
	public static final int PreferencesActivity_DefaultZoomMedium = 2131230963;
	public static final int PreferencesActivity_DefaultZoomPreferenceSummary = 2131230961;
	public static final int PreferencesActivity_DefaultZoomPreferenceTitle = 2131230960;
	public static final int PreferencesActivity_EnableAdBlockerPreferenceSummary = 2131230869;
	public static final int PreferencesActivity_EnableAdBlockerPreferenceTitle = 2131230868;
	public static final int PreferencesActivity_EnableCookiesPreferenceSummary = 2131230862;
	public static final int PreferencesActivity_EnableCookiesPreferenceTitle = 2131230861;
	/**
	 * The Enable entries here pair a Title and a Summary with adjacent values, EnableDATitle
	 * 2131231073 and EnableDASummary 2131231074. The Summary name is listed first because S sorts
	 * before T. Nothing in the class ties a pair together, so each one is reached only through its
	 * own name.
	 */
	public static final int PreferencesActivity_EnableDASummary = 2131231074;
	public static final int PreferencesActivity_EnableDATitle = 2131231073;
	public static final int PreferencesActivity_EnableFilterSummary = 2131231072;
	public static final int PreferencesActivity_EnableFilterTitle = 2131231071;
	public static final int PreferencesActivity_EnableFormDataPreferenceSummary = 2131230858;
	public static final int PreferencesActivity_EnableFormDataPreferenceTitle = 2131230857;
	public static final int PreferencesActivity_EnablePasswordsPreferenceSummary = 2131230860;
	public static final int PreferencesActivity_EnablePasswordsPreferenceTitle = 2131230859;
	public static final int PreferencesActivity_GeneralSettingsCategoryTitle = 2131230849;
	public static final int PreferencesActivity_HistorySizePreferenceSummary = 2131230852;
	public static final int PreferencesActivity_HistorySizePreferenceTitle = 2131230851;
	/**
	 * HomePagePreferenceSummary and HomePagePreferenceTitle come before HomepageCustom because
	 * upper-case P (80) sorts before lower-case p (112). A sort that ignored case would place them
	 * differently.
	 */
	public static final int PreferencesActivity_HomePagePreferenceSummary = 2131231062;
	public static final int PreferencesActivity_HomePagePreferenceTitle = 2131231061;
	public static final int PreferencesActivity_HomepageCustom = 2131230967;
	public static final int PreferencesActivity_LoadImagesPreferenceSummary = 2131230854;
	public static final int PreferencesActivity_LoadImagesPreferenceTitle = 2131230853;
	public static final int PreferencesActivity_ParentalControlSummary = 2131231064;
	public static final int PreferencesActivity_ParentalControlTitle = 2131231063;
	public static final int PreferencesActivity_PrivacyClearCacheTitle = 2131230865;
	public static final int PreferencesActivity_PrivacyClearCookiesTitle = 2131230866;
	public static final int PreferencesActivity_PrivacyClearFormDataTitle = 2131230864;
	public static final int PreferencesActivity_PrivacyClearHistoryTitle = 2131230863;
	public static final int PreferencesActivity_PrivacyPreferenceSummary = 2131230856;
	public static final int PreferencesActivity_PrivacyPreferenceTitle = 2131230855;
	public static final int PreferencesActivity_RACBlockAppsSummary = 2131231066;
	public static final int PreferencesActivity_RACBlockAppsTitle = 2131231065;
	public static final int PreferencesActivity_RACUpdateAppstoServerSummary = 2131231070;
	public static final int PreferencesActivity_RACUpdateAppstoServerTitle = 2131231069;
	public static final int PreferencesActivity_RestartDialogMessage = 2131230995;
	public static final int PreferencesActivity_RestartDialogTitle = 2131230994;
	public static final int PreferencesActivity_UIPreferenceSummary = 2131230992;
	public static final int PreferencesActivity_UIPreferenceTitle = 2131230991;
	public static final int PreferencesActivity_UninstallParentalControlSummary = 2131231068;
	public static final int PreferencesActivity_UninstallParentalControlTitle = 2131231067;
	public static final int Protectedby = 2131230789;
	public static final int SecurityMessage = 2131231040;
	public static final int StartPage_Search = 2131230968;
	public static final int StartPage_SearchButton = 2131230969;
	public static final int Trail_Dialog_Activate = 2131230923;
	public static final int Trial_Days_Left_Message = 2131230922;
	public static final int Trial_Expired_Message = 2131230921;
	public static final int UninstallApplication = 2131230949;
	public static final int UninstallDesc = 2131231039;
	public static final int UpdateFail = 2131231046;
	public static final int UpdateSuccess = 2131231047;
	public static final int Validate_summary = 2131230939;
	public static final int Version_error = 2131230935;
	public static final int VideoLoading = 2131231076;
	public static final int Welcome_Dialog_Message = 2131230920;
	public static final int Welcome_Dialog_NO = 2131230926;
	public static final int Welcome_Dialog_Title = 2131230919;
	public static final int Welcome_Dialog_Yes = 2131230925;
	public static final int Wrong_password = 2131230928;
	/**
	 * The lower-case names start here. Every upper-case letter (65 to 90) sorts before every
	 * lower-case letter (97 to 122), so all names beginning with a lower-case letter follow
	 * Wrong_password, whatever they refer to.
	 */
	public static final int abc_action_bar_home_description = 2131230756;
	public static final int abc_action_bar_up_description = 2131230757;
	public static final int abc_action_menu_overflow_description = 2131230758;
	public static final int abc_action_mode_done = 2131230755;
	public static final int abc_activity_chooser_view_see_all = 2131230765;
	public static final int abc_activitychooserview_choose_application = 2131230764;
	public static final int abc_searchview_description_clear = 2131230761;
	public static final int abc_searchview_description_query = 2131230760;
	public static final int abc_searchview_description_search = 2131230759;
	public static final int abc_searchview_description_submit = 2131230762;
	public static final int abc_searchview_description_voice = 2131230763;
	public static final int abc_shareactionprovider_share_with = 2131230767;
	public static final int abc_shareactionprovider_share_with_application = 2131230766;
	public static final int accept = 2131230722;
	public static final int application_folder = 2131230770;
	public static final int authority = 2131230775;
	public static final int basicAuth_client_id = 2131230780;
	public static final int basicAuth_client_secret = 2131230781;
	/**
	 * block_applications_Desc precedes block_apps because the two names first differ right after
	 * block_app, where l (108) is below s (115).
	 */
	public static final int block_applications_Desc = 2131231042;
	public static final int block_apps = 2131231030;
	public static final int block_settings = 2131231031;
	public static final int change_pass = 2131231032;
	public static final int clear_as_default = 2131230779;
	public static final int common_android_wear_notification_needs_update_text = 2131230729;
	public static final int common_android_wear_update_text = 2131230742;
	public static final int common_android_wear_update_title = 2131230740;
	public static final int common_google_play_services_enable_button = 2131230738;
	public static final int common_google_play_services_enable_text = 2131230737;
	public static final int common_google_play_services_enable_title = 2131230736;
	public static final int common_google_play_services_error_notification_requested_by_msg = 2131230731;
	public static final int common_google_play_services_install_button = 2131230735;
	public static final int common_google_play_services_install_text_phone = 2131230733;
	public static final int common_google_play_services_install_text_tablet = 2131230734;
	public static final int common_google_play_services_install_title = 2131230732;
	public static final int common_google_play_services_invalid_account_text = 2131230746;
	public static final int common_google_play_services_invalid_account_title = 2131230745;
	public static final int common_google_play_services_needs_enabling_title = 2131230730;
	public static final int common_google_play_services_network_error_text = 2131230744;
	public static final int common_google_play_services_network_error_title = 2131230743;
	public static final int common_google_play_services_notification_needs_installation_title = 2131230727;
	public static final int common_google_play_services_notification_needs_update_title = 2131230728;
	public static final int common_google_play_services_notification_ticker = 2131230726;
	public static final int common_google_play_services_unknown_issue = 2131230747;
	public static final int common_google_play_services_unsupported_text = 2131230749;
	public static final int common_google_play_services_unsupported_title = 2131230748;
	public static final int common_google_play_services_update_button = 2131230750;
	public static final int common_google_play_services_update_text = 2131230741;
	public static final int common_google_play_services_update_title = 2131230739;
	public static final int common_open_on_phone = 2131230753;
	public static final int common_signin_button_text = 2131230751;
	public static final int common_signin_button_text_long = 2131230752;
	public static final int confirm_password = 2131231028;
	public static final int create_calendar_message = 2131230725;
	public static final int create_calendar_title = 2131230724;
	public static final int debug_log_name = 2131230772;
	public static final int decline = 2131230723;
	public static final int device_admin_disable_warn = 2131230942;
	public static final int disable_device_admin = 2131230944;
	public static final int enable_device_admin = 2131230943;
	public static final int error_log_name = 2131230773;
	public static final int file_delete_summary = 2131230938;
	/**
	 * filter_Active and filter_InActive come before filter_block_page because A (65) and I (73)
	 * are below b (98). Upper-case letters inside lower-case names follow the same character-code
	 * rule.
	 */
	public static final int filter_Active = 2131230947;
	public static final int filter_InActive = 2131230948;
	public static final int filter_block_page = 2131230952;
	public static final int filter_registration = 2131230782;
	public static final int filter_server_name = 2131230950;
	/**
	 * filter_server_port, like filter_server_name, is only an id. Its value 2131230951 lies far
	 * outside the 0 to 65535 range of TCP ports, so passing it straight to
	 * java.net.InetSocketAddress would throw IllegalArgumentException. The port has to come from
	 * the text this id names.
	 */
	public static final int filter_server_port = 2131230951;
	public static final int incorrect_pass = 2131231033;
	public static final int initializing = 2131231075;
	public static final int label_password = 2131231026;
	public static final int loading = 2131231035;
	public static final int login_summary = 2131230783;
	public static final int ok = 2131231029;
	/**
	 * The 6 in pass_min_6 is only part of the name. The field holds 2131231036, and the class has
	 * no code that checks any password length.
	 */
	public static final int pass_min_6 = 2131231036;
	public static final int pass_no_matched = 2131231037;
	public static final int password_warn_message = 2131230941;
	public static final int properties_file_name = 2131230774;
	public static final int rac_port_failure_msg = 2131230955;
	public static final int rac_port_success_msg = 2131230954;
	public static final int rac_service_wsdl = 2131230776;
	public static final int searchEngine = 2131230903;
	/**
	 * set_as_default sorts before settings, settings_desc and setup_pass because underscore (95)
	 * is below t (116). settings precedes settings_ApplicationTitle because it is the shorter
	 * prefix. settings_desc sorts before setup_pass because t is below u.
	 */
	public static final int set_as_default = 2131230778;
	public static final int settings = 2131231025;
	public static final int settings_ApplicationTitle = 2131230904;
	public static final int settings_desc = 2131231038;
	public static final int setup_pass = 2131231034;
	public static final int startpage = 2131230927;
	public static final int store_picture_message = 2131230721;
	public static final int store_picture_title = 2131230720;
	public static final int type_password = 2131231027;
	public static final int un_install_confirmation = 2131230946;
	public static final int update_confirmation = 2131231045;
	/**
	 * New entries go where their names fall in this order. Since each field is an independent
	 * literal, nothing here detects a repeated value, and two names sharing one would refer to the
	 * same resource.
	 */
	public static final int wallet_buy_button_place_holder = 2131230754;

}
