/*
 * Builds and sends one HTTP or HTTPS request from settings gathered through chained setters, and
 * turns the reply into a ResponseBody or a file on disk. Every call path first merges the stored
 * parameters with a caller object in getParameters. The merged map is then either form-encoded
 * (KEY_VAULE or NONE format) or handed to the SetPackage packer to become a string body. execute
 * and downloadFile follow the same sequence: getHttpClient picks plain or TLS sockets from the url
 * scheme and the certificate settings, send builds the request for the chosen method with the
 * stored headers and timeouts, and only an IS_OK status yields a result. A new client is built and
 * closed for every request, so only the configured fields persist between calls; url, method and
 * encoding have no defaults.
 */
package com.solvodor.easytrade.http.util;

import com.alibaba.fastjson.JSON;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.BeanConsts;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.constant.HttpConsts;
import com.solvodor.easytrade.core.factory.BeanFactory;
import com.solvodor.easytrade.core.factory.ObjectFactory;
import com.solvodor.easytrade.core.pkg.SetPackage;
import com.solvodor.easytrade.core.pkg.Unpack;
import com.solvodor.easytrade.enumeration.MethodEnum;
import com.solvodor.easytrade.enumeration.ParamFormatEnum;
import com.solvodor.easytrade.exception.HttpException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.apache.commons.io.IOUtils;
import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.config.Registry;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.DefaultHostnameVerifier;

import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.ssl.SSLContexts;
import org.apache.http.util.EntityUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * @ClassName: HttpClientHandle
 * @Description:封装httpclient工具类 
 * -- 支持httpclient协议（get \ post \ put \ delete ）
 * -- 支持文件上传，文件下载
 */
public class HttpClientHandle implements HttpCall{

	private static Logger logger = LoggerFactory.getLogger(HttpClientHandle.class);
	
	/**url中的参数部分起始标识符"?"*/
	private static String URL_PARAMETER = "?";
	
	/**url中的参数部分分隔符"&"*/
	private static String URL_PARAMETER_SEGMENTATION = "&";
	
	/**https 标识符*/
	private static String HTTPS = "https";
	
	/**http 标识符*/
	private static String HTTP = "http";
	
	/**支持客户端双向认证，pkcs12格式证书*/
	private static String PKCS12 = "PKCS12";
	
	/**支持https安全协议版本SSLv2*/
	private static String SSLV2 = "SSLv2";
	
	/**支持https安全协议版本SSLv3*/
	private static String SSLV3 = "SSLv3";
	
	/**支持https安全协议版本TLSv1*/
	private static String TLSV1 = "TLSv1";
	
	/**支持https安全协议版本TLSv1.2*/
	private static String TLSV1_2 = "TLSv1.2";
	
	/**url*/
	private String url;
	
	/**服务端证书路径*/
	private String serverCerPath;
	
	/**服务端证书密码*/
	private String serverCerPassword;
	
	/**客户端端证书路径*/
	private String clientCerPath;
	
	/**客户端端证书密码*/
	private String clientCerPassword;
	
	/**指定编码格式*/
	private String encoding;
	
	/**连接超时时间*/
	private int connectTimeout;
	
	/**读取数据超时时间*/
	private int socketTimeout;
	
	/**请求方式:get post put delete*/
	private MethodEnum method;
	
	private String httpType;
	
	/**打包接口*/
	private SetPackage setPackage;
	
	/**解包接口*/
	private Unpack unpack;
	
	/**请求的信息头封装*/
	private Map<String, String> headers = new HashMap<String, String>();
	
	/**请求参数封装*/
	private Map<String, Object> parameters = new HashMap<String, Object>();
	
	/**请求数据格式*/
	private ParamFormatEnum requestFormat;
	
	/**返回数据格式*/
	private ParamFormatEnum responseFormat;
	
	@Override
	public HttpCall setUrl(String url)
	{
		this.url = url;
		return this;
	}
	
	@Override
	public HttpCall setServerCerPath(String serverCerPath)
	{
		this.serverCerPath = serverCerPath;
		return this;
	}
	
	@Override
	public HttpCall setServerCerPassword(String serverCerPassword)
	{
		this.serverCerPassword = serverCerPassword;
		return this;
	}
	
	@Override
	public HttpCall setClientCerPath(String clientCerPath)
	{
		this.clientCerPath = clientCerPath;
		return this;
	}
	
