// Stand-in for the whiteboard renderer SDK, which can't be had here: the board's config and doc data.
package com.aliyun.whiteboard;

public class DocInfo {
    final String configData;
    final String docData;

    public DocInfo(String configData, String docData) {
        this.configData = configData;
        this.docData = docData;
    }
}
