package com.zenvevel.ripple.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The /detail/ answer: one page of wallpapers of a category. Like HomeDataBeanF, Gson fills the
 * fields by reflection, so a key missing from the JSON leaves null in a non-null property.
 */
class WallpaperlistBeanF(
    @SerializedName("code")    var code: Int,
    @SerializedName("data")    var data: List<Data>,
    @SerializedName("msg")    var msg: String
) : Serializable {
    /**
     * Written by hand because a plain class has no generated toString. msg is quoted, and data
     * prints each Data through its data-class toString, so logging one page prints every field of
     * every wallpaper on it.
     */
    override fun toString(): String {
        return "WallpaperlistBeanF(code=$code, data=$data, msg='$msg')"
    }

    /**
     * One wallpaper. Being a data class, two beans with the same fields are equal, which is how a
     * collected wallpaper is found again in a list. wtag is the one text field the home feed does
     * not carry; beans built from home items pass "".
     */
    data class Data(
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
        @SerializedName("wtag")
        var wtag: String,
        @SerializedName("wadvert")
        var wadvert: Boolean,
        @SerializedName("wis_dynamic")
        var wis_dynamic: Boolean,
        @SerializedName("wcreate_date")
        var wcreate_date: String,
        @SerializedName("wshow")
        var wshow: Boolean
    ) : Serializable
}
