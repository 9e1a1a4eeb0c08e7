/*
 * Carries the details of one emoji as a Serializable bean: a name and description, integer fields
 * such as prices, two float coefficients, image_type and hear_image strings, upload time and
 * paths, a list of Appid_dict entries and an Args object. Every field is private and reached only
 * through a getter and setter pair that store and return the value or reference as given, with no
 * checks. Both inner classes are non-static, so each instance is tied to an enclosing
 * EmojiDetailBean, and Java serialization of one also writes that enclosing bean. toString names
 * every field for logging.
 */
package com.zenvevel.ripple.bean;

import java.io.Serializable;
import java.util.List;

public class EmojiDetailBean implements Serializable {

    private String emoji_name;
    /**
     * Null until set; the setter keeps the caller's list itself rather than a copy, so later
     * changes to that list show through this bean.
     */
    private List<Appid_dict> appid_dict;
    /**
     * Args declares no fields and no toString, so it carries no data and prints as its class name
     * and hash code.
     */
    private Args args;
    private String chosen;
    /**
     * Price fields are plain ints with no range check; an unset price reads 0, the same as a set
     * price of zero, so the two cases cannot be told apart.
     */
    private int sale_price;
    private int price;
    private String des;
    private String hear_image;
    /**
     * Stored as a long; reads 0 when never set.
     */
    private long emoji_id;
    private int discount;
    private int browse;
    private int browse_gold;
    private int download;
    private int download_gold;
    private int browse_special;
    private int browse_preference_godes;
    /**
     * Float coefficient, 0.0f when unset and printed as 0.0 by toString; the download side has its
     * own value below, and neither is derived from the other here.
     */
    private float browse_discount_coefficient;
    private int download_special;
    private int download_preference_gode;
    private float download_discount_coefficient;

    public int getBrowse() {
        return browse;
    }

    public void setBrowse(int browse) {
        this.browse = browse;
    }

    public int getBrowse_gold() {
        return browse_gold;
    }

    public void setBrowse_gold(int browse_gold) {
        this.browse_gold = browse_gold;
    }

    public int getDownload() {
        return download;
    }

    public void setDownload(int download) {
        this.download = download;
    }

    public int getDownload_gold() {
        return download_gold;
    }

    public void setDownload_gold(int download_gold) {
        this.download_gold = download_gold;
    }

    public int getBrowse_special() {
        return browse_special;
    }

    public void setBrowse_special(int browse_special) {
        this.browse_special = browse_special;
    }

    public int getBrowse_preference_godes() {
        return browse_preference_godes;
    }

    public void setBrowse_preference_godes(int browse_preference_godes) {
        this.browse_preference_godes = browse_preference_godes;
    }

    public float getBrowse_discount_coefficient() {
        return browse_discount_coefficient;
    }

    public void setBrowse_discount_coefficient(float browse_discount_coefficient) {
        this.browse_discount_coefficient = browse_discount_coefficient;
    }

    public int getDownload_special() {
        return download_special;
    }

    public void setDownload_special(int download_special) {
        this.download_special = download_special;
    }

    public int getDownload_preference_gode() {
        return download_preference_gode;
    }

    public void setDownload_preference_gode(int download_preference_gode) {
        this.download_preference_gode = download_preference_gode;
    }

    public float getDownload_discount_coefficient() {
        return download_discount_coefficient;
    }

    public void setDownload_discount_coefficient(float download_discount_coefficient) {
        this.download_discount_coefficient = download_discount_coefficient;
    }

    /**
     * Declared after the accessors but handled like the other fields; toString names each field
     * itself, so the order of declarations does not change its output.
     */
    private String upload_time;
    /**
     * Null until set, and printed by toString through the list's own toString, such as [a, b].
     */
    private List<String> upload_path;
    private String image_type;

    public void setEmoji_name(String emoji_name) {
        this.emoji_name = emoji_name;
    }

