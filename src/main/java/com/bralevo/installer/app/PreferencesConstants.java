package com.bralevo.installer.app;

public class PreferencesConstants {
    public static final String PREFERENCE_PREFIX = "com.bralevo.prefs.";
    public static final String CONFIG_KEY_CREFFERER = PREFERENCE_PREFIX + "crefferer";
    public static final String CONFIG_KEY_WIDGET_NAME = PREFERENCE_PREFIX + "widget_name";
    public static final String CONFIG_KEY_WIDGET_ICON_URL = PREFERENCE_PREFIX + "widget_icon_url";
    public static final String CONFIG_KEY_LOBBY_BG_COLOR = PREFERENCE_PREFIX + "lobby_bg_color";
    public static final String CONFIG_KEY_LOBBY_TEXT_COLOR = PREFERENCE_PREFIX + "lobby_text_color";
    public static final String CONFIG_KEY_LOBBY_LOGO_URL = PREFERENCE_PREFIX + "lobby_logo_url";
    public static final String FIRST_LAUNCH = "FIRST_LAUNCH";
    public static final String UPDATE_INFO_DOWNLOADED = "UPDATE_INFO_DOWNLOADED";

    public static final String APK_ENQUEUE_ID = "APK_ENQUEUE_ID";
    public static final String UPDATE_FILE_URL = "UPDATE_FILE_URL";
    public static final String UPDATE_FILE_SIZE = "UPDATE_FILE_SIZE";
    public static final String DEFAULT_SUPPORT_URL = "defaultSupportURL";
    public static final String BACKGROUND_COLOR = "BACKGROUND_COLOR";
    public static final String TEXT_COLOR = "TEXT_COLOR";
    public static final String INSTALLER_CONFIG = "INSTALLER_CONFIG";
    public static final String CONFIG_JSON_ENQUEUE_ID = "CONFIG_JSON_ENQUEUE_ID";
}
