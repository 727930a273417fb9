/*
 * Runnable demo that exports three map rows through ExcelUtil into a mock servlet response and
 * saves the bytes to the file named by the first argument. It then prints the download header,
 * reads the file back by its two header titles and prints each row.
 */
package com.af.v4.system.common.excel.example;

import com.af.v4.system.common.excel.utils.ExcelUtil;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.*;

import org.springframework.mock.web.MockHttpServletResponse;

/**
 * 示例: 导出到文件再读回 (MockHttpServletResponse代替Servlet容器的响应)
 **/
public class ExportExample {

    public static void main(String[] args) throws Exception {
        List<Object> dataList = new ArrayList<>();
        for (String name : new String[]{"张三", "李四", "王五"}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("姓名", name);
            // Adding dataList.size(), which is 0, 1 and 2 here, gives the rows consecutive ids.
            row.put("用户编号", 20261217000000001L + dataList.size());
            dataList.add(row);
        }
        MockHttpServletResponse response = new MockHttpServletResponse();
        ExcelUtil.exportExcel(dataList, "用户", response);
        // args[0] must be supplied; the same path is reopened below for the import.
        Files.write(Paths.get(args[0]), response.getContentAsByteArray());
        System.out.println("Content-Disposition: " + response.getHeader("Content-Disposition"));

        try (InputStream is = new FileInputStream(args[0])) {
            List<Map<Integer, String>> rows = ExcelUtil.importExcel(is, new LinkedHashSet<>(Arrays.asList("姓名", "用户编号")));
            rows.forEach(System.out::println);
        }
    }
}
