/*
 * Models video overlay settings as an XML tree mapped by XStream, rooted at VideoOverlay. The tree
 * holds a normalized screen size, a channel ID, a channel-name overlay, a date/time overlay, a
 * list of text overlays, a font type and a font size. Each nested static class mirrors one child
 * element and has getters, setters and a toString listing its fields. The root's toString chains
 * these by appending each child in turn. FontSize is the one element written as an attribute plus
 * text instead of child elements.
 */
package com.mobile.basesdk.bean;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamConverter;
import com.thoughtworks.xstream.converters.extended.ToAttributedValueConverter;

import java.util.ArrayList;

/**
 * The root alias fixes the element name for reading and writing. Fields without an alias,
 * channelID and fontType, use their field names as tags.
 */
@XStreamAlias("VideoOverlay")//配置文件用来对号入座，
public class CGIPUTVideoOverlayBean {


    /**
     * The field alias names this child element and matches the alias on the NormalizedScreenSize
     * class, so the tag stays the same either way.
     */
    @XStreamAlias("normalizedScreenSize")
    private NormalizedScreenSize normalizedScreenSize;

    /**
     * Has no alias, so the tag is channelID exactly as spelled. It reads 0 when never set.
     */
    private int channelID;
    @XStreamAlias("ChannelNameOverlay")
    private ChannelNameOverlay channelNameOverlay;
    @XStreamAlias("DateTimeOverlay")
    private DateTimeOverlay dateTimeOverlay;
    /**
     * Written as a TextOverlayList element with one child per entry. The getter and setter expose
     * the concrete ArrayList type, so callers must supply an ArrayList rather than any List.
     */
    @XStreamAlias("TextOverlayList")
    private ArrayList<TextOverlay> textOverlayList;

    /**
     * Has no alias, so fontType is used as the tag name, unlike the aliased fontSize below it.
     */
    private int fontType;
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

    public ArrayList<TextOverlay> getTextOverlayList() {
        return textOverlayList;
    }

