package com.lemon.town.utils

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.io.UnsupportedEncodingException
import java.net.URLDecoder

fun analyseBili(content:String){
    // The lazy groups stop at the first "session":"..."} that follows, so the match ends at that
    // object's closing brace. Because . does not match line breaks, the JSON must sit on one line.
    val reg = Regex("window.__playinfo__=(.*?)\\\"session\\\":\\\"(.*?)\\\"\\}")
    // The keys decide which stream ids are eligible, and the values supply the suffix put into the
    // new file name.
    val qualityCodes = mapOf(80 to "208",64 to "192",32 to "16")
    val res = reg.find(content)
    val result = res?:run {
        println("I am Lost")
        return
    }
    // Dropping the prefix leaves the text from the opening brace through the brace after session,
    // which is what Gson parses.
    val source = result.value.substring("window.__playinfo__=".length)
    val type = object : TypeToken<BiliBean>() {}.type
    // Gson throws JsonSyntaxException if the cut text is not valid JSON.
    val bean = Gson().fromJson<BiliBean>(source,type)
    var video = ""
    var id = 0
    // The last stream wider than 550 with a known quality id wins. If none qualifies, there is
    // nothing to convert.
    bean.data.dash.video.forEach {
        if(it.width>550 && it.id in qualityCodes){
            video = it.baseUrl
            id = it.id
        }
    }
    if (video.isEmpty()) return
    // For id 80, ".../abc_30080.m4s?x=1" becomes ".../abc-1-208.mp4?x=1". A URL without "?" has
    // no query to carry over.
    val nameStart = video.lastIndexOf("/")
    val queryStart = video.indexOf("?").let { if (it == -1) video.length else it }
    // fileName keeps the leading slash, for example "/abc_30080.m4s". The slash therefore travels
    // into mp4Name and is excluded from the prefix taken below.
    val fileName = video.substring(nameStart,queryStart)
    // The base name ends at the first underscore, or else at the first hyphen. In the example
    // nameEnd is 4, giving "/abc". If neither character is present, nameEnd is -1 and substring
    // throws.
    val nameEnd = fileName.indexOf("_").let { if(it==-1)fileName.indexOf("-") else it }
    val mp4Name = fileName.substring(0,nameEnd)+"-1-"+qualityCodes[id]+".mp4"
    val mp4Url = video.substring(0,nameStart)+mp4Name+video.substring(queryStart)
}

@Throws(UnsupportedEncodingException::class)
fun analyseDouYin(content:String){
    val reg = Regex("<script id=\"RENDER_DATA\" type=\"application/json\">(.*?)</script>")
    val res = reg.find(content)
    val result = res?:run {
        println("I am Lost")
        return
    }
    // 49 is the length of the opening script tag in the pattern and 9 is the length of
    // "</script>", so only the tag's contents remain.
    val source = result.value.substring(49,result.value.length-9)
    // The block is URL-encoded. decode also turns + into a space and throws
    // IllegalArgumentException on a malformed % escape.
    val decoded = URLDecoder.decode(source,"utf-8")
    val type = object : TypeToken<BiliBean>() {}.type
    val bean = Gson().fromJson<BiliBean>(decoded,type)
    var video = ""
    var id = 0
    // Unlike analyseBili, there is no id filter here: the last stream wider than 550 wins.
    bean.data.dash.video.forEach {
        if(it.width>550){
            video = it.baseUrl
            id = it.id
        }
    }
    if (video.isEmpty()) return
    val nameStart = video.lastIndexOf("/")
    val queryStart = video.indexOf("?").let { if (it == -1) video.length else it }
    val fileName = video.substring(nameStart,queryStart)
    val nameEnd = fileName.indexOf("_").let { if(it==-1)fileName.indexOf("-") else it }
    // No quality suffix is added, so "/abc_1.m4s" becomes "/abc-1-.mp4".
    val mp4Name = fileName.substring(0,nameEnd)+"-1-"+".mp4"
    val mp4Url = video.substring(0,nameStart)+mp4Name+video.substring(queryStart)
}
