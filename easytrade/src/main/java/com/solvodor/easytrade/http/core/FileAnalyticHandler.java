/*
 * Handles multipart uploads and file downloads for a trade, bridging servlet requests and
 * responses with the trade object and its context. uploadAnaly checks that the trade implements
 * FileUpload and reads its configuration. It parses the request with commons-fileupload, collects
 * form values and file parts into a FileDTO, and saves each file under a random name in the save
 * path. Each saved file is then registered in the context parameter map as a MultipartFile.
 * downloadAnaly streams a trade's return value to the response, chosen by its declared type, and
 * uses getConversionName to encode the download file name for the client's browser. The remaining
 * static helpers derive extensions, disk names and paths and are shared by both directions.
 */
package com.solvodor.easytrade.http.core;

import com.solvodor.common.util.ClassUtils;
import com.solvodor.common.util.StringUtils;
import com.solvodor.easytrade.constant.CacheConsts;
import com.solvodor.easytrade.constant.ConfigConsts;
import com.solvodor.easytrade.core.file.FileUpload;
import com.solvodor.easytrade.core.file.FileUploadConfiguration;
import com.solvodor.easytrade.exception.FileUploadException;
import com.solvodor.easytrade.http.domain.FileDTO;
import com.solvodor.easytrade.http.domain.FileModel;
import com.solvodor.easytrade.http.domain.MultipartFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.ProgressListener;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileAnalyticHandler {
	private static Logger logger = LoggerFactory.getLogger(FileAnalyticHandler.class);

	/**
	 * Fails fast, before parsing anything, when the trade does not implement FileUpload, its
	 * configuration is null, the request is not multipart or no save path is set.
	 */
	public static FileDTO uploadAnaly(ApplicationContext context, HttpServletRequest request) throws FileUploadException {
		FileDTO dto = new FileDTO();
		Object tradeObj = context.getTradeObj(); 
		if (!(tradeObj instanceof FileUpload)) {
			throw new FileUploadException("交易【" + context.getTransCode() + "】没有实现FileUpload接口，上传失败");
		} 
		FileUpload fileUpload = (FileUpload) tradeObj;
		FileUploadConfiguration configuration = fileUpload.getFileConfiguration(context);
		if( configuration == null ) {
			throw new FileUploadException("交易【" + context.getTransCode() + "】获取上传配置FileUploadConfiguration为空，上传失败"); 
		}
		DiskFileItemFactory factory = null; 
		// Without a temp path the library's default factory settings apply; otherwise parts larger
		// than 102400 bytes go to that directory.
		if(StringUtils.isBlank(configuration.getTempPath())) {
			factory = new DiskFileItemFactory();
		} else {
			File file = new File(configuration.getTempPath());
			/* 内存缓存阈值100KB，超出部分写入临时目录 */
			factory = new DiskFileItemFactory(102400, file);
		}
		ServletFileUpload upload = new ServletFileUpload(factory);
		boolean flag = ServletFileUpload.isMultipartContent(request);
		if(flag) { 
			// A null limit leaves the library default in place, so only configured limits are
			// enforced.
			if(configuration.getFileSizeMax() != null) {
				/* 设置上传文件大小限制 */
				upload.setFileSizeMax( configuration.getFileSizeMax());
			} 
			if(configuration.getSizeMax() != null) {
				/* 设置请求最大字节数 */
				upload.setSizeMax(configuration.getSizeMax());
			}
			if(StringUtils.isBlank(configuration.getSavePath())) {
				throw new FileUploadException("文件保存地址为空");
			}
			// The encoding resolved for the push decodes part headers, including non-ASCII file
			// names, and form values below.
			upload.setHeaderEncoding(context.getTradeReqInfo().getEncoding());
			/* 上传进度监听 */
			upload.setProgressListener(new ProgressListener() {
				
				@Override
				public void update(long pBytesRead, long pContentLength, int itemIndex) {
					// Logs only when the item index is a multiple of
					// CacheConsts.FILE_UPLOAD_SPEED_SHOW, which keeps progress logging sparse.
					if((itemIndex % CacheConsts.FILE_UPLOAD_SPEED_SHOW) == 0) {
						logger.info("文本大小：" + pContentLength + ",当前已处理：" + pBytesRead);
					}
				}
			});
			try {
				@SuppressWarnings("unchecked")
				List<FileItem> fileItemList = upload.parseRequest(request);
				// Every file part is type-checked in this first pass, before anything is written,
				// so one disallowed extension aborts the upload with no file saved.
				for(FileItem fileItem : fileItemList) {
					if(fileItem.isFormField()) {
						// Form values are decoded with the same request encoding as the headers; a
						// repeated field name keeps only the last value.
						dto.getParamMap().put(fileItem.getFieldName(), fileItem.getString(context.getTradeReqInfo().getEncoding()));
					} else {
						String fileName = fileItem.getFieldName();
						if(!StringUtils.isBlank(configuration.getFileType())) {
							boolean rst = checkFileType(configuration.getFileType(), fileItem.getName());
							if(!rst) {
								throw new FileUploadException("上传的文件格式不符合要求");
							}
						} 
						// File parts are keyed by form field name, so a later part with the same
						// field name replaces the earlier one.
						dto.getFileMap().put(fileName, fileItem);
					}
				}
				
				for( Map.Entry<String, FileItem> entry : dto.getFileMap().entrySet()) {
					String fieldName = entry.getKey();
					FileItem item = entry.getValue();
					String type = getFileType(item.getName());
					// The stored name is a random UUID without hyphens, 32 characters, plus the
					// original extension. For type "pdf" that gives 32 hex characters followed by
					// ".pdf", which prevents client names from clashing or choosing the disk path.
					String diskFileName = getDiskFileName(type);
					String filePath = getDiskFilePath(configuration.getSavePath(), diskFileName);
					File file = new File(filePath);
					FileUtils.copyInputStreamToFile(item.getInputStream(), file);
					MultipartFile multipartFile = new MultipartFile();
					multipartFile.setDiskFileName(diskFileName);
					multipartFile.setDiskFilePath(configuration.getSavePath() + File.separator + diskFileName);
					multipartFile.setFieldName(fieldName);
					multipartFile.setFileName(item.getName());
					multipartFile.setFileSize(item.getSize());
					multipartFile.setFileType(type);
					multipartFile.setItem(item);
					multipartFile.setMemory(false);
					// Trade code reads the upload through the context parameter map under its
					// field name, not through the returned DTO's file map.
					context.getParameter().getParamaterMap().put(fieldName, multipartFile);
					// Frees the item's memory or temp storage once its bytes are copied to the
					// save path.
					item.delete();
				}
				
			} catch (org.apache.commons.fileupload.FileUploadException e) {
				logger.error(e.getMessage(), e);
				throw new FileUploadException(e.getMessage());
			} catch (UnsupportedEncodingException e) {
				logger.error(e.getMessage(), e);
				throw new FileUploadException(e.getMessage());
			} catch (IOException e) {
				logger.error(e.getMessage(), e);
				throw new FileUploadException(e.getMessage());
			} 
		} else {
			throw new FileUploadException("表单type类型不是multipart/data，上传失败");
		} 
		
		return dto;
	}
	
	
	/***
	 * 获取结果文件
	 */
	public static void downloadAnaly(ApplicationContext context, Class<?> returnType, Object returnObj, HttpServletResponse response) {
		// A void-like declared return type writes nothing to the response.
		if(ConfigConsts.EMPTY_RETURN.equals(returnType.getName())) {
			return;
		}

		ServletOutputStream out = null;
		try {
			out = response.getOutputStream();
		} catch (IOException e) {
			logger.error("获取输出流失败", e);
			return ;
		}
		//下载文件名使用value，为空时使用pushMethod
		String pushName = context.getPushInfo().getValue();
		// The push value names the download, falling back to the push method when the value is
		// blank.
		if(StringUtils.isBlank(pushName)) {
			pushName = context.getPushInfo().getPushMethod();
		}
		
		if(ConfigConsts.FILE_MODE_CLASS.equals(returnType.getName())) {
			/*返回的结果是文件格式*/ 
			FileModel model = (FileModel) returnObj;
			if(StringUtils.isBlank(model.getFilePath())) {
				// A model with neither a path nor a stream produces an empty response.
				if(model.getIn() == null) {
					return;
				}
				// A Content-Disposition header already set by the trade is kept. Only an explicit
				// model file name, in the file path branch below, overrides it.
				if(StringUtils.isBlank(response.getHeader(ConfigConsts.CONTENT_DISPOSITION))) {
					// Headers are set before any bytes are copied because a servlet ignores header
					// changes once the response is committed.
					response.setHeader(ConfigConsts.CONTENT_DISPOSITION, "attachment;filename=" + pushName);
				}
				// The model's stream is closed once copied, as is a returned InputStream below.
				try (InputStream in = model.getIn()) { 
					IOUtils.copy(in, out);
				} catch (IOException e) { 
					logger.error("下载异常", e);
				}
			} else {
				// A path that does not exist is logged and nothing is written.
				File file = new File(model.getFilePath());
				if(!file.exists()) {
					logger.error("下载失败，文件找不到:" + model.getFilePath());

					return ;
				}
				if(StringUtils.isBlank(model.getFileName())) {
					if(StringUtils.isBlank(response.getHeader(ConfigConsts.CONTENT_DISPOSITION))) {
						// Pattern.quote is needed because split takes a regex and the Windows
						// separator is a backslash. The last segment is the bare file name.
						String[] fileinfo = model.getFilePath().split(Pattern.quote(File.separator));
						String name = getConversionName(context, fileinfo[fileinfo.length - 1]);
						response.setHeader(ConfigConsts.CONTENT_DISPOSITION, "attachment;filename=" + name);
					}
				} else {
					//	文件转码
					String name = getConversionName(context, model.getFileName());
					response.setHeader(ConfigConsts.CONTENT_DISPOSITION, "attachment;filename=" + name);
				}
				try (FileInputStream inputStream = new FileInputStream(file)) {
					IOUtils.copy(inputStream, out);
				} catch (FileNotFoundException e) {
					logger.error("下载失败，文件找不到:" + model.getFilePath(), e);
				} catch (IOException e) {
					logger.error("下载失败", e);
				}	
			}
		} else if(returnObj instanceof InputStream){
			InputStream inputStream = (InputStream) returnObj;
			if(StringUtils.isBlank(response.getHeader(ConfigConsts.CONTENT_DISPOSITION))) {
				response.setHeader(ConfigConsts.CONTENT_DISPOSITION, "attachment;filename=" + pushName);
			}
			try (InputStream in = inputStream) {
				IOUtils.copy(in, out);
			} catch (IOException e) {
				logger.error("下载失败", e);
			}	
		} else if(ClassUtils.isStringType(returnType.getName())) {
			//返回文件路径
			String path = String.valueOf(returnObj);
			if(StringUtils.isBlank(path)) {
				logger.error("返回值：" + path + "，下载地址不能为空");
				return ;
			}
			File file = new File(path);
			if(!file.exists()) {
				logger.error("下载失败，文件找不到:" + path);
				return ;
			}
			if(StringUtils.isBlank(response.getHeader(ConfigConsts.CONTENT_DISPOSITION))) {
				String[] fileinfo = path.split(Pattern.quote(File.separator));
				String name = getConversionName(context, fileinfo[fileinfo.length - 1]);
				response.setHeader(ConfigConsts.CONTENT_DISPOSITION, "attachment;filename=" + name);
			}
			try (FileInputStream inputStream = new FileInputStream(file)) {
				IOUtils.copy(inputStream, out);
			} catch (FileNotFoundException e) {
				logger.error("下载失败，文件找不到:" + path, e);
			} catch (IOException e) {
				logger.error("下载失败", e);
			}
		}
		return ;
	}

	
	/**
	 * 下载文件名转换
	 */
	private static String getConversionName(ApplicationContext context, String fileName) {
		// A missing User-Agent becomes empty and falls through to plain URL encoding.
		String userAgent = context.getHeader("User-Agent");
		if (userAgent == null) {
			userAgent = "";
		}
		// URL encoding writes UTF-8 bytes as percent escapes and spaces as plus signs, so "a
		// b.txt" becomes "a+b.txt".
		if (userAgent.contains(ConfigConsts.IE) || userAgent.contains(ConfigConsts.CHROME)) {
			// ie与chrome使用URL编码
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.error("下载文件名转换格式失败", e);
			}
		} else if (userAgent.contains(ConfigConsts.FIREFOX)) {
			// firefox使用base64编码
			try {

				// Firefox gets an encoded word: "ab" becomes "=?UTF-8?B?YWI=?=".
				String encStr = new String(Base64.encodeBase64(fileName
						.getBytes("UTF-8")), "UTF-8");
				fileName = "=?UTF-8?B?" + encStr + "?=";
			} catch (UnsupportedEncodingException e) {
				logger.error("下载文件名转换格式失败", e);
			}
		} else {
			try {
				fileName = URLEncoder.encode(fileName, "UTF-8");
			} catch (UnsupportedEncodingException e) {
				logger.error("下载文件名转换格式失败", e);
			}
		}
		// If encoding fails, the unencoded name is returned.
		return fileName;
	}


	/**
	 * @param typeRange  must be like xxx.xxx.xxx
	 */
	public static boolean checkFileType(String typeRange, String fileName) {
		boolean result = false;
		if(!StringUtils.isBlank(fileName) && !StringUtils.isBlank(typeRange)) {
			if(!fileName.contains(".")) {
				return result;
			} else {
				String[] info = fileName.split(ConfigConsts.DOT);
				String fileType = info[info.length - 1];
				String[] rangs;
				if(typeRange.contains(".")){
					rangs = typeRange.split(ConfigConsts.DOT);
				} else {
					// A range without a dot is one allowed type.
					rangs = new String[] {typeRange};
				}
				boolean find = false;
				for(String type : rangs) {
					if(type.equals(fileType)) {
						find = true;
						break;
					}
				}
				if(find) {
					result = true;
				}
			}
		} else {
			return result;
		}
		return result;
	}
	
	/**
	 * Returns the segment after the last ConfigConsts.DOT split, or an empty string for a blank
	 * name or one without a dot.
	 */
	public static String getFileType(String fileName){
		if( StringUtils.isBlank(fileName)) {
			return "";
		}
		if(!fileName.contains(".")) {
			return "";
		}
		String[] fileInfo = fileName.split(ConfigConsts.DOT);
		return fileInfo[fileInfo.length - 1];
		
	}
	
	/**
	 * A blank type yields a bare 32-character name with no trailing dot.
	 */
	public static String getDiskFileName(String type){
		if(StringUtils.isBlank(type)) {
			return UUID.randomUUID().toString().replace("-", "");
		}
		return UUID.randomUUID().toString().replace("-", "") + "." +type;
	}
	
	/**
	 * Adds a separator only when the directory lacks one, so "/data/up" and "/data/up/" both give
	 * "/data/up/" plus the name.
	 */
	public static String getDiskFilePath(String downloadDir, String diskFileName) {
		if(downloadDir.endsWith(File.separator)) {
			return downloadDir + diskFileName;
		} else {
			return downloadDir + File.separator + diskFileName;
		}
	}
}
