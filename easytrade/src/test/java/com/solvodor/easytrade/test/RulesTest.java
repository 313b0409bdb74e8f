/*
 * Checks the rules server-side trades rely on, mostly without network traffic. Settings for a push
 * resolve from the push, then the trade, then the abstract trade, then built-in defaults. Whether
 * a trade is open, and its request path, come from TradeAnalytic. Request parameters are bound to
 * typed method arguments with defaults, and the JSON and XML packers convert key names. The
 * binding test alone sends real requests through TestServer.
 */
package com.solvodor.easytrade.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.solvodor.easytrade.core.TradeAnalytic;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.impl.JsonLowercaseSetPackageImpl;
import com.solvodor.easytrade.core.pkg.impl.XmlCapitalUnpackImpl;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.UnknowTradeException;
import com.solvodor.easytrade.http.core.MessageHandler;
import com.solvodor.easytrade.http.domain.PushInfo;
import com.solvodor.easytrade.http.domain.TradeInfo;

import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The rules the server jobs rest on: setting resolution, the open rule, parameter binding and the
 * packers' key conversions.
 */
public class RulesTest {

    @BeforeClass
    public static void start() throws Exception {
        // Called only for its effect, because the result is discarded. The binding test needs the
        // shared test server.
        TestServer.url();
    }

    private static TradeInfo trade() {
        // Every setting starts at an unset marker, NONE or an empty string, so resolution falls
        // through to the next level unless a test sets a value.
        return new TradeInfo().setMethod(MethodEnum.NONE).setRequestParamFormat(ParamFormatEnum.NONE)
                .setResponeParamFormat(ParamFormatEnum.NONE).setEncoding("").setSetPackClass("").setUnpackClass("");
    }

    private static PushInfo push() {
        // The same unset markers, plus push turned on with the push method "query".
        return new PushInfo().setMethod(MethodEnum.NONE).setRequestParamFormat(ParamFormatEnum.NONE)
                .setResponeParamFormat(ParamFormatEnum.NONE).setEncoding("").setSetPackClass("").setUnpackClass("")
                .setPush(true).setPushMethod("query");
    }

    /**
     * Joins the six resolved settings with spaces, so one string comparison checks them all in a
     * fixed order: method, request format, response format, encoding, pack class and unpack class.
     */
    private static String resolved(TradeInfo abstractTrade, TradeInfo trade, PushInfo push) {
        return MessageHandler.getMethod(abstractTrade, trade, push) + " "
                + MessageHandler.getRequestFormat(abstractTrade, trade, push) + " "
                + MessageHandler.getResponeFormat(abstractTrade, trade, push) + " "
                + MessageHandler.getEncoding(abstractTrade, trade, push) + " "
                + MessageHandler.getSetPackClassName(abstractTrade, trade, push) + " "
                + MessageHandler.getUnPackClassName(abstractTrade, trade, push);
    }

    @Test
    public void settingsResolveFromPushThenTradeThenAbstractTradeThenDefaults() {
        // What all-unset input resolves to: method NONE, JSON both ways, UTF-8 and the JSON pack
        // and unpack implementations.
        String defaults = "NONE JSON JSON UTF-8 com.solvodor.easytrade.core.pkg.impl.JsonSetPackageImpl "
                + "com.solvodor.easytrade.core.pkg.impl.JsonUnpackImpl";
        assertEquals(defaults, resolved(null, trade(), push()));
        TradeInfo template = trade().setMethod(MethodEnum.PUT).setRequestParamFormat(ParamFormatEnum.XML)
                .setResponeParamFormat(ParamFormatEnum.XML).setEncoding("GBK").setSetPackClass("a.Set")
                .setUnpackClass("a.Unpack");
        // The trade extends the template by name, but the template object itself is what the
        // resolver receives.
        TradeInfo trade = trade().setExtend(true).setExtendName("template");
        PushInfo push = push();
        // With trade and push unset, every value comes from the template.
        assertEquals("PUT XML XML GBK a.Set a.Unpack", resolved(template, trade, push));
        trade.setMethod(MethodEnum.DELETE).setRequestParamFormat(ParamFormatEnum.KEY_VAULE)
                .setResponeParamFormat(ParamFormatEnum.KEY_VAULE).setEncoding("ISO-8859-1").setSetPackClass("t.Set")
                .setUnpackClass("t.Unpack");
        // Values set on the trade win over the template.
        assertEquals("DELETE KEY_VAULE KEY_VAULE ISO-8859-1 t.Set t.Unpack", resolved(template, trade, push));
        push.setMethod(MethodEnum.GET).setRequestParamFormat(ParamFormatEnum.CUSTOM)
                .setResponeParamFormat(ParamFormatEnum.JSON).setEncoding("UTF-16").setSetPackClass("p.Set")
                .setUnpackClass("p.Unpack");
        // Values set on the push win over both, so each setting is taken from the first level that
        // has it.
        assertEquals("GET CUSTOM JSON UTF-16 p.Set p.Unpack", resolved(template, trade, push));
        // An excluded push skips the trade and template entirely and gets the defaults, even
        // though both are filled.
        assertEquals(defaults, resolved(template, trade, push().setExclude(true)));
        try {
            // A trade marked as extending, with no abstract trade given, is refused with
            // UnknowTradeException.
            MessageHandler.getMethod(null, trade().setExtend(true), push());
            fail("a missing abstract trade must be refused");
        } catch (UnknowTradeException e) {
            // expected
        }
    }