	@Override
	public HttpCall setClientCerPassword(String clientCerPassword)
	{
		this.clientCerPassword = clientCerPassword;
		return this;
	}
	
	@Override
	public HttpCall setEncoding(String encoding)
	{
		this.encoding = encoding;
		return this;
	}

	@Override
	public HttpCall setConnectTimeout(int timeout)
	{
		this.connectTimeout = timeout;
		return this;
	}
	
	@Override
	public HttpCall setSocketTimeout(int timeout)
	{
		this.socketTimeout = timeout;
		return this;
	}
	
	@Override
	public HttpCall setClientMethod(MethodEnum method)
	{
		this.method = method;
		return this;
	}
	
	@Override
	public HttpCall setRequestType(String type)
	{
		this.httpType = type;
		return this;
	}
	
	@Override
	public HttpCall setSetPckage(SetPackage setPckage)
	{
		this.setPackage = setPckage;
		return this;
	}
	
	@Override
	public HttpCall setUnpack(Unpack unpack)
	{
		this.unpack = unpack;
		return this;
	}
	
	@Override
	public String getEncoding()
	{
		return this.encoding;
	}
	
	@Override
	public Unpack getUnpack()
	{
		return this.unpack;
	}
	
	/**
	 * Headers collected here are copied onto every request by send; adding the same name twice
	 * keeps only the last value, because the map replaces it.
	 */
	@Override
	public HttpCall addHeader(String name, String value)
	{
		headers.put(name, value);
		return this;
	}
	
	/**
	 * Stored parameters are merged into every call's parameter map. For calls whose body is a raw
	 * or packed string, they are also appended to the url query.
	 */
	@Override
	public HttpCall addParameter(String name, Object value)
	{
		parameters.put(name, value);
		return this;
	}
	
	@Override
	public HttpCall setRequestFormat(ParamFormatEnum requestFormat)
	{
		this.requestFormat = requestFormat;
		return this;
	}
	
	@Override
	public HttpCall setResponseFormat(ParamFormatEnum responeFormat)
	{
		this.responseFormat = responeFormat;
		return this;
	}
	
	/**
	 * An empty map serializes to an empty JSON object, so only the stored parameters take part in
	 * the request.
	 */
	@Override
	public ResponseBody call() throws HttpException
	{
		return call(new HashMap<String, Object>(1));
	}
	
	@Override
	public ResponseBody call(Object paramObj) throws HttpException
	{
		Map<String, Object> param = getParameters(paramObj);
		if (requestFormat == ParamFormatEnum.KEY_VAULE
				|| requestFormat == ParamFormatEnum.NONE)
		{
			HttpEntity entity = getFormEntity(param);
			
			URI uri = null;
			// HttpDelete sends no entity, so DELETE, like GET, puts the parameters in the url
			if (method == MethodEnum.GET || method == MethodEnum.DELETE)
			{
				uri = URI.create(getUrl(true, param));
			}
			else
			{
				uri = URI.create(getUrl(false, null));
			}
			
			return execute(uri, entity);
		}

		// 打包
		String params = setPackage.setPackage(param);

		// 发送数据
		return call(params);
	}
	
	/**
	 * The string is sent as-is as the body, while only the stored parameters, not any caller
	 * object, go into the query. send attaches a body only for PUT and POST, so with GET or DELETE
	 * only the url reaches the server.
	 */
	@Override
	public ResponseBody call(String param) throws HttpException
	{
		// 获取URL
		String url = getUrl(true, parameters);

		// 获取http 实体
		HttpEntity entity = this.getHttpEntity(param);

		// 发送数据
		return execute(URI.create(url), entity);
	}
	
	/**
	 * Bytes are decoded with the configured encoding before sending. An unknown encoding name
	 * becomes an HttpException.
	 */
	@Override
	public ResponseBody call(byte[] param) throws HttpException
	{
		// 字节转字符串
		String paramStr;
		try
		{
			paramStr = new String(param, encoding);
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("参数编码转换异常:" + e.getMessage());
		}
		return call(paramStr);
	}
	
	/**
	 * Sends through call(Object), then lets the returned ResponseBody convert the reply to the
	 * requested class.
	 */
	@Override
	public <T> T call(Object paramObj, Class<T> responeObj) throws HttpException
	{
		return call(paramObj).body(responeObj);
	}
	
