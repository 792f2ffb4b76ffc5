// Stand-in for the room service client SDK, which can't be had here: a create-board request.
package com.alibaba.dingpaas.room;

public class CreateWhiteboardReq {
}