    @Test
    public void openRuleTakesTheAbstractTradesFlagOrElseTradeAndPush() {
        // The template's channel c and trans code t are used again below for the request path.
        TradeInfo template = trade().setChannel("c").setTransCode("t");
        // When an abstract trade is given, its flag alone decides. The template leaves open at its
        // default, so the result is open even though the trade is closed and push is off.
        assertTrue(TradeAnalytic.getTradeReqInfo(template, trade().setOpen(false), push().setPush(false)).isOpen());
        // Likewise, a closed abstract trade makes the result closed whatever the trade and push
        // say.
        assertFalse(TradeAnalytic.getTradeReqInfo(trade().setOpen(false), trade(), push()).isOpen());
        // With no abstract trade and nothing changed, the result is open.
        assertTrue(TradeAnalytic.getTradeReqInfo(null, trade(), push()).isOpen());
        assertFalse(TradeAnalytic.getTradeReqInfo(null, trade().setOpen(false), push()).isOpen());
        // Without an abstract trade, both the trade's open flag and the push flag must be on;
        // either one off closes it.
        assertFalse(TradeAnalytic.getTradeReqInfo(null, trade(), push().setPush(false)).isOpen());
        // The path is built as /channel/transCode/pushMethod, here /c/t/query.
        assertEquals("/c/t/query", TradeAnalytic.getTradeReqInfo(null, template, push()).getReqPath());
    }

    @Test
    public void parameterBindingConvertsTypesAndAppliesDefaults() throws Exception {
        // With no query string, name stays null and age gets its default of 1.
        JSONObject empty = JSON.parseObject(TestServer.send(new HttpGet(TestServer.url() + "/test/bind/query")));
        assertNull(empty.get("name"));
        assertEquals(1, empty.getIntValue("age"));
        String bad = TestServer.send(new HttpGet(TestServer.url() + "/test/bind/query?age=abc"));
        // A value that cannot convert to the parameter type gives an error reply with errcode -1.
        assertEquals("-1", JSON.parseObject(bad).getString("errcode"));
        HttpPost post = new HttpPost(TestServer.url() + "/test/body/mixed");
        post.setHeader("Cookie", "c=v");
        // One JSON body feeds several parameter kinds: an array, an object, an integer and a
        // decimal.
        post.setEntity(new StringEntity("{\"tags\":[1,2],\"info\":{\"k\":\"w\"},\"count\":7,\"rate\":1.5}",
                ContentType.APPLICATION_JSON));
        JSONObject mixed = JSON.parseObject(TestServer.send(post));
        // The reply gives 2 for tags, sent as a two-element array.
        assertEquals(2, mixed.getIntValue("tags"));
        assertEquals("w", mixed.getString("info"));
        assertEquals(7, mixed.getIntValue("count"));
        assertEquals(1.5, mixed.getDoubleValue("rate"), 0);
        // The handler also sees a session and the value v of cookie c from the request header.
        assertEquals(true, mixed.getBooleanValue("session"));
        assertEquals("v", mixed.getString("cookie"));
    }

    /**
     * Packs a single entry under the camel-case key befNumber and returns the packer's text.
     */
    private static String packedKeys(SetPackage pack, Object value) {
        Map<String, Object> data = new HashMap<String, Object>();
        data.put("befNumber", value);
        return pack.setPackage(data);
    }

    @Test
    public void packersConvertKeysWithAndWithoutUnderline() {
        JsonLowercaseSetPackageImpl lower = new JsonLowercaseSetPackageImpl();
        // Without the underline option, the key is simply lowercased, so befNumber becomes
        // befnumber.
        assertEquals("{\"befnumber\":1}", packedKeys(lower, 1));
        lower.setUnderline(true);
        // With it, an underscore goes in at the case change before lowercasing, so befNumber
        // becomes bef_number.
        assertEquals("{\"bef_number\":1}", packedKeys(lower, 1));
        XmlCapitalUnpackImpl xml = new XmlCapitalUnpackImpl();
        xml.setUnderline(true);
        // The reverse on unpacking: BE_NUMBER becomes beNumber, and the value comes back as the
        // string "1".
        assertEquals("1", xml.unpack("<ROOT><BE_NUMBER>1</BE_NUMBER></ROOT>").get("beNumber"));
    }
}