	@Override
	public <T> T call(String param, Class<T> responeObj) throws HttpException
	{
		return call(param).body(responeObj);
	}
	
	@Override
	public <T> T call(byte[] param, Class<T> responeObj) throws HttpException
	{
		return call(param).body(responeObj);
	}
	
	/**
	 * Chooses the request shape exactly as call(Object) and call(String) do, but hands the request
	 * to downloadFile, which stores the reply on disk instead of reading it into memory.
	 */
	@Override
	public FileItem download(Object paramObj, String downloadDir) throws HttpException
	{
		Map<String, Object> param = getParameters(paramObj);
		FileItem fileItem = null;
		if (requestFormat == ParamFormatEnum.KEY_VAULE
				|| requestFormat == ParamFormatEnum.NONE)
		{
			HttpEntity entity = getFormEntity(param);
			
			URI uri = null;
			// HttpDelete sends no entity, so DELETE, like GET, puts the parameters in the url
			if (method == MethodEnum.GET || method == MethodEnum.DELETE)
			{
				uri = URI.create(getUrl(true, param));
			}
			else
			{
				uri = URI.create(getUrl(false, null));
			}
			fileItem = downloadFile(uri, entity, downloadDir);
		}
		else
		{
			// 打包
			String params = setPackage.setPackage(param);

			// 获取URL
			String url = getUrl(true, parameters);

			// 构建URI
			URI uri = URI.create(url);

			// 获取http 实体
			HttpEntity entity = this.getHttpEntity(params);
			fileItem = downloadFile(uri, entity, downloadDir);
		}
		return fileItem;
	}
	
	/**
	 * Builds a multipart body from the merged parameters and the files, then posts it to the url
	 * without any query part.
	 */
	@Override
	public ResponseBody upload(Object paramObj, Map<String, String> fileFiled) throws HttpException
	{
		Map<String, Object> param = getParameters(paramObj);
		// 创建文件实体
		HttpEntity entity = this.getFileEntity(param, fileFiled);
		// This assignment stays on the field, so later calls on the same object also use POST
		// until setClientMethod is called again.
		method = MethodEnum.POST;
		URI uri = URI.create(url);
		return execute(uri, entity);
	}
	
