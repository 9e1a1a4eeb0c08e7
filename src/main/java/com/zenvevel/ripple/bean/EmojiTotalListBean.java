/*
 * Holds two lists of emoji entries, chosen_lists and unchosen_lists, both of the nested
 * Unchosen_lists type, as a Serializable bean. The getters and setters store and return the list
 * references as given, with no copy and no null check, so an unset list reads null. Unchosen_lists
 * carries the flat fields of EmojiDetailBean and adds an int weight and a first_img string, but
 * has no appid list, args or upload paths. toString prints each list through its entries' own
 * toString.
 */
package com.zenvevel.ripple.bean;

import java.io.Serializable;
import java.util.List;

public class EmojiTotalListBean implements Serializable {

    /**
     * Typed as Unchosen_lists although it holds the chosen entries; both lists share one element
     * type, so an entry can pass from one list to the other without conversion.
     */
    private List<Unchosen_lists> chosen_lists;
    private List<Unchosen_lists> unchosen_lists;

    /**
     * Stores the given reference, null included; no copy is made, so later edits by the caller
     * show here.
     */
    public void setChosen_lists(List<Unchosen_lists> chosen_lists) {
        this.chosen_lists = chosen_lists;
    }

    /**
     * Returns the stored reference itself; a caller that edits it edits this bean's data, and an
     * unset list returns null.
     */
    public List<Unchosen_lists> getChosen_lists() {
        return chosen_lists;
    }

    public void setUnchosen_lists(List<Unchosen_lists> unchosen_lists) {
        this.unchosen_lists = unchosen_lists;
    }

    public List<Unchosen_lists> getUnchosen_lists() {
        return unchosen_lists;
    }


    @Override
    public String toString() {
        // A null list prints as null and an empty one as [], so the two cases stay apart in logs;
        // entries print through Unchosen_lists.toString.
        return "EmojiTotalListBean{" +
                "chosen_lists=" + chosen_lists +
                ", unchosen_lists=" + unchosen_lists +
                '}';
    }

    /**
     * Static and Serializable, so the outer bean serializes with its lists.
     */
    public static class Unchosen_lists implements Serializable {

        private String emoji_name;
        /**
         * An int here, whereas Appid_dict in EmojiDetailBean keeps its weight as a String; an
         * unset weight reads 0.
         */
        private int weight;
        /**
         * Present only in this type; EmojiDetailBean has no such field.
         */
        private String first_img;
        private String chosen;
        /**
         * Prices and other int fields have no range check, so an unset value and a real zero both
         * read 0.
         */
        private int sale_price;
        private int price;
        private String des;
        private String hear_image;
        /**
         * A long id, 0 when never set; EmojiDetailBean keeps its id with the same type and name.
         */
        private long emoji_id;
        private int discount;
        /**
         * Kept as text, with no parsing or format check in this class.
         */
        private String upload_time;
        private String image_type;
        private int browse;
        private int browse_gold;
        private int download;
        private int download_gold;
        private int browse_special;
        private int browse_preference_godes;
        /**
         * Float coefficient, 0.0f when unset, printed as 0.0 by toString.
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

        public void setEmoji_name(String emoji_name) {
            this.emoji_name = emoji_name;
        }

        public String getEmoji_name() {
            return emoji_name;
        }

        /**
         * Takes any int, negative included; nothing in this class orders the entries by it.
         */
        public void setWeight(int weight) {
            this.weight = weight;
        }

        public int getWeight() {
            return weight;
        }

        public void setFirst_img(String first_img) {
            this.first_img = first_img;
        }

        public String getFirst_img() {
            return first_img;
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

        public void setImage_type(String image_type) {
            this.image_type = image_type;
        }

        public String getImage_type() {
            return image_type;
        }

        @Override
        public String toString() {
            // Strings print inside single quotes, so an entry with only emoji_name set to a gives
            // emoji_name='a', weight=0, first_img='null' and so on; numbers print bare, and floats
            // as 0.0 when unset.
            return "Unchosen_lists{" +
                    "emoji_name='" + emoji_name + '\'' +
                    ", weight=" + weight +
                    ", first_img='" + first_img + '\'' +
                    ", chosen='" + chosen + '\'' +
                    ", sale_price=" + sale_price +
                    ", price=" + price +
                    ", des='" + des + '\'' +
                    ", hear_image='" + hear_image + '\'' +
                    ", emoji_id=" + emoji_id +
                    ", discount=" + discount +
                    ", upload_time='" + upload_time + '\'' +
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
    }
}
