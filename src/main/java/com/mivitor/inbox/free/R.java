package com.mivitor.inbox.free;

public final class R {
    public static final class attr {
        public static final int adSize = 2130771968;
        public static final int adSizes = 2130771969;
        public static final int adUnitId = 2130771970;
        public static final int circleCrop = 2130771973;
        public static final int imageAspectRatio = 2130771972;
        public static final int imageAspectRatioAdjust = 2130771971;
        public static final int pstsDividerColor = 2130771976;
        public static final int pstsDividerPadding = 2130771979;
        public static final int pstsIndicatorColor = 2130771974;
        public static final int pstsIndicatorHeight = 2130771977;
        public static final int pstsScrollOffset = 2130771981;
        public static final int pstsShouldExpand = 2130771983;
        public static final int pstsTabBackground = 2130771982;
        public static final int pstsTabPaddingLeftRight = 2130771980;
        public static final int pstsTextAllCaps = 2130771984;
        public static final int pstsUnderlineColor = 2130771975;
        public static final int pstsUnderlineHeight = 2130771978;
    }

    public static final class array {
        public static final int SUPPORT_REQUEST_TYPE = 2131230720;
        public static final int types = 2131230721;
    }

    public static final class color {
        public static final int background_tab_pressed = 2131361792;
    }

    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296256;
        public static final int activity_vertical_margin = 2131296257;
    }

    public static final class drawable {
        public static final int avatar = 2130837504;
        public static final int background_tab = 2130837505;
        public static final int background_user = 2130837506;
        public static final int cloud = 2130837507;
        public static final int cloud_144 = 2130837508;
        public static final int cloud_96 = 2130837509;
        public static final int gmail_login_button = 2130837510;
        public static final int gmail_logo = 2130837511;
        public static final int ic_action_info = 2130837512;
        public static final int ic_action_send = 2130837513;
        public static final int ic_action_settings = 2130837514;
        public static final int ic_filter = 2130837515;
        public static final int ic_launcher = 2130837516;
        public static final int ic_launcher_inbox = 2130837517;
        public static final int ic_refresh = 2130837518;
        public static final int ic_search = 2130837519;
        public static final int mivitor_icon = 2130837520;
        public static final int large_icon = 2130837521;
        public static final int layout_bg = 2130837522;
        public static final int list_icon_apk = 2130837523;
        public static final int list_icon_contacts = 2130837524;
        public static final int list_icon_doc = 2130837525;
        public static final int list_icon_email = 2130837526;
        public static final int list_icon_etc = 2130837527;
        public static final int list_icon_folder = 2130837528;
        public static final int list_icon_folder_sdcard = 2130837529;
        public static final int list_icon_html = 2130837530;
        public static final int list_icon_images = 2130837531;
        public static final int list_icon_music = 2130837532;
        public static final int list_icon_pdf = 2130837533;
        public static final int list_icon_ppt = 2130837534;
        public static final int list_icon_rtf = 2130837535;
        public static final int list_icon_txt = 2130837536;
        public static final int list_icon_video = 2130837537;
        public static final int list_icon_xls = 2130837538;
        public static final int list_icon_xps = 2130837539;
        public static final int logo_white = 2130837540;
        public static final int provided_by_mivitor = 2130837541;
        public static final int shape_button = 2130837542;
    }

    public static final class id {
        public static final int CloseAll = 2131558435;
        public static final int OpenAll = 2131558434;
        public static final int aboutHeader = 2131558403;
        public static final int action_forgot_password = 2131558449;
        public static final int adView = 2131558426;
        public static final int adjust_height = 2131558400;
        public static final int adjust_width = 2131558401;
        public static final int body = 2131558425;
        public static final int dialogButtonOK = 2131558436;
        public static final int docomentoLogo = 2131558404;
        public static final int docuVersion = 2131558405;
        public static final int download = 2131558422;
        public static final int email = 2131558415;
        public static final int fileDate = 2131558431;
        public static final int fileSize = 2131558430;
        public static final int fileSource = 2131558432;
        public static final int fingerPrint = 2131558407;
        public static final int fullVersionButton = 2131558410;
        public static final int fullVersionLock = 2131558420;
        public static final int headerButtons = 2131558433;
        public static final int mivitorUrl = 2131558406;
        public static final int inboxFullAdLL = 2131558421;
        public static final int inviteButton = 2131558408;
        public static final int linearLayout1 = 2131558444;
        public static final int login = 2131558417;
        public static final int login_form = 2131558414;
        public static final int login_status = 2131558411;
        public static final int login_status_message = 2131558413;
        public static final int login_status_progressbar = 2131558412;
        public static final int mainViewGroup = 2131558438;
        public static final int menuAbout = 2131558453;
        public static final int menuAddRemove = 2131558454;
        public static final int menuFilter = 2131558451;
        public static final int menuRefresh = 2131558450;
        public static final int menuSearch = 2131558452;
        public static final int menuSortByDate = 2131558456;
        public static final int menuSortByName = 2131558459;
        public static final int menuSortBySize = 2131558458;
        public static final int menuSortByType = 2131558457;
        public static final int none = 2131558402;
        public static final int pager = 2131558424;
        public static final int password = 2131558416;
        public static final int rateButton = 2131558409;
        public static final int report = 2131558455;
        public static final int rowIcon = 2131558428;
        public static final int rowtext = 2131558429;
        public static final int sendIcon = 2131558427;
        public static final int shouldStaySignedIn = 2131558419;
        public static final int sign_in_button = 2131558418;
        public static final int splashLayout = 2131558443;
        public static final int splashVerionText = 2131558445;
        public static final int support_attach_log = 2131558442;
        public static final int support_messageEditText = 2131558440;
        public static final int support_send_button = 2131558441;
        public static final int support_subject = 2131558439;
        public static final int tabs = 2131558423;
        public static final int type_checkBox = 2131558448;
        public static final int type_image = 2131558446;
        public static final int type_name = 2131558447;
        public static final int types_listView = 2131558437;
    }

    public static final class integer {
        public static final int google_play_services_version = 2131427328;
    }

    public static final class layout {
        public static final int about = 2130903040;
        public static final int activity_gmail_login = 2130903041;
        public static final int activity_inbox = 2130903042;
        public static final int attachment_explorer = 2130903043;
        public static final int attachment_row = 2130903044;
        public static final int custom = 2130903045;
        public static final int login_alert = 2130903046;
        public static final int progress = 2130903047;
        public static final int registration = 2130903048;
        public static final int report_activity = 2130903049;
        public static final int splash = 2130903050;
        public static final int types_row = 2130903051;
    }

    public static final class menu {
        public static final int gmail_login = 2131492864;
        public static final int main = 2131492865;
    }

    public static final class raw {
        public static final int igateseula = 2131034112;
        public static final int igatesmobileeula = 2131034113;
        public static final int magic = 2131034114;
        public static final int mime_types = 2131034115;
    }

    public static final class string {
        public static final int ABOUT = 2131099649;
        public static final int ACCEPT = 2131099650;
        public static final int ADD_NEW_GMAIL_ACCOUNT = 2131099651;
        public static final int ALL_RIGHTS_RESERVED = 2131099652;
        public static final int APACHE_LICENSE = 2131099653;
        public static final int APACHE_POI = 2131099654;
        public static final int APACHE_SITE = 2131099655;
        public static final int ATTACHMENTS = 2131099656;
        public static final int ATTACH_LOG = 2131099657;
        public static final int AUTHOR = 2131099658;
        public static final int BAD_EMAIL_ADDRESS = 2131099659;
        public static final int CC_ = 2131099660;
        public static final int CHARACTERS = 2131099661;
        public static final int CHARACTERS_WITH_SPACES = 2131099662;
        public static final int CHECK_NETWORK = 2131099663;
        public static final int CHILDREN = 2131099664;
        public static final int CHOOSE_FILE_LANGUAGE = 2131099665;
        public static final int CHOOSE_FONT = 2131099666;
        public static final int CHOOSE_LANGUAGE = 2131099667;
        public static final int CHOOSE_TEXT_DIRECTION = 2131099668;
        public static final int COMMONS_CODEC = 2131099669;
        public static final int CREATED = 2131099670;
        public static final int ContextMenuAbout = 2131099671;
        public static final int ContextMenuFilter = 2131099672;
        public static final int ContextMenuRefresh = 2131099673;
        public static final int ContextMenuSearch = 2131099674;
        public static final int ContextMenuSort_by_date = 2131099675;
        public static final int ContextMenuSort_by_name = 2131099676;
        public static final int ContextMenuSort_by_size = 2131099677;
        public static final int ContextMenuSort_by_type = 2131099678;
        public static final int DEFAULT_FONT = 2131099679;
        public static final int DEFAULT_LANGUAGE = 2131099680;
        public static final int DEFAULT_TEXT_DIRECTION = 2131099681;
        public static final int DELETE = 2131099682;
        public static final int DESCRIPTION = 2131099683;
        public static final int DETAILS = 2131099684;
        public static final int DOCUMENT_DETAILS = 2131099685;
        public static final int DOWNLOAD_FULL_VERSION = 2131099686;
        public static final int EDIT = 2131099687;
        public static final int END_OF_TRIAL_MSG = 2131099688;
        public static final int ERROR_DURING_EXPORT = 2131099689;
        public static final int FILES = 2131099690;
        public static final int FILE_NOT_SUPPORTED = 2131099691;
        public static final int FILE_OPEN_ERROR = 2131099692;
        public static final int FILE_SIZE = 2131099693;
        public static final int FORCE_LANDSCAPE_MODE = 2131099694;
        public static final int FORWARD = 2131099695;
        public static final int FROM_ = 2131099696;
        public static final int GMAIL_POSTFIX = 2131099769;
        public static final int GROUPS = 2131099697;
        public static final int HEADER_FOOTER = 2131099698;
        public static final int HELP = 2131099699;
        public static final int HIDDEN_TEXT = 2131099700;
        public static final int HIDE_HEADER_FOOTER = 2131099701;
        public static final int MIVITOR = 2131099702;
        public static final int MIVITOR_MARKET_SITE = 2131099770;
        public static final int MIVITOR_SITE = 2131099703;
        public static final int INVITE = 2131099704;
        public static final int INVITE_YOUR_FRIEND = 2131099705;
        public static final int IS_EMPTY = 2131099706;
        public static final int I_AGREE = 2131099707;
        public static final int I_DONT_AGREE = 2131099708;
        public static final int LICENSE = 2131099709;
        public static final int LICENSE_CONTENT = 2131099710;
        public static final int LICENSE_CONTENT_TWO = 2131099711;
        public static final int LICENSE_SPECIFIC_LANGUAGE = 2131099712;
        public static final int LICENSE_TERMS = 2131099713;
        public static final int MESSAGE = 2131099714;
        public static final int NO = 2131099715;
        public static final int NO_ADV_VERSION = 2131099716;
        public static final int OK = 2131099717;
        public static final int OPEN = 2131099718;
        public static final int PARAGRAPHS = 2131099719;
        public static final int PLAIN_TEXT = 2131099720;
        public static final int PLEASE_ENTER_MESSAGE = 2131099721;
        public static final int RATE_US = 2131099722;
        public static final int READ_DOCUMENT = 2131099723;
        public static final int RECENT_FILES = 2131099724;
        public static final int REFUSE = 2131099725;
        public static final int REGISTATION_FAILED = 2131099726;
        public static final int REPLY = 2131099727;
        public static final int REPLY_ALL = 2131099728;
        public static final int REVERSE_SREACH_FOR_RTL = 2131099729;
        public static final int REVISION = 2131099730;
        public static final int SAVE_AS = 2131099731;
        public static final int SEARCH = 2131099732;
        public static final int SECTIONS = 2131099733;
        public static final int SEND = 2131099734;
        public static final int SENDING = 2131099735;
        public static final int SETTINGS = 2131099736;
        public static final int SHARE = 2131099737;
        public static final int SHOW_HEADER_FOOTER = 2131099738;
        public static final int STOP_READING_DOCUMENT = 2131099739;
        public static final int SUBJECT = 2131099740;
        public static final int SUPPORT = 2131099741;
        public static final int SUPPORT_TICKET = 2131099742;
        public static final int THANK_YOU_FOR_SENDING = 2131099743;
        public static final int THE_FILE = 2131099744;
        public static final int THIS_ACTIVITY_SHOULD_BE_USED_AS_PLUGIN = 2131099745;
        public static final int TITLE = 2131099746;
        public static final int TO = 2131099747;
        public static final int TO_ = 2131099748;
        public static final int TRANSLATE = 2131099749;
        public static final int UPDATE_ALER_MSG = 2131099750;
        public static final int UPDATE_ALER_TITLE = 2131099751;
        public static final int UPLOADING_LOG = 2131099752;
        public static final int VALID_GMAIL_ACCOUNT_ALERT = 2131099753;
        public static final int VERSION = 2131099754;
        public static final int VIEW = 2131099755;
        public static final int WORDS = 2131099756;
        public static final int WOULD_YOU_LIKE_TO_VIEW = 2131099757;
        public static final int YES = 2131099758;
        public static final int accept = 2131099771;
        public static final int action_forgot_password = 2131099772;
        public static final int action_sign_in_register = 2131099773;
        public static final int action_sign_in_short = 2131099774;
        public static final int add_remove_account = 2131099759;
        public static final int app_name = 2131099760;
        public static final int auth_google_play_services_client_facebook_display_name = 2131099775;
        public static final int auth_google_play_services_client_google_display_name = 2131099776;
        public static final int common_google_play_services_unknown_issue = 2131099648;
        public static final int control_your_attachments = 2131099777;
        public static final int create_calendar_message = 2131099778;
        public static final int create_calendar_title = 2131099779;
        public static final int decline = 2131099780;
        public static final int dialog_return_to_list = 2131099761;
        public static final int dialog_select_all = 2131099762;
        public static final int dialog_title = 2131099763;
        public static final int dialog_un_select_all = 2131099764;
        public static final int error_field_required = 2131099781;
        public static final int error_incorrect_password = 2131099782;
        public static final int error_invalid_email = 2131099783;
        public static final int error_invalid_password = 2131099784;
        public static final int mivitor_information_gates_ltd = 2131099785;
        public static final int login_progress_signing_in = 2131099786;
        public static final int next = 2131099765;
        public static final int only_full_version = 2131099766;
        public static final int prev = 2131099767;
        public static final int prompt_email = 2131099787;
        public static final int prompt_password = 2131099788;
        public static final int report = 2131099789;
        public static final int stay_signed_in = 2131099768;
        public static final int store_picture_message = 2131099790;
        public static final int store_picture_title = 2131099791;
        public static final int the_supplied_data_appears_to_be_in_the_office_2007_xml = 2131099792;
        public static final int title_activity_gmail_login = 2131099793;
        public static final int unsupported_file_format = 2131099794;
        public static final int we_are_sorry_office_2007_10_file_is_not_yet_supported = 2131099795;
    }

    public static final class style {
        public static final int AppBaseTheme = 2131165186;
        public static final int AppTheme = 2131165187;
        public static final int CustomTheme = 2131165184;
        public static final int CustomWindowTitleBackground = 2131165185;
        public static final int LoginFormContainer = 2131165188;
        public static final int Theme_IAPTheme = 2131165189;
    }

    public static final class xml {
        public static final int search = 2130968576;
    }

    public static final class styleable {
        public static final int[] AdsAttrs = {
            2130771968, 2130771969, 2130771970
        };
        public static final int AdsAttrs_adSize = 0;
        public static final int AdsAttrs_adSizes = 1;
        public static final int AdsAttrs_adUnitId = 2;
        public static final int[] LoadingImageView = {
            2130771971, 2130771972, 2130771973
        };
        public static final int LoadingImageView_circleCrop = 2;
        public static final int LoadingImageView_imageAspectRatio = 1;
        public static final int LoadingImageView_imageAspectRatioAdjust = 0;
        public static final int[] SlidingTabStrip = {
            2130771974, 2130771975, 2130771976, 2130771977, 2130771978, 2130771979, 2130771980, 2130771981, 2130771982, 2130771983,
            2130771984
        };
        public static final int SlidingTabStrip_pstsDividerColor = 2;
        public static final int SlidingTabStrip_pstsDividerPadding = 5;
        public static final int SlidingTabStrip_pstsIndicatorColor = 0;
        public static final int SlidingTabStrip_pstsIndicatorHeight = 3;
        public static final int SlidingTabStrip_pstsScrollOffset = 7;
        public static final int SlidingTabStrip_pstsShouldExpand = 9;
        public static final int SlidingTabStrip_pstsTabBackground = 8;
        public static final int SlidingTabStrip_pstsTabPaddingLeftRight = 6;
        public static final int SlidingTabStrip_pstsTextAllCaps = 10;
        public static final int SlidingTabStrip_pstsUnderlineColor = 1;
        public static final int SlidingTabStrip_pstsUnderlineHeight = 4;
    }
}
