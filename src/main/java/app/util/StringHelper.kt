/*
 * Gathers small static helpers that build text with StringBuilder, StringBuffer or +
 * concatenation, do short arithmetic, fill maps and layout params, and pass text to several
 * logging backends. The object holds no fields, and every method is @JvmStatic, so Java callers
 * can reach each one as a plain static call and no state carries over between calls. Many helpers
 * take the caller's StringBuilder and append their arguments to it in order. They then return or
 * log the whole contents, so any text already in the builder stays and comes first. A null string
 * is written as the text null instead of being rejected.
 */
package app.util

import android.animation.ValueAnimator
import android.content.res.TypedArray
import android.net.Uri
import android.os.RemoteException
import android.util.Base64
import android.util.Log
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.RelativeLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import android.renderscript.Allocation
import android.renderscript.Element

import com.amap.api.mapcore2d.cm
import com.amap.api.maps2d.model.RuntimeRemoteException
import com.huawei.hms.support.log.HMSLog
import com.renvozo.library.account.util.AccountSdkLog
import com.meizu.cloud.pushinternal.DebugLogger
import com.tencent.imsdk.log.QLog
import com.tencent.liteav.basic.log.TXCLog
import com.tencent.liteav.trtc.impl.TRTCCloudImpl
import com.tencent.open.utils.l_2
import com.tencent.qcloud.tim.uikit.utils.TUIKitLog
import com.tencent.tauth.IUiListener
import com.tencent.tauth.UiError

import app.account.event.AccountSdkFacade
import app.log.LogHelper
import app.net.RequestSpec
import app.support.ObjectChecks
import account.request.signing.CommonRequestParams
import kotlin.reflect.jvm.internal.impl.metadata.deserialization.Flags
import kotlin.reflect.jvm.internal.impl.types.model.SimpleTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeConstructorMarker

import kotlin.jvm.internal.Ref

import java.io.File

import org.json.JSONObject

object StringHelper {
    @JvmStatic
    fun getCheckedBoolean(holder: Flags.BooleanFlagField, i: Int, str: String): Boolean {
        // The result comes from holder.get(i), so the flag field decides how i maps to a bit.
        return holder.get(i)
    }

    @JvmStatic
    fun computeIntRatio(a: Int, b: Int, c: Int, d: Int): Int {
        // Integer division truncates toward zero before the multiply, so (7 + 2) / 4 * 3 gives 2 *
        // 3 = 6, not 6.75. A c of 0 throws ArithmeticException, and a large a + b wraps around.
        return (a + b) / c * d
    }

    @JvmStatic
    fun divLerpFloat(a: Float, b: Float, c: Float, d: Float): Float {
        // Float math doesn't throw: a c of 0 gives Infinity or NaN. For example, (9 - 1) / 4 + 2 =
        // 4.
        return (a - b) / c + d
    }

    @JvmStatic
    fun lerpFloat(a: Float, b: Float, c: Float, d: Float): Float {
        // Offsets a by b, scales by c and shifts by d. With a = 5, b = 1, c = 0.5 and d = 2, the
        // result is 4 * 0.5 + 2 = 4.
        return (a - b) * c + d
    }

    @JvmStatic
    fun lerpDouble(a: Double, b: Double, c: Double, d: Double): Double {
        // Uses the same formula as lerpFloat, carried out in double precision.
        return (a - b) * c + d
    }

    @JvmStatic
    fun newIntRef(obj: Any?): Ref.IntRef {
        // The argument goes to ObjectChecks.check before the ref is created, so whatever that
        // check does with a bad value happens first.
        ObjectChecks.check(obj)
        // Returns a new IntRef on each call, with element starting at 0.
        return Ref.IntRef()
    }

    @JvmStatic
    fun newObjectRef(obj: Any?): Ref.ObjectRef<Any> {
        ObjectChecks.check(obj)
        // The new ObjectRef's element starts as null, so callers must assign it before reading it
        // as Any.
        return Ref.ObjectRef()
    }

    @JvmStatic
    fun mapOfTwoPairs(a: String, b: String?, c: String, d: String?): HashMap<String, String?> {
        // HashMap accepts null values, so b or d may be null. If a equals c, the second put
        // replaces the first and the map holds a single entry with d.
        val h = HashMap<String, String?>()
        h.put(a, b)
        h.put(c, d)
        return h
    }

