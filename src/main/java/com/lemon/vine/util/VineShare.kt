/*
 * Shares a web link to WeChat in one of three scenes, or copies it to the clipboard. The three
 * share methods differ only by the scene constant they pass to send. send creates an API object
 * with the app's WeChat id, stops with a toast when WeChat is not installed, registers the id,
 * then wraps the link, title and description in a webpage message request.
 */
package com.lemon.vine.util

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import com.lemon.vine.base.VineApplication
import com.lemon.vine.datas.ShareBean
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject
import com.tencent.mm.opensdk.openapi.WXAPIFactory

/**
 * 网页分享到微信（会话、朋友圈、收藏），复制链接
 */
object VineShare {

    fun share2weChat(context: Context, share: ShareBean) = send(context, share, SendMessageToWX.Req.WXSceneSession)

    fun share2FriendCircle(context: Context, share: ShareBean) = send(context, share, SendMessageToWX.Req.WXSceneTimeline)

    fun share2Favor(context: Context, share: ShareBean) = send(context, share, SendMessageToWX.Req.WXSceneFavorite)

    fun copyURL(context: Context, share: ShareBean) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        clipboard.setPrimaryClip(ClipData.newPlainText(share.title, share.link))
        toast("链接已复制")
    }

    private fun send(context: Context, share: ShareBean, scene: Int) {
        val api = WXAPIFactory.createWXAPI(context, VineApplication.wechatAppId, true)
        if (!api.isWXAppInstalled) {
            toast("未安装微信")
            return
        }
        api.registerApp(VineApplication.wechatAppId)
        val message = WXMediaMessage(WXWebpageObject(share.link)).apply {
            title = share.title
            description = share.description ?: ""
        }
        val req = SendMessageToWX.Req().apply {
            // The transaction string only has to differ between requests, which the millisecond
            // stamp gives.
            transaction = "webpage${System.currentTimeMillis()}"
            this.message = message
            this.scene = scene
        }
        api.sendReq(req)
    }
}
