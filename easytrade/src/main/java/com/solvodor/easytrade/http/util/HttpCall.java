package com.solvodor.easytrade.http.util;

import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.Unpack;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.HttpException;

import java.util.Map;

/**
 * http请求
 * 设置好
 * 1、url
 * 2、请求证书（如果有）
 * 3、请求字符集编码
 * 4、请求超时时间
 * 5、请求返回超时时间
 * 6、请求的数据格式xml、json、key—value
 * 7、请求方法get、post、put、delete
 * <p>
 * 打包{@link SetPackage}或者解包{@link Unpack}
 */
public interface HttpCall {
    /**
     * 设置请求地址
     * @param url
     * @return
     */
    public HttpCall setUrl(String url);
    /**
     * 设置https请求服务端证书路径
     * @param serverCerPath
     * @return
     */
    public HttpCall setServerCerPath(String serverCerPath);
    /**
     * 设置https请求服务端证书密码
     * @param serverCerPassword
     * @return
     */
    public HttpCall setServerCerPassword(String serverCerPassword);
    /**
     * 设置https请求客户端证书路径
     * @param clientCerPath
     * @return
     */
    public HttpCall setClientCerPath(String clientCerPath);
    /**
     * 设置https请求客户端证书密码
     * @param clientCerPassword
     * @return
     */
    public HttpCall setClientCerPassword(String clientCerPassword);
    /**
     * 设置请求字符集编码
     * @param encoding
     * @return
     */
    public HttpCall setEncoding(String encoding);

    /**
     * 设置请求超时时间
     * @param timeout
     * @return
     */
    public HttpCall setConnectTimeout(int timeout);

    /**
     * 设置请求接受超时时间
     * @param timeout
     * @return
     */
    public HttpCall setSocketTimeout(int timeout);

    /**
     * 设置请求方法
     *
     * @param method
     * @return
     */
    public HttpCall setClientMethod(MethodEnum method);

    /**
     * 设置请求类型
     *
     * @param type
     * @return
     */
    public HttpCall setRequestType(String type);

    /**
     * 设置打包对象，可以不设置，如果设置了，将以最后设置的为准。
     *
     * @param setPckage
     * @return
     */
    public HttpCall setSetPckage(SetPackage setPckage);

    /**
     * 设置解包对象，可以不设置，如果设置了，将以最后设置的为准。
     *
     * @param unpack
     * @return
     */
    public HttpCall setUnpack(Unpack unpack);

    /**
     * 获取请求或者返回的字符集编码
     *
     * @return
     */
    public String getEncoding();

    /**
     * 获取解包对象
     *
     * @return
     */
    public Unpack getUnpack();

    /**
     * 添加请求头
     *
     * @param name
     * @param value
     * @return
     */
    public HttpCall addHeader(String name, String value);

    /**
     * 添加参数
     *
     * @param name
     * @param value
     * @return
     */
    public HttpCall addParameter(String name, Object value);

    /**
     * 设置请求的数据格式
     *
     * @param requestFormat
     * @return
     */
    public HttpCall setRequestFormat(ParamFormatEnum requestFormat);

    /**
     * 设置响应的数据格式
     *
     * @param responeFormat
     * @return
     */
    public HttpCall setResponseFormat(ParamFormatEnum responeFormat);


    //------------------------------------------------------------------
    //--------------------------------获取数据---------------------------
    //------------------------------------------------------------------

    /**
     * 发送请求
     *
     * @return
     */
    public ResponseBody call() throws HttpException;

    /**
     * 发送参数对象
     *
     * @return
     */
    public ResponseBody call(Object paramObj) throws HttpException;

    /**
     * 发送字符串参数
     * 字节化参数并调用{@link HttpCall#call(byte[])}
     *
     * @param param
     * @return
     */
    public ResponseBody call(String param) throws HttpException;

    /**
     * 发送字节数组参数
     *
     * @param param
     * @return
     */
    public ResponseBody call(byte[] param) throws HttpException;

    /**
     * 发送参数对象，返回解析后的对象
     *
     * @return
     */
    public <T> T call(Object param, Class<T> responeObj) throws HttpException;

    /**
     * 发送字符串参数，返回解析后的对象
     *
     * @param param
     * @return
     */
    public <T> T call(String param, Class<T> responeObj) throws HttpException;

    /**
     * 发送字节数据参数
     *
     * @param param
     * @return
     */
    public <T> T call(byte[] param, Class<T> responeObj) throws HttpException;

    /**
     * 下载文件
     *
     * @param param
     * @param downloadDir
     * @return
     * @throws HttpException
     */
    public FileItem download(Object param, String downloadDir) throws HttpException;

    /**
     * 上传文件
     *
     * @param param
     * @param fileFiled
     * @return
     * @throws HttpException
     */
    public ResponseBody upload(Object param, Map<String, String> fileFiled) throws HttpException;

    public <T> T upload(Object param, Map<String, String> fileFiled, Class<T> responeObj) throws HttpException;


}
