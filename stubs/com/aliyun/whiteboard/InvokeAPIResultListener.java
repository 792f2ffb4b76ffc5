// Stand-in for the whiteboard renderer SDK, which can't be had here: the answer to invokeAPI.
package com.aliyun.whiteboard;

public interface InvokeAPIResultListener {
    void onAPIResult(String result);
}
