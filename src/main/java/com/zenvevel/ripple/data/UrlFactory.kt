/*
 * Keeps mutable base addresses; the emoji address is joined once, so later base changes never
 * reach it.
 */
package com.zenvevel.ripple.data

class UrlFactory {
    companion object {
        public var BASE_URL_TEST = "http://203.0.113.10"
        public var BASE_URL: String = "http://api.example"

        var EMOJI_BASE_URL = BASE_URL_TEST + "/e/emoji"
    }
}
