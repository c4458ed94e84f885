/*
 * Stand-in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (no Maven registry serves
 * ShareSDK): a message from WeChat and the media object it carries.
 */
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public interface IMediaObject {
    }
}