    public String getEmoji_name() {
        return emoji_name;
    }

    public void setAppid_dict(List<Appid_dict> appid_dict) {
        this.appid_dict = appid_dict;
    }

    /**
     * Returns the stored reference itself, so a caller that edits the list edits this bean's data.
     */
    public List<Appid_dict> getAppid_dict() {
        return appid_dict;
    }

    public void setArgs(Args args) {
        this.args = args;
    }

    public Args getArgs() {
        return args;
    }

    public void setChosen(String chosen) {
        this.chosen = chosen;
    }

    public String getChosen() {
        return chosen;
    }

    public void setSale_price(int sale_price) {
        this.sale_price = sale_price;
    }

    public int getSale_price() {
        return sale_price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public int getPrice() {
        return price;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public String getDes() {
        return des;
    }

    public void setHear_image(String hear_image) {
        this.hear_image = hear_image;
    }

    public String getHear_image() {
        return hear_image;
    }

    public void setEmoji_id(long emoji_id) {
        this.emoji_id = emoji_id;
    }

    public long getEmoji_id() {
        return emoji_id;
    }

    public void setDiscount(int discount) {
        this.discount = discount;
    }

    public int getDiscount() {
        return discount;
    }

    public void setUpload_time(String upload_time) {
        this.upload_time = upload_time;
    }

    public String getUpload_time() {
        return upload_time;
    }

    public void setUpload_path(List<String> upload_path) {
        this.upload_path = upload_path;
    }

    public List<String> getUpload_path() {
        return upload_path;
    }

    public void setImage_type(String image_type) {
        this.image_type = image_type;
    }

    public String getImage_type() {
        return image_type;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an unset emoji_name prints as
        // emoji_name='null', which reads the same as the text null; with price 5 and emoji_id 42
        // the output contains price=5 and emoji_id=42.
        return "EmojiDetailBean{" +
                "emoji_name='" + emoji_name + '\'' +
                ", appid_dict=" + appid_dict +
                ", args=" + args +
                ", chosen='" + chosen + '\'' +
                ", sale_price=" + sale_price +
                ", price=" + price +
                ", des='" + des + '\'' +
                ", hear_image='" + hear_image + '\'' +
                ", emoji_id=" + emoji_id +
                ", discount=" + discount +
                ", upload_time='" + upload_time + '\'' +
                ", upload_path=" + upload_path +
                ", image_type='" + image_type + '\'' +
                ", browse=" + browse +
                ", browse_gold=" + browse_gold +
                ", download=" + download +
                ", download_gold=" + download_gold +
                ", browse_special=" + browse_special +
                ", browse_preference_godes=" + browse_preference_godes +
                ", browse_discount_coefficient=" + browse_discount_coefficient +
                ", download_special=" + download_special +
                ", download_preference_gode=" + download_preference_gode +
                ", download_discount_coefficient=" + download_discount_coefficient +
                '}';
    }

    /**
     * Non-static and empty: an instance can be made only through an outer bean, as in bean.new
     * Args().
     */
    public class Args implements Serializable{

    }

    /**
     * Keeps chosen, weight and appid all as strings, so weight is text here and a reader that
     * needs a number has to parse it.
     */
    public class Appid_dict implements Serializable{

        private String chosen;
        private String weight;
        private String appid;

        public void setChosen(String chosen) {
            this.chosen = chosen;
        }

        public String getChosen() {
            return chosen;
        }

        public void setWeight(String weight) {
            this.weight = weight;
        }

        public String getWeight() {
            return weight;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getAppid() {
            return appid;
        }

        @Override
        public String toString() {
            // Prints the three strings in single quotes; this is what each element shows when the
            // outer toString prints appid_dict.
            return "Appid_dict{" +
                    "chosen='" + chosen + '\'' +
                    ", weight='" + weight + '\'' +
                    ", appid='" + appid + '\'' +
                    '}';
        }
    }
}
