/*
 * Maps a video overlay configuration between XML and a tree of plain beans through XStream
 * annotations. The root holds the normalized screen size, the channel name and date-time overlays,
 * a list of free text overlays and the font settings. XStream names each element from the field
 * alias or, when a field has none, from the field name itself. Leaf types with a text body use
 * ToAttributedValueConverter, so the element's text lands in value while their other fields are
 * omitted. Getters and setters only store and return references, with no copying or null checks.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.annotations.XStreamImplicit;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.util.ArrayList;

/**
 * Root element VideoOverlay; the nested beans are reachable only through these fields, and a field
 * left null is skipped when XStream writes the XML.
 */
@XStreamAlias("VideoOverlay")
public class CGIVideoOverlayBean {
    /**
     * The field alias matches the nested class alias, so the element is named normalizedScreenSize
     * whether read through the field or the class.
     */
    @XStreamAlias("normalizedScreenSize")
    private NormalizedScreenSize normalizedScreenSize; //-- 分辨率
    /**
     * Without an alias the element must be named exactly channelID; as a primitive it stays 0 when
     * the element is missing from the XML.
     */
    private int channelID;// -- 当前通道

    /**
     * The lower-case field alias decides the element name here, overriding the ChannelNameOverlay
     * alias on the class, so the XML must use channelNameOverlay.
     */
    @XStreamAlias("channelNameOverlay")
    private ChannelNameOverlay channelNameOverlay;

    @XStreamAlias("DateTimeOverlay")
    private DateTimeOverlay dateTimeOverlay;

    /**
     * Holds a wrapper element whose TextOverlay children are collected into a list, rather than
     * the list itself.
     */
    @XStreamAlias("TextOverlayList")
    private TextOverlayList textOverlayList;

    /**
     * No alias, so the element is named fontType; a missing element leaves 0.
     */
    private int fontType;

    /**
     * A text-bodied element whose content is kept as a String in FontSize.value, not parsed as a
     * number.
     */
    @XStreamAlias("fontSize")
    private FontSize fontSize;

