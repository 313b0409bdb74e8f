/*
 * Implements HttpCall with OkHttp: the fluent setters store the URL, certificate paths, encoding,
 * timeouts, method, http or https type, formats, packer, unpacker, headers and extra parameters on
 * the instance, and every call, download or upload reads them. A call builds a RequestBody (form
 * fields for the key-value format, otherwise the SetPackage output sent as XML, JSON or plain
 * text), then builds the URL, where parameters are appended only for GET or NONE. send builds a
 * fresh OkHttpClient, sends synchronously and rejects non-2xx codes, and execute reads the whole
 * body into a ResponseBodyHandle tied back to this instance. encoding, requestFormat, method and
 * httpType must be set before sending.
 */
package com.solvodor.easytrade.http.util;

import com.alibaba.fastjson.JSON;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.HttpConsts;
import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.Unpack;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.HttpException;
import com.solvodor.easytrade.http.util.cookie.CookieStore;
import com.solvodor.easytrade.http.util.cookie.DefaultCookieJar;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.tls.OkHostnameVerifier;

import org.apache.commons.io.FileUtils;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HttpCallHandle implements HttpCall {
    private static Logger logger = LoggerFactory.getLogger(HttpCallHandle.class);
    /**
     * Marks the start of a query string; getUrl checks whether the base URL already contains it.
     */
    private static String URL_PARAMETER = "?";
    /**
     * Separates query pairs; it is added after a base URL that already has a query, unless that
     * URL already ends in & or ?.
     */
    private static String URL_PARAMETER_SEGMENTATION = "&";
    private String url;
    /**
     * Path of the server certificate, passed to CerManagement only when httpType is HTTPS.
     */
    private String cerPath;
    private String clientCerPath;
    private String clientCerPassword;
    private String encoding;
    /**
     * Connect timeout in milliseconds; zero or negative leaves OkHttp's default in place (see
     * send).
     */
    private int requestTimeout;
    /**
     * Read timeout in milliseconds; as with the connect timeout, only values above zero are
     * applied.
     */
    private int responeTimeout;
    /**
     * Chooses both the HTTP verb in send and whether getUrl appends parameters; it must be
     * non-null before send, because switching on a null enum throws NullPointerException.
     */
    private MethodEnum method;
    /**
     * Compared with HttpConsts.HTTP and HttpConsts.HTTPS in getHttpBuillder; any other value, null
     * included, makes building the client fail.
     */
    private String httpType;
    private SetPackage setPackage;
    private Unpack unpack;
    /**
     * Headers added to every request from this instance; a second addHeader with the same name
     * replaces the first value.
     */
    private Map<String, String> headers = new HashMap<String, String>();
    /**
     * Extra parameters that stay across calls; they are merged into the URL query for object calls
     * and into the form for uploads.
     */
    private Map<String, Object> parameters = new HashMap<String, Object>();
    //请求的数据格式
    private ParamFormatEnum requestFormat;
    //响应的数据格式
    private ParamFormatEnum responeFormat;


    /**
     * 设置请求地址
     *
     * @param url
     * @return
     */
    @Override
    public HttpCall setUrl(String url) {
        this.url = url;

        return this;
    }

    /**
     * 设置https请求服务端证书路径
     *
     * @param serverCerPath
     * @return
     */
    @Override
    public HttpCall setServerCerPath(String serverCerPath) {
        this.cerPath = serverCerPath;
        return this;
    }

    /**
     * 设置https请求服务端证书密码
     *
     * @param serverCerPassword
     * @return
     */
    @Override
    public HttpCall setServerCerPassword(String serverCerPassword) {
        return this;
    }

    /**
     * 设置https请求客户端证书路径
     *
     * @param clientCerPath
     * @return
     */
    @Override
    public HttpCall setClientCerPath(String clientCerPath) {
        this.clientCerPath = clientCerPath;
        return this;
    }

    /**
     * 设置https请求客户端证书密码
     *
     * @param clientCerPassword
     * @return
     */
    @Override
    public HttpCall setClientCerPassword(String clientCerPassword) {
        this.clientCerPassword = clientCerPassword;
        return this;
    }

    /**
     * 设置请求字符集编码
     *
     * @param encoding
     * @return
     */
    @Override
    public HttpCall setEncoding(String encoding) {
        this.encoding = encoding;
        return this;
    }

    /**
     * 设置请求超时时间
     *
     * @param timeout
     * @return
     */
    @Override
    public HttpCall setConnectTimeout(int timeout) {
        requestTimeout = timeout;
        return this;
    }

    /**
     * 设置请求接受超时时间
     *
     * @param timeout
     * @return
     */
    @Override
    public HttpCall setSocketTimeout(int timeout) {
        responeTimeout = timeout;
        return this;
    }

    /**
     * 设置请求方法
     *
     * @param method
     * @return
     */
    @Override
    public HttpCall setClientMethod(MethodEnum method) {
        this.method = method;
        return this;
    }

    /**
     * 设置请求类型
     *
     * @param type
     * @return
     */
    @Override
    public HttpCall setRequestType(String type) {
        this.httpType = type;
        return this;
    }

    /**
     * 设置打包对象，可以不设置，如果设置了，将以最后设置的为准。
     *
     * @param setPckage
     * @return
     */
    @Override
    public HttpCall setSetPckage(SetPackage setPckage) {
        this.setPackage = setPckage;
        return this;
    }

    /**
     * 设置解包对象，可以不设置，如果设置了，将以最后设置的为准。
     *
     * @param unpack
     * @return
     */
    @Override
    public HttpCall setUnpack(Unpack unpack) {
        this.unpack = unpack;
        return this;
    }


    /**
     * 添加请求头
     *
     * @param name
     * @param value
     * @return
     */
    @Override
    public HttpCall addHeader(String name, String value) {
        this.headers.put(name, value);
        return this;
    }

    /**
     * 添加参数
     *
     * @param name
     * @param value
     * @return
     */
    @Override
    public HttpCall addParameter(String name, Object value) {
        this.parameters.put(name, value);
        return this;
    }

    /**
     * 设置请求的数据格式
     *
     * @param requestFormat
     * @return
     */
    @Override
    public HttpCall setRequestFormat(ParamFormatEnum requestFormat) {
        this.requestFormat = requestFormat;
        return this;
    }

    /**
     * 设置响应的数据格式
     *
     * @param responeFormat
     * @return
     */
    @Override
    public HttpCall setResponseFormat(ParamFormatEnum responeFormat) {
        this.responeFormat = responeFormat;
        return this;
    }

    //------------------------------------------------------------------
    //--------------------------------获取数据---------------------------
    //------------------------------------------------------------------

    /**
     * 发送请求
     *
     * @return
     */
    @Override
    public ResponseBody call() throws HttpException {
        // Sends an empty map, so getRequestBody still checks the format: key-value gives an empty
        // form, and any other format still needs a SetPackage.
        return call(new HashMap<String, Object>(16));
    }

    /**
     * 发送参数，
     * 参数增加到地址中
     *
     * @param paramObj
     * @return
     */
    @Override
    public ResponseBody call(Object paramObj) throws HttpException {
        // The body is built first and a separate map is built for the URL: the object is
        // round-tripped through JSON into a map and the added parameters are put over it, so an
        // added parameter wins. Example: object {a:1} plus addParameter("a", 2) with GET gives
        // base?a=2.
        long start = System.currentTimeMillis();
        RequestBody body = getRequestBody(paramObj);
        long end = System.currentTimeMillis();

        logger.debug("\u7ec4\u5305\u62a5\u6587\u65f6\u95f4\uff1a{}\u6beb\u79d2", end - start);

        String paramStr = JSON.toJSONString(paramObj);
        Map<String, Object> param = paramObj == null ? new HashMap<String, Object>(16) : JSON.parseObject(paramStr);
        if (this.parameters.size() > 0) {
            param.putAll(this.parameters);
        }
        //获取地址
        String url = getUrl(param);
        //发送请求
        ResponseBody responeBody = this.execute(body, url);
        long end2 = System.currentTimeMillis();
        logger.debug("\u53d1\u9001\u65f6\u95f4\uff1a{}\u6beb\u79d2", end2 - end);

        return responeBody;
    }

    /**
     * 发送字符串参数
     * 自动调用{@link HttpCallHandle#call(byte[])}
     *
     * @param param
     * @return
     */
    @Override
    public ResponseBody call(String param) throws HttpException {
        try {
            // Encodes with getEncoding, so encoding must be set; call(byte[]) then decodes the
            // bytes again to build a GET URL.
            byte[] bytes = param.getBytes(this.getEncoding());
            ResponseBody responeBody = call(bytes);
            return responeBody;
        } catch (UnsupportedEncodingException e) {
            logger.error("\u53c2\u6570\u5b57\u7b26\u8f6c\u5b57\u8282\u5931\u8d25");
            logger.error(e.getMessage(), e);
            throw new HttpException(e.getMessage());
        }
    }

    /**
     * 发送字节数组参数
     *
     * @param param
     * @return
     */
    @Override
    public ResponseBody call(byte[] param) throws HttpException {
        long start = System.currentTimeMillis();
        // For GET or NONE, send drops this body and the bytes, decoded, are appended to the URL
        // unencoded; for PUT, POST and DELETE the URL stays the base URL and the bytes are the
        // body.
        RequestBody body = getRequestBody(param);
        long end = System.currentTimeMillis();
        logger.debug("\u7ec4\u5305\u62a5\u6587\u65f6\u95f4\uff1a{}\u6beb\u79d2", end - start);
        //获取地址
        String url = getUrl(param);
        //发送请求
        ResponseBody responeBody = this.execute(body, url);
        long end2 = System.currentTimeMillis();
        logger.debug("\u53d1\u9001\u65f6\u95f4\uff1a{}\u6beb\u79d2", end2 - end);

        return responeBody;
    }

    /**
     * 发送参数，
     * 请求
     *
     * @param paramObj
     * @param responeObj
     * @return
     */
    @Override
    public <T> T call(Object paramObj, Class<T> responeObj) throws HttpException {
        // Same steps as call(Object) without the timing logs; the response is then unpacked into
        // the target class through ResponseBodyHandle.body, which needs an Unpack.
        RequestBody body = getRequestBody(paramObj);
        String paramStr = JSON.toJSONString(paramObj);
        Map<String, Object> param = paramObj == null ? new HashMap<String, Object>(16) : JSON.parseObject(paramStr);
        if (this.parameters.size() > 0) {
            param.putAll(this.parameters);
        }
        //获取地址
        String url = getUrl(param);
        //发送请求
        ResponseBody responeBody = this.execute(body, url);

        return responeBody.body(responeObj);
    }

    /**
     * 发送字符串参数
     *
     * @param param
     * @param responeObj
     * @param <T>
     * @return
     */
    @Override
    public <T> T call(String param, Class<T> responeObj) throws HttpException {
        // Builds the URL straight from the string rather than through bytes; for GET and NONE the
        // raw string is appended after ? or &.
        RequestBody body = getRequestBody(param);
        //获取地址
        String url = getUrl(param);
        //发送请求
        ResponseBody responeBody = this.execute(body, url);

        return responeBody.body(responeObj);
    }

    /**
     * 发送字节数据参数
     *
     * @param param
     * @return
     */
    @Override
    public <T> T call(byte[] param, Class<T> responeObj) throws HttpException {
        // Byte variant: for GET or NONE the URL comes from decoding the bytes with the configured
        // encoding.
        RequestBody body = getRequestBody(param);
        //获取地址
        String url = getUrl(param);
        //发送请求
        ResponseBody responeBody = this.execute(body, url);

        return responeBody.body(responeObj);
    }

    /**
     * 下载文件：按call的方式发送参数，响应内容保存到下载目录，
     * 文件名取自响应头Content-Disposition
     *
     * @param param
     * @param downloadDir
     * @return
     * @throws HttpException
     */
    @Override
    public FileItem download(Object param, String downloadDir) throws HttpException {
        // The URL map is built from param alone; unlike call(Object), parameters added with
        // addParameter are not merged here.
        RequestBody body = getRequestBody(param);
        Map<String, Object> params = JSON.parseObject(JSON.toJSONString(param));
        // send is used instead of execute so the body can be streamed to disk; the finally block
        // closes the response.
        Response response = this.send(body, getUrl(params));
        try {
            // An Apache HttpCore response is built only to carry the status and the
            // Content-Disposition header into HttpClientHandle.getFileName.
            BasicHttpResponse header = new BasicHttpResponse(HttpVersion.HTTP_1_1, response.code(), null);
            String disposition = response.header("Content-Disposition");
            if (disposition != null) {
                header.setHeader("Content-Disposition", disposition);
            }
            FileItem fileItem = new FileItem();
            // Each value comes from the one before: the file name from the header, the type from
            // the file name, the on-disk name from the type, and the full path from the download
            // directory and that on-disk name.
            String fileName = HttpClientHandle.getFileName(header);
            String type = HttpClientHandle.getFileType(fileName);
            String diskFileName = HttpClientHandle.getDiskFileName(type);
            String diskFilePath = HttpClientHandle.getDiskFilePath(downloadDir, diskFileName);
            // Copies the whole body stream to the target file; an IOException here is logged and
            // rethrown as HttpException.
            FileUtils.copyInputStreamToFile(response.body().byteStream(), new File(diskFilePath));
            fileItem.setFileName(fileName);
            fileItem.setDiskFileName(diskFileName);
            fileItem.setFileType(type);
            fileItem.setDiskFilePath(diskFilePath);
            return fileItem;
        } catch (IOException e) {
            logger.error("\u4e0b\u8f7d\u5f02\u5e38", e);
            throw new HttpException("\u4e0b\u8f7d\u6587\u4ef6\u5931\u8d25");
        } finally {
            response.close();
        }
    }

    /**
     * 上传文件：以multipart表单POST参数及文件（字段名 -> 文件路径）
     *
     * @param param
     * @param fileFiled
     * @return
     * @throws HttpException
     */
    @Override
    public ResponseBody upload(Object param, Map<String, String> fileFiled) throws HttpException {
        // Builds a multipart/form-data body. The added parameters go in first, then the object's
        // fields, which replace added parameters of the same name (the reverse of call(Object));
        // each value is sent as String.valueOf, so null becomes the text null.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        Map<String, Object> params = new HashMap<String, Object>(this.parameters);
        if (param != null) {
            params.putAll(JSON.parseObject(JSON.toJSONString(param)));
        }
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            builder.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
        }
        // Each entry maps a form field name to a local file path; the part carries the file's base
        // name and the application/octet-stream type. fileFiled must not be null.
        for (Map.Entry<String, String> entry : fileFiled.entrySet()) {
            File file = new File(entry.getValue());
            builder.addFormDataPart(entry.getKey(), file.getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), file));
        }
        // Sets the method to POST and leaves it set on this instance, so later calls on the same
        // object also use POST; the URL is the base URL with no query.
        this.method = MethodEnum.POST;
        return this.execute(builder.build(), this.url);
    }

    /**
     * 上传文件，响应解包为指定对象
     *
     * @param param
     * @param fileFiled
     * @param responeObj
     * @return
     * @throws HttpException
     */
    @Override
    public <T> T upload(Object param, Map<String, String> fileFiled, Class<T> responeObj) throws HttpException {
        // Unpacks the upload response into the target class; this needs an Unpack.
        return upload(param, fileFiled).body(responeObj);
    }

    /**
     * 发送请求获取返回对象
     *
     * @param body
     * @return
     */
    private ResponseBody execute(RequestBody body, String url) throws HttpException {
        // Reads the entire body into memory and closes the response before returning, so the
        // result holds only bytes plus a reference to this instance for its encoding and Unpack.
        Response response = this.send(body, url);
        try {
            return new ResponseBodyHandle(response.body().bytes(), this);
        } catch (IOException e) {
            throw new HttpException(e.getMessage());
        } finally {
            response.close();
        }
    }

    /**
     * 发送请求获取响应，响应须由调用方关闭
     *
     * @param body
     * @return
     */
    private Response send(RequestBody body, String url) throws HttpException {
        OkHttpClient.Builder clientBuild = null;
        try {
            // Any failure while getting the beans, the certificates or the SSL setup, an
            // unsupported httpType included, is logged and turned into one HttpException.
            clientBuild = getHttpBuillder();
            ThreadToolBuilder.getInstance().getThreadPool();
        } catch (Exception e) {
            logger.error(e.getMessage(), e);
            throw new HttpException("\u83b7\u53d6Builer\u5b9e\u4f8b\u5931\u8d25");
        }

        if (requestTimeout > 0) {
            clientBuild.connectTimeout(requestTimeout, TimeUnit.MILLISECONDS);
        }
        if (responeTimeout > 0) {
            clientBuild.readTimeout(responeTimeout, TimeUnit.MILLISECONDS);
        }

        // A new client is built for every request; cookies carry over between requests through the
        // CookieStore bean behind its cookie jar.
        OkHttpClient client = clientBuild.build();

        Request.Builder builder = new Request.Builder();
        builder.url(url);

        // PUT, DELETE and POST send the body; GET, NONE and any other method send a GET and drop
        // the body, which is why getUrl puts parameters into the query for those methods.
        switch (method) {
            case PUT:
                builder.put(body);
                break;
            case DELETE:
                builder.delete(body);
                break;
            case POST:
                builder.post(body);
                break;
            default:
                builder.get();
        }

        if (this.headers != null && this.headers.size() > 0) {
            for (Map.Entry<String, String> entry : this.headers.entrySet()) {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
        //发送请求
        Request request = builder.build();
        Call call = client.newCall(request);
        try {
            // Connection and timeout IOExceptions become HttpException with the same message.
            Response response = call.execute();
            // A non-2xx status closes the response here and throws with the code, so callers only
            // receive successful responses, which they must close.
            if (!response.isSuccessful()) {
                response.close();
                throw new HttpException("\u8bf7\u6c42\u5931\u8d25\uff0c\u9519\u8bef\u7801\uff1a" + response.code());
            }
            return response;
        } catch (IOException e) {
            throw new HttpException(e.getMessage());
        }
    }

    /**
     * 构建外部Builder
     *
     * @return
     */
    public OkHttpClient.Builder getHttpBuillder() throws Exception {
        // Public builder factory: it fetches the CookieStore and CerManagement beans from the
        // general bean factory, installs the cookie jar, and adds SSL settings only for HTTPS.
        CookieStore cookieStore = null;
        CerManagement cerManagement = null;
        BeanFactory beanFactory = ObjectFactory.buildFactory().getGeneralBeanFactory();
        //获取cookie
        cookieStore = beanFactory.getBean(BeanConsts.COOKIE_STORE, CookieStore.class);
        //获取证书
        cerManagement = beanFactory.getBean(BeanConsts.CER_MANAGEMENT, CerManagement.class);

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置cookie
        builder.cookieJar(new DefaultCookieJar(cookieStore));
        // Plain HTTP needs no certificate, so the builder returns with only the cookie jar.
        if (HttpConsts.HTTP.equals(this.httpType)) {
            return builder;
        } else if (HttpConsts.HTTPS.equals(this.httpType)) {
            //获取流，信任证书
            InputStream in = cerManagement.getCer(cerPath);
            // If the manager returns null for the path, addCer loads it and the lookup is repeated
            // once.
            if (in == null) {
                cerManagement.addCer(cerPath);
                in = cerManagement.getCer(cerPath);
            }

            // The server certificate stream is passed as the single trusted input.
            InputStream[] inputStreams = {in};
            //双向认证时加载客户端证书（PKCS12）
            InputStream keyStore = null;
            // With a blank client path, keyStore stays null when it reaches tryParse.
            if (StringUtils.isNotBlank(clientCerPath)) {
                keyStore = cerManagement.getCer(clientCerPath);
            }
            // tryParse takes the trusted certificates, the optional client key store and
            // clientCerPassword; its result supplies both the socket factory and the trust manager
            // used below.
            SslContexts.SslConfig sslConfig = SslContexts.tryParse(inputStreams, keyStore, clientCerPassword, null);

            //检查证书中的域名或IP与请求地址一致
            builder.hostnameVerifier(OkHostnameVerifier.INSTANCE);

            return builder.sslSocketFactory(sslConfig.getSslSocketFactory(), sslConfig.getX509TrustManager());
        } else {
            // Any other httpType, null included, ends here; send wraps this in HttpException.
            throw new IllegalArgumentException("\u8bf7\u6c42\u7c7b\u578b\u3010" + this.httpType + "\u3011\u4e0d\u7b26\u5408http\uff08https\uff09\u683c\u5f0f");
        }
    }

    /**
     * 获取带参数的url
     *
     * @param params
     * @return
     */
    private String getUrl(Map<String, Object> params) throws HttpException {
        // Parameters go into the query only for GET or NONE and only when the map is non-empty;
        // otherwise the base URL is returned unchanged.
        StringBuffer url = new StringBuffer();
        url.append(this.url);
        if ((this.method == MethodEnum.GET || this.method == MethodEnum.NONE) &&
                (params != null && params.size() > 0)) {
            if (this.url.indexOf(URL_PARAMETER) != -1) {
                // 分隔符 + 关键字
                if (this.url.endsWith(URL_PARAMETER_SEGMENTATION) || this.url.endsWith(URL_PARAMETER)) {
                } else {
                    url.append(URL_PARAMETER_SEGMENTATION);
                }
            } else {
                // ？及关键字
                url.append(URL_PARAMETER);
            }

            //添加参数
            int index = 0;
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                try {
                    // Values are URL-encoded with this.encoding and keys are not; a null value
                    // becomes the text null, and pairs follow the map's iteration order.
                    url.append(entry.getKey()).append("=").append(URLEncoder.encode(String.valueOf(entry.getValue()), this.encoding));
                } catch (UnsupportedEncodingException e) {
                    throw new HttpException(e.getMessage());
                }
                // The counter puts & between pairs but not after the last one.
                if (index != params.size() - 1) {
                    url.append(URL_PARAMETER_SEGMENTATION);
                }
                index++;
            }
        }

        return url.toString();
    }

    /**
     * 获取带参数的url
     *
     * @param params
     * @return
     */
    private String getUrl(String params) {
        // Appends the raw string without encoding, for GET or NONE only, so it must already be a
        // query such as a=1&b=2; unlike the map version, an empty string still adds a trailing ?
        // or &.
        StringBuffer url = new StringBuffer();
        url.append(this.url);

        if (this.method == MethodEnum.GET || this.method == MethodEnum.NONE) {
            if (this.url.indexOf(URL_PARAMETER) != -1) {
                // 分隔符 + 关键字
                if (this.url.endsWith(URL_PARAMETER_SEGMENTATION) || this.url.endsWith(URL_PARAMETER)) {
                    url.append(params);
                } else {
                    url.append(URL_PARAMETER_SEGMENTATION).append(params);
                }
            } else {
                // ？及关键字
                url.append(URL_PARAMETER).append(params);
            }
        }
        return url.toString();
    }

    /**
     * 获取带参数的url
     *
     * @param params
     * @return
     */
    private String getUrl(byte[] params) throws HttpException {
        // Methods with a body keep the base URL; for GET or NONE the bytes are decoded with
        // getEncoding and handed to getUrl(String).
        String url = this.url;
        if (this.method == MethodEnum.GET || this.method == MethodEnum.NONE) {
            try {
                String param = new String(params, this.getEncoding());
                url = getUrl(param);
            } catch (UnsupportedEncodingException e) {
                logger.error("\u53c2\u6570\u5b57\u8282\u8f6cString\u5b57\u7b26\u4e32\u5931\u8d25");
                logger.error(e.getMessage(), e);
                throw new HttpException(e.getMessage());
            }
        }
        return url;
    }

    /**
     * 获取请求实例
     *
     * @param param
     * @return
     */
    private RequestBody getRequestBody(String param) throws HttpException {

        try {
            // The string is the SetPackage output or the caller's own string; the encoding field
            // must name a supported charset.
            byte[] bytes = param.getBytes(this.encoding);
            return getRequestBody(bytes);
        } catch (UnsupportedEncodingException e) {
            throw new HttpException(e.getMessage());
        }
    }

    /**
     * 获取请求实例
     *
     * @param param
     * @return
     */
    private RequestBody getRequestBody(byte[] param) {

        // The content type depends on requestFormat through getMediaType.
        RequestBody body = RequestBody.create(getMediaType(), param);
        return body;
    }


    /**
     * 获取请求实例
     *
     * @param paramObj
     * @return
     */
    private RequestBody getRequestBody(Object paramObj) throws HttpException {
        // A null object gives an empty form body whatever the format.
        if (paramObj == null) {
            return new FormBody.Builder().build();
        }

        // The object must convert to a JSON object, because the result is cast to Map.
        Map<String, Object> param = (Map<String, Object>) JSON.toJSON(paramObj);

        // The key-value format sends a form with each value as String.valueOf; any other format
        // needs a SetPackage to turn the map into a string, which is then encoded with
        // this.encoding.
        if (this.requestFormat == ParamFormatEnum.KEY_VAULE) {
            FormBody.Builder builder = new FormBody.Builder();
            if (paramObj == null) {
                return builder.build();
            }
            for (Map.Entry<String, Object> entry : param.entrySet()) {
                String name = entry.getKey();
                String value = String.valueOf(entry.getValue());
                builder.add(name, value);
            }
            return builder.build();
        } else {
            if (this.setPackage == null) {
                throw new HttpException("\u6ca1\u6709\u6307\u5b9a\u7ec4\u5305\u5bf9\u8c61\uff0c\u53c2\u6570\u7ec4\u5305\u5931\u8d25");
            }

            String paramStr = setPackage.setPackage(param);

            return getRequestBody(paramStr);
        }
    }

    /**
     * 获取MediaType
     *
     * @return
     */
    private MediaType getMediaType() {
        String mediaType = "";
        // requestFormat must be set, since a null enum here throws NullPointerException. XML and
        // JSON get their own types and every other format is sent as text/plain, each with the
        // configured charset; for example JSON with UTF-8 gives application/json; charset=UTF-8.
        switch (this.requestFormat) {
            case XML:
                mediaType = "application/xml; charset=" + encoding;
                break;
            case JSON:
                mediaType = "application/json; charset=" + encoding;
                break;
            default:
                mediaType = "text/plain; charset=" + encoding;
        }

        return MediaType.parse(mediaType);
    }

    @Override
    public String getEncoding() {
        return encoding;
    }

    @Override
    public Unpack getUnpack() {
        return unpack;
    }

    public ParamFormatEnum getResponeFormat() {
        return responeFormat;
    }
}
