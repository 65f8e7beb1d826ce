/*
 * Tests how VineConverterFactory turns the server's JSON envelope into an ApiResponse or a
 * VineHttpException. Retrofit is built only to get the body converter for
 * ApiResponse<List<String>>, and no request is ever sent. Status 202 yields the parsed envelope.
 * Any other code throws with the server's message, and 301 also flags token expiry.
 */
package com.lemon.vine.component.http

import com.google.gson.reflect.TypeToken
import com.lemon.vine.base.ApiResponse
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.ResponseBody.Companion.toResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import retrofit2.Retrofit

class VineConverterFactoryTest {

    /**
     * Retrofit.Builder requires a base URL, but this one is never contacted.
     */
    private val converter = Retrofit.Builder()
        .baseUrl("http://localhost/api/")
        .addConverterFactory(VineConverterFactory.create())
        .build()
        .responseBodyConverter<ApiResponse<List<String>>>(
            object : TypeToken<ApiResponse<List<String>>>() {}.type, arrayOf()
        )

    private fun convert(json: String) = converter.convert(json.toResponseBody("application/json".toMediaType()))!!

    /**
     * Returns the exception thrown by the conversion. fail reports a body that converted without
     * error, and the extra throw gives the try branch the Nothing type that the return type needs.
     */
    private fun failure(json: String): VineHttpException = try {
        convert(json)
        fail("no exception for $json")
        throw AssertionError()
    } catch (e: VineHttpException) {
        e
    }

    @Test
    fun successEnvelopeGivesItsData() {
        val response = convert("""{"status_code":202,"message":"","data":["a","b"],"next":1}""")
        assertEquals(listOf("a", "b"), response.data)
        assertEquals(1, response.next)
    }

    @Test
    fun otherCodesFailWithTheirMessageAnd301MeansTokenExpired() {
        val failed = failure("""{"status_code":500,"message":"参数错误","data":null}""")
        assertEquals("参数错误", failed.message)
        // isTokenExpried is checked both as a property and as a call, so the two accessors must
        // agree.
        assertFalse(failed.isTokenExpried)
        assertFalse(failed.isTokenExpried())

        val expired = failure("""{"status_code":301,"message":"请登录"}""")
        assertEquals("请登录", expired.message)
        assertTrue(expired.isTokenExpried)
        assertTrue(expired.isTokenExpried())

        // An empty body also throws a VineHttpException, and that exception carries no expiry
        // flag.
        assertFalse("a blank body is no token expiry", failure("").isTokenExpried)
    }
}
