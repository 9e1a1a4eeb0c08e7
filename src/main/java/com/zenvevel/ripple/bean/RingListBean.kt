package com.zenvevel.ripple.bean

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * The /ringtones/index/ answer. msg reads "Success" when the page holds rings.
 */
class RingListBean(
    @SerializedName("code")    var code: Int,
    @SerializedName("msg")    var msg: String,
    @SerializedName("data")    var data: MutableList<Data>
) : Serializable {

    /**
     * One ring. name is the file name with its 4-character extension (e.g. "bell.mp3"),
     * file_size is in bytes and play_time is the length as text.
     */
    data class Data(
        @SerializedName("name")        var name: String,
        @SerializedName("url")        var url: String,
        @SerializedName("file_size")        var file_size: Long,
        @SerializedName("play_time")        var play_time: String
    ) : Serializable
}
