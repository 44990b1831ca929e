/*
 * Plain mutable holder for one playlist entry: name, stream URL, logo, group, color and id, each
 * behind a getter and setter. Lists of it are saved as Gson JSON, so the field names become the
 * JSON keys, such as "itemName".
 */
package talvelio.m3u8streamingplayer.M3UFileParser;

/**
 * One channel of a playlist. Gson stores it in preferences field by field, as it is.
 */
public class M3UItem {

    private String itemName;
    private String itemUrl;
    /**
     * The parser stores the text "empty" here when an entry has no usable logo, and M3UParserTest
     * expects that value.
     */
    private String itemIcon;
    /**
     * The parser trims and upper-cases this, so group-title=" news " gives "NEWS"; it is "empty"
     * when no group was read.
     */
    private String itemGroup;
    private int itemColor;
    private int itemId;

    public String getItemName() {
        return itemName;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public String getItemUrl() {
        return itemUrl;
    }

    public void setItemUrl(String itemUrl) {
        this.itemUrl = itemUrl;
    }

    public String getItemIcon() {
        return itemIcon;
    }

    public void setItemIcon(String itemIcon) {
        this.itemIcon = itemIcon;
    }

    public String getItemGroup() {
        return itemGroup;
    }

    public void setItemGroup(String itemGroup) {
        this.itemGroup = itemGroup;
    }

    public int getItemColor() {
        return itemColor;
    }

    public void setItemColor(int itemColor) {
        this.itemColor = itemColor;
    }

    public int getItemId() {
        return itemId;
    }

    public void setItemId(int itemId) {
        this.itemId = itemId;
    }
}