    public void setTextOverlayList(ArrayList<TextOverlay> textOverlayList) {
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
     * Appends each field in declaration order, each after a comma and its name. Nested objects add
     * their own toString output, and a null child or list prints as null.
     */
    public String toString(){
        StringBuilder t = new StringBuilder();
        t.append("CGIVideoOverlayBean{");
        t.append("normalizedScreenSize=");
        t.append(normalizedScreenSize);
        t.append(", channelID=");
        t.append(channelID);
        t.append(", channelNameOverlay=");
        t.append(channelNameOverlay);
        t.append(", dateTimeOverlay=");
        t.append(dateTimeOverlay);
        t.append(", textOverlayList=");
        t.append(textOverlayList);
        t.append(", fontType=");
        t.append(fontType);
        t.append(", fontSize=");
        t.append(fontSize);
        t.append('}');
        return t.toString();
    }

    /**
     * The converter makes the field named in strings, value, the element's text and turns every
     * other field into an attribute. For example, opt a with value b gives a fontSize element with
     * attribute opt set to a and text b.
     */
    @XStreamAlias("fontSize")
    @XStreamConverter(value = ToAttributedValueConverter.class, strings = {"value"})
    public static class FontSize{

        // Already an attribute under the converter; the explicit annotation agrees with it.
        @XStreamAsAttribute
        private String opt;

        public String getOpt() {
            return opt;
        }

        public void setOpt(String opt) {
            this.opt = opt;
        }

        // Named in the converter's strings array, so renaming this field breaks the mapping of the
        // element text.
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        // Wraps both strings in quotes, so a null shows as 'null' inside them.
        public String toString(){
            return "FontSize{" +
                    "opt='" + opt + '\'' +
                    ", value='" + value + '\'' +
                    '}';
        }
    }
    @XStreamAlias("TextOverlay")
    public static class TextOverlay {

        /**
         * Has no alias, so the capitalized ID is also the XML tag and the toString label; changing
         * its case changes the wire format.
         */
        private int ID;
        private boolean enabled;
        private int positionX;
        private int positionY;
        private String displayText;
        /**
         * Like ID, this capitalized name is the tag as written, and the setter parameter shares
         * the capital.
         */
        private int TextFontColor;
        private int alignFormat;
        /**
         * Held as a String while the positions are ints, so any numeric reading of it is left to
         * the caller.
         */
        private String distance;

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

        public String getDisplayText() {
            return displayText;
        }

        public void setDisplayText(String displayText) {
            this.displayText = displayText;
        }

        public int getTextFontColor() {
            return TextFontColor;
        }

        public void setTextFontColor(int TextFontColor) {
            this.TextFontColor = TextFontColor;
        }

        public int getAlignFormat() {
            return alignFormat;
        }

        public void setAlignFormat(int alignFormat) {
            this.alignFormat = alignFormat;
        }

        public String getDistance() {
            return distance;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }
        /**
         * displayText is quoted and distance is not, although both are strings.
         */
        @Override
        public String toString(){
            final StringBuilder sb = new StringBuilder("TextOverlay{");
            sb.append("ID=").append(ID);
            sb.append(", enabled=").append(enabled);
            sb.append(", positionX=").append(positionX);
            sb.append(", positionY=").append(positionY);
            sb.append(", displayText='").append(displayText).append('\'');
            sb.append(", TextFontColor=").append(TextFontColor);
            sb.append(", alignFormat=").append(alignFormat);
            sb.append(", distance=").append(distance);
            sb.append('}');
            return sb.toString();
        }
    }
    /**
     * Style values are free strings with no check against any set of formats. The booleans stay
     * false when never set.
     */
    @XStreamAlias("DateTimeOverlay")
    public static class DateTimeOverlay {

        private boolean enabled;
        private String dateStyle;
        private int dateTimeColor;
        private int positionX;
        private int positionY;
        private String timeStyle;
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
            final StringBuilder sb = new StringBuilder("DateTimeOverlay{");
            sb.append("enabled=").append(enabled);
            sb.append(", dateStyle='").append(dateStyle).append('\'');
            sb.append(", dateTimeColor=").append(dateTimeColor);
            sb.append(", positionX=").append(positionX);
            sb.append(", positionY=").append(positionY);
            sb.append(", timeStyle='").append(timeStyle).append('\'');
            sb.append(", displayWeek=").append(displayWeek);
            sb.append(", displayMillisecond=").append(displayMillisecond);
            sb.append('}');
            return sb.toString();
        }
    }
    /**
     * Carries the channel name text. The channel number sits on the root as channelID, so the two
     * are set separately.
     */
    @XStreamAlias("ChannelNameOverlay")
    public static class ChannelNameOverlay {

        private boolean enabled;
        private int positionX;
        private int positionY;
        private String channelName;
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

        public String getChannelName() {
            return channelName;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public int getChannelColor() {
            return channelColor;
        }

        public void setChannelColor(int channelColor) {
            this.channelColor = channelColor;
        }

        /**
         * Prints positionY before positionX, in getter order rather than field order.
         */
        @Override
        public String toString() {
            final StringBuilder sb = new StringBuilder("ChannelNameOverlay{");
            sb.append("enabled=").append(enabled);
            sb.append(", positionY=").append(positionY);
            sb.append(", positionX=").append(positionX);
            sb.append(", channelName='").append(channelName).append('\'');
            sb.append(", channelColor=").append(channelColor);
            sb.append('}');
            return sb.toString();
        }
    }
    /**
     * Two ints with no check that they are positive; either stays 0 when never set.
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
            final StringBuilder sb = new StringBuilder("NormalizedScreenSize{");
            sb.append("normalizedScreenWidth=").append(normalizedScreenWidth);
            sb.append(", normalizedScreenHeight=").append(normalizedScreenHeight);
            sb.append('}');
            return sb.toString();
        }
    }
}
