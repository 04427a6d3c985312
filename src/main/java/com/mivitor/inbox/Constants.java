/*
 * Holds app-wide values shared as statics: server timeouts, menu item ids, preference keys and
 * setting labels, the font, language and text-direction choice lists, sort ids, and three helpers.
 * getLanguageDisplayNameByCode maps a language code to its display name through the parallel
 * sLanguageCode and sLanguage arrays. isEmailValid checks an address against a regular expression,
 * and getIconForFile picks a list icon from how a file name ends. Several fields are non-final
 * statics (sByPassTrialEmail, delimiter, ATTACHMENT_LIST, APP_FILE_PATH, advFilePath,
 * sVersionNumber), so any code that assigns one changes it for every reader.
 */
package com.mivitor.inbox;

import com.mivitor.inbox.core.R;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Constants {
    
    // Timeouts in milliseconds
    public static final long MAX_TIME_WAITING_FOR_SERVER = 30000;
    /**
     * Both timeouts are 30000 ms, which is 30 seconds.
     */
    public static final long RETRY_CYCLE_WAITING_PERIOD = 30000;

    
    /**
     * Menu ids run from 0 to 20 with no gaps or repeats, so each id names exactly one menu action.
     */
    public static final int MENU_DETAILS = 0;
    public static final int MENU_ABOUT = 1;
    public static final int MENU_SETTINGS = 2;
    public static final int MENU_VIEW = 3;
    public static final int MENU_EDIT = 4;
    public static final int MENU_SAVE = 5;
    public static final int MENU_HIDDEN_TEXT = 6;
    public static final int MENU_SEARCH_DOC = 7;
	public static final int MENU_SHOW_HEADER = 8;
	public static final int MENU_TRANSLATE = 9;
	public static final int MENU_SUPPORT = 10;
	public static final int MENU_INVITE = 11;
	public static final int MENU_SEND_AS_ATTACHMENT = 12;
	public static final int MENU_REPLAY = 13;
	public static final int MENU_REPLAY_ALL = 14;
    public static final int MENU_FWD = 15;
    public static final int MENU_TTS = 16;
    public static final int MENU_TTS_STOP = 17;
	public static final int MENU_OPEN_FILE = 18;
	public static final int MENU_VIEW_ATTACHMENTS = 19;
	public static final int MENU_REFRESH_ATTACHMENTS = 20;
	
	public static final String SETTINGS_PREF_FILE_NAME = "SettingsFile";
	
	public static final String PREF_LANG = "Lang";
	public static final String PREF_IS_LANG_CHANGED = "is lang changed";
	public static final String PREF_DIRECTION = "direction";
	public static final String PREF_FONT_NAME = "fontName";
    /**
     * PREF_HIDDEN_TEXT, PREF_HEADER_FOOTER and PREF_FORCE_LANDSCAPE hold the same strings as
     * HIDDEN_TEXT, HEADER_FOOTER and FORCE_LANDSCAPE_MODE below, so code that compares these by
     * value cannot tell the pairs apart.
     */
    public static final String PREF_HIDDEN_TEXT = "Hidden Text";
    public static final String PREF_HEADER_FOOTER = "Header / Footer";
    public static final String PREF_FORCE_LANDSCAPE = "Force landscape mode";
    
	public static final String DEFAULT_LANGUAGE = "Default language";
	public static final String HIDDEN_TEXT = "Hidden Text";
	public static final String HEADER_FOOTER = "Header / Footer";
	public static final String DEFAULT_TEXT_DIRECTION = "Default text direction";
	public static final String FORCE_LANDSCAPE_MODE = "Force landscape mode";
	public static final String REVERSE_SREACH_FOR_RTL = "Reverse search term for RTL";
	public static final String DEFAULT_FONT = "Default font";
	public static final String ABOUT = "About";
	
	public static boolean sByPassTrialEmail = false;
    public static final String SERVER_BASE_URL = "https://mail-service.example:55443/";
    
    public static final int MAX_FILES = 10;
	public static final CharSequence[] sFont = {"Arial", "Calibri", "Cambria", "Cour", "David", "Microsoft Sans Serif", "Miriam", "MS Gothic", "Narkisim", "Tahoma", "Times New Roman", "Verdana"};
    /**
     * sLanguage and sLanguageCode are matched by position, and both have eight entries. Adding,
     * removing or reordering an entry in one array without the other breaks
     * getLanguageDisplayNameByCode.
     */
    public static final CharSequence[] sLanguage = {"English", "Deutsch", "Fran\u00e7ais", "Italiano", "Espa\u00f1ol", "P\u0443\u0441\u0441\u043a\u0438\u0439", "\u0627\u0644\u0639\u0631\u0628\u064a\u0629", "\u05e2\u05d1\u05e8\u05d9\u05ea"};
    public static final CharSequence[] sLanguageCode = {"en", "de", "fr", "it", "es", "ru", "ar", "he"};
	public static final CharSequence[] sDirection = {"Left-To-Right", "Right-To-Left"};
	public static final String PREF_IN_APP_BILLING = "inAppKey";
	public static String delimiter = "####";
	public static String ATTACHMENT_LIST = "attachmentList";	
	//Sort constants 
	public static final int SORT_BY_DATE = 21;
	public static final int SORT_BY_TYPE = 22;
	public static final int SORT_BY_SIZE = 23;
	/**
	 * A twip is a twentieth of a point, and 72 points times 20 gives 1440 per inch.
	 */
	public static final float TWIPS_PER_INCH = 1440.0f;
	public static String APP_FILE_PATH ="";
    /**
     * Scans sLanguageCode and returns the sLanguage entry at the first matching index. For
     * example, "ru" is found at index 5 and returns sLanguage[5]. An unknown code such as "pt" is
     * returned unchanged, and a null code matches nothing and comes back as null.
     */
    public static String getLanguageDisplayNameByCode(String currentSettingLanguageCode)
    {
        String strRetVal = currentSettingLanguageCode;
        for (int i = 0; i < sLanguageCode.length; i++) {
            if(sLanguageCode[i].equals(currentSettingLanguageCode))
            {
                strRetVal = sLanguage[i].toString();
                break;
            }
        }
        return strRetVal;
    }

    public static boolean isEmailValid(String email)
    {
        boolean isValid = false;

        String expression = "^[\\w\\.-]+@([\\w\\-]+\\.)+[A-Z]{2,}$";
        CharSequence inputStr = email;

        Pattern pattern = Pattern.compile(expression, Pattern.CASE_INSENSITIVE);
        Matcher matcher = pattern.matcher(inputStr);
        if (matcher.matches())
        {
            isValid = true;
        }
        return isValid;
    }
    
	public static String advFilePath = "/data/data/com.mivitor.inbox/files/adv.html";

    /**
     * Lowercases the name and tests the branches in order, so the first matching ending wins. For
     * example, "Report.PDF" ends with ".pdf" and gets list_icon_pdf, and an unlisted ending falls
     * through to list_icon_etc. The endings "contacts", "images", "video" and "music" have no dot,
     * so any name ending in those words matches too, such as "holiday_images". A null name throws
     * a NullPointerException.
     */
    public static int getIconForFile(String itemName)
    {
        int iRetVal = 0;
        if(itemName.toLowerCase().endsWith(".xls") || itemName.toLowerCase().endsWith(".xlst") || itemName.toLowerCase().endsWith(".csv") || itemName.toLowerCase().endsWith(".xlsx"))
            iRetVal = R.drawable.list_icon_xls;
        else if(itemName.toLowerCase().endsWith(".doc") || itemName.toLowerCase().endsWith(".docx") || itemName.toLowerCase().endsWith(".rtf"))
            iRetVal = R.drawable.list_icon_doc;
        else if(itemName.toLowerCase().endsWith(".ppt") || itemName.toLowerCase().endsWith(".pptx"))
            iRetVal = R.drawable.list_icon_ppt;
        else if(itemName.toLowerCase().endsWith(".pdf"))
            iRetVal = R.drawable.list_icon_pdf;
        else if(itemName.toLowerCase().endsWith(".vcf") || itemName.toLowerCase().endsWith("contacts"))
            iRetVal = R.drawable.list_icon_contacts;
        else if(itemName.toLowerCase().endsWith(".html") || itemName.toLowerCase().endsWith(".htm") || itemName.toLowerCase().endsWith(".mhtml"))
            iRetVal = R.drawable.list_icon_html;
        else if(itemName.toLowerCase().endsWith(".eml") || itemName.toLowerCase().endsWith(".msg"))
            iRetVal = R.drawable.list_icon_email;
        else if(itemName.toLowerCase().endsWith(".apk") || itemName.toLowerCase().endsWith(".war") || itemName.toLowerCase().endsWith(".jar"))
            iRetVal = R.drawable.list_icon_apk;
        else if(itemName.toLowerCase().endsWith(".txt") || itemName.toLowerCase().endsWith(".inf") || itemName.toLowerCase().endsWith(".reg") || itemName.toLowerCase().endsWith(".log")
        		|| itemName.toLowerCase().endsWith(".bat") || itemName.toLowerCase().endsWith(".xml") || itemName.toLowerCase().endsWith(".xsl") || itemName.toLowerCase().endsWith(".xslt")
        		|| itemName.toLowerCase().endsWith(".xsd") || itemName.toLowerCase().endsWith(".tmp"))
            iRetVal = R.drawable.list_icon_txt;
        else if(itemName.toLowerCase().endsWith(".jpg") || itemName.toLowerCase().endsWith(".gif") || itemName.toLowerCase().endsWith(".png") || itemName.toLowerCase().endsWith(".eps") || itemName.toLowerCase().endsWith(".psd") || itemName.toLowerCase().endsWith(".jpeg") || itemName.toLowerCase().endsWith(".bmp") || itemName.toLowerCase().endsWith("images"))
            iRetVal = R.drawable.list_icon_images;
        else if(itemName.toLowerCase().endsWith(".mp4") || itemName.toLowerCase().endsWith(".wmv") || itemName.toLowerCase().endsWith(".divx") || itemName.toLowerCase().endsWith(".3gp") || itemName.toLowerCase().endsWith(".avi") || itemName.toLowerCase().endsWith("video"))
            iRetVal = R.drawable.list_icon_video;
        else if(itemName.toLowerCase().endsWith(".xps"))
            iRetVal = R.drawable.list_icon_xps;
        else if(itemName.toLowerCase().endsWith(".amr") || itemName.toLowerCase().endsWith(".mp3") || itemName.toLowerCase().endsWith(".wma") || itemName.toLowerCase().endsWith(".m4a") || itemName.toLowerCase().endsWith("music"))
            iRetVal = R.drawable.list_icon_music;
        else
            iRetVal = R.drawable.list_icon_etc;
        return iRetVal;
    }
	
    /**
     * Starts as null, and nothing in this class assigns it.
     */
    public static String sVersionNumber = null;
}
