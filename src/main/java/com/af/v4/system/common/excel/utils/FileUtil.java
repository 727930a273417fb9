package com.af.v4.system.common.excel.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.servlet.http.HttpServletResponse;

/**
 * 文件下载工具
 **/
public class FileUtil {

    /**
     * 设置下载文件名响应头(UTF-8百分号编码)
     */
    public static void setAttachmentResponseHeader(HttpServletResponse response, String filename)
            throws UnsupportedEncodingException {
        // URLEncoder turns spaces into plus signs, so they are replaced with %20; the same encoded
        // name then fills both the filename and filename* parameters.
        String encoded = URLEncoder.encode(filename, "UTF-8").replace("+", "%20");
        response.setHeader("Content-Disposition", "attachment; filename=" + encoded + "; filename*=utf-8''" + encoded);
    }
}
