/*
 * Gson maps a home-screen JSON response onto this tree of nested classes, matching each field by
 * its @SerializedName key rather than its Kotlin name. The outer class wraps a status code and
 * message around a Data payload. That payload splits into one horoscope reading, a block of new
 * wallpapers with its category, and a list of per-category wallpaper groups. Every class
 * implements Serializable, so the whole tree, nested lists included, can pass through Java
 * serialization together. A new nested type that does not implement it would make serialization
 * fail at runtime with NotSerializableException.
 */
package com.zenvevel.ripple.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Unlike the nested types this is a plain class, so equals and hashCode stay identity-based, and
 * two responses with the same contents compare unequal.
 */
class HomeDataBeanF(
    @SerializedName("code")    var code: Int,
    @SerializedName("data")    var data: Data,
    @SerializedName("msg")    var msg: String
):Serializable{
    /**
     * The string is written by hand, so a property added to the constructor will not appear here
     * until it is added to the template.
     */
    override fun toString(): String {
        return "HomeDataBeanF(code=$code, data=$data, msg='$msg')"
    }

    /**
     * The explicit toString replaces the one the data class would generate, but equality still
     * compares all three properties, including every element of wallpaper_list.
     */
    data class Data(
        @SerializedName("horoscope")        var horoscope: Horoscope,
        @SerializedName("new_wallpaper")        var new_wallpaper: New_wallpaper,
        @SerializedName("wallpaper_list")        var wallpaper_list: List<Wallpaper_list>
    ):Serializable{
        override fun toString(): String {
            return "Data(horoscope=$horoscope, new_wallpaper=$new_wallpaper, wallpaper_list=$wallpaper_list)"
        }

        /**
         * Only the "sagittarius" key of the horoscope object is read, and Gson skips any other
         * keys in that object because no field matches them.
         */
        data class Horoscope(
            @SerializedName("sagittarius")            var sagittarius: Sagittarius
        ):Serializable{
            /**
             * overall and the four Overall_info scores are Doubles, so fractional scores in the
             * JSON are kept rather than truncated.
             */
            data class Sagittarius(
                @SerializedName("overall")                var overall: Double,
                @SerializedName("title")                var title: String,
                @SerializedName("overall_info")                var overall_info: Overall_info,
                @SerializedName("image")                var image: String,
                @SerializedName("content")                var content: String
            ):Serializable{
                override fun toString(): String {
                    return "Sagittarius(overall=$overall, title='$title', overall_info=$overall_info, image='$image', content='$content')"
                }

                /**
                 * These keys are capitalised and Gson matches names case-sensitively, so a
                 * lowercase "career" key in the JSON would not fill Career.
                 */
                data class Overall_info(
                    @SerializedName("Career")                    var Career: Double,
                    @SerializedName("Love")                    var Love: Double,
                    @SerializedName("Health")                    var Health: Double,
                    @SerializedName("Money")                    var Money: Double
                ):Serializable
            }
        }

        data class New_wallpaper(
            @SerializedName("new_wallpaper_list")            var new_wallpaper_list: List<New_wallpaper_list>,
            @SerializedName("category")            var category: String
        ):Serializable {
            override fun toString(): String {
                return "New_wallpaper(new_wallpaper_list=$new_wallpaper_list, category='$category')"
            }

            /**
             * Carries the same display fields as Wallpaper_data plus browse and download prices,
             * and the two discount coefficients are Floats, so a value such as 0.8 is held in
             * single precision.
             */
            data class New_wallpaper_list(
                @SerializedName("id")
                var id: Int,
                @SerializedName("wname")
                var wname: String,
                @SerializedName("wcategory")
                var wcategory: String,
                @SerializedName("wurl_master")
                var wurl_master: String,
                @SerializedName("wurl_middle")
                var wurl_middle: String,
                @SerializedName("wurl_preview")
                var wurl_preview: String,
                @SerializedName("whot")
                var whot: Int,
                @SerializedName("wjurisdiction")
                var wjurisdiction: Int,
                @SerializedName("wadvert")
                var wadvert: Boolean,
                @SerializedName("wis_dynamic")
                var wis_dynamic: Boolean,
                @SerializedName("wcreate_date")
                var wcreate_date: String,
                @SerializedName("wshow")
                var wshow: Boolean,
                @SerializedName("browse")
                var browse: Int,
                @SerializedName("browse_gold")
                var browse_gold: Int,
                @SerializedName("download")
                var download: Int,
                @SerializedName("download_gold")
                var download_gold: Int,
                @SerializedName("browse_special")
                var browse_special: Int,
                @SerializedName("browse_preference_godes")
                var browse_preference_godes: Int,
                @SerializedName("browse_discount_coefficient")
                var browse_discount_coefficient: Float,
                @SerializedName("download_special")
                var download_special: Int,
                @SerializedName("download_preference_gode")
                var download_preference_gode: Int,
                @SerializedName("download_discount_coefficient")
                var download_discount_coefficient: Float
            ):Serializable {
                // Leaves wshow and every price, gold and discount field out of the text, though
                // the generated equals and hashCode still compare them.
                override fun toString(): String {
                    return "New_wallpaper_list(id=$id, wname='$wname', wcategory='$wcategory', wurl_master='$wurl_master', wurl_middle='$wurl_middle', wurl_preview='$wurl_preview', whot=$whot, wjurisdiction=$wjurisdiction, wadvert=$wadvert, wis_dynamic=$wis_dynamic, wcreate_date='$wcreate_date')"
                }
            }
        }

        /**
         * count arrives as its own JSON value, and nothing here checks it against the size of
         * wallpaper_data.
         */
        data class Wallpaper_list(
            @SerializedName("wallpaper_data")            var wallpaper_data: List<Wallpaper_data>,
            @SerializedName("count")            var count: Int,
            @SerializedName("Caption")            var Caption: String,
            @SerializedName("category")            var category: String
        ):Serializable {
            override fun toString(): String {
                return "Wallpaper_list(wallpaper_data=$wallpaper_data, count=$count, Caption='$Caption', category='$category')"
            }

            /**
             * Uses the same keys as New_wallpaper_list without the pricing ones, but declares them
             * in a different order. Gson matches by name, so the order only matters for positional
             * constructor calls.
             */
            data class Wallpaper_data(
                @SerializedName("id")
                var id: Int,
                @SerializedName("wname")
                var wname: String,
                @SerializedName("wcategory")
                var wcategory: String,
                @SerializedName("wurl_preview")
                var wurl_preview: String,
                @SerializedName("wurl_middle")
                var wurl_middle: String,
                @SerializedName("wurl_master")
                var wurl_master: String,
                @SerializedName("whot")
                var whot: Int,
                @SerializedName("wjurisdiction")
                var wjurisdiction: Int,
                @SerializedName("wadvert")
                var wadvert: Boolean,
                @SerializedName("wis_dynamic")
                var wis_dynamic: Boolean,
                @SerializedName("wcreate_date")
                var wcreate_date: String,
                @SerializedName("wshow")
                var wshow: Boolean
            ):Serializable {
                /**
                 * Leaves wurl_middle and wshow out of the text, though the generated equals and
                 * hashCode still use them.
                 */
                override fun toString(): String {
                    return "Wallpaper_data(id=$id, wname='$wname', wcategory='$wcategory', wurl_master='$wurl_master', wurl_preview='$wurl_preview', whot=$whot, wjurisdiction=$wjurisdiction, wadvert=$wadvert, wis_dynamic=$wis_dynamic, wcreate_date='$wcreate_date')"
                }
            }
        }
    }
}