    @JvmStatic
    fun isAllocationCompatible(a: Allocation, b: Element): Boolean {
        // Checks the element type held by the allocation's Type against b, using RenderScript's
        // Element.isCompatible.
        return a.getType().getElement().isCompatible(b)
    }

    @JvmStatic
    fun newBuilderFromString(a: String?): StringBuilder {
        // A null a is appended as the text null.
        return StringBuilder().append(a)
    }

    @JvmStatic
    fun buildTwoIntsAndStrings(a: String, b: Int, c: String, d: Int, e: String): StringBuilder {
        // Ints become decimal text with no separators: ("w=", 3, " h=", 4, "") gives w=3 h=4.
        return StringBuilder().append(a).append(b).append(c).append(d).append(e)
    }

    @JvmStatic
    fun hashCodeMix(a: String, b: Int, c: Int): Int {
        // Int arithmetic wraps on overflow. Equal strings give equal hash codes, so the same a, b
        // and c always produce the same result.
        return (a.hashCode() + b) * c
    }

    @JvmStatic
    fun buildStringIntString(a: String, b: Int, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun buildStringLongString(a: String, b: Long, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun newBuilderWithPrefix(a: String, b: String): StringBuilder {
        // The constructor sizes the buffer for a plus 16 characters before b is appended.
        return StringBuilder(a).append(b)
    }

    @JvmStatic
    fun readJsonLongPlus(a: Long, b: JSONObject, c: String, d: Long): Long {
        // Adds d to whatever NetUtil.putJsonAndMeasure returns for b, c and a, in that argument
        // order. The Long sum wraps on overflow.
        return NetUtil.putJsonAndMeasure(b, c, a) + d
    }

    @JvmStatic
    fun concatTwoToBuilder(a: String, b: String): StringBuilder {
        return StringBuilder().append(a).append(b)
    }

    @JvmStatic
    fun concatThreeToBuilder(a: String, b: String, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun concatFiveToBuilder(a: String?, b: String?, c: String?, d: String?, e: String?): StringBuilder {
        // Each null argument becomes the text null in its place, so five nulls give
        // nullnullnullnullnull.
        return StringBuilder().append(a).append(b).append(c).append(d).append(e)
    }

    @JvmStatic
    fun concatWithE(a: String, b: TypeConstructorMarker, c: String): StringBuilder {
        // b's text comes from its toString, so the output depends on the marker's implementation.
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun appendClassOfE(node: TypeConstructorMarker, sb: StringBuilder): String {
        // Appends the runtime KClass of node, not node's own text. It then returns everything the
        // builder holds, including earlier contents.
        sb.append(node::class)
        return sb.toString()
    }

    @JvmStatic
    fun concatWithH(a: String, b: SimpleTypeMarker, c: String): StringBuilder {
        return StringBuilder().append(a).append(b).append(c)
    }

    @JvmStatic
    fun appendClassOfH(handler: SimpleTypeMarker, sb: StringBuilder): String {
        // As in appendClassOfE, the class of handler is written, not its value.
        sb.append(handler::class)
        return sb.toString()
    }

    @JvmStatic
    fun buildRequestParams(sb: StringBuilder, endpoint: String, request: RequestSpec, key: String, value: String): HashMap<String, String> {
        // The URL is built after any text sb already holds. With server S and endpoint /login, an
        // empty sb becomes S/login.
        sb.append(AccountSdkFacade.getServerUrl())
        sb.append(endpoint)
        // The request URL is set before the parameter map is built. toString makes a copy, so
        // later changes to sb don't reach the request.
        request.setUrl(sb.toString())
        val params = CommonRequestParams.buildDefaultParams()
        // put replaces any default entry under the same key, so the caller's value wins.
        params.put(key, value)
        return params
    }

    @JvmStatic
    fun concatFour(a: String?, b: String?, c: String?, d: String?): String {
        // Kotlin's nullable + writes null as text, so concatFour("a", null, "b", null) gives
        // anullbnull.
        return a + b + c + d
    }

    @JvmStatic
    fun concatFive(a: String?, b: String?, c: String?, d: String?, e: String?): String {
        return a + b + c + d + e
    }

    @JvmStatic
    fun concatStringInt(label: String, value: Int): String {
        // value is turned into decimal text: ("count=", 12) gives count=12.
        return label + value
    }

    @JvmStatic
    fun concatStrIntStr(a: String, b: Int, c: String): String {
        return a + b + c
    }

    @JvmStatic
    fun concatStrIntStrInt(a: String, b: Int, c: String, d: Int): String {
        return a + b + c + d
    }

    @JvmStatic
    fun concatFiveParts(a: String?, b: Int, c: String?, d: Int, e: String?): String {
        return a + b + c + d + e
    }

    @JvmStatic
    fun concatStrLong(label: String?, value: Long): String {
        return label + value
    }

    @JvmStatic
    fun concatStrLongStr(a: String, b: Long, c: String): String {
        return a + b + c
    }

    @JvmStatic
    fun concatStrUri(label: String?, u: Uri?): String {
        // A null u is written as null. Otherwise Uri.toString supplies the text.
        return label + u
    }

    @JvmStatic
    fun concatStrFragment(a: String, f: Fragment, c: String): String {
        return a + f + c
    }

    @JvmStatic
    fun concatStrFile(label: String, f: File): String {
        // A File prints as the path it was given, not a resolved absolute path.
        return label + f
    }

    @JvmStatic
    fun concatStrClass(label: String, c: Class<*>): String {
        // A Class prints with a class or interface prefix, such as class java.lang.String.
        return label + c
    }

    @JvmStatic
    fun concatStrObject(label: String, o: Any): String {
        return label + o
    }

    @JvmStatic
    fun concatTwo(a: String?, b: String?): String {
        return a + b
    }

    @JvmStatic
    fun concatThree(a: String, b: String, c: String): String {
        return a + b + c
    }

    @JvmStatic
    fun fileExists(path: String): Boolean {
        // A relative path resolves against the process working directory, and a directory also
        // counts as existing.
        return File(path).exists()
    }

    @JvmStatic
    fun logStringInt(tag: String, value: Int, message: String) {
        // The third argument is the log tag, and tag plus value form the message. So ("n=", 3,
        // "Main") logs n=3 under tag Main.
        Log.d(message, tag + value)
    }

    @JvmStatic
    fun logFloatTxc(tag: String, value: Float, message: String) {
        // Uses the same argument roles as logStringInt, with the float in Kotlin's default text
        // form, such as 1.5.
        TXCLog.d(message, tag + value)
    }

    @JvmStatic
    fun logInfoTxc(tag: String, value: Int, message: String) {
        TXCLog.i(message, tag + value)
    }

    @JvmStatic
    fun logWarnExo(tag: String, value: Int, message: String) {
        com.google.android.exoplayer2.util.Log.w(message, tag + value)
    }

    @JvmStatic
    fun logWarnExoTwo(tag: String, value: String, message: String) {
        com.google.android.exoplayer2.util.Log.w(message, tag + value)
    }

    @JvmStatic
    fun logErrorQLog(tag: String, code: Int, module: String, msg: String, message: String) {
        // The parts join with no separators: ("err ", 5, "m", "x", "T") logs err 5mx under tag T.
        QLog.e(message, tag + code + module + msg)
    }

    @JvmStatic
    fun logErrorTuikit(tag: String, code: Int, module: String, msg: String, message: String) {
        // Builds the message the same way as logErrorQLog, but sends it through TUIKitLog at error
        // level.
        TUIKitLog.e(message, tag + code + module + msg)
    }

    @JvmStatic
    fun logAccount(tag: String, message: String) {
        // Only one string reaches the log, with tag and message joined without a gap.
        AccountSdkLog.debug(tag + message)
    }

    @JvmStatic
    fun logExceptionHms(e: Exception, sb: StringBuilder, tag: String) {
        // A null exception message is appended as null. The added text stays in the caller's
        // builder after the call.
        sb.append(e.message)
        HMSLog.e(tag, sb.toString())
    }

    @JvmStatic
    fun logExceptionDebug(e: Exception, sb: StringBuilder, tag: String) {
        sb.append(e.message)
        DebugLogger.e(tag, sb.toString())
    }

    @JvmStatic
    fun appendLongString(sb: StringBuilder, value: Long, message: String): String {
        // Returns the whole builder, so earlier text stays in front: sb holding t= with (5, "ms")
        // returns t=5ms.
        sb.append(value)
        sb.append(message)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntString(sb: StringBuilder, value: Int, message: String): String {
        sb.append(value)
        sb.append(message)
        return sb.toString()
    }

    @JvmStatic
    fun appendIntStrings(sb: StringBuilder, num: Int, a: String?, b: String?) {
        // Nothing is returned; callers read the builder they passed in.
        sb.append(num)
        sb.append(a)
        sb.append(b)
    }

    @JvmStatic
    fun appendMixedIntString(sb: StringBuilder, a: String, b: String, num: Int, c: String) {
        sb.append(a)
        sb.append(b)
        sb.append(num)
        sb.append(c)
    }

    @JvmStatic
    fun appendTwoChars(sb: StringBuilder, prefix: String?, firstChar: Char, secondChar: Char): String {
        sb.append(prefix)
        // Chars are appended as characters, not as numeric codes, so ('a', 'b') adds ab.
        sb.append(firstChar)
        sb.append(secondChar)
        return sb.toString()
    }

    @JvmStatic
    fun appendMixedFour(sb: StringBuilder, a: Int, b: String, c: Int, d: String) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
    }

    @JvmStatic
    fun appendFormatted(fmt: String, args: Array<Any?>, sb: StringBuilder, suffix: String) {
        // String.format uses the default locale and throws IllegalFormatException when args don't
        // fit fmt. In that case nothing is appended, not even suffix.
        sb.append(String.format(fmt, *args))
        sb.append(suffix)
    }

    @JvmStatic
    fun appendThreeStrings(sb: StringBuilder, a: String?, b: String?, c: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
    }

    @JvmStatic
    fun appendTwoStringsResult(sb: StringBuilder, a: String?, b: String?): String {
        sb.append(a)
        sb.append(b)
        return sb.toString()
    }

    @JvmStatic
    fun appendThreeStringsResult(sb: StringBuilder, a: String, b: String, c: String): String {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        return sb.toString()
    }

    @JvmStatic
    fun appendFourStrings(sb: StringBuilder, a: String?, b: String?, c: String?, d: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
        sb.append(d)
    }

    @JvmStatic
    fun putFourIntEntries(a: Int, map: HashMap<String, Int>, aKey: String, b: Int, bKey: String, c: Int, cKey: String, d: Int, dKey: String) {
        // A repeated key keeps only its last value: with aKey == cKey, the map holds c under that key.
        map.put(aKey, a)
        map.put(bKey, b)
        map.put(cKey, c)
        map.put(dKey, d)
    }

    @JvmStatic
    fun appendIntChar(sb: StringBuilder, num: Int, suffix: Char): String {
        sb.append(num)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendBooleanAndChar(sb: StringBuilder, flag: Boolean, suffix: Char): String {
        // Booleans become the words true or false.
        sb.append(flag)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendBooleanAndStrings(flag: Boolean, sb: StringBuilder, a: String, b: String) {
        sb.append(flag.toString())
        sb.append(a)
        sb.append(b)
    }

    @JvmStatic
    fun appendThreeToBuffer(sb: StringBuffer, a: String, b: String, c: String) {
        // StringBuffer synchronizes each append, but the three appends together are not one atomic
        // step.
        sb.append(a)
        sb.append(b)
        sb.append(c)
    }

    @JvmStatic
    fun newStringBufferFrom(label: String): StringBuffer {
        var result = StringBuffer()
        result.append(label)
        return result
    }

    @JvmStatic
    fun newBuilderFromChar(suffix: Char): StringBuilder {
        return StringBuilder().append(suffix)
    }

    @JvmStatic
    fun encodeBase64Append(text: String, flags: Int, sb: StringBuilder, buf: StringBuffer) {
        // The value returned by l_2.i(text) is Base64-encoded with the given android.util.Base64
        // flags and appended to sb.
        sb.append(Base64.encodeToString(l_2.i(text), flags))
        // All of sb, including any text it held before, is then copied into buf.
        buf.append(sb.toString())
    }

    @JvmStatic
    fun logApiBuilder(sb: StringBuilder, message: Int, impl: TRTCCloudImpl) {
        // message is an Int here, appended as decimal digits before the builder's text goes to
        // impl.apiLog.
        sb.append(message)
        impl.apiLog(sb.toString())
    }

    @JvmStatic
    fun logInfoBuilder(sb: StringBuilder, message: Int, tag: String) {
        sb.append(message)
        TXCLog.i(tag, sb.toString())
    }

    @JvmStatic
    fun logBuilderAccount(sb: StringBuilder, message: String) {
        sb.append(message)
        AccountSdkLog.debug(sb.toString())
    }

    @JvmStatic
    fun appendStringCharString(sb: StringBuilder, a: String?, b: Char, c: String?) {
        sb.append(a)
        sb.append(b)
        sb.append(c)
    }

    @JvmStatic
    fun appendMapValue(map: HashMap<String, Any>, key: String, sb: StringBuilder, prefix: String, suffix: String) {
        // A missing key appends null. The value goes in first, then prefix, then suffix.
        sb.append(map.get(key))
        sb.append(prefix)
        sb.append(suffix)
    }

    @JvmStatic
    fun logBuilderCallback(sb: StringBuilder, message: String, cb: LogHelper) {
        sb.append(message)
        // cb.debug receives the builder's full text once message has been added.
        cb.debug(sb.toString())
    }

    @JvmStatic
    fun notifyUiError(code: Int, message: String, detail: String, listener: IUiListener) {
        // Wraps code, message and detail in a new UiError and calls the listener's onError
        // directly on the calling thread.
        listener.onError(UiError(code, message, detail))
    }

    @JvmStatic
    fun wrapRemoteException(cause: RemoteException, a: String, b: String, thrown: RemoteException): RuntimeRemoteException {
        // cm.a receives the cause and both strings before the wrapper is created.
        cm.a(cause, a, b)
        // The wrapper is returned, not thrown, so the caller must throw it. It wraps thrown, which
        // can be a different exception from cause.
        return RuntimeRemoteException(thrown)
    }

    @JvmStatic
    fun setAccelerateInterpolator(animator: ValueAnimator) {
        // Creates a new interpolator on each call, replacing any interpolator set earlier on
        // animator.
        animator.setInterpolator(AccelerateDecelerateInterpolator())
    }

    @JvmStatic
    fun addColorToList(ta: TypedArray, index: Int, defaultValue: Int, list: ArrayList<Int>) {
        // getColor falls back to defaultValue when the index holds no value. The color is added at
        // the end of list.
        list.add(ta.getColor(index, defaultValue))
    }

    @JvmStatic
    fun logUriAppend(uri: Uri, sb: StringBuilder, suffix: String, tag: String) {
        sb.append(uri.toString())
        sb.append(suffix)
        // Logs under tag at debug level. sb keeps the URI and suffix afterward.
        Log.d(tag, sb.toString())
    }

    @JvmStatic
    fun createLayoutParams(width: Int, height: Int, rule1: Int, rule2: Int): RelativeLayout.LayoutParams {
        var lp = RelativeLayout.LayoutParams(width, height)
        // addRule(verb) sets the rule with no anchor view, for verbs such as CENTER_IN_PARENT.
        // Adding the same verb twice still leaves it set just once.
        lp.addRule(rule1)
        lp.addRule(rule2)
        return lp
    }

    @JvmStatic
    fun appendStringChar(sb: StringBuilder, label: String, suffix: Char): String {
        sb.append(label)
        sb.append(suffix)
        return sb.toString()
    }

    @JvmStatic
    fun appendLineSeparatorString(sb: StringBuilder, label: String): String {
        // The text added first is AccountSdkFacade's server URL, then label, and the whole builder
        // is returned.
        sb.append(AccountSdkFacade.getServerUrl())
        sb.append(label)
        return sb.toString()
    }

    @JvmStatic
    fun appendExceptionLabel(e: RecyclerView, sb: StringBuilder): String {
        // Adds the RecyclerView's diagnostic label text to sb. exceptionLabel() is package-private
        // in RecyclerView, so the same label is built from its public getters.
        sb.append(" " + e.toString() + ", adapter:" + e.adapter + ", layout:" + e.layoutManager + ", context:" + e.context)
        // A null adapter or layout manager is written as null. The label starts with a space so it
        // reads cleanly after earlier text.
        return sb.toString()
    }
}
