/*
 * Wraps one list of emoji ids, kept as strings, in a Serializable bean; the list is stored and
 * returned as given, null until set.
 */
package com.zenvevel.ripple.bean;

import java.io.Serializable;
import java.util.List;

public class LocalSaveEmojiIdBean implements Serializable {

    private List<String> localSaveEmojiIdList;

    public List<String> getLocalSaveEmojiIdList() {
        return localSaveEmojiIdList;
    }

    public void setLocalSaveEmojiIdList(List<String> localSaveEmojiIdList) {
        this.localSaveEmojiIdList = localSaveEmojiIdList;
    }
}
