package com.mivitor.inbox.core;

public final class R {
    public static final class array {
        public static final int SUPPORT_REQUEST_TYPE=0x7f080000;
        public static final int types=0x7f080001;
    }
    public static final class attr {
        public static final int pstsDividerColor=0x7f010008;
        public static final int pstsDividerPadding=0x7f01000b;
        public static final int pstsIndicatorColor=0x7f010006;
        public static final int pstsIndicatorHeight=0x7f010009;
        public static final int pstsScrollOffset=0x7f01000d;
        public static final int pstsShouldExpand=0x7f01000f;
        public static final int pstsTabBackground=0x7f01000e;
        public static final int pstsTabPaddingLeftRight=0x7f01000c;
        public static final int pstsTextAllCaps=0x7f010010;
        public static final int pstsUnderlineColor=0x7f010007;
        public static final int pstsUnderlineHeight=0x7f01000a;
    }
    public static final class color {
        public static final int background_tab_pressed=0x7f0a0000;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f090000;
        public static final int activity_vertical_margin=0x7f090001;
    }

    public static final class drawable {
        public static final int background_tab=0x7f020001;
        public static final int avatar=0x7f020000;
        public static final int background_user=0x7f020002;
        public static final int cloud=0x7f020003;
        public static final int cloud_144=0x7f020004;
        public static final int cloud_96=0x7f020005;
        public static final int gmail_login_button=0x7f020006;
        public static final int gmail_logo=0x7f020007;
        public static final int ic_action_info=0x7f020008;
        public static final int ic_action_send=0x7f020009;
        public static final int ic_action_settings=0x7f02000a;
        public static final int ic_filter=0x7f02000b;
        public static final int ic_launcher_inbox=0x7f02000d;
        public static final int ic_refresh=0x7f02000e;
        public static final int ic_search=0x7f02000f;
        public static final int mivitor_icon=0x7f020010;
        public static final int layout_bg=0x7f020012;
        public static final int list_icon_apk=0x7f020013;
        public static final int list_icon_contacts=0x7f020014;
        public static final int list_icon_doc=0x7f020015;
        public static final int list_icon_email=0x7f020016;
        public static final int list_icon_etc=0x7f020017;
        public static final int list_icon_folder=0x7f020018;
        public static final int list_icon_folder_sdcard=0x7f020019;
        public static final int list_icon_html=0x7f02001a;
        public static final int list_icon_images=0x7f02001b;
        public static final int list_icon_music=0x7f02001c;
        public static final int list_icon_pdf=0x7f02001d;
        public static final int list_icon_ppt=0x7f02001e;
        public static final int list_icon_rtf=0x7f02001f;
        public static final int list_icon_txt=0x7f020020;
        public static final int list_icon_video=0x7f020021;
        public static final int list_icon_xls=0x7f020022;
        public static final int list_icon_xps=0x7f020023;
        public static final int logo_white=0x7f020024;
        public static final int provided_by_mivitor=0x7f020025;
        public static final int shape_button=0x7f020026;
    }
    public static final class id {
        public static final int CloseAll=0x7f0d0023;
        public static final int OpenAll=0x7f0d0022;
        public static final int action_forgot_password=0x7f0d0031;
        public static final int dialogButtonOK=0x7f0d0024;
        public static final int download=0x7f0d0016;
        public static final int email=0x7f0d000f;
        public static final int fileDate=0x7f0d001f;
        public static final int fileSize=0x7f0d001e;
        public static final int fileSource=0x7f0d0020;
        public static final int fullVersionLock=0x7f0d0014;
        public static final int headerButtons=0x7f0d0021;
        public static final int inboxFullAdLL=0x7f0d0015;
        public static final int login=0x7f0d0011;
        public static final int login_form=0x7f0d000e;
        public static final int login_status=0x7f0d000b;
        public static final int login_status_message=0x7f0d000d;
        public static final int login_status_progressbar=0x7f0d000c;
        public static final int mainViewGroup=0x7f0d0026;
        public static final int menuAbout=0x7f0d0035;
        public static final int menuAddRemove=0x7f0d0036;
        public static final int menuFilter=0x7f0d0033;
        public static final int menuRefresh=0x7f0d0032;
        public static final int menuSearch=0x7f0d0034;
        public static final int menuSortByDate=0x7f0d0038;
        public static final int menuSortByName=0x7f0d003b;
        public static final int menuSortBySize=0x7f0d003a;
        public static final int menuSortByType=0x7f0d0039;
        public static final int pager=0x7f0d0018;
        public static final int password=0x7f0d0010;
        public static final int report=0x7f0d0037;
        public static final int rowIcon=0x7f0d001c;
        public static final int rowtext=0x7f0d001d;
        public static final int sendIcon=0x7f0d001b;
        public static final int shouldStaySignedIn=0x7f0d0013;
        public static final int sign_in_button=0x7f0d0012;
        public static final int support_attach_log=0x7f0d002a;
        public static final int support_messageEditText=0x7f0d0028;
        public static final int support_send_button=0x7f0d0029;
        public static final int support_subject=0x7f0d0027;
        public static final int tabs=0x7f0d0017;
        public static final int type_checkBox=0x7f0d0030;
        public static final int type_image=0x7f0d002e;
        public static final int type_name=0x7f0d002f;
        public static final int types_listView=0x7f0d0025;
    }
    public static final class layout {
        public static final int activity_gmail_login=0x7f030001;
        public static final int activity_inbox=0x7f030002;
        public static final int attachment_row=0x7f030004;
        public static final int custom=0x7f030005;
        public static final int login_alert=0x7f030006;
        public static final int progress=0x7f030007;
        public static final int registration=0x7f030008;
        public static final int report_activity=0x7f030009;
        public static final int types_row=0x7f03000b;
    }
    public static final class menu {
        public static final int gmail_login=0x7f0c0000;
        public static final int main=0x7f0c0001;
    }
    public static final class raw {
        public static final int igateseula=0x7f050000;
        public static final int igatesmobileeula=0x7f050001;
        public static final int magic=0x7f050002;
        public static final int mime_types=0x7f050003;
    }
    public static final class string {
        public static final int ABOUT=0x7f060001;
        public static final int ACCEPT=0x7f060002;
        public static final int ADD_NEW_GMAIL_ACCOUNT=0x7f060003;
        public static final int ALL_RIGHTS_RESERVED=0x7f060004;
        public static final int APACHE_LICENSE=0x7f060005;
        public static final int APACHE_POI=0x7f060006;
        public static final int APACHE_SITE=0x7f060007;
        public static final int ATTACHMENTS=0x7f060008;
        public static final int ATTACH_LOG=0x7f060009;
        public static final int AUTHOR=0x7f06000a;
        public static final int BAD_EMAIL_ADDRESS=0x7f06000b;
        public static final int COMMONS_CODEC=0x7f060015;
        public static final int CC_=0x7f06000c;
        public static final int CHARACTERS=0x7f06000d;
        public static final int CHARACTERS_WITH_SPACES=0x7f06000e;
        public static final int CHECK_NETWORK=0x7f06000f;
        public static final int CHILDREN=0x7f060010;
        public static final int CHOOSE_FILE_LANGUAGE=0x7f060011;
        public static final int CHOOSE_FONT=0x7f060012;
        public static final int CHOOSE_LANGUAGE=0x7f060013;
        public static final int CHOOSE_TEXT_DIRECTION=0x7f060014;
        public static final int CREATED=0x7f060016;
        public static final int ContextMenuAbout=0x7f060017;
        public static final int ContextMenuFilter=0x7f060018;
        public static final int ContextMenuRefresh=0x7f060019;
        public static final int ContextMenuSearch=0x7f06001a;
        public static final int ContextMenuSort_by_date=0x7f06001b;
        public static final int ContextMenuSort_by_name=0x7f06001c;
        public static final int ContextMenuSort_by_size=0x7f06001d;
        public static final int ContextMenuSort_by_type=0x7f06001e;
        public static final int DEFAULT_FONT=0x7f06001f;
        public static final int DEFAULT_LANGUAGE=0x7f060020;
        public static final int DEFAULT_TEXT_DIRECTION=0x7f060021;
        public static final int DELETE=0x7f060022;
        public static final int DESCRIPTION=0x7f060023;
        public static final int DETAILS=0x7f060024;
        public static final int DOCUMENT_DETAILS=0x7f060025;
        public static final int DOWNLOAD_FULL_VERSION=0x7f060026;
        public static final int EDIT=0x7f060027;
        public static final int END_OF_TRIAL_MSG=0x7f060028;
        public static final int ERROR_DURING_EXPORT=0x7f060029;
        public static final int FILES=0x7f06002a;
        public static final int FILE_NOT_SUPPORTED=0x7f06002b;
        public static final int FILE_OPEN_ERROR=0x7f06002c;
        public static final int FILE_SIZE=0x7f06002d;
        public static final int FORCE_LANDSCAPE_MODE=0x7f06002e;
        public static final int FORWARD=0x7f06002f;
        public static final int FROM_=0x7f060030;
        public static final int GROUPS=0x7f060031;
        public static final int HEADER_FOOTER=0x7f060032;
        public static final int HELP=0x7f060033;
        public static final int HIDDEN_TEXT=0x7f060034;
        public static final int HIDE_HEADER_FOOTER=0x7f060035;
        public static final int MIVITOR=0x7f060036;
        public static final int MIVITOR_SITE=0x7f060037;
        public static final int INVITE=0x7f060038;
        public static final int INVITE_YOUR_FRIEND=0x7f060039;
        public static final int IS_EMPTY=0x7f06003a;
        public static final int I_AGREE=0x7f06003b;
        public static final int I_DONT_AGREE=0x7f06003c;
        public static final int LICENSE=0x7f06003d;
        public static final int LICENSE_CONTENT=0x7f06003e;
        public static final int LICENSE_CONTENT_TWO=0x7f06003f;
        public static final int LICENSE_SPECIFIC_LANGUAGE=0x7f060040;
        public static final int LICENSE_TERMS=0x7f060041;
        public static final int MESSAGE=0x7f060042;
        public static final int NO=0x7f060043;
        public static final int NO_ADV_VERSION=0x7f060044;
        public static final int OK=0x7f060045;
        public static final int OPEN=0x7f060046;
        public static final int PARAGRAPHS=0x7f060047;
        public static final int PLAIN_TEXT=0x7f060048;
        public static final int PLEASE_ENTER_MESSAGE=0x7f060049;
        public static final int RATE_US=0x7f06004a;
        public static final int READ_DOCUMENT=0x7f06004b;
        public static final int RECENT_FILES=0x7f06004c;
        public static final int REFUSE=0x7f06004d;
        public static final int REGISTATION_FAILED=0x7f06004e;
        public static final int REPLY=0x7f06004f;
        public static final int REPLY_ALL=0x7f060050;
        public static final int REVERSE_SREACH_FOR_RTL=0x7f060051;
        public static final int REVISION=0x7f060052;
        public static final int SAVE_AS=0x7f060053;
        public static final int SEARCH=0x7f060054;
        public static final int SECTIONS=0x7f060055;
        public static final int SEND=0x7f060056;
        public static final int SENDING=0x7f060057;
        public static final int SETTINGS=0x7f060058;
        public static final int SHARE=0x7f060059;
        public static final int SHOW_HEADER_FOOTER=0x7f06005a;
        public static final int STOP_READING_DOCUMENT=0x7f06005b;
        public static final int SUBJECT=0x7f06005c;
        public static final int SUPPORT=0x7f06005d;
        public static final int SUPPORT_TICKET=0x7f06005e;
        public static final int THANK_YOU_FOR_SENDING=0x7f06005f;
        public static final int THE_FILE=0x7f060060;
        public static final int THIS_ACTIVITY_SHOULD_BE_USED_AS_PLUGIN=0x7f060061;
        public static final int TITLE=0x7f060062;
        public static final int TO=0x7f060063;
        public static final int TO_=0x7f060064;
        public static final int TRANSLATE=0x7f060065;
        public static final int UPDATE_ALER_MSG=0x7f060066;
        public static final int UPDATE_ALER_TITLE=0x7f060067;
        public static final int UPLOADING_LOG=0x7f060068;
        public static final int VALID_GMAIL_ACCOUNT_ALERT=0x7f060069;
        public static final int VERSION=0x7f06006a;
        public static final int VIEW=0x7f06006b;
        public static final int WORDS=0x7f06006c;
        public static final int WOULD_YOU_LIKE_TO_VIEW=0x7f06006d;
        public static final int YES=0x7f06006e;
        public static final int add_remove_account=0x7f06006f;
        public static final int app_name=0x7f060070;
        public static final int dialog_return_to_list=0x7f060071;
        public static final int dialog_select_all=0x7f060072;
        public static final int dialog_title=0x7f060073;
        public static final int dialog_un_select_all=0x7f060074;
        public static final int next=0x7f060075;
        public static final int only_full_version=0x7f060076;
        public static final int prev=0x7f060077;
        public static final int stay_signed_in=0x7f060078;
        public static final int MIVITOR_MARKET_SITE=0X7f06007a;
        public static final int GMAIL_POSTFIX=0x7f060079;
        public static final int login_progress_signing_in=0x7f06008a;
        public static final int action_forgot_password=0x7f06007c;
        public static final int action_sign_in_register=0X7f06007d;
        public static final int action_sign_in_short=0X7f06007e;
        public static final int control_your_attachments=0x7f060081;
        public static final int error_invalid_email=0X7f060087;
        public static final int error_incorrect_password=0X7f060086;
        public static final int error_invalid_password=0X7f060088;
        public static final int error_field_required=0X7f060085;
        public static final int mivitor_information_gates_ltd=0x7f060089;
        public static final int prompt_email=0x7f06008b;
        public static final int prompt_password=0x7f06008c;
        public static final int report=0x7f06008d;
        public static final int the_supplied_data_appears_to_be_in_the_office_2007_xml=0x7f060090;
        public static final int title_activity_gmail_login=0x7f060091;
        public static final int unsupported_file_format=0x7f060092;
        public static final int we_are_sorry_office_2007_10_file_is_not_yet_supported=0x7f060093;
    }
    public static final class style {
        public static final int AppTheme=0x7f070003;

