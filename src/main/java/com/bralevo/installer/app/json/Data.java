/*
 * Plain holder for the nested display settings: colours, icons, texts, URLs and a domain list, all
 * as strings. Gson fills it by matching JSON keys to field names. Getters expose the values and
 * setters cover some of them.
 */
package com.bralevo.installer.app.json;

public class Data {
    /**
     * Field names double as JSON keys, so crefferer and lobbytextColor must keep this exact
     * spelling and case; changing either leaves the field null after parsing.
     */
    private String crefferer;
    private String installerWidgetIcon;
    private String installerIcon;
    private String hsWidgetIcon;
    /**
     * Colour values are raw strings and nothing here validates them, so a malformed value reaches
     * whichever code parses it.
     */
    private String lobbyBGColor;
    private String hsWidgetName;
    private String installerTextColor;
    private String welcomeScreenText;
    private String defaultSupportURL;
    private String lobbytextColor;
    private String lobbyLogoURL;
    private String installerBGColor;
    private String licenseeName;
    /**
     * domainList is one string, not an array, so a JSON array under this key makes Gson parsing
     * fail.
     */
    private String domainList;
    private String affiliateName;

    public String getCrefferer()
    {
        return crefferer;
    }

    public void setCrefferer(String crefferer)
    {
        this.crefferer = crefferer;
    }

    public String getHsWidgetIcon()
    {
        return hsWidgetIcon;
    }

    public void setHsWidgetIcon(String hsWidgetIcon)
    {
        this.hsWidgetIcon = hsWidgetIcon;
    }

    public String getLobbyBGColor()
    {
        return lobbyBGColor;
    }

    public void setLobbyBGColor(String lobbyBGColor)
    {
        this.lobbyBGColor = lobbyBGColor;
    }

    public String getHsWidgetName()
    {
        return hsWidgetName;
    }

    public void setHsWidgetName(String hsWidgetName)
    {
        this.hsWidgetName = hsWidgetName;
    }

    public String getInstallerTextColor()
    {
        return installerTextColor;
    }

    public void setInstallerTextColor(String installerTextColor)
    {
        this.installerTextColor = installerTextColor;
    }

    public String getWelcomeScreenText()
    {
        return welcomeScreenText;
    }

    public void setWelcomeScreenText(String welcomeScreenText)
    {
        this.welcomeScreenText = welcomeScreenText;
    }

    public String getDefaultSupportURL()
    {
        return defaultSupportURL;
    }

    public void setDefaultSupportURL(String defaultSupportURL)
    {
        this.defaultSupportURL = defaultSupportURL;
    }

    public String getLobbytextColor()
    {
        return lobbytextColor;
    }

    public void setLobbytextColor(String lobbytextColor)
    {
        this.lobbytextColor = lobbytextColor;
    }

    public String getLobbyLogoURL()
    {
        return lobbyLogoURL;
    }

    public void setLobbyLogoURL(String lobbyLogoURL)
    {
        this.lobbyLogoURL = lobbyLogoURL;
    }

    public String getInstallerBGColor()
    {
        return installerBGColor;
    }

    public void setInstallerBGColor(String installerBGColor)
    {
        this.installerBGColor = installerBGColor;
    }

    /**
     * Prints ten fields: crefferer, hsWidgetIcon, lobbyBGColor, hsWidgetName, installerTextColor,
     * welcomeScreenText, defaultSupportURL, lobbytextColor, lobbyLogoURL and installerBGColor. The
     * icon, licensee, domain list and affiliate values do not appear, so log output of this object
     * will not show them.
     */
    @Override
    public String toString()
    {
        return "ClassPojo [crefferer = "+crefferer+", hsWidgetIcon = "+hsWidgetIcon+", lobbyBGColor = "+lobbyBGColor+", hsWidgetName = "+hsWidgetName+", installerTextColor = "+installerTextColor+", welcomeScreenText = "+welcomeScreenText+", defaultSupportURL = "+defaultSupportURL+", lobbytextColor = "+lobbytextColor+", lobbyLogoURL = "+lobbyLogoURL+", installerBGColor = "+installerBGColor+"]";
    }

    /**
     * installerWidgetIcon, installerIcon and licenseeName have getters but no setters, so only
     * parsing assigns them.
     */
    public String getInstallerWidgetIcon() {
        return installerWidgetIcon;
    }

    public String getInstallerIcon() {
        return installerIcon;
    }

    public String getLicenseeName() {
        return licenseeName;
    }

    public String getDomainList() {
        return domainList;
    }

    public void setDomainList(String domainList) {
        this.domainList = domainList;
    }
}