    public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
    }

    public void setNormalizedScreenSize(NormalizedScreenSize normalizedScreenSize) {
        this.normalizedScreenSize = normalizedScreenSize;
    }

    public int getChannelID() {
        return channelID;
    }

    public void setChannelID(int channelID) {
        this.channelID = channelID;
    }

    public ChannelNameOverlay getChannelNameOverlay() {
        return channelNameOverlay;
    }

    public void setChannelNameOverlay(ChannelNameOverlay channelNameOverlay) {
        this.channelNameOverlay = channelNameOverlay;
    }

    public DateTimeOverlay getDateTimeOverlay() {
        return dateTimeOverlay;
    }

    public void setDateTimeOverlay(DateTimeOverlay dateTimeOverlay) {
        this.dateTimeOverlay = dateTimeOverlay;
    }

    public TextOverlayList getTextOverlayList() {
        return textOverlayList;
    }

    public void setTextOverlayList(TextOverlayList textOverlayList) {
        this.textOverlayList = textOverlayList;
    }

    public int getFontType() {
        return fontType;
    }

    public void setFontType(int fontType) {
        this.fontType = fontType;
    }

    public FontSize getFontSize() {
        return fontSize;
    }

    public void setFontSize(FontSize fontSize) {
        this.fontSize = fontSize;
    }

    /**
     * Nested beans print through their own toString, and an unset one prints as null, so this is
     * safe to log at any stage of filling.
     */
    @Override
    public String toString() {
        return "CGIVideoOverlayBean{" +
                "normalizedScreenSize=" + normalizedScreenSize +
                ", channelID=" + channelID +
                ", channelNameOverlay=" + channelNameOverlay +
                ", dateTimeOverlay=" + dateTimeOverlay +
                ", textOverlayList=" + textOverlayList +
                ", fontType=" + fontType +
                ", fontSize=" + fontSize +
                '}';
    }

    /**
     * Two integer child elements named after the fields; either one missing leaves that dimension
     * at 0.
     */
    @XStreamAlias("normalizedScreenSize")
    public static class NormalizedScreenSize {
        private int normalizedScreenWidth;
        private int normalizedScreenHeight;

        public int getNormalizedScreenWidth() {
            return normalizedScreenWidth;
        }

        public void setNormalizedScreenWidth(int normalizedScreenWidth) {
            this.normalizedScreenWidth = normalizedScreenWidth;
        }

        public int getNormalizedScreenHeight() {
            return normalizedScreenHeight;
        }

        public void setNormalizedScreenHeight(int normalizedScreenHeight) {
            this.normalizedScreenHeight = normalizedScreenHeight;
        }

        @Override
        public String toString() {
            return "NormalizedScreenSize{" +
                    "normalizedScreenWidth=" + normalizedScreenWidth +
                    ", normalizedScreenHeight=" + normalizedScreenHeight +
                    '}';
        }
    }

    /**
     * Enabled flag, position, name and colour of the channel name overlay; the name is a nested
     * text-bodied element rather than a plain string.
     */
    @XStreamAlias("ChannelNameOverlay")
    public static class ChannelNameOverlay {
        private boolean enabled;
        /**
         * Positions are stored as received; no range or screen-size check is applied here.
         */
        private int positionY;
        private int positionX;

        /**
         * The field alias makes the child element channelName, overriding the ChannelName class
         * alias.
         */
        @XStreamAlias("channelName")
        private ChannelName channelName;

        /**
         * Parsed by XStream as an int, so the element text must be numeric or parsing fails.
         */
        private int channelColor;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public ChannelName getChannelName() {
            return channelName;
        }

        public void setChannelName(ChannelName channelName) {
            this.channelName = channelName;
        }

        public int getChannelColor() {
            return channelColor;
        }

        public void setChannelColor(int channelColor) {
            this.channelColor = channelColor;
        }

        @Override
        public String toString() {
            return "ChannelNameOverlay{" +
                    "enabled=" + enabled +
                    ", positionY=" + positionY +
                    ", positionX=" + positionX +
                    ", channelName='" + channelName + '\'' +
                    ", channelColor=" + channelColor +
                    '}';
        }
    }

    /**
     * ToAttributedValueConverter with value as the body field puts the element text into value;
     * any other field would be an attribute, but max is omitted, so only the text is read or
     * written.
     */
    @XStreamAlias("ChannelName")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class ChannelName {

        // Marked omitted, so XStream never fills or writes it; it only changes through setMax.
        @XStreamOmitField
        private Integer max;

        private String value;

        public int getMax() {
            return max == null ? 0 : max;
        }

        public void setMax(int max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Same text-body shape as ChannelName, but with a String max; reached from TextOverlay through
     * the field alias distance.
     */
    @XStreamAlias("Distance")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class Distance {

        // Omitted from XML in both directions, like the max of the other text-bodied beans.
        @XStreamOmitField
        private String max;

        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * Settings for the date-time overlay; the date and time styles stay raw strings and are not
     * interpreted anywhere in this class.
     */
    @XStreamAlias("DateTimeOverlay")
    public static class DateTimeOverlay {
        private boolean enabled;
        private String dateStyle;
        private int dateTimeColor;
        private int positionX;
        private int positionY;
        private String timeStyle;
        /**
         * Booleans take false when their element is absent, so a missing flag reads as disabled.
         */
        private boolean displayWeek;

        private boolean displayMillisecond;

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public String getDateStyle() {
            return dateStyle;
        }

        public void setDateStyle(String dateStyle) {
            this.dateStyle = dateStyle;
        }

        public int getDateTimeColor() {
            return dateTimeColor;
        }

        public void setDateTimeColor(int dateTimeColor) {
            this.dateTimeColor = dateTimeColor;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public String getTimeStyle() {
            return timeStyle;
        }

        public void setTimeStyle(String timeStyle) {
            this.timeStyle = timeStyle;
        }

        public boolean isDisplayWeek() {
            return displayWeek;
        }

        public void setDisplayWeek(boolean displayWeek) {
            this.displayWeek = displayWeek;
        }

        public boolean isDisplayMillisecond() {
            return displayMillisecond;
        }

        public void setDisplayMillisecond(boolean displayMillisecond) {
            this.displayMillisecond = displayMillisecond;
        }

        @Override
        public String toString() {
            return "DateTimeOverlay{" +
                    "enabled=" + enabled +
                    ", dateStyle='" + dateStyle + '\'' +
                    ", dateTimeColor=" + dateTimeColor +
                    ", positionX=" + positionX +
                    ", positionY=" + positionY +
                    ", timeStyle='" + timeStyle + '\'' +
                    ", displayWeek=" + displayWeek +
                    ", displayMillisecond=" + displayMillisecond +
                    '}';
        }
    }

    /**
     * Wrapper whose only content is the repeated TextOverlay children.
     */
    @XStreamAlias("TextOverlayList")
    public static class TextOverlayList {

        /**
         * XStreamImplicit makes each TextOverlay element a direct child of TextOverlayList, with
         * no extra element for the list, and keeps document order in the ArrayList; the field
         * stays null until it is set or filled.
         */
        @XStreamImplicit(itemFieldName = "TextOverlay")
        private ArrayList<TextOverlay> textOverlays;

        public ArrayList<TextOverlay> getTextOverlays() {
            return textOverlays;
        }

        public void setTextOverlays(ArrayList<TextOverlay> textOverlays) {
            this.textOverlays = textOverlays;
        }

        @Override
        public String toString() {
            return "TextOverlayList{" +
                    "textOverlays=" + textOverlays +
                    '}';
        }
    }

    /**
     * One free text overlay; ID and TextFontColor have no alias, so their element names keep that
     * exact capitalisation.
     */
    @XStreamAlias("TextOverlay")
    public static class TextOverlay {
        private int ID;
        private boolean enabled;
        private int positionX;
        private int positionY;

        /**
         * The field alias makes the child element displayText, overriding the DisplayText class
         * alias.
         */
        @XStreamAlias("displayText")
        private DisplayText displayText;

        /**
         * The capitalised name is also the XML element name, so renaming the field changes the
         * format.
         */
        private int TextFontColor;

        private int alignFormat;

        /**
         * The field alias makes the child element distance.
         */
        @XStreamAlias("distance")
        private Distance distance;

        public int getID() {
            return ID;
        }

        public void setID(int ID) {
            this.ID = ID;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public int getPositionX() {
            return positionX;
        }

        public void setPositionX(int positionX) {
            this.positionX = positionX;
        }

        public int getPositionY() {
            return positionY;
        }

        public void setPositionY(int positionY) {
            this.positionY = positionY;
        }

        public DisplayText getDisplayText() {
            return displayText;
        }

        public void setDisplayText(DisplayText displayText) {
            this.displayText = displayText;
        }

        public int getTextFontColor() {
            return TextFontColor;
        }

        public void setTextFontColor(int textFontColor) {
            // The field name differs from the parameter, so no this qualifier is needed.
            TextFontColor = textFontColor;
        }

        public int getAlignFormat() {
            return alignFormat;
        }

        public void setAlignFormat(int alignFormat) {
            this.alignFormat = alignFormat;
        }

        public Distance getDistance() {
            return distance;
        }

        public void setDistance(Distance distance) {
            this.distance = distance;
        }

        @Override
        public String toString() {
            return "TextOverlay{" +
                    "ID=" + ID +
                    ", enabled=" + enabled +
                    ", positionX=" + positionX +
                    ", positionY=" + positionY +
                    ", displayText='" + displayText + '\'' +
                    ", TextFontColor=" + TextFontColor +
                    ", alignFormat=" + alignFormat +
                    ", distance=" + distance +
                    '}';
        }
    }

    /**
     * Text-bodied like ChannelName: the element text goes to value and max is omitted from the
     * XML.
     */
    @XStreamAlias("DisplayText")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class DisplayText {
        @XStreamOmitField
        private String max;

        private String value;

        public String getMax() {
            return max;
        }

        public void setMax(String max) {
            this.max = max;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "ChannelName{" +
                    "max='" + max + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }

    /**
     * The fontSize element's text goes into value as a String; opt is omitted, so it is never read
     * from or written to XML.
     */
    @XStreamAlias("fontSize")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class FontSize {
        @XStreamOmitField
        private String opt;
        private String value;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        @Override
        public String toString() {
            return "FontSize{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
}