        public static final int CustomTheme=0x7f070000;
        public static final int CustomWindowTitleBackground=0x7f070001;
        public static final int LoginFormContainer=0x7f070004;
        public static final int AppBaseTheme=0x7f070002;
    }
    public static final class styleable {
        public static final int[] SlidingTabStrip = {
            0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009,
			0x7f01000a, 0x7f01000b, 0x7f01000c, 0x7f01000d,
			0x7f01000e, 0x7f01000f, 0x7f010010
        };

        public static final int SlidingTabStrip_pstsDividerColor=2;
        public static final int SlidingTabStrip_pstsDividerPadding=5;
        public static final int SlidingTabStrip_pstsIndicatorColor=0;
        public static final int SlidingTabStrip_pstsIndicatorHeight=3;
        public static final int SlidingTabStrip_pstsScrollOffset=7;
        public static final int SlidingTabStrip_pstsShouldExpand=9;
        public static final int SlidingTabStrip_pstsTabBackground=8;
        public static final int SlidingTabStrip_pstsTabPaddingLeftRight=6;
        public static final int SlidingTabStrip_pstsTextAllCaps=10;
        public static final int SlidingTabStrip_pstsUnderlineColor=1;
        public static final int SlidingTabStrip_pstsUnderlineHeight=4;
    }
    
    public static final class xml{
		public static final int search=0X7f040000;
    }
}