	@Override
	public <T> T upload(Object paramObj, Map<String, String> fileFiled, Class<T> responeObj)
			throws HttpException
	{
		return upload(paramObj, fileFiled).body(responeObj);
	}
	
	
	/**
	 * Runs one request with a freshly built client and maps the status to a result or an
	 * HttpException. IOException and any other exception are logged and rewrapped as HttpException
	 * with the cause's message.
	 */
	private ResponseBody execute(URI uri, HttpEntity entity) throws HttpException
	{
		CloseableHttpClient httpClient = null;
		CloseableHttpResponse response = null;
		try
		{
			
			httpClient = getHttpClient();
			response = send(httpClient, uri, entity);
			HttpEntity responseEntity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			String url = uri.getHost() + ":" + uri.getPort() + uri.getPath();
			logger.debug("url【{}】请求状态:{}", url, status);
			if (HttpConsts.IS_OK == status)
			{
				if (responseEntity == null)
				{
					throw new HttpException("请求失败，没有获取响应的内容");
				}
				// 读取响应内容
				String content = EntityUtils.toString(responseEntity, Charset.forName(encoding));
				byte[] bytes = content.getBytes(encoding);
				ResponseBody responeBody = new ResponseBodyHandle(bytes, this);
				return responeBody;
			}
			// 资源未找到
			else if (HttpConsts.IS_NOT_FOUND == status)
			{
				throw new HttpException("url【" + url + "】找不到指定的资源");
			}
			// 资源服务异常
			else if (HttpConsts.IS_SERVICE_ERROR == status)
			{
				throw new HttpException("url【" + url + "】资源服务错误");
			}
			else
			{
				throw new HttpException("url【" + url + "】未知错误");
			}

		}
		catch (IOException e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("请求失败:" + e.getMessage());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("请求失败:" + e.getMessage());
		}
		finally
		{
			// The client and the response are closed in separate try blocks, so a failure closing
			// one still lets the other close; close failures are only logged.
			try
			{
				if (httpClient != null)
				{
					httpClient.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
				logger.info("关闭http client流失败");
			}

			try
			{
				if (response != null)
				{
					response.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
				logger.info("关闭http response流失败");
			}

		}
	}
	
	/**
	 * On an IS_OK status, streams the body into downloadDir under a random name that keeps the
	 * server's extension, and returns both names in a FileItem. Example: Content-Disposition
	 * filename "report.pdf" gives type "pdf", disk name "<32 hex chars>.pdf" and path downloadDir
	 * + separator + disk name. Without that header the file name is null, the type is empty and
	 * the disk name has no extension.
	 */
	private FileItem downloadFile(URI uri, HttpEntity entity, String downloadDir) throws HttpException
	{
		CloseableHttpClient httpClient = null;
		CloseableHttpResponse response = null;
		try
		{
			httpClient = getHttpClient();
			response = send(httpClient, uri, entity);
			HttpEntity responseEntity = response.getEntity();
			int status = response.getStatusLine().getStatusCode();
			String url = uri.getHost() + ":" + uri.getPort() + uri.getPath();
			logger.debug("url【{}】请求状态:{}", url, status);
			if (HttpConsts.IS_OK == status)
			{
				if (responseEntity == null)
				{
					throw new HttpException("请求失败，没有获取响应的内容");
				}
				FileItem fileItem = new FileItem();
				String fileName = this.getFileName(response);
				String type = getFileType(fileName);
				String diskFileName = getDiskFileName(type);
				String diskFilePath = getDiskFilePath(downloadDir, diskFileName);
				InputStream is = responseEntity.getContent();
				File file = new File(diskFilePath);
				// Creates downloadDir and any missing parents; the mkdirs result is not checked,
				// so a directory that cannot be created surfaces when the FileOutputStream opens.
				file.getParentFile().mkdirs();
				FileOutputStream fileout = new FileOutputStream(file);
				// A copy failure is logged and reported as "下载文件失败"; the finally block still
				// closes the input and output streams.
				try
				{
					IOUtils.copy(is, fileout);
				}
				catch (IOException e)
				{
					logger.error("下载异常", e);
					throw new HttpException("下载文件失败");
				}
				finally
				{
					is.close();
					fileout.flush();
					fileout.close();
				}
				fileItem.setFileName(fileName);
				fileItem.setDiskFileName(diskFileName);
				fileItem.setFileType(type);
				fileItem.setDiskFilePath(diskFilePath);
				return fileItem;
			}
			// 资源未找到
			else if (HttpConsts.IS_NOT_FOUND == status)
			{
				throw new HttpException("url【" + url + "】找不到指定的资源");
			}
			// 资源服务异常
			else if (HttpConsts.IS_SERVICE_ERROR == status)
			{
				throw new HttpException("url【" + url + "】资源服务错误");
			}
			else
			{
				throw new HttpException("url【" + url + "】未知错误");
			}

		}
		catch (IOException e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("请求失败:" + e.getMessage());
		}
		catch (Exception e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("请求失败:" + e.getMessage());
		}
		finally
		{
			try
			{
				if (httpClient != null)
				{
					httpClient.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
				logger.info("关闭http client流失败");
			}

			try
			{
				if (response != null)
				{
					response.close();
				}
			}
			catch (IOException e)
			{
				logger.error(e.getMessage(), e);
				logger.info("关闭http response流失败");
			}

		}
	}
	
	/**
	 * 发送请求
	 * @param httpClient  参数
	 * @param uri  参数
	 * @param entity  参数
	 * @throws IOException  参数
	 * @return CloseableHttpResponse 返回类型
	 */
	private CloseableHttpResponse send(CloseableHttpClient httpClient, URI uri, HttpEntity entity)
			throws IOException
	{
		//响应信息
		CloseableHttpResponse response = null;
		
		// 设置超时时间
		RequestConfig requestConfig = RequestConfig.custom().setSocketTimeout(socketTimeout)
				.setConnectTimeout(connectTimeout).build();
		// Each branch copies the stored headers with setHeader, which replaces any same-named
		// header, and applies the timeouts. Only PUT and POST receive the entity. Any other
		// constant leaves the response null, and a null method makes the switch throw
		// NullPointerException.
		switch (method)
		{
			case GET:
				HttpGet get = new HttpGet(uri);
				for (Map.Entry<String, String> entry : headers.entrySet())
				{
					get.setHeader(entry.getKey(), entry.getValue());
				}
				get.setConfig(requestConfig);
				response = httpClient.execute(get);
				break;
			
			case PUT:
				HttpPut put = new HttpPut(uri);
				for (Map.Entry<String, String> entry : headers.entrySet())
				{
					put.setHeader(entry.getKey(), entry.getValue());
				}
				put.setConfig(requestConfig);
				put.setEntity(entity);
				response = httpClient.execute(put);
				break;
			
			case POST:
				HttpPost post = new HttpPost(uri);
				for (Map.Entry<String, String> entry : headers.entrySet())
				{
					post.setHeader(entry.getKey(), entry.getValue());
				}
				post.setConfig(requestConfig);
				post.setEntity(entity);
				response = httpClient.execute(post);
				break;
			
			case DELETE:
				HttpDelete delete = new HttpDelete(uri);
				for (Map.Entry<String, String> entry : headers.entrySet())
				{
					delete.setHeader(entry.getKey(), entry.getValue());
				}
				delete.setConfig(requestConfig);
				response = httpClient.execute(delete);
				break;
			default:
				break;
		}
		return response;
	}
	
	/**
	 * 获取下载文件名
	 * @param response
	 * @throws UnsupportedEncodingException  参数
	 * @return String 返回类型
	 */
	public static String getFileName(HttpResponse response) throws UnsupportedEncodingException
	{
		// A name is returned only when Content-Disposition has exactly one element carrying a
		// filename parameter; otherwise the result is null. The value is URL-decoded as UTF-8
		// whatever the configured encoding is, so "a%20b.txt" becomes "a b.txt", and a literal "+"
		// also becomes a space.
		Header contentHeader = response.getFirstHeader("Content-Disposition");
		String filename = null;
		if (contentHeader != null)
		{
			HeaderElement[] values = contentHeader.getElements();
			if (values.length == 1)
			{
				NameValuePair param = values[0].getParameterByName("filename");
				if (param != null)
				{
					filename = URLDecoder.decode(param.getValue(), "utf-8");
				}
			}
		}
		return filename;
	}
	
	/**
	 * 将文件名转成无意义的磁盘文件名
	 * @param type  文件类型  后缀
	 * @return String 返回类型
	 */
	public static String getDiskFileName(String type)
	{
		// The random UUID without hyphens is 32 hex characters. A blank type gives a name without
		// a dot or extension.
		if (StringUtils.isBlank(type))
		{
			return UUID.randomUUID().toString().replace("-", "");
		}
		else
		{
			return UUID.randomUUID().toString().replace("-", "") + "." + type;
		}
	}
	
	/**
	 * 获取磁盘文件路径
	 * @param downloadDir  下载文件存储目录
	 * @param diskFileName
	 * @return 磁盘文件路径
	 */
	public static String getDiskFilePath(String downloadDir, String diskFileName)
	{
		// Adds the platform separator only when downloadDir does not already end with one, so
		// "/tmp/dl" and "/tmp/dl/" give the same path on Unix. A null downloadDir throws
		// NullPointerException here.
		if (downloadDir.endsWith(File.separator))
		{
			return downloadDir + diskFileName;
		}
		else
		{
			return downloadDir + File.separator + diskFileName;
		}
	}
	
	/**
	 * 获取文件类型  后缀
	 * @param fileName
	 * @return String 返回类型
	 */
	public static String getFileType(String fileName){
		// Returns "" for a blank name or a name without a dot. Otherwise it returns the last piece
		// after splitting on ConfigConsts.DOT.
		if(StringUtils.isBlank(fileName)){
			return "";
		}
		if(!fileName.contains(".")){
			return "";
		}
		String[] fileInfo = fileName.split(ConfigConsts.DOT);
		return fileInfo[fileInfo.length - 1];
	}
	
	/**
	 * 获取头信息
	 * @return  头信息
	 */
	private Map<String, String> getHeaders()
	{
		if (headers.get(HttpConsts.CONTENT_TYPE) == null)
		{
			String type = null;
			switch (requestFormat)
			{
				case JSON:
					type = "application/json; charset=" + this.encoding;
					break;
				case XML:
					type = "application/xml; charset=" + this.encoding;
					break;
				case KEY_VAULE:
					type = "application/x-www-form-urlencoded";
				default:
					type = "text/plain; charset=" + this.encoding;
					break;
			}
			headers.put(HttpConsts.CONTENT_TYPE, type);
		}
		return headers;
	}
	
	/**
	 * 构建请求实体
	 * @param param  请求参数
	 * @return HttpEntity 返回类型
	 */
	private HttpEntity getHttpEntity(String param)
	{
		// StringEntity encodes the text in the configured encoding and carries a text/plain
		// content type with that charset.
		return new StringEntity(param, encoding);
	}
	
	
	/**
	 * form实体
	 * @return HttpEntity 返回类型
	 * @throws HttpException 
	 */
	private HttpEntity getFormEntity(Map<String, Object> param) throws HttpException
	{
		// For GET the list stays empty, because GET sends its parameters in the url instead.
		// Values pass through String.valueOf, so a null value becomes the text "null" and nested
		// objects their toString. Example: {a=1, b="x y"} encodes to "a=1&b=x+y".
		List<NameValuePair> formparams = new ArrayList<NameValuePair>();
		if (method != MethodEnum.GET)
		{
			for (Map.Entry<String, Object> entry : param.entrySet())
			{
				String key = entry.getKey();
				Object value = entry.getValue();

				formparams.add(new BasicNameValuePair(key, String.valueOf(value)));
			}
		}

		UrlEncodedFormEntity uefEntity;
		try
		{
			uefEntity = new UrlEncodedFormEntity(formparams, encoding);
			return uefEntity;
		}
		catch (UnsupportedEncodingException e)
		{
			logger.error(e.getMessage(), e);
			throw new HttpException("获取UrlEncodedFormEntity实例失败:" + e.getMessage());
		}
	}

	/**
	 * 文件实体
	 * @return HttpEntity 返回类型
	 */
	private HttpEntity getFileEntity(Map<String, Object> param, Map<String, String> fileFiled)
	{
		// Each fileFiled entry maps a part name to a file path on disk; each parameter becomes a
		// text/plain part in the configured encoding. RFC6532 mode allows UTF-8 in part headers.
		// The files are read only when the body is written during execute, so a missing file shows
		// up there as an HttpException.
		MultipartEntityBuilder multipartEntity = MultipartEntityBuilder.create();
		multipartEntity.setMode(HttpMultipartMode.RFC6532);
		for (Map.Entry<String, String> entry : fileFiled.entrySet())
		{
			FileBody fileBody = new FileBody(new File(entry.getValue()));
			multipartEntity.addPart(entry.getKey(), fileBody);
		}
		for (Map.Entry<String, Object> entry : param.entrySet())
		{
			ContentType contentType = ContentType.create("text/plain",
					Charset.forName(this.encoding));
			StringBody stringBody;
			stringBody = new StringBody(String.valueOf(entry.getValue()), contentType);
			multipartEntity.addPart(entry.getKey(), stringBody);
		}
		return multipartEntity.build();
	}
	
	/**
	 * 获取url
	 * @param isAppend  是否把参数添加到url
	 * @param params  请求参数，字符串值会做url编码
	 * @return url
	 */
	private String getUrl(boolean isAppend, Map<String, Object> params) throws HttpException
	{
		StringBuffer url = new StringBuffer();
		url.append(this.url);
		if (!isAppend || params == null || params.size() <= 0)
		{
			return url.toString();
		}

		// 组装URL中的查询参数部分
		if (this.url.indexOf(URL_PARAMETER) != -1)
		{
			if (!this.url.endsWith(URL_PARAMETER_SEGMENTATION)
					&& !this.url.endsWith(URL_PARAMETER))

			{
				url.append(URL_PARAMETER_SEGMENTATION);
			}
		}
		else
		{
			url.append(URL_PARAMETER);
		}
		int index = 0;
		for (Map.Entry<String, Object> entry : params.entrySet())
		{
			Object value = entry.getValue();
			if (value instanceof String)
			{
				try
				{
					value = URLEncoder.encode(String.valueOf(value), encoding);
				}
				catch (UnsupportedEncodingException e)
				{
					logger.error(e.getMessage(), e);
					throw new HttpException("参数URL编码失败");
				}
			}
			url.append(entry.getKey()).append("=").append(value);

			if (index != params.size() - 1)
			{
				url.append("&");
			}
			index++;
		}
		return url.toString();

	}
	
	/**
	 * 获取httpclient实例
	 * @return
	 * @throws Exception 
	 */
	public CloseableHttpClient getHttpClient() throws Exception
	{
		
		// 判断url请求方式 http(http协议) https(https协议)
		if (url.startsWith(HTTPS))
		{
			//通用bean工厂
			BeanFactory beanFactory = ObjectFactory.buildFactory().getGeneralBeanFactory();
			
			//证书管理
			CerManagement cerManagement = beanFactory.getBean(BeanConsts.CER_MANAGEMENT,CerManagement.class);
			
			CloseableHttpClient httpclient = null;
			
			SSLConnectionSocketFactory sslsf = null;
			
			boolean serverAuth = StringUtils.isNotBlank(serverCerPath) && StringUtils.isNotBlank(serverCerPassword);
			boolean clientAuth = StringUtils.isNotBlank(clientCerPath) && StringUtils.isNotBlank(clientCerPassword);
			
			if (serverAuth && clientAuth) // 双向认证
			{
				KeyStore keyStore = KeyStore.getInstance(PKCS12);
				keyStore.load(cerManagement.getCer(clientCerPath), clientCerPassword.toCharArray());

				KeyStore serverStore = KeyStore.getInstance(KeyStore.getDefaultType());
				serverStore.load(cerManagement.getCer(serverCerPath), serverCerPassword.toCharArray());

				// 只相信信任库中的证书
				SSLContext sslcontext = SSLContexts.custom()
						.loadTrustMaterial(serverStore, null).loadKeyMaterial(keyStore,
								clientCerPassword.toCharArray()).build();

				// 只允许使用TLSv1.2协议
				sslsf = new SSLConnectionSocketFactory(sslcontext, new String[]
				{ TLSV1_2 }, null, SSLConnectionSocketFactory.getDefaultHostnameVerifier());
			}
			else if (serverAuth) // 单向认证
			{
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				trustStore.load(cerManagement.getCer(serverCerPath), serverCerPassword.toCharArray());
				SSLContext sslcontext = SSLContexts.custom()
						.loadTrustMaterial(trustStore, null).build();

				// 只允许使用TLSv1.2协议
				sslsf = new SSLConnectionSocketFactory(sslcontext, new String[]
				{ TLSV1_2 }, null, new DefaultHostnameVerifier());
			}
			else
			{
				sslsf = SSLConnectionSocketFactory.getSocketFactory();
			}

			// The registry maps each scheme to its socket factory. The pool and the client are
			// built per call and closed by execute or downloadFile.
			Registry<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory> create()
					.register(HTTP, new PlainConnectionSocketFactory()).register(HTTPS, sslsf).build();
			PoolingHttpClientConnectionManager cm = new PoolingHttpClientConnectionManager(registry);
			httpclient = HttpClients.custom().setConnectionManager(cm).build();
			return httpclient;

		}
		else if (url.startsWith(HTTP))
		{
			return HttpClientBuilder.create().build();
		}
		else
		{
			throw new IllegalArgumentException("请求地址【" + url + "】不符合http（https）格式");
		}

	}
	
	public static TrustManager truseAllManager = new X509TrustManager()
	{
		
		@Override
		public void checkClientTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
		{}
		
		@Override
		public void checkServerTrusted(X509Certificate[] x509Certificates, String s) throws CertificateException
		{}
		
		@Override
		public X509Certificate[] getAcceptedIssuers()
		{
			return null;
		}
	};
	
	/**
	 * 获取请求参数
	 * @param paramObj
	 * @return Map<String,Object> 返回类型
	 */
	public Map<String, Object> getParameters(Object paramObj)
	{
		// Copies the stored parameters first, then overwrites them with the object's properties,
		// so the object wins on duplicate keys and the stored map is never changed. Example:
		// stored {a=1, b=2} with object {b:3, c:4} gives {a=1, b=3, c=4}. The fastjson round trip
		// turns a bean into a map of its JSON properties, and by default properties with null
		// values are left out.
		Map<String, Object> newParameter = new HashMap<String, Object>();
		newParameter.putAll(this.parameters);
		if (paramObj != null)
		{
			String paramStr = JSON.toJSONString(paramObj);
			@SuppressWarnings("unchecked")
			Map<String, Object> param = JSON.parseObject(paramStr);
			newParameter.putAll(param);
		}
		return newParameter;
	}
	
}
